/*
 * Wraps an Android USB connection to one device and moves bytes through control and bulk
 * transfers. Static fields cache the UsbManager, the last device list and a selected device index,
 * and every handler shares them. Each instance holds its own connection, interface, endpoint
 * arrays and serial number, all set from outside through setters. read, write and control then
 * report -1 until a connection is set, and close releases the connection.
 */
package com.quanetia.android.biometric.core.device.usbmcu;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.quanetia.android.biometric.core.utils.LogHelper;

import java.util.Map;

class USBMCUHandler {

    /**
     * Request-type fields for controlTransfer: the type sits in bits 5–6, so USB_TYPE_VENDOR is
     * 2<<5 = 0x40, and the USB_RECIP values fill bits 0–1 and are ORed with a type.
     */
    final static protected int USB_TYPE_STANDARD = (0x00 << 5);
    final static protected int USB_TYPE_CLASS = (0x01 << 5);
    final static protected int USB_TYPE_VENDOR = (0x02 << 5);
    final static protected int USB_TYPE_RESERVED = (0x03 << 5);
    final static protected int USB_RECIP_DEVICE = 0x00;
    final static protected int USB_RECIP_INTERFACE = 0x01;
    final static protected int USB_RECIP_ENDPOINT = 0x02;
    final static protected int USB_RECIP_OTHER = 0x03;

    // USB相关信息
    private static final int DEFAULT_DEVICE_INDEX = -1;
    /**
     * Static, so one value for all handlers; it is -1 until setCurrentDeviceIndex is called and
     * again after reset.
     */
    private static int currentDeviceIndex = DEFAULT_DEVICE_INDEX;
    /**
     * Fetched lazily by getUsbManager and kept for all instances until reset clears it.
     */
    private static UsbManager usbManager = null;
    private static Map<String, UsbDevice> usbDeviceList = null;
    private Context context = null;
    private UsbDeviceConnection usbDeviceConnection = null;
    /**
     * read uses only element 0; write uses element 0 and also element 1 when it is non-null.
     */
    private UsbEndpoint[] inEndpoint = null;
    private UsbEndpoint[] outEndpoint = null;
    private String strSerialNumber = "";
    /**
     * Only stored by setUsbConnectionConfig and handed back by getUsbConnectionConfig; no transfer
     * here reads them.
     */
    private int nPid = 0;
    private int nVID = 0;
    private int nFd = 0;
    private int nInEndPoint = 0;
    private int nOutEndpoint = 0;
    private UsbInterface mUsbInterface = null;

    public USBMCUHandler(Context context) {
        this.context = context;
    }

    /**
     * The next getUsbManager call then asks the Context for the service again.
     */
    public static void reset() {
        currentDeviceIndex = DEFAULT_DEVICE_INDEX;
        usbDeviceList = null;
        usbManager = null;
    }

    public void setUsbConnectionConfig(int VID, int PID, int fd, int InEndPoint, int OutEndpoint) {
        this.nPid = PID;
        this.nVID = VID;
        this.nFd = fd;
        this.nInEndPoint = InEndPoint;
        this.nOutEndpoint = OutEndpoint;
    }

    /**
     * Element 0 of each array receives a value, but if any array is null nothing is written to any
     * of them.
     */
    public void getUsbConnectionConfig(int[] VID, int[] PID, int[] fd, int[] InEndPoint, int[] OutEndpoint) {
        if (VID != null && PID != null && fd != null && InEndPoint != null && OutEndpoint != null) {
            VID[0] = this.nVID;
            PID[0] = this.nPid;
            fd[0] = this.nFd;
            InEndPoint[0] = this.nInEndPoint;
            OutEndpoint[0] = this.nOutEndpoint;
        }
    }

    public static int getCurrentDeviceIndex() {
        return currentDeviceIndex;
    }

    public static void setCurrentDeviceIndex(int index) {
        currentDeviceIndex = index;
    }

    public static UsbManager getUsbManager(Context context) {
        if (null == usbManager){
            usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        }
        return usbManager;
    }

    public static Map<String, UsbDevice> getUSBDeviceList(Context context) {
        if (null != getUsbManager(context)) {
            // Refreshed on every call; if no manager is available, the previously cached list is
            // returned, which may be null.
            usbDeviceList = usbManager.getDeviceList();
        }else{
            LogHelper.e("Get USBDeviceList failed because of USBManager is null!");
        }
        return usbDeviceList;
    }

    public UsbDeviceConnection getUsbDeviceConnection() {
        return usbDeviceConnection;
    }

    public void setUsbDeviceConnection(UsbDeviceConnection usbDeviceConnection){
        this.usbDeviceConnection = usbDeviceConnection;
    }

    public void setUsbInterface(UsbInterface usbInterface){
        this.mUsbInterface = usbInterface;
    }

    /**
     * Neither the array nor the index is checked, so setInEndpoint must come first with a large
     * enough array.
     */
    public UsbEndpoint getInEndpoint(int index) {
        return inEndpoint[index];
    }

    public void setInEndpoint(UsbEndpoint[] inEndpoint) {
        this.inEndpoint = inEndpoint;
    }

    public UsbEndpoint getOutEndpoint(int index) {
        return outEndpoint[index];
    }

    public void setOutEndpoint(UsbEndpoint[] outEndpoint) {
        this.outEndpoint = outEndpoint;
    }

    public void setStrSerialNumber(String serialNumber) {
        // A null serial is ignored and the previous value, initially empty, stays.
        if (serialNumber != null) {
            this.strSerialNumber = serialNumber;
        }
    }

    public String getStrSerialNumber() {
        return strSerialNumber;
    }

    public int control(int requestType,int request,int value,int index,byte[] buffer,int length,int timeout){
        // Stays -1 when no connection is set, matching the failure value of controlTransfer.
        int result = -1;
        if(usbDeviceConnection != null){
            result = usbDeviceConnection.controlTransfer(requestType, request, value, index, buffer, length, timeout);
        }
        return result;
    }

    public int control(byte[] buffer,int length,int timeout){
        // 0x40 is USB_TYPE_VENDOR | USB_RECIP_DEVICE with bit 7 clear, which makes it a
        // host-to-device vendor request with value and index 0.
        return control(0x40, 0xfa, 0x00, 0x00, buffer, length, timeout);
    }

    public int read(byte[] buffer,int length,int timeout){
        int result = -1;
        if (inEndpoint == null || inEndpoint.length <= 0 || usbDeviceConnection == null){
            LogHelper.d("no inEndpoint");
            return result;
        }
        result = usbDeviceConnection.bulkTransfer(inEndpoint[0], buffer, length, timeout);
        return result;
    }

    public int write(byte[] buffer,int length,int timeout){
        int result = -1;
        if (outEndpoint == null || outEndpoint.length <= 0 || usbDeviceConnection == null){
            LogHelper.d("no outEndpoint");
            return result;
        }
        // The same buffer goes to the first endpoint and then, if present, to the second.
        result = usbDeviceConnection.bulkTransfer(outEndpoint[0], buffer, length, timeout);
        int result2 = 0;
        if (outEndpoint[1] != null){
            LogHelper.d("have 2 outEndpoint");
            result2 = usbDeviceConnection.bulkTransfer(outEndpoint[1], buffer, length, timeout);
        }
        // The first endpoint's count wins when positive; otherwise the second's is used. For
        // example, -1 and 64 give 64, and with no second endpoint result2 stays 0, so a failed
        // first transfer reports 0.
        if (result <= 0){
            result = result2;
        }
        return result;
    }

    public void close(){
        if (usbDeviceConnection != null){
            // The interface is released before the connection closes; clearing the connection
            // makes later read, write and control calls return -1.
            if (mUsbInterface != null){
                usbDeviceConnection.releaseInterface(mUsbInterface);
            }
            mUsbInterface = null;
            usbDeviceConnection.close();
            usbDeviceConnection = null;
        }
    }

}
