package com.dorravan.mpt.nurse.model;

import java.util.List;

public class PatientList {
    /**
     * Stays null until setPatient is called; callers must check before iterating.
     */
    private List<InpatientModel> patient;

    /**
     * @return the patient
     */
    public List<InpatientModel> getPatient() {
        // Returns the stored list itself, so caller changes affect this holder.
        return patient;
    }

    /**
     * @param patient the patient to set
     */
    public void setPatient(List<InpatientModel> patient) {
        this.patient = patient;
    }
}
