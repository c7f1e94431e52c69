/*
 * Manages the PIN of a certificate held on a secure device: verifying it, changing it, checking a
 * cached copy and reporting lock status. Results come back as PinResultVo objects or through
 * callbacks. setSessionInfo, or modifyPin for the handle alone, must run first, since every
 * SofDevice call here uses the stored session handle and the logs and AppInfo lookups use appId
 * and containerName. Device codes from SofDevice are translated into ResultCodeConstant codes,
 * while the lock time and a cached PIN live in the AppInfo record of ContainerStore. For the
 * THRESHOLD algorithm a platform call through AppStateManager runs on a worker thread first, and
 * the device PIN is changed only after that call succeeds.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.renlelio.mkey.sof.activity.ChangePinActivity;
import com.renlelio.mkey.sof.activity.InputPinActivity;
import com.renlelio.mkey.sof.constant.AlgorithmConstants;
import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.OperationConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.constant.SecureResultConstant;
import com.renlelio.mkey.sof.core.cert.service.AppStateManager;
import com.renlelio.mkey.sof.core.cert.service.ContainerStore;
import com.renlelio.mkey.sof.core.cert.service.PinDialog;
import com.renlelio.mkey.sof.core.cert.service.SofDevice;
import com.renlelio.mkey.sof.core.apply.service.PinManager;
import com.renlelio.mkey.sof.provider.ServiceManager;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.ContainerInfo;
import com.renlelio.mkey.sof.entity.MKeyInfo;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.ForgetPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.ResetPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.SetPinResultCallBack;
import com.renlelio.mkey.sof.utils.DateUtil;
import com.renlelio.mkey.sof.utils.LogHelper;
import com.renlelio.mkey.sof.utils.NetworkUtils;
import com.renlelio.mkey.sof.utils.StringUtil;
import com.renlelio.mkey.sof.utils.log.OperationLog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PinManagerImpl implements PinManager{
	
	AppStateManager netApi;
	private SofDevice secureDevice;
	private PinDialog pinDialog;
	ContainerStore appInfoStore;
	/**
	 * Algorithm name from setSessionInfo; resetPinWithDialog maps it to asyName to choose between
	 * the threshold path and the device-only path.
	 */
	private String asyAlgName;
	Context appContext = null;
	String asyName;
	String appName;
	/**
	 * Device session used by every SofDevice call here; set by setSessionInfo or by modifyPin.
	 */
	private Long sessionHandle;
	/**
	 * Last device or lock-status code, written by verifyPin and checkPin; each call overwrites it.
	 */
	private int pinLockState;
	/**
	 * Used for logging and AppInfo lookups until setSessionInfo replaces it, together with
	 * containerName, by the signer id and certificate id.
	 */
	String appId = "YOUR_APP_ID";
	String containerName = "certApplyNOuserCNRSA";
	/**
	 * Set to MODIFY_PIN by modifyPin and by the reset dialog, and passed to every
	 * OperationLog.record call in this class.
	 */
	int operationType;
	/**
	 * Result of the last platform call. It is written on a worker thread and read only after
	 * join(), which makes the write visible to the waiting thread.
	 */
	NetResultVo netResult = null;
	
	/**是否验证过pin码,默认无*/
	private int checkState=0;
	
	/**
	 * Takes all four collaborating services from the shared ServiceManager instance; the session
	 * fields keep their defaults until setSessionInfo runs.
	 */
	public PinManagerImpl(Context context){
		appContext = context;
		ServiceManager serviceManager = ServiceManager.getDefaultInstance();
		pinDialog = serviceManager.getPinDialog();
		appInfoStore = serviceManager.getContainerStore();
		secureDevice = serviceManager.getSofDevice();
		netApi = serviceManager.getAppStateManager();
	}
	
	@Override
	public void finalize(){
		
	}

	/**
	 * 数字证书修改pin码
	 * @param oldPin
	 * @param setPin
	 * @return
	 */
	private PinResultVo changePin(String oldPin, String setPin){
		
		// Both PINs are hashed with a null second argument before they go to the device. The
		// outcome is logged with logType 1 on success and 2 otherwise; because logType starts at
		// 2, every non-success path, including an unmapped code, is logged as a failure.
		int logType = 2;
		
		Integer retryCount = 200;
		String pinHashTemp = MKeyManager.hashString(oldPin,null);
		String setPinHashTemp = MKeyManager.hashString(setPin,null);

		int ret = secureDevice.changePin(sessionHandle, pinHashTemp, setPinHashTemp, retryCount);
		LogHelper.error("---------修改pin的结果--------->>","..." + String.valueOf(ret));
		LogHelper.error("---------剩余次数--------->>","..." + String.valueOf(retryCount));
		
		PinResultVo resultVo = new PinResultVo();
		// Only four device codes are mapped; any other code leaves resultVo as constructed, and
		// that object is what the log and the caller receive.
		if (ret == SecureResultConstant.SAR_OK.getResultCode()){
			LogHelper.error("---ChangePIN--->>", "结果："+String.valueOf(ret));
			resultVo.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
			resultVo.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
			// On success the result carries the new PIN in hashed form, not the plain text.
			resultVo.setSetPin(setPinHashTemp);
			resultVo.setRemainRetryCount(retryCount);
			logType = 1;
		}
		else if (ret == SecureResultConstant.SAR_PIN_INCORRECT.getResultCode()){
			resultVo.setResultCode(ResultCodeConstant.SAR_PIN_VERIFY_FAILED.getResultCode());
			resultVo.setResultDesc(ResultCodeConstant.SAR_PIN_VERIFY_FAILED.getResultDesc()+"，还可输入"+retryCount+"次");
		}else if(ret == SecureResultConstant.SAR_PIN_LOCKED.getResultCode()){
			resultVo.setResultCode(ResultCodeConstant.SAR_PIN_LOCKED.getResultCode());
			resultVo.setResultDesc(ResultCodeConstant.SAR_PIN_LOCKED.getResultDesc()+"，请在24小时后重试！");
		}else if(ret == SecureResultConstant.SAR_PIN_INVALID.getResultCode()){
			resultVo.setResultCode(ResultCodeConstant.SAR_PIN_VERIFY_FAILED.getResultCode());
			resultVo.setResultDesc(ResultCodeConstant.SAR_PIN_VERIFY_FAILED.getResultDesc());
		}
		// The result code is logged in hexadecimal under the appId and containerName fields, not
		// under any ids passed to modifyPin.
		OperationLog.record(appId, containerName, appName, operationType, logType, Integer.toString(resultVo.getResultCode(), 16),resultVo.getResultDesc());
		return resultVo;
	}
	
	/**
	 * Threshold reset: verifies the old PIN, then updates the platform, and changes the device PIN
	 * only when the platform reports success, so a platform failure leaves the device PIN
	 * untouched. It blocks the calling thread until the platform answers, which is why
	 * resetPinWithDialog calls it from a background thread.
	 */
	final void resetPinWithThreshold(String newPin, String oldPin, ResetPinResultCallBack callBack){
		
		ContainerInfo containerInfo = appInfoStore.getContainerInfo(appId, containerName);
		// logType 0 makes verifyPin consult getPinLockStatus first, so a locked PIN is reported
		// without a device verify attempt.
		PinResultVo resultVo = verifyPin(oldPin,0);
		if(resultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()){
			callBack.callBackResetPin(appContext, resultVo);
			OperationLog.record(appId, containerName, appName, operationType, 2, Integer.toString(resultVo.getResultCode(), 16),resultVo.getResultDesc());
			return;
		}
		MKeyInfo MKeyInfo = appInfoStore.getMKeyInfo();
		 // The threshold number comes from the container record for the current appId and
		 // containerName.
		 final String thresholdNo = containerInfo.getThresholdNo();  
		 final String mKeyId = MKeyInfo.getmKeyId();
		 
		 Thread t2 = new Thread(new Runnable() {
				
				@Override
				public void run() {
					String setPinTemp = MKeyManager.hashString(newPin,null);
					String pinTemp = MKeyManager.hashString(oldPin,null);
					
					// Both PINs are sent hashed with a null second argument, the same form
					// changePin sends to the device.
					netResult = netApi.modifyPinByThreshold(containerName,appId, mKeyId,setPinTemp,pinTemp,thresholdNo);
				}
		 });
		t2.start();

		try {
			LogHelper.error("---门限修改pin---->>>", "---门限生成修改pin---->>等待");
			// If the wait is interrupted, the flow ends with an unknown error before netResult is
			// read.
			t2.join();
		} catch (Exception e) {
			e.printStackTrace();
			PinResultVo pinResult = new PinResultVo();
			pinResult.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
			pinResult.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
			callBack.callBackResetPin(appContext, pinResult);
			OperationLog.record(appId, containerName, appName, operationType, 2, Integer.toString(pinResult.getResultCode(), 16),"门限算法-调用平台修改密码失败");
			return;
		}

		// changePin writes its own operation log, so this branch adds none.
		if(NetResultConstant.NET_SUCCESS.getResultCode().equals(netResult.getResultCode())){
			resultVo = changePin(oldPin,newPin);
			callBack.callBackResetPin(appContext, resultVo);
		}else{
			String netCode = netResult.getResultCode();
			String netDesc = netResult.getResultDesc();
			PinResultVo pinResult = new PinResultVo();
			// Any other platform code is passed on as the PIN result code, parsed as a decimal
			// integer, together with the platform's description.
			pinResult.setResultCode(Integer.parseInt(netCode));
			pinResult.setResultDesc(netDesc);
			callBack.callBackResetPin(appContext, pinResult);
			OperationLog.record(appId, containerName, appName, operationType, 2, Integer.toString(pinResult.getResultCode(), 16),"门限算法-调用平台修改密码失败");
		}

	}

	@Override
	public PinResultVo getPinLockStatus(String pin) {
		Integer Type = 261;
		Integer retryCount = 260;
		LogHelper.error("----appHandle----->", "" + sessionHandle);
		int ret = secureDevice.getPinState(sessionHandle, Type, retryCount);
		LogHelper.error("----获取pin信息----->","结果："+String.valueOf(ret));
		
		PinResultVo resultVo = new PinResultVo();
		// The unlock path runs only when the device answers OK and retryCount equals zero; it
		// relies on the lock time that verifyPin stores when a PIN becomes locked.
		if (ret == SecureResultConstant.SAR_OK.getResultCode() && retryCount == 0) {
			LogHelper.error("--取出锁定时间--->>", "入参："+appId);
			AppInfo appInfo = appInfoStore.getAppInfo(appId);
			String lockTime = appInfo.getPinLockTimeST();
			// With no stored lock time the start of the lock is unknown, so the PIN is reported as
			// locked and no unlock is attempted.
			if(StringUtil.isEmpty(lockTime)){
				LogHelper.error("--取出锁定时间--->>", "结果："+String.valueOf(lockTime));
				resultVo.setResultCode(SecureResultConstant.SAR_PIN_LOCKED.getResultCode());
				return resultVo;
			}else{
				LogHelper.error("----时间locktime----->","结果："+String.valueOf(lockTime));
				// The stored time is in yyyyMMddHHmmss form, written by verifyPin; once a day has
				// passed since then, the device PIN is unlocked.
				boolean isOutDate = DateUtil.isOneDayPassed(lockTime);
				LogHelper.error("----时间校验结果----->","结果："+String.valueOf(isOutDate));
				if(isOutDate){
					int unlockResult = secureDevice.unlockPin(sessionHandle, retryCount);
					LogHelper.error("----解锁结果----->","结果："+String.valueOf(unlockResult));
					if(unlockResult==SecureResultConstant.SAR_OK.getResultCode()){//如果成功
						// Clearing the timestamp after a successful unlock keeps a later check
						// from unlocking again on an old lock time.
						appInfo.setPinLockTimeST("");
						appInfoStore.saveAppInfo(appInfo);
						resultVo.setResultCode(unlockResult);
					}else{
						resultVo.setResultCode(SecureResultConstant.SAR_PIN_LOCKED.getResultCode());
					}
				}else{
					resultVo.setResultCode(SecureResultConstant.SAR_PIN_LOCKED.getResultCode());
				}
			}
		}
		// Every path except the empty-lock-time return reaches here. When neither the unlock nor a
		// locked branch set it, the result code is whatever a new PinResultVo starts with.
		resultVo.setRemainRetryCount(retryCount);
		
		return resultVo;


	}
	
	@Override
	public PinResultVo verifyPin(String pin, int logType) {
		Integer retryCount = 200;
		PinResultVo resultVo=new PinResultVo();
		// logType 0 runs the lock-status check first; checkPinWithDialog passes 1 because it has
		// just made that check itself.
		if(logType==0) {
			// resultVo is replaced by the lock-status result, so its remaining retry count carries
			// into the value returned on the failure branches below.
			resultVo = getPinLockStatus("");
			pinLockState = resultVo.getResultCode();
			
			LogHelper.error("------isPinLock----->", "结果："+String.valueOf(pinLockState));
			LogHelper.error("------remainRetryCount--------->","remainRetryCount值为："+String.valueOf(resultVo.getRemainRetryCount()));
			if(pinLockState == SecureResultConstant.SAR_PIN_LOCKED.getResultCode()){//PIN已锁定
				resultVo.setResultCode(ResultCodeConstant.SAR_PIN_LOCKED.getResultCode());
				resultVo.setResultDesc(ResultCodeConstant.SAR_PIN_LOCKED.getResultDesc()+"，请在24小时后重试！");
				return resultVo;
			}
		}
		// Unlike changePin and setPin, the PIN is hashed with the session handle as second
		// argument, and the hash is returned as setPin on success.
		String pinHashTemp = MKeyManager.hashString(pin,sessionHandle);
		int msgResult = secureDevice.verifyPin(sessionHandle,pinHashTemp,retryCount);
		LogHelper.error("----验pin--->>", "结果码:"+msgResult+"====>次数："+retryCount);
		
		if (msgResult == SecureResultConstant.SAR_OK.getResultCode()){
			resultVo.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
			resultVo.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
			resultVo.setSetPin(pinHashTemp);
			resultVo.setRemainRetryCount(retryCount);
		}
		else if (msgResult == SecureResultConstant.SAR_PIN_INCORRECT.getResultCode()){
			resultVo.setResultCode(ResultCodeConstant.SAR_PIN_VERIFY_FAILED.getResultCode());
			resultVo.setResultDesc(ResultCodeConstant.SAR_PIN_VERIFY_FAILED.getResultDesc()+"，还可输入"+retryCount+"次");
			return resultVo;
		}else if(msgResult == SecureResultConstant.SAR_PIN_LOCKED.getResultCode()){
			resultVo.setResultCode(ResultCodeConstant.SAR_PIN_LOCKED.getResultCode());
			resultVo.setResultDesc(ResultCodeConstant.SAR_PIN_LOCKED.getResultDesc()+"，请在24小时后重试！");
			
			AppInfo appInfo = appInfoStore.getAppInfo(appId);
			// Recording the moment of locking here is what lets getPinLockStatus unlock the PIN
			// once a day has passed.
			String LockTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
			LogHelper.error("----获取到的系统时间------->>",LockTime);
			appInfo.setPinLockTimeST(LockTime);
			appInfoStore.saveAppInfo(appInfo);
			LogHelper.error("--取出锁定时间--->>", "入参："+appId);
			//取出锁定时间
			LogHelper.error("----测试数据系统时间是否保存成功------->>","结果："+String.valueOf(appInfoStore.getAppInfo(appId).getPinLockTimeST()));
			return resultVo;
		}
		else if(msgResult == SecureResultConstant.SAR_PIN_INVALID.getResultCode()){
			resultVo.setResultCode(ResultCodeConstant.SAR_PIN_VERIFY_FAILED.getResultCode());
			resultVo.setResultDesc(ResultCodeConstant.SAR_PIN_VERIFY_FAILED.getResultDesc());
			return resultVo;
		}
		// Reached on success, or when the device code matches none of the four, in which case
		// resultVo holds the lock-status result or a fresh object.
		return resultVo;
	}


	@Override
	public PinResultVo modifyPin(String signId ,Long sessionHandle, String certId, String algName, String setType, String oldPin, String newPin) {
		// Only the session handle comes from the arguments; appId, containerName and asyAlgName
		// stay as setSessionInfo left them. So changePin logs under those fields, while this
		// method logs under signId and certId.
		this.sessionHandle=sessionHandle;
		operationType = OperationConstant.MODIFY_PIN;
		// This local asyName hides the field of the same name that resetPinWithDialog uses.
		String asyName = AlgorithmConstants.getAsyNameByAsyAlgName(algName);
		PinResultVo resultVo = new PinResultVo();
		
		//校验原pin
		resultVo = verifyPin(oldPin,0);
		if(resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()){
			if("THRESHOLD".equals(asyName)){//如果为门限算法
				// Without a network the platform is not called, and the result is a
				// connection-timeout code.
				if(NetworkUtils.isNetworkAvailable(appContext)){
					LogHelper.error("------结果描述----->", "6");
						String mKeyId = appInfoStore.getMKeyInfo().getmKeyId();	 
						Thread t2 = new Thread(new Runnable() {
							
							@Override
							public void run() {
								String setPinTemp = MKeyManager.hashString(newPin,null);
								String pinTemp = MKeyManager.hashString(oldPin,null);
								
								// The arguments here are certId, signId and setType, where
								// resetPinWithThreshold passes containerName, appId and the
								// container's threshold number.
								netResult = netApi.modifyPinByThreshold(certId,signId, mKeyId,setPinTemp,pinTemp,setType);
							}
					 });
					t2.start();
					try {
						LogHelper.error("---门限修改pin---->>>", "---门限生成修改pin---->>等待");
						t2.join();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(NetResultConstant.NET_SUCCESS.getResultCode().equals(netResult.getResultCode())){
						resultVo = changePin(oldPin, newPin);
					}else if(NetResultConstant.NET_OPR_FAILURE.getResultCode().equals(netResult.getResultCode())){
						resultVo.setResultCode(ResultCodeConstant.SAR_PIN_VERIFY_FAILED.getResultCode());
						resultVo.setResultDesc(ResultCodeConstant.SAR_PIN_VERIFY_FAILED.getResultDesc());
						OperationLog.record(signId, certId, appName, operationType, 2, Integer.toString(resultVo.getResultCode(), 16),"门限算法调用平台修改PIN接口失败");
					}else{
						ResultVo rVo = NetResultConstant.transferSOFResultVo(netResult);
						resultVo.setResultCode(rVo.getResultCode());
						resultVo.setResultDesc(rVo.getResultDesc());
						OperationLog.record(signId, certId, appName, operationType, 2, Integer.toString(resultVo.getResultCode(), 16),"门限算法调用平台修改PIN接口失败");
					}
				}else{
					resultVo.setResultCode(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getResultCode());
					resultVo.setResultDesc(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getResultDesc());
					OperationLog.record(signId, certId, appName, operationType, 2, Integer.toString(resultVo.getResultCode(), 16),"门限修改pin网络连接超时");
				}
			}else{//非门限算法修改pin
				LogHelper.error("------结果描述----->", "7");
				resultVo = changePin(oldPin, newPin);
			}
		}else{
			// A failed old-PIN check is logged here, because verifyPin itself writes no operation
			// log.
			OperationLog.record(signId, certId, appName, operationType, 2, Integer.toString(resultVo.getResultCode(), 16),resultVo.getResultDesc());
		}
		return resultVo;
	}
	
		@Override
		public void setSessionInfo(long handle, String signId, String signName, String algName, String certId) {
			// Must run before the other operations. It supplies the session handle for device
			// calls, the ids for AppInfo lookups and logs, and the algorithm name that
			// resetPinWithDialog reads.
			this.sessionHandle = handle;
			this.appId = signId;
			this.asyAlgName = algName;//算法名称
			this.appName = signName;
			this.containerName = certId;
			
		}

		@Override
		public void setContext(Context c)
		{
			this.appContext = c;
		}

		@Override
		public void checkPin(CheckPinResultCallBack callBack) {
			/**检查验证*/
			Integer remainRetryCount = 201;
			
			// The cached PIN and the time it was cached are read from the AppInfo record for
			// appId.
			AppInfo AppInfo = appInfoStore.getAppInfo(appId);
			String timeST =AppInfo.getPinCacheTimeST();
			String pinStore =AppInfo.getPin();//存储的Pin码
			
			LogHelper.error("-------从数据库里拿时间----------->>", "..."+String.valueOf(timeST));
			
			// The cached PIN is used only while its timestamp is under one day old. An empty or
			// expired timestamp, or an empty stored PIN, falls back to the dialog.
			if (!StringUtil.isEmpty(timeST) && !StringUtil.isEmpty(pinStore)) {// 如果已经存有时间
				
					boolean isOutDate = DateUtil.isOneDayPassed(timeST);
					if(!isOutDate){
						//没过验证期，采用存的pin，动态库内部验证
						
						pinLockState = secureDevice.verifyPin(sessionHandle, pinStore, remainRetryCount);
						PinResultVo resultVo = new PinResultVo();
						// On success the cached value is returned as setPin with cacheEffective
						// true; the device call received it as stored, with no hashString step.
						if (pinLockState == SecureResultConstant.SAR_OK.getResultCode()) {// 如果成功
							resultVo.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
							resultVo.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
							resultVo.setSetPin(pinStore);
							resultVo.setRemainRetryCount(remainRetryCount);
							resultVo.setCacheEffective(true);
						}else if (pinLockState == SecureResultConstant.SAR_PIN_INCORRECT.getResultCode()){
							// This branch maps the device code to the verify-failed result code,
							// and still goes to the callback below.
							resultVo.setResultCode(ResultCodeConstant.SAR_PIN_VERIFY_FAILED.getResultCode());
							resultVo.setResultDesc(ResultCodeConstant.SAR_PIN_VERIFY_FAILED.getResultDesc()+"，还可输入"+remainRetryCount+"次");
							Toast.makeText(appContext, "Pin码输入错误,还可输入"+remainRetryCount+"次", Toast.LENGTH_SHORT).show();
						}else if (pinLockState == SecureResultConstant.SAR_PIN_LOCKED.getResultCode()) {// 如果锁定
							resultVo.setResultCode(ResultCodeConstant.SAR_PIN_LOCKED.getResultCode());
							resultVo.setResultDesc(ResultCodeConstant.SAR_PIN_LOCKED.getResultDesc());
						}else if(pinLockState == SecureResultConstant.SAR_PIN_INVALID.getResultCode()){
							resultVo.setResultCode(ResultCodeConstant.SAR_PIN_VERIFY_FAILED.getResultCode());
							resultVo.setResultDesc(ResultCodeConstant.SAR_PIN_VERIFY_FAILED.getResultDesc());
						}
						// The callback runs for every device code here, including unmapped ones;
						// only the expired-cache and no-cache paths go to the dialog.
						callBack.checkPinResultCallBack(appContext, resultVo);
					}else{
						//过了验证期
						checkPinWithDialog(callBack);
					}
			}else{
				//没有缓存时间，按次输入
				checkPinWithDialog(callBack);
			}	
		}

		@Override
		public void forgetPin(ForgetPinResultCallBack callBack) {
			
			forgetPin2(callBack);

		}
		/**
		 * 修改pin码
		 */
		@Override
		public void resetPin(final ResetPinResultCallBack callBack) {
			LogHelper.error("回调监听返回结果", "-----qizhegeyeman-----");
			// Wraps the caller's callback so that a successful reset first clears the cached PIN
			// in AppInfo, which keeps checkPin from reusing the old PIN.
			resetPinWithDialog(new ResetPinResultCallBack() {
				
				@Override
				public void callBackResetPin(Context context, PinResultVo resultVo) {
					if(resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()){
						AppInfo AppInfo = appInfoStore.getAppInfo(appId);
						AppInfo.setPin(null);
						appInfoStore.saveAppInfo(AppInfo);
					}
					callBack.callBackResetPin(context, resultVo);
				}
			});
			
			
			
		}
		/**设置pin*/
		@Override
		public void setPin(final SetPinResultCallBack callBack) {
			// A cancelled dialog result is forwarded untouched. Any other result is treated as a
			// PIN entry: it is hashed with a null second argument and replaced by OK with the
			// hash, or by an unknown error if the hash is empty.
			pinDialog.showPinDialog(appContext,new SetPinResultCallBack() {

				@Override
				public void setPinResultCallBack(Context c,PinResultVo reVo) {
					if(reVo.getResultCode() != ResultCodeConstant.SAR_USER_CANCEL_OPERATION_RESULTCODE.getResultCode()){
						String pin = reVo.getSetPin();
						String newPin = MKeyManager.hashString(pin,null);
						if (!StringUtil.isEmpty(newPin)) {
							reVo.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
							reVo.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
							reVo.setSetPin(newPin);
						}else{
							reVo.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
							reVo.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
						}
					}
					callBack.setPinResultCallBack(c,reVo);
				}
			});
		}

		@Override
		public void forgetPinFor(String oldPin, ForgetPinResultCallBack callBack) {
			
			
		}
		
		/**弹框输入Pin码并验证，结果通过回调返回
		 * @param callBack
		 */
		
		@Override
		public void checkPinWithDialog(final CheckPinResultCallBack callBack) {
			LogHelper.error("------结果描述----->", "1");
			checkState = 1;
			
			// The dialog opens only when the lock status is SAR_OK. A locked PIN closes the input
			// screen with a notice, and any other status does nothing and never calls the
			// callback.
			PinResultVo RES = getPinLockStatus("");//getPinLockStatus
			int isLock = RES.getResultCode();
			LogHelper.error("------isPinLock----->", "结果："+String.valueOf(isLock));
			LogHelper.error("------remainRetryCount--------->","remainRetryCount值为："+String.valueOf(RES.getRemainRetryCount()));
		
			if(isLock == SecureResultConstant.SAR_OK.getResultCode()){
				LogHelper.error("------结果描述----->", "2");
				pinDialog.showPinDialog(appContext,new CheckPinResultCallBack() {
	
					@Override
					public void checkPinResultCallBack(Context c, PinResultVo reVo) {
						LogHelper.error("------结果描述----->", "3");
						String setPin = reVo.getSetPin();
						reVo.setCacheEffective(false);
						
						// An empty setPin switches to the reset dialog, "1" is ignored, and any
						// other value is verified as the entered PIN.
						if(setPin.equals("")){
							// appContext is replaced with the dialog's context so that the reset
							// dialog opens from it; the field stays changed for later calls.
							appContext = c;
							resetPinWithDialog(new ResetPinResultCallBack() {
								
								@Override
								public void callBackResetPin(Context c, PinResultVo reVo) {
									int resCode = reVo.getResultCode();
									if(resCode==0){
										Toast.makeText(c, "修改pin码成功", Toast.LENGTH_LONG).show();
										ChangePinActivity.closeActivity();
									}else{
										Toast.makeText(c, reVo.getResultDesc(), Toast.LENGTH_LONG).show();
									}	
								}
							});
						}else if(setPin.equals("1")){
							//为"1"时不做处理
						}else{
							LogHelper.error("------结果描述----->", "4");
							if(reVo.getResultCode()==ResultCodeConstant.SAR_OK.getResultCode()){
								// logType 1 skips the lock-status check, which already ran before
								// the dialog opened.
								PinResultVo resReVo = verifyPin(setPin, 1);
								int isOutDate = resReVo.getResultCode();
								LogHelper.error("------结果描述----->", "-->>"+String.valueOf(isOutDate));
								if(isOutDate==ResultCodeConstant.SAR_PIN_LOCKED.getResultCode()){
									Toast.makeText(appContext, "证书密码已锁定，请在24小时后重试！", Toast.LENGTH_SHORT).show();
									InputPinActivity.closeActivity();
								}else if(isOutDate==ResultCodeConstant.SAR_OK.getResultCode()){
									LogHelper.error("------checkWithPin结果描述----->", "-->>成功");
									callBack.checkPinResultCallBack(appContext,resReVo);
									InputPinActivity.closeActivity();
								}else if(isOutDate==ResultCodeConstant.SAR_PIN_VERIFY_FAILED.getResultCode()){
									 // On a wrong PIN only a notice is shown and the input screen
									 // is not closed, so the user can retry without the callback
									 // firing.
									 Toast.makeText(c, resReVo.getResultDesc(),Toast.LENGTH_SHORT).show();
								}
							}else{
								// A non-OK dialog result goes to the caller unchanged.
								callBack.checkPinResultCallBack(appContext,reVo);
							}
						}
					}
				}
				);
			}else if(isLock == SecureResultConstant.SAR_PIN_LOCKED.getResultCode()){
				Toast.makeText(appContext, "证书密码已锁定，请在24小时后重试！", Toast.LENGTH_SHORT).show();
				InputPinActivity.closeActivity();
			}
			
		}

		@Override
		public void forgetPin2(ForgetPinResultCallBack reCallBack) {
			
		}
		
		/**重置Pin码*/
		@Override
		public void resetPinWithDialog(final ResetPinResultCallBack callBack) {
			LogHelper.error("------结果描述----->", "4");
			// asyName is refreshed from asyAlgName on every call, so it follows the latest
			// setSessionInfo.
			asyName = AlgorithmConstants.getAsyNameByAsyAlgName(asyAlgName);
			pinDialog.showPinDialog(appContext,new ResetPinResultCallBack() {
				@Override
				public void callBackResetPin(Context c,PinResultVo reVo) {
					LogHelper.error("------结果描述----->", "5");
					operationType = OperationConstant.MODIFY_PIN;
				
					
					if(reVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()){
						String newPin = reVo.getNewPin();
						String oldPin = reVo.getOldPin();
						// For THRESHOLD, resetPinWithThreshold checks the old PIN and updates the
						// platform before the device; the other path calls changePin directly,
						// with no separate verifyPin step.
						if (asyName.equals("THRESHOLD")) {
							LogHelper.error("------结果描述----->", "6");
							// The platform call blocks until it answers, so it runs off this UI
							// thread and its result is handed back on the main thread.
							final Handler mainHandler = new Handler(Looper.getMainLooper());
							new Thread(new Runnable() {
								@Override
								public void run() {
									resetPinWithThreshold(newPin,oldPin,new ResetPinResultCallBack() {
										@Override
										public void callBackResetPin(final Context context, final PinResultVo resultVo) {
											mainHandler.post(new Runnable() {
												@Override
												public void run() {
													callBack.callBackResetPin(context, resultVo);
												}
											});
										}
									});
								}
							}).start();
						} else {
							LogHelper.error("------结果描述----->", "7");
							// Locked and failed results show a notice, and only success reaches
							// the caller and closes the change screen; other codes produce no
							// notice and no callback.
							PinResultVo resReVo = changePin(oldPin,newPin);
							int isOutDate = resReVo.getResultCode();
							if(isOutDate==ResultCodeConstant.SAR_PIN_LOCKED.getResultCode()){
								Toast.makeText(c, "证书密码已锁定，请在24小时后重试！", Toast.LENGTH_SHORT).show();
								ChangePinActivity.closeActivity();
							}else if(isOutDate==ResultCodeConstant.SAR_OK.getResultCode()){
								LogHelper.error("------checkWithPin结果描述----->", "-->>成功");
								callBack.callBackResetPin(c,resReVo);
								ChangePinActivity.closeActivity();
							}else if(isOutDate==ResultCodeConstant.SAR_PIN_VERIFY_FAILED.getResultCode()){
								 LogHelper.error("------checkWithPin结果描述----->", "-->>失败");
								 Toast.makeText(c, resReVo.getResultDesc(),Toast.LENGTH_LONG).show();
							}
						}
					}else{
						// A non-OK dialog result is only logged as a failure; the caller's
						// callback is not invoked.
						OperationLog.record(appId, containerName, appName, operationType, 2, Integer.toString(reVo.getResultCode(), 16),reVo.getResultDesc());
					}
				}
			});
		}
}
