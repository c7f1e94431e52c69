/*
 * String identifiers for four kinds of input component.
 */
package com.dorravan.mpt.config;

public class ConfigConstant {

	public interface componentType{
		
		String CHECK = "check";
		String RADIO = "radio";
		String SELECT = "select";
		String SWITCH = "switch";
	}
}
