/*
 * Each interface method builds an ordered body with params and sends it either through call, which
 * runs post on a new worker thread and dispatches the answer to the callback on the main thread,
 * or directly through post on the calling thread. post never throws and never returns null or a
 * null result code, because every failure turns into a NET_OPR_FAILURE result. The success or
 * failure branch of a callback is chosen only by comparing resultCode with NET_SUCCESS. context is
 * used only to check whether a network is available.
 */
package com.renlelio.mkey.sof.cert.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.renlelio.mkey.sof.constant.ConstantPartOfConfig;
import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.core.cert.service.AppStateManager;
import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.utils.LogHelper;
import com.renlelio.mkey.sof.utils.NetworkUtils;
import com.renlelio.mkey.sof.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The mkey_itf server over HTTP: each call is a JSON POST to base_url + "/" + the method name,
 * answered by a JSON NetResultVo whose resultCode is "0000" on success. Personal fields of users
 * and enterprises travel encrypted (FieldCipher). Callback methods run the request on a worker
 * thread and answer on the main thread.
 */
public class NetworkCertSource implements AppStateManager {

    /**
     * One Gson instance serves every request, both to write bodies and read answers and to copy
     * User and Enterprise objects before their fields are encrypted.
     */
    private static final Gson GSON = new Gson();
    private Context context;
    /**
     * Bound to the main looper, so callback methods run on the UI thread whichever thread started
     * the request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public NetworkCertSource(Context context) {
        this.context = context;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Reads the current context, so a context swapped in through setContext is used from the next
     * check on.
     */
    @Override
    public boolean isAvailable() {
        return NetworkUtils.isNetworkAvailable(context);
    }

    /**
     * pairs alternates key and value; each key is cast to String, and an odd count throws at
     * pairs[i + 1]. The LinkedHashMap keeps the fields in the order given, e.g. params("busiNo",
     * "B1", "appName", "A") serialises as {"busiNo":"B1","appName":"A"}.
     */
    private static Map<String, Object> params(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            if (value instanceof User || value instanceof Enterprise) {
                // The value is copied through a JSON round trip and only the copy goes to
                // encryptSensitiveFields, so the User or Enterprise the caller passed is not
                // changed by the request.
                value = StringUtil.encryptSensitiveFields(GSON.fromJson(GSON.toJson(value), value.getClass()));
            }
            map.put((String) pairs[i], value);
        }
        return map;
    }

    /** Posts the request and reads the answer; a transport failure becomes NET_OPR_FAILURE. */
    NetResultVo post(String method, Map<String, Object> body) {
        // Connect timeout is 15 seconds and read timeout 30 seconds; either one throws, ends in
        // the catch and yields the NET_OPR_FAILURE result.
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(ConstantPartOfConfig.base_url + "/" + method).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
            out.close();
            // For status 400 and above the error stream is read instead, so a server error that
            // still carries a JSON NetResultVo reaches the caller as that result; getErrorStream
            // may return null, and the loop's null test then leaves the body empty.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; in != null && (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            // Gson returns null for an empty body, and a body without resultCode gives a null
            // code; both skip the return and fall through to the failure result.
            NetResultVo result = GSON.fromJson(new String(buf.toByteArray(), StandardCharsets.UTF_8), NetResultVo.class);
            if (result != null && result.getResultCode() != null) {
                return result;
            }
        } catch (Exception e) {
            LogHelper.error("NetworkCertSource", method + ": " + e);
        } finally {
            if (conn != null) {
                // disconnect runs on every path, including the early return of a usable result.
                conn.disconnect();
            }
        }
        // Reached after any exception or an unusable answer.
        NetResultVo failure = new NetResultVo();
        failure.setResultCode(NetResultConstant.NET_OPR_FAILURE.getResultCode());
        failure.setResultDesc(NetResultConstant.NET_OPR_FAILURE.getResultDesc());
        return failure;
    }

    /**
     * Every request starts its own thread with no pool or limit. The worker blocks on post, then
     * posts the dispatch to the main handler; callback must not be null because it is only called
     * there. Any code other than NET_SUCCESS, including the NET_OPR_FAILURE made by post, goes to
     * getFailureResult.
     */
    private void call(final String method, final Map<String, Object> body, final NetResultCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final NetResultVo result = post(method, body);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // equals is called on the constant, and result's code is never null here
                        // because post guarantees it.
                        if (NetResultConstant.NET_SUCCESS.getResultCode().equals(result.getResultCode())) {
                            callback.getSuccessResult(result);
                        } else {
                            callback.getFailureResult(result);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void checkApplicationState(String businessNo, String businessUserName, String mKeyId, NetResultCallBack callback) {
        call("checkApplicationState", params("businessNo", businessNo, "businessUserName", businessUserName, "mKeyId", mKeyId), callback);
    }

    @Override
    public void checkApplicationValidity(String businessNo, String mKeyId, String appName, NetResultCallBack callback) {
        call("checkApplicationValidity", params("businessNo", businessNo, "mKeyId", mKeyId, "appName", appName), callback);
    }

    /**
     * user passes through params, so the request body carries an encrypted copy of it.
     */
    @Override
    public void applyUserCert(User user, String containerName, int keyUsage, int validity, String certMode, String logTag,
            String certApplyNo, String p10, String busiNo, int doubleCert, String appName, NetResultCallBack callback) {
        call("applyUserCert", params("user", user, "containerName", containerName, "keyUsage", keyUsage, "validity", validity,
                "certMode", certMode, "certApplyNo", certApplyNo, "p10", p10, "busiNo", busiNo, "doubleCert", doubleCert,
                "appName", appName), callback);
    }

    /**
     * Here keyUsage is a String and goes out as a JSON string, while applyUserCert sends it as a
     * number.
     */
    @Override
    public void applyEnterpriseCert(Enterprise enterprise, String p10, String containerName, String keyUsage, int validity,
            String certMode, String logTag, String certApplyNo, String busiNo, int doubleCert, String appName,
            NetResultCallBack callback) {
        call("applyEnterpriseCert", params("enterprise", enterprise, "p10", p10, "containerName", containerName,
                "keyUsage", keyUsage, "validity", validity, "certMode", certMode, "certApplyNo", certApplyNo,
                "busiNo", busiNo, "doubleCert", doubleCert, "appName", appName), callback);
    }

    @Override
    public void requestUserCert(User user, String containerName, int algType, String certMode, String serverPath,
            String appName, String certApplyNo, String publicKey, String busiNo, int keyUsage, String applicationNo,
            NetResultCallBack callback) {
        call("requestUserCert", params("user", user, "containerName", containerName, "algType", algType,
                "certMode", certMode, "appName", appName, "certApplyNo", certApplyNo, "publicKey", publicKey,
                "busiNo", busiNo, "keyUsage", keyUsage, "applicationNo", applicationNo), callback);
    }

    @Override
    public void requestEnterpriseCert(Enterprise enterprise, String publicKey, String containerName, String algType,
            String certMode, String serverPath, String appName, String certApplyNo, String busiNo, int keyUsage,
            String applicationNo, NetResultCallBack callback) {
        call("requestEnterpriseCert", params("enterprise", enterprise, "publicKey", publicKey, "containerName", containerName,
                "algType", algType, "certMode", certMode, "appName", appName, "certApplyNo", certApplyNo,
                "busiNo", busiNo, "keyUsage", keyUsage, "applicationNo", applicationNo), callback);
    }

    @Override
    public void applyThresholdKey(String busiNo, String appName, String containerName, String certApplyNo, NetResultCallBack callback) {
        call("applyThresholdKey", params("busiNo", busiNo, "appName", appName, "containerName", containerName,
                "certApplyNo", certApplyNo), callback);
    }

    @Override
    public void updateCert(String busiNo, String appName, String containerName, String applicationNo, String p10,
            NetResultCallBack callback) {
        call("updateCert", params("busiNo", busiNo, "appName", appName, "containerName", containerName,
                "applicationNo", applicationNo, "p10", p10), callback);
    }

    @Override
    public void updateCertStatus(String busiNo, String appName, String certNo, String status, NetResultCallBack callback) {
        call("updateCertStatus", params("busiNo", busiNo, "appName", appName, "certNo", certNo, "status", status), callback);
    }

    /**
     * certNo is a long and is serialised by Gson as a JSON number.
     */
    @Override
    public void queryCertOwnerInfo(String appName, String serverPath, String containerName, String certApplyNo,
            String busiNo, long certNo, NetResultCallBack callback) {
        call("queryCertOwnerInfo", params("appName", appName, "containerName", containerName, "certApplyNo", certApplyNo,
                "busiNo", busiNo, "certNo", certNo), callback);
    }

    /**
     * user goes through params and is sent as an encrypted copy; signCert is sent as given.
     */
    @Override
    public void updateUserCertInfo(long requestId, String signCert, String certApplyNo, String busiNo, User user,
            String remark, String serverPath, String appName, NetResultCallBack callback) {
        call("updateUserCertInfo", params("requestId", requestId, "signCert", signCert, "certApplyNo", certApplyNo,
                "busiNo", busiNo, "user", user, "appName", appName), callback);
    }

    @Override
    public void updateEntCertInfo(long requestId, String signCert, String certApplyNo, String busiNo, Enterprise enterprise,
            String remark, String serverPath, String appName, NetResultCallBack callback) {
        call("updateEntCertInfo", params("requestId", requestId, "signCert", signCert, "certApplyNo", certApplyNo,
                "busiNo", busiNo, "enterprise", enterprise, "appName", appName), callback);
    }

    @Override
    public void sendVerificationCode(String busiNo, String phone, NetResultCallBack callback) {
        call("sendVerificationCode", params("busiNo", busiNo, "phone", phone), callback);
    }

    @Override
    public void checkWhiteList(String busiNo, String phone, String auth, NetResultCallBack callback) {
        call("checkWhiteList", params("busiNo", busiNo, "phone", phone, "auth", auth), callback);
    }

    /**
     * This and the following synchronous methods call post on the caller's thread and block for up
     * to the timeouts. On Android's main thread network access is refused, and post's catch then
     * returns NET_OPR_FAILURE.
     */
    @Override
    public NetResultVo thresholdSign(String busiNo, String applicationNo, String appName, String signValue, String keyIndex) {
        return post("thresholdSign", params("busiNo", busiNo, "applicationNo", applicationNo, "appName", appName,
                "signValue", signValue, "keyIndex", keyIndex));
    }

    /**
     * Both overloads post to the same thresholdSign method; the server can tell them apart only by
     * which fields are present.
     */
    @Override
    public NetResultVo thresholdSign(String appName, String containerName, String certNo, String signValue, String hash,
            String pin, String thresholdNo) {
        return post("thresholdSign", params("appName", appName, "containerName", containerName, "certNo", certNo,
                "signValue", signValue, "hash", hash, "thresholdNo", thresholdNo));
    }

    @Override
    public NetResultVo requestDecryptKey(String keyId, String tokenNo, String cert, String cipher, String pin, String thresholdNo) {
        return post("requestDecryptKey", params("keyId", keyId, "tokenNo", tokenNo, "cert", cert, "cipher", cipher,
                "thresholdNo", thresholdNo));
    }

    @Override
    public NetResultVo modifyPinByThreshold(String containerName, String appId, String mKeyId, String newPin, String oldPin,
            String thresholdNo) {
        return post("modifyPinByThreshold", params("containerName", containerName, "appId", appId, "mKeyId", mKeyId,
                "thresholdNo", thresholdNo));
    }
}
