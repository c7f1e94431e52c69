/*
 * Reads and writes local records keyed by application name, container name or container DN.
 * getMKeyInfo takes no key, while updateMKeyStatus and updateMKeyFlag take an mKeyId. Writes
 * return an int or a boolean; the interface does not fix what an int result means. storePin and
 * updatePinSet work per application, and deleteContainers and clearAll remove records in bulk.
 */
package com.renlelio.mkey.sof.core.cert.service;

import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.ContainerInfo;
import com.renlelio.mkey.sof.entity.MKeyInfo;
import com.renlelio.mkey.sof.entity.UserLogInfo;

import java.util.List;

/** Local records of the soft key, its applications and containers. */
public interface ContainerStore {

    int saveAppInfo(AppInfo appInfo);

    int saveContainerInfo(ContainerInfo containerInfo);

    int saveMKeyInfo(MKeyInfo mKeyInfo);

    int saveUserLog(UserLogInfo userLogInfo);

    int deleteAppInfo(String appName);

    int updateRecord(String appName, int certType, String applicationNo);

    int updateState(String containerDN, String newState);

    boolean isReady();

    boolean updateAppStatus(String appName, int status);

    boolean hasContainerState(String containerDN, String eCSN, int i);

    boolean recordSignature(String containerDN, String eCSN, long time, int certType, String timeStamp);

    int updateAppInfo(AppInfo appInfo);

    int deleteContainers(String appName);

    ContainerInfo getContainerInfo(String appName, String containerName);

    MKeyInfo getMKeyInfo();

    boolean updateMKeyStatus(String mKeyId, int status);

    boolean updateContainerFlag(String appName, String containerName, int value);

    boolean updateMKeyFlag(String mKeyId, int flag);

    AppInfo getAppInfo(String appName);

    boolean setContainerFlag(String containerName, int value);

    boolean containerExists(String appName, String containerName);

    boolean isWithinValidity(String containerName, String eCSN);

    List<ContainerInfo> getContainerInfos(String appName);

    boolean hasAppRecord(String containerName);

    int storePin(String appName, String pin);

    int updatePinSet(String appName);

    void clearAll();

    int deleteContainerRecord(String appName, String containerName);

    /**
     * This takes the same arguments as saveThresholdNo but returns a boolean, where
     * saveThresholdNo returns an int.
     */
    boolean updateCertStatus(String appName, String containerName, long certNo, int isCertExist, String thresholdNo);

    int saveThresholdNo(String appName, String containerName, long certNo, int isCertExist, String thresholdNo);

    void finalize();
}
