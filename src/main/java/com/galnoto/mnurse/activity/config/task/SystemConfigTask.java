/*
 * Runs the three configuration requests through the NurseTask base. Each method builds a fresh
 * service from its arguments, stores it in the inherited service field, calls nurseTaskExecute and
 * parses the returned JSON with that same service. Callers can use the returned value, the
 * listener, or both. Every call replaces whatever the previous call stored in the shared service
 * field.
 */
package com.galnoto.mnurse.activity.config.task;

import android.content.Context;
import android.os.Handler;

import com.dorravan.mpt.nurse.model.FunXParam;
import com.dorravan.mpt.nurse.order.model.IcuExecuteRule;
import com.galnoto.mnurse.activity.task.NurseTask;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SystemConfigTask extends NurseTask {

    public SystemConfigTask(Context context, Handler requestHandler) {
        super(context, requestHandler);
    }

    /**
     * 1.执行查询条件配置列表，并且可以监听返回回调
     */
    public List<FunXParam> executeTaskForParamConfig(String wardCode, String userId, String funCode, GetParamConfigService.ParamConfigListener paramConfigListener) {

        GetParamConfigService getParamConfigService = new GetParamConfigService(context, requestHandler, paramConfigListener);
        getParamConfigService.setWardCode(wardCode);
        getParamConfigService.setUserId(userId);
        getParamConfigService.setFunCode(funCode);
        // The service must be stored before nurseTaskExecute runs, because that call takes no
        // argument naming the request.
        service = getParamConfigService;
        JSONObject resultJson = nurseTaskExecute();
        // Parsing the returned JSON through the service's own parser means a null result still
        // gives an empty list.
        List<FunXParam> funXParams = getParamConfigService.parseFunXParamListFromJson(resultJson);
        return funXParams;
    }

    /**
     * 2.执行ICU规则配置的查询列表，并且可以监听返回回调（orderType、routeCode 为空）
     */
    public List<IcuExecuteRule> executeTaskForICUConfig(String wardCode, String exeClass, String funCode, GetIcuExecuteRuleService.IcuExecuteRuleListener icuExecuteRuleListener) {

        // Delegates with null orderType and routeCode, which the six-argument overload stores on
        // the service unchanged.
        return executeTaskForICUConfig(wardCode, exeClass, funCode, null, null, icuExecuteRuleListener);
    }

    /**
     * 2.执行ICU规则配置的查询列表，并且可以监听返回回调
     */
    public List<IcuExecuteRule> executeTaskForICUConfig(String wardCode, String exeClass, String funCode, String orderType, String routeCode, GetIcuExecuteRuleService.IcuExecuteRuleListener icuExecuteRuleListener) {
        GetIcuExecuteRuleService getIcuExecuteRuleService = new GetIcuExecuteRuleService(context, requestHandler, icuExecuteRuleListener);
        getIcuExecuteRuleService.setWardCode(wardCode);
        getIcuExecuteRuleService.setExeClass(exeClass);
        getIcuExecuteRuleService.setFunCode(funCode);
        getIcuExecuteRuleService.setOrderType(orderType);
        getIcuExecuteRuleService.setRouteCode(routeCode);
        service = getIcuExecuteRuleService;
        JSONObject resultJson = nurseTaskExecute();
        List<IcuExecuteRule> icuExecuteRules = getIcuExecuteRuleService.parseIcuExecuteRuleListFromJson(resultJson);
        return icuExecuteRules;
    }

    /**
     * 3.执行系统规则配置的查询，并且可以监听返回回调
     */
    public Map<String, Object> executeTaskForSystemConfig(String wardCode, String userId, String funCode, String exeClass, GetSystemConfigService.SystemConfigListener SystemConfigListener) {
        // Argument order here is wardCode, userId, funCode, exeClass, unlike
        // executeTaskForICUConfig, which takes exeClass before funCode; swapped strings still
        // compile.
        GetSystemConfigService getSystemConfigService = new GetSystemConfigService(context, requestHandler, SystemConfigListener);
        getSystemConfigService.setWardCode(wardCode);
        getSystemConfigService.setUserId(userId);
        getSystemConfigService.setFunCode(funCode);
        getSystemConfigService.setExeClass(exeClass);
        service = getSystemConfigService;
        JSONObject resultJson = nurseTaskExecute();
        // Returns an empty map for a null result; otherwise keys appear only for arrays present in
        // the reply.
        Map<String, Object> systemConfigsMap = getSystemConfigService.parseSystemConfigsMapFromJson(resultJson);
        return systemConfigsMap;
    }

}
