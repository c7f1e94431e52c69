/*
 * Handles the server reply to a certificate status change, reports it to an
 * UpdateCertStatusCallBack and records each outcome with OperationLog, using status 1 for success
 * and 2 for failure. For operation 10 the local side is also cleaned up: the container is deleted
 * through certExporter, and its record is removed from containerStore only if that call returns 0.
 * Any other operation value counts as done once the server reports success. Success paths write
 * into the ResultVo passed at construction, while the failure path reports a fresh one built from
 * the network error.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertStatusCallBack;
import com.renlelio.mkey.sof.utils.LogHelper;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class CertStatusResultHandler implements NetResultCallBack {
    final CertApplyManager owner;
    private final UpdateCertStatusCallBack callback;
    private final int operation;
    private final ResultVo result;

    CertStatusResultHandler(CertApplyManager owner, UpdateCertStatusCallBack callback, int operation, ResultVo result) {
        this.owner = owner;
        this.callback = callback;
        this.operation = operation;
        this.result = result;
    }

    @Override
    public void getFailureResult(NetResultVo errorResult) {
        ResultVo resultVo = NetResultConstant.transferSOFResultVo(errorResult);
        // The failure code and description are kept in owner.orgId and owner.keyHandle as they
        // stand. The code is written as decimal text, so 4 becomes "4", and these two fields are
        // what the log entry records.
        owner.orgId = resultVo.getResultCode() + "";
        owner.keyHandle = resultVo.getResultDesc();
        callback.updateCertStatusCallBack(resultVo);
        OperationLog.record(owner.appName, owner.containerName, owner.logTag,
                owner.operationType, 2, owner.orgId, owner.keyHandle);
    }

    @Override
    public void getSuccessResult(NetResultVo result) {
        //操作类型10：删除容器及其本地记录
        if (operation == 10) {
            // Deletion uses the application handle. A non-zero return skips the database cleanup
            // and is reported as the result code with a fixed description.
            int ret = owner.certExporter.deleteContainer(owner.appHandle, owner.containerName);
            if (ret == 0) {
                LogHelper.error("-----删除数据库结果----->>", "..."
                        + owner.containerStore.deleteContainerRecord(owner.appName, owner.containerName));
                this.result.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
                this.result.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
                callback.updateCertStatusCallBack(this.result);
                // The success code is logged as hexadecimal text through Integer.toString with
                // radix 16, unlike the decimal code on the failure path.
                OperationLog.record(owner.appName, owner.containerName, owner.logTag,
                        owner.operationType, 1, Integer.toString(ResultCodeConstant.SAR_OK.getResultCode(), 16),
                        ResultCodeConstant.SAR_OK.getResultDesc());
            } else {
                this.result.setResultCode(ret);
                this.result.setResultDesc("删除容器失败");
                callback.updateCertStatusCallBack(this.result);
                // ret is also logged in hexadecimal, so a return of 26 is recorded as "1a".
                OperationLog.record(owner.appName, owner.containerName, owner.logTag,
                        owner.operationType, 2, Integer.toString(ret, 16), this.result.getResultDesc());
            }
        } else {
            this.result.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
            this.result.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
            callback.updateCertStatusCallBack(this.result);
            OperationLog.record(owner.appName, owner.containerName, owner.logTag,
                    owner.operationType, 1, Integer.toString(ResultCodeConstant.SAR_OK.getResultCode(), 16),
                    ResultCodeConstant.SAR_OK.getResultDesc());
        }
    }
}
