/*
 * Wraps a growable list of points. getPoints hands out the live list, so changes made through it
 * also show in size().
 */
package cn.org.bjca.anysign.component.signatureview.view;

import java.util.ArrayList;

public class PointList {
	private ArrayList<BJCAAnySignXSSPoint> points;
	
	public PointList(){
		points = new ArrayList<BJCAAnySignXSSPoint>();
	}
	
	public void clear(){
		points.clear();
	}
	
	public void addPoint(int x, int y, int size, long time){
		points.add(new BJCAAnySignXSSPoint(x, y, size, time));
	}
	
	public void add(BJCAAnySignXSSPoint p){
		points.add(p);
	}
	
	public ArrayList<BJCAAnySignXSSPoint> getPoints(){
		return points;
	}
	
	public int size(){
		return points == null ? 0 : points.size();
	}
}
