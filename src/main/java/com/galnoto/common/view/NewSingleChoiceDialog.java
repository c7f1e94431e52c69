/*
 * A dialog that lists items in a plain ArrayAdapter and hands row clicks to a listener given at
 * construction, or just closes when none is given. The adapter is built in the constructor around
 * the dialog's own list, so the list returned by getData and filled by AddData is what the rows
 * show. After changing that list, notifyData refreshes a visible dialog. The title is read once in
 * onCreate, so setTitle must come before the first show.
 */
package com.galnoto.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NewSingleChoiceDialog<T> extends Dialog {
	
	/** 上下文对象 */
	private Context mContext;
	/** 标题栏 */
	private TextView mTvTitle;
	/** 列表 */
	private ListView mLvContext;
	/** 列表布局适配器 */
	private ArrayAdapter<T> adapter;
	/** 标题 */
	private String title;
	/** 列表数据 */
	private List<T> data = new ArrayList<T>();
	private AdapterView.OnItemClickListener itemClickListener;
	
	public NewSingleChoiceDialog(Context context, AdapterView.OnItemClickListener itemClickListener) {
		super(context, R.style.Dialog);
		// A null listener is replaced by one that only dismisses. With a supplied listener, the
		// dialog stays open unless that listener dismisses it.
		if(itemClickListener==null){
			this.itemClickListener = new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					dismiss();
				}
			};
		}else{
			this.itemClickListener = itemClickListener;
		}
		adapter = new ArrayAdapter<T>(context,R.layout.custom_spinner_item,data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_single_choice);
		initView();
		initData();
		
	}

	
	private void initView() {
		mTvTitle = (TextView) findViewById(R.id.single_choice_dialog_title);
		mLvContext = (ListView) findViewById(R.id.single_choice_dialog_content);
		mLvContext.setOnItemClickListener(itemClickListener);
		mLvContext.setAdapter(adapter);
	}

	private void initData() {
		mTvTitle.setText(title);
		adapter.notifyDataSetChanged();
	}
	
	
	@Override
	public void show() {
		super.show();
	}

	
	///////////////////// set方法///////////////////////////
	public void setTitle(String title) {
		this.title = title;
	}
	public List<T> getData() {
		return data;
	}
	
	/**
	 * Replaces rather than appends: the old items are cleared first.
	 */
	public void AddData(List<T> data) {
		clear();
		this.data.addAll(data);
	}
	public void clear() {
		this.data.clear();
	}
	
	public void notifyData(){
		adapter.notifyDataSetChanged();
	}
	
	
	
}
