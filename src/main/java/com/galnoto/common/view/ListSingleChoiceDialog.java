/*
 * A dialog that shows a title and a list of strings for the user to choose one. Title and data
 * must be set before the dialog is first shown, because onCreate copies them into the title view
 * and a new adapter. A tap records the item as selectedItem and passes it to the
 * OnItemSelectedListener, but only when a listener is set; the dialog does not close itself.
 * show() caps the window height at 60% of the screen when the list plus the window frame would be
 * taller.
 */
package com.galnoto.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorravan.mpt.view.util.ListViewRelayoutUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 单项选择列表对话框
 */
public class ListSingleChoiceDialog extends Dialog {
	private TextView tvTitle;
	private ListView lvContent;
	private ListSingleChoiceAdapter adapter;
	private String title;
	private List<String> dataList;
	private OnItemSelectedListener sigleSelectedListener;
	private String selectedItem;

    public ListSingleChoiceDialog(Context context) {
        super(context, R.style.Dialog);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.dialog_list_single_choice);
    	onInitView();
    }
    
	@SuppressWarnings("deprecation")
	private void onInitView() {
	    tvTitle = (TextView) findViewById(R.id.tv_dialog_title);
	    lvContent = (ListView) findViewById(R.id.lv_dialog_content_list);
	    
	    tvTitle.setText(title);
	    adapter = new ListSingleChoiceAdapter();
	    // The adapter copies the items into its own list, so later changes to the dialog's
	    // dataList do not reach the list view; a null dataList shows an empty list.
	    adapter.setDataList(dataList);
	    setLitstViewAdatper(adapter);
	    lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				if (sigleSelectedListener != null) {
					// selectedItem changes only when a listener is set, so getSelectedItem stays
					// null without one.
					selectedItem = (String) adapter.getItem(position);
					sigleSelectedListener.onItemSelected(parent, view, position, id,selectedItem);
				}
			}
		});
    }
    
    @Override
    public void setTitle(int id){
    	// Only stores the resolved string for onCreate; it does not set the window title and has
    	// no effect after the dialog is created.
    	title = getContext().getResources().getString(id);
    }
    
    public void setTitle(String title){
    	this.title = title;
    }
    
    /**
     * 通过对应id,索引系另一的资源文件设置数据列表项
     * @param arrayResId
     */
    public void setDataList(int arrayResId){
    	// Reuses any existing list by clearing and refilling it, so a list passed in earlier
    	// through setDataList(List) is emptied and refilled too; an empty array leaves it empty.
    	String[] datas = getContext().getResources().getStringArray(arrayResId);
    	if (dataList == null) {
			dataList = new ArrayList<String>();
		}
    	
    	dataList.clear();
    	if (datas != null && datas.length != 0) {
			for (String item : datas) {
			    dataList.add(item);
		    }
    	}
    }
    
    public void setDataList(List<String> dataList) {
    	// Keeps the caller's list by reference; null becomes a new empty list.
    	this.dataList = dataList == null ? new ArrayList<String>() : dataList;
	}
    
    /**
     * 设置适配器
     * @param adapter
     */
    public void setLitstViewAdatper(ListAdapter adapter){
    	// lvContent exists only after onCreate, so calling this earlier throws a
    	// NullPointerException.
    	lvContent.setAdapter(adapter);
    }
    
    /**
     * 设置item选项点击事件
     * @param l
     */
    public void setOnItemSelectedListener(OnItemSelectedListener l){
    	this.sigleSelectedListener = l;
    }

	public ListSingleChoiceAdapter getAdapter() {
		return adapter;
	}	
	
	public String getSelectedItem() {
		return selectedItem;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void show() {
		super.show();
		WindowManager windowManager = getWindow().getWindowManager();
		DisplayMetrics outMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(outMetrics);
		int height = outMetrics.heightPixels;
		
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
		// Measuring the decor view with no limits gives the height of the dialog frame; the list
		// height reported by ListViewRelayoutUtil is then added. With a 2000 px screen the cap is
		// 1200 px: a total of 1500 sets the height to 1200, while 900 leaves it unchanged.
		dialogWindow.getDecorView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int decorViewHeight = dialogWindow.getDecorView().getMeasuredHeight();
		int totalHeight = ListViewRelayoutUtil.getTotalHeightofListView(lvContent) + decorViewHeight;
		if (totalHeight > (height * 0.6)) {
			layoutParams.height = (int) (height * 0.6);
			dialogWindow.setAttributes(layoutParams);
		}
		
		
	}
    
    /**
     * 列表单项选择适配器
     */
	public class ListSingleChoiceAdapter extends BaseAdapter {
		
		/**
		 * The adapter owns this list and only copies into it, so outside lists it was given are
		 * never changed through it.
		 */
		List<String> dataList = new ArrayList<String>();
		
		@Override
		public int getCount() {
			return dataList == null ? 0:dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList == null ? null:dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				// New rows are inflated only when no recycled view is given; recycled rows reuse
				// the TextView stored in their ViewHolder tag.
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_single_choice_item, null);
				holder = new ViewHolder();
				holder.tvcontent = (TextView) convertView.findViewById(R.id.tv_content);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.tvcontent.setText(dataList.get(position));
			
			return convertView;
		}
		
		/**
		 * Appends to the current items without clearing them; only a null array empties the list.
		 */
		public void setDataList(String[] datalist){
			if (datalist == null) {
				dataList.clear();
				return;
			}
			
			for (String item : datalist) {
				dataList.add(item);
			}
		}
		
		public void setDataList(List<String> dataList) {
			// Replaces the items with a copy of the given list; null leaves the adapter empty.
			List<String> list = dataList == null ? new ArrayList<String>() : dataList;
			this.dataList.clear();
			for (String item : list) {
				this.dataList.add(item);
			}
		}
		
		class ViewHolder{
			TextView tvcontent;
		}	
	}
	
	/**
     * 列表项选择事件
     */
	public interface OnItemSelectedListener{
		void onItemSelected(AdapterView<?> parent, View view, int position, long id, String selectedItem);
	}
}
