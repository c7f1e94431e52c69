/*
 * Runs the phone login screen. It shows a password or SMS-code fragment in R.id.login_fragment,
 * collects the input through the fragments' callbacks, and posts it on AsyncTasks to URLs taken
 * from NetConfig. Before login it requests runtime permissions and starts continuous AMap
 * location, and it reads the IPv4 address and Android ID that go with the login post. A QR scan
 * (long press on the title image) or the config screen (rapid taps in debug mode) changes the
 * stored server settings. After that, GetUpdateFileTask fetches update JSON, may chain
 * GetMobileConfigTask, writes encryption and login-mode flags to preferences, and passes the
 * update model to AppUpdateDown. A login reply with status code 1 saves the token to "userCfg" and
 * opens MainActivity.
 */
package com.soldevik.doctor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.brivibex.model.AppUpdateModel;
import com.brivibex.model.MobileConfigModel;
import com.brivibex.model.scanCodeModel;
import com.brivibex.util.AppUpdateDown;
import com.brivibex.util.VersionUtil;
import com.google.gson.Gson;
import com.google.zxing.activity.CaptureActivity;
import com.galnoto.common.view.XProgressDialog;
import com.dorravan.mpt.MyApplication;
import com.dorravan.doctor.model.JsonResult;
import com.dorravan.mpt.model.DeviceAppInfo;
import com.dorravan.mpt.model.IotDeviceInfoModel;
import com.dorravan.mpt.util.HostUtil;
import com.dorravan.mpt.util.Log2FileUtil;
import com.dorravan.mpt.util.StringUtil;
import com.dorravan.mpt.view.util.ToastUtil;
import com.soldevik.constant.Constant;
import com.soldevik.util.ColorUtil;
import com.soldevik.util.DeviceInfoUtil;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Both fragments call back into this activity to switch between password and SMS login, to submit,
 * and to send a code, so all network work and shared login state live here rather than in the
 * fragments.
 */
public class LoginActivity extends Activity implements OnClickListener,
		OnLongClickListener, PasswordLoginFragment.PasswordLoginLinstener,
		SMSLoginFragment.SMSLoginLinstener {
	/**
	 * Replaced by fresh instances in init() and in each switch callback, so these fields always
	 * point at the most recently created fragment, not necessarily the one on screen.
	 */
	private PasswordLoginFragment passwordLoginFragment = new PasswordLoginFragment();
	private SMSLoginFragment smsLoginFragment = new SMSLoginFragment();
	/**
	 * Holds the account name on the password path and the phone number on the SMS path.
	 * SendSMSTask and UserLoginTask read it from their background threads.
	 */
	private String userName; // 用户账号
	/**
	 * On the SMS path this holds the entered verification code, which is sent under the same
	 * "decry" key as a password.
	 */
	private String password; // 密码
	/**
	 * Starts as the intent extra "type" so init() can pick the first fragment. It is then set to
	 * "password" or "captcha" by the submit callbacks and persisted by toMainView.
	 */
	private String loginType; // 登录方式
	private TextView versionCode; // 版本号
	private XProgressDialog loading; // 登录加载框
	private XProgressDialog scanLoading; // 扫码登录加载框
	/**
	 * Raw reply text and its parsed form, both written in onPostExecute of SendSMSTask and
	 * UserLoginTask. toMainView reads the parsed form and forwards the raw text to MainActivity.
	 */
	private String loginResult; // 后台反馈登录信息结果
	private JsonResult loginResultJson;
	// 切入后台
	private int setCount = 0;
	/**
	 * sysTime is the time of the previous tap on the title image and setCount is how many taps in
	 * a row came within 200 ms of each other. Together they drive the hidden config gesture in
	 * onClick.
	 */
	private long sysTime = 0;
	/**
	 * Loaded in init() from apk_shell.cfg key "debugging" with a default of true, and written by
	 * both updateConfigFile methods from the D letter of additionalMode.
	 */
	private Boolean debugMode;
	/**
	 * First holds the raw QR text, then its Base64-decoded JSON. scanCodeTestTask parses the
	 * decoded value when it is constructed.
	 */
	private String scanResult;
	private ImageView titleImg;

	// 高德地图，获取实时地址
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	/**
	 * Empty until the first location callback, then overwritten on every fix (about every 2 s). A
	 * login sent before any fix posts an empty address.
	 */
	private String realAdress = "";
	private String netIpAddress = "";// 网络IP
	private String curMacAddress = "";// 设备标识
	/**
	 * Defaults to "F". Either updateConfigFile may replace it, possibly with null, before it is
	 * passed to jungleUpdate.
	 */
	private String isForceUpdate = "F";// 强制更新

	/**
	 * The order matters: loginType must be read before init() so the right fragment is added.
	 * init() creates the dialogs and netConfig that later tasks use.
	 */
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginType = getIntent().getStringExtra("type");// 获取登录方式
		MyApplication.addDestoryActivity("LoginActivity", this);// 页面登录销毁
		setContentView(R.layout.login);
		init();

		// 动态权限申请
		reqeustAuthPermissions();

		// 获取网络IP地址
		ConnectivityManager mConnectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Read once at creation, so a later network change is not reflected in the netIpAddress
		// sent with login.
		netIpAddress = IPTools.getIPAddressV4(mConnectivityManager);

		// The Android ID is what gets posted under the "macAddress" parameter.
		curMacAddress = HostUtil.getAndroidId(this);
		String result = getIntent().getStringExtra("result");
		// When launched with result "ok", the stored server settings were just changed, so they
		// are reloaded before the update check uses them.
		if ("ok".equals(result)) {
			// 从系统设置返回，重新加载配置文件
			NetConfig.updateConfig(this);
			// 更新文件设置完毕，检查更新
			new GetUpdateFileTask().execute();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume so settings written by AppConfigActivity, by the QR flow or by
		// updateConfigFile take effect when the screen comes back.
		NetConfig.updateConfig(this); // 重新加载配置文件
	}

	private void init() {
		passwordLoginFragment = new PasswordLoginFragment();
		smsLoginFragment = new SMSLoginFragment();

		FragmentManager fm = getFragmentManager();
		FragmentTransaction tx = fm.beginTransaction();
		// Selects apk_shell.cfg for the read that follows. When nothing is stored, debug mode
		// counts as on and the tap gesture is live.
		PreferenceUtils.init(this, "apk_shell.cfg");
		debugMode = PreferenceUtils.getBoolean("debugging", true);
		// Only the exact value "captcha" shows the SMS fragment. Any other value, including null,
		// shows the password fragment. Both are added under the tag "password".
		if ("captcha".equals(loginType)) {
			tx.add(R.id.login_fragment, smsLoginFragment, "password");
		} else {
			tx.add(R.id.login_fragment, passwordLoginFragment, "password");
		}
		tx.commit();
		ColorUtil.setStatusBarStyle(this, 0);
		titleImg = (ImageView) findViewById(R.id.img_app);
		titleImg.setOnClickListener(this);
		titleImg.setOnLongClickListener(this);

		// 获取版本号
		versionCode = (TextView) findViewById(R.id.version_code);

		// 登录加载动画
		loading = new XProgressDialog(this, R.string.login_posting);
		// Shown only around scanCodeTestTask. The login dialog is a separate instance.
		scanLoading = new XProgressDialog(this, "正在配置服务器...");

		// The second setText replaces the formatted string, so the label shows the bare version
		// name.
		String vCode = VersionUtil.getVersionName(this);
		versionCode.setText(String.format(
				getResources().getString(R.string.version_code_v), vCode));
		versionCode.setText(vCode);

		// down and netConfig are declared further down the class. They must exist before any
		// update or login task runs.
		down = new AppUpdateDown(this);
		// 加载默认配置项
		netConfig = NetConfig.getInstance(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		// Trace of the gesture: the first tap resets setCount to 0. Taps 2 to 5, each within 200
		// ms of the previous one, raise it to 1, 2, 3 and 4. At 4 it exceeds 3, resets, and opens
		// AppConfigActivity. Any slower tap starts the count over.
		switch (v.getId()) {
		// 切入后台
		case R.id.img_app:
			if (debugMode) {
				if (sysTime > System.currentTimeMillis() - 200) {
					setCount++;
				} else {
					setCount = 0;
				}
				sysTime = System.currentTimeMillis();
				if (setCount > 3) {
					setCount = 0;
					Intent intent = new Intent(this, AppConfigActivity.class);
					// The result comes back in onActivityResult under OPEN_APP_CONFIG with the
					// extra "setAppConfigFinish".
					startActivityForResult(intent, Constant.RequestCode.OPEN_APP_CONFIG);
				}
			}
			break;
		default:
			break;
		}
	}

	/*
	 * 长按图片扫描APP服务地址
	 */
	@Override
	public boolean onLongClick(View view) {
		// Returning true marks the long press as handled, so the view does not also deliver a
		// click to the tap counter.
		boolean result = false;
		switch (view.getId()) {
		case R.id.img_app:
			try {
				Intent intent = new Intent(this, CaptureActivity.class);
				// 扫码完成后返回了扫码的结果
				startActivityForResult(intent, 11002);
			} catch (Exception e) {
				Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
			}
			result = true;
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * 显示消息
	 * 
	 * @param msg
	 *            显示的消息
	 */
	private void showToast(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		// Centered so the message stays visible above the soft keyboard area of the login form.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware menu key is consumed here so it never opens the options menu.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 登录界面点击事件[短信登录跳转事件]
	 */
	@Override
	public void onPasswordLoginClick() {
		// Called from the password fragment, this swaps in a new SMS fragment. Nothing entered in
		// the old fragment is carried over.
		smsLoginFragment = new SMSLoginFragment();
		FragmentManager fm = getFragmentManager();
		FragmentTransaction tx = fm.beginTransaction();
		tx.replace(R.id.login_fragment, smsLoginFragment);
		tx.commit();
	}

	/**
	 * 响应登录按钮
	 */
	@Override
	public void passwordLoginForActivity() {
		// Looks up the views in whichever fragment currently fills the container, so it only works
		// while the password fragment, with et_user and et_pwd, is shown.
		Fragment fragment = getFragmentManager().findFragmentById(
				R.id.login_fragment); // 获取当前fragment对象
		View view = fragment.getView(); // 获取view对象
		EditText userEdit = (EditText) view.findViewById(R.id.et_user); // 获取用户名节点
		EditText pwdEdit = (EditText) view.findViewById(R.id.et_pwd); // 获取密码编辑框
		userName = userEdit.getText().toString(); // 转换为TEXT类型
		password = pwdEdit.getText().toString();
		loginType = "password";
		// Validation failures are thrown as exceptions so that one catch shows each message as a
		// toast. Only when both fields are non-empty and NetworkUtil.isWifi passes does the login
		// task start.
		try {
			if ("".equals(userName) || "".equals(password)) {
				throw new Exception("用户名或密码不能为空！");
			} else if (!NetworkUtil.isWifi(this)) {
				throw new Exception("网络无法访问，请检查！");
			} else {
				new UserLoginTask().execute();
			}
		} catch (Exception e) {
			showToast(e.getMessage());
		}
	}

	// ------------------短信登录界面---------------------
	/**
	 * 手机登录界面点击事件{返回密码登录}
	 */
	@Override
	public void onSMSLoginClick() {
		// Called from the SMS fragment, this swaps back to a new password fragment.
		passwordLoginFragment = new PasswordLoginFragment();
		FragmentManager fm = getFragmentManager();
		FragmentTransaction tx = fm.beginTransaction();
		tx.replace(R.id.login_fragment, passwordLoginFragment);
		tx.commit();
	}

	/**
	 * 响应登录按钮
	 */
	@Override
	public void SMSLoginForActivity() {
		// Like the password path, but it reads et_phone and et_pwd from the SMS fragment, and the
		// code typed there travels as the password value.
		Fragment fragment = getFragmentManager().findFragmentById(
				R.id.login_fragment); // 获取当前fragment对象
		View view = fragment.getView(); // 获取view对象
		// 获取用户、密码输入框编辑对象
		EditText phoneEdit = (EditText) view.findViewById(R.id.et_phone); // 获取用户名节点
		EditText pwdEdit = (EditText) view.findViewById(R.id.et_pwd); // 获取密码编辑框
		// 获取输入框值
		userName = phoneEdit.getText().toString();
		password = pwdEdit.getText().toString();
		loginType = "captcha";
		try {
			if ("".equals(userName) || "".equals(password)) {
				throw new Exception("手机号和验证码不能为空！");
			} else if (!NetworkUtil.isWifi(this)) {
				throw new Exception("网络无法访问，请检查！");
			} else {
				new UserLoginTask().execute();
			}
		} catch (Exception e) {
			showToast(e.getMessage());
		}
	}

	/**
	 * 发送验证码
	 */
	@Override
	public void sendSMSForActivity() {
		// No empty check is done here, so an empty phone number is still posted. loginType is left
		// unchanged for SendSMSTask to read.
		Fragment fragment = getFragmentManager().findFragmentById(
				R.id.login_fragment); // 获取当前fragment对象
		View view = fragment.getView(); // 获取view对象

		// 获取手机号输入框编辑对象
		EditText phone = (EditText) view.findViewById(R.id.et_phone); // 获取用户名编辑对象
		// 获取输入框值
		userName = phone.getText().toString();
		try {
			new SendSMSTask().execute();
		} catch (Exception e) {
			showToast(e.getMessage());
		}
	}

	/**
	 * 跳转到主界面
	 */
	@SuppressWarnings("deprecation")
	private void toMainView() {
		// getTimeInMillis returns epoch milliseconds whatever the time zone, so the GMT+8 zone
		// does not change the stored value.
		Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		// Expects the reply shape data.user.userID. The cast assumes the parsed data is a fastjson
		// JSONObject.
		JSONObject data = (JSONObject) loginResultJson.getData();
		JSONObject json = data.getJSONObject("user");
		String token = loginResultJson.getToken();
		String effectiveTime = loginResultJson.getEffectiveTime();
		String userId = json.getString("userID");
		PreferenceUtils.init(this, "userCfg");
		// Stores the typed account name under "userId", while the server's userID goes only into
		// the intent.
		PreferenceUtils.commitString("userId", this.userName);
		PreferenceUtils.commitString("token", token);
		PreferenceUtils.commitLong("verifiedTime", now.getTimeInMillis());
		// Persisted so the updateConfigFile methods can later reconcile it with the login modes
		// the server allows.
		PreferenceUtils.commitString("loginType", this.loginType);
		// A present effectiveTime must be an integer string, because parseInt throws otherwise. It
		// marks loginStatus true. Without it the key is removed and loginStatus is false.
		if (effectiveTime != null) {
			PreferenceUtils.commitInt("effectiveTime",
					Integer.parseInt(effectiveTime));
			PreferenceUtils.commitBoolean("loginStatus", true);
		} else {
			PreferenceUtils.removeKey("effectiveTime");
			PreferenceUtils.commitBoolean("loginStatus", false);
		}

		Intent intent = new Intent(this, MainActivity.class); // 创建切换页面
		intent.putExtra("token", token); // 传递登录令牌
		intent.putExtra("data", loginResult); // 传递登录返回json数据
		intent.putExtra("userId", userId);
		intent.putExtra("deviceCode", Constant.Types.PHONE); // 手机类型
		startActivityForResult(intent, 2); // 跳转到主页面
	}

	/**
	 * 动态获取权限，除了要在AndroidManifest中声明权限，还要使用如下代码动态获取
	 */
	private void reqeustAuthPermissions() {
		// 逐个判断哪些权限还未授予，把未授予的权限存储到unPermission中
		String[] permissions = new String[] { Manifest.permission.CAMERA,
				Manifest.permission.RECORD_AUDIO,
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.CALL_PHONE,
				Manifest.permission.READ_PHONE_STATE };
		// Collects only the permissions not yet granted, keeping the array order: camera, audio,
		// storage, call and phone state.
		List<String> unPermission = new ArrayList<String>();

		for (int i = 0; i < permissions.length; i++) {
			int result = ContextCompat.checkSelfPermission(this,
					permissions[i]);
			if (result != PackageManager.PERMISSION_GRANTED) {
				unPermission.add(permissions[i]);
			}
		}

		// 申请权限
		if (!unPermission.isEmpty()) {
			String[] needPermission = unPermission
					.toArray(new String[unPermission.size()]);
			// Request code 1. The answer arrives in onRequestPermissionsResult, which starts
			// location from there. Location starts here only when nothing is missing.
			ActivityCompat.requestPermissions(this, needPermission, 1);
		} else {
			// 权限均已授予，不再申请，直接开始定位
			initLocation();
			startLocation();
		}
	}

	/**
	 * 后台返回（扫码）
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 11002 && resultCode == RESULT_OK) {
			// The scanner returns its text under "qr_scan_result". A missing extra would throw
			// here, outside the try.
			scanResult = data.getExtras().getString("qr_scan_result");
			try {
				// Decoded with the URL-safe Base64 alphabet. Malformed input throws and ends in a
				// toast.
				String decode = new String(Base64.decode(scanResult.getBytes(),
						Base64.URL_SAFE));
				scanResult = decode;
				Log.i("scanResult", scanResult);
				// Must follow the decode: the task's field initializers parse scanResult during
				// construction, and a parse failure thrown there is caught by this try.
				new scanCodeTestTask().execute();
			} catch (Exception e) {
				showToast(e.getMessage());
			}
		} else if (requestCode == Constant.RequestCode.OPEN_APP_CONFIG && resultCode == RESULT_OK) {
			String result = data.getExtras().getString("setAppConfigFinish");
			// A stored device code equal to Constant.Types.PAD hands the result to
			// PadLoginActivity and closes this screen. Any other code follows the phone path.
			int deviceCode = PreferenceUtils.getInt("net_device_code", 0);
			if (Constant.Types.PAD == deviceCode) {
				Intent intent = new Intent(getApplicationContext(),
						PadLoginActivity.class);
				intent.putExtra("result", result);
				startActivity(intent);
				this.finish();
			}else
			if ("ok".equals(result)) {
				// 从系统设置返回，重新加载配置文件
				NetConfig.updateConfig(this);
				// 更新文件设置完毕，检查更新
				new GetUpdateFileTask().execute();
			}
		}
	}

	/*
	 * 扫码接口
	 */
	protected class scanCodeTestTask extends AsyncTask<String, String, String> {
		/**
		 * These run on the UI thread when the task is created. host, port, protocol and path are
		 * fixed from the decoded QR JSON before doInBackground starts.
		 */
		scanCodeModel model = JsonUtil.parseObject(scanResult,
				scanCodeModel.class);
		String host = model.getHost();
		String port = model.getPort();
		String protocol = model.getProtocol();
		String path = model.getPath();

		@Override
		protected String doInBackground(String... params) {
			String scanCodeUrl = "";
			if ("https".equals(protocol)) {
				scanCodeUrl = "https://" + host + ":" + port + "/" + path
						+ "/appupdate/appupdate.json";
			} else {
				scanCodeUrl = "http://" + host + ":" + port + "/" + path
						+ "/appupdate/appupdate.json";
			}
			String result = "";
			try {
				List<NameValuePair> aparams = new ArrayList<NameValuePair>();
				HttpClient httpClient = HttpUtil.getNewHttpClient(LoginActivity.this);
				HttpPost httpPost = new HttpPost(scanCodeUrl);
				HttpEntity entity;
				// params is the varargs array, which is non-null even with no arguments, so an
				// empty form body is always attached.
				if (params != null) {
					entity = new UrlEncodedFormEntity(aparams, HTTP.UTF_8);
					httpPost.setEntity(entity);
				}
				HttpResponse httpResp = httpClient.execute(httpPost);
				if (httpResp.getStatusLine().getStatusCode() == 200) {
					result = EntityUtils.toString(httpResp.getEntity(),
							HTTP.UTF_8);
				} else {
					Log.i("HttpPost", "HttpPost方式请求失败");
				}
			} catch (Exception e) {
				// The exception text picks the error JSON: "refused" gives the refused message,
				// "timed out" gives the timeout message, and anything else the generic one. A null
				// message becomes the string "null". A match must start after position 0 to count.
				if (String.valueOf(e.getMessage()).indexOf("refused") > 0) {
					result = "{\"errorCode\":-1,\"errorMessage\":\"服务器拒绝，请检查配置或服务器状态\",\"statusCode\":-1}";
				} else if (String.valueOf(e.getMessage()).indexOf("timed out") > 0) {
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
			// The synthesized error JSON has no version field, so any network failure ends in the
			// "failure" toast below rather than saving anything.
			scanLoading.dismiss();
			// 解析~~~
			AppUpdateModel model;
			try {
				model = JsonUtil.parseObject(result, AppUpdateModel.class);
			} catch (Exception e) {
				showToast("服务配置设置失败，请联系管理员检查更新文件配置信息！");
				return;
			}
			// A reply counts as a valid server only when it parses and carries a version. Only
			// then are host, port and the HTTPS flag stored. The path from the QR code is not
			// stored.
			if (model == null || model.getVersion() == null) {
				showToast("服务配置设置失败，请联系管理员检查二维码是否正确或网络是否通畅！");
			} else {
				PreferenceUtils.init(LoginActivity.this,
						"doctor_netconfig.cfg");
				PreferenceUtils.commitString("dnetcfg_host", host);
				PreferenceUtils.commitString("dnetcfg_port", port);
				// Unlike the URL check above, this comparison ignores case, so "HTTPS" stores true
				// here.
				if (protocol != null
						&& "HTTPS".equals(protocol
								.toUpperCase())) {
					PreferenceUtils.commitBoolean("dnetcfg_https",
							true);
				} else {
					PreferenceUtils.commitBoolean("dnetcfg_https",
							false);
				}
				NetConfig.updateConfig(LoginActivity.this);
				showToast("服务器配置成功!");
			}
			// 检查更新
			new GetUpdateFileTask().execute();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			scanLoading.show();
		}
	}

	/**
	 * 发送短信验证码
	 * 
	 */
	protected class SendSMSTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// The SMS URL comes from the shared netConfig that init() creates.
			String sendSMSUrl = netConfig.getSendSmsPath();
			String result = "";
			String user = userName;
			String loginType = LoginActivity.this.loginType;
			try {
				List<NameValuePair> aparams = new ArrayList<NameValuePair>();
				NameValuePair userPair = new BasicNameValuePair("userId", user);
				NameValuePair devicePair = new BasicNameValuePair("deviceCode",
						String.valueOf(Constant.Types.PHONE));
				aparams.add(userPair);
				aparams.add(devicePair);

				PreferenceUtils.init(LoginActivity.this,
						"web_secret.cfg");
				// When web_secret.cfg holds "T", the parameter list is replaced by the result of
				// ParameterSecretUtil.getSecretParams before posting. Any other value posts it as
				// built.
				String isSecret = PreferenceUtils.getString("secret_config", "F");
				if ("T".equals(isSecret)) {
					aparams = ParameterSecretUtil.getSecretParams(aparams);
				}

				HttpClient httpClient = HttpUtil.getNewHttpClient(LoginActivity.this);
				HttpPost httpPost = new HttpPost(sendSMSUrl);
				HttpEntity entity;
				if (params != null) {
					entity = new UrlEncodedFormEntity(aparams, HTTP.UTF_8);
					httpPost.setEntity(entity);
				}
				HttpResponse httpResp = httpClient.execute(httpPost);
				if (httpResp.getStatusLine().getStatusCode() == 200) {
					result = EntityUtils.toString(httpResp.getEntity(),
							HTTP.UTF_8);
					// The literal body "illegalRequest" is turned into error JSON so onPostExecute
					// can show it like any other message.
					if ("illegalRequest".equals(result)) {
						result = "{\"errorCode\":-1,\"errorMessage\":\"非法访问\",\"statusCode\":-1}";
					}
				} else {
					Log.i("HttpPost", "HttpPost方式请求失败");
				}
			} catch (Exception e) {
				if (String.valueOf(e.getMessage()).indexOf("refused") > 0) {
					result = "{\"errorCode\":-1,\"errorMessage\":\"服务器拒绝，请检查配置或服务器状态\",\"statusCode\":-1}";
				} else if (String.valueOf(e.getMessage()).indexOf("timed out") > 0) {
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
			// Also stores the reply in loginResult and loginResultJson. The toast prefers
			// errorMessage and falls back to message.
			loading.dismiss();
			JsonResult jsonResult = JsonUtil.parseObject(result,
					JsonResult.class);
			if (jsonResult != null) {
				loginResult = result;
				loginResultJson = jsonResult;
				String message; // 提示信息
				jsonResult.getStatusCode();
				message = jsonResult.getErrorMessage() == null ? jsonResult
						.getMessage() : jsonResult.getErrorMessage();
				showToast(message);
			}
		}
	}

	/**
	 * 登录测试，判断用户名密码有效性
	 * 
	 * 
	 */
	protected class UserLoginTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// The device map is built with the app code "HTMD". Its "deviceAppInfo" and
			// "iotDeviceInfo" entries are posted as JSON strings.
			String loginUrl = netConfig.getServerUrl();
			Map<String, String> deviceInfo = SystemUtil.getDeviceInfo(LoginActivity.this, "HTMD");
			String deviceAppInfo = deviceInfo.get("deviceAppInfo");
			String iotDeviceInfo = deviceInfo.get("iotDeviceInfo");
			String result = "";
			try {
				String user = userName;
				String pwd = password;
				String loginType = LoginActivity.this.loginType;
				// Nine form fields: account, secret ("decry"), login type, device type, the last
				// located address, IPv4 address, Android ID and the two device JSON strings.
				List<NameValuePair> aparams = new ArrayList<NameValuePair>();
				NameValuePair userPair = new BasicNameValuePair("userId", user);
				NameValuePair pwdPair = new BasicNameValuePair("decry", pwd);
				NameValuePair typePair = new BasicNameValuePair("loginType",
						loginType);
				NameValuePair realAddress = new BasicNameValuePair(
						"realAddress", realAdress);
				NameValuePair ipAddress = new BasicNameValuePair("netIpAddress",
						netIpAddress);
				NameValuePair devicePair = new BasicNameValuePair("deviceCode",
						String.valueOf(Constant.Types.PHONE));

				NameValuePair macAddress = new BasicNameValuePair("macAddress",
						curMacAddress);
				NameValuePair deviceAppInfoPair = new BasicNameValuePair("deviceAppInfoJson",
						deviceAppInfo);
				NameValuePair iotDeviceInfoPair = new BasicNameValuePair("iotDeviceInfoJson",
						iotDeviceInfo);
				aparams.add(userPair);
				aparams.add(pwdPair);
				aparams.add(typePair);
				aparams.add(devicePair);
				aparams.add(realAddress);
				aparams.add(ipAddress);
				aparams.add(macAddress);
				aparams.add(deviceAppInfoPair);
				aparams.add(iotDeviceInfoPair);

				PreferenceUtils.init(LoginActivity.this,
						"web_secret.cfg");
				String isSecret = PreferenceUtils.getString("secret_config", "F");
				if ("T".equals(isSecret)) {
					aparams = ParameterSecretUtil.getSecretParams(aparams);
				}

				HttpClient httpClient = HttpUtil.getNewHttpClient(LoginActivity.this);
				// 设置连接时间
				httpClient.getParams().setParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 10 * 1000);

				// 设置请求超时时间
				httpClient.getParams().setParameter(
						CoreConnectionPNames.SO_TIMEOUT, 10 * 1000);
				// 请求url
				HttpPost httpPost = new HttpPost(loginUrl);
				HttpEntity entity;
				if (params != null) {
					entity = new UrlEncodedFormEntity(aparams, HTTP.UTF_8);
					httpPost.setEntity(entity);
				}
				HttpResponse httpResp = httpClient.execute(httpPost);
				if (httpResp.getStatusLine().getStatusCode() == 200) {
					result = EntityUtils.toString(httpResp.getEntity(),
							HTTP.UTF_8);
					if ("illegalRequest".equals(result)) {
						result = "{\"errorCode\":-1,\"errorMessage\":\"非法访问\",\"statusCode\":-1}";
					}
				} else {
					Log.i("HttpPost", "HttpPost方式请求失败");
					// Unlike the other tasks, a non-200 status here yields the generic error JSON,
					// so the user always sees a message.
					result = "{\"errorCode\":-1,\"errorMessage\":\"登录异常\",\"statusCode\":-1}";
				}
			} catch (Exception e) {
				if (String.valueOf(e.getMessage()).indexOf("refused") > 0) {
					result = "{\"errorCode\":-1,\"errorMessage\":\"服务器拒绝，请检查配置或服务器状态\",\"statusCode\":-1}";
				} else if (String.valueOf(e.getMessage()).indexOf("timed out") > 0) {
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
			loading.dismiss();
			JsonResult jsonResult = JsonUtil.parseObject(result,
					JsonResult.class);
			if (jsonResult != null) {
				loginResult = result;
				loginResultJson = jsonResult;
				String message; // 提示信息
				int statuCode = jsonResult.getStatusCode();
				// Status 1 is the only success case and leads to toMainView. Any other code shows
				// the server's errorMessage or, when that is null, its message. A reply that does
				// not parse is silently ignored.
				switch (statuCode) {
				case 1: // 登录成功
					toMainView();
					break;
				default:
					message = jsonResult.getErrorMessage() == null ? jsonResult
							.getMessage() : jsonResult.getErrorMessage();
					showToast(message);
					break;
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 登录加载动画
			loading.show();
		}
	}

	AMapLocationListener locationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation loc) {
			// A failed fix is logged with its code and details, yet its address is still copied,
			// so realAdress may be replaced by whatever a failed fix carries.
			if (null != loc) {
				StringBuffer sb = new StringBuffer();
				if (loc.getErrorCode() != 0) {
					// 定位失败
					sb.append("定位失败" + "\n");
					sb.append("错误码:" + loc.getErrorCode() + "\n");
					sb.append("错误信息:" + loc.getErrorInfo() + "\n");
					sb.append("错误描述:" + loc.getLocationDetail() + "\n");
					Log2FileUtil.saveLog2File(sb.toString());
				}
				realAdress = loc.getAddress();
			} else {
				Log2FileUtil.saveLog2File("定位失败，loc is null");
			}
		}
	};

	/**
	 * 初始化定位
	 */
	private void initLocation() {
		// 初始化client
		try {
			// Privacy display and consent are declared before the client is built. If construction
			// throws, locationClient stays null and startLocation's try absorbs the resulting
			// failure.
			AMapLocationClient.updatePrivacyShow(this,true,true);
			AMapLocationClient.updatePrivacyAgree(this,true);
			locationClient = new AMapLocationClient(getApplicationContext());
			locationOption = getDefaultOption();
			// 设置定位参数
			locationClient.setLocationOption(locationOption);
			// 设置定位监听
			locationClient.setLocationListener(locationListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 默认的定位参数
	 */
	private AMapLocationClientOption getDefaultOption() {
		// Continuous high-accuracy location every 2000 ms, with reverse-geocoded addresses and a
		// 30000 ms network timeout. Each fix refreshes realAdress.
		AMapLocationClientOption mOption = new AMapLocationClientOption();
		mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); // 设置定位模式为高精度模式
		mOption.setGpsFirst(false); // 设置gps不优先
		mOption.setHttpTimeOut(30000); // 设置网络请求超时时间为30秒
		mOption.setInterval(2000); // 设置定位间隔为2秒
		mOption.setNeedAddress(true); // 返回逆地理地址信息
		mOption.setOnceLocation(false); // 持续定位
		mOption.setOnceLocationLatest(false); // 不等待wifi刷新
		AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP); // 网络请求的协议使用HTTP
		mOption.setSensorEnable(false); // 不使用传感器
		mOption.setWifiScan(true); // 开启wifi扫描
		mOption.setLocationCacheEnable(true); // 使用缓存定位
		mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT); // 逆地理信息使用默认语言
		return mOption;
	}

	/**
	 * 开始定位
	 */
	private void startLocation() {
		// 设置定位参数
		try {
			locationClient.setLocationOption(locationOption);
			// 启动定位
			locationClient.startLocation();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止定位
	 */
	private void stopLocation() {
		// Errors are swallowed, including when the client was never created.
		try {
			// 停止定位
			locationClient.stopLocation();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 权限申请结果，首个权限授予后开始定位
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		// Only the first result is checked, which is the first permission that was still missing
		// in reqeustAuthPermissions' order. For example, with camera already granted and audio
		// missing, granting audio starts location even if storage is denied.
		if (grantResults.length > 0) {
			int grantResult = grantResults[0];
			switch (grantResult) {
			case PackageManager.PERMISSION_GRANTED:
				initLocation();
				startLocation();
				break;
			default:
				break;
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * 获取设备信息及应用信息（json格式）
	 */
	private Map<String, String> getDeviceInfo() {
		// Returns two JSON strings keyed "IotDeviceInfoModel" and "DeviceAppInfo". A null
		// versionName is stored as the text "null", and a lookup failure shows a toast and leaves
		// the version unset.
		Map<String, String> map = new HashMap<String, String>();
		Gson gson = new Gson();
		DeviceInfoUtil deviceInfoUtil = new DeviceInfoUtil(this);
		IotDeviceInfoModel iotDeviceInfo = deviceInfoUtil.getIotDeviceInfo();
		map.put("IotDeviceInfoModel", gson.toJson(iotDeviceInfo));
		DeviceAppInfo deviceAppInfo = new DeviceAppInfo();
		deviceAppInfo.setAppCode("HTMD");
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				deviceAppInfo.setAppVer(pi.versionName == null ? "null"
						: pi.versionName);
			}
		} catch (PackageManager.NameNotFoundException e) {
			ToastUtil.showByString(this, e.getMessage() + "版本号信息丢失！");
		}
		deviceAppInfo.setDeviceID(deviceInfoUtil.getDeviceID());
		map.put("DeviceAppInfo", gson.toJson(deviceAppInfo));
		return map;
	}

	/**
	 * Makes the final update decision through jungleUpdate. Its redirect flag is set when fetching
	 * update data fails or when jungleUpdate returns true.
	 */
	private AppUpdateDown down;

	/**
	 * Set in init() and read by SendSMSTask, UserLoginTask and GetMobileConfigTask.
	 * GetUpdateFileTask uses its own field of the same name.
	 */
	private NetConfig netConfig;

	// 手机端升级信息保存
	protected class GetUpdateFileTask extends AsyncTask<String, Integer, Boolean> {
		private String result;
		/**
		 * Obtained when the task is created, so the instance reflects any NetConfig.updateConfig
		 * call made before execute().
		 */
		private NetConfig netConfig = NetConfig.getInstance(LoginActivity.this);

		@Override
		protected Boolean doInBackground(String... params) {
			// Short 2 s timeouts keep the check brief. On any failure result stays null and
			// isSuccess is false.
			String apkUpdateUrl = netConfig.getServerAppUpdateUrl();
			Boolean isSuccess = true;
			try {
				List<NameValuePair> aparams = new ArrayList<NameValuePair>();
				HttpClient httpClient = HttpUtil.getNewHttpClient(LoginActivity.this);
				httpClient.getParams().setParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 2 * 1000);
				// 设置请求超时时间
				httpClient.getParams().setParameter(
						CoreConnectionPNames.SO_TIMEOUT, 2 * 1000);

				HttpPost httpPost = new HttpPost(apkUpdateUrl);
				HttpEntity entity;
				if (params != null) {
					entity = new UrlEncodedFormEntity(aparams, HTTP.UTF_8);
					httpPost.setEntity(entity);
				}
				HttpResponse httpResp = httpClient.execute(httpPost);
				if (httpResp.getStatusLine().getStatusCode() == 200) {
					result = EntityUtils.toString(httpResp.getEntity(),
							HTTP.UTF_8);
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
			// After a failed fetch the redirect flag is set, and parsing still runs on the null
			// result inside the try.
			if (!isSuccess) {
				down.setRedirectTo(true);
			}
			try {
				AppUpdateModel apkModel = JsonUtil.parseObject(result,
						AppUpdateModel.class);
				GetMobileConfigTask configTask = null;
				if (apkModel != null) {
					// If the update JSON carries any of these six configuration fields, it is
					// written to preferences here. Otherwise the encryption and login-mode
					// settings come from GetMobileConfigTask instead.
					if (apkModel.getAdditionalMode() != null
							|| apkModel.getChangeAddress() != null
							|| apkModel.getNewProtocol() != null
							|| apkModel.getNewAddress() != null
							|| apkModel.getNewPort() != null
							|| apkModel.getIsSecret() != null) {
						// 服务端返回了加密模式、动态服务地址配置等信息，更新到手机端配置文件中
						updateConfigFile(apkModel);
					}else{
						//升级文件中无加密信息，调用应用配置接口获取加密方式
						configTask = new GetMobileConfigTask();
					}
				}

				// The download URL is made absolute by prefixing the server web root. For example,
				// serverWeb + "/pkg/a.apk" becomes the full link stored back into the model.
				String downLoadUrl = netConfig.getServerWeb()
						+ apkModel.getDownloadUrl();
				apkModel.setDownloadUrl(downLoadUrl);
				apkModel.setAppId("Doctor");
				// Hands the model to the config task and returns, so jungleUpdate runs exactly
				// once, after the task has set isForceUpdate from the mobile config.
				if (configTask != null) {
					configTask.updateModel = apkModel;
					configTask.execute();
					return;
				}

				boolean updateFlag = down.jungleUpdate(apkModel, isForceUpdate,
						LoginActivity.this);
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

		/**
		 * 将返回的升级信息保存至配置文件
		 * 
		 * @param dataModel
		 */
		private void updateConfigFile(AppUpdateModel dataModel) {
			if (dataModel != null) {
				// Overwrites isForceUpdate even when the model leaves it null, and that value goes
				// to jungleUpdate.
				isForceUpdate = dataModel.getIsForceUpdate();
				String changeAddress = dataModel.getChangeAddress();
				// Only the exact value "T" redirects the app. The new host, port and HTTPS flag
				// are written to doctor_netconfig.cfg and picked up at the next
				// NetConfig.updateConfig, for example on onResume.
				if ("T".equals(changeAddress)) {
					String newAddress = dataModel.getNewAddress();
					String newPort = dataModel.getNewPort();
					String newProtocol = dataModel.getNewProtocol();
					PreferenceUtils.init(LoginActivity.this,
							"doctor_netconfig.cfg");
					PreferenceUtils.commitString(
							"dnetcfg_host", newAddress);
					PreferenceUtils.commitString(
							"dnetcfg_port", newPort);
					if (newProtocol != null
							&& "HTTPS".equals(newProtocol
									.toUpperCase())) {
						PreferenceUtils.commitBoolean(
								"dnetcfg_https", true);
					} else {
						PreferenceUtils.commitBoolean("dnetcfg_https",
								false);
					}
				}

				// Anything other than "T", including null, stores "F", which makes the SMS and
				// login tasks post plain parameters.
				String isSecret = dataModel.getIsSecret();
				PreferenceUtils.init(LoginActivity.this,
						"web_secret.cfg");
				if ("T".equals(isSecret)) {
					PreferenceUtils.commitString("secret_config", "T");
				} else {
					PreferenceUtils.commitString("secret_config", "F");
				}

				PreferenceUtils.init(LoginActivity.this, "apk_shell.cfg");
				// This path always clears isJumpSeparation to "F". Only GetMobileConfigTask can
				// set it to "T".
				PreferenceUtils.commitString("isJumpSeparation",
						"F");

				// Each letter turns on one flag, ignoring case. Trace: "dc" becomes "DC", giving
				// debug true, password-disabled false and captcha-enabled true. A null mode keeps
				// debug true with only password login. An empty string turns every flag off, debug
				// included.
				String additionalMode = dataModel.getAdditionalMode();
				Boolean isDebugMode = true;// D-调试模式
				Boolean isPasswordLoginDisabled = false;// P-密码登录禁用
				Boolean isCaptchaLoginEnabled = false;// C-验证码登录启用
				if (additionalMode != null) {
					additionalMode = additionalMode.toUpperCase();
					isDebugMode = additionalMode.indexOf("D") >= 0;// D-调试模式
					isPasswordLoginDisabled = additionalMode.indexOf("P") >= 0;// P-密码登录禁用
					isCaptchaLoginEnabled = additionalMode.indexOf("C") >= 0;// C-验证码登录启用
				}

				PreferenceUtils.init(LoginActivity.this, "apk_shell.cfg");
				// "passwordLogin" stores the disabled flag, so true here means password login is
				// turned off.
				PreferenceUtils.commitBoolean("debugging", isDebugMode);
				PreferenceUtils.commitBoolean("passwordLogin",
						isPasswordLoginDisabled);
				PreferenceUtils.commitBoolean("captchaLogin",
						isCaptchaLoginEnabled);

				PreferenceUtils.init(LoginActivity.this,
						"doctor_netconfig.cfg");
				// 初始化数据登录界面记录的最后一次登录方式
				PreferenceUtils.init(LoginActivity.this, "userCfg");
				String lastLoginType = PreferenceUtils.getString(
						"loginType", "");
				// Reconciles the remembered login type: keep "password" when it was last used and
				// is not disabled; otherwise use "captcha" if enabled, else "password". Trace:
				// last "password" with mode "PC" gives "captcha". Last "captcha" with a null mode
				// gives "password".
				if (StringUtil.isNotNullBlank(lastLoginType)) {
					if (!isPasswordLoginDisabled
							&& lastLoginType.equals("password")) {
						PreferenceUtils.commitString(
								"loginType",
								"password");
					} else {
						if (isCaptchaLoginEnabled) {
							PreferenceUtils.commitString(
									"loginType",
									"captcha");
						} else {
							PreferenceUtils.commitString(
									"loginType",
									"password");
						}
					}
				} else {
					if (isCaptchaLoginEnabled) {
						PreferenceUtils.commitString(
								"loginType",
								"captcha");
					} else {
						PreferenceUtils.commitString(
								"loginType",
								"password");
					}
				}
			}
		}
	}
	
	/**
	 * Raw reply of the mobile config request, kept by GetMobileConfigTask when it parses.
	 */
	private String mobileConfigResult;// 应用配置结果
	protected class GetMobileConfigTask extends AsyncTask<String, Integer, Boolean> {

		private String result;
		
		private MobileConfig mobileConfig = MobileConfig.getInstance(LoginActivity.this);
		/**
		 * Set by GetUpdateFileTask before execute(). When null, onPostExecute only saves
		 * configuration and skips the update check.
		 */
		private AppUpdateModel updateModel;

		@Override
		protected Boolean doInBackground(String... params) {
			// Uses the activity's shared netConfig rather than a per-task instance.
			String mobileConfigUrl = netConfig.getServerSecretConfigUrl();
			Boolean isSuccess = true;
			try {
				List<NameValuePair> aparams = new ArrayList<NameValuePair>();
				HttpClient httpClient = HttpUtil.getNewHttpClient(LoginActivity.this);
				httpClient.getParams().setParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 2 * 1000);
				// 设置请求超时时间
				httpClient.getParams().setParameter(
						CoreConnectionPNames.SO_TIMEOUT, 2 * 1000);

				HttpPost httpPost = new HttpPost(mobileConfigUrl);
				HttpEntity entity;
				if (params != null) {
					entity = new UrlEncodedFormEntity(aparams, HTTP.UTF_8);
					httpPost.setEntity(entity);
				}
				HttpResponse httpResp = httpClient.execute(httpPost);
				if (httpResp.getStatusLine().getStatusCode() == 200) {
					result = EntityUtils.toString(httpResp.getEntity(),
							HTTP.UTF_8);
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
			// Failure is only logged. Parsing is still attempted on the null result inside the
			// try.
			if (!isSuccess) {
				Log.i("错误信息：", "获取MobileConfig配置文件失败");
			}
			try {
				JsonResult jsonResult = JsonUtil
						.parseObject(result, JsonResult.class);
				if (jsonResult != null) {
					mobileConfigResult = result;
					JSONObject jsonObject = (JSONObject) jsonResult.getData();
					MobileConfigModel mobileConfigModel = JsonUtil.parseObject(jsonObject.toJSONString(), MobileConfigModel.class);
					// 数据兼容处理
					if (!"T".equals(mobileConfigModel.getIsSecret())) {
						mobileConfigModel.setIsSecret("F");
					}
					Log.i("mobileConfigModel = ",mobileConfigModel.toString());
					updateConfigFile(mobileConfigModel);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (updateModel != null) {
				try {
					// Runs after the config is saved, so isForceUpdate already reflects the mobile
					// config's force flag when jungleUpdate decides.
					if (down.jungleUpdate(updateModel, isForceUpdate, LoginActivity.this)) {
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

		/**
		 * 将返回的应用配置保存至配置文件
		 * 
		 * @param dataModel
		 */
		private void updateConfigFile(MobileConfigModel dataModel) {
			if (dataModel != null) {
				String isSecret = dataModel.getIsSecret();//服务端是否加密标识
				Log.i("服务端加密配置 ==== ", isSecret);
				isForceUpdate = dataModel.getIsForceUpdate();//强制更新标识，用于升级
				PreferenceUtils.init(LoginActivity.this,
						"web_secret.cfg");
				if ("T".equals(isSecret)) {
					PreferenceUtils.commitString("secret_config", "T");
				} else {
					PreferenceUtils.commitString("secret_config", "F");
				}

				// Unlike the update-file path, this takes isJumpSeparation from the server: "T"
				// stores "T" and anything else stores "F".
				String isJumpSeparation = dataModel.getIsJumpSeparation();
				PreferenceUtils.init(LoginActivity.this, "apk_shell.cfg");
				if ("T".equals(isJumpSeparation)) {
					PreferenceUtils.commitString("isJumpSeparation",
							"T");
				} else {
					PreferenceUtils.commitString("isJumpSeparation",
							"F");
				}

				// Uses the same letter rules as the update-file path: D for debug, P to disable
				// password login, C to enable captcha login. A null mode means debug on with only
				// password login.
				String additionalMode = dataModel.getAdditionalMode();
				Boolean isDebugMode = true;// D-调试模式
				Boolean isPasswordLoginDisabled = false;// P-密码登录禁用
				Boolean isCaptchaLoginEnabled = false;// C-验证码登录启用
				if (additionalMode != null) {
					additionalMode = additionalMode.toUpperCase();
					isDebugMode = additionalMode.indexOf("D") >= 0;// D-调试模式
					isPasswordLoginDisabled = additionalMode.indexOf("P") >= 0;// P-密码登录禁用
					isCaptchaLoginEnabled = additionalMode.indexOf("C") >= 0;// C-验证码登录启用
				}

				// 登录方式标志和debug标志
				PreferenceUtils.init(LoginActivity.this, "apk_shell.cfg");
				PreferenceUtils.commitBoolean("debugging", isDebugMode);
				PreferenceUtils.commitBoolean("passwordLogin",
						isPasswordLoginDisabled);
				PreferenceUtils.commitBoolean("captchaLogin",
						isCaptchaLoginEnabled);

				PreferenceUtils.init(LoginActivity.this,
						"doctor_netconfig.cfg");
				// 初始化数据登录界面记录的最后一次登录方式
				PreferenceUtils.init(LoginActivity.this, "userCfg");
				String lastLoginType = PreferenceUtils.getString(
						"loginType", "");
				// Applies the same login-type reconciliation as the update-file path against the
				// userCfg value that toMainView last stored.
				if (StringUtil.isNotNullBlank(lastLoginType)) {
					if (!isPasswordLoginDisabled
							&& lastLoginType.equals("password")) {
						PreferenceUtils.commitString(
								"loginType",
								"password");
					} else {
						if (isCaptchaLoginEnabled) {
							PreferenceUtils.commitString(
									"loginType",
									"captcha");
						} else {
							PreferenceUtils.commitString(
									"loginType",
									"password");
						}
					}
				} else {
					if (isCaptchaLoginEnabled) {
						PreferenceUtils.commitString(
								"loginType",
								"captcha");
					} else {
						PreferenceUtils.commitString(
								"loginType",
								"password");
					}
				}
			}

		}
	}

	/**
	 * Destroys the location client so continuous 2 s location updates stop with the screen. The
	 * null check covers a client that was never created because permissions were pending or
	 * construction failed.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (null != locationClient) {
			// 销毁定位客户端，停止持续定位
			locationClient.onDestroy();
		}
	}

}
