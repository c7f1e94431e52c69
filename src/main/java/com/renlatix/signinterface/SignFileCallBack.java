/*
 * Declares a single no-argument certErrCallBack for implementers to supply.
 */
package com.renlatix.signinterface;

public interface SignFileCallBack {
    public abstract void certErrCallBack();
}
