package cn.org.bjca.anysign.android.R3.api;

/**
 * This class shares its simple name with the superclass, hence the fully qualified extends clause.
 * It adds only the Effect enum and deprecated settings.
 */
public class PhotoObj extends cn.org.bjca.anysign.android.api.plugin.PhotoObj {

	public PhotoObj(int context_id, boolean encodeToDataGram) {
		super(context_id, encodeToDataGram);
	}

	/**
	 * camera color effects for photo taking
	 */
	public static enum Effect {
		/**
		 * actually did not call the setEffect method, which means "do not touch; see what camera based on its original style"
		 */
		none,
		// Black/white camera based photo
		mono,
		// Sandy, mahogany and greenish-golden combination photo
		aqua,
		// Deepest grey/black combined photo
		blackboard,
		// Color corrupted or lost photo. Inverse display both camera based color image and also captured higher Golden Component part(RGB, the higher one)
		negative,
		// Brightness increased photo
		posterize,
		// Yellowish ancient coloring camera based photo
		sepia,
		// brightness enhanced, easy losing detail, monochrome or colorful
		solarize,
		// Grey colored walls with white chalk drawn photo
		whiteboard;
	};

	/**
	 * Defaults to none, so no colour effect is requested unless set.
	 */
	@Deprecated
	public Effect effect = Effect.none;

	/**
	 * not recommended
	 */
	@Deprecated
	public String description;
	/**
	 * not recommended
	 */
	@Deprecated
	public boolean applyConfigOnGalleryPic = true;
	@Deprecated
	public boolean openFromGallary = false;
	@Deprecated
	public boolean isFaceDetectionMatrix = true;

}
