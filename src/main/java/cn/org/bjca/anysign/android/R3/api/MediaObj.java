package cn.org.bjca.anysign.android.R3.api;

import android.content.Context;
import android.util.Base64;

import cn.org.bjca.anysign.android.api.exceptions.FileManager;

/**
 * 
 * acts as parent class for media data objects, not recommended for direct usage
 * 
 */
public class MediaObj extends DataObj {

	/** upper limit for the max recording duration(in second) */
	public static final int RECORD_DURATION_LIMIT = 50;
	public static final String MEDIA_FORMAT_MPEG4 = "mpeg4";
	public static final String MEDIA_FORMAT_3GP = "3gp";
	public static final String MEDIA_FORMAT_WAV = "wav";
	public static final String MEDIA_TYPE_AUDIO = "audio";
	public static final String MEDIA_TYPE_VIDEO = "video";

	/**
	 * The setters accept only the constants above, by exact case-sensitive match, and a rejected
	 * value keeps the current one.
	 */
	protected String mediaType = MEDIA_TYPE_AUDIO;
	protected String mediaFormat = MEDIA_FORMAT_MPEG4;

	/** the max duration for recording(in second) */
	protected int max_duration = 10;

	protected MediaObj(int data_type, String data, String name, boolean nessesary, boolean encodeToDataGram) {
		super(data_type, data, name, nessesary, encodeToDataGram);
	}

	/**
	 * data could be later set before assembling network data-gram
	 * 
	 * @param data_type
	 * @param encodeToDataGram
	 */
	public MediaObj(int data_type, boolean encodeToDataGram) {
		super(data_type, encodeToDataGram);
	}

	/**
	 * @return max duration for recording(in second)
	 */
	public int getMaxDuration() {
		return max_duration;
	}

	/**
	 * given value should be positive and it should be less equal than {@link #RECORD_DURATION_LIMIT} (50s), or it becomes invalid
	 * 
	 * @param duration
	 */
	public void setMaxDuration(int duration) {
		// Values outside 1..50 are ignored, and the previous duration stays, which is 10 by
		// default.
		if (duration > 0 && duration <= RECORD_DURATION_LIMIT) {
			this.max_duration = duration;
		}
	}

	/**
	 * 
	 * @param mediaType
	 * @return true only if param is not null and equals {@value MediaObj#MEDIA_TYPE_AUDIO} or {@value MediaObj#MEDIA_TYPE_VIDEO}
	 */
	public boolean setMediaType(String mediaType) {
		boolean ret = false;
		if (mediaType != null && (mediaType.equals(MEDIA_TYPE_AUDIO) || mediaType.equals(MEDIA_TYPE_VIDEO))) {
			this.mediaType = mediaType;
			ret = true;
		}
		return ret;
	}

	/**
	 * 
	 * @param mediaFormat
	 * @return true only if param is not null and equals {@value MediaObj#MEDIA_FORMAT_MPEG4}, {@value MediaObj#MEDIA_FORMAT_3GP}
	 *         or {@value MediaObj#MEDIA_FORMAT_WAV}
	 */
	public boolean setMediaFormat(String mediaFormat) {
		boolean ret = false;
		if (mediaFormat != null
				&& (mediaFormat.equals(MEDIA_FORMAT_MPEG4) || mediaFormat.equals(MEDIA_FORMAT_3GP) || mediaFormat
						.equals(MEDIA_FORMAT_WAV))) {
			this.mediaFormat = mediaFormat;
			ret = true;
		}
		return ret;
	}

	public boolean isVideoObj() {
		// Calling equals on the constant keeps a null mediaType from throwing.
		return ((MEDIA_TYPE_VIDEO.equals(mediaType)) ? true : false);
	}

	public boolean isAudioObj() {
		return ((MEDIA_TYPE_AUDIO.equals(mediaType)) ? true : false);
	}

	/**
	 * require media file to be saved in app-local-storage-delegate<br>
	 * get base64-encoded media raw data, and assign to {@link MediaObj#Data}<br>
	 * <p>
	 * 
	 * @param ctx
	 * @param fileName
	 */
	protected void setMediaData(Context ctx, String fileName) {
		// If the file can't be read, Data keeps its previous value.
		final byte[] tmpData = FileManager.readBytesFromAppCache(ctx, fileName, true);
		if (tmpData != null) {
			// Base64.DEFAULT would insert line breaks
			this.Data = new String(Base64.encode(tmpData, Base64.NO_WRAP));
		}
	}

	/**
	 * An unrecognised format leaves Format untouched.
	 */
	protected void autoAsignDataFormat() {
		if (MEDIA_FORMAT_MPEG4.equals(mediaFormat)) {
			this.Format = "media/mp4";
		} else if (MEDIA_FORMAT_3GP.equals(mediaFormat)) {
			this.Format = "media/3gp";
		} else if (MEDIA_FORMAT_WAV.equals(mediaFormat)) {
			this.Format = "media/wave";
		}
	}

	/**
	 * Any media type other than video counts as audio.
	 */
	protected void autoAsignEvidenceType() {
		if (MEDIA_TYPE_VIDEO.equals(mediaType)) {
			this.evidenceType = TYPE_VIDEO;
		} else {
			this.evidenceType = TYPE_AUDIO;
		}
	}

	/**
	 * 
	 * @return "audio" or "video"(default"audio")
	 */
	public String getMediaType() {
		return mediaType;
	}

	/**
	 * 
	 * @return "mpeg4", "3gp" or "wav"(default "mpeg4")
	 */
	public String getMediaFormat() {
		return mediaFormat;
	}

}
