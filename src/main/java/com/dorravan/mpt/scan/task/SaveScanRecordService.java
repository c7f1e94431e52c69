/*
 * Posts a list of scan records to the server. The constructor fixes the endpoint from the
 * configured base address plus a fixed method path. A caller stores the records with
 * setScanRecords, and request() then sends them with the token as two form fields through
 * HttpRest, passing the handler along and returning the reply text.
 */
package com.dorravan.mpt.scan.task;

import android.content.Context;
import android.os.Handler;

import com.dorravan.mpt.config.NetCfgContants;
import com.dorravan.mpt.scan.model.ScanRecord;
import com.dorravan.mpt.service.HttpRest;
import com.dorravan.mpt.util.JsonUtil;
import com.galnoto.mnurse.activity.task.NurseRequestService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SaveScanRecordService extends NurseRequestService{

    private String url;

    private String methodName = "/SaveScanRecrod";

    private List<ScanRecord> scanRecords;

    public SaveScanRecordService(Context mContext, Handler requestHandler) {
        super(mContext, requestHandler);
        // The address is built once here, so a base address changed in configuration later is not
        // seen by this instance.
        this.url = NetCfgContants.getBaseIp() + methodName;
    }

    @Override
    public String request() {
        NameValuePair paramToken = new BasicNameValuePair("token", token);
        // All records go into one form field as a single JSON string; the field starts unset, so
        // setScanRecords must run before request().
        NameValuePair paramScanRecords = new BasicNameValuePair("scanRecords", JsonUtil.toJSONString(scanRecords));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(paramToken);
        params.add(paramScanRecords);
        String jsonResult = HttpRest.postRestStr(this.url, params, requestHandler);
        return jsonResult;
    }

    public List<ScanRecord> getScanRecords() {
        return scanRecords;
    }

    public void setScanRecords(List<ScanRecord> scanRecords) {
        this.scanRecords = scanRecords;
    }


}
