/*
 * Holds the settings and captured image for one comment input on a seal signature.
 * compressSignature turns the held Bitmap into a Base64 PNG in the gson-exposed Format and Content
 * fields, and getContentBytes decodes that string back to bytes. compressSignature therefore has
 * to run before getContentBytes can return anything other than null.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.util.Base64;

import cn.org.bjca.anysign.android.api.core.UI.Interface.ISingleInputApi;
import cn.org.bjca.anysign.android.api.core.domain.SealCommentInputType;

import com.google.gson.annotations.Expose;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SealCommentObj {

	@Expose protected String Format;
	@Expose protected String Content;

	public transient ISingleInputApi customSignature;
	public int DEFAULT_SINGLE_WIDTH = 600;
	public int DEFAULT_SINGLE_HEIGHT = 50;
	@Deprecated
	public int lines = -1;
	public SealCommentInputType mass_dlg_type = SealCommentInputType.Normal;
	public String commitment = "";
	public int lineMax = -1;
	public double doubleViewScale = 1.0;//默认为1.0

	protected transient Bitmap signature = null;
	public int penColor = 0xFF000000;
	public int penSize = 6;
	public float single_width = -1;
	public float single_height = -1;
	//是否可以为空
	public boolean nessesary = true;

	@Expose public int signIndex;

	@Expose public int commentIndex = -1;

	/*
 * 压缩图片
 */
	protected void compressSignature()
	{
		// With no bitmap held, the call does nothing, and Format and Content keep whatever values
		// they already had.
		if (signature != null){
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				signature.compress(Bitmap.CompressFormat.PNG, 100, baos);
				baos.flush();
				// The bitmap is recycled and dropped right after encoding, so a caller that still
				// needs the image must copy it beforehand.
				signature.recycle();
				signature = null;
				this.Format = "image/png";
				// NO_WRAP produces one unbroken Base64 line, and getContentBytes decodes with the
				// same flag.
				this.Content = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	protected byte[] getContentBytes()
	{
		// Returns null while Content is unset, for example before compressSignature has had a
		// bitmap to encode.
		return  this.Content == null ? null : Base64.decode(this.Content, Base64.NO_WRAP);
	}

	public SealCommentObj(final int signIndex, final int commentIndex) {
		this.signIndex = signIndex;
		this.commentIndex = commentIndex;
	}
}
