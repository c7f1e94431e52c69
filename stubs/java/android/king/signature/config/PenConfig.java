/*
 * Stand-in for the handwriting library's pen configuration (android.king.signature), which no
 * registry serves: the stroke widths a signature pad offers, thinnest first.
 */
package android.king.signature.config;

public class PenConfig {
    public static final int[] PEN_SIZES = {3, 6, 9, 12, 15};
}
