/*
 * Generic single-method callback that hands one value of type T to a listener.
 */
package com.galnoto.mnurse.activity.task;

public interface NurseListener<T> {
	
	public void onCallBack(T t);
}
