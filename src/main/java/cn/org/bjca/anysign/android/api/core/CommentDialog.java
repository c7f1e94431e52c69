/*
 * Builds the on-screen view tree for entering a handwritten comment in one of four modes (Normal,
 * WhiteBoard, Scrollable or DoubleView) and produces the finished comment image. The constructor
 * fixes the mode, turns a CommentObj or SealCommentObj into a SignDialogAttribute and a
 * per-character cell size, and derives widget sizes from the display. buildLayout then dispatches
 * to one builder, which stores the root in the static containerLayout that getContainerView
 * returns, so the order is constructor, buildLayout, getContainerView. Listener and handler
 * classes receive this instance and call back into updateHintText, renderPointsToBitmap and
 * closeDialog. getCombinedBitmap returns the result from bitmapList, panelView or doubleViewBitmap
 * depending on the mode.
 */
package cn.org.bjca.anysign.android.api.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.org.bjca.anysign.android.api.Interface.OnConfirmListener;
import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.UI.Interface.grid.WordGridConfig;
import cn.org.bjca.anysign.android.api.core.UI.SignBoardView;
import cn.org.bjca.anysign.android.api.core.UI.SignPanelView;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;
import cn.org.bjca.anysign.android.api.core.domain.SealCommentInputType;
import cn.org.bjca.anysign.android.api.core.domain.SignDialogAttribute;
import cn.org.bjca.anysign.android.api.core.utils.ActivityScreenUtils;
import cn.org.bjca.anysign.component.signatureview.consts.AnySignImgType;
import cn.org.bjca.anysign.core.BJCAAnySignOCRObj;
import cn.org.bjca.anysign.core.UI.BJCAAnySignCmd526TouchViewForApi;
import cn.org.bjca.anysign.core.UI.BJCAAnySignCustomizedEditText;
import cn.org.bjca.anysign.core.UI.BJCADoubleSignatureView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the sizes, widgets and results for one comment screen; because the root view lives in a
 * static field, building another instance replaces what getContainerView returns for every caller.
 */
public class CommentDialog {

    private static final int STYLE_ONE = 1;

    private static final int STYLE_TWO = 2;

    private static final int STYLE_THREE = 3;

    private static final int STYLE_FOUR = 4;

    private static final int STYLE_FIVE = 5;

    private static final int STYLE_SIX = 6;

    private static final int MIN_LINE_HEIGHT = 20;

    private static final int MAX_LINE_HEIGHT = 100;

    private static final int DEFAULT_LINE_COUNT = 4;

    /**
     * EDITTEXT的缩放比例
     */
    private static final float EDIT_TEXT_SCALE = 1.8F;

    /**
     * 控件总体容器
     */
    private static LinearLayout containerLayout;

    /**
     * 消息和手写板之间的间距
     */
    private static final int PADDING_DP = 15;

    /**
     * 操作按钮区域占据的高度
     */
    private static final int MARGIN_DP = 55;

    /**
     * 删除按钮宽度
     */
    private static final int HEIGHT_DP = 50;

    /**
     * 删除按钮高度
     */
    private static final int WIDTH_DP = 50;

    /**
     * Passed to getFlexablePxSize in the constructor to give buttonWidth, the width of the toolbar
     * buttons in every builder.
     */
    private static final int TOP_DP = 150;

    /**
     * Passed to getFlexablePxSize in the constructor to give buttonHeight, the height of the
     * toolbar buttons.
     */
    private static final int BOTTOM_DP = 40;

    static int defaultWidth = 200;

    static int defaultHeight = 200;

    /**
     * 用于保存读取到的配置数据
     */
    private SignDialogAttribute dialogAttribute;

    /**
     * Starts at 90% of the display width in readScreenMetrics; buildLandscapeLayout overwrites it
     * with a canvas width chosen by device size, and later widths in that builder derive from the
     * new value.
     */
    private int dialogWidth;

    /**
     * 间距高度
     */
    private int spacerHeight;

    /**
     * 用于显示的信息区域的宽度
     */
    private int textWidth;

    /**
     * 用于显示信息区域的高度
     */
    private int textHeight;

    /**
     * 文本编辑框的宽度
     */
    private int inputWidth;

    /**
     * 文本编辑框的高度
     */
    private int inputHeight;

    /**
     * 画布的宽度
     */
    private int canvasWidth;

    /**
     * 画布的高度
     */
    private int canvasHeight;

    /**
     * 工具栏的高度
     */
    private int toolbarHeight;

    /**
     * 底部工具栏的高度
     */
    private int bottomBarHeight;

    /**
     * 删除按钮的宽度
     */
    private int deleteButtonWidth;

    /**
     * 删除按钮的高度
     */
    private int deleteButtonHeight;

    /**
     * 底部按钮的宽度
     */
    private int buttonWidth;

    /**
     * 底部按钮的高度
     */
    private int buttonHeight;

    /**
     * 上下文，由外部传入
     */
    Context context;

    /**
     * 批注的信息
     */
    CommentObj commentObj;

    /**
     * 用于展示的承诺书信息
     */
    String commitmentText;

    /**
     * Result image for DoubleView mode; getCombinedBitmap returns it unchanged, and within this
     * class it is only read.
     */
    Bitmap doubleViewBitmap;

    /**
     * Handwriting surface for Normal mode, created by the portrait or landscape builder;
     * renderPointsToBitmap reads its point record, and releaseTouchView destroys it and clears the
     * reference.
     */
    BJCAAnySignCmd526TouchViewForApi touchView;

    /**
     * Receives the written characters; updateHintText reads its length and cursor through the
     * methods that skip line breaks.
     */
    BJCAAnySignCustomizedEditText inputEditText;

    /**
     * Shows the commitment text with the next character to write enlarged and recoloured by spans.
     */
    TextView tipTextView;

    /**
     * Shows a large faint copy of the next character behind the touch view; it always gets text,
     * but it is attached to the layout only when isShowBgText is set.
     */
    TextView currentCharView;

    /**
     * 确认结果的回调
     */
    OnConfirmListener confirmListener;

    /**
     * 用于显示手写信息的控件
     */
    SignBoardView boardView;

    /**
     * Drawing panel for WhiteBoard and Scrollable modes; closeDialog releases it and sets it to
     * null, after which the bitmap getters cannot read from it.
     */
    SignPanelView panelView;

    boolean isRefreshing;

    /**
     * Stays Scrollable unless the constructor receives one of the four supported types.
     */
    private CommentInputType inputType = CommentInputType.Scrollable;

    /**
     * Starts as 200 and is converted in place by readScreenMetrics, so that method must run only
     * once per instance; buildScrollableLayout uses the result as the preferred gap between its
     * two buttons.
     */
    private int maxWidth = 200;

    public boolean isTouchEnabled = false;

    /**
     * 记录显示的文本长度
     */
    int textLength = 40;

    /**
     * 是否结束了文本输入
     */
    boolean isTextInputDone = false;

    /**
     * EDITTEXT是否获得焦点
     */
    private boolean isFocused = false;

    /**
     * Created in the constructor from wordWidth and wordHeight; buildWhiteBoardLayout overwrites
     * its word size with mass_word_width and mass_word_height before handing it to the panel.
     */
    private WordGridConfig wordGridConfig;

    /**
     * Side of one character cell in pixels; stays -1 when loadAttributes receives a SealCommentObj
     * or a DoubleView CommentObj.
     */
    public int wordWidth = -1;

    /**
     * Set by loadAttributes to the same value as wordWidth so cells are square; -1 in the same
     * cases as wordWidth.
     */
    public int wordHeight = -1;

    /**
     * Set by buildNormalLayout to record which of the portrait or landscape builders ran.
     */
    public boolean isPortrait = true;

    /**
     * 一共模块的个数
     */
    int pageCount = 0;

    /**
     * Stitched in list order by getCombinedBitmap in Normal mode, with mass_words_in_single_line
     * images per row; an empty list gives a null result.
     */
    List<Bitmap> bitmapList = new ArrayList<>();

    /**
     * 画布显示的文本内容
     */
    CharSequence displayText;

    /**
     * Handler bound to this instance; its message handling is in RecognizeHandler.
     */
    Handler refreshHandler = new RecognizeHandler(this);

    /**
     * Handler bound to this instance; its message handling is in ResultHandler.
     */
    Handler updateHandler = new ResultHandler(this);

    /**
     * Obtained from ConfigManager.getInstance with the same context; supplies screen sizes, pixel
     * conversions and the button and background drawables used by every builder.
     */
    ConfigManager configManager;

    /**
     * Null or any type other than the four listed keeps the Scrollable default. inputType is set
     * before loadAttributes because its WhiteBoard check there decides whether the whole single
     * area or the square cell goes into mass_word_width and mass_word_height.
     */
    public CommentDialog(CommentInputType type, Context context, Object obj) {
        if (type != null
                && ((type == CommentInputType.Scrollable) || (type == CommentInputType.WhiteBoard)
                || (type == CommentInputType.Normal) || (type == CommentInputType.DoubleView))) {
            inputType = type;
        }
        this.context = context;
        configManager = ConfigManager.getInstance(this.context);
        loadAttributes(obj);
        configManager.checkNeedReConfig();
        buttonWidth = configManager.getFlexablePxSize(TOP_DP);
        buttonHeight = configManager.getFlexablePxSize(BOTTOM_DP);
        // Non-positive values left after loadAttributes fall back to a 600 by 50 area with 25
        // characters per line, so later size and modulo arithmetic never sees zero here.
        if ((dialogAttribute.mass_word_width) <= 0) {
            dialogAttribute.mass_word_width = 600;
        }
        if ((dialogAttribute.mass_word_height) <= 0) {
            dialogAttribute.mass_word_height = 50;
        }
        if ((dialogAttribute.mass_words_in_single_line) <= 0) {
            dialogAttribute.mass_words_in_single_line = 25;
        }
        // wordWidth and wordHeight may still be -1 at this point; buildWhiteBoardLayout replaces
        // the grid's word size before use.
        wordGridConfig = new WordGridConfig(wordWidth, wordHeight,
                dialogAttribute.mass_words_in_single_line);
        readScreenMetrics();
    }

    /**
     * Redraws the touch view's recorded strokes into a new targetW by targetH bitmap in the
     * comment's pen colour, returning null when either source dimension is not positive. touchView
     * and commentObj must be set, so only the Normal builders make this usable.
     */
    final Bitmap renderPointsToBitmap(float floatW, float floatH, int targetW, int targetH) {
        Bitmap rendedBitmap = null;
        if ((floatW <= 0) || (floatH <= 0)) {
            return null;
        }
        rendedBitmap = Bitmap.createBitmap(targetW, targetH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rendedBitmap);
        // The record holds one point per line as x,y,weight; the code expects at least one line
        // and three comma-separated fields on each.
        String[] totalPoint = touchView.getPointsRecordString().split("\n");
        boolean isPenUp = true;
        float lastX = 0;
        float lastY = 0;
        float realWidth = 0;
        float realHeight = 0;
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(commentObj.penColor);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(1);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        for (int i = 0; i < totalPoint.length; i++) {
            String thisLine = totalPoint[i];
            String[] temp = thisLine.split(",");
            // A weight of -1 marks a pen lift, so the next point starts a new stroke instead of
            // joining the previous one.
            if (temp[2].equals("-1")) {
                isPenUp = true;
            } else {
                // The scale divides a target side by the longer source side: for floatW 400,
                // floatH 200 and targetH 100 the ratio is 0.25, so the point 200,80 with weight 8
                // lands at 50,20 with stroke width 2.
                float ratio = 1;
                if (floatW >= floatH) {
                    ratio = targetH / floatW;
                } else {
                    ratio = targetW / floatH;
                }
                float logicX = Float.parseFloat(temp[0]);
                float logicY = Float.parseFloat(temp[1]);
                float logicWeight = Float.parseFloat(temp[2]);
                float penWeight = (logicWeight * ratio);
                realWidth = logicX * ratio;
                realHeight = logicY * ratio;
                // Scaled weights below one pixel are raised to 1 so thin strokes stay visible.
                if (penWeight <= 1) {
                    penWeight = 1;
                }
                mPaint.setStrokeWidth(penWeight);
                // After a pen lift the line starts at the current point, drawing a dot rather than
                // connecting to the end of the previous stroke.
                if (isPenUp) {
                    lastX = realWidth;
                    lastY = realHeight;
                    isPenUp = false;
                }
                canvas.drawLine(lastX, lastY, realWidth, realHeight, mPaint);
                lastX = realWidth;
                lastY = realHeight;
            }
        }
        return rendedBitmap;
    }

    /**
     * 加载配置
     */
    private void loadAttributes(Object obj) {
        // Turns the caller's object into dialogAttribute and, for a CommentObj, computes the
        // square character cell in wordWidth and wordHeight; any other object type leaves the cell
        // at -1.
        dialogAttribute = new SignDialogAttribute();
        CommentObj commentOb = obj instanceof CommentObj ? (CommentObj) obj : null;
        // A line cannot hold more characters than the commitment has: lineMax 20 with a
        // 12-character commitment becomes 12, so that single line spreads over the whole
        // single_width.
        if (commentOb != null && commentOb.commitment != null && !commentOb.commitment.equals("")) {
            if (commentOb.lineMax > commentOb.commitment.length()) {
                commentOb.lineMax = commentOb.commitment.length();
            }
        }
        // This branch tests the object's own mass_dlg_type, while the later WhiteBoard test uses
        // the constructor's inputType. The cell is single_width divided by lineMax; lineMax must
        // be positive here because the integer division throws on zero.
        if (commentOb != null && commentOb.mass_dlg_type == CommentInputType.WhiteBoard) {
            wordWidth = (int) commentOb.single_width / commentOb.lineMax;
            wordHeight = wordWidth;
        } else if(commentOb != null && commentOb.mass_dlg_type ==  CommentInputType.DoubleView){
            commentObj = (CommentObj) obj;
            return;
        } else if (commentOb != null) {
            wordWidth = (int) commentOb.single_width / commentOb.lineMax;
            int realLineNumber;
            // The number of lines is the ceiling of length / lineMax, and at least 1. For example,
            // 25 characters at 10 per line give 3 lines, so a single_height of 300 yields wordHeight 100.
            if (commentOb.commitment.length() % commentOb.lineMax == 0){
                realLineNumber = Math.max(1, commentOb.commitment.length() / commentOb.lineMax);
            } else {
                realLineNumber = commentOb.commitment.length() / commentOb.lineMax + 1;
            }
            wordHeight = (int) commentOb.single_height / realLineNumber;
            // The smaller side becomes both sides so cells are square and fit both limits; a width
            // of 600 over 10 characters gives 60 and a height of 100 over one line gives 100, so
            // the cell is 60 by 60.
            if (wordWidth > wordHeight) {
                wordWidth = wordHeight;
            } else {
                wordHeight = wordWidth;
            }
        }
        // Copies pen settings, text and line length into dialogAttribute for the panel and grid
        // views.
        if (obj instanceof CommentObj) {
            commentObj = (CommentObj) obj;
            dialogAttribute.penColor = ((CommentObj) obj).penColor;
            dialogAttribute.penSize = ((CommentObj) obj).penSize;
            dialogAttribute.commitment = ((CommentObj) obj).commitment;
            // WhiteBoard passes the whole single area as the word size, other modes pass the
            // square cell computed above.
            if(inputType == CommentInputType.WhiteBoard){
                dialogAttribute.mass_word_width = (int) commentOb.single_width;
                dialogAttribute.mass_word_height = (int) commentOb.single_height;
            } else {
                dialogAttribute.mass_word_width = wordWidth;
                dialogAttribute.mass_word_height = wordHeight;
            }
            dialogAttribute.mass_words_in_single_line = ((CommentObj) obj).lineMax;
            // Recognition is on only when the comment requests it and the OCR singleton's PAD_DIS
            // flag is also set.
            dialogAttribute.isdistinguish = ((CommentObj) obj).isdistinguish && BJCAAnySignOCRObj.getSingleton().PAD_DIS;
            dialogAttribute.ocrErrorTime = ((CommentObj) obj).ocrErrorTime;
            dialogAttribute.isNoBrushes = ((CommentObj) obj).isNoBrushes;
        } else if (obj instanceof SealCommentObj) {
            dialogAttribute.penColor = ((SealCommentObj) obj).penColor;
            dialogAttribute.lines = ((SealCommentObj) obj).lineMax;
            if (((SealCommentObj) obj).mass_dlg_type == SealCommentInputType.DoubleView) {
                dialogAttribute.mass_dlg_type = CommentInputType.DoubleView;
            } else {
                dialogAttribute.mass_dlg_type = CommentInputType.WhiteBoard;
            }
            dialogAttribute.penSize = ((SealCommentObj) obj).penSize;
            dialogAttribute.single_height = ((SealCommentObj) obj).single_height;
            dialogAttribute.single_width = ((SealCommentObj) obj).single_width;
            dialogAttribute.commitment = ((SealCommentObj) obj).commitment;
            dialogAttribute.mass_words_in_single_line = ((SealCommentObj) obj).lineMax;
        }
    }

    /**
     * Returns the root created by the most recent build on any instance, or null before any build.
     */
    public static View getContainerView() {
        return containerLayout;
    }

    /**
     * 读取一些屏幕的尺寸大小
     */
    @SuppressWarnings("deprecation")
    private void readScreenMetrics() {
        // Most sizes are fractions of the display; on a 1080 by 1920 display textWidth is 972,
        // textHeight 384, inputHeight 576, the canvas 486 by 576, inputWidth 864 and
        // bottomBarHeight 384.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        spacerHeight = configManager.getFitPxSize(PADDING_DP);
        textWidth = (int) (width * 0.9);
        textHeight = (int) (height * 0.2);
        dialogWidth = (int) (width * 0.9);
        inputHeight = (int) (height * 0.3);
        canvasWidth = (int) (width * 0.45);
        canvasHeight = (int) (height * 0.3);
        inputWidth = (int) (width * 0.8);
        toolbarHeight = configManager.getFitPxSize(MARGIN_DP);
        bottomBarHeight = (int) (height * 0.2);
        // HEIGHT_DP feeds the width and WIDTH_DP the height; both are 50, so the delete button
        // starts square.
        deleteButtonWidth = configManager.getFitPxSize(HEIGHT_DP);
        deleteButtonHeight = configManager.getFitPxSize(WIDTH_DP);
        maxWidth = configManager.getFitPxSize(maxWidth);
    }

    /**
     * Builds a full-screen grid panel above a toolbar of OK, eraser and cancel buttons.
     */
    private void buildWhiteBoardLayout() {
        containerLayout = new LinearLayout(context);
        LinearLayout.LayoutParams mainParms = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        containerLayout.setLayoutParams(mainParms);
        containerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        containerLayout.setOrientation(LinearLayout.VERTICAL);
        containerLayout.setBackgroundColor(Color.rgb(218, 221, 226));

        /**
         * 工具栏的按钮
         */
        ImageButton okButton = new ImageButton(context);
        ImageButton clearButton = new ImageButton(context);
        ImageButton cancelButton = new ImageButton(context);

        /**
         * 创建面板
         */
        ViewGroup.LayoutParams panelLayoutParams = new ViewGroup.LayoutParams(configManager.getScreenWidthPixals(),
                configManager.getScreenHeightPixals() - toolbarHeight);
        // The grid takes the mass word size set by loadAttributes, which in WhiteBoard mode is the
        // whole single area.
        wordGridConfig.wordHeight = dialogAttribute.mass_word_height;
        wordGridConfig.wordWidth = dialogAttribute.mass_word_width;
        panelView = new SignPanelView(CommentInputType.WhiteBoard, context, panelLayoutParams,
                dialogAttribute, wordGridConfig);
        // 按钮的布局
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        okButton.setLayoutParams(buttonParams);
        clearButton.setLayoutParams(buttonParams);
        cancelButton.setLayoutParams(buttonParams);

        okButton.setBackground(configManager.getOK());
        clearButton.setBackground(configManager.getEraser());
        cancelButton.setBackground(configManager.getCancel());
        LinearLayout toolbar = new LinearLayout(context);
        toolbar.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        toolbar.setGravity(Gravity.CENTER);

        LinearLayout leftSpacer = new LinearLayout(context);
        LinearLayout rightSpacer = new LinearLayout(context);
        // Three buttons and two spacers share the screen width, with one quarter of the leftover
        // space per spacer: a 1080-pixel screen and 300-pixel buttons give 45.
        int deltaWidth = (configManager.getScreenWidthPixals() - buttonWidth * 3) / 4;
        LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(deltaWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        leftSpacer.setLayoutParams(spacerParams);
        rightSpacer.setLayoutParams(spacerParams);

        toolbar.addView(okButton);
        toolbar.addView(leftSpacer);
        toolbar.addView(clearButton);
        toolbar.addView(rightSpacer);
        toolbar.addView(cancelButton);
        // Panel first and toolbar second, so the toolbar sits below the drawing area in this
        // vertical layout.
        containerLayout.addView(panelView);
        containerLayout.addView(toolbar);

        /**
         * 按钮的事件监听
         */
        BottomButtonTouchListener buttonListener = new BottomButtonTouchListener(this, okButton,
                clearButton, cancelButton);
        // One listener serves all three buttons, telling them apart by the references given to its
        // constructor.
        okButton.setOnTouchListener(buttonListener);
        cancelButton.setOnTouchListener(buttonListener);
        clearButton.setOnTouchListener(buttonListener);
    }

    /**
     * Builds a scrolling grid panel sized to the usable screen height above an OK and cancel
     * toolbar.
     */
    private void buildScrollableLayout() {
        final int minimunSpaceWidth = maxWidth;

        // indexRect is never filled, so its top and bottom stay 0 when passed to dipToPixel for
        // the panel height.
        Rect indexRect = new Rect();
        containerLayout = new LinearLayout(context);
        LinearLayout.LayoutParams mainParms = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        containerLayout.setLayoutParams(mainParms);
        containerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        containerLayout.setOrientation(LinearLayout.VERTICAL);
        containerLayout.setBackgroundColor(Color.rgb(218, 221, 226));

        /**
         * 工具栏的按钮
         */
        ImageButton okButton = new ImageButton(context);
        ImageButton cancelButton = new ImageButton(context);

        /**
         * 创建面板
         */
        int realHeight = configManager.getAppUsableAreaHeight() - toolbarHeight
                - configManager.dipToPixel(indexRect.bottom) - configManager.dipToPixel(indexRect.top);
        // Full screen width; the height leaves room for the toolbar below.
        ViewGroup.LayoutParams panelLayoutParams = new ViewGroup.LayoutParams(configManager.getScreenWidthPixals(),
                realHeight);
        panelView = new SignPanelView(CommentInputType.Scrollable, context, panelLayoutParams,
                dialogAttribute, wordGridConfig);

        // 按钮的布局
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        okButton.setLayoutParams(buttonParams);
        cancelButton.setLayoutParams(buttonParams);

        okButton.setBackground(configManager.getOK());
        cancelButton.setBackground(configManager.getCancel());
        LinearLayout toolbar = new LinearLayout(context);
        toolbar.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        toolbar.setGravity(Gravity.CENTER);

        LinearLayout middleSpacer = new LinearLayout(context);
        // The gap keeps its preferred width unless two buttons plus the gap exceed the panel
        // width, and then shrinks to the space left: width 1080, buttons 300 and gap 400 keep 400,
        // while width 720 gives 120; a negative result becomes 0.
        int deltaWidth = (buttonWidth << 1) + minimunSpaceWidth;
        int realDeltaWidth = deltaWidth > panelLayoutParams.width ? panelLayoutParams.width
                - (buttonWidth << 1) : minimunSpaceWidth;
        realDeltaWidth = realDeltaWidth < 0 ? 0 : realDeltaWidth;
        LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(realDeltaWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
        middleSpacer.setLayoutParams(spacerParams);
        toolbar.addView(okButton);
        toolbar.addView(middleSpacer);
        toolbar.addView(cancelButton);
        containerLayout.addView(panelView);
        containerLayout.addView(toolbar);

        /**
         * 按钮的事件监听
         */
        OkCancelTouchListener buttonListener = new OkCancelTouchListener(this, okButton,
                cancelButton);
        // One listener serves both buttons, telling them apart by the references given to its
        // constructor.
        okButton.setOnTouchListener(buttonListener);
        cancelButton.setOnTouchListener(buttonListener);

    }

    /**
     * Builds the vertical portrait screen: a blank spacer, the commitment text, the edit row with
     * its delete button, a focus holder, the board with the square canvas at its right, and the
     * toolbar. It reads commentObj throughout, so a CommentObj must have been passed in.
     */
    private void buildPortraitLayout() {
        float largerText = configManager.getFitPxSize(30);
        float smallerText = configManager.getFitPxSize(20);
        // dialogWidth and textWidth are both 90% of the display width after readScreenMetrics, so
        // the left padding is 0 unless they were changed.
        float edittextLeftPadding = (dialogWidth - textWidth) / 2;
        // Zero or negative sizes become -1, which later code reads as use the default.
        if(commentObj.editBarTextSize <= 0){
            commentObj.editBarTextSize = -1;
        }
        if(commentObj.currentEditBarTextSize <= 0){
            commentObj.currentEditBarTextSize = -1;
        }
        // 画布取宽高中较小的值，成为正方形
        if (canvasHeight > canvasWidth) {
            canvasHeight = canvasWidth;
        } else {
            canvasWidth = canvasHeight;
        }
        // Below 7 inches the delete button scales by 90% of the screen width over 600: a
        // 1080-pixel screen gives 1.62. Larger devices keep its size and shrink the default tip
        // text to getFitPxSize(7).
        if (configManager.isBelow7InchDevice()) {
            float standardWidth = (float) ((configManager.getScreenWidthPixals() * 0.90) / 600);
            deleteButtonHeight = (int) (deleteButtonHeight * standardWidth);
            deleteButtonWidth = (int) (deleteButtonWidth * standardWidth);
        } else {
            smallerText = configManager.getFitPxSize(7);
        }
        /**
         * 总体容器单位
         */
        containerLayout = new LinearLayout(context);
        LinearLayout.LayoutParams mainParms = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        containerLayout.setLayoutParams(mainParms);
        containerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        containerLayout.setOrientation(LinearLayout.VERTICAL);
        containerLayout.setBackground(configManager.getMultipleBackground());

        /**
         * 面板单位(此单位包括画布单位和手写板单位)
         */
        RelativeLayout board = new RelativeLayout(context);
        LinearLayout.LayoutParams boardParams = new LinearLayout.LayoutParams(dialogWidth, canvasHeight);
        boardParams.topMargin = configManager.dipToPixel(15);
        board.setLayoutParams(boardParams);
        RelativeLayout inputContainer = new RelativeLayout(context);
        inputContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        inputContainer.setGravity(Gravity.RIGHT);
        // A 1 by 10 EditText that requests focus for itself; TYPE_NULL keeps it from taking typed
        // input.
        EditText defaultGainFocus = new EditText(context);
        defaultGainFocus.setFocusable(true);
        defaultGainFocus.setFocusableInTouchMode(true);
        defaultGainFocus.setLayoutParams(new LinearLayout.LayoutParams(1, 10));
        defaultGainFocus.setInputType(InputType.TYPE_NULL);
        defaultGainFocus.requestFocus();
        /**
         * 画布单位
         */
        RelativeLayout canvasAreaLayout = new RelativeLayout(context);
        canvasAreaLayout.setLayoutParams(new ViewGroup.LayoutParams(canvasWidth, canvasHeight));
        canvasAreaLayout.setBackground(configManager.getDoodleFrameWork());
        currentCharView = new TextView(context);
        currentCharView.setLayoutParams(new ViewGroup.LayoutParams(canvasWidth, canvasHeight));
        currentCharView.setBackground(configManager.getDoodleFrameWork());
        currentCharView.setTextSize(100);
        currentCharView.setGravity(Gravity.CENTER);
        currentCharView.setTextColor(Color.parseColor("#5b7b7e80"));
        // A construction failure is only printed; touchView then stays null and the next call
        // throws, which buildLayout catches and prints.
        try {
            touchView = new BJCAAnySignCmd526TouchViewForApi(context, canvasWidth, canvasHeight,
                    true, commentObj.isNoBrushes);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        touchView.setPenColor(dialogAttribute.penColor);
        touchView.setPenSize(dialogAttribute.penSize);
        if(commentObj.isShowBgText){
            canvasAreaLayout.addView(currentCharView);
        }
        inputContainer.addView(canvasAreaLayout);
        /**
         * 手写板单位
         */
        boardView = new SignBoardView(context, dialogWidth, canvasHeight);
        FrameLayout canvasContainer = new FrameLayout(context);
        RelativeLayout.LayoutParams canvasContainerParams = new RelativeLayout.LayoutParams(canvasWidth, canvasHeight);
        canvasContainerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        canvasContainer.setLayoutParams(canvasContainerParams);
        canvasContainer.addView(inputContainer);
        canvasContainer.addView(touchView);

        board.addView(boardView);
        board.addView(canvasContainer);

        /**
         * 编辑框单位
         */
        RelativeLayout inputLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams inputLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        inputLayout.setLayoutParams(inputLayoutParams);
        inputLayout.setPadding((int) edittextLeftPadding, 0, 0, 0);
        ImageButton deleteButton = new ImageButton(context);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                deleteButtonWidth, deleteButtonHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        deleteButton.setLayoutParams(layoutParams);
        deleteButton.setBackground(configManager.getDelete());

        inputEditText = new BJCAAnySignCustomizedEditText(context);
        // Characters per line is the edit box width over the cell width: 864 pixels with 60-pixel
        // cells gives 14; wordWidth must not be zero.
        inputEditText.setWordsInSingleLine(inputWidth / wordWidth);
        inputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        inputEditText.setBackground(configManager.getTextBackground());
        inputEditText.setLayoutParams(new ViewGroup.LayoutParams(inputWidth, inputHeight));
        // Below API 14 the box takes no typed input; from API 14 setShowSoftInputOnFocus(false) is
        // called through reflection so focus does not raise the soft keyboard, and a failure is
        // only printed.
        if (Build.VERSION.SDK_INT < 14) {
            inputEditText.setInputType(InputType.TYPE_NULL);
        } else {
            try {
                Method method;
                method = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[]{Boolean.TYPE});
                method.setAccessible(true);
                method.invoke(inputEditText, new Object[]{Boolean.valueOf(false)});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        inputEditText.setSingleLine(false);
        inputEditText.setTextSize(largerText);
        inputEditText.setLines(3);
        inputEditText.setHorizontallyScrolling(false);
        inputEditText.setLongClickable(false);
        inputEditText.setMyTextChangeListener(new PortraitTextListener(this));
        inputEditText.setOnClickListener(new PortraitClickListener(this));

        inputLayout.addView(inputEditText);
        inputLayout.addView(deleteButton);

        //关闭默认弹出输入法
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        /**
         * 提示信息
         */
        tipTextView = new TextView(context);
        tipTextView.setLayoutParams(new ViewGroup.LayoutParams(textWidth, textHeight));
        tipTextView.setText(dialogAttribute.commitment);
        tipTextView.setLineSpacing(configManager.getFitPxSize(16), 1);
        if(commentObj.editBarTextSize != -1){
            tipTextView.setTextSize(commentObj.editBarTextSize);
        }else{
            tipTextView.setTextSize(smallerText);
        }
        if(commentObj.editBarTextColor != -1){
            tipTextView.setTextColor(commentObj.editBarTextColor);
        }else{
            tipTextView.setTextColor(Color.parseColor("#7b7e80"));
        }
        tipTextView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        // The tip box height is divided by line height times currentEditBarTextSize; with the -1
        // default the quotient is negative and the next line flips it, so 384 over a 48-pixel line
        // gives 8 lines.
        int maxLines = (int) ((float) textHeight / (tipTextView.getLineHeight() * commentObj.currentEditBarTextSize));
        maxLines = maxLines < 0 ? -maxLines : maxLines;
        tipTextView.setLines(maxLines);
        // displayText keeps the plain commitment for updateHintText; the commitment must have at
        // least one character because the spans and subSequence below cover index 0 to 1.
        displayText = tipTextView.getText();
        textLength = displayText.length();
        SpannableString sp = new SpannableString(displayText);
        if(commentObj.currentEditBarTextSize == -1){
            sp.setSpan(new RelativeSizeSpan(EDIT_TEXT_SCALE), 0, 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{
            sp.setSpan(new RelativeSizeSpan(commentObj.currentEditBarTextSize), 0, 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        //当前编辑字体颜色
        if(commentObj.currentEditBarTextColor == -1){
            if(commentObj.editBarTextColor == -1){
                commentObj.currentEditBarTextColor = Color.parseColor("#7b7e80");
                sp.setSpan(new ForegroundColorSpan(
                                Color.parseColor("#7b7e80")), 0, 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else{
                commentObj.currentEditBarTextColor = commentObj.editBarTextColor;
                sp.setSpan(new ForegroundColorSpan(commentObj.editBarTextColor), 0, 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }else{
            sp.setSpan(new ForegroundColorSpan(commentObj.currentEditBarTextColor), 0, 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tipTextView.setText(sp);

        currentCharView.setText(displayText.subSequence(0, 1));

        // TimeUpListener receives this instance and is notified by the touch view when its input
        // timer ends.
        touchView.setOnInputTimeUpListener(new TimeUpListener(this));

        /**
         * 按钮单位
         */
        ImageButton okButton = new ImageButton(context);
        ImageButton cancelButton = new ImageButton(context);

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        okButton.setLayoutParams(buttonParams);
        cancelButton.setLayoutParams(buttonParams);

        okButton.setBackground(configManager.getOK());
        cancelButton.setBackground(configManager.getCancel());

        LinearLayout toolbar = new LinearLayout(context);
        toolbar.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        toolbar.setGravity(Gravity.CENTER);

        ///  中间间隔
        LinearLayout middleSpacer = new LinearLayout(context);
        // Fixed scaled gap between the OK and cancel buttons.
        LinearLayout.LayoutParams spacerLayout = new LinearLayout.LayoutParams(configManager.getFitPxSize(100),
                LinearLayout.LayoutParams.MATCH_PARENT);
        middleSpacer.setLayoutParams(spacerLayout);

        toolbar.addView(okButton);
        toolbar.addView(middleSpacer);
        toolbar.addView(cancelButton);

        // The bare TextView is an empty spacer of spacerHeight above the tip text.
        containerLayout.addView(new TextView(context), dialogWidth, spacerHeight);
        containerLayout.addView(tipTextView, textWidth, textHeight);
        containerLayout.addView(inputLayout, dialogWidth, inputHeight);
        containerLayout.addView(defaultGainFocus);
        containerLayout.addView(board);
        containerLayout.addView(toolbar, dialogWidth, bottomBarHeight);

        // One listener handles OK, cancel and delete, telling them apart by the references given
        // to its constructor.
        ToolbarTouchListener toolbarListener = new ToolbarTouchListener(this, okButton, cancelButton, deleteButton);
        okButton.setOnTouchListener(toolbarListener);
        cancelButton.setOnTouchListener(toolbarListener);
        deleteButton.setOnTouchListener(toolbarListener);

    }

    /**
     * Builds the landscape screen: a white top bar with return and confirm text buttons over a row
     * whose left half holds the commitment text, delete button and edit box, and whose right side
     * holds the canvas with the touch view.
     */
    private void buildLandscapeLayout() {
        int textColor = Color.parseColor("#0079ff");
        containerLayout = new LinearLayout(context);
        LinearLayout.LayoutParams mainParms = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        containerLayout.setOrientation(LinearLayout.VERTICAL);
        containerLayout.setLayoutParams(mainParms);
        containerLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));

        /*
         * 顶部标题栏
         */
        RelativeLayout topLayout = new RelativeLayout(context);
        topLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (configManager.getScreenHeightPixals() * 0.12)));
        topLayout.setBackgroundColor(Color.WHITE);

        RelativeLayout.LayoutParams returnParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        returnParams.leftMargin = configManager.dipToPixel(20);
        returnParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        final Button returnButton = new Button(context);
        returnButton.setLayoutParams(returnParams);
        returnButton.setText("<返回");
        returnButton.setTextSize(20);
        returnButton.setGravity(Gravity.LEFT);
        returnButton.getPaint().setFakeBoldText(true);
        returnButton.setTextColor(textColor);
        returnButton.setBackgroundColor(Color.TRANSPARENT);


        RelativeLayout.LayoutParams finishParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        finishParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        finishParams.rightMargin = configManager.dipToPixel(15);
        finishParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        final Button finishButton = new Button(context);
        finishButton.setLayoutParams(finishParams);
        finishButton.setText("确定");
        finishButton.setGravity(Gravity.RIGHT);
        finishButton.getPaint().setFakeBoldText(true);
        finishButton.setTextSize(20);
        finishButton.setTextColor(textColor);
        finishButton.setBackgroundColor(Color.TRANSPARENT);

        topLayout.addView(returnButton);
        topLayout.addView(finishButton);
        float largerText = configManager.getFitPxSize(30);
        float smallerText = configManager.getFitPxSize(20);

        /*
         * 画布默认宽度是设备屏幕的一半,除以得到放大或是缩小的比例值之后,
         * 其余的有关画布的宽度,高度,padding,margin,高度等尺寸,都乘以这个值
         */
        float tipTextSize;
        // Becomes the background character's size through getFitPxSize; high-density small devices
        // raise it to 150.
        float textSizeRadio = 100f;
        // Small devices start from a scaled 600 and larger ones use half the screen width as the
        // canvas width.
        if (configManager.isBelow7InchDevice()) {
            dialogWidth = configManager.getFitPxSize(600);
            tipTextSize = configManager.getFitPxSize(10);
        } else {
            dialogWidth = configManager.getScreenWidthPixals() / 2;
            tipTextSize = configManager.getFitPxSize(8);
        }
        // standardWidth is half the screen width over dialogWidth, so multiplying brings
        // dialogWidth to half the screen width; the other sizes scale by the same factor, and half
        // the navigation bar height is then taken off the width.
        if (configManager.isBelow7InchDevice()) {
            float standardWidth = (float) ((configManager.getScreenWidthPixals() * 0.5) / dialogWidth);
            dialogWidth = (int) (dialogWidth * standardWidth);
            if (hasNavigationBar(context)) {
                dialogWidth = dialogWidth - getNavigationBarHeight(context)/2;
            }
            canvasHeight = (int) (canvasHeight * standardWidth);
            canvasWidth = (int) (canvasWidth * standardWidth);
            textWidth = (int) (textWidth * 0.5);
            textWidth = (int) (textWidth * standardWidth);
            // textHeight and inputHeight are each assigned three times, and the last assignment
            // wins, leaving both at 30% of the screen height.
            textHeight = textHeight + 5;
            textHeight = (int) (textHeight * standardWidth);
            textHeight = (int) (configManager.getScreenHeightPixals() * 0.3);
            inputWidth = (int) (inputWidth * standardWidth);
            inputHeight = (int) (inputHeight * standardWidth);
            inputHeight = (int) (configManager.getScreenHeightPixals() * 0.3);
            bottomBarHeight = (int) (bottomBarHeight * standardWidth);
            deleteButtonHeight = (int) (deleteButtonHeight * standardWidth);
            deleteButtonWidth = (int) (deleteButtonWidth * standardWidth);
            // Density is divided by the 160 dpi baseline; a 480 dpi screen gives 3, which is above
            // 2 and scales the tip and edit text by 1.5.
            float deleteDensity = configManager.getDeviceDensity() / DisplayMetrics.DENSITY_DEFAULT;
            if (deleteDensity > 2.0f) {
                tipTextSize = (float) (tipTextSize * 1.5);
                largerText = (float) (largerText * 1.5);
                textSizeRadio = 150f;
            }
        }

        /**
         * 总体容器单位
         */

        LinearLayout main = new LinearLayout(context);
        // The main row fills the 88% of the height left under the 12% top bar.
        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(configManager.getScreenWidthPixals(),
                (int) (configManager.getScreenHeightPixals() * 0.88));
        mainParams.topMargin = configManager.dipToPixel(10);
        main.setLayoutParams(mainParams);
        main.setOrientation(LinearLayout.HORIZONTAL);
        //第二个竖直方向的LinearLayout：左边
        LinearLayout leftContainer = new LinearLayout(context);
        // The left column takes 48% of the screen width and the full row height.
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(
                (int) (configManager.getScreenWidthPixals() * 0.48), (int) (configManager.getScreenHeightPixals() * 0.88));
        leftParams.rightMargin = configManager.dipToPixel(10);
        leftParams.leftMargin = configManager.dipToPixel(10);
        leftParams.bottomMargin = configManager.dipToPixel(20);
        leftContainer.setLayoutParams(leftParams);
        leftContainer.setOrientation(LinearLayout.VERTICAL);
        //右边的容器
        FrameLayout rightContainer = new FrameLayout(context);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rightParams.rightMargin = configManager.dipToPixel(10);
        rightParams.bottomMargin = configManager.dipToPixel(20);
        rightContainer.setLayoutParams(rightParams);

        /**
         * 画布的容器
         */
        RelativeLayout inputContainer = new RelativeLayout(context);
        inputContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // A 0 by 0 EditText that requests focus for itself; TYPE_NULL keeps it from taking typed
        // input.
        EditText defaultGainFocus = new EditText(context);
        defaultGainFocus.setFocusable(true);
        defaultGainFocus.setFocusableInTouchMode(true);
        defaultGainFocus.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        defaultGainFocus.setInputType(InputType.TYPE_NULL);
        defaultGainFocus.requestFocus();
        /**
         * 画布单位
         */
        RelativeLayout canvasAreaLayout = new RelativeLayout(context);
        // The canvas, the background character and the touch view share one size: dialogWidth wide
        // and 90% of the screen height minus 20 dp tall.
        canvasAreaLayout.setLayoutParams(new ViewGroup.LayoutParams(dialogWidth,
                (int) (configManager.getScreenHeightPixals() * 0.9 - configManager.dipToPixel(20))));
        canvasAreaLayout.setBackground(configManager.getDoodleFrameWork());
        currentCharView = new TextView(context);
        currentCharView.setLayoutParams(new ViewGroup.LayoutParams(dialogWidth,
                (int) (configManager.getScreenHeightPixals() * 0.9 - configManager.dipToPixel(20))));
        currentCharView.setBackground(configManager.getDoodleFrameWork());
        currentCharView.setTextSize(configManager.getFitPxSize(textSizeRadio));
        currentCharView.setGravity(Gravity.CENTER);
        currentCharView.setTextColor(Color.parseColor("#5b7b7e80"));
        try {
            touchView = new BJCAAnySignCmd526TouchViewForApi(context, dialogWidth,(int) (configManager.getScreenHeightPixals() * 0.9 - configManager.dipToPixel(20)),
                    true, commentObj.isNoBrushes);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        touchView.setPenColor(dialogAttribute.penColor);
        touchView.setPenSize(dialogAttribute.penSize);
        if(commentObj.isShowBgText){
            canvasAreaLayout.addView(currentCharView);
        }


        inputContainer.addView(canvasAreaLayout);

        // Added after the background container, so the touch view draws on top of the faint
        // character.
        rightContainer.addView(inputContainer);
        rightContainer.addView(touchView);

        /**
         * 承诺书显示区单位
         */
        LinearLayout promiseLayout = new LinearLayout(context);
        promiseLayout.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth - configManager.dipToPixel(20),
                (int) (configManager.getScreenHeightPixals() * 0.6)));
        promiseLayout.setOrientation(LinearLayout.VERTICAL);

        //上半部份：删除按钮单位
        RelativeLayout deleteLayout = new RelativeLayout(context);
        deleteLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                deleteButtonHeight));

        ImageButton deleteButton = new ImageButton(context);
        // The delete button is shorter than its row by getFitPxSize(22) and is pinned to the right
        // with a 20 dp margin.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(deleteButtonWidth,
                deleteButtonHeight - configManager.getFitPxSize(22));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.rightMargin = configManager.dipToPixel(20);
        deleteButton.setLayoutParams(layoutParams);
        deleteButton.setBackground(configManager.getDelete_ph());

        RelativeLayout inputLayout = new RelativeLayout(context);
        inputLayout.setBackgroundColor(Color.WHITE);

        //中间输入框
        RelativeLayout.LayoutParams customizedEditTextParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout customizedEditTextContainer = new RelativeLayout(context);
        customizedEditTextContainer.setLayoutParams(customizedEditTextParams);

        inputEditText = new BJCAAnySignCustomizedEditText(context);
        // Characters per line is the canvas width over the cell width; wordWidth must not be zero.
        inputEditText.setWordsInSingleLine(dialogWidth / wordWidth);
        inputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // Same soft-keyboard suppression as the portrait layout: TYPE_NULL below API 14, otherwise
        // reflection on setShowSoftInputOnFocus.
        if (Build.VERSION.SDK_INT < 14) {
            inputEditText.setInputType(InputType.TYPE_NULL);
        } else {
            try {
                Method method;
                method = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[]{Boolean.TYPE});
                method.setAccessible(true);
                method.invoke(inputEditText, new Object[]{Boolean.valueOf(false)});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        inputEditText.setBackground(null);
        inputEditText.setSingleLine(false);
        inputEditText.setTextSize(largerText);
        inputEditText.setLines(3);
        inputEditText.setHorizontallyScrolling(false);
        inputEditText.setLongClickable(false);
        inputEditText.setMyTextChangeListener(new LandscapeTextListener(this));
        inputEditText.setOnClickListener(new LandscapeInputClickListener(this));


        customizedEditTextContainer.addView(inputEditText);

        deleteLayout.addView(deleteButton);
        promiseLayout.addView(deleteLayout);
        inputLayout.addView(customizedEditTextContainer);
        promiseLayout.addView(inputLayout);

        //关闭默认弹出输入法
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        /**
         * 提示信息
         */
        tipTextView = new TextView(context);
        LinearLayout.LayoutParams tipTextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tipTextView.setLayoutParams(tipTextParams);
        tipTextView.setText(dialogAttribute.commitment);
        tipTextView.setTextColor(Color.parseColor("#666666"));
        tipTextView.setLineSpacing(configManager.getFitPxSize(16), 1);
        if(commentObj.editBarTextSize != -1){
            tipTextView.setTextSize(commentObj.editBarTextSize);
        }else{
            tipTextView.setTextSize(tipTextSize);
        }
        if(commentObj.editBarTextColor != -1){
            tipTextView.setTextColor(commentObj.editBarTextColor);
        }else{
            tipTextView.setTextColor(Color.parseColor("#7b7e80"));
        }
        // Same first-character span setup as the portrait layout, but the tip box wraps its
        // content and gets no fixed line count.
        displayText = tipTextView.getText();
        textLength = displayText.length();
        SpannableString sp = new SpannableString(displayText);
        if(commentObj.currentEditBarTextSize == -1){
            sp.setSpan(new RelativeSizeSpan(EDIT_TEXT_SCALE), 0, 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{
            sp.setSpan(new RelativeSizeSpan(commentObj.currentEditBarTextSize), 0, 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        //当前编辑字体颜色
        if(commentObj.currentEditBarTextColor == -1){
            if(commentObj.editBarTextColor == -1){
                commentObj.currentEditBarTextColor = Color.parseColor("#7b7e80");
                sp.setSpan(new ForegroundColorSpan(
                                Color.parseColor("#7b7e80")), 0, 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else{
                commentObj.currentEditBarTextColor = commentObj.editBarTextColor;
                sp.setSpan(new ForegroundColorSpan(commentObj.editBarTextColor), 0, 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }else{
            sp.setSpan(new ForegroundColorSpan(commentObj.currentEditBarTextColor), 0, 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tipTextView.setText(sp);

        currentCharView.setText(displayText.subSequence(0, 1));

        // The phone variant of the time-up listener handles the end of input in this layout.
        touchView.setOnInputTimeUpListener(new PhoneTimeUpListener(this));

        leftContainer.addView(tipTextView);
        leftContainer.addView(promiseLayout);
        main.addView(leftContainer);
        main.addView(rightContainer);

        /**
         * 按钮的事件监听
         */
        ButtonClickListener buttonClickListener = new ButtonClickListener(this, finishButton,returnButton);
        // The delete button gets its own touch listener, while confirm and return share one click
        // listener.
        deleteButton.setOnTouchListener(new DeleteTouchListener(this,deleteButton));

        finishButton.setOnClickListener(buttonClickListener);
        returnButton.setOnClickListener(buttonClickListener);
        // Top bar first and main row second in the vertical root.
        containerLayout.addView(topLayout);
        containerLayout.addView(main);
    }

    /**
     * Requires an Activity context: the window goes full screen, orientation is forced to
     * landscape and the virtual keys are hidden before the two-pane signature view is created.
     */
    private void buildDoubleViewLayout() {
        ((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ActivityScreenUtils.hideVirtualKeys((Activity) context);
        containerLayout = new LinearLayout(context);
        containerLayout.setBackgroundColor(Color.GRAY);
        containerLayout.setGravity(Gravity.CENTER);
        // An empty commitment is replaced by a default label so the signature view has text to
        // show.
        if (commentObj != null
                && commentObj.commitment.equals("")) {
            commentObj.commitment = "批注书写";
        }
        final BJCADoubleSignatureView mDoubleSignatureView = new BJCADoubleSignatureView(context,
                commentObj.doubleViewScale, commentObj.commitment);
        mDoubleSignatureView.setActivity((Activity) context);
        mDoubleSignatureView.setBackgroundColor(Color.WHITE);
        mDoubleSignatureView.setAnySignImgType(AnySignImgType.SIGN_LR_CUTOUT_IMG);
        mDoubleSignatureView.setPenColor(commentObj.penColor);
        mDoubleSignatureView.setPenSize(commentObj.penSize);
        containerLayout.addView(mDoubleSignatureView.getDoubleSignLinearLayout());
        // The callback receives this instance so the two-pane view can report its result back to
        // it.
        mDoubleSignatureView.setDoubleListener(new DoubleViewCallback(this));
    }

    /**
     * isOriginalMode always builds the portrait layout; otherwise the current orientation decides,
     * and an orientation that is neither landscape nor portrait builds nothing.
     */
    private void buildNormalLayout() {
        if (commentObj.isOriginalMode) {
            isPortrait = true;
            buildPortraitLayout();
        } else {
            int orientation = context.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isPortrait = false;
                buildLandscapeLayout();
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                isPortrait = true;
                buildPortraitLayout();
            }
        }
    }

    /**
     * 显示提示文本编辑框中的文字
     */
    final void updateHintText() {
        // Both the cursor and the text length are divided by 4, so four units stand for one
        // written character: a cursor of 12 highlights index 3. This reads currentEditBarTextColor
        // resolved by a builder, so a Normal layout must be built first.
        SpannableString sp = new SpannableString(displayText);
        // 获取该文本编辑框中当前选中的光标
        int selection = inputEditText.getSelectionStartWithoutLineBreak() / 4;
        int nowLength = inputEditText.getEditableWithoutLineBreak().length() / 4;
        // When the written count reaches the commitment length, the tip shows a completion message
        // and the background character is cleared.
        if (nowLength == displayText.length()) {
            tipTextView.setText("您已输入完毕！");
            currentCharView.setText("");
        } else {
            // A cursor outside the commitment leaves both views unchanged; otherwise the spans are
            // rebuilt from plain text so only the current character is highlighted.
            if (selection >= 0 && selection < displayText.length()) {

                if(commentObj.currentEditBarTextSize == -1){
                    sp.setSpan(new RelativeSizeSpan(EDIT_TEXT_SCALE), selection, selection + 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else{
                    sp.setSpan(new RelativeSizeSpan(commentObj.currentEditBarTextSize), selection, selection + 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                sp.setSpan(new ForegroundColorSpan(commentObj.currentEditBarTextColor), selection, selection
                        + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                currentCharView.setText(displayText.subSequence(selection,
                        selection + 1));
                tipTextView.setText(sp);
            }
        }
    }

    /**
     * Releases the panel, finishes the hosting Activity, then destroys the touch view; context
     * must be an Activity for the cast to succeed.
     */
    final void closeDialog() {
        if (panelView != null) {
            panelView.release();
            panelView = null;
        }
        if (context != null) {
            ((Activity) context).finish();
        }
        releaseTouchView();

    }

    /**
     * Reads the qemu.hw.mainkeys system property through reflection on the hidden SystemProperties
     * class on KitKat and later, returning null on older versions or any failure.
     */
    private String readEmulatorKeyProperty() {
        String value = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getDeclaredMethod("get", String.class);
                get.setAccessible(true);
                value = (String) (get.invoke(null, "qemu.hw.mainkeys"));
            } catch (Throwable e) {
                // 读取失败时返回null
            }
        }
        return value;
    }

    /**
     * Maps a space (32) to the ideographic space U+3000 and printable ASCII 33 to 126 into the
     * fullwidth block by adding 65248, so 'A' (65) becomes 65313; all other characters are
     * unchanged.
     */
    public String toFullWidth(CharSequence src) {
        char[] c = src.toString().toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 32) {
                c[i] = (char) 12288;
                continue;
            }
            if (c[i] < 127 && c[i] > 32) {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    /**
     * Must run after the constructor and before getContainerView. Any failure inside a builder is
     * only printed, so the root may be partly built or still hold an earlier instance's view.
     */
    public void buildLayout() {
        CommentInputType tempInputType = inputType;
        try {
            if (tempInputType == CommentInputType.Normal) {
                buildNormalLayout();
            } else if (tempInputType == CommentInputType.WhiteBoard) {
                buildWhiteBoardLayout();
            } else if (tempInputType == CommentInputType.Scrollable) {
                buildScrollableLayout();
            } else if (tempInputType == CommentInputType.DoubleView) {
                buildDoubleViewLayout();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置对话框和调用者的接口
     */
    public void setOnConfirmListener(OnConfirmListener listener) {
        // Stores the caller's callback; a later call replaces it.
        confirmListener = listener;
    }

    /**
     * 检测界面底部是否存在软键盘工具栏
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public boolean hasNavigationBar(Context context) {
        // Uses the framework flag config_showNavigationBar when present, with the emulator
        // property overriding it: 1 means no bar and 0 forces a bar. Without the flag, a missing
        // permanent menu key is taken as a bar.
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            boolean showNavigationBar = rs.getBoolean(id);
            String navBarOverride = readEmulatorKeyProperty();
            if (!"1".equals(navBarOverride)) {
                hasNavigationBar = "0".equals(navBarOverride) ? true : showNavigationBar;
            }
        } else {
            hasNavigationBar = !ViewConfiguration.get(context).hasPermanentMenuKey();
        }

        return hasNavigationBar;
    }

    /**
     * 获取软件底部的虚拟键盘高度
     */
    public int getNavigationBarHeight(Context context) {
        // Returns 0 when there is no navigation bar or the navigation_bar_height dimension is
        // missing, otherwise its size in pixels.
        int result = 0;
        if (hasNavigationBar(context)) {
            Resources rs = context.getResources();
            int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
            if (id > 0) {
                result = rs.getDimensionPixelSize(id);
            }
        }
        return result;
    }

    /**
     * 滑动手写界面开启之后，获取得到的BITMAP
     */
    public Bitmap getScrollableBitmap() {
        // Only Scrollable mode has a scrolling bitmap; every other mode returns null.
        Bitmap resultBitmap = null;
        if (inputType == CommentInputType.Scrollable) {
            resultBitmap = panelView.getScrollBitmap();
        }
        return resultBitmap;
    }

    /**
     * 得到组合之后的整个图像
     */
    public Bitmap getCombinedBitmap() {
        // In Normal mode the per-character bitmaps are tiled row by row; other modes return the
        // panel's bitmap or doubleViewBitmap.
        Bitmap combinedBitmap = null;
        if (inputType == CommentInputType.Normal) {
            List<Bitmap> list = bitmapList;
            if (list == null || list.size() <= 0) {
                return null;
            }
            Paint paint = new Paint(Paint.DITHER_FLAG);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            // Characters per row; it must not be zero because the row test below takes i modulo
            // this value.
            short rowWriteCount = (short) dialogAttribute.mass_words_in_single_line;
            // 已经累积的纵向距离
            int drawedHeight = 0;
            // 单个模块的高度
            int singleContentHeight = 0;
            // 单个模块的宽度
            int singleContentWidth = 0;
            // With 3 per row and five 50 by 50 images: items 0 to 2 widen the strip to 150 by 50,
            // item 3 starts a second row at 0,50 giving 150 by 100, and item 4 is drawn at 50,50
            // without growing the image.
            for (int i = 0; i < list.size(); i++) {
                if (combinedBitmap == null) {
                    // 先获取第一个模块的信息
                    combinedBitmap = list.get(i);
                    // A null first image makes the whole result null.
                    if (combinedBitmap == null) {
                        // 出现问题直接返回null
                        return null;
                    }
                    singleContentHeight = combinedBitmap.getHeight();
                } else {
                    // 取得下一个模块的图像
                    Bitmap nextBitmap = list.get(i);
                    // A new row adds one image height below, keeps the current width and resets
                    // the row cursor to the new image's width.
                    if (i % rowWriteCount == 0) {
                        // 换行显示
                        Bitmap temp = Bitmap.createBitmap(combinedBitmap.getWidth(),
                                combinedBitmap.getHeight() + singleContentHeight,
                                Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas();
                        canvas.setBitmap(temp);
                        canvas.drawBitmap(combinedBitmap, 0, 0, paint);
                        canvas.drawBitmap(nextBitmap, 0, combinedBitmap.getHeight(),
                                paint);
                        drawedHeight += singleContentHeight;
                        combinedBitmap = temp.copy(Bitmap.Config.ARGB_8888, true);
                        // 用于记录本行的长度，用于重置
                        singleContentWidth = nextBitmap.getWidth();
                    } else {
                        // Once a second row exists the canvas no longer grows; images are drawn at
                        // the row cursor, which then advances by their width.
                        if (drawedHeight != 0) {
                            // 判断一下是否正处于换行显示状态
                            Bitmap temp = combinedBitmap.copy(Bitmap.Config.ARGB_8888, true);
                            Canvas canvas = new Canvas();
                            canvas.setBitmap(temp);
                            canvas.drawBitmap(nextBitmap, singleContentWidth, drawedHeight, paint);
                            singleContentWidth += nextBitmap.getWidth();
                            combinedBitmap = temp.copy(Bitmap.Config.ARGB_8888, false);
                            continue;
                        }
                        // While still on the first row, each image widens the result by its own
                        // width and is drawn at the old right edge.
                        Bitmap temp = Bitmap.createBitmap(
                                combinedBitmap.getWidth() + nextBitmap.getWidth(),
                                combinedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas();
                        canvas.setBitmap(temp);
                        canvas.drawBitmap(combinedBitmap, 0, 0, paint);
                        canvas.drawBitmap(nextBitmap, combinedBitmap.getWidth(), drawedHeight, paint);
                        combinedBitmap = temp.copy(Bitmap.Config.ARGB_8888, false);
                    }
                }
            }
        } else if (inputType == CommentInputType.Scrollable || inputType == CommentInputType.WhiteBoard) {
            // panelView must still be set, so this must be read before closeDialog.
            combinedBitmap = panelView.getBitmap();
        } else if (inputType == CommentInputType.DoubleView) {
            combinedBitmap = doubleViewBitmap;
        }
        return combinedBitmap;
    }

    /**
     * Destroys the touch view and clears the reference, so repeated calls do nothing; closeDialog
     * calls it last.
     */
    public void releaseTouchView() {
        if (touchView != null) {
            touchView.destroy();
            touchView = null;
        }
    }

}
