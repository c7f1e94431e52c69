/*
 * Declares an empty public class with no fields or methods.
 */
package com.soldevik.scripts;

public class PhotoManager {
}
