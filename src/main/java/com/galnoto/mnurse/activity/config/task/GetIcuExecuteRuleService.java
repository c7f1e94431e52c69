/*
 * Queries ICU execution rules for a ward. The setters fill the query fields, then request posts
 * them with the session token to the GetIcuExecuteRule endpoint. onPostCallback turns the reply
 * into a list of IcuExecuteRule and hands it to the listener given at construction. When that
 * listener is null, the reply goes to the superclass handler instead.
 * parseIcuExecuteRuleListFromJson is public, so a caller holding the raw JSON can get the same
 * list directly.
 */
package com.galnoto.mnurse.activity.config.task;

import android.content.Context;
import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.dorravan.mpt.config.NetCfgContants;
import com.dorravan.mpt.nurse.order.model.IcuExecuteRule;
import com.dorravan.mpt.service.HttpRest;
import com.galnoto.mnurse.activity.task.NurseRequestService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询ICU执行规则接口
 */
public class GetIcuExecuteRuleService extends NurseRequestService {
    private String methodName = "/GetIcuExecuteRule";
    /**
     * Built once, when the instance is created, from the base address at that moment; a base
     * address changed later only reaches services constructed afterwards.
     */
    private String url = NetCfgContants.getBaseIp() + methodName;

    private String wardCode; //护士工区
    private String exeClass; //类（规则类别）
    private String funCode; //方法（判断的方法）
    private String orderType; //医嘱类型
    private String routeCode; //路由编码

    private IcuExecuteRuleListener icuExecuteRuleListener;// 回调函数

    public GetIcuExecuteRuleService(Context context, Handler requestHandler, IcuExecuteRuleListener icuExecuteRuleListener) {
        super(context, requestHandler);
        this.icuExecuteRuleListener = icuExecuteRuleListener;
    }

    @Override
    public String request() {
        // Posts four form fields in this order: token, wardCode, exeClass and funCode; a field
        // that was never set is passed as a null value.
        NameValuePair paramToken = new BasicNameValuePair("token", token);
        NameValuePair paramWardCode = new BasicNameValuePair("wardCode", wardCode);
        NameValuePair paramExeClass = new BasicNameValuePair("exeClass", exeClass);
        NameValuePair paramFunCode = new BasicNameValuePair("funCode", funCode);

        ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(paramToken);
        nvps.add(paramWardCode);
        nvps.add(paramExeClass);
        nvps.add(paramFunCode);

        return HttpRest.postRestStr(url, nvps, requestHandler);
    }

    @Override
    public void onPostCallback(JSONObject obj) {
        if (icuExecuteRuleListener != null) {
            List<IcuExecuteRule> icuExecuteRules = parseIcuExecuteRuleListFromJson(obj);

            icuExecuteRuleListener.onCallBack(icuExecuteRules);
        } else {
            super.onPostCallback(obj);
        }

    }

    /**
     * Never returns null: a null reply, or one without an icuExecuteRules array, yields an empty
     * list. For example, {"icuExecuteRules":[{...},{...}]} gives two rules while {} gives an empty
     * list.
     */
    public List<IcuExecuteRule> parseIcuExecuteRuleListFromJson(JSONObject obj) {
        List<IcuExecuteRule> icuExecuteRuleList = null;
        JSONArray jsonArray = null;
        if (obj != null) {
            jsonArray = obj.optJSONArray("icuExecuteRules");
        }
        if (jsonArray != null)
            icuExecuteRuleList = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<IcuExecuteRule>>() {
            }.getType());

        if (icuExecuteRuleList == null) {
            icuExecuteRuleList = new ArrayList<IcuExecuteRule>();
        }
        return icuExecuteRuleList;
    }

    public interface IcuExecuteRuleListener {
        public void onCallBack(List<IcuExecuteRule> icuExecuteRules);
    }

    public String getWardCode() {
        return wardCode;
    }

    public void setWardCode(String wardCode) {
        this.wardCode = wardCode;
    }

    public String getExeClass() {
        return exeClass;
    }

    public void setExeClass(String exeClass) {
        this.exeClass = exeClass;
    }

    public String getFunCode() {
        return funCode;
    }

    public void setFunCode(String funCode) {
        this.funCode = funCode;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getRouteCode() {
        return routeCode;
    }

    public void setRouteCode(String routeCode) {
        this.routeCode = routeCode;
    }

}
