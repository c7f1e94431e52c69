/*
 * ResultVo subclass that adds old, new and set PIN strings, a remaining retry count and a cache
 * flag to the inherited result code and description.
 */
package com.renlelio.mkey.sof.entity;

public class PinResultVo extends ResultVo {
    private String oldPin;
    private String newPin;
    private String setPin;
    /**
     * Boxed Integer, so null means no count was set, which is distinct from a count of 0.
     */
    private Integer remainRetryCount;
    /**
     * Primitive boolean, so it reads false until setCacheEffective(true) is called.
     */
    private boolean cacheEffective;

    public String getOldPin() {
        return oldPin;
    }

    public void setOldPin(String oldPin) {
        this.oldPin = oldPin;
    }

    public String getNewPin() {
        return newPin;
    }

    public void setNewPin(String newPin) {
        this.newPin = newPin;
    }

    public String getSetPin() {
        return setPin;
    }

    public void setSetPin(String setPin) {
        this.setPin = setPin;
    }

    public Integer getRemainRetryCount() {
        return remainRetryCount;
    }

    public void setRemainRetryCount(Integer remainRetryCount) {
        this.remainRetryCount = remainRetryCount;
    }

    public boolean isCacheEffective() {
        return cacheEffective;
    }

    public void setCacheEffective(boolean cacheEffective) {
        this.cacheEffective = cacheEffective;
    }
}
