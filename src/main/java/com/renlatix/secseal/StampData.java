/*
 * Bundles a SecSeal object, the m_OldSealKeys and m_NewSealKeys lists of key lists, file and PDF
 * path strings and a current width and height. The constructor fills these through initData, and
 * finalize releases them through freeData. createKey builds colon-separated keys whose five fields
 * sit at the KEY_STYLE to KEY_UUID positions. HandSignInputStream limits which classes a stored
 * hand sign may deserialize to.
 */
package com.renlatix.secseal;

import com.neusoft.android.pdf.data.PathInfo;
import com.neusoft.android.sign.paintutil.Stroke;
import com.renlatix.fjcacertsdk.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class StampData implements Serializable {
    /**
     * KEY_STYLE through KEY_UUID (0 to 4) are field positions in a createKey key, so splitting one
     * on KEY_SEPARATOR gives KEY_COUNT parts.
     */
    public static final int KEY_COUNT = 5;
    public static final String KEY_IMAGE_TAG = "IMGOBJ";
    public static final String KEY_NEW = "NEW";
    public static final String KEY_OLD = "OLD";
    public static final int KEY_ON = 1;
    public static final int KEY_PAGE = 2;
    public static final String KEY_PATH_TAG = "PATHOBJ";
    public static final int KEY_RANK = 3;
    public static final String KEY_SEPARATOR = ":";
    public static final int KEY_STYLE = 0;
    public static final int KEY_STYLE_SEAL = 1;
    public static final int KEY_STYLE_SIGN = 2;
    public static final int KEY_STYLE_UNKNOWN = 0;
    public static final String KEY_UN_TAG = "UNKNOW";
    public static final int KEY_UUID = 4;
    private static final String TAG = "StampData";
    public String mFileString;
    public String mPDFString;
    public boolean m_bLoad = false;
    public boolean m_bPDF = false;
    public boolean m_bStamp = false;
    public SecSeal mSecSeal = null;
    public ArrayList<ArrayList<String>> m_OldSealKeys = null;
    public ArrayList<ArrayList<String>> m_NewSealKeys = null;
    public String curKeyString = "";
    public int nCurWidth = 0;
    public int nCurHeight = 0;

    public StampData() {
        initData();
    }

    /**
     * Joins a style tag, NEW or OLD, the page, the rank and a random UUID with colons. Style 1
     * gives IMGOBJ, 2 gives PATHOBJ, and 0 or any other value gives UNKNOW. For example
     * createKey(2, false, 3, 1) returns PATHOBJ:OLD:3:1: followed by the UUID, so two calls with
     * equal arguments still return different keys.
     */
    public static String createKey(int nStyle, boolean bNew, int nPage, int nRanking) {
        String keyString = "";
        if (nStyle == KEY_STYLE_UNKNOWN) {
            keyString = keyString + KEY_UN_TAG;
        } else if (nStyle == 1) {
            keyString = keyString + KEY_IMAGE_TAG;
        } else if (nStyle == 2) {
            keyString = keyString + KEY_PATH_TAG;
        } else {
            keyString = keyString + KEY_UN_TAG;
        }
        String keyString2 = keyString + KEY_SEPARATOR;
        if (bNew) {
            keyString2 = keyString2 + KEY_NEW;
        } else {
            keyString2 = keyString2 + KEY_OLD;
        }
        keyString2 = keyString2 + KEY_SEPARATOR + nPage;
        String keyString3 = (keyString2 + KEY_SEPARATOR + nRanking) + KEY_SEPARATOR;
        return keyString3 + UUID.randomUUID().toString();
    }

    /**
     * An exception at any step ends freeData at that step; it is printed and never rethrown.
     */
    private void freeData() {
        try {
            this.m_OldSealKeys.clear();
            this.m_NewSealKeys.clear();
            this.mSecSeal.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs, releases the lists and the SecSeal through freeData, then runs Object's finalize;
     * being public, it can also be called directly.
     */
    @Override
    public void finalize() throws Throwable {
        LogUtils.i(TAG, "finalize");
        freeData();
        super.finalize();
    }

    /**
     * Replaces the SecSeal and both key lists with new objects and resets size and paths;
     * curKeyString and the boolean flags keep their values.
     */
    public void initData() {
        this.mSecSeal = new SecSeal();
        this.m_OldSealKeys = new ArrayList();
        this.m_NewSealKeys = new ArrayList();
        this.nCurWidth = 0;
        this.nCurHeight = 0;
        this.mFileString = "";
        this.mPDFString = "";
    }

    /**
     * Reads a seal's hand sign data, a serialized PathInfo: only the classes a PathInfo holds are
     * resolved, any other class fails the read with an InvalidClassException.
     */
    public static class HandSignInputStream extends ObjectInputStream {
        /**
         * Resolution checks every class descriptor in the stream, superclasses included, so Number
         * is needed for Integer and Float; [J and [[J are the JVM names of long[] and long[][].
         */
        private static final List<String> CLASSES = Arrays.asList(PathInfo.class.getName(), Stroke.class.getName(),
                "java.util.ArrayList", "java.util.HashMap", "java.lang.Integer", "java.lang.Float", "java.lang.Number", "[J", "[[J");

        public HandSignInputStream(InputStream in) throws IOException {
            super(in);
        }

        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            if (!CLASSES.contains(desc.getName())) {
                throw new InvalidClassException(desc.getName(), "unexpected class in hand sign data");
            }
            return super.resolveClass(desc);
        }
    }
}
