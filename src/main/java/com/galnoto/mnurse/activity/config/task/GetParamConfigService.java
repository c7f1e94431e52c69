/*
 * Fetches parameter configuration for a user, ward and function code. The setters fill those
 * fields, request posts them with the session token to the GetParamConfig endpoint, and the
 * reply's funXParams array is parsed into FunXParam objects. onPostCallback passes that list to
 * the listener given at construction, or leaves the reply to the superclass when no listener was
 * given.
 */
package com.galnoto.mnurse.activity.config.task;

import android.content.Context;
import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.dorravan.mpt.config.NetCfgContants;
import com.dorravan.mpt.nurse.model.FunXParam;
import com.dorravan.mpt.service.HttpRest;
import com.galnoto.mnurse.activity.task.NurseRequestService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetParamConfigService extends NurseRequestService {
    private String methodName = "/GetParamConfig";

    /**
     * Read from the base address once per instance, during construction, so later address changes
     * only reach services created afterwards.
     */
    private String url = NetCfgContants.getBaseIp() + methodName;

    private String wardCode;
    private String userId;
    private String funCode;

    private ParamConfigListener paramConfigListener;

    public GetParamConfigService(Context context, Handler requestHandler, ParamConfigListener paramConfigListener) {
        super(context, requestHandler);
        this.paramConfigListener = paramConfigListener;
    }

    @Override
    public String request() {
        // Sends token, userId, wardCode and funCode in that order; a field never set is sent as a
        // null value.
        NameValuePair paramToken = new BasicNameValuePair("token", token);
        NameValuePair paramUserId = new BasicNameValuePair("userId", userId);
        NameValuePair paramWardCode = new BasicNameValuePair("wardCode", wardCode);
        NameValuePair paramFunCode = new BasicNameValuePair("funCode", funCode);

        ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(paramToken);
        nvps.add(paramUserId);
        nvps.add(paramWardCode);
        nvps.add(paramFunCode);

        return HttpRest.postRestStr(url, nvps, requestHandler);
    }

    @Override
    public void onPostCallback(JSONObject obj) {
        if (paramConfigListener != null) {
            List<FunXParam> funXParams = parseFunXParamListFromJson(obj);
            paramConfigListener.onCallBack(funXParams);
        } else {
            super.onPostCallback(obj);
        }
    }

    /**
     * 根据反馈结果 解析FunXParam列表
     */
    public List<FunXParam> parseFunXParamListFromJson(JSONObject obj) {
        // Starts null so that both a null reply and a reply without a funXParams array reach the
        // empty-list fallback below; callers therefore never get null back.
        List<FunXParam> funXParamList = null;
        JSONArray jsonArray = null;
        if (obj != null) {
            jsonArray = obj.optJSONArray("funXParams");
        }
        // The anonymous TypeToken subclass keeps the ArrayList<FunXParam> type that erasure would
        // drop, so Gson builds FunXParam items instead of generic maps.
        if (jsonArray != null)
            funXParamList = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<FunXParam>>() {
            }.getType());

        if (funXParamList == null) {
            funXParamList = new ArrayList<FunXParam>();
        }

        return funXParamList;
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

    public interface ParamConfigListener {
        public void onCallBack(List<FunXParam> funXParams);
    }

}
