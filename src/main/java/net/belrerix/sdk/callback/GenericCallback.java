/*
 * Generic single-method callback that receives one value of type T.
 */
package net.belrerix.sdk.callback;

public interface GenericCallback<T> {
    void accept(T t);
}
