/*
 * Continues a certificate update after a PIN re-check, in the same way as UpdateCertPinCallBack. A
 * failed check sets unknown-error on the owner's shared applyResult, notifies the caller and logs.
 * A passed check shows progress and resumes continuePinFlow with the checked PIN and the stored
 * parameters. The caller is wrapped in an UpdateCertPinRetryClearCallBack, which closes the dialog
 * when that flow reports.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

/**
 * @Title: (更新证书)验证pin码重试类
 */
class UpdateCertPinRetryCallBack implements CheckPinResultCallBack {
    /**
     * 外部对象
     */
    final CertApplyManager owner;

    /**
     * 更新证书回调
     */
    private final UpdateCertCallBack updateCallBack;

    /**
     * 类型
     */
    private final int type;

    /**
     * 数据
     */
    private final byte[] data;

    /**
     * 附加数据
     */
    private final byte[] extraData;

    /**
     * 时间戳
     */
    private final long timeStamp;

    /**
     * 标识
     */
    private final int flags;

    /**
     * 有参构造方法，初始化数据
     *
     * @param certApplyManager 证书申请管理对象
     * @param certCallBack     更新证书回调
     * @param type             类型
     * @param data             数据
     * @param extraData        附加数据
     * @param timeStamp        时间戳
     * @param flags            标识
     */
    UpdateCertPinRetryCallBack(CertApplyManager certApplyManager, UpdateCertCallBack certCallBack, int type, byte[] data,
                                byte[] extraData, long timeStamp, int flags) {
        owner = certApplyManager;
        updateCallBack = certCallBack;
        this.type = type;
        this.data = data;
        this.extraData = extraData;
        this.timeStamp = timeStamp;
        this.flags = flags;
    }

    /**
     * 验证pin码结果回调
     *
     * @param context     上下文对象
     * @param pinResultVo 验证pin码结果返回结果集
     */
    @Override
    public void checkPinResultCallBack(Context context, PinResultVo pinResultVo) {
        // Any code other than OK is reduced to unknown-error. The caller is notified before the
        // log entry is written.
        if (pinResultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
            owner.applyResult.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
            owner.applyResult.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
            updateCallBack.updateCertCallBack(owner.applyResult);
            OperationLog.record(owner.appName, owner.containerName, owner.logTag, owner.operationType,
                    2, ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode() + "",
                    ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
        } else {
            // Progress is opened only on this branch, and the chained
            // UpdateCertPinRetryClearCallBack is what closes it.
            owner.showProgress(owner.context);
            String tempPin = pinResultVo.getSetPin();
            // Only the PIN is new; every other argument is the value captured at construction,
            // with the PIN type fixed to PIN_TYPE_WITHOUT_CACHE.
            owner.continuePinFlow(type, data, extraData, timeStamp, tempPin,
                    ParamConstant.PIN_TYPE_WITHOUT_CACHE, flags,
                    new UpdateCertPinRetryClearCallBack(this, updateCallBack));
        }
    }
}
