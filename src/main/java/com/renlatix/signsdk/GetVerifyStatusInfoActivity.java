/*
 * Verifies a stored EDC document and reports the outcome as JSON through a main-looper message
 * handler. onCreate installs the result handler, initializes the native SDK, loads the file named
 * by the "openEdcPath" extra and reads its two XML parts. It then either opens an
 * online-verification dialog or reports a result. Every outcome goes through sendVerifyResult,
 * which fills verifyResult or message and posts whatSuccess or whatFailure. Errors collect in
 * errorMessage and are reported once, at the end of onCreate.
 */
package com.renlatix.signsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.renlatix.fjcacertsdk.UIHandler;
import com.renlatix.ktsdk.KTSDK;
import com.renlatix.secseal.CRLDeal;
import com.renlatix.secseal.EdcEXmlInfo;
import com.renlatix.secseal.EdcXmlInfo;
import com.renlatix.secseal.SecSeal;
import com.renlatix.secseal.StampData;
import com.renlatix.utils.LogUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class GetVerifyStatusInfoActivity extends Activity {

    private final String logTag = GetVerifyStatusInfoActivity.class.getSimpleName();
    /**
     * Built on the main looper, so posted results are handled on the UI thread; the real handling
     * is attached later by setHandler.
     */
    private UIHandler uiHandler = new UIHandler(Looper.getMainLooper());

    /**
     * Stays empty unless a step fails; a non-empty value at the end of onCreate is sent as a
     * "0001" result.
     */
    private String errorMessage = "";

    /**
     * JSON for a successful result, with verifyStatus, verifyRes and verifyInfo; set only when the
     * code is "0000".
     */
    String verifyResult = null;

    private String edcPath = null;

    /**
     * Failure text, either the two-field JSON or a plain error string, set before a whatFailure
     * message is posted.
     */
    protected String message;

    /**
     * Message codes posted to uiHandler: 3 for success and 4 for failure.
     */
    private final int whatSuccess = 3;
    private final int whatFailure = 4;

    private StampData stampData;

    /**
     * Only the exact code "0000" takes the success path; any other code, including "0001" from
     * onCreate, builds a failure JSON without verifyInfo. For example, ("0000", "-2",
     * "该文档不支持在线验证", "") yields {"verifyStatus":"-2","verifyRes":"该文档不支持在线验证","verifyInfo":""} and
     * posts what 3.
     */
    final void sendVerifyResult(String verifyStatusCode, String verifyStatus, String verifyRes,
                                String verifyInfo){

        if(verifyStatusCode.equals("0000")){
            JSONObject object = new JSONObject();
            try {
                object.put("verifyStatus", verifyStatus);
                object.put("verifyRes", verifyRes);
                object.put("verifyInfo", verifyInfo);
                verifyResult = object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                message = "转换json格式失败";
                Message ms = uiHandler.obtainMessage();
                ms.what = whatFailure;
                uiHandler.sendMessage(ms);
            }
            Message ms = uiHandler.obtainMessage();
            ms.what = whatSuccess;
            uiHandler.sendMessage(ms);
        }else{
            JSONObject object = new JSONObject();
            try {
                object.put("verifyStatus", verifyStatus);
                object.put("verifyRes", verifyRes);
                message = object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                message = "转换json格式失败";
                Message ms = uiHandler.obtainMessage();
                ms.what = whatFailure;
                uiHandler.sendMessage(ms);
            }
            Message ms = uiHandler.obtainMessage();
            ms.what = whatFailure;
            uiHandler.sendMessage(ms);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must run before any sendVerifyResult call, because failures below post messages right
        // away.
        setHandler();

        // These native and SecSeal initializations all run before the EDC is loaded below.
        KTSDK.KTCore_Initialize();

        SecSeal.KTSDK_Device_Initialize(getApplicationInfo().nativeLibraryDir,
                getPackageName());

        SecSeal.SealEdcInitialize_Pub(GetVerifyStatusInfoActivity.this);

        SecSeal.KTSDK_Initialize_Pub(GetVerifyStatusInfoActivity.this);

        SecSeal.InitIssuerCerts(GetVerifyStatusInfoActivity.this, true);

        SecSeal.InitTimestampCerts(GetVerifyStatusInfoActivity.this, true);

        SecSeal.KTSDK_Device_Initialize_Pub(GetVerifyStatusInfoActivity.this);



        Intent reIntent = getIntent();
        edcPath = reIntent.getStringExtra("openEdcPath");

        // A missing file posts a failure but does not return, so the load below still runs.
        if (!new File(edcPath).exists()) {
            message = "edc文件不存在";
            Message ms = uiHandler.obtainMessage();
            ms.what = whatFailure;
            uiHandler.sendMessage(ms);
        }

        try{

            stampData = new StampData();

            // When isLoad() reports 0, the current data is released before loading again.
            if(stampData.mSecSeal.isLoad() == 0)
                stampData.mSecSeal.releaseData();

            int nRet = stampData.mSecSeal.loadEdc(edcPath, false);
            if(nRet == 0) {

                String[] strsXMLData = new String[2];

                nRet = stampData.mSecSeal.getEDCXml(strsXMLData);
                // Either XML part being null counts as a failure, even when the call returned 0.
                if(nRet != 0 || strsXMLData[0] == null || strsXMLData[1] == null)
                    errorMessage = "取XML信息失败!";
                else{

                    if(strsXMLData[0] != null && !strsXMLData[0].equals("")){

                        LogUtils.printLog_Error("getEdcXmlInfo begin \n");

                        EdcXmlInfo edcXmlInfo = CRLDeal.getEdcXmlInfo(GetVerifyStatusInfoActivity.this, strsXMLData[0]);
                        if(edcXmlInfo == null) {
                            errorMessage = "解析XML信息失败!";
                            LogUtils.printLog_Error(errorMessage);
                        }
                        else if(edcXmlInfo.mVerifyCrl &&
                                !edcXmlInfo.mCode.equals("") && !edcXmlInfo.mCrl.equals("")){

                            //黑名单验证

                            Utils.promptDialog(GetVerifyStatusInfoActivity.this, "目前无法进行黑名单验证");

                            LogUtils.printLog_Error("releaseData begin \n");

                            stampData.mSecSeal.releaseData();

                            errorMessage = "目前无法进行黑名单验证";
                        }
                        else{

                            if(strsXMLData[1] != null && !strsXMLData[1].equals("")){

                                LogUtils.printLog_Error("getEDCExtXmlInfo1 begin \n");

                                EdcEXmlInfo edcXmlInfo1 = CRLDeal.getEDCExtXmlInfo1(GetVerifyStatusInfoActivity.this, strsXMLData[1]);
                                if(edcXmlInfo1 == null) {
                                    errorMessage = "解析扩展XML信息失败!";
                                    LogUtils.printLog_Error(errorMessage);
                                }
                                else if(!edcXmlInfo1.mIsser.equals("") || !edcXmlInfo1.mOnline.equals("")){

                                    if(!edcXmlInfo1.mOnline.equals("")){

                                        LogUtils.printLog_Error("showDownloadDialog2 begin \n");

                                        DownloadDialog.showDownloadDialog(GetVerifyStatusInfoActivity.this, "在线验证",
                                                edcXmlInfo1.mOnline, downloadListener);
                                    }
                                    else
                                        sendVerifyResult("0000", "-2", "该文档不支持在线验证", "");
                                }
                                else{

                                    LogUtils.printLog_Error("getEDCExtXmlInfo2 begin \n");

                                    // Second parser for the same extension XML, used only when the
                                    // first one found neither an issuer nor an online address.
                                    EdcEXmlInfo edcXmlInfo2 = CRLDeal.getEDCExtXmlInfo2(GetVerifyStatusInfoActivity.this, strsXMLData[1]);
                                    if(edcXmlInfo2 == null) {
                                        errorMessage = "解析扩展XML信息失败!";
                                        LogUtils.printLog_Error(errorMessage);
                                    }
                                    else if(edcXmlInfo2.mIsser.equals("") && edcXmlInfo2.mOnline.equals("")){

                                        sendVerifyResult("0000", "-2", "该文档不支持在线验证", "");
                                    }
                                    else{

                                        if(!edcXmlInfo2.mOnline.equals("")){

                                            LogUtils.printLog_Error("showDownloadDialog begin \n");

                                            DownloadDialog.showDownloadDialog(GetVerifyStatusInfoActivity.this, "在线验证",
                                                    edcXmlInfo2.mOnline, downloadListener);
                                        }
                                        else
                                            sendVerifyResult("0000", "-2", "该文档不支持在线验证", "");
                                    }
                                }
                            }
                            else
                                sendVerifyResult("0000", "-2", "该文档不支持在线验证", "");
                        }
                    }
                    else{

                        LogUtils.printLog_Error("dealVerify begin \n");

                        sendVerifyResult("0000", "-2", "该文档不支持在线验证", "");
                    }
                }
            }
            else
                errorMessage = "加载解析EDC:" + stampData.mSecSeal.getErrMessage();

            // nRet holds the result of the load or of the XML read, so data is released only when
            // one of those failed; otherwise the EDC stays loaded.
            if(nRet != 0)
                stampData.mSecSeal.releaseData();
        }
        catch(Exception ex){
            ex.printStackTrace();
            // Falls back to toString() because an exception may carry a null message.
            errorMessage = ex.getMessage() != null ? ex.getMessage() : ex.toString();
        }

        if(!errorMessage.equals("")){
            sendVerifyResult("0001", "-2", errorMessage, "");
        }
    }

    public void setHandler()
    {
        uiHandler.setHandler(new SignResultHandler(this));
    }

    /**
     * Passed to DownloadDialog for the online-verification step.
     */
    DownloadDialog.DownloadListner downloadListener = new VerifyStatusOnlineVerifyListener(this);
}
