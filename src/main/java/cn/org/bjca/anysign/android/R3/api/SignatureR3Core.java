/*
 * Wraps a lower-level signing API (`SignatureAPI`) and a media plugin API (`SignPluginAPI`) behind
 * one façade. It checks caller input and converts this package's rule, signature and evidence
 * types into the core types before forwarding them. The constructors set `isInitialized`, which
 * nearly every entry point checks; `reset` clears it for good. A normal flow is: construct, set
 * one template or a batch of templates, add signature, comment and data objects, show the input
 * dialogs, check `isReadyToUpload`, then fetch the upload datagram. The result listener and
 * record-status listeners are adapted here, so a photo taken during signing can also reach
 * whichever record listener was registered.
 */
package cn.org.bjca.anysign.android.R3.api;

import cn.org.bjca.anysign.android.api.core.domain.BioType;
import android.Manifest.permission;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.SparseArray;

import cn.org.bjca.anysign.android.R3.api.core.AnysignMemcacheR3;
import cn.org.bjca.anysign.android.R3.api.exceptions.ApiNotInitializedException;
import cn.org.bjca.anysign.android.R3.api.exceptions.BadFormatException;
import cn.org.bjca.anysign.android.R3.api.exceptions.ConfigNotFoundException;
import cn.org.bjca.anysign.android.R3.api.exceptions.DataFormErrorException;
import cn.org.bjca.anysign.android.R3.api.exceptions.DocumentNotSpecifiedException;
import cn.org.bjca.anysign.android.R3.api.exceptions.SignatureNotGeneratedException;
import cn.org.bjca.anysign.android.R3.api.exceptions.WrongContextIdException;
import cn.org.bjca.anysign.android.api.Interface.OnRecordStatusListener;
import cn.org.bjca.anysign.android.api.config.ActivityList;
import cn.org.bjca.anysign.android.api.config.PermissionList;
import cn.org.bjca.anysign.android.api.core.AnySignMemcache;
import cn.org.bjca.anysign.android.api.core.CommentObj;
import cn.org.bjca.anysign.android.api.core.DataObj;
import cn.org.bjca.anysign.android.api.core.OriginalContent;
import cn.org.bjca.anysign.android.api.core.SignatureAPI;
import cn.org.bjca.anysign.android.api.core.Signer;
import cn.org.bjca.anysign.android.api.core.Signer.SignerCardType;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;
import cn.org.bjca.anysign.android.api.core.domain.ContextID;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.android.api.plugin.AudioObj;
import cn.org.bjca.anysign.android.api.plugin.CameraActivity;
import cn.org.bjca.anysign.android.api.plugin.PhotoObj;
import cn.org.bjca.anysign.android.api.plugin.SignPluginAPI;
import cn.org.bjca.anysign.android.api.plugin.bean.MediaType;
import cn.org.bjca.anysign.plugins.FdRecorderStatusListener;

import java.util.ArrayList;

public class SignatureR3Core {
	/**
	 * Set only by the constructors and cleared only by `reset`, so after `reset` this instance
	 * refuses most calls for good.
	 */
	private boolean isInitialized;
	private Context mContext;
	private SignatureAPI api;
	private SignPluginAPI pluginCore;
	private AnysignMemcacheR3 memcacheR3;
	private String mAppName;
	/**
	 * Set by `setTemplates` and never cleared in this class, so once batch mode is chosen
	 * `getUploadDataGram` keeps building the batch request.
	 */
	private boolean isBatchSignature = false;
	
	/**
	 * Channel used by the two-argument constructor. The three-argument constructor replaces it,
	 * and `setTemplates` copies it into `memcacheR3`.
	 */
	private String mChannel = "999999";
	
	private int animation_id = 0;
	/**
	 * A null context is rejected, but a null `appName` is accepted. The cache object returned by
	 * `getInstance` is cleared here, so anything earlier callers stored in it is dropped when a
	 * new core is built.
	 */
	public SignatureR3Core(Context context, String appName)
			throws IllegalArgumentException {
		if (context == null) {
			throw new IllegalArgumentException("Argument context must not be null.");
		}
		mContext = context;
		mAppName = appName;
		api = new SignatureAPI(context);
		pluginCore = new SignPluginAPI(context);
		api.setChannel(mChannel);
		memcacheR3 = AnysignMemcacheR3.getInstance();
		memcacheR3.clearAll();
		isInitialized = true;
	}
	
	/**
	 * Same as the two-argument constructor, except the channel comes from the caller and is
	 * checked before any state is touched.
	 */
	public SignatureR3Core(Context context, String appName, String channel)
			throws IllegalArgumentException {
		if (context == null) {
			throw new IllegalArgumentException("Argument context must not be null.");
		}
		// An empty channel is rejected as well as null, so the API never receives a channel of
		// length zero.
		if (channel == null || channel.length() == 0) {
			throw new IllegalArgumentException("Argument channel must not be null or empty.");
		}
		mContext = context;
		mAppName = appName;
		mChannel = channel;
		api = new SignatureAPI(context);
		pluginCore = new SignPluginAPI(context);
		api.setChannel(channel);
		memcacheR3 = AnysignMemcacheR3.getInstance();	
		memcacheR3.clearAll();
		isInitialized = true;
	}
	
	/**
	 * Registers a single template with the core API and returns whatever code `setOrigialContent`
	 * produces; input checks run before any object is built.
	 */
	public int setTemplate(int template_type, byte[] contentUtf8, String businessId) throws WrongContextIdException, DataFormErrorException, RuntimeException {
		if (!isInitialized) {
			throw new RuntimeException("api is not initialized.Please initialize the construction method.");
		}
		if (contentUtf8 == null || contentUtf8.length == 0
				|| businessId == null || businessId.length() == 0) {
			throw new DataFormErrorException(
					"contentUtf8 or businessId can not be null or empty.");
		}
		return api.setOrigialContent(new OriginalContent(template_type, contentUtf8, businessId));
	}
	
	/**
	 * Same as the three-argument form, but it also passes a template serial into
	 * `OriginalContent`; the serial itself is not checked.
	 */
	public int setTemplate(int template_type, byte[] contentUtf8, String businessId, String template_serial) throws WrongContextIdException, DataFormErrorException, RuntimeException {
		if (!isInitialized) {
			throw new RuntimeException("api is not initialized.Please initialize the construction method.");
		}
		if (contentUtf8 == null || contentUtf8.length == 0
				|| businessId == null || businessId.length() == 0) {
			throw new DataFormErrorException(
					"contentUtf8 or businessId can not be null or empty.");
		}
		return api.setOrigialContent(new OriginalContent(template_type, contentUtf8, businessId, template_serial));
	}
	
	/**
	 * Batch path: nothing goes to the core API yet. The app name, channel and template list are
	 * stored in `memcacheR3` for `getUploadDataGram` to use later, and the method always returns 0
	 * once the checks pass.
	 */
	public int setTemplates(TemplateList templates) throws DataFormErrorException, RuntimeException {
		if (!isInitialized) {
			throw new RuntimeException("api is not initialized.Please initialize the construction method.");
		}
		if (templates == null || templates.getSize() == 0) {
			throw new DataFormErrorException("parameter TemplateList can't be null or empty.");
		}
		// Flipping this flag makes `getUploadDataGram` call `getBatchSignRequest` instead of
		// `genSignRequest`.
		isBatchSignature = true;
		memcacheR3.setAppName(mAppName);
		memcacheR3.setChannel(mChannel);
		memcacheR3.setTemplateLists(templates);
		return 0;
	}

	/**
	 * Builds a core signature object from a rule given by its enum type. The title span offsets
	 * `start` and `end` are copied through unchecked. If the rule type matches none of the three
	 * branches, `rule` stays null and is passed on as is.
	 */
	public int addSignatureObj(int context_id, SignRule signRule, String title, int start, int end)
			throws WrongContextIdException, BadFormatException, RuntimeException {
		if (!isInitialized) {
			throw new RuntimeException("api is not initialized.Please initialize the construction method.");
		}
		// The caller gives no signer here, so a fixed identity-card signer is attached to every
		// object this overload creates.
		Signer signer = new Signer("李明", "111111111111111111",
				SignerCardType.TYPE_IDENTITY_CARD);
		cn.org.bjca.anysign.android.api.core.SignRule rule = null;
		// Each branch copies the caller's rule fields into a fresh core rule of the same kind; the
		// XYZ branch keeps the caller's `Unit`.
		if (signRule.getmSignRuleType() == SignRule.SignRuleType.TYPE_KEY_WORD) {
			rule = cn.org.bjca.anysign.android.api.core.SignRule.getInstance(cn.org.bjca.anysign.android.api.core.SignRule.SignRuleType.TYPE_KEY_WORD);
			rule.setKWRule(new cn.org.bjca.anysign.android.api.core.SignRule.KWRule(signRule.getKWRule().KW, signRule.getKWRule().XOffset, signRule.getKWRule().YOffset, signRule.getKWRule().Pageno, signRule.getKWRule().KWIndex));
		} else if (signRule.getmSignRuleType() == SignRule.SignRuleType.TYPE_XYZ) {
			rule = cn.org.bjca.anysign.android.api.core.SignRule.getInstance(cn.org.bjca.anysign.android.api.core.SignRule.SignRuleType.TYPE_XYZ);
			rule.setXYZRule(new cn.org.bjca.anysign.android.api.core.SignRule.XYZRule(signRule.getXYZRule().Left, signRule.getXYZRule().Top, signRule.getXYZRule().Right, signRule.getXYZRule().Bottom, signRule.getXYZRule().Pageno, signRule.getXYZRule().Unit));
		} else if (signRule.getmSignRuleType() == SignRule.SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG) {
			rule = cn.org.bjca.anysign.android.api.core.SignRule.getInstance(cn.org.bjca.anysign.android.api.core.SignRule.SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG);
			rule.setServerConfigRule(signRule.getServerConfigRule());
		}
		cn.org.bjca.anysign.android.api.core.SignatureObj obj = new cn.org.bjca.anysign.android.api.core.SignatureObj(context_id, rule, signer);
		obj.title = title;
		obj.titleSpanFromOffset = start;
		obj.titleSpanToOffset = end;
		return api.addSignatureObj(obj);
	}
	
	/**
	 * Comment-style overload: only a context id accepted by `ContextID.isMassInput` is allowed.
	 * Any other id returns the fixed code 31000406 without calling the API.
	 */
	public int addSignatureObj(int context_id, SignRule signRule, String commitment)
			throws RuntimeException {
		if (!isInitialized) {
			throw new RuntimeException("api is not initialized.Please initialize the construction method.");
		}
		if(!ContextID.isMassInput(context_id)){
			return 31000406;
		}
		
		Signer signer = new Signer("李明", "111111111111111111",
				SignerCardType.TYPE_IDENTITY_CARD);
		cn.org.bjca.anysign.android.api.core.SignRule rule = null;
		if (signRule.getmSignRuleType() == SignRule.SignRuleType.TYPE_KEY_WORD) {
			rule = cn.org.bjca.anysign.android.api.core.SignRule.getInstance(cn.org.bjca.anysign.android.api.core.SignRule.SignRuleType.TYPE_KEY_WORD);
			rule.setKWRule(new cn.org.bjca.anysign.android.api.core.SignRule.KWRule(signRule.getKWRule().KW, signRule.getKWRule().XOffset, signRule.getKWRule().YOffset, signRule.getKWRule().Pageno, signRule.getKWRule().KWIndex));
		} else if (signRule.getmSignRuleType() == SignRule.SignRuleType.TYPE_XYZ) {
			rule = cn.org.bjca.anysign.android.api.core.SignRule.getInstance(cn.org.bjca.anysign.android.api.core.SignRule.SignRuleType.TYPE_XYZ);
			rule.setXYZRule(new cn.org.bjca.anysign.android.api.core.SignRule.XYZRule(signRule.getXYZRule().Left, signRule.getXYZRule().Top, signRule.getXYZRule().Right, signRule.getXYZRule().Bottom, signRule.getXYZRule().Pageno, signRule.getXYZRule().Unit));
		} else if (signRule.getmSignRuleType() == SignRule.SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG) {
			rule = cn.org.bjca.anysign.android.api.core.SignRule.getInstance(cn.org.bjca.anysign.android.api.core.SignRule.SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG);
			rule.setServerConfigRule(signRule.getServerConfigRule());
		}
		
		// The commitment text is attached to a `CommentObj`, and `addCommentObj` is used instead
		// of `addSignatureObj`.
		CommentObj obj = new CommentObj(context_id, rule, signer);
		obj.commitment = commitment;
		return api.addCommentObj(obj);
	}

	/**
	 * Main single-object entry point. The rule's string type selects the rule kind: "0" for
	 * keyword, "1" for XYZ and "2" for server-side config. The context id then decides between a
	 * signature object and a comment object. The caller's `obj` is changed in place: a missing
	 * `Signer` is filled in and its `Cid` may be shifted.
	 */
	public int addSignatureObj(SignatureObj obj) throws RuntimeException {
		if (!isInitialized) {
			throw new RuntimeException("api is not initialized.Please initialize the construction method.");
		}

		cn.org.bjca.anysign.android.api.core.SignRule rule = null;
		// Unlike the enum overloads, the XYZ branch here always uses the unit "dp" and ignores any
		// unit on the caller's rule.
		if (obj.getSignRule().RuleType.equals("0")) {
			rule = cn.org.bjca.anysign.android.api.core.SignRule.getInstance(cn.org.bjca.anysign.android.api.core.SignRule.SignRuleType.TYPE_KEY_WORD);
			rule.setKWRule(new cn.org.bjca.anysign.android.api.core.SignRule.KWRule(obj.getSignRule().getKWRule().KW, obj.getSignRule().getKWRule().XOffset, obj.getSignRule().getKWRule().YOffset, obj.getSignRule().getKWRule().Pageno, obj.getSignRule().getKWRule().KWIndex));
		} else if (obj.getSignRule().RuleType.equals("1")) {
			rule = cn.org.bjca.anysign.android.api.core.SignRule.getInstance(cn.org.bjca.anysign.android.api.core.SignRule.SignRuleType.TYPE_XYZ);
			rule.setXYZRule(new cn.org.bjca.anysign.android.api.core.SignRule.XYZRule(obj.getSignRule().getXYZRule().Left, obj.getSignRule().getXYZRule().Top, obj.getSignRule().getXYZRule().Right, obj.getSignRule().getXYZRule().Bottom, obj.getSignRule().getXYZRule().Pageno, "dp"));
		} else if (obj.getSignRule().RuleType.equals("2")) {
			rule = cn.org.bjca.anysign.android.api.core.SignRule.getInstance(cn.org.bjca.anysign.android.api.core.SignRule.SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG);
			rule.setServerConfigRule(obj.getSignRule().getServerConfigRule());
		}
		
		// A `RuleType` other than "0", "1" or "2" ends here with an exception, before any object
		// is built.
		if (rule == null) {
			throw new RuntimeException("SignRule is null.");
		}
		
		// Example: `Cid` 220 passes this check and becomes 20. The new `SignatureObj` is created
		// with 20, and the caller's `obj.Cid` now also reads 20.
		if(ContextID.isSingleInput(obj.Cid)){
			if(obj.Signer == null){
				obj.Signer = new Signer("李明", "111111111111111111", SignerCardType.TYPE_IDENTITY_CARD);
			}
			// map ids of the individual area back onto the base range
			if(obj.Cid >= 200 && obj.Cid <= 299){
				obj.Cid -= 200;
			}
			cn.org.bjca.anysign.android.api.core.SignatureObj globalObj = new cn.org.bjca.anysign.android.api.core.SignatureObj(obj.Cid, rule, obj.Signer);
			globalObj.title = obj.title;
			globalObj.titleSpanFromOffset = obj.titleSpanFromOffset;
			globalObj.titleSpanToOffset = obj.titleSpanToOffset;
			globalObj.IsTSS = obj.IsTSS;
			globalObj.penColor = obj.penColor;
			globalObj.single_height = obj.single_height;
			globalObj.single_width = obj.single_width;
			globalObj.nessesary = obj.nessesary;
			globalObj.penSize = obj.penSize;
			return api.addSignatureObj(globalObj);
		}else if(ContextID.isMassInput(obj.Cid)){
			if(obj.Signer == null){
				obj.Signer = new Signer("李明", "111111111111111111", SignerCardType.TYPE_IDENTITY_CARD);
			}
			// Comment ids are shifted the same way: 330 becomes 130 before the `CommentObj` is
			// built, and the caller's object keeps the shifted id.
			if(obj.Cid >= 300 && obj.Cid <= 399){
				obj.Cid -= 200;
			}
			
			CommentObj commentObj = new CommentObj(obj.Cid, rule, obj.Signer);
			commentObj.commitment = obj.commitment;
			
			// Only the three known dialog types are copied; any other value leaves
			// `commentObj.mass_dlg_type` at its default.
			if(obj.mass_dlg_type == CommentInputType.Scrollable){
				commentObj.mass_dlg_type = CommentInputType.Scrollable;
			}else if(obj.mass_dlg_type == CommentInputType.Normal){
				commentObj.mass_dlg_type = CommentInputType.Normal;
			}else if(obj.mass_dlg_type == CommentInputType.WhiteBoard){
				commentObj.mass_dlg_type = CommentInputType.WhiteBoard;
			}
			
			// Rounds up the number of lines the commitment needs. With 25 characters and 10 per
			// line, 25 % 10 is 5, so the result is 25 / 10 + 1 = 3 lines, giving a height of 3
			// word heights and a width of 10 word widths. With 20 characters the result is exactly
			// 2 lines.
			int lines_in_scroll = obj.commitment.length() % obj.mass_words_in_single_line == 0 ? (obj.commitment.length() / obj.mass_words_in_single_line) : (obj.commitment.length() / obj.mass_words_in_single_line + 1);
			commentObj.single_height = obj.mass_word_height * lines_in_scroll;
			commentObj.single_width = obj.mass_word_width * obj.mass_words_in_single_line;
			commentObj.lineMax = obj.mass_words_in_single_line;
			commentObj.penColor = obj.penColor;
			commentObj.penSize = obj.penSize;
			return api.addCommentObj(commentObj);
		}
		
		return 31000406;
	}
	
	/**
	 * Batch form: every rule is converted and stored in `memcacheR3` together with the context id.
	 * Only the first rule goes to the core API object, which is then added as a signature or a
	 * comment depending on the id.
	 */
	public int addBatchSignatureObj(BatchSignatureObj obj) throws WrongContextIdException,
	BadFormatException, RuntimeException {
		if (!isInitialized) {
			throw new RuntimeException("api is not initialized.Please initialize the construction method.");
		}
		
		// A null object, a null rule list and an empty rule list all fail here, so
		// `signRules.get(0)` below always has an element.
		if (obj == null || obj.getmSignRules() == null || obj.getmSignRules().size() == 0) {
			throw new RuntimeException("BatchSignatureObj is null.");
		}
		
		ArrayList<cn.org.bjca.anysign.android.api.core.SignRule> signRules = new ArrayList<cn.org.bjca.anysign.android.api.core.SignRule>();
		// Uses the same "0", "1" and "2" mapping as the single-object overload. One unknown rule
		// type aborts the whole batch before anything is stored.
		for(int i = 0; i < obj.getmSignRules().size(); i++){
			cn.org.bjca.anysign.android.api.core.SignRule rule = null;
			if (obj.getmSignRules().get(i).RuleType.equals("0")) {
				rule = cn.org.bjca.anysign.android.api.core.SignRule.getInstance(cn.org.bjca.anysign.android.api.core.SignRule.SignRuleType.TYPE_KEY_WORD);
				rule.setKWRule(new cn.org.bjca.anysign.android.api.core.SignRule.KWRule(obj.getmSignRules().get(i).getKWRule().KW, obj.getmSignRules().get(i).getKWRule().XOffset, obj.getmSignRules().get(i).getKWRule().YOffset, obj.getmSignRules().get(i).getKWRule().Pageno, obj.getmSignRules().get(i).getKWRule().KWIndex));
			} else if (obj.getmSignRules().get(i).RuleType.equals("1")) {
				rule = cn.org.bjca.anysign.android.api.core.SignRule.getInstance(cn.org.bjca.anysign.android.api.core.SignRule.SignRuleType.TYPE_XYZ);
				rule.setXYZRule(new cn.org.bjca.anysign.android.api.core.SignRule.XYZRule(obj.getmSignRules().get(i).getXYZRule().Left, obj.getmSignRules().get(i).getXYZRule().Top, obj.getmSignRules().get(i).getXYZRule().Right, obj.getmSignRules().get(i).getXYZRule().Bottom, obj.getmSignRules().get(i).getXYZRule().Pageno, "dp"));
			} else if (obj.getmSignRules().get(i).RuleType.equals("2")) {
				rule = cn.org.bjca.anysign.android.api.core.SignRule.getInstance(cn.org.bjca.anysign.android.api.core.SignRule.SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG);
				rule.setServerConfigRule(obj.getmSignRules().get(i).getServerConfigRule());
			}
			
			if (rule == null) {
				throw new RuntimeException("SignRule is null.");
			}
			
			signRules.add(rule);
		}
		// The converted rules and the id are cached before the id is checked, so a
		// `WrongContextIdException` below still leaves them in `memcacheR3`.
		memcacheR3.setmSignRules(signRules);
		memcacheR3.setCid(obj.Cid);
		
		if(ContextID.isSingleInput(obj.Cid)){
			if(obj.Signer == null){
				obj.Signer = new Signer("李明", "111111111111111111", SignerCardType.TYPE_IDENTITY_CARD);
			}
			// Unlike the single-object overload, the id is passed on without being shifted out of
			// the 200 to 299 range.
			cn.org.bjca.anysign.android.api.core.SignatureObj globalObj = new cn.org.bjca.anysign.android.api.core.SignatureObj(obj.Cid, signRules.get(0), obj.Signer);
			globalObj.single_width = obj.single_width;
			globalObj.single_height = obj.single_height;
			globalObj.penColor = obj.penColor;
			globalObj.IsTSS = obj.IsTSS;
			globalObj.titleSpanToOffset = obj.titleSpanToOffset;
			globalObj.titleSpanFromOffset = obj.titleSpanFromOffset;
			globalObj.nessesary = obj.nessesary;
			globalObj.penSize = obj.penSize;
			globalObj.title = obj.title;
			return api.addSignatureObj(globalObj);
		}else if(ContextID.isMassInput(obj.Cid)){
			// In batch mode the commitment is required up front because its length drives the line
			// count computed below.
			if(obj.commitment == null || obj.commitment.length() == 0){
				throw new BadFormatException("could not add multi-sign object, please set commitment first.");
			}
			if(obj.Signer == null){
				obj.Signer = new Signer("李明", "111111111111111111", SignerCardType.TYPE_IDENTITY_CARD);
			}
			CommentObj commentObj = new CommentObj(obj.Cid, signRules.get(0), obj.Signer);
			commentObj.commitment = obj.commitment;
			
			if(obj.mass_dlg_type == CommentInputType.Scrollable){
				commentObj.mass_dlg_type = CommentInputType.Scrollable;
			}else if(obj.mass_dlg_type == CommentInputType.Normal){
				commentObj.mass_dlg_type = CommentInputType.Normal;
			}else if(obj.mass_dlg_type == CommentInputType.WhiteBoard){
				commentObj.mass_dlg_type = CommentInputType.WhiteBoard;
			}
			
			int lines_in_scroll = obj.commitment.length() % obj.mass_words_in_single_line == 0 ? obj.commitment.length() / obj.mass_words_in_single_line : (obj.commitment.length() / obj.mass_words_in_single_line + 1);
			commentObj.single_height = obj.mass_word_height * lines_in_scroll;
			commentObj.single_width = obj.mass_word_width * obj.mass_words_in_single_line;
			commentObj.lineMax = obj.mass_words_in_single_line;
			commentObj.penColor = obj.penColor;
			commentObj.penSize = obj.penSize;
			return api.addCommentObj(commentObj);
		}else{
			// Any id that is neither single-input nor mass-input is rejected here, instead of
			// returning a code as `addSignatureObj` does.
			throw new WrongContextIdException(String.format("obj.context_id=%d is illigal, expect value ∈ [20,39] or [200,399]", obj.Cid));
		}
	}
	
	/**
	 * Maps this package's evidence type onto the core `BioType` and picks the data format: the
	 * photo kinds use PNG, the two video kinds MP4 and the two sound kinds WAVE.
	 */
	public int setEvidence(int owner_cid, int index, BioType evidenceType, byte[] content, boolean saveOrignal, int context_id_if_save_orignal) throws WrongContextIdException {
		if (!isInitialized) {
			throw new RuntimeException("api is not initialized.Please initialize the construction method.");
		}
		cn.org.bjca.anysign.android.api.core.domain.BioType bioType = null;
		DataType dataType = null;
		// An enum value with no case leaves both `bioType` and `dataType` null, and they are
		// passed on that way.
		switch (evidenceType) {
			case FACE_PHOTO_OF_SIGNER:
			{
				bioType = cn.org.bjca.anysign.android.api.core.domain.BioType.FACE_PHOTO_OF_SIGNER;
				dataType = DataType.IMAGE_PNG;
			}
			break;
			case SIGNER_OTHER_CERTIFICATES:
			{
				bioType = cn.org.bjca.anysign.android.api.core.domain.BioType.SIGNER_OTHER_CERTIFICATES;
				dataType = DataType.IMAGE_PNG;
			}
			break;
			case SIGNATURE_ACTION_PHOTO:
			{
				bioType = cn.org.bjca.anysign.android.api.core.domain.BioType.SIGNATURE_ACTION_PHOTO;
				dataType = DataType.IMAGE_PNG;
			}
			break;
			case SIGNATURE_SITE_ENVIRONMENT_PHOTO:
			{
				bioType = cn.org.bjca.anysign.android.api.core.domain.BioType.SIGNATURE_SITE_ENVIRONMENT_PHOTO;
				dataType = DataType.IMAGE_PNG;
			}
			break;
			case OTHER_PHOTO:
			{
				bioType = cn.org.bjca.anysign.android.api.core.domain.BioType.OTHER_PHOTO;
				dataType = DataType.IMAGE_PNG;
			}
			break;
			case OTHER_TYPES_OF_EVIDENCE:
			{
				bioType = cn.org.bjca.anysign.android.api.core.domain.BioType.OTHER_TYPES_OF_EVIDENCE;
				dataType = DataType.IMAGE_PNG;
			}
			break;
			case PHOTO_SIGNER_IDENTITY_CARD_FRONT:
			{
				bioType = cn.org.bjca.anysign.android.api.core.domain.BioType.PHOTO_SIGNER_IDENTITY_CARD_FRONT;
				dataType = DataType.IMAGE_PNG;
			}
			break;
			case PHOTO_SIGNER_IDENTITY_CARD_BACK:
			{
				bioType = cn.org.bjca.anysign.android.api.core.domain.BioType.PHOTO_SIGNER_IDENTITY_CARD_BACK;
				dataType = DataType.IMAGE_PNG;
			}
			break;
			case CURRENT_SIGNER_POSITION:
			{
				bioType = cn.org.bjca.anysign.android.api.core.domain.BioType.CURRENT_SIGNER_POSITION;
				dataType = DataType.IMAGE_PNG;
			}
			break;
			case VIDEO_SIGNER_ACTIVE:
			{
				bioType = cn.org.bjca.anysign.android.api.core.domain.BioType.VIDEO_SIGNER_ACTIVE;
				dataType = DataType.MEDIA_MP4;
			}
			break;
			case VIDEO_SIGNER_ACTIVE_OTHER:
			{
				bioType = cn.org.bjca.anysign.android.api.core.domain.BioType.VIDEO_SIGNER_ACTIVE_OTHER;
				dataType = DataType.MEDIA_MP4;
			}
			break;
			case SOUND_SIGNER_RETELL:
			{
				bioType = cn.org.bjca.anysign.android.api.core.domain.BioType.SOUND_SIGNER_RETELL;
				dataType = DataType.MEDIA_WAVE;
			}
			break;
			case SOUND_SIGNER_OTHER:
			{
				bioType = cn.org.bjca.anysign.android.api.core.domain.BioType.SOUND_SIGNER_OTHER;
				dataType = DataType.MEDIA_WAVE;
			}
			break;
		}
		
		// When `saveOrignal` is true the content is stored as a picture attachment keyed only by
		// `index`, and `owner_cid` and `bioType` are not used. Otherwise it is added as evidence
		// owned by `owner_cid`.
		return saveOrignal ? api.addPicAttach(index, content, dataType) : api.addEvidence(owner_cid, index, content, bioType, dataType);
}
	
	public int addDataObj(DataObj obj) throws RuntimeException {
		if (!isInitialized) {
			throw new RuntimeException("api is not initialized.Please initialize the construction method.");
		}
		return api.addDataObj(obj);
	}
	
	/**
	 * Only stores the object; `startMediaRecording` later reads its `max_duration`, so this must
	 * be called before recording starts.
	 */
	public void addMediaObj(MediaObj obj) throws WrongContextIdException, BadFormatException, RuntimeException {
		if (!isInitialized) {
			throw new RuntimeException("api is not initialized.Please initialize the construction method.");
		}
		this.mediaObj = obj;
	}
	
	/**
	 * Stored for `takePicture`, which returns false until this has been called with a non-null
	 * object.
	 */
	public void addPhotoObj(PhotoObj obj) {
		if (!isInitialized) {
			throw new RuntimeException("api is not initialized.Please initialize the construction method.");
		}
		this.photoObj = obj;
	}
	
	/**
	 * Forwarded straight to the core API; its return value, if any, is not passed back.
	 */
	public void addChachetObj(cn.org.bjca.anysign.android.api.core.CachetObj obj) {
		if (!isInitialized) {
			throw new RuntimeException("api is not initialized.Please initialize the construction method.");
		}
		api.addChachetObj(obj);
	}
	
	public void commit() {
		return;
	}
	
	/**
	 * Sets the internal result listener field only; it is not registered with the core API in this
	 * class.
	 */
	protected void setOnSignatureResultListenerInternal(cn.org.bjca.anysign.android.R3.api.Interface.OnSignatureResultListener listener) {
		mListenerInternal = listener;
	}
	
	private cn.org.bjca.anysign.android.R3.api.Interface.OnSignatureResultListener mListenerInternal;
	private OnRecordStatusListener listener_tmp;
	private cn.org.bjca.anysign.android.R3.api.Interface.RecordStatusListener recordListener;
	/**
	 * This field belongs to the instance, and the most recent setOnSignatureResultListener call
	 * on this instance replaces it.
	 */
	private cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener miniCoreListener ;
	/**
	 * Wraps the caller's listener in the core listener interface and registers it with the API,
	 * replacing any earlier wrapper. A signing result is always reported to the caller first; an
	 * evidence photo in the result is then forwarded to one record listener.
	 */
	public void setOnSignatureResultListener(final cn.org.bjca.anysign.android.R3.api.Interface.OnSignatureResultListener listener) {
		miniCoreListener = new cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener() {
			
			@Override
			public void onSignResult(SignResult signResult) {
				listener.onSignatureResult(signResult.signIndex, signResult.signature);
				
				// If both kinds of record listener were set, only the `OnRecordStatusListener`
				// receives the photo. The other kind gets it tagged with the sign index and the
				// `SIGNATURE_ACTION_PHOTO` type.
				if (signResult.eviPic != null) {
					if (listener_tmp != null) {
						listener_tmp.onDataSaved(MediaType.MEDIA_TYPE_PHOTO, signResult.eviPic);
					} else if (recordListener != null) {
						recordListener.onDataSaved(signResult.signIndex, signResult.eviPic, BioType.SIGNATURE_ACTION_PHOTO);
					}
				}
			}
			
			// Dismiss and cancel pass only the context id; the core signature type is dropped.
			@Override
			public void onDismiss(int cid, SignatureType st) {
				listener.onDialogDismiss(cid);
			}
			
			@Override
			public void onCancel(int cid, SignatureType st) {
				listener.onDialogCancel(cid);			
			}
		};
		
		api.setOnSignatureResultListener(miniCoreListener);
		
	}
	
	/**
	 * Kept in `listener_tmp` so signing photos can reach it, and also registered with the plugin
	 * for recording events.
	 */
	public void setRecordStatusListener(OnRecordStatusListener listener) {
		listener_tmp = listener;
		pluginCore.setOnRecordStatusListener(listener);
	}
	
	/**
	 * Adapts the plugin's recording callbacks to the context-id-based listener. Recording events
	 * carry no context id, so -1 is passed each time.
	 */
	public void setRecordStatusListener(final cn.org.bjca.anysign.android.R3.api.Interface.RecordStatusListener listener) {
		recordListener = listener;
		OnRecordStatusListener l = new OnRecordStatusListener() {
			
			@Override
			public void onStopRecording() {
				// The -1 here and in the callbacks below marks that no context id is known for
				// plugin events.
				listener.onStopRecording(-1);
			}
			

			@Override
			public void onStartRecording() {
				listener.onStartRecording(-1);
			}
			
			@Override
			public void onPermissionDenied() {
				listener.onPermissionDenied(-1);
			}
			
			// The media type is ignored, and every saved item is reported as `OTHER_PHOTO`.
			@Override
			public void onDataSaved(MediaType type, Object data) {
				BioType biotype = BioType.OTHER_PHOTO;
				listener.onDataSaved(-1, data, biotype);
			}
		};
		pluginCore.setOnRecordStatusListener(l);
	}
	
    /**
     * Same adaptation for `FdRecorderStatusListener`, but it is not stored in either listener
     * field, so signing photos never reach it, and permission-denied events are not forwarded.
     */
    public void setRecordStatusListener(final FdRecorderStatusListener listener) {
    	OnRecordStatusListener l = new OnRecordStatusListener() {
			
			@Override
			public void onStopRecording() {
				listener.onStopRecording(-1);
			}
			

			@Override
			public void onStartRecording() {
				listener.onStartRecording(-1);
			}
			
			// Left empty, so the callback is consumed without effect.
			@Override
			public void onPermissionDenied() {
			}
			
			@Override
			public void onDataSaved(MediaType type, Object data) {
				listener.onDataSaved(-1, data, BioType.OTHER_PHOTO);
			}
		};
		pluginCore.setOnRecordStatusListener(l);
    }
	
	/**
	 * Returns the dialog call's result. Mass-input ids are checked before single-input ids, and an
	 * id that matches neither returns 31000406 without showing anything.
	 */
	public int showInputDialog(int context_id) throws ApiNotInitializedException {
		if (!isInitialized) {
			throw new ApiNotInitializedException("api is not initialized.Please initialize the construction method.");
		}
		int ret = 31000406;
		if (ContextID.isMassInput(context_id))
		{
			return api.showCommentDialog(context_id);
		}else if(ContextID.isSingleInput(context_id)){
			return api.showSignatureDialog(context_id);
		}
		
		return ret;
	}
	
	/**
	 * This overload returns nothing. An id that matches neither range is ignored silently, with no
	 * exception.
	 */
	public void showInputDialog(int context_id, SignatureObj.Parameters params)
			throws ConfigNotFoundException, BadFormatException, ApiNotInitializedException, WrongContextIdException,
			DocumentNotSpecifiedException {
		if (!isInitialized) {
			throw new ApiNotInitializedException("call commit() first.");
		}
		if (ContextID.isMassInput(context_id)) {
				api.showCommentDialog(context_id);
		}else if(ContextID.isSingleInput(context_id)){
			// With parameters, the three-argument dialog call gets `true` plus the face-detection
			// and save-picture flags; without them, the plain dialog is shown.
			if (params != null) {
				api.showSignatureDialog(context_id, true,
						params.getOpenFaceDetection(), params.getSavePicData());
			} else {
				api.showSignatureDialog(context_id);
			}	
		}
			
	}
	
	private MediaObj mediaObj;
	/**
	 * Needs `RECORD_AUDIO` declared in the manifest; the check runs before any plugin call. The
	 * `context_id` argument is not used.
	 */
	public boolean startMediaRecording(int context_id, boolean showUI) throws BadFormatException,
			ApiNotInitializedException, WrongContextIdException {
		
		if (!isInitialized) {
			throw new ApiNotInitializedException("api is not initialized.Please initialize the construction method.");
		}
		if(!PermissionList.hasPermission(permission.RECORD_AUDIO)) {
			throw new BadFormatException("Permission denied, please add android.permission.RECORD_AUDIO in AndroidManifest.xml.");
		}
		
		AudioObj obj = new AudioObj();
		// Reads the maximum duration from the object given to `addMediaObj`, so that call must
		// come first.
		obj.setMaxDuration(mediaObj.max_duration);
		obj.setShowAudioUI(showUI);
		int ret = pluginCore.startAudioRecording(obj);
		// The plugin returns 0 on success, which maps to true; any other code gives false.
		return ret == 0 ? true : false;
	}

	/**
	 * Stops whatever the plugin is recording; `context_id` is not used, and a plugin result of 0
	 * becomes true.
	 */
	public boolean stopMediaRecording(int context_id) throws BadFormatException, ApiNotInitializedException,
			WrongContextIdException {
		
		if (!isInitialized) {
			throw new ApiNotInitializedException("api is not initialized.Please initialize the construction method.");
		}
		
		int ret = pluginCore.stopAudioRecording();
		return ret == 0 ? true : false;
	}
	
	private PhotoObj photoObj;
	/**
	 * Unlike most methods, this one does not check `isInitialized`. It depends only on whether
	 * `addPhotoObj` has stored an object.
	 */
	public boolean takePicture(int context_id) throws BadFormatException, WrongContextIdException, ApiNotInitializedException {
		if (photoObj == null) {
			return false;
		}
		
		int ret = pluginCore.takePicture(photoObj);
		return ret == 0 ? true : false;
	}
	/**
	 * Checks, in order, that the constructor's context is an `Activity`, that `CAMERA` is
	 * declared, and that `CameraActivity` is registered in the manifest. Each failed check throws
	 * `BadFormatException` with a message naming what is missing.
	 */
	public boolean takePictureEvidence(int context_id, PhotoObj container, int index, BioType evidenceType, boolean getGeo) throws BadFormatException, WrongContextIdException, ApiNotInitializedException, DocumentNotSpecifiedException {
		if (!isInitialized) {
			throw new ApiNotInitializedException("api is not initialized.Please initialize the construction method.");
		}
		boolean ret = false;
		// `setContext` changes only the API's context, so this check always looks at the context
		// given to the constructor.
		if(!(mContext instanceof Activity)) {
			throw new BadFormatException("Context is not instance of Activity, can not take picture.");
		}
		if(!PermissionList.hasPermission(permission.CAMERA)) {
			throw new BadFormatException("Permission denied, please add android.permission.CAMERA in AndroidManifest.xml.");
		}
		if(!ActivityList.hasActivity(CameraActivity.class.getName())) {
			throw new BadFormatException(String.format("CameraActivity not found, please add <activity>%s</activity> in AndroidManifest.xml.", CameraActivity.class.getName()));
		}

		return ret;
	}
	
	/**
	 * False whenever the instance is not initialized; otherwise true only when `isReadyToGen`
	 * returns 0.
	 */
	public boolean isReadyToUpload() {
		return isInitialized ? api.isReadyToGen() == 0 ? true : false : false;
	}


	/**
	 * Builds the request to upload: the batch request from `memcacheR3` after `setTemplates`, or
	 * the single-document request otherwise.
	 */
	public Object getUploadDataGram() throws SignatureNotGeneratedException {
		if (!isInitialized) {
			throw new SignatureNotGeneratedException("SignatureAPI is not " +
					"initialized or is not configurated correctly");
		}
		// `isBatchSignature` is never reset, so after one `setTemplates` call every later request
		// on this instance uses the batch form.
		return isBatchSignature ? api.getBatchSignRequest(memcacheR3) : api.genSignRequest();
	}

	/**
	 * Returns null when the instance is not initialized or the id is in neither input range;
	 * otherwise signature ids use the signature bitmap and mass-input ids the comment bitmap.
	 */
	public Bitmap getSignatureBitmap(int context_id) {
		Bitmap bmp = null;
		if (isInitialized) {
			if(ContextID.isSingleInput(context_id)){
				bmp = api.getSignatureBitmap(context_id);
			}else if(ContextID.isMassInput(context_id)){
				bmp = api.getCommentBitmap(context_id);
			}
		}
		return bmp;
	}


	/**
	 * Collects attachment data from `AnySignMemcache`, which is separate from `memcacheR3`, keyed
	 * by context id. It returns an empty array when there are no attachments and null when not
	 * initialized.
	 */
	public SparseArray<String> getAttachments() {
		SparseArray<String> attachments = null;
		if (isInitialized) {
			try {
				attachments = new SparseArray<String>();
				// A later entry with the same context id replaces an earlier one, because
				// `SparseArray.put` overwrites.
				ArrayList<DataObj> datas = AnySignMemcache.getInstance().getDatas();
				for (DataObj data : datas) {
					if (ContextID.isAttachment(data.getCid())) {
						attachments.put(data.getCid(), data.getData());
					}
				}
			} catch (Exception e) {
				attachments = null;
				e.printStackTrace();
			}
		}
		return attachments;
	}
	
	public void setDialogAnimation(int style_id) {
		this.animation_id = style_id;
	}
	
	/**
	 * Overwrites the stored value for a context id in `AnySignMemcache`. Bitmaps go to mass-input
	 * comment objects; strings and byte arrays go to data objects as Base64 without line breaks.
	 * Any other type, null included, is rejected.
	 */
	public void setData(int context_id, Object data) throws WrongContextIdException {
		
		// A `Bitmap` with a non-mass-input id falls past the `String` and `byte[]` branches to the
		// "not supported" exception.
		if(data instanceof Bitmap && ContextID.isMassInput(context_id)){
			ArrayList<CommentObj> sigs = AnySignMemcache.getInstance().getCommentObjs();
			for (CommentObj sig : sigs) {
				if (sig.getCid() == context_id) {
					if(data instanceof Bitmap) {
						sig.setSignature((Bitmap)data);
					}
					return;
				}
			}
		}else if (data instanceof String) {
			// Strings are encoded as UTF-8 bytes and then Base64, so "ab" becomes bytes 0x61 0x62
			// and is stored as "YWI=".
			ArrayList<DataObj> datas = AnySignMemcache.getInstance().getDatas();
			for (DataObj dat : datas) {
				if (dat.getCid() == context_id) {
					// The protection for template-type and private-evidence ids applies only once
					// a matching entry exists; an unknown id reaches the final "not found"
					// exception instead.
					if (ContextID.isTemplateTypeID(context_id) || ContextID.isPriEvidence(context_id)) {
						throw new WrongContextIdException(String.format("context_id: %d could not be modified.", context_id));
					}
					try {
						dat.setData(Base64.encodeToString(((String) data).getBytes("utf-8"), Base64.NO_WRAP));
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;	
				}
			}
		}else if (data instanceof byte[]) {
				// Raw bytes are Base64-encoded directly, with no character-set step.
				ArrayList<DataObj> datas = AnySignMemcache.getInstance().getDatas();
				for (DataObj dat : datas) {
					if (dat.getCid() == context_id) {
						if (ContextID.isTemplateTypeID(context_id) || ContextID.isPriEvidence(context_id)) {
							throw new WrongContextIdException(String.format("context_id: %d could not be modified.", context_id));
						}
						dat.setData(Base64.encodeToString((byte[]) data, Base64.NO_WRAP));
						return;	
					}
				}

		}else {
			
			// Raised only for unsupported data types; a supported type whose id is not found falls
			// through to the final throw.
			throw new WrongContextIdException("data class:" + (data == null ? "null" : data.getClass().toString()) + ", not supported.");
		}
		// Reached when a supported data type found no entry with this context id.
		throw new WrongContextIdException("context_id not found in config:"+ context_id);
	}

	/**
	 * Saves the API's cached data under the session and sub-session ids; the API's return of 0
	 * becomes true.
	 */
	public boolean setBusinessSessionID(String session_id, String sub_session_id) {
		int left = api.saveCacheDataWithSessionId(session_id, sub_session_id);
		return left == 0 ? true : false;
	}

	/**
	 * Reloads the data saved by `setBusinessSessionID` for the same pair of ids; true only when
	 * the API returns 0.
	 */
	public boolean restoreBusiness(String session_id, String sub_session_id) {
		int ret = -1;
		ret = api.readCacheDataWithSessionId(session_id, sub_session_id);
		return ret == 0 ? true : false;
	}
	/**
	 * Deletes cached data by session id; true only when the API returns 0.
	 */
	public boolean deleteBusinessSession(String session_id) {
		int ret = -1;
		ret = api.deleteCacheDataWithSessionId(session_id);
		return ret == 0 ? true : false;
	}
	/**
	 * Deletes cached data by sub-session id alone; true only when the API returns 0.
	 */
	public boolean deleteBusinessSessionWithSub(String sub_session_id) {
		int ret = -1;
		ret = api.deleteCacheDataWithSubSessionId(sub_session_id);
		return ret == 0 ? true : false;
	}

	/**
	 * Clears the flag before resetting the API. No method sets it again, so most calls on this
	 * instance throw from then on and a new instance is needed.
	 */
	public void reset(){
		this.isInitialized = false;
		api.resetAPI();
	}
	/**
	 * Asks the API whether cached data exists for the sub-session; there is no initialization
	 * check.
	 */
	public boolean hasBufferedRecord(String sub_session_id) {
		return api.hasBufferedRecord(sub_session_id);
	}
	/**
	 * Updates only the API's context; `mContext` keeps the constructor's value.
	 */
	public void setContext(Context context){
		api.setContext( context);
	}
	
	/**
	 * Removes the stored data for this context id through the API, with no id or initialization
	 * check here.
	 */
	public void deleteData(int context_id){
		api.deleteData(context_id);
	}
	
	/**
	 * Returns the API's version string as reported by `SignatureAPI`.
	 */
	public String getAPIVersion(){
		return api.getAPIVersion();
	}

	/**
	 * Resets the API like `reset` does, but leaves `isInitialized` true, so later calls pass the
	 * check and reach the reset API.
	 */
	public void finalizeAPI(){
		api.resetAPI();
	}
}
