/*
 * Drives certificate life-cycle calls on a key held through MKeyWithPin: applying for a
 * certificate, clearing it, changing its PIN and reading stored certificate details. Public entry
 * points check their input and report failures at once through the caller's callback with codes
 * such as 0001. Each then either starts a background task or initialises the key for an idCard.
 * Results return through InitializeCallBack and ApplyUserCertCallBack, which read shared fields
 * left by the entry point (opType, pin, newPin, idCard, userInfoJson, context, mKey), so a request
 * must set these before the key reports back. One instance is shared through getInstance.
 */
package com.renlatix.fjcacertsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;

import com.renlelio.mkey.sof.certoper.CertOperWithPin;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.mkey.MKeyWithPin;
import com.renlatix.itf.ApplyCertCallBack;
import com.renlatix.itf.GetMessageCallBack;
import com.renlatix.itf.IpSetResultCallBack;
import com.renlatix.itf.OperCallBack;
import com.renlatix.utils.AppConfig;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CertMoreSDKInstance {

    /**
     * Lock object for the double-checked creation in getInstance.
     */
    public static final String sync = "sync";
    /**
     * Volatile so a thread that sees a non-null instance also sees its handler already wired.
     */
    private static volatile CertMoreSDKInstance instance = null;

    /**
     * Holds the caller of deleteCert or updateCertPwd, so InitializeCallBack can report to it
     * later.
     */
    private OperCallBack operCallBack;//删除证书、修改口令回调
    /**
     * Handler bound to the main looper; getInstance attaches an ApplyCertHandler for this instance
     * before publishing it.
     */
    UIHandler uiHandler = new UIHandler(Looper.getMainLooper());

    MKeyWithPin mKey;
    private CertOperWithPin certOper;
    ApplyCertCallBack applyCallBack;
    Context context;
    String applyId;
    /**
     * Read by InitializeCallBack to pick which pending operation an initialisation result belongs
     * to; value 3 has no branch there, so a result arriving in that state is ignored.
     */
    int opType = 0;// 0:证书申请  1:清除证书 2:修改驱动口令 3:查物理证书数据
    /**
     * Empty by default and copied unchanged into the User built for the certificate request.
     */
    String org = "";
    String unit = "";
    /**
     * Kept after applyCert or updateCertPwd because InitializeCallBack needs the PIN only when the
     * key reports back.
     */
    private String pin;
    private String newPin;
    private String idCard;


    /**
     * Raw user JSON from the apply call; the callbacks parse its name, idCard and mobile fields,
     * so it must be set before they run.
     */
    String userInfoJson;


    /**
     * These step values match opType codes 0 to 2.
     */
    private final int stepInit = 0;//初始化步骤
    private final int stepDelete = 1;//删除步骤
    private final int stepUpdatePwd = 2;//修改口令

    public IpSetResultCallBack resultCallBack = null;

    /**
     * The four business parameters are copied into BjcyUtils only when the first instance is
     * created; arguments passed on later calls are ignored.
     */
    public static CertMoreSDKInstance getInstance(String mBusinessUserName, String mBusinessNO, String mBusinessKey, String mCertApplyNO) {

        if (null == instance) {
            synchronized (sync) {
                if (null == instance) {
                    BjcyUtils.mBusinessUserName = mBusinessUserName;
                    BjcyUtils.mBusinessNO = mBusinessNO;
                    BjcyUtils.mBusinessKey = mBusinessKey;
                    BjcyUtils.mCertApplyNO = mCertApplyNO;
                    // The handler is attached before the instance is assigned, so no caller can
                    // obtain an instance without it.
                    CertMoreSDKInstance created = new CertMoreSDKInstance();
                    created.uiHandler.setHandler(new ApplyCertHandler(created));
                    instance = created;
                }
            }
        }
        return instance;
    }

    //申请证书
    public void applyCert(Object o, String userInfo, String pin, int applyCertForm) {
        // The PIN is normalised by checkPinLength before it is stored and checked, so the pattern
        // below tests the normalised value.
        pin = CommonUtils.checkPinLength(pin);
        this.pin = pin;
        // Fields are stored before validation, so a rejected call still overwrites the pin and
        // userInfoJson of any earlier request.
        userInfoJson = userInfo;
        if (CommonUtils.isEmpty(userInfo)) {
            ((ApplyCertCallBack) o).applyCertCallBack("0001", "参数为空");
            return;
        }

        if (CommonUtils.isEmpty(pin)) {
            ((ApplyCertCallBack) o).applyCertCallBack("0001", "密码为空");
            return;
        }

        // Only 6 to 30 ASCII letters or digits pass: "abc123" matches, while "abc-123" or a
        // 5-character value is rejected with 0001.
        if (!Pattern.compile("[a-zA-Z0-9]{6,30}").matcher(pin).matches()) {
            ((ApplyCertCallBack) o).applyCertCallBack("0001", "请输入由数字字母组成的口令");
            return;
        }


        // The request runs on a new thread; its outcome reaches the caller through the
        // ApplyCertCallBack cast from o.
        Thread setIP = new Thread(new ApplyCertTask(this, userInfo, o, applyCertForm));
        setIP.start();

    }

    /**
     * Same checks as applyCert, but hands the work to ApplyCertByPkiNoTask and takes no apply
     * form.
     */
    public void applyCertNo(Object o, String userInfo, String pin) {
        pin = CommonUtils.checkPinLength(pin);
        this.pin = pin;
        userInfoJson = userInfo;
        if (CommonUtils.isEmpty(userInfo)) {
            ((ApplyCertCallBack) o).applyCertCallBack("0001", "参数为空");
            return;
        }
        if (CommonUtils.isEmpty(pin)) {
            ((ApplyCertCallBack) o).applyCertCallBack("0001", "密码为空");
            return;
        }
        if (!Pattern.compile("[a-zA-Z0-9]{6,30}").matcher(pin).matches()) {
            ((ApplyCertCallBack) o).applyCertCallBack("0001", "请输入由数字字母组成的口令");
            return;
        }
        Thread setIP = new Thread(new ApplyCertByPkiNoTask(this, userInfo, o));
        setIP.start();
    }

    /**
     * Before the key of a new certificate is initialised, the pending operation is the apply step
     * again, whatever delete or PIN change ran last.
     */
    void copyDeviceID() {
        opType = stepInit;
    }

    //删除证书
    public void deleteCert(Object o, String idCard) {
        // The object passed in must be both a Context and an OperCallBack, since it is cast to
        // each.
        context = (Context) o;
        // Certificate details are kept per person in a preferences file named "certMessage" plus
        // the idCard; a missing certName means no certificate was saved.
        String temp = "certMessage" + idCard;
        SharedPreferences sp = context.getSharedPreferences(temp, Context.MODE_PRIVATE);
        operCallBack = (OperCallBack) o;
        if (CommonUtils.isEmpty(idCard)) {
            operCallBack.deleteCertCallBack("0001", "idCard为空");
            return;
        }
        if (CommonUtils.isEmpty(sp.getString("certName", null))) {
            operCallBack.deleteCertCallBack("0001", "证书不存在");
            return;
        }
        this.idCard = idCard;
        // The delete itself happens only when InitializeCallBack receives a successful
        // initialisation while opType is stepDelete.
        opType = stepDelete;

        // A null key ends the request here with 0001; otherwise the result is left to
        // InitializeCallBack.
        mKey = BjcyUtils.init(context, idCard);
        if (mKey == null) {
            operCallBack.deleteCertCallBack("0001", "初始化失败");
            return;
        }
    }

    //修改驱动口令
    public void updateCertPwd(Object o, String idCard, String oldPwd, String newPwd) {
        context = (Context) o;
        String temp = "certMessage" + idCard;
        SharedPreferences sp = context.getSharedPreferences(temp, Context.MODE_PRIVATE);
        operCallBack = (OperCallBack) o;
        if (CommonUtils.isEmpty(idCard)) {
            operCallBack.updatePwdCallBack("0001", "idCard为空");
            return;
        }
        if (CommonUtils.isEmpty(sp.getString("certName", null))) {
            operCallBack.updatePwdCallBack("0001", "证书不存在");
            return;
        }
        // opType is set before the key is initialised so the result is routed to the PIN-change
        // branch of InitializeCallBack.
        opType = stepUpdatePwd;
        oldPwd = CommonUtils.checkPinLength(oldPwd);
        newPwd = CommonUtils.checkPinLength(newPwd);
        // The old PIN goes into pin and the new one into newPin, which InitializeCallBack passes
        // to modifyPIN in that order.
        this.pin = oldPwd;
        this.newPin = newPwd;
        this.idCard = idCard;
        mKey = BjcyUtils.init(context, idCard);
        if (mKey == null) {
            operCallBack.updatePwdCallBack("0001", "初始化失败");
            return;
        }
    }



    public void sendMessage(ApplyCertCallBack o, String userInfo, int appType) {
        if (CommonUtils.isEmpty(userInfo)) {
            o.sendMessageCallBack("0001", "参数为空");
            return;
        }
        // Only userInfo is checked here; the user check runs on a new thread in CheckUserTask with
        // the given appType.
        Thread setIP = new Thread(new CheckUserTask(this, appType, userInfo, o));
        setIP.start();
    }

    public void getCertMessage(Object o, String idCard) {
        Context context = (Context) o;
        String temp = "certMessage" + idCard;
        SharedPreferences sp = context.getSharedPreferences(temp, Context.MODE_PRIVATE);
        GetMessageCallBack callBack = (GetMessageCallBack) o;
        if (CommonUtils.isEmpty(idCard)) {
            callBack.getCertMessageCallBack("0001", "idCard为空");
            return;
        }
        if (CommonUtils.isEmpty(sp.getString("certName", null))) {
            callBack.getCertMessageCallBack("0001", "证书不存在");
            return;
        }
        // Uses code 3 directly; InitializeCallBack has no branch for it, so any initialisation
        // result for this read is ignored.
        opType = 3;
        mKey = BjcyUtils.init(context, idCard);
        if (mKey == null) {
            callBack.getCertMessageCallBack("0001", "初始化失败");
            return;
        }
        String validityDate = "";
        String dueDate = "";
        String sn = "";
        String[] certInfo = new String[3];
        // A null return means success and fills certInfo with validity start, end date and serial
        // number in that order; on any other return these stay "" and the stored serial is left
        // untouched.
        if (BjcyUtils.getValidityDateSn(context, idCard, certInfo) == null) {
            validityDate = certInfo[0];
            dueDate = certInfo[1];
            sn = certInfo[2];

            // The serial number is saved encrypted, together with an encrypted marker under
            // certSnEncrypted; commit writes synchronously before the JSON is built.
            String eCode = CommonUtils.encryptSPInfo(context, sn);
            String certEncryptedState = CommonUtils.encryptSPInfo(context, "certSn_EncryptedState");
            String certPrefsName = "certMessage" + idCard;
            SharedPreferences certPrefs = context.getSharedPreferences(certPrefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = certPrefs.edit();
            editor.putString("certSn", eCode);
            editor.putString("certSnEncrypted", certEncryptedState);
            editor.commit();
        }
        JSONObject certJson = new JSONObject();
        try {
            String name = "";
            String cardNo = "";
            String mobile = "";
            String bfz = "";

            // A non-empty certEncrypted entry means the stored details are encrypted and must be
            // decrypted; otherwise they are read as plain text.
            if (!CommonUtils.isEmpty(sp.getString("certEncrypted", null))) {
                name = CommonUtils.decryptedSPInfo(context, sp.getString("certName", null));
                cardNo = CommonUtils.decryptedSPInfo(context, sp.getString("certIdCard", null));
                mobile = CommonUtils.decryptedSPInfo(context, sp.getString("certMobile", null));
                bfz = CommonUtils.decryptedSPInfo(context, sp.getString("certBfz", null));
            } else {
                name = sp.getString("certName", null);
                cardNo = sp.getString("certIdCard", null);
                mobile = sp.getString("certMobile", null);
                bfz = sp.getString("certBfz", null);
            }
            //Json 填充
            certJson.put("name", name);
            certJson.put("idCard", cardNo);
            certJson.put("mobile", mobile);
            certJson.put("bfz", bfz);
            certJson.put("begin", validityDate);
            certJson.put("end", dueDate);
            // The key type is always reported as SM2, matching the SM2_1 algorithm requested when
            // the certificate is applied for.
            certJson.put("type", "SM2");
            certJson.put("certSn", sn);
        } catch (JSONException e) {
            e.printStackTrace();
            callBack.getCertMessageCallBack("0002", "转换json数据有误");
            return;
        }
        // On success the JSON string itself is passed as the message with code 0000.
        callBack.getCertMessageCallBack("0000", certJson.toString());
    }

    /**
     * 设置服务器地址
     */
    public void setServerIp(boolean isCustom, String customIp, String customPort, IpSetResultCallBack callBack) {
        resultCallBack = callBack;
        if (isCustom) {
            String type = "http://";
            if (customIp.equals("www.certservice.example")) {
                type = "https://";
            }
            HttpUtils.baseUrl = type + customIp + ":" + customPort + "/certmanage/esignsdk";
        } else {
            HttpUtils.baseUrl = "https://www.certservice.example:8084/certmanage/esignsdk";
        }
        // The base URL is set before the task starts, so SetServerIpTask sees the new address; its
        // result is reported through resultCallBack.
        Thread setIP = new Thread(new SetServerIpTask(this, customIp, customPort));
        setIP.start();
    }


    // 申请证书回调
    public void ApplyUserCertCallBack(ApplyCertResultVo certResult) {
        // A result code of 0 means the certificate was issued; any other code is passed to the
        // caller with its description.
        if (certResult.getResultCode() == 0) {
            String[] certInfo = new String[3];
            // If validity, serial or DN cannot be read back, the key is deleted and the apply
            // fails with 0001, so no half-finished certificate stays on the key.
            if (BjcyUtils.getValidityDateSn(certInfo) != null) {
                mKey.setContext(context).deleteKey();
                applyCallBack.applyCertCallBack("0001", "获取证书信息失败");
                return;
            }
            String[] certDn = new String[1];
            if (BjcyUtils.getCertDN(certDn) != null) {
                mKey.setContext(context).deleteKey();
                applyCallBack.applyCertCallBack("0001", "获取证书信息失败2");
                return;
            }
            String validityDate = certInfo[0];
            String dueDate = certInfo[1];
            String sn = certInfo[2];
            String dn = certDn[0];
            String order = certResult.getApplicationNo();
            String name = "";
            String cardNo = "";
            String mobile = "";
            // A JSON error here is only logged, leaving name, cardNo and mobile empty, and the
            // save still runs with those values.
            try {
                JSONObject certJson = new JSONObject(userInfoJson);
                name = certJson.getString("name");
                cardNo = certJson.getString("idCard");
                mobile = certJson.getString("mobile");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The certificate details and the application number returned by the server are saved
            // by ModifyCertSaveTask on a new thread.
            new Thread(new ModifyCertSaveTask(this, sn, validityDate, dueDate, order, mobile, name, cardNo, dn)).start();

        } else {
            applyCallBack.applyCertCallBack("0001", "申请证书失败:" + certResult.getResultDesc());
        }


    }

    //驱动回调函数
    public void InitializeCallBack(ResultVo result) {
        if (opType == stepInit) {
            if (result.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {//初始化成功
                String userName = "";
                try {
                    JSONObject certJson = new JSONObject(userInfoJson);
                    userName = certJson.getString("name");
                    // The operation instance is created for the configured apply number and user
                    // name with algorithm SM2_1 and key length 256.
                    certOper = mKey.setContext(context).getCertOperInstance(BjcyUtils.mCertApplyNO, userName, "SM2_1", 256, false);
                    if (certOper == null) {
                        applyCallBack.applyCertCallBack("0001", "获取证书操作类实例失败");
                        return;
                    }
                    // The existing key is cleared only after the operation instance is obtained,
                    // so a failure above leaves it in place.
                    mKey.setContext(context).deleteKey();//初始化成功后清除
                    User user = new User();
                    user.setUserName(userName);
                    // An empty message from IDCard.IDCardValidate marks the number as an identity
                    // card; any error text makes it a passport.
                    String errorMsg = IDCard.IDCardValidate(certJson.getString("idCard"));
                    if (TextUtils.isEmpty(errorMsg)) {//身份证
                        user.setCardType(ParamConstant.CARD_IDENTITY);
                    } else {//护照
                        user.setCardType(ParamConstant.CARD_PASSPORT);
                    }
                    user.setCardNo(certJson.getString("idCard"));// 证件号码
                    user.setMobile(certJson.getString("mobile"));
                    user.setOrg(org);
                    user.setUnit(unit);

                    // The stored PIN is normalised again before the certificate request.
                    String finalPin = CommonUtils.checkPinLength(pin);
                    certOper.setContext(context).applyUserCert(user, finalPin, 12, "");

                } catch (JSONException e) {
                    e.printStackTrace();
                    applyCallBack.applyCertCallBack("0002", "转换json数据有误");
                }


            } else {
                // When deleteCyData returns true for the failure description, the caller gets 0009
                // and must apply again; otherwise the failure text is returned with 0001.
                if (BjcyUtils.deleteCyData(context, result.getResultDesc())) {
                    applyCallBack.applyCertCallBack("0009", "请重新申请证书");
                    return;
                }
                applyCallBack.applyCertCallBack("0001", "初始化设备失败:" + result.getResultDesc());
            }
        } else if (opType == stepDelete) {//清除证书
            if (result.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {//初始化成功
                String temp = "certMessage" + idCard;
                SharedPreferences sp = context.getSharedPreferences(temp, Context.MODE_PRIVATE);
                // Preferences and fingerprint settings are cleared only if the key was actually
                // deleted, so a failed delete keeps the local record.
                boolean isDeleteF= mKey.setContext(context).deleteKey();
                if(isDeleteF){
                    // Clearing the whole "certMessage" + idCard file makes later getCertMessage
                    // and deleteCert calls report that no certificate exists.
                    sp.edit().clear().commit();
                    AppConfig.getInstance(context, idCard).setPasswordEncrypted("");
                    AppConfig.getInstance(context, idCard).setFingerprintsIdString("");
                    AppConfig.getInstance(context, idCard).setFingerprintsLoginOpen(false);
                    operCallBack.deleteCertCallBack("0000", "清除成功");
                }else{
                    operCallBack.deleteCertCallBack("0001", "清除失败");
                }

            } else {
                if (BjcyUtils.deleteCyData(context, result.getResultDesc())) {
                    operCallBack.deleteCertCallBack("0009", "请重新申请证书");
                    return;
                }
                operCallBack.deleteCertCallBack("0001", "初始化设备失败:" + result.getResultDesc());
            }
        } else if (opType == stepUpdatePwd) {//修改驱动口令
            if (result.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {//初始化成功

                String finalPin = CommonUtils.checkPinLength(pin);
                // modifyPIN returns false when the old PIN is rejected, which is reported as a
                // likely wrong original password.
                boolean isSuc = mKey.setContext(context).modifyPIN(finalPin, newPin);
                if (isSuc) {
                    // After a PIN change the saved encrypted password and fingerprint id for this
                    // idCard are cleared and fingerprint login is turned off.
                    AppConfig.getInstance(context, idCard).setPasswordEncrypted("");
                    AppConfig.getInstance(context, idCard).setFingerprintsIdString("");
                    AppConfig.getInstance(context, idCard).setFingerprintsLoginOpen(false);
                    operCallBack.updatePwdCallBack("0000", "修改口令成功");
                    return;
                } else {
                    operCallBack.updatePwdCallBack("0001", "修改口令失败,请确认原密码是否有误");
                }
            } else {
                if (BjcyUtils.deleteCyData(context, result.getResultDesc())) {
                    operCallBack.updatePwdCallBack("0009", "请重新申请证书");
                    return;
                }
                operCallBack.updatePwdCallBack("0001", "初始化设备失败:" + result.getResultDesc());
            }
        }
    }
}
