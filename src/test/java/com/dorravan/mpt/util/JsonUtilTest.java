package com.dorravan.mpt.util;

import android.provider.Settings;

import com.dorravan.doctor.model.JsonResult;
import com.dorravan.mpt.model.DeviceAppInfo;
import com.dorravan.mpt.nurse.model.SysUserParam;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    @Test
    public void listsByKeyAndWrapsSingleObjects() {
        List<SysUserParam> list = JsonUtil.parseListByKey(
                "{\"list_param\":[{\"code\":\"SYS_LOCK_TIME\",\"value\":\"5\"}]}", "list_param", SysUserParam.class);
        assertEquals("SYS_LOCK_TIME", list.get(0).getCode());
        assertEquals("5", list.get(0).getValue());

        assertEquals("[{\"code\":\"A\"}]", JsonUtil.parseStringArr(JsonUtil.parseObject("{\"code\":\"A\"}", SysUserParam.class)));
        List<SysUserParam> arr = new ArrayList<>(list);
        assertEquals(JsonUtil.toJSONString(arr), JsonUtil.parseStringArr(arr));
        assertNull(JsonUtil.parseObject("null", JsonResult.class));
    }

    @Test
    public void deviceIdentityAsTheLoginPostsIt() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        String androidId = HostUtil.getAndroidId(RuntimeEnvironment.getApplication());
        assertEquals("a1b2c3", androidId);

        DeviceAppInfo appInfo = new DeviceAppInfo();
        appInfo.setAppCode("HTMD");
        appInfo.setAppVer("1.0");
        appInfo.setDeviceID(androidId);
        Gson gson = new Gson();

        Map<?, ?> posted = gson.fromJson(gson.toJson(appInfo), Map.class);
        assertEquals("HTMD", posted.get("appCode"));
        assertEquals("a1b2c3", posted.get("deviceID"));
    }
}
