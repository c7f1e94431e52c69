/*
 * Single callback taking a code string and JSON, with the code placed first.
 */
package com.renlatix.itf;

public interface IpSetResultCallBack {
	void ResCallBack(String strCode,String strJson);
}
