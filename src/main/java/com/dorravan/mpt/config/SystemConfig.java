/*
 * Fetches configuration for the logged-in user's ward through SystemConfigTask and wraps each
 * result in a manager object. The ward code and user id are read once from PatientManager's user
 * context when the object is built, and every request reuses them. Each of the three lookups comes
 * as a pair of methods. One passes a null listener and wraps the task's return value directly. The
 * other passes a listener and hands the wrapped result to the caller's callback.
 */
package com.dorravan.mpt.config;

import android.content.Context;

import com.dorravan.mpt.nurse.cache.FunParamManager;
import com.dorravan.mpt.nurse.cache.PatientManager;
import com.dorravan.mpt.nurse.model.FunXParam;
import com.dorravan.mpt.nurse.model.UserLoginModel;
import com.dorravan.mpt.nurse.order.model.IcuExecuteRule;
import com.dorravan.mpt.nurse.service.RequestHandler;
import com.galnoto.mnurse.activity.config.task.GetIcuExecuteRuleService;
import com.galnoto.mnurse.activity.config.task.GetParamConfigService;
import com.galnoto.mnurse.activity.config.task.GetSystemConfigService;
import com.galnoto.mnurse.activity.config.task.SystemConfigTask;

import java.util.List;
import java.util.Map;

/**
 * 获取系统配置信息入口类
 */
public class SystemConfig {
	private SystemConfigTask systemConfigTask;
	private Context context;
	private String wardCode;
	private String userId;
	
	public SystemConfig(Context context) {
		this.context = context;
		// Runs after context is assigned, because the task and its RequestHandler are both built
		// from that context.
		initParam();
	}
	
	private void initParam(){
		// Read only here: with no user context both values stay null and are sent as null, and a
		// later login or ward change is seen only by a new instance.
		UserLoginModel uc = PatientManager.getUserContext();
		if(uc != null){
			wardCode = uc.getWardCode();
			userId = uc.getUserId();
		}
		systemConfigTask = new SystemConfigTask(context, new RequestHandler(context));
	}

	// ------------------------------
	// 获取FunParamManager对象
	

	/**
	 * 参数配置
	 * @param functionCode 功能函数号
	 * @return 返回功能参数管理对象(FunParamManager)
	 */
	public FunParamManager searchFunParams(String functionCode){
		// With a null listener the list is taken straight from the task's return value.
		List<FunXParam> funXParams = systemConfigTask.executeTaskForParamConfig(wardCode, userId, functionCode, null);
		// The object from instance() has init called with the fetched list on each call before it
		// is returned.
		FunParamManager funParamManager = FunParamManager.instance();
		funParamManager.init(funXParams);
		return funParamManager;
	}
	
	/**
	 * 参数配置
	 * @param functionCode 功能函数号
	 * @param paramConfigCallback 接收功能参数管理对象的回调
	 */
	public void searchFunParams(String functionCode, final ParamConfigCallback paramConfigCallback){
		// The task's return value is ignored on this path; the list arrives only through the
		// listener.
		systemConfigTask.executeTaskForParamConfig(wardCode, userId, functionCode, new GetParamConfigService.ParamConfigListener() {
			
			@Override
			public void onCallBack(List<FunXParam> funXParams) {
				// A null callback does not stop the request from being sent; the fetched list is
				// simply dropped.
				if(paramConfigCallback != null){
					FunParamManager funParamManager = FunParamManager.instance();
					funParamManager.init(funXParams);
					paramConfigCallback.onCallback(funParamManager);
				}
			}
		});
	}
	
	// ------------------------------
	// 获取执行对象规则配置
	
	/**
	 * 获取ICU执行对象规则配置
	 */
	public IcuExecuteRuleManager searchIcuExecuteRules(String moduleKey, String execStateKey){
		// The ICU rule query sends no userId, and the task takes execStateKey before moduleKey,
		// the reverse of this method's parameter order.
		List<IcuExecuteRule> icuExecuteRules = systemConfigTask.executeTaskForICUConfig(wardCode, execStateKey, moduleKey, null);
		return new IcuExecuteRuleManager(icuExecuteRules);
	}
	
	/**
	 * 获取ICU执行对象规则配置
	 */
	public void searchIcuExecuteRules(String moduleKey, String execStateKey, final IcuExecuteRuleCallback icuExecuteRuleCallback) {
		systemConfigTask.executeTaskForICUConfig(wardCode, execStateKey, moduleKey, new GetIcuExecuteRuleService.IcuExecuteRuleListener() {
			@Override
			public void onCallBack(List<IcuExecuteRule> icuExecuteRules) {
				if (icuExecuteRuleCallback != null) {
					// A new manager is built for every response, so callers never share rule
					// managers between requests.
					icuExecuteRuleCallback.onCallback(new IcuExecuteRuleManager(icuExecuteRules));
				}
			}
		});
	}
	
	// ------------------------------
	// 获取系统配置信息和执行对象规则配置信息
	
	/**
	 * 获取系统配置信息和执行对象规则配置信息
	 */
	public SystemConfigManager searchSystemConfigs(String moduleKey, String execStateKey) {
		// A single request returns both parameter and rule data in one map, which
		// SystemConfigManager splits apart.
		Map<String, Object> systemConfigsMap = systemConfigTask.executeTaskForSystemConfig(wardCode, userId, moduleKey, execStateKey, null);
		return new SystemConfigManager(systemConfigsMap);
	}
	
	/**
	 * 获取系统配置信息和执行对象规则配置信息
	 */
	public void searchSystemConfigs(String moduleKey, String execStateKey, final SystemConfigCallback systemConfigCallback) {
		systemConfigTask.executeTaskForSystemConfig(wardCode, userId, moduleKey, execStateKey, new GetSystemConfigService.SystemConfigListener() {
			
			@Override
			public void onCallBack(Map<String, Object> systemConfigsMap) {
				if (systemConfigCallback != null) {
					systemConfigCallback.onCallback(new SystemConfigManager(systemConfigsMap));
				}
			}
		});
	}
	
	// ------------------------------
	// 回调事件
	
	public interface ParamConfigCallback{
		/**
		 * Receives the FunParamManager after init has been called with the fetched list.
		 */
		void onCallback(FunParamManager funParamManager);
	}

	public interface IcuExecuteRuleCallback {
		/**
		 * Receives a manager built from the fetched ICU rule list.
		 */
		void onCallback(IcuExecuteRuleManager icuExecuteRuleManager);
	}
	
	public interface SystemConfigCallback {
		/**
		 * Receives a manager built from the combined configuration map.
		 */
		void onCallback(SystemConfigManager systemConfigManager);
	}
}
