/*
 * Sends handwriting strokes to a recognition server and checks the answer against an expected
 * string. One lazily created singleton holds a request root and an info object, filled first from
 * a default capture and then by setOCRCapture. recognition adds the strokes, serializes the root
 * with Gson, posts it to the capture's IPAddress and turns the reply into a result code or a
 * message. Because the root and info are shared fields, each call overwrites the strokes of the
 * previous one. isNetworkAvailable is a separate connectivity check and does not touch the request
 * state.
 */
package cn.org.bjca.anysign.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import cn.org.bjca.anysign.core.ocr.BJCAAnySignHWRInfo;
import cn.org.bjca.anysign.core.ocr.BJCAAnySignHWRResult;
import cn.org.bjca.anysign.core.ocr.BJCAAnySignHWRRoot;
import cn.org.bjca.anysign.core.ocr.BJCAAnySignHttpUtil;
import cn.org.bjca.anysign.core.ocr.BJCAAnySignUUIDGenerator;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

public class BJCAAnySignOCRObj {

    /**
     * 表单格式错误
     */
    public String FORM_ERROR = "10001";
    /**
     * 输入数据不完整
     */
    public String INCOMPLETE_DATA_ITEM = "10002";
    /**
     * 输入数据无法解析
     */
    public String DATA_CANNOT_PARSED = "10003";
    /**
     * 服务系统异常
     */
    public String SERVICE_SYSTEM_EXCEPTION = "10011";
    /**
     * 识别结果为空
     */
    public String RECOGNITION_RESULT_EMPTY = "10100";
    /**
     * 连接识别服务超时
     */
    public String CONNECTION_SERVICE_TIMEOUT = "10101";
    /**
     * 连接识别服务异常
     */
    public String CONNECTION_RECOGNITION_EXCEPTION = "10102";
    /**
     * 识别失败
     */
    public String RECOGNITION_FALSE = "-1";
    /**
     * 识别成功
     */
    public String SUCCESS = "0";

    public boolean PHONE_DIS = true;

    public boolean PAD_DIS = true;

    private BJCAAnySignOCRCapture OCRCapture;
    private BJCAAnySignHWRRoot hwrRoot;
    private BJCAAnySignHWRInfo hwrInfo;

    /**
     * Built from a new default capture, so the first request starts with appID "", serviceID "",
     * lang "1" (CHS), similar 80, text "a" and hwrNum 10 until setOCRCapture replaces them.
     */
    private BJCAAnySignOCRObj() {
        if (OCRCapture == null) {
            OCRCapture = new BJCAAnySignOCRCapture();
        }
        hwrRoot = new BJCAAnySignHWRRoot();
        hwrInfo = new BJCAAnySignHWRInfo();
        hwrRoot.version = "1.0";

        /*-
         *  UUID类 transID
         * */
        hwrRoot.transID = BJCAAnySignUUIDGenerator.getUUID();

        /*- 目前暂无用*/
        hwrRoot.encKey = "enckey";
        hwrRoot.userID = OCRCapture.appID;
        hwrRoot.serviceID = OCRCapture.serviceID;
        hwrInfo.type = 1;
        if (OCRCapture.language == BJCAAnySignOCRCapture.Language.CHS) {
            hwrInfo.lang = "1";
        } else if (OCRCapture.language == BJCAAnySignOCRCapture.Language.CHT) {
            hwrInfo.lang = "2";
        }
        hwrInfo.similar = OCRCapture.resolution;
        hwrInfo.text = OCRCapture.text;
        hwrInfo.hwrNum = OCRCapture.count;
        hwrRoot.hwrInfo = hwrInfo;
    }


    /**
     * 设置手写识别参数
     *
     * @param OCRCapture 手写识别参数
     */
    public void setOCRCapture(BJCAAnySignOCRCapture OCRCapture) {
        try {
            this.OCRCapture = OCRCapture;
            this.OCRCapture.text = Base64.encodeToString(OCRCapture.text.getBytes("UTF-8"), Base64.NO_WRAP);
            hwrRoot.userID = OCRCapture.appID;
            hwrRoot.serviceID = OCRCapture.serviceID;
            if (OCRCapture.language == BJCAAnySignOCRCapture.Language.CHS) {
                hwrInfo.lang = "1";
            } else if (OCRCapture.language == BJCAAnySignOCRCapture.Language.CHT) {
                hwrInfo.lang = "2";
            }
            hwrInfo.text = this.OCRCapture.text;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    private static volatile BJCAAnySignOCRObj instantce = null;

    /**
     * Double-checked lazy creation; volatile keeps a half-built instance from being seen by
     * another thread.
     */
    public static BJCAAnySignOCRObj getSingleton() {
        if (instantce == null) {
            synchronized (BJCAAnySignOCRObj.class) {
                if (instantce == null) {
                    instantce = new BJCAAnySignOCRObj();
                }
            }
        }
        return instantce;
    }

    /**
     * 发送识别请求
     *
     * @param sbuilder 以逗号分隔的笔迹数据
     * @param hitString 期望识别出的文字
     * @return 识别结果码或错误信息
     */
    public String recognition(StringBuilder sbuilder, String hitString) {
        // An empty or null builder returns this English message instead of a result code, so
        // callers must tell messages apart from codes.
        if (sbuilder == null || sbuilder.toString().equals("")) {
            return "Identification parameter is empty";
        }
        // Strokes arrive as one comma-separated string and are sent as an array, e.g. "1,2,3"
        // becomes ["1","2","3"].
        hwrInfo.strokes = sbuilder.toString().split(",");//笔迹sbuilder
        hwrInfo.hwrNum = OCRCapture.count;
        hwrRoot.hwrInfo = hwrInfo;
        Gson tGson = new Gson();
        //将对象转化为Json字符串上传识别服务器
        String data = tGson.toJson(hwrRoot, BJCAAnySignHWRRoot.class);
        // A null reply from the post is treated as a connection failure and reported with a fixed
        // message, not with a code.
        String result = (String) BJCAAnySignHttpUtil.post(OCRCapture.IPAddress, data);
        if (result == null) {

            return "连接识别服务异常";

        } else {
            BJCAAnySignHWRResult r = tGson.fromJson(result, BJCAAnySignHWRResult.class);
            String returnText = "";
            // A reply with no errCode, or with a code not in the list below, falls through to
            // RECOGNITION_FALSE ("-1").
            if (r != null && r.errCode != null) {
                if (r.errCode.equals(SUCCESS)) {
                    String transID = r.transID;
                    String results[] = r.result;
                    char s;
                    // Each entry is a decimal character code, and "0" ends one candidate word.
                    // After each "0" the collected text is compared with hitString. For example,
                    // ["72","105","0"] builds "Hi"; if hitString is "Hi", the method returns "0",
                    // and otherwise it clears the text and starts on the next candidate. A last
                    // candidate with no closing "0" is never compared, and empty or null entries
                    // are skipped.
                    for (int i = 0; i < results.length; i++) {
                        if ("0".equals(results[i])) {
                            if (hitString.equals(returnText)) {
                                return SUCCESS;
                            } else {
                                returnText = "";
                                continue;
                            }
                        }
                        if (results[i] != null && !results[i].equals("")) {
                            s = (char) Integer.parseInt(results[i]);//字符编码转换为字符
                            String iruru = String.valueOf(s);
                            returnText += iruru;
                        }
                    }
                } else if (r.errCode.equals(FORM_ERROR)) {

                    return "输入数据格式错误";

                } else if (r.errCode.equals(INCOMPLETE_DATA_ITEM)) {

                    return "输入数据项不完整";

                } else if (r.errCode.equals(DATA_CANNOT_PARSED)) {

                    return "输入数据项无法解析";

                } else if (r.errCode.equals(SERVICE_SYSTEM_EXCEPTION)) {

                    return "服务系统异常错误";

                } else if (r.errCode.equals(RECOGNITION_RESULT_EMPTY)) {

                    return "识别结果为空";

                } else if (r.errCode.equals(CONNECTION_SERVICE_TIMEOUT)) {

                    return "连接识别服务超时";

                } else if (r.errCode.equals(CONNECTION_RECOGNITION_EXCEPTION)) {

                    return "连接识别服务异常";

                }
            }
            // Reached when no candidate matched, or when errCode was unrecognized or missing.
            return RECOGNITION_FALSE;
        }
    }


    /**
     * 获取联网状态
     *
     * @return true :联网   false：无法联网
     */
    public boolean isNetworkAvailable(Context context) {

        // Returns true as soon as any network reports CONNECTED, after printing each network's
        // state and type to standard output; a missing service, a null list or an empty list gives
        // false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            // 获取NetworkInfo对象
            NetworkInfo[] networkInfo = cm.getAllNetworkInfo();

            if (networkInfo != null && networkInfo.length > 0) {
                for (int i = 0; i < networkInfo.length; i++) {
                    System.out.println(i + "===状态===" + networkInfo[i].getState());
                    System.out.println(i + "===类型===" + networkInfo[i].getTypeName());
                    // 判断当前网络状态是否为连接状态
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
