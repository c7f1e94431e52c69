/*
 * Wraps InfusionFunctionService in a NurseTask so that a caller receives the role-function list as
 * a return value.
 */
package com.dorravan.mpt.nurse.role;

import android.content.Context;
import android.os.Handler;

import com.galnoto.mnurse.activity.task.NurseTask;

import java.util.List;

import org.json.JSONObject;

public class RoleFunctionTask extends NurseTask {

    public RoleFunctionTask(Context context, Handler requestHandler) {
        super(context, requestHandler);
    }

    public List<PlFunctionDict> executeTaskForActionFunctionList(String userId, String parentFunCode, InfusionFunctionService.RoleListener roleListener) {
        InfusionFunctionService functionService = new InfusionFunctionService(context, requestHandler, roleListener);
        functionService.setUserId(userId);
        functionService.setParentFunCode(parentFunCode);
        // The configured service goes into the inherited service field before nurseTaskExecute
        // runs. The JSONObject it returns is parsed here, and a null or unparsable result gives an
        // empty list.
        service = functionService;
        JSONObject obj = nurseTaskExecute();
        return functionService.parseRoleFunctionListFromJson(obj);
    }

}
