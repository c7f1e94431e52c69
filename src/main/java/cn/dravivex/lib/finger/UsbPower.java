/*
 * Finds a USB device by vendor and product id, gets permission for it from UsbManager, and once
 * permission exists opens its first interface and sorts its endpoints for raw bulk transfers.
 * authorizeDevice may only request permission; the broadcast receiver later either fills device or
 * sets mDenied, and waitForInterfaces spins on those two fields. openDeviceInterfaces needs device
 * to be set, and the bulk send and receive methods need the connection and endpoints it stores.
 * closeDeviceInterface releases the interface and unregisters the receiver.
 */
package cn.dravivex.lib.finger;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import java.util.HashMap;

public class UsbPower {
	private Context context = null;
	private UsbManager mDevManager = null;
	private UsbInterface intf = null;
	private UsbDeviceConnection connection = null;
	/**
	 * Written on the receiver's thread and read by the waitForInterfaces spin, so both are
	 * volatile.
	 */
	private volatile UsbDevice device = null;
	private volatile boolean mDenied = false;
	private boolean mReceiverRegistered = false;
	
	/**
	 * Transfers are split into 2048-byte chunks staged in m_abyTransferBuf, a buffer shared by
	 * sending and receiving, so the two must not run at the same time.
	 */
	private int m_nEPOutSize = 2048;
	private int m_nEPInSize = 2048;
	private byte[] m_abyTransferBuf = new byte[2048];
	
	UsbEndpoint endpoint_IN = null;
	UsbEndpoint endpoint_OUT = null;
	UsbEndpoint endpoint_INT = null;
	UsbEndpoint curEndpoint = null;

	private static final boolean D = false;
	private static final String TAG = "UsbPower";
	
	/**
	 * Returns true for the first matching device even when permission is only requested. device is
	 * set here only when permission already exists; otherwise a granting broadcast sets it.
	 */
	public boolean authorizeDevice(Context ctx,int VID, int PID){		//注册设备到当前system中
		this.context = ctx;
		mDevManager = (UsbManager)this.context.getSystemService(Context.USB_SERVICE);			//枚举设备
		HashMap<String, UsbDevice> deviceList = mDevManager.getDeviceList(); 
	 	for(UsbDevice tdevice : deviceList.values()){
			if(tdevice.getVendorId() == VID && tdevice.getProductId() == PID){					//根据vid and pid来确定哪种usb设备
				boolean isauthorized = mDevManager.hasPermission(tdevice);
				if (!isauthorized){
					PendingIntent permissionIntent =  PendingIntent.getBroadcast(this.context, 0, new Intent(ACTION_USB_PERMISSION), 0);
					if (!mReceiverRegistered){
						// Registered only once per registration cycle; the detach action is
						// delivered too, but onReceive ignores it.
						this.context.registerReceiver(mUsbReceiver, new IntentFilter(ACTION_USB_PERMISSION));
						this.context.registerReceiver(mUsbReceiver, new IntentFilter(UsbManager.ACTION_USB_DEVICE_DETACHED));
						mReceiverRegistered = true;
					}
					// Reset so that a denial from an earlier request does not end a new wait at
					// once.
					mDenied = false;
					mDevManager.requestPermission(tdevice, permissionIntent);
				}else{
					this.device = tdevice;
				}
				return true;
			}
		}
		return false;
	}
	
	public boolean waitForInterfaces(){
	// Spins until device is non-null or the request is denied; returns false on a denial.
	while(this.device == null && !mDenied){}
	return this.device != null;
	}
	
	/**
	 * Returns the connection's file descriptor, or -1 when no device is set, opening or claiming
	 * interface 0 fails, or that interface has no endpoints; on success the connection stays open.
	 */
	public int openDeviceInterfaces(){
		UsbDevice mDevice = this.device;
		Log.d(TAG, "setDevice " + mDevice);
		int fd=-1;
		
		if (mDevice != null) {
			connection = mDevManager.openDevice(mDevice);
			if(connection != null && !connection.claimInterface(mDevice.getInterface(0), true)){
				connection.close();
				connection = null;
			}
			if(connection != null){
				if(mDevice.getInterfaceCount()>=1){
					this.intf = mDevice.getInterface(0);
					if (this.intf.getEndpointCount() != 0)
					{
						for(int i=0; i<this.intf.getEndpointCount(); i++)
						{
						  // Only bulk and interrupt endpoints are kept; if several share a
						  // direction or type, the last one wins.
						  if(this.intf.getEndpoint(i).getType() == UsbConstants.USB_ENDPOINT_XFER_BULK)
						  {
						    if(this.intf.getEndpoint(i).getDirection() == UsbConstants.USB_DIR_IN)
						    {
						      endpoint_IN = this.intf.getEndpoint(i);
						    }
						    else if(this.intf.getEndpoint(i).getDirection() == UsbConstants.USB_DIR_OUT)
						    {
						      endpoint_OUT = this.intf.getEndpoint(i);
						    }        
						  }
						  else if(this.intf.getEndpoint(i).getType() == UsbConstants.USB_ENDPOINT_XFER_INT)
						  {
							  endpoint_INT = this.intf.getEndpoint(i);
						  }
						}
						// Always the first endpoint, whatever its type or direction.
						curEndpoint = this.intf.getEndpoint(0);		//为什么打开接口调用这个
						if(connection!=null){
							fd=connection.getFileDescriptor();				//这些为什么不捕捉异常
						}
						return fd;
					}
				}
			}
		}
		return fd;
	}
	
	public void closeDeviceInterface(){
			if(connection != null){
				connection.releaseInterface(this.intf);
				connection.close();
			}
			if(mReceiverRegistered){
				this.context.unregisterReceiver(mUsbReceiver);
				mReceiverRegistered = false;
			}
	}
	
	public boolean usbBulkSend(byte[] pBuf,int nLen,int nTimeOut){			//why usb每次发送缓冲的大小要相同		为什么不用usbRequest写数据
		// For nLen 5000, n=2 and r=904: two full 2048-byte transfers, then one of 904. A short
		// transfer returns false at once, leaving the earlier chunks already sent.
		int n = nLen/m_nEPOutSize;
		int r = nLen%m_nEPOutSize;
		int w_nRet = 0;
		
		int i=0;
		for(i=0; i<n; i++){
			System.arraycopy(pBuf, m_nEPOutSize *i, m_abyTransferBuf, 0,  m_nEPOutSize);
			w_nRet = connection.bulkTransfer(endpoint_OUT, m_abyTransferBuf, m_nEPOutSize, nTimeOut);
			if(w_nRet != m_nEPOutSize){
				return false;
			}
		}
		
		if(r > 0){
			System.arraycopy(pBuf, m_nEPOutSize *i, m_abyTransferBuf, 0,r);
			w_nRet = connection.bulkTransfer(endpoint_OUT, m_abyTransferBuf, r, nTimeOut);
			if(w_nRet != r)
			  return false;
		}		
		return true;
	}
	
	/**
	 * Mirrors usbBulkSend: each chunk is read into the staging buffer and copied to offset 2048*i,
	 * so pBuf must hold at least nLen bytes.
	 */
	public boolean usbBulkReceive(byte[] pBuf,int nLen,int nTimeOut){
		int n = nLen/m_nEPInSize;
		int r = nLen%m_nEPInSize;
		int w_nRet = 0;
		
		int i=0;
		for(i=0; i<n; i++){
		  w_nRet = connection.bulkTransfer(endpoint_IN, m_abyTransferBuf, m_nEPInSize, nTimeOut);
		  if(w_nRet != m_nEPInSize){
			 return false;                                                         //为什么不返回一个具体的错误信息
		  }
	      System.arraycopy(m_abyTransferBuf, 0, pBuf, m_nEPInSize *i, m_nEPInSize);
		}		
		if(r > 0){
			w_nRet = connection.bulkTransfer(endpoint_IN, m_abyTransferBuf, r, nTimeOut);
	        if(w_nRet != r)
	          return false;
	        System.arraycopy(m_abyTransferBuf, 0, pBuf, m_nEPInSize *i, r);
		}
		
		return true;
	}
	
	/**
	 * Must match both the PendingIntent built in authorizeDevice and the receiver's IntentFilter
	 * for the reply to arrive.
	 */
	private static final String ACTION_USB_PERMISSION = "cn.dravivex.USB_PERMISSION";
	private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
	        String action = intent.getAction();
	        if (ACTION_USB_PERMISSION.equals(action)) {
	            synchronized (context) {
	                // Only a granted reply stores the device; a denied reply sets mDenied, which also
	                // ends waitForInterfaces.
	                UsbDevice answered = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);			//获取当前所收到广播消息的设备
	                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {//但是authorizeDevice方法内部有一个判断，如果多个此类设备连接，获取的应该不是和authorizeDevice中一样的设备吧
						if(answered != null){
							device = answered;
						}
					} else {
						mDenied = true;
					}
				} 
			}
		}
		
	};	
}
