/*
 * A bean holding five strings that describe a server, filled from a scanned code. Every field has
 * a getter and a setter and stays null until set. The port and isSecret are strings, so callers
 * must parse or compare them as text.
 */
package com.brivibex.model;

/**
 * 扫码得到的服务器配置
 */
public class scanCodeModel {

    private String host;
    private String port;
    private String protocol;
    /**
     * The path is stored apart from host, port and protocol, so the caller joins the pieces into a
     * full address.
     */
    private String path;
    private String isSecret;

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

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getIsSecret() {
        return isSecret;
    }

    public void setIsSecret(String isSecret) {
        this.isSecret = isSecret;
    }
}
