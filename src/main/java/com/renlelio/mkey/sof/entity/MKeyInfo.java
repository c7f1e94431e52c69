/*
 * Holds an id string with two int values, a status and a flag, each unchecked and 0 by default.
 */
package com.renlelio.mkey.sof.entity;

public class MKeyInfo {
    private String mKeyId;
    private int mKeyStatus;
    private int mKeyFlag;

    /**
     * Accessor names keep the lowercase m right after get and set, as in getmKeyId and setmKeyId.
     */
    public String getmKeyId() {
        return mKeyId;
    }

    public void setmKeyId(String mKeyId) {
        this.mKeyId = mKeyId;
    }

    public int getmKeyStatus() {
        return mKeyStatus;
    }

    public void setmKeyStatus(int mKeyStatus) {
        this.mKeyStatus = mKeyStatus;
    }

    public int getmKeyFlag() {
        return mKeyFlag;
    }

    public void setmKeyFlag(int mKeyFlag) {
        this.mKeyFlag = mKeyFlag;
    }
}
