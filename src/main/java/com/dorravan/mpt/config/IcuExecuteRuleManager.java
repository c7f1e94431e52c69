/*
 * Holds the rules passed at construction both as the caller's list and as a map keyed by each
 * rule's unique key, and answers lookups by that key. The unit and type getters build on
 * getIcuExecuteRule and return an empty string, not null, when no rule matches.
 */
package com.dorravan.mpt.config;

import com.dorravan.mpt.nurse.order.model.IcuExecuteRule;
import com.dorravan.mpt.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IcuExecuteRuleManager {

	private Map<String, IcuExecuteRule> icuExecuteRuleMap = new HashMap<String, IcuExecuteRule>();
	
	private List<IcuExecuteRule> icuExecuteRuleList = new ArrayList<IcuExecuteRule>();
	
	public IcuExecuteRuleManager(List<IcuExecuteRule> icuExecuteRules) {
		icuExecuteRuleList.clear();
		// A non-null argument replaces the field with the caller's own list rather than a copy, so
		// later changes to that list show through getIcuExecuteRuleList. A null argument keeps the
		// empty list.
		if(icuExecuteRules!=null) {
			this.icuExecuteRuleList = icuExecuteRules;
		}
		parseIcuExecuteRule(icuExecuteRules);
	}
	
	private void parseIcuExecuteRule(List<IcuExecuteRule> icuExecuteRules) {
		
		icuExecuteRuleMap.clear();
		
		if(icuExecuteRules == null) {
			return;
		}
		
		for(IcuExecuteRule exeRule : icuExecuteRules) {
			
			String itemName = exeRule.getUniqueKey();
			// Rules with a blank key are left out of the map, and a repeated key keeps the later
			// rule.
			if(StringUtil.isNotNullBlank(itemName)) {
				icuExecuteRuleMap.put(itemName, exeRule);
			}
		}
	}
	
	public IcuExecuteRule getIcuExecuteRule(String itemName) {
		
		if(StringUtil.isNullBlank(itemName)) {
			return null;
		}
		
		return icuExecuteRuleMap.get(itemName);
	}
	
	public String getIcuExecuteRuleUnit(String itemCode) {
		String result = "";
		
		IcuExecuteRule rule = getIcuExecuteRule(itemCode);
		if(rule != null) {
			result = rule.getIcuUnit();
		}
		return result;
	}
	
	public String getIcuExecuteRuleItemType(String itemCode) {
		String result = "";
		
		IcuExecuteRule rule = getIcuExecuteRule(itemCode);
		if(rule != null) {
			result = rule.getSourceType();
		}
		return result;
	}
	public Map<String, IcuExecuteRule> getIcuExecuteRuleMap() {
		return this.icuExecuteRuleMap;
	}
	
	public List<IcuExecuteRule> getIcuExecuteRuleList() {
		return this.icuExecuteRuleList;
	}
}
