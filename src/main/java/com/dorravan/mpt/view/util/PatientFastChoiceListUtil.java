/*
 * Shows the ward's patients in a list inside a DrawerLayout so the user can switch the current
 * patient with one tap. The overloads that take view ids choose an adapter, a patient list
 * (PatientManager's ward list, optionally without babies) and the bed to highlight. They then all
 * reach the seven-argument initPatientList, which wires the adapter and click handling. The
 * adapter, drawer, list view and shown list live in static fields, so one list is active at a
 * time; setSelectedBed, setLockedClosed, getAdapter and updateFastChoiceView act on the one set up
 * last and need an earlier setup call.
 */
package com.dorravan.mpt.view.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorravan.mpt.nurse.cache.PatientManager;
import com.dorravan.mpt.nurse.model.InpatientModel;
import com.galnoto.common.adapter.PatientFastChoiceAdapter;

import java.util.ArrayList;
import java.util.List;

public class PatientFastChoiceListUtil {
	private static PatientFastChoiceAdapter adapter;
	private static DrawerLayout drawerLayout;
	private static ListView lvPatients;
	/**
	 * Kept in step with the adapter's data so that a clicked position maps to the patient shown at
	 * that row.
	 */
	private static List<InpatientModel> shownPatients;

	public static abstract interface PatientChoiceCallback {
		public abstract void onPatientChoiced(InpatientModel patient);
	}

	public static void initPatientList(final Activity activity,
			final PatientChoiceCallback callback) {
		initPatientList(activity, callback, false);
	}

	public static void initPatientList(final Activity activity,
			final PatientChoiceCallback callback, boolean hideBaby) {

		List<InpatientModel> patientListShow = getPatientList(hideBaby);
		initPatientList(activity, callback, hideBaby, patientListShow);
	}

	public static void initPatientList(final Activity activity,
			int drawerLayoutId, int listviewId,
			final PatientFastChoiceAdapter madapter,
			final List<InpatientModel> patientListShow, String selectBed,
			final PatientChoiceCallback callback) {
		adapter = madapter;
		drawerLayout = (DrawerLayout) activity.findViewById(drawerLayoutId);

		/**
		 * 初始化滑块床位列表
		 */
		lvPatients = (ListView) activity.findViewById(listviewId);

		shownPatients = patientListShow;
		adapter.setData(patientListShow);
		adapter.setSelectBed(selectBed);

		lvPatients.setAdapter(adapter);

		// Message 1 closes the drawer; the click handler posts it as a one-second delayed close.
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					drawerLayout.closeDrawer(lvPatients);

					break;

				default:
					break;
				}
			}

		};

		lvPatients.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int location, long id) {
				// Cancelling the pending close first means each tap restarts the one-second timer,
				// so an earlier tap cannot close the drawer early.
				handler.removeMessages(1);
				drawerLayout.openDrawer(lvPatients);
				handler.sendEmptyMessageDelayed(1, 1000);
				// The item comes from the list most recently shown, whether passed in here or set
				// later through updateFastChoiceView.
				InpatientModel patient = shownPatients.get(location);
				if (null != patient) {
					// The bed is highlighted and PatientManager is given the new inpatient id
					// before the callback runs, so the callback sees both already done.
					setSelectedBed(patient.getBedNum());
					PatientManager.setPatientInfo(activity,
							patient.getInpatientId());
					callback.onPatientChoiced(patient);
				}
			}
		});
	}

	public static void initPatientList(final Activity activity,
			int drawerLayoutId, int listviewId,
			final PatientFastChoiceAdapter madapter, boolean hideBaby,
			final PatientChoiceCallback callback) {
		List<InpatientModel> patientListShow = getPatientList(hideBaby);
		// Needs a current patient, since its bed number is read directly.
		String selectBed = PatientManager.getCurrentPatient().getBedNum();
		initPatientList(activity, drawerLayoutId, listviewId, madapter,
				patientListShow, selectBed, callback);
	}

	public static void initPatientList(Activity activity, int drawerLayoutId,
			int listviewId, final PatientChoiceCallback callback) {
		PatientFastChoiceAdapter madapter = new PatientFastChoiceAdapter(
				activity);
		initPatientList(activity, drawerLayoutId, listviewId, madapter, false,
				callback);
	}

	public static void initPatientList(Activity activity, int drawerLayoutId,
			int listviewId, final PatientFastChoiceAdapter madapter,
			final PatientChoiceCallback callback) {
		initPatientList(activity, drawerLayoutId, listviewId, madapter, false,
				callback);
	}

	public static void initPatientList(Activity activity, int drawerLayoutId,
			int listviewId, List<InpatientModel> patientListShow,
			final PatientChoiceCallback callback) {
		PatientFastChoiceAdapter madapter = new PatientFastChoiceAdapter(
				activity);
		String selectBed = PatientManager.getCurrentPatient().getBedNum();
		initPatientList(activity, drawerLayoutId, listviewId, madapter,
				patientListShow, selectBed, callback);
	}

	public static void initPatientList(final Activity activity,
			final PatientChoiceCallback callback, boolean hideBaby,
			final List<InpatientModel> patientListShow) {

	}

	public static void setSelectedBed(String bedNum) {
		adapter.setSelected(bedNum);
	}

	/**
	 * Never returns null: a null ward list gives an empty list. With hideBaby, patients whose
	 * isBaby is "1" are dropped, so [A with isBaby "1", B with isBaby null] becomes [B]. Without
	 * hideBaby, every ward entry is added in order.
	 */
	private static List<InpatientModel> getPatientList(boolean hideBaby) {
		List<InpatientModel> patientList = PatientManager.getWardPatientList();
		List<InpatientModel> patients = new ArrayList<InpatientModel>();
		if (patientList != null) {
			for (InpatientModel patient : patientList) {
				if (hideBaby) {
					if (!"1".equals(patient.getIsBaby())) {
						patients.add(patient);
					}
				} else {
					patients.add(patient);
				}
			}
		}
		return patients;
	}

	/**
	 * Stops the user from opening the drawer by gesture.
	 */
	public static void setLockedClosed() {
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}

	public static PatientFastChoiceAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Replaces shownPatients as well as the adapter data so that click positions keep matching the
	 * rows; the selected bed is left unchanged.
	 */
	public static void updateFastChoiceView(boolean hideBaby) {
		List<InpatientModel> patients = getPatientList(hideBaby);
		shownPatients = patients;
		adapter.setData(patients);
		adapter.notifyDataSetChanged();
	}

}
