/*
 * Wraps a base response whose data payload is a PatientHtDict holding a list of
 * HealthEducationDict entries. getData narrows the base return type, so callers reach
 * getData().getGetPatientHtDict() without a cast.
 */
package com.dorravan.mpt.nurse.doc.model;

import com.dorravan.mpt.nurse.model.BaseResponseDto;

import java.util.List;

public class HealthEducationDictDto extends BaseResponseDto{
    private static final long serialVersionUID = -7268526272278086036L;

    private PatientHtDict data;
    public void setData(PatientHtDict data) {
        this.data = data;
    }

    @Override
    public PatientHtDict getData() {
        return data;
    }

    public static class PatientHtDict {
        private List<HealthEducationDict> GetPatientHtDict;

        public List<HealthEducationDict> getGetPatientHtDict() {
            return GetPatientHtDict;
        }

        /**
         * The parameter name differs from the capitalised field only in case, so the plain
         * assignment targets the field without needing "this".
         */
        public void setGetPatientHtDict(List<HealthEducationDict> getPatientHtDict) {
            GetPatientHtDict = getPatientHtDict;
        }
    }


}
