package com.renlatix.signsdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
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
import com.renlatix.utils.LogUtils;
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
import org.json.JSONObject;

public class SignFileActivity extends Activity implements InitializeCallBack
{
    /**
     * Tag passed to the LogUtils.i calls in this class.
     */
    private final String logTag = "SignFileActivity";

    /**
     * What-codes posted with sendEmptyMessage or sendEmptyMessageDelayed on uiHandler; each value
     * must stay distinct because the handler tells them apart by number alone.
     */
    private final int msgInit = 3;
    private final int msgRefresh = 4;
    private final int msgSignDone = 5;
    private final int msgError = 6;
    private final int msgExportDone = 7;
    private final int msgLoginRequired = 8;

    /**
     * The view found in onCreate; it starts hidden, and pageController, taken from
     * pdfHelper.getPagesView(), is the interface every put, delete, select and page-turn call goes
     * through.
     */
    PagesView pdfView;
    PDFHelper pdfHelper;
    IPagesView pageController;
    DialogMes dialog;
    LinearLayout topLayout;
    TextView pageNoView;
    LinearLayout signLayout;
    private String fileTitle = null;
    /**
     * Decoded from the "bitmapByte" extra; the custom button is shown only when both this and
     * userButtonListener are non-null.
     */
    private Bitmap userBitmap = null;
    /**
     * Set to true in onCreate when savePath is empty, meaning the title-bar layout is used instead
     * of the signing layout.
     */
    Boolean titleMode = false;

    // 坐标参数
    int[] pendingPoint = new int[2];
    /**
     * When true together with Global.bDefalut, a successful login places the default signature
     * image instead of opening the sign view.
     */
    Boolean pendingSign = false;
    /**
     * Zero-based page for a fixed-position signature, from the "page" extra (default 0);
     * applySignJson overwrites it for each JSON entry.
     */
    int pageNum;
    /**
     * Centre point from the "xPoint"/"yPoint" extras; with a non-empty savePath any non-zero value
     * makes isFixedPosition true, and applySignJson overwrites both for each entry.
     */
    private float xPoint;
    private float yPoint;
    /**
     * Centre points used in fixedShow mode: movePoint after a drag, lastPoint for a pending tap;
     * placeSignImage zeroes whichever one it consumes.
     */
    int[] lastPoint = new int[2];
    int[] movePoint = new int[2];
    Boolean movingSign = false;
    Boolean isOnceSign = false;
    /**
     * One-based page from the "openPage" extra; after placeFixedSignatures finishes it turns to
     * openPage - 1 when that page exists, and 0 leaves the page as is.
     */
    private int openPage = 0;
    TextView moveHint;

    //主线程handler
    UIHandler uiHandler = new UIHandler(Looper.getMainLooper());

    // 签批添加图片
    String signKey;
    /**
     * File path of the signature bitmap, taken from the sign view's "PATH" result or
     * Global.DefaultSignPicPath; both placeSignImage and saveSign decode it again.
     */
    String signPicPath;
    /**
     * Created in onCreate with the file path; holds the engine, the old and new key lists and the
     * current key and size, and is finalized and set to null in onDestroy.
     */
    StampData stampData;
    /**
     * Only looked up when savePath is non-empty, so loadSeals touches it only under that
     * condition.
     */
    LinearLayout verifyLayout;
    BtnOnClickListener userButtonListener = null;

    //登录类型
    String loginAction;

    //对话框
    ProgressDialog progressDialog;

    // 错误信息
    String resultMessage, errorCode = "", errorDesc = "";

    // 登录标志
    boolean moreCert = false;
    /**
     * When true, saveSign appends each signed image as a JSON object to signInfoArray.
     */
    boolean multiSign = false;
    /**
     * When true, loadSeals replays the "signInfo" extra through applySignJson and
     * loginWithPassword does nothing after a successful login.
     */
    boolean multiSave = false;
    /**
     * Fixed-location mode: placeholder tips are drawn at fixedLocations and a later signature
     * replaces the tip under signKey.
     */
    Boolean fixedShow = false;
    /**
     * Set from the sign view's "isFinishDoubleClick" result when it returns code 1; defaults to
     * true if the extra is absent.
     */
    Boolean finishDoubleClick = false;
    Boolean signCancelled = false;

    String idCard;

    Boolean defaultFlag = false;

    //签章文件保存地址
    String savePath = null;
    /**
     * One row per requested location, each read as {one-based page, x, y}; a row is null when its
     * extra is absent.
     */
    private float[][] fixedLocations;

    /**
     * Centres of old seals in an EDC file, filled by addEdcSignPoint; placeFixedSignatures skips
     * any tip within 10 units of one of them on the same page.
     */
    private List<SignPointClass> edcSignPoints = new ArrayList<>();

    /**
     * Tips drawn by placeFixedSignatures, each with its centre, four corners and image key; also
     * checked so the same spot is not tipped twice.
     */
    List<SignPointClass> signPoints = new ArrayList<>();

    /**
     * JSON objects built by saveSign in multiSign mode, one per signed image, in signing order.
     */
    JSONArray signInfoArray = new JSONArray();

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    // 加载文件中已有的签章并显示
    void loadSeals()
    {
        if (stampData.m_bLoad)
        {
            for (int i = 0; i < stampData.m_OldSealKeys.size(); i++)
            {
                ArrayList<String> keyList = stampData.m_OldSealKeys.get(i);
                for (int j = 0; j < keyList.size(); j++)
                {
                    if (keyList.get(j).indexOf("PATHOBJ") == 0)
                    {
                        pageController.deletePath(keyList.get(j));
                    }
                    else
                    {
                        pageController.deleteImage(keyList.get(j));
                    }
                }
            }
            stampData.m_OldSealKeys.clear();

            stampData.mSecSeal.isLoad();
            stampData.mSecSeal.getAllCount(1);
            int pageCount = pageController.getPageCount();
            // Old seals are drawn only when the file loaded (isLoad() == 0) and the engine reports
            // at least one seal.
            if (stampData.mSecSeal.isLoad() == 0 && stampData.mSecSeal.getAllCount(1) > 0)
            {
                int oldCount = stampData.mSecSeal.getAllCount(1);
                for (int rank = 0; rank < oldCount; rank++)
                {
                    // Out-parameters: sealImage[0] receives the seal picture bytes and sealInfo
                    // receives page, centre x, centre y and a flag.
                    byte[][] sealImage = new byte[1][];
                    int[] sealInfo = new int[4];
                    ArrayList<String> keyList = new ArrayList<>();
                    if (stampData.mSecSeal.getAllFromRank(false, rank, sealImage, sealInfo) == 0)
                    {
                        String pathKey = null;
                        // The page index is narrowed to short before the sign tests, so the
                        // negative mode values -2, -3 and -4 keep their sign.
                        short page = (short) sealInfo[0];
                        if (page >= 0)
                        {
                            // 手写笔迹
                            byte[] handSignData = stampData.mSecSeal.getHandSignData(false, rank);
                            // Handwriting is tried first; a StreamCorruptedException sets pathKey
                            // to "" and other read failures set it to null, and in both cases the
                            // seal picture is drawn instead.
                            if (handSignData != null)
                            {
                                pathKey = StampData.createKey(2, false, sealInfo[0], rank);
                                ByteArrayInputStream byteStream = new ByteArrayInputStream(handSignData);
                                try
                                {
                                    // The stream is built over the seal's raw handwriting bytes
                                    // and must yield one PathInfo object, which is drawn under a
                                    // path key on that page.
                                    ObjectInputStream objectStream = new StampData.HandSignInputStream(byteStream);
                                    PathInfo pathInfo = (PathInfo) objectStream.readObject();
                                    objectStream.close();
                                    byteStream.close();
                                    pageController.putPath(pathKey, pathInfo, page);
                                    keyList.add(pathKey);
                                }
                                catch (StreamCorruptedException e)
                                {
                                    e.printStackTrace();
                                    pathKey = "";
                                }
                                catch (IOException e)
                                {
                                    e.printStackTrace();
                                    pathKey = null;
                                }
                                catch (ClassNotFoundException e)
                                {
                                    e.printStackTrace();
                                    pathKey = null;
                                }
                            }

                            // 没有笔迹时显示签章图片
                            if (pathKey == null || pathKey.equals(""))
                            {
                                String imageKey = StampData.createKey(1, false, sealInfo[0], rank);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(sealImage[0], 0, sealImage[0].length);
                                if (bitmap != null)
                                {
                                    // Seals are drawn at 0.24 of the bitmap size and centred on
                                    // the stored point: a 400x200 bitmap centred at (300, 500)
                                    // becomes 96x48 with left 252 and top 476.
                                    int rWidth = (int) (bitmap.getWidth() * 0.24);
                                    int rHeight = (int) (bitmap.getHeight() * 0.24);
                                    int left = sealInfo[1] - rWidth / 2;
                                    int top = sealInfo[2] - rHeight / 2;
                                    // The flag in sealInfo[3] is passed as the boolean argument
                                    // only here; the all-pages, range and per-point modes always
                                    // pass false.
                                    pageController.putImage(imageKey, bitmap, sealInfo[0], left, top, rWidth, rHeight, sealInfo[3] == 0, "", "", false);
                                    keyList.add(imageKey);
                                    addEdcSignPoint(sealInfo[0], sealInfo[1], sealInfo[2]);
                                }
                            }
                        }
                        else if (page == -2)
                        {
                            // 所有页
                            Bitmap bitmap = BitmapFactory.decodeByteArray(sealImage[0], 0, sealImage[0].length);
                            if (bitmap != null)
                            {
                                int rWidth = (int) (bitmap.getWidth() * 0.24);
                                int rHeight = (int) (bitmap.getHeight() * 0.24);
                                int left = sealInfo[1] - rWidth / 2;
                                int top = sealInfo[2] - rHeight / 2;
                                // The same picture, size and position are repeated on every page,
                                // each under its own key built from the page and rank.
                                for (int p = 0; p < pageCount; p++)
                                {
                                    String imageKey = StampData.createKey(1, false, p, rank);
                                    pageController.putImage(imageKey, bitmap, p, left, top, rWidth, rHeight, false, "", "", false);
                                    keyList.add(imageKey);
                                    addEdcSignPoint(p, sealInfo[1], sealInfo[2]);
                                }
                            }
                        }
                        else if (page == -3)
                        {
                            // 指定页范围
                            String pageRange = stampData.mSecSeal.getPageRangeFromRank(false, rank);
                            if (pageRange != null && !pageRange.equals(""))
                            {
                                // The parser returns one flag per page; the loop stops at the
                                // shorter of the flag list and the page count, so extra flags are
                                // ignored.
                                ArrayList<Boolean> pageFlags = SecSeal.ParsePagesStringToPages(pageRange, pageCount);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(sealImage[0], 0, sealImage[0].length);
                                if (bitmap != null)
                                {
                                    int rWidth = (int) (bitmap.getWidth() * 0.24);
                                    int rHeight = (int) (bitmap.getHeight() * 0.24);
                                    int left = sealInfo[1] - rWidth / 2;
                                    int top = sealInfo[2] - rHeight / 2;
                                    for (int p = 0; p < pageFlags.size() && p < pageCount; p++)
                                    {
                                        if (pageFlags.get(p).booleanValue())
                                        {
                                            String imageKey = StampData.createKey(1, false, p, rank);
                                            pageController.putImage(imageKey, bitmap, p, left, top, rWidth, rHeight, false, "", "", false);
                                            keyList.add(imageKey);
                                            addEdcSignPoint(p, sealInfo[1], sealInfo[2]);
                                        }
                                    }
                                }
                            }
                        }
                        else if (page == -4)
                        {
                            // 每页单独坐标
                            String pageRange = stampData.mSecSeal.getPageRangeFromRank(false, rank);
                            if (pageRange != null && !pageRange.equals(""))
                            {
                                // Each list entry is an int[] of {one-based page, x, y}; the page
                                // is turned zero-based and entries that end up negative are
                                // skipped.
                                ArrayList pagePoints = SecSeal.ParsePagesStringToPages_Extend(pageRange, pageCount);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(sealImage[0], 0, sealImage[0].length);
                                if (bitmap != null)
                                {
                                    int rWidth = (int) (bitmap.getWidth() * 0.24);
                                    int rHeight = (int) (bitmap.getHeight() * 0.24);
                                    for (int n = 0; n < pagePoints.size(); n++)
                                    {
                                        int[] point = (int[]) pagePoints.get(n);
                                        int left = point[1] - rWidth / 2;
                                        int top = point[2] - rHeight / 2;
                                        int p = point[0] - 1;
                                        if (p >= 0)
                                        {
                                            String imageKey = StampData.createKey(1, false, p, rank);
                                            pageController.putImage(imageKey, bitmap, p, left, top, rWidth, rHeight, false, "", "", false);
                                            keyList.add(imageKey);
                                            addEdcSignPoint(p, point[1], point[2]);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    stampData.m_OldSealKeys.add(keyList);
                }
            }
        }

        // With old seals and a non-empty savePath the verify area is shown; with no seals it is
        // hidden only for non-EDC files, so an EDC file without seals keeps its current
        // visibility.
        if (stampData.m_OldSealKeys.size() > 0)
        {
            if (!Utils.isEmpty(savePath))
            {
                verifyLayout.setVisibility(View.VISIBLE);
            }
        }
        else if (!stampData.mFileString.toUpperCase().endsWith(".EDC") && !Utils.isEmpty(savePath))
        {
            verifyLayout.setVisibility(View.GONE);
        }

        if (multiSave)
        {
            applySignJson(getIntent().getStringExtra("signInfo"));
        }
        if (fixedShow)
        {
            placeFixedSignatures();
        }
    }

    /**
     * Records an old seal's centre for later duplicate checks, but only in fixedShow mode and only
     * for files whose name ends in ".EDC" (case-insensitive), the one case placeFixedSignatures
     * compares against this list.
     */
    final void addEdcSignPoint(int page, int x, int y)
    {
        if (!fixedShow || !stampData.mFileString.toUpperCase().endsWith(".EDC"))
        {
            return;
        }
        SignPointClass spc = new SignPointClass();
        spc.setPage(page);
        spc.setxPoint(x);
        spc.setyPoint(y);
        edcSignPoints.add(spc);
    }

    /**
     * Checks the loaded EDC file's two XML parts and then either opens the online download dialog
     * or starts SealVerifyActivity. xmls[0] is the main XML and xmls[1] the extension XML; a
     * non-empty online address from either extension parser leads to DownloadDialog with
     * downloadListener and an early return. Any parse failure leaves a message in errMsg, shown in
     * one prompt at the end.
     */
    void onLineVerify()
    {
        String errMsg = "";
        LogUtils.printLog_Error("onLineVerify() begin \n");
        if (stampData.mSecSeal.isLoad() != 0)
        {
            LogUtils.printLog_Error("加载文件失败!");
        }
        else
        {
            String[] xmls = new String[2];
            LogUtils.printLog_Error("getEDCXml begin \n");
            // Both array entries must be non-null; otherwise both are logged and the "could not
            // get XML" message is shown.
            if (stampData.mSecSeal.getEDCXml(xmls) == 0 && xmls[0] != null && xmls[1] != null)
            {
                if (xmls[0] != null && !xmls[0].equals(""))
                {
                    LogUtils.printLog_Error("getEdcXmlInfo begin \n");
                    EdcXmlInfo edcXmlInfo = CRLDeal.getEdcXmlInfo(this, xmls[0]);
                    if (edcXmlInfo == null)
                    {
                        errMsg = "解析XML信息失败!";
                        LogUtils.printLog_Error("解析XML信息失败!");
                    }
                    else
                    {
                        // When the main XML asks for a blacklist check with non-empty code and
                        // list, the user is told it cannot be done and the engine data is
                        // released, so the file is no longer loaded afterwards.
                        if (edcXmlInfo.mVerifyCrl && !edcXmlInfo.mCode.equals("") && !edcXmlInfo.mCrl.equals(""))
                        {
                            Utils.promptDialog(this, "目前无法进行黑名单验证");
                            LogUtils.printLog_Error("releaseData begin \n");
                            stampData.mSecSeal.releaseData();
                            return;
                        }
                        if (xmls[1] != null && !xmls[1].equals(""))
                        {
                            LogUtils.printLog_Error("getEDCExtXmlInfo1 begin \n");
                            EdcEXmlInfo extXmlInfo1 = CRLDeal.getEDCExtXmlInfo1(this, xmls[1]);
                            if (extXmlInfo1 == null)
                            {
                                errMsg = "解析扩展XML信息失败!";
                                LogUtils.printLog_Error("解析扩展XML信息失败!");
                            }
                            else if (extXmlInfo1.mIsser.equals("") && extXmlInfo1.mOnline.equals(""))
                            {
                                LogUtils.printLog_Error("getEDCExtXmlInfo2 begin \n");
                                EdcEXmlInfo extXmlInfo2 = CRLDeal.getEDCExtXmlInfo2(this, xmls[1]);
                                if (extXmlInfo2 == null)
                                {
                                    errMsg = "解析扩展XML信息失败!";
                                    LogUtils.printLog_Error("解析扩展XML信息失败!");
                                }
                                else if (extXmlInfo2.mIsser.equals("") && extXmlInfo2.mOnline.equals(""))
                                {
                                    startVerifyActivity("---");
                                }
                                else if (!extXmlInfo2.mOnline.equals(""))
                                {
                                    LogUtils.printLog_Error("showDownloadDialog begin \n");
                                    DownloadDialog.showDownloadDialog(this, "在线验证", extXmlInfo2.mOnline, downloadListener);
                                    return;
                                }
                                else
                                {
                                    startVerifyActivity("---");
                                }
                            }
                            else if (!extXmlInfo1.mOnline.equals(""))
                            {
                                LogUtils.printLog_Error("showDownloadDialog2 begin \n");
                                DownloadDialog.showDownloadDialog(this, "在线验证", extXmlInfo1.mOnline, downloadListener);
                                return;
                            }
                            else
                            {
                                startVerifyActivity("---");
                            }
                        }
                        else
                        {
                            startVerifyActivity("---");
                        }
                    }
                }
                else
                {
                    LogUtils.printLog_Error("dealVerify begin \n");
                    startVerifyActivity("---");
                }
            }
            else
            {
                LogUtils.i(logTag, xmls[0]);
                LogUtils.i(logTag, xmls[1]);
                errMsg = "取XML信息失败!";
                LogUtils.printLog_Error("取XML信息失败!");
            }

            if (!errMsg.equals(""))
            {
                Utils.promptDialog(this, errMsg);
            }
        }
    }

    /**
     * Starts SealVerifyActivity only when the engine reports at least one seal via getAllCount(0);
     * with zero seals nothing happens. The engine is passed by its hashCode as the "SecSeal"
     * extra, together with the seal count and the result text.
     */
    final void startVerifyActivity(String result)
    {
        LogUtils.printLog_Error("getAllCount begin\n");
        int nCount = stampData.mSecSeal.getAllCount(0);
        LogUtils.printLog_Error("getAllCount nCount" + String.valueOf(nCount));
        if (nCount > 0)
        {
            Intent verifyIntent = new Intent(SignFileActivity.this, SealVerifyActivity.class);

            int nSealHandle = stampData.mSecSeal.hashCode();
            verifyIntent.putExtra("SecSeal", nSealHandle);
            verifyIntent.putExtra("Seal_Count", nCount);
            verifyIntent.putExtra("result", result);
            startActivity(verifyIntent);
        }
    }

    /**
     * True only in signing mode (non-empty savePath) with a non-zero requested point: xPoint 0 and
     * yPoint 120 gives true, while (0, 0) always counts as "no fixed point".
     */
    private boolean isFixedPosition()
    {
        return !TextUtils.isEmpty(savePath) && (xPoint != 0 || yPoint != 0);
    }

    /**
     * Request code 11; onActivityResult treats result 0 as a chosen signature whose file path is
     * in "PATH", and result 1 as cancel or finish.
     */
    final void startSignView()
    {
        Intent i = new Intent();
        i.setClass(this, SignViewActivity.class);
        startActivityForResult(i, 11);
    }

    /**
     * loginAction is stored before the login screen starts because the request-111 branch of
     * onActivityResult reads it to continue with signing or export.
     */
    final void startLogin(String action)
    {
        loginAction = action;
        Intent intent = new Intent(SignFileActivity.this, SignFileLoginActivity.class);
        intent.putExtra("more", moreCert);
        intent.putExtra("idCard", idCard);
        intent.putExtra("multi", multiSign);
        startActivityForResult(intent, 111);
    }

    /**
     * Draws the signature from signPicPath as a movable image on the current page and records its
     * key and size in stampData for saveSign. The position comes from the first case that applies:
     * a pending tap, a dragged point in fixedShow, the last tap in fixedShow, the fixed
     * xPoint/yPoint, or the page view's centre. Each point is a centre and is kept inside the
     * page: with page width 600 and image width 100, x 580 gives left 530 shifted by 30 to 500,
     * while x 20 gives left -30, which is then set to 0.
     */
    final void placeSignImage()
    {
        moveHint.setText("将签名移动到指定位置后，请点击确定按钮");
        Bitmap bitmap = BitmapFactory.decodeFile(signPicPath);
        if (bitmap != null)
        {
            int defaultPageHeight;
            int defaultPageWidth;
            int rWidth;
            int rHeight;
            int newRX;
            int newRY;
            int curPageNum = pageController.getCurrentPageNum();

            // A fixed point refers to pageNum, so the view turns there first and the image is
            // drawn on that page.
            if (isFixedPosition() && (curPageNum != pageNum))
            {
                pageController.turnToPage(pageNum, true);
                curPageNum = pageNum;
            }

            defaultPageHeight = pageController.getPageHeight(curPageNum);
            defaultPageWidth = pageController.getPageWidth(curPageNum);

            // 签章大小
            rWidth = (int) (bitmap.getWidth() * 0.24);
            rHeight = (int) (bitmap.getHeight() * 0.24);
            // 获取屏幕中心点
            int pageViewCenterX = pageController.getPageCenter().x;
            int pageViewCenterY = pageController.getPageCenter().y;
            // A tap point is used only when no fixed point was given and fixedShow is off.
            if (pendingSign && (xPoint == 0) && (yPoint == 0) && !fixedShow)
            {
                int pageX = pendingPoint[0] + rWidth / 2;
                int pageY = pendingPoint[1] + rHeight / 2;
                newRX = pendingPoint[0] - rWidth / 2;
                newRY = pendingPoint[1] - rHeight / 2;

                //签章点在屏幕内，正常
                //签章点在屏幕内，刚刚好
                //签章点在屏幕外
                if (pageX > defaultPageWidth)
                {
                    newRX = newRX - (pageX - defaultPageWidth);
                }

                if (pageY > defaultPageHeight)
                {
                    newRY = newRY - (pageY - defaultPageHeight);
                }

                if (pendingPoint[0] - rWidth / 2 < 0)
                {
                    newRX = 0;
                }

                if (pendingPoint[1] - rHeight / 2 < 0)
                {
                    newRY = 0;
                }

                pendingSign = false;
                pendingPoint[0] = 0;
                pendingPoint[1] = 0;
            }
            else if (movingSign && fixedShow)
            {
                // In fixedShow mode the tip image under signKey is deleted first, so the signature
                // takes the tip's place instead of being drawn over it.
                pageController.deleteImage(signKey);
                int pageX = movePoint[0] + rWidth / 2;
                int pageY = movePoint[1] + rHeight / 2;
                newRX = movePoint[0] - rWidth / 2;
                newRY = movePoint[1] - rHeight / 2;

                //签章点在屏幕内，正常
                //签章点在屏幕内，刚刚好
                //签章点在屏幕外
                if (pageX > defaultPageWidth)
                {
                    newRX = newRX - (pageX - defaultPageWidth);
                }

                if (pageY > defaultPageHeight)
                {
                    newRY = newRY - (pageY - defaultPageHeight);
                }

                if (movePoint[0] - rWidth / 2 < 0)
                {
                    newRX = 0;
                }

                if (movePoint[1] - rHeight / 2 < 0)
                {
                    newRY = 0;
                }

                movingSign = false;
                movePoint[0] = 0;
                movePoint[1] = 0;
            }
            else if (fixedShow && pendingSign)
            {
                pageController.deleteImage(signKey);
                int pageX = lastPoint[0] + rWidth / 2;
                int pageY = lastPoint[1] + rHeight / 2;
                newRX = lastPoint[0] - rWidth / 2;
                newRY = lastPoint[1] - rHeight / 2;

                //签章点在屏幕内，正常
                //签章点在屏幕内，刚刚好
                //签章点在屏幕外
                if (pageX > defaultPageWidth)
                {
                    newRX = newRX - (pageX - defaultPageWidth);
                }

                if (pageY > defaultPageHeight)
                {
                    newRY = newRY - (pageY - defaultPageHeight);
                }

                if (lastPoint[0] - rWidth / 2 < 0)
                {
                    newRX = 0;
                }

                if (lastPoint[1] - rHeight / 2 < 0)
                {
                    newRY = 0;
                }

                pendingSign = false;
                lastPoint[0] = 0;
                lastPoint[1] = 0;
            }
            else if (isFixedPosition())
            {
                int pageX = (int) xPoint + rWidth / 2;
                int pageY = (int) yPoint + rHeight / 2;
                newRX = (int) xPoint - rWidth / 2;
                newRY = (int) yPoint - rHeight / 2;

                // 签章点在屏幕内，正常
                // 签章点在屏幕内，刚刚好
                // 签章点在屏幕外
                if (pageX > defaultPageWidth)
                {
                    newRX = newRX - (pageX - defaultPageWidth);
                }

                if (pageY > defaultPageHeight)
                {
                    newRY = newRY - (pageY - defaultPageHeight);
                }

                if ((int) xPoint - rWidth / 2 < 0)
                {
                    newRX = 0;
                }

                if ((int) yPoint - rHeight / 2 < 0)
                {
                    newRY = 0;
                }

            }
            else
            {
                newRX = pageViewCenterX - rWidth / 2;
                newRY = pageViewCenterY - rHeight / 2;
            }

            Rect rect = new Rect(newRX, newRY, rWidth + newRX, rHeight + newRY);

            // 新盖章
            String newKey = StampData.createKey(1, true, curPageNum, stampData.mSecSeal.getAllCount(2));

            Date putImageDate = new Date();
            long putImgBeginTime = putImageDate.getTime();
            pageController.putImage(newKey, bitmap, curPageNum, newRX, newRY, rWidth, rHeight, false, "FFFFFF", "30", false);
            Date putImageDateEnd = new Date();
            long putImgEndTime = putImageDateEnd.getTime();
            stampData.nCurWidth = rWidth;
            stampData.nCurHeight = rHeight;
            stampData.curKeyString = newKey;
            // In fixedShow the view stays draggable and page turning stays on; otherwise the new
            // image is selected (state 3) and page turning and PDF dragging are turned off so
            // touches move the signature.
            if (fixedShow)
            {
                pageController.setTouchMode(1);
                pageController.setTouchTurnPageEnable(true);
                pageController.setDragPDF(true);
            }
            else
            {
                // 签章选中状态
                pageController.setSelState(stampData.curKeyString, 3);
                // 非拖动翻页
                pageController.setTouchTurnPageEnable(false);
                pageController.setDragPDF(false);
            }

            // With a fixed point the OK button is clicked from code, so the signature is saved at
            // that point without the user moving it.
            if (isFixedPosition())
            {
                findViewById(Utils.getDrawableId(this, "signok_btn1", "id")).performClick();
            }
        }
        else
        {
            // 获取签批图片出错
            Utils.promptDialog(SignFileActivity.this, "获取签批图片错误，请重试");
        }
    }

    /**
     * Logs in to the key device with the given PIN and, on success and unless multiSave is set,
     * continues with the action in loginAction. In multi-certificate mode it reads the stored
     * certificate number, sets the environment, opens the device and walks the certificates until
     * one carries a field equal to idCard, and only then verifies the PIN; otherwise a single
     * LoginEx call does both. Success means every step returned an empty error string; the return
     * value reports it.
     */
    final boolean loginWithPassword(String devPassword)
    {
        String errorInfo;
        boolean loginSuccess = false;

        if (moreCert)
        {
            // 多证书登录
            String certNo;

            String strIDCard = idCard;
            String strLogoId = CommonUtils.getId(this);
            String strDataDir = "/data/data/" + getPackageName();
            String strPackageName = getPackageName();

            // 获取证书序列号
            SharedPreferences preferences = getSharedPreferences("certMessage" + String.valueOf(strIDCard), 0);
            certNo = preferences.getString("certNo", null);

            if (certNo == null)
            {
                errorInfo = "证书不存在";
            }
            else
            {
                // 初始化密盾环境
                String mzt_business_params = BjcyUtils.mBusinessUserName + '#' + strIDCard;
                SecSeal.setMKEnv(strDataDir, strPackageName, strLogoId, certNo, mzt_business_params);

                // 打开密盾
                errorInfo = SecSeal.KTSDK_Device_OpenEx(501);

                if (TextUtils.isEmpty(errorInfo))
                {
                    // 获取证书个数
                    int nCount = SecSeal.KTSDK_Device_GetCertNo();
                    if (nCount >= 0)
                    {

                        boolean bGetCert = true;    // 是否未找到用户对应证书
                        // Certificates are indexed from 1 to nCount; a certificate whose select,
                        // read or field lookup fails is skipped and the search goes on.
                        for (int i = 1; i <= nCount; i++)
                        {
                            errorInfo = SecSeal.KTSDK_Device_SetCurrentCert(i);
                            if (TextUtils.isEmpty(errorInfo))
                            {
                                byte[][] cbCert_p = new byte[1][];
                                errorInfo = SecSeal.KTSDK_Device_ReadCert(cbCert_p);
                                if (TextUtils.isEmpty(errorInfo))
                                {
                                    String[] IDCard = new String[1];
                                    // Reads the certificate field at the given OID into IDCard[0],
                                    // which is compared with idCard.
                                    errorInfo = SecSeal.GetCertInfoByOid(cbCert_p[0], "1 2 156 10260 4 1 1", IDCard);
                                    if (TextUtils.isEmpty(errorInfo))
                                    {
                                        if (strIDCard.equals(IDCard[0]))
                                        {
                                            bGetCert = false;
                                            break;
                                        }
                                    }

                                }
                            }
                        }

                        // When no certificate matches, the device is closed and the login fails
                        // with "certificate for this user not found".
                        if (bGetCert) // 未找到证书
                        {
                            SecSeal.KTSDK_Device_Close(); // 关闭密盾
                            errorInfo = "找不到该用户对应的证书";
                        }
                        else
                        {
                            errorInfo = SecSeal.KTSDK_Device_VerifyPin(devPassword);
                        }
                    }
                    else
                    {
                        SecSeal.KTSDK_Device_Close(); // 关闭密盾
                        errorInfo = "获取证书个数失败";
                    }
                }
            }
        }
        else
        {
            errorInfo = SecSeal.KTSDK_Device_LoginEx(501, devPassword);
        }

        if (TextUtils.isEmpty(errorInfo))
        {
            loginSuccess = true;

            // A do-while(false) block, so break can skip all follow-up actions when multiSave is
            // set.
            do
            {
                if (multiSave)
                {
                    break;
                }
                // 本地密码签批
                if ("sign".equals(loginAction))
                {
                    //选择签批类型
                    if (Global.bDefalut && pendingSign)
                    {
                        signLayout.setVisibility(View.VISIBLE);
                        topLayout.setVisibility(View.GONE);
                        // 非拖动翻页
                        pageController.setTouchTurnPageEnable(false);
                        pageController.setDragPDF(true);
                        signPicPath = Global.DefaultSignPicPath;
                        placeSignImage();// 添加默认签批
                    }
                    else
                    {
                        LogUtils.i(logTag, "checkPassword select");
                        startSignView();
                    }
                }
                else if ("export".equals(loginAction))
                {
                    // 本地密码导出
                    progressDialog.setMessage("生成文件...");
                    progressDialog.show();

                    Thread thread = new Thread(new SignFileRefreshTask(this));
                    thread.start();
                }
                else
                {
                    Utils.promptDialog(this, "找不到类型");
                }

            }
            while (false);
        }
        return loginSuccess;
    }

    /**
     * Draws a placeholder tip at each row of fixedLocations and records it in signPoints. Rows
     * whose page is out of range are skipped, as are rows within 10 units of an old EDC seal or an
     * earlier tip on the same page, so calling it again does not stack tips. Tips are left
     * unselected with dragging and page turning on, and at the end the view turns to openPage - 1
     * when that page exists.
     */
    final void placeFixedSignatures()
    {

        if (fixedLocations != null)
        {
            Bitmap bitmap = null;
            int result_page;
            float result_x;
            float result_y;
            int newRX, newRY;

            int curPageNum;

            // 读签章提示图片
            try
            {
                // If the tip drawable cannot be decoded, the first loop pass prompts and returns,
                // so no tips are drawn at all.
                bitmap = BitmapFactory.decodeResource(getResources(), CommonUtils.getDrawableId(SignFileActivity.this, "renlatix_signtip", "drawable"), null);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            int nPages = fixedLocations.length;
            for (int index = 0; index < nPages; index++)
            {
                if (bitmap == null)
                {
                    Utils.promptDialog(SignFileActivity.this, "获取签批图片错误，请重试");
                    return;
                }
                int pageHeight, pageWidth;

                curPageNum = pageController.getCurrentPageNum();

                // The page is one-based and may be fractional: 2.6 rounds to 3 and becomes index
                // 2.
                result_page = Math.round(fixedLocations[index][0]) - 1;
                result_x = fixedLocations[index][1];
                result_y = fixedLocations[index][2];

                int nFilePage = pageController.getPageCount();
                // Together the three tests skip any index below 0 or at or past the page count.
                if ((result_page > nFilePage) || (result_page == nFilePage) || (result_page < 0))
                {
                    continue;
                }

                if (curPageNum != result_page)
                {
                    pageController.turnToPage(result_page, true);
                    curPageNum = result_page;
                }

                pageHeight = pageController.getPageHeight(curPageNum);
                pageWidth = pageController.getPageWidth(curPageNum);

                // 签章大小
                int rWidth = (int) (bitmap.getWidth() * 0.24);
                int rHeight = (int) (bitmap.getHeight() * 0.24);

                // Same centring and clamping as placeSignImage: x and y are the right and bottom
                // edges, newRX and newRY the top-left corner.
                int x = rWidth / 2 + (int) result_x;
                int y = rHeight / 2 + (int) result_y;

                // 坐标转换
                newRX = (int) result_x - rWidth / 2;
                newRY = (int) result_y - rHeight / 2;

                // 签章点在屏幕内，正常
                // 签章点在屏幕内，刚刚好
                // 签章点在屏幕外
                if (x > pageWidth)
                {
                    newRX = newRX - (x - pageWidth);
                }

                if (y > pageHeight)
                {
                    newRY = newRY - (y - pageHeight);
                }

                if ((int) result_x - rWidth / 2 < 0)
                {
                    newRX = 0;
                }

                if ((int) result_y - rHeight / 2 < 0)
                {
                    newRY = 0;
                }

                if (stampData.mFileString.toUpperCase().endsWith(".EDC"))
                {
                    boolean isFinded = false;
                    for (int i = 0, j = edcSignPoints.size(); i < j; i++)
                    {
                        if (result_page == edcSignPoints.get(i).getPage())
                        {
                            int xpoint = newRX + rWidth / 2;
                            int ypoint = newRY + rHeight / 2;
                            int curxPoint = edcSignPoints.get(i).getxPoint();
                            int curyPoint = edcSignPoints.get(i).getyPoint();

                            // Distance is measured between centres on the same page; (100, 100)
                            // against (106, 108) gives exactly 10, which is not under 10, so that
                            // tip is still drawn.
                            double distance = Math.sqrt(Math.abs((ypoint - curyPoint) * (ypoint - curyPoint) + (xpoint - curxPoint) * (xpoint - curxPoint)));

                            if (distance < 10)
                            {
                                isFinded = true;
                                break;
                            }
                        }
                    }

                    if (isFinded)
                    {
                        continue;
                    }
                }

                boolean isFinded = false;
                for (int i = 0, j = signPoints.size(); i < j; i++)
                {
                    if (result_page == signPoints.get(i).getPage())
                    {
                        int xpoint = newRX + rWidth / 2;
                        int ypoint = newRY + rHeight / 2;
                        int curxPoint = signPoints.get(i).getxPoint();
                        int curyPoint = signPoints.get(i).getyPoint();
                        double distance = Math.sqrt(Math.abs((ypoint - curyPoint) * (ypoint - curyPoint) + (xpoint - curxPoint) * (xpoint - curxPoint)));
                        if (distance < 10)
                        {
                            isFinded = true;
                            break;
                        }
                    }
                }

                if (isFinded)
                {
                    continue;
                }

                Rect rect = new Rect(newRX, newRY, rWidth + newRX, rHeight + newRY);

                // The key uses the engine's getAllCount(2) value, which does not change between
                // loop passes here, so tips on the same page get the same key.
                String newKey = StampData.createKey(1, true, result_page, stampData.mSecSeal.getAllCount(2));

                // 签章图片
                Date putImageDate = new Date();
                long putImgBeginTime = putImageDate.getTime();
                pageController.putImage(newKey, bitmap, result_page, newRX, newRY, rWidth, rHeight, false, "FFFFFF", "30", false);
                stampData.nCurWidth = rWidth;
                stampData.nCurHeight = rHeight;
                stampData.curKeyString = newKey;

                // 签章不选中
                pageController.setSelState(stampData.curKeyString, 0);
                pageController.setTouchMode(1); // 拖动或局放模式
                pageController.setTouchTurnPageEnable(true);

                pageController.setDragPDF(true);

                // The centre and all four corners of the drawn rectangle are kept along with the
                // key, so the tip can be found and redrawn by restoreSignTip.
                SignPointClass spc = new SignPointClass();
                spc.setPage(result_page);
                spc.setxPoint(newRX + rWidth / 2);
                spc.setyPoint(newRY + rHeight / 2);
                spc.setxUpperLeftPoint(newRX);
                spc.setyUpperLeftPoint(newRY);
                spc.setxLowerRightPoint(newRX + rWidth);
                spc.setyLowerRightPoint(newRY + rHeight);
                spc.setxLowerLeftPoint(newRX);
                spc.setyLowerLeftPoint(newRY + rHeight);
                spc.setxUpperRightPoint(newRX + rWidth);
                spc.setyUpperRightPoint(newRY);
                spc.setKeyString(newKey);
                signPoints.add(spc);
            }
            // Turns to the requested opening page only when it differs from the current page and
            // exists in the file.
            curPageNum = pageController.getCurrentPageNum();
            int nFilePage = pageController.getPageCount();
            if (openPage > 0 && curPageNum != (openPage - 1) && openPage - 1 < nFilePage)
            {
                pageController.turnToPage(openPage - 1, true);
            }
        }
    }

    /**
     * Asks whether to leave without saving; the positive button dismisses and finishes, the
     * negative one only dismisses.
     */
    void showExitDialog()
    {
        dialog = new DialogMes.Builder(this).setTitle("温馨提示")
                .setMessage("确定不保存文件吗？")
                .setPositiveButton("确定", new DismissAndFinishClickListener(this)).setNegativeButton("取消", new DismissDialogClickListener(this))
                .create();
        dialog.show();
    }

    /**
     * Replays a JSON array of signatures, each with Base64 "signPic", "pageNum", "pointX" and
     * "pointY", drawing and signing each on its page. It first requires a bound certificate and,
     * when the device is not logged in, logs in with the global default PIN or the stored
     * temporary one. The first engine failure posts msgError and stops; after all entries succeed
     * a progress dialog is shown and SignFileRetryTask runs on a new thread. A JSON or other
     * exception also ends in msgError with the exception text or "unknown error".
     */
    final void applySignJson(String signInfo)
    {
        // 判断是否绑定了证书
        if (moreCert ? !BjcyUtils.hasCert(this, idCard) : !BjcyUtils.hasCert(this))
        {
            errorCode = "0001";
            errorDesc = "证书不存在";
            Utils.backActivity(this, errorCode, errorDesc, SignFileSDKInstance.RES);
            return;
        }
        else if (!SecSeal.isDeviceLogin())
        {

            boolean bRes;
            // With no global default PIN, the PIN comes from the "MZT_TEMPPWD" preferences and is
            // decrypted when "MZTPwdState" is non-empty.
            if (Global.defaultCertPwd.isEmpty())
            {
                SharedPreferences pref = this.getSharedPreferences("MZT_TEMPPWD", MODE_PRIVATE);
                String strPW = pref.getString("MZTPwd", null);

                String certPwdState = pref.getString("MZTPwdState", null); // 判断这个口令是否加密
                if (!CommonUtils.isEmpty(certPwdState)) // 已加密
                {
                    strPW = CommonUtils.decryptedSPInfo(this, pref.getString("MZTPwd", null));
                }

                bRes = loginWithPassword(strPW);
            }
            else
            {
                bRes = loginWithPassword(Global.defaultCertPwd);
            }

            if (!bRes)
            {
                errorCode = "0001";
                errorDesc = "口令错误";
                Utils.backActivity(this, errorCode, errorDesc, SignFileSDKInstance.RES);
                return;
            }
        }

        try
        {
            // 解析
            JSONArray signInfoList = new JSONArray(signInfo);
            int nSignCount = signInfoList.length();
            for (int i = 0; i < nSignCount; i++)
            {
                // Signing parameters are {page, centre x, centre y, 1}, the same layout saveSign
                // builds.
                int[] addParam = new int[4];
                JSONObject signInfoObj = signInfoList.getJSONObject(i);
                String signPic = signInfoObj.optString("signPic");
                byte[] signPicBytes = Base64.decode(signPic, Base64.NO_WRAP);
                addParam[0] = signInfoObj.optInt("pageNum");
                addParam[1] = signInfoObj.optInt("pointX");
                addParam[2] = signInfoObj.optInt("pointY");
                addParam[3] = 1;

                // Each entry overwrites pageNum, xPoint and yPoint, so after the loop they hold
                // the last entry's values.
                pageNum = addParam[0];
                xPoint = addParam[1];
                yPoint = addParam[2];

                // An empty picture skips the entry before both drawing and signing.
                if (signPicBytes == null || signPicBytes.length <= 0)
                {
                    continue;
                }

                // 读签批图片
                Bitmap bitmap = null;
                try
                {
                    bitmap = BitmapFactory.decodeByteArray(signPicBytes, 0, signPicBytes.length);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                if (bitmap != null)
                {
                    int defaultPageHeight;
                    int defaultPageWidth;
                    int rWidth;
                    int rHeight;
                    int newRX;
                    int newRY;
                    int curPageNum = pageController.getCurrentPageNum();

                    // In multiSave mode the page is turned even without a fixed point, so each
                    // entry is drawn on its own page.
                    if ((isFixedPosition() || multiSave) && (curPageNum != pageNum))
                    {
                        pageController.turnToPage(pageNum, true);
                        curPageNum = pageNum;
                    }

                    defaultPageHeight = pageController.getPageHeight(curPageNum);
                    defaultPageWidth = pageController.getPageWidth(curPageNum);

                    // 签章大小
                    rWidth = (int) (bitmap.getWidth() * 0.24);
                    rHeight = (int) (bitmap.getHeight() * 0.24);

                    int pageX = (int) xPoint + rWidth / 2;
                    int pageY = (int) yPoint + rHeight / 2;
                    newRX = (int) xPoint - rWidth / 2;
                    newRY = (int) yPoint - rHeight / 2;

                    // 签章点在屏幕内，正常
                    // 签章点在屏幕内，刚刚好
                    // 签章点在屏幕外
                    if (pageX > defaultPageWidth)
                    {
                        newRX = newRX - (pageX - defaultPageWidth);
                    }

                    if (pageY > defaultPageHeight)
                    {
                        newRY = newRY - (pageY - defaultPageHeight);
                    }

                    if ((int) xPoint - rWidth / 2 < 0)
                    {
                        newRX = 0;
                    }

                    if ((int) yPoint - rHeight / 2 < 0)
                    {
                        newRY = 0;
                    }

                    Rect rect = new Rect(newRX, newRY, rWidth + newRX, rHeight + newRY);

                    // 新盖章
                    String newKey = StampData.createKey(1, true, curPageNum, stampData.mSecSeal.getAllCount(2));

                    Date putImageDate = new Date();
                    long putImgBeginTime = putImageDate.getTime();
                    pageController.putImage(newKey, bitmap, curPageNum, newRX, newRY, rWidth, rHeight, false, "FFFFFF", "30", false);
                    Date putImageDateEnd = new Date();
                    long putImgEndTime = putImageDateEnd.getTime();
                    stampData.nCurWidth = rWidth;
                    stampData.nCurHeight = rHeight;
                    stampData.curKeyString = newKey;

                    // 签章选中状态
                    pageController.setSelState(stampData.curKeyString, 3);
                    // 非拖动翻页
                    pageController.setTouchTurnPageEnable(false);
                    pageController.setDragPDF(false);
                }
                else
                {
                    // 获取签批图片出错
                    Utils.promptDialog(SignFileActivity.this, "获取签批图片错误，请重试");
                }

                // The engine is fed the raw decoded bytes, so signing runs whether or not the
                // bitmap decode above succeeded.
                if (stampData.mSecSeal.addSealBeginFromImgBuf(signPicBytes) != 0)
                {
                    // 初始化签名环境失败
                    String strErrMessage = stampData.mSecSeal.getErrMessage();
                    if (strErrMessage == null || strErrMessage.equals(""))
                    {
                        // 初始化签名环境%s原因：%s
                        strErrMessage = "签批未知错误";
                    }
                    resultMessage = strErrMessage;
                    uiHandler.sendEmptyMessage(msgError);
                    return;
                }
                else
                {
                    int nDevType = SecSeal.KTSDK_Device_GetDevType();
                    LogUtils.i("JNICALLBACK", "nDevType = " + String.valueOf(nDevType));
                    // For device type 301 the end-and-sign call is skipped after a successful
                    // begin.
                    if (301 != nDevType)
                    {
                        if (stampData.mSecSeal.addSealEndAndSign(addParam) != 0)
                        {
                            // 签名并添加签章失败
                            String strErrMessage = stampData.mSecSeal.getErrMessage();
                            if (strErrMessage == null || strErrMessage.equals(""))
                            {
                                // 签名并添加签章失败%s原因：%s
                                strErrMessage = "未知错误";
                            }
                            resultMessage = strErrMessage;
                            uiHandler.sendEmptyMessage(msgError);
                            return;
                        }
                    }
                }
            }

            progressDialog.setMessage("生成文件...");
            progressDialog.show();

            Thread thread = new Thread(new SignFileRetryTask(this));
            thread.start();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            resultMessage = Utils.isEmpty(e.getMessage()) ? "未知错误" : e.getMessage();
            uiHandler.sendEmptyMessage(msgError);
        }

    }

    /**
     * Starts signing: without a bound certificate it closes with code "0001". When the device is
     * not logged in it either opens the login screen or logs in with the global default PIN; when
     * already logged in it opens the sign view at once.
     */
    void stamp()
    {
        LogUtils.printLog_Error("stamp()");
        if (moreCert ? !BjcyUtils.hasCert(this, idCard) : !BjcyUtils.hasCert(this))
        {
            errorCode = "0001";
            errorDesc = "证书不存在";
            Utils.backActivity(this, errorCode, errorDesc, SignFileSDKInstance.RES);
        }
        else
        {
            LogUtils.printLog_Error("cert is");
            if (!SecSeal.isDeviceLogin())
            {
                LogUtils.printLog_Error("no");
                if (Global.defaultCertPwd.isEmpty())
                {
                    startLogin("sign");
                }
                else
                {
                    // loginAction must be set before the direct login because loginWithPassword
                    // reads it to open the sign view.
                    loginAction = "sign";
                    loginWithPassword(Global.defaultCertPwd);
                }
            }
            else
            {
                LogUtils.printLog_Error("yes");
                LogUtils.i(logTag, "stamp selectSign");
                startSignView();
            }
        }
    }

    /**
     * Loads the file into the engine and opens the resulting PDF in pdfHelper; any failure closes
     * the activity with code "0001" and the error text. A file counts as PDF when, after leading
     * spaces, its first four characters equal "%PDF" ignoring case: "%PDF-1.4" qualifies. Other
     * files are loaded as EDC, their XML checked, and the source PDF written to the external cache
     * under a random UUID name, and that copy is opened.
     */
    void openFile(String path)
    {
        boolean loaded = false;
        File file = new File(path);
        String errMsg = "";
        String pdfPath = "";
        try
        {
            FileInputStream stream = new FileInputStream(file);
            try
            {
                // 跳过开头空格后判断是否为PDF文件头
                boolean isPdf = false;
                // available() is taken as the file length; an all-space file or one too short for
                // four bytes leaves isPdf false and is treated as EDC.
                int available = stream.available();
                byte[] oneByte = new byte[1];
                for (int pos = 0; pos < available; pos++)
                {
                    stream.read(oneByte);
                    String first = EncodingUtils.getString(oneByte, "UTF-8");
                    if (first.equals(" "))
                    {
                        continue;
                    }
                    if (available - pos >= 3)
                    {
                        byte[] rest = new byte[3];
                        stream.read(rest);
                        isPdf = (first + EncodingUtils.getString(rest, "UTF-8")).compareToIgnoreCase("%PDF") == 0;
                    }
                    break;
                }
                stream.close();

                if (isPdf)
                {
                    // Any earlier load is released first, so the engine holds only this file.
                    if (stampData.mSecSeal.isLoad() == 0)
                    {
                        stampData.mSecSeal.releaseData();
                    }
                    // The PDF branch loads stampData.mFileString, which onCreate set to the same
                    // path.
                    if (stampData.mSecSeal.loadPdf(stampData.mFileString, true) == 0)
                    {
                        pdfPath = stampData.mFileString;
                        loaded = true;
                    }
                    else
                    {
                        String errMessage = stampData.mSecSeal.getErrMessage();
                        stampData.mSecSeal.releaseData();
                        String desc = errMessage == null || errMessage.equals("") ? "未知错误" : errMessage;
                        errorCode = "0001";
                        errorDesc = desc;
                        errMsg = desc;
                    }
                }
                else
                {
                    if (stampData.mSecSeal.isLoad() == 0)
                    {
                        stampData.mSecSeal.releaseData();
                    }
                    int result = stampData.mSecSeal.loadEdc(path, true);
                    if (result == 0)
                    {
                        String[] xmls = new String[2];
                        result = stampData.mSecSeal.getEDCXml(xmls);
                        if (result == 0 && xmls[0] != null && xmls[1] != null)
                        {
                            if (xmls[0] != null && !xmls[0].equals(""))
                            {
                                EdcXmlInfo edcXmlInfo = CRLDeal.getEdcXmlInfo(this, xmls[0]);
                                LogUtils.i(logTag, xmls[0]);
                                LogUtils.i(logTag, xmls[1]);
                                if (edcXmlInfo == null)
                                {
                                    errMsg = "解析XML信息失败!";
                                    result = 1;
                                }
                                else if (edcXmlInfo.mVerifyCrl && !edcXmlInfo.mCode.equals("")
                                        && !edcXmlInfo.mCrl.equals(""))
                                {
                                    // This branch keeps result at 0, so the engine data is
                                    // released here directly instead of by the result check below.
                                    errMsg = "目前无法进行黑名单验证,无法打开此文件！";
                                    stampData.mSecSeal.releaseData();
                                }
                                else if (xmls[1] != null && !xmls[1].equals("")
                                        && CRLDeal.getEDCExtXmlInfo1(this, xmls[1]) == null
                                        && CRLDeal.getEDCExtXmlInfo2(this, xmls[1]) == null)
                                {
                                    errMsg = "解析扩展XML信息失败!";
                                    result = 1;
                                }
                            }
                            // The source PDF is extracted only when no error message was set by
                            // the checks above.
                            if (errMsg.equals(""))
                            {
                                // 取出源PDF文件到缓存目录
                                pdfPath = getApplicationContext().getExternalCacheDir().toString() + File.separator
                                        + UUID.randomUUID().toString() + ".pdf";
                                result = stampData.mSecSeal.getSourceFile(pdfPath);
                                if (result == 0)
                                {
                                    loaded = true;
                                }
                                else
                                {
                                    errMsg = "取得源文件:" + stampData.mSecSeal.getErrMessage();
                                    pdfPath = "";
                                }
                            }
                        }
                        else
                        {
                            errMsg = "取XML信息失败!";
                        }
                    }
                    else
                    {
                        errMsg = "加载解析EDC:" + stampData.mSecSeal.getErrMessage();
                    }
                    // Any non-zero result releases the engine data, so a failed open leaves
                    // nothing loaded.
                    if (result != 0)
                    {
                        stampData.mSecSeal.releaseData();
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                errMsg = e.getMessage();
                pdfPath = "";
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            errMsg = e.getMessage();
            pdfPath = "";
        }

        if (Utils.isEmpty(errMsg) && loaded)
        {
            pdfHelper.openPdfFile(pdfPath);
        }
        else
        {
            errorCode = "0001";
            errorDesc = errMsg;
            Utils.backActivity(this, errorCode, errorDesc, SignFileSDKInstance.RES);
        }
    }

    /**
     * Writes the signed EDC to savePath and reports through uiHandler: msgExportDone on success,
     * msgLoginRequired when the device is not logged in, msgError with resultMessage otherwise. At
     * least one new seal is required (getAllCount(2) above 0) and the engine's isExportNewEDC
     * check must return 0.
     */
    void exportEdc()
    {
        String errMsg;
        if (stampData.mSecSeal.getAllCount(2) <= 0)
        {
            errMsg = "请先手写签批";
        }
        else if (stampData.mSecSeal.isExportNewEDC() != 0)
        {
            errMsg = stampData.mSecSeal.getErrMessage();
        }
        else
        {
            if (!SecSeal.isDeviceLogin())
            {
                uiHandler.sendEmptyMessage(msgLoginRequired);
                return;
            }
            // savePath is created as a directory chain when missing, before exportNewEDC is called
            // with it.
            File saveFile = new File(savePath);
            if (!saveFile.exists())
            {
                saveFile.mkdirs();
            }
            if (stampData.mSecSeal.exportNewEDC(savePath) == 0)
            {
                uiHandler.sendEmptyMessage(msgExportDone);
                return;
            }
            errMsg = stampData.mSecSeal.getErrMessage();
            if (Utils.isEmpty(errMsg))
            {
                errMsg = "未知错误";
            }
        }
        resultMessage = errMsg;
        uiHandler.sendEmptyMessage(msgError);
    }

    // 在当前选中签章的记录位置重新放置提示图片
    void restoreSignTip()
    {
        int page = 0;
        int size = signPoints.size();
        float x;
        float y;
        int i = 0;
        // Finds the entry whose key is the same String object as signKey (== compares references);
        // with no such entry the tip goes to page 0 at (0, 0).
        while (true)
        {
            if (i >= size)
            {
                y = 0.0F;
                x = 0.0F;
                break;
            }
            if (signKey == signPoints.get(i).getKeyString())
            {
                page = signPoints.get(i).getPage();
                x = signPoints.get(i).getxPoint();
                y = signPoints.get(i).getyPoint();
                break;
            }
            i++;
        }

        Bitmap bitmap;
        try
        {
            bitmap = BitmapFactory.decodeResource(getResources(), CommonUtils.getDrawableId(this, "renlatix_signtip", "drawable"), null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            bitmap = null;
        }

        if (bitmap != null)
        {
            int curPageNum = pageController.getCurrentPageNum();
            // Turns to the stored page when it is not already shown; the else branch leaves page
            // unchanged.
            if (curPageNum != page)
            {
                pageController.turnToPage(page, true);
            }
            else
            {
                page = curPageNum;
            }
            int pageHeight = pageController.getPageHeight(page);
            int pageWidth = pageController.getPageWidth(page);
            int rWidth = (int) (bitmap.getWidth() * 0.24);
            int rHeight = (int) (bitmap.getHeight() * 0.24);
            int right = (int) x + rWidth / 2;
            int bottom = (int) y + rHeight / 2;
            int left = (int) x - rWidth / 2;
            int top = (int) y - rHeight / 2;
            // Same clamping as the other placement methods in compact form, with the left clamp
            // tested first: page width 600, image width 100, x 580 gives left 530 and right 630,
            // so newRX is 500.
            int newRX = left < 0 ? 0 : right > pageWidth ? left - (right - pageWidth) : left;
            int newRY = top < 0 ? 0 : bottom > pageHeight ? top - (bottom - pageHeight) : top;
            // The tip is drawn back under signKey, then left unselected with dragging and page
            // turning turned on again.
            pageController.putImage(signKey, bitmap, page, newRX, newRY, rWidth, rHeight, false, "FFFFFF", "30", false);
            pageController.setSelState(stampData.curKeyString, 0);
            pageController.setTouchMode(1);
            pageController.setTouchTurnPageEnable(true);
            pageController.setDragPDF(true);
        }
        else
        {
            Utils.promptDialog(this, "获取签批图片错误，请重试");
        }
    }

    // 对当前签批图片签名并加入签章
    void saveSign()
    {
        // imageInfo is read as {left, top, width, height} of the current image; the seal is
        // recorded on the current page at the image centre, e.g. left 200, width 100 gives centre
        // x 250.
        int[] imageInfo = pageController.getImageInfoFromKey(stampData.curKeyString);
        if (imageInfo != null && imageInfo.length >= 4)
        {
            int[] addParam = {pageController.getCurrentPageNum(), imageInfo[0] + imageInfo[2] / 2,
                    imageInfo[1] + imageInfo[3] / 2, 1};
            Matrix matrix = new Matrix();
            int showWidth = imageInfo[2];
            int showHeight = imageInfo[3];
            // 按300dpi换算图片尺寸
            int dstWidth = showWidth * 300 / 72;
            int dstHeight = showHeight * 300 / 72;
            Bitmap bitmap = BitmapFactory.decodeFile(signPicPath);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // The signature file is decoded again at full size and stretched to the target size,
            // then encoded as PNG at quality 100 for the engine.
            matrix.postScale((float) dstWidth / width, (float) dstHeight / height);
            Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            try
            {
                stream.flush();
                stream.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            byte[] imageBytes = stream.toByteArray();
            String errMessage;
            if (imageBytes != null && imageBytes.length > 0)
            {
                if (stampData.mSecSeal.addSealBeginFromImgBuf(imageBytes) != 0)
                {
                    errMessage = stampData.mSecSeal.getErrMessage();
                    if (errMessage == null || errMessage.equals(""))
                    {
                        errMessage = "签批未知错误";
                    }
                }
                else
                {
                    int nDevType = SecSeal.KTSDK_Device_GetDevType();
                    LogUtils.i("JNICALLBACK", "nDevType = " + String.valueOf(nDevType));
                    // Device type 301 skips end-and-sign; for other types a non-zero return
                    // becomes the error, with "unknown error" when the engine gives none.
                    if (nDevType != 301 && stampData.mSecSeal.addSealEndAndSign(addParam) != 0)
                    {
                        errMessage = stampData.mSecSeal.getErrMessage();
                        if (errMessage == null || errMessage.equals(""))
                        {
                            errMessage = "未知错误";
                        }
                    }
                    else
                    {
                        errMessage = null;
                    }
                }
            }
            else
            {
                errMessage = "获取签名图片失败";
            }

            if (errMessage == null)
            {
                // In multiSign mode the signed PNG is kept as Base64 with page and centre, and the
                // width and height of the bitmap as decoded, before scaling.
                if (multiSign)
                {
                    String signPic = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
                    try
                    {
                        JSONObject signInfoObj = new JSONObject();
                        signInfoObj.put("signPic", signPic);
                        signInfoObj.put("pageNum", addParam[0]);
                        signInfoObj.put("signPicWidth", width);
                        signInfoObj.put("signPicHeight", height);
                        signInfoObj.put("pointX", addParam[1]);
                        signInfoObj.put("pointY", addParam[2]);
                        signInfoArray.put(signInfoObj);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                // Each signed image adds a one-key list to m_NewSealKeys, which onDestroy walks to
                // remove the drawn images.
                ArrayList<String> keyList = new ArrayList<>();
                keyList.add(stampData.curKeyString);
                stampData.m_NewSealKeys.add(keyList);
                uiHandler.sendEmptyMessage(msgSignDone);
            }
            else
            {
                resultMessage = errMessage;
                uiHandler.sendEmptyMessage(msgError);
            }
        }
        else
        {
            resultMessage = "签名失败：mStampData.curKeyString";
            uiHandler.sendEmptyMessage(msgError);
        }
    }

    /**
     * The page index is zero-based and shown one-based: index 0 of a 5-page file reads " 1/5 ".
     */
    void updatePageNo()
    {
        int pageCount = pageController.getPageCount();
        int curPageNum = pageController.getCurrentPageNum();
        pageNoView.setText(" " + (curPageNum + 1) + "/" + pageCount + " ");
    }

    @Override
    public void initializeCallBack(ResultVo resultVo)
    {
        if (resultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode())
        {
            // 清空本地数据
            if (!moreCert && BjcyUtils.deleteCyData(this, resultVo.getResultDesc()))
            {
                errorCode = "0009";
                errorDesc = "请重新申请证书";
                Utils.backActivity(this, errorCode, errorDesc, SignFileSDKInstance.RES);
            }
            else
            {
                errorCode = "0001";
                errorDesc = "初始化设备失败:" + resultVo.getResultDesc();
                Utils.backActivity(this, errorCode, errorDesc, SignFileSDKInstance.RES);
            }
        }

    }


    /*******************************************基类方法******************************************/
    /**
     * 处理签批及登录页面的返回结果
     *
     * @param requestCode 请求代码
     * @param resultCode  结果代码
     * @param data        附加数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Sign view returned result 0: the signing bar replaces the top bar, page turning by drag
        // is turned off, and the chosen picture is placed.
        if (requestCode == 11 && resultCode == 0)
        {
            signLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.GONE);
            // 非拖动翻页
            pageController.setTouchTurnPageEnable(false);
            pageController.setDragPDF(true);
            signPicPath = data.getStringExtra("PATH");
            placeSignImage(); // 添加签批
        }
        else if (requestCode == 11 && resultCode == 1)
        {
            // 取消或点击完成
            finishDoubleClick = data.getBooleanExtra("isFinishDoubleClick", true);
            signCancelled = false;
        }
        else if (requestCode == 111)
        {
            // Login screen result: RESULT_OK continues with loginAction, 112 reports a certificate
            // error through the SDK callback and finishes, RESULT_CANCELED only resets a flag.
            if (resultCode == RESULT_OK)
            {
                if ("sign".equals(loginAction))
                {
                    // 选择签批类型
                    if (Global.bDefalut && pendingSign)
                    {
                        signLayout.setVisibility(View.VISIBLE);
                        topLayout.setVisibility(View.GONE);
                        // 非拖动翻页
                        pageController.setTouchTurnPageEnable(false);
                        pageController.setDragPDF(true);
                        signPicPath = Global.DefaultSignPicPath;
                        placeSignImage(); // 添加默认签批
                    }
                    else
                    {
                        LogUtils.i(logTag, "Login succ selectSign()");
                        startSignView();
                    }
                }
                else if ("export".equals(loginAction))
                {
                    // 导出文件
                    progressDialog.setMessage("生成文件...");
                    progressDialog.show();
                    // Export after the login screen runs SignFileReloadTask on a worker thread,
                    // behind the progress dialog.
                    Thread thread = new Thread(new SignFileReloadTask(this));
                    thread.start();
                }
                else
                {
                    // 找不到类型
                    Utils.promptDialog(SignFileActivity.this, "找不到类型");
                }
            }
            else if (resultCode == 112) // 证书错误
            {
                SignFileSDKInstance.signFileCallBack.certErrCallBack();
                finish();
            }
            else if (resultCode == RESULT_CANCELED) // 用户取消
            {
                signCancelled = false;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);    //隐藏标题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            getExternalFilesDirs(null);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Utils.getColorId(this, "renlatix_blue"));
            window.setNavigationBarColor(Utils.getColorId(this, "renlatix_white"));
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen size is stored in static fields of SignFileContents for use by other classes.
        SignFileContents.screenWidth = dm.widthPixels;
        SignFileContents.screenHeight = dm.heightPixels;
        // The message handler is attached before any message can be posted, including the delayed
        // msgInit at the end.
        uiHandler.setHandler(new SignFileMessageHandler(SignFileActivity.this));
        setContentView(Utils.getDrawableId(this, "renlatix_sign_file_layout", "layout"));

        savePath = getIntent().getStringExtra("savePath");
        fileTitle = getIntent().getStringExtra("fileTitle");
        moreCert = getIntent().getBooleanExtra("more", false);
        multiSign = getIntent().getBooleanExtra("multi", false);
        multiSave = getIntent().getBooleanExtra("multiSave", false);
        fixedShow = getIntent().getBooleanExtra("fixedShow", false);

        // idCard is read only in multi-certificate signing mode and must be non-empty there; it is
        // also copied to Global.idCard.
        if (moreCert && !Utils.isEmpty(savePath))
        {
            idCard = getIntent().getStringExtra("idCard");
            if (Utils.isEmpty(idCard))
            {
                // 身份证为空
                errorCode = "0001";
                errorDesc = "身份证为空";
                Utils.backActivity(this, errorCode, errorDesc, SignFileSDKInstance.RES);
                return;
            }
            Global.idCard = idCard;
        }

        Global.initSignImageConfig(this);

        String filePath = getIntent().getStringExtra("filePath");
        if (Utils.isEmpty(filePath))
        {
            // 文件路径为空
            errorCode = "0001";
            errorDesc = "文件路径为空";
            Utils.backActivity(this, errorCode, errorDesc, SignFileSDKInstance.RES);
            return;
        }

        File file = new File(filePath);
        if (!file.exists())
        {
            // 文件不存在
            errorCode = "0001";
            errorDesc = "文件不存在";
            Utils.backActivity(this, errorCode, errorDesc, SignFileSDKInstance.RES);
            return;
        }

        if (!file.isFile())
        {
            // 非文件无法打开
            errorCode = "0001";
            errorDesc = "非文件无法打开";
            Utils.backActivity(this, errorCode, errorDesc, SignFileSDKInstance.RES);
            return;
        }

        // The device is logged out before the engine is initialized, so a new screen starts logged
        // out and stamp or applySignJson must log in again.
        SecSeal.KTSDK_Device_Logout_Pub();
        KTSDK.KTCore_Initialize();

        // 初始化设备
        SecSeal.KTSDK_Device_Initialize(getApplicationInfo().nativeLibraryDir, getPackageName());
        // 初始化e签盒
        SecSeal.SealEdcInitialize_Pub(this);
        // 初始化sdk
        SecSeal.KTSDK_Initialize_Pub(this);
        // 初始化颁发者证书
        SecSeal.InitIssuerCerts(this, true);
        // 初始化时间戳服务器证书
        SecSeal.InitTimestampCerts(this, true);
        SecSeal.KTSDK_Device_Initialize_Pub(this);

        LogUtils.isDebug = true;
        // 打开动态库打印
        LogUtils.printLog_C_SecSeal();

        pdfView = (PagesView) findViewById(Utils.getDrawableId(this, "PdfView", "id"));
        pdfView.setVisibility(View.GONE);
        pdfView.setPaintBean(PaintTool.getPaintBean("PDF", getApplicationContext()));
        pdfHelper = new PDFHelper(pdfView);
        pdfHelper.setPDFHelperListener(new SignFilePdfListener(this));
        pageController = pdfHelper.getPagesView();
        // The drawing pen is made one unit wider than its default.
        pageController.setPaintBeanWidth(pageController.getPaintBeanWidth() + 1);
        pageController.setOnPageTouchListener(new SignTouchListener(this));
        pageController.setOnPageChangeListener(new PageNumChangeListener(this));
        pageController.setCacheListener(new ImageCacheListener(this));

        stampData = new StampData();
        stampData.mFileString = filePath;

        // 时间戳
        boolean tsFlag = getIntent().getBooleanExtra("ts", false);
        // With the "ts" extra the timestamp server from SignFileContents is set; if setting it
        // throws, and whenever the extra is absent, an empty server with port 0 is set.
        if (tsFlag)
        {
            try
            {
                SecSeal.KTSDK_SetTssProvider(3);
                SecSeal.KTSDK_SetTssServer(SignFileContents.tsIp, SignFileContents.tsPort);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                SecSeal.KTSDK_SetTssServer("", 0);
            }
        }
        else
        {
            SecSeal.KTSDK_SetTssServer("", 0);
        }

        pageNoView = (TextView) findViewById(Utils.getDrawableId(this, "pageNoVew_text", "id"));
        topLayout = (LinearLayout) findViewById(Utils.getDrawableId(this, "top_layout", "id"));

        pageNum = getIntent().getIntExtra("page", 0);
        xPoint = getIntent().getFloatExtra("xPoint", 0);
        yPoint = getIntent().getFloatExtra("yPoint", 0);

        byte[] bitmapByte = getIntent().getByteArrayExtra("bitmapByte");
        if (bitmapByte != null)
        {
            userBitmap = BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
            userButtonListener = SignFileSDKInstance.onclickListener;
        }

        // Fixed-location mode reads the row count from the "fixedShowLocation" extra and each row
        // from "fixedShowLocation0", "fixedShowLocation1" and so on, and hides the stamp button.
        if (fixedShow)
        {
            // 固定位置和页数进行签批
            Bundle bundle = getIntent().getExtras();
            if (bundle != null)
            {

                // 清空之前的数组
                edcSignPoints.clear();
                signPoints.clear();

                int pages = bundle.getInt("fixedShowLocation");
                fixedLocations = new float[pages][3];
                for (int i = 0; i < pages; i++)
                {
                    // Each preallocated row is replaced by the array from the intent, so a missing
                    // extra leaves that row null.
                    fixedLocations[i] = getIntent().getFloatArrayExtra("fixedShowLocation" + String.valueOf(i));
                }
            }

            isOnceSign = getIntent().getBooleanExtra("isOnceSign", isOnceSign);
            openPage = getIntent().getIntExtra("openPage", 0);
            LinearLayout stamp_btn_layout = (LinearLayout) findViewById(Utils.getDrawableId(this, "stamp_btn_layout", "id"));
            stamp_btn_layout.setVisibility(View.GONE);
        }


        // 参数校验
        boolean paramCheckPass = true;
        // Negative coordinates are rejected only for a fixed position; with xPoint and yPoint both
        // 0 the check does not apply.
        if (isFixedPosition() && (xPoint < 0 || yPoint < 0))
        {
            Utils.backActivity(this, "0001", "参数不合法!", SignFileSDKInstance.RES);
            paramCheckPass = false;
        }

        if (!paramCheckPass)
        {
            return;
        }

        // 初始化数据
        if (!Utils.isEmpty(savePath)) // 单次签章
        {

            // Certificate data lives in "certMessage" preferences, suffixed with idCard in
            // multi-certificate mode; an empty "certName" means no certificate.
            SharedPreferences pref = getSharedPreferences(moreCert ? ("certMessage" + idCard) : "certMessage", MODE_PRIVATE);
            if (CommonUtils.isEmpty(pref.getString("certName", null)))
            {
                // When the SDK is set to use callbacks the certificate error goes to
                // certErrCallBack and the activity finishes; otherwise it closes with "0001".
                if (SignFileSDKInstance.isCallBack)
                {
                    SignFileSDKInstance.signFileCallBack.certErrCallBack();
                    finish();
                }
                else
                {
                    // 证书不存在
                    errorCode = "0001";
                    errorDesc = "证书不存在";
                    Utils.backActivity(this, errorCode, errorDesc, SignFileSDKInstance.RES);
                }
                return;
            }

            // A non-empty "certEncrypted" entry means the stored ID and name are decrypted before
            // being copied to Global.
            if (!CommonUtils.isEmpty(pref.getString("certEncrypted", null))) // 已加密
            {
                Global.idCard = CommonUtils.decryptedSPInfo(this, pref.getString("certIdCard", null));
                Global.name = CommonUtils.decryptedSPInfo(this, pref.getString("certName", null));
            }
            else
            {
                Global.idCard = pref.getString("certIdCard", "");
                Global.name = pref.getString("certName", "");
            }

            // 初始化
            if ((moreCert ? BjcyUtils.init(this, idCard) : BjcyUtils.init(this)) == null)
            {
                errorCode = "0001";
                errorDesc = "初始化失败";
                Utils.backActivity(this, errorCode, errorDesc, SignFileSDKInstance.RES);
                return;
            }

            progressDialog = new ProgressDialog(this, Utils.getDrawableId(this, "renlatix_loading_dialog", "style"));
            progressDialog.setSecondaryProgress(0);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);


            moveHint = (TextView) findViewById(Utils.getDrawableId(this, "moveMes", "id"));
            moveHint.setVisibility(View.VISIBLE);

            ImageButton backBtn = (ImageButton) findViewById(Utils.getDrawableId(this, "back_btn", "id"));
            backBtn.setOnClickListener(new NextClickListener(this));


            // 验证区域
            verifyLayout = (LinearLayout) findViewById(Utils.getDrawableId(this, "verify_layout", "id"));
            ImageButton verifyBtn = (ImageButton) findViewById(Utils.getDrawableId(this, "verify_btn", "id"));
            verifyBtn.setOnClickListener(new SafeClickListener(this));

            // 用户个性化按钮设置
            ImageButton userDefinedBtn = (ImageButton) findViewById(Utils.getDrawableId(this, "userdefined_btn", "id"));
            if (userButtonListener != null && userBitmap != null)
            {
                LinearLayout userDefinedLayout = (LinearLayout) findViewById(Utils.getDrawableId(this, "userdefined_btn_layout", "id"));
                userDefinedLayout.setVisibility(View.VISIBLE);
                userDefinedBtn.setImageBitmap(userBitmap);
            }

            userDefinedBtn.setOnClickListener(new ProxyClickListener(this));
            // 签批操作
            ImageButton stampBtn = (ImageButton) findViewById(Utils.getDrawableId(this, "stamp_btn", "id"));
            stampBtn.setOnClickListener(new SignFileActionListener(this));

            // 提交签批结果
            ImageButton signBtn = (ImageButton) findViewById(Utils.getDrawableId(this, "sign_btn", "id"));
            signBtn.setOnClickListener(new SignFileSubmitListener(this));

            signLayout = (LinearLayout) findViewById(Utils.getDrawableId(this, "sign_layout1", "id"));
            ImageButton signBackBtn = (ImageButton) findViewById(Utils.getDrawableId(this, "signback_btn1", "id"));
            signBackBtn.setOnClickListener(new ClearSignClickListener(this));
            ImageButton signOkBtn = (ImageButton) findViewById(Utils.getDrawableId(this, "signok_btn1", "id"));
            signOkBtn.setOnClickListener(new SaveSignClickListener(this));

            // The delayed msgInit starts the rest of the loading from the main thread after the
            // layout is in place.
            uiHandler.sendEmptyMessageDelayed(msgInit, 200);
        }
        else
        {
            // 标题栏模式
            titleMode = true;
            topLayout.setVisibility(View.GONE);
            LinearLayout titleLayout = (LinearLayout) findViewById(Utils.getDrawableId(this, "titleLayout", "id"));
            titleLayout.setVisibility(View.VISIBLE);
            LinearLayout ll_titleBtn = (LinearLayout) findViewById(Utils.getDrawableId(this, "ll_titleBtn", "id"));
            TextView editText = (TextView) findViewById(Utils.getDrawableId(this, "titleMes", "id"));
            Button titleBtn = (Button) findViewById(Utils.getDrawableId(this, "titleBtn", "id"));
            Button titleBtn2 = (Button) findViewById(Utils.getDrawableId(this, "titleBtn2", "id"));
            TextView otherImg = (TextView) findViewById(Utils.getDrawableId(this, "otherMes", "id"));
            if (Utils.isEmpty(fileTitle))
            {

                titleBtn.setVisibility(View.VISIBLE);
                titleBtn2.setVisibility(View.GONE);
                otherImg.setVisibility(View.GONE);

                titleBtn.setOnClickListener(new NextClickListener(this));
                // Without a title the last path segment, the file name, is shown.
                String[] temp = filePath.split("/");
                editText.setText(temp[temp.length - 1]);
            }
            else
            {

                titleBtn.setVisibility(View.GONE);
                titleBtn2.setVisibility(View.VISIBLE);
                otherImg.setVisibility(View.VISIBLE);

                otherImg.setOnClickListener(new SignFileSubmitListener(this));
                titleBtn2.setOnClickListener(new FinishSignFileListener(this));
                LinearLayout linearLayout = (LinearLayout) findViewById(Utils.getDrawableId(this, "layout_title", "id"));
                linearLayout.setVisibility(View.VISIBLE);
                editText.setVisibility(View.VISIBLE);
                ll_titleBtn.setOnClickListener(new BackClickListener(this));
                editText.setText(fileTitle);

            }

            // 只有EDC 文件有关闭按钮
            if (filePath.toUpperCase().endsWith(".EDC"))
            {
                if (Utils.isEmpty(fileTitle))
                {
                    editText.setPadding(Utils.dip2px(this, 45), 0, Utils.dip2px(this, 50), 0);
                }
                if (Utils.isEmpty(fileTitle))
                {

                    // 关闭按钮
                    ImageView otherImg1 = (ImageView) findViewById(Utils.getDrawableId(this, "otherImg", "id"));
                    otherImg1.setVisibility(View.VISIBLE);
                    otherImg1.setOnClickListener(new CloseClickListener(this));
                }

                // 自定义按钮
                LinearLayout userdefinedLayout2 = (LinearLayout) findViewById(Utils.getDrawableId(this, "userdefined2_layout", "id"));
                ImageView userdefinedBtn2 = (ImageView) findViewById(Utils.getDrawableId(this, "userdefined2_btn", "id"));
                if (userButtonListener != null && userBitmap != null)
                {
                    userdefinedLayout2.setVisibility(View.VISIBLE);
                    userdefinedBtn2.setImageBitmap(userBitmap);
                    editText.setPadding(Utils.dip2px(this, 45), 0, Utils.dip2px(this, 100), 0);
                }
                userdefinedBtn2.setOnClickListener(new DelegateClickListener(this));
            }
            else
            {
                // 排版
                if (Utils.isEmpty(fileTitle))
                {
                    editText.setPadding(Utils.dip2px(this, 45), 0, Utils.dip2px(this, 45), 0);
                }
            }

            uiHandler.sendEmptyMessageDelayed(msgInit, 200);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        uiHandler.removeCallbacksAndMessages(null);

        // 注销密盾登录
        SecSeal.KTSDK_Device_Logout_Pub();

        // 删除剩余的签章图片
        try
        {
            int i, j;
            if (stampData.m_OldSealKeys != null)
            {
                for (i = 0; i < stampData.m_OldSealKeys.size(); i++)
                {
                    ArrayList<String> aarrlist = stampData.m_OldSealKeys.get(i);
                    for (j = 0; j < aarrlist.size(); j++)
                    {
                        String key = aarrlist.get(j);
                        // As in loadSeals, keys starting with "PATHOBJ" are handwriting paths and
                        // are removed with deletePath; all other keys are images.
                        if (key.indexOf("PATHOBJ") == 0)
                        {
                            pageController.deletePath(key);
                        }
                        else
                        {
                            pageController.deleteImage(key);
                        }
                    }
                }

                stampData.m_OldSealKeys.clear();
            }

            if (stampData.m_NewSealKeys != null)
            {
                for (i = 0; i < stampData.m_NewSealKeys.size(); i++)
                {
                    ArrayList<String> aarrlist = stampData.m_NewSealKeys.get(i);
                    for (j = 0; j < aarrlist.size(); j++)
                    {
                        String key = aarrlist.get(j);
                        if (key.indexOf("PATHOBJ") == 0)
                        {
                            pageController.deletePath(key);
                        }
                        else
                        {
                            pageController.deleteImage(key);
                        }
                    }
                }

                stampData.m_OldSealKeys.clear();
            }

            // The PDF is closed only when stampData reports a loaded file, and the flag is then
            // cleared either way.
            if (stampData.m_bLoad)
            {
                pdfHelper.closeCurrentPDF();

            }

            stampData.m_bLoad = false;
            try
            {
                stampData.finalize();
                stampData = null;
            }
            catch (Throwable throwable)
            {
                throwable.printStackTrace();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            try
            {
                stampData.finalize();
                stampData = null;
            }

            catch (Throwable e1)
            {
                e1.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause()
    {
        LogUtils.i(logTag, "onPause");
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        LogUtils.i(logTag, "onResume");
        super.onResume();
    }

    @Override
    protected void onStop()
    {
        LogUtils.i(logTag, "onStop");
        super.onStop();
    }

    /**
     * Created with this activity when the instance is constructed; onLineVerify passes it to
     * DownloadDialog.showDownloadDialog for online verification.
     */
    DownloadDialog.DownloadListner downloadListener = new OnlineVerifyListener(this);
}
