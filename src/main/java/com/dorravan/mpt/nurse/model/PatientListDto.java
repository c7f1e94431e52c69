/*
 * Response whose getData() returns the held PatientList, narrowing the base's Object return type;
 * null until setData is called.
 */
package com.dorravan.mpt.nurse.model;

public class PatientListDto extends BaseResponseDto {

    private static final long serialVersionUID = 1L;
    private PatientList data;

    @Override
    public PatientList getData() {
        return data;
    }

    /**
     * @param data the data to set
     */
    public void setData(PatientList data) {
        this.data = data;
    }
}
