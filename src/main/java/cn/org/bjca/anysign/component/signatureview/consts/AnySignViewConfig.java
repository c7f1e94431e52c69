/*
 * Holds two mutable static strings shared process-wide; JsonUtils.containsRareWord reads
 * rareWrods.
 */
package cn.org.bjca.anysign.component.signatureview.consts;


public class AnySignViewConfig {
	public static String url = "";
	public static String rareWrods = "";
}
