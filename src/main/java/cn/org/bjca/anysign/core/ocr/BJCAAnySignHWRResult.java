package cn.org.bjca.anysign.core.ocr;

/**
 * An OCR answer: error code, transaction id and the recognised character codes ("0" ends a
 * candidate).
 */
public class BJCAAnySignHWRResult {
    public String errCode;
    public String transID;
    public String[] result;
}
