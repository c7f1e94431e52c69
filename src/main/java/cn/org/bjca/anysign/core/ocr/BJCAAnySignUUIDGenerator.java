package cn.org.bjca.anysign.core.ocr;

import java.util.UUID;

/**
 * Transaction ids of OCR requests.
 */
public class BJCAAnySignUUIDGenerator {
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
