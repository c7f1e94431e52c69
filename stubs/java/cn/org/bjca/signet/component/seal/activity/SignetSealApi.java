/*
 * Stand-in for the BJCA Signet seal plug-in (not in the tree, served by no registry) that the COSS
 * code loads by name for its handwritten signature image.
 */
package cn.org.bjca.signet.component.seal.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;

/**
 * The seal component as the COSS code loads it by name: a handwriting pad in a dialog. "确定"
 * answers the handler with what 1 and the signature as a Base64 PNG; "取消" with what -2.
 */
public class SignetSealApi {

    /**
     * @param signImage the user's current handwriting (_HANDWRITE_IMG) or "signImage"; the pad
     *                  starts empty either way
     */
    void useSealFuncInvoke(Context context, String signImage, Handler handler) {
        showPad(context, "请手写签名", handler);
    }

    void useSealPictureFuncInvoke(Context context, Handler handler) {
        showPad(context, "请手写签名图片", handler);
    }

    private void showPad(Context context, String title, final Handler handler) {
        final PadView pad = new PadView(context);
        pad.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        new AlertDialog.Builder(context).setTitle(title).setView(pad).setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.obtainMessage(1, pad.toBase64Png()).sendToTarget();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.obtainMessage(-2, "用户取消操作").sendToTarget();
                    }
                }).show();
    }

    /** Black strokes on white, drawn with the finger. */
    static final class PadView extends View {
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PadView(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(8);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else {
                path.lineTo(event.getX(), event.getY());
            }
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        String toBase64Png() {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(path, paint);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        }
    }
}
