/*
 * Holds device details through setters only; it has no getters, so its values can be read back
 * only by direct field access. versionSdkInt is an int and stays 0 if it is never set.
 */
package com.dorravan.mpt.model;

/**
 * 设备信息
 */
public class BuildDTO {

    private String model;
    private String product;
    private String display;
    private String hardware;
    private int versionSdkInt;
    private String device;

    public void setModel(String model) {
        this.model = model;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public void setVersionSdkInt(int versionSdkInt) {
        this.versionSdkInt = versionSdkInt;
    }

    public void setDevice(String device) {
        this.device = device;
    }
}
