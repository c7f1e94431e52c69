/*
 * Supplies the rows of the seal verification list. The row count is the seal count given to the
 * constructor. Each getView call asks SecSeal for the verify info of one seal and inflates a fresh
 * row view, ignoring convertView. A failed query falls back to a default SealVerifyInfo. The
 * layout depends on whether the seal name is "签名批注". The seal image is scaled to the static
 * SEAL_ITEM_HEIGHT, so setHeight must run before any row is drawn.
 */
package com.renlatix.signsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlatix.secseal.SealVerifyInfo;
import com.renlatix.secseal.SecSeal;
import com.renlatix.utils.FileUtils;
import com.renlatix.utils.LogUtils;

import java.util.ArrayList;
import java.util.TimeZone;

public class SealVerifyAdapter extends BaseAdapter{
	/**
	 * Static, so the value is shared by all adapter instances. It stays 0 until setHeight is
	 * called, and a width of 0 dp would make the scaled bitmap 0 pixels wide.
	 */
	public static int SEAL_ITEM_HEIGHT = 0;
	public static final int SEL_COLOR = 0xFFAAAAFF;
	private int sealIndex = 0;
	private int sealCount = 0;
	/**
	 * -1 means nothing is selected; the value is only stored and read back, and getView never uses
	 * it.
	 */
	private int selectedPosition = -1;
	
	private Context context;
	
	SealVerifyAdapter(Context context, int sealIndex, int sealCount) {
		this.sealIndex = sealIndex;
		this.sealCount = sealCount;
		this.context = context;
	}

	@Override
	public int getCount() {
		return sealCount;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, because the row data is fetched inside getView.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getSelection() {
		return selectedPosition;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ArrayList<SealVerifyInfo> list = new ArrayList<SealVerifyInfo>();
		LogUtils.printLog_Error("getSealVerifyInfo begin \n");
		int ret = 0;
		// The query is repeated on every getView call, so scrolling re-queries rows that were
		// shown before. A nonzero return is treated as failure and replaced by an empty
		// SealVerifyInfo.
		ret = SecSeal.getSealVerifyInfo(sealIndex, position, 0x7, list);
		if (ret != 0) {
			list.clear();
			list.add(new SealVerifyInfo());
		}
		SealVerifyInfo sealVerifyInfo = list.get(0);
		
		View myView;
		// Signature-annotation rows use their own layout; all other names use the seal layout.
		if (!sealVerifyInfo.mSealName.equals("签名批注")) {
			LayoutInflater mInflater = LayoutInflater.from(context);
			myView = mInflater.inflate(Utils.getDrawableId(context,"renlatix_seal_verify_item", "layout"), null);
		}
		else{
			LayoutInflater mInflater = LayoutInflater.from(context);
			myView = mInflater.inflate(Utils.getDrawableId(context,"renlatix_sign_item", "layout"), null);
		}
		String OID = "1 2 156 10260 4 1 1";
		String[] pdwData = new String[1];
		LogUtils.printLog_Error("GetCertInfoByOid \n");
		SecSeal.GetCertInfoByOid(sealVerifyInfo.mByteSignCert, OID, pdwData);
		
		if (sealVerifyInfo.mByteImage != null) {
			/**获取签章信息**/
			byte[] imageBuffer = sealVerifyInfo.mByteImage;
			/***解码图片Image***/
			Bitmap bit = BitmapFactory.decodeByteArray(imageBuffer, 0, imageBuffer.length);
			Bitmap resizedBitmap = null;
			{
				int w = bit.getWidth();
				// The row width is given in dp and converted to pixels.
				int target = Utils.dip2px(context, SEAL_ITEM_HEIGHT);
				// The height keeps the aspect ratio, multiplying before dividing. For example, a
				// 300x200 image with a target of 390 px gives 390*200/300 = 260.
				int h = target * bit.getHeight()/w;
				resizedBitmap = Bitmap.createScaledBitmap(bit, target, h, true);
			}
			
			// Logs the base64 text of the scaled bitmap for every row drawn.
			LogUtils.printLog_Error("SealVerifyAdapter bitmap2Base64 : " + FileUtils.encodeTobase64(resizedBitmap) + "\n\n\n");
			/**显示到视图**/
			ImageView itemImage = (ImageView) myView.findViewById(Utils.getDrawableId(context,"ItemImage", "id"));
			itemImage.setImageBitmap(resizedBitmap);
		}
		
		// The seal and issuer names exist only in the seal layout.
		if (!sealVerifyInfo.mSealName.equals("签名批注")) {
			TextView itemText = (TextView) myView.findViewById(Utils.getDrawableId(context,"sealname_txt", "id"));
			itemText.setText(sealVerifyInfo.mSealName);
			
			itemText = (TextView) myView.findViewById(Utils.getDrawableId(context,"issuer_txt", "id"));
			itemText.setText(sealVerifyInfo.mIssuerName);
		}
		TextView itemText;
		itemText = (TextView) myView.findViewById(Utils.getDrawableId(context,"signer_txt", "id"));
		itemText.setText(sealVerifyInfo.mSignName);
		if (sealVerifyInfo.mSealName.equals("签名批注")) {
			TextView itemText_id = (TextView) myView.findViewById(Utils.getDrawableId(context,"signer_id", "id"));
			itemText_id.setText(pdwData[0]);
		}
		
		itemText = (TextView) myView.findViewById(Utils.getDrawableId(context,"timeLocal_txt", "id"));
		String strTime = "------";
		if (sealVerifyInfo.mNStampLocalTime != 0) {
			// The stored value is in seconds, so it is multiplied by 1000 to give the milliseconds
			// DateFormat expects. A value of 0 leaves the "------" placeholder.
			CharSequence sysTimeStr = DateFormat.format("yyyy年MM月dd日 kk:mm:ss", sealVerifyInfo.mNStampLocalTime * 1000L);
			strTime = sysTimeStr.toString();
		}
		itemText.setText(strTime);
		itemText = (TextView) myView.findViewById(Utils.getDrawableId(context,"timeStamp_txt", "id"));
		strTime = "------";
		if (sealVerifyInfo.mNStampTime != 0) {
			// Adds the default zone's raw offset, without daylight saving, before formatting; at
			// UTC+8 this adds 28,800,000 ms.
			CharSequence st = DateFormat.format("yyyy年MM月dd日 kk:mm:ss", sealVerifyInfo.mNStampTime * 1000L + TimeZone.getDefault().getRawOffset());
			strTime = st.toString();
		}
		itemText.setText(strTime);
		list.clear();
		return myView;
	}	

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public void setSelection(int i) {
		selectedPosition = i;
	}

	public void setHeight(int noteHeight) {
		// The thresholds are in pixels and give a dp width; for example, 720 falls in 500–999 and
		// gives 100.
		if (noteHeight >= 1500) {
			SEAL_ITEM_HEIGHT = 145;
		} else if (noteHeight >= 1000 && noteHeight < 1500) {
			SEAL_ITEM_HEIGHT = 130;
		} else if (noteHeight >= 500 && noteHeight < 1000) {
			SEAL_ITEM_HEIGHT = 100;
		} else if (noteHeight < 500) {
			SEAL_ITEM_HEIGHT = 60;
		}
	}

}
