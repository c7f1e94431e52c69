/*
 * Wraps a base response whose data payload is a PatientHtList of HealthEducation records. getData
 * returns that type directly, and the list is null until it is set.
 */
package com.dorravan.mpt.nurse.doc.model;

import com.dorravan.mpt.nurse.model.BaseResponseDto;

import java.util.List;

public class HealthEducationDto extends BaseResponseDto{
    private static final long serialVersionUID = -2946889586028155125L;

    private PatientHtList data;
    public void setData(PatientHtList data) {
        this.data = data;
    }

    @Override
    public PatientHtList getData() {
        return data;
    }

    public static class PatientHtList {
        private List<HealthEducation> GetPatientHtList;

        public List<HealthEducation> getGetPatientHtList() {
            return GetPatientHtList;
        }

        /**
         * Stores the caller's list itself rather than a copy.
         */
        public void setGetPatientHtList(List<HealthEducation> getPatientHtList) {
            GetPatientHtList = getPatientHtList;
        }
    }


}
