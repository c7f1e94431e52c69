/*
 * Plain bean for one stored message: its key, receive time, user, ward, body, read flag, subject,
 * title and a field named resume. Each is a String with a matching getter and setter, and none of
 * them is checked, so null or empty values pass straight through to whatever stores them.
 */
package com.dorravan.mpt.scan.model;

/**
 * 本地消息，字段与 LocalMessageDao.Properties 一一对应，messageSN 为主键
 */
public class LocalMessage {

    private String messageSN;
    /**
     * The receive time is kept as text, so sorting or comparing by it depends on the string format
     * used when it was set.
     */
    private String receiveTime;
    private String userId;
    private String wardCode;
    private String message;
    /**
     * The read flag is text, not a boolean, so callers compare its string value rather than test
     * it as a flag.
     */
    private String isRead;
    private String subject;
    private String title;
    private String resume;

    public String getMessageSN() {
        return messageSN;
    }

    public void setMessageSN(String messageSN) {
        this.messageSN = messageSN;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWardCode() {
        return wardCode;
    }

    public void setWardCode(String wardCode) {
        this.wardCode = wardCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getResume() {
        return resume;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }
}
