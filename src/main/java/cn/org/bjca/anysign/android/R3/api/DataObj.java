package cn.org.bjca.anysign.android.R3.api;

import com.google.gson.annotations.Expose;

/**
 * acts as interface for derived object of much more complex data type; not recommended for direct usage
 * 
 */
public class DataObj implements Cloneable {

	protected static final int TYPE_PHOTO = 1;
	protected static final int TYPE_AUDIO = 2;
	protected static final int TYPE_VIDEO = 3;

	/** base64 encoded String */
	@Expose
	protected String PointHash;
	@Expose
	public int Cid;
	@Expose
	protected int OwnerCid = 0;
	@Expose
	public String Name;
	/**
	 * Defaults to photo, and MediaObj.autoAsignEvidenceType switches it to audio or video.
	 */
	protected int evidenceType = TYPE_PHOTO;
	protected int evidenceIndex = 0;
	@Expose
	public String Format;

	/**
	 * base64 encoded String<br>
	 * Notice: data is {@link Base64.NO_WRAP} encoded!
	 */
	@Expose
	protected String Data = null;
	@Expose
	public boolean geoEnabled = false;

	public boolean nessesary = false;
	/**
	 * positive setting allows data encode to D-GramPackage class for network transportation
	 */
	public boolean encodeToDataGram = false;
	public boolean saveContentToRom = false;

	protected DataObj() {
		// left blank intentionally
	}

	/**
	 * 
	 * @param context_id
	 * @param data
	 * @param name
	 * @param nessesary
	 * @param encodeToDataGram
	 */
	protected DataObj(int context_id, String data, String name, boolean nessesary, boolean encodeToDataGram) {

		this.Cid = context_id;
		this.Data = data;
		this.Name = name;
		this.nessesary = nessesary;
		this.encodeToDataGram = encodeToDataGram;

	}

	/**
	 * data could be later set before assembling network data-gram
	 * 
	 * @param context_id
	 * @param encodeToDataGram
	 */
	public DataObj(int context_id, boolean encodeToDataGram) {
		// Data stays null here until it is set later.
		super();
		this.Cid = context_id;
		this.encodeToDataGram = encodeToDataGram;
	}

	public String getData() {
		return Data;
	}
	
}
