/*
 * Runs the tablet login screen: a user name and password form, or a QR login page in a WebView
 * whose script hands back credentials, both ending in userLoginProcessTask, which posts them with
 * device and network details and opens MainActivity when the server returns status 1.
 * Long-pressing the logo opens a scanner whose Base64 JSON payload names a server;
 * scanCodeTestTask probes that server's update file and, if a version comes back, saves its host,
 * port and HTTPS flag. GetUpdateFileTask then fetches update info and either applies its settings
 * directly or chains GetMobileConfigTask, and asks AppUpdateDown about an update only after those
 * settings are stored. The tasks write login switches, encryption and session flags to several
 * preference files, share isForceUpdate with the update check, and show or hide the QR toggle and
 * page to match.
 */
package com.soldevik.doctor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationClientOption.AMapLocationProtocol;
import com.amap.api.location.AMapLocationClientOption.GeoLanguage;
import com.amap.api.location.AMapLocationListener;
import com.brivibex.model.AppUpdateModel;
import com.brivibex.model.MobileConfigModel;
import com.brivibex.model.scanCodeModel;
import com.brivibex.util.AppUpdateDown;
import com.brivibex.util.VersionUtil;
import com.google.zxing.activity.CaptureActivity;
import com.galnoto.common.view.XProgressDialog;
import com.dorravan.mpt.MyApplication;
import com.dorravan.doctor.model.JsonResult;
import com.dorravan.mpt.util.HostUtil;
import com.dorravan.mpt.util.Log2FileUtil;
import com.dorravan.mpt.util.StringUtil;
import com.soldevik.constant.Constant;
import com.soldevik.scripts.ShellScript;
import com.soldevik.util.ColorUtil;
import com.brivibex.util.HttpUtil;
import com.soldevik.util.IPTools;
import com.brivibex.util.JsonUtil;
import com.soldevik.util.MobileConfig;
import com.soldevik.util.NetConfig;
import com.soldevik.util.NetworkUtil;
import com.dorravan.mpt.util.ParameterSecretUtil;
import com.brivibex.util.PreferenceUtils;
import com.soldevik.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Acts as the click and long-click listener for its own views, so onClick and onLongClick tell
 * views apart by id.
 */
public class PadLoginActivity extends Activity implements OnClickListener, OnLongClickListener {

	private EditText userName,passWord;
	private Button btnLogin;
	private XProgressDialog mPd;
	/**
	 * Session lifetime parsed from the mobile config; it falls back to 0 when the server value is
	 * not a number.
	 */
	private int effectTime;
	/**
	 * Holds the scanner text first, then its Base64-decoded JSON, which scanCodeTestTask parses
	 * when it is constructed.
	 */
	private String scanResult,mobileConfigResult;
	private TextView versionCode;
	private NetConfig netConfig;
	private AppUpdateDown down;
	private XProgressDialog scanLoading;
	/**
	 * Force-update flag handed to AppUpdateDown.jungleUpdate; it starts as "F" and is replaced by
	 * whichever config task runs, possibly with null.
	 */
	private String isForceUpdate="F";
	private ImageView mIvlogo;
	private ImageView mIvChangeQrCode;
	private WebView webview;
	private Button mBtnReturnInputLogin;
	//扫码登录标识
	private String qrCodeLogin="F";
	/** 定位相关 */

	private AMapLocationClient locationClient = null;

	/**
	 * Built by getDefaultOption and applied again each time startLocation runs.
	 */
	private AMapLocationClientOption locationOption = null;

	/**
	 * Sent as realAddress with every login; it stays empty until the location listener reports an
	 * address.
	 */
	private String realAdress="";
	private String netIpAddress="";
	private String curMacAddress="";
	/**
	 * Starts as PHONE and is replaced by the launching intent's deviceCode extra in onCreate; it
	 * is only forwarded to the config screen, since the login request sends PAD.
	 */
	private int deviceCode=Constant.Types.PHONE;

	/**
	 * 多次点击logo获取app配置信息
	 */
	private long sysTime = 0;
	/**
	 * Number of logo taps so far in a fast sequence; compared with sysTime in onClick.
	 */
	private int setCount = 0;

	/**
	 * Read from apk_shell.cfg in initView; while it is false, rapid logo taps do nothing.
	 */
	private Boolean debugMode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pad_login);
		//将activity暂时放入Application栈中，维持引用
		MyApplication.addDestoryActivity("PadLoginActivity", this);

		// initView must come first, because the dialogs, the update helper and the QR toggle it
		// creates are used by the tasks started below.
		initView();
		netConfig = NetConfig.getInstance(PadLoginActivity.this);
		// 申请权限
		reqeustAuthPermissions();

		ConnectivityManager mConnectivityManager =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);//获取手机所有连接管理类对象（包括对wi-fi,net等连接的管理）
		// Captured once here and sent with each login as netIpAddress.
		netIpAddress= IPTools.getIPAddressV4(mConnectivityManager);

		// The Android ID is what gets sent as macAddress in the login request.
		curMacAddress= HostUtil.getAndroidId(this);
		
		deviceCode= getIntent().getIntExtra("deviceCode", Constant.Types.PHONE);
		String result=getIntent().getStringExtra("result");
		// A result of "ok" means the caller has just finished a server configuration, so menus and
		// the update check are refreshed at once.
		if ("ok".equals(result)) {
			//获取动态菜单配置信息
			NetConfig.updateConfig(this);
			new GetUpdateFileTask().execute();
		}

		//平板登录界面直接扫描二维码页面
		boolean flag= PreferenceUtils.getBoolean("scanQRCodePage", false);
		// The flag is stored by GetMobileConfigTask, so a server that asks for the QR page gets it
		// straight away on later launches.
		if (flag) {
			qrCodeSwitch();
		}
	}

	/**
	 * @Title initView
	 * @Description 获得控件
	 */
	private void initView() {
		// Selects the apk_shell.cfg preference file for the reads that follow.
		PreferenceUtils.init(this, "apk_shell.cfg");
		// With no stored value the debug gesture is on.
		debugMode = PreferenceUtils.getBoolean("debugging", true);
		//状态栏字体颜色
		ColorUtil.setStatusBarStyle(this, 0);
		userName = (EditText) findViewById(R.id.username);
		passWord = (EditText) findViewById(R.id.password);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(this);
		versionCode =(TextView) findViewById(R.id.version);	
		//版本号
		String vCode = VersionUtil.getVersionName(this);
		// Fills the version name into the version_code_v format string.
		versionCode.setText(String.format(getResources().getString(R.string.version_code_v),vCode));
		
		mIvlogo = (ImageView) findViewById(R.id.iv_logo);
		mIvlogo.setOnClickListener(this);
		mIvlogo.setOnLongClickListener(this);
		//二维码解析加载中...
		scanLoading=new XProgressDialog(this, "正在配置服务器...");
		mPd=new XProgressDialog(this, R.string.login_posting);
		down=new AppUpdateDown(this);
		netConfig = NetConfig.getInstance(PadLoginActivity.this);

		mIvChangeQrCode = (ImageView) findViewById(R.id.iv_change_qrCode);
		mIvChangeQrCode.setOnClickListener(this);

		mBtnReturnInputLogin = (Button) findViewById(R.id.return_input_login);
		mBtnReturnInputLogin.setOnClickListener(this);

		// Selects apk_shell.cfg again before reading the QR login switch.
		PreferenceUtils.init(this, "apk_shell.cfg");

		boolean isQrCodeLogin = PreferenceUtils.getBoolean("caQrCodeLogin", false);

		// The QR toggle is shown only when a config task has stored caQrCodeLogin as true.
		if(!isQrCodeLogin){
			mIvChangeQrCode.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		//获取动态菜单配置信息
		NetConfig.updateConfig(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLogin:
			// Validation failures are thrown as exceptions so one catch shows their message as a
			// toast and logs them.
			try {							
				String user = userName.getText().toString();
				String pwd = passWord.getText().toString();
				// Both fields must be non-empty; whitespace alone passes this check.
				if(!"".equals(user)&&!"".equals(pwd)){
					// Login needs Wi-Fi specifically; a mobile data connection is rejected with
					// the same exception path.
					if (!NetworkUtil.isWifi(this)) {
						throw new Exception("网络无法访问，请检查！");
					}
					// Marks the next request as a form login; the QR callback sets "T" instead.
					qrCodeLogin = "F";
					new userLoginProcessTask(user, pwd).execute();
				}else{
					throw new Exception("用户名或密码不能为空！");
				}
			} catch (Exception e) {
				showToast(e.getMessage());
				Log2FileUtil.saveLog2File(e);
			}
			break;

		case R.id.iv_change_qrCode:
			//扫描登录界面
			qrCodeSwitch();
			break;
		case R.id.iv_logo:

			if(debugMode){
				// A tap counts toward the sequence only if it lands within 200 ms of the previous
				// one. From a fresh start, tap one resets the count to 0 and taps two to five
				// raise it to 4, so five quick taps open AppConfigActivity.
				if (sysTime > System.currentTimeMillis()-200) {
					setCount ++;
				} else {
					setCount =0;
				}
				sysTime = System.currentTimeMillis();
				// The counter is reset before launching, so a sixth quick tap starts counting
				// again instead of opening the screen twice.
				if(setCount > 3){
					setCount = 0;
					Intent intent = new Intent(PadLoginActivity.this, AppConfigActivity.class);
					intent.putExtra("deviceCode", deviceCode);
					// The reply comes back in onActivityResult under OPEN_APP_CONFIG.
					startActivityForResult(intent, Constant.RequestCode.OPEN_APP_CONFIG);
				} 
			}

			break;
		case R.id.return_input_login:		
			backToInputLogin();
			break;
		default:
			break;
		}		
	}

	@Override
	public boolean onLongClick(View view) {
		// Returns true only for the handled ids, so only those long presses are consumed and keep
		// a normal click from following.
		boolean flag = false;
		switch (view.getId()) {
			case R.id.img_app:
			case R.id.iv_logo:
					Intent intent_logo = null;
					try {
						intent_logo = new Intent(this, CaptureActivity.class);
						// Request code 11002 is the one onActivityResult checks for scanner
						// results.
						startActivityForResult(intent_logo, 11002);
					} catch (Exception e) {
						Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
						Log2FileUtil.saveLog2File(e);
					}
					flag=true;
					break;
		}
		return flag;
	}


	/**
	 * @Title showToast
	 * @Description 弹出提示信息
	 * @param showString
	 */
	private void showToast(String showString) {
		Toast toast = Toast.makeText(this, showString, Toast.LENGTH_SHORT);
		//居中显示
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Swallows the menu key; every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) { 
			return true;   
		}
		return super.onKeyDown(keyCode, event);  
	}


	/**
	 * 请求权限
	 */
	private void reqeustAuthPermissions() {
		// Only the permissions from this list that are not yet granted are requested, all in one
		// prompt with request code 1.
		String[] permissions = {
				Manifest.permission.CAMERA,
				Manifest.permission.RECORD_AUDIO,
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.CALL_PHONE,
				Manifest.permission.READ_PHONE_STATE
		};
		List<String> unPermission = new ArrayList<String>();
		for (int i =0; i<permissions.length; i++){
			int permission = ContextCompat.checkSelfPermission(this, permissions[i]);
			if (permission != PackageManager.PERMISSION_GRANTED){
				unPermission.add(permissions[i]);
			}
		}
		// When everything is already granted, no prompt is shown.
		if (!unPermission.isEmpty()) {
			String[] needPermission = unPermission.toArray(new String[unPermission.size()]);
			ActivityCompat.requestPermissions(this, needPermission, 1);
		}
	}

	// 扫描二维码拍照处理
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Scanner results are handled only when the scan finished with RESULT_OK.
		if (requestCode == 11002 && resultCode == RESULT_OK) {
			Bundle extras = data.getExtras();
			try {
				// If the extras are missing, the toast below shows but the next block still runs;
				// with no text, decoding throws and that catch shows the exception message
				// instead.
				scanResult = extras.getString("qr_scan_result");

				Log.i("scanResult", scanResult);

			} catch (Exception e) {
				showToast("服务配置设置失败，请联系管理员检查二维码是否正确或网络是否通畅!");
			}

			try {

				// The QR payload is Base64 text of a JSON object; the decoded string replaces
				// scanResult for the task created below.
				byte[] result = Base64.decode(scanResult.getBytes(), Base64.DEFAULT);
				scanResult = new String(result);

				// Only isSecret is used here; host, port, protocol and path are read again by
				// scanCodeTestTask.
				scanCodeModel scanCodeModel = JsonUtil.parseObject(scanResult, scanCodeModel.class);
				String isSecret = scanCodeModel.getIsSecret();

				PreferenceUtils.init(this, "web_secret.cfg");

				// Only an exact "T" turns encryption on; any other value, including null, stores
				// "F", which userLoginProcessTask reads before posting.
				if ("T".equals(isSecret)) {
					PreferenceUtils.commitString("secret_config", "T");
				} else {
					PreferenceUtils.commitString("secret_config", "F");
				}

				// scanResult must already hold the decoded JSON here, because the task's field
				// initializers parse it when the task is constructed.
				new scanCodeTestTask().execute();
			} catch (Exception e) {
				showToast(e.getMessage());
				Log2FileUtil.saveLog2File(e);
			}
		} else if (requestCode == Constant.RequestCode.OPEN_APP_CONFIG && resultCode == RESULT_OK) {
			String result=data.getExtras().getString("setAppConfigFinish");
			int deviceCode=PreferenceUtils.getInt("net_device_code",0);
			// Phone devices move to LoginActivity with the saved login type (default "password")
			// and the config result, and this screen closes.
			if (Constant.Types.PHONE == deviceCode) {
				PreferenceUtils.init(this, "userCfg");
				String loginType= PreferenceUtils.getString("loginType", "password");
				Intent intent=new Intent(getApplicationContext(), LoginActivity.class);
				intent.putExtra("type", loginType);
				intent.putExtra("result", result);
				startActivity(intent);
				finish();
			} else {
				// Pad devices stay here and refresh only when the config screen reports "ok".
				if ("ok".equals(result)) {
					//获取动态菜单配置信息
					NetConfig.updateConfig(this);
					new GetUpdateFileTask().execute();
				}
			}

		}
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	/**
	 * 初始化定位参数配置
	 */
	private void initLocation() {
		// Any failure while building the client is only printed, which leaves locationClient null.
		try {
			//初始化定位
			AMapLocationClient.updatePrivacyShow(this,true,true);
			// The privacy flags are set before the client is constructed.
			AMapLocationClient.updatePrivacyAgree(this,true);
			locationClient = new AMapLocationClient(getApplicationContext());
			//设置定位默认参数
			locationOption = getDefaultOption();
			//设置定位参数
			locationClient.setLocationOption(locationOption);
			// 设置定位监听
			locationClient.setLocationListener(locationListener);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 默认的定位参数
	 */
	private AMapLocationClientOption getDefaultOption() {
		// These settings ask for repeated high-accuracy fixes every 2000 ms with address lookup;
		// the existing notes give each option's library default.
		AMapLocationClientOption mOption = new AMapLocationClientOption();
		mOption.setLocationMode(AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
		mOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效。默认关闭
		mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
		mOption.setInterval(2000);//可选，设置定位间隔。默认为2秒
		mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息。默认是true
		mOption.setOnceLocation(false);//可选，设置是否单次定位。默认是false
		mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
		// This setter is static, so it applies to the option class as a whole and not just to
		// mOption.
		AMapLocationClientOption.setLocationProtocol(AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议。可选HTTP或者HTTPS。默认为HTTP
		mOption.setSensorEnable(false);//可选，设置是否使用传感器。默认是false
		mOption.setWifiScan(true); //可选，设置是否开启wifi扫描。默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
		mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位，默认为true
		mOption.setGeoLanguage(GeoLanguage.DEFAULT);//可选，设置逆地理信息的语言，默认值为默认语言（根据所在地区选择语言）
		return mOption;
	}

	/**
	 * 定位监听
	 */
	AMapLocationListener locationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation location) {
			// A null callback and an error code are both written to the log file; only a non-null
			// location updates the address.
			if (null != location) {

				StringBuffer sb = new StringBuffer();
				//errCode等于0代表定位成功，其他的为定位失败，具体的可以参照官网定位错误码说明
				if(location.getErrorCode() != 0){
					//定位失败
					sb.append("定位失败" + "\n");
					// The error code, info and detail are collected into one text block so they go
					// into a single log entry.
					sb.append("错误码:" + location.getErrorCode() + "\n");
					sb.append("错误信息:" + location.getErrorInfo() + "\n");
					sb.append("错误描述:" + location.getLocationDetail() + "\n");
					
					Log2FileUtil.saveLog2File(sb.toString());
				}
				// This is overwritten on every non-null callback, including failed ones, so it
				// holds whatever address the latest fix reported.
				realAdress=location.getAddress();
			} else {

				Log2FileUtil.saveLog2File("定位失败，loc is null");
			}
		}
	};
	
	/**
	 * 启动定位
	 */
	private void startLocation() {
		// If initLocation has not run, locationClient is null; the exception this raises is caught
		// and only printed.
		try{
			// 设置定位参数
			locationClient.setLocationOption(locationOption);
			// 启动定位
			locationClient.startLocation();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 停止定位
	 */
	private void stopLocation() {
		// As with startLocation, a missing client only results in a printed stack trace.
		try{
			// 停止定位
			locationClient.stopLocation();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
		// Every outcome, whether granted, denied or an empty result, falls through to the default
		// branch and the superclass; no branch acts on the result.
		switch (grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED){
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	/**
	 * 扫描登录
	 */
	private void qrCodeSwitch(){
		// Hides the form panel and shows the QR panel in its place; backToInputLogin reverses
		// these visibility changes.
		LinearLayout linearLayout = (LinearLayout)findViewById(R.id.ll_input);
		linearLayout.setVisibility(View.GONE);

		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden using the form panel's window token, since its fields may still
		// have focus.
		imm.hideSoftInputFromWindow(linearLayout.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);

		LinearLayout qrCode_loginlinearLayout = (LinearLayout)findViewById(R.id.qrCode_login);
		qrCode_loginlinearLayout.setVisibility(View.VISIBLE);


		// The toggle is hidden while the QR page is shown; the return button is the way back.
		mIvChangeQrCode.setVisibility(View.GONE);

		webview = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webview.getSettings();

		// JavaScript and DOM storage are enabled because the login page talks to the app through
		// the "shell" interface added below.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webview.setVerticalScrollBarEnabled(false);
		// 访问https的时候 出现ssl错误按系统默认方式处理
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}
		});

		// The page address comes from NetConfig and is written to the log file before loading.
		String url=netConfig.getQrCodeLoginServerUrl();
        Log2FileUtil.saveLog2File("加载ca登陆地址："+url);
		webview.loadUrl(url);

		// ShellScript gets this activity and the WebView; its ReceiveData callback below is where
		// the page's messages arrive.
		final ShellScript shellScript = new ShellScript(PadLoginActivity.this, webview);
		webview.addJavascriptInterface(shellScript, "shell");

		shellScript.setReceiveData(new ShellScript.ReceiveData() {
			@Override
			public void onMessageFromJavascript(final String message) {

				System.out.println(message);

				// The message is expected to be a JSON object with userID and password fields.
				JSONObject jsonObject = JSON.parseObject(message);

				final String userName = jsonObject.getString("userID");
				final String password = jsonObject.getString("password");

				// If either field is null or blank the message is ignored and no login starts.
				if(!StringUtil.isNotNullBlank(userName)||!StringUtil.isNotNullBlank(password)){
					return;
				}

				// AsyncTask creation and execute are moved to the main thread, whichever thread
				// ShellScript delivers the message on.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Set just before the task starts so the request reports a QR login.
						qrCodeLogin = "T";
						new userLoginProcessTask(userName,password).execute();
					}
				});
				
			}
		});
	}

	/**
	 * 返回用户名|密码登录
	 */
	private void backToInputLogin() {
		// Shows the toggle again whatever caQrCodeLogin says; the WebView keeps its loaded page.
		LinearLayout qrCode_loginlinearLayout = (LinearLayout)findViewById(R.id.qrCode_login);
		qrCode_loginlinearLayout.setVisibility(View.GONE);

		LinearLayout linearLayout = (LinearLayout)findViewById(R.id.ll_input);
		linearLayout.setVisibility(View.VISIBLE);

		mIvChangeQrCode.setVisibility(View.VISIBLE);

	}

	/**
	 * 测试扫码得到的服务器配置
	 */
	protected class scanCodeTestTask extends AsyncTask<String, String, String> {

		/**
		 * These initializers run when the task is constructed on the main thread, so scanResult
		 * must already hold the decoded JSON.
		 */
		scanCodeModel model = JsonUtil.parseObject(scanResult, scanCodeModel.class);

		String host = model.getHost();
		String port = model.getPort();
		String protocol = model.getProtocol();
		String path = model.getPath();

		@Override
		protected String doInBackground(String... params) {

			String url = "";
			if ("https".equals(protocol)) {
				url = "https://" + host + ":" + port + "/" + path + "/appupdate/appupdate.json";
			} else {
				url = "http://" + host + ":" + port + "/" + path + "/appupdate/appupdate.json";
			}

			String result="";		 
	        try {
	        	// 向服务器发送请求并获取返回数据
	        	List<NameValuePair> aparams = new ArrayList<NameValuePair>();
	        	HttpClient httpClient = HttpUtil.getNewHttpClient(PadLoginActivity.this);

	        	HttpPost httpPost = new HttpPost(url);
	            // execute() with no arguments passes an empty array, not null, so an empty form
	            // body is attached.
	            if (params != null) {// 有额外请求参数
	                HttpEntity entity = new UrlEncodedFormEntity(aparams, HTTP.UTF_8);
	                httpPost.setEntity(entity);
	            }
	            HttpResponse httpResp = httpClient.execute(httpPost);// 执行POST方法
	        	// A non-200 reply leaves result as the empty string, which onPostExecute gets.
	        	if (httpResp.getStatusLine().getStatusCode() == 200) {
	            	result = EntityUtils.toString(httpResp.getEntity(),"UTF-8");
	            } else {
	                Log.i("HttpPost", "HttpPost方式请求失败");
	            }
	        } catch (Exception e)
	        {
	        	// String.valueOf turns a null message into "null". indexOf greater than 0 matches
	        	// "refused" or "timed out" anywhere except at the very start of the message.
	        	if (String.valueOf(e.getMessage()).indexOf("refused")>0) {

	        		// Errors are turned into the same JSON shape as server replies, with
	        		// statusCode -1, so onPostExecute parses every outcome the same way.
	        		result = "{\"errorCode\":-1,\"errorMessage\":\"服务器拒绝，请检查配置或服务器状态\",\"statusCode\":-1}";

	        	} else if (String.valueOf(e.getMessage()).indexOf("timed out")>0) {

	        		result = "{\"errorCode\":-1,\"errorMessage\":\"连接超时，请检查配置或服务器状态\",\"statusCode\":-1}";

	        	} else {

	        		result = "{\"errorCode\":-1,\"errorMessage\":\"登录异常\",\"statusCode\":-1}";

	        	}	     
	            e.printStackTrace();
	            Log2FileUtil.saveLog2File(e);
	        }


			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			// Closes the dialog opened in onPreExecute before the reply is examined.
			scanLoading.dismiss();	
			JsonResult jsonResult = JsonUtil.parseObject(result, JsonResult.class);
			if (jsonResult != null) {
				AppUpdateModel appUpdateModel = null;
				try {
					// If this parse throws, a toast is shown and neither the settings nor the
					// update check below run.
					appUpdateModel = JsonUtil.parseObject(result, AppUpdateModel.class);
				} catch (Exception e) {
					showToast("服务配置设置失败，请联系管理员检查更新文件配置信息!");
					Log2FileUtil.saveLog2File(e);
					return;
				}


				// A reply that carries a version counts as proof the server is reachable; only
				// then are host, port and protocol saved.
				if (appUpdateModel !=null && appUpdateModel.getVersion() !=null) {
					PreferenceUtils.init(PadLoginActivity.this, "doctor_netconfig.cfg");
					// Only host and port are stored; the path from the QR code is used just for
					// this probe.
					PreferenceUtils.commitString("dnetcfg_host", host);
					PreferenceUtils.commitString("dnetcfg_port", port);

					// Unlike the URL choice above, this comparison ignores case.
					if (protocol!=null && "HTTPS".equals(protocol.toUpperCase())) {
						PreferenceUtils.commitBoolean("dnetcfg_https", true);
					} else {
						PreferenceUtils.commitBoolean("dnetcfg_https", false);
					}
					showToast("服务器配置成功!");

					//获取动态菜单配置信息
					NetConfig.updateConfig(PadLoginActivity.this);


				} else {
					showToast("服务配置设置失败，请联系管理员检查二维码是否正确或网络是否通畅!");
				}		
				// The update check runs whenever the reply parsed as JSON, even if the
				// configuration was not saved.
				new GetUpdateFileTask().execute();
			}
			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			scanLoading.show();
		}	
	
	};



	/**
	 * 用户登陆
	 */
	public class userLoginProcessTask extends AsyncTask<String, String, String> {
		protected String userName;
		protected String userPwd;

		/**
		 * 用户登录
		 * @param _userName
		 * @param _userPwd
		 */
		public userLoginProcessTask(String _userName, String _userPwd) {
			// The credentials are kept as given; the form path has already rejected empty values
			// and the QR path blank ones.
			userName = _userName;
			userPwd = _userPwd;
		}

		@Override
		protected String doInBackground(String... params) {

			// The login endpoint comes from NetConfig, so it reflects any host, port or HTTPS
			// change saved earlier.
			String url = netConfig.getServerUrl();

	        String result="";

	        Map<String,String> deviceAppInfoMap = SystemUtil.getDeviceInfo(PadLoginActivity.this,"HTMD-HD");
			// Both values come from SystemUtil's map and go into the request as JSON fields.
			final String deviceAppInfo = deviceAppInfoMap.get("deviceAppInfo");
			final String iotDeviceInfo = deviceAppInfoMap.get("iotDeviceInfo");
			
	        try {
	        	// 向服务器提交用户原始数据并获取返回状态
	        	List<NameValuePair> loginParams = new ArrayList<NameValuePair>();
				NameValuePair userNamePair = new BasicNameValuePair("userId", userName);
				NameValuePair passwordPair = new BasicNameValuePair("decry", userPwd);
				// The device code sent is always PAD, whatever the deviceCode field holds.
				NameValuePair deviceCodePair = new BasicNameValuePair("deviceCode", String.valueOf(Constant.Types.PAD));
				NameValuePair realAddressPair = new BasicNameValuePair("realAddress", realAdress);
				NameValuePair netIpAddressPair = new BasicNameValuePair("netIpAddress", netIpAddress);
				NameValuePair curMacAddressPair = new BasicNameValuePair("macAddress", curMacAddress);
				// qrCodeLogin is read here on the background thread, so it carries whichever value
				// was set just before execute.
				NameValuePair qrCodeLoginPair = new BasicNameValuePair("qrCodeLogin", qrCodeLogin);

				NameValuePair deviceAppInfoPair = new BasicNameValuePair("deviceAppInfoJson", deviceAppInfo);
				NameValuePair iotDeviceInfoPair = new BasicNameValuePair("iotDeviceInfoJson", iotDeviceInfo);

				loginParams.add(userNamePair);
				loginParams.add(passwordPair);
				loginParams.add(deviceCodePair);
				loginParams.add(realAddressPair);
				loginParams.add(netIpAddressPair);
				loginParams.add(curMacAddressPair);
				loginParams.add(deviceAppInfoPair);
				loginParams.add(iotDeviceInfoPair);
				loginParams.add(qrCodeLoginPair);

				PreferenceUtils.init(PadLoginActivity.this, "web_secret.cfg");
				// With no stored value, parameters are sent in plain form.
				String isSecret = PreferenceUtils.getString("secret_config", "F");
				if ("T".equals(isSecret)) {
					// With encryption on, the whole parameter list is replaced by the version
					// ParameterSecretUtil returns.
					loginParams = ParameterSecretUtil.getSecretParams(loginParams);
				}

				HttpClient httpClient = HttpUtil.getNewHttpClient(PadLoginActivity.this);
				//设置登录超时处理
				httpClient.getParams().setParameter("http.connection.timeout", 10000);
				httpClient.getParams().setParameter("http.socket.timeout", 10000);

	        	HttpPost httpPost = new HttpPost(url);
	            // As in the probe task, params is an empty array and never null, so the form body
	            // is always attached.
	            if (params != null) {// 有额外请求参数
	                HttpEntity entity = new UrlEncodedFormEntity(loginParams, HTTP.UTF_8);	             
	                httpPost.setEntity(entity);
	            }
	            HttpResponse httpResp = httpClient.execute(httpPost);// 执行POST方法
	        	if (httpResp.getStatusLine().getStatusCode() == 200) {
	            	result = EntityUtils.toString(httpResp.getEntity(),"UTF-8");
	            	// A 200 reply whose body is exactly "illegalRequest" is turned into an error
	            	// JSON so the user sees a message.
	            	if ("illegalRequest".equals(result)) {
	            		result="{\"errorCode\":-1,\"errorMessage\":\"非法访问\",\"statusCode\":-1}";
					}
	            } else {
	                Log.i("HttpPost", "HttpPost方式请求失败");
	                result = "{\"errorCode\":-1,\"errorMessage\":\"登录异常\",\"statusCode\":-1}";
	            }
	        } catch (Exception e)
	        {

	        	// Same mapping as scanCodeTestTask: the exception message text picks which error
	        	// JSON is returned.
	        	if (String.valueOf(e.getMessage()).indexOf("refused")>0) {

	        		result = "{\"errorCode\":-1,\"errorMessage\":\"服务器拒绝，请检查配置或服务器状态\",\"statusCode\":-1}";

	        	} else if (String.valueOf(e.getMessage()).indexOf("timed out")>0) {

	        		result = "{\"errorCode\":-1,\"errorMessage\":\"连接超时，请检查配置或服务器状态\",\"statusCode\":-1}";

	        	} else {

	        		result = "{\"errorCode\":-1,\"errorMessage\":\"登录异常\",\"statusCode\":-1}";

	        	}
	            e.printStackTrace();
	            Log2FileUtil.saveLog2File(e);
	        }
	        return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// Closes the login dialog from onPreExecute whatever the outcome.
			mPd.dismiss();	
			JsonResult jsonResult = JsonUtil.parseObject(result, JsonResult.class);
			if (jsonResult != null) {
				int statuCode = jsonResult.getStatusCode();
				
				switch (statuCode) {
				// Status 1 is success: the user id is read from data.user.userID and passed to
				// MainActivity along with the token and the full reply.
				case 1:
					String userId = ((JSONObject)jsonResult.getData()).getJSONObject("user").getString("userID");
					Intent intent = new Intent(PadLoginActivity.this,MainActivity.class);
					intent.putExtra("token", jsonResult.getToken());
					intent.putExtra("data", result);
					intent.putExtra("userId", userId);	
					intent.putExtra("deviceCode", Constant.Types.PAD);
					//跳转到行医旅程界面
					startActivityForResult(intent, 2);
					break;

				default:
					// Every other status, including the -1 error JSON built in doInBackground,
					// shows the server's or the built-in error message.
					showToast(jsonResult.getErrorMessage());
					break;
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mPd.show();
		}
	}





	/**
	 * 更新本地apk
	 */
	protected class GetUpdateFileTask extends AsyncTask<String, Integer, Boolean> {

		/**
		 * Uses its own NetConfig reference, fetched when the task is created.
		 */
		private NetConfig netConfig = NetConfig.getInstance(PadLoginActivity.this);
		// 服务器返回数据
		private String result;
		@Override
		protected Boolean doInBackground(String... params) {

			String url = netConfig.getServerAppUpdateUrl();
			Boolean isSuccess = true;
	        try {
	        	// 向服务器发送请求并获取返回数据
	        	List<NameValuePair> aparams = new ArrayList<NameValuePair>();

				HttpClient httpClient = HttpUtil.getNewHttpClient(PadLoginActivity.this);
				//设置超时处理
				httpClient.getParams().setParameter("http.connection.timeout", 2000);
				httpClient.getParams().setParameter("http.socket.timeout", 2000);

	        	HttpPost httpPost = new HttpPost(url);
	            if (params != null) {// 有额外请求参数
	                HttpEntity entity = new UrlEncodedFormEntity(aparams, HTTP.UTF_8);
	                httpPost.setEntity(entity);
	            }

	            HttpResponse httpResp = httpClient.execute(httpPost);// 执行POST方法
	        	if (httpResp.getStatusLine().getStatusCode() == 200) {
	            	result = EntityUtils.toString(httpResp.getEntity(),"UTF-8");
	            } else {
	                Log.i("HttpPost", "HttpPost方式请求失败");
	                isSuccess = false;
	            }
	        } catch (Exception e)
	        {
	            // Any exception marks the check as failed; result stays null.
	            isSuccess = false;
	            e.printStackTrace();
	            Log2FileUtil.saveLog2File(e);  
	        }
			return isSuccess;
		}

		@Override
		protected void onPostExecute(Boolean isSuccess) {
			super.onPostExecute(isSuccess);
			
			// A failed check hides the QR toggle and sets redirect on the update helper; parsing
			// still runs below with whatever result holds.
			if (!isSuccess) {
				int visibilityStu = mIvChangeQrCode.getVisibility();
				if(View.GONE != visibilityStu){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mIvChangeQrCode.setVisibility(View.GONE);
						}
					});
				}
				down.setRedirectTo(true);
				// App更新配置失败
			}
			try {
				// A null model falls through to the download URL line, which then throws; the
				// catch at the end ends the method with no update check.
				AppUpdateModel model = JsonUtil.parseObject(result, AppUpdateModel.class);
				GetMobileConfigTask configTask = null;
                if (model != null) {
                	//兼容平台更新
					if (model.getAdditionalMode() == null && model.getChangeAddress() == null && model.getNewProtocol() == null && model.getNewAddress() == null && model.getNewPort() == null && model.getIsSecret() == null) {
						configTask = new GetMobileConfigTask();
					} else {
						updateConfigFile(model);
					}
                }
				// The download path in the reply is made absolute by prefixing the server's web
				// address.
				String downUrl = netConfig.getServerWeb()+ model.getDownloadUrl();
				model.setDownloadUrl(downUrl);
				model.setAppId("Doctor");
				// The config task receives the finished model and runs the update check itself
				// after applying its settings; returning here keeps the check from running twice.
				if (configTask != null) {
					configTask.updateModel = model;
					configTask.execute();
					return;
				}
				// isForceUpdate was just set by updateConfigFile, so the reply's own force flag
				// drives this check.
				boolean updateFlag = down.jungleUpdate(model, isForceUpdate, PadLoginActivity.this);
				if (updateFlag) {
					down.setRedirectTo(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}	
		
		private void updateConfigFile(AppUpdateModel model){
			
			if (model != null) {
				// Overwrites the shared force flag with the reply's value, possibly null.
				isForceUpdate = model.getIsForceUpdate();
				String changeAddress = model.getChangeAddress();
				// Only "T" moves the app to the new host, port and protocol; HTTPS is chosen when
				// the protocol matches ignoring case.
				if ("T".equals(changeAddress)) {
					String newAddress = model.getNewAddress();
					String newPort = model.getNewPort();
					String newProtocol = model.getNewProtocol();

					PreferenceUtils.init(PadLoginActivity.this, "doctor_netconfig.cfg");
					PreferenceUtils.commitString("dnetcfg_host", newAddress);
					PreferenceUtils.commitString("dnetcfg_port", newPort);
					if (newProtocol!=null && "HTTPS".equals(newProtocol.toUpperCase())) {
						PreferenceUtils.commitBoolean("dnetcfg_https", true);
					} else {
						PreferenceUtils.commitBoolean("dnetcfg_https", false);
					}	
				}
				String isSecret = model.getIsSecret();
				PreferenceUtils.init(PadLoginActivity.this, "web_secret.cfg");
				if ("T".equals(isSecret)) {
					PreferenceUtils.commitString("secret_config", "T");
				} else {
					PreferenceUtils.commitString("secret_config", "F");
				}

				PreferenceUtils.init(PadLoginActivity.this, "apk_shell.cfg");

				// This path always turns the separation flag off; only GetMobileConfigTask can set
				// it to "T".
				PreferenceUtils.commitString("isJumpSeparation", "F");
				String additionalMode = model.getAdditionalMode();
				Boolean debugging,passwdLogin,captchaLogin,caQrCodeLogin;
				if(additionalMode!=null){
					additionalMode = additionalMode.toUpperCase();
					// Each letter switches one feature, case-insensitively. For "dpq" the
					// upper-cased "DPQ" turns on debugging, password login and QR login, and
					// leaves captcha off. With no mode, only debugging is on.
					debugging = additionalMode.indexOf("D")>=0;
					passwdLogin = additionalMode.indexOf("P")>=0;
					captchaLogin = additionalMode.indexOf("C")>=0;
					caQrCodeLogin = additionalMode.indexOf("Q")>=0;
				}else{
					debugging = true;
					passwdLogin = false;
					captchaLogin = false;
					caQrCodeLogin = false;
				}

				// The toggle follows the new QR switch at once, not only on the next launch.
				if(!caQrCodeLogin){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mIvChangeQrCode.setVisibility(View.GONE);
						}
					});
				}else{
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mIvChangeQrCode.setVisibility(View.VISIBLE);
						}
					});
				}
				PreferenceUtils.init(PadLoginActivity.this, "apk_shell.cfg");
				//根据更新中的附加功能进行调整apk本机的内容
				PreferenceUtils.commitBoolean("debugging", debugging);
				PreferenceUtils.commitBoolean("passwordLogin", passwdLogin);
				PreferenceUtils.commitBoolean("captchaLogin", captchaLogin);
				//扫码登陆开关
				PreferenceUtils.commitBoolean("caQrCodeLogin", caQrCodeLogin);

				PreferenceUtils.init(PadLoginActivity.this, "doctor_netconfig.cfg");
				PreferenceUtils.init(PadLoginActivity.this, "userCfg");
				// The saved type ends up as "captcha" only when captcha is on and the user did not
				// last use password with password login off. For mode "C" and last type "password"
				// it stays "password"; for mode "PC" it becomes "captcha".
				String lastLoginType = PreferenceUtils.getString("loginType", "");
				if (StringUtil.isNotNullBlank(lastLoginType)) {
					if (passwdLogin == false && lastLoginType.equals("password")) {
						PreferenceUtils.commitString("loginType", "password");
					} else if (captchaLogin == true) {
						PreferenceUtils.commitString("loginType", "captcha");
					} else {
						PreferenceUtils.commitString("loginType", "password");
					}

				} else {
					// With no saved type, captcha wins whenever it is on, otherwise password.
					if (captchaLogin == true) {
						PreferenceUtils.commitString("loginType", "captcha");
					} else {
						PreferenceUtils.commitString("loginType", "password");
					}
				}
			}
		}
	
	};
	
	
	/**
	 * 获取后台配置文件
	 */
	protected class GetMobileConfigTask extends AsyncTask<String, Integer, Boolean> {	
		// 服务器返回数据
		private String result;

		/**
		 * Fetched when the task is created; onPostExecute works from the raw reply instead.
		 */
		private MobileConfig mobileConfig = MobileConfig.getInstance(PadLoginActivity.this);
		/**
		 * Set by GetUpdateFileTask before execute; when present, the update check runs after this
		 * task's settings are stored.
		 */
		private AppUpdateModel updateModel;
		
		@Override
		protected Boolean doInBackground(String... params) {
			// The config endpoint comes from NetConfig, like the other requests.
			String mobileConfigUrl = netConfig.getServerSecretConfigUrl();
			Boolean isSuccess = true;
	        try {
	        	// 向服务器发送请求并获取返回数据
	        	List<NameValuePair> aparams = new ArrayList<NameValuePair>();
				//检测版本添加超时反应
				HttpClient httpClient = HttpUtil.getNewHttpClient(PadLoginActivity.this);
				// The same 2000 ms limits as the update request keep startup from stalling.
				httpClient.getParams().setParameter("http.connection.timeout", 2000);
				httpClient.getParams().setParameter("http.socket.timeout", 2000);
	        	HttpPost httpPost = new HttpPost(mobileConfigUrl);
	            if (params != null) {// 有额外请求参数
	                HttpEntity entity = new UrlEncodedFormEntity(aparams, HTTP.UTF_8);
	                httpPost.setEntity(entity);
	            }
	            HttpResponse httpResp = httpClient.execute(httpPost);// 执行POST方法
	        	if (httpResp.getStatusLine().getStatusCode() == 200) {
	            	result = EntityUtils.toString(httpResp.getEntity(),"UTF-8");
	            } else {
	                Log.i("HttpPost", "HttpPost方式请求失败");
	                isSuccess = false;
	            }
	        } catch (Exception e) {
	        	isSuccess = false;
	            e.printStackTrace();
	            Log2FileUtil.saveLog2File(e);
	        }
	        return isSuccess;
		}

		@Override
		protected void onPostExecute(Boolean isSuccess) {
			super.onPostExecute(isSuccess);
			// A failure is only logged; parsing still runs on result, which is null in that case.
			if (!isSuccess) {
				// App更新配置失败
				Log.i("获取配置文件失败","获取服务器配置文件失败");
			}
			
			JsonResult jsonResult = JsonUtil.parseObject(result, JsonResult.class);
			if (jsonResult != null) {
				// The raw reply is kept in the activity field before its data object is parsed.
				mobileConfigResult = result;
				// The reply's data is expected to be a JSON object; it is reserialized and parsed
				// as a MobileConfigModel.
				JSONObject jsonObject= (JSONObject)jsonResult.getData();
				MobileConfigModel mobileConfigModel = JsonUtil.parseObject(jsonObject.toJSONString(), MobileConfigModel.class);
				Log.i("mobileConfigModel = ", mobileConfigModel.toString());
				try {
					// A failure while applying settings is printed and the update check below
					// still runs.
					updateConfigFile(mobileConfigModel);
				} catch (Exception e) {
					e.printStackTrace();
				}		
			}
			if (updateModel != null) {
				try {
					// Runs after the settings above, so isForceUpdate already holds this config's
					// value.
					if (down.jungleUpdate(updateModel, isForceUpdate, PadLoginActivity.this)) {
						down.setRedirectTo(true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}	
		
		private void updateConfigFile(MobileConfigModel model){
			if (model !=null) {

				String isSecret = model.getIsSecret();
				Log.i("服务端加密配置 ==== ", String.valueOf(isSecret));
				// Overwrites the shared force flag that the update check reads once this method
				// returns.
				isForceUpdate = model.getIsForceUpdate();
				PreferenceUtils.init(PadLoginActivity.this, "web_secret.cfg");
				if ("T".equals(isSecret)) {
					PreferenceUtils.commitString("secret_config", "T");
				} else {
					PreferenceUtils.commitString("secret_config", "F");
				}

				//配置文件添加是否支持分层登录
				String isJumpSeparation = model.getIsJumpSeparation();
				// apk_shell.cfg stays selected for the separation flag and the session time
				// written below.
				PreferenceUtils.init(PadLoginActivity.this, "apk_shell.cfg");
				if ("T".equals(isJumpSeparation)) {
					PreferenceUtils.commitString("isJumpSeparation", "T");
				} else {
					PreferenceUtils.commitString("isJumpSeparation", "F");
				}
				// The session time is stored as an int. "30" stores 30; "abc" fails to parse and
				// stores 0; a null or blank value stores 0.
				String sessionEffectTimeStr = model.getSessionEffectTime();

				if(StringUtil.isNotNullBlank(sessionEffectTimeStr)){
					try {
						effectTime = Integer.parseInt(sessionEffectTimeStr);
					} catch (Exception e) {
						effectTime = 0;
						PreferenceUtils.commitInt("sessionEffectTime", 0);
						e.printStackTrace();
					}
					PreferenceUtils.commitInt("sessionEffectTime", effectTime);
				} else {
					PreferenceUtils.commitInt("sessionEffectTime", 0);
				}

				// Same letter rules as in GetUpdateFileTask: D for debugging, P for password, C
				// for captcha and Q for QR login.
				String additionalMode = model.getAdditionalMode();
				Boolean debugging,passwdLogin,captchaLogin,caQrCodeLogin;
				if(additionalMode!=null){
					additionalMode = additionalMode.toUpperCase();
					debugging = additionalMode.indexOf("D")>=0;
					passwdLogin = additionalMode.indexOf("P")>=0;
					captchaLogin = additionalMode.indexOf("C")>=0;
					caQrCodeLogin = additionalMode.indexOf("Q")>=0;
				}else{
					debugging = true;
					passwdLogin = false;
					captchaLogin = false;
					caQrCodeLogin = false;
				}

				if(!caQrCodeLogin){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mIvChangeQrCode.setVisibility(View.GONE);
						}
					});
				}else{
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mIvChangeQrCode.setVisibility(View.VISIBLE);
						}
					});
				}

				//扫码登录直接进入扫码界面
				boolean scanQRCodePageFlag = false;
				String scanQRCodePage = model.getScanQRCodePage();
				// Only the exact value "Y" turns on the direct QR page; the other flags in this
				// method use "T".
				if ("Y".equals(scanQRCodePage)) {
					scanQRCodePageFlag = true;
				}

				PreferenceUtils.init(PadLoginActivity.this, "apk_shell.cfg");
				//根据更新中的附加功能进行调整apk本机的内容
				PreferenceUtils.commitBoolean("debugging", debugging);
				PreferenceUtils.commitBoolean("passwordLogin", passwdLogin);
				PreferenceUtils.commitBoolean("captchaLogin", captchaLogin);
				//扫码登陆开关
				PreferenceUtils.commitBoolean("caQrCodeLogin", caQrCodeLogin);
				//平板登录界面直接扫描二维码页面
				PreferenceUtils.commitBoolean("scanQRCodePage", scanQRCodePageFlag);

				PreferenceUtils.init(PadLoginActivity.this, "doctor_netconfig.cfg");
				//取上次app内登录类型 是否有跟服务端配置一致，是否需要更改默认类型
				PreferenceUtils.init(PadLoginActivity.this, "userCfg");
				String lastLoginType = PreferenceUtils.getString("loginType", "");
				// Same login-type rules as in GetUpdateFileTask, so both config paths leave the
				// same stored type for the same switches.
				if (StringUtil.isNotNullBlank(lastLoginType)) {
					if (passwdLogin == false && lastLoginType.equals("password")) {
						PreferenceUtils.commitString("loginType", "password");
					} else if (captchaLogin == true) {
						PreferenceUtils.commitString("loginType", "captcha");
					} else {
						PreferenceUtils.commitString("loginType", "password");
					}
				} else {
					if (captchaLogin == true) {
						PreferenceUtils.commitString("loginType", "captcha");
					} else {
						PreferenceUtils.commitString("loginType", "password");
					}
				}

				// The QR page is opened now, after the settings are saved, as well as on later
				// launches through onCreate.
				if(scanQRCodePageFlag){
					qrCodeSwitch();
				}
			}
		}	
	};


}
