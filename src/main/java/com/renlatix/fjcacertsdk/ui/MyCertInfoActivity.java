/*
 * Shows the stored certificate's name, extra field, ID card, validity dates and serial number on a
 * detail screen. onCreate looks up the layout and views by resource name and reads the fields from
 * the private certMessage preferences. It decrypts them when the matching flag key holds a
 * non-empty value. If no serial number is stored, it opens the key device through BjcyUtils, reads
 * the serial, saves it encrypted with its flag for later launches, and shows it. The serial is
 * always shown split across two lines at its midpoint.
 */
package com.renlatix.fjcacertsdk.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.InitializeCallBack;
import com.renlelio.mkey.sof.mkey.MKeyWithPin;
import com.renlatix.fjcacertsdk.BjcyUtils;
import com.renlatix.fjcacertsdk.CommonUtils;
import com.renlatix.fjcacertsdk.Contents;
import com.renlatix.fjcacertsdk.utils.LogUtils;
import com.renlatix.fjcacertsdk.utils.ResourceUtils;

/**
 * 证书详情页面
 *
 */
public class MyCertInfoActivity extends Activity implements InitializeCallBack {


    private TextView titleView;

    private TextView certNameView;
    private TextView certExtraView;
    private TextView certAlgorithmView;
    private TextView certIdCardView;
    private TextView certBeginDateView;
    private TextView certEndDateView;
    private TextView certSnView;

    /**
     * Used as both the title text and the algorithm text, so both views always show this value.
     */
    private String blankText = "";

    private String certName = "";
    private String certExtra = "";
    private String certIdCard = "";
    private String certAlgorithm = "";
    private String certBegin = "";
    private String certEnd = "";
    private String certSn = "";
    /**
     * Device handle from BjcyUtils.init, obtained only when no serial number is stored; a null
     * result ends onCreate early.
     */
    private MKeyWithPin keyHandle;

    private String logTag = MyCertInfoActivity.class.getSimpleName();


    /**
     * The views stay null until onCreate looks them up, so none of them may be touched before
     * that.
     */
    public MyCertInfoActivity() {
        titleView = null;
        certNameView = null;
        certExtraView = null;
        certAlgorithmView = null;
        certIdCardView = null;
        certBeginDateView = null;
        certEndDateView = null;
        certSnView = null;
    }

    @Override
    public void initializeCallBack(ResultVo resultVo) {
        resultVo.getResultCode();
        ResultCodeConstant.SAR_OK.getResultCode();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);


        requestWindowFeature(1);
        // Resource ids are resolved by name and type at run time, so these layout and view names
        // must exist in the host package, or getIdentifier yields 0.
        int rId = ResourceUtils.getDrawableId(MyCertInfoActivity.this, "renlatix_certinfo_layout", "layout");
        //设置内容视图，直接引用证书布局文件
        setContentView(rId);


        titleView = (TextView) findViewById(ResourceUtils.getDrawableId(MyCertInfoActivity.this, "titleMes", "id"));
        titleView.setText(blankText);

        certNameView = (TextView) findViewById(ResourceUtils.getDrawableId(MyCertInfoActivity.this, "cert_name", "id"));
        certExtraView = (TextView) findViewById(ResourceUtils.getDrawableId(MyCertInfoActivity.this, "cert_bfz", "id"));
        certAlgorithmView = (TextView) findViewById(ResourceUtils.getDrawableId(MyCertInfoActivity.this, "cert_algorithm", "id"));
        certIdCardView = (TextView) findViewById(ResourceUtils.getDrawableId(MyCertInfoActivity.this, "cert_idcard", "id"));
        certBeginDateView = (TextView) findViewById(ResourceUtils.getDrawableId(MyCertInfoActivity.this, "cert_begindate", "id"));
        certEndDateView = (TextView) findViewById(ResourceUtils.getDrawableId(MyCertInfoActivity.this, "cert_enddate", "id"));
        certSnView = (TextView) findViewById(ResourceUtils.getDrawableId(MyCertInfoActivity.this, "cert_sn", "id"));
        //绑定返回键动作
        findViewById(ResourceUtils.getDrawableId(MyCertInfoActivity.this, "titleBtn", "id")).setOnClickListener(new FinishClickListener(this));


        //SharedPreferences存储
        SharedPreferences sp = getSharedPreferences("certMessage", Activity.MODE_PRIVATE);
        // Any non-empty value under certEncrypted marks the five text fields as encrypted; the
        // value itself is not checked.
        String encriptType = sp.getString("certEncrypted", null);

        certAlgorithm = blankText;
        // 已加密存储的证书信息需先解密
        if (!CommonUtils.isEmpty(encriptType)) {
            certName = CommonUtils.decryptedSPInfo(MyCertInfoActivity.this, sp.getString("certName", null));
            certIdCard = CommonUtils.decryptedSPInfo(MyCertInfoActivity.this, sp.getString("certIdCard", null));
            certExtra = CommonUtils.decryptedSPInfo(MyCertInfoActivity.this, sp.getString(Contents.certBfz, null));
            certBegin = CommonUtils.decryptedSPInfo(MyCertInfoActivity.this, sp.getString("certBegin", null));
            certEnd = CommonUtils.decryptedSPInfo(MyCertInfoActivity.this, sp.getString("certEnd", null));
        } else {
            // A missing key gives null here, and that null is passed straight to the view.
            certName = sp.getString("certName", null);
            certIdCard = sp.getString("certIdCard", null);
            certExtra = sp.getString(Contents.certBfz, null);
            certBegin = sp.getString("certBegin", null);
            certEnd = sp.getString("certEnd", null);
        }


        // An empty name is only logged; the screen is still filled with whatever was read.
        if (CommonUtils.isEmpty(certName)) {
            LogUtils.i(logTag, "该设备没有证书");
        }
        certNameView.setText(certName);
        certExtraView.setText(certExtra);
        certAlgorithmView.setText(certAlgorithm);
        certIdCardView.setText(certIdCard);
        certBeginDateView.setText(certBegin);
        certEndDateView.setText(certEnd);

        // The serial number has its own flag, which the device fallback below sets when it saves a
        // serial.
        encriptType = sp.getString("certSnEncrypted", null);
        if (!CommonUtils.isEmpty(encriptType)) {
            //SharedPreferences中取出证书号
            certSn = CommonUtils.decryptedSPInfo(MyCertInfoActivity.this, sp.getString("certSn", null));
        } else {
            certSn = sp.getString("certSn", null);
        }

        // 直接显示证书序列号
        if (certSn != null) {
            // Splits at length/2, so an odd leftover character goes to the second line: the
            // 7-character ABCDEFG becomes ABC and DEFG, and an empty string becomes a lone line
            // break.
            certSn = (certSn.substring(0, certSn.length() / 2)) + "\n"
                    + (certSn.substring(certSn.length() / 2));
            certSnView.setText(certSn);
        } else {
            keyHandle = BjcyUtils.init(MyCertInfoActivity.this);
            // Without a handle, the serial view is left unset.
            if (keyHandle == null) {
                LogUtils.i(logTag, "");
                return;
            } else {
                String userCert[] = new String[3];
                // Fills the three-slot array and returns null on success, or an error message
                // otherwise; on error, nothing is stored or shown.
                String errMes = BjcyUtils.getValidityDateSn(userCert);
                if (errMes == null) {
                    // 取出证书序列号
                    certSn = userCert[2];

                    // 对SN流水号加密处理
                    String certSn_Encrypted = CommonUtils.encryptSPInfo(MyCertInfoActivity.this, certSn);
                    // The flag value is itself encrypted; when it is read back above, only its
                    // being non-empty matters.
                    String certSn_EncryptedState = CommonUtils.encryptSPInfo(MyCertInfoActivity.this, "certSn_EncryptedState");
                    SharedPreferences sp_sn = getSharedPreferences("certMessage", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp_sn.edit();
                    editor.putString("certSn", certSn_Encrypted);
                    editor.putString("certSnEncrypted", certSn_EncryptedState);
                    // commit writes synchronously, so the next launch finds the stored serial and
                    // skips the device query.
                    editor.commit();

                    // 对证书序列号显示换行
                    certSn = (certSn.substring(0, certSn.length() / 2)) + "\n"
                            + (certSn.substring(certSn.length() / 2));

                    certSnView.setText(certSn);
                }
            }
        }
    }
}
