/*
 * A cancelable loading dialog that shows a Glide-loaded loading image, a text label, and a second
 * view that runs an animation while the dialog is shown. show() and dismiss() do nothing when
 * ActivityUtil reports the owning activity as finished. A user cancel stops an optional AsyncTask
 * that was attached at construction.
 */
package com.galnoto.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorravan.mpt.view.util.ActivityUtil;
import com.soldevik.doctor.R;

/**
 * 此类作为加载等待时候的等待框
 */
public class XProgressDialog extends Dialog {

    private View mImageView;
    private TextView mTextView;
    private AsyncTask mAsyncTask;
    private Context mContext;

    private ImageView loadingImageView;
    private Activity mActivity;

    public XProgressDialog(final Context context) {
        super(context, R.style.Theme_Light_CustomDialog_Blue);
        mContext = context;
        // The context must be an Activity; any other Context throws ClassCastException here.
        mActivity = (Activity) context;
        mAsyncTask = null;
        this.setCancelable(true);

        this.setContentView(R.layout.common_loading_diloag);
        loadingImageView = (ImageView) findViewById(R.id.loading_image);
        // Glide decodes the loading drawable into loadingImageView and caches it on disk with
        // DiskCacheStrategy.ALL.
        Glide.with(context).load(R.drawable.loading).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(loadingImageView);
        mTextView = (TextView) this.findViewById(R.id.textview);
        mTextView.setText(R.string.loading_press);
        mImageView = this.findViewById(R.id.imageview);
        // Every other constructor chains to this one, so each overload routes user cancellation to
        // mCancelListener.
        this.setOnCancelListener(mCancelListener);
    }

    public XProgressDialog(Context context, int resid) {
        this(context);
        mTextView.setText(resid);
    }

    public XProgressDialog(Context context, CharSequence text) {
        this(context);
        mTextView.setText(text);
    }

    public XProgressDialog(Context context, AsyncTask asyncTask) {
        this(context);
        // This is assigned after this(context) has registered the listener, which reads the field
        // only when a cancel fires, so the task is still seen.
        mAsyncTask = asyncTask;
    }

    public XProgressDialog(Context context, CharSequence text, AsyncTask asyncTask) {
        this(context, text);
        mAsyncTask = asyncTask;
    }

    public final void setPressText(CharSequence text) {
        mTextView.setText(text);
    }

    public final void dismiss() {
        // When the activity is finishing, this returns early, so neither the window nor the
        // animation is touched.
        if (ActivityUtil.activityIsFinish(mContext))
            return;

        super.dismiss();
        // This stops the animation started in show(); it runs only after a real dismiss.
        mImageView.clearAnimation();
    }

    public final void show() {
        if (ActivityUtil.activityIsFinish(mContext))
            return;

        super.show();
        // The animation is reloaded on every show(), so each show and dismiss cycle starts it from
        // the beginning.
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.loading);
        mImageView.startAnimation(anim);
    }

    private final DialogInterface.OnCancelListener mCancelListener = new DialogInterface.OnCancelListener() {
        public void onCancel(DialogInterface dialog) {
            // cancel(true) lets the task's thread be interrupted; with no task attached, a cancel
            // only closes the dialog.
            if (mAsyncTask != null)
                mAsyncTask.cancel(true);
        }
    };

    /**
     * 统一关闭加载对话框
     *
     * @param mPd 要关闭的对话框
     */
    public final void dismissPostingDialog(XProgressDialog mPd) {
        // This acts on the passed dialog, not on this one, and ignores a null or hidden dialog.
        if (mPd != null && mPd.isShowing())
            mPd.dismiss();
    }

}
