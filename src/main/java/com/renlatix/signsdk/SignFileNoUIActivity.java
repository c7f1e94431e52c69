/*
 * Signs a document without showing any interface. onCreate reads the password, seal positions,
 * file type and flags from the launching Intent, and it reads the Base64 document and the
 * handwritten-signature image from shared preferences. It writes the document to a temp file under
 * tmpDir and prepares the native signing libraries and a StampData holder. When initializeCallBack
 * reports success, loadSourceFile tells a PDF from an EDC and extracts an EDC's embedded PDF.
 * checkAndSign then checks for a certificate, logs in to the device if needed, and addSealsToPdf
 * stamps the scaled image at each position before starting a background runnable. Failures reach
 * SignFileSDKInstance.resultCallBack with a code and message, while addSealsToPdf and exportNewEdc
 * post outcomes as what-codes to uiHandler.
 */
package com.renlatix.signsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.InitializeCallBack;
import com.renlatix.fjcacertsdk.BjcyUtils;
import com.renlatix.fjcacertsdk.CommonUtils;
import com.renlatix.fjcacertsdk.UIHandler;
import com.renlatix.ktsdk.KTSDK;
import com.renlatix.secseal.CRLDeal;
import com.renlatix.secseal.EdcXmlInfo;
import com.renlatix.secseal.SecSeal;
import com.renlatix.secseal.StampData;
import com.renlatix.signinterface.BtnOnClickListener;
import com.renlatix.utils.FileUtils;
import com.renlatix.utils.LogUtils;
import com.neusoft.android.pdf.core.PDF;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import org.apache.http.util.EncodingUtils;

/**
 * Runs the whole signing pipeline inside one Activity; the fields below carry state between
 * onCreate, the initialize callback, loading, login and sealing, so those steps have to run in
 * that order.
 */
public class SignFileNoUIActivity extends Activity implements InitializeCallBack {
    /**
     * Decoded handwritten signature; addSealsToPdf scales it once for every seal position.
     */
    private Bitmap signImage;
    private BtnOnClickListener clickListener;
    /**
     * One row per seal as read by addSealsToPdf: index 0 is a 1-based page number, and indexes 1
     * and 2 are the seal's centre x and y in page units.
     */
    private float[][] signLocations;
    private boolean initFlag, multiMode;
    /**
     * Only read in loginDevice, where it selects a log line after a successful sign login.
     */
    private Boolean selectFlag = false;
    private String password, idCard;
    private String fileType = null;
    /**
     * Last error code and message; most error paths also pass the message straight to
     * resultCallBack.
     */
    private String errorCode = "";
    String errorMessage = "";
    /**
     * PDF that addSealsToPdf opens: either the loaded temp file or the source file extracted from
     * an EDC.
     */
    private String pdfPath = "";
    /**
     * Set by exportNewEdc to the fixed output file inside tmpDir.
     */
    String edcPath = null;
    /**
     * Created in onCreate with mFileString pointing at the temp file; owns the SecSeal session
     * used by loading, sealing and export.
     */
    StampData stampData;
    private String tmpFilePath = "";
    private final String logTag = "SignFileNoUIActivity";
    /**
     * Bound to the main looper, so handler messages run on the UI thread whatever thread posts
     * them.
     */
    UIHandler uiHandler = new UIHandler(Looper.getMainLooper());
    /**
     * Shared scratch directory on external storage for the decoded input and for exported EDC
     * files.
     */
    String tmpDir = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+ "renlatixSdk" + File.separator + "tmp" + File.separator;
    /**
     * Set to "sign" or "export"; tells loginDevice what to do after a successful login.
     */
    String action;
    /**
     * Error text for the next msgSignError message, written just before that message is sent.
     */
    String signError;

    /**
     * What-codes sent through uiHandler to the handler set in onCreate.
     */
    private final int msgCodeU = 3;
    private final int msgCodeV = 4;
    private final int msgCodeW = 5;
    private final int msgSignError = 6;
    private final int msgExportOk = 7;
    private final int msgNotLogin = 8;

    /**
     * Multi-certificate login: points SecSeal at the stored certificate for idCard, finds the
     * device certificate whose OID field equals idCard, and verifies the PIN. Returns an empty or
     * null string on success; otherwise it returns an error message.
     */
    private String verifyCertPin(String idCard, String certPwd){
        String result = null;
        String localCertPath = "";
        String deviceId = CommonUtils.getId(this);
        String path = "/data/data/" + getPackageName();
        String appId = getPackageName();
        // certNo comes from the per-ID preferences file, so a user whose certificate was never
        // stored fails here before the device is opened.
        String certNo = getSharedPreferences("certMessage" + idCard, 0).getString("certNo", null);
        if (certNo == null) {
            return "证书不存在";
        }
        localCertPath = BjcyUtils.mBusinessUserName + "#" + idCard;
        // The environment must be set before KTSDK_Device_OpenEx so the device opens against this
        // user's certificate store.
        SecSeal.setMKEnv(path, appId, deviceId, certNo, localCertPath);
        result = SecSeal.KTSDK_Device_OpenEx(501);
        if (!TextUtils.isEmpty(result)) {
            return result;
        }
        // A negative count means failure, and the device is closed before returning.
        int certCount = SecSeal.KTSDK_Device_GetCertNo();
        if (certCount < 0) {
            SecSeal.KTSDK_Device_Close();
            return "获取证书个数失败";
        }
        //按身份证号查找对应证书
        String oid = "1 2 156 10260 4 1 1";
        boolean certFound = false;
        // Certificates are numbered from 1 up to certCount. Each one is selected and read, and its
        // OID field is compared with idCard; the first match stays selected for the PIN check
        // below.
        for (int i = 1; i <= certCount; i++) {
            if (TextUtils.isEmpty(SecSeal.KTSDK_Device_SetCurrentCert(i))) {
                byte[][] bCert = new byte[1][];
                if (TextUtils.isEmpty(SecSeal.KTSDK_Device_ReadCert(bCert))) {
                    String[] strCertInfo = new String[1];
                    if (TextUtils.isEmpty(SecSeal.GetCertInfoByOid(bCert[0], oid, strCertInfo))
                            && idCard.equals(strCertInfo[0])) {
                        certFound = true;
                        break;
                    }
                }
            }
        }
        if (!certFound) {
            SecSeal.KTSDK_Device_Close();
            return "证书不存在";
        }
        // Runs with the matched certificate still current; the device stays open so signing can
        // use it.
        result = SecSeal.KTSDK_Device_VerifyPin(certPwd);
        return result;
    }

    /**
     * Checks for a certificate, logs in when the device is not logged in, and then seals. On login
     * failure loginDevice has already reported the error, so sealing is skipped.
     */
    final void checkAndSign() {
        boolean result;
        // In multi mode the check is scoped to idCard; otherwise the default certificate is
        // checked.
        if (multiMode) {
            result = BjcyUtils.hasCert(this, idCard);

        } else {
            result = BjcyUtils.hasCert(this);
        }
        if (!result) {

            errorCode = "0001";
            errorMessage = "证书不存在";
            // finish() runs only when a result callback is registered.
            if (SignFileSDKInstance.resultCallBack!=null) {
                SignFileSDKInstance.resultCallBack.ResCallBack("0001", errorMessage);
                finish();
            }
        } else if ((!SecSeal.isDeviceLogin())) {//登录校验

            // Global.defaultCertPwd and password both come from the same "pwd" extra in onCreate,
            // so an empty check here also covers the PIN passed to loginDevice.
            if (TextUtils.isEmpty(Global.defaultCertPwd)) {
                errorMessage = "口令为空";
                if (SignFileSDKInstance.resultCallBack != null) {
                    SignFileSDKInstance.resultCallBack.ResCallBack("0001", errorMessage);
                }
                finish();
            } else {

                //登录
                action = "sign";

                // action was set to "sign" just above, so loginDevice starts no export thread and
                // the sealing happens here.
                if (loginDevice(password)) {//登录完成后，
                    addSealsToPdf();
                }

            }
        } else {
            addSealsToPdf();
        }
    }

    //导出签章后的EDC文件，结果通过uiHandler通知
    static void exportNewEdc(SignFileNoUIActivity activity) {
        // Exports the signed document as a new EDC and reports through uiHandler: msgExportOk on
        // success, msgNotLogin when the device is not logged in, and msgSignError with signError
        // set in every other case. It needs at least one type-2 item counted by getAllCount and a
        // zero from isExportNewEDC.
        String anError;
        if (activity.stampData.mSecSeal.getAllCount(2) <= 0) {
            anError = "请先手写签批";
        } else if (activity.stampData.mSecSeal.isExportNewEDC() != 0) {
            anError = activity.stampData.mSecSeal.getErrMessage();
        } else {
            // Checked after the export preconditions, so a missing signature is reported before a
            // missing login.
            if (!SecSeal.isDeviceLogin()) {
                activity.uiHandler.sendEmptyMessage(activity.msgNotLogin);
                return;
            }
            // The directory may have been removed since onCreate, so it is recreated before
            // writing.
            File tmpFileDir = new File(activity.tmpDir);
            if (!tmpFileDir.exists()) {
                tmpFileDir.mkdirs();
            }
            // Fixed file name, so each export overwrites the previous one.
            activity.edcPath = activity.tmpDir + "renlatix_tmpFile_new.edc";
            if (activity.stampData.mSecSeal.exportNewEDC(activity.edcPath) == 0) {
                activity.uiHandler.sendEmptyMessage(activity.msgExportOk);
                return;
            }
            anError = activity.stampData.mSecSeal.getErrMessage();
            if (Utils.isEmpty(anError)) {
                anError = "未知错误";
            }
        }
        activity.signError = anError;
        activity.uiHandler.sendEmptyMessage(activity.msgSignError);
    }

    /**
     * Loads the document into stampData.mSecSeal. A PDF is loaded as it is. For an EDC, its XML is
     * checked and its embedded source file is extracted. On success pdfPath is set, m_bLoad
     * becomes true and checkAndSign runs; on any error resultCallBack receives "0001".
     */
    final void loadSourceFile(String aPdfPath) {
        File aFile = new File(aPdfPath);
        FileInputStream fis = null;
        String anError = "";
        boolean bRet = true;
        boolean isPDF = false;
        try {
            fis = new FileInputStream(aFile);
            // available() gives the byte count scanned for the header on a local file.
            int nSize = fis.available();
            byte[] buffer = new byte[1];
            int i = 0;
            // Skips leading spaces one byte at a time. At the first other byte it reads three more
            // and compares all four with "%PDF" ignoring case; for example "  %pdf-1.7" counts as
            // a PDF, while fewer than four bytes left means not a PDF.
            while(i < nSize) {
                fis.read(buffer);
                String strText = EncodingUtils.getString(buffer, "UTF-8");
                if (strText.equals(" ")){
                    i++;
                } else if (nSize - i >= 3) {
                    buffer = new byte[3];
                    fis.read(buffer);
                    strText += EncodingUtils.getString(buffer, "UTF-8");
                    if (strText.compareToIgnoreCase("%PDF") == 0)
                        isPDF = true;
                    break;
                } else {
                    break;
                }
            }
            fis.close();

            // A file that fails the header test is treated as EDC.
            if (isPDF) {
                // A zero from isLoad() triggers releaseData before the new load.
                if (stampData.mSecSeal.isLoad() == 0)
                    stampData.mSecSeal.releaseData();
                // Loads from stampData.mFileString rather than aPdfPath; the two are the same when
                // called from initializeCallBack.
                int nRet = stampData.mSecSeal.loadPdf(stampData.mFileString, true);
                if (nRet != 0) {
                    anError = stampData.mSecSeal.getErrMessage();
                    stampData.mSecSeal.releaseData();
                    bRet = false;
                    if (anError == null || anError.equals(""))
                        anError = "未知错误";

                    errorCode = "0001";
                    errorMessage = anError;
                } else {//加载数据成功
                    // On success the temp file itself becomes the PDF to stamp.
                    pdfPath = stampData.mFileString;
                }
            } else {
                if (stampData.mSecSeal.isLoad() == 0)
                    stampData.mSecSeal.releaseData();

                int nRet = stampData.mSecSeal.loadEdc(aPdfPath, true);
                if (nRet == 0) {
                    String[] strEdcXml = new String[2];
                    // strEdcXml[0] holds the main EDC XML and strEdcXml[1] holds the extension
                    // XML; both must be non-null to continue.
                    nRet = stampData.mSecSeal.getEDCXml(strEdcXml);
                    if( nRet == 0 && strEdcXml[0] != null && strEdcXml[1] != null)
                    {
                        if( strEdcXml[0] != null  && !strEdcXml[0].equals("") )
                        {
                            // The file is refused when the parsed info asks for CRL verification
                            // and both mCode and mCrl are non-empty.
                            EdcXmlInfo edcXmlIfno =  CRLDeal.getEdcXmlInfo(this,strEdcXml[0]);
                            LogUtils.i(logTag, strEdcXml[0]);
                            LogUtils.i(logTag, strEdcXml[1]);
                            if( edcXmlIfno == null ) {
                                anError = "解析XML信息失败!";
                                bRet = false;
                                nRet = 1;
                            }  else if (edcXmlIfno.mVerifyCrl && !edcXmlIfno.mCode.equals("")
                                    && !edcXmlIfno.mCrl.equals("")){
                                // This branch releases the data itself because nRet stays 0 and
                                // the cleanup after the branches would skip it.
                                anError = "目前无法进行黑名单验证,无法打开此文件！";
                                stampData.mSecSeal.releaseData();
                                bRet = false;
                            } else if( strEdcXml[1] != null  && !strEdcXml[1].equals("")
                                    && CRLDeal.getEDCExtXmlInfo1(this,strEdcXml[1]) == null
                                    && CRLDeal.getEDCExtXmlInfo2(this,strEdcXml[1]) == null )
                            {
                                // The extension XML fails only if neither of the two extension
                                // parsers accepts it.
                                bRet = false;
                                nRet = 1;
                                anError = "解析扩展XML信息失败!";
                            }
                        }
                        if( bRet )//取EDC中的源文件
                        {
                            // Each extraction gets a unique name in the external cache dir, so
                            // earlier extracted PDFs are not overwritten.
                            File f = getApplicationContext().getExternalCacheDir();
                            aPdfPath = f.toString() + File.separator + UUID.randomUUID().toString() + ".pdf";
                            nRet = stampData.mSecSeal.getSourceFile(aPdfPath);
                            if( nRet == 0 )
                            {
                                pdfPath = aPdfPath;
                                bRet = true;
                            } else {
                                anError = "取得源文件:" + stampData.mSecSeal.getErrMessage();
                                bRet = false;
                            }
                        }

                    } else
                    {
                        bRet = false;
                        anError = "取XML信息失败!";
                    }
                } else {
                    anError = "加载解析EDC:" + stampData.mSecSeal.getErrMessage();
                    bRet = false;
                }
                // Any failure that left a non-zero nRet releases the loaded EDC so the session is
                // empty again.
                if (nRet != 0)
                    stampData.mSecSeal.releaseData();
            }

        } catch (FileNotFoundException e) {
            // A missing input file or any other exception becomes the error message and goes
            // through the same reporting below.
            e.printStackTrace();
            anError = e.getMessage();
            bRet = false;
        } catch (Exception ee) {
            ee.printStackTrace();
            anError = ee.getMessage();
            bRet = false;
        }

        // Both are checked because some paths set bRet false without setting a message.
        if (!Utils.isEmpty(anError) || !bRet) {//异常判断
            errorCode = "0001";
            errorMessage = anError;
            if (SignFileSDKInstance.resultCallBack!=null) {
                SignFileSDKInstance.resultCallBack.ResCallBack("0001", errorMessage);
                finish();
            }
        }else{
            // Marks the data as loaded before signing uses it.
            stampData.m_bLoad = true;
            checkAndSign();


        }
    }

    /**
     * Places one seal per signLocations row on the PDF at pdfPath. Rows whose page is out of range
     * are skipped, each failure posts msgSignError, and each success records its key in
     * m_NewSealKeys. The background runnable starts once every row has been handled, whether or
     * not any seal failed.
     */
    private void addSealsToPdf(){
        String anError = null;
        int sealRw, sealBh;
        float sealLx, sealTy;

        int nWidth;
        int nHeight;
        int nLeft;
        int nTop;
        int nPageIndex;
        int vectorSize = signLocations.length;
        // The PDF is opened only to read the page count and page sizes; seals are added through
        // stampData.mSecSeal.
        PDF pdf = new PDF(new File(pdfPath), 2);
        int pageCount = pdf.getPageCount();
        PDF.Size pageSize = new PDF.Size();
        for (int i = 0; i < vectorSize; i++) {
            anError = null;
            // Converts the 1-based page to a 0-based index, rounding first; for example 1.4 rounds
            // to 1, giving page index 0.
            nPageIndex = Math.round(signLocations[i][0]) - 1;

            // Taken together these conditions accept only 0 <= nPageIndex < pageCount.
            if (nPageIndex <= pageCount && nPageIndex != pageCount && nPageIndex >= 0) {
                sealLx = signLocations[i][1];
                sealTy = signLocations[i][2];
                pdf.getPageSize(nPageIndex, pageSize);
                int width = pageSize.width;
                int height = pageSize.height;
                // Seal size is 0.24 of the image size; a 500x200 image gives a 120x48 seal.
                sealRw = (int)(signImage.getWidth()*0.24);
                sealBh = (int)(signImage.getHeight()*0.24);
                // Corners are computed around the centre. With centre (100, 300) and a 120x48
                // seal, the right and bottom edges are 160 and 324, and the left and top edges are
                // 40 and 276.
                nWidth = (int)sealLx + sealRw / 2;//右下角的点
                nHeight = (int)sealTy + sealBh / 2;
                nLeft = (int)sealLx - sealRw / 2;
                nTop = (int)sealTy - sealBh / 2;
                // A seal running past the right or bottom edge is shifted back by the overflow;
                // with page width 150, right edge 160 moves left from 40 to 30.
                nLeft = nWidth > width ? (nLeft -= nWidth - width) : nLeft;
                nTop = nHeight > height ? (nTop -= nHeight - height) : nTop;
                //按平移前的位置判断是否超出左、上边界
                if ((int)sealLx - sealRw / 2 < 0) {
                    // A seal whose unshifted left or top edge falls below zero is pinned to 0 on
                    // that side.
                    nLeft = 0;
                }
                if ((int)sealTy - sealBh / 2 < 0) {
                    nTop = 0;
                }
                // The key is built from the page index and the current count of type-2 items, so
                // each new seal gets a new key. curKeyString holds it for the bookkeeping below.
                String sealKey = StampData.createKey(1, true, nPageIndex, stampData.mSecSeal.getAllCount(2));
                stampData.curKeyString = sealKey;
                int sealPos[] = new int[4];
                sealPos[0] = nPageIndex;//从0开始
                sealPos[1] = nLeft;
                sealPos[2] = nTop;
                sealPos[3] = 1;
                Matrix matrix = new Matrix();
                // Because 0.24 is 72/300, the scale comes out close to 1. Width 500 gives 120 and
                // then 500, a scale of 1.0; width 501 gives 120 and then 500, a scale of about
                // 0.998.
                sealRw = sealRw*300/72;
                sealBh = sealBh*300/72;
                int tmpWidth=signImage.getWidth();
                int tmpHeight = signImage.getHeight();
                float scaleA = ((float)sealRw/tmpWidth);
                float scaleB = ((float)sealBh/tmpHeight);
                matrix.postScale(scaleA,scaleB);
                Bitmap handWriteTmpSign;
                //缩放图片
                handWriteTmpSign = Bitmap.createBitmap(signImage,0,0,tmpWidth,tmpHeight,matrix,true);

                // PNG at quality 100 becomes the byte buffer passed to addSealBeginFromImgBuf.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                handWriteTmpSign.compress(Bitmap.CompressFormat.PNG, 100, baos);
                try {
                    baos.flush();
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                byte[] buffer = baos.toByteArray();
                if (buffer == null || buffer.length <= 0) {
                    anError = "获取签名图片失败";
                }else{

                    // Starts a seal from the image bytes; a non-zero result carries its message
                    // from getErrMessage.
                    int nRet = stampData.mSecSeal.addSealBeginFromImgBuf(buffer);
                    if (nRet != 0){
                        anError = stampData.mSecSeal.getErrMessage();
                        if (anError == null || anError.equals(""))
                            anError = "签批未知错误";
                    }else{

                        int nDevType = SecSeal.KTSDK_Device_GetDevType();
                        LogUtils.i("JNICALLBACK", "nDevType = " + String.valueOf(nDevType));
                        // For any device type other than 301, the seal is finished and signed here
                        // at sealPos. For 301 this method makes no addSealEndAndSign call and
                        // records the key as a success.
                        if(nDevType != 301 ){
                            nRet = stampData.mSecSeal.addSealEndAndSign(sealPos);

                            if (nRet != 0){
                                anError = stampData.mSecSeal.getErrMessage();
                                if (anError == null || anError.equals("")){
                                    anError = "未知错误";
                                }
                            }
                        }

                    }
                }

                // Each successful seal key is stored as a one-element list in m_NewSealKeys.
                if(anError == null) {
                    ArrayList<String> lList = new ArrayList<String>();
                    lList.add(stampData.curKeyString);
                    stampData.m_NewSealKeys.add(lList);
                }else{
                    signError = anError;
                    uiHandler.sendEmptyMessage(msgSignError);
                }

            }

        }
        // Releases the page-size reader before the runnable takes over.
        pdf.freePdfMemory();
        pdf.finalize();

        new Thread(new SignFileNoUIRunnable(this)).start();
    }

    /**
     * Opens the device and checks the PIN: through verifyCertPin in multi mode, or through OpenEx
     * and LoginEx otherwise. On success it follows action; an "export" action starts the export
     * runnable on a new thread. Returns true only on success; every failure is first reported
     * through resultCallBack.
     */
    final boolean loginDevice(String pin) {
        String anError = "";
        // verifyCertPin already opens the device and selects the matching certificate, so multi
        // mode skips the separate open below.
        if (multiMode)
            anError = verifyCertPin(idCard,pin);
        else {
            anError = SecSeal.KTSDK_Device_OpenEx(501);
            if (!TextUtils.isEmpty(anError)) {
                if (SignFileSDKInstance.resultCallBack!=null) {
                    SignFileSDKInstance.resultCallBack.ResCallBack("0001", anError);
                    finish();
                }
                return false;
            }
            anError = SecSeal.KTSDK_Device_LoginEx(501, pin);
        }
        boolean bRet = false;
        if (TextUtils.isEmpty(anError)) {//登录成功 ，调用相应方法，返回结果。
            if ("sign".equals(action)) {

                // For "sign" nothing is started here; checkAndSign calls addSealsToPdf after this
                // returns true.
                if (!Global.bDefalut || !selectFlag) {
                    LogUtils.i(logTag, "checkPassword select");
                }
            } else if ("export".equals(action)) {
                new Thread(new SignFileNoUIExportRunnable(this)).start();
            }
            bRet = true;
        } else {

            if (SignFileSDKInstance.resultCallBack!=null) {
                SignFileSDKInstance.resultCallBack.ResCallBack("0001", anError);
                finish();
            }
            bRet = false;
        }
        return bRet;
    }


    /**
     * Result of device initialization. Any non-OK code ends the activity with an error. OK
     * continues to loadSourceFile with the temp file written in onCreate.
     */
    @Override
    public void initializeCallBack(ResultVo resultVo) {
        if (resultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
            // In single mode, a true result from deleteCyData turns the error into code 0009
            // asking for a new certificate; any other failure is reported as 0001 with the
            // device's description.
            if (!multiMode && BjcyUtils.deleteCyData(this, resultVo.getResultDesc())) {
                errorCode = "0009";
                errorMessage = "请重新申请证书";
                if (SignFileSDKInstance.resultCallBack!=null) {
                    SignFileSDKInstance.resultCallBack.ResCallBack(errorCode, errorMessage);
                    finish();
                }

            }else {
                errorCode = "0001";
                errorMessage = "初始化设备失败:" + resultVo.getResultDesc();
                if (SignFileSDKInstance.resultCallBack!=null) {
                    SignFileSDKInstance.resultCallBack.ResCallBack("0001", errorMessage);
                    finish();
                }
            }
        } else {
            loadSourceFile(stampData.mFileString);
        }
    }

    /**
     * Request code 111 with RESULT_OK starts sealing; every other result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            case 111:{
                if (resultCode == RESULT_OK){
                    addSealsToPdf();
                }
            }break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    /**
     * Reads the request and prepares everything sealing needs. Each early return reports one
     * missing or bad input, and a registered callback gets the error. Work stops after setting up
     * the TSS and reading certificate info; loading starts only from initializeCallBack.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The result is ignored; the call only makes the app's external files directories exist.
        if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.KITKAT) {
            //创建应用外部存储目录
            getExternalFilesDirs(null);
        }
        // Attaches the handler for the msg* codes.
        uiHandler.setHandler(new SignFileNoUIHandler(this));

        Intent inputIntent = getIntent();
        multiMode = inputIntent.getBooleanExtra("more", false);
        password = inputIntent.getStringExtra("pwd");
        // Keeps the PIN globally for the emptiness check in checkAndSign; onDestroy clears it.
        Global.defaultCertPwd = password;
        // Logs out any earlier session before the native layers are initialized again.
        SecSeal.KTSDK_Device_Logout_Pub();
        KTSDK.KTCore_Initialize();
        SecSeal.KTSDK_Device_Initialize(getApplicationInfo().nativeLibraryDir, getPackageName());
        SecSeal.SealEdcInitialize_Pub(this);
        SecSeal.KTSDK_Initialize_Pub(this);
        SecSeal.InitIssuerCerts(this, true);
        SecSeal.InitTimestampCerts(this, true);
        SecSeal.KTSDK_Device_Initialize_Pub(this);
        Object  result;
        if (multiMode) {
            idCard = inputIntent.getStringExtra("idCard");
            result = BjcyUtils.init(this, idCard);

        } else {
            result = BjcyUtils.init(this);

        }
        // A null init result is treated as failure.
        if (result == null) {
            errorCode = "0001";
            errorMessage = "初始化失败";
            if (SignFileSDKInstance.resultCallBack!=null) {
                SignFileSDKInstance.resultCallBack.ResCallBack("0001", errorMessage);
                finish();
            }
        }else{

            SharedPreferences sharedPreferences = getSharedPreferences("RENLATIX_SIGNFILE_NOUI", MODE_PRIVATE);
            String openFileBase64 = sharedPreferences.getString("openFileBase64", null);
            String handWriteImageBase64 = sharedPreferences.getString("handWriteImageBase64", null);

            // The seal count is stored under "fixedShowLocation" and each row under
            // "fixedShowLocation0", "fixedShowLocation1" and so on. Any missing row, or no extras
            // at all, leaves signLocations null. A count of 0 gives an empty array that passes
            // this check.
            Bundle bundle = inputIntent.getExtras();
            if(bundle != null) {
                int sLcount = bundle.getInt("fixedShowLocation");
                signLocations = new float[sLcount][3];

                for (int i = 0; i < sLcount; i++) {
                    signLocations[i] = inputIntent.getFloatArrayExtra("fixedShowLocation" + String.valueOf(i));
                    if (signLocations[i] == null) {
                        signLocations = null;
                        break;
                    }
                }
            }
            if (signLocations == null) {
                errorMessage = "签名坐标为空";
                if (SignFileSDKInstance.resultCallBack != null) {
                    SignFileSDKInstance.resultCallBack.ResCallBack("0001", errorMessage);
                    finish();
                }
                return;
            }

            if (multiMode) {
                // Read again so its emptiness can be checked, after BjcyUtils.init has already
                // been given the same value.
                idCard = inputIntent.getStringExtra("idCard");
                if (Utils.isEmpty(idCard)){
                    errorCode = "0001";
                    errorMessage = "身份证为空";
                    if (SignFileSDKInstance.resultCallBack != null) {
                        SignFileSDKInstance.resultCallBack.ResCallBack("0001", errorMessage);
                        finish();
                    }
                    return;
                }
                Global.idCard = idCard;
            }

            File tmpFileDir = new File(tmpDir);
            if (!tmpFileDir.exists()){
                tmpFileDir.mkdirs();
            }
            fileType = inputIntent.getStringExtra("fileType");
            // fileType becomes part of the path, so the check below rejects values that resolve
            // outside tmpDir, such as ones with "../" segments.
            tmpFilePath = tmpDir + "renlatix_tmpFile."+fileType;
            File tmpSignFile = new File(tmpFilePath);
            if (!isInsideDir(tmpSignFile, tmpFileDir)) {
                errorCode = "0001";
                errorMessage = "文件类型错误";
                if (SignFileSDKInstance.resultCallBack != null) {
                    SignFileSDKInstance.resultCallBack.ResCallBack("0001", errorMessage);
                    finish();
                }
                return;
            }
            if (!tmpSignFile.exists()) {
                try {
                    tmpSignFile.createNewFile();
                    // Limits the new temp file to owner read and write through the chmod command.
                    String[] command = {"chmod", "0600", tmpFilePath};
                    Runtime runtime = Runtime.getRuntime();
                    runtime.exec(command);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // A missing or undecodable document in preferences both end in the same error.
            boolean fileOk = !TextUtils.isEmpty(openFileBase64);
            try {
                if (fileOk) {
                    FileUtils.decoderBase64File(openFileBase64,tmpFilePath);//解码待盖章文件，
                }
            } catch (Exception e) {
                e.printStackTrace();
                fileOk = false;
            }
            if (!fileOk) {
                errorCode = "0001";
                errorMessage = "获取待签文件失败";
                if (SignFileSDKInstance.resultCallBack != null) {
                    SignFileSDKInstance.resultCallBack.ResCallBack("0001", errorMessage);
                    finish();
                }
                return;
            }

            // The image is stored as unwrapped Base64.
            byte[] buffer = TextUtils.isEmpty(handWriteImageBase64) ? null : Base64.decode(handWriteImageBase64,Base64.NO_WRAP);

            if (buffer == null || buffer.length <= 0) {
                errorMessage = "获取签名图片失败";
                if (SignFileSDKInstance.resultCallBack != null) {
                    SignFileSDKInstance.resultCallBack.ResCallBack("0001", errorMessage);
                    finish();
                    return;
                }
            } else {
                try {
                    signImage = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
                } catch (Exception le){
                    le.printStackTrace();
                }
                // decodeByteArray gives null for bytes that are not an image, so the result is
                // checked as well as exceptions.
                if (signImage == null) {
                    errorMessage = "获取签名图片失败";
                    if (SignFileSDKInstance.resultCallBack != null) {
                        SignFileSDKInstance.resultCallBack.ResCallBack("0001", errorMessage);
                        finish();
                    }
                    return;
                }
            }

            stampData = new StampData();//无参
            stampData.mFileString = tmpFilePath;
            // With "ts" set, TSS provider 3 is used. Otherwise, or when setting it throws,
            // KTSDK_SetTssServer is called with an empty host and port 0.
            boolean ts = inputIntent.getBooleanExtra("ts", false);

            if (ts){
                try {
                    KTSDK.KTSDK_SetTSSProvider(3);
                }catch (Exception e){
                    e.printStackTrace();
                    SecSeal.KTSDK_SetTssServer("",0);
                }

            }else {
                SecSeal.KTSDK_SetTssServer("",0);
            }

            // Matches the per-ID preferences file that verifyCertPin reads in multi mode.
            String key = "certMessage";
            if(multiMode){
                key = "certMessage"+idCard;
            }
            SharedPreferences shareprefrencesForCertMessage = getSharedPreferences(key, MODE_PRIVATE);
            // A missing certificate name sends certErrCallBack when SDK callbacks are on;
            // otherwise the usual 0001 error is sent.
            if (CommonUtils.isEmpty(shareprefrencesForCertMessage.getString("certName", null))) {//获取证书名
                if (SignFileSDKInstance.isCallBack) {
                    SignFileSDKInstance.signFileCallBack.certErrCallBack();
                    finish();
                } else {
                    errorCode = "0001";
                    errorMessage = "证书不存在";
                    if (SignFileSDKInstance.resultCallBack!=null) {
                        SignFileSDKInstance.resultCallBack.ResCallBack("0001", errorMessage);
                        finish();
                    }
                }

            } else {
                // When certEncrypted is present, the stored ID and name are decrypted before being
                // set globally; otherwise they are copied as stored, with "" as the default.
                if (!CommonUtils.isEmpty(shareprefrencesForCertMessage.getString("certEncrypted", null))) {
                    Global.idCard = CommonUtils.decryptedSPInfo(this, shareprefrencesForCertMessage.getString("certIdCard", null));
                    Global.name = CommonUtils.decryptedSPInfo(this, shareprefrencesForCertMessage.getString("certName", null));
                } else {
                    Global.idCard = shareprefrencesForCertMessage.getString("certIdCard", "");
                    Global.name = shareprefrencesForCertMessage.getString("certName", "");
                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending msg* messages so the handler gets none after destruction.
        uiHandler.removeCallbacksAndMessages(null);
        // Ends the device session and clears the stored PIN so the next launch starts logged out.
        SecSeal.KTSDK_Device_Logout_Pub();
        SecSeal.KTSDK_Device_Close();
        Global.defaultCertPwd ="";

        if ((!SecSeal.isDeviceLogin())) {//登录校验
            LogUtils.i(logTag, "isDeviceLogin  no");
        }else{
            LogUtils.i(logTag, "isDeviceLogin  yse");
        }

        // The outer catch covers the flag write, including the NullPointerException thrown when
        // stampData is null. It then calls finalize again, and any failure there is only printed.
        try {
            stampData.m_bLoad = false;
            try {
                if (stampData != null) {
                    stampData.finalize();
                    stampData = null;
                }
            }
            catch (Throwable f) {
                f.printStackTrace();

            }

        }
        catch (Exception f) {
            f.printStackTrace();
            try {
                stampData.finalize();
                stampData = null;
            }
            catch (Throwable fff) {
                fff.printStackTrace();
            }
        }
    }

    /**
     * Compares canonical paths so links and ".." are resolved first. The trailing separator stops
     * a sibling such as "tmpX" from matching "tmp". Returns false when either path cannot be
     * resolved.
     */
    private static boolean isInsideDir(File file, File dir) {
        try {
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The lifecycle callbacks from here to the end only log and defer to Activity.
     */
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
