/*
 * Wraps a base response whose data payload holds a list of HealthEducationRecordItem entries for a
 * record. Its nested class has the same name, HtItemListByRecord, as the one in the single-item
 * content DTO but is a separate type, so the two are not interchangeable.
 */
package com.dorravan.mpt.nurse.doc.model;

import com.dorravan.mpt.nurse.model.BaseResponseDto;

import java.util.List;

public class HealthEducationRecordItemDto extends BaseResponseDto {
    private static final long serialVersionUID = 2986543952480600883L;
    private HtItemListByRecord data;
    public void setData(HtItemListByRecord data) {
        this.data = data;
    }

    @Override
    public HtItemListByRecord getData() {
        return data;
    }

    public static class HtItemListByRecord {
        private List<HealthEducationRecordItem> GetHtItemListByRecord;

        public List<HealthEducationRecordItem> getGetHtItemListByRecord() {
            return GetHtItemListByRecord;
        }

        public void setGetHtItemListByRecord(List<HealthEducationRecordItem> getHtItemListByRecord) {
            GetHtItemListByRecord = getHtItemListByRecord;
        }
    }
}
