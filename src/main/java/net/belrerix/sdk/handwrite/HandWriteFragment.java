/*
 * Screen for capturing a hand-written signature: a PaintView canvas, a pen-width seek bar, a clear
 * button and an OK button. onViewCreated binds the views, calls onPrepare to restore the width
 * from the shared PenSettings, and then wires the listeners. On OK, a drawn signature is taken
 * from getRotateBitmapData, passed through Base64Utils.encode and handed to the host's
 * StringCallback. An empty canvas instead asks whether to quit and sends an empty string on yes.
 * Results reach the host only between onAttach and onDetach, and only when the host Context
 * implements StringCallback.
 */
package net.belrerix.sdk.handwrite;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.king.signature.config.PenConfig;
import android.king.signature.view.PaintView;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import net.belrerix.sdk.R;
import net.belrerix.sdk.callback.StringCallback;
import net.belrerix.sdk.util.Base64Utils;
import net.belrerix.sdk.util.OSSLog;
import net.belrerix.sdk.util.PenSettings;

public class HandWriteFragment extends BaseHandWriteFragment {

    private PaintView paintView;
    private TextView widthHintView;
    private Button clearButton;
    private Button okButton;
    private AppCompatSeekBar widthSeekBar;
    /**
     * Set in onAttach only when the host implements StringCallback, and cleared in onDetach; while
     * it is null, results are logged and dropped.
     */
    private StringCallback callback;
    private PenSettings penSettings;
    private byte[] signData = null;


    private void bindViews(View view) {
        clearButton = view.findViewById(R.id.btn_clear);
        okButton = view.findViewById(R.id.btn_ok);
        widthHintView = view.findViewById(R.id.tvPaintWidthHint);
        widthSeekBar = view.findViewById(R.id.seekBarPaintWidth);
        paintView = view.findViewById(R.id.handWriteView);
    }

    private void clearSignature() {
        signData = null;
        paintView.reset();
    }

    private void submitSignature() {
        if (paintView.isEmpty()) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("未进行手写签名，是否退出")
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // Answering yes sends an empty string, which tells the host that no
                            // signature was drawn.
                            if (callback == null) {
                                OSSLog.e("HandWriteFragment", "onClick: 回调失败，回调对象为空");
                            } else {
                                callback.accept("");
                            }
                        }
                    }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Answering no only closes the dialog, leaving the user on the canvas with
                    // nothing sent.
                    dialog.dismiss();
                }
            }).show();
            // This return is required; without it an empty canvas would also be encoded and sent
            // after the dialog opens.
            return;
        }
        byte[] rotateBitmapData = paintView.getRotateBitmapData();
        if (callback == null) {
            OSSLog.e("HandWriteFragment", "completeHandwrite: 回调失败，回调对象为空");
        } else {
            callback.accept(Base64Utils.encode(rotateBitmapData));
        }
    }

    private void bindListeners() {
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HandWriteFragment.this.clearSignature();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HandWriteFragment.this.submitSignature();
            }
        });
        widthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The seek bar holds only an offset above the smallest pen size, so the width is
                // PEN_SIZES[0] plus progress. For example, with PEN_SIZES[0] = 2 and progress 5,
                // the pen width is 7. The progress is also saved in PenSettings so the next screen
                // restores it.
                penSettings.setPaintWidthProgress(progress);
                widthHintView.setText(String.format("粗细\n%d", PenConfig.PEN_SIZES[0] + progress));
                paintView.setPaintWidth( PenConfig.PEN_SIZES[0] + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        penSettings = PenSettings.getInstance();
        // The hint text's colour is reused to tint both the thumb and the track.
        int accentColor = widthHintView.getCurrentTextColor();
        // Max is the span from PEN_SIZES[0] to PEN_SIZES[4], so progress 0..max maps onto widths
        // from the first to the fifth configured size; PEN_SIZES must hold at least five entries.
        widthSeekBar.setMax(PenConfig.PEN_SIZES[4] - PenConfig.PEN_SIZES[0]);
        widthSeekBar.setProgress(penSettings.getPaintWidthProgress());
        widthHintView.setText(String.format("粗细\n%d", widthSeekBar.getProgress() + PenConfig.PEN_SIZES[0]));
        paintView.setPaintWidth(penSettings.getPaintWidthProgress() + PenConfig.PEN_SIZES[0]);
        widthSeekBar.getThumb().setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
        widthSeekBar.getProgressDrawable().setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof StringCallback) {
            callback = (StringCallback) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_handwrite_2, container, false);
    }

    @Override
    public void onDetach() {
        callback = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        onPrepare();
        // Listeners are bound after onPrepare, so the initial setProgress does not fire
        // onProgressChanged; onPrepare sets the hint and width itself.
        bindListeners();
    }



}
