/*
 * Shows the signature screen and reports the outcome to the listener stored in the shared
 * memcache. onCreate reads the parameters and listener from the memcache and then builds one of
 * two layouts. For the double-view type it builds a landscape panel whose confirm callback
 * composes a final bitmap. For other types it runs a single-input API, either the caller's custom
 * one or a new one, whose dialog supplies the view and whose confirm callback scales, encodes and
 * returns the bitmap. Evidence photos and video codes from the same API are stored in the shared
 * result object before confirm sends it. Lifecycle hooks show and hide that dialog and forward
 * granted permissions to its handler.
 */
package cn.org.bjca.anysign.core;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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

import cn.org.bjca.anysign.Interface.BJCAAnySignOnConfirmListener;
import cn.org.bjca.anysign.Interface.BJCAAnySignOnSignatureResultListener;
import cn.org.bjca.anysign.component.signatureview.consts.AnySignImgType;
import cn.org.bjca.anysign.config.BJCAAnySignConfigManager;
import cn.org.bjca.anysign.core.UI.BJCAAnySignCmd526TouchViewForApi;
import cn.org.bjca.anysign.core.UI.BJCADoubleSignatureView;
import cn.org.bjca.anysign.core.UI.Interface.BJCAAnySignDoubleViewListener;
import cn.org.bjca.anysign.core.UI.Interface.BJCAAnySignISingleInputApi;
import cn.org.bjca.anysign.core.domain.BJCAAnySignAnySignBuild;
import cn.org.bjca.anysign.core.domain.BJCAAnySignSignResult;
import cn.org.bjca.anysign.core.domain.BJCASignatureBoardType;
import cn.org.bjca.anysign.core.domain.ScaleBitmapAndPoints;
import cn.org.bjca.anysign.core.utils.BJCAAnysignUtils;
import cn.org.bjca.anysign.exceptions.BJCAAnySignAnySignLogger;

import java.util.ArrayList;

/**
 * 单独签名Activity
 */
public class BJCAAnySignSignatureActivity extends Activity {

    /**
     * 控件
     */
    private View signatureView;

    /**
     * Taken from the memcache in ShowView. It is both the source of settings and, in portrait
     * mode, the object that holds the signature while it is encoded.
     */
    private BJCAAnySignSignatureObj tmp_signatureObj;
    private BJCAAnySignAnySignMemcache memcache;
    private BJCAAnySignOnSignatureResultListener mSignatureResultListener;

    private BJCAAnySignConfigManager mConfigManager;
    /**
     * Set only on the portrait path. It is nulled after a confirm or cancel, which stops onResume
     * from showing the dialog again.
     */
    private BJCAAnySignAbsSingleInputApi mSignatureApi;

    /**
     * One result object per screen, filled with the evidence photo and video before confirm sends
     * it.
     */
    private BJCAAnySignSignResult signResult;

    /**
     * 生命周期
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        //无标题全屏显示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        memcache = BJCAAnySignAnySignMemcache.getInstance();

        mConfigManager = BJCAAnySignConfigManager.getInstance(BJCAAnySignSignatureActivity.this);
        // The config manager's buffer is cleared before any view is built.
        mConfigManager.clearBuffer();

        // The listener must already be in the memcache before this activity starts; a null
        // listener means results are silently dropped.
        mSignatureResultListener = memcache.getOnSignatureResultListener();//获取回调方法
        Log.e("test", "onCreate");
        int result = ShowView();
        // ShowView as shown returns SUCCESS on every path, so the content view is set whenever a
        // view was built; after a caught failure signatureView stays null and finish() has been
        // requested.
        if (result != BJCAAnySignSignatureAPI.SUCCESS) {//debug
            Log.e("info", "" + result);
        } else {
            if (signatureView != null)
                setContentView(signatureView);
        }
    }

    @Override
    protected void onDestroy() {
        destroy();
        super.onDestroy();
    }

    /**
     * 禁用返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed so the screen can only close through the signature callbacks; other
        // keys return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            return true;
        }
        return false;
    }

    public int ShowView() {

        Log.e("test", "ShowView()");

        tmp_signatureObj = memcache.getSignatureObj();
        // The double-view board forces landscape and sits centred on a grey full-screen
        // LinearLayout.
        if (tmp_signatureObj.signatureBoardType == BJCASignatureBoardType.BJCAAnySignDoubleViewType) {//判断是否是横屏类型横屏状态栏设置
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//强制横屏
            signatureView = new LinearLayout(BJCAAnySignSignatureActivity.this);
            signatureView.setBackgroundColor(0xFF888888);
            ((LinearLayout) signatureView).setGravity(Gravity.CENTER);
            final BJCADoubleSignatureView anysignView = new BJCADoubleSignatureView(BJCAAnySignSignatureActivity.this,
                    tmp_signatureObj.doubleViewScale,tmp_signatureObj.title);

            anysignView.setActivity(BJCAAnySignSignatureActivity.this);
            anysignView.setAnySignImgType(AnySignImgType.SIGN_LR_CUTOUT_IMG);

            anysignView.setPenColor(tmp_signatureObj.penColor);
            anysignView.setPenSize(tmp_signatureObj.penSize);

            ((LinearLayout) signatureView).addView(anysignView.getDoubleSignLinearLayout());

            signResult = new BJCAAnySignSignResult();

            anysignView.setDoubleListener(new BJCAAnySignDoubleViewListener() {
                @Override
                public void onDelete() {
                    if (mSignatureResultListener != null) {
                        mSignatureResultListener.onClear();
                    }
                }

                @Override
                public void onConfirm(ArrayList<ScaleBitmapAndPoints> originalBitmaps) {
                    BJCAAnysignUtils bjcaAnysignUtil = new BJCAAnysignUtils(BJCAAnySignSignatureActivity.this);
                    // The confirmed strokes are laid out on a canvas of single_width by
                    // single_height with doubleViewLineWords per line, drawn in penColor; the
                    // final points are then handed to changeCCryptoPoints before the result is
                    // reported.
                    Bitmap bitmap = bjcaAnysignUtil.finalBitmap(originalBitmaps,
                            (int) tmp_signatureObj.single_width,
                            (int) tmp_signatureObj.single_height,
                            tmp_signatureObj.doubleViewLineWords,
                            tmp_signatureObj.penColor);

                    bjcaAnysignUtil.changeCCryptoPoints(bjcaAnysignUtil.getFinalPoints());
                    if (mSignatureResultListener != null) {
                        signResult.signature = bitmap;
                        signResult.resultCode = BJCAAnySignSignatureAPI.SUCCESS;
                        mSignatureResultListener.onSignResult(signResult);
                    }
                }

                @Override
                public void onCancel() {
                    if (mSignatureResultListener != null) {
                        mSignatureResultListener.onCancel();
                    }
                }
            });
        } else {//竖屏类型

            // A custom input API is reused, so its drawing view is attached to this activity and
            // cleared first; otherwise a fresh API is built from the parameters.
            if (tmp_signatureObj.customSignature != null) {//如果是自定义签批
                mSignatureApi = tmp_signatureObj.customSignature;
                BJCAAnySignCmd526TouchViewForApi touch_view = (BJCAAnySignCmd526TouchViewForApi) mSignatureApi.getDoodleView();
                touch_view.refreshView(BJCAAnySignSignatureActivity.this);
                touch_view.setIsCustomSignatrue(true);
                touch_view.clearDrawing();
                mSignatureApi.setHasCustomSignature(true);
            } else {
                mSignatureApi = new BJCAAnySignAbsSingleInputApi(BJCAAnySignSignatureActivity.this, tmp_signatureObj);
            }
            mSignatureApi.setMyActivity(BJCAAnySignSignatureActivity.this);
            BJCAAnySignISingleInputApi api_ref = mSignatureApi;
            signResult = new BJCAAnySignSignResult();
            //弹出签名框
            try {

                // Throwable is caught so a missing plugin class or an out-of-memory error does not
                // crash the activity. An out-of-memory error is reported as such; any other failure
                // reaches the listener as a cancel, and a missing plugin also shows a toast. The
                // activity then closes, since it has no view to show.
                api_ref.showSignatureDialog();
                // The view comes from the API only after its dialog is shown, and it stays null if
                // showSignatureDialog throws.
                signatureView = api_ref.getMySingleView();

            } catch (Throwable e) {

                String error_info = e.getMessage();
                if (error_info != null) {
                    BJCAAnySignAnySignLogger.w_full(error_info);
                }
                //抓取并处理插件包缺失的NoClassDefFoundError异常
                if (e instanceof NoClassDefFoundError) {
                    Toast toast = Toast.makeText(BJCAAnySignSignatureActivity.this, "没有检测到拍照签名所用的插件包", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

                //抓取内存溢出OutOfMemoryError异常并处理
                if (e instanceof OutOfMemoryError) {
                    if (mSignatureResultListener != null) {
                        signResult.resultCode = BJCAAnySignSignatureAPI.ERROR_OUT_OF_MEMORY;
                        mSignatureResultListener.onSignResult(signResult);
                    }
                } else if (mSignatureResultListener != null) {
                    mSignatureResultListener.onCancel();
                }
                finish();
            }

            api_ref.setOnConfirmListener(new BJCAAnySignOnConfirmListener() {
                @Override
                public void onDismiss() {
                    if (mSignatureResultListener != null) {

                        mSignatureResultListener.onClear();
                    }
                }

                @Override
                public void onConfirm() {
                    if (mSignatureApi != null) {
                        Bitmap tmpBmp = null;
                        BJCAAnySignSignatureObj ref = tmp_signatureObj;
                        // The pixel ratio picks the scale. Below 2.9 the stored signature uses
                        // SIG_SCALE_RATIO and the returned bitmap comes from a separate
                        // scaleSignature(1.0f) call. At 2.9 or more both use 1.0, and the returned
                        // bitmap must be a copy because copyBitmapSigToB64 recycles ref.signature.
                        final float value = mConfigManager.getDpToPixalRatio();
                        try {
                            if (value < 2.9f) {
                                ref.signature = mSignatureApi.scaleSignature(BJCAAnySignAnySignBuild.SIG_SCALE_RATIO);
                                tmpBmp = mSignatureApi.scaleSignature(1.0f);
                            } else {
                                ref.signature = mSignatureApi.scaleSignature(1.0f);
                                tmpBmp = ref.signature.copy(Bitmap.Config.ARGB_8888, true);
                            }
                            // After this the signature exists only as the Base64 string in the
                            // parameters object.
                            ref.copyBitmapSigToB64();

                            if (mSignatureResultListener != null) {

                                signResult.resultCode = BJCAAnySignSignatureAPI.SUCCESS;
                                signResult.signature = tmpBmp;

                                // When recording is enabled, pointStrackString must be non-null.
                                // Splitting on "\n" yields one entry per stroke, e.g.
                                // "{1,2},{3,4};\n{5,6};" gives ["{1,2},{3,4};", "{5,6};"].
                                if (ref.enableSignatureRecording)
                                    signResult.pointStack = ref.pointStrackString.split("\n");

                                mSignatureResultListener.onSignResult(signResult);
                            }
                            /* gc dereference */
                            ref.pointStrackString = null;
                            ref.signature = null;
                            mSignatureApi = null;
                        } catch (Throwable e) {

                            String error_info = e.getMessage();
                            if (error_info != null) {
                                BJCAAnySignAnySignLogger.w_full(error_info);
                            }
                            // Any other throwable is logged and reported to the listener as a
                            // cancel.
                            if (e instanceof OutOfMemoryError) {
                                if (mSignatureResultListener != null) {
                                    signResult.resultCode = BJCAAnySignSignatureAPI.ERROR_OUT_OF_MEMORY;
                                    mSignatureResultListener.onSignResult(signResult);
                                }
                            } else if (mSignatureResultListener != null) {
                                mSignatureResultListener.onCancel();
                            }
                        }
                    }
                }

                @Override
                public void onCancel() {
                    // Cleared before notifying, so onResume will not reopen the dialog.
                    mSignatureApi = null;
                    if (mSignatureResultListener != null) {

                        mSignatureResultListener.onCancel();
                    }
                }

                @Override
                public void onCameraConfirm(byte[] Data) {
                    // Photo and video evidence are kept only when non-null and ride along with the
                    // next onSignResult; they are never sent on their own.
                    if (signResult != null) {
                        if (Data != null)
                            signResult.eviPic = Data;
                    }
                }

                @Override
                public void onVideoConfirm(String videoCode) {
                    if (signResult != null) {
                        if (videoCode != null)
                            signResult.eviVideo = videoCode;
                    }
                }
            });

        }


        return BJCAAnySignSignatureAPI.SUCCESS;
    }

    public void destroy() {
        signatureView = null;
        memcache = null;
        tmp_signatureObj = null;
        mConfigManager = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dialog is tied to the activity's visibility: it is shown on resume and dismissed on
        // pause while an API is still active.
        if (mSignatureApi != null) {
            mSignatureApi.showDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mSignatureApi != null)
            mSignatureApi.dissDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 201){//拍照权限请求
            // An empty grant array counts as denied; only when every permission is granted does
            // the handler get message 1 (request 201) or 2 (request 202).
            boolean hasPermissionDismiss = grantResults.length == 0;
            for (int i = 0; i < grantResults.length; i++) {
                if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                    //有权限没有通过
                    hasPermissionDismiss = true;
                    break;
                }
            }
            if(!hasPermissionDismiss){//如果所有的权限都授予了
                Message message = new Message();
                message.what = 1;
                // Assumes the portrait path set mSignatureApi; it is nulled after a confirm or
                // cancel.
                mSignatureApi.permissionHandler.sendMessage(message);
            }
        }
        if(requestCode == 202){//录像权限请求
            boolean hasPermissionDismiss = grantResults.length == 0;
            for (int i = 0; i < grantResults.length; i++) {
                if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                    //有权限没有通过
                    hasPermissionDismiss = true;
                    break;
                }
            }
            if(!hasPermissionDismiss){//如果所有的权限都授予了
                Message message = new Message();
                message.what = 2;
                mSignatureApi.permissionHandler.sendMessage(message);
            }
        }
    }

}
