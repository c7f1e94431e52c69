/*
 * Runs one SDK request inside an Activity, with the request chosen by the request code in the
 * launching Intent. onCreate loads local settings, reads the Intent extras and gets the
 * device-info permission. startRequest then either starts StartRequestTask on a worker thread or
 * handles the code on the main thread through dispatchRequest. Worker tasks and plugins report
 * back through the shared handler. Other code in the package drives the package-private stage
 * methods: checkPrivacyThenStart, startByReqCode, verifySignPolicy, dispatchPin and
 * dispatchSecondStage. Every outcome is written into ResultStore.resultMap and delivered through
 * the static callBack.onSignetResult() before the activity finishes.
 */
package cn.org.bjca.signet.coss.component.core.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.net.http.SslError;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bridge.WebBridge;
import cn.org.bjca.signet.coss.component.core.bean.params.AppPolicy;
import cn.org.bjca.signet.coss.component.core.bean.params.CertPolicy;
import cn.org.bjca.signet.coss.component.core.bean.params.IdCardTypeInfo;
import cn.org.bjca.signet.coss.component.core.bean.params.PageIdCardType;
import cn.org.bjca.signet.coss.component.core.bean.params.SignListInfo;
import cn.org.bjca.signet.coss.component.core.bean.protocols.AddSignDataJobResponse;
import cn.org.bjca.signet.coss.component.core.bean.protocols.AuthenticationResponse;
import cn.org.bjca.signet.coss.component.core.bean.protocols.UserSignDocuInitResponse;
import cn.org.bjca.signet.coss.component.core.cert.CertCodes;
import cn.org.bjca.signet.coss.component.core.callback.SignetBaseCallBack;
import cn.org.bjca.signet.coss.component.core.registry.RequestRegistry;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.enums.CertType;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;
import cn.org.bjca.signet.coss.component.core.listener.CallbackHost;
import cn.org.bjca.signet.coss.component.core.constant.CossConstants;
import cn.org.bjca.signet.coss.component.core.task.ActiveCodeTask;
import cn.org.bjca.signet.coss.component.core.task.ActiveDeviceTask;
import cn.org.bjca.signet.coss.component.core.task.ActiveUserTask;
import cn.org.bjca.signet.coss.component.core.task.AddSignDataTask;
import cn.org.bjca.signet.coss.component.core.task.AddSignTask;
import cn.org.bjca.signet.coss.component.core.task.AutoSignTask;
import cn.org.bjca.signet.coss.component.core.task.BatchSignTask;
import cn.org.bjca.signet.coss.component.core.task.CoordinationTask;
import cn.org.bjca.signet.coss.component.core.task.FingerprintTask;
import cn.org.bjca.signet.coss.component.core.task.IdVerifyTask;
import cn.org.bjca.signet.coss.component.core.task.NetworkTask;
import cn.org.bjca.signet.coss.component.core.task.PinVerifyTask;
import cn.org.bjca.signet.coss.component.core.task.Request1060Task;
import cn.org.bjca.signet.coss.component.core.task.Request1061Task;
import cn.org.bjca.signet.coss.component.core.task.Request1062Task;
import cn.org.bjca.signet.coss.component.core.task.Request1063Task;
import cn.org.bjca.signet.coss.component.core.task.Request1065Task;
import cn.org.bjca.signet.coss.component.core.task.Request1066Task;
import cn.org.bjca.signet.coss.component.core.task.SignByIdTask;
import cn.org.bjca.signet.coss.component.core.task.SignDocInitTask;
import cn.org.bjca.signet.coss.component.core.task.SignDocTask;
import cn.org.bjca.signet.coss.component.core.task.SignIdOldTask;
import cn.org.bjca.signet.coss.component.core.task.SignIdTask;
import cn.org.bjca.signet.coss.component.core.task.SignImageTask;
import cn.org.bjca.signet.coss.component.core.task.SignListTask;
import cn.org.bjca.signet.coss.component.core.task.StartRequestTask;
import cn.org.bjca.signet.coss.component.core.task.SubmitPinTask;
import cn.org.bjca.signet.coss.component.core.task.UserInfoTask;
import cn.org.bjca.signet.coss.component.core.task.WaitingCertTask;
import cn.org.bjca.signet.coss.component.core.task.WaitingTask;
import cn.org.bjca.signet.coss.component.core.view.PageView;
import cn.org.bjca.signet.coss.component.core.utils.CallbackDispatcher;
import cn.org.bjca.signet.coss.component.core.utils.CertStatusUtil;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.PopupHelper;
import cn.org.bjca.signet.coss.component.core.utils.StringUtil;
import cn.org.bjca.signet.coss.protocol.CossChallengePinResponse;
import cn.org.bjca.signet.coss.protocol.CossSignInitResponse;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Holds the state of a single request; the stage methods share reqCode, extras, msspId, pin and
 * the handler, and most of them end by starting a task on workThread or by finishing with a
 * result.
 */
@SuppressLint("JavascriptInterface")
@TargetApi(23)
public final class SignetCossApiActivity extends Activity implements CallbackHost.PinCallback, CallbackHost.FaceCallback, CallbackHost.ResultCallback,
		            CallbackHost.CertCallback, CallbackHost.SignCallback, CallbackHost.PermissionCallback, CallbackHost.OcrCallback,
		            CallbackHost.StorageCallback, CallbackHost.CameraCallback, CallbackHost.ImageCallback, CallbackHost.ExitCallback {

	/**
	 * Set by findWebView once a PageView becomes the content view; loadWebPage and showOldUserPage
	 * treat null as "page not built yet" and build it only then.
	 */
	WebView webView;
	/**
	 * Kept after onCreate because later stages read more keys from it on demand, such as the card
	 * type, sign id, active code and the PIN.
	 */
	Bundle extras;
	/**
	 * Created together with the WebView page, and used by cossrequest to answer calls made from
	 * page scripts.
	 */
	private WebBridge jsBridge;

	/**
	 * Name under which this activity is registered with addJavascriptInterface, so page scripts
	 * reach cossrequest through that object name.
	 */
	private String jsInterfaceName = "coss";

	/**
	 * Read from the extras only for code 1064 and passed unchanged to the live-check plugin.
	 */
	private int liveActionNumber = 0;
	/**
	 * User identifier from the extras; together with the app id it keys every UserInfoStore field
	 * lookup, and on its own it keys the certificate status that CertStatusUtil keeps.
	 */
	String msspId;
	/**
	 * PIN supplied by the caller; when it is non-empty, verifySignPolicy sends it on as message
	 * 2119 instead of showing the keyboard.
	 */
	String pin;
	/**
	 * Batch items taken from the extras and handed to BatchSignTask by startBatchSign.
	 */
	private ArrayList<String> batchList;
	/**
	 * Sign list taken from the extras and handed to SignListTask for code 4003.
	 */
	private SignListInfo signListInfo;
	// 签名图片Id
	private String signImgId;

	/**
	 * Extras value passed to AutoSignTask for code 4006; getInt gives 0 when the key is absent.
	 */
	private int autoSignTime;
	String certUpdateStatus = "NO_UPDATE_STATUS";
	/**
	 * The last PIN or confirmation that reached the handler (message 2119).
	 */
	String pinInput;
	/**
	 * Last certificate status read for msspId; "WAITING" (case ignored) sends the flow to
	 * WaitingCertTask instead of a signing task.
	 */
	private String updateStatus;

	// request code
	int reqCode = -1;
	/**
	 * Unchanged copy of the starting code. Tasks always receive this copy, and case 4001 of
	 * startRequestByCode restores reqCode from it before restarting.
	 */
	int originalReqCode = -1;

	/**
	 * Set by showCertStatusDialog; case 4001 of startRequestByCode reads it, with 2029 restarting
	 * the request, 2030 sending message 2110, and any other value doing nothing.
	 */
	private int certStatusCode = -1;

	/**
	 * Set to true when the certificate status dialog is shown.
	 */
	boolean certUpdating = false;

	/**
	 * Bound to this activity; every worker task, plugin callback and error path posts its messages
	 * through this one handler.
	 */
	Handler handler = new MainMessageHandler(this);

	/**
	 * Static, so it must be set before the activity is started; each way of ending the request
	 * calls onSignetResult on it after filling ResultStore.resultMap.
	 */
	@SuppressLint("StaticFieldLeak")
	public static SignetBaseCallBack callBack;

	/**
	 * Holds only the most recently started worker; each new start replaces the reference without
	 * waiting for the earlier thread.
	 */
	public static Thread workThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Prepares local storage and settings, reads the request from the Intent, and gets the
		// device-info permission before any request work begins.
		super.onCreate(savedInstanceState);

		// Must run before any setContentView call, or the framework rejects the window feature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Opened here and closed in onDestroy; every UserInfoStore lookup in this class relies on
		// it being open.
		UserInfoStore.getInstance(SignetCossApiActivity.this).openDatabase();
		// Seeds the config version only when none is stored yet, so a value saved earlier is kept.
		if (StringUtil.isEmpty(CertStatusUtil.getValue(SignetCossApiActivity.this, "CONFIG_FILE_VERSION"))) {
			CertStatusUtil.saveValue(SignetCossApiActivity.this, "CONFIG_FILE_VERSION", "1.0.1");
		}
		// The default "0" is the value that makes checkPrivacyThenStart show the privacy popup for
		// certain codes.
		if (StringUtil.isEmpty(CertStatusUtil.getSetting(SignetCossApiActivity.this, "privacy_mode"))) {
			CertStatusUtil.saveSetting(SignetCossApiActivity.this, "privacy_mode", String.valueOf(0));
		}
		extras = getIntent().getExtras();
		// getInt returns 0 when the key is missing, and 0 matches no case in any of the switches.
		reqCode = extras.getInt("BUNDLE_KEY_REQ_CODE");
		originalReqCode = reqCode;
		pin = extras.getString("BUNDLE_KEY_PIN");
		signListInfo = (SignListInfo) extras.getSerializable("BUNDLE_SIGN_LIST_INFO");
		signImgId = extras.getString("BUNDLE_KEY_SIGNIMGID");
		autoSignTime = extras.getInt("BUNDLE_AUTO_SIGN_TIME");
		// Stores the code as a string so that the callback consumer can tell which request
		// produced the result.
		ResultStore.resultMap.put("REQ_CODE", String.valueOf(reqCode));
		msspId = extras.getString("BUNDLE_KEY_MSSP_ID");
		batchList = extras.getStringArrayList("BUNDLE_BATCH_LIST_INFO");

		// Saved only when present, so an empty id never overwrites the current id stored earlier.
		if (!StringUtil.isEmpty(msspId)) {
			CertStatusUtil.saveValue(SignetCossApiActivity.this, "CURRENT_MSSP_ID", msspId);
		}
		// 16777474: 设备信息权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Permission 16777474 is looked up in RequestRegistry.permissionMap. If it is missing,
			// the request dialog answers in onRequestPermissionsResult, and handlePermissionResult
			// calls startRequest on a grant. Below API 23 permissions are granted at install, so
			// the request starts at once.
			if (ContextCompat.checkSelfPermission(this, RequestRegistry.permissionMap.get(Integer.valueOf(16777474))) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[] { RequestRegistry.permissionMap.get(16777474) },
				16777474);
			} else {
				startRequest();
			}
		} else {
			startRequest();
		}
	}

	private void startRequest() {
		// Registry setup must succeed first; on failure the error goes through the handler and no
		// task is started.
		try {
			RequestRegistry.init(this);
		} catch (CossException e) {
			CallbackDispatcher.dispatchError(e, handler);
			return;
		}
		// Codes 1031–1033 need fingerprint hardware with at least one enrolled finger. Each failed
		// check writes ERR_CODE and ERR_MSG, delivers the result and finishes without starting any
		// task.
		if (reqCode == 1031 || reqCode == 1032 || reqCode == 1033) {
			if (Build.VERSION.SDK_INT < 23) {
				ResultStore.resultMap.put("ERR_CODE", "0x14200004");
				ResultStore.resultMap.put("ERR_MSG", "设备不支持指纹");
				callBack.onSignetResult();
				finish();
				return;
			}
			// FingerprintManager exists only from API 23 on, which is why the SDK check comes
			// first.
			FingerprintManager fingerprintService = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
			if (fingerprintService == null) {
				ResultStore.resultMap.put("ERR_CODE", "0x14200004");
				ResultStore.resultMap.put("ERR_MSG", "设备不支持指纹");
				callBack.onSignetResult();
				finish();
				return;
			}
			if (!fingerprintService.hasEnrolledFingerprints()) {
				ResultStore.resultMap.put("ERR_CODE", "0x14200007");
				ResultStore.resultMap.put("ERR_MSG", "设备内无指纹");
				callBack.onSignetResult();
				finish();
				return;
			}
		}
		// Codes in threadCodes are handled on the main thread by dispatchRequest; every other code
		// goes to StartRequestTask on a worker thread, which receives the original code.
		if (!RequestRegistry.threadCodes.contains(reqCode)) {
			workThread = new Thread(new StartRequestTask(this, handler, originalReqCode));
			workThread.start();
		} else {
			dispatchRequest();
		}
	}

	private void findWebView(ViewGroup viewGroup) {
		// Scans only the direct children of the group; if several WebViews are present the last
		// one wins, and a null group leaves webView unchanged.
		if (viewGroup != null) {
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				View v = viewGroup.getChildAt(i);
				if (v instanceof WebView) {
					webView = (WebView) v;
				}
			}
		}
	}

	final void finishWithResult() {
		callBack.onSignetResult();
		finish();
	}

	final void finishCertNotGenerated() {
		// Ends the request with the "certificate not yet generated" error.
		ResultStore.resultMap.put("ERR_CODE", "0x81400003");
		ResultStore.resultMap.put("ERR_MSG", "证书尚未生成,请等待证书导入");
		callBack.onSignetResult();
		finish();
	}

	final void startWaitingForCert() {
		workThread = new Thread(new WaitingCertTask(this, handler));
		workThread.start();
	}

	private void invokeOcrPlugin() {
		// Loads the OCR plugin by class name at run time. A missing class is caught by the general
		// catch and reported as a CossException built from e.toString(). An exception thrown
		// inside the plugin arrives wrapped in InvocationTargetException and is unwrapped so that
		// its own message is reported. Plugin results come back through OcrResultHandler.
		try {
			OcrResultHandler ocrHandler = new OcrResultHandler(SignetCossApiActivity.this);
			Class<?> cls = Class.forName("cn.org.bjca.signet.component.ocr.activity.SignetOcrApi");
			Object sealObj = cls.newInstance();
			Method addMethod = cls.getDeclaredMethod("useOcrFuncInvoke", Context.class, Handler.class);
			addMethod.setAccessible(true);
			addMethod.invoke(sealObj, SignetCossApiActivity.this, ocrHandler);
		} catch (InvocationTargetException e) {
			System.out.println("此处接收被调用方法内部未被捕获的异常");
			Throwable target = e.getTargetException();
			CossException coerr = new CossException(target.getMessage());
			CallbackDispatcher.dispatchError(coerr, handler);
		} catch (Exception e) {
			CossException coerr = new CossException(e.toString());
			CallbackDispatcher.dispatchError(coerr, handler);
		}
	}

	private void dispatchRequest() {
		// Handles the codes that startRequest keeps on the main thread; any code without a case
		// here does nothing.
		switch (reqCode) {
			case 1015:
				invokeOcrPlugin();
				break;
			case 1032:
				try {
					// Clears both stored fingerprint fields for this user and app, then reports
					// success; a storage error is routed through the handler instead.
					UserInfoStore.getInstance(SignetCossApiActivity.this).updateUserField(msspId, SignetCossApiCore.getInstance().getAppId(),
							"_FINGER_IV", "");
					UserInfoStore.getInstance(SignetCossApiActivity.this).updateUserField(msspId, SignetCossApiCore.getInstance().getAppId(),
							"_FINGER_ENC_RESULT", "");
					ResultStore.resultMap.put("ERR_CODE", "0x00000000");
					ResultStore.resultMap.put("ERR_MSG", "成功");
					callBack.onSignetResult();
					finish();
				} catch (CossException e) {
					CallbackDispatcher.dispatchError(e, handler);
				}
				break;
			case 1051:
				requestStoragePermission();
				break;
			case 1064:
				// The action count must be read before the plugin starts, because
				// startLiveCheckPlugin passes the field as it stands.
				liveActionNumber = extras.getInt("BUNDLE_KEY_LIVEACTION_NUMBER");
				startLiveCheckPlugin();
				break;
			default:
				break;
		}
	}

	@JavascriptInterface
	public void cossrequest(String cossjson, String errback, String callback) {
		// Runs on a WebView-owned thread rather than the main thread, as Android does for
		// JavascriptInterface methods; it forwards the page's error and success callback names to
		// the dispatcher.
		CallbackDispatcher.dispatchJsRequest(jsBridge, errback, callback);
	}

	final void routeIdCardOrOcr() {
		// Code 1012 goes to the OCR plugin; every other code shows the ID-type page.
		if (reqCode == 1012) {
			invokeOcrPlugin();
		} else {
			showOldUserPage();
		}
	}

	final void startRequestByCode() {
		// The listed codes restart through SignIdOldTask with the original code. Case 1081 answers
		// locally from stored certificates, and case 4001 acts on the certificate status chosen in
		// the dialog.
		switch (reqCode) {
			case 1001:
			case 1002:
			case 1003:
			case 1004:
			case 1005:
			case 1007:
			case 1008:
			case 1009:
			case 1010:
			case 1011:
			case 1012:
			case 1013:
			case 1020:
			case 1031:
			case 1036:
			case 1042:
			case 1050:
			case 1060:
			case 1061:
			case 1062:
			case 1063:
			case 1065:
			case 1066:
			case 1078:
			case 1079:
			case 1080:
			case 2201:
			case 2202:
			case 2203:
			case 3002:
			case 3004:
			case 3005:
			case 4002:
			case 4005:
				workThread = new Thread(new SignIdOldTask(SignetCossApiActivity.this, handler, originalReqCode));
				workThread.start();
				break;
			case 1081: {
				// Maps each requested CertType to its stored field, keyed "_" plus the enum name;
				// for example RSA_SIGN_CERT reads "_RSA_SIGN_CERT". ALL_CERT expands to the four
				// concrete types. A failed read is only printed and that entry is left out, yet
				// the result is still reported as success.
				HashMap<CertType,String> modelMap = new HashMap<CertType,String>();
				String type =  extras.getString("BUNDLE_KEY_CARD_TYPE");
				// CertType.valueOf throws IllegalArgumentException for a name that is not a
				// constant, and NullPointerException when the extra is absent.
				if(CertType.valueOf(type) == CertType.ALL_CERT){
					CertType[] arr ={CertType.RSA_SIGN_CERT, CertType.RSA_AUTH_CERT, CertType.SM2_SIGN_CERT, CertType.SM2_AUTH_CERT};
					for (int i=0; i<arr.length; i++){
						try {
							modelMap.put(arr[i],UserInfoStore.getInstance(SignetCossApiActivity.this).getField(msspId, SignetCossApiCore.getInstance().getAppId(), "_"+arr[i].toString()));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}else{
					try {
						modelMap.put(CertType.valueOf(type),UserInfoStore.getInstance(SignetCossApiActivity.this).getField(msspId, SignetCossApiCore.getInstance().getAppId(), "_"+type.toString()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				ResultStore.resultMap.put("ERR_CODE", "0x00000000");
				ResultStore.resultMap.put("ERR_MSG", "成功");
				ResultStore.resultMap.put("USER_CERT", modelMap);
				callBack.onSignetResult();
				finish();
				break;
			}
			case 4001:
				// Restoring reqCode before startRequest makes the restart follow the original
				// request's path.
				if (certStatusCode == 2029) {
					reqCode = originalReqCode;
					startRequest();
				}
				if (certStatusCode == 2030) {
					CallbackDispatcher.sendMessage(2110, null, handler);
				}
				break;
			default:
				break;
		}
	}

	private void showOldUserPage() {
		// Builds a one-entry ID-type list as JSON; it is passed to the page's getIDType function
		// once the page has loaded.
		IdCardTypeInfo[] lists = new IdCardTypeInfo[1];
		IdCardTypeInfo idTypeInfo = new IdCardTypeInfo();
		idTypeInfo.setType("SF");
		idTypeInfo.setDescription("身份证");
		lists[0] = idTypeInfo;

		PageIdCardType idListAttrs = new PageIdCardType();
		idListAttrs.setIdcardType(lists);

		final String idUrl = JsonUtil.toJson(idListAttrs);
		if (webView == null) {
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Assigning flags replaces the window's flags, leaving keep-screen-on as the only one.
            params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		    params.alpha = 1.0f; // 窗口透明度参数，默认是1。
		    window.setAttributes(params);
			// The page, WebView, bridge and JavaScript interface are built once; later calls reuse
			// them.
			PageView pageView = new PageView(SignetCossApiActivity.this, reqCode);
			SignetCossApiActivity.this.setContentView(pageView);
			findWebView(pageView);
			CallbackDispatcher.initWebView(webView, this);
			jsBridge = new WebBridge(SignetCossApiActivity.this, webView, callBack, handler);
			webView.addJavascriptInterface(this, jsInterfaceName);
		}
		// A new client replaces any earlier one on every call. The URL check ignores case but must
		// match the asset path exactly, so only this page receives the ID types, with the JSON
		// placed inside single quotes.
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				if (url.equalsIgnoreCase("file:///android_asset/CossPages/olduser.html")) {
					webView.loadUrl("javascript:getIDType('" + idUrl + "')");
				}
			}

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // SSL errors are handed to the dispatcher together with this activity and the
                // framework's error handler.
                CallbackDispatcher.handleSslError(SignetCossApiActivity.this, webView, handler, error);
            }
		});
		webView.loadUrl("file:///android_asset/CossPages/olduser.html");
	}

	final void startNetworkTask() {
		workThread = new Thread(new NetworkTask(SignetCossApiActivity.this, handler));
		workThread.start();
	}

	final void showPrivacyRefused() {
		ResultStore.resultMap.put("ERR_CODE", "0x14100002");
		ResultStore.resultMap.put("ERR_MSG", "用户不接受隐私协议，功能无法正常执行");
		callBack.onSignetResult();
		finish();
	}

	private void showNoLocalCert() {
		ResultStore.resultMap.put("ERR_CODE", "0x14300001");
		ResultStore.resultMap.put("ERR_MSG", "本地无证书");
		callBack.onSignetResult();
		finish();
	}

	final void checkPrivacyThenStart() {
		// Codes not in popupCodes get their page and JavaScript bridge built before any popup or
		// task runs, so that webView exists for the later stages.
		if (!RequestRegistry.popupCodes.contains(reqCode)) {
			PageView pageView = new PageView(SignetCossApiActivity.this, reqCode);
			SignetCossApiActivity.this.setContentView(pageView);
			findWebView(pageView);
			CallbackDispatcher.initWebView(webView, this);

			jsBridge = new WebBridge(SignetCossApiActivity.this, webView, callBack, handler);
			webView.addJavascriptInterface(this, jsInterfaceName);
		}
		// With privacy mode "0", the listed codes first show the privacy agreement, whose
		// listeners receive this activity; every other code, or any other mode, goes straight to
		// startByReqCode.
		if (CertStatusUtil.getSetting(SignetCossApiActivity.this, "privacy_mode").equals("0")) {
			switch (reqCode) {
				case 1003:
				case 1004:
				case 1005:
				case 1007:
				case 1011:
				case 1012:
				case 2201:
				case 2203:
					PopupHelper.showPrivacyPolicy(handler, SignetCossApiActivity.this, "用户协议告知", "感谢您使用协同签名服务。以下政策将帮助您了解协同签名收集、使用、保存、共享您的个人信息的情况，以及您所享有的相关权利。\n", "同意", new PrivacyAgreeListener(SignetCossApiActivity.this), "暂不", new PrivacyRefuseListener(SignetCossApiActivity.this));
					break;
				default:
					startByReqCode();
					break;
			}
		} else {
			startByReqCode();
		}
	}

	final void startByReqCode() {
		// Starts the main work for each code. Several cases leave the switch early through break
		// inside an if, so later checks in that case do not run.
		switch (reqCode) {
			case 1001:
			case 1002:
			case 1008:
			case 1009:
			case 1031:
			case 1033:
			case 1036:
			case 1042:
			case 1050:
			case 1060:
			case 1061:
			case 1062:
			case 1063:
			case 1065:
			case 1066:
			case 1078:
			case 1079:
			case 3002:
			case 3004:
			case 3005:
			case 4002:
			case 4005:
				try {
					// Certificates that were requested with a PIN cannot serve the codes in
					// CertCodes.pinCodes, so those end with error 0x81400004. If the lookup fails
					// the error is only printed and the normal flow continues.
					if(CertCodes.pinCodes.contains(reqCode) && UserInfoStore.getInstance(SignetCossApiActivity.this).getField(extras.getString("BUNDLE_KEY_MSSP_ID"),SignetCossApiCore.getInstance().getAppId(), "_REQ_CERT_TYPE").equals("ReqCertWithPin")){
						ResultStore.resultMap.put("ERR_CODE", "0x81400004");
						ResultStore.resultMap.put("ERR_MSG", "证书为传pin下载，暂不支持该接口");
						callBack.onSignetResult();
						finish();
						break;
					}
				} catch (CossException e) {
					e.printStackTrace();
				}
				// A "WAITING" certificate status polls through WaitingCertTask; any other status
				// goes to the local certificate check.
				updateStatus = CertStatusUtil.getValue(SignetCossApiActivity.this, msspId);
				if ("WAITING".equalsIgnoreCase(updateStatus)) {
					startWaitingForCert();
					break;
				}
				startCertCheck();
				break;
			case 1003:
			case 1004:
				// Codes 1003 and 1004 need the camera first; the QR plugin starts only after the
				// permission is granted.
				requestCameraPermission();
				break;
			case 1005:
			case 2201:
				workThread = new Thread(new ActiveCodeTask(this, handler, extras));
				workThread.start();
				break;
			case 1007:
			case 2202:
				workThread = new Thread(new ActiveDeviceTask(this, handler, extras));
				workThread.start();
				break;
			case 1010:
			case 1013:
				// Needs a complete local certificate; without one the request ends with "no local
				// certificate".
				if (UserInfoStore.getInstance(SignetCossApiActivity.this).isCertComplete(extras.getString("BUNDLE_KEY_MSSP_ID"), SignetCossApiCore.getInstance().getAppId())) {
					workThread = new Thread(new SignIdOldTask(SignetCossApiActivity.this, handler, originalReqCode));
					workThread.start();
					break;
				}
				showNoLocalCert();
				break;
			case 1011:
				startNetworkTask();
				break;
			case 1012:
				workThread = new Thread(new NetworkTask(SignetCossApiActivity.this, handler));
				workThread.start();
				break;
			case 1020:
				workThread = new Thread(new UserInfoTask(SignetCossApiActivity.this, handler, extras));
				workThread.start();
				break;
			case 1080:
				// Same waiting check as the first group; without a complete certificate it also
				// sets USER_STATE_CODE alongside the error.
				updateStatus = CertStatusUtil.getValue(SignetCossApiActivity.this, msspId);
				if ("WAITING".equalsIgnoreCase(updateStatus)) {
					startWaitingForCert();
					break;
				}
				if (!UserInfoStore.getInstance(SignetCossApiActivity.this).isCertComplete(msspId, SignetCossApiCore.getInstance().getAppId())) {
					ResultStore.resultMap.put("ERR_CODE", "0x14300001");
					ResultStore.resultMap.put("ERR_MSG", "本地无证书");
					ResultStore.resultMap.put("USER_STATE_CODE", "0x14300001");
					callBack.onSignetResult();
					finish();
					break;
				}
				workThread = new Thread(new SignIdOldTask(SignetCossApiActivity.this, handler, originalReqCode));
				workThread.start();
				break;
			case 1081: {
				updateStatus = CertStatusUtil.getValue(SignetCossApiActivity.this, msspId);
				if ("WAITING".equalsIgnoreCase(updateStatus)) {
					startWaitingForCert();
					break;
				}
				HashMap<CertType,String> modelMap = new HashMap<CertType,String>();
				String type =  extras.getString("BUNDLE_KEY_CARD_TYPE");
				if(CertType.valueOf(type) == CertType.ALL_CERT){
					CertType[] arr ={CertType.RSA_SIGN_CERT, CertType.RSA_AUTH_CERT, CertType.SM2_SIGN_CERT, CertType.SM2_AUTH_CERT};
					for (int i=0; i<arr.length; i++){
						try {
							modelMap.put(arr[i],UserInfoStore.getInstance(SignetCossApiActivity.this).getField(msspId, SignetCossApiCore.getInstance().getAppId(), "_"+arr[i].toString()));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}else{
					try {
						modelMap.put(CertType.valueOf(type),UserInfoStore.getInstance(SignetCossApiActivity.this).getField(msspId, SignetCossApiCore.getInstance().getAppId(), "_"+type.toString()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				ResultStore.resultMap.put("ERR_CODE", "0x00000000");
				ResultStore.resultMap.put("ERR_MSG", "成功");
				ResultStore.resultMap.put("USER_CERT", modelMap);
				callBack.onSignetResult();
				finish();
				break;
			}
			case 2203: {
				String activeCode = extras.getString("BUNDLE_KEY_ACTIVE_CODE");
				String genCertPin = extras.getString("BUNDLE_KEY_GEN_CERT_PIN");
				// The active code and PIN are stored in the result map before the page is shown,
				// so that later stages can read them from there.
				ResultStore.resultMap.put("AUTH_CODE", activeCode);
				ResultStore.resultMap.put("USER_PIN", genCertPin);
				showOldUserPage();
				break;
			}
			case 4003:
			case 4004:
			case 4006:
				workThread = new Thread(new SignIdTask(SignetCossApiActivity.this, handler));
				workThread.start();
				break;
			default:
				break;
		}
	}

	final void startCertCheck() {
		// With a complete certificate, offline certificates use SignIdTask and all others use
		// SignIdOldTask with the original code; otherwise the request ends with no local
		// certificate.
		if (UserInfoStore.getInstance(SignetCossApiActivity.this).isCertComplete(extras.getString("BUNDLE_KEY_MSSP_ID"), SignetCossApiCore.getInstance().getAppId())) {
			if(CertStatusUtil.isOfflineCert(this)){
				workThread = new Thread(new SignIdTask(SignetCossApiActivity.this, handler));
				workThread.start();
			}else {
				workThread = new Thread(new SignIdOldTask(SignetCossApiActivity.this, handler, originalReqCode));
				workThread.start();
			}
		} else {
			showNoLocalCert();
		}
	}

	private void requestCameraPermission() {
		// Request code 256 ties the permission answer back to startQrPlugin through
		// handlePermissionResult.
		if (Build.VERSION.SDK_INT >= 23) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, 256);
			} else {
				startQrPlugin();
			}
		} else {
			startQrPlugin();
		}
	}

	private void startQrPlugin() {
		// Loads the QR plugin the same way as the OCR plugin; its results arrive through
		// CameraPermissionHandler.
		try {
			CameraPermissionHandler qrHandler = new CameraPermissionHandler(SignetCossApiActivity.this);
			Class<?> cls = Class.forName("cn.org.bjca.signet.component.qr.activity.SignetQrApi");
			Object sealObj = cls.newInstance();
			Method addMethod = cls.getDeclaredMethod("useQrFuncInvoke", Context.class, Handler.class);
			addMethod.setAccessible(true);
			addMethod.invoke(sealObj, SignetCossApiActivity.this, qrHandler);
		} catch (InvocationTargetException e) {
			System.out.println("此处接收被调用方法内部未被捕获的异常");
			Throwable target = e.getTargetException();
			CossException coerr = new CossException(target.getMessage());
			CallbackDispatcher.dispatchError(coerr, handler);
		} catch (Exception e) {
			CossException coerr = new CossException(e.toString());
			CallbackDispatcher.dispatchError(coerr, handler);
		}
	}

	final void verifySignPolicy() {
		// Finds the signing algorithm and type for the request, checks that a matching certificate
		// and coordination policy exist, then collects the PIN or a confirmation as the policy
		// demands. Codes 1079 and 3003 skip all of this and pass the bundle PIN straight to
		// dispatchPin.
		String memo = "";
		if (reqCode != 1079 && reqCode != 3003) {
			String signAlgo;
			String signType;
			// String.valueOf(null) is "null", with length 4, so only a stored six-character
			// USER_PIN takes this branch; every code except 4001 then goes straight to dispatchPin
			// with it.
			if(String.valueOf(ResultStore.resultMap.get("USER_PIN")).length() == 6){
				if (reqCode != 4001) {
					dispatchPin(String.valueOf(ResultStore.resultMap.get("USER_PIN")));
					return;
				}
				AuthenticationResponse localSignRsp = JsonUtil.fromJson(ResultStore.tempResults.get("TEMP_AUTHENTICATION_RESULT"), AuthenticationResponse.class);
				signAlgo = localSignRsp.getAlgoPolicy();
				signType = localSignRsp.getSignType();
				memo = localSignRsp.getMemo();
			} else if (reqCode != 1036 && reqCode != 1050) {
				if (reqCode == 1042) {
					signAlgo = JsonUtil.fromJson(ResultStore.tempResults.get("TEMP_SIGNDOC_INIT_RESULT"), UserSignDocuInitResponse.class).getSignAlgo();
					signType = "SIGN";
				} else if (reqCode != 3004 && reqCode != 3005 && reqCode != 4005) {
					if (reqCode == 4001) {
						AuthenticationResponse localSignRsp = JsonUtil.fromJson(ResultStore.tempResults.get("TEMP_AUTHENTICATION_RESULT"), AuthenticationResponse.class);
						signAlgo = localSignRsp.getAlgoPolicy();
						signType = localSignRsp.getSignType();
						memo = localSignRsp.getMemo();
					} else {
						CossChallengePinResponse localSignRsp = JsonUtil.fromJson(ResultStore.tempResults.get("TEMP_SIGNINIT_RESULT"), CossChallengePinResponse.class);
						signAlgo = localSignRsp.getAlgoPolicy();
						signType = localSignRsp.getSignType();
						memo = localSignRsp.getMemo();
					}
				} else {
					CossSignInitResponse localSignRsp = JsonUtil.fromJson(ResultStore.tempResults.get("TEMP_SIGNINIT_RESULT"), CossSignInitResponse.class);
					signAlgo = localSignRsp.getAlgoPolicy();
					signType = localSignRsp.getSignType();
					memo = localSignRsp.getMemo();
				}
			} else {
				AddSignDataJobResponse localSignRsp = JsonUtil.fromJson(ResultStore.tempResults.get("TEMP_ADD_SIGN_RESULT"), AddSignDataJobResponse.class);
				signAlgo = localSignRsp.getAlgoPolicy();
				signType = localSignRsp.getSignType();
				memo = localSignRsp.getMemo();
			}
			// 首先判断，此人证书的算法是否缺少
			try {
				// Picks the certificate field from the algorithm and type; for example, an
				// algorithm containing "SM2" with type "AUTH" needs "_SM2_AUTH_CERT". An empty
				// field ends the request with error 0x12100000.
				String requiredCertName="";
				if(signAlgo.contains("RSA")){
					requiredCertName = signType.equalsIgnoreCase("SIGN")?"_RSA_SIGN_CERT":"_RSA_AUTH_CERT";
				}else if(signAlgo.contains("SM2")){
					requiredCertName = signType.equalsIgnoreCase("SIGN")?"_SM2_SIGN_CERT":"_SM2_AUTH_CERT";
				}
				if(StringUtil.isEmpty(UserInfoStore.getInstance(SignetCossApiActivity.this).getField(msspId, SignetCossApiCore.getInstance().getAppId(), requiredCertName))){
					throw new CossException("0x12100000", "参数异常 :无匹配算法的证书");
				}
			} catch (CossException e) {
				CallbackDispatcher.dispatchError(e, handler);
				return;
			}

			// 取第一个匹配的协同证书策略
			Iterator<CertPolicy> iterator = JsonUtil.fromJson(CertStatusUtil.getValue(this, "APP_POLICY"), AppPolicy.class).getCertPolicys().iterator();
			CertPolicy certPolicy;
			do {
				if (!iterator.hasNext()) {
					CallbackDispatcher.dispatchError(new CossException("0x12100000", "参数异常 :无匹配的证书策略"), handler);
					return;
				}
				certPolicy = iterator.next();
			} while (!certPolicy.getCertGenType().equalsIgnoreCase("COORDINATION") || !signAlgo.contains(certPolicy.getAlgoPolicy())
					    || !signType.equalsIgnoreCase(certPolicy.getSignType()));

			// Only USE_PIN policies collect a PIN; every other policy shows a confirmation popup
			// with the server memo.
			if (certPolicy.getUsePINPolicy().equalsIgnoreCase("USE_PIN")) {
				String fingerIv = "";
				try {
					fingerIv = UserInfoStore.getInstance(SignetCossApiActivity.this).getField(msspId, SignetCossApiCore.getInstance().getAppId(), "_FINGER_IV");
				} catch (CossException e) {
					CallbackDispatcher.dispatchError(e, handler);
					return;
				}
				// A stored fingerprint IV means this user has fingerprint data. Codes 4001 and
				// 4002 then reuse the caller's PIN if one was given, and every other case opens
				// the secure input popup.
				if (!StringUtil.isEmpty(fingerIv)) {
					if ((reqCode == 4001 || reqCode == 4002) && !TextUtils.isEmpty(pin)) {
						CallbackDispatcher.sendMessage(2119, pin, handler);
					} else {
						PopupHelper.showSecureInput(SignetCossApiActivity.this, handler, msspId);
					}
					return;
				}
				// resetShow is false for 1051 and 1052; for other codes it is true unless the
				// KEYBOARD_RESET_SHOW setting equals CossConstants.RESET_VALUE.
				boolean resetShow = reqCode == 1051 || reqCode == 1052 ? false
						: !(CertStatusUtil.getValue(this, "KEYBOARD_RESET_SHOW").equalsIgnoreCase(CossConstants.RESET_VALUE));
				if(reqCode == 3003){
					CallbackDispatcher.sendMessage(2119, extras.getString("BUNDLE_KEY_PIN"), handler);
					return;
				}
				// Codes 3004, 3005 and 4005 with a PIN in the bundle skip to the final send. All
				// other cases try, in order: 1033's bundle PIN, then the bundle PIN for
				// PIN-requested certificates (except 3005 and 4005), then the caller's pin, and
				// finally the keyboard.
				if ((reqCode != 3004 && reqCode != 3005 && reqCode != 4005) || TextUtils.isEmpty(extras.getString("BUNDLE_KEY_PIN"))) {
					if (reqCode == 1033) {
						CallbackDispatcher.sendMessage(2119, extras.getString("BUNDLE_KEY_PIN"), handler);
						return;
					}
					try {
						if(UserInfoStore.getInstance(SignetCossApiActivity.this).getField(extras.getString("BUNDLE_KEY_MSSP_ID"),SignetCossApiCore.getInstance().getAppId(), "_REQ_CERT_TYPE").equals("ReqCertWithPin")
								&& (reqCode != 3005 && reqCode != 4005)) {
							CallbackDispatcher.sendMessage(2119, extras.getString("BUNDLE_KEY_PIN"), handler);
							return;
						}
						if(!TextUtils.isEmpty(pin)){
							CallbackDispatcher.sendMessage(2119, pin, handler);
							return;
						}
						PopupHelper.showKeyboard(SignetCossApiActivity.this, resetShow, handler);
						return;
					} catch (CossException e) {
						CallbackDispatcher.dispatchError(e, handler);
						return;
					}
				}
				CallbackDispatcher.sendMessage(2119, extras.getString("BUNDLE_KEY_PIN"), handler);
				return;
			}
			PopupHelper.showConfirmPopup(SignetCossApiActivity.this, memo, handler, PopupHelper.PopupType.TYPE_CONFIRM);
			return;
		}
		dispatchPin(extras.getString("BUNDLE_KEY_PIN"));
	}

	final void dispatchSecondStage() {
		// Runs the step after the first task reports back; the listed success-only codes just
		// report success and finish.
		switch (reqCode) {
			case 1001:
			case 1002:
			case 1009:
			case 1078:
			case 1079:
			case 3001:
			case 3003:
			case 4002:
			{
				String signId = extras.getString("BUNDLE_KEY_SIGN_ID");
				// Each of these codes signs by the sign id taken from the extras, and the task
				// gets the original request code.
				workThread = new Thread(new SignByIdTask(SignetCossApiActivity.this, handler, signId,originalReqCode));
				workThread.start();
				break;
			}
			case 1003:
			case 1004:
			case 1005:
			case 1007:
			case 1011:
			case 1012:
			case 1020:
			case 1080:
			case 2201:
			case 2202:
			case 2203:
				ResultStore.resultMap.put("ERR_CODE", "0x00000000");
				ResultStore.resultMap.put("ERR_MSG", "成功");
				callBack.onSignetResult();
				finish();
				break;
			case 1008:
			case 3002: {
				// Codes 1008 and 3002 go on to the camera and QR plugin only when the local
				// certificate is complete.
				if (UserInfoStore.getInstance(SignetCossApiActivity.this).isCertComplete(msspId, SignetCossApiCore.getInstance().getAppId())) {
					requestCameraPermission();
				} else {
					showNoLocalCert();
				}
				break;
			}
			case 1010:
			case 1013:
				startIdVerify();
				break;
			case 1031:
			case 1033: {
				// The same six-character USER_PIN test as in verifySignPolicy; without such a PIN
				// the fingerprint task runs instead.
				if(String.valueOf(ResultStore.resultMap.get("USER_PIN")).length() == 6){
					dispatchPin(String.valueOf(ResultStore.resultMap.get("USER_PIN")));
				}else{
					workThread = new Thread(new FingerprintTask(SignetCossApiActivity.this, handler));
					workThread.start();
				}
				break;
			}
			case 1036:
				workThread = new Thread(new AddSignDataTask(SignetCossApiActivity.this, handler, extras));
				workThread.start();
				break;
			case 1042:
				workThread = new Thread(new SignDocInitTask(SignetCossApiActivity.this, handler, extras));
				workThread.start();
				break;
			case 1050:
				// Code 1050 continues in startCoordinationTask once storage permission is granted.
				requestStoragePermission();
				break;
			case 1060:
				workThread = new Thread(new Request1060Task(SignetCossApiActivity.this, handler, extras));
				workThread.start();
				break;
			case 1061:
				workThread = new Thread(new Request1061Task(SignetCossApiActivity.this, handler));
				workThread.start();
				break;
			case 1062:
				workThread = new Thread(new Request1062Task(SignetCossApiActivity.this, handler, extras));
				workThread.start();
				break;
			case 1063:
				workThread = new Thread(new Request1063Task(SignetCossApiActivity.this, handler, extras));
				workThread.start();
				break;
			case 1065:
				workThread = new Thread(new Request1065Task(SignetCossApiActivity.this, handler));
				workThread.start();
				break;
			case 1066:
				workThread = new Thread(new Request1066Task(SignetCossApiActivity.this, handler, extras));
				workThread.start();
				break;
			case 3004:
			case 3005:
			case 4005:
				workThread = new Thread(new FingerprintTask(SignetCossApiActivity.this, handler));
				workThread.start();
				break;
			case 4003:
				startSignListTask();
				break;
			case 4004:
				startSignImage();
				break;
			case 4006:
				startAutoSign();
				break;
			default:
				break;
		}
	}

	private void startAutoSign() {
		workThread = new Thread(new AutoSignTask(SignetCossApiActivity.this, autoSignTime, handler));
		workThread.start();
	}

	final void startSealPlugin() {
		// Code 1010 passes the stored handwriting image path to the seal plugin and gets results
		// through CertDownloadHandler. Code 1013 opens the picture mode with CertRetryHandler.
		// Plugin errors are reported as in invokeOcrPlugin, and other codes do nothing.
		switch (reqCode) {
			// 验证手写签名
			case 1010:
				try {
					String path = UserInfoStore.getInstance(SignetCossApiActivity.this).getField(msspId, SignetCossApiCore.getInstance().getAppId(), "_HANDWRITE_IMG");
					Handler hand = new CertDownloadHandler(SignetCossApiActivity.this);
					Class<?> cls = Class.forName("cn.org.bjca.signet.component.seal.activity.SignetSealApi");
					Object sealApi = cls.newInstance();
					Method addMethod = cls.getDeclaredMethod("useSealFuncInvoke", Context.class, String.class, Handler.class);
					addMethod.setAccessible(true);
					addMethod.invoke(sealApi, SignetCossApiActivity.this, path, hand);
				} catch (InvocationTargetException e) {
					System.out.println("此处接收被调用方法内部未被捕获的异常");
					Throwable target = e.getTargetException();
					CossException coerr = new CossException(target.getMessage());
					CallbackDispatcher.dispatchError(coerr, handler);
				} catch (Exception e) {
					CossException coerr = new CossException(e.toString());
					CallbackDispatcher.dispatchError(coerr, handler);
				}
				break;
			case 1013:
				try {
					CertRetryHandler retryHand = new CertRetryHandler(SignetCossApiActivity.this);
					Class<?> cls = Class.forName("cn.org.bjca.signet.component.seal.activity.SignetSealApi");
					Object sealApi = cls.newInstance();
					Method addMethod = cls.getDeclaredMethod("useSealPictureFuncInvoke", Context.class, Handler.class);
					addMethod.setAccessible(true);
					addMethod.invoke(sealApi, SignetCossApiActivity.this, retryHand);
				} catch (InvocationTargetException e) {
					System.out.println("此处接收被调用方法内部未被捕获的异常");
					Throwable target = e.getTargetException();
					CossException coerr = new CossException(target.getMessage());
					CallbackDispatcher.dispatchError(coerr, handler);
				} catch (Exception e) {
					CossException coerr = new CossException(e.toString());
					CallbackDispatcher.dispatchError(coerr, handler);
				}
				break;
			default:
				break;
		}
	}

	private void startIdVerify() {
		workThread = new Thread(new IdVerifyTask(SignetCossApiActivity.this, handler));
		workThread.start();
	}

	private void startSignImage() {
		workThread = new Thread(new SignImageTask(SignetCossApiActivity.this, handler, signImgId));
		workThread.start();
	}

	private void checkOfflineCert(){
		// Type "AUTH" (case ignored) selects the offline auth certificate and any other type the
		// offline sign certificate; for example, "RSA" with "SIGN" needs "_RSA_OFFLINE_SIGN_CERT".
		// A missing certificate ends with error 0x14300001.
		String alg = extras.getString("BUNDLE_KEY_ADD_SIGN_ALGO");
		String signType = extras.getString("BUNDLE_KEY_ADD_SIGN_TYPE");
		String requiredCertName = "";
		if(alg.contains("RSA")){
			requiredCertName = signType.equalsIgnoreCase("AUTH")?"_RSA_OFFLINE_AUTH_CERT":"_RSA_OFFLINE_SIGN_CERT";
		}else if(alg.contains("SM2")){
			requiredCertName = signType.equalsIgnoreCase("AUTH")?"_SM2_OFFLINE_AUTH_CERT":"_SM2_OFFLINE_SIGN_CERT";
		}
		try {
			if(StringUtil.isEmpty(UserInfoStore.getInstance(SignetCossApiActivity.this).getField(msspId, SignetCossApiCore.getInstance().getAppId(), requiredCertName))){
				throw new CossException("0x14300001", "本地无证书");
			}
		} catch (CossException e) {
			CallbackDispatcher.dispatchError(e, handler);
			return;
		}

		// The next step runs on the main thread through FingerprintIvHandler, 500 ms after this
		// call.
		FingerprintIvHandler ivHandler = new FingerprintIvHandler(SignetCossApiActivity.this);
		ivHandler.sendEmptyMessageDelayed(0,500L);
	}

	public void requestStoragePermission() {
		// Request code 16777475 ties the storage permission answer to handlePermissionResult. When
		// permission is already granted, only codes 1050 and 1051 continue from here.
		if (Build.VERSION.SDK_INT >= 23) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 16777475);
			} else if (reqCode == 1050) {
				startCoordinationTask();
			} else if (reqCode == 1051) {
				checkOfflineCert();
			}
		} else if (reqCode == 1050) {
			startCoordinationTask();
		} else if (reqCode == 1051) {
			checkOfflineCert();
		}
	}

	private void startCoordinationTask() {
		workThread = new Thread(new CoordinationTask(SignetCossApiActivity.this, handler));
		workThread.start();
	}

	void dispatchPin(String signPin) {
		// Codes 1031 and 1033 always verify the PIN directly. Otherwise 1042 signs the document,
		// 1051 adds the signature, and every other code verifies the PIN.
		if (reqCode != 1031 && reqCode != 1033) {
			if (reqCode == 1042) {
				workThread = new Thread(new SignDocTask(SignetCossApiActivity.this, signPin, handler));
				workThread.start();
			} else if (reqCode == 1051) {
				workThread = new Thread(new AddSignTask(SignetCossApiActivity.this, handler, extras , signPin));
				workThread.start();
			} else {
				// These codes keep the PIN in USER_PIN so that later stages can read it from the
				// result map.
				if (reqCode == 1078 || reqCode == 1079 || reqCode == 3005 || reqCode == 4005) {
					ResultStore.resultMap.put("USER_PIN", signPin);
				}
				workThread = new Thread(new PinVerifyTask(SignetCossApiActivity.this, signPin, handler,originalReqCode));
				workThread.start();
			}
		} else {
			workThread = new Thread(new PinVerifyTask(SignetCossApiActivity.this, signPin, handler,originalReqCode));
			workThread.start();
		}
	}

	private void setupWebView(){
        // Builds the page, WebView, bridge and JavaScript interface the same way showOldUserPage
        // does when it has no page yet.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		params.alpha = 1.0f; // 窗口透明度参数，默认是1。
		window.setAttributes(params);
		PageView pageView = new PageView(SignetCossApiActivity.this, reqCode);
		SignetCossApiActivity.this.setContentView(pageView);
		findWebView(pageView);
		CallbackDispatcher.initWebView(webView, this);

		jsBridge = new WebBridge(SignetCossApiActivity.this, webView, callBack, handler);
		webView.addJavascriptInterface(this, jsInterfaceName);
	}

	final void loadWebPage() {
		// The page is built only once. Loading is posted to the WebView, so LoadPageRunnable runs
		// on the main thread after the view is in the layout.
		if (webView == null) {
           setupWebView();
		}
		LoadPageRunnable loadPageRun = new LoadPageRunnable(SignetCossApiActivity.this);
		webView.post(loadPageRun);
	}

	private void startLiveCheckPlugin(){
		// Passes the action count from the extras to the live-check plugin, which replies through
		// BestFaceHandler; errors are reported as for the other plugins.
		BestFaceHandler fHandler = new BestFaceHandler(this);
		try {
			Class<?> claz = Class.forName("cn.org.bjca.livecheckplugin.LiveCheckApi");
			Object obj = claz.newInstance();
			Method method = claz.getDeclaredMethod("startLiveCheckInvoke", Context.class,int.class,Handler.class);
			method.setAccessible(true);
			method.invoke(obj, this, liveActionNumber, fHandler);
		} catch (InvocationTargetException e) {
			System.out.println("此处接收被调用方法内部未被捕获的异常");
			Throwable target = e.getTargetException();
			CossException coerr = new CossException(target.getMessage());
			CallbackDispatcher.dispatchError(coerr, handler);
		} catch (Exception e) {
			CossException coerr = new CossException(e.toString());
			CallbackDispatcher.dispatchError(coerr, handler);
		}
	}

	private void handlePermissionResult(int requestCode, int result) throws CossException {
		// Maps each permission request code to its next step. A denial throws a CossException with
		// its own error code, which the caller routes through the handler. For storage (16777475),
		// codes other than 1050 and 1051 go to the live-check plugin.
		if (requestCode == 256) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				throw new CossException("0x14200008" ,"摄像头权限未开启" );
			}
			startQrPlugin();
		} else if (requestCode == 16777474) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				throw new CossException("0x14200009", "设备信息权限未开启");
			}
			startRequest();
		} else if (requestCode == 16777475) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				throw new CossException( "0x14200008" , "存储权限未开启");
			}
			if (reqCode == 1050) {
				startCoordinationTask();
			} else if (reqCode == 1051){
				checkOfflineCert();
			} else {
				startLiveCheckPlugin();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		try {
			// An empty grantResults array, which comes from a cancelled request, is treated as
			// denied.
			handlePermissionResult(requestCode, grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED);
		} catch (CossException e) {
			CallbackDispatcher.dispatchError(e, handler);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For codes known to permissionMap this re-checks the current permission state instead of
		// using resultCode, then continues through the same path as a dialog answer.
		if (RequestRegistry.permissionMap.keySet().contains(requestCode)) {
			try {
				handlePermissionResult(requestCode, ContextCompat.checkSelfPermission(this,RequestRegistry.permissionMap.get(Integer.valueOf(requestCode))));
			} catch (CossException e) {
				CallbackDispatcher.dispatchError(e, handler);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean dealt;
		// The back press is consumed and turned into message 2115 for the handler, so the activity
		// does not close by itself.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			CallbackDispatcher.sendMessage(2115, null, handler);
			dealt = true;
		} else {
			dealt = super.onKeyDown(keyCode, event);
		}
		return dealt;
	}

	@Override
	protected void onDestroy() {
		// Resets SignetCossApiCore.apiUsing and closes the database opened in onCreate.
		SignetCossApiCore.apiUsing = false;
		UserInfoStore.getInstance(SignetCossApiActivity.this).closeDatabase();
		super.onDestroy();
	}

	void showCertStatusDialog(int certStatus) {
		// Shows a confirm dialog for status 2029 or 2030 and saves an OLD_CERT_STATUS value for
		// each; any other status shows an empty message. Both listeners get the status, and case
		// 4001 of startRequestByCode later reads certStatusCode.
		certUpdating = true;
		certStatusCode = certStatus;
		String msg = "";
		if (certStatus == 2029) {
			msg = "证书已经过期，确认将更新证书并执行后续操作，取消将停止操作";
			CertStatusUtil.saveValue(SignetCossApiActivity.this, "OLD_CERT_STATUS", "EXPERIED_LESS_THAN_ONE_MONTH");
		}
		if (certStatus == 2030) {
			msg = "证书即将到期，确认将继续执行操作并更新证书，取消将继续执行操作但不更新证书";
			CertStatusUtil.saveValue(SignetCossApiActivity.this, "OLD_CERT_STATUS", "TEMPORARY");
		}
		PopupHelper.showConfirmDialog(SignetCossApiActivity.this, msg, handler, new ConfirmCertListener(SignetCossApiActivity.this, certStatus), new CancelCertListener( SignetCossApiActivity.this, certStatus));
	}

	/**
	 * Certificate renewal: the PIN is asked again (4001) and SubmitPinTask renews the
	 * certificate, then startRequestByCode (case 4001) goes on.
	 */
	final void startCertUpdate() {
		CallbackDispatcher.sendMessage(4001, null, handler);
	}

	final void onCertUpdateError() {
		// Records the failed update under CERT_UPDATE_STATUS before ending with whatever result
		// the map already holds.
		CertStatusUtil.putString(this, "CERT_UPDATE_STATUS", "UPDATING_FAILED");
		finishWithResult();
	}

	final void startBatchSign() {
		workThread = new Thread(new BatchSignTask(SignetCossApiActivity.this, handler, batchList));
		workThread.start();
	}

	final void startWaitingTask() {
		workThread = new Thread(new WaitingTask(SignetCossApiActivity.this, handler));
		workThread.start();
	}

	final void submitPin(String signPin) {
		workThread = new Thread(new SubmitPinTask(SignetCossApiActivity.this, signPin, handler));
		workThread.start();
	}

	final void startSignTask() {
		// ActiveUserTask receives the caller's PIN from the extras, which may be null.
		workThread = new Thread(new ActiveUserTask(SignetCossApiActivity.this, handler, pin));
		workThread.start();
	}

	private void startSignListTask() {
		workThread = new Thread(new SignListTask(SignetCossApiActivity.this, signListInfo, handler));
		workThread.start();
	}

	@Override
	protected void onPause() {
		// Passing 0 for both animations turns off the transition animation when the activity
		// leaves the foreground.
		overridePendingTransition(0, 0);
		super.onPause();
	}
}
