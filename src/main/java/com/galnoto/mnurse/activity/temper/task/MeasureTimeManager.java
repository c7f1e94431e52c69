package com.galnoto.mnurse.activity.temper.task;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeasureTimeManager {

	/**
	 * App-wide map from ipid to the time points still to be measured.
	 */
	private static Map<String, List<String>> notMeasureTimePointsMap = new HashMap<String, List<String>>();
	
	public static void setNotMeasureTimePointsMap(
			Map<String, List<String>> notMeasuresMap) {
		
		// Clears the map callers may already hold, unless it is the given map. A null argument leaves
		// it empty; otherwise the given map itself is kept.
		if (notMeasuresMap != MeasureTimeManager.notMeasureTimePointsMap) {
			MeasureTimeManager.notMeasureTimePointsMap.clear();
		}
		if (notMeasuresMap != null) {
			MeasureTimeManager.notMeasureTimePointsMap = notMeasuresMap;
		}
	}

	public static Map<String, List<String>> getNotMeasureTimePointsMap() {
		return MeasureTimeManager.notMeasureTimePointsMap;
	}
	
	public static List<String> getPatientNotMeasureTimePoints(String ipid){
		// Returns null for an unknown ipid.
		return notMeasureTimePointsMap.get(ipid);
	}
	
}
