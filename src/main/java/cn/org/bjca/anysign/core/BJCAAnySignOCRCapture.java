/*
 * Holds plain public settings for a handwriting-recognition request; BJCAAnySignOCRObj copies its
 * address, IDs, language, text and count into the JSON it posts.
 */
package cn.org.bjca.anysign.core;

public class BJCAAnySignOCRCapture{
	/**
	 * 待识别的汉字
	 */
	@Deprecated
	public String text = "a";
	/**
	 * IP地址
	 */
	public String IPAddress = "";
	/**
	 * 标识
	 */
	public String appID = "";

	public String serviceID ="";

	/**
	 * 相识度
	 */
	@Deprecated
	public int resolution = 80;
	/**
	 * 识别语言（1：简体中文2：繁体中文）
	 */
	public Language language = Language.CHS;

	@Deprecated
	public int count = 10;

	public enum Language{
		CHS, CHT
	}

}
