/*
 * Holds process-wide static settings for signing: screen size, default signature-image paths and
 * modes, timestamp server settings and the current idCard and name. The default signature picture
 * path and its flag are stored in a SharedPreferences file named "setUp" plus idCard.
 * initSignImageConfig must run first, since it opens prefs; editSignImageConif dereferences prefs
 * and writes both values back.
 */
package com.renlatix.signsdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.renlatix.utils.LogUtils;

/**
 * 全局变量
 */
public class Global {

    public static int screenWidth = 0;
    public static int screenHeight = 0;


    public static String DefaultSignPicPath = "";// 默认签章图路径
    public static String DefaultSignBatchPicPath = "";// 多种印模的默认签章图路径
    public static Boolean bDefalut = false;// 默认签章图模式
    public static boolean bBatchDefalut = false;// 多种印模的默认签章图模式
    public static String StampTimeIp = "";// 时间戳服务IP
    public static String StampTimePort = "";// 时间戳服务端口
    public static boolean bStampTime = false;// 是否加盖时间戳
    public static String DefaultSavePicPath = "";// 默认签章图保存路径

    /**
     * A4 page size in PDF points (1/72 inch).
     */
    public static final int WIDTH_A4 = 595;// A4纸尺寸
    public static final int HEIGHT_A4 = 842;
    /**
     * Request code and expected result code that PhotoSignActivity uses for its camera activity.
     */
    public static final int reqCode = 1199;
    public static final int resultCode = 1199;
    public static String idCard = "";
    public static String name = "";

    public static String defaultCertPwd = "";
    private static SharedPreferences prefs;
    public static void editSignImageConif()
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("DefauleSignPicPath", Global.DefaultSignPicPath);
        editor.putBoolean("IsDefault", bDefalut);
        editor.commit();
    }
    public static void initSignImageConfig(Context context)
    {
        // idCard must be set beforehand, since it selects the preferences file; an empty idCard
        // gives "setUp".
        prefs = context.getSharedPreferences("setUp" + idCard, Context.MODE_PRIVATE);
        Global.DefaultSignPicPath = prefs.getString(
                "DefauleSignPicPath", "");
        bDefalut = prefs.getBoolean(
                "IsDefault", false);
        // The log lines use SignFileMultiModeActivity's class name as their tag.
        LogUtils.printLog_Error(SignFileMultiModeActivity.class.getSimpleName()
                + " initSignImageConfig idCard: " + idCard + "\n");
        LogUtils.printLog_Error(SignFileMultiModeActivity.class.getSimpleName()
                + " initSignImageConfig Global.DefaultSignPicPath: " + Global.DefaultSignPicPath + "\n");
        LogUtils.printLog_Error(SignFileMultiModeActivity.class.getSimpleName()
                + " initSignImageConfig Global.bDefalut: " + bDefalut + "\n");
    }
}
