/*
 * Single entry object of the certificate SDK: getInstance stores the business values in BjcyUtils
 * once and attaches a CertSDKHandler for this instance to a main-looper UIHandler. The apply,
 * SMS-check and upload steps each run on a new thread through a task class. Delete and PIN change
 * instead set operType, call BjcyUtils.init, and are finished in InitializeCallBack, which
 * branches on operType. The callbacks read state left in fields by the earlier call (context,
 * password, newPassword, userInfoJson, mKeyWithPin, operCallBack, applyCertCallBack), so a second
 * operation started before the first callback arrives overwrites that state. Certificate details
 * are kept, plain or encrypted, in the certMessage SharedPreferences file.
 */
package com.renlatix.fjcacertsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;

import com.renlelio.mkey.sof.certoper.CertOperWithPin;
import com.renlelio.mkey.sof.constant.ConstantPartOfConfig;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.mkey.MKeyWithPin;
import com.renlatix.itf.ApplyCertCallBack;
import com.renlatix.itf.GetMessageCallBack;
import com.renlatix.itf.OperCallBack;
import com.renlatix.utils.AppConfig;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 证书SDK入口（单例）
 */
public class CertSDKInstance{

    /**
     * Lock object for getInstance; as a string literal it is interned, so any code synchronizing
     * on the same literal shares this lock.
     */
    public static final String sync = "sync";
    /**
     * Key handle from BjcyUtils.init; in this class only getCertMessage, deleteCert and
     * updateCertPwd assign it, while InitializeCallBack and ApplyUserCertCallBack call methods on
     * it.
     */
    MKeyWithPin mKeyWithPin;
    private CertOperWithPin certOperWithPin;
    /**
     * PIN from applyCert or applyCertNo, or the old PIN from updateCertPwd; InitializeCallBack
     * reads it later.
     */
    private String password;
    private String newPassword;
    /**
     * Applicant JSON with name, idCard and mobile keys, parsed again by InitializeCallBack and
     * ApplyUserCertCallBack.
     */
    private String userInfoJson;
    private OperCallBack operCallBack;

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a
     * half-built object.
     */
    private static volatile CertSDKInstance instance;
    Context context;
    private final int STATE_INIT = 0;
    private final int STATE_DELETE = 1;
    private final int STATE_UPDATE_PWD= 2;
    /**
     * Each instance gets its own handler on the main looper, so what it delivers runs on the UI
     * thread.
     */
    UIHandler uiHandler = new UIHandler(Looper.getMainLooper());
    /**
     * Selects the InitializeCallBack branch: STATE_INIT (0), STATE_DELETE (1) or STATE_UPDATE_PWD
     * (2). getCertMessage sets 3, which matches no branch, so an init result arriving then changes
     * nothing.
     */
    int operType = STATE_INIT;

    ApplyCertCallBack applyCertCallBack;
    /**
     * Both default to empty; InitializeCallBack copies them into the User it applies with.
     */
    String org = "";
    String unit = "";


    String pendingText;


    /**
     * Only the first call stores the four business values in BjcyUtils and builds the instance;
     * later calls return that instance and ignore their arguments.
     */
    public static CertSDKInstance getInstance(String mBusinessUserName,String mBusinessNO, String mBusinessKey, String mCertApplyNO) {
        if (instance == null) {
            synchronized (sync) {
                if (instance == null) {
                    BjcyUtils.mBusinessUserName = mBusinessUserName;
                    BjcyUtils.mBusinessNO = mBusinessNO;
                    BjcyUtils.mBusinessKey = mBusinessKey;
                    BjcyUtils.mCertApplyNO = mCertApplyNO;
                    // The object is fully wired before it is assigned to the volatile field, so
                    // other threads see either null or a ready instance.
                    CertSDKInstance created = new CertSDKInstance();

                    //设置UI线程获取请求回调
                    created.uiHandler.setHandler(new CertSDKHandler(created));
                    instance = created;
                }
            }
        }
        return instance;
    }



    public CertSDKInstance() {
    }


    /**
     * 获取本地保存的证书信息
     */
    public void getCertMessage(Object object) {
        // object must implement both Context and GetMessageCallBack, or one of these casts throws
        // ClassCastException. This local context shadows the field, which stays unchanged.
        Context context = (Context) object;
        SharedPreferences spf = context.getSharedPreferences(Contents.certMessage, Context.MODE_PRIVATE);
        GetMessageCallBack getMessageCallBack = (GetMessageCallBack) object;
        // No stored name means no certificate: 0001 is reported without touching the key.
        if (CommonUtils.isEmpty(spf.getString(Contents.certName, null))) {
            getMessageCallBack.getCertMessageCallBack("0001", "该设备没有证书");
        } else {
            String certSnStr;
            // Any non-empty SN flag means the SN was written encrypted; the flag's content is not
            // compared.
            if (!CommonUtils.isEmpty(spf.getString(Contents.certSn_EncryptedState, null))) {
                certSnStr = CommonUtils.decryptedSPInfo(context, spf.getString(Contents.certSn, null));
            } else {
                certSnStr = spf.getString(Contents.certSn, null);
            }

            // With no cached SN it is read from the key and cached encrypted, so the next call
            // takes the stored path.
            if (certSnStr == null) {
                //读取证书序列号
                operType = 3;
                mKeyWithPin = BjcyUtils.init(context);
                if (mKeyWithPin == null) {
                    getMessageCallBack.getCertMessageCallBack("0001", "初始化失败");
                    return;
                } else {
                    String[] beginAndEndAndCertSn = new String[3];
                    // A null result is treated as success, with begin, end and SN filled at
                    // indexes 0 to 2. On failure certSnStr stays null and the JSON is still
                    // returned.
                    if (BjcyUtils.getValidityDateSn(beginAndEndAndCertSn) == null) {
                        certSnStr = beginAndEndAndCertSn[2];
                        //证书sn
                        String certSN = CommonUtils.encryptSPInfo(context, certSnStr);
                        //证书sn加密状态
                        String certSNEncrypted = CommonUtils.encryptSPInfo(context, Contents.certSn_EncryptedState);

                        SharedPreferences mSP = context.getSharedPreferences(Contents.certMessage, Context.MODE_PRIVATE);
                        SharedPreferences.Editor mEditor = mSP.edit();

                        //保存证书SN
                        mEditor.putString(Contents.certSn, certSN);
                        // The flag only has to be non-empty; writing it with the SN lets the check
                        // above decrypt next time.
                        mEditor.putString(Contents.certSn_EncryptedState, certSNEncrypted);
                        // commit writes synchronously, so the values are stored before the JSON is
                        // built.
                        mEditor.commit();
                    }
                }
            }

            JSONObject jsonObject = new JSONObject();
            try {
                String certNameStr;
                String certIdCardStr;
                String certMobileStr;
                String certBfzStr;
                String certBeginStr;
                String certEndStr;
                // One flag decides for all six fields together whether they are decrypted; the SN
                // has its own flag.
                if (!CommonUtils.isEmpty(spf.getString(Contents.cert_EncryptedState, null))) {
                    //证书名字
                    certNameStr = CommonUtils.decryptedSPInfo(context, spf.getString(Contents.certName, null));
                    //证书身份证
                    certIdCardStr = CommonUtils.decryptedSPInfo(context, spf.getString(Contents.certIdCard, null));
                    //证书手机
                    certMobileStr = CommonUtils.decryptedSPInfo(context, spf.getString(Contents.certMobile, null));
                    //证书使用期限
                    certBfzStr = CommonUtils.decryptedSPInfo(context, spf.getString(Contents.certBfz, null));
                    //证书开始时间
                    certBeginStr = CommonUtils.decryptedSPInfo(context, spf.getString(Contents.certBegin, null));
                    //证书结束时间
                    certEndStr = CommonUtils.decryptedSPInfo(context, spf.getString(Contents.certEnd, null));
                } else {
                    //证书名字
                    certNameStr = spf.getString(Contents.certName, null);
                    //证书身份证
                    certIdCardStr = spf.getString(Contents.certIdCard, null);
                    //证书手机
                    certMobileStr = spf.getString(Contents.certMobile, null);
                    //证书使用期限
                    certBfzStr = spf.getString(Contents.certBfz, null);
                    //证书开始时间
                    certBeginStr = spf.getString(Contents.certBegin, null);
                    //证书结束时间
                    certEndStr = spf.getString(Contents.certEnd, null);
                }


                // The result JSON uses these keys, and type is fixed to SM2.
                jsonObject.put("name", certNameStr);
                jsonObject.put("idCard", certIdCardStr);
                jsonObject.put("mobile", certMobileStr);
                jsonObject.put("bfz", certBfzStr);
                jsonObject.put("begin", certBeginStr);
                jsonObject.put("end", certEndStr);
                jsonObject.put("type", "SM2");
                jsonObject.put("certSn",certSnStr);
            } catch (JSONException e) {
                e.printStackTrace();
                getMessageCallBack.getCertMessageCallBack("0002", "转换json数据有误");
                return;
            }
            // Success returns code 0000 with the JSON text as the message.
            getMessageCallBack.getCertMessageCallBack("0000", jsonObject.toString());
        }
    }



    /**
     * 申请证书的主接口
     */
    public void applyCert(Object object, String userInfoJson, String password,int type) {
        // Both fields are overwritten before validation, so even a rejected call replaces the
        // values a pending callback would read.
        this.password = password;
        this.userInfoJson = userInfoJson;
        // Checks run in order and only the first failure is reported. The PIN must be 6 to 8 ASCII
        // letters or digits: "abc123" passes, while "abc12" and "abc_123" fail.
        if (CommonUtils.isEmpty(userInfoJson)) {
            ((ApplyCertCallBack) object).applyCertCallBack("0001", "参数为空");
        } else if (CommonUtils.isEmpty(password)) {
            ((ApplyCertCallBack) object).applyCertCallBack("0001", "密码为空");
        } else if (!Pattern.compile("[a-zA-Z0-9]{6,8}").matcher(password).matches()) {
            ((ApplyCertCallBack) object).applyCertCallBack("0001", "请输入6至8位由数字字母组成的口令");
        } else {
            // object goes to the task as its callback target, and type is passed through
            // unchanged.
            Thread thread = new Thread(new SingleApplyCertTask(this,userInfoJson, object,type));
            thread.start();
        }
    }

    /**
     * 申请证书的主接口
     */
    public void applyCertNo(Object object,String userInfoJson, String password) {
        // Same checks as applyCert, but the work goes to SingleApplyCertByPkiNoTask with no type.
        this.password = password;
        this.userInfoJson = userInfoJson;
        if (CommonUtils.isEmpty(userInfoJson)) {
            ((ApplyCertCallBack) object).applyCertCallBack("0001", "参数为空");
        } else if (CommonUtils.isEmpty(password)) {
            ((ApplyCertCallBack) object).applyCertCallBack("0001", "密码为空");
        } else if (!Pattern.compile("[a-zA-Z0-9]{6,8}").matcher(password).matches()) {
            ((ApplyCertCallBack) object).applyCertCallBack("0001", "请输入6至8位由数字字母组成的口令");
        } else {
            Thread thread = new Thread(new SingleApplyCertByPkiNoTask(this,userInfoJson, object));
            thread.start();
        }
    }

    /**
     *  发送验证码接口
     */
    public void sendMessage(ApplyCertCallBack applyCertCallBack, String json,int applyStrategy) {
        // A blank json is rejected on the caller's thread; otherwise SingleCheckUserTask runs on a
        // new thread with applyStrategy.
        if (CommonUtils.isEmpty(json)) {
            applyCertCallBack.sendMessageCallBack("0001", "参数为空");
        } else {
            new Thread(new SingleCheckUserTask(this, applyStrategy, json, applyCertCallBack)).start();
        }
    }

    /**
     * 申请证书结果回调，成功后读取证书信息并上传
     */
    public void ApplyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
        // Result code 0 is success; any other code is reported with the SDK's description
        // appended.
        if (applyCertResultVo.getResultCode() == 0) {
            String[] beginAndEndAndCertSn = new String[3];
            // A non-null result is treated as failure, and deleteKey runs before the error is
            // reported, so the key is removed when its details cannot be read.
            if (BjcyUtils.getValidityDateSn(beginAndEndAndCertSn) != null) {
                mKeyWithPin.setContext(context).deleteKey();
                applyCertCallBack.applyCertCallBack("0001", "获取证书信息失败");
            } else {
                String[] certInfo = new String[1];
                // getCertDN fills certInfo[0], which is sent as certBfz.
                if (BjcyUtils.getCertDN(certInfo) != null) {
                    mKeyWithPin.setContext(context).deleteKey();
                    applyCertCallBack.applyCertCallBack("0001", "获取证书信息失败2");
                } else {

                    String beginTime = beginAndEndAndCertSn[0];
                    String endTime = beginAndEndAndCertSn[1];
                    String certSn = beginAndEndAndCertSn[2];
                    String certBfz = certInfo[0];
                    String applicationNo = applyCertResultVo.getApplicationNo();

                    String jsonName = "";
                    String jsonCardNo = "";
                    String jsonMobile = "";

                    // If the JSON cannot be parsed or lacks a key, the stack trace is printed,
                    // values read before the failure are kept, the rest stay empty, and the upload
                    // still starts.
                    try {
                        JSONObject jsonObject = new JSONObject(userInfoJson);
                        jsonName = jsonObject.getString("name");
                        jsonCardNo = jsonObject.getString("idCard");
                        jsonMobile = jsonObject.getString("mobile");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    //上传证书信息
                    Thread thread = new Thread(new ModifyCertClearTask(this, certSn, beginTime, endTime, applicationNo, jsonMobile, jsonName, jsonCardNo, certBfz));
                    // The upload runs on a new thread, so this method returns before it finishes.
                    thread.start();

                }
            }
        } else {
            applyCertCallBack.applyCertCallBack("0001", "申请证书失败:" + applyCertResultVo.getResultDesc());
        }
    }

    /**
     * switchIp and switchUrl each choose between the caller's host and port and built-in defaults;
     * the middleware URL uses http and the registration URL uses https. Both are static, so every
     * later request uses them, and a null port is concatenated as the text null.
     */
    public void setServerIp(boolean switchIp,String serverIP, Integer port,boolean switchUrl,String urlAdd, Integer urlPort) {
        //中间件ip
        if(switchIp){
            ConstantPartOfConfig.base_url = "http://"+serverIP+":"+port+"/mkey_itf";
        }else {
            ConstantPartOfConfig.base_url = "http://203.0.113.10:80/mkey_itf";
        }

        //登记服务器地址
        if(switchUrl){
            HttpUtils.baseUrl = "https://"+urlAdd+":"+urlPort+"/certmanage/esignsdk";
        }else {
            HttpUtils.baseUrl = "https://certserver.example:8084/certmanage/esignsdk";
        }
    }

    /**
     * 设备初始化结果回调，按当前操作类型继续处理
     */
    public void InitializeCallBack(ResultVo resultVo) {
        if (operType == STATE_INIT) {//申请证书
            // Apply path: only SAR_OK continues, and the name from userInfoJson is passed to
            // getCertOperInstance.
            if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
                try {
                    JSONObject jsonObject = new JSONObject(userInfoJson);
                    String name = jsonObject.getString("name");
                    //根据证书算法标识，初始化证书操作
                    certOperWithPin = mKeyWithPin.setContext(context).getCertOperInstance(BjcyUtils.mCertApplyNO, name, "SM2_1", 256, false);
                    // A null operation object ends the apply with 0001.
                    if (certOperWithPin == null) {
                        applyCertCallBack.applyCertCallBack("0001", "获取证书操作类实例失败");
                    } else {
                        // deleteKey runs before applyUserCert; the two calls must keep this order.
                        mKeyWithPin.setContext(context).deleteKey();
                        User user = new User();
                        user.setUserName(name);
                        //验证用户证件类型，是否正确
                        if (TextUtils.isEmpty(IDCard.IDCardValidate(jsonObject.getString("idCard")))) {
                            // An empty string from IDCardValidate is taken as a valid identity
                            // card; any returned message selects the passport type.
                            user.setCardType(ParamConstant.CARD_IDENTITY);
                        } else {
                            user.setCardType(ParamConstant.CARD_PASSPORT);
                        }
                        user.setCardNo(jsonObject.getString("idCard"));
                        user.setMobile(jsonObject.getString("mobile"));

                        user.setOrg(org);
                        user.setUnit(unit);
                        certOperWithPin.setContext(context).applyUserCert(user, password, 12, "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    applyCertCallBack.applyCertCallBack("0001", "用户信息解析失败");
                }
            } else {
                // On init failure deleteCyData receives the error text. If it returns true, the
                // caller gets 0009 and is asked to apply again; otherwise 0001 with the
                // description. The delete and PIN branches repeat this pattern.
                if (BjcyUtils.deleteCyData(context, resultVo.getResultDesc())) {
                    applyCertCallBack.applyCertCallBack(Contents.ERROR0009, "请重新申请证书");
                } else {
                    applyCertCallBack.applyCertCallBack("0001", "初始化设备失败:" + resultVo.getResultDesc());
                }
            }

        } else if (operType == STATE_DELETE) {//删除证书
            if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
                SharedPreferences spf = context.getSharedPreferences(Contents.certMessage, Context.MODE_PRIVATE);
                // Preferences are cleared only when deleteKey returns true, so a failed delete
                // leaves the stored details in place.
                boolean isClear = mKeyWithPin.setContext(context).deleteKey();

                // Clearing removes every entry in the file, including both encryption flags.
                if (isClear) {
                    //删除本地证书的辅助信息
                    spf
                            .edit()
                            .clear()
                            .commit();
                    //清除后删除本地口令缓存
                    AppConfig.getInstance(context).setPasswordEncrypted("");
                    //清除本地指纹密文口令
                    AppConfig.getInstance(context).setFingerprintsIdString("");
                    //是否开启指纹验证
                    AppConfig.getInstance(context).setFingerprintsLoginOpen(false);
                    operCallBack.deleteCertCallBack("0000", "清除成功");
                } else {
                    operCallBack.deleteCertCallBack("0001", "清除失败");

                }

            } else {
                if (BjcyUtils.deleteCyData(context, resultVo.getResultDesc())) {
                    operCallBack.deleteCertCallBack(Contents.ERROR0009, "请重新申请证书");
                } else {
                    operCallBack.deleteCertCallBack("0001", "初始化设备失败:" + resultVo.getResultDesc());
                }
            }
        } else if (operType == STATE_UPDATE_PWD) {//修改口令
            if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
                // modifyPIN gets the old PIN kept in password and the new one stored by
                // updateCertPwd.
                boolean isClear = mKeyWithPin.setContext(context).modifyPIN(password, newPassword);
                // After a successful change the cached PIN and fingerprint values refer to the old
                // PIN, so they are cleared and fingerprint login is turned off.
                if (isClear) {
                    //清除后删除本地口令缓存
                    AppConfig.getInstance(context).setPasswordEncrypted("");
                    //清除本地指纹密文口令
                    AppConfig.getInstance(context).setFingerprintsIdString("");
                    //是否开启指纹验证
                    AppConfig.getInstance(context).setFingerprintsLoginOpen(false);
                    operCallBack.updatePwdCallBack("0000", "修改口令成功");
                } else {
                    operCallBack.updatePwdCallBack("0001", "修改口令失败");

                }
            } else {
                if (BjcyUtils.deleteCyData(context, resultVo.getResultDesc())) {
                    operCallBack.updatePwdCallBack(Contents.ERROR0009, "请重新申请证书");
                } else {
                    operCallBack.updatePwdCallBack("0001", "初始化设备失败:" + resultVo.getResultDesc());
                }
            }
        }


    }



    /**
     * Before the key of a new certificate is initialised, the pending operation is the apply step
     * again, whatever delete or PIN change ran last.
     */
    void clearTemp() {
        operType = STATE_INIT;
    }

    /**
     * 删除证书
     */
    public void deleteCert(Object object) {
        // object must be both a Context and an OperCallBack. Both are kept in fields because
        // InitializeCallBack's STATE_DELETE branch finishes the delete with them.
        context = (Context) object;
        SharedPreferences spf = context.getSharedPreferences(Contents.certMessage, Context.MODE_PRIVATE);
        operCallBack = (OperCallBack) object;
        if (CommonUtils.isEmpty(spf.getString(Contents.certName, null))) {
            operCallBack.deleteCertCallBack("0001", "该设备没有证书");
        } else {
            // operType is set before init so that the init result takes the delete branch.
            operType = STATE_DELETE;
            mKeyWithPin = BjcyUtils.init(context);
            // Only a null handle is reported here; the delete result comes from
            // InitializeCallBack.
            if (mKeyWithPin == null) {
                operCallBack.deleteCertCallBack("0001", "初始化失败");
            }
        }

    }

    /**
     * 修改口令
     *
     * @param oldPassword
     * @param newPassword
     */
    public void updateCertPwd(Object object, String oldPassword, String newPassword) {
        // object must be both a Context and an OperCallBack, kept for InitializeCallBack's
        // STATE_UPDATE_PWD branch.
        context = (Context) object;
        SharedPreferences spf = context.getSharedPreferences(Contents.certMessage, Context.MODE_PRIVATE);
        operCallBack = (OperCallBack) object;
        if (CommonUtils.isEmpty(spf.getString(Contents.certName, null))) {
            operCallBack.updatePwdCallBack("0001", "该设备没有证书");
        } else {
            // Both PINs are stored for modifyPIN and are not checked against the 6-to-8 rule used
            // when applying.
            operType = STATE_UPDATE_PWD;
            this.password = oldPassword;
            this.newPassword = newPassword;
            mKeyWithPin = BjcyUtils.init(context);
            if (mKeyWithPin == null) {
                operCallBack.updatePwdCallBack("0001", "初始化失败");
            }
        }

    }

}
