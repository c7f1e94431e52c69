/*
 * Backs a popup list with a raw List, shows each item's String.valueOf text in one TextView per
 * row, and uses the position as the item id.
 */
package com.galnoto.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnoto.common.view.R;

import java.util.List;

/**
 * 下拉窗列表适配器，每行显示一项的文字
 */
public class SpinnerPopAdapter extends BaseAdapter {

	private Context context;
	private List datas;

	public SpinnerPopAdapter(Context context) {
		this.context = context;
	}

	public void setDatas(List datas) {
		this.datas = datas;
		// Notifying right away makes the attached list redraw with the new items.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A list that is still null counts as having no rows.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled view is offered; a recycled one is reused
			// and only relabelled.
			convertView = LayoutInflater.from(context).inflate(R.layout.spinner_pop_list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_turn_out_list_item)).setText(String.valueOf(datas.get(position)));
		return convertView;
	}
}
