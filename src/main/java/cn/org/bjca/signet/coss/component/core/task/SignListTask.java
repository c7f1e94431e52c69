/*
 * Posts the page number and size from the SignListInfo to signList. Each element of the answer's
 * signList array is copied as a string into a new list, which is stored as SIGN_LIST in resultMap
 * before 2020 is sent.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;
import cn.org.bjca.signet.coss.component.core.bean.params.SignListInfo;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fetches one page of the pending sign job ids (4003).
 */
public class SignListTask extends CossTask {
    private final SignListInfo info;
    public SignListTask(Context context, SignListInfo info, Handler handler) {
        super(context, handler);
        this.info = info;
    }

    @Override
    void work() throws CossException {
        HashMap<String, String> fields = new HashMap<String, String>();
        fields.put("pageNum", String.valueOf(info.getPageNum()));
        fields.put("pageSize", String.valueOf(info.getPageSize()));
        ArrayList<String> list = new ArrayList<String>();
        // A missing signList array fails here and run() reports the error; an empty array stores
        // an empty list.
        for (JsonElement e : post("signList", fields).getAsJsonArray("signList")) {
            list.add(e.getAsString());
        }
        ResultStore.resultMap.put("SIGN_LIST", list);
        next(2020);
    }
}
