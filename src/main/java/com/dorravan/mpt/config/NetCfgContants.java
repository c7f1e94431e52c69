/*
 * Builds the server addresses the app talks to and picks scanner broadcast settings for the device
 * it runs on. Host, port and webservice path come from the NetCfgInfoSp store under the "netcfg_*"
 * keys, and fall back to the BASE_IP_* defaults. initContext must run before any address getter,
 * or netConfig is still null and they throw NullPointerException. Device handling compares
 * android.os.Build.MODEL against the ScanDevice names. getBroadcastAction and
 * getBroadcastActionKey also write the shared time-setting fields, so getSendSetTimeAction,
 * getSetTimeKey and getSetTimeVarType reflect the device only after those two have been called.
 */
package com.dorravan.mpt.config;

import android.content.Context;

import com.dorravan.mpt.model.BuildDTO;
import com.dorravan.mpt.store.NetCfgInfoSp;

/***
 * 
 * @ClassName: NetCfgContants
 * @Description: 网络配置管理相关常量
 *
 */
public class NetCfgContants {

	/**
	 * Holds the same string as ScanAction.SCAN_ACTION_SEUIC, and the key below matches
	 * ScanKey.SCAN_KEY_SEUIC; the per-model getters in this class read the interface constants,
	 * not these two.
	 */
	public static final String MNURSE_SCANACTION = "com.android.server.scannerservice.broadcast";
	public static final String MNURSE_SCANACTION_KEY = "scannerdata";
	/**
	 * Kept only to hand to NetCfgInfoSp.getInstance in initContext.
	 */
	private static Context context;
	/**
	 * Null until initContext runs; every address getter reads through it.
	 */
	private static NetCfgInfoSp netConfig;
	/**
	 * Filled by getBuildModelDTO on its first call and never reset afterwards.
	 */
	private static BuildDTO buildDTO;
	/**
	 * Empty until getBroadcastAction sets it to the default action or to one of two model-specific
	 * actions.
	 */
	private static String sendSetTimeAction="";//统一设置时间action
	private static String setTimeKey="";//统一设置时间key
	/**
	 * Tells the caller how to pass the time value: "S" as a String, "L" as a Long;
	 * getBroadcastActionKey resets it to "S" on each call.
	 */
	private static String setTimeVarType="S";//统一设置时间value值类型（S->String,L->Long类型值）
	/** 默认IP **/
	public static String BASE_IP_HOST = "192.168.15.77";
	public static String BASE_IP_PORT = "6080";
	/**
	 * BASE_IP_PATH and BASE_IP_WEB_PATH are concatenated from this once, at class initialisation,
	 * so reassigning BASE_APP later does not change them, while getBaseIpWebPage reads BASE_APP
	 * each time.
	 */
	public static String BASE_APP ="/MNurse";
	/** 默认host上webservice地址 **/
	public static String BASE_IP_PATH = BASE_APP+"/ws/mnurse";

	/** host上 web地址  **/
	public static String BASE_IP_WEB_PATH=BASE_APP+"/admin";
	/**
	 * 设置Context
	 * 
	 * @param con
	 */
	public static void initContext(Context con) {
		context = con;
		// Calling again replaces the store with the one obtained for the new context.
		netConfig = NetCfgInfoSp.getInstance(context);
	}

	/**
	 * 获取配置的webservice基础地址
	 * 
	 * @return
	 */
	public static String getBaseIp() {
		String path = netConfig.getString("netcfg_path", BASE_IP_PATH);
		return getCommonIp() + path;
	}
	/**
	 * 获取配置的web地址
	 * @return
	 */
	public static String getBaseIpWeb(){
		String path = BASE_IP_WEB_PATH;
		return getCommonIp() + path;
	}
	/**
	 * 获取应用基础地址
	 * @return
	 */
	public static String getBaseIpWebPage(){
		String path = BASE_APP;
		return getCommonIp() + path;
	}


	/**
	 * 获得ip和端口
	 * 
	 * @return
	 */
	public static String getCommonIp() {
		String host = netConfig.getString("netcfg_host", BASE_IP_HOST);
		String port = netConfig.getString("netcfg_port", BASE_IP_PORT);
		// Host and port are used without trimming or validation, so any stray character stored in
		// them ends up inside the URL.
		return "http://" + host + ":" + port;
	}

	/**
	 * get device model
	 */
	public static String getBuildModel(){
		return android.os.Build.MODEL;
	}
	

	
	/**
	 * get device model
	 */
	public static BuildDTO getBuildModelDTO(){
		// Created once and reused, so later calls return the same object holding the values read
		// on the first call.
		if(buildDTO==null){
			buildDTO=new BuildDTO();
			buildDTO.setModel(android.os.Build.MODEL);
			buildDTO.setProduct(android.os.Build.PRODUCT);
			buildDTO.setDisplay(android.os.Build.DISPLAY);
			buildDTO.setHardware(android.os.Build.HARDWARE);
			buildDTO.setVersionSdkInt(android.os.Build.VERSION.SDK_INT);
			buildDTO.setDevice(android.os.Build.DEVICE);
		}
		return buildDTO;
	}
	


	/**
	 * 获取 统一设置时间action
	 * @return
	 */
	public static String getSendSetTimeAction() {
		return sendSetTimeAction;
	}


	/**
	 * 获取 统一设置时间key
	 * @return
	 */
	public static String getSetTimeKey() {
		return setTimeKey;
	}
	
	/**
	 * 获取 统一设置时间value值类型
	 * @return
	 */
	public static String getSetTimeVarType() {
		return setTimeVarType;
	}
	


	/**
	 * get scan broadcast action of the device model
	 */
	public static String getBroadcastAction(){
		// Unknown models, including SEUIC_AUTIOID9, which has no branch below, keep this default
		// action.
		String scanAction= ScanAction.SCAN_ACTION_SEUIC;
		
		String model= getBuildModel();
		// Reset on every call before the model checks, so after a call the field matches the model
		// just read.
		sendSetTimeAction=SendSetTimeAction.SET_TIME_ACTION_SEUIC;
		// Matches are exact and case-sensitive: a model reported as "EDA50" takes its branch but
		// "eda50" falls to the default. YK_IDATA is "Android", so a device reporting that model
		// gets the IDATA action.
		if(ScanDevice.MOBILEAD_M80.equals(model)){
			scanAction=ScanAction.SCAN_ACTION_MOBILEAD;
		}else if(ScanDevice.JOYREE_Z7.equals(model)){
			scanAction=ScanAction.SCAN_ACTION_JOYREE;
		}else if(ScanDevice.NEUSOFT_CAMUS.equals(model)||ScanDevice.NEUSOFT_ISAAC.equals(model)){
			scanAction=ScanAction.SCAN_ACTION_NEUSOFT;
		}else if(ScanDevice.BAYNEXUS_BN_HH.equals(model)){
			scanAction=ScanAction.SCAN_ACTION_BAYNEXUS;
		}else if(ScanDevice.YK_IDATA.equals(model)||ScanDevice.IDATA_50SERIES.equals(model)){
			scanAction=ScanAction.SCAN_ACTION_IDATA;
		}else if(ScanDevice.ZPD_C588.equals(model)){
			scanAction=ScanAction.SCAN_ACTION_ZPD;
		}else if(ScanDevice.HONEYWELL_GLORY50.equals(model)||ScanDevice.HONEYWELL_EDA50.equals(model)||ScanDevice.HONEYWELL_SCANPAL_EDA50.equals(model)){
			scanAction=ScanAction.SCAN_ACTION_HONEYWELL;
			// One of only two branches that also change the time-setting action.
			sendSetTimeAction=SendSetTimeAction.SET_TIME_HONEYWELL_EDA50;
		}else if(ScanDevice.KAICOM_K7.equals(model)||ScanDevice.KAICOM_H8.equals(model)){
			scanAction=ScanAction.SCAN_ACTION_KAICOM;
		}else if(ScanDevice.LACHESIS_NR510.equals(model)||ScanDevice.LACHESIS_NR510.equals(model)){
			scanAction=ScanAction.SCAN_ACTION_LACHESIS;
		}else if(ScanDevice.NEWLAND_MT90.equals(model)||ScanDevice.NEWLAND_NFT10.equals(model)){
			scanAction=ScanAction.SCAN_ACTION_MT;
			sendSetTimeAction=SendSetTimeAction.SET_TIME_ACTION_NEWLAND_MT90;
		}
		
		return scanAction;
	}

	/**
	 * get scan broadcast action key of the device model
	 */
	public static String getBroadcastActionKey(){
		// Mirrors getBroadcastAction branch for branch, so the action and the key stay a matched
		// pair for the same model.
		String scanActionKey= ScanKey.SCAN_KEY_SEUIC;
		String model= getBuildModel();
		setTimeKey=SetTimeKey.SET_TIME_SEUIC;
		// Reset first so an "L" left by a previous call does not persist.
		setTimeVarType="S";
		if(ScanDevice.MOBILEAD_M80.equals(model)){
			scanActionKey=ScanKey.SCAN_KEY_MOBILEAD;
		}else if(ScanDevice.JOYREE_Z7.equals(model)){
			scanActionKey=ScanKey.SCAN_KEY_JOYREE;
		}else if(ScanDevice.NEUSOFT_CAMUS.equals(model)||ScanDevice.NEUSOFT_ISAAC.equals(model)){
			scanActionKey=ScanKey.SCAN_KEY_NEUSOFT;
		}else if(ScanDevice.BAYNEXUS_BN_HH.equals(model)){
			scanActionKey=ScanKey.SCAN_KEY_BAYNEXUS;
		}else if(ScanDevice.YK_IDATA.equals(model)||ScanDevice.IDATA_50SERIES.equals(model)){
			scanActionKey= ScanKey.SCAN_KEY_IDATA;
		}else if(ScanDevice.ZPD_C588.equals(model)){
			scanActionKey=ScanKey.SCAN_KEY_ZPD;
		}else if(ScanDevice.HONEYWELL_GLORY50.equals(model)||ScanDevice.HONEYWELL_EDA50.equals(model)||ScanDevice.HONEYWELL_SCANPAL_EDA50.equals(model)){
			scanActionKey=ScanKey.SCAN_KEY_HONEYWELL;
			setTimeKey=SetTimeKey.SET_TIME_HONEYWELL_EDA50;
			// The only branch that sets the type to "L", so the time is passed as a Long; every
			// other path leaves "S".
			setTimeVarType="L";
		}else if(ScanDevice.KAICOM_K7.equals(model)||ScanDevice.KAICOM_H8.equals(model)){
			scanActionKey=ScanKey.SCAN_KEY_KAICOM;
		}else  if(ScanDevice.LACHESIS_NR510.equals(model)||ScanDevice.LACHESIS_NR510.equals(model)){
			scanActionKey=ScanKey.SCAN_KEY_LACHESIS;
		}else if(ScanDevice.NEWLAND_MT90.equals(model)||ScanDevice.NEWLAND_NFT10.equals(model)){
			scanActionKey=ScanKey.SCAN_KEY_NEWLAND;
			setTimeKey=SetTimeKey.SET_TIME_NEWLAND_MT90;
			setTimeVarType="S";
		}

		return scanActionKey;
	}
	/**
	 * 是否支持的设备型号
	 * @return
	 */
	public static boolean isSupportedDeviceModel(){
		// True exactly for the models with an explicit branch in the two getters above; a model
		// that only gets the default action, such as SEUIC_AUTIOID9, yields false.
		boolean isSupport=false;
		String model= getBuildModel();
		if(ScanDevice.MOBILEAD_M80.equals(model)){
			isSupport=true;
		}else if(ScanDevice.JOYREE_Z7.equals(model)){
			isSupport=true;
		}else if(ScanDevice.NEUSOFT_CAMUS.equals(model)||ScanDevice.NEUSOFT_ISAAC.equals(model)){
			isSupport=true;
		}else if(ScanDevice.BAYNEXUS_BN_HH.equals(model)){
			isSupport=true;
		}else if(ScanDevice.YK_IDATA.equals(model)||ScanDevice.IDATA_50SERIES.equals(model)){
			isSupport=true;
		}else if(ScanDevice.ZPD_C588.equals(model)){
			isSupport=true;
		}else if(ScanDevice.HONEYWELL_GLORY50.equals(model)||ScanDevice.HONEYWELL_EDA50.equals(model)||ScanDevice.HONEYWELL_SCANPAL_EDA50.equals(model)){
			isSupport=true;
		}else if(ScanDevice.KAICOM_K7.equals(model)||ScanDevice.KAICOM_H8.equals(model)){
			isSupport=true;
		}else if(ScanDevice.LACHESIS_NR510.equals(model)||ScanDevice.LACHESIS_NR510.equals(model)){
			isSupport=true;
		}else if(ScanDevice.NEWLAND_MT90.equals(model)||ScanDevice.NEWLAND_NFT10.equals(model)){
			isSupport=true;
		}
		return isSupport;
	}


	/**
	 * Key names for NetCfgInfoSp; the getters above use the same strings as literals, so renaming
	 * a key here must be matched there.
	 */
	public interface NetCfg {
		/** 网络配置wifi ssid **/
		public final static String WIFI = "netcfg_wifi";
		/** 网络配置host **/
		public final static String HOST = "netcfg_host";
		/** 网络配置端口 **/
		public final static String PORT = "netcfg_port";
		/** 网络配置WebService地址 **/
		public final static String PATH = "netcfg_path";
	}
	/**
	 * 广播相关配置
	 *
	 */
	public interface BroadcastCfg{
		/**
		 * 广播Action
		 */
		public final static String SCAN_ACTION="broadcastcfg_scan_action";
		/**
		 * 扫码action key
		 */
		public final static String SCAN_ACTION_KEY="broadcastcfg_scan_scanaction_key";
	}

	/**
	 * Broadcast actions per scanner family, chosen by getBroadcastAction.
	 */
	public interface ScanAction {
		String SCAN_ACTION_MOBILEAD = "com.mobilead.tools.action.scan_result";
		String SCAN_ACTION_JOYREE = "android.intent.action.BARCODEDATA";
		String SCAN_ACTION_NEUSOFT = "com.neusoft.action.scanner.read";
		String SCAN_ACTION_BAYNEXUS = "SYSTEM_BAR_READ";
		String SCAN_ACTION_IDATA = "android.intent.action.SCANRESULT";
		String SCAN_ACTION_ZPD = "com.android.action.BARCODE";
		String SCAN_ACTION_HONEYWELL = "com.honeywell.tools.action.scan_result";
		String SCAN_ACTION_SEUIC = "com.android.server.scannerservice.broadcast";
		String SCAN_ACTION_KAICOM = "com.android.receive_scan_action";
		String SCAN_ACTION_LACHESIS = "lachesis_barcode_value_notice_broadcast";
		String SCAN_ACTION_MT = "nlscan.action.SCANNER_RESULT";
	}

	/**
	 * Extras keys read from the scan broadcast; two pairs share a value ("decode_rslt" and
	 * "data"), so the key alone does not identify the model.
	 */
	public interface ScanKey {
		String SCAN_KEY_MOBILEAD = "decode_rslt";
		String SCAN_KEY_JOYREE = "barcode_result";
		String SCAN_KEY_NEUSOFT = "scanner_value";
		String SCAN_KEY_BAYNEXUS = "BAR_VALUE";
		String SCAN_KEY_IDATA = "value";
		String SCAN_KEY_ZPD = "data";
		String SCAN_KEY_HONEYWELL = "decode_rslt";
		String SCAN_KEY_SEUIC = "scannerdata";
		String SCAN_KEY_KAICOM = "data";
		String SCAN_KEY_LACHESIS = "lachesis_barcode_value_notice_broadcast_data_string";
		String SCAN_KEY_NEWLAND = "SCAN_BARCODE1";
	}

	/**
	 * Time-setting broadcast actions, chosen as a side effect of getBroadcastAction.
	 */
	public interface SendSetTimeAction {
		String SET_TIME_ACTION_SEUIC = "com.sf.fss.SETTIME_ACTION";
		String SET_TIME_HONEYWELL_EDA50="com.honeywell.timesetting";
		String SET_TIME_ACTION_NEWLAND_MT90="nlscan.action.SET_TIME";
	}

	/**
	 * Extras keys for the time value, chosen as a side effect of getBroadcastActionKey.
	 */
	public interface SetTimeKey {
		String SET_TIME_SEUIC = "time";
		String SET_TIME_HONEYWELL_EDA50="TIME";
		String SET_TIME_NEWLAND_MT90="TIME_MS";
	}


	/**
	 * Compared with Build.MODEL by exact String.equals.
	 */
	public interface ScanDevice {
		String MOBILEAD_M80 = "m80";
		String NEWLAND_MT90 = "NLS-MT90";
		String JOYREE_Z7 = "JOYREE Z7";
		String NEUSOFT_CAMUS = "Camus";
		String NEUSOFT_ISAAC = "ISAAC";
		String NEWLAND_NFT10 = "NLS-NFT10";
		String BAYNEXUS_BN_HH = "BN-HH-G02";
		String YK_IDATA = "Android";
		String IDATA_50SERIES = "50 Series";
		String ZPD_C588 = "C588";
		String HONEYWELL_GLORY50 = "Glory50";
		String HONEYWELL_EDA50 = "EDA50";
		String HONEYWELL_SCANPAL_EDA50 = "ScanPal EDA50";
		String SEUIC_AUTIOID9 = "PDT-900";
		String KAICOM_K7 = "K7";
		String KAICOM_H8 = "H8";
		String LACHESIS_NR510 = "Nr510";
	}
}
