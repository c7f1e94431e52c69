/*
 * Groups app-wide constants as nested interfaces whose fields are implicitly public static final.
 * They cover platform and client-type codes, callback and request codes, build switches,
 * SharedPreferences names, key-store settings and default network locations.
 */
package constant;

public interface Constant {

    /**
     * Platform identification.
     */
    interface Platform {
        /** Android平台标识. */
        int ANDROID = 10;
        /** IOS平台标识 */
        int IOS = 20;
        /** Windows平台标识 */
        int PC = 30;
    }

    /**
     * Client type identification.
     */
    interface Types {
        /** pad标识. */
        int PAD = 1;
        /** pad电脑标识. */
        int PAD_PC = 2;
        /** 手机标识. */
        int PHONE = 3;
        /** 手机电脑标识. */
        int PHONE_PC = 4;
    }

    /**
     * 接口回调标识
     */
    interface ScanCallback {
        String SIGN_IN_SCAN_CALLBACK = "signInScanCallback";
    }

    interface RequestCode {
        int OPEN_PHOTO = 2;
        int OPEN_CAMERA = 3;
        int GESTURE = 4;
        int SERVER_FAIL = 2;
    }

    interface APK {
        String APK_PRE = "Doctor";
        String APK_LOGIN_PASSWORD = "password";
        String APK_LOGIN_CAPTCHA = "captcha";
        /**
         * These are boxed Boolean values; each one is assigned, so unboxing them in a condition
         * cannot throw.
         */
        Boolean APK_DEBUGGING = true;
        Boolean APK_PASSWORD_ENABLE = true;
        Boolean APK_HTTPS = false;
    }

    /**
     * SharedPreference
     */
    interface SharedPreferences {
        /**
         * Each group starts with a preference file name (APK, SECRET, LOGIN, GESTURE, NET) and is
         * followed by its keys. LOGIN_USERID and GESTURE_USERID share the key userId but sit under
         * different files.
         */
        String APK = "apk_shell.cfg";
        String APK_DEBUGGING = "debugging";
        String APK_LOGIN_CAPTCHA_ENABLE = "captchaLogin";
        String APK_LOGIN_PASSWORD_DISABLE = "passwordLogin";
        String SECRET = "web_secret.cfg";
        String SECRET_CONFIG = "secret_config";

        String LOGIN = "userCfg";
        String LOGIN_EFFECTIVE_TIME = "effectiveTime";
        String LOGIN_VERIFIED_TIME = "verifiedTime";
        String LOGIN_TOKEN = "token";
        String LOGIN_STATUS = "loginStatus";
        String LOGIN_PHONE = "phone";
        String LOGIN_USERID = "userId";
        String LOGIN_TYPE = "loginType";

        String GESTURE = "gestureCfg";
        String GESTURE_LOCK = "gestureLock";
        String GESTURE_STATUS = "gestureStatus";
        String GESTURE_USERNAME = "userName";
        String GESTURE_USERID = "userId";

        String NET = "doctor_netconfig.cfg";
        String NET_WIFI = "dnetcfg_wifi";
        String NET_HOST = "dnetcfg_host";
        String NET_PORT = "dnetcfg_port";
        String NET_PATH = "dnetcfg_path";
        String NET_DO_PATH = "dnetcfg_do_path";
        String NET_HTTPS = "dnetcfg_https";
    }

    /**
     * SSL
     */
    interface SSL {
        /**
         * These are type names for KeyStore.getInstance; PKCS12 matches the .p12 client file.
         */
        String KEY_STORE_TYPE_P12 = "PKCS12";
        String KEY_STORE_TYPE_BKS = "bks";
        String KEY_STORE_PASSWORD = "<KEY_STORE_PASSWORD>"; // 客户端证书密码（htmd_client.p12）
        String KEY_STORE_TRUST_PASSWORD = "<KEY_STORE_TRUST_PASSWORD>"; // 服务器证书密码（htmd_client.truststore）
        String KEY_STORE_CLIENT_PATH = "htmd_client.p12";
        String KEY_STORE_TRUST_PATH = "htmd_client.truststore";
    }

    /**
     * Network default address.
     */
    interface Network {
        /**
         * This must stay a dotted IPv4 literal, because the SDK factory's initialization rejects
         * host names.
         */
        String HOST = "192.168.2.183";
        /**
         * PORT is a String, while BelrerixOnSiteSigningSDKFactory.initialization takes an int port,
         * so it must be parsed before being passed there.
         */
        String PORT = "8081";
        /**
         * Request paths are relative, with no leading slash, and the do paths carry their module,
         * action and method as a query string.
         */
        String PATH = "doctor-mpt";
        String DO_PATH = "do?module=mobiledoctor&action=User&method=login";
        String PAD_LOGIN_PATH = "do?module=mobiledoctor&action=User&method=userLoginForPad";
        String PAD_MAIN_DO_PATH = "do?module=mobiledoctor&action=User&method=showDoctorMainForPad";

        String SEND_SMS_PATH = "do?module=mobiledoctor&action=User&method=sendMessageCode";
        String UPDATE_FILE = "appupdate/appupdate.json";
        String WIFI = "";
        String LOGIN_SUCCESS = "do?module=mobiledoctor&action=User&method=toLoginPage";
        /**
         * This default is false, matching APK.APK_HTTPS.
         */
        Boolean https = false;
    }
}
