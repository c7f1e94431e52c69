package com.soldevik.constant;

public interface Constant {

	interface Result  {

		public final static String OK = "ok";
	}

	/**
	 * Device type codes, 1 to 4.
	 */
	interface Types {

		public final static int PAD = 1;

		public final static int PAD_PC = 2;

		public final static int PHONE = 3;

		public final static int PHONE_PC = 4;
	}

	/**
	 * Platform codes go in steps of ten: Android 10, iOS 20, PC 30.
	 */
	interface Platform {

		public final static int IOS = 20;

		public final static int ANDROID = 10;

		public final static int PC = 30;
	}

	interface APK {
		/** Apk prefix. */
		public final static String APK_PRE = "Doctor";
		/** Password login enabled. */
		public final static Boolean APK_PASSWORD_ENABLE = true;
		/** Debug mode. true, open; false, close. */
		public final static Boolean APK_DEBUGGING = true;
		/** https style request. true, https; false, http. */
		public final static Boolean APK_HTTPS = false;
		/** Captcha. */
		public final static String APK_LOGIN_CAPTCHA = "captcha";
		/** Password. */
		public final static String APK_LOGIN_PASSWORD = "password";
	}

	interface AppCode {
		public final static String HTMD = "HTMD";
		public final static String HTMD_HD = "HTMD-HD";
	}

	/**
	 * The key store types match the two file kinds below: PKCS12 for the .p12 client file, bks for
	 * the truststore.
	 */
	interface SSL {

		public final static String KEY_STORE_TYPE_BKS = "bks";

		public final static String KEY_STORE_TYPE_P12 = "PKCS12";

		public final static String KEY_STORE_CLIENT_PATH = "htmd_client.p12";

		public final static String KEY_STORE_TRUST_PATH = "htmd_client.truststore";

		public final static String KEY_STORE_PASSWORD = "<KEY_STORE_PASSWORD>";

		public final static String KEY_STORE_TRUST_PASSWORD = "<KEY_STORE_TRUST_PASSWORD>";

	}

	interface ScanCallback {
		public final static String SIGN_IN_SCAN_CALLBACK = "signInScanCallback";
	}

	/**
	 * Holds both int request codes and a String key, so not every member can be used as a request
	 * code.
	 */
	interface RequestCode {

		public final static int OPEN_PHOTO = 2;

		public final static int OPEN_CAMERA = 3;

		public final static int GESTURE = 4;

		public final static int OPEN_APP_CONFIG = 5;

		public final static int SERVER_FAIL = 2;

		public static final String SET_APP_CONFIG_FINISH = "setAppConfigFinish";
	}

	/**
	 * NET, SECRET, APK, GESTURE and LOGIN are preference file names. The other entries are keys
	 * inside those files. GESTURE_USERID and LOGIN_USERID share the key "userId" but live in
	 * different files, so they do not collide.
	 */
	interface SharedPreferences {

		/** Software configuration file. */
		public final static String NET = "doctor_netconfig.cfg";

		/** Device code. */
		public final static String NET_DEVICE_CODE = "net_device_code";

		/** Request host. */
		public final static String NET_HOST = "dnetcfg_host";

		/** Request path. */
		public final static String NET_PATH = "dnetcfg_path";

		/** Request the API path. */
		public final static String NET_DO_PATH = "dnetcfg_do_path";

		/** Https request. */
		public final static String NET_HTTPS = "dnetcfg_https";

		/** Request port number. */
		public final static String NET_PORT = "dnetcfg_port";

		/** Request the WIFI. */
		public final static String NET_WIFI = "dnetcfg_wifi";

		/** Speech recognition server (ws://host:port/ws/). */
		public final static String NET_VOICE_URL = "dnetcfg_voice_url";

		/** Web secret configuration file. */
		public final static String SECRET = "web_secret.cfg";

		/** Secret configuration key. */
		public final static String SECRET_CONFIG = "secret_config";

		/** APK configuration file. */
		public final static String APK = "apk_shell.cfg";

		/** Whether open APK Debug.*/
       public final static String APK_DEBUGGING = "debugging";

		/** Whether open APK verification code.*/
		public final static String APK_LOGIN_CAPTCHA_ENABLE = "captchaLogin";

		/** Whether open APK passWord.*/
		public final static String APK_LOGIN_PASSWORD_DISABLE = "passwordLogin";

		/** Scan the QR interface.*/
		public static final String APK_SCAN_QR_CODE_PAGE = "scanQRCodePage";

		/** CA QR code log in.*/
		public static final String APK_LOGIN_CA_QRCODE = "caQrCodeLogin";

		/** Session effective time.*/
		public static final String APK_SESSION_EFFECT_TIME = "sessionEffectTime";

		/** Gesture. */
		public final static String GESTURE = "gestureCfg";

		/** Open the gesture locking. */
		public final static String GESTURE_LOCK = "gestureLock";

		/** Gesture locking state. */
		public final static String GESTURE_STATUS = "gestureStatus";

		/** Gesture locking user name. */
		public final static String GESTURE_USERNAME = "userName";

		/** Gesture lock user ID. */
		public final static String GESTURE_USERID = "userId";

		/**Login user configuration.*/
		public final static String LOGIN = "userCfg";
		/** Login user status. */
		public final static String LOGIN_STATUS = "loginStatus";
		/** Type of login authentication. */
		public final static String LOGIN_TYPE = "loginType";
		/** Login effective time. */
		public final static String LOGIN_EFFECTIVE_TIME = "effectiveTime";
		/** Login user ID. */
		public final static String LOGIN_USERID = "userId";
		/** Login user phone. */
		public final static String LOGIN_PHONE = "phone";
		/** Authentication token. */
		public final static String LOGIN_TOKEN = "token";
		/** Last verification time. */
		public final static String LOGIN_VERIFIED_TIME = "verifiedTime";

	}

	/**
	 * Page and endpoint paths are relative, with no leading slash. Each endpoint selects module,
	 * action and method through query parameters.
	 */
	interface Network {

		public final static String LOGIN_SUCCESS_URL = "mobile-phone/dept/dept-list.html?isUrl=T";

		public final static String LOGIN_SUCCESS_PAD_URL = "mobile-pad/dept/dept-list.html?isUrl=T";

		public final static String LOGIN_QRCODE_PAD_URL = "mobile-pad/ca/ca-login.html";

		public final static String HOST = "192.168.0.129";

		public final static String PATH = "doctor-mpt";

		public final static String DO_PATH = "do?module=mobiledoctor&action=User&method=login";

		public final static String LOGIN_SUCCESS = "do?module=mobiledoctor&action=User&method=toLoginPage";

		public final static String MOBILE_CONFIG_PATH = "do?module=mobiledoctor&action=User&method=getMobileConfig";

		public final static String PAD_MAIN_DO_PATH = "do?module=mobiledoctor&action=User&method=showDoctorMainForPad";

		public final static String PAD_LOGIN_PATH = "do?module=mobiledoctor&action=User&method=userLoginForPad";

		public final static String PORT = "8081";

		public final static String WIFI = "";

		public final static String SEND_SMS_PATH = "do?module=mobiledoctor&action=User&method=sendMessageCode";

		public final static String UPDATE_FILE = "appupdate/appupdate.json";

		public final static Boolean https = false;

	}
}
