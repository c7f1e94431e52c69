package com.soldevik.mobile.ca;

import com.soldevik.mobile.ca.common.MobileCAStatusEnum;
import com.soldevik.mobile.ca.parameter.MobileCAParameter;

/**
 * 移动电子认证接口
 */
public interface MobileCA {

    /**
     * 设置状态监听器
     *
     * @param statusListener {@link StatusListener}
     */
    void setStatusListener(StatusListener statusListener);

    /**
     * 状态变化事件
     */
    interface StatusListener {

        /**
         * 状态变化
         *
         * @param status {@link MobileCAStatusEnum}
         * @param result {@link MobileCAResult}
         */
        void statusChange(MobileCAStatusEnum status, MobileCAResult result);
    }

    /**
     * 刷新手机号
     *
     * @param parameter {@link MobileCAParameter}
     * @param callBack  {@link MobileCACallBack}
     */
    void refreshMobilePhone(MobileCAParameter parameter, MobileCACallBack callBack);

    /**
     * 获取证书
     *
     * @param parameter {@link MobileCAParameter}
     * @param callBack  {@link MobileCACallBack}
     */
    void getCert(MobileCAParameter parameter, MobileCACallBack callBack);

    /**
     * CA校验
     *
     * @param parameter {@link MobileCAParameter}
     * @param callBack  {@link MobileCACallBack}
     */
    void verify(MobileCAParameter parameter, MobileCACallBack callBack);

    /**
     * 获取CA状态
     *
     * @param parameter {@link MobileCAParameter}
     * @param callBack  {@link MobileCACallBack}
     */
    void getStatus(MobileCAParameter parameter, MobileCACallBack callBack);

    /**
     * 删除CA证书
     *
     * @param parameter {@link MobileCAParameter}
     * @param callBack  {@link MobileCACallBack}
     */
    void deleteCert(MobileCAParameter parameter, MobileCACallBack callBack);

    /**
     * 注册
     *
     * @param parameter {@link MobileCAParameter}
     * @param callBack  {@link MobileCACallBack}
     */
    void register(MobileCAParameter parameter, MobileCACallBack callBack);

    /**
     * 申请证书
     *
     * @param parameter {@link MobileCAParameter}
     * @param callBack  {@link MobileCACallBack}
     */
    void applyCert(MobileCAParameter parameter, MobileCACallBack callBack);

    /**
     * 签署意见
     *
     * @param parameter {@link MobileCAParameter}
     * @param callBack  {@link MobileCACallBack}
     */
    void signOpinion(MobileCAParameter parameter, MobileCACallBack callBack);

    /**
     * 签名手写签名
     *
     * @param parameter {@link MobileCAParameter}
     * @param callBack  {@link MobileCACallBack}
     */
    void signWithHandwriting(MobileCAParameter parameter, MobileCACallBack callBack)
            throws Exception;

    /**
     * 指纹签名
     *
     * @param parameter {@link MobileCAParameter}
     * @param callBack  {@link MobileCACallBack}
     */
    void signWithFingerprint(MobileCAParameter parameter, MobileCACallBack callBack);

    /**
     * 扫码签名
     *
     * @param parameter {@link MobileCAParameter}
     * @param callBack  {@link MobileCACallBack}
     */
    void signWithScan(MobileCAParameter parameter, MobileCACallBack callBack);

    /**
     * 签名密码签名
     *
     * @param parameter {@link MobileCAParameter}
     * @param callBack  {@link MobileCACallBack}
     */
    void signWithPin(MobileCAParameter parameter, MobileCACallBack callBack);

}
