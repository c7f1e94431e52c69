/*
 * Continues a certificate reissue when a network request returns. A failure is mapped to a result
 * code, stored in the manager's shared reapplyResult, reported to the user callback or else the
 * enterprise callback, and logged. On success the manager's asymmetric algorithm name decides the
 * path: THRESHOLD asks the manager for a remote reissue whose result arrives in
 * ReapplyAfterSignCallBack. Other names export the container's public key for SM2 or RSA, build a
 * certificate request and submit it as a user or enterprise reissue. Every local failure reports
 * SAR_CERT_REAPPLY_FAILED through the same report-and-log pattern.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.AlgorithmConstants;
import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.renlelio.mkey.sof.utils.LogHelper;
import com.renlelio.mkey.sof.utils.log.OperationLog;

import java.util.UUID;

class ReapplyGenCsrCallBack implements NetResultCallBack
{
    private final String pin;
    /**
     * Handle of the open container that the public key is exported from and that the request is
     * built against.
     */
    private final Long containerHandle;
    private final ReApplyUserCertCallBack userCallBack;
    private final ReApplyEnterpriseCertCallBack enterpriseCallBack;
    private final String containerName;
    private final String applicationNo;
    final CertApplyManager manager;
    private final String certType;

    ReapplyGenCsrCallBack(CertApplyManager caller, String p, Long objectHandle, ReApplyUserCertCallBack userCall, ReApplyEnterpriseCertCallBack enterCall, String containers, String no,

                             String types)
    {
        this.manager = caller;
        this.pin = p;
        this.containerHandle = objectHandle;
        this.userCallBack = userCall;
        this.enterpriseCallBack = enterCall;
        this.containerName = containers;
        this.applicationNo = no;
        this.certType = types;
    }

    @Override
    public void getFailureResult(NetResultVo netResultVo) {
        ResultVo sofResultVo = NetResultConstant.transferSOFResultVo(netResultVo);
        // Failures in this class go into the manager's reapplyResult, not applyResult.
        this.manager.reapplyResult.setResultCode(sofResultVo.getResultCode());
        this.manager.reapplyResult.setResultDesc(sofResultVo.getResultDesc());
        if (this.userCallBack != null) {
            this.userCallBack.reApplyUserCertCallBack(this.manager.reapplyResult);
        } else if (this.enterpriseCallBack != null) {
            this.enterpriseCallBack.reApplyEnterpriseCertCallBack(this.manager.reapplyResult);
        }
        OperationLog.record(this.manager.appName, this.manager.containerName, this.manager.logTag, this.manager.operationType, 2, new StringBuilder(String.valueOf(sofResultVo.getResultCode())).toString(), sofResultVo.getResultDesc());
    }

    @Override
    public void getSuccessResult(NetResultVo netResultVo)
    {
        // The server response supplies the public key blob type as a decimal string; a missing or
        // non-numeric value makes parseInt throw before anything else runs.
        int pubKeyBlobType = Integer.parseInt(netResultVo.getPubKeyBlobType());

        // Fixed-size buffer that the export call fills; the same array is later passed to
        // buildCertRequest and to the reissue call.
        byte[] pubKeyBuffer = new byte[2000];

        Integer keyType = 229;
        // Writes the resolved name into the manager, where it stays visible to later steps; the
        // branches below compare it against literal names.
        this.manager.algName = AlgorithmConstants.getAsyNameByAsyAlgName(this.manager.asyAlgName);

        LogHelper.error("----algorithm------>", "算法：" + this.manager.algName);
        // the PIN value itself is kept out of the log
        LogHelper.error("----pin------>", "pin：******");
        LogHelper.error("----containerHandle------>", "containerHandle：" + this.containerHandle);
        String subjectDn;
        // The subject DN is built from the manager's user when a user callback is set, and from
        // its enterprise otherwise.
        if (this.userCallBack != null) {
            subjectDn = this.manager.buildSubjectDn(this.manager.user, null);
        } else {
            subjectDn = this.manager.buildSubjectDn(null, this.manager.enterprise);
        }
        if ("THRESHOLD".equals(this.manager.algName)) {
            // A 32-character hex identifier: a 36-character random UUID string with its four
            // dashes removed.
            String randomId = UUID.randomUUID().toString().replace("-", "");
            // User versus enterprise is decided here by the enterprise callback being absent,
            // whereas the subject DN above is decided by the user callback being present.
            boolean isUser = this.enterpriseCallBack == null;
            // No key is exported on this path; the signed result comes back to
            // ReapplyAfterSignCallBack, which submits the reissue itself.
            this.manager.requestReapplyUser(isUser, this.pin, pubKeyBlobType, randomId, new ReapplyAfterSignCallBack(this, this.userCallBack, this.containerName, this.applicationNo, this.pin, keyType, this.certType, this.enterpriseCallBack));
        }
        else
        {
            int ret;
            // Algorithm names other than SM2 and RSA skip both branches and go straight to
            // building the request, leaving algType as it was.
            if ("SM2".equals(this.manager.algName))
            {
                ret = this.manager.certExporter.exportSm2PublicKey(this.containerHandle, this.pin, pubKeyBuffer, keyType);
                if (ret != 0)
                {
                    this.manager.reapplyResult.setResultCode(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultCode());
                    this.manager.reapplyResult.setResultDesc(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultDesc());
                    if (this.userCallBack != null) {
                        this.userCallBack.reApplyUserCertCallBack(this.manager.reapplyResult);
                    } else if (this.enterpriseCallBack != null) {
                        this.enterpriseCallBack.reApplyEnterpriseCertCallBack(this.manager.reapplyResult);
                    }
                    OperationLog.record(this.manager.appName, this.manager.containerName, this.manager.logTag, this.manager.operationType, 2, new StringBuilder(String.valueOf(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultCode())).toString(), ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultDesc());
                    return;
                }

                // algType is set only once the SM2 export succeeds, whereas the RSA branch sets it
                // before exporting, so after a failed RSA export it already reads 1.
                this.manager.algType = 2;
            }
            else if ("RSA".equals(this.manager.algName))
            {
                this.manager.algType = 1;
                // The RSA export also takes the key length from the manager's algkeyLen field.
                ret = this.manager.certExporter.exportRsaPublicKey(this.containerHandle, this.pin, this.manager.algkeyLen, pubKeyBuffer, keyType);
                if (ret != 0)
                {
                    this.manager.reapplyResult.setResultCode(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultCode());
                    this.manager.reapplyResult.setResultDesc(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultDesc());
                    if (this.userCallBack != null) {
                        this.userCallBack.reApplyUserCertCallBack(this.manager.reapplyResult);
                    } else if (this.enterpriseCallBack != null) {
                        this.enterpriseCallBack.reApplyEnterpriseCertCallBack(this.manager.reapplyResult);
                    }
                    OperationLog.record(this.manager.appName, this.manager.containerName, this.manager.logTag, this.manager.operationType, 2, new StringBuilder(String.valueOf(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultCode())).toString(), ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultDesc());

                    // Returning here stops the flow after the failure has been reported, so no
                    // request is built.
                    return;
                }
            }

            // The numeric algorithm identifier for the request is looked up separately from the
            // name used to pick the branch, though both come from the same asyAlgName.
            int asyAlg = AlgorithmConstants.getAsyAlgByAsyAlgName(this.manager.asyAlgName);

            // A null return means the request could not be built and leads to the failure report
            // below.
            String encCertStruct = this.manager.certParser.buildCertRequest(this.containerHandle, this.pin, pubKeyBlobType, pubKeyBuffer, keyType, subjectDn, asyAlg, 0);

            LogHelper.error("----申请证书--->>>", "公钥体结构：" + encCertStruct);
            if (encCertStruct != null)
            {
                if (this.userCallBack != null) {
                    // Both the request and the exported key buffer are passed on, and the
                    // application number is the one captured at construction.
                    this.manager.reapplyUserCert(this.containerName, this.applicationNo, this.pin, encCertStruct, pubKeyBuffer, keyType, this.certType, this.userCallBack);
                }
                else if (this.enterpriseCallBack != null) {
                    this.manager.reapplyEnterpriseCert(this.containerName, this.applicationNo, this.pin, encCertStruct, pubKeyBuffer, keyType, this.certType, this.enterpriseCallBack);
                }
            }
            else
            {
                this.manager.reapplyResult.setResultCode(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultCode());
                this.manager.reapplyResult.setResultDesc(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultDesc());
                if (this.userCallBack != null)
                    this.userCallBack.reApplyUserCertCallBack(this.manager.reapplyResult);
                else if (this.enterpriseCallBack != null) {
                    this.enterpriseCallBack.reApplyEnterpriseCertCallBack(this.manager.reapplyResult);
                }
                OperationLog.record(this.manager.appName, this.manager.containerName, this.manager.logTag, this.manager.operationType, 2, new StringBuilder(String.valueOf(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultCode())).toString(), ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultDesc());
            }
        }
    }
}
