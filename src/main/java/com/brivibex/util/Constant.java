/*
 * Groups app-wide constants into nested interfaces: parts of the server address and request paths,
 * request codes, SharedPreferences file names and keys, role and platform codes, package build
 * flags, and the names and types of the SSL key stores. Fields of an interface are implicitly
 * public static final, so each value is fixed at compile time.
 */
package com.brivibex.util;

/**
 * 常量类
 */
public interface Constant{
   /**
    * Host, port, context path and a request path are the pieces of a request URL; each do? path
    * carries module, action and method as query parameters.
    */
   interface Network {
        // 地址URL ：主机名 + path
        String HOST = "192.168.0.134";
        String WIFI = "";
        String PORT = "8081";
        String PATH = "doctor-mpt";
        String LOGIN_SUCCESS = "do?module=mobiledoctor&action=User&method=toLoginPage";
        String DO_PATH = "do?module=mobiledoctor&action=User&method=login";// 用户登陆
        String PAD_LOGIN_PATH = "do?module=mobiledoctor&action=User&method=userLoginForPad";// pad登陆
        String PAD_MAIN_DO_PATH = "do?module=mobiledoctor&action=User&method=showDoctorMainForPad";// pad首页地址
        String SEND_SMS_PATH = "do?module=mobiledoctor&action=User&method=sendMessageCode";// 获取验证码
        String UPDATE_FILE = "appupdate/appupdate.json";//版本更新版本信息
        /**
         * A boxed Boolean, as are the flags in APK below, so reading it as a boolean auto-unboxes
         * it.
         */
        Boolean https = false;//是否https
    }

    interface RequestCode {
       int SERVER_FAIL = 2;
       int OPEN_PHOTO = 2;
       int OPEN_CAMERA = 3;
       int GESTURE = 4;
    }

    /**
     * Each group pairs a file-name constant (LOGIN, GESTURE, SECRET, NET, APK) with the keys
     * listed beneath it.
     */
    interface SharedPreferences {

        //登录状态
        String LOGIN = "userCfg";
        String LOGIN_USERID = "userId";
        String LOGIN_TOKEN = "token";
        String LOGIN_TYPE = "loginType";
        String LOGIN_PHONE = "phone";
        String LOGIN_STATUS = "loginStatus";
        String LOGIN_VERIFIED_TIME = "verifiedTime";
        String LOGIN_EFFECTIVE_TIME = "effectiveTime";

        //手势密码
        String GESTURE = "gestureCfg";
        /**
         * Same key text as LOGIN_USERID; the two are listed under different file-name constants.
         */
        String GESTURE_USERID = "userId";
        String GESTURE_USERNAME = "userName";
        String GESTURE_LOCK = "gestureLock";
        String GESTURE_STATUS = "gestureStatus";

        //密钥
        String SECRET = "web_secret.cfg";
        String SECRET_CONFIG = "secret_config";

        //网络
        String NET = "doctor_netconfig.cfg";
        String NET_WIFI = "dnetcfg_wifi";
        String NET_HOST = "dnetcfg_host";
        String NET_PORT = "dnetcfg_port";
        String NET_PATH = "dnetcfg_path";
        String NET_DO_PATH = "dnetcfg_do_path";
        String NET_HTTPS = "dnetcfg_https";
        //安装包配置
        String APK = "apk_shell.cfg";
        String APK_DEBUGGING = "debugging";//调试模式
        String APK_LOGIN_CAPTCHA_ENABLE = "captchaLogin";//可使用验证码登陆
        String APK_LOGIN_PASSWORD_DISABLE = "passwordLogin";//登陆不可使用密码登陆
    }
	/**
	 * 角色类型
	 */
	interface Types {

		/**
		 * Role codes 1 to 4, separating pad from phone, each with a PC variant.
		 */
		int PAD = 1;
		int PAD_PC = 2;
		int PHONE = 3;
		int PHONE_PC = 4;
	}

	/**
	 * 安装包配置
	 */
	interface APK {
        String APK_PRE = "Doctor";
        Boolean APK_DEBUGGING = true;//是否开启了debugging模式
        Boolean APK_PASSWORD_ENABLE = true;//是否可以输入密码登陆
        Boolean APK_HTTPS = false;//是否开启https请求

        String APK_LOGIN_PASSWORD = "password";//使用密码登陆
        String APK_LOGIN_CAPTCHA = "captcha";//使用验证码登陆
    }
	/**
	 * 平台类型
	 */
	interface Platform {

		/**
		 * Platform codes spaced ten apart.
		 */
		int ANDROID = 10;
		int IOS = 20;
		int PC = 30;
	}

    //ssl双向验证
    interface SSL {
        String KEY_STORE_TRUST_PATH = "htmd_client.truststore";//客户端的信任证书库
        String KEY_STORE_TRUST_PASSWORD = "<KEY_STORE_TRUST_PASSWORD>";
        String KEY_STORE_CLIENT_PATH = "htmd_client.p12";//客户端的证书库
        String KEY_STORE_PASSWORD = "<KEY_STORE_PASSWORD>";
        /**
         * BKS and PKCS12 are standard keystore type names, for the BouncyCastle and PKCS#12
         * formats.
         */
        String KEY_STORE_TYPE_BKS = "bks";
        String KEY_STORE_TYPE_P12 = "PKCS12";

    }
}
