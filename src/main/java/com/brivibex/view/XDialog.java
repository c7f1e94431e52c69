/*
 * A dialog that shows an optional title, message, tip image and up to two buttons, all chosen in
 * the constructor. onCreate inflates the layout, initView looks up the views, and initEvent sets
 * each view's visibility and text and attaches any click listeners stored so far. Because that
 * binding happens only during onCreate, listeners must be set before the dialog is first shown.
 */
package com.brivibex.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivibex.library.R;

public class XDialog extends Dialog {
    private Context mContext;
    private String strTitle, strContent;
    /**
     * Holds a drawable resource id. N_FLAG (-1) means no image, so passing -1 hides the tip view,
     * and any other value is loaded with setImageResource.
     */
    private int resTipImg = N_FLAG;
    private boolean showNegativeBtn = false;
    private boolean showPositiveBtn = false;
    private View.OnClickListener negativeListener;
    private View.OnClickListener positiveListener;
    private TextView tvTitle, tvContent;
    private Button btnNegative, btnPositive;
    private ImageView imgTip;


    public XDialog(Context context, String title , String content , int imgRes , boolean showNeBtn , boolean showPoBtn) {
        super(context);
        mContext = context;
        strTitle = title;
        strContent = content;
        resTipImg = imgRes;
        showNegativeBtn = showNeBtn;
        showPositiveBtn = showPoBtn;
    }

    private static final int N_FLAG = -1;

    /**
     * Only stores the listener. It reaches the button when initEvent runs, so a call made after
     * the dialog has been created has no effect. Nothing here dismisses the dialog on click, so
     * the listener must do that itself.
     */
    public void setNegativeEvent(View.OnClickListener listener) {
        negativeListener = listener;
    }

    public void setPositiveEvent(View.OnClickListener listener) {
        positiveListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_x);
        initView();
        initEvent();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.dialog_x_title);
        tvContent = (TextView) findViewById(R.id.dialog_x_content);
        imgTip = (ImageView) findViewById(R.id.dialog_x_img);
        btnNegative = (Button) findViewById(R.id.btn_negative);
        btnPositive = (Button) findViewById(R.id.btn_positive);
        initEvent();
    }

    private void initEvent() {
        // A null or empty string hides the view with GONE, so it takes no space in the layout.
        if (strTitle != null && !strTitle.isEmpty()) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(strTitle);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        if (strContent != null && !strContent.isEmpty()) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(strContent);
        } else {
            tvContent.setVisibility(View.GONE);
        }

        if (resTipImg == N_FLAG) {
            imgTip.setVisibility(View.GONE);
        } else {
            imgTip.setVisibility(View.VISIBLE);
            imgTip.setImageResource(resTipImg);
        }

        if(showNegativeBtn) {
            btnNegative.setVisibility(View.VISIBLE);
        }else {
            btnNegative.setVisibility(View.GONE);
        }

        if(showPositiveBtn) {
            btnPositive.setVisibility(View.VISIBLE);
        }else {
            btnPositive.setVisibility(View.GONE);
        }

        if(negativeListener != null) {
            btnNegative.setOnClickListener(negativeListener);
        }

        if(positiveListener != null) {
            btnPositive.setOnClickListener(positiveListener);
        }


    }
}
