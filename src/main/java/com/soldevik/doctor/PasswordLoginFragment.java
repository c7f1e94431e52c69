/*
 * Inflates the password login form and forwards its two buttons to the host activity: the login
 * button to passwordLoginForActivity and the SMS link to onPasswordLoginClick. The SMS link is
 * shown only when the "captchaLogin" flag in the apk_shell.cfg preferences is true; if the flag is
 * absent, the link stays hidden.
 */
package com.soldevik.doctor;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivibex.util.PreferenceUtils;

/**
 * 密码登录：用户名、密码；启用验证码登录(captchaLogin)时可切换到短信登录
 */
public class PasswordLoginFragment extends Fragment {

    /**
     * 由LoginActivity实现
     */
    public interface PasswordLoginLinstener {
        /** 切换到短信登录 */
        void onPasswordLoginClick();

        /** 登录 */
        void passwordLoginForActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password_login, container, false);
        // The host activity must implement PasswordLoginLinstener; otherwise this cast throws
        // ClassCastException when the view is created.
        final PasswordLoginLinstener listener = (PasswordLoginLinstener) getActivity();
        view.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.passwordLoginForActivity();
            }
        });
        View smsLogin = view.findViewById(R.id.tv_sms_login);
        smsLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPasswordLoginClick();
            }
        });
        PreferenceUtils.init(getActivity(), "apk_shell.cfg");
        smsLogin.setVisibility(PreferenceUtils.getBoolean("captchaLogin", false) ? View.VISIBLE : View.GONE);
        return view;
    }
}
