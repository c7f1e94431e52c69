/*
 * Stores pushed messages in a local greenDAO table and reads them back. Each saved row gets a
 * generated key, the logged-in user's id and ward, a yyyyMMddHHmmss receive time and the unread
 * flag "N". Cleanup deletes rows received before today's midnight, and the queries list rows
 * newest first, load one by key or count unread rows. lastMessageSN is the only state kept between
 * calls.
 */
package com.dorravan.mpt.view.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.dorravan.mpt.nurse.cache.PatientManager;
import com.dorravan.mpt.nurse.model.UserLoginModel;
import com.dorravan.mpt.persist.greendao.LocalMessageDao;
import com.dorravan.mpt.scan.model.LocalMessage;
import com.dorravan.mpt.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageUtil {
	private static long lastMessageSN = 0;

	/**
	 * Synchronized so that two callers in the same millisecond cannot read the same lastMessageSN:
	 * if both run at time 1000, the first gets "1000" and the second "1001". Keys only grow within
	 * one process run, since lastMessageSN starts at 0.
	 */
	private static synchronized String nextMessageSN() {
		long now = new Date().getTime();
		if (now <= lastMessageSN) {
			now = lastMessageSN + 1;
		}
		lastMessageSN = now;
		return String.valueOf(now);
	}
	/**
	 * 将推送消息插入数据库
	 * 
	 * @param message
	 * @param localMessageDao
	 */
	@SuppressLint("SimpleDateFormat")
	public static void saveNettyMessage(String subject, String title,
			String resume, String message, LocalMessageDao localMessageDao) {
		// An empty message or a null DAO saves nothing and reports nothing.
		if (!TextUtils.isEmpty(message) && localMessageDao != null) {
			UserLoginModel uc = PatientManager.getUserContext();

			LocalMessage m = new LocalMessage();
			// The key is the current time in epoch milliseconds, as text, moved past the last key
			// issued when that is not later. queryMessageWithKey loads a message by this value.
			m.setMessageSN(nextMessageSN());
			// Fixed-width digits make text order match time order, which the string comparison in
			// cleanTodayBeforeMessage and the descending sort in queryAllMessages rely on.
			String dateTime = DateUtil.getCurrDate(new SimpleDateFormat(
					"yyyyMMddHHmmss"));
			m.setReceiveTime(dateTime);
			m.setMessage(message);
			m.setIsRead("N");
			m.setUserId(uc.getUserId());
			m.setWardCode(uc.getWardCode());
			m.setSubject(subject);
			m.setTitle(title);
			m.setResume(resume);
			try {
				localMessageDao.insert(m);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 删除今天以前的数据
	 * 
	 * @param localMessageDao
	 */
	@SuppressLint("SimpleDateFormat")
	public static void cleanTodayBeforeMessage(LocalMessageDao localMessageDao) {
		// This is midnight of today in the receive time format; any row whose time string sorts
		// below it, such as yesterday at 235959, is deleted.
		String dateTime = DateUtil.getCurrDate(new SimpleDateFormat("yyyyMMdd")) + "000000";
		try {
			localMessageDao.queryBuilder()
					.where(LocalMessageDao.Properties.receiveTime.lt(dateTime))
					.buildDelete().executeDeleteWithoutDetachingEntities();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询所有消息
	 * 
	 * @param localMessageDao
	 */
	public static List<LocalMessage> queryAllMessages(LocalMessageDao localMessageDao) {
		List<LocalMessage> result = null;
		if (localMessageDao != null) {
			try {
				result = localMessageDao.queryBuilder()
						.orderDesc(LocalMessageDao.Properties.receiveTime).list();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 根据messageSN查询消息
	 * 
	 * @param messageSN
	 * @param localMessageDao
	 */
	public static LocalMessage queryMessageWithKey(String messageSN, LocalMessageDao localMessageDao) {
		if (localMessageDao != null && !TextUtils.isEmpty(messageSN)) {
			return localMessageDao.load(messageSN);
		}
		return null;
	}

	public static void updateReadStaus(LocalMessage ms, LocalMessageDao localMessageDao) {
		if (ms != null && !TextUtils.isEmpty(ms.getMessageSN()) && localMessageDao != null) {
			try {
				localMessageDao.update(ms);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Counts all rows flagged "N", across every user and ward.
	 */
	public static int queryUnReadMessagesCount(LocalMessageDao localMessageDao) {
		int count = 0;
		if (localMessageDao != null) {
			try {
				count = (int) localMessageDao.queryBuilder()
						.where(LocalMessageDao.Properties.isRead.eq("N"))
						.count();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return count;
	}
}
