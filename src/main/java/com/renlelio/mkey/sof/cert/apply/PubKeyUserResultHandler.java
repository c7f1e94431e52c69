/*
 * Second step for blob type 2 in PubKeyResultHandler. It takes the certificate owner info from the
 * server, builds the subject DN from it, then creates the certificate request and starts
 * owner.updateCert the same way the direct path does. All shared state is reached through
 * owner.owner, the CertApplyManager.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.AlgorithmConstants;
import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;
import com.renlelio.mkey.sof.utils.StringUtil;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class PubKeyUserResultHandler implements NetResultCallBack {
    final PubKeyResultHandler owner;
    private final String userId;
    private final int pubKeyBlobType;
    private final byte[] pubKey;
    private final int keyIndex;
    private final String applicantId;
    private final UpdateCertCallBack callback;

    PubKeyUserResultHandler(PubKeyResultHandler owner, String userId, int pubKeyBlobType,
                            byte[] pubKey, int keyIndex, String applicantId, UpdateCertCallBack callback) {
        this.owner = owner;
        this.userId = userId;
        this.pubKeyBlobType = pubKeyBlobType;
        this.pubKey = pubKey;
        this.keyIndex = keyIndex;
        this.applicantId = applicantId;
        this.callback = callback;
    }

    @Override
    public void getFailureResult(NetResultVo errorResult) {
        // The failure result is written into the shared applyResult, and the log entry reads the
        // code and description back from it, with the code as decimal text.
        ResultVo resultVo = NetResultConstant.transferSOFResultVo(errorResult);
        owner.owner.applyResult.setResultCode(resultVo.getResultCode());
        owner.owner.applyResult.setResultDesc(resultVo.getResultDesc());
        callback.updateCertCallBack(owner.owner.applyResult);
        OperationLog.record(owner.owner.appName, owner.owner.containerName, owner.owner.logTag,
                owner.owner.operationType, 2, owner.owner.applyResult.getResultCode() + "",
                owner.owner.applyResult.getResultDesc());

    }

    @Override
    public void getSuccessResult(NetResultVo successResult) {

        String dn;
        // A reply with a user builds a personal DN; otherwise the enterprise is used, so a reply
        // with neither passes null to StringUtil.encryptSensitiveFields. In both branches the
        // fields go through that call before the DN is built, and the returned object is cast back
        // to its type.
        if (null != successResult.getUser()) {
            User userVo = (User) StringUtil.encryptSensitiveFields(successResult.getUser());
            dn = owner.owner.buildSubjectDn(userVo, null);

        } else {
            Enterprise entVo = (Enterprise) StringUtil.encryptSensitiveFields(successResult.getEnterprise());
            dn = owner.owner.buildSubjectDn(null, entVo);
        }


        // The request is stored in publicKeyHex, replacing any earlier value, before updateCert
        // runs with the same key, index and callback.
        owner.owner.publicKeyHex = owner.owner.certParser.buildCertRequest(owner.owner.containerHandle,
                this.userId, this.pubKeyBlobType, this.pubKey, this.keyIndex,
                dn, AlgorithmConstants.getAsyAlgByAsyAlgName(owner.owner.asyAlgName), 0);
        owner.owner.updateCert(this.userId, this.applicantId, this.pubKey, this.keyIndex, this.callback);
    }
}
