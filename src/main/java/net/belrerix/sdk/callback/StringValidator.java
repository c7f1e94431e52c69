/*
 * Predicate over a String that returns true or false for the given text.
 */
package net.belrerix.sdk.callback;

public interface StringValidator {
     boolean test(String s);

}
