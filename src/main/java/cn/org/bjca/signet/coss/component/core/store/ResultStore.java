package cn.org.bjca.signet.coss.component.core.store;

import java.util.HashMap;
import java.util.Map;

/**
 * Results shared between SignetCossApiActivity, its tasks and the API's callbacks.
 */
public class ResultStore {
    /** ERR_CODE, ERR_MSG and the values a request hands back. */
    public static HashMap<String, Object> resultMap = new HashMap<String, Object>();
    /** Server answers kept between the steps of one request, as JSON. */
    public static HashMap<String, String> tempResults = new HashMap<String, String>();
    /** User data read from an ID card or entered on a page. */
    public static Map<String, String> userInfoMap = new HashMap<String, String>();

    /** Empties the maps before a new request starts. */
    public static void clear() {
        resultMap.clear();
        tempResults.clear();
        userInfoMap = new HashMap<String, String>();
    }
}
