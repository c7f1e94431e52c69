/*
 * Listener that reports completion, failure with an error text, or an intermediate message text.
 */
package net.belrerix.sdk.callback;

public interface ResultListener {
    void onDone();

    void onFail(String errMsg);

    void onMessage(String message);
}
