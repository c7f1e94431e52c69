/*
 * Bean for starting patient signing through the signing SDK. It holds the SDK host and port, app
 * ID and key, the data to sign, and the Context to run in, each with a plain getter and setter.
 * sdkPort is an int that reads 0 until setSdkPort is called, and the context is held as a strong
 * reference.
 */
package com.soldevik.mobile.ca.wztca;

import android.content.Context;

/**
 * 患者签名设置：现场签署SDK服务地址、应用标识及待签数据
 */
public class WZTPatientSignSetting {

    private Context context;
    private String sdkHost;
    private int sdkPort;
    private String appId;
    private String appKey;
    private String signData;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getSdkHost() {
        return sdkHost;
    }

    public void setSdkHost(String sdkHost) {
        this.sdkHost = sdkHost;
    }

    public int getSdkPort() {
        return sdkPort;
    }

    public void setSdkPort(int sdkPort) {
        this.sdkPort = sdkPort;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getSignData() {
        return signData;
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }
}
