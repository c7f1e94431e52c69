/*
 * Handles the server reply that issues a certificate during an update and imports it through
 * owner.importIssuedCert. The import outcome goes to CertUpdateApplyCallBack and from there to the
 * caller. On failure the container is flagged UPDATE_CERT, the same flag CertUpdateApplyCallBack
 * sets when import fails, and then the caller is told and a status-2 entry is logged.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.LogHelper;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class SignKeyResultHandler implements NetResultCallBack {
    final CertApplyManager owner;
    private final byte[] pubKey;
    private final int keyIndex;
    private final String containerName;
    private final String applicantId;
    private final UpdateCertCallBack callback;

    SignKeyResultHandler(CertApplyManager owner, byte[] pubKey, int keyIndex, String containerName,
                         String applicantId, UpdateCertCallBack callback) {
        this.owner = owner;
        this.pubKey = pubKey;
        this.keyIndex = keyIndex;
        this.containerName = containerName;
        this.applicantId = applicantId;
        this.callback = callback;
    }

    @Override
    public void getFailureResult(NetResultVo errorResult) {
        ResultVo resultVo = NetResultConstant.transferSOFResultVo(errorResult);
        owner.applyResult.setResultCode(resultVo.getResultCode());
        owner.applyResult.setResultDesc(resultVo.getResultDesc());
        owner.orgId = resultVo.getResultCode() + "";
        owner.keyHandle = resultVo.getResultDesc();
        //提交更新证书信息失败需保存证书更新标识
        LogHelper.error("---保存标识---->>", "结果" + owner.containerStore.updateContainerFlag(owner.appName,
                owner.containerName, ParamConstant.UPDATE_CERT));
        // The flag is written before the caller is told, and its result is only logged, so a
        // failed flag write does not change what the caller receives.
        callback.updateCertCallBack(owner.applyResult);
        OperationLog.record(owner.appName, owner.containerName, owner.logTag,
                owner.operationType, 2, owner.orgId, owner.keyHandle);

    }

    @Override
    public void getSuccessResult(NetResultVo result) {
        //门限算法使用已生成的公钥，其他算法对公钥数据编码
        String publicKey;
        // The THRESHOLD key reuses owner.publicKeyHex, which ApplyCertResultHandler fills on its
        // update path. For other algorithms the raw pubKey is Base64 encoded with keyIndex in the
        // second argument, the position where ApplyCertResultHandler passes a length.
        if (owner.algName.equals("THRESHOLD")) {
            publicKey = owner.publicKeyHex;
        } else {
            publicKey = Base64Util.encode(this.pubKey, this.keyIndex);
        }
        // The reply is passed on whole. Wrapping the caller's callback in CertUpdateApplyCallBack
        // means the container flag is recorded before the caller gets the import result.
        owner.importIssuedCert(result, this.containerName, this.applicantId, publicKey,
                new CertUpdateApplyCallBack(this, callback));
    }
}
