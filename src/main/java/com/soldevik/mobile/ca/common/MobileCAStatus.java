/*
 * Pairs a MobileCAStatusEnum with a free-text detail, and setStatus updates both together.
 */
package com.soldevik.mobile.ca.common;

/**
 * CA对接状态
 */
public class MobileCAStatus {

    /**
     * A new instance reports DISABLE with a null detail until setStatus is called.
     */
    private MobileCAStatusEnum statusEnum = MobileCAStatusEnum.DISABLE;
    private String detail;

    /**
     * 获取状态枚举实例
     *
     * @return
     */
    public MobileCAStatusEnum getStatusEnum() {
        return statusEnum;
    }

    /**
     * 获取状态描述
     *
     * @return
     */
    public String getDetail() {
        return detail;
    }

    /**
     * 设置状态及其描述
     *
     * @param statusEnum 状态枚举
     * @param detail     状态描述
     */
    public void setStatus(MobileCAStatusEnum statusEnum, String detail) {
        this.statusEnum = statusEnum;
        this.detail = detail;
    }

}
