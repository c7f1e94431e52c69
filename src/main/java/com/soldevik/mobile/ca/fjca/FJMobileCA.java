/*
 * Adapts the MobileCAImpl contract to a certificate SDK, reached through the shared FJMobileCAAPI
 * singleton, and moves the user's certificate status through its stages. loadUser initialises the
 * SDK on first use and probes for an existing certificate. That probe sets the status which
 * executeVerify checks before applyCert, deleteCert, getCert or signWithHandwriting may go on.
 * Applying is a chain of asynchronous steps: a server request for signing material, SDK enrolment
 * with the user's PIN, a fresh certificate lookup, then an upload of that certificate to the
 * server. Outcomes reach the caller through MobileCACallBack, but failures inside the apply chain
 * show only as toasts.
 */
package com.soldevik.mobile.ca.fjca;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
import com.soldevik.mobile.ca.service.ResponseListener;
import com.soldevik.mobile.ca.service.SaveCertService;
import com.soldevik.mobile.ca.user.MobileCAUser;
import com.soldevik.mobile.ca.utils.StringUtils;
import com.soldevik.mobile.ca.utils.ToolUtils;
import com.soldevik.mobile.ca.view.MobileCAView;
import com.renlatix.signinterface.ResultCallBack;

import java.io.File;
import java.util.Map;
import java.util.UUID;

public class FJMobileCA extends MobileCAImpl {

    /**
     * Shared with every other caller of FJMobileCAAPI.getInstance(), so the SDK instances and
     * pending callbacks it holds are not per object.
     */
    private FJMobileCAAPI api = FJMobileCAAPI.getInstance();

    public FJMobileCA(MobileCAConfig config) {
        super(config);
    }

    /**
     * Set true only by the init success callback. While it is false, each loadUser call runs
     * api.init again before the lookup, so a failed init is retried on the next loadUser.
     */
    private boolean apiIsInit = false;

    /**
     * Validates the user, makes sure the SDK is initialised, then asks whether a certificate
     * exists for the user's ID card number. The answer arrives asynchronously and only changes the
     * status, so callers learn the outcome by reading the status afterwards.
     */
    @Override
    public void loadUser(final MobileCAUser user, final Context context) {
        super.loadUser(user, context);

        // Checked only after super.loadUser has run, so a null context still reaches the base
        // class before this throws.
        if (context == null)
            throw new IllegalArgumentException();
        // Without both a user ID and an ID card number no SDK call is made; the status records the
        // missing data and the method returns.
        if (user == null || StringUtils.isEmpty(user.getUserID()) || StringUtils.isEmpty(user.getIdCard())) {
            this.setStatus(MobileCAStatusEnum.BASE_INFO_LACK, "用户或用户ID、身份证数据缺失");
            return;
        }

        // Any lookup error, not only an absent certificate, is recorded as NOT_HAVE_CERT. A found
        // certificate yields HAVE_CERT_NOT_VERIFY, never HAVE_CERT_VERIFY, which in this class
        // only the apply flow sets.
        final FJMobileCACallBack callBack = new FJMobileCACallBack() {
            @Override
            public void onSuccessResult(Map<String, String> data) {
                FJMobileCA.this.setStatus(MobileCAStatusEnum.HAVE_CERT_NOT_VERIFY);
            }

            @Override
            public void onErrorResult(String errorCode, String errorMsg) {
                FJMobileCA.this.setStatus(MobileCAStatusEnum.NOT_HAVE_CERT);
            }
        };

        if (apiIsInit) {
            api.getCertMessage(user.getIdCard(), context, callBack);
        } else {
            // The SDK credentials are taken from the config: app name, app ID, key and certificate
            // apply number.
            FJMobileCASettings settings = new FJMobileCASettings();
            settings.setBusinessUserName(config.getAppName());
            settings.setBusinessNO(config.getAppId());
            settings.setBusinessKey(config.getKey());
            settings.setCertApplyNO(config.getCertApplyNO());

            // The lookup is chained into the init success callback so it only runs once the SDK
            // instances are set up. An init failure marks the CA DISABLE, with code and message
            // formatted through ERROR_FORMAT.
            api.init(settings, config.getServers(), new FJMobileCACallBack() {
                @Override
                public void onSuccessResult(Map<String, String> data) {
                    apiIsInit = true;
                    api.getCertMessage(user.getIdCard(), context, callBack);
                }

                @Override
                public void onErrorResult(String errorCode, String errorMsg) {
                    FJMobileCA.this.setStatus(MobileCAStatusEnum.DISABLE, String.format(ERROR_FORMAT, errorCode, errorMsg));
                }
            });
        }
    }

    /**
     * Requires at least NOT_HAVE_CERT status. The context must be an Activity, because this cast
     * and the one in the apply flow throw ClassCastException otherwise. The dialog is posted to
     * the UI thread so it can be opened from a caller on another thread.
     */
    @Override
    public void applyCert(final MobileCAParameter parameter, final MobileCACallBack callBack) {
        if (executeVerify(parameter, callBack, MobileCAStatusEnum.NOT_HAVE_CERT)) {
            Activity activity = (Activity) parameter.getContext();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showApplyCertDialog(parameter, callBack);
                }
            });
        }
    }

    //显示申请证书dialog
    private void showApplyCertDialog(final MobileCAParameter parameter,
                                     final MobileCACallBack callBack) {
        // Collects ID card, name, phone and PIN from a prefilled dialog, then runs the chain.
        // ApplyCertService returns sign, cert and time; these form a JSON request for
        // api.applyCertNo with the PIN; on success the certificate is looked up again and uploaded
        // by SaveCertService. Cancel reports CANCEL. Each failure along the chain dismisses the
        // progress dialog and shows a toast, but leaves the input dialog open and does not call
        // the caller's callback.
        final Context context = parameter.getContext();
        MobileCAView.showApplyCertDialog(parameter.getIdCard(), parameter.getName(),
                parameter.getMobilePhone(), context, new MobileCAView.ModelDialogListener() {
                    @Override
                    public void onCancelClick(Dialog dialog) {
                        checkAndCallBack(callBack, new MobileCAResult(MobileCAResultEnum.CANCEL), false);
                    }

                    @Override
                    public void onConfirmClick(final Dialog dialog, Map<String, String> inputMap) {
                        showProgressDialog(context, "正在申请，请稍后");
                        //获取输入框中的信息
                        final String idCard = inputMap.get("idCard");
                        final String name = inputMap.get("name");
                        final String mobilePhone = inputMap.get("mobilePhone");
                        final String pin = inputMap.get("pin");
                        // The user ID comes from the loaded user, not from the dialog, so the
                        // server request is tied to the account passed to loadUser.
                        final String userID = user.getUserID();
                        PreferenceUtils.init(context,"web_secret.cfg");
                        // Reads secret_config from web_secret.cfg, defaulting to "F" when unset,
                        // and passes it to the server service unchanged.
                        String isSecret = PreferenceUtils.getString("secret_config", "F");
                        ApplyCertService applyCertService = new ApplyCertService(idCard, name,
                                mobilePhone, userID, null, null, isSecret);

                        applyCertService.setListener(new ResponseListener() {
                            @Override
                            public void callBack(JsonElement jsonObject, Exception e) {
                                if (e != null) {
                                    dismissProgressDialog();
                                    ToastUtil.showByString(context, e.getMessage());
                                    return;
                                }

                                // The response must be a JSON object holding sign, cert and time.
                                // Anything else, including a null body, ends the flow with a toast
                                // before the SDK is called.
                                if (jsonObject == null
                                        || !jsonObject.isJsonObject()
                                        || jsonObject.getAsJsonObject().get("sign") == null
                                        || jsonObject.getAsJsonObject().get("cert") == null
                                        || jsonObject.getAsJsonObject().get("time") == null) {
                                    dismissProgressDialog();
                                    ToastUtil.showByString(context, "未能正确获取申请信息");
                                    return;
                                }

                                String sign = jsonObject.getAsJsonObject().get("sign").getAsString();
                                String cert = jsonObject.getAsJsonObject().get("cert").getAsString();
                                String time = jsonObject.getAsJsonObject().get("time").getAsString();

                                //申请特定信息
                                JsonObject json = new JsonObject();
                                json.addProperty("name", name);
                                json.addProperty("idCard", idCard);
                                json.addProperty("mobile", mobilePhone);
                                json.addProperty("sign", sign);
                                json.addProperty("cert", cert);
                                json.addProperty("reqDate", time);
                                json.addProperty("type", "1");

                                // The request object is serialised to a JSON string and sent with
                                // the PIN; the reply is routed back here through
                                // FJMobileCAAPI.forApplyCertCallBack.
                                api.applyCertNo(new Gson().toJson(json), pin, context, new FJMobileCACallBack() {
                                    @Override
                                    public void onSuccessResult(Map<String, String> data) {
                                        // Uses the ID card typed into the dialog, which may differ
                                        // from the loaded user's ID card.
                                        api.getCertMessage(idCard, context, new FJMobileCACallBack() {
                                            @Override
                                            public void onSuccessResult(Map<String, String> data) {
                                                // 保存证书至服务器
                                                PreferenceUtils.init(context,"web_secret.cfg");
                                                String isSecret = PreferenceUtils.getString("secret_config", "F");
                                                // The whole lookup map is serialised to JSON, and
                                                // that string is both uploaded and stored as the
                                                // user's certificate. It shadows the cert string
                                                // received from ApplyCertService.
                                                final String cert = new Gson().toJson(data);
                                                SaveCertService saveCertService = new SaveCertService(userID, idCard, cert, DEVICE, isSecret);
                                                saveCertService.setListener(new ResponseListener() {
                                                    @Override
                                                    public void callBack(JsonElement jsonObject, Exception e) {
                                                        dismissProgressDialog();
                                                        if (e != null) {
                                                            ToastUtil.showByString(context, e.getMessage());
                                                        } else {
                                                            // Only a true answer from the server completes the
                                                            // apply.
                                                            if (jsonObject.getAsBoolean()) {
                                                                dialog.dismiss();
                                                                user.setPin(pin);
                                                                // Local state is updated before the caller is
                                                                // notified, so a callback that reads the status or
                                                                // certificate sees HAVE_CERT_VERIFY and the new
                                                                // certificate.
                                                                setStatus(MobileCAStatusEnum.HAVE_CERT_VERIFY);
                                                                MobileCACert caCert = new MobileCACert(caType);
                                                                caCert.setCert(cert);
                                                                user.setCert(caCert);
                                                                checkAndCallBack(callBack, new MobileCAResult(MobileCAResultEnum.SUCCESS), false);
                                                                //设置密码
                                                                api.setCertPwd((Activity) context, idCard, pin, true, new ResultCallBack() {
                                                                    @Override
                                                                    public void ResCallBack(String retCode, String retInfo) {

                                                                    }
                                                                });
                                                            } else {
                                                                ToastUtil.showByString(context,"申请失败");
                                                            }
                                                        }
                                                    }
                                                });
                                                saveCertService.execute();
                                            }

                                            @Override
                                            public void onErrorResult(String errorCode, String errorMsg) {
                                                dismissProgressDialog();
                                                ToastUtil.showByString(context, String.format(ERROR_FORMAT, errorCode, errorMsg));
                                            }
                                        });
                                    }

                                    @Override
                                    public void onErrorResult(String errorCode, String errorMsg) {
                                        dismissProgressDialog();
                                        ToastUtil.showByString(context, String.format(ERROR_FORMAT, errorCode, errorMsg));
                                    }
                                });
                            }
                        });
                        applyCertService.execute();
                    }
                });
    }

    /**
     * Requires at least HAVE_CERT_NOT_VERIFY. The certificate is fetched first because its JSON
     * goes to the server-side delete, which is sent only after the SDK has removed the
     * certificate.
     */
    @Override
    public void deleteCert(final MobileCAParameter parameter, final MobileCACallBack callBack) {
        if (executeVerify(parameter, callBack, MobileCAStatusEnum.HAVE_CERT_NOT_VERIFY)) {
            api.getCertMessage(user.getIdCard(), parameter.getContext(), new FJMobileCACallBack() {
                @Override
                public void onSuccessResult(Map<String, String> data) {
                    final String cert = new Gson().toJson(data);
                    //删除
                    api.deleteCert(user.getIdCard(), parameter.getContext(), new FJMobileCACallBack() {
                        @Override
                        public void onSuccessResult(Map<String, String> data) {
                            // Status and cached certificate are cleared and success is reported
                            // without waiting on the server delete, since DeleteCertService runs
                            // with no listener.
                            setStatus(MobileCAStatusEnum.NOT_HAVE_CERT, "证书已删除");
                            user.setCert(null);

                            // Uses the inherited context field, not parameter.getContext(), to
                            // reach the preferences.
                            PreferenceUtils.init(context,"web_secret.cfg");
                            String isSecret = PreferenceUtils.getString("secret_config", "F");
                            // 删除证书
                            DeleteCertService deleteCertService = new DeleteCertService(user.getUserID(), user.getIdCard(), cert, DEVICE, isSecret);
                            deleteCertService.execute();

                            checkAndCallBack(callBack, new MobileCAResult(MobileCAResultEnum.SUCCESS), false);
                        }

                        @Override
                        public void onErrorResult(String errorCode, String errorMsg) {
                            errorResultCallBack(errorCode, errorMsg, callBack, false);
                        }
                    });
                }

                @Override
                public void onErrorResult(String errorCode, String errorMsg) {
                    errorResultCallBack(errorCode, errorMsg, callBack, false);
                }
            });
        }
    }

    /**
     * Only confirms that the SDK still finds a certificate for the loaded user's ID card; the
     * success result carries no certificate data.
     */
    @Override
    public void getCert(final MobileCAParameter parameter, final MobileCACallBack callBack) {
        if (executeVerify(parameter, callBack, MobileCAStatusEnum.HAVE_CERT_NOT_VERIFY)) {
            api.getCertMessage(user.getIdCard(), parameter.getContext(), new FJMobileCACallBack() {
                @Override
                public void onSuccessResult(Map<String, String> data) {
                    MobileCAResult result = new MobileCAResult(MobileCAResultEnum.SUCCESS);
                    checkAndCallBack(callBack, result, false);
                }

                @Override
                public void onErrorResult(String errorCode, String errorMsg) {
                    errorResultCallBack(errorCode, errorMsg, callBack, false);
                }
            });
        }
    }

    /**
     * Writes the Base64 sign data to a PDF in the cache directory and has the SDK sign it, with
     * the parameter's keyword as the only measure entry. It returns the signature file, signature
     * picture and face picture as Base64 data items.
     */
    @Override
    public void signWithHandwriting(final MobileCAParameter parameter, final MobileCACallBack callBack) {
        if (executeVerify(parameter, callBack, MobileCAStatusEnum.HAVE_CERT_NOT_VERIFY)) {

            //===========================保存pdf文件===========================
            String baseFilePath = parameter.getContext().getCacheDir().getAbsolutePath();
            // Random UUID names keep concurrent signings from sharing input or output files.
            final String basePdfPath = baseFilePath + "/" + UUID.randomUUID().toString() + ".pdf";//传入原文件
            final String baseEdcPath = baseFilePath + "/" + UUID.randomUUID().toString() + ".edc";//传出签章
            ToolUtils.saveFileFromBase64(parameter.getSignData(), basePdfPath);

            //签名类型，关键字
            String[][] measureDate = {{"0", parameter.getKeyword()}};

            // signType 1, addSignPic true and a null point array go to
            // SignFileMoreSDKInstance.signFile as given. This reply comes straight through a
            // ResultCallBack, not through the activity.
            api.signFile(user.getIdCard(), basePdfPath, baseEdcPath, 1, true, measureDate, null, (Activity)parameter.getContext(), new FJMobileCACallBack() {
                @Override
                public void onSuccessResult(Map<String, String> data) {
                    MobileCAResult result = new MobileCAResult(MobileCAResultEnum.SUCCESS);
                    // Each path comes from the SDK reply after FJMobileCAAPI has parsed it into a
                    // map.
                    String signEdcPath = data.get("signEdcPath");
                    String signPicPath = data.get("signPicPath");
                    String facePicPath = data.get("facePicPath");
                    result.setDataItem("signature", ToolUtils.getFileToBase64(signEdcPath));
                    result.setDataItem("image", ToolUtils.getFileToBase64(signPicPath));
                    result.setDataItem("faceImage", ToolUtils.getFileToBase64(facePicPath));
                    // Removed only after the output has been read into the result; the error path
                    // removes the same two files.
                    new File(basePdfPath).delete();
                    new File(baseEdcPath).delete();
                    checkAndCallBack(callBack, result, false);
                }

                @Override
                public void onErrorResult(String errorCode, String errorMsg) {
                    new File(basePdfPath).delete();
                    new File(baseEdcPath).delete();
                    errorResultCallBack(errorCode, errorMsg, callBack, false);
                }
            });
        }
    }

    /**
     * Guards each public operation here. On failure it reports PARAMETER_LACK,
     * STATUS_EXCEPTION_FORBID or USER_VERIFY_FAIL through the callback and returns false; on
     * success it returns true and reports nothing. Status codes are compared as numbers, so any
     * status whose code is at least the required one passes.
     */
    private boolean executeVerify(MobileCAParameter parameter,
                                  MobileCACallBack callBack, MobileCAStatusEnum needStatus) {
        if (parameter == null || parameter.getContext() == null
                || StringUtils.isEmpty(parameter.getUserID())) {
            checkAndCallBack(callBack, new MobileCAResult(MobileCAResultEnum.PARAMETER_LACK), false);
            return false;
        }

        if (getStatusEnum().getStatusCode() < needStatus.getStatusCode()) {
            if (parameter.isQueryWhenStatusError())
                getStatusEnum().ordinal();
            MobileCAResult result = new MobileCAResult(MobileCAResultEnum.STATUS_EXCEPTION_FORBID,
                    String.format("当前状态%s，需要状态%s",
                            getStatusEnum().getDescription(), needStatus.getDescription()));
            checkAndCallBack(callBack, result, false);
            return false;
        }

        // Skipped when no user is loaded; otherwise the parameter's user ID must equal the loaded
        // user's ID exactly.
        if (user != null && !user.getUserID().equals(parameter.getUserID())) {
            checkAndCallBack(callBack, new MobileCAResult(MobileCAResultEnum.USER_VERIFY_FAIL), false);
            return false;
        }

        return true;
    }
}
