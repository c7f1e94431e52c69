/*
 * Asks for the user's consent to the privacy policy and user agreement before signing, showing the
 * two asset texts joined in one modal dialog. Agreeing either starts the identity check flow with
 * the held name, id number, index and type, or, without identification, opens the signature
 * activity directly; declining only closes the dialog.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.org.bjca.anysign.android.api.core.utils.ActivityScreenUtils;
import cn.org.bjca.anysign.android.api.core.utils.identity.IdentityAuthFlow;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the privacy policy and the user agreement (assets privacy.txt and user.txt) before
 * signing. On consent the identity check runs when it is asked for, else the board opens; without
 * consent nothing opens.
 */
public class PrivacyConsentDialog {
    private final Context context;
    private final int index;
    private final String type;
    private final boolean identify;
    private final String name;
    private final String idNumber;

    public PrivacyConsentDialog(Context context, int index, String type, boolean identify, String name, String idNumber) {
        this.context = context;
        this.index = index;
        this.type = type;
        this.identify = identify;
        this.name = name;
        this.idNumber = idNumber;
    }

    public void show() {
        // A blank line separates the two texts; an asset that cannot be read adds nothing, as
        // readAsset then returns an empty string.
        String text = readAsset("privacy.txt") + "\n\n" + readAsset("user.txt");
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("隐私政策及用户协议")
                .setMessage(text)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The identity flow receives the same index and type the signature
                        // activity would get directly.
                        if (identify) {
                            new IdentityAuthFlow(context, name, idNumber, index, type).start();
                        } else {
                            ActivityScreenUtils.startSignatureActivity(context, index, type);
                        }
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining opens neither the identity check nor the signature screen.
                        dialog.dismiss();
                    }
                })
                .create();
        // Back and outside touches cannot close it, so the user must press one of the two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

    private String readAsset(String name) {
        try {
            InputStream in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            // Reads the whole asset in 1024-byte chunks before decoding, so a multi-byte UTF-8
            // character is never split.
            while ((length = in.read(buffer)) != -1)
                out.write(buffer, 0, length);
            in.close();
            return new String(out.toByteArray(), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
