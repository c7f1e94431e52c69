/*
 * Device details stored with a signature. Width and Height are ints that default to 0; the string
 * fields stay null until set.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import com.google.gson.annotations.Expose;

/**
 * The device the signature was written on.
 */
public class Device {
    @Expose public int Width;
    @Expose public int Height;
    @Expose public String DeviceID;
    @Expose public String DeviceName;
    @Expose public String DriverVer;
    @Expose public String PressMax;
    @Expose public String SampleRate;
}
