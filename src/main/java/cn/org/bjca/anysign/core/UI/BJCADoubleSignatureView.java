/*
 * Builds a two-box handwriting screen: a top bar with back, title and confirm, a strip of scaled
 * thumbnails with a delete button, two square writing boxes, and a hint line. Sizes come from the
 * configured screen size times the constructor ratio. When a writing box is touched, its timer is
 * started or restarted. When the timer ticks, the box is posted to anySignHandler, which keeps
 * strokes of at least 10 points. It adds a scaled thumbnail at the strip's cursor and stores the
 * full bitmap plus its points in originalBitmaps at the same slot. The delete, confirm and back
 * buttons edit or hand over that list and report through BJCAAnySignDoubleViewListener.
 */
package cn.org.bjca.anysign.core.UI;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.org.bjca.anysign.component.signatureview.AnySignSignatureView;
import cn.org.bjca.anysign.component.signatureview.consts.AnySignImgType;
import cn.org.bjca.anysign.component.signatureview.view.BJCAAnySignXSSPoint;
import cn.org.bjca.anysign.config.BJCAAnySignConfigManager;
import cn.org.bjca.anysign.core.UI.Interface.BJCAAnySignDoubleViewListener;
import cn.org.bjca.anysign.core.domain.ScaleBitmapAndPoints;
import cn.org.bjca.anysign.core.utils.BJCAAnySignCirculatedTimer;
import cn.org.bjca.anysign.core.utils.BJCAAnysignUtils;

import java.util.ArrayList;

/**
 * The visible tree is built under doubleSignLinearLayout rather than under this LinearLayout.
 * setActivity must be called before use: the back and confirm handlers call mActivity.finish(),
 * and the handler passes mActivity to BJCAAnysignUtils.
 */
public class BJCADoubleSignatureView extends LinearLayout {

    private BJCAAnysignUtils bjcaAnysignUtil;
    private int pictureDisplayViewHeight;//显示区高度
    private int penColor = Color.BLACK;//笔迹颜色

    private AnySignSignatureView anySignSignatureView_left;//书写区域
    private AnySignSignatureView anySignSignatureView_right;//书写区域

    private BJCAAnySignCirculatedTimer timer_left;//触摸后延时处理笔迹的定时器
    private BJCAAnySignCirculatedTimer timer_right;//触摸后延时处理笔迹的定时器

    private Button anysignback;
    private Button anysignconfirm;
    private Button anysigndelete;
    private AnySignPictureDisplayView anySignPictureDisplayView;
    private LinearLayout doubleSignLinearLayout;
    /**
     * Kept in step with the thumbnails in anySignPictureDisplayView: the thumbnail before cursor
     * position n matches entry n-1. The delete and insert code both rely on this pairing.
     */
    private ArrayList<ScaleBitmapAndPoints> originalBitmaps = new ArrayList<ScaleBitmapAndPoints>(); // 原始笔迹（bitmap格式 和 笔迹轨迹XSSPoints）

    private AnySignImgType anySignImgType = AnySignImgType.SIGN_IMG;//手写图的图片格式

    private int layoutHeight;

    private HorizontalScrollView horizontalScrollView;

    private int padding = 20;
    private BJCAAnySignConfigManager mConfigManager;
    private BJCAAnySignDoubleViewListener mListener;
    private Activity mActivity;

    public BJCADoubleSignatureView(Context context, double ratio, String titleText) {
        super(context);
        initView(context, ratio, titleText);
    }

    /**
     * initView never adds this layout to the view itself, so callers must place the returned
     * layout in their own hierarchy to show anything.
     */
    public LinearLayout getDoubleSignLinearLayout() {
        return doubleSignLinearLayout;
    }

    @SuppressLint("WrongConstant")
    private void initView(Context context, double ratio, String titleText) {

        mConfigManager = BJCAAnySignConfigManager.getInstance(context);
        // The four rows below take 0.18, 0.1, 0.66 and 0.06 of layoutHeight, which adds up to the
        // whole height. For example, with a ratio of 1 on a 1920x1080 screen, the rows are 194,
        // 108, 712 and 64 pixels high.
        int layoutWidth = (int) (mConfigManager.getScreenWidthPixals() * ratio);
        layoutHeight = (int) (mConfigManager.getScreenHeightPixals() * ratio);
        pictureDisplayViewHeight = (int) (layoutHeight * 0.18);
        // A margin unit of 3% of the width. It is the left margin of the back button and hint row
        // and the right margin of confirm; a fifth of it pads each side of the title.
        int viewWidth = (int) (layoutWidth*0.03);
        //最外层LinearLayout
        doubleSignLinearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(layoutWidth, layoutHeight);
        doubleSignLinearLayout.setLayoutParams(lp);
        doubleSignLinearLayout.setBackgroundColor(Color.WHITE);
        doubleSignLinearLayout.setOrientation(LinearLayout.VERTICAL);
        doubleSignLinearLayout.setAlpha(1);


        /**
         *
         * 顶部操作区域，返回，标题，确认
         */
        LinearLayout relativeLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pictureDisplayViewHeight);
        relativeLayout.setLayoutParams(layoutParams);
        relativeLayout.setGravity(Gravity.CENTER_VERTICAL);

        //anysignback 操作区域返回键
        anysignback = new Button(context);
        LinearLayout.LayoutParams back_lp = new LinearLayout.LayoutParams((int) (layoutWidth * 0.05), (int) (layoutWidth * 0.05));
//        进行设置左边距
        back_lp.leftMargin = viewWidth;
        anysignback.setLayoutParams(back_lp);

        anysignback.setBackground(mConfigManager.getDoubleViewBack());

        //标题
        AdaptionSizeTextView title = new AdaptionSizeTextView(context,(int)(pictureDisplayViewHeight * 0.8));
        LinearLayout.LayoutParams tv_lp = new LinearLayout.LayoutParams((int) (layoutWidth*0.75), (int) (pictureDisplayViewHeight * 0.9));
//        进行设置两边的边距
        tv_lp.leftMargin = viewWidth/5;
        tv_lp.rightMargin = viewWidth/5;
        title.setLayoutParams(tv_lp);
        title.setText(titleText);
        // Titles of up to six characters are centred in both directions; longer ones are only
        // centred vertically, so they start at the left edge of their 75%-wide box.
        if (titleText.length() <= 6) {
            title.setGravity(Gravity.CENTER);
        } else {
            title.setGravity(Gravity.CENTER_VERTICAL);
        }
        TextPaint textPaintClone = new TextPaint(title.getPaint());
        Rect rect = new Rect();
        String str = titleText;
        textPaintClone.getTextBounds(str,0, str.length(), rect);
        int textContentSize = rect.height();
        while(textContentSize * 3 < pictureDisplayViewHeight * 0.8){
            textContentSize ++;
        }

        title.setTextColor(Color.BLACK);

        //确定
        anysignconfirm = new Button(context);
        LinearLayout.LayoutParams confirm_lp = new LinearLayout.LayoutParams((int) (layoutWidth * 0.128), (int) (pictureDisplayViewHeight * 0.6));
        confirm_lp.rightMargin =viewWidth;
        anysignconfirm.setLayoutParams(confirm_lp);
        anysignconfirm.setText("确定");
        anysignconfirm.setTextColor(Color.WHITE);
        anysignconfirm.setPadding(0, 0, 0, 0);

        // Eight values give x and y radii for the four corners, so every corner of the confirm
        // button is rounded by 50 px.
        float[] outerRadian = new float[]{50f, 50f, 50f, 50f, 50f, 50f, 50f, 50f};
        RoundRectShape roundRectShape = new RoundRectShape(outerRadian, null, null);
        ShapeDrawable drawable = new ShapeDrawable(roundRectShape);
        drawable.getPaint().setColor(Color.parseColor("#70C7B4"));
        drawable.getPaint().setStyle(Paint.Style.FILL);
        anysignconfirm.setBackground(drawable);


        relativeLayout.addView(anysignback);
        relativeLayout.addView(title);
        relativeLayout.addView(anysignconfirm);
        /**
         *
         * 显示区
         */

        LinearLayout showBitmapView = new LinearLayout(context);
        // Thumbnail strip: a scroller at 90% of the width, then a 10%-wide cell holding the delete
        // button, both 0.1 of layoutHeight tall.
        LinearLayout.LayoutParams showBitmapView_lp = new LinearLayout.LayoutParams(layoutWidth, (int) (layoutHeight * 0.1));
        showBitmapView.setLayoutParams(showBitmapView_lp);
        showBitmapView.setBackgroundColor(Color.rgb(248, 248, 248));

        //水平滚动ScrollView

        horizontalScrollView = new HorizontalScrollView(context);
        LinearLayout.LayoutParams horizontalScrollView_lp =  new LinearLayout.LayoutParams((int)(layoutWidth*0.9),(int)(layoutHeight * 0.1));
        horizontalScrollView_lp.gravity = Gravity.CENTER;
        horizontalScrollView.setLayoutParams(horizontalScrollView_lp);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        // fullScroll is called before the scroller has content or a size. Later scrolling is done
        // by the smoothScrollTo posted from anySignHandler.
        horizontalScrollView.fullScroll(ScrollView.FOCUS_RIGHT);
        horizontalScrollView.setFillViewport(true);
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams1.gravity = Gravity.CENTER;
        layout.setLayoutParams(layoutParams1);
        layout.setGravity(Gravity.CENTER);



        // The display view is single-line and disabled, so thumbnails stay in one horizontal row
        // that only the enclosing HorizontalScrollView scrolls.
        anySignPictureDisplayView = new AnySignPictureDisplayView(context);
        LinearLayout.LayoutParams displayView_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (layoutHeight * 0.1));
        displayView_lp.gravity = Gravity.CENTER;
        anySignPictureDisplayView.setLayoutParams(displayView_lp);
        anySignPictureDisplayView.setBackgroundColor(Color.TRANSPARENT);
        anySignPictureDisplayView.setMaxLines(1);
        anySignPictureDisplayView.setSingleLine();
        anySignPictureDisplayView.setEnabled(false);
        anySignPictureDisplayView.setGravity(Gravity.CENTER);
        anySignPictureDisplayView.setPadding(0, 0, 0, 0);


        layout.addView(anySignPictureDisplayView);
        horizontalScrollView.addView(layout);


//        删除
        LinearLayout deletelayout = new LinearLayout(context);
        LinearLayout.LayoutParams deletelayout_lp = new LinearLayout.LayoutParams((int)(layoutWidth * 0.1), (int)(layoutHeight * 0.1));
        deletelayout.setLayoutParams(deletelayout_lp);
        deletelayout.setGravity(Gravity.CENTER);
        anysigndelete = new Button(context);
        anysigndelete.setBackground(mConfigManager.getDoubleViewDelete());
        LinearLayout.LayoutParams delete_lp = new LinearLayout.LayoutParams((int)(layoutHeight * 0.09),(int)(layoutHeight * 0.06));
        anysigndelete.setLayoutParams(delete_lp);


        deletelayout.addView(anysigndelete);
        showBitmapView.addView(horizontalScrollView);
        showBitmapView.addView(deletelayout);
         /*
        * 书写区域，水平线性布局
        * */

        LinearLayout signView = new LinearLayout(context);
        // -1 is MATCH_PARENT. The writing row takes 66% of the height, and each writing box is 90%
        // of that.
        LinearLayout.LayoutParams signView_lp = new LinearLayout.LayoutParams(-1, (int) (layoutHeight * 0.66));
        signView.setLayoutParams(signView_lp);
        signView.setOrientation(LinearLayout.HORIZONTAL);
        signView.setBackgroundColor(Color.WHITE);
        signView.setGravity(Gravity.CENTER_VERTICAL);
        int signViewHeight = (int) (layoutHeight * 0.66 * 0.9);
        // The boxes are square, sized from height alone. On a wide screen the two boxes and the
        // gap must still fit in layoutWidth, or sideWhiteView below goes negative.
        int signViewWidth = signViewHeight;

        //签字区 左边签字
        anySignSignatureView_left = new AnySignSignatureView(context);
        anySignSignatureView_left.setWidth(signViewWidth);
        anySignSignatureView_left.setHeight(signViewHeight);
        anySignSignatureView_left.setBackground(mConfigManager.getDoubleViewMizige());

        //签字区 右边签字
        anySignSignatureView_right = new AnySignSignatureView(context);
        anySignSignatureView_right.setWidth(signViewWidth);
        anySignSignatureView_right.setHeight(signViewHeight);
        anySignSignatureView_right.setBackground(mConfigManager.getDoubleViewMizige());


//签字区 中间间隔
        int whiteView = (int) (layoutWidth * 0.1);
        // The width left over after two boxes and the middle gap is split between the outer
        // spacers. For example, with 1920x1080: the box is 641, the gap is 192, and each side is
        // (1920 - 1282 - 192) / 2 = 223.
        int sideWhiteView = (layoutWidth - signViewWidth * 2 - whiteView) / 2;

        LinearLayout.LayoutParams viewlp = new LinearLayout.LayoutParams(whiteView, -1);
        LinearLayout.LayoutParams sideViewlp = new LinearLayout.LayoutParams(sideWhiteView, -1);

        //中间间隔边框
        View leftSpacer = new View(context);

        leftSpacer.setLayoutParams(sideViewlp);

        View middleSpacer = new View(context);

        middleSpacer.setLayoutParams(viewlp);

        View rightSpacer = new View(context);
        rightSpacer.setLayoutParams(sideViewlp);

        FrameLayout fl_left = new FrameLayout(context);
        // Each box sits in a light grey frame of the same size, which gives it a grey backdrop
        // behind its own background drawable.
        fl_left.setLayoutParams(new LinearLayout.LayoutParams(signViewWidth, signViewHeight));

        fl_left.setBackgroundColor(Color.rgb(248, 248, 248));

        fl_left.addView(anySignSignatureView_left);

        FrameLayout fl_right = new FrameLayout(context);

        fl_right.setLayoutParams(new LinearLayout.LayoutParams(signViewWidth, signViewHeight));

        fl_right.setBackgroundColor(Color.rgb(248, 248, 248));

        fl_right.addView(anySignSignatureView_right);

        signView.addView(leftSpacer);

        signView.addView(fl_left);

        signView.addView(middleSpacer);

        signView.addView(fl_right);

        signView.addView(rightSpacer);

        LinearLayout tv_ll = new LinearLayout(context);
        LinearLayout.LayoutParams tv_ll_lp = new LinearLayout.LayoutParams(-1, (int) (layoutHeight * 0.06));
        tv_ll_lp.gravity = Gravity.CENTER_VERTICAL;
        tv_ll_lp.leftMargin = viewWidth;
        tv_ll.setLayoutParams(tv_ll_lp);

        //提示Tv
        TextView tv = new TextView(context);
        tv.setText("*书写区域可连续书写两个字符，不分先后");
        tv.setTextColor(Color.rgb(255, 197, 128));

        tv_ll.addView(tv);

        // The order of addView sets the top-to-bottom order of the vertical layout: toolbar,
        // thumbnail strip, writing row, hint.
        doubleSignLinearLayout.addView(relativeLayout);
        doubleSignLinearLayout.addView(showBitmapView);
        doubleSignLinearLayout.addView(signView);
        doubleSignLinearLayout.addView(tv_ll);

        // Listeners are attached only after every view they use has been created above.
        initData();
    }

    private void initData() {

        //左签字区 添加触摸事件
        anySignSignatureView_left.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 延时后发送消息
                if (timer_left == null) {
                    // The timer is built lazily on the first touch with a value of 900. On its
                    // tick it stops itself and posts this box as message.obj, so the shared
                    // handler knows which box to read.
                    timer_left = new BJCAAnySignCirculatedTimer(900) {
                        @Override
                        public void onTickTack() {
                            timer_left.stopTimer();
                            Message message = new Message();
//                通过obj属性 传递当前 AnySignSignatureView view对象
                            message.obj = anySignSignatureView_left;
                            anySignHandler.sendMessage(message);
                        }
                    };
                }

                // Every touch event, including each move, either starts the timer or restarts it.
                // The handler therefore runs only after the timer runs out following the latest
                // touch.
                if (!timer_left.isStarted()) {
                    timer_left.start();
                } else {
                    timer_left.restart();
                }
                // Returning false leaves the event unconsumed, so the signature view still gets it
                // and draws the stroke.
                return false;
            }
        });

        //右签字区 添加触摸事件
        anySignSignatureView_right.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 延时后发送消息
                if (timer_right == null) {
                    // This is a mirror of the left box's logic. It keeps its own timer, so writing
                    // in one box does not delay the processing of the other.
                    timer_right = new BJCAAnySignCirculatedTimer(900) {
                        @Override
                        public void onTickTack() {
                            timer_right.stopTimer();
                            Message message = new Message();
//                通过obj属性 传递当前 AnySignSignatureView view对象
                            message.obj = anySignSignatureView_right;
                            anySignHandler.sendMessage(message);
                        }
                    };
                }

                if (!timer_right.isStarted()) {
                    timer_right.start();
                } else {
                    timer_right.restart();
                }
                return false;
            }
        });

        //删除按钮点击事件
        anysigndelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cursor position counts the thumbnails before the cursor. So 0 means nothing
                // to delete, and position n removes list entry n-1, the one just before the
                // cursor.
                int index = anySignPictureDisplayView.getCurrentCursorSelection();
                if (originalBitmaps != null && originalBitmaps.size() > 0 && index <= originalBitmaps.size() && index > 0) {

                    anySignPictureDisplayView.deletePicture();//删除显示View中picture
                    originalBitmaps.remove(index - 1);
                    if (mListener != null) {
                        mListener.onDelete();
                    }
                }
            }
        });

        //返回按钮点击事件
        anysignback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCancel();
                }
                // distroy runs after onCancel, so the listener can still see the views while it
                // handles cancel; afterwards the hosting activity is closed.
                distroy();
                mActivity.finish();
            }
        });

        //确认按钮点击事件
        anysignconfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Without a listener, confirm does nothing. With one but no stored strokes, it
                    // shows a centred toast and keeps the screen open.
                    if (originalBitmaps == null || originalBitmaps.size() == 0) {
                        Toast toast = Toast.makeText(mActivity, "请输入签名信息", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        // The listener gets a copy of the list, since distroy clears the live
                        // list right after this call returns.
                        mListener.onConfirm(new ArrayList<ScaleBitmapAndPoints>(originalBitmaps));
                        distroy();
                        mActivity.finish();
                    }
                }
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this view. Timer
     * callbacks therefore hand the box over through a message, and the bitmap and view work runs
     * on that thread.
     */
    Handler anySignHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg != null && msg.obj != null) {
                // 获取当前the AnySignSignatureView view 对象
                AnySignSignatureView anySignSignatureView = (AnySignSignatureView) msg.obj;
                // Strokes with fewer than 10 points are dropped: the box is cleared and nothing is
                // added to the strip or the list.
                if (anySignSignatureView.getPoints().size() < 10) {//笔迹点数小于10 不处理
                    anySignSignatureView.clearDrawing();
                    return;
                }
                Bitmap mBitmap = anySignSignatureView.getDrawing(anySignImgType);
                // The points are copied into a new list before clearDrawing runs later in this
                // method. The stored entry and the thumbnail both use this list.
                ArrayList<BJCAAnySignXSSPoint> listPoints = new ArrayList<BJCAAnySignXSSPoint>();
                for(int i = 0;i < anySignSignatureView.getPoints().size();i ++){
                    listPoints.add(anySignSignatureView.getPoints().get(i));
                }
                // 等比例缩放到显示区高度
                int height = (int) (layoutHeight * 0.1);
                int width = mBitmap.getWidth() * height / mBitmap.getHeight();
                float scale = (float) height / mBitmap.getHeight();

                if (bjcaAnysignUtil == null) {
                    bjcaAnysignUtil = new BJCAAnysignUtils(mActivity);
                }
                // The thumbnail is redrawn from the points with the current penColor at the
                // computed scale, not from mBitmap itself.
                Bitmap displayViewBitmap = bjcaAnysignUtil.scaleBitmap(scale,width, height,listPoints,penColor);
                // The slot is read before setBitmap, which may move the cursor to the end.
                int index = anySignPictureDisplayView.getCurrentCursorSelection();
                anySignPictureDisplayView.setBitmap(displayViewBitmap);

                // This is read after setBitmap, so it is the new cursor position. Multiplying it
                // by the thumbnail width gives roughly the x offset of the new picture, for
                // example 3 * 108 = 324.
                final int scollWidth = width * anySignPictureDisplayView.getCurrentCursorSelection();

                // Posting the scroll lets the layout take in the new thumbnail first, so the
                // scroller's content is wide enough to reach scollWidth.
                post(new Runnable() {

                    public void run() {
                        horizontalScrollView.smoothScrollTo(scollWidth, 0);
                    }
                });

                ScaleBitmapAndPoints scaleBitmapAndPoints = new ScaleBitmapAndPoints();
                // An immutable copy is stored because mBitmap is recycled at the end of this
                // method.
                scaleBitmapAndPoints.setBitmap(mBitmap.copy(mBitmap.getConfig(), false));
                scaleBitmapAndPoints.setPoints(listPoints);

                // Inserting at the pre-insert cursor keeps the list in the same order as the
                // thumbnails. For example, with 3 stored strokes and the cursor at 1, the new
                // stroke becomes entry 1; with the cursor at the end, it is appended.
                if (index < originalBitmaps.size()) {
                    originalBitmaps.add(index, scaleBitmapAndPoints);
                } else {
                    originalBitmaps.add(scaleBitmapAndPoints);
                }

                // Clearing the box lets the next character start on an empty box.
                anySignSignatureView.clearDrawing();//清空签字区笔迹
                mBitmap.recycle();
                super.handleMessage(msg);
            }
        };

    };

    /**
     * 设置当前Activity
     */
    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    // 设置笔的粗细
    public void setPenSize(int penSize) {
        // This needs both writing boxes, so call it before distroy, which sets them to null.
        anySignSignatureView_left.setPenSize(penSize);
        anySignSignatureView_right.setPenSize(penSize);
    }


    // 设置笔的颜色
    public void setPenColor(int color) {

        // The colour is kept here as well because anySignHandler passes penColor to scaleBitmap
        // when redrawing thumbnails.
        penColor = color;
        anySignSignatureView_left.setPenColor(color);
        anySignSignatureView_right.setPenColor(color);

    }

    // 设置pic格式
    public void setAnySignImgType(AnySignImgType signImgType) {
        // The image type is read on each handler run, so a change affects only strokes captured
        // after it.
        anySignImgType = signImgType;
    }

    public void setDoubleListener(BJCAAnySignDoubleViewListener listener) {
        mListener = listener;
    }



    /**
     * This clears the thumbnails, both boxes, the stored strokes and the config manager's buffer,
     * and sets these fields to null. Afterwards the setters and a pending handler message would
     * find null fields. Confirm hands over its copy before calling this.
     */
    public void distroy() {
        if (anySignPictureDisplayView != null) {
            anySignPictureDisplayView.clearAllPicture();
            anySignPictureDisplayView = null;
        }

        if(anySignSignatureView_left != null) {
            anySignSignatureView_left.clearDrawing();
            anySignSignatureView_left.setBackground(null);
            anySignSignatureView_left = null;
        }

        if(anySignSignatureView_right != null){
            anySignSignatureView_right.clearDrawing();
            anySignSignatureView_right.setBackground(null);
            anySignSignatureView_right = null;
        }

        if (originalBitmaps != null) {
            originalBitmaps.clear();
            originalBitmaps = null;
        }

        if (mConfigManager != null) {
            mConfigManager.clearBuffer();
            mConfigManager = null;
        }
    }

}
