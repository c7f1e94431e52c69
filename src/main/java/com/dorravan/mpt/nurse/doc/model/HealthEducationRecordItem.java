/*
 * Holds one detail line of a health-education record: its ID, content text, template item ID,
 * parent record ID, entry type code, record time, sort order, status, and educator name and ID. It
 * is Parcelable so that HealthEducation can carry its item list across Android parcels, and
 * writeToParcel and the Parcel constructor share one field order. A checked flag sits outside that
 * order and holds only in-memory state.
 */
package com.dorravan.mpt.nurse.doc.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 健康宣教-宣教明细
 */
public class HealthEducationRecordItem implements Parcelable{
    private String id;       //1 (String)记录明细主键标识
    private String item_content;         //1 (String)健康宣教内容
    private String modelItemId;   //1 (String)模板条目标识
    private int recordId;    //1 (Int32)记录标识
    private String recordItem;   //1 (String)记录条目类型：100常规；700注意事项；810评价方式；820冰箱；850健康宣教补录；900诊断
    private String recoreTime;     //1 (DateTime)记录时间
    private int sort;           //1 (Int32)排序
    private int status;         //1 (Int32)状态;1保存；2删除
    private String xjr;           //1 (String)宣教人
    private String xjrId;           //1 (String)宣教人标识

    private boolean checked;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getItem_content() { return item_content; }

    public void setItem_content(String item_content) { this.item_content = item_content; }

    public String getModelItemId() { return modelItemId; }

    public void setModelItemId(String modelItemId) { this.modelItemId = modelItemId; }

    public int getRecordId() { return recordId; }

    public void setRecordId(int recordId) { this.recordId = recordId; }

    /**
     * recordItem is a string code, so a check for an entry type must compare strings such as
     * "700", not ints.
     */
    public String getRecordItem() { return recordItem; }

    public void setRecordItem(String recordItem) { this.recordItem = recordItem; }

    public String getRecoreTime() { return recoreTime; }

    public void setRecoreTime(String recoreTime) { this.recoreTime = recoreTime; }

    public int getSort() { return sort; }

    public void setSort(int sort) { this.sort = sort; }

    public int getStatus() { return status; }

    public void setStatus(int status) { this.status = status; }

    public String getXjr() { return xjr; }

    public void setXjr(String xjr) { this.xjr = xjr; }

    public String getXjrId() { return xjrId; }

    public void setXjrId(String xjrId) { this.xjrId = xjrId; }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ten fields are written, as Strings and ints in a fixed order. checked is not among them, so
     * an item that was checked comes back with checked false after parcelling. flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.item_content);
        dest.writeString(this.modelItemId);
        dest.writeInt(this.recordId);
        dest.writeString(this.recordItem);
        dest.writeString(this.recoreTime);
        dest.writeInt(this.sort);
        dest.writeInt(this.status);
        dest.writeString(this.xjr);
        dest.writeString(this.xjrId);
    }

    public HealthEducationRecordItem() {
    }

    /**
     * Reads must follow writeToParcel one for one. Moving recordId ahead of modelItemId on only
     * one side would read string data as an int and shift every later field.
     */
    protected HealthEducationRecordItem(Parcel in) {
        this.id = in.readString();
        this.item_content = in.readString();
        this.modelItemId = in.readString();
        this.recordId = in.readInt();
        this.recordItem = in.readString();
        this.recoreTime = in.readString();
        this.sort = in.readInt();
        this.status = in.readInt();
        this.xjr = in.readString();
        this.xjrId = in.readString();
    }

    /**
     * HealthEducation's createTypedArrayList also uses this creator to rebuild each item of its
     * list.
     */
    public static final Parcelable.Creator<HealthEducationRecordItem> CREATOR = new Parcelable.Creator<HealthEducationRecordItem>() {
        @Override
        public HealthEducationRecordItem createFromParcel(Parcel source) {
            return new HealthEducationRecordItem(source);
        }

        @Override
        public HealthEducationRecordItem[] newArray(int size) {
            return new HealthEducationRecordItem[size];
        }
    };

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
