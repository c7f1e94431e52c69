/*
 * Loads server host, port, path, login path, scheme and voice address from shared preferences,
 * falling back to built-in constants, and joins them into endpoint URLs. One lazily created
 * instance holds the values; updateConfig rereads the preferences into that same instance, so URLs
 * built afterwards reflect the new settings. Every endpoint getter goes through getServerWeb, so
 * scheme, host, port and path apply to all of them.
 */
package com.soldevik.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.soldevik.constant.Constant;

/**
 * 服务地址配置：读取doctor_netconfig.cfg中的主机、端口、路径与协议，拼接各接口地址
 */
public class NetConfig {

    private static NetConfig instance;

    private String host;
    private String port;
    private String path;
    private String doPath;
    private boolean https;
    private String voiceUrl;

    private NetConfig(Context context) {
        load(context);
    }

    /**
     * Synchronized so two threads cannot create two instances; the context is used only when the
     * instance is first made.
     */
    public static synchronized NetConfig getInstance(Context context) {
        if (instance == null) {
            instance = new NetConfig(context);
        }
        return instance;
    }

    /**
     * 重新加载配置文件
     */
    public static synchronized void updateConfig(Context context) {
        getInstance(context).load(context);
    }

    /**
     * 是否平板设备（屏幕尺寸为large及以上）
     */
    public static boolean isPAD(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private void load(Context context) {
        SharedPreferences sp = context.getSharedPreferences(Constant.SharedPreferences.NET, Context.MODE_PRIVATE);
        host = sp.getString(Constant.SharedPreferences.NET_HOST, Constant.Network.HOST);
        port = sp.getString(Constant.SharedPreferences.NET_PORT, Constant.Network.PORT);
        path = sp.getString(Constant.SharedPreferences.NET_PATH, Constant.Network.PATH);
        doPath = sp.getString(Constant.SharedPreferences.NET_DO_PATH, Constant.Network.DO_PATH);
        https = sp.getBoolean(Constant.SharedPreferences.NET_HTTPS, Constant.Network.https);
        voiceUrl = sp.getString(Constant.SharedPreferences.NET_VOICE_URL, "ws://" + host + ":9696/ws/");
    }

    /**
     * 服务根地址，如 http://host:port/doctor-mpt/
     */
    public String getServerWeb() {
        StringBuilder sb = new StringBuilder(https ? "https://" : "http://");
        sb.append(host).append(":").append(port).append("/");
        if (path != null && path.length() > 0) {
            sb.append(path).append("/");
        }
        return sb.toString();
    }

    /**
     * 语音识别服务地址，未设置时为服务主机的9696端口
     */
    public String getVoiceUrl() {
        return voiceUrl;
    }

    public String getHostPortPath(String subPath) {
        // subPath is appended as given after the root's trailing slash, so it should not start
        // with a slash.
        return getServerWeb() + subPath;
    }

    public String getServerAppUpdateUrl() {
        return getHostPortPath(Constant.Network.UPDATE_FILE);
    }

    /**
     * 登录接口地址
     */
    public String getServerUrl() {
        return getHostPortPath(doPath);
    }

    public String getSendSmsPath() {
        return getHostPortPath(Constant.Network.SEND_SMS_PATH);
    }

    public String getServerSecretConfigUrl() {
        return getHostPortPath(Constant.Network.MOBILE_CONFIG_PATH);
    }

    /**
     * 手机端主页：分立前端(isJumpSeparation为T)为静态页面，否则为后台页面
     */
    public String getServerMainURL(String isJumpSeparation) {
        // Only the exact string T selects the separate front-end page; null, t or any other value
        // gives the server page.
        if ("T".equals(isJumpSeparation)) {
            return getHostPortPath(Constant.Network.LOGIN_SUCCESS_URL);
        }
        return getHostPortPath(Constant.Network.LOGIN_SUCCESS);
    }

    /**
     * 平板端主页
     */
    public String getServerMainPadURL(String isJumpSeparation) {
        if ("T".equals(isJumpSeparation)) {
            return getHostPortPath(Constant.Network.LOGIN_SUCCESS_PAD_URL);
        }
        return getHostPortPath(Constant.Network.PAD_MAIN_DO_PATH);
    }

    /**
     * CA扫码登录页面
     */
    public String getQrCodeLoginServerUrl() {
        return getHostPortPath(Constant.Network.LOGIN_QRCODE_PAD_URL);
    }
}
