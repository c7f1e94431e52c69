/*
 * Describes where a signature image is placed on a page, by keyword, by absolute coordinates or by
 * a server-side rule id. A caller first gets an instance from getInstance, which fixes the rule
 * type and its string code. Then the caller fills in the matching part with setKWRule, setXYZRule
 * or setServerConfigRule; each setter silently ignores input that does not match the chosen type.
 * Fields carrying Gson's @Expose marker hold the placement data, while mSignRuleType is kept only
 * in memory to gate the setters and applyOffset.
 */
package cn.org.bjca.anysign.android.api.core;

import android.util.Log;

import cn.org.bjca.anysign.android.api.config.ConfigManager;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * @class SignRule 
 * <br/><b>签名位置约束</b>
 * <br/>有三种类型: 1)关键字确定位置 2)绝对坐标确定位置 3)使用服务器端配置
 * <br/>通过{@link KWRule 关键字方法} or {@link XYZRule 坐标方法} or {@link #setServerConfigRule(String) 使用服务器端配置方法}使签名图片位置固定
 */
public class SignRule implements Serializable {
	private static final long serialVersionUID = -977463391317413602L;
	/**
	 * Wire code set only by getInstance: "0" for keyword, "1" for coordinates, "2" for server-side
	 * configuration.
	 */
	@Expose protected String RuleType;
	@Expose protected KWRule KWRule;
	@Expose protected XYZRule XYZRule;
	@Expose protected String Tid;
	
	protected SignRuleType mSignRuleType;
	
	/**
	 * <b>通过规则类型实例化签名计算规则</b>
	 * <br/>传参:TYPE_KEY_WORD 关键字方法 or TYPE_XYZ 坐标方法 or TYPE_USE_SERVER_SIDE_CONFIG 使用服务器端配置方法
	 * @param srt 计算规则类型
	 * <br/>例:<br/>SignRule.getInstance(SignRuleType.TYPE_KEY_WORD);<br/>SignRule.getInstance(SignRuleType.TYPE_XYZ);
	 */
	public static SignRule getInstance(SignRuleType srt) {
		// The sub-rules and Tid start null and are filled only by the matching setter; a null srt
		// throws NullPointerException at the switch.
		SignRule sr = new SignRule();
		sr.mSignRuleType = srt;
		switch (srt) {
		case TYPE_KEY_WORD:
			sr.RuleType = "0";
			break;
		case TYPE_XYZ:
			sr.RuleType = "1";
			break;
		case TYPE_USE_SERVER_SIDE_CONFIG:
			sr.RuleType = "2";
			break;
		}
		return sr;
	}

	/**
	 * 坐标规则下按单位（dp或pt）设置签名区域的宽高
	 */
	protected void applyOffset(ConfigManager cm, int x, int y) {
		// Does nothing unless the type is TYPE_XYZ and a coordinate rule is set; a Unit other than
		// "dp" or "pt" also leaves the rule untouched. Example in dp: Left=100, Top=300, x=80,
		// y=40 gives Right=180, Bottom=260.
		XYZRule rule = this.XYZRule;
		if(SignRuleType.TYPE_XYZ == mSignRuleType && rule != null){
			if("dp".equals(rule.Unit)){
				rule.setSize(x, y);
			} else if ("pt".equals(rule.Unit)) {
				rule.setSize(cm.pixelToPt(x), cm.pixelToPt(y));
			}
		}
	}
	
	public KWRule getKWRule() {
		return KWRule;
	}

	public String getTid() {
		return Tid;
	}

	public XYZRule getXYZRule() {
		return XYZRule;
	}

	public SignRuleType getmSignRuleType() {
		return mSignRuleType;
	}

	public static class KWRule implements Serializable {
		private static final long serialVersionUID = -1031136544507814433L;
		@Expose public String KW;
		@Expose public int KWPos;
		@Expose public int YOffset = 0;
		@Expose public int KWOffset = 0;
		@Expose public int XOffset = 0;
		@Expose public int KWIndex = 0;
		@Expose public int Pageno = 1;
		
		@Deprecated
		public enum SigAlignMethod {
			overlap, below_keyword, to_right_of_keyword,
			at_right_bottom_corner_of_keyword,
		}
		
		/**
		 * [弃用]
		 * @param keyword	关键字	
		 * @param keywordAlignMethod	对齐方式
		 * <br/>overlap 签名图片与关键字所在位置重叠。[基准，X与Y坐标都是0]
		 * <br/>below_keyword 签名图片与关键字对齐,签名图片的左边线与关键字的左边线对齐 且 签名图片与关键字位置保持kwOffset的距离，签名图片在关键字的下面,Y坐标向下移动kwOffset [X, Y:-kwOffset]
		 * <br/>to_right_of_keyword 签名图片与关键字对齐,签名图片的中线与关键字的中线对齐 且 签名图片与关键字位置保持kwOffset的距离,签名图片在关键字的右边,X坐标向右移动kwOffset [X:kwOffset, Y]
		 * <br/>at_right_bottom_corner_of_keyword 签名图片右下角与关键字右下角重合；故签名图片在关键字正下方时X:kwOffset向左移动,Y:kwOffset向下移动；签名图片在关键字右边时X:kwOffset向右移动,Y:kwOffset向下移动；
		 * @param kwOffset	偏移量
		 * @param pageno	关键字所在位置的页码
		 * @param kwIndex	第几个关键字(从1开始查找)
		 * @deprecated
		 */
		@Deprecated
		public KWRule(String keyword, SigAlignMethod keywordAlignMethod, int kwOffset, int pageno, int kwIndex) {
			// The deprecated form maps the alignment enum to KWPos 1 to 4 and uses only KWOffset,
			// leaving XOffset and YOffset at 0.
			this.KW = keyword;
			this.KWOffset = kwOffset;
			this.Pageno = pageno;
			this.KWIndex = kwIndex;
			switch (keywordAlignMethod) {
			case overlap:
				this.KWPos = 1;
				break;
			case below_keyword:
				this.KWPos = 2;
				break;
			case to_right_of_keyword:
				this.KWPos = 3;
				break;
			case at_right_bottom_corner_of_keyword:
				this.KWPos = 4;
				break;
			}
			// A non-positive index is clamped to the first match, e.g. kwIndex 0 or -3 becomes 1;
			// pageno is stored unchecked.
			if (kwIndex <= 0) {
				this.KWIndex = 1;
			}
		}

		/**
		 * <b>关键字计算规则构造方法</b>
		 * <br/>用于替代弃用的{@link #KWRule(String, cn.org.bjca.anysign.android.api.core.SignRule.KWRule.SigAlignMethod, int, int, int) 关键字规则构造方法}
		 * @param keyword	关键字	
		 * @param kwXOffset	签名图片左下角锚点与关键字的X轴偏移距离。
		 * @param kwYOffset	签名图片左下角锚点与关键字的Y轴偏移距离。
		 * @param pageno	关键字所在位置的页码，从1开始
		 * @param kwIndex	第几个关键字(从1开始查找)
		 */
		public KWRule(String keyword, int kwXOffset, int kwYOffset, int pageno, int kwIndex) {
			// This form leaves KWPos at 0 and KWOffset at 0, placing the image by the X and Y
			// offsets instead.
			this.KW = keyword;
			this.XOffset = kwXOffset;
			this.YOffset = kwYOffset;
			this.Pageno = pageno;
			this.KWIndex = kwIndex;
			if (kwIndex <= 0) {
				this.KWIndex = 1;
			}
		}
	}
	
	/**
	 * 若设置规则类型为TYPE_KEY_WORD，则可以通过此方法对其规则进行配置
	 */
	public void setKWRule(KWRule kwRule) {
		// A mismatched type, a null rule or a null or empty keyword is dropped without any log,
		// and any earlier rule is kept.
		if (SignRuleType.TYPE_KEY_WORD == mSignRuleType && kwRule != null && kwRule.KW != null && kwRule.KW.length() != 0) {
			KWRule = kwRule;
		}
	}

	/**
	 * 坐标方法的计算规则
	 */
	public static class XYZRule implements Serializable {
		private static final long serialVersionUID = -6903920405450598857L;
		@Expose public float Left = 0.0f;
		@Expose public float Top = 0.0f;
		@Expose public float Right = 0.0f;
		@Expose public float Bottom = 0.0f;
		@Expose public int Pageno = 1;
		@Deprecated @Expose public String Unit = "dp";
		
		/**
		 * An unrecognised unit keeps the default "dp", e.g. "px" stays "dp".
		 */
		public XYZRule(float left, float top, float right, float bottom, int pageno, String unit ) {
			this.Left = left;
			this.Top = top;
			this.Right = right;
			this.Bottom = bottom;
			this.Pageno = pageno;
			if("dp".equals(unit) || "pt".equals(unit)){
				this.Unit = unit;
			}
		}
		
		/**
		 * Left and Top stay fixed as the anchor; Bottom moves down by h because setXYZRule
		 * requires Top >= Bottom.
		 */
		protected final void setSize(int w, int h) {
			this.Right = this.Left + w;
			this.Bottom = this.Top - h;
		}
	}
	
	/**
	 * 若设置规则类型为TYPE_XYZ，则可以通过此方法对其规则进行配置
	 */
	public void setXYZRule(XYZRule xyzRule) {
		// A rejected rule is only logged, and the previously set rule, if any, stays in place.
		// Example: Top=100, Bottom=200 fails the second check.
		if (SignRuleType.TYPE_XYZ == mSignRuleType && xyzRule != null) {
			if (xyzRule.Bottom < 0 || xyzRule.Left < 0 || xyzRule.Top < 0 || xyzRule.Right < 0 ) {
				Log.e("SignRule", "the rule parameter can not be negative. ");
			} else if (xyzRule.Top < xyzRule.Bottom || xyzRule.Right < xyzRule.Left) {
				Log.e("SignRule", "rule.Top < rule.Bottom or rule.Right < rule.Left");
			} else {
				XYZRule = xyzRule;
			}
		}
	}

	public void setServerConfigRule(String sqid) {
		// The id is kept only for the server-side type and only when non-empty; otherwise Tid
		// keeps its prior value.
		if (SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG == mSignRuleType && sqid != null && sqid.length() != 0) {
			this.Tid = sqid;
		}
	}
	
	
	/**
	 * 签名计算规则类型
	 * <br/>TYPE_KEY_WORD 关键字方法 ;
	 * <br/>TYPE_XYZ 坐标方法 ;
	 * <br/>TYPE_USE_SERVER_SIDE_CONFIG 使用服务器端配置方法
	 */
	public enum SignRuleType implements Serializable {
		TYPE_KEY_WORD, TYPE_XYZ, TYPE_USE_SERVER_SIDE_CONFIG
	}
	
}
