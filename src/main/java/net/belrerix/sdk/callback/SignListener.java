/*
 * Listener for signature outcomes: a saved string result, cancel, retry, clear, or an error text.
 */
package net.belrerix.sdk.callback;

public interface SignListener {
    void onSaved(String base64);

    void onCancel();

    void onRetry();

    void onClear();

    void onError(String errMsg);

}
