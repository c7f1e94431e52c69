package cn.org.bjca.signet.coss.component.core.registry;

import android.Manifest;
import android.content.Context;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.utils.StringUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * How SignetCossApiActivity treats each request code.
 */
public class RequestRegistry {
    /** Permission by its request code. */
    public static final HashMap<Integer, String> permissionMap = new HashMap<Integer, String>();
    /** Codes handled at once on the main thread, without the app policy step. */
    public static final HashSet<Integer> threadCodes = new HashSet<Integer>(Arrays.asList(1015, 1032, 1051, 1064));
    /** Codes that show no page, only popups. */
    public static final HashSet<Integer> popupCodes = new HashSet<Integer>(Arrays.asList(
            1001, 1002, 1003, 1004, 1005, 1008, 1009, 1010, 1013, 1031, 1033, 1036, 1042, 1050, 1060, 1061,
            1062, 1063, 1065, 1066, 1078, 1079, 1080, 1081, 2201, 3002, 3004, 3005, 4002, 4003, 4004, 4005, 4006));

    static {
        permissionMap.put(256, Manifest.permission.CAMERA);
        permissionMap.put(16777474, Manifest.permission.READ_PHONE_STATE);
        permissionMap.put(16777475, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * A request needs the app id and the server address the API was made with.
     */
    public static void init(Context context) throws CossException {
        if (StringUtil.isEmpty(SignetCossApiCore.getInstance().getAppId())
                || StringUtil.isEmpty(SignetCossApiCore.getInstance().getServURL())) {
            throw new CossException("0x12200001", "参数不能为空");
        }
    }
}
