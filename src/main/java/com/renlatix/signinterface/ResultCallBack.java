/*
 * Declares one callback that receives a result code and a message.
 */
package com.renlatix.signinterface;

public interface ResultCallBack {
    public void ResCallBack(String resultCode,String message);
}
