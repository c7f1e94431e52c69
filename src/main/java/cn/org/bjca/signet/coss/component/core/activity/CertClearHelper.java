/*
 * Clears a user's locally stored certificate data through UserInfoStore. It keys the rows by user
 * id and by the app id read from SignetCossApiCore.getInstance(). It reports the outcome as a
 * SignetBaseResult instead of throwing a CossException.
 */
package cn.org.bjca.signet.coss.component.core.activity;

import android.content.Context;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.enums.CertType;
import cn.org.bjca.signet.coss.component.core.exception.CossException;

/**
 * Clears a user's local certificates: ALL_CERT removes the user's row, one type empties that
 * certificate and its key.
 */
public class CertClearHelper {

    public static SignetBaseResult clearCert(Context context, String userId, CertType certType) {
        SignetBaseResult result = new SignetBaseResult();
        String appId = SignetCossApiCore.getInstance().getAppId();
        try {
            UserInfoStore store = UserInfoStore.getInstance(context);
            if (certType == CertType.ALL_CERT) {
                store.deleteUser(userId, appId);
            } else {
                // The certificate field is "_" plus the type's text, and the key field is the same
                // text with every "CERT" replaced by "RANDOM". For a type whose text is
                // "SIGN_CERT", this empties "_SIGN_CERT", then "_SIGN_RANDOM".
                store.updateUserField(userId, appId, "_" + certType.toString(), "");
                store.updateUserField(userId, appId, "_" + certType.toString().replace("CERT", "RANDOM"), "");
            }
            result.setErrCode("0x00000000");
            result.setErrMsg("成功");
        } catch (CossException e) {
            result.setErrCode(e.getErrCode());
            result.setErrMsg(e.getErrMsg());
        }
        return result;
    }
}
