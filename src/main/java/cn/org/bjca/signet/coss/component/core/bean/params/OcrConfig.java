/*
 * Holds the OCR retry count as an int, which is 0 when never set.
 */
package cn.org.bjca.signet.coss.component.core.bean.params;

/**
 * OCR settings kept as TEMP_OCR_CONFIG.
 */
public class OcrConfig {
    private int ocrRetryTime;

    public int getOcrRetryTime() {
        return ocrRetryTime;
    }

    public void setOcrRetryTime(int ocrRetryTime) {
        this.ocrRetryTime = ocrRetryTime;
    }
}
