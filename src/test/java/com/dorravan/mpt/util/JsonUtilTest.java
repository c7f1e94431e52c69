/*
 * Checks that JsonUtil reads a typed list from a named array, and that parseStringArr wraps a
 * single object into a one-element array. It also checks that parseStringArr writes a list exactly
 * as toJSONString does, that "null" parses to null, and that an untouched VitalSignControl
 * serializes with only inputItemId 0.
 */
package com.dorravan.mpt.util;

import com.dorravan.doctor.model.JsonResult;
import com.dorravan.mpt.nurse.model.SysUserParam;
import com.dorravan.mpt.temper.model.VitalSignControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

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

        // Only the field that was set is written, so the unset value does not appear in the
        // output.
        assertEquals("[{\"code\":\"A\"}]", JsonUtil.parseStringArr(JsonUtil.parseObject("{\"code\":\"A\"}", SysUserParam.class)));
        List<SysUserParam> arr = new ArrayList<>(list);
        assertEquals(JsonUtil.toJSONString(arr), JsonUtil.parseStringArr(arr));
        assertNull(JsonUtil.parseObject("null", JsonResult.class));
    }

    @Test
    public void writesAControlWhoseInputItemIsNotSet() {
        // A new control writes just its primitive inputItemId as 0; its unset fields are left out.
        assertEquals("{\"inputItemId\":0}", JsonUtil.toJSONString(new VitalSignControl()));
    }
}
