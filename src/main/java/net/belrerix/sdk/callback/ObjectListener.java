/*
 * Listener with two outcomes: onEvent delivers an untyped object, and onCancel signals
 * cancellation.
 */
package net.belrerix.sdk.callback;

public interface ObjectListener {
    void onEvent(Object object);

    void onCancel();
}
