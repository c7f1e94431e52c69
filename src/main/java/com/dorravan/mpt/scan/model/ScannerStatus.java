/*
 * Enumerates five scanner states, each pairing a code from 0 to 4 with a label, both exposed
 * through Describe's getCode and getMsg.
 */
package com.dorravan.mpt.scan.model;

import com.dorravan.mpt.model.Describe;

/**
 * 扫描器状态
 */
public enum ScannerStatus implements Describe {

    Init(0,"初始状态"),
    Click(1,"手动点击"),
    Patient(2,"扫描患者"),
    MedicineBag(3,"扫描药袋"),
    Room(4,"扫描房间");

    /**
     * code is a boxed Integer, so compare it with equals rather than ==.
     */
    private Integer code;
    private String msg;

    ScannerStatus(Integer code,String msg){
        this.code = code;
        this.msg = msg;
    }

    @Override
    public Integer getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return msg;
    }
}
