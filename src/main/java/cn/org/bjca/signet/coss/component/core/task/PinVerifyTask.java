package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.coss.component.core.bean.params.AppPolicy;
import cn.org.bjca.signet.coss.component.core.bean.params.CertPolicy;
import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;
import cn.org.bjca.signet.coss.component.core.utils.CertStatusUtil;
import cn.org.bjca.signet.coss.component.core.utils.CryptoUtils;
import cn.org.bjca.signet.coss.protocol.CossChallengePinResponse;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;

import android.util.Base64;

import com.google.gson.JsonObject;

import java.security.PrivateKey;
import java.util.HashMap;

/**
 * What the PIN the user gave is used for. Certificate requests (1003, 1004, 1005, and the device activations 1007, 1011, 1012, 2202) get their
 * certificates under it. Fingerprint requests (1031, 1033) check it and keep it for the
 * fingerprint. Every other request signs TEMP_SIGNINIT_RESULT with the key it opens and has the
 * server verify the signature (2020); a wrong PIN cannot open the key. Keys made under a policy
 * without PIN open with the user's random PIN, whatever PIN or confirmation was given.
 */
public class PinVerifyTask extends CossTask {
    private final String pin;
    private final int reqCode;

    public PinVerifyTask(Context context, String pin, Handler handler, int reqCode) {
        super(context, handler);
        this.pin = pin;
        this.reqCode = reqCode;
    }

    @Override
    void work() throws CossException {
        if (reqCode == 1003 || reqCode == 1004 || reqCode == 1005 || reqCode == 1007 || reqCode == 1011 || reqCode == 1012 || reqCode == 2202) {
            genCerts(pin, "ReqCert");
            next(2117);
            return;
        }
        if (reqCode == 1031 || reqCode == 1033) {
            openKey("SM2_SIGN", "SM2");
            store().updateUserField(msspId(), appId(), "_FINGER_ENC_RESULT", CryptoUtils.encrypt(context, pin));
            store().updateUserField(msspId(), appId(), "_FINGER_IV", String.valueOf(System.currentTimeMillis()));
            next(2022);
            return;
        }
        CossChallengePinResponse job = JsonUtil.fromJson(ResultStore.tempResults.get("TEMP_SIGNINIT_RESULT"), CossChallengePinResponse.class);
        String algo = job.getAlgoPolicy().contains("SM2") ? "SM2" : "RSA";
        String type = job.getSignType().equalsIgnoreCase("AUTH") ? "AUTH" : "SIGN";
        PrivateKey key = openKey(algo + "_" + type, algo);
        HashMap<String, String> fields = new HashMap<String, String>();
        fields.put("signId", job.getSignId());
        fields.put("signature", CryptoUtils.sign(key, algo, Base64.decode(job.getData(), Base64.NO_WRAP)));
        JsonObject answer = post("sign", fields);
        ResultStore.resultMap.put("SIGNATURE", text(answer, "signature"));
        ResultStore.resultMap.put("CERT", store().getField(msspId(), appId(), "_" + algo + "_" + type + "_CERT"));
        ResultStore.resultMap.put("SIGN_ID", job.getSignId());
        next(2020);
    }

    private PrivateKey openKey(String name, String algo) throws CossException {
        String wrapped = store().getField(msspId(), appId(), "_" + name + "_RANDOM");
        if (wrapped == null || wrapped.length() == 0) {
            throw new CossException("0x14300001", "本地无证书");
        }
        // A key whose policy is not USE_PIN was locked with the random PIN (genCerts): it opens with that.
        for (CertPolicy p : JsonUtil.fromJson(CertStatusUtil.getValue(context, "APP_POLICY"), AppPolicy.class).getCertPolicys()) {
            if ("COORDINATION".equalsIgnoreCase(p.getCertGenType()) && !"USE_PIN".equalsIgnoreCase(p.getUsePINPolicy())
                    && name.equals((p.getAlgoPolicy().contains("SM2") ? "SM2" : "RSA") + "_" + (p.getSignType().equalsIgnoreCase("AUTH") ? "AUTH" : "SIGN"))) {
                return CryptoUtils.unwrapKey(wrapped, store().getField(msspId(), appId(), "_RANDOM_PIN"), algo);
            }
        }
        return CryptoUtils.unwrapKey(wrapped, pin, algo);
    }
}
