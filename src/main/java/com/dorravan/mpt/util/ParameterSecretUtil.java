/*
 * Encrypts each request parameter value with AES-CBC and Base64, then adds a "sign" digest and a
 * "t" value built from the current time and a random digit. getSecretParams calls aesEncrypt for
 * each value and sorts the names. It then builds a signing string with the key and timestamp
 * placed in it, hashes that string with StringUtil.md5, and returns the pairs in HashMap order,
 * which does not follow the input order.
 */
package com.dorravan.mpt.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 参数加密工具
 *
 */
public class ParameterSecretUtil {

	public static final String AESIV = "YOUR_AES_IV";

	public static final String AESKEY = "YOUR_AES_KEY";

	/**
	 * Key and IV come from the UTF-8 bytes of the constants, but the plaintext uses the platform
	 * default charset. Any of the caught crypto exceptions is printed and the method returns null,
	 * and a null str throws NullPointerException. Base64.DEFAULT wraps lines, so the result can
	 * end with a newline.
	 */
	public static String aesEncrypt(String str) {
		String resultStr = null;
		try {
			AlgorithmParameterSpec iv = new IvParameterSpec(AESIV.getBytes("UTF-8"));
			SecretKeySpec skeySpec = new SecretKeySpec(AESKEY.getBytes("UTF-8"), "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
			byte[] encrypted = cipher.doFinal(str.getBytes());
			byte[] ecodebyte = Base64.encode(encrypted, Base64.DEFAULT);
			resultStr = new String(ecodebyte);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		}
		return resultStr;
	}

	/**
	 * 获取参数加密后的参数列表
	 *
	 * @param paramsList
	 * @return
	 */
	public static List<NameValuePair> getSecretParams(List<NameValuePair> paramsList) {
		List<NameValuePair> secretParams =  new ArrayList<NameValuePair>();
		//排序
		SortedMap<String, String> sortedMap = new TreeMap<String, String>();
		Map<String, String> reSetParameterMap = new HashMap<String, String>();

		long timeStamp = new Date().getTime();
		// Math.random()*5 lies in [0,5), so after truncation and +1 the value is 1 to 5.
		int random = (int) (Math.random() * 5) + 1;
		// The millisecond count is followed by that digit, so timeStamp 1234 with random 3 gives
		// "12343".
		StringBuffer timeStampCombineRandom = new StringBuffer(String.valueOf(timeStamp)).append(String.valueOf(random));

		for (int i = 0; i < paramsList.size(); i++) {
			String name = paramsList.get(i).getName();
			String value = aesEncrypt(paramsList.get(i).getValue());
			// If a name repeats, the later value overwrites the earlier one in both maps.
			sortedMap.put(name, value);
			reSetParameterMap.put(name, value);
		}

		int size = sortedMap.size();
		int i = 0;

		// 按key排序拼接，在第random项（不足时在最后一项）后插入密钥，最后一项后追加时间戳
		Iterator<Entry<String, String>> sortIterator = sortedMap.entrySet().iterator();

		StringBuffer mergeString = new StringBuffer();
		while (sortIterator.hasNext()) {
			i++;
			Entry<String,String> entry = sortIterator.next();

			mergeString.append(entry.getKey());
			mergeString.append("=");
			mergeString.append(entry.getValue());
			// Trace with names a, b, c and random 2: "a=A&b=B" + AESKEY + "&c=C" + timeStamp +
			// "&". With random 5, which is more than the 3 entries, AESKEY goes after the last
			// value, just before the timestamp.
			if (size >= random) {
				if (i == random) {
					mergeString.append(AESKEY);
				}
			} else {
				if (i == size) {
					mergeString.append(AESKEY);
				}
			}

			if (i == size) {
				mergeString.append(timeStamp);
			}

			mergeString.append("&");
		}

		//md5
		String preSign = mergeString.toString();
		// Drops the trailing "&". An empty parameter list hashes the empty string.
		String signMd5 =  StringUtil.md5(preSign.length() > 0 ? preSign.substring(0, preSign.length()-1) : preSign);

		// These are added after signing, so neither is part of the signed string, and an input
		// parameter named "sign" or "t" is overwritten.
		reSetParameterMap.put("sign", signMd5);
		reSetParameterMap.put("t", timeStampCombineRandom.toString());


		Iterator<Map.Entry<String, String>> reSetIterator = reSetParameterMap.entrySet().iterator();
		while (reSetIterator.hasNext()) {
			Map.Entry<String,String> entry = reSetIterator.next();
			String key = entry.getKey();
			String value = entry.getValue();

			BasicNameValuePair valuePair = new BasicNameValuePair(key, value);
			secretParams.add(valuePair);
		}

		System.out.println(secretParams);
		return secretParams;
	}

}
