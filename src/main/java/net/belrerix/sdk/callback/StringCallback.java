/*
 * Single-method callback taking one String; HandWriteFragment's host uses it to receive the
 * signature result.
 */
package net.belrerix.sdk.callback;

public interface StringCallback {
    void accept(String s);
}
