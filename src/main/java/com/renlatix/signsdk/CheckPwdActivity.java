/*
 * Checks a certificate PIN passed in the pwd extra and reports the outcome through
 * SignFileMoreSDKInstance.resultCallBack. onCreate runs the SDK and device initialization, reads
 * the more and idCard extras, stores the ID in Global.idCard and calls BjcyUtils.init, passing the
 * ID in more mode. The activity implements InitializeCallBack, and its initializeCallBack verifies
 * the PIN once an OK result arrives. Reports use 0000 for success, 0001 for failure and 0009 when
 * BjcyUtils.deleteCyData succeeds after a failed initialization. onDestroy logs out and closes the
 * device.
 */
package com.renlatix.signsdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.InitializeCallBack;
import com.renlatix.fjcacertsdk.BjcyUtils;
import com.renlatix.fjcacertsdk.CommonUtils;
import com.renlatix.ktsdk.KTSDK;
import com.renlatix.secseal.SecSeal;
import com.renlatix.utils.LogUtils;

public class CheckPwdActivity extends Activity implements InitializeCallBack {

    private String certPwd;
    private String idCard;
    private final String logTag = "CheckPwdActivity";
    private String message = "";
    private String resultCode = "";
    /**
     * Set from the more extra; selects ID-card initialization and the certificate search in
     * verifyCertPin instead of the OpenEx and LoginEx path.
     */
    private boolean moreMode = false;


    /**
     * Returns an empty string when the certificate matching this ID is found on the device and
     * accepts the PIN, otherwise an error text. Before opening the device it sets the key
     * environment from the device ID, the app data directory, the package name, the certNo saved
     * under certMessage plus the ID, and a token of BjcyUtils.mBusinessUserName, #, and the ID.
     */
    private String verifyCertPin(String certIdCardNo, String certPin) {
        String ret = "";

        final String devID;
        String dataPath;
        String myPkgName;
        SharedPreferences sharedPreferences;
        String certificate;
        int CertsCount;
        String token;

        devID = CommonUtils.getId(CheckPwdActivity.this);
        dataPath = "/data/data/" + getPackageName();
        myPkgName = getPackageName();

        sharedPreferences = getSharedPreferences("certMessage" + certIdCardNo, Context.MODE_PRIVATE);
        certificate = sharedPreferences.getString("certNo", null);
        // Without a saved certNo the environment cannot be set, so the method returns before
        // touching the device.
        if (certificate == null) {
            ret = "证书不存在";
            return ret;
        }


        token = BjcyUtils.mBusinessUserName + "#" + certIdCardNo;
        SecSeal.setMKEnv(dataPath, myPkgName, devID, certificate, token);



        // These KTSDK calls report success as an empty string and failure as message text; when
        // OpenEx fails, its text is the return value.
        ret = SecSeal.KTSDK_Device_OpenEx(501);

        if (TextUtils.isEmpty(ret)) {
            CertsCount = SecSeal.KTSDK_Device_GetCertNo();
            // A negative count is an error; a count of zero skips the loop and ends in the
            // not-found result.
            if (CertsCount < 0) {
                ret = "获取证书个数失败";
                SecSeal.KTSDK_Device_Close();
                return ret;
            }
            // select the certificate whose ID number matches before verifying the PIN
            boolean found = false;
            // Certificates are numbered from 1 to CertsCount; one that cannot be selected, read or
            // parsed is skipped instead of ending the search.
            for (int i = 1; i <= CertsCount; i++) {
                ret = SecSeal.KTSDK_Device_SetCurrentCert(i);
                if (!TextUtils.isEmpty(ret)) {
                    continue;
                }

                byte[][] out_CertData = new byte[1][];
                ret = SecSeal.KTSDK_Device_ReadCert(out_CertData);
                if (!TextUtils.isEmpty(ret)) {
                    continue;
                }

                String[] ValueVecOut = new String[1];

                // The value stored under this OID is compared with the ID number; a match stops
                // the search with that certificate still current for VerifyPin.
                ret = SecSeal.GetCertInfoByOid(out_CertData[0], "1 2 156 10260 4 1 1", ValueVecOut);
                if (!TextUtils.isEmpty(ret)) {
                    continue;
                }

                if (certIdCardNo.equals(ValueVecOut[0])) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                ret = "证书不存在";
                return ret;
            }

            ret = SecSeal.KTSDK_Device_VerifyPin(certPin);
            return ret;
        }
        return ret;
    }

    /**
     * A non-OK code reports 0001 with the SDK's description, or 0009 in single mode when
     * deleteCyData returns true. An OK code verifies the PIN through verifyCertPin in more mode,
     * or through OpenEx and then LoginEx otherwise. Each report, including the store or clearing
     * of Global.defaultCertPwd, happens only when the result callback is set, and finish() runs
     * with it.
     */
    @Override
    public void initializeCallBack(ResultVo resultVo) {
        //回调结果
        if (resultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
            if (moreMode == true) {
                resultCode = "0001";
                message = "初始化设备失败:" + resultVo.getResultDesc();
                if (SignFileMoreSDKInstance.resultCallBack != null) {
                    SignFileMoreSDKInstance.resultCallBack.ResCallBack("0001", message);
                    finish();
                }
            }
            else {
                // deleteCyData receives the failure description; a true result turns the report
                // into 0009 with the re-apply message.
                if (BjcyUtils.deleteCyData(this, resultVo.getResultDesc()) == true) {
                    resultCode = "0009";
                    message = "请重新申请证书";
                    if (SignFileMoreSDKInstance.resultCallBack != null) {
                        SignFileMoreSDKInstance.resultCallBack.ResCallBack(resultCode, message);
                        finish();
                    }
                } else {
                    resultCode = "0001";
                    message = "初始化设备失败:" + resultVo.getResultDesc();
                    if (SignFileMoreSDKInstance.resultCallBack != null) {
                        SignFileMoreSDKInstance.resultCallBack.ResCallBack("0001", message);
                        finish();
                    }
                }
            }
        } else {
            String pwd = certPwd;
            String res = "";
            if(moreMode == true){
                res = verifyCertPin(idCard,pwd);
                if(!TextUtils.isEmpty(res)){
                    if(SignFileMoreSDKInstance.resultCallBack != null){
                        Global.defaultCertPwd = "";
                        SignFileMoreSDKInstance.resultCallBack.ResCallBack("0001", res);
                        finish();
                    }
                    return;
                }
            }
            else {
                // Either step's error text becomes the 0001 message and stops before the success
                // report.
                String ret = SecSeal.KTSDK_Device_OpenEx(501);
                if (!TextUtils.isEmpty(ret)) {
                    if (SignFileMoreSDKInstance.resultCallBack != null) {
                        Global.defaultCertPwd = "";
                        SignFileMoreSDKInstance.resultCallBack.ResCallBack("0001", ret);
                        finish();
                    }
                    return;
                }
                res = SecSeal.KTSDK_Device_LoginEx(501, pwd);
                if (!TextUtils.isEmpty(res)) {
                    if (SignFileMoreSDKInstance.resultCallBack != null) {
                        Global.defaultCertPwd = "";
                        SignFileMoreSDKInstance.resultCallBack.ResCallBack("0001", res);
                        finish();
                    }
                    return;
                }
            }

            if (SignFileMoreSDKInstance.resultCallBack != null) {
                // The PIN becomes the default only after it has been accepted on this path.
                Global.defaultCertPwd = certPwd;
                SignFileMoreSDKInstance.resultCallBack.ResCallBack("0000", "证书口令正确");
                finish();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The returned directories are discarded; the call is made only for its side effects, on
        // API 19 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getExternalFilesDirs(null);
        }
        certPwd = CommonUtils.checkPinLength(getIntent().getStringExtra("pwd"));

        // Logs out any earlier session before running the same initialization sequence, in the
        // same order, as EdcToPdfActivity.
        SecSeal.KTSDK_Device_Logout_Pub();
        KTSDK.KTCore_Initialize();
        SecSeal.KTSDK_Device_Initialize(getApplicationInfo().nativeLibraryDir, getPackageName());
        SecSeal.SealEdcInitialize_Pub(this);
        SecSeal.KTSDK_Initialize_Pub(this);
        SecSeal.InitIssuerCerts(this, true);
        SecSeal.InitTimestampCerts(this, true);
        SecSeal.KTSDK_Device_Initialize_Pub(this);

        moreMode = getIntent().getBooleanExtra("more",false);
        idCard = getIntent().getStringExtra("idCard");

        // Without an ID number nothing is initialized, 0001 is reported and Global.idCard keeps
        // its previous value.
        if(Utils.isEmpty(idCard)){
            resultCode = "0001";
            message = "身份证为空";
            if (SignFileMoreSDKInstance.resultCallBack != null) {
                SignFileMoreSDKInstance.resultCallBack.ResCallBack("0001", message);
                finish();
            }
            return;
        }
        else {
            Global.idCard = idCard;
        }

        // A null return from either form of init is reported as 0001; any other value leaves the
        // activity open.
        Object bRet = null;
        if(moreMode == true){
            bRet = BjcyUtils.init(this,idCard);
        }
        else {
            bRet = BjcyUtils.init(this);
        }

        if(bRet == null) {
            resultCode = "0001";
            message = "初始化失败";
            if (SignFileMoreSDKInstance.resultCallBack != null) {
                SignFileMoreSDKInstance.resultCallBack.ResCallBack("0001", message);
                finish();
            }
            return;
        }
    }

    /**
     * Logs out and closes the device whichever path finished the activity, including the device
     * opened by verifyCertPin.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SecSeal.KTSDK_Device_Logout_Pub();
        SecSeal.KTSDK_Device_Close();
    }

    @Override
    protected void onPause() {
        LogUtils.i(logTag, "onPause");
        super.onPause();

    }

    @Override
    protected void onResume() {
        LogUtils.i(logTag, "onResume");
        super.onResume();
    }

    @Override
    protected void onStop() {
        LogUtils.i(logTag, "onStop");
        super.onStop();
    }
}
