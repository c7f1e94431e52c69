/*
 * Shows one signature capture screen and reports its result. onCreate takes the shared sign and
 * seal caches, their result listeners and the config, then reads an index and a type string from
 * the intent extras. For "sps" it calls ShowView and for "sds" it calls ShowSDSView. Each of these
 * finds the cached object for the index and builds one of two boards: a full-screen landscape
 * double view, or a single-input board (the caller's own or a newly configured one). The board is
 * stored in contentView, which onCreate shows; results go out through listener objects built
 * around this activity.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.List;

import cn.org.bjca.anysign.android.api.Interface.OnSealSignResultListener;
import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.domain.BJCAAnySignAVType;
import cn.org.bjca.anysign.android.api.core.domain.SealSignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.android.api.core.utils.ActivityScreenUtils;
import cn.org.bjca.anysign.android.api.core.utils.identity.IdentifyRecord;
import cn.org.bjca.anysign.android.R3.api.exceptions.AnySignLogger;
import cn.org.bjca.anysign.component.signatureview.consts.AnySignImgType;
import cn.org.bjca.anysign.core.BJCAAnySignAbsSingleInputApi;
import cn.org.bjca.anysign.core.BJCAAnySignSignatureObj;
import cn.org.bjca.anysign.core.UI.BJCAAnySignCmd526TouchViewForApi;
import cn.org.bjca.anysign.core.UI.BJCADoubleSignatureView;
import cn.org.bjca.anysign.core.UI.Interface.BJCAAnySignISingleInputApi;
import cn.org.bjca.anysign.core.domain.BJCASignatureBoardType;

public class SignatureActivity extends Activity {
    /**
     * Static, so every instance of this activity shares them; onCreate fills them from the cache
     * singletons and destroy sets both to null.
     */
    static AnySignMemcache signMemcache;
    static AnySignSealMemcache sealMemcache;
    /**
     * Set by ShowView to the sign cache entry whose Cid equals index; onPause and onResume read it
     * to decide whether to hide or reshow the camera dialog.
     */
    SignatureObj signatureObj;
    /**
     * Set by ShowSDSView to the seal cache entry whose signIndex equals index; ShowView never
     * touches it.
     */
    SealSignObj sealSignObj;
    BJCAAnySignSignatureObj bjcaSignatureObj;
    /**
     * The single-input board in use, either a caller-supplied customSignature or one built from
     * bjcaSignatureObj; onRequestPermissionsResult posts to its permissionHandler, so it must be
     * set before a permission result arrives.
     */
    BJCAAnySignAbsSingleInputApi singleInputApi;
    /**
     * Each is created just before a board is shown so the failure path can fill and send it.
     */
    SignResult signResult;
    SealSignResult sealSignResult;
    /**
     * Taken from the caches in onCreate; they stay null if a cache is null or getInstance throws,
     * and then the OutOfMemoryError report is skipped.
     */
    OnSignatureResultListener signatureResultListener;
    OnSealSignResultListener sealSignResultListener;
    ConfigManager configManager;
    /**
     * Root view passed to setContentView; null until a show method assigns it, and left unchanged
     * if showing the single board throws before getMySingleView returns.
     */
    private View contentView;
    /**
     * -1 until onCreate reads the "index" extra; destroy resets it to -1.
     */
    int index = -1;

    /**
     * Checked in onRequestPermissionsResult next to the camera request code defined by
     * BJCAAnySignAbsSingleInputApi.
     */
    private static final int PERMISSION_REQUEST_VIDEO_SIGN = 201;
    private AlertDialog.Builder customizeDialog;//弹出权限tip的dialog
    private AlertDialog Finaldialog;//对话框

    /**
     * Dismisses any dialog still open so only one prompt is ever shown, then builds a new one
     * titled s whose two buttons hand off to PermissionCancelListener and
     * PermissionSettingListener, both given this activity.
     */
    private void showAlertDialog(String s) {

        if(Finaldialog!=null&&Finaldialog.isShowing()) {
            Finaldialog.dismiss();
            Finaldialog = null;
        }
        customizeDialog = new AlertDialog.Builder(SignatureActivity.this);
        customizeDialog.setTitle(s);
        customizeDialog.setNegativeButton("取消",
                new PermissionCancelListener(this));

        customizeDialog.setPositiveButton("设置",
                new PermissionSettingListener(this));
        // The shown dialog is kept so the next call can dismiss it before opening another.
        Finaldialog = customizeDialog.show();
        Finaldialog.setCancelable(false);//设置不能点击其他地方取消对话框
    }

    /**
     * The first callback only flips this to false and returns; every later callback is evaluated.
     */
    private boolean skipPermissionResult = true;//第一次回调不做处理

    /**
     * For the two known request codes, one denied entry in grantResults opens the settings prompt;
     * if all are granted (or the array is empty) a message goes to
     * singleInputApi.permissionHandler instead. Example: {GRANTED, DENIED} sets flag at i = 1 and
     * shows the prompt. Other request codes are ignored.
     */
    @Override
    //权限请求的回调
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // 申请权限的返回值
        boolean flag;
        if(skipPermissionResult){
            skipPermissionResult = false;
            return;
        }else {
            if (requestCode == PERMISSION_REQUEST_VIDEO_SIGN) {
                flag = false;
                // The loop stops at the first denial, since one is enough to need the prompt.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        flag = true;//存在不同意，意味着要重新跳转权限设置界面
                        break;
                    }
                }

                if (flag) {
                    //提示用户--权限没有开启，必须开启，用引导语句
                    showAlertDialog("请打开相机、麦克风和存储权限");
                } else {
                    // what = 1 marks the video-sign grant and what = 2 the camera grant, so the
                    // handler can tell them apart.
                    Message message = new Message();
                    message.what = 1;
                    singleInputApi.permissionHandler.sendMessage(message);
                }
            }else if(requestCode == BJCAAnySignAbsSingleInputApi.PERMISSION_REQUEST_CAMERA_SIGN){
                flag = false;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        flag = true;//存在不同意，意味着要重新跳转权限设置界面
                        break;
                    }
                }
                if (flag) {
                    showAlertDialog("请打开相机权限");
                } else {
                    Message message = new Message();
                    message.what = 2;
                    singleInputApi.permissionHandler.sendMessage(message);
                }
            }
        }
    }

    /**
     * Selects the seal object for index and shows it. If nothing matches, sealSignObj keeps its
     * earlier value. Double-view boards report through SealSignatureViewListener; every other
     * board type goes through the single-input api, with SealConfirmListener on confirm. Always
     * returns 0.
     */
    public int ShowSDSView() {
        List<SealSignObj> list = sealMemcache.getSealSignObjs();
        // The break means the first entry with a matching signIndex wins.
        for (SealSignObj _obj : list) {
            if (_obj.signIndex == index) {
                sealSignObj = _obj;
                break;
            }
        }

        // The double board forces full screen, landscape orientation and hidden virtual keys, then
        // sits centered on a gray LinearLayout.
        if (sealSignObj.signatureBoardType == BJCASignatureBoardType.BJCAAnySignDoubleViewType) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            ActivityScreenUtils.hideVirtualKeys(this);
            contentView = new LinearLayout(this);
            contentView.setBackgroundColor(Color.GRAY);
            ((LinearLayout) contentView).setGravity(Gravity.CENTER);
            if (sealSignObj != null) {
                // An empty or missing title is replaced by the default label before the board is
                // built.
                if (sealSignObj.title == null || sealSignObj.title.equals("")) {
                    sealSignObj.title = "姓名签署";
                }
            }
            // Scale and title are fixed at construction; pen color and size are applied
            // afterwards.
            BJCADoubleSignatureView doubleSignatureView = new BJCADoubleSignatureView(
                    this, sealSignObj.doubleViewScale, sealSignObj.title);
            doubleSignatureView.setActivity(this);
            doubleSignatureView.setBackgroundColor(Color.WHITE);
            doubleSignatureView
                    .setAnySignImgType(AnySignImgType.SIGN_LR_CUTOUT_IMG);
            doubleSignatureView.setPenColor(sealSignObj.penColor);
            doubleSignatureView.setPenSize(sealSignObj.penSize);
            ((LinearLayout) contentView)
                    .addView(doubleSignatureView.getDoubleSignLinearLayout());

            doubleSignatureView
                    .setDoubleListener(new
                            SealSignatureViewListener(this));
        } else {
            // A caller-supplied board is reused: the activity is registered as its host, and its
            // doodle view is refreshed against this activity and cleared so no earlier strokes
            // remain. The static custom-signature flag is also set. The cast assumes the doodle
            // view is a BJCAAnySignCmd526TouchViewForApi; any other type throws
            // ClassCastException.
            if (sealSignObj.customSignature != null) {
                this.singleInputApi = sealSignObj.customSignature;
                BJCAAnySignAbsSingleInputApi.setMyActivity(SignatureActivity.this);
                BJCAAnySignCmd526TouchViewForApi view = (BJCAAnySignCmd526TouchViewForApi) singleInputApi.getDoodleView();
                //展示画板之前应该要重新刷新最新的画板
                view.refreshView(this);
                view.setIsCustomSignatrue(true);
                view.clearDrawing();
                BJCAAnySignAbsSingleInputApi.setHasCustomSignature(true);

            } else {
                // Otherwise a new BJCAAnySignSignatureObj is filled field by field from
                // sealSignObj, with the signer name taken straight from Signer.UName.
                bjcaSignatureObj = new BJCAAnySignSignatureObj();
                bjcaSignatureObj.signName = sealSignObj.Signer.UName;
                bjcaSignatureObj.penColor = sealSignObj.penColor;
                bjcaSignatureObj.penSize = sealSignObj.penSize;
                bjcaSignatureObj.distinguishErrorText = sealSignObj.distinguishErrorText;  // ocr识别失败提示语

                bjcaSignatureObj.isdistinguish = sealSignObj.isdistinguish;
                bjcaSignatureObj.ocrErrorTime = sealSignObj.ocrErrorTime;

                bjcaSignatureObj.single_width = sealSignObj.single_width;
                bjcaSignatureObj.single_height = sealSignObj.single_height;
                bjcaSignatureObj.isNoBrushes = sealSignObj.isNoBrushes;

                // The title is copied only when it is neither empty nor null; otherwise
                // bjcaSignatureObj.title keeps whatever the new object holds.
                if (!"".equals(sealSignObj.title)) {
                    if (null != sealSignObj.title) {
                        bjcaSignatureObj.title = sealSignObj.title;
                    }
                }

                // The span offsets are copied as a pair, and only when the end offset is positive;
                // for example, from 2 and to 0 copies nothing.
                if (sealSignObj.titleSpanToOffset > 0) {
                    bjcaSignatureObj.titleSpanFromOffset = sealSignObj.titleSpanFromOffset;
                    bjcaSignatureObj.titleSpanToOffset = sealSignObj.titleSpanToOffset;
                }
                // 开启相机拍照获得头像信息
                bjcaSignatureObj.openCamera = sealSignObj.openCamera;
                bjcaSignatureObj.openFaceDetection = sealSignObj.openFaceDetection;
                bjcaSignatureObj.checkfaceMarkedwords = sealSignObj.checkfaceMarkedwords;

                // 开启什么类型的画板
                bjcaSignatureObj.signatureBoardType = sealSignObj.signatureBoardType;
                // Any AV type other than PHOTO, including null, maps to VIDEO.
                if (sealSignObj.bjcaAnySignAVType == BJCAAnySignAVType.BJCAAnySign_AVType_PHOTO) {
                    bjcaSignatureObj.bjcaAnySignAVType = cn.org.bjca.anysign.android.api.core.domain.BJCAAnySignAVType.BJCAAnySign_AVType_PHOTO;
                } else {
                    bjcaSignatureObj.bjcaAnySignAVType = cn.org.bjca.anysign.android.api.core.domain.BJCAAnySignAVType.BJCAAnySign_AVType_VIDEO;
                }
                bjcaSignatureObj.cameraPreviewWidth = sealSignObj.cameraPreviewWidth;
                bjcaSignatureObj.cameraPreview_X = sealSignObj.cameraPreview_X;
                bjcaSignatureObj.cameraPreview_Y = sealSignObj.cameraPreview_Y;
                bjcaSignatureObj.VideoMsg = sealSignObj.VideoMsg;
                bjcaSignatureObj.VideoTime = sealSignObj.VideoTime;
                bjcaSignatureObj.isAddEvidence = sealSignObj.isAddEvidence;

                this.singleInputApi = new BJCAAnySignAbsSingleInputApi(this,
                        bjcaSignatureObj);
            }


            BJCAAnySignISingleInputApi view = this.singleInputApi;
            sealSignResult = new SealSignResult();
            // showSignatureDialog must run before getMySingleView. Any Throwable is caught and its
            // message logged when present, and contentView keeps its earlier value.
            try {
                view.showSignatureDialog();
                contentView = view.getMySingleView();
            } catch (Throwable e) {
                String error = e.getMessage();
                if (error != null) {
                    AnySignLogger.w_full(e.getMessage());
                }
                // Only an OutOfMemoryError is reported, and only when a seal listener exists. The
                // failure result gets this index, the sign type, a fixed result code, and the
                // identity fields of the matching record (empty strings if none match). destroy
                // runs before the listener is called, so the shared caches are already cleared
                // when it fires.
                if (e instanceof OutOfMemoryError) {
                    if (sealSignResultListener != null) {
                        String idtransId = "";
                        String identResult = "";
                        String identResultMsg = "";
                        List<IdentifyRecord> identifyRecordList = sealMemcache.getIdenfityObjs();
                        // No break here, so the last identity record with a matching signIndex
                        // supplies the values.
                        for (IdentifyRecord _obj : identifyRecordList) {
                            if (_obj.signIndex == index) {
                                idtransId = _obj.transId;
                                identResult = _obj.identityResult;
                                identResultMsg = _obj.identityResultMsg;
                            }
                        }
                        sealSignResult.signIndex = index;
                        sealSignResult.signType = SignatureType.SIGN_TYPE_SIGN;
                        sealSignResult.resultCode = 31010404;
                        sealSignResult.transId = idtransId;
                        sealSignResult.bjcaIdentityResult = identResult;
                        sealSignResult.bjcaIdentityResultMsg = identResultMsg;
                        destroy();
                        sealSignResultListener.onSignResult(sealSignResult);
                    }
                }
            }

            // The confirm listener is attached even when showing the board failed.
            view.setOnConfirmListener(new SealConfirmListener(this));
        }
        return 0;
    }

    /**
     * The sign-side counterpart of ShowSDSView. It matches on Cid, creates signResult on both
     * branches, and chooses the signer name differently. It also reacts to NoClassDefFoundError
     * and shifts the reported index by 200. Always returns 0.
     */
    public int ShowView() {
        // The first entry whose Cid equals index is taken, and the cast assumes it is a
        // SignatureObj.
        List<? extends Signature> list = signMemcache.getSignatureObjs();
        for (Signature _obj : list) {
            if (_obj.Cid == index) {
                signatureObj = (SignatureObj) _obj;
                break;
            }
        }

        if (signatureObj.signatureBoardType == BJCASignatureBoardType.BJCAAnySignDoubleViewType) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            ActivityScreenUtils.hideVirtualKeys(this);
            // 设置底层页面灰色
            contentView = new LinearLayout(this);
            contentView.setBackgroundColor(Color.GRAY);
            ((LinearLayout) contentView).setGravity(Gravity.CENTER);
            if (signatureObj != null) {
                if (signatureObj.title == null || signatureObj.title.equals("")) {
                    signatureObj.title = "姓名签署";
                }
            }
            BJCADoubleSignatureView _double = new BJCADoubleSignatureView(this,
                    signatureObj.doubleViewScale, signatureObj.title);
            _double.setActivity(this);
            _double.setBackgroundColor(Color.WHITE);
            _double.setAnySignImgType(AnySignImgType.SIGN_LR_CUTOUT_IMG);
            _double.setPenColor(signatureObj.penColor);
            _double.setPenSize(signatureObj.penSize);
            ((LinearLayout) contentView).addView(_double
                    .getDoubleSignLinearLayout());
            // Created here because the double branch builds no result object anywhere else before
            // its listener runs.
            signResult = new SignResult();
            _double.setDoubleListener(new SignatureViewListener(this));
        } else {
            // The same reuse path as the seal side: the caller's board is rehosted, refreshed,
            // cleared and flagged as custom.
            if (signatureObj.customSignature != null) {
                this.singleInputApi = signatureObj.customSignature;
                BJCAAnySignAbsSingleInputApi.setMyActivity(SignatureActivity.this);
                //展示画板之前应该要重新刷新最新的画板
                BJCAAnySignCmd526TouchViewForApi view = (BJCAAnySignCmd526TouchViewForApi) singleInputApi.getDoodleView();
                view.refreshView(this);
                view.setIsCustomSignatrue(true);
                view.clearDrawing();
                BJCAAnySignAbsSingleInputApi.setHasCustomSignature(true);
            } else {
                bjcaSignatureObj = new BJCAAnySignSignatureObj();

                // With isdistinguish on, a non-empty agentName beats the signer's name. Otherwise
                // only a non-empty Signer.UName is used, and signName stays unset when neither
                // applies. Example: agentName "" and UName "x" gives "x".
                if (signatureObj.isdistinguish) {
                    if (!signatureObj.agentName.equals("")) {
                        bjcaSignatureObj.signName = signatureObj.agentName;
                    } else if (signatureObj.Signer != null && !signatureObj.Signer.UName.equals("")) {
                        bjcaSignatureObj.signName = signatureObj.Signer.UName;
                    }
                } else {
                    if (signatureObj.Signer != null && !signatureObj.Signer.UName.equals("")) {
                        bjcaSignatureObj.signName = signatureObj.Signer.UName;
                    }
                }

                bjcaSignatureObj.penColor = signatureObj.penColor;

                if (!"".equals(signatureObj.title)) {
                    if (null != signatureObj.title) {
                        bjcaSignatureObj.title = signatureObj.title;
                    }
                }
                // The span is copied only when its end offset is positive, matching the seal path.
                if (signatureObj.titleSpanToOffset > 0) {
                    bjcaSignatureObj.titleSpanFromOffset = signatureObj.titleSpanFromOffset;
                    bjcaSignatureObj.titleSpanToOffset = signatureObj.titleSpanToOffset;
                }
                bjcaSignatureObj.penSize = signatureObj.penSize;
                bjcaSignatureObj.distinguishErrorText = signatureObj.distinguishErrorText;  // ocr识别失败提示语
                bjcaSignatureObj.isdistinguish = signatureObj.isdistinguish;
                bjcaSignatureObj.ocrErrorTime = signatureObj.ocrErrorTime;
                bjcaSignatureObj.isNoBrushes = signatureObj.isNoBrushes;

                bjcaSignatureObj.single_height = signatureObj.single_height;
                bjcaSignatureObj.single_width = signatureObj.single_width;

                // 开启相机拍照获得头像信息
                bjcaSignatureObj.openCamera = signatureObj.openCamera;
                bjcaSignatureObj.openFaceDetection = signatureObj.openFaceDetection;
                bjcaSignatureObj.checkfaceMarkedwords = signatureObj.checkfaceMarkedwords;

                // 开启什么类型的画板
                bjcaSignatureObj.signatureBoardType = signatureObj.signatureBoardType;

                if (signatureObj.bjcaAnySignAVType == BJCAAnySignAVType.BJCAAnySign_AVType_PHOTO) {
                    bjcaSignatureObj.bjcaAnySignAVType = cn.org.bjca.anysign.android.api.core.domain.BJCAAnySignAVType.BJCAAnySign_AVType_PHOTO;
                } else {
                    bjcaSignatureObj.bjcaAnySignAVType = cn.org.bjca.anysign.android.api.core.domain.BJCAAnySignAVType.BJCAAnySign_AVType_VIDEO;
                }
                bjcaSignatureObj.cameraPreviewWidth = signatureObj.cameraPreviewWidth;
                bjcaSignatureObj.cameraPreview_X = signatureObj.cameraPreview_X;
                bjcaSignatureObj.cameraPreview_Y = signatureObj.cameraPreview_Y;
                bjcaSignatureObj.VideoMsg = signatureObj.VideoMsg;
                bjcaSignatureObj.VideoTime = signatureObj.VideoTime;
                bjcaSignatureObj.isAddEvidence = signatureObj.isAddEvidence;
                this.singleInputApi = new BJCAAnySignAbsSingleInputApi(this,
                        bjcaSignatureObj);
            }

            BJCAAnySignISingleInputApi view = this.singleInputApi;
            signResult = new SignResult();
            try {
                view.showSignatureDialog();
                contentView = view.getMySingleView();
            }catch(Throwable e){
                String error = e.getMessage();
                if (error != null) {
                    AnySignLogger.w_full(e.getMessage());
                }
                // A NoClassDefFoundError only shows a short, centered toast saying the plug-in
                // package for photo signing was not found; no result is sent for it.
                if(e instanceof NoClassDefFoundError){
                    Toast toast=Toast.makeText(this, "没有检测到拍照签名所用的插件包", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

                if (e instanceof OutOfMemoryError) {
                    if (signatureResultListener != null) {
                        String idtransId = "";
                        String identResult = "";
                        String identResultMsg = "";
                        List<IdentifyRecord> identifyRecordList = signMemcache.getIdenfityObjs();
                        for (IdentifyRecord _obj : identifyRecordList) {
                            // Sign identity records are keyed by index minus 200, and the same
                            // offset goes into signResult.signIndex; for example, index 203 looks
                            // up and reports signIndex 3.
                            if (_obj.signIndex == index - 200) {
                                idtransId = _obj.transId;
                                identResult = _obj.identityResult;
                                identResultMsg = _obj.identityResultMsg;
                            }
                        }
                        signResult.signIndex = index - 200;
                        signResult.signType = SignatureType.SIGN_TYPE_SIGN;
                        signResult.resultCode = 31000404;
                        signResult.transId = idtransId;
                        signResult.bjcaIdentityResult = identResult;
                        signResult.bjcaIdentityResultMsg = identResultMsg;
                        destroy();
                        signatureResultListener.onSignResult(signResult);
                    }
                }
            }

            // As on the seal path, the confirm listener is attached whether or not showing
            // succeeded.
            view.setOnConfirmListener(new SignatureConfirmListener(this));
        }
        return 0;
    }

    /**
     * Clears the per-screen state and both static caches, so later reads of signMemcache or
     * sealMemcache see null until onCreate runs again. singleInputApi, the results and the
     * listeners are left as they are, and the activity is not finished here.
     */
    public void destroy() {
        contentView = null;
        signMemcache = null;
        sealMemcache = null;
        signatureObj = null;
        sealSignObj = null;
        index = -1;
        configManager = null;
    }

    /**
     * When a view exists, this also registers the activity through setMyActivity, so fetching the
     * view rebinds the input api to this activity.
     */
    public View getSignatureView() {
        if (null != contentView) {
            BJCAAnySignAbsSingleInputApi.setMyActivity(SignatureActivity.this);
        }
        return contentView;
    }

    /**
     * The no-title feature and full-screen flag are requested before any content view is set, as
     * requestWindowFeature requires.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // A failure while getting the caches or config is only logged and creation continues;
        // fields not yet assigned stay null.
        try {
            signMemcache = AnySignMemcache.getInstance();
            sealMemcache = AnySignSealMemcache.getInstance();
            configManager = ConfigManager.getInstance(this);
            configManager.clearBuffer();
            if (signMemcache != null) {
                signatureResultListener = signMemcache.getOnSignatureResultListener();
            }
            if (sealMemcache != null) {
                sealSignResultListener = sealMemcache.getOnSignatureResultListener();
            }
        } catch (Exception e) {
            if (e.getMessage() != null) {
                AnySignLogger.w_full(e.getMessage());
            }
        }
        // getExtras() must not be null; a missing "index" reads as 0 through Bundle.getInt.
        index = this.getIntent().getExtras().getInt("index");
        String type = this.getIntent().getExtras().getString("type");
        int ret = 0;

        // Any other type string builds no view, so contentView stays null and the activity
        // finishes below.
        if ("sps".equals(type)) {
            ret = ShowView();
        } else if ("sds".equals(type)) {
            ret = ShowSDSView();
        }
        // Both show methods always return 0. Without a board (unknown type, or showing it threw)
        // the activity closes, as back is blocked here and nothing else would close it.
        if (ret != 0) {
            Log.e("info", ret + "");
        } else if (getSignatureView() != null) {
            setContentView(getSignatureView());
        } else {
            finish();
        }

        // Registers the activity again after the content view is set, covering the case where no
        // view was built.
        BJCAAnySignAbsSingleInputApi.setMyActivity(SignatureActivity.this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * True consumes back presses; every other key returns false without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键
        return ((keyCode == KeyEvent.KEYCODE_BACK));
    }

    /**
     * Only a built-in sign board (no customSignature) with openCamera set has its dialog dismissed
     * here and reshown in onResume. The seal path never sets signatureObj, so neither step runs
     * for it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (singleInputApi != null &&
                signatureObj != null &&
                signatureObj.customSignature == null) {
            if (signatureObj.openCamera) {
                singleInputApi.dissDialog();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (singleInputApi != null &&
                signatureObj != null &&
                signatureObj.customSignature == null) {
            if (signatureObj.openCamera) {
                singleInputApi.showDialog();
            }
        }
    }
}
