/*
 * An empty class that declares no fields, constructors or methods.
 */
package com.dorravan.mpt.model;

public class UserWard {
}
