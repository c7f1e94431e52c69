package cn.org.bjca.anysign.android.R3.api.Interface;

import android.location.Location;

import cn.org.bjca.anysign.android.api.core.domain.BioType;

public abstract class RecordStatusListener {

	public abstract void onDataSaved( int ctxId, Object data, BioType type );
	
	public abstract void onStartRecording( int ctxId);

	public abstract void onStopRecording( int ctxId );

	public abstract void onPermissionDenied(int ctxId);
	
	/**
	 * Returns true for every recorder, context and type unless overridden. The three deprecated
	 * geo callbacks below are empty, so subclasses need not override them.
	 */
	public boolean onInterceptRecordedData(Object recorder, Object ctx, BioType type){
		return true;
	}
	
	
	/**
	 * 获取位置信息超时
	 * @param ctxId
	 * @param objTypes
	 */
	@Deprecated
	public void onGeoRequestTimeout(int ctxId, int objTypes){}
	
	/**
	 * 当收集到Location的时候。。回调
	 * @param ctxId
	 * @param objTypes
	 * @param location
	 */
	@Deprecated
	public void onGeoObtained(int ctxId, int objTypes, Location location){}
	
	/**
	 * 这个我们定位用到的Provider 被禁用了，不能获取坐标
	 * @param ctxId
	 * @param objTypes
	 * @param provider
	 */
	@Deprecated
	public void onGeoProviderDisabled(int ctxId, int objTypes, String provider){}

}
