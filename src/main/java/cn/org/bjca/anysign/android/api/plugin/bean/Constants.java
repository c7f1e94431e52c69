package cn.org.bjca.anysign.android.api.plugin.bean;

/**
 * Texts of the capture plug-ins.
 */
public class Constants {
    public static final String PHOTO_ALERT_PROCESSING_PIC = "正在处理图片，请稍候...";
}
