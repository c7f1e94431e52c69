/*
 * Builds the SMS login screen and passes its three taps to the hosting activity through
 * SMSLoginLinstener: log in, send the code, or switch to password login. The switch link is hidden
 * when the boolean passwordLogin in apk_shell.cfg is true.
 */
package com.soldevik.doctor;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivibex.util.PreferenceUtils;

/**
 * 短信登录：手机号、验证码；未禁用密码登录(passwordLogin)时可返回密码登录
 */
public class SMSLoginFragment extends Fragment {

    /**
     * 由LoginActivity实现
     */
    public interface SMSLoginLinstener {
        /** 返回密码登录 */
        void onSMSLoginClick();

        /** 登录 */
        void SMSLoginForActivity();

        /** 发送验证码 */
        void sendSMSForActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sms_login, container, false);
        // The hosting activity must implement SMSLoginLinstener, or this cast throws
        // ClassCastException while the view is created; the click handlers keep calling the
        // activity captured here.
        final SMSLoginLinstener listener = (SMSLoginLinstener) getActivity();
        view.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.SMSLoginForActivity();
            }
        });
        view.findViewById(R.id.btn_send_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.sendSMSForActivity();
            }
        });
        View passwordLogin = view.findViewById(R.id.tv_password_login);
        passwordLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSMSLoginClick();
            }
        });
        PreferenceUtils.init(getActivity(), "apk_shell.cfg");
        // A missing key reads as false, so the link shows by default; true sets GONE, which also
        // frees its space in the layout.
        passwordLogin.setVisibility(PreferenceUtils.getBoolean("passwordLogin", false) ? View.GONE : View.VISIBLE);
        return view;
    }
}
