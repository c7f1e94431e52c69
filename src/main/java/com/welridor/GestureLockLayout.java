/*
 * Lays out a square grid of dot views, tracks which dots a finger passes over, and draws the
 * connecting path on top of them. Touch events fill an ordered list of chosen dot ids; on finger
 * up, onGestureUp compares that list with the stored answer in verify mode or with the first of
 * two drawings in reset mode, colours the chosen dots through showResult and reports to that
 * mode's listener. The child index of each dot view equals its id, which findDot, dispatchDraw and
 * mLockViews all rely on.
 */
package com.welridor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码：dotCount×dotCount个点，手指依次连接的点编号（从0起，按行）组成密码，
 * 以数字串保存（如"0124"）。RESET_MODE绘制两次设置密码，VERIFY_MODE与答案比对。
 */
public class GestureLockLayout extends ViewGroup {

    public static final int RESET_MODE = 0;
    public static final int VERIFY_MODE = 1;

    /** 验证结果 */
    public interface OnLockVerifyListener {
        void onGestureSelected(int id);

        void onGestureFinished(boolean isMatched);

        /** 尝试次数用完 */
        void onGestureTryTimesBoundary();
    }

    /** 设置密码过程 */
    public interface OnLockResetListener {
        /** 连接的点数少于minCount */
        void onConnectCountUnmatched(int connectCount, int minCount);

        void onFirstPasswordFinished(List<Integer> answerList);

        void onSetPasswordFinished(boolean isMatched, List<Integer> answerList);
    }

    /**
     * Dots per row and per column; the grid holds this value squared, so 3 gives ids 0 to 8.
     */
    private int mDotCount = 3;
    private int mMode = VERIFY_MODE;
    /**
     * Remaining verify attempts, decremented on each failed verify drawing.
     */
    private int mTryTimes = 5;
    private final int mMinCount = 4;
    private boolean mTouchable = true;
    private List<Integer> mAnswer = new ArrayList<Integer>();
    /**
     * First drawing in reset mode, kept until the second drawing is compared and then cleared.
     */
    private List<Integer> mFirstAnswer;
    /**
     * Ids in the order touched; each id appears at most once.
     */
    private final List<Integer> mChosen = new ArrayList<Integer>();
    private final List<ILockView> mLockViews = new ArrayList<ILockView>();
    private LockViewFactory mLockViewFactory;
    private OnLockVerifyListener mVerifyListener;
    private OnLockResetListener mResetListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Latest touch position, used to draw the loose end of the path to the finger.
     */
    private float mLastX, mLastY;
    private boolean mFingerUp;
    /**
     * Result of the last finished drawing, read by dispatchDraw and by the listener callbacks.
     */
    private boolean mMatched;

    public GestureLockLayout(Context context) {
        this(context, null);
    }

    public GestureLockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(8);
        mLockViewFactory = new LockViewFactory() {
            @Override
            public ILockView newLockView() {
                return new DotView(getContext());
            }
        };
        // The factory is assigned first because createLockViews uses it to build each dot.
        createLockViews();
    }

    public void setDotCount(int dotCount) {
        mDotCount = dotCount;
        // Rebuilding discards the old dots and the current drawing; a stored answer is kept as is.
        createLockViews();
    }

    public void setMode(int mode) {
        mMode = mode;
        resetGesture();
    }

    public void setTryTimes(int tryTimes) {
        mTryTimes = tryTimes;
    }

    public void setTouchable(boolean touchable) {
        mTouchable = touchable;
    }

    /** 答案为点编号组成的数字串 */
    public void setAnswer(String answer) {
        // Each character is read as one dot id, so 0124 becomes [0, 1, 2, 4].
        mAnswer = new ArrayList<Integer>();
        for (int i = 0; i < answer.length(); i++) {
            mAnswer.add(answer.charAt(i) - '0');
        }
    }

    public void setOnLockVerifyListener(OnLockVerifyListener listener) {
        mVerifyListener = listener;
    }

    public void setOnLockResetListener(OnLockResetListener listener) {
        mResetListener = listener;
    }

    /** 点编号列表转为保存用的数字串 */
    public static String toAnswer(List<Integer> ids) {
        // The reverse of setAnswer: [0, 1, 2, 4] becomes 0124.
        StringBuilder sb = new StringBuilder();
        for (Integer id : ids) {
            sb.append(id);
        }
        return sb.toString();
    }

    /** 清除当前绘制 */
    public void resetGesture() {
        mChosen.clear();
        mFingerUp = false;
        for (ILockView view : mLockViews) {
            view.onNoFinger();
        }
        invalidate();
    }

    private void createLockViews() {
        removeAllViews();
        mLockViews.clear();
        mChosen.clear();
        // Creation order fixes the id: the i-th view added is dot i, in row i / mDotCount and
        // column i % mDotCount.
        for (int i = 0; i < mDotCount * mDotCount; i++) {
            ILockView lockView = mLockViewFactory.newLockView();
            lockView.onNoFinger();
            mLockViews.add(lockView);
            addView(lockView.getView());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // An unspecified height, as inside a scroll container, makes the square as wide as the
        // view; otherwise the smaller side is used.
        int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width : Math.min(width, height);
        // Integer division comes first: for size 700 and 3 dots, 700 / 7 = 100, times 2 is 200,
        // and each dot is measured at 100 pixels square.
        int cell = size / (mDotCount * 2 + 1) * 2;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell / 2, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell / 2, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each dot is centred in its cell: width 700 with 3 dots gives a step of about 233.3, so
        // dot 4 (row 1, column 1) is centred at 350 and, 100 wide, spans 300 to 400.
        float step = (float) (r - l) / mDotCount;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int cx = (int) (step * (i % mDotCount) + step / 2);
            int cy = (int) (step * (i / mDotCount) + step / 2);
            int half = child.getMeasuredWidth() / 2;
            child.layout(cx - half, cy - half, cx + half, cy + half);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled touches are still consumed, so they do not reach views underneath.
        if (!mTouchable) {
            return true;
        }
        mLastX = event.getX();
        mLastY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Down clears the previous drawing and then falls through so the dot under the
                // first touch is also picked.
                resetGesture();
                // fall through
            case MotionEvent.ACTION_MOVE:
                int id = findDot(mLastX, mLastY);
                // Only the dot under the current touch point is added, so a fast move can skip a
                // dot it crossed between samples.
                if (id >= 0 && !mChosen.contains(id)) {
                    mChosen.add(id);
                    mLockViews.get(id).onFingerTouch();
                    if (mVerifyListener != null) {
                        mVerifyListener.onGestureSelected(id);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                mFingerUp = true;
                // Lifting without having touched any dot reports nothing.
                if (!mChosen.isEmpty()) {
                    onGestureUp();
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void onGestureUp() {
        // A copy is passed on, so clearing mChosen on the next touch does not change lists held by
        // listeners or by mFirstAnswer.
        List<Integer> chosen = new ArrayList<Integer>(mChosen);
        if (mMode == VERIFY_MODE) {
            // List equality needs the same ids in the same order: 0,1,2 does not match 2,1,0.
            showResult(chosen.equals(mAnswer));
            if (mVerifyListener != null) {
                mVerifyListener.onGestureFinished(mMatched);
            }
            // The count drops only on a mismatch; starting from 5, the fifth failure brings it to
            // 0 and fires the boundary callback, and each further failure fires it again.
            if (!mMatched && --mTryTimes <= 0 && mVerifyListener != null) {
                mVerifyListener.onGestureTryTimesBoundary();
            }
        } else if (chosen.size() < mMinCount) {
            showResult(false);
            if (mResetListener != null) {
                mResetListener.onConnectCountUnmatched(chosen.size(), mMinCount);
            }
        } else if (mFirstAnswer == null) {
            mFirstAnswer = chosen;
            showResult(true);
            if (mResetListener != null) {
                mResetListener.onFirstPasswordFinished(chosen);
            }
        } else {
            showResult(chosen.equals(mFirstAnswer));
            // Cleared whether or not the two drawings agree, so the next drawing starts a new
            // pair.
            mFirstAnswer = null;
            if (mResetListener != null) {
                mResetListener.onSetPasswordFinished(mMatched, chosen);
            }
        }
    }

    private void showResult(boolean matched) {
        // Set before any callback runs, so the listeners in onGestureUp read the new result.
        mMatched = matched;
        for (Integer id : mChosen) {
            if (matched) {
                mLockViews.get(id).onFingerUpMatched();
            } else {
                mLockViews.get(id).onFingerUpUnmatched();
            }
        }
    }

    private int findDot(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Hit test uses each child's laid-out bounds, edges included; the returned child index
            // is the dot id, and -1 means no dot.
            if (x >= child.getLeft() && x <= child.getRight() && y >= child.getTop() && y <= child.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the path lies over the dots.
        super.dispatchDraw(canvas);
        if (mChosen.isEmpty()) {
            return;
        }
        // Blue while the finger is down, then green or red by the last result.
        mPaint.setColor(!mFingerUp ? Color.rgb(33, 150, 243) : mMatched ? Color.rgb(76, 175, 80) : Color.rgb(244, 67, 54));
        Path path = new Path();
        for (int i = 0; i < mChosen.size(); i++) {
            View child = getChildAt(mChosen.get(i));
            float cx = (child.getLeft() + child.getRight()) / 2f;
            float cy = (child.getTop() + child.getBottom()) / 2f;
            if (i == 0) {
                path.moveTo(cx, cy);
            } else {
                path.lineTo(cx, cy);
            }
        }
        // While the finger is down the path ends at the latest touch point instead of at the last
        // dot.
        if (!mFingerUp) {
            path.lineTo(mLastX, mLastY);
        }
        canvas.drawPath(path, mPaint);
    }

    /** 默认的点：灰色未触摸，蓝色已连接，绿色匹配，红色不匹配 */
    private static class DotView extends View implements ILockView {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        DotView(Context context) {
            super(context);
        }

        @Override
        public View getView() {
            return this;
        }

        private void setColor(int color) {
            paint.setColor(color);
            invalidate();
        }

        @Override
        public void onNoFinger() {
            setColor(Color.LTGRAY);
        }

        @Override
        public void onFingerTouch() {
            setColor(Color.rgb(33, 150, 243));
        }

        @Override
        public void onFingerUpMatched() {
            setColor(Color.rgb(76, 175, 80));
        }

        @Override
        public void onFingerUpUnmatched() {
            setColor(Color.rgb(244, 67, 54));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The radius is half the width, so the filled circle touches the view's edges.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f, paint);
        }
    }
}
