/*
 * Signs a PDF or EDC document without a screen of its own, driven entirely by launch extras.
 * onCreate stores the password and screen size, then initializeSign starts the native seal
 * libraries, validates the file, save path, sign mode and coordinates, and reads the stored
 * certificate. initializeCallBack, on a success code, calls loadPdfFile, which loads the document
 * into m_StampData, records existing seal keys and logs in via checkCertAndLogin before launching
 * SignNoUIMultiModeActivity. Its result reaches onActivityResult, which stamps the returned
 * signature image (and an optional appendix picture) with stampPdfPages and hands off to a worker
 * runnable. Failures go to SignFileMoreSDKInstance.resultCallBack, usually with code "0001",
 * followed by finish().
 */
package com.renlatix.signsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.InitializeCallBack;
import com.renlatix.fjcacertsdk.BjcyUtils;
import com.renlatix.fjcacertsdk.CommonUtils;
import com.renlatix.fjcacertsdk.UIHandler;
import com.renlatix.ktsdk.KTSDK;
import com.renlatix.secseal.CRLDeal;
import com.renlatix.secseal.EdcXmlInfo;
import com.renlatix.secseal.SecSeal;
import com.renlatix.secseal.StampData;
import com.renlatix.signinterface.BtnOnClickListener;
import com.renlatix.utils.BmpUtils;
import com.renlatix.utils.DealFileClass;
import com.renlatix.utils.LogUtils;
import com.neusoft.android.pdf.core.PDF;
import com.neusoft.android.pdf.data.FindResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.util.EncodingUtils;

public class SignFileNoUIMultiModeActivity extends Activity implements InitializeCallBack
{
	/**
	 * Bound to the main looper so messages sent from worker threads (error, export done, need
	 * login) are handled on the UI thread by the handler installed in onCreate.
	 */
	UIHandler m_Handler = new UIHandler(Looper.getMainLooper());
	private final String TAG = "SignFileNoUIActivity";
	private String m_strPicFilePath = null;
	private String m_strTempDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
			+ "renlatixSdk" + File.separator + "tmp" + File.separator;
	private Bitmap m_Bmp = null;
	StampData m_StampData;
	/**
	 * Keyword-mode input: row i comes from extra "keyWordShowLocation" + i, with element 0 holding
	 * the 1-based page number as text and element 1 the keyword; only row 0 is read when stamping.
	 */
	private String[][] m_ShowLocations;

	/**
	 * Rows of [page, x, y]; in position mode page is 1-based as supplied by the caller, while in
	 * keyword mode stampPdfPages refills it with 0-based hit pages and marker centres.
	 */
	private float[][] m_FixedShowLocations;
	private String m_strFilePath = "";
	private String m_strPdfFilePath = "";
	String m_savePath = null;
	/**
	 * Directory part of m_savePath with a trailing separator, passed to the signing screen as
	 * "rootSavePath".
	 */
	private String m_rootSavePath = null;
	private Boolean m_NeedTakePhoto = false;
	String m_ResPicFile;
	String m_PicPathFile;
	Boolean AppendixPic = false;
	private String m_password;
	private int m_signmode = 0;
	private String m_keyWord;
	private int m_keyWordPage = 0;

	private BtnOnClickListener m_BtnOnClickListener = null;
	/**
	 * Message codes sent to m_Handler; M_NMSG_ERROR always goes with the text stored in the errmsg
	 * field.
	 */
	private final int M_NMSG_ERROR = 6;
	private final int M_NMSG_EXPORTDONE = 7;
	private final int M_NMSG_NEEDLOGIN = 8;
	private final int M_NIIPCR3 = 3;
	private final int M_NIIPCR4 = 4;
	private final int M_NIIPCR5 = 5;
	private String strResultCode = "";
	String strMessage = "";
	private boolean bWaitSelectKeyPass = false;
	private Boolean m_bCertSelected = false;
	private Boolean m_bPdfStamped = false;
	String m_strOperatorType;

	/**
	 * Set from the "more" extra; when true, the certificate, preferences and device login are all
	 * keyed by idCard instead of a single shared certificate.
	 */
	private boolean m_bMoreBusinessMode = false;

	/**
	 * Field read by the handler for error messages; loadPdfFile declares a local with the same
	 * name, so its failures never reach this field.
	 */
	String errmsg;
	private String idCard;

	// 初始化设备并读取启动参数
	private void initializeSign()
	{
		// Any previous device session is logged out before the core and device are initialised
		// again, so a new launch starts unauthenticated.
		SecSeal.KTSDK_Device_Logout_Pub();
		KTSDK.KTCore_Initialize();
		SecSeal.KTSDK_Device_Initialize(getApplicationInfo().nativeLibraryDir, this.getPackageName());
		SecSeal.SealEdcInitialize_Pub(this);
		SecSeal.KTSDK_Initialize_Pub(this);
		SecSeal.InitIssuerCerts(this, true);
		SecSeal.InitTimestampCerts(this, true);
		// 初始化
		SecSeal.KTSDK_Device_Initialize_Pub(this);
		// Each validation failure below sets the result fields, but the activity only reports and
		// finishes when a result callback is registered.
		m_bMoreBusinessMode = getIntent().getBooleanExtra("more", false);
		m_signmode = getIntent().getIntExtra("signMode", 0);
		m_strFilePath = getIntent().getStringExtra("filePath");
		if ( Utils.isEmpty(m_strFilePath)) {
			strResultCode = "0001";
			strMessage = "文件路径为空";
			if (SignFileMoreSDKInstance.resultCallBack != null) {
				SignFileMoreSDKInstance.resultCallBack.ResCallBack("0001", strMessage);
				finish();
			}
			return;
		}
		File fileTemp = new File(m_strFilePath);
		if (!fileTemp.exists()) {
			strResultCode = "0001";
			strMessage = "文件不存在";
			if (SignFileMoreSDKInstance.resultCallBack != null) {
				SignFileMoreSDKInstance.resultCallBack.ResCallBack("0001", strMessage);
				finish();
			}
			return;
		}
		if (!fileTemp.isFile()) {
			strResultCode = "0001";
			strMessage = "非文件无法打开";
			if (SignFileMoreSDKInstance.resultCallBack != null) {
				SignFileMoreSDKInstance.resultCallBack.ResCallBack("0001", strMessage);
				finish();
			}
			return;
		}

		// With "more" and a save path, an ID card number is mandatory; it is copied to
		// Global.idCard and later selects the per-user preferences and certificate.
		m_savePath = getIntent().getStringExtra("savePath");
		if(m_bMoreBusinessMode && !Utils.isEmpty(m_savePath)){
			idCard = getIntent().getStringExtra("idCard");
			if( Utils.isEmpty(idCard)){
				strResultCode = "0001";
				strMessage = "身份证为空";
				if (SignFileMoreSDKInstance.resultCallBack != null) {
					SignFileMoreSDKInstance.resultCallBack.ResCallBack("0001", strMessage);
					finish();
				}
				return;
			}
			Global.idCard = idCard;
		}

		Object bjcyUtils;
		if (m_bMoreBusinessMode)
			bjcyUtils = BjcyUtils.init(this,idCard);
		else
			bjcyUtils = BjcyUtils.init(this);
		// A null return from BjcyUtils.init, in either form, aborts before any file is loaded.
		if( bjcyUtils == null)
		{
			strResultCode = "0001";
			strMessage = "初始化失败";
			if (SignFileMoreSDKInstance.resultCallBack != null) {
				SignFileMoreSDKInstance.resultCallBack.ResCallBack("0001", strMessage);
				finish();
			}
			return;
		}

		// For example "/sdcard/out/a.edc" yields "/sdcard/out/".
		if (m_savePath != null)
			m_rootSavePath = new File(m_savePath).getParent()+File.separator;

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if(m_signmode == 0){
				// Position mode: the count in "fixedShowLocation" says how many arrays to fetch,
				// "fixedShowLocation0" up to count-1, each [page, x, y]; each loop assignment
				// replaces the preallocated row.
				int nShowSize = bundle.getInt("fixedShowLocation");
				m_FixedShowLocations = new float[nShowSize][3];
				for (int i = 0; i < nShowSize; i++) {
					m_FixedShowLocations[i] = getIntent().getFloatArrayExtra("fixedShowLocation" + i);
				}
				if (m_FixedShowLocations == null) {
					strMessage = "签名坐标为空";
					if (SignFileMoreSDKInstance.resultCallBack != null) {
						SignFileMoreSDKInstance.resultCallBack.ResCallBack("0001", strMessage);
						finish();
						return;
					}
				}
			}else if(m_signmode == 1){
				// Keyword mode reads string rows the same way, keyed by "keyWordShowLocation" plus
				// the index.
				int nKeywordSize = bundle.getInt("keyWordShowLocation");
				m_ShowLocations = new String[nKeywordSize][3];
				for (int i = 0; i < nKeywordSize; i++) {
					m_ShowLocations[i] = getIntent().getStringArrayExtra("keyWordShowLocation" + i);
				}
				if (m_ShowLocations == null) {
					strMessage = "关键字信息有误";
					if (SignFileMoreSDKInstance.resultCallBack != null) {
						SignFileMoreSDKInstance.resultCallBack.ResCallBack("0001", strMessage);
						finish();
						return;
					}
				}
			}
		}

		// m_StampData is created only once validation passes; every later step, including
		// initializeCallBack and onDestroy, uses it.
		m_StampData = new StampData();

		m_StampData.mFileString = m_strFilePath;

		// With "ts" true the timestamp provider is switched on; if that throws, or "ts" is false,
		// the timestamp server is set to an empty host with port 0.
		boolean isTS = getIntent().getBooleanExtra("ts",false);

		// 设置时间戳服务,失败时清空时间戳服务器
		if (isTS){
			try {
				KTSDK.KTSDK_SetTSSProvider(3);
			}catch (Exception e){
				e.printStackTrace();
				SecSeal.KTSDK_SetTssServer("", 0);
			}
		}else{
			SecSeal.KTSDK_SetTssServer("", 0);
		}

		//默认证书验证
		SharedPreferences sharedPreferences = null;
		// The preferences file name matches the one OpenDeivceThenSilentlyLogin reads, so both
		// sides see the same certNo for a given ID card.
		if(m_bMoreBusinessMode)
			sharedPreferences= getSharedPreferences("certMessage" + idCard, MODE_PRIVATE);
		else
			sharedPreferences= getSharedPreferences("certMessage", MODE_PRIVATE);
		// A missing certName goes to certErrCallBack when SignFileMoreSDKInstance.isCallBack is
		// set, otherwise to the ordinary result callback.
		String certName = sharedPreferences.getString("certName", null);
		if (CommonUtils.isEmpty(certName)) {
			//证书不存在,回调告知业务系统
			if(SignFileMoreSDKInstance.isCallBack){
				SignFileMoreSDKInstance.signFileCallBack.certErrCallBack();
				finish();
			}else{
				strResultCode = "0001";
				strMessage = "证书不存在";
				if (SignFileMoreSDKInstance.resultCallBack != null) {
					SignFileMoreSDKInstance.resultCallBack.ResCallBack("0001", strMessage);
					finish();
				}
			}
		} else {
			// The "certEncrypted" entry decides whether the stored ID and name must go through
			// CommonUtils.decryptedSPInfo before use.
			if (!CommonUtils.isEmpty(sharedPreferences.getString("certEncrypted", null))){
				Global.idCard = CommonUtils.decryptedSPInfo(this, sharedPreferences.getString("certIdCard", null));
				Global.name = CommonUtils.decryptedSPInfo(this, sharedPreferences.getString("certName", null));
			} else {
				//兼容之前逻辑
				Global.idCard = sharedPreferences.getString("certIdCard", "");
				Global.name = sharedPreferences.getString("certName", "");
			}
		}

	}

	/**
	 * Stamps one image onto the loaded document; nMode 0 places the handwritten signature at the
	 * configured positions or keyword hits, nMode 1 places a single appendix image with page index
	 * -1. m_bPdfStamped becomes true only when the loop is reached, and onActivityResult uses it
	 * to decide whether to continue.
	 */
	private void stampPdfPages(int nMode, String pathfile) {
		String strError = null;
		m_Bmp = BitmapFactory.decodeFile(pathfile);
		// An undecodable image returns early, leaving m_bPdfStamped unchanged, so no worker is
		// started for this pass.
		if (m_Bmp == null ) {
			return;
		}
		// m_strPdfFilePath is the loaded PDF itself or the source PDF extracted from an EDC by
		// loadPdfFile; this PDF object is only used for page count, sizes and text search.
		PDF pdf = new PDF(new File(this.m_strPdfFilePath), 2);
		int pageCnt = pdf.getPageCount();
		PDF.Size pageSizes = new PDF.Size();
		int signTotal = 0;
		List<Integer> signCountList = new ArrayList<Integer>();
		// signTotal is the number of loop passes; in position mode signCountList maps pass i to
		// row i of m_FixedShowLocations.
		if(m_signmode == 0){// 位置签名
			if (nMode == 1)
				signTotal = 1;
			else {
				int signCount = m_FixedShowLocations.length;
				for (int i = 0; i < signCount; i++) {
					signTotal++;
					signCountList.add(i);
				}
			}
		} else if (m_signmode == 1) {// 关键字签名
			if (nMode == 1)
				signTotal = 1;
			else {
				// Only the first keyword row is used: its page and keyword drive the whole search.
				if(m_ShowLocations.length>0){
					m_keyWord = m_ShowLocations[0][1];
					m_keyWordPage = Integer.parseInt(m_ShowLocations[0][0]);
				}
				// Search results are turned into m_FixedShowLocations rows so the loop below can
				// treat keyword hits like fixed positions.
				List<FindResult> list = pdf.find(m_keyWord, 0);
				if (list != null) {
					System.out.println("uuuuuuuuuuuuu-----" + list.size());
					signTotal = list.size();
					m_FixedShowLocations = new float[signTotal][3];
					for (int i = 0; i < signTotal; i++) {
						m_FixedShowLocations[i][0] = list.get(i).page;
						int left =  list.get(i).markers.get(0).left;
						int  top =  list.get(i).markers.get(0).top;
						int right =  list.get(i).markers.get(0).right;
						int bottom =  list.get(i).markers.get(0).bottom;
						// The centre of the first marker is used, in integer arithmetic; left 100,
						// right 141, top 200, bottom 220 gives (120, 210).
						m_FixedShowLocations[i][1] = (left+right)/2 ;
						m_FixedShowLocations[i][2] = (bottom+top)/2 ;
					}
				} else {
					// Reached only in nMode 0, because nMode 1 never searches; without a
					// registered callback signTotal stays 0 and nothing is stamped.
					if (nMode == 0) {
						errmsg = "未找到签名关键字";
					}
					if (SignFileMoreSDKInstance.resultCallBack != null) {
						SignFileMoreSDKInstance.resultCallBack.ResCallBack("0001", errmsg);
						finish();
						pdf.freePdfMemory();
						pdf.finalize();
						return;
					}
				}
			}
		}

		int nSignPage = 0;
		for (int i = 0; i < signTotal; i++) {
			strError = null;
			// 查找到文本位置
			double xx = 0;
			double yy = 0;

			if (m_signmode == 0) {// 位置
				if (nMode != 1) {
					int pageIndex = signCountList.get(i);
					nSignPage = Math.round(m_FixedShowLocations[pageIndex][0]); // 得到要盖章的页码
					xx = m_FixedShowLocations[pageIndex][1];
					yy = m_FixedShowLocations[pageIndex][2];
				}
			} else if (m_signmode == 1) { // 关键字
				nSignPage = m_keyWordPage;
				xx = m_FixedShowLocations[i][1];
				yy = m_FixedShowLocations[i][2];
			}
			// Callers give 1-based pages; a page at or beyond the page count is skipped, e.g. page
			// 4 in a 3-page file gives offset 3 and is skipped.
			int pageOffset = nSignPage - 1;
			if (pageOffset > pageCnt || pageOffset == pageCnt) {
				continue;
			}
			// Every keyword pass uses the requested page, so only hits whose 0-based page equals
			// that offset are stamped; page "2" keeps hits on page index 1.
			if (m_signmode == 1) {// 关键字时，表示只选取Page的章
				if( Math.round(m_FixedShowLocations[i][0]) != pageOffset)
					continue;
			}
			pdf.getPageSize(pageOffset, pageSizes);
			// 页面大小
			int pageWidth = pageSizes.width;
			int pageHeight = pageSizes.height;

			// 把关键字单位从像素转为pdf坐标
			int sealBitmapWidth = (int) (0.24 * m_Bmp.getWidth());
			int sealBitmapHeight = (int) (0.24 *m_Bmp.getHeight());
			// The seal is drawn at 0.24 of the bitmap size, e.g. a 500x300 image becomes 120x72.
			// In position mode (x, y) is the seal centre; in keyword mode the left and top edges
			// are the hit centre itself.
			int sealRightPos = (int) xx + sealBitmapWidth / 2;
			int sealBottomPos = (int) yy + sealBitmapHeight / 2;
			int sealLeftPos = 0;
			int sealTopPos = 0;

			if (m_signmode == 0) {// 位置
				sealLeftPos = (int) xx - sealBitmapWidth / 2;
				sealTopPos = (int) yy - sealBitmapHeight / 2;
			} else if (m_signmode == 1) { // 关键字
				sealLeftPos = (int) xx;
				sealTopPos = (int) yy;
			}
			int PosX = (int) xx;
			int PosY = (int) yy;
			int nTmp = 0;

			// 针对章超出页面情况
			if (sealRightPos > pageWidth) {
				// When the seal would pass the right or bottom page edge, the anchor is moved back
				// by the overflow: width 595, x 560, seal width 120 gives right edge 620 and PosX
				// 535.
				nTmp = sealRightPos - pageWidth;
				PosX -= nTmp;
			}
			if (sealBottomPos > pageHeight) {
				nTmp = sealBottomPos - pageHeight;
				PosY -= nTmp;
			}
			if (sealLeftPos < 0) {
				PosX += sealLeftPos;
			}
			if (sealTopPos < 0) {
				PosY += sealTopPos;
			}

			int addSealPageIndex;

			// The appendix image (nMode 1) uses page index -1 both in its key and in the sign
			// parameters; the signature uses the real 0-based page.
			if (nMode == 1) {
				addSealPageIndex = -1;
			} else {
				addSealPageIndex = pageOffset;
			}

			// The current count of new seals becomes the sequence number in the key, so each pass
			// gets a distinct key that is recorded after success.
			int SealCount = m_StampData.mSecSeal
					.getAllCount(2);

			String curKeyString = StampData.createKey(1, true,
					addSealPageIndex, SealCount);

			m_StampData.curKeyString = curKeyString;

			int[] param = { addSealPageIndex, PosX, PosY, 1 };
			// The scale factor is (sealWidth * 300 / 72) / bitmapWidth in integer arithmetic
			// before the cast; a 333-pixel-wide image gives 79, then 329, then about 0.988, so the
			// image ends up close to its original size.
			Matrix matrix = new Matrix();
			// 把关键字单位从像素转为pdf坐标
			matrix.postScale((float) (sealBitmapWidth * 300 / 72) / m_Bmp.getWidth(),
					(float)(sealBitmapHeight * 300 / 72) / m_Bmp.getHeight());// 长和宽放大缩小的比例
			int bitWidth = m_Bmp.getWidth();
			int bitHeight = m_Bmp.getHeight();

			Bitmap resizeBmp = Bitmap.createBitmap(m_Bmp, 0, 0, bitWidth,
					bitHeight, matrix, true);
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument has no effect; the bytes go straight to
			// addSealBeginFromImgBuf.
			resizeBmp.compress(Bitmap.CompressFormat.PNG, 100, os);
			try {
				os.flush();
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			byte[] resBmpData = os.toByteArray();

			if (resBmpData == null || resBmpData.length <= 0) {
				strError = "获取签名图片失败";
			} else {
				// 任务的签名过程

				StampData stampData = m_StampData;

				// 一、创建Seal域
				int iRet = m_StampData.mSecSeal.addSealBeginFromImgBuf(resBmpData);
				if (iRet != 0) {
					strError = stampData.mSecSeal.getErrMessage();
					if (strError == null || strError.equals("")) {
						strError = "签批未知错误";
					}
				} else {
					// 二、创建签名域
					int nDevType = SecSeal.KTSDK_Device_GetDevType();
					LogUtils.i("JNICALLBACK", "nDevType = " + nDevType);
					// Sealing has two steps: the image creates the seal area, then
					// addSealEndAndSign signs with {page, x, y, 1}; the second step is skipped
					// when the device type is 301.
					if (nDevType != 301 && stampData.mSecSeal.addSealEndAndSign(param) != 0) {
						strError = stampData.mSecSeal.getErrMessage();
						if (strError == null || strError.equals("")) {
							strError = "未知错误";
						}
					}
				}
			}

			// 成功后记录新印章的key
			if (strError == null) {
				// Each successful seal adds a one-element list holding its key to m_NewSealKeys; a
				// failure posts M_NMSG_ERROR and the loop goes on to the next position.
				ArrayList<String> aList = new ArrayList<String>();
				aList.add(m_StampData.curKeyString);
				m_StampData.m_NewSealKeys.add(aList);
			} else {
				errmsg = strError;
				m_Handler.sendEmptyMessage(M_NMSG_ERROR);
			}

		}
		pdf.freePdfMemory();
		pdf.finalize();

		m_bPdfStamped = true;
	}

	/**
	 * Decides between PDF and EDC from the file header, loads the document into
	 * m_StampData.mSecSeal and sets m_strPdfFilePath; only when both errmsg is empty and bLoad is
	 * true does it continue to loadOldSealKeys and checkCertAndLogin.
	 */
	final void loadPdfFile(String strFile) {
		File file = new File(strFile);
		boolean bLoad = false;
		String errmsg = "";
		String strResNameString = "";

		try {
			FileInputStream fin = new FileInputStream(file);
			// available() serves as the file length here, bounding how many leading spaces may be
			// skipped.
			int length = fin.available();
			byte[] buffer = new byte[1];
			int skipped = 0;
			boolean bpdf = false;

			// 跳过开头的空格后判断是否为PDF文件头
			while (skipped < length) {
				// Leading spaces are skipped one byte at a time; the first other byte plus the
				// next three bytes must read "%PDF", ignoring case, e.g. "  %PDF-1.7" is a PDF and
				// anything else is treated as EDC.
				fin.read(buffer);
				String firstChar = EncodingUtils.getString(buffer, "UTF-8");
				if (firstChar.equals(" ")) {
					skipped++;
					continue;
				}
				if (length - skipped >= 3) {
					buffer = new byte[3];
					fin.read(buffer);
					String nextChars = EncodingUtils.getString(buffer, "UTF-8");
					bpdf = (firstChar + nextChars).compareToIgnoreCase("%PDF") == 0;
				}
				break;
			}

			fin.close();

			int nError = 0;
			if (bpdf) {

				// When isLoad() returns 0, the data already held by the seal object is released
				// before a new document is loaded into it.
				if (m_StampData.mSecSeal.isLoad() == 0) {
					m_StampData.mSecSeal.releaseData();
				}

				nError = m_StampData.mSecSeal.loadPdf(m_StampData.mFileString, true);
				if (0 != nError) {
					String errText = m_StampData.mSecSeal.getErrMessage();
					m_StampData.mSecSeal.releaseData();

					if (errText == null || errText.equals("")) {
						errText = "未知错误";
					}
					strResNameString = "";
					bLoad = false;
					strResultCode = "0001";
					strMessage = errText;
					errmsg = errText;

				} else {
					// For a plain PDF, stamping works on the original file path.
					strResNameString = m_StampData.mFileString;
					bLoad = true;
				}

			} else {
				if (m_StampData.mSecSeal.isLoad() == 0) {
					m_StampData.mSecSeal.releaseData();
				}
				nError = m_StampData.mSecSeal.loadEdc(strFile, true);
				if (nError != 0) {
					errmsg = "加载解析EDC:"
							+ m_StampData.mSecSeal.getErrMessage();
					strResNameString = "";
					bLoad = false;
				} else {
					String ptext[] = new String[2];
					// ptext[0] receives the main XML and ptext[1] the extension XML; both must be
					// non-null to go on.
					nError = m_StampData.mSecSeal.getEDCXml(ptext);

					if (nError != 0 || ptext[0] == null || ptext[1] == null) {
						errmsg = "取XML信息失败!";
						strResNameString = "";
						bLoad = false;
					} else {
						if (ptext[0] != null && !ptext[0].equals("")) {
							EdcXmlInfo edcXmlInfo = CRLDeal
									.getEdcXmlInfo(this, ptext[0]);
							LogUtils.i("SignFileNoUIActivity", ptext[0]);
							LogUtils.i("SignFileNoUIActivity", ptext[1]);

							if (edcXmlInfo == null) {
								errmsg = "解析XML信息失败!";
								nError = 1;
							} else if (edcXmlInfo.mVerifyCrl
									&& !edcXmlInfo.mCode.equals("")
									&& !edcXmlInfo.mCrl.equals("")) {

								// When the main XML asks for blacklist checking and carries both a
								// code and a CRL value, the file is refused: errmsg is set and the
								// data released, although nError stays 0.
								errmsg = "目前无法进行黑名单验证,无法打开此文件！";

								m_StampData.mSecSeal.releaseData();
							} else if (ptext[1] != null && !ptext[1].equals("")
									&& CRLDeal.getEDCExtXmlInfo1(this, ptext[1]) == null
									&& CRLDeal.getEDCExtXmlInfo2(this, ptext[1]) == null) {
								errmsg = "解析扩展XML信息失败!";
								// The extension XML, when present, must be accepted by at least
								// one of the two parsers.
								nError = 1;
							}
						}

						if (errmsg.equals("")) {
							// 从EDC中取出源文件到缓存目录
							strResNameString = getApplicationContext().getExternalCacheDir().toString()
									+ File.separator + UUID.randomUUID().toString() + ".pdf";
							// The embedded source PDF is written to the external cache under a
							// random UUID name, and that copy becomes m_strPdfFilePath for
							// stamping.
							nError = m_StampData.mSecSeal.getSourceFile(strResNameString);
							if (nError == 0) {
								bLoad = true;
							} else {
								errmsg = "取得源文件:" + m_StampData.mSecSeal.getErrMessage();
								strResNameString = "";
								bLoad = false;
							}
						} else {
							strResNameString = "";
							bLoad = false;
						}
					}
				}

				// Any EDC step that left a non-zero nError releases the loaded data so nothing
				// half-loaded remains.
				if (nError != 0) {
					m_StampData.mSecSeal.releaseData();
				}
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			errmsg = e.getMessage();
			bLoad = false;
			strResNameString = "";
		} catch (Exception e) {
			e.printStackTrace();
			errmsg = e.getMessage();
			bLoad = false;
			strResNameString = "";
		}

		// Exceptions, including a missing file, land here with bLoad false and the exception
		// message as the error text.
		if (Utils.isEmpty(errmsg) && bLoad) {
			m_strPdfFilePath = strResNameString;
			m_StampData.m_bLoad = true;
			loadOldSealKeys();

			checkCertAndLogin();
		} else {
			strResultCode = "0001";
			strMessage = errmsg;
			if (SignFileMoreSDKInstance.resultCallBack != null) {
				SignFileMoreSDKInstance.resultCallBack.ResCallBack("0001", strMessage);
				finish();
			}
		}
	}

	/**
	 * If the device is not yet logged in, this needs a non-empty Global.defaultCertPwd and a
	 * successful CheckPassword before the signing screen opens; an existing login skips straight
	 * to it.
	 */
	final void checkCertAndLogin() {
		boolean bHasCert;
		if (m_bMoreBusinessMode)
			bHasCert = BjcyUtils.hasCert(this, idCard);
		else
			bHasCert = BjcyUtils.hasCert(this);
		if (bHasCert) {
			if( !SecSeal.isDeviceLogin()){
				if ( Utils.isEmpty(Global.defaultCertPwd)) {
					strMessage = "口令为空";
					if (SignFileMoreSDKInstance.resultCallBack != null) {
						SignFileMoreSDKInstance.resultCallBack.ResCallBack("0001", strMessage);
					}
					// Unlike most failure paths here, this one finishes even when no result
					// callback is registered.
					finish();
					return;
				} else {
					// 登录部分
					m_strOperatorType = "sign";
					// m_strOperatorType is "sign" at this point, so CheckPassword only logs on
					// success and never starts an export.
					if (!CheckPassword(m_password))
						return;
					else {
						// 跳转到 sign activity
						startsignActivity();
					}
				}
			}else{
				//已有证书登录,直接跳转到sign activity
				startsignActivity();
			}
		} else {
			strResultCode = "0001";
			strMessage = "证书不存在";
			if (SignFileMoreSDKInstance.resultCallBack != null) {
				SignFileMoreSDKInstance.resultCallBack.ResCallBack("0001", strMessage);
				finish();
			}
		}
	}

	// 打开设备并校验口令
	final boolean CheckPassword(String strPass) {

		String nRlt;
		// An empty result string means success, both for the per-user silent login and for the
		// plain open and login on device type 501; any other string is the error text.
		if(m_bMoreBusinessMode){
			nRlt = OpenDeivceThenSilentlyLogin(idCard,strPass);
		}else{
			nRlt = SecSeal.KTSDK_Device_OpenEx(501);
			if (TextUtils.isEmpty(nRlt)) {
				nRlt = SecSeal.KTSDK_Device_LoginEx(501, strPass);
			}
		}

		if (TextUtils.isEmpty(nRlt)) {
			if ("sign".equals(m_strOperatorType))
			{
				if (!Global.bDefalut || !m_bCertSelected) {
					LogUtils.i("SignFileNoUIActivity", "checkPassword select");
				}
			}
			else if ("export".equals(m_strOperatorType)) {
				// In "export" mode a successful login starts the export on a new thread; the
				// outcome comes back through m_Handler messages.
				Runnable exportRunnable = new SignFileNoUIMultiModeExportRunnable(this);
				new Thread(exportRunnable).start();
			}
			return true;
		} else {
			// The device's error string is passed unchanged as the result message.
			if (SignFileMoreSDKInstance.resultCallBack != null) {
				SignFileMoreSDKInstance.resultCallBack.ResCallBack("0001", nRlt);
				finish();
			}
			return false;
		}

	}

	private void startsignActivity()
	{
		Intent intent = new Intent();
		intent.putExtra("openFile", m_strFilePath);
		intent.putExtra("needTakePhoto", m_NeedTakePhoto);
		intent.putExtra("rootSavePath", m_rootSavePath);
		intent.setClass(SignFileNoUIMultiModeActivity.this,SignNoUIMultiModeActivity.class);
		// Request code 14 is matched in onActivityResult to receive the signature image paths.
		startActivityForResult(intent,14);
	}

	/**
	 * Rebuilds m_StampData.m_OldSealKeys with one list per existing seal rank, so list index i
	 * always matches rank i, even when that list is empty. Each list holds the keys of every page
	 * the seal appears on.
	 */
	private void loadOldSealKeys() {
		if (m_StampData.m_bLoad) {
			m_StampData.m_OldSealKeys.clear();

			m_StampData.mSecSeal.isLoad();
			m_StampData.mSecSeal.getAllCount(1);

			// 算PDF页数
			PDF pdf = new PDF(new File(this.m_strPdfFilePath), 2);
			// The page count is needed to expand "all pages" and page-range seals into one key per
			// page.
			int pageCount = pdf.getPageCount();

			// 章和手签
			if (m_StampData.mSecSeal.isLoad() == 0 && m_StampData.mSecSeal.getAllCount(1) > 0) {

				int nAllCount = m_StampData.mSecSeal
						.getAllCount(1);
				for (int i = 0; i < nAllCount; i++) {
					byte[][] imgData = new byte[1][];
					int[] pageRanges = new int[4];
					ArrayList<String> list = new ArrayList<String>();

					boolean bInCloud = false;
					int nResult = m_StampData.mSecSeal.getAllFromRank(
							bInCloud, i, imgData, pageRanges);

					if (nResult == 0) {

						// Only the low 16 bits of pageRanges[0] are kept, sign-extended:
						// 0x0001FFFE gives -2. A value of 0 or more is a single page, -2 means
						// every page, -3 and -4 are page-range strings.
						short res = (short) ((pageRanges[0] << 16) >> 16);
						if (res >= 0) {
							// 特殊处理，可能是手签
							String isHand = null;
							byte[] btData = m_StampData.mSecSeal
									.getHandSignData(bInCloud, i);
							// Hand-sign data that deserializes cleanly is a handwritten signature,
							// which adds no key; corrupt data sets an empty marker and other read
							// errors null, and both fall back to an ordinary seal key.
							if (btData != null) {
								isHand = StampData
										.createKey(2, bInCloud, pageRanges[0],
												i);
								ByteArrayInputStream bis = new ByteArrayInputStream(
										btData);
								ObjectInputStream ois;
								try {
									ois = new StampData.HandSignInputStream(bis);
									ois.readObject();
									ois.close();
									bis.close();
								} catch (StreamCorruptedException e) {
									e.printStackTrace();
									isHand = "";
								} catch (IOException e) {
									e.printStackTrace();
									isHand = null;
								} catch (ClassNotFoundException e) {
									e.printStackTrace();
									isHand = null;
								}

							}

							// 没有手签图时按普通章处理
							if (isHand == null || isHand.equals("")) {
								// The ordinary seal key uses the full pageRanges[0], not the
								// 16-bit value, and is added only when the image bytes decode into
								// a bitmap.
								String curKeyString;
								Bitmap bmp = null;
								curKeyString = StampData.createKey(1,
										bInCloud, pageRanges[0], i);
								// 用Bmp类初始化
								bmp = BitmapFactory.decodeByteArray(imgData[0],
										0, imgData[0].length);

								if (bmp != null) {
									int width = bmp.getWidth();
									int height = bmp.getHeight();

									list.add(curKeyString);

								}
							}

						} else if (res == -2) {
							Bitmap bmp = null;
							bmp = BitmapFactory.decodeByteArray(imgData[0], 0,
									imgData[0].length);

							if (bmp != null) {
								int width = bmp.getWidth();
								int height = bmp.getHeight();

								for (int p = 0; p < pageCount; p++) {
									list.add(StampData.createKey(1, bInCloud,
											p, i));
								}
							}
						} else if (res == -3) {
							// For -3 the range string becomes one flag per page, e.g. flags [true,
							// false, true] in a 3-page file give keys for pages 0 and 2.
							String pageRange = m_StampData.mSecSeal
									.getPageRangeFromRank(bInCloud, i);

							if (pageRange != null && !pageRange.equals("")) {
								ArrayList<Boolean> pageList = SecSeal
										.ParsePagesStringToPages(pageRange,
												pageCount);

								Bitmap bmp = null;
								bmp = BitmapFactory.decodeByteArray(imgData[0], 0,
										imgData[0].length);

								if (bmp != null) {
									int width = bmp.getWidth();
									int height = bmp.getHeight();

									for (int p = 0; p < pageList.size()
											&& p < pageCount; p++) {
										if (pageList.get(p)) {
											list.add(StampData.createKey(1,
													bInCloud, p, i));
										}
									}
								}
							}

						} else if (res == -4) {
							String pageRange = m_StampData.mSecSeal
									.getPageRangeFromRank(bInCloud, i);

							if (pageRange != null && !pageRange.equals("")) {
								ArrayList<int[]> pageList = SecSeal
										.ParsePagesStringToPages_Extend(pageRange,
												pageCount);

								Bitmap bmp = null;
								bmp = BitmapFactory.decodeByteArray(imgData[0], 0,
										imgData[0].length);

								if (bmp != null) {
									int width = bmp.getWidth();
									int height = bmp.getHeight();

									for (int p = 0; p < pageList.size(); p++) {
										// For -4 the first element of each entry is a 1-based page
										// turned into 0-based; entries giving page 0 or less are
										// skipped.
										int pageNum = pageList.get(p)[0] - 1;
										if (pageNum < 0) {
											continue;
										}
										list.add(StampData.createKey(1, bInCloud,
												pageNum, i));
									}

								}
							}

						}
					}

					m_StampData.m_OldSealKeys.add(list);
				}
			}
			pdf.freePdfMemory();
			pdf.finalize();
		}
	}

	// 导出签批后的EDC文件,结果通过m_Handler通知
	static void exportEdc(SignFileNoUIMultiModeActivity activity) {
		String strError;
		// Export needs at least one new seal from this session and an isExportNewEDC() result of
		// 0; otherwise the error is sent through M_NMSG_ERROR.
		if (activity.m_StampData.mSecSeal.getAllCount(2) <= 0) {
			strError = "请先手写签批";
		} else if (activity.m_StampData.mSecSeal.isExportNewEDC() != 0) {
			strError = activity.m_StampData.mSecSeal.getErrMessage();
		} else {
			// Without a device login the handler gets M_NMSG_NEEDLOGIN and nothing is written.
			if (!SecSeal.isDeviceLogin()) {
				activity.m_Handler.sendEmptyMessage(activity.M_NMSG_NEEDLOGIN);
				return;
			}
			// The parent directory of m_savePath is created on demand before the EDC is written.
			File file = new File(activity.m_savePath).getParentFile();
			if (file != null && !file.exists()) {
				file.mkdirs();
			}
			if (activity.m_StampData.mSecSeal.exportNewEDC(activity.m_savePath) == 0) {
				activity.m_Handler.sendEmptyMessage(activity.M_NMSG_EXPORTDONE);
				return;
			}
			strError = activity.m_StampData.mSecSeal.getErrMessage();
			if (Utils.isEmpty(strError)) {
				strError = "未知错误";
			}
		}
		activity.errmsg = strError;
		activity.m_Handler.sendEmptyMessage(activity.M_NMSG_ERROR);
	}

	@Override
	public void initializeCallBack(ResultVo resultVo) {
		// On failure outside multi-user mode, a true result from BjcyUtils.deleteCyData ends with
		// code "0009" asking for a new certificate; every other failure reports "0001" with the
		// device description.
		if (resultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
			if(!m_bMoreBusinessMode)
			{
				if(BjcyUtils.deleteCyData(this,resultVo.getResultDesc()))
				{
					strResultCode = "0009";
					strMessage = "请重新申请证书";
					if (SignFileMoreSDKInstance.resultCallBack != null) {
						SignFileMoreSDKInstance.resultCallBack.ResCallBack(strResultCode, strMessage);
						finish();
					}
					return;
				}
			}
			strResultCode = "0001";
			strMessage = "初始化设备失败:" + resultVo.getResultDesc();
			if (SignFileMoreSDKInstance.resultCallBack != null) {
				SignFileMoreSDKInstance.resultCallBack.ResCallBack("0001", strMessage);
				finish();
			}
		}else{
			//初始化成功后加载文件
			loadPdfFile(m_StampData.mFileString);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
		// The signing screen returns 0 (the value of Activity.RESULT_CANCELED) when it completed
		// with images, and 1 to close this activity too.
		if( requestCode == 14 && resultCode == 0 )
		{
			m_ResPicFile = data.getStringExtra("PATH");
			m_PicPathFile = data.getStringExtra("PICPATH");
			AppendixPic = data.getBooleanExtra("hasAppendixpic", false);
			// The appendix image is stamped only after the signature pass set m_bPdfStamped; the
			// flag is reset first so the second pass decides it again.
			if(AppendixPic == true){	// 添加外部附图
				stampPdfPages(0,m_ResPicFile);
				ArrayList<String> pathList = BmpUtils.getImageList(m_PicPathFile);
				if(pathList != null && m_bPdfStamped){
					m_PicPathFile = pathList.get(0);
					m_bPdfStamped = false;
					stampPdfPages(1,m_PicPathFile);
				}
			}else{	//不添加外部附图
				stampPdfPages(0,m_ResPicFile);
			}
			// The follow-up work runs on a new thread only if the last stamping pass reached its
			// loop.
			if(m_bPdfStamped){
				Thread thread = new Thread(new SignFileNoUIMultiModeRunnable(this));
				thread.start();
			}
		}else if( requestCode == 14 && resultCode == 1 )
		{
			finish();
		} else if (requestCode == 13 && resultCode == 1) {
			finish();
		}
	}

	// 横竖屏时触发
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called only for its side effect on API 19 and later; the returned directories are not
		// used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getExternalFilesDirs(null);
		}
		// The message handler is installed before initializeSign, so messages sent during start-up
		// have a target.
		m_Handler.setHandler(new SignFileNoUIMultiModeHandler(this));
		m_password = getIntent().getStringExtra("pwd");
		m_NeedTakePhoto = getIntent().getBooleanExtra("needTakePhoto",false);
		// The "pwd" extra is kept both in m_password and in Global.defaultCertPwd, which
		// checkCertAndLogin tests for emptiness before logging in.
		Global.defaultCertPwd = m_password;

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		SignFileContents.screenWidth = dm.widthPixels;
		SignFileContents.screenHeight = dm.heightPixels;

		// The cache directory is cleaned only after initialisation, which may already have
		// finished the activity.
		initializeSign();
		DealFileClass.cleanDirectory(BmpUtils.DIR_CACHE);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Pending messages are dropped so none reach the handler after the activity is gone.
		m_Handler.removeCallbacksAndMessages(null);

		// The device is logged out and closed and the global password cleared, so the next launch
		// has to log in again.
		SecSeal.KTSDK_Device_Logout_Pub();
		SecSeal.KTSDK_Device_Close();
		Global.defaultCertPwd = "";
		if(!SecSeal.isDeviceLogin())
			LogUtils.i(TAG, "isDeviceLogin  no");
		else
			LogUtils.i(TAG, "isDeviceLogin  yse");

		// m_StampData is finalised and dropped to release the native document data it holds.
		try {
			m_StampData.m_bLoad = false;
			try {
				if (m_StampData != null) {
					m_StampData.finalize();
					m_StampData = null;
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
			try {

				m_StampData.finalize();
				m_StampData = null;
			} catch (Throwable e1) {
				e1.printStackTrace();
			}
		}

	}

	@Override
	protected void onPause() {
		LogUtils.i(TAG, "onPause");
		super.onPause();
	}

	@Override
	protected void onResume() {
		LogUtils.i(TAG, "onResume");
		super.onResume();
	}

	@Override
	protected void onStop() {
		LogUtils.i(TAG, "onStop");
		super.onStop();
	}

	//region 分户签名
	private String OpenDeivceThenSilentlyLogin(String clientName, String clientPrivatePin) {

		String strOpenDevResult = null;

		// Selects the caller's certificate among several on the device: the environment is keyed
		// by the certNo stored for clientName, each certificate is read, and the PIN is verified
		// only on the one whose organisation OID value equals clientName.
		String strHostSandbox = CommonUtils.getId(this);
		String strClientSandbox = "/data/data/" + getPackageName();
		String strPackageName = getPackageName();
		// Without a stored certNo for this client the result is "证书不存在" and the device is never
		// opened.
		SharedPreferences sharedPreferences = getSharedPreferences("certMessage" + clientName, MODE_PRIVATE);
		String certNo = sharedPreferences.getString("certNo", null);
		if (null != certNo) {
			// The user name given to the environment is BjcyUtils.mBusinessUserName and clientName
			// joined by "#".
			SecSeal.setMKEnv(strClientSandbox, strPackageName, strHostSandbox, certNo, BjcyUtils.mBusinessUserName + "#" + clientName);
			strOpenDevResult = SecSeal.KTSDK_Device_OpenEx(501);
			if (TextUtils.isEmpty(strOpenDevResult)) {
				// Certificate indices run from 1 to nCerts; a certificate that cannot be selected
				// or read is skipped.
				int nCerts = SecSeal.KTSDK_Device_GetCertNo();
				if (nCerts >= 0) {
					// 选中属于该使用者的证书
					for(int i = 1; i <= nCerts; i++) {
						if (!TextUtils.isEmpty(SecSeal.KTSDK_Device_SetCurrentCert(i))) {
							continue;
						}
						byte[][] cert = new byte[1][];
						if (!TextUtils.isEmpty(SecSeal.KTSDK_Device_ReadCert(cert))) {
							continue;
						}
						String[] pOrgId = new String[1];
						// Returns the PIN check result directly, empty on success, leaving the
						// device open with the matching certificate selected.
						if (TextUtils.isEmpty(SecSeal.GetCertInfoByOid(cert[0], "1 2 156 10260 4 1 1", pOrgId))
								&& clientName.equals(pOrgId[0])) {
							return SecSeal.KTSDK_Device_VerifyPin(clientPrivatePin);
						}
					}

					// No matching certificate closes the device and reports "证书不存在"; a negative
					// count closes it and reports "获取证书个数失败".
					SecSeal.KTSDK_Device_Close();
					return "证书不存在";
				}
				SecSeal.KTSDK_Device_Close();
				strOpenDevResult = "获取证书个数失败";
			}
		}
		else {
			strOpenDevResult = "证书不存在";
		}

		return strOpenDevResult;

	}


//endregion

}
