package cn.org.bjca.anysign.component.signatureview.util;

import cn.org.bjca.anysign.core.ocr.BJCAAnySignHttpUtil;

/**
 * Posts a JSON body to the recognition service and returns the answer text, or null when it can
 * not be reached.
 */
public class HttpUtil {
    public static Object post(String url, String json) {
        return BJCAAnySignHttpUtil.post(url, json);
    }
}
