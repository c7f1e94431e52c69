/*
 * Hosts a document screen that opens a PDF, or the PDF taken out of an EDC file, and draws the
 * seals the file already holds. It lets a user place handwritten signature images at fixed
 * coordinates or at keyword hits and signs them through SecSeal. onCreate checks the intent,
 * resets and initializes the SecSeal device layer and builds the page view. When savePath is empty
 * it shows a view-only title bar instead of the signing toolbar. Signing runs stamp, then
 * openLogin or loginWithPin, then openSignSelector, then onActivityResult for request 14, then
 * placeSignature and applySealSignature, which report through msgSignDone or msgSignError. The
 * methods share stampData, pagesInterface, pendingAction and signPointList, and the host hears the
 * outcome through SignFileMoreSDKInstance.resultCallBack with code "0000", "0001" or "0009".
 */
package com.renlatix.signsdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.InitializeCallBack;
import com.renlatix.fjcacertsdk.BjcyUtils;
import com.renlatix.fjcacertsdk.CommonUtils;
import com.renlatix.fjcacertsdk.UIHandler;
import com.renlatix.ktsdk.KTSDK;
import com.renlatix.model.SignPointClass;
import com.renlatix.secseal.CRLDeal;
import com.renlatix.secseal.EdcEXmlInfo;
import com.renlatix.secseal.EdcXmlInfo;
import com.renlatix.secseal.SecSeal;
import com.renlatix.secseal.StampData;
import com.renlatix.signinterface.BtnOnClickListener;
import com.renlatix.ui.DialogMes;
import com.renlatix.ui.camera.CameraActivity;
import com.renlatix.utils.DealFileClass;
import com.renlatix.utils.FileUtils;
import com.renlatix.utils.LogUtils;
import com.neusoft.android.pdf.core.PDF;
import com.neusoft.android.pdf.data.FindResult;
import com.neusoft.android.pdf.data.PathInfo;
import com.neusoft.android.pdf.utils.PDFHelper;
import com.neusoft.android.pdf.view.IPagesView;
import com.neusoft.android.pdf.view.PagesView;
import com.neusoft.android.sign.painttoolbar.PaintTool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;

/**
 * Implements InitializeCallBack so device initialization results reach initializeCallBack, which
 * can report "0009" or close the screen.
 */
public class SignFileMultiModeActivity extends Activity implements InitializeCallBack{
    /**
     * pdfHelper wraps pagesView; pagesInterface below is the page API taken from it, and every
     * overlay call (putImage, deleteImage, putPath, turnToPage) goes through pagesInterface.
     */
    PDFHelper pdfHelper;
    IPagesView pagesInterface;
    PagesView pagesView;
    TextView pageNoView;
    /**
     * Holds the opened file path (mFileString), the SecSeal instance and the old and new overlay
     * key lists; onDestroy empties these lists and then sets the field to null.
     */
    StampData stampData;
    Bitmap cachedBitmap;
    /**
     * An empty savePath puts onCreate into the view-only title mode, in which progressDialog,
     * verifyLayout and the toolbar buttons are never looked up.
     */
    String savePath = null;
    String rootSavePath = null;
    String signPicPath;
    String errorMessage;
    String signedPath = null;
    String tempPath = null;
    /**
     * Read after a successful login, both in loginWithPin and in onActivityResult for request 111;
     * any value other than "sign" or "export" only prompts "找不到类型".
     */
    String pendingAction; // sign: 签名  export: 输出文件
    String idCard;
    private String fileTitle = null;
    String resultCode = "";
    String resultMessage = "";
    private Bitmap userDefinedBitmap = null; // 自定义按钮
    BtnOnClickListener userDefinedListener = null;
    boolean isTitleMode = false;
    /**
     * Together with Global.bDefalut, makes a successful login skip the signature picker and place
     * Global.DefaultSignPicPath directly.
     */
    Boolean isDoubleClick = false; // 是否双击
    Boolean isFinishedClick = false;
    LinearLayout topLayout;
    int[] stampSize = new int[2];
    DialogMes confirmDialog;
    private Boolean isBusy = false;
    private Boolean isReturning = false;
    private Boolean isLoading = false;
    LinearLayout signLayout;
    int[] signPosition = new int[2];
    int[] signSize = new int[2];
    /**
     * Picks the per-user preferences file "certMessage" + idCard and the per-user certificate
     * search in loginWithPin; otherwise the shared "certMessage" file and LoginEx are used.
     */
    boolean isMultiUser = false;
    Boolean needTakePhoto = false;
    Boolean wantsExport = false;
    boolean  isDirty = false;
    private int pendingPage = 0;
    JSONArray signPointsJson = new JSONArray();
    private float offsetX;
    private float offsetY;
    /**
     * In position mode each row is [1-based page, x, y] from the intent; in keyword mode
     * placeSignature rebuilds it from the search hits.
     */
    private float[][] signLocations;
    private String searchKeyword;
    private int keyWordPage = 0;
    /**
     * Each row holds the page as a string at index 0 (0 means search every page) and the keyword
     * at index 1; placeSignature reads only the first row.
     */
    private String[][] keyWordLocations;
    private int signMode = 0; // 签名模式，0-位置，1-关键字
    ImageButton stampButton = null;
    /**
     * 0 places an image at every location and signs from signPicPath; 1 places only the first
     * location, and applySealSignature deletes that preview before signing from tempPath.
     */
    int stampType = 0;
    /**
     * Filled by placeSignature with one entry per image placed in that call; applySealSignature
     * signs exactly these entries.
     */
    private List<SignPointClass> signPointList = new ArrayList<>();
    /**
     * Directory for camera output; choseHeadImageFromCameraCapture creates it and publishes it as
     * Global.DefaultSavePicPath.
     */
    String sdkDirectory = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/renlatixSdk" + File.separator;
    String selectedSignPath = null;
    String lastPath = null;
    private final String logTag = "SignFileActivity";

    /**
     * Message codes posted to handler and handled by MultiModeMessageHandler: the signing paths
     * post msgSignDone or msgSignError, exportEdc posts msgExportDone or msgNotLoggedIn, and
     * onCreate posts msgRefresh after 200 ms.
     */
    private final int msgStart = 1;
    private final int msgRefresh = 3;
    private final int msgReserved = 4;
    private final int msgSignDone = 5;
    private final int msgSignError = 6;
    private final int msgExportDone = 7;
    private final int msgNotLoggedIn = 8;

    /**
     * Built on the main looper; exportEdc and applySealSignature report only by sending these
     * codes, and onDestroy clears any that are still queued.
     */
    UIHandler handler = new UIHandler(Looper.getMainLooper());
    ProgressDialog progressDialog;
    LinearLayout verifyLayout;
    private TextView moveMessage;
    int pendingCount;


    /**
     * Handed to DownloadDialog by onLineVerify when an EDC's extended XML names an online
     * verification address.
     */
    DownloadDialog.DownloadListner downloadListener = new OnlineVerifyDownloadListener(this);

    /*打开签名界面*/
    final void openSignSelector() {
        // The picker is started with request code 11 + 3 = 14; onActivityResult takes its "PATH"
        // extra as signPicPath and passes it to placeSignature.
        Intent intent = new Intent();
        intent.putExtra("needTakePhoto", false);
        intent.putExtra("rootSavePath", rootSavePath);
        LogUtils.printLog_Error(" selectSign rootSavePath " + rootSavePath + "\n\n");
        intent.setClass(this, SignNoUIMultiModeActivity.class);
        startActivityForResult(intent, 11 + 3);
    }

    /*放置印章到文件对应的页面（签批）*/
    final void placeSignature(int isWidth, String signPicPath) {
        // Cleared first so applySealSignature signs only the images placed by this call, never
        // points left from an earlier attempt.
        signPointList.clear();

        Bitmap signBitmap = BitmapFactory.decodeFile(signPicPath);
        if (signBitmap != null) {
            String signBmBase64 = FileUtils.encodeTobase64(signBitmap);


            int loopCount = 0;
            int nPages = pagesInterface.getPageCount();
            int nCurPage = pagesInterface.getCurrentPageNum();
            // Placed size is 0.24 of the bitmap size, truncated; a 500 x 200 bitmap gives a 120 x
            // 48 image on the page.
            int width = (int)(signBitmap.getWidth() * 0.24);
            int height = (int)(signBitmap.getHeight() * 0.24);

            // Opens stampData.mFileString as a PDF object for the keyword search; position mode
            // does not search with it.
            PDF pdf = new PDF(new File(stampData.mFileString), 2);
            PDF.Size pageSize = new PDF.Size();
            List<FindResult> result = new ArrayList<FindResult>();
            List<Integer> resultIndex = new ArrayList<Integer>();
            // Position mode: one pass per supplied location, with resultIndex mapping pass i to
            // row i; stampType 1 makes a single pass that uses row 0.
            if (signMode == 0) { // 位置定位签章
                loopCount = signLocations.length;
                if (stampType == 1) {
                    loopCount = 1;
                } else {
                    for(int i = 0; i < loopCount; i++){
                        resultIndex.add(i);
                    }
                }
            } else if (signMode == 1) { // 关键字定位签章
                if (stampType == 1) {
                    loopCount = 1;
                } else {
                    // Only the first keyword row is used; if keyWordLocations is empty, the
                    // earlier searchKeyword and keyWordPage stay in place.
                    if (keyWordLocations.length > 0) {
                        searchKeyword = keyWordLocations[0][1];
                        keyWordPage = Integer.parseInt(keyWordLocations[0][0]);
                    }
                    if (keyWordPage == 0) { // 为0 则遍历所有页查找
                        // The search takes 0-based page indexes, so page 0 is the first page and
                        // hits from every page are gathered into result.
                        for (int i = 0; i < nPages; i++) {
                            List<FindResult> temp = pdf.find(searchKeyword, i);
                            if (temp != null) {
                                for (int j = 0, mjLen = temp.size(); j < mjLen; j++) {
                                    result.add(temp.get(j));
                                }
                            }
                        }
                    } else {
                        // A caller page of 3 searches index 2.
                        result = pdf.find(searchKeyword, keyWordPage - 1);
                    }
                    if(result != null && result.size() > 0){
                        System.out.println("uuuuuuuuuuuuu-----" + result.size());
                        loopCount = result.size();
                        // Each hit becomes [hit.page, centre x, centre y] of its first marker, in
                        // integer arithmetic; a marker with left 100, right 200, top 50 and bottom
                        // 70 gives (150, 60).
                        signLocations = new float[loopCount][3];
                        for (int i = 0; i < loopCount; i++) {
                            signLocations[i][0] = result.get(i).page;
                            int left = (int) result.get(i).markers.get(0).left;
                            int top = (int) result.get(i).markers.get(0).top;
                            int right = (int) result.get(i).markers.get(0).right;
                            int bottom = (int) result.get(i).markers.get(0).bottom;
                            signLocations[i][1] = (left + right) / 2;
                            signLocations[i][2] = (top + bottom) / 2;
                        }
                    } else {
                        // The message is set only for isWidth 0; finishWithResult then ends the
                        // screen with code "0001", and the return skips placing and signing.
                        if (isWidth == 0) {
                            errorMessage = "未找到签名关键字";
                        }
                        finishWithResult(errorMessage);

                        loopCount = 0;
                        return;
                    }

                }
            }

            for (int i = 0; i < loopCount; i++) {
                float x = 0;
                float y = 0;
                int selectPage;
                if (signMode == 0) {
                    int index = i;
                    if (stampType == 1) {
                        index = 0;
                    } else {
                        index = resultIndex.get(i);
                    }
                    // Position rows carry 1-based pages, so a stored 2.0 rounds to 2 and becomes
                    // index 1.
                    selectPage = Math.round(signLocations[index][0]) - 1;
                    x = signLocations[index][1];
                    y = signLocations[index][2];
                } else if (signMode == 1){
                    // When every page was searched, the hit's own page value is used as the index;
                    // when one page was searched, every hit goes on keyWordPage - 1.
                    if (keyWordPage == 0) {
                        selectPage = Math.round(signLocations[i][0]);
                    } else {
                        selectPage = keyWordPage - 1;
                    }
                    x = signLocations[i][1];
                    y = signLocations[i][2];
                } else {
                    // Any other signMode places on the current page at (0, 0), since x and y keep
                    // their defaults.
                    selectPage = nCurPage;
                }

                // Equal to selectPage < nPages; a location at or past the page count is skipped
                // silently and never enters signPointList.
                if(selectPage <= nPages && selectPage != nPages) {

                    int nCurHeight = 0;
                    int nCurWidth = 0;
                    // For selectPage >= 0 the page's own size is used; a negative index reads the
                    // size of index selectPage + 1, so -1 reads page 0.
                    if ((selectPage > 0) || (selectPage == 0)) {
                        nCurHeight = pagesInterface.getPageHeight(selectPage);
                        nCurWidth = pagesInterface.getPageWidth(selectPage);
                    } else {
                        nCurHeight = pagesInterface.getPageHeight(selectPage + 1);
                        nCurWidth = pagesInterface.getPageWidth(selectPage + 1);
                    }
                    // The image is centred on (x, y), then shifted back to stay inside the page.
                    // With a page width of 600, x = 580 and signW = 120: startX = 520 and signX =
                    // 640, so cordX = 520 - 40 = 480 and the right edge lands on 600. A negative
                    // start is set to 0 after this shift.
                    int signW = (int)(signBitmap.getWidth() * 0.24);
                    int signH = (int)(signBitmap.getHeight() * 0.24);
                    int signX = ((int)(x) + (signW / 2));
                    int signY = ((int)(y) + (signH / 2));
                    int startX = ((int)(x) - (signW / 2));
                    int startY = ((int)(y) - (signH / 2));
                    int cordX = startX;
                    int cordY = startY;
                    if (signX > nCurWidth) {
                        cordX -= (signX - nCurWidth);
                    }
                    if (signY > nCurHeight) {
                        cordY -= (signY - nCurHeight);
                    }
                    if(startX < 0) {
                        cordX = 0;
                    }
                    if(startY < 0) {
                        cordY = 0;
                    }
                    Rect rt = new Rect(cordX, cordY, cordX + width, cordY + height);
                    // The key is built from the page and the current getAllCount(2);
                    // applySealSignature later looks the image's placed rectangle up by this same
                    // key.
                    String curKeyString = StampData.createKey(1, true, selectPage, stampData.mSecSeal.getAllCount(2));
                    Long tsMsTime = new Date().getTime();
                    // Draws the preview at the clamped corner in the 0.24-scaled size; the key,
                    // page and rectangle are all that applySealSignature needs later.
                    pagesInterface.putImage(curKeyString, signBitmap, selectPage, cordX, cordY, width, height, false, "FFFFFF", "30", false);
                    tsMsTime = new Date().getTime();

                    // stampData keeps only the size and key of the last image placed in this loop.
                    stampData.nCurWidth = width;
                    stampData.nCurHeight = height;
                    stampData.curKeyString = curKeyString;
                    SignPointClass signPointClass = new SignPointClass();
                    signPointClass.setPage(selectPage);
                    signPointClass.setKeyString(curKeyString);
                    signPointList.add(signPointClass);

                    // Turns to each placed page in order, so the page of the last placement stays
                    // on screen, with touch, page turning and dragging enabled.
                    pagesInterface.turnToPage(selectPage, true);
                    pagesInterface.setTouchMode(1);
                    pagesInterface.setTouchTurnPageEnable(true);

                    pagesInterface.setDragPDF(true);
                }

            }

            // verifyLayout exists only when onCreate found a non-empty savePath, so this method
            // needs the signing layout.
            if (verifyLayout.getVisibility() == View.GONE) {
                verifyLayout.setVisibility(View.VISIBLE);
            }

            // stampType 0 signs from the field signPicPath, which every caller sets to the same
            // path before calling, and marks the click finished; stampType 1 signs from tempPath.
            if (stampType == 0) {
                applySealSignature(0, this.signPicPath);
                isFinishedClick = true;
            } else {
                applySealSignature(1, tempPath);
            }
        } else {
            // A path that does not decode to a bitmap only prompts; nothing is placed or signed.
            Utils.promptDialog(SignFileMultiModeActivity.this, "获取签批图片错误，请重试");
        }
    }

    /**
     * 验证印章
     */
    final void openSealVerify(String resultInfo) {
        LogUtils.printLog_Error("getAllCount begin\n\n");
        int nCount = stampData.mSecSeal.getAllCount(0);
        LogUtils.printLog_Error("getAllCount nCount" + String.valueOf(nCount));
        if (nCount > 0) {
            Intent intent = new Intent(this, SealVerifyActivity.class);
            intent.putExtra("SecSeal", stampData.mSecSeal.hashCode());
            intent.putExtra("Seal_Count", nCount);
            intent.putExtra("result", resultInfo);
            startActivity(intent);
        }
    }

    /*盖章后签名*/
    private void applySealSignature(int isWidth, String signPicPath) {
        String errInfo = null;
        int loopCount = signPointList.size();
        for (int i = 0; i < loopCount; i++) {
            String curKey = signPointList.get(i).getKeyString();
            // info is read as [x, y, width, height] of the placed image; a missing or short array
            // posts msgSignError and returns, so later points are not signed and msgSignDone is
            // not sent.
            int[] info = pagesInterface.getImageInfoFromKey(curKey);
            if (info == null || info.length < 4) {
                errorMessage = "签名失败：" + curKey;
                handler.sendEmptyMessage(msgSignError);

                return;
            }
            // For stampType 1 the preview image is removed before signing, so its key is not kept
            // as an image to clean up.
            if (stampType == 1) {
                pagesInterface.deleteImage(curKey);
            }
            int[] signPosition =  new int[4];
            // isWidth 0 signs on the recorded page; any other value passes page -1 to SecSeal.
            if (isWidth == 0) {
                signPosition[0] = signPointList.get(i).getPage(); // 签批的页码
            } else {
                signPosition[0] = -1;
            }
            // The centre of the placed rectangle: info [480, 300, 120, 48] gives (540, 324).
            signPosition[1] = info[0] + info[2] / 2; // 签名位置X，居中
            signPosition[2] = info[1] + info[3] / 2; // 签名位置Y，居中
            signPosition[3] = 1;
            Matrix matrix = new Matrix(); // 改变图片的尺寸
            int temWidth = info[2];
            int temHeight = info[3];
            // Multiplying before dividing keeps integer precision: 120 * 300 / 72 = 500 and 48 *
            // 300 / 72 = 200.
            temWidth = (temWidth * 300 / 72);
            temHeight = (temHeight * 300 / 72);

            // Skipped only when both sizes are zero and isWidth is 0; such a point is neither
            // signed nor recorded.
            if ((temWidth != 0 || temHeight != 0) || (isWidth != 0)) {
                String currPicPath = signPicPath;
                Bitmap signBitmap = BitmapFactory.decodeFile(currPicPath);

                if (signBitmap != null) {
                    String signBmBase64 = FileUtils.encodeTobase64(signBitmap);
                    LogUtils.printLog_Error(" sign oBmBase64 " + signBmBase64 + "\n\n");

                    int bmWidth = signBitmap.getWidth();
                    int bmHeight = signBitmap.getHeight();
                    // The ratios make the scaled bitmap exactly temWidth x temHeight; a 500 x 200
                    // source for a 500 x 200 target scales by 1.0.
                    float biliW = (temWidth + 0.0f) / bmWidth;
                    float biliH = (temHeight + 0.0f) / bmHeight;

                    matrix.postScale(biliW, biliH);
                    Bitmap temBitmap = Bitmap.createBitmap(signBitmap, 0, 0, bmWidth, bmHeight, matrix, true);
                    if (temBitmap != null) {
                        int length = 0;
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality value 100 does not change the bytes; the
                        // array is read after close, which ByteArrayOutputStream allows.
                        temBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        byte[] bmByte = null;
                        try {
                            baos.flush();
                            baos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        bmByte = baos.toByteArray();
                        if (bmByte != null) {
                            length = bmByte.length;
                        }

                        if ((bmByte == null) || (length <= 0)) {
                            errInfo = "获取签名图片失败";
                        } else {
                            int nDevType = 0;
                            // Signing is two calls: addSealBeginFromImgBuf with the PNG bytes,
                            // then addSealEndAndSign with the position; each nonzero return takes
                            // getErrMessage, or a fixed text when that is empty.
                            int nRet = stampData.mSecSeal.addSealBeginFromImgBuf(bmByte);
                            if (0 != nRet) {
                                errInfo = stampData.mSecSeal.getErrMessage();
                                if ((null == errInfo) || (errInfo.equals(""))) {
                                    errInfo = "签批未知错误";
                                }
                            } else {
                                nDevType = SecSeal.KTSDK_Device_GetDevType();
                                LogUtils.i("JNICALLBACK", "nDevType = " + nDevType);
                                // When the device type is 301, only the begin step runs here and
                                // the end step is not called.
                                if (nDevType != 301) {
                                    nRet = stampData.mSecSeal.addSealEndAndSign(signPosition);
                                    if (0 != nRet) {
                                        errInfo = stampData.mSecSeal.getErrMessage();
                                        if ((null == errInfo) || (errInfo.equals(""))) {
                                            errInfo = "未知错误";
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // A success stores the key as a one-item list in m_NewSealKeys, which onDestroy
                // walks to remove the image from the view.
                if (errInfo == null) {
                    ArrayList<String> CurKeyList = new ArrayList<String>();
                    CurKeyList.add(curKey);
                    stampData.m_NewSealKeys.add(CurKeyList);
                } else {
                    errorMessage = errInfo;
                    handler.sendEmptyMessage(msgSignError);
                }
            }
        }

        if (errInfo == null) {
            handler.sendEmptyMessage(msgSignDone);
        }
    }

    /**
     * 显示登录
     */
    final void openLogin(String action) {
        pendingAction = action;
        Intent intent = new Intent(this, SignFileLoginActivity.class);
        intent.putExtra("more", isMultiUser);
        intent.putExtra("idCard", idCard);
        this.startActivityForResult(intent, 111);
    }

    /**
     * 登录设备，成功后继续执行待处理的操作
     * @param inPassword PIN码
     * @return 是否登录成功
     */
    final boolean loginWithPin(String inPassword) {
        int iDevLoginFlag = 501;
        String errInfo = "";
        // The PIN goes through CommonUtils.checkPinLength before it reaches either device call.
        inPassword = CommonUtils.checkPinLength(inPassword);
        // Multi-user login sets the runtime environment, opens the device, finds the certificate
        // whose field matches idCard and then verifies the PIN against it.
        if(isMultiUser) {
            String account = idCard;
            String hid = CommonUtils.getId(this);
            String hardwarePath = "/data/data/" + getPackageName();
            String packageName = this.getPackageName();
            // The serial comes from the per-account preferences; without it the device is never
            // opened and the method returns false.
            String signature = this.getSharedPreferences("certMessage" + account, MODE_PRIVATE).getString("certNo",null);
            if(signature == null) {
                errInfo = "证书不存在";
            } else {
                /*
                 * 设置运行环境
                 * account：用户信息；signature：签名证书序列号
                 */
                SecSeal.setMKEnv(hardwarePath, packageName, hid, signature, BjcyUtils.mBusinessUserName + "#" + account);

                // 打开设备
                errInfo = SecSeal.KTSDK_Device_OpenEx(iDevLoginFlag);

                // 打开设备成功后，查找该用户对应的证书
                if(TextUtils.isEmpty(errInfo)) {
                    //当前设备中证书个数
                    int nCount = SecSeal.KTSDK_Device_GetCertNo();
                    // Certificate indexes run from 1 to nCount; with nCount 0 the loop does
                    // nothing, enable stays true and the device is closed.
                    if(nCount >= 0) {
                        boolean enable = true;
                        //切换证书，读取证书内容，判断是否为该用户的证书
                        for(int i = 1; i <= nCount; i++) {
                            if(TextUtils.isEmpty(SecSeal.KTSDK_Device_SetCurrentCert(i))) {
                                byte[][] encCert = new byte[1][];
                                if(TextUtils.isEmpty(SecSeal.KTSDK_Device_ReadCert(encCert))) {
                                    String[] userId = new String[1];
                                    // The first certificate whose value for this OID equals the
                                    // account stops the search and stays the current certificate
                                    // for VerifyPin.
                                    if(TextUtils.isEmpty(SecSeal.GetCertInfoByOid(encCert[0],"1 2 156 10260 4 1 1", userId))) {
                                        if(account.equals(userId[0])) {
                                            enable = false;
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        if(enable) {
                            errInfo = "找不到该用户对应的证书";
                            SecSeal.KTSDK_Device_Close();
                        } else {
                            errInfo = SecSeal.KTSDK_Device_VerifyPin(inPassword);
                        }
                    } else {
                        errInfo = "获取证书个数失败";
                        SecSeal.KTSDK_Device_Close();
                    }
                }
            }
        } else {
            // Single-user mode logs in with one call that takes both the flag and the PIN.
            errInfo = SecSeal.KTSDK_Device_LoginEx(iDevLoginFlag, inPassword);
        }

        boolean bRet;
        // An empty errInfo counts as success; the continuation below matches the RESULT_OK branch
        // of onActivityResult for request 111.
        if(TextUtils.isEmpty(errInfo)) {
            bRet = true;

            if ("sign".equals(pendingAction)) {
                if (Global.bDefalut && isDoubleClick) {
                    pagesInterface.setTouchTurnPageEnable(false);
                    pagesInterface.setDragPDF(true);
                    signPicPath = Global.DefaultSignPicPath;
                    placeSignature(0, signPicPath);
                } else {
                    LogUtils.i(logTag, "checkPassword select");
                    openSignSelector();
                }
            } else if ("export".equals(pendingAction)){
                // progressDialog is created only in the savePath branch of onCreate; export here
                // runs on a new thread with SignFileMultiModeRunnable.
                progressDialog.setMessage("生成文件...");
                progressDialog.show();

                Thread thread = new Thread(new SignFileMultiModeRunnable(SignFileMultiModeActivity.this));
                thread.start();
            } else {
                Utils.promptDialog(SignFileMultiModeActivity.this, "找不到类型");
            }

        } else {
            // A failed login returns false without showing errInfo.
            bRet = false;
        }
        return bRet;
    }

    /**
     * 返回
     */
    final void finishWithResult(String res) {
        resultCode = "0001";

        if (SignFileMoreSDKInstance.resultCallBack != null) {
            SignFileMoreSDKInstance.resultCallBack.ResCallBack(resultCode, res);
        }

        finish();
    }

    /**
     * Starts a PhotoCacheTask bound to this activity.
     */
    void runAsyncTask() {
        new PhotoCacheTask(this).execute();
    }

    /**
     * 在线验证
     */
    void onLineVerify() {
        String errInfo = "";
        LogUtils.printLog_Error("onLineVerify() begin \n\n");
        // isLoad() returning nonzero means nothing is loaded; that case only logs.
        if (stampData.mSecSeal.isLoad() != 0) {
            LogUtils.printLog_Error("加载文件失败!");
        } else {
            String[] xmlInfo = new String[2];
            LogUtils.printLog_Error("getEDCXml begin \n\n");
            // xmlInfo[0] receives the main XML and xmlInfo[1] the extended XML; both must be
            // non-null to go on.
            if (stampData.mSecSeal.getEDCXml(xmlInfo) == 0 && xmlInfo[0] != null && xmlInfo[1] != null) {
                if (!xmlInfo[0].equals("")) {
                    LogUtils.printLog_Error("getEdcXmlInfo begin \n\n");
                    EdcXmlInfo edcXmlInfo = CRLDeal.getEdcXmlInfo(this, xmlInfo[0]);
                    if (edcXmlInfo == null) {
                        errInfo = "解析XML信息失败!";
                        LogUtils.printLog_Error(errInfo);
                    } else {
                        // Blacklist checking with a code and CRL present is not done here: the
                        // user is told, and the loaded data is released before returning.
                        if (edcXmlInfo.mVerifyCrl && !edcXmlInfo.mCode.equals("") && !edcXmlInfo.mCrl.equals("")) {
                            Utils.promptDialog(this, "目前无法进行黑名单验证");
                            LogUtils.printLog_Error("releaseData begin \n\n");
                            stampData.mSecSeal.releaseData();
                            return;
                        }
                        // The extended XML is tried with the first parser and, when that yields
                        // neither issuer nor online address, with the second; an online address
                        // opens the download dialog and returns, and any other outcome goes to
                        // openSealVerify("---").
                        if (!xmlInfo[1].equals("")) {
                            LogUtils.printLog_Error("getEDCExtXmlInfo1 begin \n\n");
                            EdcEXmlInfo extInfo1 = CRLDeal.getEDCExtXmlInfo1(this, xmlInfo[1]);
                            if (extInfo1 == null) {
                                errInfo = "解析扩展XML信息失败!";
                                LogUtils.printLog_Error(errInfo);
                            } else if (extInfo1.mIsser.equals("") && extInfo1.mOnline.equals("")) {
                                LogUtils.printLog_Error("getEDCExtXmlInfo2 begin \n\n");
                                EdcEXmlInfo extInfo2 = CRLDeal.getEDCExtXmlInfo2(this, xmlInfo[1]);
                                if (extInfo2 == null) {
                                    errInfo = "解析扩展XML信息失败!";
                                    LogUtils.printLog_Error(errInfo);
                                } else if (extInfo2.mIsser.equals("") && extInfo2.mOnline.equals("")) {
                                    openSealVerify("---");
                                } else if (!extInfo2.mOnline.equals("")) {
                                    LogUtils.printLog_Error("showDownloadDialog begin \n\n");
                                    DownloadDialog.showDownloadDialog(this, "在线验证", extInfo2.mOnline, downloadListener);
                                    return;
                                } else {
                                    openSealVerify("---");
                                }
                            } else if (!extInfo1.mOnline.equals("")) {
                                LogUtils.printLog_Error("showDownloadDialog2 begin \n\n");
                                DownloadDialog.showDownloadDialog(this, "在线验证", extInfo1.mOnline, downloadListener);
                                return;
                            } else {
                                openSealVerify("---");
                            }
                        } else {
                            openSealVerify("---");
                        }
                    }
                } else {
                    LogUtils.printLog_Error("dealVerify begin \n\n");
                    openSealVerify("---");
                }
            } else {
                LogUtils.i(logTag, xmlInfo[0]);
                LogUtils.i(logTag, xmlInfo[1]);
                errInfo = "取XML信息失败!";
                LogUtils.printLog_Error(errInfo);
            }
            // Parse failures are shown here; the verify and download paths have already returned
            // or left errInfo empty.
            if (!errInfo.equals("")) {
                Utils.promptDialog(this, errInfo);
            }
        }
    }

    /**
     * 确认是否放弃保存文件
     */
    void showDiscardDialog() {
        confirmDialog = new DialogMes.Builder(this).setTitle("温馨提示")
                .setMessage("确定不保存文件吗？")
                .setPositiveButton("确定", new QuitReturnClickListener(this))
                .setNegativeButton("取消", new QuitCancelClickListener(this))
                .create();
        confirmDialog.show();
    }

    /**
     * 盖章
     */
    void stamp() {
        LogUtils.printLog_Error("stamp() \n\n");
        // Multi-user mode checks the certificate for idCard, single-user mode the default one; a
        // missing certificate ends the screen with "证书不存在".
        if (isMultiUser ? !BjcyUtils.hasCert(this, idCard) : !BjcyUtils.hasCert(this)) {
            resultMessage = "证书不存在";
            finishWithResult(resultMessage);
        } else {
            LogUtils.printLog_Error("cert is");
            if (!SecSeal.isDeviceLogin()) {
                LogUtils.printLog_Error("no");
                // Without a stored default PIN the login screen is shown; with one, pendingAction
                // is set first because loginWithPin reads it, and its false result gets no further
                // handling here.
                if (Utils.isEmpty(Global.defaultCertPwd)) {
                    openLogin("sign");
                } else {
                    pendingAction = "sign";
                    loginWithPin(Global.defaultCertPwd);
                }
            } else {
                LogUtils.printLog_Error("yes");
                LogUtils.i(logTag, "stamp selectSign");
                openSignSelector();
            }
        }
    }

    /**
     * 打开文件，PDF直接加载，EDC取出源文件后加载
     */
    void openFile(String path) {
        boolean bOpen = false;
        File file = new File(path);
        String errInfo = "";
        String pdfPath = "";
        try {
            // Reads one byte at a time, skipping only spaces, then joins the first other byte with
            // the next three and compares with "%PDF" ignoring case; "  %pdf-1.7" counts as PDF,
            // and a file with fewer than three bytes after that byte is treated as EDC.
            FileInputStream fis = new FileInputStream(file);
            int available = fis.available();
            byte[] oneByte = new byte[1];
            boolean isPdf = false;
            // 跳过开头的空格后判断文件头是否为%PDF
            for (int pos = 0; pos < available; pos++) {
                fis.read(oneByte);
                String first = EncodingUtils.getString(oneByte, "UTF-8");
                if (first.equals(" ")) {
                    continue;
                }
                if (available - pos >= 3) {
                    byte[] rest = new byte[3];
                    fis.read(rest);
                    isPdf = (first + EncodingUtils.getString(rest, "UTF-8")).compareToIgnoreCase("%PDF") == 0;
                }
                break;
            }
            fis.close();
            if (isPdf) {
                // isLoad() == 0 means data is loaded; earlier data is released before loading so
                // only one file is held at a time.
                if (stampData.mSecSeal.isLoad() == 0) {
                    stampData.mSecSeal.releaseData();
                }
                // The PDF branch loads stampData.mFileString rather than the path argument;
                // onCreate sets them to the same value.
                if (stampData.mSecSeal.loadPdf(stampData.mFileString, true) == 0) {
                    pdfPath = stampData.mFileString;
                    bOpen = true;
                } else {
                    String errMessage = stampData.mSecSeal.getErrMessage();
                    stampData.mSecSeal.releaseData();
                    if (errMessage == null || errMessage.equals("")) {
                        errMessage = "未知错误";
                    }
                    resultCode = "0001";
                    resultMessage = errMessage;
                    errInfo = errMessage;
                }
            } else {
                if (stampData.mSecSeal.isLoad() == 0) {
                    stampData.mSecSeal.releaseData();
                }
                // The EDC branch loads the container, checks its XML and writes the embedded
                // source PDF into the external cache under a random UUID name; the page view then
                // opens that copy.
                int nRet = stampData.mSecSeal.loadEdc(path, true);
                if (nRet == 0) {
                    String[] xmlInfo = new String[2];
                    nRet = stampData.mSecSeal.getEDCXml(xmlInfo);
                    if (nRet == 0 && xmlInfo[0] != null && xmlInfo[1] != null) {
                        if (!xmlInfo[0].equals("")) {
                            EdcXmlInfo edcXmlInfo = CRLDeal.getEdcXmlInfo(this, xmlInfo[0]);
                            LogUtils.i(logTag, xmlInfo[0]);
                            LogUtils.i(logTag, xmlInfo[1]);
                            if (edcXmlInfo == null) {
                                errInfo = "解析XML信息失败!";
                                // nRet = 1 marks a parse failure so the data is released further
                                // down; the blacklist case releases the data itself.
                                nRet = 1;
                            } else if (edcXmlInfo.mVerifyCrl && !edcXmlInfo.mCode.equals("")
                                    && !edcXmlInfo.mCrl.equals("")) {
                                errInfo = "目前无法进行黑名单验证,无法打开此文件！";
                                stampData.mSecSeal.releaseData();
                            } else if (!xmlInfo[1].equals("")
                                    && CRLDeal.getEDCExtXmlInfo1(this, xmlInfo[1]) == null
                                    && CRLDeal.getEDCExtXmlInfo2(this, xmlInfo[1]) == null) {
                                errInfo = "解析扩展XML信息失败!";
                                nRet = 1;
                            }
                        }
                        // The source file is taken out only when no XML check set an error.
                        if (errInfo.equals("")) {
                            // 将EDC中的源文件取出到缓存目录
                            pdfPath = getApplicationContext().getExternalCacheDir().toString() + File.separator
                                    + UUID.randomUUID().toString() + ".pdf";
                            nRet = stampData.mSecSeal.getSourceFile(pdfPath);
                            if (nRet == 0) {
                                bOpen = true;
                            } else {
                                errInfo = "取得源文件:" + stampData.mSecSeal.getErrMessage();
                                pdfPath = "";
                            }
                        }
                    } else {
                        errInfo = "取XML信息失败!";
                    }
                } else {
                    errInfo = "加载解析EDC:" + stampData.mSecSeal.getErrMessage();
                }
                // Any nonzero status from the EDC steps releases SecSeal's data, leaving nothing
                // loaded.
                if (nRet != 0) {
                    stampData.mSecSeal.releaseData();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            errInfo = e.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            errInfo = e.getMessage();
        }
        // The page view opens a file only when no error text was set and a file was prepared.
        if (Utils.isEmpty(errInfo) && bOpen) {
            pdfHelper.openPdfFile(pdfPath);
        } else {
            resultMessage = errInfo;
            finishWithResult(resultMessage);
        }
    }

    /**
     * 打开相机拍照
     */
    void choseHeadImageFromCameraCapture() {
        File file = new File(sdkDirectory);
        if (!file.exists()) {
            file.mkdirs();
        }
        Global.DefaultSavePicPath = sdkDirectory;
        LogUtils.printLog_Error(" choseHeadImageFromCameraCapture Global.DefaultSavePicPath "
                + Global.DefaultSavePicPath + "\n\n");
        Intent intent = new Intent();
        intent.setClass(this, CameraActivity.class);
        intent.putExtra("CameraActivity.KEY_EXTRA_CROP_TO_A4", false);
        startActivityForResult(intent, 1);
    }

    /**
     * 成功返回
     */
    void finishWithSuccess(String res) {
        resultCode = "0000";

        if (SignFileMoreSDKInstance.resultCallBack != null) {
            SignFileMoreSDKInstance.resultCallBack.ResCallBack(resultCode, res);
        }

        finish();
    }

    /**
     * 输出签批后的EDC文件
     */
    void exportEdc() {
        String errInfo;
        if (stampData.mSecSeal.getAllCount(2) <= 0) {
            errInfo = "请先手写签批";
        } else if (stampData.mSecSeal.isExportNewEDC() != 0) {
            errInfo = stampData.mSecSeal.getErrMessage();
        } else {
            if (!SecSeal.isDeviceLogin()) {
                handler.sendEmptyMessage(msgNotLoggedIn);
                return;
            }
            // savePath itself is created as a directory when missing, then exportNewEDC writes
            // into it; a zero return posts msgExportDone.
            File file = new File(savePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            if (stampData.mSecSeal.exportNewEDC(savePath) == 0) {
                handler.sendEmptyMessage(msgExportDone);
                return;
            }
            errInfo = stampData.mSecSeal.getErrMessage();
            if (Utils.isEmpty(errInfo)) {
                errInfo = "未知错误";
            }
        }
        errorMessage = errInfo;
        handler.sendEmptyMessage(msgSignError);
    }

    /**
     * 刷新页码显示
     */
    void updatePageNumber() {
        int nPages = pagesInterface.getPageCount();
        int nCurPage = pagesInterface.getCurrentPageNum();
        pageNoView.setText(" " + (nCurPage + 1) + "/" + nPages + " ");
    }

    /**
     * 显示文件中已有的签章
     */
    void addOldSeal() {
        LogUtils.printLog_Error(" AddOldSeal  \n\n");
        if (stampData.m_bLoad) {
            for (int i = 0; i < stampData.m_OldSealKeys.size(); i++) {
                ArrayList<String> CurKeyList = stampData.m_OldSealKeys.get(i);
                for (int j = 0; j < CurKeyList.size(); j++) {
                    // Keys that start with "PATHOBJ" are path overlays and the rest are images, so
                    // each key is removed with the matching call.
                    if (CurKeyList.get(j).indexOf("PATHOBJ") == 0) {
                        pagesInterface.deletePath(CurKeyList.get(j));
                    } else {
                        pagesInterface.deleteImage(CurKeyList.get(j));
                    }
                }
            }
            stampData.m_OldSealKeys.clear();
            stampData.mSecSeal.isLoad();
            stampData.mSecSeal.getAllCount(1);
            int nPages = pagesInterface.getPageCount();
            // For each seal rank, getAllFromRank fills the image bytes and sealInfo as [page, x,
            // y, flag].
            if (stampData.mSecSeal.isLoad() == 0 && stampData.mSecSeal.getAllCount(1) > 0) {
                int nCount = stampData.mSecSeal.getAllCount(1);
                for (int i = 0; i < nCount; i++) {
                    byte[][] sealImage = new byte[1][];
                    int[] sealInfo = new int[4];
                    ArrayList<String> CurKeyList = new ArrayList<String>();
                    if (stampData.mSecSeal.getAllFromRank(false, i, sealImage, sealInfo) == 0) {
                        String pathKey = null;
                        // The page value picks the layout: >= 0 is one page, -2 all pages, -3 a
                        // page range string, -4 a list of page points; any other negative value
                        // draws nothing.
                        short nPage = (short) sealInfo[0];
                        if (nPage >= 0) {
                            // Handwriting data is read back as a PathInfo through
                            // StampData.HandSignInputStream and drawn as a path; a read failure
                            // sets pathKey to "" or null, so the image below is drawn instead.
                            byte[] handSignData = stampData.mSecSeal.getHandSignData(false, i);
                            if (handSignData != null) {
                                pathKey = StampData.createKey(2, false, sealInfo[0], i);
                                ByteArrayInputStream bais = new ByteArrayInputStream(handSignData);
                                try {
                                    ObjectInputStream ois = new StampData.HandSignInputStream(bais);
                                    PathInfo pathInfo = (PathInfo) ois.readObject();
                                    ois.close();
                                    bais.close();
                                    pagesInterface.putPath(pathKey, pathInfo, nPage);
                                    CurKeyList.add(pathKey);
                                } catch (StreamCorruptedException e) {
                                    e.printStackTrace();
                                    pathKey = "";
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    pathKey = null;
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                    pathKey = null;
                                }
                            }
                            // 没有手写轨迹或轨迹读取失败时按图片显示
                            if (pathKey == null || pathKey.equals("")) {
                                String curKey = StampData.createKey(1, false, sealInfo[0], i);
                                // The image is centred on the stored point at 0.24 scale: a 400 x
                                // 200 seal at (300, 500) becomes 96 x 48 with its corner at (252,
                                // 476); the eighth argument is true when sealInfo[3] is 0.
                                Bitmap sealBitmap = BitmapFactory.decodeByteArray(sealImage[0], 0, sealImage[0].length);
                                if (sealBitmap != null) {
                                    int width = (int) (sealBitmap.getWidth() * 0.24);
                                    int height = (int) (sealBitmap.getHeight() * 0.24);
                                    int cordX = sealInfo[1] - width / 2;
                                    int cordY = sealInfo[2] - height / 2;
                                    pagesInterface.putImage(curKey, sealBitmap, sealInfo[0], cordX, cordY, width, height,
                                            sealInfo[3] == 0, "", "", false);
                                    CurKeyList.add(curKey);
                                }
                            }
                        } else if (nPage == -2) {
                            // 所有页面
                            Bitmap sealBitmap = BitmapFactory.decodeByteArray(sealImage[0], 0, sealImage[0].length);
                            if (sealBitmap != null) {
                                int width = (int) (sealBitmap.getWidth() * 0.24);
                                int height = (int) (sealBitmap.getHeight() * 0.24);
                                int cordX = sealInfo[1] - width / 2;
                                int cordY = sealInfo[2] - height / 2;
                                for (int page = 0; page < nPages; page++) {
                                    String curKey = StampData.createKey(1, false, page, i);
                                    pagesInterface.putImage(curKey, sealBitmap, page, cordX, cordY, width, height, false, "", "", false);
                                    CurKeyList.add(curKey);
                                }
                            }
                        } else if (nPage == -3) {
                            // 按页码范围
                            String pageRange = stampData.mSecSeal.getPageRangeFromRank(false, i);
                            if (pageRange != null && !pageRange.equals("")) {
                                // Draws on each page whose flag is true, stopping at the shorter
                                // of the flag list and the page count.
                                ArrayList<Boolean> pageFlags = SecSeal.ParsePagesStringToPages(pageRange, nPages);
                                Bitmap sealBitmap = BitmapFactory.decodeByteArray(sealImage[0], 0, sealImage[0].length);
                                if (sealBitmap != null) {
                                    int width = (int) (sealBitmap.getWidth() * 0.24);
                                    int height = (int) (sealBitmap.getHeight() * 0.24);
                                    int cordX = sealInfo[1] - width / 2;
                                    int cordY = sealInfo[2] - height / 2;
                                    for (int page = 0; page < pageFlags.size() && page < nPages; page++) {
                                        if (pageFlags.get(page).booleanValue()) {
                                            String curKey = StampData.createKey(1, false, page, i);
                                            pagesInterface.putImage(curKey, sealBitmap, page, cordX, cordY, width, height, false, "", "", false);
                                            CurKeyList.add(curKey);
                                        }
                                    }
                                }
                            }
                        } else if (nPage == -4) {
                            // 按页码和位置列表
                            String pageRange = stampData.mSecSeal.getPageRangeFromRank(false, i);
                            if (pageRange != null && !pageRange.equals("")) {
                                // Each entry is int[] {1-based page, x, y}; pages that come to a
                                // negative index after subtracting 1 are skipped.
                                ArrayList pagePoints = SecSeal.ParsePagesStringToPages_Extend(pageRange, nPages);
                                Bitmap sealBitmap = BitmapFactory.decodeByteArray(sealImage[0], 0, sealImage[0].length);
                                if (sealBitmap != null) {
                                    int width = (int) (sealBitmap.getWidth() * 0.24);
                                    int height = (int) (sealBitmap.getHeight() * 0.24);
                                    for (int j = 0; j < pagePoints.size(); j++) {
                                        int[] point = (int[]) pagePoints.get(j);
                                        int cordX = point[1] - width / 2;
                                        int cordY = point[2] - height / 2;
                                        int page = point[0] - 1;
                                        if (page >= 0) {
                                            String curKey = StampData.createKey(1, false, page, i);
                                            pagesInterface.putImage(curKey, sealBitmap, page, cordX, cordY, width, height, false, "", "", false);
                                            CurKeyList.add(curKey);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // One key list is added for each rank, even when nothing was drawn, so
                    // m_OldSealKeys ends with as many entries as seals.
                    stampData.m_OldSealKeys.add(CurKeyList);
                }
            }
        }
        // Both checks require savePath, because verifyLayout is looked up only in the signing
        // layout; old seals show the verify button, and a non-EDC file without seals hides it.
        if (stampData.m_OldSealKeys.size() > 0) {
            if (!Utils.isEmpty(savePath)) {
                verifyLayout.setVisibility(View.VISIBLE);
            }
        } else if (!stampData.mFileString.toUpperCase().endsWith(".EDC") && !Utils.isEmpty(savePath)) {
            verifyLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 设备初始化回调
     *
     * @param resultVo 初始化结果
     */
    @Override
    public void initializeCallBack(ResultVo resultVo) {
        if (resultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
            if (!isMultiUser && BjcyUtils.deleteCyData(this, resultVo.getResultDesc())) {
                resultCode = "0009";
                resultMessage = "请重新申请证书";

                if (SignFileMoreSDKInstance.resultCallBack != null) {
                    SignFileMoreSDKInstance.resultCallBack.ResCallBack(resultCode, resultMessage);
                }
            } else {
                resultMessage = "初始化设备失败:" + resultVo.getResultDesc();
                finishWithResult(resultMessage);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 11 with result 0 places the returned "PATH"; result 1 reads
        // "isFinishDoubleClick" with a default of true and clears isReturning.
        if ((requestCode == 11) && (resultCode == 0)) // 签名
        {
            pagesInterface.setTouchTurnPageEnable(false);
            pagesInterface.setDragPDF(true);
            signPicPath = data.getStringExtra("PATH");
            LogUtils.printLog_Error(" onActivityResult 11 0  mSignPicPath " + signPicPath + "\n\n");
            this.placeSignature(0, signPicPath);
        } else if ((requestCode == 11) && (resultCode == 1)) // 取消签名
        {
            isFinishedClick = data.getBooleanExtra("isFinishDoubleClick", true);
            isReturning = false;
            LogUtils.printLog_Error(" onActivityResult 11 1   " + "\n\n");
        }
        // Request 14 comes from openSignSelector; the path is kept in selectedSignPath as well as
        // signPicPath before placing.
        if ((requestCode == 11 + 3) && (resultCode == 0)) // 签名
        {
            selectedSignPath = data.getStringExtra("PATH");
            signPicPath = selectedSignPath;
            pagesInterface.setTouchTurnPageEnable(false);
            pagesInterface.setDragPDF(true);
            LogUtils.printLog_Error(" onActivityResult 14 0  mSignPicPath " + signPicPath + "\n\n");
            this.placeSignature(0, signPicPath);
        } else if ((requestCode == 11 + 3) && (resultCode == 1)) // 取消签名，不做处理
        {
        }
        else if (requestCode == 111) {
            if (resultCode == RESULT_OK) {
                if ("sign".equals(pendingAction)) {
                    if (Global.bDefalut && isDoubleClick) {
                        pagesInterface.setTouchTurnPageEnable(false);
                        pagesInterface.setDragPDF(true);
                        signPicPath = Global.DefaultSignPicPath;
                        LogUtils.printLog_Error(" onActivityResult 111 0 Global.bDefalut && isDoubleClick mSignPicPath "
                                + signPicPath + "\n\n");
                        placeSignature(0, signPicPath);
                    } else {
                        LogUtils.i(logTag, "Login succ selectSign()");
                        openSignSelector();
                    }
                } else if ("export".equals(pendingAction)){
                    progressDialog.setMessage("生成文件...");
                    progressDialog.show();
                    Thread thread = new Thread(new PdfRefreshRunnable(SignFileMultiModeActivity.this));
                    thread.start();
                } else {
                    Utils.promptDialog(SignFileMultiModeActivity.this, "找不到类型");
                }
            } else if (resultCode == 112) {
                SignFileMoreSDKInstance.signFileCallBack.certErrCallBack();
                finish();
            } else if (resultCode == RESULT_CANCELED) {
                isReturning = false;
            }
        } else if (requestCode == 1 && resultCode == 1199 && "0000".equals(data.getStringExtra("code"))) {
            String path = data.getStringExtra("info");

            LogUtils.printLog_Error(" onActivityResult CAMERA_CODE 1199 imgPath " + path + "\n\n");
            if (DealFileClass.isFileExist(path)) {
                File imgFile = new File(path);
                net.bither.util.a.a(SignFileMultiModeActivity.this).a(imgFile, new PhotoCompressCallback(SignFileMultiModeActivity.this));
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

        // The Android window feature has to be requested before setContentView, which comes
        // further down.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (Build.VERSION.SDK_INT >= 19) {
            File[] files = this.getExternalFilesDirs(null);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Utils.getColorId(this, "renlatix_blue"));
            window.setNavigationBarColor(Utils.getColorId(this, "renlatix_white"));
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Screen size is stored in the static SignFileContents fields.
        SignFileContents.screenWidth = metrics.widthPixels;
        SignFileContents.screenHeight = metrics.heightPixels;

        // The message handler is attached before any code is sent; the first one is msgRefresh at
        // the end of this method.
        handler.setHandler(new MultiModeMessageHandler(this));

        setContentView(Utils.getDrawableId(this, "renlatix_sign_file_layout", "layout"));

        LogUtils.printLog_Error("  \n\n\n\n\n\n\n SignFileMultiModeActivity onCreate");


        Intent intent = getIntent();
        savePath = intent.getStringExtra("savePath");
        LogUtils.printLog_Error("SignFileMultiModeActivity onCreate savePath: " + savePath + "\n");
        // rootSavePath is the parent of savePath plus a separator: "/a/b/out" gives "/a/b/", and
        // it is handed to the signature picker.
        rootSavePath = savePath == null ? null : new File(savePath).getParent() + File.separator;
        LogUtils.printLog_Error("SignFileMultiModeActivity onCreate rootSavePath: " + rootSavePath + "\n");
        fileTitle = intent.getStringExtra("fileTitle");
        isMultiUser = intent.getBooleanExtra("more", false);
        needTakePhoto = intent.getBooleanExtra("needTakePhoto", false);
        signMode = intent.getIntExtra("signMode", 0);

        // Multi-user signing needs an ID number; without it the screen ends with "身份证为空" and the
        // return skips the rest of setup.
        if (isMultiUser && !Utils.isEmpty(savePath)) {
            idCard = intent.getStringExtra("idCard");
            if (Utils.isEmpty(idCard)) {
                resultMessage = "身份证为空";
                this.finishWithResult(resultMessage);
                return;
            }

            Global.idCard = idCard;
        }
        LogUtils.printLog_Error("SignFileMultiModeActivity onCreate Global.idCard: " + Global.idCard + "\n");
        Global.initSignImageConfig(this);

        // An empty path, a missing file or a path that is not a regular file ends the screen with
        // a message before any device or view setup.
        String filePath = intent.getStringExtra("filePath");
        if (Utils.isEmpty(filePath)) {
            resultMessage = "文件路径为空";
            this.finishWithResult(resultMessage);
            return;
        } else {
            File file = new File(filePath);
            if (!file.exists()) {
                resultMessage = "文件不存在";
                this.finishWithResult(resultMessage);
                return;
            }
            if (!file.isFile()) {
                resultMessage = "非文件无法打开";
                this.finishWithResult(resultMessage);
                return;
            }
        }

        // The device is logged out and the cores initialized in this order before any file is
        // loaded, so a session from an earlier screen does not carry over.
        SecSeal.KTSDK_Device_Logout_Pub();
        KTSDK.KTCore_Initialize();
        SecSeal.KTSDK_Device_Initialize(getApplicationInfo().nativeLibraryDir, getPackageName());

        SecSeal.SealEdcInitialize_Pub(this);
        SecSeal.KTSDK_Initialize_Pub(this);
        SecSeal.InitIssuerCerts(this, true);
        SecSeal.InitTimestampCerts(this, true);
        SecSeal.KTSDK_Device_Initialize_Pub(this);
        LogUtils.printLog_C_SecSeal();

        // The page view starts hidden; its load, touch, page-change and cache listeners are
        // attached to the helper's view before any file is opened.
        pagesView = (PagesView) findViewById(Utils.getDrawableId(this, "PdfView", "id"));
        pagesView.setVisibility(View.GONE);
        pagesView.setPaintBean(PaintTool.getPaintBean("PDF", getApplicationContext()));

        pdfHelper = new PDFHelper(pagesView);
        pdfHelper.setPDFHelperListener(new PdfLoadListener(this));
        pagesInterface = pdfHelper.getPagesView();
        pagesInterface.setPaintBeanWidth(pagesInterface.getPaintBeanWidth() + 1);
        pagesInterface.setOnPageTouchListener(new PdfTouchListener(this));
        pagesInterface.setOnPageChangeListener(new PdfPageChangeListener(this));
        pagesInterface.setCacheListener(new PdfImageCacheListener(this));


        // stampData is created only once the file path has been checked; mFileString is what
        // openFile, placeSignature and addOldSeal read.
        stampData = new StampData();

        stampData.mFileString = filePath;

        // With the "ts" extra true, provider 3 and the server from SignFileContents.tsIp and
        // tsPort are set; otherwise, or when that throws, the server is set to "" and 0.
        boolean bTSS = intent.getBooleanExtra("ts", false);
        if (bTSS) {
            try {
                SecSeal.KTSDK_SetTssProvider(3);
                SecSeal.KTSDK_SetTssServer(SignFileContents.tsIp, SignFileContents.tsPort);
            } catch (Exception e) {
                e.printStackTrace();

                SecSeal.KTSDK_SetTssServer("", 0);
            }
        } else {
            SecSeal.KTSDK_SetTssServer("", 0);
        }

        this.pageNoView = (TextView) findViewById(Utils.getDrawableId(this, "pageNoVew_text", "id"));
        this.topLayout = (LinearLayout)findViewById(Utils.getDrawableId(SignFileMultiModeActivity.this, "top_layout", "id"));

        //获取盖章位置
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 for a missing count, leaving an empty array; each row is read
        // from an extra named with the count's key plus its index, such as "fixedShowLocation0".
        if (bundle != null) {
            if (signMode == 0) {
                int fixedShowLocation = bundle.getInt("fixedShowLocation");
                signLocations = new float[fixedShowLocation][3];
                for(int i = 0; i < fixedShowLocation; i++){
                    signLocations[i] = getIntent().getFloatArrayExtra("fixedShowLocation" + String.valueOf(i));
                }
                if(signLocations == null){
                    resultMessage = "签名坐标为空";
                    this.finishWithResult(resultMessage);
                }
            } else if (signMode == 1) {
                int keyWordShowLocation = bundle.getInt("keyWordShowLocation");
                keyWordLocations = new String[keyWordShowLocation][3];
                for (int i = 0; i < keyWordShowLocation; i++) {
                    keyWordLocations[i] = getIntent().getStringArrayExtra("keyWordShowLocation" + String.valueOf(i));
                }
                if (keyWordLocations == null) {
                    resultMessage = "关键字信息有误";
                    this.finishWithResult(resultMessage);
                }


            }
        }

        boolean flag = true;
        // The offsets are checked only when savePath is set; a negative value ends the screen with
        // "参数不合法!" and stops the layout setup.
        if (!TextUtils.isEmpty(savePath) && (offsetX != 0 || offsetY != 0)) {
            if (offsetX < 0 || offsetY < 0) {
                this.finishWithResult("参数不合法!");
                flag = false;
            }
        }


        if (flag) {
            // An empty savePath is view-only: the toolbar is hidden and the title bar shown, with
            // either the file name or fileTitle and their buttons.
            if (Utils.isEmpty(savePath)) {
                isTitleMode = true;
                topLayout.setVisibility(View.GONE);
                LinearLayout titleLayout = (LinearLayout) findViewById(Utils.getDrawableId(this, "titleLayout", "id"));
                titleLayout.setVisibility(View.VISIBLE);

                LinearLayout ll_titleBtn = (LinearLayout) findViewById(Utils.getDrawableId(this, "ll_titleBtn", "id"));
                TextView titleMes = (TextView) findViewById(Utils.getDrawableId(this, "titleMes", "id"));
                Button btnTitle = (Button) findViewById(Utils.getDrawableId(this, "titleBtn", "id"));
                Button btnTitle2 = (Button) findViewById(Utils.getDrawableId(this, "titleBtn2", "id"));
                TextView otherMes = (TextView) findViewById(Utils.getDrawableId(this, "otherMes", "id"));

                if (Utils.isEmpty(fileTitle)) {
                    btnTitle.setVisibility(View.VISIBLE);
                    btnTitle2.setVisibility(View.GONE);
                    otherMes.setVisibility(View.GONE);

                    btnTitle.setOnClickListener(new MultiModeFinishClickListener(this));

                    // Without fileTitle the title is the last path segment: "/x/y/doc.pdf" shows
                    // "doc.pdf".
                    String[] filepathList = filePath.split("/");
                    int length = filepathList.length;
                    titleMes.setText(filepathList[length - 1]);
                } else {
                    btnTitle.setVisibility(View.GONE);
                    btnTitle2.setVisibility(View.VISIBLE);
                    otherMes.setVisibility(View.VISIBLE);

                    otherMes.setOnClickListener(new MultiModeActionClickListener(this));

                    btnTitle2.setOnClickListener(new SignFileMultiModeFinishListener(this));

                    final LinearLayout layout_question = (LinearLayout) findViewById(Utils.getDrawableId(this, "layout_title", "id"));
                    layout_question.setVisibility(View.VISIBLE);

                    titleMes.setVisibility(View.VISIBLE);
                    ll_titleBtn.setOnClickListener(new SignFileMultiModeCancelListener(this));

                    titleMes.setText(fileTitle);
                }

                // EDC files get the extra action icon when there is no fileTitle, and wider title
                // padding when the custom button is shown.
                if (filePath.toUpperCase().endsWith(".EDC")) {
                    if (Utils.isEmpty(fileTitle)) {
                        titleMes.setPadding(Utils.dip2px(SignFileMultiModeActivity.this, 45), 0, Utils.dip2px(SignFileMultiModeActivity.this, 50), 0);
                    }

                    if (Utils.isEmpty(fileTitle)) {
                        ImageView otherImg = (ImageView) findViewById(Utils.getDrawableId(this, "otherImg", "id"));
                        otherImg.setVisibility(View.VISIBLE);
                        otherImg.setOnClickListener(new SignFileMultiModeActionListener(this));
                    }

                    LinearLayout userDefined2_layout = (LinearLayout) findViewById(Utils.getDrawableId(SignFileMultiModeActivity.this, "userdefined2_layout", "id"));
                    ImageView userdefined2_btn = (ImageView) findViewById(Utils.getDrawableId(SignFileMultiModeActivity.this, "userdefined2_btn", "id"));
                    if (userDefinedListener != null && userDefinedBitmap != null) {
                        userDefined2_layout.setVisibility(View.VISIBLE);
                        userdefined2_btn.setImageBitmap(userDefinedBitmap);

                        titleMes.setPadding(Utils.dip2px(SignFileMultiModeActivity.this, 45), 0, Utils.dip2px(SignFileMultiModeActivity.this, 100), 0);
                    }

                    userdefined2_btn.setOnClickListener(new SignFileMultiModeRButtonListener(this));



                } else {
                    if (Utils.isEmpty(fileTitle)) {
                        titleMes.setPadding(Utils.dip2px(SignFileMultiModeActivity.this, 45), 0, Utils.dip2px(SignFileMultiModeActivity.this, 45), 0);
                    }
                }

                // Both branches post msgRefresh 200 ms after setup.
                handler.sendEmptyMessageDelayed(msgRefresh, 200);
            } else {
                // Signing mode reads the certificate preferences for the current mode; without a
                // certificate name, either certErrCallBack runs when isCallBack is set, or the
                // screen ends with "证书不存在".
                SharedPreferences certSP = getSharedPreferences(isMultiUser ? "certMessage" + idCard : "certMessage", Context.MODE_PRIVATE);

                if (CommonUtils.isEmpty(certSP.getString("certName",null))) {
                    if (SignFileMoreSDKInstance.isCallBack) {
                        SignFileMoreSDKInstance.signFileCallBack.certErrCallBack();
                        finish();
                    } else {
                        resultMessage = "证书不存在";
                        finishWithResult(resultMessage);
                    }

                    return;
                }


                // When "certEncrypted" is set the stored ID and name are decrypted before they go
                // into Global; otherwise they are read as plain text with "" as the default.
                if (!CommonUtils.isEmpty(certSP.getString("certEncrypted", null))) {
                    Global.idCard = CommonUtils.decryptedSPInfo(this, certSP.getString("certIdCard", null));
                    Global.name = CommonUtils.decryptedSPInfo(this, certSP.getString("certName", null));
                } else {
                    Global.idCard = certSP.getString("certIdCard", "");
                    Global.name = certSP.getString("certName", "");
                }
                LogUtils.printLog_Error("SignFileMultiModeActivity onCreate Global.idCard1: " + Global.idCard + "\n");
                LogUtils.printLog_Error("SignFileMultiModeActivity onCreate Global.name1: " + Global.name + "\n");
                // A null from BjcyUtils.init ends the screen with "初始化失败" before any toolbar
                // button is wired.
                if ((isMultiUser ? BjcyUtils.init(this, idCard) : BjcyUtils.init(this)) == null) {
                    resultMessage = "初始化失败";
                    finishWithResult(resultMessage);

                    return;
                }

                // The dialog cannot be cancelled by touch or back, so it stays until code
                // dismisses it.
                progressDialog = new ProgressDialog(SignFileMultiModeActivity.this, Utils.getDrawableId(SignFileMultiModeActivity.this, "renlatix_loading_dialog", "style"));
                progressDialog.setSecondaryProgress(0);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);

                moveMessage = (TextView)findViewById(Utils.getDrawableId(SignFileMultiModeActivity.this, "moveMes", "id"));
                moveMessage.setVisibility(View.VISIBLE);

                ImageButton return_btn = (ImageButton)findViewById(Utils.getDrawableId(SignFileMultiModeActivity.this, "back_btn", "id"));
                return_btn.setOnClickListener(new SignFileMultiModeReturnListener(this));

                // verifyLayout is assigned only here, which is why placeSignature and addOldSeal
                // depend on the signing layout.
                verifyLayout = (LinearLayout)findViewById(Utils.getDrawableId(SignFileMultiModeActivity.this, "verify_layout", "id"));
                ImageButton verify_btn = (ImageButton)findViewById(Utils.getDrawableId(SignFileMultiModeActivity.this, "verify_btn", "id"));
                verify_btn.setOnClickListener(new SignFileMultiModeSafeActionListener(this));

                ImageButton userdefined_btn = (ImageButton) findViewById(Utils.getDrawableId(SignFileMultiModeActivity.this, "userdefined_btn", "id"));
                if (userDefinedListener != null && userDefinedBitmap != null) {
                    LinearLayout userdefinedBtnLayout = (LinearLayout) findViewById(Utils.getDrawableId(SignFileMultiModeActivity.this, "userdefined_btn_layout", "id"));
                    userdefinedBtnLayout.setVisibility(View.VISIBLE);
                    userdefined_btn.setImageBitmap(userDefinedBitmap);
                }

                userdefined_btn.setOnClickListener(new SignFileMultiModeSecondRButtonListener(this));

                // The stamp button and sign button listeners receive this activity; the stamp
                // button is kept in a field.
                stampButton = (ImageButton) findViewById(Utils.getDrawableId(SignFileMultiModeActivity.this, "stamp_btn", "id"));
                stampButton.setOnClickListener(new MultiModeStampClickListener(this));

                ImageButton sign_btn = (ImageButton) findViewById(Utils.getDrawableId(SignFileMultiModeActivity.this, "sign_btn", "id"));
                sign_btn.setOnClickListener(new MultiModeSaveClickListener(this));

                signLayout = (LinearLayout) findViewById(Utils.getDrawableId(SignFileMultiModeActivity.this, "sign_layout1", "id"));

                handler.sendEmptyMessageDelayed(msgRefresh, 200);



            }
        }

    }

    /**
     * Broadcasts a media scanner request for the file so the system indexes it.
     */
    public static void scanFileAsync(Context context, String filePath) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(filePath)));
        context.sendBroadcast(scanIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing queued messages keeps a late msgSignDone or msgRefresh from reaching a
        // destroyed screen.
        handler.removeCallbacksAndMessages(null);

        SecSeal.KTSDK_Device_Logout_Pub();

        try {
            if(stampData.m_OldSealKeys != null) {
                for(int i = 0; i < stampData.m_OldSealKeys.size(); i++) {
                    ArrayList<String> CurKeyList = stampData.m_OldSealKeys.get(i);
                    for(int j = 0; j < CurKeyList.size(); j++) {
                        // "PATHOBJ" keys are removed as paths and all others as images, the same
                        // rule addOldSeal uses.
                        if(CurKeyList.get(j).indexOf("PATHOBJ") == 0) {
                            pagesInterface.deletePath(CurKeyList.get(j));
                        } else {
                            pagesInterface.deleteImage(CurKeyList.get(j));
                        }
                    }
                }
                stampData.m_OldSealKeys.clear();
            }
            if(stampData.m_NewSealKeys != null) {
                for(int i = 0; i < stampData.m_NewSealKeys.size(); i++) {
                    ArrayList<String> CurKeyList = stampData.m_NewSealKeys.get(i);
                    for(int j = 0; j < CurKeyList.size(); j++) {
                        if(CurKeyList.get(j).indexOf("PATHOBJ") == 0) {
                            pagesInterface.deletePath(CurKeyList.get(j));
                        } else {
                            pagesInterface.deleteImage(CurKeyList.get(j));
                        }
                    }
                }
                stampData.m_NewSealKeys.clear();
            }
            // The PDF is closed only when stampData records a loaded file; the flag is then
            // cleared either way.
            if(stampData.m_bLoad == true) {
                pdfHelper.closeCurrentPDF();
            }
            stampData.m_bLoad = false;

            try {
                // finalize is called directly to release stampData before the field is nulled;
                // cachedBitmap is recycled only in the outer exception path.
                stampData.finalize();
                stampData = null;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();

            try {
                stampData.finalize();
                stampData = null;
                if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                    cachedBitmap.recycle();
                    cachedBitmap = null;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * The pause, resume and stop callbacks only log the event and defer to the framework.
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
