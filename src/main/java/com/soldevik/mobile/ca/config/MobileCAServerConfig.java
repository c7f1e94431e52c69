/*
 * Bean for one named CA service: its host and port as strings, whether face detection is on, and a
 * default opinion, each with a plain getter and setter. Nothing is validated, and
 * openFaceDetection reads false until set.
 */
package com.soldevik.mobile.ca.config;

/**
 * CA服务配置（MobileCAConfig.servers中的一项，如"sdk"）
 */
public class MobileCAServerConfig {

    private String host;

    private String port;

    /** 是否开启人脸检测 */
    private boolean openFaceDetection;

    /** 意见签名的默认意见 */
    private String opinion;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public boolean isOpenFaceDetection() {
        return openFaceDetection;
    }

    public void setOpenFaceDetection(boolean openFaceDetection) {
        this.openFaceDetection = openFaceDetection;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }
}
