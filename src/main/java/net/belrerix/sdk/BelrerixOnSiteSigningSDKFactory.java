/*
 * Supplies the signing SDK's entry points. The getter returns a new interface implementation on
 * each call. initialization checks the context, IP and port, then stores host, port, path and
 * doPath in the PenSettings singleton.
 */
package net.belrerix.sdk;

import android.content.Context;
import android.text.TextUtils;

import net.belrerix.sdk.common.GlobalData;
import net.belrerix.sdk.exception.BelrerixOnSiteSigningSDKException;
import net.belrerix.sdk.util.PenSettings;

/**
 * Android SDK工厂类
 *
 */
public class BelrerixOnSiteSigningSDKFactory {
    /**
     * 获取SDK接口
     * @return SDK接口对象
     */
    public static BelrerixOnSiteSigningSDKInterface getBelrerixOnSiteSigningSDKInterface (){
        return new BelrerixOnSiteSigningSDKInterfaceImpl();
    }

    /**
     * SDK初始化
     * @param ip 服务器IP（WarpPKI知情书系统）
     * @param port 服务端端口（WarpPKI知情书系统）
     * @param path 服务端路径（WarpPKI知情书系统）
     * @param doPath 服务端请求路径
     * @param context 前端页面上下文
     * @throws BelrerixOnSiteSigningSDKException 初始化可能产生的异常
     */
    public static void initialization(String ip, int port, String path, String doPath, Context context)
            throws BelrerixOnSiteSigningSDKException {
        //参数检查
        if (context == null) {
            throw new BelrerixOnSiteSigningSDKException("应用上下文为空");
        } else {
            // The context is stored before the IP and port are checked, so a call that later fails
            // still leaves it set in GlobalData.
            GlobalData.getInstance().setContext(context);
        }

        if (TextUtils.isEmpty(ip)) {
            throw new BelrerixOnSiteSigningSDKException("知情书系统IP为空");
        } else if (!ip.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}")) {
            throw new BelrerixOnSiteSigningSDKException("知情书系统IP格式错误");
        }

        // Only a lower bound is checked, so zero and negative ports are rejected.
        if (port < 1) {
            throw new BelrerixOnSiteSigningSDKException("端口号必须大于0");
        }

        //参数设置
        PenSettings.init(context);
        // PenSettings.init runs before getInstance. path and doPath are stored without checks, so
        // null or empty values pass through.
        PenSettings penSettings = PenSettings.getInstance();
        penSettings.setHost(ip);
        penSettings.setPort(port);
        penSettings.setPath(path);
        penSettings.setDoPath(doPath);
    }
}
