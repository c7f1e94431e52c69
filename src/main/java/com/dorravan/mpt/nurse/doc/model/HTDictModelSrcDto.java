/*
 * Wraps a base response whose data payload is a ModelList holding a list of HTDictModelSrc
 * entries, read through getData().getList().
 */
package com.dorravan.mpt.nurse.doc.model;

import com.dorravan.mpt.nurse.model.BaseResponseDto;

import java.util.List;

public class HTDictModelSrcDto extends BaseResponseDto {

    private static final long serialVersionUID = -2946889586028155125L;
    private ModelList data;

    public void setData(ModelList data) {
        this.data = data;
    }

    /**
     * The covariant return type lets callers use the payload without casting from the base type.
     */
    @Override
    public ModelList getData() {
        return data;
    }

    public static class ModelList {
        private List<HTDictModelSrc> list;
        public List<HTDictModelSrc> getList() {
            return list;
        }
        public void setList(List<HTDictModelSrc> list) {
            this.list = list;
        }
    }
}
