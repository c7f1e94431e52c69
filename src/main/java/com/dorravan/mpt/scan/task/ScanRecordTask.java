/*
 * Starts a background save of scan records: it builds a SaveScanRecordService with this task's
 * context and handler, gives it the records, installs it as the task's service and then executes.
 */
package com.dorravan.mpt.scan.task;

import android.content.Context;
import android.os.Handler;

import com.dorravan.mpt.scan.model.ScanRecord;
import com.galnoto.mnurse.activity.task.NurseTask;

import java.util.List;

public class ScanRecordTask extends NurseTask {

    public ScanRecordTask(Context context, Handler requestHandler) {
        super(context, requestHandler);
    }

    public void executeTaskForSaveScanRecord(List<ScanRecord> scanRecords){
        SaveScanRecordService service = new SaveScanRecordService(context, requestHandler);
        service.setScanRecords(scanRecords);
        this.service = service;
        this.execute();
    }

}
