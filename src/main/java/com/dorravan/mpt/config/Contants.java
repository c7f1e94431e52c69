/*
 * String constants used as keys for stored user details and login preferences, for broadcasts, and
 * for the recorded app version.
 */
package com.dorravan.mpt.config;

public class Contants {
	/**
	 * Keys for user profile fields, followed by preference keys for the saved login name, password
	 * and first-open and first-login flags.
	 */
	public interface UserInfo {
		String USER_CODE = "user_code";
		String USER_LEVEL = "user_level";
		String USER_TOKEN = "user_token";
		String USER_REAL_NAME = "user_real_name";
		String USER_ID = "user_id";
		String USER_IMEI = "user_imei";
		String USER_MACADD = "user_macadd";
		String USER_MOBILE = "user_mobile";
		String USER_DEVICEID = "user_deviceid";
		String USER_LOGINTIME = "user_logintime";
		String USER_SEX = "user_sex";
		String USER_AGE = "user_age";
		String USER_WARD_ID = "user_ward_id";
		String USER_WARD_NAME = "user_ward_name";

		String PREF_KEY_LOGIN_PASSWORD = "pref_key_login_pw";
		String PREF_KEY_LOGIN_NAME = "pref_key_login_name";
		String PREF_KEY_FIRST_OPEN = "pref_key_first_open";
		String PREF_KEY_FIRST_LONGIN = "pref_key_first_login";
		
	}

	public interface BroadcastContants {
		String B_ATION = "com.mnurse.exec_context";
		String B_ACTION_EXEC = "b_action_exec";
	}
	
	public interface AppInstallInfo {
		String APP_INSTALL_INFO_APP_VERSION = "app_install_info_app_version";
	}
}
