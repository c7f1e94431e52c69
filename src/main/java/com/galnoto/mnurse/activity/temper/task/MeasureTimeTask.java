/*
 * Fetches the time points not yet measured for a user and ward. It runs a
 * TemperatureForNotMeasureTimePointService through NurseTask's blocking path and returns the
 * decoded map.
 */
package com.galnoto.mnurse.activity.temper.task;

import android.content.Context;
import android.os.Handler;

import com.galnoto.mnurse.activity.task.NurseTask;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MeasureTimeTask extends NurseTask {

	public MeasureTimeTask(Context context, Handler requestHandler) {
		super(context, requestHandler);
	}
	
	public Map<String, List<String>> executeTaskForNotMeasureTimePointList(String userId, String wardId, TemperatureForNotMeasureTimePointService.MeasureTimeListener measureTimeListener){
		
		TemperatureForNotMeasureTimePointService service = new TemperatureForNotMeasureTimePointService(context, requestHandler, measureTimeListener);
		service.setUserId(userId);
		service.setWardId(wardId);
		
		// This must be assigned before nurseTaskExecute, because doInBackground calls whichever
		// service is set.
		super.service = service;
		
		JSONObject obj = nurseTaskExecute();
		
		// parseNoMeasureTimePointsMap never returns null, so callers get an empty map when the
		// call fails.
		return service.parseNoMeasureTimePointsMap(obj);
	}

}
