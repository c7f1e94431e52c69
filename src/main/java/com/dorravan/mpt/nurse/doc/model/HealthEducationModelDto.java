/*
 * Wraps a base response whose data payload is a WardModelList of HealthEducationModel entries,
 * read through getData().getList(). getData narrows the base return type, so no cast is needed.
 */
package com.dorravan.mpt.nurse.doc.model;

import com.dorravan.mpt.nurse.model.BaseResponseDto;

import java.util.List;

public class HealthEducationModelDto extends BaseResponseDto {
    private static final long serialVersionUID = 6249457045378867910L;

    private WardModelList data;
    public void setData(WardModelList data) {
        this.data = data;
    }

    @Override
    public WardModelList getData() {
        return data;
    }

    public static class WardModelList {
        private List<HealthEducationModel> list;
        public List<HealthEducationModel> getList() {
            return list;
        }

        public void setList(List<HealthEducationModel> list) {
            this.list = list;
        }
    }
}
