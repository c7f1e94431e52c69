/*
 * Base of the request steps. run() calls the subclass's work() and turns any CossException or
 * RuntimeException into an error message on the handler, while next() and showKeyboard() hand
 * control back to the handler's thread. Every server call goes through post(), which adds the app
 * id and, once CURRENT_MSSP_ID is saved, that user's msspId and stored token, and returns the
 * answer only when its status is "200". saveUser() writes the answered user into UserInfoStore and
 * sets CURRENT_MSSP_ID, so posts made after it carry that user's token. genCerts() needs both that
 * id and the APP_POLICY kept by StartRequestTask, and stores each certificate and PIN-wrapped key
 * under column names that PinVerifyTask.openKey reads back.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bean.params.AppPolicy;
import cn.org.bjca.signet.coss.component.core.bean.params.CertPolicy;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;
import cn.org.bjca.signet.coss.component.core.utils.CallbackDispatcher;
import cn.org.bjca.signet.coss.component.core.utils.CertStatusUtil;
import cn.org.bjca.signet.coss.component.core.utils.CryptoUtils;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.PopupHelper;
import cn.org.bjca.signet.coss.component.core.utils.StringUtil;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.util.Map;

import android.util.Base64;

/**
 * A step of SignetCossApiActivity run on its worker thread. It talks to the COSS server (JSON
 * posted to servURL + "/" + action, answered with status "200" or an error status and message)
 * and reports to the activity's handler; a failure ends the request with its error code.
 */
abstract class CossTask implements Runnable {
    final Context context;
    final Handler handler;

    CossTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            work();
        } catch (CossException e) {
            CallbackDispatcher.dispatchError(e, handler);
        } catch (RuntimeException e) {
            // Unchecked failures, such as a missing REQ_CODE in reqCode(), are reported as a
            // CossException whose text is the exception's toString().
            CallbackDispatcher.dispatchError(new CossException(e.toString()), handler);
        }
    }

    abstract void work() throws CossException;

    final void next(int what) {
        CallbackDispatcher.sendMessage(what, null, handler);
    }

    /** The user sets the PIN for the new certificates on the keyboard (answered with 2119). */
    final void showKeyboard() {
        // Posted rather than called, since work() runs off the handler's thread and the popup has
        // to open on it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                PopupHelper.showKeyboard(context, false, handler);
            }
        });
    }

    final String appId() {
        return SignetCossApiCore.getInstance().getAppId();
    }

    final String msspId() {
        return CertStatusUtil.getValue(context, "CURRENT_MSSP_ID");
    }

    /**
     * REQ_CODE goes through String.valueOf, so a stored 1031 gives "1031" and then 1031, while an
     * absent entry gives "null" and a NumberFormatException.
     */
    final int reqCode() {
        return Integer.parseInt(String.valueOf(ResultStore.resultMap.get("REQ_CODE")));
    }

    final UserInfoStore store() {
        return UserInfoStore.getInstance(context);
    }

    /** Posts the fields as JSON, with the app id, user id and token of the current user. */
    final JsonObject post(String action, Map<String, String> fields) throws CossException {
        JsonObject body = new JsonObject();
        body.addProperty("appId", appId());
        String msspId = msspId();
        // Without a saved current user the body holds only appId and the fields.
        if (!StringUtil.isEmpty(msspId)) {
            body.addProperty("msspId", msspId);
            body.addProperty("token", store().getField(msspId, appId(), "_TOKEN"));
        }
        // Added last, so a field named appId, msspId or token replaces the value set above.
        for (Map.Entry<String, String> e : fields.entrySet()) {
            body.addProperty(e.getKey(), e.getValue());
        }
        String answer;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(SignetCossApiCore.getInstance().getServURL() + "/" + action).openConnection();
            // A 15 s connect or 30 s read timeout throws and ends up as 0x12200002 below.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            // Codes 400 and up read the error stream, so the server's JSON status and message
            // still reach the checks below; a null stream leaves the answer empty, which fails the
            // parse.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; in != null && (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            answer = buf.toString("UTF-8");
            if (in != null) {
                in.close();
            }
        } catch (Exception e) {
            // Any failure while connecting, writing or reading becomes 0x12200002 with the
            // exception message; the finally block disconnects on both paths.
            throw new CossException("0x12200002", "网络异常: " + e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        JsonObject json;
        try {
            json = JsonParser.parseString(answer).getAsJsonObject();
        } catch (Exception e) {
            // A body that is not a JSON object, such as an HTML page, is reported as raw text
            // under the same code.
            throw new CossException("0x12200002", "服务返回异常: " + answer);
        }
        // text() uses getAsString, so both "200" and a numeric 200 pass; a missing status is null
        // and fails.
        if (!"200".equals(text(json, "status"))) {
            throw new CossException(text(json, "status"), text(json, "message"));
        }
        return json;
    }

    static String text(JsonObject json, String name) {
        JsonElement e = json.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /**
     * Keeps the user the server answered for: the row of this app, its token and data.
     */
    final void saveUser(JsonObject user) throws CossException {
        String msspId = text(user, "msspId");
        store().insertUser(msspId, appId());
        store().updateUserField(msspId, appId(), "_TOKEN", text(user, "token"));
        store().updateUserField(msspId, appId(), "_USER_NAME", text(user, "userName"));
        store().updateUserField(msspId, appId(), "_ID_CARD_NUM", text(user, "idCardNum"));
        store().updateUserField(msspId, appId(), "_USER_PHONE", text(user, "phone"));
        // Saving the id makes later post() calls send this user's msspId and the token just
        // stored.
        CertStatusUtil.saveValue(context, "CURRENT_MSSP_ID", msspId);
        ResultStore.resultMap.put("MSSP_ID", msspId);
        ResultStore.resultMap.put("USER_NAME", text(user, "userName"));
    }

    /**
     * The PIN of keys whose policy asks for no PIN: made once per user and kept as _RANDOM_PIN.
     */
    final String randomPin(String msspId) throws CossException {
        String randomPin = store().getField(msspId, appId(), "_RANDOM_PIN");
        // Made only when absent, so later calls and PinVerifyTask.openKey get the same value; 12
        // random bytes give 16 Base64 characters.
        if (StringUtil.isEmpty(randomPin)) {
            byte[] bytes = new byte[12];
            new java.security.SecureRandom().nextBytes(bytes);
            randomPin = Base64.encodeToString(bytes, Base64.NO_WRAP);
            store().updateUserField(msspId, appId(), "_RANDOM_PIN", randomPin);
        }
        return randomPin;
    }

    /**
     * Makes a key pair for each COORDINATION policy of the app, has the server certify its public
     * key, and keeps certificate and PIN-encrypted key in the user's row. Keys of a policy without
     * PIN are encrypted under the user's random PIN.
     */
    final void genCerts(String pin, String reqCertType) throws CossException {
        // Read once, so saveUser() or an earlier request must have saved CURRENT_MSSP_ID.
        String msspId = msspId();
        AppPolicy policy = JsonUtil.fromJson(CertStatusUtil.getValue(context, "APP_POLICY"), AppPolicy.class);
        for (CertPolicy p : policy.getCertPolicys()) {
            if (!"COORDINATION".equalsIgnoreCase(p.getCertGenType())) {
                continue;
            }
            String keyPin = pin;
            // Any policy other than USE_PIN in any letter case, a missing one included, locks the
            // key with the random PIN instead of the user's.
            if (!"USE_PIN".equalsIgnoreCase(p.getUsePINPolicy())) {
                keyPin = randomPin(msspId);
            }
            // The match is case-sensitive: a policy containing SM2 gives SM2, and anything else,
            // lowercase sm2 included, gives RSA.
            String algo = p.getAlgoPolicy().contains("SM2") ? "SM2" : "RSA";
            String type = p.getSignType().equalsIgnoreCase("AUTH") ? "AUTH" : "SIGN";
            KeyPair keyPair = CryptoUtils.genKeyPair(algo);
            java.util.HashMap<String, String> fields = new java.util.HashMap<String, String>();
            fields.put("algoPolicy", algo);
            fields.put("signType", type);
            fields.put("publicKey", Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.NO_WRAP));
            // Each policy posts on its own, so if one fails, keys already stored for earlier
            // policies stay.
            JsonObject answer = post("genCert", fields);
            // Column names join algo and type; for example SM2 and SIGN give _SM2_SIGN_CERT and
            // _SM2_SIGN_RANDOM, and two policies mapping to the same pair overwrite each other.
            store().updateUserField(msspId, appId(), "_" + algo + "_" + type + "_CERT", text(answer, "cert"));
            store().updateUserField(msspId, appId(), "_" + algo + "_" + type + "_RANDOM", CryptoUtils.wrapKey(keyPair.getPrivate(), keyPin));
        }
        store().updateUserField(msspId, appId(), "_REQ_CERT_TYPE", reqCertType);
    }
}
