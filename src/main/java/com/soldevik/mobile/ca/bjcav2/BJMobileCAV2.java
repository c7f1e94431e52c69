/*
 * Adapts the patient dialogs to the MobileCAImpl entry points. Each entry checks the parameter and
 * the user, builds a SignatureDialogInfo from the parameter plus config values, and opens the
 * matching BJCAV2Patient dialog. The returned image map becomes a SUCCESS MobileCAResult for the
 * caller's MobileCACallBack. One BJCAV2Patient is built in the constructor and reused, so its pen
 * settings are fixed at that point; user, context, config and caType are inherited from
 * MobileCAImpl.
 */
package com.soldevik.mobile.ca.bjcav2;

import com.soldevik.mobile.ca.MobileCACallBack;
import com.soldevik.mobile.ca.MobileCAResult;
import com.soldevik.mobile.ca.common.MobileCAResultEnum;
import com.soldevik.mobile.ca.common.MobileCAStatusEnum;
import com.soldevik.mobile.ca.config.MobileCAConfig;
import com.soldevik.mobile.ca.impl.MobileCAImpl;
import com.soldevik.mobile.ca.parameter.MobileCAParameter;
import com.soldevik.mobile.ca.utils.StringUtils;

import java.util.Map;

public class BJMobileCAV2 extends MobileCAImpl {

    private BJCAV2Patient bjcaPatient;

    public BJMobileCAV2(MobileCAConfig config) {
        super(config);
        // Built after super(config) so that this.config is already set when the patient reads its
        // pen settings.
        bjcaPatient = new BJCAV2Patient(this.config);
    }

    /**
     * 执行调用方法前的验证
     */
    private boolean executeVerify(MobileCAParameter parameter, MobileCACallBack callBack, MobileCAStatusEnum needStatus) {
        // A null parameter or Context, or an empty userID, reports PARAMETER_LACK. A current user
        // whose ID differs, e.g. "u1" against "u2", reports USER_VERIFY_FAIL. With no current
        // user, any ID passes.
        if(parameter == null || parameter.getContext() == null ||
                StringUtils.isEmpty(parameter.getUserID())) {
            checkAndCallBack(callBack, new MobileCAResult(MobileCAResultEnum.PARAMETER_LACK), false);
            return false;
        }

        // 验证用户
        if(user != null && !user.getUserID().equals(parameter.getUserID())) {
            checkAndCallBack(callBack, new MobileCAResult(MobileCAResultEnum.USER_VERIFY_FAIL), false);
            return false;
        }

        return true;
    }

    @Override
    protected void checkAndCallBack(MobileCACallBack callBack, MobileCAResult result, boolean isKeep) {
        if(callBack == null || result == null) {
            return;
        }
        result.setCaType(caType);
        callBack.onResult(result, isKeep);
    }


    @Override
    public void signWithHandwriting(MobileCAParameter parameter, MobileCACallBack callBack) {
        // On failure the callback has already been notified, so this only returns.
        if(!executeVerify(parameter, callBack, MobileCAStatusEnum.HAVE_CERT_NOT_VERIFY)) return;
        SignatureDialogInfo signatureDialogInfo = parseSignatureDialogInfo(parameter.getName(), parameter.getIdCard(), parameter.getRecSN(),  parameter.getXmlContent());
        // Requires an "sdk" entry in the config's servers map; the face-detection flag comes from
        // there.
        signatureDialogInfo.setOpenFaceDetection(config.getServers().get("sdk").isOpenFaceDetection());
        signatureDialogInfo.setKeyword(parameter.getKeyword());
        bjcaPatient.signatureDialog(signatureDialogInfo, new BJMobileCAV2CallBack() {
            @Override
            public void onSuccessResult(Map<String, String> signMap) {
                MobileCAResult result = new MobileCAResult(MobileCAResultEnum.SUCCESS);
                // "signature" carries the Base64 face photo, "image" the handwriting and
                // "fingerImage" the fingerprint, each null when BJCAV2Patient did not put it in
                // the map.
                result.setDataItem("signature", signMap.get("signature"));
                result.setDataItem("image", signMap.get("image"));
                result.setDataItem("fingerImage", signMap.get("fingerImage"));
                checkAndCallBack(callBack, result, false);
            }

            @Override
            public void onErrorResult(String errorCode, String errorMsg) {
                errorResultCallBack(errorCode, errorMsg, callBack, false);
            }
        });
    }
    @Override
    public void signOpinion(MobileCAParameter parameter, MobileCACallBack callBack) {
        if(!executeVerify(parameter, callBack, MobileCAStatusEnum.HAVE_CERT_NOT_VERIFY)) return;
        SignatureDialogInfo signatureDialogInfo = parseSignatureDialogInfo(parameter.getName(), parameter.getIdCard(), parameter.getRecSN(),  parameter.getXmlContent());
        signatureDialogInfo.setOpinion(config.getServers().get("sdk").getOpinion());
        bjcaPatient.showCommentDialog(signatureDialogInfo, new BJMobileCAV2CallBack() {
            @Override
            public void onSuccessResult(Map<String, String> signMap) {
                MobileCAResult result = new MobileCAResult(MobileCAResultEnum.SUCCESS);
                // The one opinion image is exposed under both "image" and "opinionImage".
                result.setDataItem("image", signMap.get("opinionImage"));
                result.setDataItem("opinionImage", signMap.get("opinionImage"));
                checkAndCallBack(callBack, result, false);
            }

            @Override
            public void onErrorResult(String errorCode, String errorMsg) {
                errorResultCallBack(errorCode, errorMsg, callBack, false);
            }
        });
    }

    /**
     * Takes the Context from this instance, not from the parameter checked in executeVerify; the
     * address, app ID and service ID come from the config.
     */
    private SignatureDialogInfo parseSignatureDialogInfo(String name, String idCard, String recSN, String xmlContent) {
        SignatureDialogInfo signatureDialogInfo = new SignatureDialogInfo();
        signatureDialogInfo.setContext(this.context);
        signatureDialogInfo.setiPAddress(config.getiPAddress());
        signatureDialogInfo.setAppID(config.getAppId());
        signatureDialogInfo.setServiceID(config.getServiceID());
        signatureDialogInfo.setName(name);
        signatureDialogInfo.setIdCard(idCard);
        signatureDialogInfo.setRecSN(recSN);
        signatureDialogInfo.setXmlContent(xmlContent);
        return signatureDialogInfo;
    }
}
