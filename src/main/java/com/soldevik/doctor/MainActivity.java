/*
 * Hosts the doctor web app in a WebView and connects it to native features: CA signing, shell,
 * audio and voice scripts, the camera, the photo album, QR scanning and the gesture lock. onCreate
 * builds the start URL from intent extras and initialises CA from the data extra. It then
 * registers the JavaScript interfaces, arms the pad idle timeout and registers a network receiver.
 * Native results go back to the page by loading "javascript:" URLs, from onActivityResult and from
 * HelloWebViewClient.onPageFinished, which reads the data, deviceCode, departmentId and deptName
 * fields set in onCreate. Network broadcasts and signal-strength callbacks both lead to
 * getNetWorkInfo, which shows or hides a warning bar and shrinks the WebView by 85 pixels while
 * the bar is visible.
 */
package com.soldevik.doctor;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslError;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.brivibex.model.SignInScanModel;
import com.galnoto.common.view.XProgressDialog;
import com.dorravan.doctor.model.JsonResult;
import com.dorravan.doctor.model.User;
import com.dorravan.mpt.util.Log2FileUtil;
import com.soldevik.constant.Constant;
import com.soldevik.mobile.ca.MobileCAManager;
import com.soldevik.mobile.ca.config.MobileCAConfig;
import com.soldevik.mobile.ca.fjca.FJMobileCAActivity;
import com.soldevik.mobile.ca.user.MobileCAUser;
import com.soldevik.photo.common.AlbumManager;
import com.soldevik.scripts.AudioScript;
import com.soldevik.scripts.ShellScript;
import com.soldevik.scripts.VoiceScript;
import com.dorravan.mpt.view.util.ActivityUtil;
import com.soldevik.util.ColorUtil;
import com.brivibex.util.JsonUtil;
import com.soldevik.util.NetConfig;
import com.brivibex.util.PreferenceUtils;
import com.photo.util.FileUtils;

import java.util.HashMap;
import java.util.List;

public class MainActivity extends FJMobileCAActivity {
    private WebView webview;
    /**
     * Defaults to Constant.Types.PHONE when the extra is absent; compared with PHONE and PAD to
     * pick the start URL, and only PAD arms the idle timeout.
     */
    private int deviceCode;
    /**
     * Login result JSON from the intent, or, when departmentId is given, a JsonResult built from
     * the user extras; passed escaped to the page's init functions.
     */
    private String data;
    private String token;
    private String deptName;
    private String departmentId;
    private ShellScript shellScript;
    private VoiceScript voiceScript;
    private XProgressDialog mPd;
    /**
     * Set only when a departmentId extra arrives; onPageFinished needs it before calling
     * shellInitUserforOther.
     */
    private boolean isOpenByOther = false;
    private LinearLayout mNetErrLayout;//网络不好的提示
    private NetWorkBroadCastReciver mNetWorkBroadCastReciver;
    private TextView mNetText;//网络不好的文字信息
    private final static int NETWORKTYPE_WIFI = 0;
    private final static int NETWORKTYPE_4G = 1;
    private final static int NETWORKTYPE_2G = 2;
    private final static int NETWORKTYPE_NONE = 3;
    private View exceptionView;// pad端Web异常页面
    /**
     * Set by the first onReceivedError and cleared by MyWebChromeClient when a page title carries
     * no error marker; onPageFinished brings the WebView back only while it is false.
     */
    private boolean exceptionFlag = false;//pad端Web异常标记
    private Button reloadButton;// pad端Web异常重试加载按钮

    /**
     * 监听电话信号强度
     **/
    public PhoneStatListener mListener;
    public TelephonyManager mTelephonyManager;
    //2G/3G手机网络的信号强度
    public int mGsmSignalStrength;
    // 空闲会话过期时长
    private int sessionEffectTime;
    private Runnable checkNoInteractionRunnable;
    /**
     * Created during construction on the main thread, so the idle runnable runs on the UI thread
     * and may touch views and start activities.
     */
    private Handler handler = new Handler();
    private boolean isWebViewInteracted = false;//是否进行操作

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // 设置沉浸式状态样式
        ColorUtil.setStatusBarStyle(this, Color.WHITE);
        // Shown on every page start, link override and reload, and dismissed only in
        // onPageFinished.
        mPd = new XProgressDialog(this, R.string.operate);
        webview = (WebView) findViewById(R.id.webview);
        exceptionView = findViewById(R.id.activity_exception);
        reloadButton = (Button) findViewById(R.id.reload);
        // Reloading lets onPageFinished and onReceivedTitle decide whether the error view can be
        // swapped back for the WebView.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mPd.show();
                webview.reload();
            }
        });

        Intent mIntent = getIntent();

        HelloWebViewClient webClient = new HelloWebViewClient();
        webview.setWebViewClient(webClient);

        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        // App cache is sized and given a path but then disabled, and LOAD_NO_CACHE makes every
        // load go to the network.
        webview.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webview.getSettings().setAppCachePath(appCachePath);
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setAppCacheEnabled(false);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Older platforms do not apply the system font scale to web text, so it is applied by
        // hand; for example a default size of 16 with fontScale 1.15 gives (int) 18.4 = 18.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            float fontScale = getResources().getConfiguration().fontScale;
            int fondSize = (int) (webview.getSettings().getDefaultFontSize() * fontScale);
            webview.getSettings().setDefaultFontSize(fondSize);
        }

        // Android 版本高于5.0需要开启混合模式，解决http与https混合请求的问题
        if (Build.VERSION.SDK_INT >= 21) {
            webview.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        String url = "";
        // Any exception in this block is logged under the CA label, leaving the page unloaded and
        // the JavaScript interfaces and chrome client unregistered.
        try {
            StringBuilder urlBuffer = new StringBuilder();
            deviceCode = mIntent.getIntExtra("deviceCode", Constant.Types.PHONE);
            data = mIntent.getStringExtra("data");
            token = mIntent.getStringExtra("token");
            deptName = mIntent.getStringExtra("deptName");
            departmentId = mIntent.getStringExtra("departmentId");
            String dutyName = mIntent.getStringExtra("dutyName");
            String dutyType = mIntent.getStringExtra("dutyType");
            String userName = mIntent.getStringExtra("userName");
            String userId = mIntent.getStringExtra("userId");

            // CA对象初始化与设置
            initCA(data);

            // apk服务地址拼接
            if (departmentId == null) {
                // Returns "" for a deviceCode that is neither PHONE nor PAD, in which case the URL
                // starts with the query part.
                url = getServerMainURL(deviceCode);
                Log.e("url:------>", url);
                urlBuffer.append(url).append("&userId=").append(userId).append("&deviceCode=").append(deviceCode).append("&token=").append(token);
            } else {// 跳转到患者列表
                // From here on, data is replaced with JSON built from the extras; initCA above has
                // already run on the intent's original data string.
                isOpenByOther = true;
                // 初始化医生会话信息
                User user = new User();
                user.setUserName(userName);
                user.setUserID(userId);
                user.setDutyType(dutyType);
                user.setDutyName(dutyName);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("user", user);
                JsonResult result = new JsonResult(map);
                result.setToken(token);
                data = JsonUtil.toJSONString(result);
                NetConfig config = NetConfig.getInstance(MainActivity.this);
                urlBuffer.append(config.getHostPortPath("do?module=mobiledoctor&action=Inpatient&method=toPatientPage")).append("&deviceCode=").append(deviceCode).append("&departmentId=").append(departmentId).append("&deptName=").append(deptName).append("&token=").append(token);
            }
            Log.e("url------>", urlBuffer.toString());
            // An explicit "url" extra overrides the assembled address, but the branch side effects
            // on data and isOpenByOther still apply.
            webview.loadUrl(mIntent.hasExtra("url") ? mIntent.getStringExtra("url") : urlBuffer.toString());
            shellScript = new ShellScript(this, webview);
            webview.addJavascriptInterface(shellScript, "shell");
            AudioScript audioScript = new AudioScript(this, webview);
            webview.addJavascriptInterface(audioScript, "AudioShell");
            // voiceScript is assigned inline so onRequestPermissionsResult can forward to it; it
            // stays null if an earlier step in this try block throws.
            webview.setWebChromeClient(new MyWebChromeClient(voiceScript = new VoiceScript(this, webview)));

        } catch (Exception ex) {
            ex.printStackTrace();
            Log2FileUtil.saveLog2File("初始化CA", ex);
        }

        // 获取空闲会话过期时长
        PreferenceUtils.init(this, "apk_shell.cfg");
        // Same preference file that getServerMainURL reads; with the default of 0 the timer below
        // is never armed.
        sessionEffectTime = PreferenceUtils.getInt("sessionEffectTime", 0);
        // 触发会话过期时中的方法
        sessonTimeOut(deviceCode);

        mNetErrLayout = (LinearLayout) findViewById(R.id.net_err_layout);
        mNetText = (TextView) findViewById(R.id.net_err_text);
        // Used by onResume and onPause to start and stop signal-strength updates to mListener.
        mTelephonyManager = ((TelephonyManager) this.getSystemService(TELEPHONY_SERVICE));
        mListener = new PhoneStatListener();
        // 注册网络变化广播
        mNetWorkBroadCastReciver = new NetWorkBroadCastReciver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        // Unregistered in onDestroy; each matching broadcast re-runs getNetWorkInfo.
        registerReceiver(mNetWorkBroadCastReciver, intentFilter);
    }

    /**
     * Expects data to parse into a JsonResult whose data is a JSON object holding caConfig and
     * caUser. It binds the CA JavaScript bridge to the WebView, then initialises the manager with
     * the server root path and the token. Any failure, including a missing data extra, is logged
     * and leaves CA uninitialised without stopping onCreate.
     */
    private void initCA(String data) {
        try {
            // CA对象初始化与设置
            JsonResult jsonResult = JsonUtil.parseObject(data, JsonResult.class);
            // The cast relies on the untyped data member having been parsed as a fastjson
            // JSONObject.
            JSONObject dataJson = (JSONObject) jsonResult.getData();

            MobileCAConfig config = dataJson.getObject("caConfig", MobileCAConfig.class);
            MobileCAUser user = dataJson.getObject("caUser", MobileCAUser.class);

            MobileCAManager.getInstance().bandJSBridge(webview, MainActivity.this);
            MobileCAManager.getInstance().init(config, user, NetConfig.getInstance(MainActivity.this).getHostPortPath(""), jsonResult.getToken(), MainActivity.this);
        } catch (Exception e) {
            Log.e(this.getClass().getName(), e.getMessage());
            Log2FileUtil.saveLog2File("初始化CA", e);
        }
    }

    /**
     * Back on the department list, unless the URL carries backToDept=true, asks the page to run
     * inpatientexit(); otherwise the WebView steps back in its history. For Back and Menu,
     * super.onKeyDown is not called, so the activity's default handling for those keys does not
     * start here.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean re = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String url = webview.getUrl();
            if (url.contains("dept-list.html") && !(url.contains("backToDept=true"))) {
                webview.getSettings().setJavaScriptEnabled(true);
                webview.loadUrl("javascript:inpatientexit()");
            } else {
                webview.goBack();
            }
            re = false;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // 菜单键直接消费
        } else {
            re = super.onKeyDown(keyCode, event);
        }
        return re;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Group 1 and item id 0 are the values onOptionsItemSelected matches to open the host
        // dialog.
        menu.add(1, 0, 1, R.string.config);
        return true;

    }

    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only shows a toast naming the new orientation; the WebView is left as it is.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Toast.makeText(this, "横屏模式", Toast.LENGTH_SHORT).show();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Toast.makeText(this, "竖屏模式", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // 销毁广播
        unregisterReceiver(mNetWorkBroadCastReciver);
        // Removing the idle runnable stops its self-rescheduling after the activity is gone; when
        // the timer was never armed the runnable is null and nothing is removed.
        super.onDestroy();
        // 移除回调方法
        handler.removeCallbacks(checkNoInteractionRunnable);
    }

    /**
     * The config item opens a dialog pre-filled with the stored host. On confirm, the text is
     * saved through Program.setHost as both arguments and loaded directly as a URL, and a fresh
     * HelloWebViewClient is installed. Returns false for every item.
     */
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getGroupId() == 1) {
            switch (item.getItemId()) {
                case 0: // config
                    // default input from exist host port.
                    View view = LayoutInflater.from(this).inflate(R.layout.config, null);
                    final EditText text = (EditText) view.findViewById(R.id.EditTextHost);
                    text.setText(Program.getHost(this));
                    new AlertDialog.Builder(this).setTitle(R.string.config).setIcon(R.drawable.ic_launcher).setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            String host = text.getText().toString();
                            Program.setHost(MainActivity.this, host, host);
                            try {
                                webview.loadUrl(host);
                                webview.setWebViewClient(new HelloWebViewClient());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 11002:
                // Scan result: the extra is Base64 text that decodes to JSON for SignInScanModel.
                if (resultCode == RESULT_OK && data.getExtras() != null) {
                    try {
                        String scanResult = data.getExtras().getString("qr_scan_result");

                        String decodedScanResult = new String(Base64.decode(scanResult.getBytes(), Base64.DEFAULT));
                        Log.i("scanResult", decodedScanResult);
                        StringBuilder codeUrl = new StringBuilder();

                        SignInScanModel model = JsonUtil.parseObject(decodedScanResult, SignInScanModel.class);
                        String sn = model.getSn();
                        String type = model.getType();
                        if ("signInScanCallback".equals(type)) {
                            codeUrl.append("javascript:signInScanCallback('").append(escapeJsString(sn)).append("');");
                        }
                        if (codeUrl.length() == 0) {
                            Log2FileUtil.saveLog2File("无此回调方法:" + type);
                            // Unknown callback types are logged, and this break leaves the switch
                            // without loading anything.
                            break;
                        }
                        webview.loadUrl(codeUrl.toString());
                    } catch (Exception e) {
                        Log2FileUtil.saveLog2File(e);
                    }
                }
                break;
            case Constant.RequestCode.OPEN_PHOTO:
                // 多选图库回调
                if (resultCode != RESULT_CANCELED) {
                    // 选择的图片集合
                    List<String> selectList = AlbumManager.selectImageList;
                    if (selectList != null && selectList.size() != 0) {
                        StringBuilder imgurl = new StringBuilder();
                        // The list is serialised as a JSON array and handed to saveMutiPhoto as
                        // one string.
                        imgurl.append("javascript:saveMutiPhoto('").append(JsonUtil.toJSONString(selectList)).append("');");
                        webview.loadUrl(imgurl.toString());
                    }
                }
                break;
            case Constant.RequestCode.OPEN_CAMERA:
                // 拍摄图片回调
                if (data != null && data.getExtras() != null) {
                    // Reads the bitmap from the "data" extra and sends it to savePhoto as Base64;
                    // no resultCode check, only the null checks.
                    Bitmap bm = (Bitmap) data.getExtras().get("data");
                    // 得到图片的base64值
                    String str = FileUtils.bitmap2Base64(bm);
                    Log.e("=========", str);
                    StringBuilder url = new StringBuilder();
                    url.append("javascript:savePhoto('").append(str).append("');");
                    webview.loadUrl(url.toString());
                }
                break;
            case Constant.RequestCode.GESTURE:
                // 手势锁回调
                String gestureResult = resultCode == RESULT_OK ? "true" : "false";
                webview.loadUrl(String.format("javascript:gestureLockCallback(%s);", gestureResult));
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // voiceScript may be null if onCreate's try block failed before creating it.
        if (voiceScript != null)
            voiceScript.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 将文本转换为JS单引号字符串中的转义内容
     */
    private static String escapeJsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * 是否是LTE或NR(网络类型20)移动网络
     */
    private boolean isFastMobileNetwork() {
        // Reads the current data network type from the telephony manager, which onCreate obtains.
        int networkType = mTelephonyManager.getNetworkType();
        return networkType == TelephonyManager.NETWORK_TYPE_LTE || networkType == TelephonyManager.NETWORK_TYPE_NR;
    }

    /**
     * 根据当前网络类型更新网络信号提示
     */
    private void getNetWorkInfo() {
        // Shared entry for the network receiver and the signal listener; the latest connectivity
        // state decides the warning bar.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isAvailable()) {
            // Shrinks only when the bar is not yet visible, so repeated calls do not subtract 85
            // again; for example, a measured height of 1800 becomes 1715 once.
            if (mNetErrLayout.getVisibility() != View.VISIBLE) {
                webview.getLayoutParams().height = webview.getMeasuredHeight() - 85;
            }
            mNetErrLayout.setVisibility(View.VISIBLE);
            mNetText.setText("当前暂无网络可用！");
        } else {
            // Only mobile and Wi-Fi are handled; any other active network type leaves the bar as
            // it is.
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    // Uses the last strength stored by PhoneStatListener, not a fresh reading.
                    setMobileLevel(mGsmSignalStrength);
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    // RSSI is in dBm, usually negative; setWifiLevel bands it.
                    int rssi = wifiInfo.getRssi();  //RSSI——信号强度指标(Received Signal Strength Indication)
                    setWifiLevel(rssi);
                    break;
            }
        }
    }

    /**
     * 以wifi信号值判断wifi信号级别
     *
     * @param level RSSI值
     */
    private void setWifiLevel(Integer level) {
        // Bands: 0 to -70 gives 1 (strong), below -70 down to -80 gives 2, below -80 down to -100
        // gives 3. Positive values and values under -100 stay 0, so no case runs and the bar is
        // untouched. For example, -75 maps to 2 and shows the "average Wi-Fi" text.
        int levelValue = 0;
        if (level != null) {
            if (level <= 0 && level >= -70) {
                levelValue = 1;
            } else if (level < -70 && level >= -80) {
                levelValue = 2;
            } else if (level < -80 && level >= -100) {
                levelValue = 3;
            }
            switch (levelValue) {
                case 1: //强信号
                    // Restores full height only when the bar was showing, undoing the 85-pixel
                    // shrink.
                    if (mNetErrLayout.getVisibility() == View.VISIBLE) {
                        mNetErrLayout.setVisibility(View.GONE);
                        webview.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    break;
                case 2: //一般信号
                    if (mNetErrLayout.getVisibility() != View.VISIBLE) {
                        webview.getLayoutParams().height = webview.getMeasuredHeight() - 85;
                    }
                    mNetErrLayout.setVisibility(View.VISIBLE);
                    mNetText.setText("当前WIFI网络信号一般");
                    break;
                case 3: //弱信号
                    if (mNetErrLayout.getVisibility() != View.VISIBLE) {
                        webview.getLayoutParams().height = webview.getMeasuredHeight() - 85;
                    }
                    mNetErrLayout.setVisibility(View.VISIBLE);
                    mNetText.setText("当前WIFI网络信号弱，请切换网络");
                    break;
            }
        }
    }

    /**
     * Bands the GSM signal value: 1-2 very weak, 3-7 weak, 8-12 average. Anything else, including
     * 0 before the first callback, 13 and above, and the unknown value 99, hides the bar. For
     * example, 5 shows the "weak mobile signal" text.
     */
    private void setMobileLevel(int mGsmSignalStrength) {
        if (mGsmSignalStrength > 0 && mGsmSignalStrength <= 2) {    //非常弱
            if (mNetErrLayout.getVisibility() != View.VISIBLE) {
                webview.getLayoutParams().height = webview.getMeasuredHeight() - 85;
            }
            mNetErrLayout.setVisibility(View.VISIBLE);
            mNetText.setText("当前移动网络信号弱，请切换网络！");
        } else if (mGsmSignalStrength >= 3 && mGsmSignalStrength <= 7) {//较弱
            if (mNetErrLayout.getVisibility() != View.VISIBLE) {
                webview.getLayoutParams().height = webview.getMeasuredHeight() - 85;
            }
            mNetErrLayout.setVisibility(View.VISIBLE);
            mNetText.setText("当前移动网络信号较弱");
        } else if (mGsmSignalStrength >= 8 && mGsmSignalStrength <= 12) {//一般
            if (mNetErrLayout.getVisibility() != View.VISIBLE) {
                webview.getLayoutParams().height = webview.getMeasuredHeight() - 85;
            }
            mNetErrLayout.setVisibility(View.VISIBLE);
            mNetText.setText("当前移动网络信号一般");
        } else {
            mNetErrLayout.setVisibility(View.GONE);
            // Height is reset unconditionally here, unlike the Wi-Fi strong case.
            webview.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    protected void onResume() {
        super.onResume();
        // 注册监听者，对其信号进行监听
        mTelephonyManager.listen(mListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    protected void onPause() {
        super.onPause();
        // LISTEN_NONE stops the callbacks; mGsmSignalStrength keeps its last value.
        mTelephonyManager.listen(mListener, PhoneStateListener.LISTEN_NONE);
    }

    public String getServerMainURL(Integer deviceCode) {
        String url = "";
        PreferenceUtils.init(this, "apk_shell.cfg");
        // 读取配置文件中的isJumpSeparation标记
        String isJumpSeparation = PreferenceUtils.getString("isJumpSeparation", "F");
        // 判断设备类型
        if (Constant.Types.PHONE == deviceCode) {
            url = NetConfig.getInstance(MainActivity.this).getServerMainURL(isJumpSeparation);
        } else if (Constant.Types.PAD == deviceCode) {
            url = NetConfig.getInstance(MainActivity.this).getServerMainPadURL(isJumpSeparation);
        }
        return url;
    }

    // 判断用户过期时间
    private void sessonTimeOut(int deviceCode) {
        // Armed only on pads with a non-zero duration. The delay is minutes times 60000 as an int;
        // for example, 15 minutes gives 900000 ms, and values up to 35791 minutes stay in int
        // range.
        if (deviceCode == Constant.Types.PAD) {
            if (sessionEffectTime != 0) {
                Log.i("过期时间=", String.valueOf(sessionEffectTime) + "分钟");
                // 创建按过期时长周期执行的定时任务回调方法
                checkNoInteractionRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // When the period ends with the flag false, shows a toast, opens
                        // PadLoginActivity and finishes. The flag is then reset and the runnable
                        // re-posts itself; onDestroy removes it.
                        if (!isWebViewInteracted) {
                            Toast.makeText(MainActivity.this, "用户" + sessionEffectTime + "分钟内" + "未进行任何操作，返回登录页面!", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(MainActivity.this, PadLoginActivity.class);
                            MainActivity.this.startActivity(intent);
                            finish();
                        }
                        isWebViewInteracted = false;
                        handler.postDelayed(this, sessionEffectTime * 60 * 1000);
                    }
                };
                handler.postDelayed(checkNoInteractionRunnable, sessionEffectTime * 60 * 1000);
                // Returns false so the WebView still receives and handles every touch; the
                // listener only restarts the idle countdown.
                webview.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        onWebViewInteraction();
                        return false;
                    }
                });
            }
        }
    }

    // 用户操作后重新开始空闲计时
    private void onWebViewInteraction() {
        // Removing the pending runnable before posting it again means a full period always runs
        // from the latest touch or page load, with no overlapping timers.
        isWebViewInteracted = false;
        handler.removeCallbacks(checkNoInteractionRunnable);
        handler.postDelayed(checkNoInteractionRunnable, sessionEffectTime * 60 * 1000);
    }

    class NetWorkBroadCastReciver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            // Every connectivity, Wi-Fi state or RSSI broadcast re-evaluates the warning bar.
            getNetWorkInfo();
        }
    }

    private class PhoneStatListener extends PhoneStateListener {
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            // The value is stored even while on Wi-Fi, and getNetWorkInfo uses it only when the
            // active network is mobile.
            mGsmSignalStrength = signalStrength.getGsmSignalStrength();
            getNetWorkInfo();
        }
    }


    private class HelloWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("url", url);
            if (url.startsWith("tel:")) {
                ActivityUtil.callPhone(url, MainActivity.this);
            } else {
                mPd.show();
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The flag makes only the first error swap the WebView for the error view; later
            // errors change nothing until a good title clears it.
            if (!exceptionFlag) {
                view.setVisibility(View.GONE);
                exceptionView.setVisibility(View.VISIBLE);
                exceptionFlag = true;
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // 页面加载完成，重新开始空闲计时
            onWebViewInteraction();
            mPd.dismiss();
            try {
                // 页面加载完成，默认调用到APP初始化方法
                if (url.contains("mobile-phone/dept/dept-list.html?isUrl=T") || url.contains("do?module=mobiledoctor&action=User&method=toLoginPage") || url.contains("mobile-pad/dept/dept-list.html?isUrl=T")) {
                    StringBuilder initJs = new StringBuilder();
                    initJs.append("javascript:shellInitUser(").append(deviceCode).append(",'").append(escapeJsString(data)).append("'").append(")");
                    Log.i("1", initJs.toString());
                    webview.loadUrl(initJs.toString());
                }

                // The patient page gets shellInitUserforOther only when opened with a
                // departmentId, along with the escaped department id and name.
                if (url.contains("do?module=mobiledoctor&action=Inpatient&method=toPatientPage&departmentId=") && isOpenByOther) {
                    StringBuilder initJs = new StringBuilder();
                    initJs.append("javascript:shellInitUserforOther(").append(deviceCode).append(",'").append(escapeJsString(data)).append("'").append(",'").append(escapeJsString(departmentId)).append("'").append(",'").append(escapeJsString(deptName)).append("'").append(")");
                    Log.i("1", initJs.toString());
                    webview.loadUrl(initJs.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Once a good title has cleared the flag, the WebView is shown again and the error
            // view is hidden 200 ms later.
            if (!exceptionFlag && webview.getVisibility() == View.GONE) {
                webview.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        exceptionView.setVisibility(View.GONE);
                    }
                }, 200);
            }

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Log.e("web", "页面加载ssl onReceivedSslError = " + error.toString());
            // Only logged and cancelled; exceptionFlag is not set here.
            handler.cancel(); // 证书错误时终止加载
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Pairs with the dismiss in onPageFinished for each page load.
            mPd.show();
        }
    }

    // pad端 webView 异常回调（并保留页面录音的权限处理）
    private class MyWebChromeClient extends VoiceScript.WebChrome {

        MyWebChromeClient(VoiceScript voiceScript) {
            // VoiceScript.WebChrome is an inner class of VoiceScript, so the superclass
            // constructor must be qualified with an enclosing VoiceScript instance.
            voiceScript.super();
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (exceptionFlag) {
                // Clears the error state only when the title has none of the markers 404, 500,
                // Error or the two browser error phrases; for example, "Error 500" keeps it set
                // and a normal page title clears it.
                if (!(title.contains("404") || title.contains("500") || title.contains("Error") || title.contains("找不到网页") || title.contains("网页无法打开"))) {
                    exceptionFlag = false;
                }
            }
        }
    }
}
