/*
 * Implements ContainerStore by forwarding each call to a ConfigStore taken from the default
 * SessionProvider when the object is built. Save, update and delete calls hand back the store's
 * int result unchanged. Most boolean methods turn that count into true only when it is above zero.
 * Lookups return the first element of the store's list, or null when the list is empty.
 * containerExists and isWithinValidity add input checks on top of the plain lookups.
 */
package com.renlelio.mkey.sof.cert.impl;

import com.renlelio.mkey.sof.session.SessionProvider;
import com.renlelio.mkey.sof.provider.ServiceManager;
import com.renlelio.mkey.sof.core.cert.service.ContainerStore;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.ContainerInfo;
import com.renlelio.mkey.sof.entity.MKeyInfo;
import com.renlelio.mkey.sof.entity.UserLogInfo;
import com.renlelio.mkey.sof.utils.ConfigStore;
import com.renlelio.mkey.sof.utils.LogHelper;
import com.renlelio.mkey.sof.utils.NetworkUtils;
import com.renlelio.mkey.sof.utils.StringUtil;

import java.util.List;

/**
 * 本地数据操作接口实现，一般用于存放持久性数据
 */
@SuppressWarnings("all")
public class LocalDbAdapter implements ContainerStore {
	
	/**
	 * 根据不同的实现方式，指定具体的持久化方案
	 */
	private ConfigStore delegate;
	
	/**
	 * Fetches the store once from ServiceManager's default instance. The field has no initializer,
	 * so the null check always passes here. Every method dereferences delegate, so a null store
	 * from getConfigStore surfaces as a NullPointerException on the first call rather than here.
	 */
	public LocalDbAdapter(){
		SessionProvider sessionProvider = ServiceManager.getDefaultInstance();
		if (delegate == null) {
			delegate = sessionProvider.getConfigStore();
		}
	}
	
	@Override
	public int saveAppInfo(AppInfo appInfo) {
		return this.delegate.saveAppInfo(appInfo);
	}

	@Override
	public int saveContainerInfo(ContainerInfo containerInfo) {
		return this.delegate.saveContainerInfo(containerInfo);
	}

	@Override
	public int saveMKeyInfo(MKeyInfo mKeyInfo) {
		return this.delegate.saveMKeyInfo(mKeyInfo);
	}
	
	@Override
	public int saveUserLog(UserLogInfo userLogInfo) {
		return this.delegate.saveUserLog(userLogInfo);
	}

	/**
	 * Removal by application id goes through the store's generic removeEntry, not an
	 * application-specific delete.
	 */
	@Override
	public int deleteAppInfo(String appId) {
		return this.delegate.removeEntry(appId);
	}

	@Override
	public int updateRecord(String containerDN,int certType,String eCSN) {
		return this.delegate.updateRecord(containerDN,certType,eCSN);
	}

	@Override
	public int updateState(String containerDN, String newState) {
		return this.delegate.updateState(containerDN, newState);
	}

	@Override
	public boolean isReady() {
		return this.delegate.isReady();
	}

	/**
	 * The store's affected-row count becomes a flag: 0 rows gives false, 1 or more gives true. The
	 * same rule applies to every other "> 0" wrapper below.
	 */
	@Override
	public boolean updateAppStatus(String containerDN, int i) {
		return this.delegate.updateAppState(containerDN, i) > 0;
	}

	/**
	 * Despite the query-like name, this performs updateContainerState on the store and reports
	 * whether any row changed.
	 */
	@Override
	public boolean hasContainerState(String containerDN, String eCSN, int i) {
		return this.delegate.updateContainerState(containerDN, eCSN, i) > 0;
	}

	@Override
	public boolean recordSignature(String containerDN, String eCSN, long time,
			int certType, String timeStamp) {
		return this.delegate.insertSignatureRecord(containerDN, eCSN, time, certType, timeStamp) > 0 ;
	}

	@Override
	public int updateAppInfo(AppInfo appInfo) {
		return this.delegate.updateAppInfo(appInfo);
	}

	public int updateMKeyInfo(MKeyInfo mKeyInfo) {
		return this.delegate.saveMKeyInfo(mKeyInfo);
	}
	
	@Override
	public int deleteContainers(String key) {
		return this.delegate.removeByKey(key);
	}

	/**
	 * The list returned by the store must not be null, because isEmpty is called on it directly.
	 * The list is also written to the log at error level before the first match is taken.
	 */
	@Override
	public ContainerInfo getContainerInfo(String containerDN, String spaceDN) {
		//数据集合
		List<ContainerInfo> ciList = this.delegate.queryContainers(containerDN,spaceDN);
		LogHelper.error("ciList", "集合是否有值" + ciList);
		return ciList.isEmpty() ? null : ciList.get(0);
	}

	@Override
	public MKeyInfo getMKeyInfo() {
		return this.delegate.queryMKeyInfo();
	}

	@Override
	public boolean updateMKeyStatus(String appId, int value) {
		return this.delegate.updateAppFlag(appId, value) > 0;
	}

	@Override
	public boolean updateContainerFlag(String containerName,String eCSN, int value) {
		return this.delegate.updateContainerFlag(containerName, eCSN, value) > 0 ;
	}

	@Override
	public boolean updateMKeyFlag(String appId, int i) {
		return this.delegate.clearAppFlag(appId, i) > 0;
	}

	@Override
	public AppInfo getAppInfo(String appId) {
		List<AppInfo> appInfoList = this.delegate.queryApps(appId);
		return appInfoList.isEmpty() ? null : appInfoList.get(0);
	}

	@Override
	public boolean setContainerFlag(String containerName, int value) {
		return this.delegate.setContainerFlag(containerName, value) > 0;
	}
	
	/**
	 * Passes eCSN as the second lookup key, the one getContainerInfo calls spaceDN. The method
	 * returns true only when a record exists, its container name is non-empty and its isCertExist
	 * flag is non-zero; a flag of 0 gives false.
	 */
	@Override
	public boolean containerExists(String containerName, String eCSN) {
		ContainerInfo ci = this.getContainerInfo(containerName, eCSN);
		if(ci != null) {
			if(!StringUtil.isEmpty(ci.getContainerName())
					&& (ci.getIsCertExist() != 0)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Empty eCSN, empty container name, or an empty time from NetworkUtils all give false without
	 * querying the store. Otherwise the current system time is passed as the third filter to
	 * countRecords.
	 */
	@Override
	public boolean isWithinValidity(String containerName,String eCSN){
		if(StringUtil.isEmpty(eCSN) || StringUtil.isEmpty(containerName)) {
			return false;
		}
		String systemTime = NetworkUtils.getSystemTime();
		if(StringUtil.isEmpty(systemTime)) {
			return false;
		}
		return this.delegate.countRecords(containerName, eCSN, systemTime)>0;
	}
	
	@Override
	public void finalize() {}
	
	@Override
	public List<ContainerInfo> getContainerInfos(String containerName) {
		return this.delegate.queryContainersByName(containerName);
	}

	/**
	 * Reuses countRecords with empty strings for both the serial and the time arguments.
	 */
	@Override
	public boolean hasAppRecord(String containerName) {
		return this.delegate.countRecords(containerName, "", "") > 0;
	}

	@Override
	public int storePin(String appName, String pin) {
		return this.delegate.storePin(appName, pin);
	}

	@Override
	public int updatePinSet(String appName) {
		return this.delegate.updatePinSet(appName);
	}

	@Override
	public void clearAll() {
		this.delegate.clearAll();
	}

	@Override
	public int deleteContainerRecord(String appName, String containerName) {
		return this.delegate.deleteContainerRecord(appName, containerName);
	}

	@Override
	public boolean updateCertStatus(String appName, String containerName, long certNo, int isCertExist, String thresholdNo) {
		return this.delegate.updateCertStatus(appName, containerName, certNo, isCertExist, thresholdNo) > 0;
	}

	/**
	 * Builds a new ContainerInfo with only these five fields set, then saves it through
	 * saveContainerInfo. Any other field of the entity keeps its constructor default in the saved
	 * record.
	 */
	@Override
	public int saveThresholdNo(String appName, String containerName, long certNo, int isCertExist, String thresholdNo) {
		ContainerInfo containerInfo = new ContainerInfo();
		containerInfo.setAppName(appName);
		containerInfo.setContainerName(containerName);
		containerInfo.setCertNo(certNo);
		containerInfo.setIsCertExist(isCertExist);
		containerInfo.setThresholdNo(thresholdNo);
		return this.delegate.saveContainerInfo(containerInfo);
	}
}
