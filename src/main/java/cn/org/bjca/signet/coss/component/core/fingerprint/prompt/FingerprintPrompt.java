/*
 * Shows a dialog that cannot be cancelled and starts fingerprint matching alongside it. Both
 * buttons share one CancellationSignal. A match closes the dialog, reads the encrypted value
 * stored for this msspId and the API's app id, decrypts it and sends it with 2119. A failed read
 * or decrypt goes to dispatchError instead. Each failed match calls showFingerprintFailure with
 * this prompt. The setters can be called before or after show, and after show they also update the
 * visible dialog.
 */
package cn.org.bjca.signet.coss.component.core.fingerprint.prompt;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.Handler;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.utils.CallbackDispatcher;
import cn.org.bjca.signet.coss.component.core.utils.CryptoUtils;
import cn.org.bjca.signet.coss.component.core.utils.PopupHelper;

/**
 * The fingerprint dialog. A recognised finger releases the PIN kept for the fingerprint
 * (_FINGER_ENC_RESULT) to the request (2119); "使用密码" asks the PIN on the keyboard instead and
 * "取消" ends the request as a user cancel (2115).
 */
@TargetApi(23)
public class FingerprintPrompt {
    private final Context context;
    private final Handler handler;
    private final String msspId;
    private String title;
    private String description;
    private Drawable icon;
    /**
     * Null until show runs; the setters check it, so calling them before show only stores the
     * value.
     */
    private AlertDialog dialog;
    /**
     * One signal per prompt; either button cancels it so matching stops.
     */
    private final CancellationSignal cancel = new CancellationSignal();

    public FingerprintPrompt(Context context, Handler handler, String msspId) {
        this.context = context;
        this.handler = handler;
        this.msspId = msspId;
    }

    /**
     * Stores the title for show and, once the dialog exists, changes it in place.
     */
    public void setTitle(String title) {
        this.title = title;
        if (dialog != null) {
            dialog.setTitle(title);
        }
    }

    public void setDescription(String description) {
        this.description = description;
        if (dialog != null) {
            dialog.setMessage(description);
        }
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        if (dialog != null) {
            dialog.setIcon(icon);
        }
    }

    public void show() {
        // setCancelable(false) stops back presses and outside taps from closing the dialog, so it
        // ends through a button or a match.
        dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(description).setIcon(icon)
                .setCancelable(false)
                .setPositiveButton("使用密码", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Matching is stopped before the keyboard opens, so a later finger cannot
                        // also release the PIN.
                        cancel.cancel();
                        PopupHelper.showKeyboard(context, true, handler);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Stops matching, then sends 2115 with no data so the request ends as a
                        // user cancel.
                        cancel.cancel();
                        CallbackDispatcher.sendMessage(2115, null, handler);
                    }
                }).create();
        dialog.show();
        FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        // No crypto object and flags 0 are passed. The given handler makes the callbacks run on
        // that handler's thread.
        manager.authenticate(null, cancel, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                // The dialog is closed before reading and decrypting, so it is already gone if
                // dispatchError runs.
                dialog.dismiss();
                try {
                    // Reads the field kept for this msspId under the app id of the API core.
                    String stored = UserInfoStore.getInstance(context).getField(msspId, SignetCossApiCore.getInstance().getAppId(), "_FINGER_ENC_RESULT");
                    // The decrypted text becomes the payload of 2119.
                    CallbackDispatcher.sendMessage(2119, CryptoUtils.decrypt(context, stored), handler);
                } catch (CossException e) {
                    CallbackDispatcher.dispatchError(e, handler);
                }
            }

            @Override
            public void onAuthenticationFailed() {
                // A finger that does not match does not stop matching, and the failure popup gets
                // this prompt.
                PopupHelper.showFingerprintFailure(context, FingerprintPrompt.this);
            }
        }, handler);
    }
}
