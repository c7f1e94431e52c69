package cn.org.bjca.anysign.core.ocr;

/**
 * The handwriting of an OCR request: strokes, language, expected text and candidate count.
 */
public class BJCAAnySignHWRInfo {
    public int type;
    public String lang;
    public int similar;
    public String text;
    public int hwrNum;
    public String[] strokes;
}
