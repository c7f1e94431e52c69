/*
 * Shows a dialog-sized login screen that checks a certificate PIN through SecSeal. The PIN is
 * either typed by the user or replayed from a saved password after a fingerprint check. onCreate
 * binds views looked up by name, reads the more, multi and idCard extras, and calls initLogin,
 * which picks fingerprint or password mode; onRestart repeats that choice. The screens are panels
 * inside one layout, and each show method switches their visibility. Every path to success runs
 * through verifyLoginPassword and then submitLogin, which saves the PIN and the fingerprint-login
 * flag and finishes with RESULT_OK.
 */
package com.renlatix.signsdk;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlatix.fjcacertsdk.BjcyUtils;
import com.renlatix.fjcacertsdk.CommonUtils;
import com.renlatix.secseal.SecSeal;
import com.renlatix.ui.apputil.LoginPasswordHelper;
import com.renlatix.ui.fingerprint.FingerprintHelper;
import com.renlatix.utils.AppConfig;
import com.renlatix.view.FingerprintVerifyLayout;

import java.util.concurrent.Executor;

@RequiresApi(api = Build.VERSION_CODES.P)
public class SignFileLoginActivity extends Activity {

    /**
     * more selects the multi-certificate path: PIN checks go through verifyCertPin for idCard, and
     * the fingerprint-login flag is read and written per idCard instead of in the shared
     * AppConfig. multi only makes a successful PIN also be written, encrypted, to the MZT_TEMPPWD
     * preferences.
     */
    private boolean more = false;
    private boolean multi = false;
    private String idCard;

    LinearLayout loginLayout;
    View inputLayout;
    private Button okButton;
    private Button cancelButton;
    EditText passwordInput;
    private View fingerprintLoginButton;

    View fingerprintLayout;
    View fingerprintLoginLayout;
    FingerprintVerifyLayout loginVerifyLayout;
    private View cancelFingerprintButton;
    private View inputFingerprintButton;
    View fingerprintOpenInputLayout;
    EditText fingerprintPasswordInput;
    private View cancelFingerprintOpenButton;
    private View okFingerprintOpenButton;
    View fingerprintOpenVerifyLayout;
    FingerprintVerifyLayout openVerifyLayout;
    View cancelOpenVerifyButton;


    /**
     * Last arguments given to submitLogin; they decide which input the PIN is read from.
     */
    private boolean fingerprintOpen;
    private boolean inputPassword;

    //android p
    private BiometricPrompt biometricPrompt;
    /**
     * Prompt, cancel signal and callback are rebuilt on every authenticateFingerprint call, so
     * each prompt gets a fresh signal.
     */
    private CancellationSignal cancelSignal;
    private BiometricPrompt.AuthenticationCallback authCallback;

    /**
     * Finds the device certificate whose subject field under the given OID equals certAlias and
     * checks certPin against it. Returns an empty or null string on success and a message
     * otherwise, so callers test the result with TextUtils.isEmpty. The certificate number saved
     * in the certMessage<alias> preferences is needed for SecSeal.setMKEnv; without it the method
     * returns at once.
     */
    private String verifyCertPin(String certAlias, String certPin) {

        String plat = CommonUtils.getId(this);
        String dir = "/data/data/" + getPackageName();
        String packageName = getPackageName();

        SharedPreferences certDb = getSharedPreferences("certMessage" + certAlias, MODE_PRIVATE);
        String selectedCertNo = certDb.getString("certNo", null);
        if (selectedCertNo == null) {
            return "证书不存在";
        }
        SecSeal.setMKEnv(dir, packageName, plat, selectedCertNo, BjcyUtils.mBusinessUserName + "#" + certAlias);

        // Opening the device returns error text on failure, which is passed straight up to the
        // caller.
        String result = SecSeal.KTSDK_Device_OpenEx(501);
        if (!TextUtils.isEmpty(result)) {
            return result;
        } else {
            int certNum = SecSeal.KTSDK_Device_GetCertNo();
            if (certNum >= 0) {
                // Certificates are numbered from 1 to certNum inclusive. A slot that cannot be
                // selected, read or parsed is skipped rather than ending the search. With certNum
                // of 0 the loop never runs and the not-found message is returned.
                for (int i = 1; i <= certNum; i++) {
                    if (TextUtils.isEmpty(SecSeal.KTSDK_Device_SetCurrentCert(i))) {
                        byte[][] deviceCertData = new byte[1][];
                        result = SecSeal.KTSDK_Device_ReadCert(deviceCertData);
                        if (TextUtils.isEmpty(result)) {
                            String[] certCN = new String[1];
                            result = SecSeal.GetCertInfoByOid(deviceCertData[0], "1 2 156 10260 4 1 1", certCN);
                            if (TextUtils.isEmpty(result)) {
                                if (certAlias.equals(certCN[0])) {

                                    // The first certificate whose name matches ends the search,
                                    // and its PIN result is returned as is.
                                    return SecSeal.KTSDK_Device_VerifyPin(certPin);
                                }
                            }
                        }
                    }
                }
                SecSeal.KTSDK_Device_Close();
                // Reached when no certificate name matched certAlias.
                return "找不到该用户对应的证书";
            } else {
                SecSeal.KTSDK_Device_Close();
                return "获取证书个数失败";
            }
        }
    }

    /**
     * Copies more and idCard into LoginPasswordHelper's static fields before anything reads saved
     * passwords. It then takes the fingerprint branch only when the device supports it; otherwise
     * it shows the password panel.
     */
    void initLogin() {

        LoginPasswordHelper.isMore = more;
        LoginPasswordHelper.idCard = idCard;
        FingerprintHelper helper = new FingerprintHelper(getApplicationContext());
        if (helper.isDeviceSupport()) {
            checkFingerprintMode();
        } else {
            showPasswordLogin();
        }
    }

    // show login Tip
    void showLoginTip(Context context, String info) {
        try {
            // A message containing the remaining-tries marker is parsed for the text between the
            // 4-character marker and the last character. For info ending in 还可尝试3次 the substring
            // is 3, and the message is shown as is. A count of 0 instead tells the user to
            // re-apply for the certificate and, when SignFileSDKInstance.isCallBack is set, ends
            // the activity with result code 0x70.
            if (!TextUtils.isEmpty(info) && info.contains("还可尝试")) {
                String number = info.substring(info.indexOf("还可尝试") + 4, info.length() - 1);
                if ("0".equals(number)) {
                    Toast.makeText(context, "证书密码错误多次，请重新申请证书", Toast.LENGTH_SHORT).show();
                    if (SignFileSDKInstance.isCallBack) {
                        setResult(0x70);
                        finish();
                    }
                } else {
                    Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
            }
            // The keyboard is hidden after every tip; any exception thrown in this method is
            // ignored.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(SignFileLoginActivity.this.getWindow().getDecorView().getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

    // fingerprint verified: log in with the saved password, or confirm the password typed to enable fingerprint login
    void onFingerprintVerified(boolean inputPassword) {
        // Login without a typed password (inputPassword false) needs a saved password to replay;
        // without one the user falls back to typing it.
        if (!inputPassword && !LoginPasswordHelper.hasPasswordSaved(getApplicationContext())) {
            showPasswordLogin();
        } else {
            submitLogin(true, inputPassword);
        }
    }

    /**
     * Android P path: shows the system BiometricPrompt instead of the in-layout verify view.
     * isLogin is forwarded to onFingerprintVerified as its inputPassword argument. So true, from
     * the enable flow, submits the typed password, and false, from login, replays the saved one.
     * The negative button returns to password entry, and errors are shown as tips.
     */
    void authenticateFingerprint(Boolean isLogin) {
        Executor executor = getMainExecutor();
        biometricPrompt = new BiometricPrompt.Builder(this).setTitle("指纹验证").setNegativeButton("取消", executor, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showPasswordLogin();
            }
        }).build();
        cancelSignal = new CancellationSignal();
        cancelSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
            @Override
            public void onCancel() {

            }
        });
        authCallback = new BiometricPrompt.AuthenticationCallback() {

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                showLoginTip(SignFileLoginActivity.this, errString.toString());
            }

            @Override
            public void onAuthenticationSucceeded(
                    BiometricPrompt.AuthenticationResult result) {

                super.onAuthenticationSucceeded(result);
                onFingerprintVerified(isLogin);
            }
        };
        biometricPrompt.authenticate(cancelSignal, executor, authCallback);
    }


    /**
     * Panel for enabling fingerprint login. If the flag is already on and isClick is false, it
     * goes straight to fingerprint login. Otherwise the user types the PIN; once
     * verifyLoginPassword accepts it, a fingerprint is checked, with BiometricPrompt when
     * Utils.isAboveAndrP is true or the in-layout view otherwise. isClick true skips the tip about
     * needing the PIN, as used when enrolled fingerprints have changed.
     */
    void showFingerprintOpenInput(boolean isClick) {

        boolean isFingerPrintLoginOpen = more ? AppConfig.getInstance(getApplicationContext(),
                idCard).isFingerprintsLoginOpen() : AppConfig.getInstance(getApplicationContext())
                .isFingerprintsLoginOpen();
        if (isFingerPrintLoginOpen && !isClick) {
            startFingerprintLogin();
        } else {
            fingerprintLayout.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.GONE);
            fingerprintLoginLayout.setVisibility(View.GONE);
            fingerprintOpenInputLayout.setVisibility(View.VISIBLE);
            fingerprintOpenVerifyLayout.setVisibility(View.GONE);

            if (!isClick) {
                showLoginTip(getApplicationContext(), "开启指纹登录需验证口令");
            }
            fingerprintPasswordInput.setText("");

            cancelFingerprintOpenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkFingerprintMode();
                }
            });

            okFingerprintOpenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String pin = fingerprintPasswordInput.getText().toString().trim();
                    if (verifyLoginPassword(pin)) {
                        if (Utils.isAboveAndrP()) {
                            authenticateFingerprint(true);
                        } else {
                            showFingerprintOpenVerify();
                        }
                    }
                }
            });

            // Both fingerprint readers are stopped while the PIN is being typed.
            loginVerifyLayout.stopVerifying();
            openVerifyLayout.stopVerifying();
        }
    }

    /**
     * Reads the PIN from one of three sources: the password field when fingerprintOpen is false,
     * the enable-flow field when both flags are true, or the saved password when only
     * fingerprintOpen is true. On success the length-adjusted PIN is saved and the
     * fingerprint-login flag is set to fingerprintOpen. Enrolled fingerprint ids are stored when
     * the flag is on and the reader supports the device, or cleared when it is off, so a plain
     * password login turns fingerprint login off. A failed check leaves the activity open, since
     * verifyLoginPassword already showed the tip.
     */
    void submitLogin(boolean fingerprintOpen, boolean inputPassword) {
        this.fingerprintOpen = fingerprintOpen;
        this.inputPassword = inputPassword;

        String pin = null;
        if (!this.fingerprintOpen) {
            pin = passwordInput.getText().toString().trim();
        } else if (this.fingerprintOpen && this.inputPassword) {
            pin = fingerprintPasswordInput.getText().toString().trim();
        } else if (this.fingerprintOpen && !this.inputPassword) {
            pin = LoginPasswordHelper.getLoginPassword(getApplicationContext());
        }

        if (verifyLoginPassword(pin)) {
            boolean isOpen = this.fingerprintOpen;
            // verifyLoginPassword adjusts only its own copy, so the adjustment is repeated here
            // before saving.
            pin = CommonUtils.checkPinLength(pin);
            LoginPasswordHelper.saveLoginPassword(getApplicationContext(), pin);
            if (more) {
                AppConfig.getInstance(getApplicationContext(), idCard).setFingerprintsLoginOpen(isOpen);
            } else {
                AppConfig.getInstance(getApplicationContext()).setFingerprintsLoginOpen(isOpen);
            }
            if (isOpen) {
                if (loginVerifyLayout.isDeviceSupport()) {
                    int[] storeFingerprintsId = loginVerifyLayout.getEnrolledFingerprintsId(getApplicationContext());
                    LoginPasswordHelper.saveFingerprintsId(getApplicationContext(), storeFingerprintsId);
                }
            } else {
                LoginPasswordHelper.clearFingerprintsId(getApplicationContext());
            }

            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Single-certificate mode logs in on the device directly; more mode searches for idCard's
     * certificate. Success is an empty message; any other text is shown as a tip and gives false.
     */
    boolean verifyLoginPassword(String pin) {
        String msg;
        pin = CommonUtils.checkPinLength(pin);
        if (more) {//多证书
            msg = verifyCertPin(idCard, pin);
        } else {
            msg = SecSeal.KTSDK_Device_LoginEx(501, pin);
        }
        boolean isOK = TextUtils.isEmpty(msg);
        if (!isOK) {
            showLoginTip(getApplicationContext(), msg);
        } else {
            // Both the PIN and a state marker are encrypted with CommonUtils.encryptSPInfo before
            // being stored; commit writes synchronously.
            if (multi){
                String encrypt_pwd = CommonUtils.encryptSPInfo(this,pin);
                String encrypt_pwd_state = CommonUtils.encryptSPInfo(this,"encrypt_pwd");
                SharedPreferences spl =getSharedPreferences("MZT_TEMPPWD",MODE_PRIVATE);
                SharedPreferences.Editor editor = spl.edit();
                editor.putString("MZTPwd",encrypt_pwd);
                editor.putString("MZTPwdState",encrypt_pwd_state);
                editor.commit();
            }
        }
        return isOK;
    }

    /**
     * Used by initLogin and the cancel buttons to return to the mode that matches the stored flag.
     */
    private void checkFingerprintMode() {
        boolean isFingerPrintLoginOpen = more ? AppConfig.getInstance(getApplicationContext(),
                idCard).isFingerprintsLoginOpen() : AppConfig.getInstance(getApplicationContext())
                .isFingerprintsLoginOpen();

        if (isFingerPrintLoginOpen) {
            startFingerprintLogin();
        } else {
            showPasswordLogin();
        }
    }

    /**
     * Falls back to the password panel when the flag is off or no fingerprint can be verified.
     * When Utils.isAboveP is false, the saved fingerprint ids are compared with the enrolled ones.
     * A change turns the flag off and asks for the PIN again through
     * showFingerprintOpenInput(true). Otherwise it uses BiometricPrompt with the login layout
     * hidden, or starts the in-layout reader and shows its panel.
     */
    void startFingerprintLogin() {
        hideInputMethod();

        boolean isFingerPrintLoginOpen = more ? AppConfig.getInstance(getApplicationContext(),
                idCard).isFingerprintsLoginOpen() : AppConfig.getInstance(getApplicationContext())
                .isFingerprintsLoginOpen();
        if (!isFingerPrintLoginOpen) {
            showPasswordLogin();
            return;
        }

        // The enable-flow reader is stopped and the login reader reset before a new attempt.
        openVerifyLayout.stopVerifying();
        loginVerifyLayout.reset();

        if (!loginVerifyLayout.canVerifyFingerprint()) {
            if (!loginVerifyLayout.hasEnrolledFingerprints()) {
                showLoginTip(this, "录入指纹后可开启指纹登录");
            }
            showPasswordLogin();
            return;
        }
        if (!Utils.isAboveP()) {
            if (!LoginPasswordHelper.hasFingerprintsIdSaved(getApplicationContext())) {
                showPasswordLogin();
                return;
            }
            if (LoginPasswordHelper.hasFingerprintsChanged(getApplicationContext(), loginVerifyLayout.getEnrolledFingerprintsId(getApplicationContext()))) {
                showLoginTip(this, "您设备中的指纹发生改变，请重新验证密码");
                if (more) {
                    AppConfig.getInstance(getApplicationContext(), idCard).setFingerprintsLoginOpen(false);
                } else {
                    AppConfig.getInstance(getApplicationContext()).setFingerprintsLoginOpen(false);
                }
                showFingerprintOpenInput(true);
                return;
            }
        }
        // Listeners are set again on every call, replacing earlier ones.
        cancelFingerprintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkFingerprintMode();
            }
        });

        inputFingerprintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPasswordLogin();
            }
        });

        // Returns before the in-layout reader starts, so only one fingerprint method runs at a
        // time.
        if (Utils.isAboveAndrP()) {
            loginLayout.setVisibility(View.GONE);
            authenticateFingerprint(false);
            return;
        }

        loginLayout.setVisibility(View.VISIBLE);
        loginVerifyLayout.startVerifying(new FingerprintVerifyLayout.Callback() {
            @Override
            public void onVerifyStarted() {
            }

            @Override
            public void onVerifySucceed() {
                onFingerprintVerified(false);
            }

            @Override
            public void onVerifyFailed(String msg) {
                showLoginTip(getApplicationContext(), msg);
            }

            @Override
            public void onVerifyFinished() {
            }
        });

        fingerprintLayout.setVisibility(View.VISIBLE);
        inputLayout.setVisibility(View.GONE);
        fingerprintLoginLayout.setVisibility(View.VISIBLE);
        fingerprintOpenVerifyLayout.setVisibility(View.GONE);
        fingerprintOpenInputLayout.setVisibility(View.GONE);
    }

    /**
     * Clears the PIN field and shows the fingerprint-enable button only when the reader supports
     * the device. Cancel finishes without setting a result.
     */
    final void showPasswordLogin() {

        inputLayout.setVisibility(View.VISIBLE);
        fingerprintLayout.setVisibility(View.GONE);
        fingerprintLoginButton.setVisibility(loginVerifyLayout.isDeviceSupport() ? View.VISIBLE
                : View.GONE);
        passwordInput.setText("");

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitLogin(false, false);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fingerprintLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFingerprintOpenInput(false);
            }
        });

        // Stopping both readers keeps a fingerprint match from submitting while the password panel
        // is shown.
        loginVerifyLayout.stopVerifying();
        openVerifyLayout.stopVerifying();
    }

    // verify a fingerprint before enabling fingerprint login
    private void showFingerprintOpenVerify() {
        // Fingerprint step of the enable flow for the non-BiometricPrompt path; success calls
        // onFingerprintVerified(true), which submits the PIN typed in the enable panel.
        hideInputMethod();
        fingerprintLayout.setVisibility(View.VISIBLE);
        inputLayout.setVisibility(View.GONE);
        fingerprintLoginLayout.setVisibility(View.GONE);
        fingerprintOpenVerifyLayout.setVisibility(View.VISIBLE);
        fingerprintOpenInputLayout.setVisibility(View.GONE);
        loginVerifyLayout.stopVerifying();
        openVerifyLayout.reset();

        // With no usable fingerprint the user is sent back to password login, with a hint when
        // none are enrolled.
        if (!openVerifyLayout.canVerifyFingerprint()) {
            if (!openVerifyLayout.hasEnrolledFingerprints()) {
                showLoginTip(this, "录入指纹后可开启指纹登录");
            }
            showPasswordLogin();
        } else {
            cancelOpenVerifyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPasswordLogin();
                }
            });
            openVerifyLayout.startVerifying(new FingerprintVerifyLayout.Callback() {
                @Override
                public void onVerifyStarted() {
                }

                @Override
                public void onVerifySucceed() {
                    onFingerprintVerified(true);
                }

                @Override
                public void onVerifyFailed(String msg) {
                    showLoginTip(getApplicationContext(), msg);
                }

                @Override
                public void onVerifyFinished() {
                }
            });
        }
    }

    /**
     * Hides the keyboard only when an input method is active and a focused view with a window
     * token exists.
     */
    final void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Sizes the window as a dialog: 70% of the display width (756 px on a 1080 px display),
     * content height, and a y offset of -150.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Dialog
        setContentView(Utils.getDrawableId(this, "renlatix_cert_login", "layout"));
        Window window = getWindow();
        WindowManager manager = getWindowManager();
        Display d = manager.getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        p.y = -150;
        p.width = (int) (d.getWidth() * 0.7);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);

        // Extras must be read before initLogin, which depends on more and idCard.
        more = getIntent().getBooleanExtra("more", false);
        multi = getIntent().getBooleanExtra("multi",false);
        idCard = getIntent().getStringExtra("idCard");

        // View ids are resolved by name through Utils.getDrawableId, so the layout must define
        // each of these names.
        loginLayout = findViewById(Utils.getDrawableId(this, "layout_login", "id"));
        inputLayout = findViewById(Utils.getDrawableId(this, "layout_input", "id"));
        okButton = findViewById(Utils.getDrawableId(this, "OK_btn", "id"));
        cancelButton = findViewById(Utils.getDrawableId(this, "cancel_btn", "id"));
        passwordInput = findViewById(Utils.getDrawableId(this, "password", "id"));
        fingerprintLoginButton = findViewById(Utils.getDrawableId(this, "btn_fingerprint_login", "id"));

        fingerprintLayout = findViewById(Utils.getDrawableId(this, "layout_fingerprint", "id"));
        fingerprintLoginLayout = findViewById(Utils.getDrawableId(this, "layout_fingerprint_login", "id"));
        loginVerifyLayout = findViewById(Utils.getDrawableId(this, "fingerprint_verify_layout_login", "id"));
        cancelFingerprintButton = findViewById(Utils.getDrawableId(this, "btn_cancel_fingerprint_login", "id"));
        inputFingerprintButton = findViewById(Utils.getDrawableId(this, "btn_input_fingerprint_login", "id"));

        fingerprintOpenInputLayout = findViewById(Utils.getDrawableId(this, "layout_fingerprint_open_input", "id"));
        fingerprintPasswordInput = findViewById(Utils.getDrawableId(this, "et_password_fingerprint_open_input", "id"));
        cancelFingerprintOpenButton = findViewById(Utils.getDrawableId(this, "btn_cancel_fingerprint_open_input", "id"));
        okFingerprintOpenButton = findViewById(Utils.getDrawableId(this, "btn_ok_fingerprint_open_input", "id"));

        fingerprintOpenVerifyLayout = findViewById(Utils.getDrawableId(this, "layout_fingerprint_open_verify", "id"));
        openVerifyLayout = findViewById(Utils.getDrawableId(this, "fingerprint_verify_layout_open_verify", "id"));
        cancelOpenVerifyButton = findViewById(Utils.getDrawableId(this, "btn_cancel_fingerprint_open_verify", "id"));

        // tip
        LinearLayout llTip = findViewById(Utils.getDrawableId(this, "layout_tip", "id"));
        // A configured tip is shown in the dialog; tapping it finishes with result 0.
        if (SignFileSDKInstance.loginDialogTip.isEmpty()){
            llTip.setVisibility(View.GONE);
        }else {
            llTip.setVisibility(View.VISIBLE);
            ((TextView) findViewById(Utils.getDrawableId(this, "tv_tip", "id"))).setText(SignFileSDKInstance.loginDialogTip);
            llTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(0);
                    finish();
                }
            });
        }

        initLogin();
    }

    /**
     * Re-runs the mode choice when the activity comes back to the foreground, so it follows the
     * current fingerprint flag and enrolled fingerprints.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initLogin();
    }
}
