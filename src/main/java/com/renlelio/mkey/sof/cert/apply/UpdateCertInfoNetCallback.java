/*
 * Handles the server reply in the flow that updates the user or enterprise information on a
 * certificate. On success it decodes the Base64 certificate, builds a request structure with
 * certParser.buildCertRequest from the flow's container handle, PIN and algorithm, and sends it
 * with updateUserCertInfo or updateEntCertInfo. Any failure, whether from the network, the decode
 * or an empty structure, sets the shared applyResult, notifies the callback chosen by isUserInfo
 * and writes an operation log.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.AlgorithmConstants;
import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateEntInfoCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateUserInfoCallBack;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.LogHelper;
import com.renlelio.mkey.sof.utils.StringUtil;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class UpdateCertInfoNetCallback implements NetResultCallBack {
    final CertApplyManager flow;
    /**
     * isUserInfo picks the user path, which uses userCallback and flow.user, or the enterprise
     * path, which uses entCallback and flow.enterprise; only the chosen path's callback is called.
     */
    private final boolean isUserInfo;
    private final String certBase64;
    private final UpdateUserInfoCallBack userCallback;
    private final UpdateEntInfoCallBack entCallback;
    /**
     * requestId and requestTag are not read here; they are passed on to the follow-up update
     * request and its callback.
     */
    private final long requestId;
    private final String requestTag;

    UpdateCertInfoNetCallback(CertApplyManager flow, boolean isUserInfo, String certBase64, UpdateUserInfoCallBack userCallback, UpdateEntInfoCallBack entCallback, long requestId, String requestTag) {
        this.flow = flow;
        this.isUserInfo = isUserInfo;
        this.certBase64 = certBase64;
        this.userCallback = userCallback;
        this.entCallback = entCallback;
        this.requestId = requestId;
        this.requestTag = requestTag;
    }

    @Override
    public void getFailureResult(NetResultVo netResultVO) {
        ResultVo sarResultVO = NetResultConstant.transferSOFResultVo(netResultVO);
        flow.applyResult.setResultCode(sarResultVO.getResultCode());
        flow.applyResult.setResultDesc(sarResultVO.getResultDesc());
        // orgId and keyHandle hold the converted result code, as decimal text, and its
        // description, for the log record.
        String orgId = sarResultVO.getResultCode() + "";
        String keyHandle = sarResultVO.getResultDesc();
        if (isUserInfo) {
            userCallback.updateUserInfoCallBack(flow.applyResult);
        } else {
            entCallback.updateEntInfoCallBack(flow.applyResult);
        }
        OperationLog.record(flow.appName, flow.containerName, flow.logTag, flow.operationType, 2, orgId, keyHandle);
    }

    @Override
    public void getSuccessResult(NetResultVo netResultVO) {
        // descriptor stays empty for any blob type other than 2, so buildCertRequest then gets an
        // empty string.
        String descriptor = "";
        // A non-numeric blob type makes Integer.parseInt throw NumberFormatException, which this
        // method does not catch.
        int keyType = Integer.parseInt(netResultVO.getPubKeyBlobType());
        // blob type 2 needs the subject descriptor of the user or enterprise
        if (keyType == 2) {
            if (isUserInfo) {
                descriptor = flow.buildSubjectDn(flow.user, null);
            } else {
                descriptor = flow.buildSubjectDn(null, flow.enterprise);
            }
        }
        byte[] certBytes;
        try {
            certBytes = Base64Util.decode(certBase64);
        } catch (Exception e) {
            String orgId;
            String keyHandle;
            if (isUserInfo) {
                // The logged code here is the base-16 text of the result code, so a code of 255
                // logs as "ff", whereas the network failure path logs decimal text.
                orgId = Integer.toString(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultCode(), 16);
                keyHandle = ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultDesc();
                flow.applyResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultCode());
                flow.applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultDesc());
                userCallback.updateUserInfoCallBack(flow.applyResult);
            } else {
                orgId = Integer.toString(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getResultCode(), 16);
                keyHandle = ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getResultDesc();
                flow.applyResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getResultCode());
                flow.applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getResultDesc());
                entCallback.updateEntInfoCallBack(flow.applyResult);
            }
            OperationLog.record(flow.appName, flow.containerName, flow.logTag, flow.operationType, 2, orgId, keyHandle);
            return;
        }
        // The algorithm id comes from flow.asyAlgName; the certificate bytes and their length are
        // passed together, and the final 1 is passed unchanged.
        int signatureAlgoId = AlgorithmConstants.getAsyAlgByAsyAlgName(flow.asyAlgName);
        String structStr = flow.certParser.buildCertRequest(flow.containerHandle, flow.pin, keyType, certBytes, certBytes.length,
                descriptor, signatureAlgoId, 1);
        LogHelper.error("---变更证书用户信息--->>>", "---公钥结构体--->>>" + structStr);
        // A non-empty structure is sent and the method returns. An empty one falls through to the
        // same update-failed reporting that a decode error gets.
        if (!StringUtil.isEmpty(structStr)) {
            if (isUserInfo) {
                // The flow's apply number, business number, server path and app name go with the
                // structure, and the reply goes to UserInfoNetCallback.
                flow.certService.updateUserCertInfo(requestId, structStr, flow.certApplyNo, flow.busiNo, flow.user, "", flow.serverPath, flow.appName, new UserInfoNetCallback(this, certBase64, requestTag, userCallback));
                return;
            }
            // The enterprise path sends flow.enterprise instead of flow.user and hands the reply
            // to EntInfoNetCallback.
            flow.certService.updateEntCertInfo(requestId, structStr, flow.certApplyNo, flow.busiNo, flow.enterprise, "", flow.serverPath, flow.appName, new EntInfoNetCallback(this, certBase64, requestTag, this.entCallback));
            return;
        }
        String orgId;
        String keyHandle;
        if (isUserInfo) {
            orgId = Integer.toString(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultCode(), 16);
            keyHandle = ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultDesc();
            flow.applyResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultCode());
            flow.applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultDesc());
            userCallback.updateUserInfoCallBack(flow.applyResult);
        } else {
            orgId = Integer.toString(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getResultCode(), 16);
            keyHandle = ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getResultDesc();
            flow.applyResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getResultCode());
            flow.applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getResultDesc());
            entCallback.updateEntInfoCallBack(flow.applyResult);
        }
        OperationLog.record(flow.appName, flow.containerName, flow.logTag, flow.operationType, 2, orgId, keyHandle);
    }
}
