/*
 * A modal dialog that lists items, each with a check box, and lets the user toggle any number of
 * them. The caller passes the item list and a parallel boolean array through setListDataSource,
 * and the title through setDialogTitle, before the first show. onCreate, run from that first show,
 * reads them once to fill the title and the adapter. Row clicks in the adapter write straight into
 * that same array. Confirm passes the list and array to the callback; both buttons dismiss. show
 * caps the window at 60% of the screen height when the content would be taller.
 */
package com.galnoto.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dorravan.mpt.view.util.ListViewRelayoutUtil;

import java.util.List;

public class MultiChoiceDialog<T> extends Dialog {
	/** 上下文对象 */
	private Context mContext;
	/** 对话框标题 */
	private String title;
	/** 对话框列表选择项 */
	private ListView lv;
	/** 对话框数据源 */
	private List<T> mList;
	/** 选择项状态是否选中 */
	private boolean[] mCheck;
	/** 对话框取消按钮 */
	private Button btnCancel;
	/** 对话框确定按钮 */
	private Button btnConfirm;
	/** 选项被选中后 通过这个对象回调 */
	private OnSelectedItemSetCallBack<T> callBack;
	/** 对话框标题textview */
	private TextView tvTitle;

	public MultiChoiceDialog(Context context) {
		super(context, R.style.SimpleDateDialog);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_untoward_multichoice);
		initView();
	}

	/***
	 * 初始化视图
	 */
	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		lv = (ListView) findViewById(R.id.lv_untoward_multi_choice);
		btnCancel = (Button) findViewById(R.id.btn_cancle);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		tvTitle.setText(title);

		MultiChoiceDialogAdapter<T> adapter = new MultiChoiceDialogAdapter<T>(mContext);
		// The adapter keeps this same array reference, so toggles made in rows show up in mCheck
		// and reach the callback. The array needs at least as many entries as the list.
		adapter.setDataSource(mList, mCheck);
		lv.setAdapter(adapter);

		btnCancel.setOnClickListener(listener);
		btnConfirm.setOnClickListener(listener);
	}

	/***
	 * 设置数据源
	 **/
	public void setListDataSource(List<T> dataList, boolean[] checked) {
		this.mList = dataList;
		// Only stored here; it takes effect when set before the first show, since onCreate reads
		// these fields once.
		this.mCheck = checked;

	}

	/***
	 * 设置回调对象
	 */
	public void setOnSelectedItemSetCallBack(OnSelectedItemSetCallBack<T> callback) {
		this.callBack = callback;
	}

	/***
	 * 设置对话框标题
	 */
	public void setDialogTitle(String title) {
		this.title = title;
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Cancel dismisses without calling back, but any rows the user toggled have already
			// changed the shared array.
			if (v.getId() == R.id.btn_cancle) {
				dismiss();
			}
			if (v.getId() == R.id.btn_confirm) {
				if (callBack != null) {
					callBack.getSelectedItemSet(mList, mCheck);
				}
				dismiss();
			}
		}
	};

	@Override
	public void show() {
		// super.show runs onCreate on first display, so lv exists before it is measured below.
		super.show();
		WindowManager m = getWindow().getWindowManager();
		DisplayMetrics outMetrics = new DisplayMetrics();
		m.getDefaultDisplay().getMetrics(outMetrics);

		int height = outMetrics.heightPixels;
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams l = dialogWindow.getAttributes();
		// Measuring with 0, 0 (unspecified) yields the decor view's natural height. That height is
		// added to the helper's full list height to estimate how tall the dialog wants to be.
		dialogWindow.getDecorView().measure(0, 0);
		int decorViewHeight = dialogWindow.getDecorView().getMeasuredHeight();
		int totalHeight = ListViewRelayoutUtil.getTotalHeightofListView(lv) + decorViewHeight;
		// Example: on a 1920-pixel-tall screen the cap is 1152. An estimate of 1300 sets the
		// window height to 1152, while 900 leaves the layout height untouched.
		if (totalHeight > height * 0.6) {
			l.height = (int) (height * 0.6);
			dialogWindow.setAttributes(l);
		}
	}

	/***
	 * 对接的回调接口
	 **/
	public interface OnSelectedItemSetCallBack<T> {
		public void getSelectedItemSet(List<T> dataList, boolean[] checked);
	}


	/***
	 * 多选适配器
	 */
	private class MultiChoiceDialogAdapter<T> extends BaseAdapter {
		private Context mContext;
		private List<T> mList;
		private boolean[] itemCheck;

		public MultiChoiceDialogAdapter(Context context) {
			this.mContext = context;
		}

		public void setDataSource(List<T> dataList, boolean[] checked) {
			this.mList = dataList;
			this.itemCheck = checked;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list shows no rows.
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a row is inflated and its views cached in a ViewHolder tag only
			// when no convertView is offered.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_untoward_multichoice_item, null);
				holder = new ViewHolder();
				holder.tvItemContent = (TextView) convertView.findViewById(R.id.tv_item_content);
				holder.cbItemChecked = (CheckBox) convertView.findViewById(R.id.cb_item_check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final T item = mList.get(position);
			holder.tvItemContent.setText(item.toString());
			// Check state and background are reset from the array on every bind, so a recycled row
			// never keeps the previous item's look.
			holder.cbItemChecked.setChecked(itemCheck[position]);
			if (itemCheck[position]) {
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.main_color));
			} else {
				convertView.setBackgroundColor(Color.WHITE);
			}
			final ViewHolder vh = holder;
			final int p = position;
			// The listener is replaced on every bind with the current position captured, so a
			// recycled row toggles the item it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The check box and the array entry are flipped together to keep them in step,
					// and the row is repainted with the same colours used in binding.
					boolean checked = vh.cbItemChecked.isChecked();
					vh.cbItemChecked.setChecked(!checked);
					itemCheck[p] = !checked;
					if (itemCheck[p]) {
						v.setBackgroundColor(mContext.getResources().getColor(R.color.main_color));
					} else {
						v.setBackgroundColor(Color.WHITE);
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView tvItemContent;
			CheckBox cbItemChecked;
		}
	}

}
