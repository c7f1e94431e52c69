/*
 * Shows a full-screen camera preview with one button. start stores the PhotoObj in a static field
 * before launching, and onCreate reads it to choose the front camera. When the button is tapped,
 * the picture callback hands the bytes to SignPluginAPI.listener as a photo and closes the screen.
 */
package cn.org.bjca.anysign.android.api.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.org.bjca.anysign.android.api.plugin.bean.MediaType;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Preview;

/**
 * Takes one evidence photo with the camera preview and hands the JPEG to the record status
 * listener.
 */
public class CameraActivity extends Activity {
    private static PhotoObj photoObj;
    private Preview preview;

    static void start(Context context, PhotoObj photo) {
        // This must be set before startActivity, because onCreate reads the static field rather
        // than an intent extra. A later start replaces it.
        photoObj = photo;
        Intent intent = new Intent(context, CameraActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
        // without it, startActivity throws.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        // A null photoObj falls back to false here instead of throwing.
        boolean front = photoObj != null && photoObj.openFaceDetection;
        preview = new Preview(this, 640, 480, front, 90);
        root.addView(preview);
        Button shoot = new Button(this);
        shoot.setText("拍照");
        root.addView(shoot, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        shoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preview.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                        // When no listener is set, the picture is dropped, but the screen still
                        // closes.
                        if (SignPluginAPI.listener != null)
                            SignPluginAPI.listener.onDataSaved(MediaType.MEDIA_TYPE_PHOTO, data);
                        finish();
                    }
                });
            }
        });
        setContentView(root);
    }
}
