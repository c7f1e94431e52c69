/*
 * Copies every key and value from the "config" resource bundle (English locale) into a static
 * Hashtable shared by all callers. The synchronized getInstance creates the singleton, whose
 * constructor fills the table, and both getters refill it if it is still null.
 */
package com.renlelio.mkey.sof.constant;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

public class ConfigManager {

	private static ConfigManager singleton = null;

	public static final String INTERFACE_URL = "interface_url"; // 服务接口地址
	public static final String PIN_RETRY_TIMES = "pin_retry_times";
	public static final String PIN_LOCK_LENGTH = "pin_lock_length";
	public static final String PIN_CACHE_LENGTH = "pin_cache_length";
	public static final String SECURE_SWITCH = "secure_switch";
	public static final String VIEW_SWITCH = "view_switch";
	public static final String NET_OVERTIME = "net_overtime";
	public static final String NET_SWITCH = "net_switch";
	public static final String SDK_VERSION = "sdk_version"; // SDK版本
	private static Hashtable<String, String> confAttris;

	private ConfigManager() {
		initConfig();
	}

	/**
	 * Description 获取 配置文件的实例
	 *
	 * @return ConfigManager
	 */
	public static synchronized ConfigManager getInstance() {
		if (singleton == null) {
			singleton = new ConfigManager();
		}
		return singleton;
	}

	/**
	 * Description 配置的初始化 从 config 资源包中 读取配置
	 *
	 */
	private void initConfig() {
		// getBundle sits outside the try, so a missing bundle throws MissingResourceException out
		// of the constructor and getInstance; only errors while copying keys are printed and
		// skipped.
		ResourceBundle lrb = ResourceBundle.getBundle("config", Locale.ENGLISH);
		confAttris = new Hashtable<String, String>();
		try {
			Enumeration<String> lrbEnum = lrb.getKeys();
			while (lrbEnum.hasMoreElements()) {
				String key = lrbEnum.nextElement();
				String oldValue = lrb.getString(key);
				confAttris.put(key, oldValue);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Description 获取 配置
	 *
	 * @return Hashtable<String, String>
	 */
	public Hashtable<String, String> getConfAttris() {
		// Returns the shared table itself, so a caller's changes are seen by every later lookup.
		if (confAttris == null) {
			initConfig();
		}
		return confAttris;
	}

	public String getValueFormFile(String name) {
		if (confAttris == null) {
			initConfig();
		}
		// Absent keys give null; a null name throws NullPointerException, as Hashtable rejects
		// null keys.
		return confAttris.get(name);
	}

}
