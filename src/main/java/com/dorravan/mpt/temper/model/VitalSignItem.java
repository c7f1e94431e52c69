/*
 * Declares no fields, constructors or methods of its own.
 */
package com.dorravan.mpt.temper.model;

public class VitalSignItem {
}
