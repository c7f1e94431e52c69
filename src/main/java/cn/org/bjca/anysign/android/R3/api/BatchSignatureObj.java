/*
 * Signature object that carries a list of sign rules for batch signing, one of which is active at
 * a time as SignRule_2. The public constructors validate the list with checkSignRules, which
 * throws BadFormatException on a null or empty list, a null entry, or a rule missing the content
 * its type needs. The protected constructor leaves the object unset instead. switchSignRule later
 * picks the active rule by index.
 */
package cn.org.bjca.anysign.android.R3.api;

import android.graphics.Bitmap;

import cn.org.bjca.anysign.android.R3.api.exceptions.BadFormatException;

import java.util.ArrayList;

/**
 * 复合签名对象
 */
public class BatchSignatureObj extends SignatureObj {

	/**
	 * Held by reference as passed in; stays null when the protected constructor rejects its list.
	 */
	private ArrayList<SignRule> mSignRules;

	protected BatchSignatureObj(int cid, ArrayList<SignRule> signRules, Bitmap signature, String name, boolean nessesary) {
		// A null or empty list returns early, so every field keeps its default and
		// getSignRulesSize reports 0.
		if (signRules == null || signRules.size() == 0) {
			// invalid sign rules leave the object unset
			return;
		}

		Cid = cid;
		this.signature = signature;
		this.name = name;
		this.nessesary = nessesary;

		mSignRules = signRules;

	}

	// ----- below is for batch signing ----- 
	public BatchSignatureObj(int cid, ArrayList<SignRule> signRules, String title, int fromOffset, int toOffset)
			throws BadFormatException {
		checkSignRules(signRules);

		Cid = cid;
		this.title = title;
		this.titleSpanFromOffset = fromOffset;
		this.titleSpanToOffset = toOffset;

		nessesary = true;
		// When the span passes checkSpanRange, the characters from fromOffset to toOffset
		// inclusive get a space on each side; e.g. title "abcdef" with 1 and 3 becomes "a bcd ef".
		if (this.checkSpanRange()) {
			StringBuffer sb = new StringBuffer(this.title);
			sb.insert(this.titleSpanFromOffset, " ");
			// The first insert shifted the text by one, so the closing space lands at toOffset +
			// 2; with 1 and 3 that is index 5.
			sb.insert(this.titleSpanFromOffset + (this.titleSpanToOffset - this.titleSpanFromOffset + 2), " ");
			this.title = sb.toString();

			// Both offsets move right by one past the leading space, so 1..3 becomes 2..4, still
			// covering "bcd".
			this.titleSpanFromOffset += 1;
			this.titleSpanToOffset += 1;
		}
		mSignRules = signRules;
	}

	public BatchSignatureObj(int cid, ArrayList<SignRule> signRules, String commitment) throws BadFormatException {
		checkSignRules(signRules);

		// checkSignRules has ensured a non-null first entry, which becomes the active rule.
		this.SignRule_2 = signRules.get(0);
		Cid = cid;
		this.commitment = commitment;
		nessesary = true;

		mSignRules = signRules;
	}

	/**
	 * 
	 * @param index
	 * @return 0 if switched, otherwise the number of sign rules
	 */
	protected int switchSignRule(int index) {
		final ArrayList<SignRule> ref = this.mSignRules;

		final int size = ref.size();
		int ret = size;
		// An out-of-range index leaves the active rule unchanged; e.g. with 3 rules, index 3
		// returns 3 and index 2 returns 0.
		if (index >= 0 && index < size) {
			SignRule_2 = ref.get(index);
			ret = 0;
		}
		return ret;
	}

	/**
	 * 
	 * @return return 0 if mSignRules is null
	 */
	protected int getSignRulesSize() {
		final ArrayList<SignRule> ref = this.mSignRules;
		return (ref == null ? 0 : ref.size());
	}

	private void checkSignRules(ArrayList<SignRule> signRuleList) throws BadFormatException {
		if (signRuleList == null || signRuleList.size() == 0) {
			throw new BadFormatException("parameter signRules could not be null or empty.");
		}
		final int size = signRuleList.size();
		SignRule srTmp = null;
		for (int i = 0; i < size; i++) {
			srTmp = signRuleList.get(i);
			if (srTmp == null) {
				throw new BadFormatException(String.format("SignRule in ArrayList<SignRule>'s index:%d is null, "
						+ "please check add method", i));
			}

			// check sign-rule-type
			switch (srTmp.getmSignRuleType()) {
			case TYPE_KEY_WORD:
				if (srTmp.getKWRule() == null) {
					throw new BadFormatException(String.format("SignRule at index %d need content, "
							+ "please call setKWRule(KWRule rule) to specify content", i));
				}
				break;
			case TYPE_XYZ:
				if (srTmp.getXYZRule() == null) {
					throw new BadFormatException(String.format("SignRule at index %d need content, "
							+ "please call setXYZRule(XYZRule rule) to specify content", i));
				}
				break;
			case TYPE_USE_SERVER_SIDE_CONFIG:
				if (srTmp.getTid() == null) {
					throw new BadFormatException(String.format("SignRule at index %d need content, "
							+ "please call setServerConfigRule(String configName) to specify content", i));
				}
				break;
			default:
				// won't be here
				break;
			}// of switch
		}// of for loop
	}// of checkSignRules(ArrayList<SignRule>)

	/**
	 * Returns the stored list itself, so changes made through it are not rechecked by
	 * checkSignRules.
	 */
	public ArrayList<SignRule> getmSignRules() {
		return mSignRules;
	}

}
