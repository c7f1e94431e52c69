/*
 * A centred popup list for choosing one entry; subclasses receive the clicked entry through
 * selectResult. The constructor sizes the popup to five eighths of the screen in each direction
 * and wires a SpinnerPopAdapter to the list. setDatas hands the list to that adapter and also
 * keeps it for click lookup, so it must be called before clicks arrive. show makes the window
 * focusable with a background and registers onDismiss, which sets the activity window's alpha back
 * to fully opaque.
 */
package com.galnoto.common.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galnoto.common.adapter.SpinnerPopAdapter;

import java.util.List;

public abstract class SpinnerPopWindow extends PopupWindow implements PopupWindow.OnDismissListener,AdapterView.OnItemClickListener{
	
	private Activity context;
	private ListView listView;
	private SpinnerPopAdapter adapter;
	private List datas ;
	
	public SpinnerPopWindow(Activity context,Handler itemClickHandler){
		this.context= context;
		WindowManager wm = context.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		
		adapter = new SpinnerPopAdapter(context);
		
		View popView = (LinearLayout) context.getLayoutInflater().inflate(R.layout.spinner_pop_window, null);
		listView = (ListView) popView.findViewById(R.id.lv_turn_out_dept_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		setContentView(popView);
		// width/2 + width/8; for example, 1080 pixels gives 540 + 135 = 675.
		setWidth(width/2+width/8);
		setHeight(height/2+height/8);
		
	}
	
	public void setDatas(List datas) {
		this.datas = datas;
		adapter.setDatas(datas);
	}
	
	/**
	 * 显示下拉窗
	 * 
	 * @param parent
	 */
	public void show(View parent) {
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setOnDismissListener(this);
		showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
	
	
	@Override
	public void onDismiss() {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = 1f;
		context.getWindow().setAttributes(lp);
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Looks up the entry in the same list given to the adapter, so positions match.
		Object obj = datas.get(position);
		selectResult(obj);
	}
	
	/**
	 * 用这个方法取结果
	 * @param result
	 */
	abstract void selectResult(Object result) ;
}
