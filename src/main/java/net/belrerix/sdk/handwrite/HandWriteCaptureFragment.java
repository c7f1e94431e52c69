/*
 * Combines a signature PaintView with a nested camera fragment and reports the result to the host
 * through StringCallback. onViewCreated binds views, then onPrepare configures pen width from
 * PenSettings and installs the camera fragment, and only then wires the listeners. The host passes
 * each new picture to onPictureTake, which keeps its path and previews it. The delete button drops
 * the newest picture from disk, from this fragment's list and from the host activity's list.
 * Confirming stops the camera and sends the Base64 of the drawn signature, or "" after a dialog
 * when nothing was drawn.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.belrerix.sdk.R;
import net.belrerix.sdk.activity.HandWriteAndCaptureActivity;
import net.belrerix.sdk.callback.SignListener;
import net.belrerix.sdk.callback.StringCallback;
import net.belrerix.sdk.file2.FileManager;
import net.belrerix.sdk.preview.CameraPresenter;
import net.belrerix.sdk.mvp.view.CaptureFragment;
import net.belrerix.sdk.util.Base64Utils;
import net.belrerix.sdk.util.FileUtil;
import net.belrerix.sdk.util.OSSLog;
import net.belrerix.sdk.util.PenSettings;

/**
 * 拍照和手写功能Fragment
 */
public class HandWriteCaptureFragment extends BaseHandWriteFragment implements SignListener {
    //签名与拍照界面
    private PaintView paintView;
    private AppCompatSeekBar widthSeekBar;
    private LinearLayout loadingLayout;
    private RelativeLayout previewLayout;
    private TextView widthHint;
    private Button confirmButton, clearButton, deleteButton;
    private PenSettings penSettings;
    /**
     * Only ever set to null in clearSignature. The confirmed signature is read from the PaintView
     * instead.
     */
    private byte[] signatureData = null;
    /**
     * Set in onAttach only when the host implements StringCallback, and cleared in onDetach. While
     * it is null, confirming only logs an error and delivers nothing.
     */
    private StringCallback listener;

    private ImageView previewImage;
    /**
     * Shared file manager that onPrepare passes to the CameraPresenter.
     */
    private FileManager pictureManager = FileManager.getInstance();
    private CaptureFragment cameraView;
    private CameraPresenter cameraPresenter;
    /**
     * Newest picture last. The last entry is always the one shown in the preview.
     */
    private List<String> pictureFilePaths = new ArrayList<>(); //当前拍照图片文件路径

    /**
     * Must run before onPrepare and setListeners, because both dereference these fields.
     */
    private void bindViews(View rootView) {
        clearButton = rootView.findViewById(R.id.btn_clear);
        confirmButton = rootView.findViewById(R.id.btn_ok);
        widthHint = rootView.findViewById(R.id.tvPaintWidthHint);
        widthSeekBar = rootView.findViewById(R.id.seekBarPaintWidth);
        paintView = rootView.findViewById(R.id.handWriteView);
        loadingLayout = rootView.findViewById(R.id.ll_loading);
        previewLayout = rootView.findViewById(R.id.rl_picture_preview);
        previewImage = rootView.findViewById(R.id.iv_capture_picture);
        deleteButton = rootView.findViewById(R.id.btn_delete_picture);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof StringCallback) {
            listener = (StringCallback) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_handwrite_capture, container, false);
        return view;
    }

    @Override
    public void onDetach() {
        // Cleared so that a late dialog click cannot call back into a detached host.
        listener = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // onPrepare runs before setListeners, so its setProgress call cannot fire the seek bar
        // listener. That is why the width hint and paint width are set by hand there.
        onPrepare();
        setListeners();
    }

    /**
     * The SignListener callbacks are all no-ops in this fragment.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onClear() {
    }

    @Override
    public void onSaved(String data) {
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onError(String errorMessage) {
    }

    private void clearSignature() {
        signatureData = null;
        paintView.reset();
    }

    private void completeHandwrite() {
        // An empty drawing is confirmed first and then delivered as "", which the host treats as
        // "no handwritten signature".
        if (paintView.isEmpty()) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("未进行手写签名，是否退出")
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            if (listener == null) {
                                OSSLog.e("HandWriteAndCaptureFrag", "onClick: 回调失败，回调对象为空");
                            } else {
                                // The camera fragment is told to finish before accept, because the
                                // host finishes the activity inside accept.
                                cameraView.finishCaptureFromFragment();
                                listener.accept("");
                            }
                        }
                    }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            // The rotated bitmap bytes are Base64-encoded before delivery. The host then places
            // the encoded string at index 0 of the callback list.
            byte[] bytes = paintView.getRotateBitmapData();
            if (listener == null) {
                OSSLog.e("HandWriteAndCaptureFrag", "completeHandwrite: 回调失败，回调对象为空");
            } else {
                cameraView.finishCaptureFromFragment();
                listener.accept(Base64Utils.encode(bytes));
            }
        }
    }

    private void setListeners() {
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSignature();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                completeHandwrite();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pictureFilePaths != null && pictureFilePaths.size() != 0) {
                    // Every entry equal to the newest path is removed, and each removal deletes
                    // the file and notifies the host. For example, [a, b, a] becomes [b], and b is
                    // then previewed.
                    String lastPictureFilePath = pictureFilePaths.get(pictureFilePaths.size() - 1);
                    Iterator<String> iterator = pictureFilePaths.iterator();
                    while (iterator.hasNext()) {
                        String temp = iterator.next();
                        if (lastPictureFilePath.equals(temp)) {
                            iterator.remove();
                            FileUtil.deleteFile(temp);
                            if (getActivity() != null) {
                                ((HandWriteAndCaptureActivity) getActivity()).onCapturePictureFileDelete(lastPictureFilePath);
                            }
                        }
                    }
                    // With no pictures left, the preview is cleared and hidden. Otherwise the new
                    // last picture is decoded from its file and shown.
                    if (pictureFilePaths.size() == 0) {
                        previewImage.setImageBitmap(null);
                        previewLayout.setVisibility(View.GONE);
                    } else {
                        String temp = pictureFilePaths.get(pictureFilePaths.size() - 1);
                        String pictureData = FileUtil.readFileBase64(new File(temp));
                        previewImage.setImageBitmap(FileUtil.decodeBitmap(pictureData));
                    }
                }
            }
        });
        widthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Stores the progress in the shared PenSettings, so the next onPrepare restores
                // the same width.
                penSettings.setWidthProgress(progress);
                // Progress is an offset from the smallest pen size, so with max set in onPrepare
                // the width spans PEN_SIZES[0] to PEN_SIZES[4]. For example, progress 0 gives
                // PEN_SIZES[0].
                widthHint.setText(String.format("粗细\n%d", PenConfig.PEN_SIZES[0] + progress));
                paintView.setPaintWidth(PenConfig.PEN_SIZES[0] + progress);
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
        // The hint's text color is reused to tint the seek bar's thumb and track.
        int textColor = widthHint.getCurrentTextColor();
        widthSeekBar.setMax(PenConfig.PEN_SIZES[4] - PenConfig.PEN_SIZES[0]);
        widthSeekBar.setProgress(penSettings.getWidthProgress());
        widthHint.setText(String.format("粗细\n%d", PenConfig.PEN_SIZES[0] + widthSeekBar.getProgress()));
        paintView.setPaintWidth(PenConfig.PEN_SIZES[0] + penSettings.getWidthProgress());
        widthSeekBar.getThumb().setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        widthSeekBar.getProgressDrawable().setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);

        // The camera fragment is created only when an activity is attached. completeHandwrite
        // dereferences cameraView without a null check.
        if (getActivity() != null) {
            cameraView = new CaptureFragment();
            cameraPresenter = new CameraPresenter(cameraView, pictureManager);
            // The camera fragment is placed through the activity's fragment manager, not a child
            // manager, into the preview container of this fragment's layout.
            getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.rl_camera_preview, cameraView)
                    .commitAllowingStateLoss();
            // The loading layout is hidden only after the camera fragment has been queued.
            loadingLayout.setVisibility(View.GONE);
        }
    }

    public void onPictureTake(String pictureFilePath) {
        OSSLog.i("HandWriteAndCaptureFrag", "onPictureTake: pictureFilePath: " + pictureFilePath);
        File file = new File(pictureFilePath);
        // A missing file or empty Base64 data is only logged. The path is then not added to the
        // list and the preview stays unchanged.
        if (!file.exists()) {
            OSSLog.i("HandWriteAndCaptureFrag", "onPictureTake: 文件不存在");
        } else {
            String pictureData = FileUtil.readFileBase64(file);
            if (TextUtils.isEmpty(pictureData)) {
                OSSLog.i("HandWriteAndCaptureFrag", "onPictureTake: 图片文件转成Base64后，数据为空");
            } else {
                pictureFilePaths.add(pictureFilePath);
                // The newly taken picture replaces whatever the preview was showing, and the
                // preview is made visible.
                previewImage.setImageBitmap(FileUtil.decodeBitmap(pictureData));
                previewLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
