/*
 * An empty class that declares no fields, constructors or methods.
 */
package com.dorravan.mpt.nurse.doc.model;

public class HealthEducationDict {
}
