/*
 * Gathers device identity, screen, memory and storage figures into one model object, reading every
 * value fresh on each call to getIotDeviceInfo.
 */
package com.soldevik.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import com.dorravan.mpt.model.IotDeviceInfoModel;
import com.dorravan.mpt.util.HostUtil;

/**
 * 设备信息（登录时上报）
 */
public class DeviceInfoUtil {

    private Context context;

    public DeviceInfoUtil(Context context) {
        this.context = context;
    }

    public String getDeviceID() {
        return HostUtil.getAndroidId(context);
    }

    public IotDeviceInfoModel getIotDeviceInfo() {
        IotDeviceInfoModel model = new IotDeviceInfoModel();
        model.setDeviceID(getDeviceID());
        model.setDeviceName(Build.MODEL);
        model.setOsName("Android");
        model.setOsVersion(Build.VERSION.RELEASE);
        // Width and height are the current display metrics in pixels, so they follow the current
        // orientation.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        model.setScreenDisplayWidth(String.valueOf(metrics.widthPixels));
        model.setScreenDisplayHeight(String.valueOf(metrics.heightPixels));
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        // Integer division truncates to whole megabytes: 3,221,225,472 bytes of RAM give 3072.
        model.setRamSize(String.valueOf(memoryInfo.totalMem / (1024 * 1024)));
        model.setRamUnit("MB");
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // Total size of the data partition, not free space, truncated to megabytes the same way.
        model.setDiskSize(String.valueOf(statFs.getTotalBytes() / (1024 * 1024)));
        model.setDiskUnit("MB");
        return model;
    }
}
