package com.quanetia.zkfinger;

/**
 * Every member is a static native bound by the libraries loaded in the static block. A call made
 * before a matching library is loaded throws UnsatisfiedLinkError.
 */
public class FingerprintService {
    public interface CBInterface {
        public int CheckSensor(int arg);
    }
    /*
       Library Interface
		extract   - extract template from image
        merge 	  - merge 3 templates into one
		verify 	  - Match two template
		identify  - Match the templates
		clear 	  - clear template database
		count	  - get template count
		save 	  - save template
		get	      - get template by id
		del 	  - delete template
		verifyId  - 1:1 match with saved template
		version   - get library version
		convertTemplate - convert template between standard and SID format
		getMachineCode  - get machine code, authorization based on this code
		setParameter - setParameter called after init
		init 	  - open database, initialize the structure
		close  	  - close database, release memory
        */
//<editor-fold desc="Default">
    /*
	       Template Extraction
		       @param   fImageBuffer--image data
				  width--image width
				  height--image height
				  template--fingerprint template returned by the function; the caller allocates the buffer
				  length--length of the returned fingerprint template
	*/
    public static native int extract(byte[] fImageBuffer, int width, int height, byte[] template, int[] length);

	/*  Merging 3 templates into 1
	   @remarks   Merges the three templates extracted during registration into one registration template.
			   The template buffer must be large enough.
	*/
    public static native int merge(byte[] tpfeatures1, byte[] tpfeatures2, byte[] tpfeatures3, byte[] template);

	/*
		 Match two fingerprint templates
		 @param   tpfeatures1 --template buffer 1
				tpfeatures2 --template buffer 2
	*/
    public static native int verify(byte[] tpfeatures1, byte[] tpfeatures2);

	 /*
		 1:N match of a fingerprint template against a set of templates
		 @param   struTpl -- template to be matched
				fingerprintDate -- templates to match against
				threshold -- match threshold
				size -- templates number
	*/
    public static native int identify(byte[] struTpl, byte[] fingerprintDate, int threshold, int size);
/*
	open database, initialize the structure
	*/
    public static native int init(int[] dbCount);
/*
	// after init
	@remarks   set a property
			paraID - property ID
	*/
    public static native int setParameter(int paraID, int paraValue);
/*
		save a fingerprint template to the memory with id
		@param ZOSTemplate--fingerprint template
			   strId--fingerprint id
	*/
    public static native int save(byte[] ZOSTemplate, String strId);
/*
		   obtain the template stored for an id
		@param ZOTemplate--template buffer
			   strId--fingerprint id
	*/
    public static native int get(byte[] ZOTemplate,String strId);
/*
		   Delete fingerprint from memory with id as key
			@param     strId-- id of the template.
	*/
    public static native int del(String strId);
/*
		   //1:1 match with a saved fingerprint
		   @param   fingerPrintTpl-- template to be matched
			   strId-- id of the saved fingerprint
	*/
    public static native int verifyId(byte[] fingerPrintTpl, String strId);
/*
		     Get fingerprint library version
		     @param fpVersion library version buffer
	*/
    public static native int version(byte[] fpVersion);
/*
		     Convert a standard fingerprint template to SID format
			stdTpl-- standard fingerprint template buffer
			sidTpl-- SID fingerprint template buffer
	*/
    public static native int convertTemplate(byte[] stdTpl,byte[] sidTpl);
	// 获取模板质量分数
    public static native int getTemplateQuality(byte[] fpTemplate);
	// 获取模板长度
    public static native int getTemplateLength(byte[] fpTemplate);
/*
		     Count templates in the memory
	*/
    public static native int count();
/*
		    Delete all templates
	*/
    public static native int clear();
	// 获取license 类型
    public static native int getLicenseType();
    public static native  int close();
    public static native String getMachineCode();
//</editor-fold>
    public static native void SetCallBack(CBInterface callback);
    public static native void ResetCallBack(CBInterface callback);

    static{
        // The first three libraries are optional. Any Throwable, including UnsatisfiedLinkError
        // for an absent library, is swallowed so loading goes on.
        try {
            System.loadLibrary("zksensorcore");
        }catch (Throwable e)
        {

        }
        try
        {
            System.loadLibrary("zkalg12");
        }catch (Throwable e)
        {

        }
        try
        {
            System.loadLibrary("zkalg");
        }catch (Throwable e)
        {

        }
        // The configured names are loaded last and without a catch. A missing one fails class
        // initialization, and every later use of this class then throws NoClassDefFoundError. Set
        // names through ZKFingerConfig before this class is first used; by default only
        // "zkfinger10" is loaded.
        String[] liblist = ZKFingerConfig.getZKFingerLibName().split(",");
        // Libraries load in list order. Names are split on commas without trimming, so "a, b"
        // requests a library named " b".
        for(int i=0;i<liblist.length;++i)
        {
            System.loadLibrary(liblist[i]);
        }
    }
}
