/*
 * Works out which action entries of a parent function exist and what label each shows. The
 * constructor builds a list and a map of Pljhgnhb entries once, through ActionFunctionUtil.
 * Lookups by action code then decide whether an action exists and what its text is, and
 * setupActionFunction hands that result to a listener or applies it directly to a View and a
 * TextView.
 */
package com.dorravan.mpt.nurse.role;

import android.view.View;
import android.widget.TextView;

import com.dorravan.mpt.model.Pljhgnhb;
import com.dorravan.mpt.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionFunction{
	
	private List<Pljhgnhb> plList;
	
	private Map<String,Pljhgnhb> plMap;
	
	private String parentFunCode;
	
	private List<String> actionCodes;
	/**
	 * Both fields must be assigned before initActionFunction runs, because the list and the map
	 * are built from them.
	 */
	public ActionFunction(String parentFunCode,List<String> actionCodes){
		this.parentFunCode=parentFunCode;
		this.actionCodes=actionCodes;
		initActionFunction();
	}
	
	
	private void initActionFunction(){
		
		initplList();
		initplMap();
		
	}
	
	/**
	 * A null result is replaced with an empty map, so later lookups never need to check plMap for
	 * null.
	 */
	private void initplMap(){
		Map<String,Pljhgnhb> map=ActionFunctionUtil.getActionFunctionMap(actionCodes,parentFunCode);
		if(map==null){
			map=new HashMap<String, Pljhgnhb>();
		}
		plMap=map;
		
	}
	
	private void initplList(){
		List<Pljhgnhb> list = ActionFunctionUtil.getActionFunctionList(actionCodes, parentFunCode);
		if(list==null){
			list=new ArrayList<Pljhgnhb>();
		}
		plList=list;
	}
	
	public List<Pljhgnhb> getActionFunctionList(){
		return plList;
	}
	
	public Map<String,Pljhgnhb>getActionFunctionMap(){
		return plMap;
	}
	
	
	/**
	 * Codes that StringUtil.isNullBlank rejects return null without a map lookup.
	 */
	public Pljhgnhb getActionFunction(String actionCode){
		return StringUtil.isNullBlank(actionCode)?null:plMap.get(actionCode);
	}
	
	public boolean hasActionFunction(String actionCode){
		boolean has=false;
		Pljhgnhb plj=getActionFunction(actionCode);
		if(plj!=null)
			has=true;
		return has;
	}
	
	/**
	 * Prefers the getJhgnmc value and falls back to getBt0000 when that is blank. The fallback is
	 * returned as it is, so it may itself be null or empty. An unknown code gives an empty string.
	 */
	public String getDisplayName(String actionCode){
		String displayName="";
		Pljhgnhb plj=getActionFunction(actionCode);
		if(plj!=null){
			if(StringUtil.isNotNullBlank(plj.getJhgnmc())){
				displayName=plj.getJhgnmc();
			}else{
				displayName=plj.getBt0000();
			}
		}
		return displayName;
	}
	
	public interface ActionFunctionListener{
		void onSetupActionFunction(boolean visiable,String displayName);
	}
	
	/**
	 * afListener must be non-null. For a missing code it receives false and an empty name.
	 */
	public void setupActionFunction(String funCode,ActionFunctionListener afListener){
		boolean visiable=hasActionFunction(funCode);
		String displayName="";
		if(visiable)
			displayName=getDisplayName(funCode);
		
		afListener.onSetupActionFunction(visiable, displayName);
	}
	
	public void setupActionFunction(final View showView,final TextView textView,String funCode){
		setupActionFunction(funCode, new ActionFunctionListener() {
			
			@Override
			public void onSetupActionFunction(boolean visiable, String displayName) {
				if(showView!=null){
					if(visiable){
						showView.setVisibility(View.VISIBLE);
					}else{
						showView.setVisibility(View.GONE);
					}
				}
				
				// The text is only overwritten for a visible entry with a non-blank name.
				// Otherwise the TextView keeps its previous text.
				if(visiable&&textView!=null&&StringUtil.isNotNullBlank(displayName)){
					textView.setText(displayName);
				}
			}
		});
	}
}
