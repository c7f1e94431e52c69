/*
 * Builds one operation-log entry from the caller's values, stamps it with the current time as 14
 * digits, and saves it through the default service manager's container store.
 */
package com.renlelio.mkey.sof.utils.log;

import com.renlelio.mkey.sof.entity.UserLogInfo;
import com.renlelio.mkey.sof.provider.ServiceManager;
import com.renlelio.mkey.sof.utils.LogHelper;
import com.renlelio.mkey.sof.utils.NetworkUtils;

/** Operation log of the SDK: each operation with its result (1 success, 2 failure) goes to the local store. */
public class OperationLog {

    public static void record(String appName, String containerName, String logTag, int operationType, int result,
            String resultCode, String resultDesc) {
        UserLogInfo log = new UserLogInfo();
        log.setAppName(appName);
        log.setContainerName(containerName);
        log.setLogTag(logTag);
        log.setOperationType(operationType);
        // The result value is stored as given, without checking that it is 1 or 2.
        log.setOperationResult(result);
        log.setResultCode(resultCode);
        log.setResultDesc(resultDesc);
        log.setOperationTime(NetworkUtils.getSystemTime());
        // A runtime exception while saving is only logged, so it does not reach the caller of
        // record.
        try {
            ServiceManager.getDefaultInstance().getContainerStore().saveUserLog(log);
        } catch (RuntimeException e) {
            LogHelper.error("OperationLog", String.valueOf(e));
        }
    }
}
