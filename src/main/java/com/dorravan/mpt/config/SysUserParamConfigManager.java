/*
 * Keeps the current user's parameter settings in memory, keyed by ConfigType, behind one shared
 * instance. resetSysUserParamsFromServer requests the list from "/GetUserParamList" using the
 * ward, user and token held in UserInfoSp. A successful response replaces the whole cache through
 * resetSysUserParamList, which clears it and files each entry under the ConfigType whose value
 * equals its code. Readers fetch entries with getSysUserParam. Uploads go the other way: they
 * stamp app and user fields onto the given params and send them as JSON, without touching the
 * cache.
 */
package com.dorravan.mpt.config;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.dorravan.mpt.nurse.model.SysUserParam;
import com.dorravan.mpt.nurse.model.SysUserParamListDto;
import com.dorravan.mpt.nurse.util.BedListDefualtTypeParamUtil;
import com.dorravan.mpt.service.VolleyService;
import com.dorravan.mpt.store.UserInfoSp;
import com.dorravan.mpt.util.JsonUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * @ClassName: SysUserParamConfigManager
 * @Description: 系统用户参数配置管理
 * 参数以类型生成的key进行区分，代码中应通过key来获取参数对应的值，
 * 避免出错。
 */
public class SysUserParamConfigManager {
    /**
     * A ConcurrentHashMap, so a lookup with a null type throws NullPointerException instead of
     * returning null.
     */
    private ConcurrentMap<ConfigType, SysUserParam> _params;
    private static SysUserParamConfigManager mSelf;
    /**
     * 到服务器上更新用户参数配置的请求key
     */
    public static String REQUEST_KEY_UPDATESYSUSERPARAM = "/UpdateSysUserParam";

    /**
     * 是否有效
     */
    public static final String IS_ENABLED = "T";
    /**
     * Sent as appId both when fetching and when uploading params.
     */
    public static final String ANDROID_APPID = "HTMN";

    /**
     * Each constant's value is the code string the server uses; matching is exact, so HANDPWD only
     * matches "handPwd" in that letter case.
     */
    public enum ConfigType {

        /**
         * 婴儿领抱计费
         */
        NIS_AMOUNT_OF_MONEY("NIS_AMOUNT_OF_MONEY"),
        /**
         * 返回首页时长
         */
        NIS_RETURN_INDEX_TIME("NIS_RETURN_INDEX_TIME"),
        /**
         * 锁屏时长
         */
        SYS_LOCK_TIME("SYS_LOCK_TIME"),
        /**
         * 掌纹密码key
         */
        HANDPWD("handPwd"),
        /**
         * 体温体征key
         */
        NIS_TEMPERATURE_PART("NIS_TEMPERATURE_PART"),
        /**
         * 床位列表默认类型
         */
        NIS_BED_LIST_DEFAULT_TYPE("NIS_BED_LIST_DEFAULT_TYPE"),
        /**
         * 医嘱执行错误提示
         */
        NIS_ORDER_EXE_TIP_ERROR("NIS_ORDER_EXE_TIP_ERROR"),
        /**
         * 医嘱执行成功提示
         */
        NIS_ORDER_EXE_TIP_SUCCESS("NIS_ORDER_EXE_TIP_SUCCESS"),
        /**
         * 医嘱执行扫码方式
         */
        NIS_ORDER_EXE_SACN_TYPE("NIS_ORDER_EXE_SACN_TYPE"),
        /**
         * 婴儿领抱方式
         */
        NIS_BABY_CHECK_INOUT_WARD("NIS_BABY_CHECK_INOUT_WARD");

        private String _value;

        private ConfigType(String value) {
            _value = value;
        }

        public String getValue() {
            return _value;
        }
    }

    private SysUserParamConfigManager() {
        _params = new ConcurrentHashMap<>();
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized SysUserParamConfigManager getInstance() {
        if (mSelf == null) {
            mSelf = new SysUserParamConfigManager();
        }
        return mSelf;
    }

    /**
     * A missing entry gives null plus a warning log, not an exception, so callers must null-check
     * despite the throws clause.
     */
    public SysUserParam getSysUserParam(ConfigType type) throws Exception {
        SysUserParam param = _params.get(type);
        if (param == null) {
            Log.w("getSysUserParam", "不存在此参数" + type);
        }
        return param;
    }

    /**
     * A null param throws NullPointerException and a null code is ignored. Codes with no branch
     * are dropped, and a later param with the same code replaces the earlier one.
     */
    public void addOrUpdateSysUserParam(SysUserParam param) {
        if (param.getCode() != null) {
            if (param.getCode().equals(ConfigType.NIS_ORDER_EXE_TIP_ERROR.getValue())) {
                _params.put(ConfigType.NIS_ORDER_EXE_TIP_ERROR, param);
            } else if (param.getCode().equals(ConfigType.NIS_ORDER_EXE_TIP_SUCCESS.getValue())) {
                _params.put(ConfigType.NIS_ORDER_EXE_TIP_SUCCESS, param);
            } else if (param.getCode().equals(ConfigType.NIS_BED_LIST_DEFAULT_TYPE.getValue())) {
                _params.put(ConfigType.NIS_BED_LIST_DEFAULT_TYPE, param);
            } else if (param.getCode().equals(ConfigType.NIS_TEMPERATURE_PART.getValue())) {
                _params.put(ConfigType.NIS_TEMPERATURE_PART, param);
            } else if (param.getCode().equals(ConfigType.HANDPWD.getValue())) {
                _params.put(ConfigType.HANDPWD, param);
            } else if (param.getCode().equals(ConfigType.SYS_LOCK_TIME.getValue())) {
                _params.put(ConfigType.SYS_LOCK_TIME, param);
            } else if (param.getCode().equals(ConfigType.NIS_RETURN_INDEX_TIME.getValue())) {
                _params.put(ConfigType.NIS_RETURN_INDEX_TIME, param);
            } else if (param.getCode().equals(ConfigType.NIS_ORDER_EXE_SACN_TYPE.getValue())) {
                _params.put(ConfigType.NIS_ORDER_EXE_SACN_TYPE, param);
            }else if (param.getCode().equals(ConfigType.NIS_BABY_CHECK_INOUT_WARD.getValue())) {
                _params.put(ConfigType.NIS_BABY_CHECK_INOUT_WARD, param);
            }
        }
    }

    /**
     * 从服务器上获取用户参数配置
     */
    public void resetSysUserParamsFromServer(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", ANDROID_APPID);
        // Missing stored values are sent as empty strings; the request is still made when no user
        // is stored.
        params.put("wardId", UserInfoSp.getInstatce(context).getString("user_ward_id", ""));
        params.put("userId", UserInfoSp.getInstatce(context).getString("user_id", ""));
        params.put("code", "");
        params.put("token", UserInfoSp.getInstatce(context).getString("user_token", ""));
        VolleyService.getInstance((Application) context.getApplicationContext())
                .requestObject("/GetUserParamList", params, new VolleyService.VolleyServiceCallBack() {
                    @Override
                    public void onRequestSuccess(String requestKey, Object response) {
                        // Any other response type is ignored, and the cache keeps its previous
                        // contents.
                        if (response instanceof SysUserParamListDto.SysUserParamList) {
                            SysUserParamListDto.SysUserParamList responseEntitye = (SysUserParamListDto.SysUserParamList) response;
                            List<SysUserParam> list_param = responseEntitye.getList_param();
                            resetSysUserParamList(list_param);
                        }
                    }

                    // Failures are silent; the cache is left as it was.
                    @Override
                    public void onRequestFailed(String requestKey, VolleyError error) {

                    }
                }, SysUserParamListDto.class);
    }


    public void resetSysUserParamList(List<SysUserParam> paramList) {
        // Clearing first means a null list empties the cache instead of leaving old values; e.g. a
        // list with two params of code SYS_LOCK_TIME leaves only the second.
        clear();
        if (paramList != null) {
            Logger.i(paramList.toString());
            for (SysUserParam sysUserParam : paramList) {
                addOrUpdateSysUserParam(sysUserParam);
            }
        }
    }

    public void clear() {
        _params.clear();
        // Also clears the BedListDefualtTypeParamUtil singleton, so it is reset together with this
        // map.
        BedListDefualtTypeParamUtil.getInstance().clear();
    }

    /**
     * 清除参数及token
     *
     * @param context
     */
    public void clear(Context context) {
        clear();
        // Blanks the stored token, so later requests built here send token "".
        UserInfoSp.getInstatce(context).setValue("user_token", "");

    }

    /**
     * 将参数上传到服务器
     *
     * @param sysUserParam
     * @param context
     */
    public void uploadSysUserParamToServer(SysUserParam sysUserParam, Application context, VolleyService.VolleyServiceCallBack callBack) {
        List<SysUserParam> paramList = new ArrayList<>();
        paramList.add(sysUserParam);
        // Wraps a single param so both upload paths share the same stamping and request.
        uploadSysUserParamListToServer(paramList, context, callBack);
    }

    public void uploadSysUserParamListToServer(List<SysUserParam> paramList, Application context, VolleyService.VolleyServiceCallBack callBack) {
        // A null list sends nothing, and the callback is never called.
        if (paramList != null) {
            String userId = UserInfoSp.getInstatce(context).getString("user_id", "");
            String userCode = UserInfoSp.getInstatce(context).getString("user_code", "");
            String appId = SysUserParamConfigManager.ANDROID_APPID;
            // Modifies the caller's objects in place, overwriting any appId, userId or userCode
            // they held.
            for (SysUserParam sysUserParam : paramList) {
                sysUserParam.setAppId(appId);
                sysUserParam.setUserId(userId);
                sysUserParam.setUserCode(userCode);
            }
            Map<String, String> map = new HashMap<>();
            // The whole list goes as one JSON string in a single form field, alongside the token.
            map.put("list_SysUserParam", JsonUtil.toJSONString(paramList));
            map.put("token", UserInfoSp.getInstatce(context).getString("user_token", ""));
            VolleyService.getInstance(context).requestStatus(REQUEST_KEY_UPDATESYSUSERPARAM, map, callBack);
        }
    }



}
