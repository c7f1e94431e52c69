/*
 * Fetches both parameter configuration and ICU execution rules in one call. The setters fill the
 * ward, user, function and rule-class fields, request posts them with the session token to the
 * GetSystemConfig endpoint, and the reply is split into a map keyed by array name. onPostCallback
 * gives that map to the listener from the constructor, or hands the raw reply to the superclass
 * when no listener was set. Map values are untyped, so callers cast each entry to the list type
 * stored under its key.
 */
package com.galnoto.mnurse.activity.config.task;

import android.content.Context;
import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.dorravan.mpt.config.NetCfgContants;
import com.dorravan.mpt.nurse.model.FunXParam;
import com.dorravan.mpt.nurse.order.model.IcuExecuteRule;
import com.dorravan.mpt.service.HttpRest;
import com.galnoto.mnurse.activity.task.NurseRequestService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取系统规则相关的配置参数
 */
public class GetSystemConfigService extends NurseRequestService {

    private String methodName = "/GetSystemConfig";
    /**
     * Fixed when the instance is built, from the base address current at that time.
     */
    private String url = NetCfgContants.getBaseIp() + methodName;

    private String wardCode; //护士工区
    private String exeClass; //类（规则类别）
    private String funCode; //方法（判断的方法）
    private String userId;

    private SystemConfigListener systemConfigListener;

    public GetSystemConfigService(Context context, Handler requestHandler, SystemConfigListener systemConfigListener) {
        super(context, requestHandler);
        this.systemConfigListener = systemConfigListener;
    }

    @Override
    public String request() {
        NameValuePair paramToken = new BasicNameValuePair("token", token);
        NameValuePair paramUserId = new BasicNameValuePair("userId", userId);
        NameValuePair paramWardCode = new BasicNameValuePair("wardCode", wardCode);
        NameValuePair paramFunCode = new BasicNameValuePair("funCode", funCode);
        // exeClass is sent last, after token, userId, wardCode and funCode; unset fields travel as
        // null values.
        NameValuePair paramExeClass = new BasicNameValuePair("exeClass", exeClass);

        ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(paramToken);
        nvps.add(paramUserId);
        nvps.add(paramWardCode);
        nvps.add(paramFunCode);
        nvps.add(paramExeClass);

        return HttpRest.postRestStr(url, nvps, requestHandler);
    }

    @Override
    public void onPostCallback(JSONObject obj) {
        if (systemConfigListener != null) {
            Map<String, Object> systemConfigsMap = parseSystemConfigsMapFromJson(obj);
            systemConfigListener.onCallBack(systemConfigsMap);
        } else {
            super.onPostCallback(obj);
        }
    }

    /**
     * 根据反馈结果 解析FunXParam列表   IcuExecuteRule列表
     * key    value
     * funXParams   List<FunXParam>
     * icuExecuteRules   List<IcuExecuteRule>
     */
    public Map<String, Object> parseSystemConfigsMapFromJson(JSONObject obj) {

        // A new map is returned on every call; with a null reply it stays empty.
        Map<String, Object> systemConfigsMap = new HashMap<String, Object>();

        if (obj != null) {
            //FunXParam
            JSONArray jsonArray = obj.optJSONArray("funXParams");
            // A key is only put when its array is present. A reply holding only funXParams
            // therefore yields a one-entry map, and get("icuExecuteRules") returns null; callers
            // must check for a missing key rather than expect an empty list.
            if (jsonArray != null) {
                List<FunXParam> funXParamList = null;
                funXParamList = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<FunXParam>>() {
                }.getType());
                systemConfigsMap.put("funXParams", funXParamList);
            }

            //IcuExecuteRule
            jsonArray = obj.optJSONArray("icuExecuteRules");
            if (jsonArray != null) {
                List<IcuExecuteRule> icuExecuteRuleList = null;
                icuExecuteRuleList = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<IcuExecuteRule>>() {
                }.getType());
                systemConfigsMap.put("icuExecuteRules", icuExecuteRuleList);
            }
        }

        return systemConfigsMap;
    }

    public interface SystemConfigListener {
        public void onCallBack(Map<String, Object> systemConfigsMap);
    }

    public String getWardCode() {
        return wardCode;
    }

    public void setWardCode(String wardCode) {
        this.wardCode = wardCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFunCode() {
        return funCode;
    }

    public void setFunCode(String funCode) {
        this.funCode = funCode;
    }

    public String getExeClass() {
        return exeClass;
    }

    public void setExeClass(String exeClass) {
        this.exeClass = exeClass;
    }
}
