/*
 * An empty class with no fields or methods; only its type matters.
 */
package com.dorravan.mpt.model;

public class NurseDutyBean {
}
