/*
 * Unpacks the map from a system-config request. The "funXParams" list initialises a
 * FunParamManager, the "icuExecuteRules" list builds an IcuExecuteRuleManager, and any key can
 * still be read as a raw list. A null map leaves an empty map and both managers null.
 */
package com.dorravan.mpt.config;

import com.dorravan.mpt.nurse.cache.FunParamManager;
import com.dorravan.mpt.nurse.model.FunXParam;
import com.dorravan.mpt.nurse.order.model.IcuExecuteRule;
import com.dorravan.mpt.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统配置信息和执行规则管理类
 */
public class SystemConfigManager {
	private Map<String, Object> systemConfigsMap = new HashMap<String, Object>();
	private FunParamManager funParamManager;
	private IcuExecuteRuleManager icuExecuteRuleManager;
	
	public SystemConfigManager(Map<String, Object> systemConfigsMap) {
		this.systemConfigsMap.clear();
		// A non-null map is kept by reference rather than copied, so later changes by its owner
		// show through getSystemConfigs.
		if (systemConfigsMap != null) this.systemConfigsMap = systemConfigsMap;
		parseSystemConfig(systemConfigsMap);
	}

	private void parseSystemConfig(final Map<String, Object> systemConfigsMap) {
		if (systemConfigsMap != null) {
			@SuppressWarnings("unchecked")
			List<FunXParam> funXParams = (List<FunXParam>)systemConfigsMap.get("funXParams");
			funParamManager = FunParamManager.instance();
			funParamManager.init(funXParams);
			
			@SuppressWarnings("unchecked")
			List<IcuExecuteRule> icuExecuteRules = (List<IcuExecuteRule>)systemConfigsMap.get("icuExecuteRules");
			icuExecuteRuleManager = new IcuExecuteRuleManager(icuExecuteRules);
		}
	}
	
	public FunParamManager getFunParamManager() {
		return funParamManager;
	}
	
	public IcuExecuteRuleManager getIcuExecuteRuleManager() {
		return icuExecuteRuleManager;
	}
	
	public List<Object> getSystemConfigs(String systemConfigKey) {
		// A blank key returns null without a lookup; a stored value that is not a List fails the
		// cast with ClassCastException.
		return StringUtil.isNullBlank(systemConfigKey)? null:(List<Object>)systemConfigsMap.get(systemConfigKey);
	}
}
