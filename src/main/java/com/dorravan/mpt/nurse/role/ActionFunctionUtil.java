/*
 * Looks up the module group that SystemParamManager returns for a parent code and picks out the
 * children whose getJhgnid matches a requested action code. The result comes back either as a list
 * or as a map keyed by that id.
 */
package com.dorravan.mpt.nurse.role;

import com.dorravan.mpt.model.Pljhgnhb;
import com.dorravan.mpt.nurse.cache.SystemParamManager;
import com.dorravan.mpt.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionFunctionUtil {
	
	public static List<Pljhgnhb> getActionFunctionList(List<String> actionCodes,String parentFunCode){
		List<Pljhgnhb> pls=new ArrayList<Pljhgnhb>();
		if(actionCodes==null||actionCodes.isEmpty()||StringUtil.isNullBlank(parentFunCode))
			return pls;
		
		Pljhgnhb group = SystemParamManager.getModuleList(parentFunCode);
		List<Pljhgnhb> teps=null;
		if(group!=null){
			teps=group.getChildPljhgnhb();
		}
		if(teps==null||teps.isEmpty())
			return pls;
		
		// The result follows the order of actionCodes, and a code listed twice adds its match
		// twice. Entries of actionCodes must be non-null, because equals is called on each one.
		// Example: codes [B, A, B] over children A and B give [B, A, B].
		for (String funCode:actionCodes) {
			for (Pljhgnhb item : teps) {
				if(funCode.equals(item.getJhgnid())){
					pls.add(item);
				}
			}
		}
		
		return pls;
	}
	
	public static Map<String,Pljhgnhb> getActionFunctionMap(List<String> actionCodes,String parentFunCode){
		List<Pljhgnhb> plList = getActionFunctionList(actionCodes, parentFunCode);
		
		Map<String,Pljhgnhb> plMap=new HashMap<String, Pljhgnhb>();
		if(plList!=null){
			for (Pljhgnhb planFunction : plList) {
				// The first entry for an id wins, so [B, A, B] yields a map with two entries.
				if(!plMap.containsKey(planFunction.getJhgnid())){
					plMap.put(planFunction.getJhgnid(), planFunction);
				}
			}
		}
		
		return plMap;
	}
}
