/*
 * Patient-signing implementation of the mobile CA interface that delegates to one
 * WZTCAPatientSign. Both public sign methods first run executeVerify, then build a
 * WZTPatientSignSetting from the inherited context and config, taking the "sdk" server's host and
 * port, the app id, the key and the caller's sign data. They pass it with a type string that
 * decides whether a photo is captured, and turn the result map the flow reports into a SUCCESS
 * MobileCAResult for the caller's callback.
 */
package com.soldevik.mobile.ca.wztca;

import com.soldevik.mobile.ca.MobileCACallBack;
import com.soldevik.mobile.ca.MobileCAResult;
import com.soldevik.mobile.ca.common.MobileCAResultEnum;
import com.soldevik.mobile.ca.config.MobileCAConfig;
import com.soldevik.mobile.ca.impl.MobileCAImpl;
import com.soldevik.mobile.ca.parameter.MobileCAParameter;
import com.soldevik.mobile.ca.utils.StringUtils;

import java.util.Map;

/**
 * 患者签名CA
 */
public class WZTMobileCA extends MobileCAImpl {

    /**
     * One instance serves both sign methods, so a second call reuses the same flow object and
     * overwrites its process id and image lists.
     */
    private WZTCAPatientSign patientSign;

    public WZTMobileCA(MobileCAConfig config) {
        super(config);
        patientSign = new WZTCAPatientSign();
    }


    /**
     * 执行校验
     *
     * @param parameter  参数
     * @param mobileCACallBack 回调
     * @return true-校验通过，false-校验失败
     */
    private boolean executeVerify(MobileCAParameter parameter, MobileCACallBack mobileCACallBack) {
        // Stays false unless both checks pass; each failure is reported through the callback
        // before returning false.
        boolean checkSuccess = false;
        //参数校验
        if (parameter == null || parameter.getContext() == null || StringUtils.isEmpty(parameter.getUserID())) {
            // A missing parameter, a missing context or an empty user id all map to
            // PARAMETER_LACK, checked in that order.
            checkAndCallBack(mobileCACallBack, new MobileCAResult(MobileCAResultEnum.PARAMETER_LACK), false);
        } else if (user != null && !user.getUserID().equals(parameter.getUserID())) {
            //用户校验
            checkAndCallBack(mobileCACallBack, new MobileCAResult(MobileCAResultEnum.USER_VERIFY_FAIL), false);
        } else {
            checkSuccess = true;
        }
        return checkSuccess;
    }

    @Override
    public void signWithHandwriting(MobileCAParameter parameter, final MobileCACallBack mobileCACallBack) {
        if (this.executeVerify(parameter, mobileCACallBack)) {
            WZTPatientSignSetting signSetting = new WZTPatientSignSetting();
            signSetting.setContext(context);
            // The config must contain a server under the key "sdk"; its port is stored as a string
            // and parsed here, so a value such as "8080" becomes 8080 and a non-numeric one throws
            // NumberFormatException.
            signSetting.setSdkHost(config.getServers().get("sdk").getHost());
            signSetting.setSdkPort(Integer.parseInt(config.getServers().get("sdk").getPort()));
            signSetting.setAppId(config.getAppId());
            signSetting.setAppKey(config.getKey());
            signSetting.setSignData(parameter.getSignData());
            // This type string makes the flow capture a photo before the handwritten signature.
            patientSign.initialization("signWithHandwriting", signSetting, new WZTMobileCACallBack() {
                @Override
                public void onSuccessResult(Map<String, String> result) {
                    MobileCAResult caSignResult = new MobileCAResult(MobileCAResultEnum.SUCCESS);
                    caSignResult.setDataItem("signature", result.get("signature"));
                    caSignResult.setDataItem("timeStampContent", result.get("timeStampContent"));
                    caSignResult.setDataItem("image", result.get("image"));
                    // Filled in this mode because the flow puts the first captured photo under
                    // this key.
                    caSignResult.setDataItem("faceImage", result.get("faceImage"));
                    checkAndCallBack(mobileCACallBack, caSignResult, false);
                }

                @Override
                public void onErrorResult(String errorCode, String errorMessage) {
                    // Errors are forwarded unchanged to the shared error path of the base class.
                    errorResultCallBack(errorCode, errorMessage, mobileCACallBack, false);
                }
            });
        }
    }

    @Override
    public void signOpinion(MobileCAParameter parameter, final MobileCACallBack mobileCACallBack) {
        if (this.executeVerify(parameter, mobileCACallBack)) {
            WZTPatientSignSetting signSetting = new WZTPatientSignSetting();
            signSetting.setContext(context);
            signSetting.setSdkHost(config.getServers().get("sdk").getHost());
            signSetting.setSdkPort(Integer.parseInt(config.getServers().get("sdk").getPort()));
            signSetting.setAppId(config.getAppId());
            signSetting.setAppKey(config.getKey());
            signSetting.setSignData(parameter.getSignData());
            // With this type the flow skips the photo step and collects only the handwritten
            // signature.
            patientSign.initialization("signOpinion", signSetting, new WZTMobileCACallBack() {
                @Override
                public void onSuccessResult(Map<String, String> result) {
                    MobileCAResult caSignResult = new MobileCAResult(MobileCAResultEnum.SUCCESS);
                    caSignResult.setDataItem("signature", result.get("signature"));
                    caSignResult.setDataItem("timeStampContent", result.get("timeStampContent"));
                    caSignResult.setDataItem("image", result.get("image"));
                    // In this mode the flow's result map has no faceImage entry, so this item is
                    // set to null.
                    caSignResult.setDataItem("faceImage", result.get("faceImage"));
                    checkAndCallBack(mobileCACallBack, caSignResult, false);
                }

                @Override
                public void onErrorResult(String errorCode, String errorMessage) {
                    errorResultCallBack(errorCode, errorMessage, mobileCACallBack, false);
                }
            });
        }
    }
}
