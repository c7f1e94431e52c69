/*
 * Asks the server for a user's role functions under a parent function code, using the inherited
 * NurseRequestService machinery. It posts token, userId and parentFunCode to the GetActionFunction
 * endpoint. When the reply arrives, onPostCallback turns its roleFunctions array into
 * PlFunctionDict objects and hands them to the RoleListener before the superclass handles the
 * result. Callers must set userId and parentFunCode before the request runs.
 */
package com.dorravan.mpt.nurse.role;

import android.content.Context;
import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.dorravan.mpt.config.NetCfgContants;
import com.dorravan.mpt.service.HttpRest;
import com.galnoto.mnurse.activity.task.NurseRequestService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class InfusionFunctionService extends NurseRequestService {

    private String methodName = "/GetActionFunction";
    /**
     * Field initializers run in textual order, so methodName must stay above url. The base address
     * is read once, when each instance is created.
     */
    private String url = NetCfgContants.getBaseIp() + methodName;

    /*请求参数*/
    private String userId;
    private String parentFunCode;

    private RoleListener roleListener;

    public InfusionFunctionService(Context context, Handler requestHandler, RoleListener roleListener) {
        super(context, requestHandler);
        this.roleListener = roleListener;
    }

    @Override
    public String request() {

        // token is inherited from NurseRequestService; the three pairs are posted as form
        // parameters.
        NameValuePair tokenPair = new BasicNameValuePair("token", token);
        NameValuePair userIdPair = new BasicNameValuePair("userId", userId);
        NameValuePair parentFunCodePair = new BasicNameValuePair("parentFunCode", parentFunCode);
        ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(tokenPair);
        nvps.add(userIdPair);
        nvps.add(parentFunCodePair);
        return HttpRest.postRestStr(url, nvps, requestHandler);
    }

    @Override
    public void onPostCallback(JSONObject result) {
        // Parsing is skipped when no listener was given; super.onPostCallback runs either way.
        if (roleListener != null) {
            List<PlFunctionDict> funDicts = parseRoleFunctionListFromJson(result);
            roleListener.onCallListener(funDicts);
        }
        super.onPostCallback(result);
    }

    /**
     * Never returns null: a missing result, a missing roleFunctions array or any Gson failure
     * yields an empty list, and the exception is discarded. Gson fills fields by matching JSON
     * keys to field names, so {"roleFunctions":[{"funCode":"X"}]} gives one entry whose funCode is
     * X and whose other fields are null.
     */
    public List<PlFunctionDict> parseRoleFunctionListFromJson(JSONObject result) {


        List<PlFunctionDict> funDictList = null;
        JSONArray roleArray = null;
        if (result != null) {
            roleArray = result.optJSONArray("roleFunctions");
        }
        if (roleArray != null) {
            try {
                // The anonymous TypeToken subclass keeps the generic element type, which a plain
                // ArrayList.class would lose.
                Type listType = new TypeToken<ArrayList<PlFunctionDict>>() {
                }.getType();
                funDictList = gson.fromJson(roleArray.toString(), listType);
            } catch (Exception e) {
            }
        }

        if (funDictList == null) {
            funDictList = new ArrayList<PlFunctionDict>();
        }
        return funDictList;
    }

    public interface RoleListener {
        /**
         * 请求数据并转换成实体类
         *
         * @param funDicts
         */
        public abstract void onCallListener(List<PlFunctionDict> funDicts);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getParentFunCode() {
        return parentFunCode;
    }

    public void setParentFunCode(String parentFunCode) {
        this.parentFunCode = parentFunCode;
    }
}
