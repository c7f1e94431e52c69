/*
 * Exposes private-key decryption and public-key encryption by delegating every call to the
 * KeyDecryptor superclass. The two asynchronous methods wrap the caller's callback in an anonymous
 * one that passes the result object on unchanged.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.provider.ServiceManager;
import com.renlelio.mkey.sof.core.cert.service.AppStateManager;
import com.renlelio.mkey.sof.entity.AsymdencryptResultVo;
import com.renlelio.mkey.sof.interfaces.PriKeyDecryptCallBack;

public class PriKeyDecryptService extends KeyDecryptor{

	/**
	 * Looked up from the default ServiceManager each time an instance is constructed.
	 */
	private AppStateManager engine = ServiceManager.getDefaultInstance().getAppStateManager();
	
	@Override
	public String decryptByPin(String cipherValue, String pin) {
		return super.decryptByPin(cipherValue, pin);
	}
	
	@Override
	public void decryptAsync(String cipherValue,final PriKeyDecryptCallBack callback) {
		// Forward the result to the caller's callback
		super.decryptAsync(cipherValue, new PriKeyDecryptCallBack() {
			
			@Override
			public void priKeyDecryptCallBack(AsymdencryptResultVo value) {
				// A null callback is not checked at call time; it fails with a
				// NullPointerException only when the result arrives.
				callback.priKeyDecryptCallBack(value);
			}
		});
	}
	
	@Override
	public String encryptWithPublicKey(String plainText, String publicKeyStr) {
		return super.encryptWithPublicKey(plainText, publicKeyStr);
	}
	
	@Override
	public void decryptAsyncNoCache(String cipherText,final PriKeyDecryptCallBack callback) {
		// Forward the result to the caller's callback
		super.decryptAsyncNoCache(cipherText, new PriKeyDecryptCallBack() {
			
			@Override
			public void priKeyDecryptCallBack(AsymdencryptResultVo vo) {
				callback.priKeyDecryptCallBack(vo);
			}
		});
	}

	@Override
	public void finalize() {
		super.finalize();
	}

}
