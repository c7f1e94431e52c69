/*
 * Builds the modal dialogs a CA user goes through: registering with ID number, name, signature
 * image and PIN, applying for a certificate (optionally gated by an SMS captcha), and confirming
 * identity with a password. Each show method inflates its layout into a borderless Dialog, wires
 * cancel and button handlers, and validates the fields when the positive button is tapped. Only
 * when every check passes does it hand the values to the caller's ModelDialogListener as a map
 * keyed "idCard", "name", "image", "mobilePhone" or "pin". Cancelling dismisses the dialog and
 * reports onCancelClick. After show, modifySize widens each dialog to 86% of the screen width.
 */
package com.soldevik.mobile.ca.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.dorravan.mpt.view.util.ToastUtil;
import com.brivibex.util.PreferenceUtils;
import com.soldevik.mobile.ca.R;
import com.soldevik.mobile.ca.config.MobileCAConfig;
import com.soldevik.mobile.ca.service.ResponseListener;
import com.soldevik.mobile.ca.service.SendCaptchaService;
import com.soldevik.mobile.ca.service.VerifyCaptchaService;
import com.soldevik.mobile.ca.user.MobileCAUser;
import com.soldevik.mobile.ca.utils.StringUtils;
import com.soldevik.mobile.ca.utils.ToolUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * CA用户操作View
 *
 */
public class MobileCAView {

    /**
     * Shows the registration dialog. showRePin reveals the repeat-PIN row, which otherwise keeps
     * its layout visibility, and also switches on the match check at confirm time. The signature
     * image is chosen outside this class: taps are forwarded to imageClickListener, and the chosen
     * value must end up as a String tag on the ImageView, because the confirm handler reads it
     * with getTag() and casts it to String. Because the method is static synchronized, it locks
     * the class object, but only while the dialog is being built. The click callbacks run later,
     * outside that lock.
     */
    public static synchronized void showRegister(boolean showRePin, final Context context, final ModelDialogListener listener,
                                                 final ImageClickListener imageClickListener) {
        final Dialog dialog = new Dialog(context, R.style.not_border_dialog);
        final View view = LayoutInflater.from(context).inflate(R.layout.ca_register_dialog, null);
        dialog.setContentView(view);
        final EditText mEtIDCard = (EditText) view.findViewById(R.id.id_card);
        final EditText mEtName = (EditText) view.findViewById(R.id.name);
        final ImageView imageView = (ImageView) view.findViewById(R.id.sign_image);
        // With a null imageClickListener, tapping the image does nothing, so no image tag can be
        // set and confirmation will keep failing on the image check.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageClickListener != null) {
                    imageClickListener.onImageClick((ImageView) v);
                }
            }
        });
        final View applyCertPartView = view.findViewById(R.id.app_cert_part);
        final CheckBox alsoApplyCert = (CheckBox) view.findViewById(R.id.also_apply_cert);
        // The checkbox only toggles the PIN section here; its checked state is read again at
        // confirm time to decide whether the PIN must be validated.
        alsoApplyCert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyCertPartView.setVisibility(alsoApplyCert.isChecked() ? View.VISIBLE : View.GONE);
            }
        });
        final EditText mEtPin = (EditText) view.findViewById(R.id.password);
        final EditText mEtRePin = (EditText) view.findViewById(R.id.re_password);
        final View rePin = view.findViewById(R.id.re_password_item);
        if (showRePin) {
            rePin.setVisibility(View.VISIBLE);
        }
        final Button mBtnNegative = (Button) view.findViewById(R.id.btn_negative);
        Button mBtnPositive = (Button) view.findViewById(R.id.btn_positive);
        // Runs when the dialog is cancelled rather than dismissed, for example with the back key,
        // so the listener hears about it just as it would from the negative button.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancelClick(dialog);
                }
            }
        });
        mBtnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancelClick(dialog);
                }
            }
        });
        // Checks run in a fixed order: ID and name non-empty, then the image tag, then the PIN
        // only if the checkbox is ticked, then the ID format. Each failure shows a toast and
        // leaves the dialog open. Success does not dismiss it either; the listener receives the
        // dialog and decides.
        mBtnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String idCard = mEtIDCard.getText().toString();
                String name = mEtName.getText().toString();
                String image = (String) imageView.getTag();
                String pin = mEtPin.getText().toString();
                String rePin = mEtRePin.getText().toString();
                if (StringUtils.isEmpty(idCard) || StringUtils.isEmpty(name)) {
                    ToastUtil.showByString(context, "不得为空！");
                } else if (StringUtils.isEmpty(image)) {
                    ToastUtil.showByString(context, "图片签章不得为空");
                } else {
                    if (alsoApplyCert.isChecked()) {
                        if (StringUtils.isEmpty(pin)) {
                            ToastUtil.showByString(context, "不得为空！");
                            return;
                        } else if (showRePin && !pin.equals(rePin)) {
                            ToastUtil.showByString(context, "两次输入密码不一致！");
                            return;
                        }
                    }

                    // The ID format is checked last, so an empty field or PIN problem is reported
                    // before a malformed ID.
                    if (!ToolUtils.verifyIDCard(idCard)) {
                        ToastUtil.showByString(context, "身份证格式不正确！");
                    } else {
                        if (listener != null) {
                            // The context must be an Activity, because the callback is posted
                            // through runOnUiThread. The click already runs on the UI thread, so
                            // the runnable executes immediately.
                            final Map<String, String> inputs = new HashMap<>();
                            inputs.put("idCard", idCard);
                            inputs.put("name", name);
                            inputs.put("image", image);
                            // The pin is stored even when the checkbox is unchecked, so it may be
                            // empty or hold text typed into the hidden section.
                            inputs.put("pin", pin);
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onConfirmClick(dialog, inputs);
                                }
                            });
                        }
                    }
                }
            }
        });
        dialog.show();
        // The width is adjusted after show(), once the dialog window is on screen; all four
        // dialogs end this way.
        modifySize(dialog);
    }

    /**
     * 展示申请证书输入框
     *
     * @param user
     * @param config
     * @param context
     * @param listener
     */
    public static synchronized void showApplyCertByIDCard(final MobileCAUser user, final MobileCAConfig config, final Context context, final ModelDialogListener listener) {
        // A flag is read from the preferences file "web_secret.cfg" under "secret_config",
        // defaulting to "F" when absent. init must come before getString, and the value is passed
        // unchanged to both captcha services.
        PreferenceUtils.init(context, "web_secret.cfg");
        final String isSecret = PreferenceUtils.getString("secret_config", "F");
        final Dialog dialog = new Dialog(context, R.style.not_border_dialog);
        final View view = LayoutInflater.from(context).inflate(R.layout.ca_apply_cert_dialog, null);
        dialog.setContentView(view);
        final Button mBtnNegative = (Button) view.findViewById(R.id.btn_negative);
        Button mBtnPositive = (Button) view.findViewById(R.id.btn_positive);
        final Button mBtnVerification = (Button) view.findViewById(R.id.btn_verification);
        final EditText mEtIDCard = (EditText) view.findViewById(R.id.id_card);
        final EditText mEtName = (EditText) view.findViewById(R.id.name);
        final EditText mEtPin = (EditText) view.findViewById(R.id.password);
        final EditText mEtRePin = (EditText) view.findViewById(R.id.re_password);
        final LinearLayout llMobilePhone = (LinearLayout) view.findViewById(R.id.ll_mobilePhone);
        final EditText mEtMobilePhone = (EditText) view.findViewById(R.id.tx_mobilePhone);
        final LinearLayout llVerification = (LinearLayout) view.findViewById(R.id.ll_verification);
        final EditText mEtVerification = (EditText) view.findViewById(R.id.tx_verification);
        // The handler is created on the calling thread, which needs a Looper (normally the UI
        // thread). Only message 1, sent when the 60-second countdown finishes, is handled: it
        // resets the label and re-enables the button. Any other value is ignored.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        mBtnVerification.setText("重新获取");
                        mBtnVerification.setEnabled(true);
                        break;
                }
            }
        };
        final View rePin = view.findViewById(R.id.re_password_item);
        // The repeat-PIN row appears only when isPinUsePW() is false, and the same condition
        // drives the match check on confirm.
        if (!config.isPinUsePW()) {
            rePin.setVisibility(View.VISIBLE);
        }

        // With the captcha flag off, the phone and code rows are hidden and confirmation skips
        // server verification.
        if (!config.isCaptchaFlag()) {
            llMobilePhone.setVisibility(View.GONE);
            llVerification.setVisibility(View.GONE);
        }

        // Whenever the typed ID becomes well-formed, the phone and name fields are filled from the
        // user object, overwriting whatever was typed. Any edit that makes the ID malformed clears
        // both fields. The ID is only checked for format, not compared with the user's own.
        mEtIDCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (ToolUtils.verifyIDCard(s.toString())) {
                    mEtMobilePhone.setText(user.getMobilePhone());
                    mEtName.setText(user.getName());
                } else {
                    mEtMobilePhone.setText(null);
                    mEtName.setText(null);
                }
            }
        });
        // Does nothing while the phone field is empty, so the button only works once a well-formed
        // ID has filled it. Otherwise it disables the button, starts the countdown and requests a
        // code. The button is re-enabled only through the handler when the countdown ends.
        mBtnVerification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(mEtMobilePhone.getText().toString())) {
                    mBtnVerification.setEnabled(false);
                    // The countdown runs for 60,000 ms with a 1,000 ms tick. Integer division
                    // shows whole seconds left, so 42,300 ms remaining displays "42秒".
                    new CountDownTimer(1000 * 60, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            mBtnVerification.setText(millisUntilFinished / 1000 + "秒");
                        }

                        @Override
                        public void onFinish() {
                            Message message = Message.obtain();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    }.start();

                    // The code is sent to user.getMobilePhone(), not to the text in the phone
                    // field, which only decides whether a send happens. No listener is attached,
                    // so the send result is not reported here.
                    SendCaptchaService sendCaptchaService = new SendCaptchaService(user.getMobilePhone(), String.valueOf(3), isSecret);
                    sendCaptchaService.execute();
                }
            }
        });
        mBtnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancelClick(dialog);
                }
            }
        });
        // In this dialog the PIN is always required, unlike registration, where it depends on the
        // checkbox.
        mBtnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String idCard = mEtIDCard.getText().toString();
                final String name = mEtName.getText().toString();
                final String pin = mEtPin.getText().toString();
                String rePin = mEtRePin.getText().toString();
                if (StringUtils.isEmpty(idCard) || StringUtils.isEmpty(name) || StringUtils.isEmpty(pin)) {
                    ToastUtil.showByString(context, "填写内容不得为空！");
                } else if (!ToolUtils.verifyIDCard(idCard)) {
                    ToastUtil.showByString(context, "身份证格式不正确！");
                } else if (!config.isPinUsePW() && !pin.equals(rePin)) {
                    ToastUtil.showByString(context, "两次输入密码不一致！");
                } else {
                    /* 验证码 */
                    if (config.isCaptchaFlag()) {
                        final String captchaCode = mEtVerification.getText().toString();
                        if (StringUtils.isEmpty(captchaCode)) {
                            ToastUtil.showByString(context, "请输入验证码！");
                        } else {
                            // Verification uses the same phone number and type argument as the
                            // send. On an exception, its message is toasted and the dialog stays
                            // open. On success, the map holds idCard, name and pin but no
                            // mobilePhone. Posting through runOnUiThread makes the listener run on
                            // the UI thread whichever thread delivers the callback.
                            VerifyCaptchaService verifyCaptchaService = new VerifyCaptchaService(user.getMobilePhone(), String.valueOf(3), captchaCode, isSecret);
                            verifyCaptchaService.setListener(new ResponseListener() {
                                @Override
                                public void callBack(JsonElement data, Exception e) {
                                    if (e != null) {
                                        ToastUtil.showByString(context, e.getMessage());
                                    } else {
                                        if (listener != null) {
                                            final Map<String, String> inputs = new HashMap<>();
                                            inputs.put("idCard", idCard);
                                            inputs.put("name", name);
                                            inputs.put("pin", pin);
                                            ((Activity) context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    listener.onConfirmClick(dialog, inputs);
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                            // Confirmation waits on the server; the listener is not called until
                            // the callback reports no exception.
                            verifyCaptchaService.execute();
                        }
                    } else {
                        // Without captcha, confirmation goes straight to the listener once the
                        // local checks pass.
                        if (listener != null) {
                            final Map<String, String> inputs = new HashMap<>();
                            inputs.put("idCard", idCard);
                            inputs.put("name", name);
                            inputs.put("pin", pin);
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onConfirmClick(dialog, inputs);
                                }
                            });
                        }
                    }

                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancelClick(dialog);
                }
            }
        });
        dialog.show();
        modifySize(dialog);
    }

    /**
     * A 10-second variant of the countdown that resets the button directly in onFinish, without a
     * Handler. The caller must disable the button first, since only onFinish enables it. With
     * 10,000 ms and a 1,000 ms tick, the labels count down from about "9秒".
     */
    public static void startCountDown(final Button mBtnVerification) {
        new CountDownTimer(1000 * 10, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mBtnVerification.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                mBtnVerification.setText("重新获取");
                mBtnVerification.setEnabled(true);
            }
        }.start();
    }


    /**
     * 展示申请证书输入框
     *
     * @param idCard
     * @param name
     * @param mobilePhone
     * @param context
     * @param listener
     */
    public static synchronized void showApplyCertDialog(final String idCard, final String name, final String mobilePhone, final Context context, final ModelDialogListener listener) {
        // Shows the certificate form with ID, name and phone prefilled but still editable. The
        // listener must not be null here, since every callback calls it without a check.
        // Confirmation calls the listener directly rather than through runOnUiThread, so any
        // Context works.
        final Dialog dialog = new Dialog(context, R.style.not_border_dialog);
        final View view = LayoutInflater.from(context).inflate(R.layout.ca_apply_cert_dialog2, null);
        dialog.setContentView(view);
        final Button mBtnNegative = (Button) view.findViewById(R.id.btn_negative);
        Button mBtnPositive = (Button) view.findViewById(R.id.btn_positive);
        final EditText mEtIDCard = (EditText) view.findViewById(R.id.id_card);
        mEtIDCard.setText(idCard);
        final EditText mEtName = (EditText) view.findViewById(R.id.name);
        mEtName.setText(name);
        final EditText mEtMobilePhone = (EditText) view.findViewById(R.id.mobilePhone);
        mEtMobilePhone.setText(mobilePhone);
        final EditText mEtPin = (EditText) view.findViewById(R.id.password);
        final EditText mEtRePin = (EditText) view.findViewById(R.id.re_password);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialog.dismiss();
                listener.onCancelClick(dialog);
            }
        });
        mBtnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onCancelClick(dialog);
            }
        });
        mBtnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String idCard = mEtIDCard.getText().toString();
                String name = mEtName.getText().toString();
                String mobilePhone = mEtMobilePhone.getText().toString();
                String pin = mEtPin.getText().toString();
                String rePin = mEtRePin.getText().toString();
                // All four fields, the phone included, must be non-empty.
                if (StringUtils.isEmpty(idCard) || StringUtils.isEmpty(name) || StringUtils.isEmpty(mobilePhone) || StringUtils.isEmpty(pin)) {
                    ToastUtil.showByString(context, "不得为空！");
                } else if (!ToolUtils.verifyIDCard(idCard)) {
                    ToastUtil.showByString(context, "身份证格式不正确！");
                } else if (mobilePhone.length() != 11) {
                    ToastUtil.showByString(context, "手机号格式不正确！");
                } else if (!pin.equals(rePin)) {
                    ToastUtil.showByString(context, "两次输入密码不一致！");
                } else {
                    final Map<String, String> inputs = new HashMap<>();
                    inputs.put("idCard", idCard);
                    inputs.put("name", name);
                    inputs.put("mobilePhone", mobilePhone);
                    inputs.put("pin", pin);
                    // As in the other dialogs, the dialog is passed on still showing.
                    listener.onConfirmClick(dialog, inputs);
                }
            }
        });
        dialog.show();
        modifySize(dialog);
    }

    /**
     * 用户密码验证
     *
     * @param account
     * @param context
     * @param listener
     */
    public static synchronized void showUserVerify(String account, final Context context, final ModelDialogListener listener) {
        // Asks for a password for the given account, which is shown read-only. The password only
        // has to be non-empty, and it is returned under the key "pin". The context must be an
        // Activity, for the same runOnUiThread reason as the other dialogs.
        final Dialog dialog = new Dialog(context, R.style.not_border_dialog);
        final View view = LayoutInflater.from(context).inflate(R.layout.ca_user_verify_dialog, null);
        dialog.setContentView(view);
        final Button mBtnNegative = (Button) view.findViewById(R.id.btn_negative);
        Button mBtnPositive = (Button) view.findViewById(R.id.btn_positive);
        TextView tvUser = (TextView) view.findViewById(R.id.user);
        tvUser.setText(account);
        final EditText mEtPassword = (EditText) view.findViewById(R.id.password);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancelClick(dialog);
                }
            }
        });
        mBtnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancelClick(dialog);
                }
            }
        });
        mBtnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(mEtPassword.getText().toString())) {
                    ToastUtil.showByString(context, "不得为空！");
                } else {
                    if (listener != null) {
                        final Map<String, String> inputs = new HashMap<>();
                        // The text is read again here, after the emptiness check on the same
                        // field.
                        inputs.put("pin", mEtPassword.getText().toString());
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onConfirmClick(dialog, inputs);
                            }
                        });
                    }
                }
            }
        });
        dialog.show();
        modifySize(dialog);
    }

    /**
     * Sets the dialog window width to 86% of the default display's width, truncated to an int, and
     * leaves the height unchanged. For example, a 1080-pixel-wide display gives 1080 × 0.86 =
     * 928.8, stored as 928.
     */
    private static void modifySize(Dialog dialog) {
        Window alertWindow = dialog.getWindow();
        WindowManager windowManager = alertWindow.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lParams = alertWindow.getAttributes();
        Point point = new Point();
        display.getSize(point);
        lParams.width = (int) (point.x * 0.86); // 宽度为屏幕宽度的0.86
        alertWindow.setAttributes(lParams);
    }

    /**
     * Receives the tapped signature ImageView. It is expected to set a String tag on it, which
     * showRegister reads as the image value.
     */
    public interface ImageClickListener {
        void onImageClick(ImageView self);
    }

    /**
     * onConfirmClick receives the dialog still showing, plus a map of the validated inputs; the
     * keys depend on which dialog sent it. onCancelClick is called after the dialog has been
     * dismissed.
     */
    public interface ModelDialogListener {

        void onConfirmClick(final Dialog modelDialog, Map<String, String> inputs);

        void onCancelClick(final Dialog modelDialog);

    }
}
