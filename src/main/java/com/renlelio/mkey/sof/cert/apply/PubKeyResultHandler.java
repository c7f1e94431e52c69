/*
 * Handles the server reply about the public key format during a certificate update. It builds the
 * certificate request with owner.certParser, stores it in owner.publicKeyHex and then hands over
 * to owner.updateCert. Blob type 2 needs a subject DN first: the mKey id and the container's
 * certificate number are loaded into the owner, the owner info is queried, and
 * PubKeyUserResultHandler builds the request with that DN. Any other type builds the request at
 * once with no DN. Failures go to the update callback and are logged with status 2.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.AlgorithmConstants;
import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.entity.ContainerInfo;
import com.renlelio.mkey.sof.entity.MKeyInfo;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class PubKeyResultHandler implements NetResultCallBack {
    final CertApplyManager owner;
    private final String userId;
    private final byte[] pubKey;
    private final int keyIndex;
    private final String applicantId;
    private final UpdateCertCallBack callback;

    PubKeyResultHandler(CertApplyManager owner, String userId, byte[] pubKey, int keyIndex,
                        String applicantId, UpdateCertCallBack callback) {
        this.owner = owner;
        this.userId = userId;
        this.pubKey = pubKey;
        this.keyIndex = keyIndex;
        this.applicantId = applicantId;
        this.callback = callback;
    }

    @Override
    public void getFailureResult(NetResultVo errorResult) {
        ResultVo resultVo = NetResultConstant.transferSOFResultVo(errorResult);
        owner.applyResult.setResultCode(resultVo.getResultCode());
        owner.applyResult.setResultDesc(resultVo.getResultDesc());
        // As in the other handlers, the code and description are also kept in owner.orgId and
        // owner.keyHandle, and the log entry uses those two fields.
        owner.orgId = resultVo.getResultCode() + "";
        owner.keyHandle = resultVo.getResultDesc();
        callback.updateCertCallBack(owner.applyResult);
        OperationLog.record(owner.appName, owner.containerName, owner.logTag,
                owner.operationType, 2, owner.orgId, owner.keyHandle);

    }

    @Override
    public void getSuccessResult(NetResultVo successResult) {
        // The blob type arrives as text, so non-numeric text throws NumberFormatException here,
        // before any callback runs.
        int pubKeyBlobType = Integer.parseInt(successResult.getPubKeyBlobType());
        if (pubKeyBlobType == 2) {
            MKeyInfo mkeyInfo = owner.containerStore.getMKeyInfo();
            // owner.serverPath is overwritten with the mKey id, and that value is what the owner
            // query below sends.
            owner.serverPath = mkeyInfo.getmKeyId();
            ContainerInfo containerInfo = owner.containerStore.getContainerInfo(owner.appName, owner.containerName);
            owner.certNo = containerInfo.getCertNo();

            owner.certService.queryCertOwnerInfo(owner.appName, owner.serverPath, owner.containerName,
                    owner.certApplyNo, owner.busiNo, owner.certNo, new PubKeyUserResultHandler(this,
                    this.userId, pubKeyBlobType, this.pubKey, this.keyIndex,
                    this.applicantId, this.callback));
        } else {
            // The algorithm looked up from owner.asyAlgName and the final 0 are passed the same
            // way as in PubKeyUserResultHandler; only the DN differs, and it is null here.
            owner.publicKeyHex = owner.certParser.buildCertRequest(owner.containerHandle, this.userId,
                    Integer.parseInt(successResult.getPubKeyBlobType()), this.pubKey, this.keyIndex,
                    null, AlgorithmConstants.getAsyAlgByAsyAlgName(owner.asyAlgName), 0);
            owner.updateCert(this.userId, this.applicantId, this.pubKey, this.keyIndex, this.callback);
        }
    }
}
