/*
 * Mutable item with a public name, an integer type and a selected flag that starts false.
 */
package com.dorravan.mpt.model;

public class TypeBean {
    public String itemName;
    public Integer itemType;
    public boolean selected = false;
}
