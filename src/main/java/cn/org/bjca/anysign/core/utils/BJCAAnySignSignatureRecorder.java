/*
 * Collects raw pen samples (x, y, pressure, time) in memory and exports them as comma-separated
 * text, either to a file or as a string. It also reports the sampling rate over the recorded span.
 */
package cn.org.bjca.anysign.core.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class BJCAAnySignSignatureRecorder {

	/**
	 * Inner, non-static class: instances built outside must be created through an enclosing
	 * recorder.
	 */
	public class ComplexPoint {
		private int x = 0;
		private int y = 0;
		private int pressure = 0;
		private long time = 0;

		public ComplexPoint(int x, int y, int pressure, long time) {
			this.x = x;
			this.y = y;
			this.pressure = pressure;
			this.time = time;
		}
	}

	/**
	 * getPoints returns this list itself, so callers that change it also change what is saved.
	 */
	private ArrayList<ComplexPoint> points;

	public BJCAAnySignSignatureRecorder() {
		points = new ArrayList<ComplexPoint>();
	}

	public void reset() {
		points.clear();
	}

	public ArrayList<ComplexPoint> getPoints() {
		return points;
	}

	public void addPoint(ComplexPoint point) {
		points.add(point);
	}

	public void addPoint(int x, int y, int pressure, long time) {
		points.add(new ComplexPoint(x, y, pressure, time));
	}

	/**
	 * Writes one "x,y,pressure,time" line per point, then clears the list only after the write and
	 * close succeed. On an IOException the trace is printed and the points remain for another
	 * attempt.
	 */
	public void savePointsToPath(String rawPointsTxtPath) {   
		File f = new File(rawPointsTxtPath);

		try {
			f.createNewFile();
			FileOutputStream outputStream = new FileOutputStream(f);

			StringBuffer sb = new StringBuffer();
			ArrayList<BJCAAnySignSignatureRecorder.ComplexPoint> point_ref = points;
			ComplexPoint tmp = null;
			int size = point_ref.size();
			for (int i=0; i<size; i++)
			{
				tmp = point_ref.get(i);
				sb.append(tmp.x + "," + tmp.y + "," + tmp.pressure + "," + tmp.time + "\n");
			}

			try {
				// getBytes uses the platform default charset; the content is ASCII digits, commas
				// and newlines.
				outputStream.write(sb.toString().getBytes());

				outputStream.flush();
			} finally {
				outputStream.close();
			}

			point_ref.clear();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public String getPointsRecordString() {
		ArrayList<BJCAAnySignSignatureRecorder.ComplexPoint> point_ref = points;
		StringBuffer sb = new StringBuffer();
		int size = point_ref.size();
		ComplexPoint tmp = null;
		for (int i=0; i<size; i++)
		{
			tmp = point_ref.get(i);
			sb.append(tmp.x + "," + tmp.y + "," + tmp.pressure + "," + tmp.time + "\n");
		}
	
		return sb.toString();
	}
	
	/**
	 * Emits only coordinates as "x,y," pairs, leaving a trailing comma and no line breaks.
	 */
	public String getSBPointsRecordString() {
		StringBuffer sb = new StringBuffer();

		for(int i = 0;i<points.size();i++)
		{
			ComplexPoint tmp = points.get(i);
			sb.append(tmp.x + "," + tmp.y+ ",");
		}
		return sb.toString();
	}

	public int getPontsCount() {
		return points == null ? 0 : points.size();
	}

	/**
	 * Returns points per second over the recorded span, assuming times in milliseconds: 101 points
	 * spanning 2000 ms give 1000·101/2000 = 50. It returns 0 with two or fewer points, or when the
	 * first and last times are equal, which avoids dividing by zero.
	 */
	public int getInSampleRate() {
		int result = 0;
		ArrayList<ComplexPoint> locPoints = points;

        int size_t = locPoints.size();
        if (size_t > 2 && locPoints.get(size_t - 1).time != locPoints.get(0).time)
        {
			result = (int) (1000 * size_t
					/ (locPoints.get(size_t - 1).time - locPoints.get(0).time));
        }
        
        return result;
	}

}
