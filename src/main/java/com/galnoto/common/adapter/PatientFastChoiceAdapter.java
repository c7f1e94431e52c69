/*
 * Binds a list of inpatient records to rows that show bed number, patient name and a task tag, and
 * highlights the row whose bed number matches the selected bed. Callers pass the list with setData
 * and change the highlight with setSelected, which redraws. getView reuses rows through a
 * ViewHolder stored as the view's tag and fills them in setConvertViewByViewHolder. It sets the
 * background last, so a recycled row always gets the colour for its current patient. Only the
 * Context constructor sets the inflater and context that getView relies on.
 */
package com.galnoto.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorravan.mpt.nurse.model.InpatientModel;
import com.dorravan.mpt.view.util.PatientsTitleUtil;
import com.galnoto.common.util.ViewUtil;
import com.galnoto.common.view.R;

import java.util.ArrayList;
import java.util.List;

public class PatientFastChoiceAdapter extends BaseAdapter {
	private List<InpatientModel> mData = new ArrayList<InpatientModel>();
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Bed number of the highlighted row, compared with equals against each patient's bed number;
	 * null highlights no row.
	 */
	private String selectBed;

	public PatientFastChoiceAdapter() {
	}

	public PatientFastChoiceAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public InpatientModel getItem(int position) {
		return mData.get(position);
	}

	/**
	 * Keeps the caller's list object itself rather than a copy, and swaps null for an empty list
	 * so getCount returns 0; it does not notify, so callers must call notifyDataSetChanged
	 * afterwards.
	 */
	public void setData(List<InpatientModel> patients) {
		if (patients == null) {
			mData = new ArrayList<InpatientModel>();
		} else {
			mData = patients;
		}
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	protected View initConvertView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.simple_patient_list_item, null);
	}

	/**
	 * Looks up the three text views once per inflated row, so recycled rows skip findViewById.
	 */
	protected ViewHolder getViewHolder(View conertView, ViewGroup parent) {
		ViewHolder vh = new ViewHolder();
		vh.tvBed = (TextView) conertView.findViewById(R.id.tv_left);
		vh.tvName = (TextView) conertView.findViewById(R.id.tv_patients_name);
		vh.tvTask = (TextView) conertView.findViewById(R.id.tv_patients_task);

		return vh;
	}

	protected void setConvertViewByViewHolder(ViewHolder vh, InpatientModel patient, int position) {
		String strBedNum = patient.getBedNum();
		vh.tvBed.setTextColor(Color.BLACK);

		String admissionDate = patient.getInDate();	// 入院时间
		// Keeps the first 10 characters, the date part of a date-time string; a non-null value
		// shorter than 10 characters throws StringIndexOutOfBoundsException.
		if (admissionDate != null) {
			admissionDate = admissionDate.substring(0, 10);
		}

		PatientsTitleUtil.setNuringLevelBgColor(context, vh.tvBed, patient.getNurseLevel(), R.drawable.bg_nurse_level);
		// 滴/罚/尿 等
		String taskStr = patient.getTaskStr();
		// GONE removes the tag from the layout when the task text is null or empty.
		if (taskStr == null || taskStr.equals("")) {
			vh.tvTask.setVisibility(View.GONE);
		} else {
			vh.tvTask.setVisibility(View.VISIBLE);
			vh.tvTask.setText(taskStr);
		}

		vh.tvName.setText(patient.getInpatientName());
		vh.tvBed.setText(strBedNum);
		// Shrinks the bed text to fit a box 40 dp wide, starting from 20 sp; see
		// ViewUtil.refitText.
		if (patient.getBedNum() != null) {
			ViewUtil.refitText(context, vh.tvBed, 40, 20);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = initConvertView(mInflater);
			vh = getViewHolder(convertView, parent);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		InpatientModel patient = getItem(position);
		setConvertViewByViewHolder(vh, patient, position);
		// Both branches set a colour because rows are recycled: without the white reset, a reused
		// row would keep the cornsilk highlight of another bed.
		if (selectBed != null && selectBed.equals(patient.getBedNum())) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.cornsilk));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		
		return convertView;
	}

	public void setSelectBed(String selectBed) {
		this.selectBed = selectBed;
	}

	/**
	 * Unlike setSelectBed, this also calls notifyDataSetChanged, so the visible rows repaint with
	 * the new highlight.
	 */
	public void setSelected(String bedNum) {
		setSelectBed(bedNum);
		this.notifyDataSetChanged();
	}

	public class ViewHolder {
		public TextView tvBed;
		public TextView tvName;
		public TextView tvTask;
	}

}
