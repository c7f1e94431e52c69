/*
 * Holds one signing session's state in a shared memory cache and checks each request against it.
 * Callers register signature canvases, comment boxes, data items, seals and original content; most
 * of these are stored under the caller's id plus a fixed offset. Callers then launch capture
 * screens, read back images, and finally take an upload packet once checkReadyState returns 0.
 * Most methods return 0 or a numeric code and first check the initialized flag, which the
 * constructor sets and release clears. Signature and comment lists can be serialized with Gson,
 * encrypted with a caller key, and later restored by list position.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;

import cn.org.bjca.anysign.android.R3.api.core.AnysignMemcacheR3;
import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.cache.CacheManager;
import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.config.PermissionList;
import cn.org.bjca.anysign.android.api.core.UI.PrivacyConsentDialog;
import cn.org.bjca.anysign.android.api.core.core.bean.DataObjDescripter;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.anysign.android.api.core.domain.BJCAIdentityType;
import cn.org.bjca.anysign.android.api.core.domain.BioType;
import cn.org.bjca.anysign.android.api.core.domain.ContextID;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.utils.ActivityScreenUtils;
import cn.org.bjca.anysign.android.api.core.utils.ByteConverter;
import cn.org.bjca.anysign.android.api.core.utils.codec.DataCodec;
import cn.org.bjca.anysign.android.api.core.utils.identity.BJCAIdentityCapture;
import cn.org.bjca.anysign.android.api.core.utils.identity.IdentifyRecord;
import cn.org.bjca.anysign.android.api.core.utils.identity.IdentityAuthFlow;
import cn.org.bjca.anysign.android.api.core.utils.identity.IdentityManager;
import cn.org.bjca.anysign.android.R3.api.exceptions.AnySignLogger;
import cn.org.bjca.anysign.core.BJCAAnySignOCRCapture;
import cn.org.bjca.anysign.core.BJCAAnySignOCRObj;
import cn.org.bjca.anysign.core.UI.BJCAAnySignTaggedImageSpan;

import com.fenvavia.xinshoushu.utils.EncryptEngine;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * addSignature and addBatchSignature write each identity record at the same index where they store
 * the canvas, so these two cache lists stay in step through those methods.
 */
public class AnySignCore {
	
	/**
	 * Minimum gap in milliseconds between throttled calls. startSignatureCapture,
	 * configureSignature and jumpToComment all read and update the same lastCallTime, so calling
	 * any one of them within 1000 ms of another returns 31000908.
	 */
	private static final int MIN_CALL_INTERVAL = 1000; 
	
	/**
	 * Offsets added to caller ids before objects are stored or looked up: signature canvas 1 is
	 * kept as Cid 201, comment box 1 as 301 and data item 1 as 501. ContextID checks are always
	 * made on the offset value.
	 */
	private final int SIGNATURE_CID_OFFSET = 200;
	private final int COMMENT_CID_OFFSET = 300;
	private final int DATA_CID_OFFSET = 500;
	/**
	 * The fixed string that getVersion returns.
	 */
	private final String VERSION = "AnySignMiniCoreV2.6.4";
	

	private Context context;
	private AnySignMemcache memcache;
	private ConfigManager configManager;
	/**
	 * Blocks re-entry into jumpToComment. It is set before the lookup and cleared on every exit
	 * after that point.
	 */
	private boolean commentBusy = false;

	/**
	 * Set when addBatchSignature appends a new canvas, and only then; getUploadDataGram uses it to
	 * choose the core packet builder. Neither reset nor release clears it.
	 */
	private boolean useCoreUpload;
	/**
	 * submitCache and restoreFileCache set userName and encryptKey. uploadCache reads both from
	 * these fields, so they must hold values before it runs.
	 */
	private String userName;
	private String encryptKey;
	private long lastCallTime;  // 最后一次调用时间

	private boolean initialized = false;//core是否初始化
	private boolean keywordSet = false;//搜索关键字是否设置
	/**
	 * titleValid and nameValid hold per-call results. startSignatureCapture resets both at its
	 * start, and configureSignature resets titleValid.
	 */
	private boolean titleValid = true;//文档标签大小是否合法
	private boolean nameValid = true;//签名人姓名是否合法
	/**
	 * This class only clears this cache (in release, reset and both restore methods) and never
	 * adds entries to it.
	 */
	private SparseArray<BJCAAnySignTaggedImageSpan[]> bitmapCache = new SparseArray<>();
	
	/**
	 * Upper limit checked by setKeyword, so a 21-character keyword returns 31000201.
	 */
	private final int MAX_KEYWORD_LENGTH = 20;
	
	
	/**
	 * Clears the shared cache and the config buffer, so whatever the cache held before is lost. It
	 * then logs each missing permission as a boxed table row and hands the list to PermissionList.
	 * Only after that does it mark the core initialized.
	 */
	protected AnySignCore(Context context){
		this.context = context;
		
		memcache = AnySignMemcache.getInstance();
		memcache.clearAll();
		
		lastCallTime = 0L;
		
		configManager = ConfigManager.getInstance(context);
		configManager.clearBuffer();

		ArrayList<String> unSupportedPermissions = configManager.getUnsupportedPermissions();
		if(unSupportedPermissions != null && unSupportedPermissions.size() != 0) {
			AnySignLogger.w("--------------------------------------------------------");
			// %-55s pads each row to 55 characters, so the trailing | of every row falls in the
			// same column.
			AnySignLogger.w(String.format("%-55s|\n","| AnySign requires permissions:"));
			AnySignLogger.w(String.format("%-55s|\n","| (lack of any one of those may cause function loss)"));
			AnySignLogger.w("--------------------------------------------------------");
			// Collects all rows into one string so that the same text can also go to
			// saveLogIfDebug.
			String logMessage = "";
			for (String p : unSupportedPermissions)
				logMessage += String.format("%-55s|\n", "| " + p);
			AnySignLogger.w(logMessage);
			AnySignLogger.w("--------------------------------------------------------");
			AnySignLogger.saveLogIfDebug(logMessage,true);
		}
		// Runs even when the list is null or empty.
		PermissionList.setUnsupportedList(unSupportedPermissions);

		initialized = true;
	}


	/**
	 * Splits dataType.toString() on underscores and joins the first two parts in lower case with a
	 * slash. For example, a value whose text is IMAGE_PNG gives image/png. Text without an
	 * underscore makes the index [1] throw, and any parts after a second underscore are dropped.
	 */
	private String buildDataFormat(DataType dataType){
		return dataType.toString().split("_")[0].toLowerCase() + 
				"/" + 
				dataType.toString().split("_")[1].toLowerCase();
	}
	
	/**
	 * Replaces the data entry whose Cid equals OC's, or appends OC when none matches. Original
	 * content shares the data list with plain DataObj entries, so a matching Cid from either kind
	 * replaces the other.
	 */
	private void putOriginalContent(OriginalContent OC){
		ArrayList<DataObj> list = memcache.getDatas();
		final int size = list.size();
		
		for(int i = 0; i < size; i++)
			if(list.get(i).Cid == OC.Cid){
				list.set(i, OC);
				return;
			}
		
		list.add(OC);
	}


	/**
	 * Writes the signature and comment lists to the file cache under userName only when at least
	 * one canvas or comment has an Image; otherwise it returns false and does not touch the cache.
	 * On any exception the entry is flagged through markSuccess and the result stays false.
	 */
	private boolean uploadCache() {
		boolean result = false;
		
		CacheManager CM = CacheManager.getInstance(context);
		
		AnySignMemcache M = memcache;
		ArrayList<SignatureObj> SignatureObjs = M.getSignatureObjs();
		ArrayList<CommentObj> CommentObjs = M.getCommentObjs();
		
		// 判断是否任意一张画布上有签名
		boolean ALL_BLANK = true;
		if(!SignatureObjs.isEmpty()){
			for(int i = 0; i < SignatureObjs.size(); i++){
				if(SignatureObjs.get(i).Image != null){
					ALL_BLANK = false;
					break;
				}
			}
		}
		// Same scan for comment boxes. One image of either kind is enough to continue.
		boolean ALL_COMMENT_BLANK = true;
		if(!CommentObjs.isEmpty()){
			for(int i = 0; i < CommentObjs.size(); i++){
				if(CommentObjs.get(i).Image != null){
					ALL_COMMENT_BLANK = false;
					break;
				}
			}
		}
		
	if(!ALL_BLANK || !ALL_COMMENT_BLANK){
		try{
			Gson g = new Gson();
			
			String user = userName;
			
			CacheBundle bundle = new CacheBundle();
			if(!SignatureObjs.isEmpty()){
				for(int i = 0; i < SignatureObjs.size(); i++)
					bundle.addSignature(SignatureObjs.get(i));
			}
			if(!CommentObjs.isEmpty()){
				for(int i = 0; i < CommentObjs.size(); i++)
					bundle.addComment(CommentObjs.get(i));
			}
			
			CM.checkEntry(user, true, false);
			// The class descriptor saved next to the encrypted bytes is what restoreFileCache
			// reads back with ByteConverter.toInt to choose the Gson target class.
			CM.saveSized(user, 
					DataObjDescripter.getDescriptionFromClass(bundle.getClass()), 
					EncryptEngine.bjcaEncrypt(g.toJson(bundle).getBytes(), encryptKey.getBytes()), 
					false,
					false);
			result = true;
		}catch(Exception e){
			e.printStackTrace();
			CM.markSuccess(userName, false, true, true);
			}
		}
		
		return result;
	}
	
/**
 * 判断当前Core是否已经准备好生成上传数据
 * 判断依据为是否有单签名画布已经签名
 * @return 
 *		   0：已准备好生成上传数据
 *		   31000101：core未初始化
 *		   31000202：还未调用setKeyword设置搜索关键字
 *		   31000601：存在必签的签名画布尚未签名
 *		   31000602：所有的单签名画布均未签名
 */
	protected int checkReadyState(){
		int result;

		// The keyword check comes before any canvas check: without a successful setKeyword the
		// result is 31000202, even when canvases are signed.
		if(!initialized)
			return 31000101;
		
		if(keywordSet){
			ArrayList<SignatureObj> SignatureObjs = memcache.getSignatureObjs();
			boolean anyFrame = false;
			for(int i = 0; i < SignatureObjs.size(); i++){
				SignatureObj obj = SignatureObjs.get(i);
				
				// An unsigned canvas marked nessesary fails the whole check as soon as the scan
				// reaches it. For example, canvas 201 signed and canvas 202 unsigned but necessary
				// gives 31000601.
				if(obj.Image == null && obj.nessesary)
					return 31000601;
				
				// At least one signed canvas that ContextID accepts as single input is required.
				// With no canvases at all, the result is 31000602.
				if(obj.Image != null && ContextID.isSingleInput(obj.Cid))
					anyFrame = true;
			}
			
			if(!anyFrame)
				result = 31000602;
			else
				result = 0;
			
			return result;
		}
		else
			result = 31000202;
		
		return result;
	}
	
/**
 * 启动单签名画布的电子签名捕捉activity
 * @param Cid   需要指定的锁定框id
 * @return 
 	*		 0：Core已初始化，操作正确执行
	*		 31000101：Core未初始化
	*		 31000406：签名画布不存在
	*		 31000411：签名画布标签参数设置非法
	*		 31000412：缓存对象不存在
	*		 31000413：签名人姓名或身份证设置非法
	*		 31000414：检测到未使用实人认证组件 或 实人认证相应参数未设置
	*		 31000908: 距上一次调用过近（两次调用间隔小于1秒）
 */
	protected int startSignatureCapture(int Cid) {
		int result = 0;

		// The timestamp is updated before the initialized and lookup checks. A call that then
		// fails with another code still starts a new one-second window, while a call rejected here
		// leaves the window as it was.
		if(System.currentTimeMillis() - lastCallTime < MIN_CALL_INTERVAL)
			return 31000908;
		lastCallTime = System.currentTimeMillis();
		
		if(!initialized)
			return 31000101;
		
		// Caller ids start at 1, so canvas 1 is looked up as 201.
		Cid += SIGNATURE_CID_OFFSET;
		ArrayList<SignatureObj> array = memcache.getSignatureObjs();
		String name = "";
		String idNumber = "";
		boolean useIDAToIdentifySigner = false;
		boolean success = false;
		titleValid = true;
		nameValid = true;
		for (SignatureObj item : array) {
			if (item.Cid == Cid) {
				// titleValid and nameValid are fields. They are reset above, so a canvas with no
				// title, or whose IDType is not "1", passes those checks.
				if(item.title!=null&&!item.title.equals("")){
					// The span must satisfy 0 <= from <= to < title.length(). With title "abcd",
					// from 1 and to 3 passes, while to 4 gives 31000411.
					if(item.titleSpanFromOffset<0||item.titleSpanFromOffset>item.titleSpanToOffset||item.titleSpanToOffset>=item.title.length())
						titleValid = false;
					else
					titleValid = true;
				}
				// A missing Signer is replaced with an empty ID-card signer, so the later reads of
				// item.Signer don't meet null. The placeholder stays on the stored canvas.
				if (item.Signer == null) {
					item.Signer = new Signer("", "", Signer.SignerCardType.TYPE_IDENTITY_CARD);
				}
				// Real-person identity needs a configured auth service URL and IDType "1", then a
				// valid ID number and name. Those two values are passed on to the identity flow or
				// the consent dialog.
				if (item.bjcaIdentityType == BJCAIdentityType.BJCAID2F) {
					if (IdentityManager.getInstance().getAuthServiceUrl() == null ||
						IdentityManager.getInstance().getAuthServiceUrl().equals("") ||
						!item.Signer.IDType.equals("1")) { // 强制校验用户姓名身份证有效性
						return 31000414;
					}
					if (!ActivityScreenUtils.isValidIdNumber(item.Signer.IDNumber) ||
						!ActivityScreenUtils.isValidName(item.Signer.UName)) {
						return 31000413;
					}
					name = item.Signer.UName;
					idNumber = item.Signer.IDNumber;
					useIDAToIdentifySigner = true;
				}
				// Custom identity only needs a transaction id on the canvas; an empty one gives
				// 31000414.
				if (item.bjcaIdentityType == BJCAIdentityType.CustomizeIdentity && TextUtils.isEmpty(item.customizeIdentityTransId)) {
					return 31000414;
				}
				// With IDType "1" the name is checked even without identity verification. Other ID
				// types skip this check and keep nameValid true.
				if (item.Signer.IDType.equals("1")) {
					if (ActivityScreenUtils.isValidName(item.Signer.UName))
						nameValid = true;
					else
						nameValid = false;
				}
				success = true;
				break;
			}
		}
		
		// Errors found after the loop are reported in a fixed order: missing canvas, then bad
		// title, then bad name. The identity errors return earlier, from inside the loop.
		if(!success)
			return 31000406;

		if(!titleValid)
			return 31000411;

		if(!nameValid)
			return 31000413;

		if(memcache == null)
			return 31000412;

		// When privacyTold is true, the consent dialog gets everything needed to carry on (the
		// offset Cid, the identity flag, name and ID number). Otherwise the identity flow or the
		// signing activity starts directly with the offset Cid.
		if(AnySignBuild.privacyTold == true){
			PrivacyConsentDialog dialog = new PrivacyConsentDialog(context, Cid, "sps", useIDAToIdentifySigner, name, idNumber);
			dialog.show();
		} else {
			if (useIDAToIdentifySigner) {
				new IdentityAuthFlow(context, name, idNumber, Cid, "sps").start();
			} else {
				ActivityScreenUtils.startSignatureActivity(context, Cid, "sps");
			}
		}
		return result;
	}

/**
 * 设置某一个签名画布上指定证据项的数据类型
 * @param index    证据项编号
 * @param Cid      需要设置的签名框编号，从1开始
 * @param format   指定的数据格式
 * @return 
 		 *  0：Core已初始化，操作正确执行
		 *  31000101：Core未初始化
		 *  31000406：签名画布不存在
 */
	protected int setSignatureEvidenceType(int index, int Cid, DataType format){
		if(!initialized)
			return 31000101;
		
		// Same lookup as the other signature setters: add the offset, then scan for the first
		// canvas with that Cid.
		Cid += SIGNATURE_CID_OFFSET;
		ArrayList<SignatureObj> array = memcache.getSignatureObjs();
		
		SignatureObj result = null;
		for (SignatureObj item : array){
			if (item.Cid == Cid){
				result = item;
				break;
			}
		}
		
		if(result == null)
			return 31000406;
		
		// Unlike setSignatureText, this does not refuse a canvas that already has an image.
		result.setEvidenceDataType(result, index, format);
		return 0;
	}

/**
 * 设置某一个签名画布上的电子签名文字
 * @param Cid      需要设置的签名框编号，从1开始
 * @param position 需要写入文字的位置编号
 * @param value    需要设定的文字内容
 * @param type     指定该文字签名时关联的生物特征类型（见BioType）
 * @param format   指定该文字的格式
 * @return 
 		 *  0：Core已初始化，操作正确执行
		 *  31000101：Core未初始化
		 *  31000406：签名画布不存在
		 *  31000501：目标画布已签名，无法添加文字
		 *  31000504：传入的文字内容为空
 */
	protected int setSignatureText(int Cid, int position, String value, BioType type, DataType format){
		if(!initialized)
			return 31000101;
		
		Cid += SIGNATURE_CID_OFFSET;
		ArrayList<SignatureObj> array = memcache.getSignatureObjs();
		
		SignatureObj result = null;
		for (SignatureObj item : array){
			if (item.Cid == Cid){
				result = item;
				break;
			}
		}
		
		if(result == null)
			return 31000406;
		
		// Evidence can only be added before signing, so a canvas with an Image rejects text with
		// 31000501.
		if(result.Image != null)
			return 31000501;
		
		// An empty string counts as missing. Otherwise the code comes straight from addEvidence.
		if(value == null || value.length() <= 0)
			return 31000504;
		else
			return result.addEvidence(result, position, value, type, format);
	}

/**
 * 设置某一个签名画布上的电子签名数据
 * @param Cid      需要设置的签名框编号，从1开始
 * @param position 需要写入数据的位置编号
 * @param rawData  需要设定的原始数据
 * @param type     指定该数据关联的生物特征类型（见BioType）
 * @param format   指定该数据的格式
 * @return 
 		 *  0：Core已初始化，操作正确执行
		 *  31000101：Core未初始化
		 *  31000406：签名画布不存在
		 *  31000501：目标画布已签名，无法添加数据
		 *  31000502：传入的原始数据为空
 */
protected int setSignatureBytes(int Cid, int position, byte[] rawData, BioType type, DataType format){
	if(!initialized)
		return 31000101;
	
	Cid += SIGNATURE_CID_OFFSET;
	ArrayList<SignatureObj> array = memcache.getSignatureObjs();
	
	SignatureObj result = null;
	for (SignatureObj item : array){
		if (item.Cid == Cid){
			result = item;
			break;
		}
	}
	
	if(result == null)
		return 31000406;
	
	if(result.Image != null)
		return 31000501;
	
	if(rawData == null || rawData.length <= 0)
		return 31000502;
	else
		return result.addEvidence(result, position, DataCodec.encode(rawData), type, format);
}

	
/**
 * 设置某签名框上的行为
 * @param Cid       需要配置的签名框编号，从1开始
 * @param openCamera       是否允许打开摄像头进行拍照
 * @param openFaceDetection 是否允许开启人脸识别
 * @param isAddEvidence    是否添加证据
 * @return 
 		 *  0：Core已初始化，操作正确执行
		 *  31000101：Core未初始化
		 *  31000406：签名画布不存在
		 *  31000411：签名画布标签参数设置非法
		 *  31000412：缓存对象不存在
		 *  31000908：距上一次调用手写签名接口过近（两次调用间隔小于1秒）
 */
	protected int configureSignature(int Cid, boolean openCamera, boolean openFaceDetection, boolean isAddEvidence){
		// Shares lastCallTime with startSignatureCapture and jumpToComment.
		if(System.currentTimeMillis() - lastCallTime < MIN_CALL_INTERVAL)
			return 31000908;
		lastCallTime = System.currentTimeMillis();
		
		if(!initialized)
			return 31000101;
		
		Cid += SIGNATURE_CID_OFFSET;
		ArrayList<SignatureObj> array = memcache.getSignatureObjs();
		
		SignatureObj result = null;
		titleValid = true;
		for (SignatureObj item : array){
			if (item.Cid == Cid){
				result = item;
				// The three flags are written to the stored canvas before the title check, so they
				// remain even when the call then returns 31000411.
				result.openCamera = openCamera;
				result.openFaceDetection = openFaceDetection;
				result.isAddEvidence = isAddEvidence;
				// Unlike startSignatureCapture, an empty title is checked here too, and it always
				// fails, since to would have to be below length 0.
				if(result.title!=null) {
					if(result.titleSpanFromOffset<0 || result.titleSpanFromOffset>result.titleSpanToOffset || result.titleSpanToOffset>=result.title.length())
						titleValid = false;
					else
						titleValid = true;
				}
				break;
			}
		}
		
		if(result == null)
			return 31000406;
		
		if(!titleValid)
			return 31000411;

		if(memcache == null)
			return 31000412;

		// Opens the signing activity directly, without the privacy dialog or identity flow used by
		// startSignatureCapture.
		ActivityScreenUtils.startSignatureActivity(context, Cid, "sps");
		
		return 0;
	}
	
/*
 * 设置二进制数据
 * cid: 二进制图像cid
 * orgData: 二进制数据
 * format: 二进制数据格式
 * 返回值：
 *         0：Core已初始化，操作正确执行
		  31000101：Core未初始化
		  31000801：cid不合法
 * */
	protected int setDataBytes(int cid, byte[] orgData, DataType format){
		// notice: Cid统一加上DATA_CID_OFFSET
		if(!initialized)
			return 31000101;
		
		// Data item 1 becomes Cid 501. ContextID decides whether that is a data id; if not, the
		// result is 31000801.
		cid+=DATA_CID_OFFSET;
		
		// The format string is built before the cid check, so a DataType whose text has no
		// underscore throws even for a bad cid.
		String data_type = buildDataFormat(format);
		
		if(ContextID.isDataInput(cid)){
			boolean updated=false;
			ArrayList<DataObj> array = memcache.getDatas();
			int length=array.size();
			for(int i=0;i<length;i++) {
				if (array.get(i).Cid == cid) {
					// Base64 flag 2 is NO_WRAP, so the stored string has no line breaks.
					array.get(i).Data = Base64.encodeToString(orgData, 2);
					array.get(i).Format = data_type;
					updated=true;
					break;
				}
			}
			// New entries are marked necessary. An existing entry keeps its flag, and only Data
			// and Format change.
			if(!updated) {
				DataObj obj = new DataObj();
				obj.Cid = cid;
				obj.Format = data_type;
				obj.nessesary = true;
				obj.Data = Base64.encodeToString(orgData, 2);
				array.add(obj);
			}
		}
		else
			return 31000801;
		
		return 0;
	}

/**
 * 添加数据对象，Cid相同时替换已有对象
 * @param obj
 * @return
 */
	public int addData(DataObj obj) {
		if(!initialized)
			return 31000101;

		ArrayList<DataObj> array = memcache.getDatas();
		// On an empty list the object is appended here. The loop below then finds it at index 0,
		// sets it again and returns, so it is stored once. Unlike setDataBytes, the Cid is used as
		// given, with no DATA_CID_OFFSET.
		if(array == null || array.size() == 0)
			array.add(obj);

		for(int i = 0; i < array.size(); i++)
			if(obj.Cid == array.get(i).Cid){
				array.set(i, obj);
				return 0;
			}

		array.add(obj);
		return 0;
	}

/**
 * 添加原文内容
 * @param content
 * @return
 *		 0：操作正确执行
 *		 31000101：Core未初始化
 *		 31000301：原文内容为空
 *		 31000302：原文定位规则为空
 */
	protected int addOriginalContent(OriginalContent content) {
		int result;

		if(!initialized)
			result = 31000101;
		else if(content == null)
			result = 31000301;
		else if(content.PDFCrdRule == null)
			result = 31000302;
		else {
			// The cache's content info is overwritten on every call, so the info from the last
			// added content wins.
			memcache.setContentInfo(content.getContentInfo());
			// The hash is only set when getData is non-empty, and it is taken over
			// getOriginalContent().
			if(!TextUtils.isEmpty(content.getData()))
				content.setDataHash(DataCodec.hash(content.getOriginalContent()));
			putOriginalContent(content);
			result = 0;
		}

		return result;
	}

/**
 * 设置原文内容列表
 * @param list
 * @return
 *		 0：操作正确执行
 *		 31000101：Core未初始化
 *		 31000907：列表为空
 */
	protected int setOriginalContents(ArrayList<OriginalContent> list) {
		if(!initialized)
			return 31000101;

		if(list == null || list.size() == 0)
			return 31000907;

		// Hands the whole list to the cache in one call, apart from the per-item path of
		// addOriginalContent.
		memcache.setOriginalContents(list);
		return 0;
	}

/**
 * 添加需要签名的版式文件，签署规则已在本接口中描述
 * @param batchSignatureObj
 * @return
 */
	public int addBatchSignature(BatchSignatureObj batchSignatureObj) {
		int result = 0;

		if(!initialized)
			result = 31000101;
		else if(batchSignatureObj.getSignRules() == null)
			result =  31000402;
		else {
			// Zero or negative single-canvas sizes fall back to the dialog sizes.
			if(batchSignatureObj.single_width<=0)
				batchSignatureObj.single_width = batchSignatureObj.single_dialog_width;
			if(batchSignatureObj.single_height<=0)
				batchSignatureObj.single_height = batchSignatureObj.single_dialog_height;

			// The first rule becomes the object's main SignRule, so an empty rule list throws here
			// before any validation.
			batchSignatureObj.SignRule = batchSignatureObj.getSignRules().get(0);
			// Every rule is checked, and the first bad one decides the code. An XYZ box needs
			// non-negative sides with Top >= Bottom and Right >= Left: Left 10, Right 50, Bottom
			// 20, Top 80 passes, while Top 10 with Bottom 20 gives 31000409.
			for(int i=0;i<batchSignatureObj.getSignRules().size();i++) {
				SignRule tempSignRule = batchSignatureObj.getSignRules().get(i);
				switch (tempSignRule.mSignRuleType) {
					case TYPE_KEY_WORD:
						if (tempSignRule.KWRule == null || tempSignRule.KWRule.KW == null
								|| tempSignRule.KWRule.KW.length() == 0)
							return 31000408;

						break;
					case TYPE_XYZ:
						if (tempSignRule.XYZRule == null || tempSignRule.XYZRule.Bottom < 0
								|| tempSignRule.XYZRule.Left < 0 || tempSignRule.XYZRule.Top < 0 || tempSignRule.XYZRule.Right < 0
								|| tempSignRule.XYZRule.Top < tempSignRule.XYZRule.Bottom || tempSignRule.XYZRule.Right < tempSignRule.XYZRule.Left) {
							return 31000409;
						}
						break;
					case TYPE_USE_SERVER_SIDE_CONFIG:
						if (tempSignRule.Tid == null || tempSignRule.Tid.length() == 0)
							return 31000410;
						break;
				}
			}

			// The id is checked with the offset added, while the identity record keeps the
			// caller's id without the offset in signIndex.
			if(ContextID.isSingleInput(batchSignatureObj.Cid + SIGNATURE_CID_OFFSET)){
				ArrayList<SignatureObj> list = memcache.getSignatureObjs();

				ArrayList<IdentifyRecord> idenfityObjs = memcache.getIdenfityObjs();
				IdentifyRecord idenfityObj = new IdentifyRecord();
				idenfityObj.signIndex = batchSignatureObj.Cid;
				idenfityObj.identityType = batchSignatureObj.bjcaIdentityType;
				if (batchSignatureObj.bjcaIdentityType == BJCAIdentityType.CustomizeIdentity) {
					idenfityObj.transId = batchSignatureObj.customizeIdentityTransId;
				}

				// The caller's object is changed in place: from here on, its Cid holds the offset
				// value.
				batchSignatureObj.Cid += SIGNATURE_CID_OFFSET;

				final int size = list.size();
				for(int i = 0; i < size; i++)
					if(list.get(i).Cid == batchSignatureObj.Cid){
						list.set(i, batchSignatureObj);
						idenfityObjs.set(i, idenfityObj);
						return 0;
					}

				list.add(batchSignatureObj);
				idenfityObjs.add(idenfityObj);

				useCoreUpload = true;
				return result;
			}else
				result =  31000405;
		}
		return result;
	}

	
/**
 * 添加签章对象，AppName相同时替换已有对象
 * @param cachetObj
 * @return
 */
	protected int addCachet(CachetObj cachetObj) {
		int result = 0;
		
		if(!initialized)
			result = 31000101;
		else if(cachetObj == null || cachetObj.Signer == null || cachetObj.SignRule_2 == null)
			result = 31000701;
		else {
			// Seals are matched by AppName, not by Cid. equals is called on each stored seal's
			// AppName, so stored seals need a non-null AppName.
			ArrayList<CachetObj> list = memcache.getCachetObjs();

			final int size = list.size();
			for(int i = 0; i < size; i++)
				if(list.get(i).AppName.equals(cachetObj.AppName)){
					list.set(i, cachetObj);
					return 0;
				}
		
		memcache.getCachetObjs().add(cachetObj);
		}
		
		return result;
	}

/**
 * 在core内部添加某一个单签名画布的描述
 * @param obj
 * @return
 */
	protected int addSignature(SignatureObj obj) {
		int result = 0;
		
		if(!initialized)
			result = 31000101;
		else if(obj.SignRule==null)
			result =  31000402;
		else {
			if(obj.single_width<=0)
				obj.single_width = obj.single_dialog_width;
			if(obj.single_height<=0)
				obj.single_height = obj.single_dialog_height;
			// When both lineMax and mass_words_in_single_line are <= 0, lineMax becomes 25. When
			// only lineMax is <= 0, it takes the words-per-line value, so 0 and 12 gives 12. A
			// positive lineMax is kept.
			if (obj.lineMax <= 0 && obj.mass_words_in_single_line <= 0) {
				obj.lineMax = 25;
			}
			if (obj.mass_words_in_single_line > 0 && obj.lineMax <= 0) {
				obj.lineMax = obj.mass_words_in_single_line;
			}

			// A doubleViewScale outside [0.5, 1], or a device without double-view support, resets
			// it to 1.
			if(obj.doubleViewScale < 0.5 || obj.doubleViewScale > 1 || !ActivityScreenUtils.supportsDoubleView(context)){
				obj.doubleViewScale = 1;
			}

			if (obj.ocrErrorTime < 0) {
				obj.ocrErrorTime = 0;
			}
			
			// The defaults above are already written to obj when a rule check below fails.
			switch(obj.SignRule.mSignRuleType){
			case TYPE_KEY_WORD:
				if(obj.SignRule.KWRule==null||obj.SignRule.KWRule.KW==null||obj.SignRule.KWRule.KW.length()==0)
					return 31000408;
				
				break;
			case TYPE_XYZ:
				if(obj.SignRule.XYZRule==null||obj.SignRule.XYZRule.Bottom<0||obj.SignRule.XYZRule.Left<0||obj.SignRule.XYZRule.Top<0||obj.SignRule.XYZRule.Right<0||obj.SignRule.XYZRule.Top<obj.SignRule.XYZRule.Bottom||obj.SignRule.XYZRule.Right<obj.SignRule.XYZRule.Left)
					return 31000409;
				break;
			case TYPE_USE_SERVER_SIDE_CONFIG:
				if(obj.SignRule.Tid==null||obj.SignRule.Tid.length()==0)
					return 31000410;
				break;
			}
			
			// Same storage path as addBatchSignature: check the offset id, record identity data
			// under the caller's id, then store or replace the canvas by its offset Cid.
			if(ContextID.isSingleInput(obj.Cid + SIGNATURE_CID_OFFSET)){
				ArrayList<SignatureObj> list = memcache.getSignatureObjs();

				// 身份认证数据存储
				ArrayList<IdentifyRecord> idenfityObjs = memcache.getIdenfityObjs();
				IdentifyRecord idenfityObj = new IdentifyRecord();
				idenfityObj.signIndex = obj.Cid;
				idenfityObj.identityType = obj.bjcaIdentityType;
				if (obj.bjcaIdentityType == BJCAIdentityType.CustomizeIdentity) {
					idenfityObj.transId = obj.customizeIdentityTransId;
				}

				obj.Cid += SIGNATURE_CID_OFFSET;
				
				final int size = list.size();
				for(int i = 0; i < size; i++)
					if(list.get(i).Cid == obj.Cid){
						list.set(i, obj);
						idenfityObjs.set(i, idenfityObj); // 添加身份认证数据覆盖
						return 0;
					}
			list.add(obj);
			idenfityObjs.add(idenfityObj); // 添加身份认证数据存储
			return 0;
			}
			else
				result =  31000405;
		}
		
		return result;
	}
/**
 *对功能进行个性化 （添加ocr能力）的设置
 * @return
 */
	public int setOCRCapture3(BJCAAnySignOCRCapture ocrCapture){
		// Stores the capture in the OCR singleton. It does not check initialized and always
		// returns 0.
		BJCAAnySignOCRObj.getSingleton().setOCRCapture(ocrCapture);
		return 0;
	}

/**
 * 设置实人认证服务地址
 * @param capture
 */
	public void setIdentityCapture(BJCAIdentityCapture capture) {
		// Only the auth service URL is read from capture. startSignatureCapture later requires
		// this URL to be non-empty for BJCAID2F canvases.
		IdentityManager.getInstance().setAuthServiceUrl(capture.CTID_AuthServiceURL);
	}

/**
 * 设置搜索关键字
 * @param keyword
 * @return
 */
	protected int setKeyword(String keyword){
		if(!initialized)
			return 31000101;
		
		if(keyword == null || keyword.equals(""))
			return 31000202;
		
		// Keywords over 20 characters, or with any ASCII letter in either case, are refused. A
		// 5-character keyword with one Latin letter returns 31000201, while digits and other
		// scripts pass.
		if(keyword.length() > MAX_KEYWORD_LENGTH || Pattern.compile("(?i)[a-z]").matcher(keyword).find())
			return 31000201;
		
		memcache.setKeyword(keyword);
		// checkReadyState depends on this flag. A refused call returns before this point, so an
		// earlier keyword and flag stay as they were.
		keywordSet = true;
		
		return 0;
	}
	
	
/**
 * 获取上传数据包，未准备好时返回null
 * @return  上传数据包
 **/
	protected Object getUploadDataGram(){
		// Returns null unless checkReadyState gives 0. useCoreUpload, set by addBatchSignature,
		// chooses which packet builder runs.
		return (checkReadyState() != 0) ? null : 
			(useCoreUpload) ? 
				GenUtil.getCoreMSPSUploadDataGram(context, configManager, memcache) : GenUtil.getMSPSUploadDataGram(context, configManager, memcache);
	}

/**
 * 获取加密后的签名及批注缓存数据
 * @param key 加密密钥
 * @return
 */
	protected String getCacheData(String key) {
		
		String result = null;
		// Failures are only logged. The method returns null when uninitialized, when nothing is
		// signed, or when serializing or encrypting throws.
		if(!initialized) {
			AnySignLogger.w("getCacheDatas" + 31000101);
		} else {
			AnySignMemcache M = memcache;
			ArrayList<SignatureObj> SignatureObjs = M.getSignatureObjs();
			ArrayList<CommentObj> CommentObjs = M.getCommentObjs();

			boolean ALL_BLANK = true;
			if(!SignatureObjs.isEmpty()){
				for(int i = 0; i < SignatureObjs.size(); i++){
					if(SignatureObjs.get(i).Image != null){
						ALL_BLANK = false;
						break;
					}
				}
			}

			boolean ALL_COMMENT_BLANK = true;
			if(!CommentObjs.isEmpty()){
				for(int i = 0; i < CommentObjs.size(); i++){
					if(CommentObjs.get(i).Image != null){
						ALL_COMMENT_BLANK = false;
						break;
					}
				}
			}
			if(ALL_BLANK && ALL_COMMENT_BLANK){
				AnySignLogger.w("getCacheDatas" + 31000905);
			}else{
				try{
					Gson g = new Gson();

					CacheBundle bundle = new CacheBundle();
					if(!SignatureObjs.isEmpty()){
						for(int i = 0; i < SignatureObjs.size(); i++)
							bundle.addSignature(SignatureObjs.get(i));
					}
					if(!CommentObjs.isEmpty()){
						for(int i = 0; i < CommentObjs.size(); i++)
							bundle.addComment(CommentObjs.get(i));
					}
					// Unlike uploadCache, the encrypted bundle goes back to the caller as Base64
					// text instead of to the file cache. DEFAULT flags wrap long output with line
					// breaks, and restoreCache decodes this same form.
					result = Base64.encodeToString(EncryptEngine.bjcaEncrypt(g.toJson(bundle).getBytes(), key.getBytes()), Base64.DEFAULT);
				}catch(Exception e){
					e.printStackTrace();
					AnySignLogger.w("getCacheDatas" + 31000902);
				}
			}
		}
		return result;
	}
	
	
/**
 * 删除目前添加到core中的二进制数据
 * @param cid: 服务器端定义的标签数据的cid号
 */
	protected int removeData(int cid){
		if(!initialized)
			return 31000101;
		
		ArrayList<DataObj> array = memcache.getDatas();
		
		// Only the first entry with a matching Cid is removed. When none matches, the result is
		// 31000906.
		cid+=DATA_CID_OFFSET;
		
		int length=array.size();
		for(int i=0;i<length;i++) {
			if (array.get(i).Cid == cid) {
				array.remove(i);
				return 0;
			}
		}
		return 31000906;
	}

/**
 * 获取关联后台引擎的传输协议的上送数据包
 * @param memcacheR3
 * @return
 */
	protected List<String> getBatchUploadData(AnysignMemcacheR3 memcacheR3){
		// Uses the same readiness gate as getUploadDataGram, returning null until checkReadyState
		// gives 0.
		return (checkReadyState() != 0) ? null :
				GenUtil.getBatchUploadDataGram(context, memcacheR3, configManager, memcache);
	}

/**
 * 获取core信息
 * @return
 */
	protected String getVersion(){
		return VERSION;
	}
	
/**
 * 刷新当前环境context
 * @param context
 */
	@Deprecated
	protected void setContext(Context context){
		// A null context is ignored, and the current one is kept.
		if (context == null) {
			return;
		}
		this.context = context;
		configManager.setContext(context);
	}

/**
 * 将签名及批注数据保存到本地缓存
 * @param userName 用户名
 * @param encryptKey 加密密钥
 * @return
 */
	@Deprecated
	protected int submitCache(String userName, String encryptKey){
		if(!initialized)
			return 31000101;
		
		if(userName == null || encryptKey == null || userName.equals("") || encryptKey.equals(""))
			return 31000901;
		
		// The credentials are stored first because uploadCache reads them from the fields. They
		// stay set even if the upload fails.
		this.userName = userName;
		this.encryptKey = encryptKey;

		return uploadCache() ? 0 : 31000902;
	}

/**
 * 获取核心回调结果
 * @param listener
 */
	protected void setResultListener(OnSignatureResultListener listener) {
		memcache.setResultListener(listener);
	}


/**
 * 释放资源
 */
	protected void release() {
		// After this call, no method here sets initialized back to true; only the constructor
		// does, so every checked method returns 31000101. The context is dropped, and
		// configManager is recycled.
		initialized = false;//core是否初始化
		keywordSet = false;//搜索关键字是否设置
		titleValid = true;//文档标签大小是否合法
		memcache.clearAll();
		bitmapCache.clear();
		configManager.setBitmapBuffer(null);
		context = null;
		if (configManager != null) {
			configManager.recycle();
		}
	}

/**
 * 重置资源，但是不会释放资源
 */
	protected void reset() {
		// Unlike release, the core stays initialized and keeps its context, but setKeyword must be
		// called again before checkReadyState can pass. titleValid, commentBusy and useCoreUpload
		// are left as they are.
		keywordSet = false;
		memcache.clearAll();
		bitmapCache.clear();
		configManager.setBitmapBuffer(null);
	}
	
/**
 * 检查缓存区是否存在文件
 * @param userName 用户名
 * @return
 */
	@Deprecated
	protected boolean hasCache(String userName){
		return CacheManager.getInstance(context).hasEntry(userName);
	}
	
/**
 * 检查指定用户的缓存条目
 * @param userName 用户名
 * @return
 */
	@Deprecated
	protected int uploadFile(String userName){
		if(!initialized)
			return 31000101;
		
		// Returns CacheManager's code unchanged; fetchFile below does the same with checkCaches.
		return CacheManager.getInstance(context).checkEntry(userName, true, true);
	}
	
/**
 * 读取指定用户的缓存
 * @param userName 用户名
 * @return
 */
	@Deprecated
	protected int fetchFile(String userName){
		if(!initialized)
			return 31000101;
		
		return CacheManager.getInstance(context).checkCaches(userName);
	}

/**
 * 恢复快照
 * @param cacheBytes 缓存数据
 * @param encryptKey 解密密钥
 * @return
 */
	protected int restoreCache(String cacheBytes, String encryptKey){
		if(!initialized)
			return 31000101;
		
		int result;
		
		if(cacheBytes == null || encryptKey == null)
			result = 31000903;
		else{
			try{
				Gson g = new Gson();
				
				byte[] targetBytes = null;
				targetBytes = encryptKey.getBytes();

				// The bitmap caches are cleared before decoding, so they are already empty if
				// decryption then fails.
				bitmapCache.clear();
				configManager.setBitmapBuffer(null);
				CacheBundle bundle = new CacheBundle();
				// Reverses getCacheData: Base64-decode, decrypt with the key, then parse the JSON
				// as a CacheBundle.
				bundle = g.fromJson(new String(EncryptEngine.bjcaDecrypt(Base64.decode(cacheBytes, Base64.DEFAULT), targetBytes)), CacheBundle.class);

					if(!bundle.getSignatures().isEmpty()){
						ArrayList<SignatureObj> array = bundle.getSignatures();
						// Restored canvases replace cached ones by list position, not by Cid, so
						// the cache must already hold at least as many canvases in the same order.
						// A shorter list makes set throw, which is reported as 31000903 after
						// earlier positions were already replaced. Each cached canvas's
						// customSignature is carried over onto the restored one.
						for(int i = 0; i < array.size(); i++){
							array.get(i).customSignature = memcache.getSignatureObjs().get(i).customSignature;
							memcache.getSignatureObjs().set(i, array.get(i));
						}
					}
					if(!bundle.getComments().isEmpty()){
						ArrayList<CommentObj> array = bundle.getComments();
						for(int i = 0; i < array.size(); i++)
							memcache.getCommentObjs().set(i, array.get(i));
					}
				result = 0;
			}catch(Exception e){
				e.printStackTrace();
				result = 31000903;
			}
		}
		
		return result;
	}

/**
 * 从本地缓存恢复签名及批注数据
 * @param userName 用户名
 * @param encryptKey 解密密钥
 * @return
 */
	@Deprecated
	protected int restoreFileCache(String userName, String encryptKey){
		if(!initialized)
			return 31000101;

		int result;

		if(userName == null || encryptKey == null)
			result = 31000903;
		else{
			try{
				CacheManager CM = CacheManager.getInstance(context);
				Gson g = new Gson();
				byte[][] entries = CM.loadAll(userName);
				if(entries == null)
					result = 31000903;
				else{
					byte[] targetBytes = encryptKey.getBytes();

					bitmapCache.clear();
					configManager.setBitmapBuffer(null);
					CacheBundle bundle = new CacheBundle();
					// 条目按 类型描述 / 加密数据 成对存放
					for(int i = 0; i < entries.length - 1; i += 2){
						int description = ByteConverter.toInt(entries[i]);
						bundle = (CacheBundle) g.fromJson(new String(EncryptEngine.bjcaDecrypt(entries[i + 1], targetBytes)),
								DataObjDescripter.getClassFromDescription(description));
					}

					// Unlike restoreCache, customSignature is not carried over here.
					if(!bundle.getSignatures().isEmpty()){
						ArrayList<SignatureObj> array = bundle.getSignatures();
						for(int i = 0; i < array.size(); i++)
							memcache.getSignatureObjs().set(i, array.get(i));
					}
					if(!bundle.getComments().isEmpty()){
						ArrayList<CommentObj> array = bundle.getComments();
						for(int i = 0; i < array.size(); i++)
							memcache.getCommentObjs().set(i, array.get(i));
					}
					// The user name and key are kept in the fields only after a successful
					// restore.
					this.userName = userName;
					this.encryptKey = encryptKey;
					initialized = true;
					result = 0;
				}
			}catch(Exception e){
				e.printStackTrace();
				result = 31000903;
			}
		}

		return result;
	}

/**
 * 获取二进制签名数据签名图片
 * @param cid
 * @return 
 		返回Bitmap类型数据
 */
	public Bitmap getSignatureBitmap(int cid) {
		if(!initialized){
			return null;
		}
		ArrayList<SignatureObj> array = memcache.getSignatureObjs();
		SignatureObj signatureObj = null;
		cid+=SIGNATURE_CID_OFFSET;
		for (SignatureObj item : array){
			if (item.Cid == cid){
				signatureObj = item;
				break;
			}
		}
		if(signatureObj==null){
			return null;
		}else{
			// A live signature Bitmap wins, and an immutable ARGB_8888 copy is returned, so
			// callers get a separate Bitmap. Otherwise the Base64 Image is decoded into a new
			// Bitmap, and the result is null when neither exists.
			if(signatureObj.signature==null){
				if(signatureObj.Image == null)
					return null;
				byte[] rawImgData = Base64.decode(signatureObj.Image, Base64.NO_WRAP);
				return BitmapFactory.decodeByteArray(rawImgData, 0, rawImgData.length);
			}else{
				return signatureObj.signature.copy(android.graphics.Bitmap.Config.ARGB_8888, false);
			}
		}
	}

/**
 * 获取二进制批注图片
 * @param cid
 * @return
 */
	public Bitmap getCommentBitmap(int cid) {
		if(!initialized)
			return null;

		ArrayList<CommentObj> array = memcache.getCommentObjs();
		CommentObj commentObj = null;
		// Same lookup and decode order as getSignatureBitmap, using the comment offset, so comment
		// box 1 is Cid 301.
		cid += COMMENT_CID_OFFSET;
		for (CommentObj item : array){
			if (item.Cid == cid){
				commentObj = item;
				break;
			}
		}

		if (commentObj == null)
			return null;
		if(commentObj.signature == null){
			if(commentObj.Image == null)
				return null;
			byte[] rawImgData = Base64.decode(commentObj.Image, Base64.NO_WRAP);
			return BitmapFactory.decodeByteArray(rawImgData, 0, rawImgData.length);
		}else {
			return commentObj.signature.copy(android.graphics.Bitmap.Config.ARGB_8888, false);
		}
	}

	/**
	 * 关联后台引擎的跳转手写批注activity
	 * @param Cid   需要指定的锁定框id
	 * @return
	 *		31000101：Core未初始化
	 *		31000403：批注界面正在启动
	 *		31000406：签名画布不存在
	 *		31000412：缓存对象不存在
	 *		31000908：距上一次调用手写签名接口过短（两次调用间隔小于1秒）
	 */
	protected int jumpToComment(int Cid) {
		if (System.currentTimeMillis() - lastCallTime < MIN_CALL_INTERVAL)
			return 31000908;
		lastCallTime = System.currentTimeMillis();

		if (!initialized)
			return 31000101;

		// The busy flag is set here, so every return below must clear it again.
		if (commentBusy)
			return 31000403;
		else
			commentBusy = true;

		Cid += COMMENT_CID_OFFSET;
		ArrayList<CommentObj> array = memcache.getCommentObjs();

		boolean success = false;
		// The loop does not stop at a match, but any single match is enough.
		for (CommentObj item : array) {
			if (item.Cid == Cid) {
				success = true;
			}
		}

		if (!success) {
			commentBusy = false;
			return 31000406;
		}

		if (memcache == null) {
			commentBusy = false;
			return 31000412;
		}

		// commentBusy is cleared as soon as JumpActivity returns, so it only blocks re-entry
		// during this call.
		CommentActivity.JumpActivity(context, Cid, memcache);
		commentBusy = false;

		return 0;
	}

	/**
	 * 添加需要签名的锁定框，已在本接口中描述完成签名规则
	 * @param obj
	 * @return
	 */
	protected int addComment(CommentObj obj) {
		int result = 0;

		// Unlike addSignature, a missing Signer is refused here with 31000401.
		if (!initialized)
			result = 31000101;
		else if (obj.SignRule == null)
			result = 31000402;
		else if (obj.Signer == null)
			result = 31000401;
		else {
			if (obj.lineMax <= 0 && obj.mass_words_in_single_line <= 0) {
				obj.lineMax = 25;
			}
			if (obj.mass_words_in_single_line > 0 && obj.lineMax <= 0) {
				obj.lineMax = obj.mass_words_in_single_line;
			}

			// Sizes fall back to mass_word_width and mass_word_height rather than to dialog sizes.
			if (obj.single_width <= 0) {
				obj.single_width = obj.mass_word_width;
			}

			if (obj.single_height <= 0) {
				obj.single_height = obj.mass_word_height;
			}

			if (obj.doubleViewScale < 0.5 || obj.doubleViewScale > 1 || !ActivityScreenUtils.supportsDoubleView(context)) {
				obj.doubleViewScale = 1;
			}

			if (obj.ocrErrorTime < 0) {
				obj.ocrErrorTime = 0;
			}

			switch (obj.SignRule.mSignRuleType) {
				case TYPE_KEY_WORD:
					if (obj.SignRule.KWRule == null || obj.SignRule.KWRule.KW == null || obj.SignRule.KWRule.KW.length() == 0)
						return 31000408;
					break;
				case TYPE_XYZ:
					if (obj.SignRule.XYZRule == null || obj.SignRule.XYZRule.Bottom < 0
							|| obj.SignRule.XYZRule.Left < 0 || obj.SignRule.XYZRule.Top < 0 || obj.SignRule.XYZRule.Right < 0
							|| obj.SignRule.XYZRule.Top < obj.SignRule.XYZRule.Bottom || obj.SignRule.XYZRule.Right < obj.SignRule.XYZRule.Left) {
						return 31000409;
					}
					break;
				case TYPE_USE_SERVER_SIDE_CONFIG:
					if (obj.SignRule.Tid == null || obj.SignRule.Tid.length() == 0)
						return 31000410;
					break;
			}

			// Comment ids must pass isMassInput rather than isSingleInput, and no identity record
			// is stored for them.
			if (ContextID.isMassInput(obj.Cid + COMMENT_CID_OFFSET)) {
				ArrayList<CommentObj> list = memcache.getCommentObjs();

				obj.Cid += COMMENT_CID_OFFSET;

				final int size = list.size();
				for (int i = 0; i < size; i++)
					if (list.get(i).Cid == obj.Cid) {
						list.set(i, obj);
						return 0;
					}

				list.add(obj);
				return 0;
			} else
				result = 31000405;
		}

		return result;
	}

}
