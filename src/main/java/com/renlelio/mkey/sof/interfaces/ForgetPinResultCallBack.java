/*
 * Declares no methods, so any class can implement it without adding code.
 */
package com.renlelio.mkey.sof.interfaces;

public interface ForgetPinResultCallBack {

}
