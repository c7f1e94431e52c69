/*
 * Drives a mobile certificate-authority user on Android through registration, certificate
 * application, PIN verification, signing and certificate deletion. Device-side work goes through a
 * BJMobileCAAPI client, and server-side bookkeeping goes through service objects that each report
 * back to a ResponseListener. Most public operations first pass executeVerify, which gates on the
 * inherited status code, so loadUser, which maps the server's user state to that status, decides
 * what later calls may do. Each flow runs as nested callbacks that update the shared inherited
 * user, status and progress dialog before reporting through checkAndCallBack. A successful verify
 * or certificate application stores the user as JSON in the "CAUser" preferences, and loadUser
 * reads that record back to verify again.
 */
package com.soldevik.mobile.ca.bjca;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.dorravan.mpt.util.Log2FileUtil;
import com.dorravan.mpt.view.util.DialogUtil;
import com.dorravan.mpt.view.util.ToastUtil;
import com.soldevik.mobile.ca.MobileCACallBack;
import com.soldevik.mobile.ca.MobileCAResult;
import com.brivibex.util.PreferenceUtils;
import com.soldevik.mobile.ca.cert.MobileCACert;
import com.soldevik.mobile.ca.common.MobileCAResultEnum;
import com.soldevik.mobile.ca.common.MobileCAStatusEnum;
import com.soldevik.mobile.ca.config.MobileCAConfig;
import com.soldevik.mobile.ca.impl.MobileCAImpl;
import com.soldevik.mobile.ca.parameter.MobileCAParameter;
import com.soldevik.mobile.ca.service.ApplyCertService;
import com.soldevik.mobile.ca.service.DeleteCertService;
import com.soldevik.mobile.ca.service.RegisterService;
import com.soldevik.mobile.ca.service.ResponseListener;
import com.soldevik.mobile.ca.service.SaveCertService;
import com.soldevik.mobile.ca.service.VerifyCertService;
import com.soldevik.mobile.ca.user.MobileCAUser;
import com.soldevik.mobile.ca.utils.StringUtils;
import com.soldevik.mobile.ca.utils.ToolUtils;
import com.soldevik.mobile.ca.view.MobileCAView;

import java.util.Map;

public class BJMobileCA extends MobileCAImpl {

    /**
     * Built once in the constructor; every device-side call (PIN challenge, certificate request,
     * fetch, clear and signing) goes through this client.
     */
    private BJMobileCAAPI api;
    /**
     * Read once from config; it flips the flag passed to the register dialog and decides whether
     * applyCert sends an MD5 of the PIN or null to ApplyCertService.
     */
    private boolean pinUsePW;

    public BJMobileCA(MobileCAConfig config) {
        super(config);
        String serverURL = String.format("%s://%s:%s/coss", config.getProtocol(), config.getHost(), config.getPort());
        // The app ID and URL are fixed for the life of this object; later changes to config do not
        // reach the api client.
        this.api = new BJMobileCAAPI(config.getAppId(), serverURL);
        this.pinUsePW = config.isPinUsePW();
    }

    /**
     * Serializes the whole user with Gson and stores it under its user ID in the named preferences
     * file, so saving the same user ID again replaces the earlier record; loadUser reads the
     * "CAUser" file with the same key.
     */
    private void putSharedPreferences(MobileCAUser param, String key, Context context) {
        SharedPreferences cAUser = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit =
                cAUser.edit();
        // commit() writes synchronously on the calling thread, and its boolean result is not
        // checked.
        edit.putString(param.getUserID(), new Gson().toJson(param)).commit();
    }

    /**
     * Verifies a PIN with no dialog. It signs a challenge on the device, then asks
     * VerifyCertService to accept the returned certificate, and only then records the PIN and
     * certificate and raises the status; loadUser calls it with a null callBack.
     */
    private void verifyUserPin(String pin, Context context, MobileCACallBack callBack) {
        Log2FileUtil.saveLog2File("验证用户PIN码: context:" + context);
        try {
            this.api.signChallengePin(user.getUniqueID(), pin, context, new BJMobileCACallBack() {
                @Override
                public void onSuccessResult(Map<String, String> success) {
                    String cert = success.get("cert");
                    PreferenceUtils.init(context, "web_secret.cfg");
                    // The secret flag comes from key "secret_config" in "web_secret.cfg" and
                    // defaults to "F" when absent; every service call in this class reads it the
                    // same way just before construction.
                    String isSecret = PreferenceUtils.getString("secret_config", "F");
                    VerifyCertService service = new VerifyCertService(user.getUserID(), user.getUniqueID(), cert, DEVICE, isSecret);
                    service.setListener(new ResponseListener() {
                        @Override
                        public void callBack(JsonElement data, Exception e) {
                            // Dismissed before branching, so neither the error path nor the result
                            // path leaves the progress dialog open.
                            dismissProgressDialog();
                            if (e != null) {
                                checkAndCallBack(callBack, new MobileCAResult(MobileCAResultEnum.ERROR), false);
                            } else {
                                // The server's answer is read as a JSON boolean, and false counts
                                // as a rejected certificate.
                                if (!data.getAsBoolean()) {
                                    checkAndCallBack(callBack, new MobileCAResult(MobileCAResultEnum.ERROR), false);
                                } else {
                                    user.setPin(pin);
                                    // Moving to HAVE_CERT_VERIFY is what lets signWithScan run and
                                    // lets signWithPin skip its interactive verify.
                                    setStatus(MobileCAStatusEnum.HAVE_CERT_VERIFY);
                                    MobileCACert caCert = new MobileCACert(caType);
                                    caCert.setUniqueID(user.getUniqueID());
                                    caCert.setCert(cert);
                                    user.setCert(caCert);
                                    checkAndCallBack(callBack, new MobileCAResult(MobileCAResultEnum.SUCCESS), false);
                                }
                            }
                        }
                    });
                    service.execute();
                }

                @Override
                public void onErrorResult(String code, String msg) {
                    dismissProgressDialog();
                    errorResultCallBack(code, msg, callBack, false);
                }
            });
        } catch (Exception ex) {

        }
    }

    /**
     * Shared gate for the public operations. It returns true only if the parameter, its context
     * and its user ID are present, the current status code is at least needStatus's code, and any
     * loaded user has the same user ID. Otherwise it reports exactly one failure result and
     * returns false. The parameter check comes first, so the later branches can call getContext
     * and getUserID without null checks.
     */
    private boolean executeVerify(final MobileCAParameter parameter, final MobileCACallBack svcCallBack, MobileCAStatusEnum needStatus) {
        boolean executeSuccess = false;

        if (parameter == null || parameter.getContext() == null || StringUtils.isEmpty(parameter.getUserID())) {
            MobileCAResult result = new MobileCAResult(MobileCAResultEnum.PARAMETER_LACK);
            checkAndCallBack(svcCallBack, result, false);
        } else if (getStatusEnum().getStatusCode() < needStatus.getStatusCode()) {
            // The offer dialog is shown in addition to the failure result, not instead of it.
            // Statuses outside the listed cases, such as USER_FREEZE or DISABLE, get no offer.
            if (parameter.isQueryWhenStatusError()) {
                switch (getStatusEnum()) {
                    case NOT_HAVE_USER:
                    case USER_CANCEL:
                        queryRegister(parameter);
                        break;
                    case NOT_HAVE_CERT:
                        queryApplyCert(parameter);
                        break;
                    case HAVE_CERT_NOT_VERIFY:
                        queryVerify(parameter);
                        break;
                }
            }

            // The message carries both the current and the required status descriptions, so the
            // caller can see the gap.
            MobileCAResult result = new MobileCAResult(MobileCAResultEnum.STATUS_EXCEPTION_FORBID,
                    String.format("当前状态%s，需要状态%s", getStatusEnum().getDescription(), needStatus.getDescription()));
            checkAndCallBack(svcCallBack, result, false);
        } else if (user != null && !user.getUserID().equals(parameter.getUserID())) {
            MobileCAResult result = new MobileCAResult(MobileCAResultEnum.USER_VERIFY_FAIL);
            checkAndCallBack(svcCallBack, result, false);
        } else {
            executeSuccess = true;
        }
        return executeSuccess;
    }

    /**
     * Offers an interactive verify; the callback only toasts on success, because verify's own
     * failure paths already toast inside its dialog. verify passes back through executeVerify, so
     * the status is checked again.
     */
    private void queryVerify(final MobileCAParameter parameter) {
        DialogUtil.showConfirmDialog(parameter.getContext(), "电子签名", "当前电子签名未验证，是否进行验证？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();
                verify(parameter, new MobileCACallBack() {
                    @Override
                    public void onResult(MobileCAResult result, boolean keep) {
                        if (result.getCode() == MobileCAResultEnum.SUCCESS.getCode()) {
                            ToastUtil.showByString(parameter.getContext(), "验证成功");
                        }
                    }
                });
            }
        }, null);
    }

    /**
     * Same pattern as queryVerify, but it starts applyCert, which requires at least NOT_HAVE_CERT.
     */
    private void queryApplyCert(final MobileCAParameter parameter) {
        DialogUtil.showConfirmDialog(parameter.getContext(), "电子签名", "当前设备不存在或者无有效证书，是否进行申请？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();
                applyCert(parameter, new MobileCACallBack() {
                    @Override
                    public void onResult(MobileCAResult result, boolean keep) {
                        if (result.getCode() == MobileCAResultEnum.SUCCESS.getCode()) {
                            ToastUtil.showByString(parameter.getContext(), "申请成功");
                        }
                    }
                });
            }
        }, null);
    }

    /**
     * Same pattern again, but for register, which is offered for both NOT_HAVE_USER and
     * USER_CANCEL.
     */
    private void queryRegister(final MobileCAParameter parameter) {
        DialogUtil.showConfirmDialog(parameter.getContext(), "电子签名", "当前用户未采集信息，是否进行采集？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();
                register(parameter, new MobileCACallBack() {
                    @Override
                    public void onResult(MobileCAResult result, boolean keep) {
                        if (result.getCode() == MobileCAResultEnum.SUCCESS.getCode()) {
                            ToastUtil.showByString(parameter.getContext(), "采集成功");
                        }
                    }
                });
            }
        }, null);
    }

    /**
     * Runs the superclass load first, so a null context still reaches super.loadUser before the
     * IllegalArgumentException. A missing user or user ID, or an empty unique ID, sets the status
     * locally without a server call. Otherwise the status is set only inside the getUserState
     * callbacks.
     */
    @Override
    public void loadUser(MobileCAUser user, final Context context) {
        super.loadUser(user, context);
        if (context == null) {
            throw new IllegalArgumentException();
        } else if (user == null || StringUtils.isEmpty(user.getUserID())) {
            this.setStatus(MobileCAStatusEnum.BASE_INFO_LACK, "用户或用户ID数据缺失");
        } else if (StringUtils.isEmpty(user.getUniqueID())) {
            this.setStatus(MobileCAStatusEnum.NOT_HAVE_USER, "查询不到对应CA用户");
        } else {
            Log2FileUtil.saveLog2File("初始化CA用户信息");
            try {
                this.api.getUserState(user.getUniqueID(), context, new BJMobileCACallBack() {
                    @Override
                    public void onSuccessResult(Map<String, String> success) {
                        String userStateCode = success.get("userStateCode");
                        String statusDetail = String.format(ERROR_FORMAT, userStateCode, "CA获取用户状态接口返回");
                        // Each server state code maps to one status. Any code that is not listed
                        // falls through to DISABLE.
                        switch (userStateCode) {
                            case BJMobileCAConst.UserState.CODE_用户信息不存在:
                                setStatus(MobileCAStatusEnum.NOT_HAVE_USER, statusDetail);
                                break;
                            case BJMobileCAConst.UserState.CODE_用户已被注销:
                                setStatus(MobileCAStatusEnum.USER_CANCEL, statusDetail);
                                break;
                            case BJMobileCAConst.UserState.CODE_用户已被冻结:
                                setStatus(MobileCAStatusEnum.USER_FREEZE, statusDetail);
                                break;
                            // All six certificate and device problems collapse into NOT_HAVE_CERT,
                            // which makes executeVerify offer applyCert rather than verify.
                            case BJMobileCAConst.UserState.CODE_用户证书过期超过一个月:
                            case BJMobileCAConst.UserState.CODE_用户证书过期未超过一个月:
                            case BJMobileCAConst.UserState.CODE_用户设备尚未激活:
                            case BJMobileCAConst.UserState.CODE_用户设备已被注销:
                            case BJMobileCAConst.UserState.CODE_用户设备信息有误:
                            case BJMobileCAConst.UserState.CODE_无设备证书:
                                setStatus(MobileCAStatusEnum.NOT_HAVE_CERT, statusDetail);
                                break;
                            case BJMobileCAConst.UserState.CODE_用户状态正常: {
                                // The status is set to HAVE_CERT_NOT_VERIFY before the saved-PIN
                                // check. If no record exists, or the stored PIN is rejected, the
                                // user stays unverified and must go through verify.
                                setStatus(MobileCAStatusEnum.HAVE_CERT_NOT_VERIFY);
                                // Re-verify silently with the PIN saved after the last successful verification
                                SharedPreferences cAUser = context.getSharedPreferences("CAUser", Context.MODE_PRIVATE);
                                // The key is the user ID, matching what putSharedPreferences
                                // writes after a successful verify or certificate application.
                                String userString = cAUser.getString(user.getUserID(), null);
                                if (userString != null) {
                                    MobileCAUser savedUser = new Gson().fromJson(userString, MobileCAUser.class);
                                    verifyUserPin(savedUser.getPin(), context, null);
                                }
                            }
                            break;
                            default:
                                setStatus(MobileCAStatusEnum.DISABLE, statusDetail);
                                break;
                        }
                    }

                    @Override
                    public void onErrorResult(String code, String msg) {
                        // The no-certificate code can also arrive as an error; it is mapped to
                        // NOT_HAVE_CERT here, as on the success path, and every other error
                        // disables the user.
                        if (BJMobileCAConst.UserState.CODE_无设备证书.equals(code)) {
                            setStatus(MobileCAStatusEnum.NOT_HAVE_CERT, String.format(ERROR_FORMAT, code, msg));
                        } else {
                            setStatus(MobileCAStatusEnum.DISABLE, String.format(ERROR_FORMAT, code, msg));
                        }
                    }
                });
            } catch (Exception e) {
                // An exception while starting the request is only logged, so the status keeps
                // whatever super.loadUser or earlier calls left.
                Log2FileUtil.saveLog2File("初始化加载CA信息异常信息: ", e);
            }
        }
    }

    /**
     * Allowed from NOT_HAVE_USER upward, but any status at or above NOT_HAVE_CERT means a CA user
     * already exists, so USER_EXIST is returned. On confirm, the ID card, name and signature image
     * go to RegisterService, whose non-empty string reply becomes the user's unique ID.
     */
    @Override
    public void register(final MobileCAParameter parameter, final MobileCACallBack svcCallBack) {
        if (executeVerify(parameter, svcCallBack, MobileCAStatusEnum.NOT_HAVE_USER)) {
            if (getStatusEnum().getStatusCode() >= MobileCAStatusEnum.NOT_HAVE_CERT.getStatusCode()) {
                MobileCAResult result = new MobileCAResult(MobileCAResultEnum.USER_EXIST);
                checkAndCallBack(svcCallBack, result, false);
            } else {
                // The first argument is the inverse of pinUsePW.
                MobileCAView.showRegister(!pinUsePW, parameter.getContext(), new MobileCAView.ModelDialogListener() {
                    @Override
                    public void onCancelClick(Dialog dialog) {
                        MobileCAResult result = new MobileCAResult(MobileCAResultEnum.CANCEL);
                        checkAndCallBack(svcCallBack, result, false);
                    }

                    @Override
                    public void onConfirmClick(final Dialog dialog, Map<String, String> results) {
                        showProgressDialog(parameter.getContext(), "正在采集，请稍后");
                        final String idCard = results.get("idCard");
                        final String name = results.get("name");
                        String image = results.get("image");
                        String userID = user.getUserID();
                        PreferenceUtils.init(context, "web_secret.cfg");
                        String isSecret = PreferenceUtils.getString("secret_config", "F");
                        RegisterService service = new RegisterService(idCard, name, userID, image, isSecret);
                        service.setListener(new ResponseListener() {
                            @Override
                            public void callBack(JsonElement data, Exception e) {
                                dismissProgressDialog();
                                if (e != null) {
                                    // On a service error or an empty unique ID, the dialog stays
                                    // open for another try, and svcCallBack is not called.
                                    ToastUtil.showByString(parameter.getContext(), e.getMessage());
                                } else {
                                    String uniqueID = data.getAsString();
                                    if (StringUtils.isEmpty(uniqueID)) {
                                        ToastUtil.showByString(parameter.getContext(), "采集失败");
                                    } else {
                                        // The register dialog closes only on success.
                                        dialog.dismiss();
                                        user.setUniqueID(uniqueID);
                                        setStatus(MobileCAStatusEnum.NOT_HAVE_CERT);
                                        // Success is reported before offering the certificate
                                        // application. The ID card and name are copied into the
                                        // parameter so the chained applyCert can use them, and it
                                        // passes executeVerify because the status is now
                                        // NOT_HAVE_CERT.
                                        checkAndCallBack(svcCallBack, new MobileCAResult(MobileCAResultEnum.SUCCESS), false);
                                        DialogUtil.showConfirmDialog(parameter.getContext(), "电子签名", "采集成功，是否继续申请证书？", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                parameter.setIdCard(idCard);
                                                parameter.setName(name);
                                                applyCert(parameter, new MobileCACallBack() {
                                                    @Override
                                                    public void onResult(MobileCAResult result, boolean keep) {
                                                        if (result.getCode() == MobileCAResultEnum.SUCCESS.getCode()) {
                                                            ToastUtil.showByString(parameter.getContext(), "申请成功");
                                                        }
                                                    }
                                                });
                                            }
                                        }, null);
                                    }
                                }
                            }
                        });
                        service.execute();
                    }
                }, new MobileCAView.ImageClickListener() {
                    @Override
                    public void onImageClick(final ImageView view) {
                        // The tapped index, 0 or 1 in the order of the two listed options, goes to
                        // createSignatureImage as its mode.
                        DialogUtil.showListDialogWithBtnEvent(parameter.getContext(), "采集方式", new String[]{"拍照", "手写板"}, "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                api.createSignatureImage(parameter.getContext(), which, new BJMobileCACallBack() {
                                    @Override
                                    public void onSuccessResult(final Map<String, String> success) {
                                        String image = success.get("image");
                                        if (!StringUtils.isEmpty(image)) {
                                            view.setImageBitmap(ToolUtils.base64ToBitmap(image));
                                            // The base64 text is kept as the view's tag next to
                                            // the decoded bitmap; an empty result leaves both
                                            // unchanged.
                                            view.setTag(image);
                                        }
                                    }

                                    // Errors are ignored, so a failed capture leaves the previous
                                    // image in place.
                                    @Override
                                    public void onErrorResult(String code, String msg) {

                                    }
                                });
                            }
                        }, null);
                    }
                });
            }
        }
    }

    /**
     * Needs at least HAVE_CERT_NOT_VERIFY. The dialog shows "name(userID)", and the flow matches
     * verifyUserPin (device challenge, then VerifyCertService). Here, though, each failure only
     * toasts and keeps the dialog open, so svcCallBack hears only SUCCESS or CANCEL.
     */
    @Override
    public void verify(final MobileCAParameter parameter, final MobileCACallBack svcCallBack) {
        if (this.executeVerify(parameter, svcCallBack, MobileCAStatusEnum.HAVE_CERT_NOT_VERIFY)) {
            MobileCAView.showUserVerify(user.getName() + "(" + user.getUserID() + ")", parameter.getContext(), new MobileCAView.ModelDialogListener() {
                @Override
                public void onCancelClick(Dialog dialog) {
                    MobileCAResult result = new MobileCAResult(MobileCAResultEnum.CANCEL);
                    checkAndCallBack(svcCallBack, result, false);
                }

                @Override
                public void onConfirmClick(final Dialog dialog, Map<String, String> results) {
                    showProgressDialog(parameter.getContext(), "正在验证，请稍后");
                    final String pin = results.get("pin");
                    api.signChallengePin(user.getUniqueID(), pin, parameter.getContext(), new BJMobileCACallBack() {
                        @Override
                        public void onSuccessResult(Map<String, String> success) {
                            String cert = success.get("cert");
                            PreferenceUtils.init(context, "web_secret.cfg");
                            String isSecret = PreferenceUtils.getString("secret_config", "F");
                            // The parameter's user ID is used here; executeVerify has already
                            // checked that it matches any loaded user.
                            VerifyCertService service = new VerifyCertService(parameter.getUserID(), user.getUniqueID(), cert, DEVICE, isSecret);
                            service.setListener(new ResponseListener() {
                                @Override
                                public void callBack(JsonElement data, Exception e) {
                                    dismissProgressDialog();
                                    if (e != null) {
                                        ToastUtil.showByString(parameter.getContext(), e.getMessage());
                                    } else {
                                        if (!data.getAsBoolean()) {
                                            ToastUtil.showByString(parameter.getContext(), "验证失败");
                                        } else {
                                            dialog.dismiss();
                                            // The user is saved with its PIN before the status
                                            // changes; this saved record is what lets loadUser
                                            // verify again later without a dialog.
                                            user.setPin(pin);
                                            putSharedPreferences(user, "CAUser", parameter.getContext());
                                            setStatus(MobileCAStatusEnum.HAVE_CERT_VERIFY);
                                            MobileCACert caCert = new MobileCACert(caType);
                                            caCert.setUniqueID(user.getUniqueID());
                                            caCert.setCert(cert);
                                            user.setCert(caCert);
                                            checkAndCallBack(svcCallBack, new MobileCAResult(MobileCAResultEnum.SUCCESS), false);
                                        }
                                    }
                                }
                            });
                            service.execute();
                        }

                        @Override
                        public void onErrorResult(String code, String msg) {
                            dismissProgressDialog();
                            ToastUtil.showByString(parameter.getContext(), String.format(ERROR_FORMAT, code, msg));
                        }
                    });
                }
            });
        }
    }

    /**
     * Chains four steps, each started from the previous one's success: ApplyCertService returns an
     * auth code, reqCertWithPin requests the certificate with the PIN, getUserCert fetches it, and
     * SaveCertService records it. The progress dialog stays up across all of them and is dismissed
     * in every terminal branch.
     */
    @Override
    public void applyCert(MobileCAParameter parameter, final MobileCACallBack svcCallBack) {
        if (this.executeVerify(parameter, svcCallBack, MobileCAStatusEnum.NOT_HAVE_CERT)) {
            final Context context = parameter.getContext();
            MobileCAView.showApplyCertByIDCard(user, config, context, new MobileCAView.ModelDialogListener() {
                @Override
                public void onCancelClick(Dialog dialog) {
                    MobileCAResult result = new MobileCAResult(MobileCAResultEnum.CANCEL);
                    checkAndCallBack(svcCallBack, result, false);
                }

                @Override
                public void onConfirmClick(final Dialog dialog, Map<String, String> results) {
                    showProgressDialog(context, "正在申请，请稍后");
                    String idCard = results.get("idCard");
                    final String name = results.get("name");
                    final String pin = results.get("pin");
                    final String userID = user.getUserID();
                    final String uniqueID = user.getUniqueID();
                    // When pinUsePW is false, md5Pin stays null, and ApplyCertService receives
                    // null for the PIN.
                    String md5Pin = null;
                    if (pinUsePW) {
                        md5Pin = ToolUtils.getMD5(pin);
                    }
                    PreferenceUtils.init(context, "web_secret.cfg");
                    String isSecret = PreferenceUtils.getString("secret_config", "F");
                    ApplyCertService service = new ApplyCertService(idCard, name, null, userID, uniqueID, md5Pin, isSecret);
                    service.setListener(new ResponseListener() {
                        @Override
                        public void callBack(JsonElement data, Exception e) {
                            if (e != null) {
                                // An error message containing "illegalRequest" gets a fixed toast;
                                // any other error shows its own message.
                                if (e.getMessage().contains("illegalRequest")) {
                                    dismissProgressDialog();
                                    ToastUtil.showByString(context, "非法访问");
                                } else {
                                    dismissProgressDialog();
                                    ToastUtil.showByString(context, e.getMessage());
                                }
                            } else {
                                // The reply must be a JSON object with a "code" member; anything
                                // else, including null data, ends with a toast and no callback.
                                if (data != null && data.isJsonObject() && data.getAsJsonObject().get("code") != null) {
                                    String authCode = data.getAsJsonObject().get("code").getAsString();
                                    // The raw PIN, not the MD5 form, goes to the device request.
                                    api.reqCertWithPin(authCode, pin, context, new BJMobileCACallBack() {
                                        @Override
                                        public void onSuccessResult(Map<String, String> success) {
                                            api.getUserCert(uniqueID, context, new BJMobileCACallBack() {
                                                @Override
                                                public void onSuccessResult(Map<String, String> success) {
                                                    PreferenceUtils.init(context, "web_secret.cfg");
                                                    String isSecret = PreferenceUtils.getString("secret_config", "F");
                                                    final String cert = success.get("cert");
                                                    SaveCertService saveCertService = new SaveCertService(userID, uniqueID, cert, DEVICE, isSecret);
                                                    saveCertService.setListener(new ResponseListener() {
                                                        @Override
                                                        public void callBack(JsonElement data, Exception e) {
                                                            dismissProgressDialog();
                                                            if (e != null) {
                                                                ToastUtil.showByString(context, e.getMessage());
                                                            } else {
                                                                if (!data.getAsBoolean()) {
                                                                    ToastUtil.showByString(context, "申请失败");
                                                                } else {
                                                                    // The end state matches verify: the dialog closes,
                                                                    // the user is saved with its PIN, and the status
                                                                    // becomes HAVE_CERT_VERIFY with the new certificate
                                                                    // attached.
                                                                    dialog.dismiss();
                                                                    user.setPin(pin);
                                                                    putSharedPreferences(user, "CAUser", parameter.getContext());
                                                                    setStatus(MobileCAStatusEnum.HAVE_CERT_VERIFY);
                                                                    MobileCACert newCert = new MobileCACert(caType);
                                                                    newCert.setUniqueID(uniqueID);
                                                                    newCert.setCert(cert);
                                                                    user.setCert(newCert);
                                                                    checkAndCallBack(svcCallBack, new MobileCAResult(MobileCAResultEnum.SUCCESS), false);
                                                                }
                                                            }
                                                        }
                                                    });
                                                    saveCertService.execute();
                                                }

                                                @Override
                                                public void onErrorResult(String code, String msg) {
                                                    dismissProgressDialog();
                                                    ToastUtil.showByString(context, String.format(ERROR_FORMAT, code, msg));
                                                }
                                            });
                                        }

                                        @Override
                                        public void onErrorResult(String code, String msg) {
                                            dismissProgressDialog();
                                            ToastUtil.showByString(context, String.format(ERROR_FORMAT, code, msg));
                                        }
                                    });
                                } else {
                                    dismissProgressDialog();
                                    ToastUtil.showByString(context, "未能正确获取申请信息");
                                }
                            }
                        }
                    });
                    service.execute();
                }
            });
        }
    }

    /**
     * Fetches the current certificate first so it can be passed to DeleteCertService once
     * clearCert succeeds. The status drops to NOT_HAVE_CERT, and the certificate is removed before
     * the server is told. DeleteCertService gets no listener, so SUCCESS is reported without
     * waiting for its outcome.
     */
    @Override
    public void deleteCert(MobileCAParameter caParameter, final MobileCACallBack svcCallBack) {
        if (this.executeVerify(caParameter, svcCallBack, MobileCAStatusEnum.HAVE_CERT_NOT_VERIFY)) {
            this.api.getUserCert(user.getUniqueID(), caParameter.getContext(), new BJMobileCACallBack() {
                @Override
                public void onSuccessResult(Map<String, String> success) {
                    final String oldCert = success.get("cert");
                    api.clearCert(user.getUniqueID(), caParameter.getContext(), new BJMobileCACallBack() {
                        @Override
                        public void onSuccessResult(Map<String, String> success) {
                            setStatus(MobileCAStatusEnum.NOT_HAVE_CERT, "证书已删除");
                            user.setCert(null);
                            PreferenceUtils.init(context, "web_secret.cfg");
                            String isSecret = PreferenceUtils.getString("secret_config", "F");
                            DeleteCertService service = new DeleteCertService(user.getUserID(), user.getUniqueID(), oldCert, DEVICE, isSecret);
                            service.execute();
                            MobileCAResult result = new MobileCAResult(MobileCAResultEnum.SUCCESS);
                            checkAndCallBack(svcCallBack, result, false);
                        }

                        @Override
                        public void onErrorResult(String code, String msg) {
                            errorResultCallBack(code, msg, svcCallBack, false);
                        }
                    });
                }

                @Override
                public void onErrorResult(String code, String msg) {
                    errorResultCallBack(code, msg, svcCallBack, false);
                }
            });
        }
    }

    /**
     * Returns the api's success map unchanged as the result's data items.
     */
    @Override
    public void getCert(MobileCAParameter parameter, final MobileCACallBack svcCallBack) {
        if (this.executeVerify(parameter, svcCallBack, MobileCAStatusEnum.HAVE_CERT_NOT_VERIFY)) {
            this.api.getUserCert(user.getUniqueID(), parameter.getContext(), new BJMobileCACallBack() {
                @Override
                public void onSuccessResult(Map<String, String> success) {
                    MobileCAResult result = new MobileCAResult(MobileCAResultEnum.SUCCESS);
                    result.setDataItems(success);
                    checkAndCallBack(svcCallBack, result, false);
                }

                @Override
                public void onErrorResult(String code, String msg) {
                    errorResultCallBack(code, msg, svcCallBack, false);
                }
            });
        }
    }

    /**
     * Needs at least HAVE_CERT_NOT_VERIFY. If the user is not yet verified, it runs the
     * interactive verify first and signs only on SUCCESS. Any other result, such as CANCEL, is
     * passed straight to svcCallBack.
     */
    @Override
    public void signWithPin(final MobileCAParameter parameter, final MobileCACallBack svcCallBack) {
        if (this.executeVerify(parameter, svcCallBack, MobileCAStatusEnum.HAVE_CERT_NOT_VERIFY)) {
            if (getStatusEnum().getStatusCode() < MobileCAStatusEnum.HAVE_CERT_VERIFY.getStatusCode()) {
                verify(parameter, new MobileCACallBack() {
                    @Override
                    public void onResult(MobileCAResult result, boolean keep) {
                        if (result.getCode() == MobileCAResultEnum.SUCCESS.getCode()) {
                            verifiedSignWithPin(parameter, svcCallBack);
                        } else {
                            checkAndCallBack(svcCallBack, result, false);
                        }
                    }
                });
            } else {
                verifiedSignWithPin(parameter, svcCallBack);
            }
        }
    }

    /**
     * Signs with the PIN held on the user, which verify, verifyUserPin or applyCert set on
     * success.
     */
    private void verifiedSignWithPin(MobileCAParameter parameter, final MobileCACallBack svcCallBack) {
        api.signWithPin(user.getUniqueID(), user.getPin(), parameter.getSignData(), parameter.getContext(), new BJMobileCACallBack() {
            @Override
            public void onSuccessResult(Map<String, String> success) {
                MobileCAResult result = new MobileCAResult(MobileCAResultEnum.SUCCESS);
                result.setDataItems(success);
                checkAndCallBack(svcCallBack, result, false);
            }

            @Override
            public void onErrorResult(String code, String msg) {
                errorResultCallBack(code, msg, svcCallBack, false);
            }
        });
    }

    /**
     * Unlike signWithPin, this needs HAVE_CERT_VERIFY up front and never falls back to an
     * interactive verify.
     */
    @Override
    public void signWithScan(final MobileCAParameter parameter, final MobileCACallBack svcCallBack) {
        if (this.executeVerify(parameter, svcCallBack, MobileCAStatusEnum.HAVE_CERT_VERIFY)) {
            this.api.signWithQr(user.getUniqueID(), user.getPin(), parameter.getContext(), new BJMobileCACallBack() {
                @Override
                public void onSuccessResult(Map<String, String> success) {
                    MobileCAResult result = new MobileCAResult(MobileCAResultEnum.SUCCESS);
                    result.setDataItems(success);
                    checkAndCallBack(svcCallBack, result, false);
                }

                @Override
                public void onErrorResult(String code, String msg) {
                    errorResultCallBack(code, msg, svcCallBack, false);
                }
            });
        }
    }

    /**
     * Skips executeVerify, so it runs in any status. An empty phone number leaves the user
     * untouched, yet SUCCESS is still reported.
     */
    @Override
    public void refreshMobilePhone(MobileCAParameter parameter, MobileCACallBack svcCallBack) {
        if (!StringUtils.isEmpty(parameter.getMobilePhone())) {
            this.user.setMobilePhone(parameter.getMobilePhone());
        }
        MobileCAResult result = new MobileCAResult(MobileCAResultEnum.SUCCESS);
        checkAndCallBack(svcCallBack, result, false);
    }
}
