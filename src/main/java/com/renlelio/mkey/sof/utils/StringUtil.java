/*
 * Static helpers that flatten, check and protect request parameters. buildQueryString turns a
 * parameter map into sorted key=value pairs, and for User and Enterprise values it goes through
 * entityToMap and a recursive call. validateParams walks the same kind of map and returns a
 * ResultVo holding the code of the first rule that fails; it relies on isEmpty, isIdCard, isMobile
 * and isEmail. encryptSensitiveFields rewrites chosen User and Enterprise fields with FieldCipher
 * in place. The other methods convert between bytes, hex and strings (gb2312 by default). No state
 * is shared between calls.
 */
package com.renlelio.mkey.sof.utils;

import com.renlelio.mkey.sof.constant.AlgorithmConstants;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.EncKeyInfo;
import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.User;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StringUtil {
	private static final String TAG = "StringUtil";
	/**
	 * 参数拼接
	 * @param params
	 * @return
	 */
	public static String buildQueryString(Map<String, Object> params){
		// Pairs are joined in ascending key order, so the output does not depend on the map's
		// iteration order; e.g. {b=2, a="x"} gives "a=x&b=2".
		String str = "";
		try {
			Set<String> keys = params.keySet();
			List<String> keys_list = new ArrayList<String>(keys);
			Collections.sort(keys_list);
			// Date values are written as fourteen digits, year down to second, with no separators.
			DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
			for(int k = 0; k < keys_list.size(); k++){
				String key = keys_list.get(k);
				Object value = params.get(keys_list.get(k));
				// A null value still writes the key with nothing after '=', e.g. "k=".
				if(value == null){
					str += (key + "=");
				}else if(value.getClass() == String.class){
					// The strings "null" and "NULL" drop the pair. The continue also skips this
					// pair's separator, so a skipped key in the middle leaves no double '&'. When
					// the skipped key is the last one, the previous pair's trailing '&' is cut
					// instead.
					if(value == null || value.equals("null") || value.equals("NULL")){
						if(k == (keys_list.size() - 1) && str.endsWith("&")){
							str = str.substring(0, str.length() - 1);
						}
						continue;
					}
					str += (key + "=" + value);
				}else if(value.getClass() == Integer.class || value.getClass() == int.class){
					Integer value_integer = (Integer)value;
					str += (key + "=" + Integer.toString(value_integer));
				}else if(value.getClass() == long.class || value.getClass() == Long.class){
					Long value_long = (Long)value;
					str += (key + "=" + Long.toString(value_long));
				}else if(value.getClass() == double.class || value.getClass() == Double.class){
					Double value_double = (Double)value;
					str += (key + "=" + Double.toString(value_double));
				}else if(value.getClass() == Date.class){
					Date value_date = (Date)value;
					str += (key + "=" + df.format(value_date));
				}else if(value.getClass() == User.class){
					LogHelper.error("--------进入转换user方法------->>", "进入该方法");
					User user = (User)value;
					// The entity's own fields are serialized by a recursive call and appended
					// right after "key=", so its inner pairs and '&' separators sit unescaped in
					// the outer string.
					Map<String,Object> map = entityToMap(user);
					str += (key + "=" + buildQueryString(map));
				}else if(value.getClass() == Enterprise.class){
					Enterprise enterprise = (Enterprise)value;
					Map<String,Object> map = entityToMap(enterprise);
					str += (key + "=" + buildQueryString(map));
				}
				
				// A separator follows each position except the last key's.
				if(k != (keys_list.size() - 1) ){
					str = str + "&";
				}
			}
		} catch (Exception e) {
			// Any exception, including one from a null map, discards the partial result and
			// returns an empty string.
			e.printStackTrace();
			str = "";
		}
		return str;
		
	} 
	
	/**
	 * 字节数组转十六进制字符串
	 * @param value
	 * @return 十六进制字符串, value为null或长度为0时返回null
	 */
	public static String bytesToHex(byte[] value) {
		StringBuilder buf = new StringBuilder("");
		// Both null and a zero-length array give null rather than "".
		if (value == null || value.length <= 0) {
			return null;
		}
		for (int i = 0; i < value.length; i++) {
			// Masking with 0xFF maps negative bytes to 0–255, so toHexString gives one or two
			// lowercase digits; single digits get a leading zero, e.g. {0x0A, (byte)0xFF} becomes
			// "0aff".
			int v = value[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				buf.append(0);
			}
			buf.append(hv);
		}
		return buf.toString();
	}
	/**
	 * 按指定编码将byte[]转为字符串, 编码为空时使用gb2312
	 * @param bytes
	 * @param encoding
	 * @return 转换失败返回null
	 */
	public static String decodeString(byte[] bytes, String encoding) {
		// Both null and "" fall back to gb2312.
		if (isEmpty(encoding)) {
			encoding = "gb2312";
		}
		String string = null;
		try {
			// A null array or an unsupported encoding name throws here; the exception is swallowed
			// and null is returned.
			string = new String(bytes, encoding);
		} catch (Exception e) {

		}
		return string;
	}
	/**
	 * 将实体类的field转成map
	 * @param obj
	 * @return
	 */
	public static Map<String, Object> entityToMap(Object obj){
		Map<String, Object> map = new HashMap<String, Object>();
		LogHelper.error("--------进入实体类转map方法------->>", "进入该方法"+obj);
		// A null object gives null, not an empty map; the map is built and the log written before
		// this check.
		if(obj == null){
			return null;
		}
		// Only fields declared on the runtime class are read, not inherited ones; static fields
		// are included because getDeclaredFields lists them too.
		Field[] fields = obj.getClass().getDeclaredFields();
		try {
			for(int i = 0; i < fields.length; i++){
				try {
					Field f = obj.getClass().getDeclaredField(fields[i].getName());
					// Needed so private fields can be read; values are stored unconverted, so
					// primitives arrive boxed and nested objects as references.
					f.setAccessible(true);
					Object o = f.get(obj);
					map.put(fields[i].getName(), o);
				} catch (NoSuchFieldException e) {
					// A field that fails to read is logged and left out; the remaining fields are
					// still collected.
					LogHelper.error("--------进入实体类转map方法1------->>", "进入该方法"+e.toString());
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					LogHelper.error("--------进入实体类转map方法2------->>", "进入该方法"+e.toString());
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					LogHelper.error("--------进入实体类转map方法3------->>", "进入该方法"+e.toString());
					e.printStackTrace();
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
			LogHelper.error("--------进入实体类转map方法------->>", "进入该方法"+e.toString());
		}
		return map;
	}
    /**
     * 字符串判空
     * @param value
     * @return 如果value为null或者长度为0着返回true, 否则返回false
     */
    public static boolean isEmpty(String value) {
        // Only null and "" count as empty; whitespace-only strings do not.
        return null == value || value.length() == 0;
    }
    
    /**
     * 判断多个字符串是否都不为空
     * @param values
     * @return
     */
    public static boolean allNotEmpty(String[] values){
    	// Returns false at the first null or "" element; an empty array gives true, and the array
    	// itself must not be null.
    	boolean result = false;
    	for(int i = 0; i < values.length; i++){
    		if(values[i] == null || values[i].equals("")){
    			return result;
    		}
    	}
    	result = true;
    	return result;
    }
    
    
    /**
     * String trans to byte[]
     * @param value
     * @param encoding
     * @return
     */
	public static byte[] stringToBytes(String value, String encoding) {
		// Both null and "" fall back to gb2312.
		if (isEmpty(encoding)) {
			encoding = "gb2312";
		}
		byte[] bytes = null;
		try {
			// A null value or an unsupported encoding throws here; the exception is swallowed and
			// null is returned.
			bytes = value.getBytes(encoding);
		} catch (Exception e) {

		}
		return bytes;
	}
	
	/**
	 * 通用的参数校验
	 * @param params
	 * @return 如果校验通过, 返回ResultVo(resultCode=ResultCodeConstant.SAR_OK.getResultCode()), 否则返回对应的失败信息
	 */
	public static ResultVo validateParams(Map<String, Object> params){
		ResultVo result = new ResultVo();
		// Starts as success and is overwritten only by the first failing key. The loop breaks
		// there, so with several bad values the code reported belongs to the alphabetically first
		// bad key. params must not be null.
		result.setResultCode(ResultCodeConstant.SAR_OK.getResultCode()); 
		result.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc()); 
		Set<String> keys = params.keySet();
		List<String> key_list = new ArrayList<String>(keys);
		Collections.sort(key_list);
		//逐一遍历每一个字段
		for(int k = 0; k < key_list.size(); k++){
			// The trimmed name is used only to match rules; the lookup below still uses the
			// untrimmed key.
			String keyname = key_list.get(k).trim();
			
			Object keyvalue = params.get(key_list.get(k));
			// A null value fails for any key, whether or not that key has a rule.
			if(keyvalue == null){
				//字段未指定, 即为空
				result.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
				result.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
				break;
			}else if(keyvalue.getClass() == String.class){
				/*
				 * 字符串类型, 1) 非空校验; 2) "userCN":长度<=128 "pin":长度>=6 "businessUserName":长度<=32 
				 * "businessNO":长度<=16 "certApplyNO":长度<=16 3)"asyAlg"/"symAlg"/"signAlg"/"algorithm",非法性校验
				 */
				String keyvalue_string = (String)keyvalue;
				// Any String value must be non-empty, even for keys with no further rule.
				if(isEmpty(keyvalue_string)){
					result.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
					result.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
					break;
				}else if("userCN".equals(keyname)){
					if(keyvalue_string.length() > 128){
						result.setResultCode(ResultCodeConstant.SAR_IN_DATA_LEN_ERR.getResultCode());
						result.setResultDesc(ResultCodeConstant.SAR_IN_DATA_LEN_ERR.getResultDesc());
						break;
					}
				}else if("pin".equals(keyname)){
					// The two PIN type constants are accepted as they are; any other pin needs at
					// least 6 characters, with no upper bound.
					if(!ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE.equals(keyvalue_string) && !ParamConstant.PIN_TYPE_WITHOUT_CACHE.equals(keyvalue_string)){
						if(keyvalue_string.length() < 6){
							result.setResultCode(ResultCodeConstant.SAR_IN_DATA_LEN_ERR.getResultCode());
							result.setResultDesc(ResultCodeConstant.SAR_IN_DATA_LEN_ERR.getResultDesc());
							break;
						}
					}
				}else if("businessUserName".equals(keyname)){
					if(keyvalue_string.length() > 32){
						result.setResultCode(ResultCodeConstant.SAR_IN_DATA_LEN_ERR.getResultCode());
						result.setResultDesc(ResultCodeConstant.SAR_IN_DATA_LEN_ERR.getResultDesc());
						break;
					}
				}else if("businessNO".equals(keyname)){
					if(keyvalue_string.length() > 16){
						result.setResultCode(ResultCodeConstant.SAR_IN_DATA_LEN_ERR.getResultCode());
						result.setResultDesc(ResultCodeConstant.SAR_IN_DATA_LEN_ERR.getResultDesc());
						break;
					}
				}else if("certApplyNO".equals(keyname)){
					if(keyvalue_string.length() > 16){
						result.setResultCode(ResultCodeConstant.SAR_IN_DATA_LEN_ERR.getResultCode());
						result.setResultDesc(ResultCodeConstant.SAR_IN_DATA_LEN_ERR.getResultDesc());
						break;
					}
				}else if("asyAlg".equals(keyname)){
					// A null result from the lookup means the name is not a known asymmetric
					// algorithm; "algorithm" below is checked with this same lookup.
					String asyAlgName = AlgorithmConstants.getAsyNameByAsyAlgName(keyvalue_string);
					if(asyAlgName == null){
						result.setResultCode(ResultCodeConstant.SAR_ALGO_TYPE_ERR.getResultCode());
						result.setResultDesc(ResultCodeConstant.SAR_ALGO_TYPE_ERR.getResultDesc());
						break;
					}
				}else if("symAlg".equals(keyname)){
					String symAlgName = AlgorithmConstants.getSymmNameBySymmAlgName(keyvalue_string);
					if(symAlgName == null){
						result.setResultCode(ResultCodeConstant.SAR_ALGO_TYPE_ERR.getResultCode());
						result.setResultDesc(ResultCodeConstant.SAR_ALGO_TYPE_ERR.getResultDesc());
						break;
					}
				}else if("signAlg".equals(keyname)){
					// signAlg is valid only when a hash name can be derived from it.
					String hashAlg = AlgorithmConstants.getHashNameBySignAlgName(keyvalue_string);
					if(hashAlg == null){
						result.setResultCode(ResultCodeConstant.SAR_ALGO_TYPE_ERR.getResultCode());
						result.setResultDesc(ResultCodeConstant.SAR_ALGO_TYPE_ERR.getResultDesc());
						break;
					}
				}else if("algorithm".equals(keyname)){
					//校验algorithm指定算法的合法性
					String algorithm = AlgorithmConstants.getAsyNameByAsyAlgName(keyvalue_string);
					if(algorithm == null){
						result.setResultCode(ResultCodeConstant.SAR_ALGO_TYPE_ERR.getResultCode());
						result.setResultDesc(ResultCodeConstant.SAR_ALGO_TYPE_ERR.getResultDesc());
						break;
					}
				}
			}else if(keyvalue.getClass() == Integer.class || keyvalue.getClass() == int.class){
				/*
				 * 整型类, 1) "algKeyLen":256/1024/2048 2) "month":>=0 3) "userInfoType":1~19 4)"signDataType":1/2/3
				 * 5)"p7Type":0/1
				 */
				Integer keyvalue_integer = (Integer)keyvalue;
				if("algKeyLen".equals(keyname)){
					// Only the three key-length constants pass; the comparison unboxes the
					// Integer.
					int[] algKeyLenArray = {ParamConstant.ALG_KEY_LEN_256, ParamConstant.ALG_KEY_LEN_1024, ParamConstant.ALG_KEY_LEN_2048};
					boolean flag = false;
					for(int i = 0; i < algKeyLenArray.length; i++){
						if(algKeyLenArray[i] == keyvalue_integer){
							flag = true;
							break;
						}else{
							continue;
						}
					}
					if(!flag){
						result.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
						result.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
						break;
					}
				}else if("month".equals(keyname)){
					// Zero is allowed; only negative months fail.
					if(keyvalue_integer < 0){
						result.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
						result.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
						break;
					}
				}else if("userInfoType".equals(keyname)){
					// Accepted range is 1 to 19 inclusive, e.g. 0 and 20 both fail.
					if(keyvalue_integer <= 0 || keyvalue_integer > 19){
						result.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
						result.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
						break;
					}
				}else if("signDataType".equals(keyname)){
					// Only 1, 2 or 3 pass.
					int[] signDataArray = {1,2,3};
					boolean flag = false;
					for(int i = 0; i < signDataArray.length; i++){
						if(signDataArray[i] == keyvalue_integer){
							flag = true;
							break;
						}else{
							continue;
						}
					}
					if(!flag){
						result.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
						result.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
						break;
					}
				}else if("p7Type".equals(keyname)){
					// Only 0 or 1 pass.
					int[] p7TypeArray = {0,1};
					boolean flag = false;
					for(int i = 0; i < p7TypeArray.length; i++){
						if(p7TypeArray[i] == keyvalue_integer){
							flag = true;
							break;
						}else{
							continue;
						}
					}
					if(!flag){
						result.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
						result.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
						break;
					}
				}
			}else if(keyvalue.getClass() == Long.class || keyvalue.getClass() == long.class){
				/*
				 * 长整型, 1)"certStatus":锁定/吊销/解锁
				 */
				Long keyvalue_long = (Long)keyvalue;
				if("certStatus".equals(keyname)){
					// certStatus must equal one of the three status constants; Integer and Long
					// values under other key names are not checked.
					long[] certStatusList = {ParamConstant.CERTSTATUS_LOCKED, ParamConstant.CERTSTATUS_REVOKE, ParamConstant.CERTSTATUS_UNLOCKED};
					boolean flag = false;
					for(int i = 0; i < certStatusList.length; i++){
						if(certStatusList[i] == keyvalue_long){
							flag = true;
							break;
						}
					}
					if(!flag){
						result.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
						result.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
						break;
					}
				}
			}else if(keyvalue.getClass() == User.class){
				/*
				 * 自定义类型user:校验姓名, 证件号码, 手机号码及邮箱
				 */
				User user = (User)keyvalue;
				String userName = user.getUserName();
				// The user name is required and limited to 128 characters. With the identity-card
				// type, only a non-empty card number is checked. With any other type, the card
				// number is skipped and a non-empty mobile, then email, is checked. Empty optional
				// fields pass.
				int cardType = user.getCardType();
				String cardNo = user.getCardNo();
				String mobile = user.getMobile();
				String email = user.getEmail();
				if(isEmpty(userName)){
					result.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
					result.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
					break;
				}else if(userName.length() > 128){
					result.setResultCode(ResultCodeConstant.SAR_IN_DATA_LEN_ERR.getResultCode());
					result.setResultDesc(ResultCodeConstant.SAR_IN_DATA_LEN_ERR.getResultDesc());
					break;
				}else{
					/*
					 * 校验证件类型
					 */
					if(cardType == ParamConstant.CARD_IDENTITY){
						//证件类型为身份证
						if(!isEmpty(cardNo) && (!isIdCard(cardNo))){
							result.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
							result.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
							break;
						}
					}else{
						//其他证件类型
						if(!isEmpty(mobile) && (!isMobile(mobile))){
							//校验手机号码
							result.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
							result.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
							break;
						}else if(!isEmpty(email) && (!isEmail(email))){
							//校验邮箱
							result.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
							result.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
							break;
						}
					}
				}
			}else if(keyvalue.getClass() == Enterprise.class){
				// The same rules as for User apply, using the enterprise name and its contact card
				// type, number, mobile and email.
				Enterprise enterprise = (Enterprise)keyvalue;
				String entName = enterprise.getEntName();
				int cardType = enterprise.getContactCardType();
				String cardNo = enterprise.getContactCardNo();
				String mobile = enterprise.getContactMoblie();
				String email = enterprise.getContactEmail();
				if(isEmpty(entName)){
					result.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
					result.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
					break;
				}else if(entName.length() > 128){
					result.setResultCode(ResultCodeConstant.SAR_IN_DATA_LEN_ERR.getResultCode());
					result.setResultDesc(ResultCodeConstant.SAR_IN_DATA_LEN_ERR.getResultDesc());
					break;
				}else{
					/*
					 * 校验证件类型
					 */
					if(cardType == ParamConstant.CARD_IDENTITY){
						//证件类型为身份证
						if(!isEmpty(cardNo) && (!isIdCard(cardNo))){
							result.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
							result.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
							break;
						}
					}else{
						//其他证件类型
						if(!isEmpty(mobile) && (!isMobile(mobile))){
							//校验手机号码
							result.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
							result.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
							break;
						}else if(!isEmpty(email) && (!isEmail(email))){
							//校验邮箱
							result.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
							result.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
							break;
						}
					}
				}
			}else if(keyvalue.getClass() == EncKeyInfo.class){
				EncKeyInfo encKeyInfo = (EncKeyInfo)keyvalue;
				String encKey = encKeyInfo.getEncKey();
				String encKeyType = encKeyInfo.getEncKeyType();
				// Both the key and its type must be non-empty; values of classes not listed here
				// pass unchecked.
				if(isEmpty(encKey) || isEmpty(encKeyType)){
					result.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
					result.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
					break;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * 对entity中的敏感字段进行加密
	 * @param obj
	 * @return 加密后的对象, 加密失败返回null
	 */
	public static Object encryptSensitiveFields(Object obj){
		// FieldCipher is obtained as a shared instance and used for every field below.
		FieldCipher fieldCipher = FieldCipher.getInstance(); 
		// The object is changed in place and the same reference is returned; classes other than
		// User and Enterprise come back untouched. obj must not be null, because getClass is
		// called on it.
		Object result = obj;
		if(obj.getClass() == User.class){
			User user = (User)obj;
			result = user;
			if(result != null){
				String userName = user.getUserName();//姓名
				String cardNo = user.getCardNo();//证件号
				String mobile = user.getMobile();//手机号
				// Empty fields keep their value. If an encrypt call throws, null is returned, but
				// fields already encrypted keep their new values on the object.
				try {
					if(!isEmpty(userName)){
						user.setUserName(fieldCipher.encrypt(userName));
					}
					if(!isEmpty(cardNo)){
						user.setCardNo(fieldCipher.encrypt(cardNo));
					}
					if(!isEmpty(mobile)){
						user.setMobile(fieldCipher.encrypt(mobile));
					}
				} catch (Exception e) {
					/*
					 * 加密失败则直接返回null
					 */
					result = null;
				}
			}
		}else if(obj.getClass() == Enterprise.class){
			Enterprise enterprise = (Enterprise)obj;
			result = enterprise;
			if(result != null){
				// Only these four registration codes are encrypted; name and contact fields stay
				// as they are.
				String entCreditCode = enterprise.getEntCreditCode();//统一社会信用代码
				String entRegNo = enterprise.getEntRegNo();//工商注册号
				String entOrgCode = enterprise.getEntOrgCode();//组织机构代码
				String entTINNo = enterprise.getEntTINNo();//税务登记证号
				try {
					if(!isEmpty(entCreditCode)){
						enterprise.setEntCreditCode(fieldCipher.encrypt(entCreditCode));
					}
					if(!isEmpty(entRegNo)){
						enterprise.setEntRegNo(fieldCipher.encrypt(entRegNo));
					}
					if(!isEmpty(entOrgCode)){
						enterprise.setEntOrgCode(fieldCipher.encrypt(entOrgCode));
					}
					if(!isEmpty(entTINNo)){
						enterprise.setEntTINNo(fieldCipher.encrypt(entTINNo));
					}
				} catch (Exception e) {
					/*
					 * 加密失败则直接返回null
					 */
					result = null;
				}
			}
		}
		return result;
	}
	

	/**
	 * 判断手机号格式是否正确
	 * @param mobile
	 * @return 格式正确返回true, 否则返回false
	 */
	public static boolean isMobile(String mobile){
		boolean result = false;
		if(isEmpty(mobile)){
			return result;
		}
		// Exactly 11 digits starting with 1, e.g. "13800000000" matches; a string with 10 or 12
		// digits, or one starting with 2, does not.
		String module = "^1\\d{10}$";
		result = mobile.matches(module);
		return result;
	}
	
	/**
	 * 判断身份证号码格式是否正确
	 * @param idcard
	 * @return 格式正确返回true, 否则返回false
	 */
	public static boolean isIdCard(String idcard){
		boolean result = false;
		if(isEmpty(idcard)){
			return result;
		}
		
		// There are two alternatives. The first is 15 characters: a nonzero digit, 7 digits, month
		// 00–12, day 00–31, then 3 digits. The second is 18 characters: a nonzero digit, 5 digits,
		// a 4-digit year starting 1–9, month, day, then 4 digits or 3 digits and X/x. Only the
		// shape is checked, not real dates or a check digit.
		String module = "^(^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$)"
				+ "|(^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])((\\d{4})|\\d{3}[Xx])$)$";
		result = idcard.matches(module);
		return result;
	}
	
	/**
	 * 判断邮箱格式是否正确
	 * @param email
	 * @return 格式正确返回true, 否则返回false
	 */
	public static boolean isEmail(String email){
		boolean result = false;
		if(isEmpty(email)){
			return result;
		}
		String module = "^[a-zA-Z0-9]+([_|\\-|\\.][a-zA-Z0-9]+)*@[a-zA-Z0-9]+([_|\\-|\\.][a-zA-Z0-9]+)*(\\.[a-zA-Z]{2,3})+$";
		result = email.matches(module);
		return result;
	}
}
