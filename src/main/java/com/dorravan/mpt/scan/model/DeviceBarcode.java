/*
 * Plain mutable holder for six String settings, each with a getter and setter. Nothing here
 * validates or defaults a value, so every field stays null until it is set.
 */
package com.dorravan.mpt.scan.model;

/**
 * 设备条码扫描配置
 */
public class DeviceBarcode {

    private String broadcastAction;
    private String broadcastActionKey;
    /**
     * sendSetTimeAction, setTimeKey and setTimeType are separate fields; nothing in this class
     * requires them to be set together.
     */
    private String sendSetTimeAction;
    private String setTimeKey;
    private String setTimeType;
    /**
     * model is stored exactly as given; this class does no matching against the device it runs on.
     */
    private String model;

    public String getBroadcastAction() {
        return broadcastAction;
    }

    public void setBroadcastAction(String broadcastAction) {
        this.broadcastAction = broadcastAction;
    }

    public String getBroadcastActionKey() {
        return broadcastActionKey;
    }

    public void setBroadcastActionKey(String broadcastActionKey) {
        this.broadcastActionKey = broadcastActionKey;
    }

    public String getSendSetTimeAction() {
        return sendSetTimeAction;
    }

    public void setSendSetTimeAction(String sendSetTimeAction) {
        this.sendSetTimeAction = sendSetTimeAction;
    }

    public String getSetTimeKey() {
        return setTimeKey;
    }

    public void setSetTimeKey(String setTimeKey) {
        this.setTimeKey = setTimeKey;
    }

    public String getSetTimeType() {
        return setTimeType;
    }

    public void setSetTimeType(String setTimeType) {
        this.setTimeType = setTimeType;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
