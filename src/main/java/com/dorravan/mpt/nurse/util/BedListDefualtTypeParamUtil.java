/*
 * Resolves which bed-card list type is shown by default by reading the NIS_BED_LIST_DEFAULT_TYPE
 * user parameter, and caches the result in one shared instance. getLocalType fills the cache from
 * the server value on first use, setLocalType overrides it, and clear empties it so the next read
 * fetches the value again.
 */
package com.dorravan.mpt.nurse.util;

import com.dorravan.mpt.config.SysUserParamConfigManager;

/**
 * 获取床位卡默认显示内容
 * NIS_BED_LIST_DEFAULT_TYPE
 */
public class BedListDefualtTypeParamUtil {

	private static BedListDefualtTypeParamUtil mSelf;
	
	/**本地保存的数据**/
	private BedListDefualtType mLocalType;
	
	/**
	 * 私有化构造方法
	 */
	private BedListDefualtTypeParamUtil(){
		
	}
	
	public static synchronized BedListDefualtTypeParamUtil getInstance(){
		if(mSelf == null){
			mSelf = new BedListDefualtTypeParamUtil();
		}
		return mSelf;
	}
	
	/**
	 * 获取服务器配置
	 * @return         BedListDefualtType
	 */
	public BedListDefualtType getServiceType(){
		String code = null;
		try{
			code = SysUserParamConfigManager.getInstance().getSysUserParam(SysUserParamConfigManager.ConfigType.NIS_BED_LIST_DEFAULT_TYPE).getValue();
		}catch(Exception e){}
		// Only code "1" maps to MY; "0", any other code, a null value or a failed lookup all fall
		// back to ALL, so IN_HOSPITAL and OUT_HOSPITAL are never returned here.
		return BedListDefualtType.ALL.getCode().equals(code)
				?BedListDefualtType.ALL:
					BedListDefualtType.MY.getCode().equals(code)?BedListDefualtType.MY:BedListDefualtType.ALL;
	}
	
	/**
	 * 设置本地配置
	 * @param type
	 */
	public void setLocalType(BedListDefualtType type){
		mLocalType = type;
	}
	
	/**
	 * 获取本地配置
	 * @return         BedListDefualtType
	 */
	public BedListDefualtType getLocalType(){
		// Passing null to setLocalType has the same effect as clear: the next call reloads the
		// server value.
		if(mLocalType == null){
			mLocalType = getServiceType();
		}
		return mLocalType;
	}
	
	/**
	 * 清空本地数据，下次请求获取从服务器获取数据
	 */
	public void clear(){
		mLocalType = null;
	}
	
	public enum BedListDefualtType{
		ALL("0"),MY("1"),IN_HOSPITAL("2"),OUT_HOSPITAL("3");
		
		private String mCode;
		
		BedListDefualtType(String code){
			mCode = code;
		}
		
		public String getCode(){
			return mCode;
		}
	}
}
