package cn.org.bjca.anysign.android.R3.api;

import cn.org.bjca.anysign.android.api.config.ConfigManager;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 签名域选择规则
 * 
 * Use getInstance to retrieve the demanded instance
 * 
 */

public class SignRule implements Serializable {

	/**
	 * Changing this breaks deserialising SignRule instances written with the current value.
	 */
	private static final long serialVersionUID = -977463391317413602L;

	@Expose
	protected String Tid;
	/*
	 * KeyWord:"0",
	 * 
	 * XYZCoordinate:"1",
	 * 
	 * Predefined template:"2"
	 */
	@Expose
	protected String RuleType;

	@Expose
	protected KWRule KWRule;
	@Expose
	protected XYZRule XYZRule;
	protected SignRuleType mSignRuleType;

	/**
	 * Sets the type and its RuleType code: key word "0", coordinates "1", server config "2". The
	 * type must not be null, or the switch throws NullPointerException. Only the content setter
	 * matching this type will accept content.
	 */
	public static SignRule getInstance(SignRuleType a_rule_type) {
		SignRule ret = new SignRule();
		ret.mSignRuleType = a_rule_type;
		switch (a_rule_type) {
		case TYPE_KEY_WORD:
			ret.RuleType = "0";
			break;
		case TYPE_XYZ:
			ret.RuleType = "1";
			break;
		case TYPE_USE_SERVER_SIDE_CONFIG:
			ret.RuleType = "2";
			break;
		}
		return ret;
	}

	private SignRule() {
		// left blank intentionally
	}

	/**
	 * sets the coordinate rule; only permitted for {@link SignRuleType#TYPE_XYZ}
	 */
	public void setXYZRule(XYZRule rule) throws IllegalStateException, IllegalArgumentException {
		// Coordinates must be non-negative, with Top >= Bottom and Right >= Left, so Top is the
		// upper edge. For example, Left 10, Top 100, Right 50, Bottom 60 passes, while Top 50 with
		// Bottom 60 fails. The rule is kept by reference.
		if (SignRuleType.TYPE_XYZ != mSignRuleType) {
			throw new IllegalStateException("SignRuleType mis-match, only TYPE_XYZ is permitted. "
					+ "See if getInstance(SignRuleType) is correctly called.");
		} else if (rule == null) {
			throw new IllegalArgumentException("parameter XYZRule could not be null.");
		} else if (rule.Bottom < 0.f || rule.Left < 0.f || rule.Top < 0.f || rule.Right < 0.f
				|| rule.Top < rule.Bottom || rule.Right < rule.Left) {
			throw new IllegalArgumentException(
					"XYZRule's Bottom, Right, Left, Top should be positive and Top >= Bottom, Right >= Left");
		}
		this.XYZRule = rule;
	}

	/**
	 * sets the keyword rule; only permitted for {@link SignRuleType#TYPE_KEY_WORD}
	 */
	public void setKWRule(KWRule rule) throws IllegalStateException, IllegalArgumentException {
		// Only the keyword is checked here, and the offsets and page are stored as given.
		if (SignRuleType.TYPE_KEY_WORD != mSignRuleType) {
			throw new IllegalStateException("SignRuleType mis-match, only TYPE_KEY_WORD is permitted. "
					+ "See if getInstance(SignRuleType) is correctly called.");
		} else if (rule == null || rule.KW == null || rule.KW.length() == 0) {
			throw new IllegalArgumentException("parameter KWRule could not be null and KWRule's KW field "
					+ "could not be null or empty, see KWRule's construsor.");
		}
		this.KWRule = rule;
	}

	/**
	 * 
	 * @param configName
	 * @throws IllegalStateException
	 * @throws IllegalArgumentException
	 */
	public void setServerConfigRule(String configName) throws IllegalStateException, IllegalArgumentException {
		if (SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG != mSignRuleType) {
			throw new IllegalStateException("SignRuleType mis-match, only TYPE_USE_SERVER_SIDE_CONFIG is permitted. "
					+ "See if getInstance(SignRuleType) is correctly called.");
		} else if (configName == null || configName.length() == 0) {
			throw new IllegalArgumentException("parameter rule could not be null or empty.");
		}
		// checkSignRules in BatchSignatureObj reads this through getTid().
		this.Tid = configName;
	}

	public String getServerConfigRule() {
		return this.Tid;
	}

	public XYZRule getXYZRule() {
		return this.XYZRule;
	}

	/**
	 * 
	 * @return KWRule set by rule-type
	 */
	public KWRule getKWRule() {
		return this.KWRule;
	}

	public SignRuleType getSignRuleType() {
		return this.mSignRuleType;
	}

	/*
	 * if {@link #XYZRule} exists(not null) and {@link XYZRule#Unit} is valid(dp or pt), then apply base-conversion
	 */
	protected void setXYZIfExists(ConfigManager cm, int sigWidth, int sigHeight) {
		// Keeps Left and Top as the anchor and recomputes Right and Bottom from the signature
		// bitmap size converted to the rule's unit, changing the rule in place. Any other unit
		// leaves it alone.
		final XYZRule ref = this.XYZRule;
		if (SignRuleType.TYPE_XYZ == this.mSignRuleType && ref != null) {
			if ("dp".equals(ref.Unit)) {
				ref.set(cm.pixelToDp(sigWidth), cm.pixelToDp(sigHeight));
			} else if ("pt".equals(ref.Unit)) {
				ref.set(cm.pixelToPt(sigWidth), cm.pixelToPt(sigHeight));
			}
		}
	}

	public static class KWRule implements Serializable {

		private static final long serialVersionUID = -1031136544507814433L;
		public static enum SigAlignMethod {
			/** 1, sign image is put on top of meta data part */
			overlap,
			/** 2, sign image is put right below key-word, center-center aligned */
			below_keyword,
			/** 3, sign image is put on the right side of key-word, middle-middle aligned */
			to_right_of_keyword,
			/** 4, sign image is put lower-right to the key-word, right-aligned */
			at_right_bottom_corner_of_keyword
		}

		@Expose
		public int KWOffset = 0;

		@Expose
		public int Pageno = 1;

		@Expose
		public int KWIndex = 1;

		@Expose
		public int XOffset = 0;

		@Expose
		public int YOffset = 0;

		@Expose
		public String KW;

		@Expose
		public int KWPos;

		/**
		 * a mutable instance; a KWIndex of 0 is taken as 1, a negative KWIndex keeps the default 1
		 * 
		 * <pre>
		 * eg:
		 * signRule.setKWRule(new KWRule("姓名1", 0, 0, 2, 1));  
		 * signRule.setKWRule(new KWRule("姓名1", 10, 12, 2, 1)); 
		 * signRule.setKWRule(new KWRule("姓名1", 0, 0, 1, 0));  
		 * signRule.setKWRule(new KWRule("姓名1", 10, 12, 1, 0));  
		 * signRule.setKWRule(new KWRule("姓名1", -20, -30, -2, 0));  
		 * </pre>
		 * 
		 * @param KW
		 * @param XOffset
		 * @param YOffset
		 * @param Pageno
		 * @param KWIndex
		 */
		public KWRule(String KW, int XOffset, int YOffset, int Pageno, int KWIndex) {
			this.KW = KW;
			this.XOffset = XOffset;
			this.YOffset = YOffset;
			this.Pageno = Pageno;

			// For example, KWIndex 2 stays 2, 0 becomes 1, and -2 keeps the default 1. Pageno is
			// taken unchecked.
			if (KWIndex == 0) {
				this.KWIndex = 1;
			} else if (KWIndex > 0) {
				this.KWIndex = KWIndex;
			}
		}

		/**
		 * see {@link #KWRule(String, int, int, int, int)}
		 **/
		@Deprecated
		public KWRule(String KW, SigAlignMethod KWMode, int KWOffset) {
			this.KW = KW;
			// KWPos codes 1..4 follow the order of SigAlignMethod, and a null KWMode throws at the
			// switch.
			switch (KWMode) {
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

			// A negative offset is ignored, and KWOffset stays 0.
			if (KWOffset >= 0) {
				this.KWOffset = KWOffset;
			}

			this.Pageno = 1;
			this.KWIndex = 1;
		}

		/**
		 * see {@link #KWRule(String, int, int, int, int)}
		 */
		@Deprecated
		public KWRule(String KW, SigAlignMethod KWMode, int KWOffset, int Pageno) {
			this.KW = KW;
			switch (KWMode) {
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

			if (KWOffset >= 0) {
				this.KWOffset = KWOffset;
			}
			this.Pageno = Pageno;
			this.KWIndex = 1;
		}

		/**
		 * a KWIndex(order) of 0 is taken as 1, a negative one keeps the default 1
		 */
		public KWRule(String KW, SigAlignMethod KWMode, int KWOffset, int Pageno, int order) {
			// The delegated constructor sets Pageno and KWIndex to 1, and both are overwritten
			// below.
			this(KW, KWMode, KWOffset);
			this.Pageno = Pageno;

			if (order == 0) {
				this.KWIndex = 1;
			} else if (order > 0) {
				this.KWIndex = order;
			}
		}
	}

	public static class XYZRule implements Serializable {

		private static final long serialVersionUID = -6903920405450598857L;

		@Expose
		public float Left = 0.f;
		@Expose
		public float Top = 0.f;
		@Expose
		public float Right = 0.f;
		@Expose
		public float Bottom = 0.f;
		@Expose
		public int Pageno = 1;
		/** one of "dp", "pt"(default "dp") */
		@Expose
		public String Unit = "dp";

		/**
		 * 
		 * @param Left
		 * @param Top
		 * @param Right
		 * @param Bottom
		 * @param Pageno
		 */
		@Deprecated
		public XYZRule(float Left, float Top, float Right, float Bottom, int Pageno) {
			this.Left = Left;
			this.Top = Top;
			this.Right = Right;
			this.Bottom = Bottom;
			this.Pageno = Pageno;
		}

		public XYZRule(float Left, float Top, float Right, float Bottom, int Pageno, String unit) {
			this.Left = Left;
			this.Top = Top;
			this.Right = Right;
			this.Bottom = Bottom;
			this.Pageno = Pageno;

			// Any other unit, including null, keeps the default "dp".
			if ("dp".equals(unit) || "pt".equals(unit)) {
				this.Unit = unit;
			}
		}

		/**
		 * used when evaluating {@link #Right} and {@link #Bottom}, given the actual bitmap
		 * 
		 * @param newBmpWidth
		 * @param newBmpHeight
		 */
		protected final void set(int newBmpWidth, int newBmpHeight) {
			// Bottom lies below Top, so the height is subtracted. For example, Left 10, Top 100
			// and a size of 40 x 20 give Right 50, Bottom 80.
			this.Right = this.Left + newBmpWidth;
			this.Bottom = this.Top - newBmpHeight;
		}

		public final void set(float Left, float Top, float Right, float Bottom, int Pageno) {
			this.Left = Left;
			this.Top = Top;
			this.Right = Right;
			this.Bottom = Bottom;
			this.Pageno = Pageno;
		}

	}

	/**
	 * RuleType codes come from the switch in getInstance, not from ordinals, so reordering these
	 * constants keeps the codes.
	 */
	public static enum SignRuleType implements Serializable {
		/** 0, */
		TYPE_KEY_WORD,
		/** 1, coordinates are in unit of {@link XYZRule#Unit} *dp || pt(default dp) */
		TYPE_XYZ,
		/** 2, */
		TYPE_USE_SERVER_SIDE_CONFIG;
	}

	public SignRuleType getmSignRuleType() {
		return mSignRuleType;
	}

	public String getTid() {
		return Tid;
	}

}
