/*
 * ResultVo subclass that adds one string data field to the inherited result code.
 */
package com.renlelio.mkey.sof.entity;

public class DisEnvResultVo extends ResultVo {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
