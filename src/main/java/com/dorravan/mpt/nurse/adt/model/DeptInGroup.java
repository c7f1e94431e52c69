/*
 * Serializable holder of fourteen private String fields, mostly named as lists. It declares no
 * constructors or accessors, so only reflection or serialization can read or write the fields.
 */
package com.dorravan.mpt.nurse.adt.model;

import java.io.Serializable;

public class DeptInGroup implements Serializable {

	private String zrDoctorList;

	private String zzDoctorList;

	private String gcDoctorList;

	private String fzrDoctorList;

	private String nurseLevelList;

	private String mealList;

	private String illnessStateList;

	private String nurseList;

	private String headNurseList;

	private String groupDoctor;

	private String groupNurse;

	private String systemDictBed;

	private String zzlzzList;

	private String admissionWayList;
}
