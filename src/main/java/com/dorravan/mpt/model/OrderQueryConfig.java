/*
 * Query-window settings for orders in one ward and function. The start and end are each a day
 * count plus a time, alongside flags for temporary orders, the previous day, yesterday and
 * tomorrow execution, and stopped orders. It also keeps Chinese labels for the start and end day.
 * All fields are protected Strings with plain accessors. Unlike the Serializable models in this
 * package it does not implement Serializable, and subclasses can read the fields directly.
 */
package com.dorravan.mpt.model;

public class OrderQueryConfig {
    //功能代码
    protected String funCode;
    //病房编码
    protected String wardCode;
    //是否可用
    protected String available;
    //开始天数
    protected String startDayNum;
    //开始时间
    protected String startTime;
    //结束天数
    protected String endDayNum;
    //结束时间
    protected String endTime;
    //是否包含临时
    protected String tempAll;
    //是否包含前一天
    protected String preDateFlag;
    //前一天是否可以执行
    protected String preDateExeFlag;
    //昨天执行
    protected String yesterdayExe;
    //明天执行
    protected String tomorrowExe;
    //格式化时间
    protected String formatTime;
    //开始时间中文形式
    protected String startDayChinese;
    //结束时间中文形式
    protected String endDayChinese;
    //是否停止医嘱执行
    protected String stopExe;

    public String getFunCode() {
        return funCode;
    }

    public void setFunCode(String funCode) {
        this.funCode = funCode;
    }

    public String getWardCode() {
        return wardCode;
    }

    public void setWardCode(String wardCode) {
        this.wardCode = wardCode;
    }

    /**
     * The day count is text; nothing here parses it or checks that the start falls before the end.
     */
    public String getStartDayNum() {
        return startDayNum;
    }

    public void setStartDayNum(String startDayNum) {
        this.startDayNum = startDayNum;
    }

    /**
     * No time format is enforced; the value is stored and returned exactly as set.
     */
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndDayNum() {
        return endDayNum;
    }

    public void setEndDayNum(String endDayNum) {
        this.endDayNum = endDayNum;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTempAll() {
        return tempAll;
    }

    public void setTempAll(String tempAll) {
        this.tempAll = tempAll;
    }

    /**
     * The flag is kept as raw text; unlike the setters in Pljhgnhb, nothing normalises it to "1"
     * or "0".
     */
    public String getPreDateFlag() {
        return preDateFlag;
    }

    public void setPreDateFlag(String preDateFlag) {
        this.preDateFlag = preDateFlag;
    }

    public String getPreDateExeFlag() {
        return preDateExeFlag;
    }

    public void setPreDateExeFlag(String preDateExeFlag) {
        this.preDateExeFlag = preDateExeFlag;
    }

    public String getAvailable() {

        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public String getYesterdayExe() {
        return yesterdayExe;
    }

    public void setYesterdayExe(String yesterdayExe) {
        this.yesterdayExe = yesterdayExe;
    }

    public String getTomorrowExe() {
        return tomorrowExe;
    }

    public void setTomorrowExe(String tomorrowExe) {
        this.tomorrowExe = tomorrowExe;
    }

    public String getFormatTime() {
        return formatTime;
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }

    /**
     * Held apart from startDayNum, so changing the day count does not update this label and the
     * two can disagree.
     */
    public String getStartDayChinese() {
        return startDayChinese;
    }

    public void setStartDayChinese(String startDayChinese) {
        this.startDayChinese = startDayChinese;
    }

    /**
     * Like the start label, it is independent of endDayNum and must be kept in step by whoever
     * sets it.
     */
    public String getEndDayChinese() {
        return endDayChinese;
    }

    public void setEndDayChinese(String endDayChinese) {
        this.endDayChinese = endDayChinese;
    }

    public String getStopExe() {
        return stopExe;
    }

    /**
     * Stored as given; any check for a particular flag value happens in the caller.
     */
    public void setStopExe(String stopExe) {
        this.stopExe = stopExe;
    }
}
