/*
 * Declares an empty type that serves as the element type of VitalSignControl's option list.
 */
package com.dorravan.mpt.temper.model;

public class VitalSignControlOption {
}
