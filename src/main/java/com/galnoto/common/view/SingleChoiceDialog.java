/*
 * A dialog listing items in an ArrayAdapter backed by its own list; it reports the clicked item
 * itself, not its position, to a callback. The dialog is its own item-click listener: onItemClick
 * looks up the item in the data list and passes it to the callback chosen in the constructor. The
 * title is read once in onCreate, so it must be set before the first show, and later list changes
 * need notifyData.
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

public class SingleChoiceDialog<T> extends Dialog implements AdapterView.OnItemClickListener {
	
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
	private DailogItemClickCallBack<T> callBack;
	
	
	
	public SingleChoiceDialog(Context context, Object object) {
		super(context, R.style.Dialog);
		this.mContext = context;
		// Any object that is not a DailogItemClickCallBack, null included, falls back to a
		// callback that only dismisses. A real callback must dismiss the dialog itself if that is
		// wanted.
		if(object instanceof DailogItemClickCallBack){
			callBack=(DailogItemClickCallBack<T>) object;
		}else{
			callBack= new DailogItemClickCallBack<T>() {
				@Override
				public void dialogItemClick(T object) {
					dismiss();
				}
			};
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
		mLvContext.setOnItemClickListener(this);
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
	public void AddData(List<T> data) {
		clear();
		this.data.addAll(data);
	}
	public void clear() {
		this.data.clear();
	}
	


	//////////////////////// 回调////////////////////////
	public interface DailogItemClickCallBack<T> {
		public void dialogItemClick(T o);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes data directly, because the adapter was built over this same list.
		callBack.dialogItemClick(data.get(position));
	}

	public void notifyData(){
		adapter.notifyDataSetChanged();
	}

}
