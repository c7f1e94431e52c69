package net.belrerix.sdk;

import android.app.Activity;

import java.io.File;
import java.util.List;

import net.belrerix.sdk.exception.BelrerixOnSiteSigningSDKException;

/**
 * Android SDK接口定义
 */
public interface BelrerixOnSiteSigningSDKInterface {
    /**
     * 新建现场签署流程
     * @param  zipfile 初始化压缩包
     * @return String  现场签署流程标识符
     */
    public String newProcess(File zipfile) throws BelrerixOnSiteSigningSDKException;

    /**
     * 手写
     * @param softkey 现场签署流程标识符
     * @param callback 回调函数
     * @param activity 当前页面context
     * @throws BelrerixOnSiteSigningSDKException 异常
     */
    public void captureHandwrite(String softkey, BelrerixCallback callback, Activity activity) throws BelrerixOnSiteSigningSDKException;

    /**
     * 拍照
     * @param softkey 现场签署流程标识符
     * @param callback 回调函数
     * @param activity 当前页面context
     * @throws BelrerixOnSiteSigningSDKException 异常
     */
    public void capturePicture(String softkey, BelrerixCallback callback, Activity activity) throws BelrerixOnSiteSigningSDKException;

    /**
     * 手写并拍照
     * @param softkey 现场签署流程标识符
     * @param callback 回调函数
     * @param activity 当前页面context
     * @throws BelrerixOnSiteSigningSDKException 异常
     */
    public void handwriteAndCapturePicture(String softkey, BelrerixCallback callback, Activity activity) throws BelrerixOnSiteSigningSDKException;

    /**
     * 现场签署流程结果合并
     * @param softkey 现场签署流程标识符
     * @param processResultList 结果列表
     * @param callback 回调函数
     * @param activity 当前页面context
     * @throws BelrerixOnSiteSigningSDKException 异常
     */
    public void consolidateProcess(String softkey, List<File[]> processResultList, BelrerixCallback callback, Activity activity) throws BelrerixOnSiteSigningSDKException;

    /**
     * 现场签署结果校验
     * @param softkey 现场签署流程标识符
     * @param mac 消息认证码（WarpSign|DES|Result，base64编码）
     * @param activity 当前页面context
     * @return int 校验状态码
     * @throws BelrerixOnSiteSigningSDKException 异常
     */
    public int resultVerify(String softkey, String mac, Activity activity) throws BelrerixOnSiteSigningSDKException;
}
