/*
 * Wraps the SignetCossApi SDK for the app: each public method logs its inputs, calls one SDK
 * operation, and hands the outcome to a BJMobileCACallBack, as a string map through
 * onSuccessResult or as an error code and message through onErrorResult. All methods share the
 * single apiInstance built in the constructor. Results come back through an SDK callback, except
 * in clearCert, where the result is returned directly. Every result passes through resultSuccess,
 * which sends SDK errors to the callBack itself, so each caller only builds its map on success.
 * Exceptions caught around the SDK calls are logged, and most of those catches report them with
 * code UNKNOWN through reportError.
 */
package com.soldevik.mobile.ca.bjca;

import android.content.Context;
import android.util.Log;

import cn.org.bjca.signet.coss.api.SignetCossApi;
import cn.org.bjca.signet.coss.bean.CossClearCertResult;
import cn.org.bjca.signet.coss.bean.CossGetCertResult;
import cn.org.bjca.signet.coss.bean.CossGetSignPicResult;
import cn.org.bjca.signet.coss.bean.CossGetUserStateResult;
import cn.org.bjca.signet.coss.bean.CossReqCertResult;
import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.bean.CossSetSignImageResult;
import cn.org.bjca.signet.coss.bean.CossSignPinResult;
import cn.org.bjca.signet.coss.bean.CossSignResult;
import cn.org.bjca.signet.coss.bean.CossUploadSignatureResult;
import cn.org.bjca.signet.coss.component.core.enums.CertType;
import cn.org.bjca.signet.coss.component.core.enums.SetSignImgType;
import cn.org.bjca.signet.coss.interfaces.CossGetCertCallBack;
import cn.org.bjca.signet.coss.interfaces.CossGetSignPicCallBack;
import cn.org.bjca.signet.coss.interfaces.CossGetUserStateCallBack;
import cn.org.bjca.signet.coss.interfaces.CossReqCertCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSetSignImageCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSignCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSignPinCallBack;
import cn.org.bjca.signet.coss.interfaces.CossUploadSignatureImageCallBack;

import com.dorravan.mpt.util.Log2FileUtil;
import com.dorravan.mpt.util.StringUtil;
import com.soldevik.mobile.ca.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 北京CA的API封装
 */

class BJMobileCAAPI {

    private static final String TAG = "BJMobileCAAPI";
    //CA请求成功码
    private static final String SUCCESS_CODE = "0x00000000";

    /**
     * Used both as the error code sent by reportError and as the fallback text from
     * getUserStatusByCode.
     */
    private static final String UNKNOWN = "未知";

    /**
     * This stays null when the constructor's factory call throws. Only getUserState checks for
     * that. The other methods reach apiInstance inside their try, so a null instance ends as a
     * logged exception, reported to callBack by their catch.
     */
    private SignetCossApi apiInstance = null;

    /**
     * 构造函数 需要业务方后台提供接口分配的 appId
     *
     * @param appId  ca服务端分配的 appId
     * @param cAAddr ca服务端提供
     */
    public BJMobileCAAPI(String appId, String cAAddr) {
        // The inputs are logged before the factory call, so the log holds them even when creation
        // fails.
        Log2FileUtil.saveLog2File("实例CA-SignetCossApi对像 调用用第三方 SignetCossApi.getCossApiInstance 入参: appId" + appId + " serverURL:" + cAAddr);
        try {
            // Called once per BJMobileCAAPI; every method below works on this one instance.
            apiInstance = SignetCossApi.getCossApiInstance(appId, cAAddr);
        } catch (Exception e) {
            // The failure is logged; the object is still built, with apiInstance left null, and
            // each later call reports it to its callBack.
            Log2FileUtil.saveLog2File("实例CA-SignetCossApi对像异常: ", e);
        }
    }

    /**
     * 获取用户状态
     *
     * @param uniqueId 本地业务系统用户的唯一标识
     * @param context  上下文对象
     */
    public void getUserState(String uniqueId, final Context context, final BJMobileCACallBack callBack) {
        // context must not be null: its toString runs before any check and outside the try, so a
        // null context throws straight to the caller.
        String logContent = "获取用户状态 getUserState, 第三方接口 apiInstance.cossGetUserState入参:uniqueId " + uniqueId + "  Context:" + context.toString();
        Log2FileUtil.saveLog2File(logContent);
        // Both early returns report an error to callBack.
        if (apiInstance == null) {
            Log2FileUtil.saveLog2File("SignetCossApi对像初始化失败");
            Log.e(TAG, "SignetCossApi对像初始化失败");
            reportError(callBack, "SignetCossApi对像初始化失败");
            return;
        }
        // The checks run before the SDK is reached, so a rejected uniqueId never starts an SDK
        // request.
        if (StringUtil.isNullBlank(uniqueId)) {
            Log2FileUtil.saveLog2File("uniqueId不能为空");
            Log.e(TAG, "uniqueId不能为空");
            reportError(callBack, "uniqueId不能为空");
            return;
        }
        try {
            apiInstance.cossGetUserState(context, uniqueId,
                    new CossGetUserStateCallBack() {
                        @Override
                        public void onGetUserState(CossGetUserStateResult cossGetUserStateResult) {
                            // resultSuccess has already sent any non-success SDK code to
                            // onErrorResult; a null result is only logged, and callBack hears
                            // nothing.
                            if (resultSuccess(cossGetUserStateResult, callBack)) {
                                Map<String, String> map = new HashMap<>();
                                map.put("userStateCode", cossGetUserStateResult.getUserStateCode());
                                // The raw code and its text go out side by side, e.g. "89005005"
                                // gives the frozen-user text, and a code with no case gives
                                // UNKNOWN.
                                map.put("userState", getUserStatusByCode(cossGetUserStateResult.getUserStateCode()));
                                callBack.onSuccessResult(map);
                            }
                        }
                    });
        } catch (Exception e) {
            // Exceptions from cossGetUserState are written to Logcat and the log file only; this
            // catch does not call reportError.
            Log.e(TAG, "CA cossGetUserState " + e.getMessage());
            Log2FileUtil.saveLog2File("获取用户状态 getUserState, 第三方接口 apiInstance.cossGetUserState", e);
        }
    }

    /**
     * pin码验证，对挑战值签名
     *
     * @param uniqueId 本地业务系统用户的唯一标识
     * @param pin      用户口令
     * @param context  上下文对象
     */
    public void signChallengePin(String uniqueId, String pin, final Context context, final BJMobileCACallBack callBack) {
        // The pin is masked as *** here, and it is masked in the same way in the other pin methods
        // below.
        Log2FileUtil.saveLog2File("pin码验证,第三方接口apiInstance.cossSignChallengePin: uniqueId " + uniqueId + "  pin:" + "***");
        try {
            apiInstance.cossSignChallengePin(context, uniqueId, pin, new CossSignCallBack() {
                @Override
                public void onCossSign(CossSignResult cossSignResult) {
                    // On success the map carries signature, cert and signId, the same three keys
                    // that signWithPin and signWithQr produce, so callers can read all three
                    // alike.
                    if (resultSuccess(cossSignResult, callBack)) {
                        Map<String, String> map = new HashMap<>();
                        map.put("signature", cossSignResult.getSignature());
                        map.put("cert", cossSignResult.getCert());
                        map.put("signId", cossSignResult.getSignId());
                        callBack.onSuccessResult(map);
                    }
                }
            });
        } catch (Exception e) {
            Log2FileUtil.saveLog2File("pin码验证,第三方接口apiInstance.cossSignChallengePin", e);
            Log.e(TAG, "CA cossSignChallengePin " + e.getMessage());
            // The message passed on is e.getMessage(), which may be null; the error code is always
            // UNKNOWN.
            reportError(callBack, e.getMessage());
        }
    }


    /**
     * 获取用户CA证书(用户数字证书申领)       用户证书申领的通用接口，用户进入app后，获取用户状态成功后直接调用此方法
     *
     * @param uniqueId 本地业务系统用户的唯一标识
     */
    public void getUserCert(String uniqueId, final Context context, final BJMobileCACallBack callBack) {
        // The public entry fixes the type to SM2_SIGN_CERT, and the onGetCert callback below reads
        // its certificate from the map by that same key.
        getCert(uniqueId, CertType.SM2_SIGN_CERT, context, callBack);
    }

    /**
     * 获取指定类型的用户证书
     *
     * @param uniqueId 本地业务系统用户的唯一标识
     */
    private void getCert(String uniqueId, final CertType certType, final Context context, final BJMobileCACallBack callBack) {
        Log2FileUtil.saveLog2File("获取证书码验证 apiInstance.cossGetCert: uniqueId " + uniqueId + "  certType:" + certType);
        try {
            apiInstance.cossGetCert(context,
                    uniqueId, certType,
                    new CossGetCertCallBack() {
                        @Override
                        public void onGetCert(CossGetCertResult cossGetCertResult) {
                            if (resultSuccess(cossGetCertResult, callBack)) {
                                Map<String, String> stringStringMap = new HashMap<>();
                                // getCertMap is keyed by CertType; only the requested type is
                                // copied out, so a map without that key yields a null "cert"
                                // value.
                                stringStringMap.put("cert", cossGetCertResult.getCertMap().get(certType));
                                callBack.onSuccessResult(stringStringMap);
                            }
                        }
                    });
        } catch (Exception e) {
            Log2FileUtil.saveLog2File("获取证书码验证 apiInstance.cossGetCert", e);
            Log.e(TAG, "CA cossGetCert " + e.getMessage());
            reportError(callBack, e.getMessage());
        }
    }

    /**
     * 证书申领
     * 使用用户收到的码值申请证书
     *
     * @param authCode 用户收到的短信
     * @param pin      用户设置的口令
     */
    public void reqCertWithPin(String authCode, String pin, final Context context, final BJMobileCACallBack callBack) {
        // authCode is logged as given; only the pin is masked.
        Log2FileUtil.saveLog2File("获取证书码验证 apiInstance.cossReqCertWithPin: authCode " + authCode + "  pin:" + "***");
        try {
            apiInstance.cossReqCertWithPin(context,
                    authCode, pin, new CossReqCertCallBack() {
                        @Override
                        public void onCossReqCert(CossReqCertResult cossReqCertResult) {
                            if (resultSuccess(cossReqCertResult, callBack)) {
                                Map<String, String> map = new HashMap<>();
                                // The SDK's MsspID is handed back under the key "uniqueID", next
                                // to the user's name.
                                map.put("uniqueID", cossReqCertResult.getMsspID());
                                map.put("name", cossReqCertResult.getName());
                                callBack.onSuccessResult(map);
                            }
                        }
                    });
        } catch (Exception e) {
            Log.e(TAG, "CA cossReqCertWithPin " + e.getMessage());
            Log2FileUtil.saveLog2File("获取证书码验证 apiInstance.cossReqCertWithPin", e);
            reportError(callBack, e.getMessage());
        }
    }


    /**
     * 清除用户证书
     *
     * @param uniqueId 本地业务系统用户的唯一标识
     * @param context  上下文对象
     */
    public void clearCert(String uniqueId, final Context context, final BJMobileCACallBack callBack) {
        // The public overload always clears ALL_CERT; the private one below takes the type.
        clearCert(uniqueId, CertType.ALL_CERT, context, callBack);
    }

    /**
     * 清除证书
     *
     * @param uniqueId 本地业务系统用户的唯一标识
     */
    private void clearCert(String uniqueId, final CertType certType, final Context context, final BJMobileCACallBack callBack) {
        Log2FileUtil.saveLog2File("清除证书 第三方接口apiInstance.cossClearCert: uniqueId " + uniqueId + "  certType:" + certType);
        try {
            // cossClearCert returns its result instead of using a callback, so resultSuccess and
            // onSuccessResult run before this method returns.
            CossClearCertResult cossClearCertResult = apiInstance.cossClearCert(
                    context, uniqueId, certType);
            if (resultSuccess(cossClearCertResult, callBack)) {
                // Success carries no data: callers receive a null map here and must not read from
                // it.
                callBack.onSuccessResult(null);
            }
        } catch (Exception e) {
            // On an exception the log records it and callBack receives an error.
            Log2FileUtil.saveLog2File("清除证书 第三方接口apiInstance.cossClearCert", e);
            reportError(callBack, e.getMessage());
        }
    }

    /**
     * 把pin直接传过去，对待签数据进行签名
     *
     * @param uniqueId  本地业务系统用户的唯一标识
     * @param pin       用户口令
     * @param signJobId 数据签名任务ID
     * @param context   上下文对象
     */
    public void signWithPin(String uniqueId, String pin, String signJobId, final Context context, final BJMobileCACallBack callBack) {

        Log2FileUtil.saveLog2File("传pin与任务ID签名 第三方接口入参apiInstance.cossSignWithPin: uniqueId " + uniqueId + "  pin:" + "***" + " signJobId" + signJobId);
        try {
            // The SDK takes signJobId before pin, the reverse of this method's parameter order;
            // swapping them would send the job id as the pin.
            apiInstance.cossSignWithPin(context, uniqueId, signJobId, pin, new CossSignPinCallBack() {
                @Override
                public void onCossSignPin(CossSignPinResult cossSignPinResult) {
                    if (resultSuccess(cossSignPinResult, callBack)) {
                        Map<String, String> map = new HashMap<>();
                        map.put("signature", cossSignPinResult.getSignature());
                        map.put("cert", cossSignPinResult.getCert());
                        map.put("signId", cossSignPinResult.getSignId());
                        // The success log writes the full signature, signId and cert to the file,
                        // unlike the masked pin on the way in.
                        Log2FileUtil.saveLog2File("传pin与任务ID签名 第三方接口输出apiInstance.cossQrSignWithPin{ signature:" + cossSignPinResult.getSignature()
                                + " ,signId:" + cossSignPinResult.getSignId() + ",cert:" + cossSignPinResult.getCert() + "}");
                        callBack.onSuccessResult(map);
                    }
                }
            });
        } catch (Exception e) {
            Log2FileUtil.saveLog2File("传pin与任务ID签名 第三方接口apiInstance.cossSignWithPin", e);
            reportError(callBack, e.getMessage());
        }

    }

    /**
     * A null callBack is skipped without any log; otherwise the code sent is always UNKNOWN and
     * msg is passed through as given.
     */
    private void reportError(BJMobileCACallBack callBack, String msg) {
        if (callBack != null) {
            callBack.onErrorResult(UNKNOWN, msg);
        }
    }

    /**
     * Signs from a user id and pin alone through cossQrSignWithPin; no job id is passed, and the
     * result map has the same keys as signChallengePin.
     */
    public void signWithQr(String uniqueId, String pin, final Context context, final BJMobileCACallBack callBack) {
        Log2FileUtil.saveLog2File("传pin与任务ID签名 第三方接口输入apiInstance.cossQrSignWithPin{ uniqueId:" + uniqueId + " ,pin:" + "***" + "}");
        try {
            apiInstance.cossQrSignWithPin(context, uniqueId, pin, new CossSignCallBack() {
                @Override
                public void onCossSign(CossSignResult cossSignResult) {
                    if (resultSuccess(cossSignResult, callBack)) {
                        Map<String, String> map = new HashMap<>();
                        map.put("signature", cossSignResult.getSignature());
                        map.put("cert", cossSignResult.getCert());
                        map.put("signId", cossSignResult.getSignId());
                        Log2FileUtil.saveLog2File("传pin与任务ID签名 第三方接口输出apiInstance.cossQrSignWithPin{ signature:" + cossSignResult.getSignature()
                                + " ,signId:" + cossSignResult.getSignId() + ",cert:" + cossSignResult.getCert() + "}");
                        callBack.onSuccessResult(map);
                    }
                }
            });
        } catch (Exception e) {
            Log2FileUtil.saveLog2File("传pin与任务ID签名 第三方接口apiInstance.cossSignWithPin", e);
            reportError(callBack, e.getMessage());
        }
    }

    /**
     * 设置签名图片
     *
     * @param uniqueId 本地业务系统用户的唯一标识
     */
    public void setSignatureImage(String uniqueId, final Context context, final BJMobileCACallBack callBack) {
        Log2FileUtil.saveLog2File("设置签名图片 第三方接口:apiInstance.cossSetSignatureImage: uniqueId" + uniqueId);

        try {
            // The image type is fixed to SET_HANDWRITING here, while createSignatureImage lets the
            // caller choose.
            apiInstance.cossSetSignatureImage(context, uniqueId, SetSignImgType.SET_HANDWRITING,
                    new CossUploadSignatureImageCallBack() {
                        @Override
                        public void onUploadSignatureImage(CossUploadSignatureResult cossUploadSignatureResult) {
                            if (resultSuccess(cossUploadSignatureResult, callBack)) {
                                Map<String, String> map = new HashMap<>();
                                // Returns the "image" value exactly as the upload result gives it.
                                map.put("image", cossUploadSignatureResult.getImage());
                                callBack.onSuccessResult(map);
                            }
                        }
                    });
        } catch (Exception e) {
            Log2FileUtil.saveLog2File("传pin与任务ID签名 第三方接口apiInstance.cossSignWithPin", e);
            reportError(callBack, e.getMessage());
        }

    }

    /**
     * 创建签名图片
     */
    public void createSignatureImage(Context context, int selectType, final BJMobileCACallBack callBack) {
        Log2FileUtil.saveLog2File("创建签名图片 第三方接口:apiInstance.cossSetSignImageOnly: selectType" + selectType);
        try {

            // Example: selectType 0 picks PICTURE_HANDWRITING; any other value, such as 1 or -1,
            // picks SET_HANDWRITING.
            SetSignImgType imgType = selectType == 0 ? SetSignImgType.PICTURE_HANDWRITING : SetSignImgType.SET_HANDWRITING;
            // No user id is passed; the image is only produced and handed back under "image", not
            // tied to a user here.
            apiInstance.cossSetSignImageOnly(context,
                    imgType, new CossSetSignImageCallBack() {
                        @Override
                        public void cossSetSignImage(CossSetSignImageResult cossSetSignImageResult) {
                            if (resultSuccess(cossSetSignImageResult, callBack)) {

                                Map<String, String> map = new HashMap<>();
                                map.put("image", cossSetSignImageResult.getSignImage());
                                callBack.onSuccessResult(map);
                            }
                        }
                    });
        } catch (Exception e) {
            Log2FileUtil.saveLog2File("创建签名图片 apiInstance.cossSetSignImageOnly", e);
            reportError(callBack, e.getMessage());
        }

    }


    /**
     * 获取签名图片
     *
     * @param uniqueId 本地业务系统用户的唯一标识
     * @param imageID  签名图片ID
     */
    public void getSignatureImage(String uniqueId, String imageID, final Context context, final BJMobileCACallBack callBack) {
        Log2FileUtil.saveLog2File("获取签名图片 第三方接口apiInstance.cossGetSignPic入参: uniqueId" + uniqueId + "imageIDimageID");
        try {
            // The picture for the given imageID comes back under the key "image", the same key the
            // two image setters use.
            apiInstance.cossGetSignPic(context, uniqueId, imageID, new CossGetSignPicCallBack() {
                @Override
                public void onCossGetSignPicResult(CossGetSignPicResult cossGetSignPicResult) {
                    if (resultSuccess(cossGetSignPicResult, callBack)) {
                        Map<String, String> map = new HashMap<>();
                        map.put("image", cossGetSignPicResult.getSignPic());
                        callBack.onSuccessResult(map);
                    }
                }
            });
        } catch (Exception e) {
            Log2FileUtil.saveLog2File(" 第三方接口 apiInstance.cossGetSignPic", e);
            reportError(callBack, e.getMessage());
        }

    }

    /**
     * Returns true only for a non-null result, a non-null callBack and an error code equal to
     * SUCCESS_CODE ignoring case, e.g. "0X00000000" passes. A code such as "89005005" is sent to
     * onErrorResult with the SDK message and gives false, so callers must not report it again.
     */
    private boolean resultSuccess(CossResultBase cossResultBase, BJMobileCACallBack callBack) {
        if (cossResultBase == null) {
            Log.e(TAG, "CossResultBase 返回结果为空");
            Log2FileUtil.saveLog2File("CossResultBase 返回结果为空");
            return false;
        }
        // With a null callBack every result gives false, so the callers' onSuccessResult calls are
        // never made on a null callBack.
        if (callBack != null) {
            if (SUCCESS_CODE.equalsIgnoreCase(cossResultBase.getErrCode())) {
                return true;
            } else {
                callBack.onErrorResult(cossResultBase.getErrCode(), cossResultBase.getErrMsg());
            }
        }
        return false;
    }

    /**
     * The isEmpty screen must stay ahead of the switch, because a switch on a null String throws
     * NullPointerException.
     */
    private String getUserStatusByCode(String code) {
        if (StringUtils.isEmpty(code)) {
            return UNKNOWN;
        }
        // The case labels must be compile-time constants; they are, because fields declared in an
        // interface are implicitly static final with constant initializers.
        switch (code) {
            // Example: "0x14300001" matches exactly here, while "200" reaches the normal-state
            // case below; the switch uses equals, so letter case matters.
            case BJMobileCAConst.UserState.CODE_无设备证书:
                return BJMobileCAConst.UserState.TEXT_无设备证书;

            case BJMobileCAConst.UserState.CODE_用户状态正常:
                return BJMobileCAConst.UserState.TEXT_用户状态正常;
            case BJMobileCAConst.UserState.CODE_用户已被注销:
                return BJMobileCAConst.UserState.TEXT_用户已被注销;

            case BJMobileCAConst.UserState.CODE_用户已被冻结:
                return BJMobileCAConst.UserState.TEXT_用户已被冻结;

            case BJMobileCAConst.UserState.CODE_用户设备信息有误:
                return BJMobileCAConst.UserState.TEXT_用户设备信息有误;

            case BJMobileCAConst.UserState.CODE_用户设备已被注销:
                return BJMobileCAConst.UserState.TEXT_用户设备已被注销;

            case BJMobileCAConst.UserState.CODE_用户设备尚未激活:
                return BJMobileCAConst.UserState.TEXT_用户设备尚未激活;

            case BJMobileCAConst.UserState.CODE_用户信息不存在:
                return BJMobileCAConst.UserState.TEXT_用户信息不存在;

            case BJMobileCAConst.UserState.CODE_用户证书过期超过一个月:
                return BJMobileCAConst.UserState.TEXT_用户证书过期超过一个月;

            case BJMobileCAConst.UserState.CODE_用户证书过期未超过一个月:
                return BJMobileCAConst.UserState.TEXT_用户证书过期未超过一个月;

            // Any code without a case, such as "89005009", falls back to UNKNOWN.
            default:
                return UNKNOWN;
        }
    }
}
