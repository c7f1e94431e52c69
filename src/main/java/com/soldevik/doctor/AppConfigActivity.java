/*
 * Lets the user view and edit the network settings (host, port, path, Wi-Fi field, HTTPS flag) and
 * the device type, all kept in the doctor_netconfig.cfg preference file. onCreate takes a fallback
 * device code from the launching intent, binds the views, then fills them from saved values,
 * falling back to built-in defaults. Confirm sets an OK result carrying setAppConfigFinish=ok,
 * writes every field back and closes the screen. Restore only resets the widgets without saving,
 * and cancel closes without setting a result.
 */
package com.soldevik.doctor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.soldevik.constant.Constant;
import com.soldevik.util.ColorUtil;
import com.brivibex.util.PreferenceUtils;

/**
 * App运行环境参数设置
 */
public class AppConfigActivity extends Activity implements View.OnClickListener {

    private EditText    etIp;
    private EditText    etPort;
    private EditText    etWifi;
    private EditText    etPath;

    private RadioGroup  radioGroupDeviceCode;

    private CheckBox    cbHttps;

    /**
     * Fallback device code used when nothing is saved under net_device_code; onCreate replaces it
     * with the intent's deviceCode extra, which itself defaults to PHONE.
     */
    private int         currentDeviceCode = Constant.Types.PHONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_config);

        ColorUtil.setStatusBarStyle(this, 0);

        this.currentDeviceCode = this.getIntent().getIntExtra("deviceCode", Constant.Types.PHONE);

        // Views must be bound before initParams, because initParams writes the loaded values into
        // them.
        this.initView();
        this.initParams();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.app_config, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Default host, used both when no host is saved and when restoring defaults; as written it
     * always yields 192.168.0.129.
     */
    private String getIpFromConfig() {
        String ip = null;
        if (ip == null || ip.equals("")) {
            ip = "192.168.0.129";
        }
        return ip;
    }

    /**
     * Default port, used the same way as the default host; as written it always yields 8081.
     */
    private String getPortFromConfig() {
        String port = null;
        if (port == null || port.equals("")) {
            port = "8081";
        }
        return port;
    }

    /**
     * Default HTTPS flag; with no protocol string it returns Constant.Network.https.
     */
    private boolean getProtocolFromConfig() {
        String protocol = null;
        if (protocol == null || protocol.length() == 0) {
            return Constant.Network.https;
        }
        return "https".equals(protocol);
    }

    private void initParams() {
        PreferenceUtils.init(this, "doctor_netconfig.cfg");

        String host = PreferenceUtils.getString("dnetcfg_host", this.getIpFromConfig());
        String port = PreferenceUtils.getString("dnetcfg_port", this.getPortFromConfig());
        String path = PreferenceUtils.getString("dnetcfg_path", "doctor-mpt");
        String wifi = PreferenceUtils.getString("dnetcfg_wifi", "");
        Boolean https = PreferenceUtils.getBoolean("dnetcfg_https", this.getProtocolFromConfig());

        int deviceCode = PreferenceUtils.getInt(
                "net_device_code", this.currentDeviceCode);

        this.etIp.setText(host);
        this.etPort.setText(port);
        this.etWifi.setText(wifi);
        this.etPath.setText(path);

        this.cbHttps.setChecked(https);

        // Any saved code other than PHONE checks the pad button.
        this.setLoginDeviceCode(deviceCode);
    }

    private void initView () {
        findViewById(R.id.btn_config_recovery).setOnClickListener(this);
        findViewById(R.id.btn_config_confirm).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);

        this.etIp    = (EditText) findViewById(R.id.et_config_ip);
        this.etPort  = (EditText) findViewById(R.id.et_config_port);
        this.etPath = (EditText) findViewById(R.id.et_config_path);

        this.etWifi  = (EditText) findViewById(R.id.et_config_wifi);

        this.cbHttps = (CheckBox) findViewById(R.id.checkSSLBox);

        this.radioGroupDeviceCode = (RadioGroup) findViewById(R.id.radioGroup_deviceCode);
    }

    @Override
    public void onClick (View v) {
        switch (v.getId()) {
            case R.id.btn_config_confirm:
                // save config
                Intent resultIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("setAppConfigFinish", "ok");
                resultIntent.putExtras(bundle);
                // The result must be set before saveParams, because saveParams finishes the
                // activity; the caller then receives RESULT_OK with the extra
                // setAppConfigFinish=ok.
                this.setResult(RESULT_OK, resultIntent);
                this.saveParams();
                break;
            // Restore only resets the on-screen values; nothing is written until confirm is
            // pressed.
            case R.id.btn_config_recovery:
                // recovery default config
                this.recoveryParams();
                break;
            case R.id.cancel:
                // Closing without setResult leaves the caller with the default cancelled result.
                this.finish();
                break;
        }

    }


    /**
     * 根据值选中deviceCode单选按钮
     * @param code deviceCode
     */
    private void setLoginDeviceCode(int code) {
        if (Constant.Types.PHONE == code) {
            this.radioGroupDeviceCode.check(R.id.radio_button_phone);
        } else {
            this.radioGroupDeviceCode.check(R.id.radio_button_pad);
        }
    }

    /**
     * 获取选中的deviceCode
     * @return 选中的deviceCode
     */
    private int getLoginDeviceCode() {
        // With no button checked the id is -1, which falls through to PAD.
        int id = this.radioGroupDeviceCode.getCheckedRadioButtonId();
        if (R.id.radio_button_phone == id) {
            return Constant.Types.PHONE;
        } else {
            return Constant.Types.PAD;
        }
    }

    /**
     * Values are trimmed but not validated, so an empty field is saved as an empty string.
     */
    private void saveParams() {
        String host = this.etIp.getText().toString().trim();
        String port = this.etPort.getText().toString().trim();
        String path = this.etPath.getText().toString().trim();
        String wifi = this.etWifi.getText().toString().trim();

        Boolean https = this.cbHttps.isChecked();

        int deviceCode = this.getLoginDeviceCode();

        // The config file is selected again right before writing, as it is before reading, so the
        // values land in doctor_netconfig.cfg.
        PreferenceUtils.init(this, "doctor_netconfig.cfg");
        PreferenceUtils.commitString("dnetcfg_host", host);
        PreferenceUtils.commitString("dnetcfg_port", port);
        PreferenceUtils.commitString("dnetcfg_wifi", wifi);
        PreferenceUtils.commitString("dnetcfg_path", path);

        PreferenceUtils.commitBoolean("dnetcfg_https", https);
        PreferenceUtils.commitInt("net_device_code", deviceCode);

        // Finishing here means confirm both saves and closes the screen.
        this.finish();
    }
    /**
     * Mirrors the fallbacks in initParams, except the device type goes back to PHONE rather than
     * to the intent's code.
     */
    private void recoveryParams() {

        this.etIp.setText(this.getIpFromConfig());
        this.etPort.setText(this.getPortFromConfig());
        this.etPath.setText("doctor-mpt");
        this.etWifi.setText("");
        this.cbHttps.setChecked(Constant.Network.https);
        this.setLoginDeviceCode(Constant.Types.PHONE);
    }

}
