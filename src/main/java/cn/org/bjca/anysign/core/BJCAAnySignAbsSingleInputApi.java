package cn.org.bjca.anysign.core;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.org.bjca.anysign.Interface.BJCAAnySignOnConfirmListener;
import cn.org.bjca.anysign.Interface.OnInputTimeUpListener;
import cn.org.bjca.anysign.android.api.plugin.PUI.DialogProgressAsyncTask;
import cn.org.bjca.anysign.android.api.plugin.bean.Constants;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.BaseCameraAgent;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Interface.CameraCallback;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Preview;
import cn.org.bjca.anysign.android.api.plugin.putils.BitmapUtil;
import cn.org.bjca.anysign.android.api.plugin.video.AnysignVideoView;
import cn.org.bjca.anysign.android.api.plugin.video.BJCAVideoDialogLinstener;
import cn.org.bjca.anysign.config.BJCAAnySignConfigManager;
import cn.org.bjca.anysign.core.UI.BJCAAnySignCmd526TouchViewForApi;
import cn.org.bjca.anysign.core.UI.BJCAAnySignCustomizedEditText;
import cn.org.bjca.anysign.core.UI.BJCAAnySignTaggedImageSpan;
import cn.org.bjca.anysign.core.UI.Interface.BJCAAnySignISingleInputApi;
import cn.org.bjca.anysign.core.UI.Interface.BJCAAnySignViewCustomizor;
import cn.org.bjca.anysign.core.UI.Interface.MyTextChangeListener;
import cn.org.bjca.anysign.core.core.bezierline.BJCAAnySignBezierLine;
import cn.org.bjca.anysign.core.core.graphics.BJCAAnySignStrokeCap;
import cn.org.bjca.anysign.android.api.core.domain.BJCAAnySignAVType;
import cn.org.bjca.anysign.core.domain.BJCASignatureBoardType;
import cn.org.bjca.anysign.core.utils.BJCAAndroidPUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "ClickableViewAccessibility","RtlHardcoded" })
public class BJCAAnySignAbsSingleInputApi extends View implements
        BJCAAnySignViewCustomizor, BJCAAnySignISingleInputApi {

    // Message codes for mHandler; DISPATCH_IMAGE further down goes to the same handler, so all
    // these values must stay distinct from one another.
    private static final int SELECTION_CHANGE = 2;
    private static final int CLEAR_VIEW = 3;
    private static final int INPUT_FINISHED = 4;
    private static final int INPUT_NOT_FINISHED = 5;
    private static final int DISTINGUISH = 6;
    // Each glyph enters the edit bar as the four-character string "face" carrying one image span,
    // so an edit bar offset divided by this gives a glyph index: offset 8 is glyph 2.
    private static final int SPAN_LENGTH = 4;
    // Minimum gap in milliseconds between accepted taps, shared by showSignatureDialog and the
    // single-page OK button through lastClickTime.
    private static final int FAST_CLICK_DELAY_TIME = 1000;
    // Passed through getFitPxSize in adjustViewDip to give the smallest allowed main frame height
    // in pixels.
    private static final int BUTTON_CONTAINER_HEIGHT_DP = 100;
    // Size factor for the highlighted part of the title; each builder overwrites it for its device
    // class before applying RelativeSizeSpan, and being static it is shared across instances.
    private static float TEXT_SCALE_RATE = 1.5f;
    // Host activity finished by dismissDialog and then cleared; static, so the last setMyActivity
    // call applies to every instance.
    private static Activity myActivity = null;
    // Static recognition state shared by all instances: whether a custom signature is expected,
    // and whether confirm still has to run recognition first. setHasCustomSignature resets both
    // together with ocrErrorTime.
    private static boolean isCustomSignature = false;
    private static boolean isDistinguished = true;
    // Count of recognition results equal to "-1", compared against mToShow_sign.ocrErrorTime - 1.
    // With a limit of 3, recognition runs while the count is 0 or 1; once it reaches 2 the next
    // glyph is accepted without recognition.
    private static int ocrErrorTime = 0;
    private static final int DISPATCH_IMAGE = 1;
    // Target box for the small glyph image shown inside the edit bar; scaleShowSignature bends it
    // to the source aspect ratio, so one side can end up larger than this.
    private static float showImageWidth = 200;
    private static float showImageHeight = 200;
    // Set by confirm and by the commitment board's OK button just before confirm is called.
    public boolean isConfirmed = false;
    // Worker that reads the recorded video file; touchVideoData skips starting another while it is
    // alive and no spinner is showing.
    Thread VideoDataThread;
    private Context mContext;
    private BJCAAnySignCmd526TouchViewForApi touch_view;
    private BJCAAnySignCustomizedEditText edit_bar;
    private BJCAAnySignConfigManager mConfigManager;
    private TextView mDoodleBackground;
    private TextView show_bar;
    // Text the signer must write glyph by glyph; commitment_length starts at 40 and becomes this
    // text's length once showSuperSignActivity runs.
    private CharSequence commitments;
    private int commitment_length = 40;
    private AlertDialog.Builder builder;
    private AlertDialog permissionDialog;
    // Time of the last accepted tap in System.currentTimeMillis units, used for the
    // FAST_CLICK_DELAY_TIME debounce.
    private long lastClickTime = 0;
    private BJCAAnySignSignatureObj mToShow_sign;
    private BJCAAnySignOnConfirmListener mListener;
    private LinearLayout mySingleView; // 普通的单个签名框
    private LinearLayout myCommitmentView; // 承诺书控件
    // Set when the commitment OK is accepted, so a second tap cannot call confirm again.
    private boolean isLocked = false;
    // Pixel sizes computed by adjustViewDip during init and read by both layout builders;
    // showSuperSignActivity shadows touchHeight with a local of the same name.
    private int doodle_container_width;
    private int doodle_container_height;
    private int screen_height;
    private int screen_width;
    private int show_bar_width;
    private int main_frame_width;
    private int touchWidth;
    private int touchHeight;
    private int show_bar_height;
    private int edit_bar_height;
    private int main_frame_height;
    // Right-hand margin for OK, clear and the default preview box, widened in showMyDialog under
    // gesture navigation.
    private int measure_button_margin_tmp;

    // One point-record string per glyph, indexed like imageBitmaps and the edit bar spans; confirm
    // shifts these and concatenates them into newTrailPoints.
    private List<String> trailPoints = new ArrayList<String>();
    private List<String> newTrailPoints = new ArrayList<String>();

    // Written from the camera init callback, hence volatile; true when the preview's camera
    // opened.
    private volatile boolean camPermission = true;
    private BaseCameraAgent camera;
    private Preview mSignerPreview;
    // Face count from the last FaceDetector run in the photo confirm path.
    private int maxDetectedFaces = 0;
    // Decoded camera photo, shared between the picture callback and the face detection task, and
    // recycled once its JPEG bytes are handed to the listener.
    private Bitmap out;
    // Last recognition result, written on a worker thread and read by the handler its message
    // reaches: "0" means accepted, "-1" is a plain failure, and any other text is shown to the
    // user.
    private String OCR_result;

    private AnysignVideoView videoView;
    // Runtime permissions needed for video signing; initPermission requests whichever of them are
    // not yet granted.
    private String[] permissions = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    // Request codes passed to ActivityCompat.requestPermissions; the result arrives in the host
    // activity's onRequestPermissionsResult.
    public static final int PERMISSION_REQUEST_VIDEO_SIGN = 201;
    public static final int PERMISSION_REQUEST_CAMERA_SIGN = 202;
    private List<String> mPermissionList = new ArrayList<>();

    // Full-size glyph images, one per span in the edit bar, joined left to right by scaleSignature
    // for the multi-word result.
    private List<Bitmap> imageBitmaps = new ArrayList<Bitmap>();
    // Overlay in the single-page board that holds the camera or video preview above the touch
    // view.
    private RelativeLayout preview_container;

    // obj must be a BJCAAnySignSignatureObj; init reads its fields right after storing it.
    public BJCAAnySignAbsSingleInputApi(Context context, Object obj) {
        super(context);

        init(context, obj);
    }

    /**
     * 初始化
     *
     * @param context
     * @param param
     */
    private void init(Context context, Object param) {
        // Caches the signature options and config, sizes the layout and creates an initial touch
        // view at the full config screen size; the show* builders later replace that touch view
        // with one sized for the chosen board.
        mContext = context;
        if (param instanceof BJCAAnySignSignatureObj) {
            mToShow_sign = (BJCAAnySignSignatureObj) param;
        }
        mConfigManager = BJCAAnySignConfigManager.getInstance(context);
        // Re-checks the config before adjustViewDip reads screen sizes from it.
        mConfigManager.checkNeedReConfig();

        // 调整布局尺寸
        adjustViewDip();
        try {
            // A construction failure is only printed, and execution continues to the pen setup
            // below.
            touch_view = new BJCAAnySignCmd526TouchViewForApi(mContext,
                    mConfigManager.getScreenWidthPixals(),
                    mConfigManager.getScreenHeightPixals(), true,
                    mToShow_sign.isNoBrushes);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        touch_view.setPenColor(mToShow_sign.penColor);
        touch_view.setPenSize(mToShow_sign.penSize);
    }

    // Runs on the looper of the thread that creates this view and makes the edit bar changes:
    // inserting glyph spans, updating the hint, showing toasts and starting recognition for a
    // single glyph.
    private Handler mHandler = new Handler() {

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void handleMessage(android.os.Message msg) {

            if (msg != null) {
                switch (msg.what) {
                    case SELECTION_CHANGE:
                        // Orders the edit bar's image spans by tag with a simple exchange sort,
                        // smallest tag first.
                        Editable edit = edit_bar.getEditableText();// 文本
                        BJCAAnySignTaggedImageSpan[] objs = edit.getSpans(0,
                                edit.length(), BJCAAnySignTaggedImageSpan.class);
                        BJCAAnySignTaggedImageSpan swap;
                        for (int i = 0; i < objs.length; i++) { // 进行从小到大的排序
                            for (int j = i; j < objs.length; j++) {
                                if (objs[j].tag < objs[i].tag) {
                                    swap = objs[i];
                                    objs[i] = objs[j];
                                    objs[j] = swap;
                                }
                            }
                        }
                        if (objs.length == 0) {
                        }
                        break;

                    // msg.obj is the two-bitmap list built by onInputTimeUp or
                    // writeLineHandler_supersign: element 0 is the small image shown in the edit
                    // bar, element 1 the signature-size image kept for the final result.
                    case DISPATCH_IMAGE:
                        // The point record is read here, before clearDrawing at the end of this
                        // case wipes it, so it belongs to the glyph being inserted.
                        String point = touch_view.getPointsRecordString();

                        @SuppressWarnings("unchecked")
                        ArrayList<Bitmap> bitmaps = (ArrayList<Bitmap>) msg.obj;
                        Bitmap bitmap = bitmaps.get(0); // 用于显示在控件上
                        BJCAAnySignTaggedImageSpan span = new BJCAAnySignTaggedImageSpan(
                                mContext, bitmap);
                        SpannableString spannableString = new SpannableString(
                                "face");
                        // index counts offsets without line breaks and so maps to glyph slots,
                        // while trueIndex is the raw cursor used only to tell insert from append.
                        int index = edit_bar.getSelectionStartWithoutLineBreak();
                        int trueIndex = edit_bar.getSelectionStart();
                        Editable editable = edit_bar.getEditableText();// 文本
                        // A cursor inside the text inserts the glyph at the cursor; a cursor at
                        // the end, or no selection, appends it.
                        if (trueIndex >= 0 && trueIndex < edit_bar.length()) { // 插入状态
                            // With the cursor at offset 8 the new glyph gets tag 2, and the spans
                            // from array index 2 onward are raised by one so tags stay
                            // consecutive.
                            span.tag = index / SPAN_LENGTH;
                            BJCAAnySignTaggedImageSpan[] spans = editable.getSpans(
                                    0, editable.length(),
                                    BJCAAnySignTaggedImageSpan.class);
                            for (int i = span.tag; i < spans.length; i++) {
                                BJCAAnySignTaggedImageSpan tmp = spans[i];
                                tmp.tag = tmp.tag + 1;
                            }
                            spannableString
                                    .setSpan(
                                            span,
                                            0,
                                            SPAN_LENGTH,
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            edit_bar.insert(index, spannableString);
                            // Both lists take the new entry at the same glyph index as the span,
                            // keeping the three structures aligned for delete and for confirm.
                            imageBitmaps.add(index / SPAN_LENGTH,
                                    bitmaps.get(1)); // 用于最终签名的图片
                            trailPoints.add(index / SPAN_LENGTH, point);
                            // Insertion at the cursor is followed by a hint refresh to the
                            // character at the new glyph slot.
                            onEditBarTextChanged();
                        } else {
                            span.tag = index / SPAN_LENGTH;
                            spannableString
                                    .setSpan(
                                            span,
                                            0,
                                            SPAN_LENGTH,
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            edit_bar.appendSpan(spannableString);
                            imageBitmaps.add(bitmaps.get(1));
                            trailPoints.add(point);
                        }
                        // Clears the board so the next glyph starts from an empty canvas.
                        touch_view.clearDrawing();
                        break;

                    // Sent when the stroke data is too short to recognise; the drawing is
                    // discarded.
                    case CLEAR_VIEW:
                        touch_view.clearDrawing();
                        Toast.makeText(mContext, "请在输入框内输入", Toast.LENGTH_SHORT)
                                .show();
                        break;

                    // Reached when a glyph is written after every expected character is already in
                    // the edit bar; the drawing is discarded and the hint cleared.
                    case INPUT_FINISHED:
                        Toast.makeText(mContext, "您已输入完毕", Toast.LENGTH_SHORT)
                                .show();
                        touch_view.clearDrawing();
                        mDoodleBackground.setText("");
                        break;

                    case INPUT_NOT_FINISHED:
                        Toast.makeText(mContext, "请您将确认信息输入完毕",
                                Toast.LENGTH_SHORT).show();
                        break;

                    // Recognises one glyph against the character at the cursor's glyph slot;
                    // location is taken before the worker starts, so a later cursor move cannot
                    // change the expected character.
                    case DISTINGUISH:
                        int location = edit_bar
                                .getSelectionStartWithoutLineBreak()
                                / SPAN_LENGTH;
                        final StringBuilder sbuilder = touch_view.getStrings();
                        // Appends a closing record in the same x,y,width,flag layout as the point
                        // strings before the data is sent for recognition.
                        sbuilder.append("-1" + ",");
                        sbuilder.append("0" + ",");
                        sbuilder.append("-1" + ",");
                        sbuilder.append("-1");
                        if (sbuilder.length() < 10) {
                            writeLineHandler_supersign
                                    .sendEmptyMessage(CLEAR_VIEW);
                            break;
                        }

                        if (BJCAAnySignOCRObj.getSingleton().isNetworkAvailable(mContext)) {

                            final String text = commitments.subSequence(
                                    location, location + 1).toString();
                            // If the expected character formats to an empty string there is
                            // nothing to compare, so the glyph is accepted at once through message
                            // 1.
                            if (BJCAAnySignGenUtil.format(text).equals("")) {
                                writeLineHandler_supersign.sendEmptyMessage(1);
                                break;
                            }
                            // Recognition runs off the UI thread; the result is stored in
                            // OCR_result and only a message code is posted back, 1 for "0" and 3
                            // for anything else.
                            Thread writeThread_supersign = new Thread() {
                                public void run() {
                                    OCR_result = BJCAAnySignOCRObj.getSingleton().recognition(sbuilder, text);
                                    if (OCR_result.equals("0")) {
                                        writeLineHandler_supersign.sendEmptyMessage(1);
                                    } else {
                                        writeLineHandler_supersign.sendEmptyMessage(3);
                                    }
                                }
                            };
                            writeThread_supersign.start();
                        } else {
                            // No network: message 2 shows a toast and discards the glyph.
                            writeLineHandler_supersign.sendEmptyMessage(2);
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        }
    };

    // Lets the host build a preview once permission is granted: what 1 builds the video view and
    // what 2 the camera preview. Both add to preview_container, so showMyDialog must already have
    // run.
    public Handler permissionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                initAnysignVideoView();
            } else if (msg.what == 2) {
                initCameraPreview();
            }
        }
    };

    // Result handler for the commitment board: 1 accepts the current glyph, 2 reports missing
    // network and 3 reports a recognition failure.
    Handler writeLineHandler_supersign = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(final Message msg_supersign) {
            super.handleMessage(msg_supersign);
            switch (msg_supersign.what) {
                case 1:
                    // Cleared so the touch view no longer reports this glyph as drawn.
                    touch_view.isDrawn = false;
                    // Accepts only while both the cursor slot and the glyph count are below the
                    // expected length: with 3 expected characters and 2 written, 8 / 4 = 2 passes;
                    // with 3 written, 12 / 4 = 3 fails and INPUT_FINISHED is sent instead.
                    if (edit_bar.getSelectionStartWithoutLineBreak()
                            / SPAN_LENGTH < commitment_length
                            && edit_bar.getEditableWithoutLineBreak().length()
                            / SPAN_LENGTH < commitment_length) {
                        Bitmap signature;
                        try {
                            // If the touch view cannot produce its bitmap, the glyph is dropped
                            // without any message.
                            signature = touch_view.getFixedBitmap();
                        } catch (Throwable e) {
                            break;
                        }
                        touch_view.resetCorners();
                        // Both images are rendered from the same point record; the fixed bitmap
                        // only supplies the source width and height.
                        Bitmap scaledBitmap = scaleShowSignature(
                                signature.getWidth(), signature.getHeight(),
                                showImageWidth, showImageHeight);
                        Bitmap scaledBitmap_sign = scaleShowSignature(
                                signature.getWidth(), signature.getHeight(),
                                mToShow_sign.single_width,
                                mToShow_sign.single_height);
                        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
                        bitmaps.add(scaledBitmap);
                        bitmaps.add(scaledBitmap_sign);
                        // A glyph accepted after recognition restarts the failure count and
                        // re-arms recognition for confirm.
                        if (mToShow_sign.isdistinguish) {
                            isDistinguished = true;
                            ocrErrorTime = 0;
                        }
                        android.os.Message hMsg = mHandler.obtainMessage();
                        hMsg.what = DISPATCH_IMAGE;
                        hMsg.obj = bitmaps;
                        mHandler.sendMessage(hMsg);
                    } else {
                        Message nMsg = mHandler.obtainMessage();
                        nMsg.what = INPUT_FINISHED;
                        mHandler.sendMessage(nMsg);
                    }
                    break;

                case 2:
                    Toast.makeText(mContext.getApplicationContext(), "当前没有可用网络无法识别！", Toast.LENGTH_SHORT).show();
                    // Discards the drawing so the glyph has to be written again.
                    touch_view.clearDrawing();
                    break;

                case 3:
                    // A plain "-1" counts toward the failure limit and shows distinguishErrorText
                    // only when that text is not empty; any other result string is shown as is and
                    // does not count.
                    if (OCR_result.equals("-1")) {
                        ocrErrorTime++;
                        if (!mToShow_sign.distinguishErrorText.equals("")) {
                            Toast.makeText(mContext.getApplicationContext(), mToShow_sign.distinguishErrorText, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext.getApplicationContext(), OCR_result, Toast.LENGTH_SHORT).show();
                    }
                    // The drawing is discarded after every failed recognition, so the glyph must
                    // be rewritten.
                    touch_view.clearDrawing();
                    break;

            }
        }
    };

    /**
     * 根据签名板类型展示对应的书写界面
     */
    @Override
    public void showSignatureDialog() {
        // Taps within FAST_CLICK_DELAY_TIME of the last accepted tap are ignored. Each accepted
        // call restarts the failure count and rewrites signatureBoardType to the layout chosen,
        // which getMySingleView later relies on.
        if (System.currentTimeMillis() - lastClickTime >= FAST_CLICK_DELAY_TIME) {
            lastClickTime = System.currentTimeMillis();
            ocrErrorTime = 0;
            // A camera request forces the single-page board, whatever board type was asked for.
            if (mToShow_sign.openCamera) {
                mToShow_sign.signatureBoardType = BJCASignatureBoardType.BJCAAnySignSinglePageType;
                showWhiteBoardView();
            } else if (mToShow_sign.signatureBoardType == BJCASignatureBoardType.BJCAAnySignWordNumberTransformType) {
                // 字数少于5个时使用单字书写界面，否则使用承诺书界面
                if (mToShow_sign.signName.length() < 5) {
                    // With a signName of length 4 the single page is used; with length 5 the
                    // multi-word board.
                    mToShow_sign.signatureBoardType = BJCASignatureBoardType.BJCAAnySignSinglePageType;
                    showWhiteBoardView();
                } else {
                    mToShow_sign.signatureBoardType = BJCASignatureBoardType.BJCAAnySignMultiwordType;
                    showSuperSignView();
                }
            } else if (mToShow_sign.signatureBoardType == BJCASignatureBoardType.BJCAAnySignSinglePageType) {
                showWhiteBoardView();
            } else if (mToShow_sign.signatureBoardType == BJCASignatureBoardType.BJCAAnySignMultiwordType) {
                // Any other board type reaches no branch, so nothing is shown.
                showSuperSignView();
            }
        }
    }

    /**
     * 展示单字书写界面
     */
    protected void showWhiteBoardView() {
        ((Activity) mContext).getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((Activity) mContext)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // mContext must be an Activity; the window goes full screen and landscape before
        // showMyDialog builds the single-page layout.
        showMyDialog();
    }

    /**
     * 展示承诺书界面
     */
    protected void showSuperSignView() {
        ((Activity) mContext).getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((Activity) mContext)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Same as showWhiteBoardView but in portrait, building the commitment layout instead.
        showSuperSignActivity();
    }

    /**
     * 展示缩略图
     *
     * @param scale_x
     */
    protected Bitmap scaleShowSignature(float scale_x, float scale_y,
                                        float showImageWidth, float showImageHeight) {

        // scale_x and scale_y are the source bitmap's width and height. When the target is at
        // least as wide as tall, its height is kept and its width follows the source ratio: a 600
        // x 300 source with a 200 x 200 target gives 400 x 200. Otherwise the width is kept: the
        // same source with a 100 x 200 target gives 100 x 50.
        if (showImageWidth >= showImageHeight) {
            showImageWidth = scale_x * showImageHeight / scale_y;
        } else {
            showImageHeight = scale_y * showImageWidth / scale_x;
        }

        // The (int) casts truncate fractional sizes, and createBitmap rejects a width or height of
        // zero.
        Bitmap scaledBitmap = Bitmap.createBitmap((int) showImageWidth,
                (int) showImageHeight, Config.ARGB_8888);

        Canvas canvas = new Canvas(scaledBitmap);

        // Each line of the point record is one comma-separated point whose first three fields are
        // x, y and width; a width of "-1" marks the end of a stroke.
        String[] pointsRecords = touch_view.getPointsRecordString().split("\n");

        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(mToShow_sign.penColor);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(1);
        mPaint.setStrokeJoin(Paint.Join.ROUND);

        BJCAAnySignBezierLine mBezier = new BJCAAnySignBezierLine(mContext, BJCAAnySignStrokeCap.AAROUND, 1f);

        for (int i = 0; i < pointsRecords.length; i++) {

            String[] points = pointsRecords[i].split(",");
            // Clearing the curve at each stroke end keeps consecutive strokes from being joined.
            if (points[2].equals("-1")) {// END
                mBezier.clear();
            } else {

                // All coordinates and widths use one factor. It is the target height over the box
                // height when the box is at least as wide as tall, and the target width over the
                // box width otherwise. Example: a 600 x 300 box with target height 200 gives 200
                // / 300 ≈ 0.67.
                float scale = 0.0f;
                if (scale_x >= scale_y) {
                    scale = showImageHeight / scale_y;
                } else {
                    scale = showImageWidth / scale_x;
                }

                // Coordinates and width share the factor, so a 10 px stroke in the 600 x 300
                // example becomes about 6.7 px.
                float x = Float.parseFloat(points[0]) * scale;
                float y = Float.parseFloat(points[1]) * scale;
                float StrokeWidth = Float.parseFloat(points[2]) * scale;

                // A width that scales to zero is raised to 1 so the stroke still shows.
                if (StrokeWidth == 0.0)// 可能会为0.0
                {
                    StrokeWidth = 1.0f;
                }

                mPaint.setStrokeWidth(StrokeWidth);
                mBezier.setTrackColor(mToShow_sign.penColor);
                mBezier.addPoint(x, y, (long) StrokeWidth, StrokeWidth);
                // Each point is drawn as soon as it is added, so the curve builds up on the canvas
                // point by point.
                mBezier.drawBezier(this,canvas,mPaint);
            }
        }

        return scaledBitmap;
    }

    // Shows the next expected character as a faint hint behind the board. With a four-character
    // commitment and the cursor at offset 8, location is 2 and the third character is shown. Once
    // the glyph count equals the text length the hint is cleared, and a cursor outside the text
    // leaves it unchanged.
    protected void onEditBarTextChanged() {
        int location = edit_bar.getSelectionStartWithoutLineBreak()
                / SPAN_LENGTH;
        if (edit_bar.getEditableWithoutLineBreak().length() / SPAN_LENGTH == commitments.length()) {
            mDoodleBackground.setText("");
        } else if (location >= 0 && location < commitments.length()) {
            mDoodleBackground.setText(commitments.subSequence(location, location + 1));
        }
    }

    /**
     * 根据所设置的宽高对最后返回的图片进行处理
     **/
    public Bitmap scaleSignature(float scale_x) {
        // Builds the final signature image. The multi-word board joins the stored glyph images;
        // the single page re-renders the point record into a box derived from single_width and
        // single_height.
        Bitmap specialBitmap = null;
        if (mToShow_sign.signatureBoardType == BJCASignatureBoardType.BJCAAnySignMultiwordType) {
            // An empty list gives null, as does a null first entry.
            List<Bitmap> image_bitmaps = imageBitmaps;
            if (null == image_bitmaps || 0 >= image_bitmaps.size()) {
                return specialBitmap = null;
            }
            Paint mBitmapPaint = new Paint(Paint.DITHER_FLAG);
            // Glyphs are joined left to right at the height of the first image: three 100 x 80
            // images give a 300 x 80 result, and a taller later image is cut at the bottom.
            for (int i = 0; i < image_bitmaps.size(); i++) {
                if (null == specialBitmap) {
                    specialBitmap = image_bitmaps.get(i);
                    if (null == specialBitmap)
                        return null;
                } else {
                    Bitmap tbitmap = image_bitmaps.get(i);
                    Bitmap bitmap = Bitmap.createBitmap(
                            specialBitmap.getWidth() + tbitmap.getWidth(),
                            specialBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas();
                    canvas.setBitmap(bitmap);
                    canvas.drawBitmap(specialBitmap, 0, 0, mBitmapPaint);
                    canvas.drawBitmap(tbitmap, specialBitmap.getWidth(), 0,
                            mBitmapPaint);
                    // Each step keeps an immutable ARGB_8888 copy of the joined image, which
                    // becomes the left part of the next step.
                    specialBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                }
            }
        } else {
            Bitmap signature;
            try {
                // Cropped bitmap of the drawing, whose size sets the scale; any failure is
                // rethrown to the caller.
                signature = touch_view.getInterceptBitmap();
            } catch (Throwable e) {
                throw e;
            }

            float scale_x1 = signature.getWidth();

            float scale_y1 = signature.getHeight();

            int width = (int) mToShow_sign.single_width;
            int height = (int) mToShow_sign.single_height;
            float change_scale = 0.0f;
            // The larger of the two ratios is used, so the result matches the requested box on one
            // side and exceeds it on the other. For a 400 x 200 crop and a 300 x 300 box, 0.75 is
            // not above 1.5, so the scale is 1.5 and the result is 600 x 300.
            if ((width / scale_x1) > (height / scale_y1)) {
                change_scale = width / scale_x1;
                height = (int) (scale_y1 * change_scale);

            } else {
                change_scale = height / scale_y1;
                width = (int) (scale_x1 * change_scale);
            }
            specialBitmap = Bitmap.createBitmap(width,
                    height, Config.ARGB_8888);

            Canvas canvas = new Canvas(specialBitmap);

            String[] pointsRecord = touch_view.getPointsRecordString().split(
                    "\n");

            Paint mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setColor(mToShow_sign.penColor);
            mPaint.setDither(true);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeWidth(1);
            mPaint.setStrokeJoin(Paint.Join.ROUND);

            BJCAAnySignBezierLine mBezier = new BJCAAnySignBezierLine(mContext, BJCAAnySignStrokeCap.AAROUND, 1f);

            // start to draw

            for (int i = 0; i < pointsRecord.length; i++) {

                String[] points = pointsRecord[i].split(",");
                if (points[2].equals("-1")) {// END
                    mBezier.clear();
                } else {

                    // Points are moved by the crop origin from getmX and getmY before scaling, so
                    // the drawing starts at the image's top-left corner.
                    float x = ((Float.parseFloat(points[0])) - touch_view
                            .getmX()) * change_scale;
                    float y = ((Float.parseFloat(points[1])) - touch_view
                            .getmY()) * change_scale;
                    // Stroke width is only scaled when shrinking, so enlarged output keeps the
                    // original pen width; a width that scales to zero becomes 1.
                    float StrokeWidth = Float.parseFloat(points[2]);
                    if (change_scale < 1.0f) {
                        StrokeWidth = Float.parseFloat(points[2]) * change_scale;
                        if (StrokeWidth == 0.0)// 可能会为0.0
                        {
                            StrokeWidth = 1f;
                        }
                    }

                    mPaint.setStrokeWidth(StrokeWidth);
                    mBezier.setTrackColor(mToShow_sign.penColor);
                    mBezier.addPoint(x, y, (long) StrokeWidth, StrokeWidth);
                    mBezier.drawBezier(this,canvas,mPaint);
                }
            }
        }
        return specialBitmap;
    }

    // ******************************************************* 布局 ***************************************************

    public void adjustViewDip() {
        // Computes the layout sizes used by both builders. The display size drives the title bar;
        // the config manager's screen size drives the rest.
        WindowManager windowM=(WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        BJCAAnySignConfigManager configManager=mConfigManager;
        int device_width=windowM.getDefaultDisplay().getWidth();
        int device_height=windowM.getDefaultDisplay().getHeight();
        screen_width = configManager.getScreenWidthPixals();
        screen_height = configManager.getScreenHeightPixals();
        int requestedDialogWidthPix = screen_width;
        int requestedDialogHeightPix = screen_height;
        // The title bar takes 90% of the display width and 20% of its height.
        show_bar_width = (int) (device_width * 0.9);
        show_bar_height = (int) (device_height * 0.2);

        doodle_container_width=screen_width;
        // The doodle area spans the full config width and 60% of its height; smaller devices give
        // the edit bar 18% of the height, larger ones 11%.
        doodle_container_height = (int) (screen_height * 0.6);

        if (mConfigManager.isBelow7InchDevice()) {
            edit_bar_height = (int) (screen_height * 0.18);
        } else {
            edit_bar_height = (int) (screen_height * 0.11);
        }

        int measuredWidth = Math.min(screen_width, requestedDialogWidthPix);
        int measuredHeight = screen_height;
        if (requestedDialogHeightPix < measuredHeight) {
            measuredHeight = requestedDialogHeightPix;
        }

        // The main frame is never shorter than BUTTON_CONTAINER_HEIGHT_DP converted to pixels by
        // the config manager.
        int tmp = configManager.getFitPxSize(BUTTON_CONTAINER_HEIGHT_DP);
        if (measuredHeight < tmp) {
            measuredHeight = tmp;
        }

        main_frame_width = measuredWidth;
        main_frame_height = measuredHeight;
    }

    // Tears down in order: release the touch view, finish the activity set through setMyActivity
    // and forget it, then close any permission dialog.
    private void dismissDialog() {
        finalizeAPI();
        if (myActivity != null) {
            myActivity.finish();
            myActivity = null;
        }
        dissDialog();
    }

    // 对title高亮部分进行一致性判定,高亮部分在title的可控范围内对返回true，否则返回false

    private boolean checkSpanRange(BJCAAnySignSignatureObj param) {
        // Accepts an inclusive range inside the title: with a 10-character title, 2..5 passes and
        // the spans cover characters 2 to 5. A range ending at 0, even 0..0, is rejected, as is
        // one ending at or past the title length.
        boolean result = (param.titleSpanFromOffset >= 0)
                && (param.titleSpanFromOffset <= param.titleSpanToOffset)
                && (param.titleSpanToOffset < param.title.length())
                && (param.titleSpanToOffset > 0);
        return result;
    }

    // Builds the portrait commitment board: button bar, title, a divider row, the edit bar row
    // with an optional delete button, a hidden focus holder, the writing area and a bottom filler.
    // Each finished glyph arrives through the touch view's timeout listener set up here.
    private void showSuperSignActivity() {
        // A non-positive title size is normalised to -1.
        if (mToShow_sign.titleSize <= 0) {
            mToShow_sign.titleSize = -1;
        }
        int measure_title_padding_top;
        int measure_top_height;
        int measure_write_height;
        int measure_button_margin;
        int touchHeight;
        int measure_text_button_size = 18;
        int measure_text_icon;
        int measure_edit_width;
        float mDoodleBackground_textSize;
        BJCAAnySignConfigManager configManager = mConfigManager;
        // Sizes for small devices; the else branch holds the larger-device values. Both set
        // TEXT_SCALE_RATE before the title spans below use it.
        if (mConfigManager.isBelow7InchDevice()) {
            TEXT_SCALE_RATE = 1.5f;
            configManager.getFitPxSize(17);
            touchHeight = (int) (configManager.getScreenHeightPixals() * 0.5337);
            measure_edit_width = (int) (mConfigManager.getScreenWidthPixals() * 0.84);
            measure_top_height = (int) (main_frame_height * 0.08);
            measure_write_height = (int) (mConfigManager.getScreenHeightPixals() * 0.5337);
            measure_button_margin = configManager.getFitPxSize((int) (main_frame_width * 0.02));
            measure_title_padding_top = (int) (main_frame_height * 0.02);
            mDoodleBackground_textSize = configManager.getFitPxSize(200);
            measure_text_icon = configManager.getFitPxSize(14);
        } else {
            TEXT_SCALE_RATE = 1.2f;
            configManager.getFitPxSize(8);
            touchHeight = (int) (configManager.getScreenHeightPixals() * 0.65);
            measure_edit_width = (int) (configManager.getScreenWidthPixals() * 0.8757);
            measure_top_height = (int) (main_frame_height * 0.065);
            measure_write_height = (int) (mConfigManager.getScreenHeightPixals() * 0.65);
            measure_button_margin = configManager.getFitPxSize((int) (main_frame_width * 0.02));
            measure_title_padding_top = (int) (main_frame_height * 0.02);
            mDoodleBackground_textSize = configManager.getFitPxSize(100);
            measure_text_icon = configManager.getFitPxSize(11);
        }

        myCommitmentView = new LinearLayout(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        myCommitmentView.setLayoutParams(lp);
        myCommitmentView.setGravity(Gravity.CENTER_HORIZONTAL);
        myCommitmentView.setOrientation(LinearLayout.VERTICAL);
        myCommitmentView.setBackgroundColor(Color.WHITE);

        // The writing area stacks the hint background and the touch view in one FrameLayout, with
        // the touch view added last so it sits on top and receives the strokes.
        FrameLayout doodle_container = new FrameLayout(mContext);
        FrameLayout.LayoutParams container_params = new FrameLayout.LayoutParams(
                main_frame_width, doodle_container_height);
        container_params.topMargin = 15;
        doodle_container.setPadding(15, 0, 15, 0);
        doodle_container.setLayoutParams(container_params);

        RelativeLayout mi_container = new RelativeLayout(mContext);
        mi_container.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        mi_container.setGravity(Gravity.RIGHT);

        // 占据焦点的隐藏输入框
        EditText focus_holder = new EditText(mContext);
        // A 1 x 1 field with no input type that requests focus when built, so focus does not start
        // on the edit bar.
        focus_holder.setFocusable(true);
        focus_holder.setFocusableInTouchMode(true);
        focus_holder.setLayoutParams(new LinearLayout.LayoutParams(1, 1));
        focus_holder.setInputType(InputType.TYPE_NULL);
        focus_holder.requestFocus();

        // 承诺书背景view
        RelativeLayout bg = new RelativeLayout(mContext);
        bg.setLayoutParams(new ViewGroup.LayoutParams(doodle_container_width,
                measure_write_height));
        bg.setBackground(mConfigManager.getSuperSignAcrossMiBackground());

        mDoodleBackground = new TextView(mContext);
        mDoodleBackground.setLayoutParams(new ViewGroup.LayoutParams(
                doodle_container_width, doodle_container_height));
        mDoodleBackground.setTextSize(mDoodleBackground_textSize);
        mDoodleBackground.setGravity(Gravity.CENTER);// 设置内容位置
        mDoodleBackground.setTextColor(Color.parseColor("#5b7b7e80"));

        try {
            // The touch view is sized to the main frame width and the writing height chosen for
            // this device class.
            touch_view = new BJCAAnySignCmd526TouchViewForApi(mContext,
                    main_frame_width, touchHeight, true, mToShow_sign.isNoBrushes);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        touch_view.setPenColor(mToShow_sign.penColor);
        touch_view.setPenSize(mToShow_sign.penSize);
        // The hint view is attached only when isShowBgText is set, but mDoodleBackground is still
        // created and updated either way.
        if (mToShow_sign.isShowBgText) {
            bg.addView(mDoodleBackground);
        }

        mi_container.addView(bg);

        doodle_container.addView(mi_container);
        doodle_container.addView(touch_view);

        RelativeLayout edit_bar_container = new RelativeLayout(mContext);
        edit_bar_container.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, (int) (configManager.getScreenHeightPixals() * 0.15)));

        ImageButton delete_btn = new ImageButton(mContext);

        RelativeLayout.LayoutParams delete_lp = new RelativeLayout.LayoutParams(
                (int) (configManager.getScreenWidthPixals() * 0.16),
                LayoutParams.MATCH_PARENT);
        delete_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        delete_lp.addRule(RelativeLayout.CENTER_VERTICAL);
        delete_btn.setLayoutParams(delete_lp);

        if (mConfigManager.isBelow7InchDevice()) {
            delete_btn
                    .setBackground(mConfigManager.getSuperSignDeleteSigned());
        } else {
            delete_btn
                    .setBackground(mConfigManager.getSuperSignDeleteSquareSigned());
        }

        // The edit bar holds glyph image spans rather than typed text, and the keyboard is
        // suppressed so the signer can only move the cursor.
        edit_bar = new BJCAAnySignCustomizedEditText(mContext);
        edit_bar.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        edit_bar.setBackgroundColor(0xffffffff);
        // Before API 14 input is disabled altogether. Later versions call
        // setShowSoftInputOnFocus(false) by reflection, which keeps the cursor but not the
        // keyboard, and any reflection failure is only printed.
        if (Build.VERSION.SDK_INT < 14) {
            edit_bar.setInputType(InputType.TYPE_NULL);
        } else {
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus",
                        boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(edit_bar, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        edit_bar.setHorizontallyScrolling(false);
        edit_bar.setLongClickable(false);
        edit_bar.setGravity(Gravity.CENTER_VERTICAL);
        // Cursor moves and text edits refresh the hint to the character at the new glyph slot.
        edit_bar.setMyTextChangeListener(new MyTextChangeListener() {
            @Override
            public void onMyTextChange() {
                onEditBarTextChanged();
            }
        });
        // Tapping the edit bar, for example to move the cursor, discards the half-written glyph.
        edit_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touch_view.clearDrawing();
            }
        });

        // With the delete button shown, the edit bar is narrowed to measure_edit_width to leave
        // room on the right.
        if (mToShow_sign.isShowDeleteBtn) {
            edit_bar.setLayoutParams(new LayoutParams(measure_edit_width,
                    edit_bar_height));
            edit_bar_container.addView(edit_bar);
            edit_bar_container.addView(delete_btn);
        } else {
            edit_bar.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT, edit_bar_height));
            edit_bar_container.addView(edit_bar);
        }
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
        imm.hideSoftInputFromWindow(edit_bar.getWindowToken(), 2);

        show_bar = new TextView(mContext);
        show_bar.setLayoutParams(new ViewGroup.LayoutParams(this.show_bar_width, LayoutParams.WRAP_CONTENT));
        show_bar.setGravity(Gravity.CENTER);
        show_bar.setPadding(0, measure_title_padding_top, 0, measure_title_padding_top);
        show_bar.setTextSize(17f);
        show_bar.setTextColor(mToShow_sign.titleColor);
        show_bar.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        // The highlight spans end at titleSpanToOffset + 1 because the configured end offset is
        // inclusive.
        if (mToShow_sign.title != null) {
            SpannableString ss = new SpannableString(mToShow_sign.title);
            if (checkSpanRange(mToShow_sign)) {
                ss.setSpan(
                        new RelativeSizeSpan(TEXT_SCALE_RATE),
                        mToShow_sign.titleSpanFromOffset,
                        mToShow_sign.titleSpanToOffset + 1,
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(
                        new ForegroundColorSpan(Color.parseColor("#008CE6")),
                        mToShow_sign.titleSpanFromOffset,
                        mToShow_sign.titleSpanToOffset + 1,
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new StyleSpan(Typeface.BOLD),
                        mToShow_sign.titleSpanFromOffset,
                        mToShow_sign.titleSpanToOffset + 1,
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            show_bar.setText(ss);
        }
        /**
         * 签名内容
         */
        commitments = mToShow_sign.signName;
        // commitment_length bounds every later capacity check, and the first hint character
        // requires signName to be non-empty.
        commitment_length = commitments.length();
        mDoodleBackground.setText(commitments.subSequence(0, 1));
        // The touch view calls this after the signer pauses. It is where each commitment glyph
        // starts its way to the edit bar, and it does nothing if nothing was drawn.
        touch_view.setOnInputTimeUpListener(new OnInputTimeUpListener() {
            @Override
            public void onInputTimeUp() {
                if (touch_view.isDrawn) {
                    touch_view.isDrawn = false;
                    // Same capacity check as case 1 of writeLineHandler_supersign.
                    if (edit_bar.getSelectionStartWithoutLineBreak()
                            / SPAN_LENGTH < commitment_length
                            && edit_bar.getEditableWithoutLineBreak().length()
                            / SPAN_LENGTH < commitment_length) {
                        boolean needOCR = false;
                        // Recognition is needed only when the signature asks for it and the
                        // recognition object allows it through PHONE_DIS. A limit of 0 or less
                        // means no limit; otherwise recognition runs while ocrErrorTime < limit -
                        // 1.
                        if (!mToShow_sign.isdistinguish || !BJCAAnySignOCRObj.getSingleton().PHONE_DIS) {
                            needOCR = false;// 没有OCR验证·，那么就不用验证了
                        } else {
                            if (mToShow_sign.ocrErrorTime <= 0) {
                                needOCR = true;
                            } else {
                                if (ocrErrorTime < mToShow_sign.ocrErrorTime - 1)
                                    needOCR = true;
                                else
                                    needOCR = false;
                            }
                        }
                        if (needOCR) {
                            Message hMsg = mHandler.obtainMessage();
                            hMsg.what = DISTINGUISH;
                            mHandler.sendMessage(hMsg);
                        } else {
                            // Reaching the limit accepts this glyph without recognition and resets
                            // the count, so the next glyph is recognised again.
                            if ((mToShow_sign.isdistinguish &&
                                    BJCAAnySignOCRObj.getSingleton().PHONE_DIS) &&
                                    (ocrErrorTime >= mToShow_sign.ocrErrorTime - 1)) {
                                ocrErrorTime = 0;
                            }
                            // From here the flow matches case 1 of writeLineHandler_supersign:
                            // take the fixed bitmap, render both sizes and dispatch them.
                            Bitmap signature;
                            try {
                                signature = touch_view.getFixedBitmap();
                            } catch (Throwable e) {
                                return;
                            }
                            touch_view.resetCorners();
                            Bitmap scaledBitmap = scaleShowSignature(
                                    signature.getWidth(),
                                    signature.getHeight(), showImageWidth,
                                    showImageHeight);
                            Bitmap scaledBitmap_sign = scaleShowSignature(
                                    signature.getWidth(),
                                    signature.getHeight(),
                                    mToShow_sign.single_width,
                                    mToShow_sign.single_height);
                            List<Bitmap> bitmaps = new ArrayList<Bitmap>();
                            bitmaps.add(scaledBitmap);
                            bitmaps.add(scaledBitmap_sign);
                            Message hMsg = mHandler.obtainMessage();
                            hMsg.what = DISPATCH_IMAGE;
                            hMsg.obj = bitmaps;
                            mHandler.sendMessage(hMsg);
                        }

                    } else {
                        Message nMsg = mHandler.obtainMessage();
                        nMsg.what = INPUT_FINISHED;
                        mHandler.sendMessage(nMsg);
                    }
                }
            }
        });

        // Divider row under the title, holding a one-pixel grey line.
        LinearLayout icon_params = new LinearLayout(mContext);
        icon_params.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        icon_params.setOrientation(LinearLayout.HORIZONTAL);
        icon_params.setGravity(Gravity.CENTER_VERTICAL);

        View left = new View(mContext);
        LinearLayout.LayoutParams left_params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 1);
        left.setLayoutParams(left_params);
        left.setBackgroundColor(Color.parseColor("#d4d4d4"));

        TextView icon_textview = new TextView(mContext);
        icon_textview.setLayoutParams(new ViewGroup.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        icon_textview.setText("手写签名");
        icon_textview.setGravity(Gravity.CENTER_VERTICAL);
        icon_textview.setTextSize(measure_text_icon);
        icon_textview.setTextColor(Color.parseColor("#666666"));
        icon_textview.setPadding(mConfigManager.getFitPxSize(10),
                0, mConfigManager.getFitPxSize(10), 0);

        Drawable nav_up = mConfigManager

                .getSuperSignPen();
        nav_up.setBounds(0, 0, 44, 44);

        icon_textview.setCompoundDrawables(nav_up, null, null, null);
        icon_textview.setCompoundDrawablePadding(10);

        icon_params.addView(left);

        Button ok = new Button(mContext);
        Button cancel = new Button(mContext);

        // OK sits at the right and Cancel at the left of the top bar, each inset by
        // measure_button_margin.
        RelativeLayout.LayoutParams btn_ok_params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btn_ok_params.addRule(RelativeLayout.CENTER_VERTICAL);
        btn_ok_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btn_ok_params.setMargins(0, 0, measure_button_margin, 0);

        RelativeLayout.LayoutParams btn_cancel_params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btn_cancel_params.addRule(RelativeLayout.CENTER_VERTICAL);
        btn_cancel_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        btn_cancel_params.setMargins(measure_button_margin, 0, 0, 0);

        ok.setLayoutParams(btn_ok_params);
        cancel.setLayoutParams(btn_cancel_params);

        ok.setText("确认");
        ok.setTextColor(Color.parseColor("#008CE6"));
        ok.setTextSize(measure_text_button_size);
        ok.setBackgroundColor(Color.TRANSPARENT);

        cancel.setText("取消");
        cancel.setTextColor(Color.parseColor("#FF5454"));
        cancel.setTextSize(measure_text_button_size);
        cancel.setBackgroundColor(Color.TRANSPARENT);

        RelativeLayout btns = new RelativeLayout(mContext);
        btns.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        btns.setBackgroundColor(Color.parseColor("#F5F5F5"));
        btns.addView(cancel);
        btns.addView(ok);

        RelativeLayout operate = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams lp_operate = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        operate.setLayoutParams(lp_operate);
        operate.setBackgroundColor(Color.parseColor("#F5F5F5"));

        // Children are added top to bottom: buttons, title, divider, edit bar, focus holder,
        // writing area, and a filler taking the remaining height.
        myCommitmentView.addView(btns, main_frame_width,
                measure_top_height);
        myCommitmentView.addView(show_bar, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        myCommitmentView.addView(icon_params, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        myCommitmentView.addView(
                edit_bar_container, main_frame_width, edit_bar_height);
        myCommitmentView.addView(focus_holder);
        myCommitmentView.addView(doodle_container,
                main_frame_width, measure_write_height);
        myCommitmentView.addView(operate, main_frame_width,
                LayoutParams.MATCH_PARENT);

        // One listener serves OK, Cancel and delete. Each acts only on ACTION_UP and returns true
        // for the earlier events of the gesture, so the UP event still arrives.
        OnTouchListener ot = new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.equals(ok)) {
                    if (event.getAction() != MotionEvent.ACTION_UP) {
                        return true;
                    }
                    // OK needs at least one glyph and no earlier accepted confirm; with fewer
                    // glyphs than commitment_length it only shows INPUT_NOT_FINISHED.
                    if (edit_bar.length() != 0 && !isLocked) {
                        if (edit_bar.getEditableWithoutLineBreak().length()
                                / SPAN_LENGTH < commitment_length) {
                            Message nMsg = mHandler.obtainMessage();
                            nMsg.what = INPUT_NOT_FINISHED;
                            mHandler.sendMessage(nMsg);
                            return false;
                        }
                        // isLocked is set before confirm, so repeated taps during confirmation are
                        // refused.
                        isLocked = true;
                        isConfirmed = true;
                        confirm();
                    } else {
                        Toast.makeText(mContext, "请输入签名信息",
                                Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
                if (v.equals(cancel)) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (mListener != null) {
                            mListener.onCancel();
                        }
                        dismissDialog();
                    }
                    return true;
                }
                if (v.equals(delete_btn)) {
                    if (event.getAction() != MotionEvent.ACTION_UP) {
                        return true;
                    }
                    // delete returns true when a glyph was removed. The cursor's glyph slot
                    // afterwards picks the image and trail entry removed with it, keeping both
                    // lists aligned with the spans.
                    if (edit_bar.delete()) {
                        int index = edit_bar.getSelectionStartWithoutLineBreak()
                                / SPAN_LENGTH;
                        touch_view.clearDrawing();
                        imageBitmaps.remove(index);
                        trailPoints.remove(index);
                    }
                }
                return false;
            }
        };
        ok.setOnTouchListener(ot);
        cancel.setOnTouchListener(ot);
        delete_btn.setOnTouchListener(ot);
    }

    // Builds the landscape single-page board: a button bar, a white area holding the title, the
    // touch view and an optional camera or video preview, and a bottom bar with a clear button. OK
    // drives photo capture, recognition, video reading or a plain confirm.
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showMyDialog() {
        touchWidth = main_frame_width;
        int measure_title_padding_top;
        int measure_button_margin;
        int measure_text_title_size = 16;
        int measure_top_height;
        int measure_write_height;
        int measure_text_button_size = 18;
        // Small devices give the writing area 72% of the frame height, larger ones 82.03%;
        // TEXT_SCALE_RATE is set here for the title highlight.
        if (mConfigManager.isBelow7InchDevice()) {
            touchHeight = (int) (main_frame_height * 0.72);
            TEXT_SCALE_RATE = 1.3f;
            measure_title_padding_top = mConfigManager.getFitPxSize((int) (main_frame_height * 0.05));
            mConfigManager.getFitPxSize((int) 14);
            mConfigManager.getFitPxSize((int) 20);
            measure_button_margin = mConfigManager.getFitPxSize((int) (main_frame_width * 0.04));
            measure_top_height = (int) (main_frame_height * 0.1173);
            measure_write_height = (int) (main_frame_height * 0.72);
            measure_button_margin_tmp = measure_button_margin;
            // When the device reports no navigation bar but gesture navigation is on, OK, clear
            // and the default preview use a 6% margin instead of 4%.
            if (!BJCAAndroidPUtils.hasNavigationBar(mContext) && BJCAAndroidPUtils.vivoNavigationGestureEnabled(mContext)) {
                measure_button_margin_tmp = mConfigManager.getFitPxSize((int) (main_frame_width * 0.06));
            }
        } else {
            touchHeight = (int) (main_frame_height * 0.8203);
            TEXT_SCALE_RATE = 1.2f;
            measure_title_padding_top = mConfigManager.getFitPxSize((int) (main_frame_height * 0.01));
            mConfigManager.getFitPxSize((int) 8);
            mConfigManager.getFitPxSize((int) 8);
            measure_button_margin = mConfigManager.getFitPxSize((int) (main_frame_width * 0.02));
            measure_top_height = (int) (main_frame_height * 0.0833);
            measure_write_height = (int) (main_frame_height * 0.8203);
            measure_button_margin_tmp = measure_button_margin;
        }

        FrameLayout touch_view_container = new FrameLayout(mContext);
        // The frame spans the full main frame height, and its bottom padding keeps content off the
        // lower edge.
        touch_view_container.setLayoutParams(new FrameLayout.LayoutParams(touchWidth,main_frame_height));
        touch_view_container.setPadding(0, 0, 0, mConfigManager.getFitPxSize(20));
        touch_view_container.setBackgroundColor(Color.WHITE);

        preview_container = new RelativeLayout(mContext);
        LinearLayout.LayoutParams preview_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        preview_container.setLayoutParams(preview_lp);

        /**
         * 创建容器
         */
        mySingleView = new LinearLayout(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mySingleView.setLayoutParams(lp);
        mySingleView.setOrientation(LinearLayout.VERTICAL);

        /**
         * 填充标题
         */
        if (mToShow_sign.title != null) {
            TextView tv = new TextView(mContext);
            tv.setPadding(0, measure_title_padding_top, 0, 0);
            tv.setTextSize(measure_text_title_size);
            tv.setLayoutParams(new ViewGroup.LayoutParams(main_frame_width, LayoutParams.WRAP_CONTENT));
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.parseColor("#9C9C9C"));
            SpannableString ss = new SpannableString(mToShow_sign.title);
            if (checkSpanRange(mToShow_sign)) {
                ss.setSpan(new RelativeSizeSpan(TEXT_SCALE_RATE),
                        mToShow_sign.titleSpanFromOffset,
                        mToShow_sign.titleSpanToOffset + 1,
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#008CE6")),
                        mToShow_sign.titleSpanFromOffset,
                        mToShow_sign.titleSpanToOffset + 1,
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new StyleSpan(Typeface.BOLD),
                        mToShow_sign.titleSpanFromOffset,
                        mToShow_sign.titleSpanToOffset + 1,
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv.setText(ss);
            touch_view_container.addView(tv);

        }

        /**
         * 判断是否有摄像头预览界面
         */
        if ((mToShow_sign.bjcaAnySignAVType == BJCAAnySignAVType.BJCAAnySign_AVType_PHOTO) && hasCameraPreview()) {
            initCameraPreview();
        }

        if ((mToShow_sign.bjcaAnySignAVType == BJCAAnySignAVType.BJCAAnySign_AVType_VIDEO) && hasVideoPreView()) {
            initAnysignVideoView();
        }
        try {
            // Construction failures propagate to the caller.
            touch_view = new BJCAAnySignCmd526TouchViewForApi(mContext, touchWidth, touchHeight, true, mToShow_sign.isNoBrushes);
        } catch (Throwable e) {
            throw e;
        }
        touch_view.setPenColor(mToShow_sign.penColor);
        touch_view.setPenSize(mToShow_sign.penSize);

        // The preview container is added after the touch view, so it is drawn on top of it.
        touch_view_container.addView(touch_view);
        touch_view_container.addView(preview_container);

        /**
         * 填充按钮
         */
        TextView ok = new TextView(mContext);
        TextView cancel = new TextView(mContext);
        ImageButton clear = new ImageButton(mContext);

        RelativeLayout.LayoutParams btn_params_ok = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btn_params_ok.addRule(RelativeLayout.CENTER_VERTICAL);
        btn_params_ok.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btn_params_ok.setMargins(0, 0, measure_button_margin_tmp, 0);

        RelativeLayout.LayoutParams btn_params_clear = new RelativeLayout.LayoutParams(
                (int) (main_frame_width * 0.0187), (int) (main_frame_height * 0.0333));
        btn_params_clear.addRule(RelativeLayout.CENTER_IN_PARENT);

        RelativeLayout.LayoutParams btn_params_cancel = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btn_params_cancel.addRule(RelativeLayout.CENTER_VERTICAL);
        btn_params_cancel.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        btn_params_cancel.setMargins(measure_button_margin, 0, 0, 0);

        ok.setLayoutParams(btn_params_ok);
        clear.setLayoutParams(btn_params_clear);
        cancel.setLayoutParams(btn_params_cancel);

        RelativeLayout btns = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams lp_btns = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        btns.setLayoutParams(lp_btns);
        btns.setBackgroundColor(Color.parseColor("#F5F5F5"));
        btns.addView(ok);
        btns.addView(cancel);

        ok.setText("确认");
        ok.setTextColor(Color.parseColor("#008CE6"));
        cancel.setText("取消");
        cancel.setTextColor(Color.parseColor("#FF5454"));

        clear.setBackground(mConfigManager.getRowClearBtn());

        ok.setTextSize(measure_text_button_size);
        cancel.setTextSize(measure_text_button_size);

        RelativeLayout operate = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams lp_operate = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        operate.setLayoutParams(lp_operate);
        operate.setBackgroundColor(Color.parseColor("#F5F5F5"));

        RelativeLayout clear_params = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams lp_clear = new RelativeLayout.LayoutParams(
                (int)(main_frame_width*0.07),(int) (main_frame_height*0.1));
        lp_clear.addRule(RelativeLayout.CENTER_VERTICAL);
        lp_clear.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp_clear.setMargins(0, 0, measure_button_margin_tmp, 0);
        clear_params.setLayoutParams(lp_clear);
        clear_params.addView(clear);
        operate.addView(clear_params);

        // Shared listener for OK, Cancel, the clear button and its container; it returns true only
        // for clear and Cancel.
        OnTouchListener ot = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean isNoConsume = false;
                // OK reacts to any touch event, not only ACTION_UP; the FAST_CLICK_DELAY_TIME
                // check lets through at most one event per second.
                if (v.equals(ok)) {
                    if (System.currentTimeMillis() - lastClickTime >= FAST_CLICK_DELAY_TIME) {
                        lastClickTime = System.currentTimeMillis();
                        if (touch_view != null) {
                            if (touch_view.isDrawn) {
                                // When the camera preview is active, a photo is taken first;
                                // recognition or confirm follows only after the photo, and after
                                // face detection if that is enabled.
                                if (hasCameraPreview()) {
                                    camera.takePicture(null, new Camera.PictureCallback() {
                                        @Override
                                        public void onPictureTaken(byte[] data,
                                                                   Camera camera) {
                                            Parameters parameters = camera.getParameters();
                                            parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_DAYLIGHT);
                                            camera.setParameters(parameters);
                                            // The JPEG is decoded as mutable RGB_565, the format
                                            // FaceDetector works on.
                                            BitmapFactory.Options opts = new BitmapFactory.Options();
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                                opts.inMutable = true;
                                            }
                                            opts.inPreferredConfig = Bitmap.Config.RGB_565;
                                            out = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                                            if (mToShow_sign.openFaceDetection) {
                                                DialogProgressAsyncTask<String, String, String> dialogProgressAsyncTask = new DialogProgressAsyncTask<String, String, String>(mContext, Constants.PHOTO_ALERT_PROCESSING_PIC) {
                                                    @Override
                                                    protected String doInBackground(String... params) {

                                                        // The face search runs in the task's background step
                                                        // on an RGB_565 copy, looking for up to two faces;
                                                        // finding any face counts as success.
                                                        Bitmap bmp = out.copy(Bitmap.Config.RGB_565,
                                                                true);
                                                        FaceDetector.Face[] fullResults = new FaceDetector.Face[2];
                                                        FaceDetector fd = new FaceDetector(bmp.getWidth(), bmp.getHeight(), 2);
                                                        maxDetectedFaces = fd.findFaces(bmp, fullResults);
                                                        return (maxDetectedFaces > 0) ? "success" : null;
                                                    }

                                                    @Override
                                                    protected void onPostExecute(String result) {
                                                        // On success the photo goes to the listener as
                                                        // quality-100 JPEG bytes and is recycled before
                                                        // recognition or confirm. Without a face, the
                                                        // configured message is shown and nothing else
                                                        // happens.
                                                        if (result != null) {
                                                            byte[] cameraData = BitmapUtil.getByteJpg(100, out);
                                                            if (mListener != null) {
                                                                mListener.onCameraConfirm(cameraData);
                                                            }
                                                            out.recycle();
                                                            if (mToShow_sign.isdistinguish && (mToShow_sign.ocrErrorTime <= 0 || ocrErrorTime < mToShow_sign.ocrErrorTime - 1)) {
                                                                touchDistinguish();
                                                            } else {
                                                                confirm();
                                                            }
                                                        } else {
                                                            Toast toast = Toast.makeText(mContext, mToShow_sign.checkfaceMarkedwords, Toast.LENGTH_SHORT);
                                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                                            toast.show();
                                                        }
                                                        super.onPostExecute(result);
                                                    }
                                                };
                                                dialogProgressAsyncTask.execute("");
                                            } else {
                                                byte[] cameraData = BitmapUtil.getByteJpg(100, out);
                                                if (mListener != null) {
                                                    mListener.onCameraConfirm(cameraData);
                                                }
                                                out.recycle();
                                                if (mToShow_sign.isdistinguish && (mToShow_sign.ocrErrorTime <= 0 || ocrErrorTime < mToShow_sign.ocrErrorTime - 1)) {
                                                    touchDistinguish();
                                                } else {
                                                    confirm();
                                                }
                                            }
                                        }
                                    });

                                } else if (mToShow_sign.isdistinguish && (mToShow_sign.ocrErrorTime <= 0 || ocrErrorTime < mToShow_sign.ocrErrorTime - 1)) {
                                    // Without a camera, recognition is checked before video and
                                    // plain confirm. With both enabled, the video file is
                                    // delivered from touchDistinguish rather than touchVideoData.
                                    touchDistinguish();
                                } else if (hasVideoPreView()) {
                                    if (videoView != null) {
                                        // Recording is stopped before the worker reads the file.
                                        videoView.stopVideo();
                                    }
                                    touchVideoData();
                                } else {
                                    confirm();
                                }
                            } else {
                                Toast toast = Toast.makeText(mContext, "请输入签名信息", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }
                    }
                } else if (v.equals(clear_params)) {
                    // clear_params and clear both discard the drawing and notify onDismiss through
                    // dismiss(); the board itself stays open.
                    touch_view.clearDrawing();
                    dismiss();
                    isNoConsume = true;
                } else if (v.equals(clear)) {
                    touch_view.clearDrawing();
                    dismiss();
                    isNoConsume = true;
                } else if (v.equals(cancel)) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Cancel acts only on ACTION_UP and tears everything down through
                        // cancel().
                        cancel();
                    }
                    isNoConsume = true;
                }
                return isNoConsume;
            }
        };
        ok.setOnTouchListener(ot);
        cancel.setOnTouchListener(ot);
        clear_params.setOnTouchListener(ot);
        clear.setOnTouchListener(ot);
        // Vertical order: button bar, writing area at measure_write_height, then a bottom bar
        // filling the rest.
        mySingleView.addView(btns, main_frame_width,
                measure_top_height);
        mySingleView.addView(touch_view_container, main_frame_width,
                measure_write_height);
        mySingleView.addView(operate, main_frame_width,
                LayoutParams.MATCH_PARENT);
    }

    /**
     * 加载摄像头预览
     */
    private void initCameraPreview() {
        // Creates the camera preview at the touch view's size, turns on face detection when the
        // view runs its posted work, and places the preview in preview_container.
        mSignerPreview = new Preview(mContext, touchWidth, touchHeight, true, 100);
        mSignerPreview.post(new Runnable() {
            @Override
            public void run() {
                mSignerPreview.setFaceDetection(true);
            }
        });
        // onCamerInit records whether the camera opened; onCameraResult does nothing.
        mSignerPreview.setCameraCallback(new CameraCallback() {
            @Override
            public void onCameraResult(boolean result) {
            }

            @Override
            public void onCamerInit(boolean result) {
                if (result) {
                    camPermission = true;
                } else {
                    camPermission = false;
                }
            }
        });
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // With no preview width configured, the box goes to the bottom-right at a quarter of the
        // touch width with the screen's aspect ratio: touchWidth 1200 on a 1200 x 800 screen gives
        // 300 x 200. Otherwise it is a square of the configured width at the configured x and y
        // margins.
        if (mToShow_sign.getCameraPreviewWidth() == 0) {
            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
                    RelativeLayout.TRUE);
            param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
                    RelativeLayout.TRUE);
            float widthheight_ratio = screen_width * 1.0f / screen_height;

            param.width = touchWidth / 4;
            param.height = (int) (param.width / widthheight_ratio);
            param.rightMargin = measure_button_margin_tmp;
        } else {
            param.width = mToShow_sign.getCameraPreviewWidth();
            param.height = mToShow_sign.getCameraPreviewWidth();
            param.leftMargin = mToShow_sign.getCameraPreview_X();
            param.topMargin = mToShow_sign.getCameraPreview_Y();
        }
        mSignerPreview.setLayoutParams(param);
        preview_container.addView(mSignerPreview);
        // hasCameraPreview requests the camera permission again if it is missing; without it the
        // preview stays in the layout but invisible.
        if (!hasCameraPreview()) {// 没有相机权限时隐藏预览
            mSignerPreview.setVisibility(View.INVISIBLE);
        }
        // The camera agent wraps this preview and is what the OK button's takePicture uses.
        camera = new BaseCameraAgent(mSignerPreview) {
        };

    }

    /**
     * 加载视频预览
     */
    private void initAnysignVideoView() {
        // Builds the video recorder view with its message and duration, placed by the same
        // geometry rules as initCameraPreview. The container is attached only when the recorder
        // provides a view, and it hides itself when the recording is saved.
        videoView = new AnysignVideoView(mContext, mToShow_sign.VideoMsg, mToShow_sign.VideoTime);
        final RelativeLayout multimedia_ly = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (mToShow_sign.getCameraPreviewWidth() == 0) {
            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            float widthheight_ratio = screen_width * 1.0f / screen_height;
            param.width = touchWidth / 4;
            param.height = (int) (param.width / widthheight_ratio);
            param.rightMargin = measure_button_margin_tmp;
        } else {
            param.width = mToShow_sign.getCameraPreviewWidth();
            param.height = mToShow_sign.getCameraPreviewWidth();
            param.leftMargin = mToShow_sign.getCameraPreview_X();
            param.topMargin = mToShow_sign.getCameraPreview_Y();
        }
        multimedia_ly.setLayoutParams(param);
        if (videoView.getView() != null) {
            multimedia_ly.addView(videoView.getView());
            preview_container.addView(multimedia_ly);
        }
        videoView.setOnDialogListener(new BJCAVideoDialogLinstener() {
            @Override
            public void onRerecording() {

            }

            @Override
            public void onSave() {
                multimedia_ly.setVisibility(GONE);

            }
        });

    }


    // Reads the recorded video on a worker and reports through INPUT_FINISHED on writeLineHandler,
    // which passes the file result to the listener and confirms. A spinner is shown unless one is
    // already up; if none is showing and a reader is still alive, nothing new starts.
    public void touchVideoData() {
        if (m_pDialog == null || !m_pDialog.isShowing()) {
            if (VideoDataThread != null && VideoDataThread.isAlive())
                return;
            m_pDialog = new ProgressDialog(mContext);
            m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            m_pDialog.setMessage("请稍等。。。");
            m_pDialog.setIndeterminate(false);
            m_pDialog.setCancelable(false);
            m_pDialog.show();
        }
        VideoDataThread = new Thread() {
            public void run() {
                synchronized (this) {
                    String readFiles = videoView.ReadFile();
                    Message msg = new Message();
                    msg.what = INPUT_FINISHED;
                    msg.obj = readFiles;
                    writeLineHandler.sendMessage(msg);
                }

            }
        };

        VideoDataThread.start();
    }

    // Runs whole-signature recognition against signName on a worker behind a non-cancelable
    // spinner, reporting to writeLineHandler: 1 accepted, 2 no network, 3 failed. CLEAR_VIEW has
    // the value 3, so that handler treats too-short input like a failed recognition.
    public void touchDistinguish() {
        if (m_pDialog == null || !m_pDialog.isShowing()) {
            if (wlineThread != null && wlineThread.isAlive())
                return;

            m_pDialog = new ProgressDialog(mContext);
            m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            m_pDialog.setMessage("请稍等。。。");
            m_pDialog.setIndeterminate(false);
            m_pDialog.setCancelable(false);
            m_pDialog.show();
        }


        // The network is checked before starting and again inside the worker; either failure posts
        // message 2.
        if(BJCAAnySignOCRObj.getSingleton().isNetworkAvailable(mContext)){
            wlineThread = new Thread() {
                @Override
                public void run() {

                    synchronized (this) {

                        final StringBuilder sbuilder = touch_view.getStrings();
                        sbuilder.append("-1" + ",");
                        sbuilder.append("0" + ",");
                        sbuilder.append("-1" + ",");
                        sbuilder.append("-1");
                        if (sbuilder.length() < 10) {
                            writeLineHandler.sendEmptyMessage(CLEAR_VIEW);
                        } else {
                            if(BJCAAnySignOCRObj.getSingleton().isNetworkAvailable(mContext)){
                                OCR_result = BJCAAnySignOCRObj.getSingleton().recognition(sbuilder, mToShow_sign.signName);
                                if (OCR_result.equals("0")) {
                                    // With video on, the recording is stopped and its file handed
                                    // to onVideoConfirm on this worker thread, before message 1
                                    // confirms.
                                    if (hasVideoPreView()) {
                                        if (videoView != null) {
                                            videoView.stopVideo();
                                        }
                                        if (mListener != null) {
                                            mListener.onVideoConfirm(videoView.ReadFile());
                                        }
                                    }
                                    writeLineHandler.sendEmptyMessage(1);
                                } else {
                                    writeLineHandler.sendEmptyMessage(3);
                                }
                            }else{
                                writeLineHandler.sendEmptyMessage(2);
                            }

                        }
                    }

                }
            };
            wlineThread.start();
        }else{
            writeLineHandler.sendEmptyMessage(2);
        }
    }

    // Spinner shown during recognition or video reading; each handler path that ends the work
    // closes it.
    private ProgressDialog m_pDialog;
    // Current recognition worker, interrupted and cleared once its result is handled.
    private Thread wlineThread;

    // Result handler for single-page recognition and video reading; it runs on the looper of the
    // thread that creates this view.
    Handler writeLineHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (m_pDialog != null) {
                        m_pDialog.cancel();
                        m_pDialog = null;
                    }
                    // The recorded strings are reset once the result is accepted. isDistinguished
                    // is cleared before confirm, so confirm does not start recognition again for a
                    // custom signature.
                    touch_view.resetStrings();
                    if (wlineThread != null && wlineThread.isAlive()) {
                        wlineThread.interrupt();
                        wlineThread = null;
                    }
                    isDistinguished = false;
                    confirm();
                    break;
                case 2:
                    //没有可用网络的情况下不走识别流程
                    Toast.makeText(mContext.getApplicationContext(), "当前没有可用网络无法识别！", Toast.LENGTH_SHORT).show();
                    touch_view.clearDrawing();
                    if (m_pDialog != null) {
                        m_pDialog.cancel();
                        m_pDialog = null;
                    }
                    break;
                case 3:
                    // Same failure rule as writeLineHandler_supersign: "-1" counts against the
                    // limit, and any other text is shown.
                    if (OCR_result.equals("-1")) {
                        ocrErrorTime++;
                        if (!mToShow_sign.distinguishErrorText.equals("")) {
                            Toast.makeText(mContext.getApplicationContext(), mToShow_sign.distinguishErrorText, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext.getApplicationContext(), OCR_result, Toast.LENGTH_SHORT).show();
                    }
                    touch_view.clearDrawing();
                    if (wlineThread != null && wlineThread.isAlive()) {
                        wlineThread.interrupt();
                        wlineThread = null;
                    }
                    if (m_pDialog != null) {
                        m_pDialog.cancel();
                        m_pDialog = null;
                    }
                    break;
                // Video path: passes the read result to onVideoConfirm, closes the spinner opened
                // by touchVideoData and confirms.
                case INPUT_FINISHED:
                    String readFiles = (String) msg.obj;
                    if (mListener != null) {
                        mListener.onVideoConfirm(readFiles);
                    }
                    m_pDialog.dismiss();
                    if (wlineThread != null && wlineThread.isAlive()) {
                        wlineThread.interrupt();
                        wlineThread = null;
                    }
                    confirm();
                    break;
            }
        }
    };

    @Override
    public void confirm() {
        // For a custom signature with recognition enabled and not yet passed, recognition runs
        // first and confirms later through case 1 of writeLineHandler. Otherwise the point record
        // is stored in mToShow_sign before onConfirm, so the listener can read it, and the board
        // is torn down.
        if (isCustomSignature && mToShow_sign.isdistinguish && isDistinguished
                && (mToShow_sign.ocrErrorTime <= 0 || ocrErrorTime < mToShow_sign.ocrErrorTime - 1)) {
            touchDistinguish();
        } else {
            if (mToShow_sign.signatureBoardType == BJCASignatureBoardType.BJCAAnySignMultiwordType) {
                // trailPoints holds one record per glyph, kept in the edit bar's glyph order.
                if (null != trailPoints && trailPoints.size() > 0) {
                    for (int i = 0; i < trailPoints.size(); i++) {
                        String tmp = trailPoints.get(i);
                        // Glyph 0 keeps its coordinates; in glyph i every x moves right by i
                        // doodle widths, so glyphs sit side by side. With a width of 1080, x 50 in
                        // glyph 2 becomes 2210. Each point line needs at least four fields and an
                        // integer x for parseInt.
                        if (i == 0) {
                            newTrailPoints.add(tmp);
                        } else {
                            String tmpSplit[] = tmp.split("\n");
                            StringBuffer sb_tmpSplit = new StringBuffer();
                            for (String ss : tmpSplit) {
                                String stringSplit[] = ss.split(",");
                                int newX = Integer.parseInt(stringSplit[0]) + i * doodle_container_width;
                                stringSplit[0] = newX + "";
                                StringBuffer sb = new StringBuffer();
                                sb.append(newX + "," + stringSplit[1] + "," + stringSplit[2] + "," + stringSplit[3] + "\n");
                                sb_tmpSplit.append(sb.toString());
                            }
                            newTrailPoints.add(sb_tmpSplit.toString());
                        }
                    }
                }
                // trailPoints is emptied after merging, and the merged lines are joined into one
                // record.
                trailPoints.clear();
                StringBuilder sb_signTrail = new StringBuilder();
                for (String string : newTrailPoints) {
                    sb_signTrail.append(string);
                }
                if (null != mToShow_sign) {
                    mToShow_sign.pointStrackString = sb_signTrail.toString();
                }
            } else {
                // The single page uses the touch view's point record unchanged.
                if (null != mToShow_sign)
                    mToShow_sign.pointStrackString = touch_view.getPointsRecordString();
            }
            isConfirmed = true;
            if (mListener != null) {
                mListener.onConfirm();
            }
            dismissDialog();
        }
    }

    // Notifies onDismiss and wipes the drawing; unlike cancel, it leaves the board and the
    // activity open.
    public void dismiss() {

        if (mListener != null) {
            mListener.onDismiss();
        }

        clearDrawing();

    }

    // Notifies onCancel before tearing down through dismissDialog.
    public void cancel() {
        if (mListener != null) {
            mListener.onCancel();
        }
        dismissDialog();
    }

    public View getDoodleView() {
        return touch_view;
    }

    // Releases the touch view unless it reports a custom signature, in which case it is left in
    // place.
    public void finalizeAPI() {
        if (touch_view != null && !touch_view.getIsCustomSignatrue()) {
            touch_view.destroy();
            touch_view = null;
        }
    }

    public void clearDrawing() {
        if (touch_view != null)
            touch_view.clearDrawing();
    }

    // Returns false when no touch view exists, for example after finalizeAPI.
    public boolean isDrawn() {
        if (touch_view != null)
            return touch_view.isDrawn;
        return false;
    }

    // Returns the display rotation minus 90: ROTATION_0 gives -90, ROTATION_90 gives 0,
    // ROTATION_270 gives 180.
    public int getDeviceDegree() {
        int degree = 0;
        WindowManager windowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                degree = 0;
                break;
            case Surface.ROTATION_90:
                degree = 90;
                break;
            case Surface.ROTATION_180:
                degree = 180;
                break;
            case Surface.ROTATION_270:
                degree = 270;
                break;
        }
        return degree - 90;

    }

    // Rotates by angle degrees with filtering and returns a mutable RGB_565 copy, which has no
    // alpha channel.
    public Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        // 旋转图片 动作
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);

        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        Bitmap bmp = resizedBitmap.copy(Config.RGB_565, true);

        return bmp;
    }

    // Returns the layout built for the resolved board type, so call it after showSignatureDialog;
    // it is null until the matching builder has run.
    public View getMySingleView() {
        if (mToShow_sign.signatureBoardType == BJCASignatureBoardType.BJCAAnySignMultiwordType)
            return myCommitmentView;
        else
            return mySingleView;
    }

    public void destroy() {

    }

    // Receives the confirm, cancel, dismiss, camera and video callbacks; it may be null, and each
    // call site checks for that.
    public void setOnConfirmListener(BJCAAnySignOnConfirmListener listener) {
        mListener = listener;
    }

    // Static: the activity stored here is finished by dismissDialog of whichever instance closes.
    public static void setMyActivity(Activity activity) {
        BJCAAnySignAbsSingleInputApi.myActivity = activity;
    }

    // Returns true only when the camera is requested, the type is PHOTO and CAMERA is granted. The
    // check itself requests the permission when it is missing, so calling it can show the system
    // prompt.
    private boolean hasCameraPreview() {
        BJCAAnySignSignatureObj param_ref = mToShow_sign;
        if ((param_ref != null) && param_ref.openCamera
                && setPermissions() == 0 && param_ref.bjcaAnySignAVType == BJCAAnySignAVType.BJCAAnySign_AVType_PHOTO) {
            return true;
        } else {
            return false;
        }

    }

    // Video counterpart of hasCameraPreview; it checks all three video permissions through
    // initPermission, which can also show the prompt.
    private boolean hasVideoPreView() {
        if ((mToShow_sign != null) && mToShow_sign.openCamera
                && initPermission() == 0 &&
                mToShow_sign.bjcaAnySignAVType == BJCAAnySignAVType.BJCAAnySign_AVType_VIDEO) {
            return true;
        } else {
            return false;
        }

    }

    // Collects the video permissions not yet granted. It returns 1 after requesting them under
    // PERMISSION_REQUEST_VIDEO_SIGN and 0 when all are granted; mContext must be an Activity.
    private int initPermission() {
        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(mContext, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        if (!mPermissionList.isEmpty()) {
            String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);
            ActivityCompat.requestPermissions((Activity) mContext, permissions, PERMISSION_REQUEST_VIDEO_SIGN);
            return 1;
        }
        return 0;
    }

    // Camera-only version: returns 1 after requesting CAMERA under PERMISSION_REQUEST_CAMERA_SIGN,
    // or 0 if it is already granted.
    private int setPermissions() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA_SIGN);
            return 1;
        }
        return 0;
    }

    // Builds and shows a non-cancelable dialog asking for camera access, at most once per instance
    // because builder stays set afterwards. In video mode it returns before building anything.
    private void AskForPermission() {
        if (builder == null) {
            String titleContent = "请打开相机权限!";


            if (mToShow_sign.openCamera && mToShow_sign.bjcaAnySignAVType == BJCAAnySignAVType.BJCAAnySign_AVType_VIDEO) {
                return;
            }

            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.dismiss();
                permissionDialog = null;
            }
            builder = new AlertDialog.Builder(mContext);
            builder.setTitle(titleContent);
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel closes the board only if the permission is still denied.
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        dismissDialog();//相机权限给了就不dismiss了
                    }

                }
            });
            builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Settings opens the app's system details page, where the permission can be
                    // granted.
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                    mContext.startActivity(intent);
                }
            });
            permissionDialog = builder.show();
            permissionDialog.setCancelable(false);
        }
    }


    public BJCAAnySignSignatureObj getmToShow_sign() {
        return mToShow_sign;
    }

    // Replaces the options read by every later step; the touch view already built keeps the pen
    // settings it was given.
    public void setmToShow_sign(BJCAAnySignSignatureObj mToShow_sign) {
        this.mToShow_sign = mToShow_sign;
    }

    // In photo mode, re-shows the existing permission dialog when the camera is still denied and
    // the dialog is hidden; video mode does nothing.
    public void showDialog() {//用于注册完权限展示对话框
        if (mToShow_sign.openCamera && mToShow_sign.bjcaAnySignAVType == BJCAAnySignAVType.BJCAAnySign_AVType_PHOTO) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    && permissionDialog != null && !permissionDialog.isShowing()) {
                permissionDialog.show();
            }
        } else if (mToShow_sign.openCamera && mToShow_sign.bjcaAnySignAVType == BJCAAnySignAVType.BJCAAnySign_AVType_VIDEO) {
        }
    }

    // Hides the permission dialog but keeps the object, so showDialog can show it again.
    public void dissDialog() {//关闭权限对话框
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();

        }
    }

    // Static reset for all instances: sets the custom signature flag, re-arms recognition and
    // clears the failure count.
    public static void setHasCustomSignature(boolean hasCustomSignature) {
        isCustomSignature = hasCustomSignature;
        isDistinguished = true;
        ocrErrorTime = 0;
    }


}
