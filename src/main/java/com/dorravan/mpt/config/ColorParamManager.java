/*
 * Builds a lookup from colour parameter codes to their default values, filled once from the list
 * given at construction.
 */
package com.dorravan.mpt.config;

import com.dorravan.mpt.nurse.model.FunXParam;
import com.dorravan.mpt.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColorParamManager {

	private Map<String, String> colorMap = new HashMap<String, String>();
	
	public ColorParamManager(List<FunXParam> colorParams) {
		parseColorParams(colorParams);
	}
	
	private void parseColorParams(List<FunXParam> colorParams) {
		
		// A null list leaves the map empty, and a repeated code keeps the last value in the list.
		colorMap.clear();
		
		if(colorParams == null) {
			return;
		}
		
		for(FunXParam param : colorParams) {
			colorMap.put(param.getParamCode(), param.getParamDefValue());
		}
	}
	
	/**
	 * Returns null both for a blank code and for a code not in the map.
	 */
	public String getColorParamValue(String colorCode) {
		if(StringUtil.isNullBlank(colorCode)) {
			return null;
		}
		
		return colorMap.get(colorCode);
	}
}
