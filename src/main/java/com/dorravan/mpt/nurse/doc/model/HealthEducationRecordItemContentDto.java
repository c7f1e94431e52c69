/*
 * Wraps a base response whose data payload holds a single HealthEducationRecordItem rather than a
 * list. getData narrows the return type, so callers read getData().getGetHtRecordItemContent()
 * directly; that value is null until it is set.
 */
package com.dorravan.mpt.nurse.doc.model;

import com.dorravan.mpt.nurse.model.BaseResponseDto;

public class HealthEducationRecordItemContentDto extends BaseResponseDto {
    private static final long serialVersionUID = -7394637287384101654L;
    private HtItemListByRecord data;
    public void setData(HtItemListByRecord data) {
        this.data = data;
    }

    @Override
    public HtItemListByRecord getData() {
        return data;
    }

    public static class HtItemListByRecord {
        private HealthEducationRecordItem GetHtRecordItemContent;

        public HealthEducationRecordItem getGetHtRecordItemContent() {
            return GetHtRecordItemContent;
        }

        public void setGetHtRecordItemContent(HealthEducationRecordItem getHtRecordItemContent) {
            GetHtRecordItemContent = getHtRecordItemContent;
        }
    }
}
