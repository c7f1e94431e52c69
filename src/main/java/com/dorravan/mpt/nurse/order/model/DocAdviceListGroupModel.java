/*
 * Declares no fields, constructors or methods of its own.
 */
package com.dorravan.mpt.nurse.order.model;

public class DocAdviceListGroupModel {
}
