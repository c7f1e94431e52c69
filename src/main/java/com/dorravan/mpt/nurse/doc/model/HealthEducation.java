/*
 * Carries one patient health-education record: its creator, template, ward, education type,
 * target, method, assessment, educator, timings, status and executor, plus its list of detail
 * items. Date-times are kept as strings, and identifiers are kept as strings or ints as received.
 * The class is an Android Parcelable. writeToParcel writes every field in a fixed sequence, the
 * protected Parcel constructor reads them back in that same sequence, and CREATOR connects the
 * platform to that constructor. Detail items travel through HealthEducationRecordItem's own parcel
 * code.
 */
package com.dorravan.mpt.nurse.doc.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 健康宣教主信息（包含主表信息）
 */
public class HealthEducation implements Parcelable{
    private String createrId;     //1 (String)新增用户标识
    private String createrName;     //1 (String)新增用户
    private String createrSj;      //1 (DateTime)新增时间
    private String id;     //1 (String)健康宣教信息标识
    private int inpatientId;      //1 (Int32)就诊标识
    private String modelName;     //1 (String)模板名称
    private String modelTags;     //1 (String)模板标记
    private int printFlag;       //1 (Int32)打印标识
    private int wardId;          //1 (Int32)病区标识
    private String xjbz;     //1 (String)宣教标志类型标识
    private String xjdx;     //1 (String)宣教对象
    private String xjfs;     //1 (String)宣教方式
    private String xjpg;     //1 (String)宣教评估
    private String xjrId;     //1 (String)宣教人标识
    private String xjrName;     //1 (String)宣教人
    private String xjsj;     //1 (DateTime)宣教时间
    private int xjzt;      //1 (Int32)宣教状态：0待保存；1已宣教；2已删除
    private String zxsj;   //1 (DateTime)执行时间
    private String zxrName;  //1 (String)执行人
    private String zxrId;   //1 (String)执行人标识
    private List<HealthEducationRecordItem> recordItemList;


    /**
     * The no-argument constructor leaves ints at 0, so a new record starts with xjzt 0, which the
     * field's codes list as pending save, and with inpatientId and wardId at 0.
     */
    public HealthEducation() { }

    public String getCreaterId() {
        return createrId;
    }

    public void setCreaterId(String createrId) {
        this.createrId = createrId;
    }

    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public String getCreaterSj() {
        return createrSj;
    }

    public void setCreaterSj(String createrSj) {
        this.createrSj = createrSj;
    }

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public int getInpatientId() { return inpatientId; }

    public void setInpatientId(int inpatientId) { this.inpatientId = inpatientId; }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getModelTags() {
        return modelTags;
    }

    public void setModelTags(String modelTags) {
        this.modelTags = modelTags;
    }

    public int getPrintFlag() {
        return printFlag;
    }

    public void setPrintFlag(int printFlag) {
        this.printFlag = printFlag;
    }

    public int getWardId() {
        return wardId;
    }

    public void setWardId(int wardId) {
        this.wardId = wardId;
    }

    public String getXjbz() {
        return xjbz;
    }

    public void setXjbz(String xjbz) {
        this.xjbz = xjbz;
    }

    public String getXjdx() {
        return xjdx;
    }

    public void setXjdx(String xjdx) {
        this.xjdx = xjdx;
    }

    public String getXjfs() {
        return xjfs;
    }

    public void setXjfs(String xjfs) {
        this.xjfs = xjfs;
    }

    public String getXjpg() {
        return xjpg;
    }

    public void setXjpg(String xjpg) {
        this.xjpg = xjpg;
    }

    public String getXjrId() {
        return xjrId;
    }

    public void setXjrId(String xjrId) {
        this.xjrId = xjrId;
    }

    public String getXjrName() {
        return xjrName;
    }

    public void setXjrName(String xjrName) {
        this.xjrName = xjrName;
    }

    public String getXjsj() {
        return xjsj;
    }

    public void setXjsj(String xjsj) {
        this.xjsj = xjsj;
    }

    /**
     * Status is not range-checked, so values outside 0 to 2 are stored and parcelled as they are.
     */
    public int getXjzt() {
        return xjzt;
    }

    public void setXjzt(int xjzt) {
        this.xjzt = xjzt;
    }

    public String getZxsj() {
        return zxsj;
    }

    public void setZxsj(String zxsj) {
        this.zxsj = zxsj;
    }

    public String getZxrName() {
        return zxrName;
    }

    public void setZxrName(String zxrName) {
        this.zxrName = zxrName;
    }

    public String getZxrId() {
        return zxrId;
    }

    public void setZxrId(String zxrId) {
        this.zxrId = zxrId;
    }

    /**
     * The list is stored by reference, so changes made to it after setRecordItemList show up both
     * in this record and in anything else that holds the same list.
     */
    public List<HealthEducationRecordItem> getRecordItemList() {
        return recordItemList;
    }

    public void setRecordItemList(List<HealthEducationRecordItem> recordItemList) {
        this.recordItemList = recordItemList;
    }

    /**
     * Returns 0 because no field is a file descriptor, so the parcel needs no special content
     * flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A parcel stores values by position only, with no names: 20 scalar fields are written as
     * String or int in the order shown, followed by the list. Adding, removing or reordering a
     * write without the same change in the constructor shifts every later read. For example,
     * dropping writeInt(printFlag) would make the reader take wardId's int as printFlag and leave
     * every following field one slot off. flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.createrId);
        dest.writeString(this.createrName);
        dest.writeString(this.createrSj);
        dest.writeString(this.id);
        dest.writeInt(this.inpatientId);
        dest.writeString(this.modelName);
        dest.writeString(this.modelTags);
        dest.writeInt(this.printFlag);
        dest.writeInt(this.wardId);
        dest.writeString(this.xjbz);
        dest.writeString(this.xjdx);
        dest.writeString(this.xjfs);
        dest.writeString(this.xjpg);
        dest.writeString(this.xjrId);
        dest.writeString(this.xjrName);
        dest.writeString(this.xjsj);
        dest.writeInt(this.xjzt);
        dest.writeString(this.zxsj);
        dest.writeString(this.zxrName);
        dest.writeString(this.zxrId);
        // writeTypedList writes a count followed by each item through its own writeToParcel, or
        // writes -1 for a null list. As a result, a null list comes back null and an empty list
        // comes back empty.
        dest.writeTypedList(this.recordItemList);
    }

    /**
     * Called by CREATOR. Each read must mirror writeToParcel one for one, String for String and
     * int for int.
     */
    protected HealthEducation(Parcel in) {
        this.createrId = in.readString();
        this.createrName = in.readString();
        this.createrSj = in.readString();
        this.id = in.readString();
        this.inpatientId = in.readInt();
        this.modelName = in.readString();
        this.modelTags = in.readString();
        this.printFlag = in.readInt();
        this.wardId = in.readInt();
        this.xjbz = in.readString();
        this.xjdx = in.readString();
        this.xjfs = in.readString();
        this.xjpg = in.readString();
        this.xjrId = in.readString();
        this.xjrName = in.readString();
        this.xjsj = in.readString();
        this.xjzt = in.readInt();
        this.zxsj = in.readString();
        this.zxrName = in.readString();
        this.zxrId = in.readString();
        // Each item is rebuilt by HealthEducationRecordItem.CREATOR, so anything that class leaves
        // out of its parcel, such as its checked flag, is reset after the round trip.
        this.recordItemList = in.createTypedArrayList(HealthEducationRecordItem.CREATOR);
    }

    /**
     * The platform finds this public static field by name when unparcelling, and newArray supplies
     * typed arrays for array reads.
     */
    public static final Parcelable.Creator<HealthEducation> CREATOR = new Parcelable.Creator<HealthEducation>() {
        @Override
        public HealthEducation createFromParcel(Parcel source) {return new HealthEducation(source); }
        @Override
        public HealthEducation[] newArray(int size) {return new HealthEducation[size]; }
    };
}
