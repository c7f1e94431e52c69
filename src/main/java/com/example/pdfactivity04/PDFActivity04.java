/*
 * Hosts a PDF viewer screen: onCreate looks up many widgets, hides several panels, builds the
 * dialogs and attaches one listener object per control, passing each this activity so it can reach
 * the package-private fields and static helpers. A PDFHelper wraps the hidden PagesView and
 * supplies the pagesView that the page, object and cache listeners attach to. The file and image
 * choosers list the external storage root into SimpleAdapters shown in dialogs. Drawn paths are
 * serialized into a pathinfo table keyed by path key and tagged with pdfDir, which is also kept
 * across recreation through the saved-instance Bundle.
 */
package com.example.pdfactivity04;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.android.pdf.data.PathInfo;
import com.neusoft.android.pdf.utils.PDFHelper;
import com.neusoft.android.pdf.view.IPagesView;
import com.neusoft.android.pdf.view.PagesView;
import com.neusoft.android.sign.painttoolbar.PaintTool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;

public class PDFActivity04 extends Activity {

	public static final int STATE_IDLE = 0;
	public static final int STATE_ACTIVE = 1;
	private Button switchCameraButton;
	private Button changeCameraButton;
	private Button loginButton;
	private Button deleteButton;
	private Button firstPageButton;

	// 通过/手动 翻页
	private RadioButton confirmRadio;
	private RadioButton customRadio;

	private Button negativeButton;
	private Button stubMenuButton;
	private Button menuDividerButton;
	private Button subtitleButton;
	Button titleButton;

	private Button barrierButton;
	private Button beginDateButton;

	Button dialogNegativeButton;

	Button dialogPositiveButton;
	Button fingerprintLoginButton;
	private Button cancleButton;

	private Button exceptionButton;
	private Button modeBarButton;
	private Button contextBarButton;
	private Button separatorButton;
	private Button certPartButton;

	private Button stubButton;
	private Button autoFocusButton;
	private Button alertTitleButton;
	private Button backButton;

	private Button sendImageButton;
	private Button addButton;
	private Button chooserButton;
	private Button closeButton;
	private Button backPressButton;
	private Button settingBackButton;
	private Button barButton;
	private Button cancelButton;

	/**
	 * Passed to pagesView.setSelectInfoDistance in onCreate, so changing it here changes the
	 * distance the view is configured with.
	 */
	private int selectInfoDistance = 20;
	private float touchStartX = 0;
	private float touchStartY = 0;
	private float touchLastX = 0;
	private float touchLastY = 0;
	private float zoomScale = 1;
	String[] fileNames;
	EditText bottomEdit;
	EditText nextEdit;
	EditText alwaysEdit;
	EditText areaCodeEdit;
	EditText pathEdit;
	Toast toast;
	Dialog fileDialog;
	ListView fileListView;
	SimpleAdapter fileAdapter;
	/**
	 * Backing list for fileAdapter. Each entry maps the key "FilePath" to a bare file name, and
	 * the list is cleared and refilled on every refreshFileList.
	 */
	ArrayList<HashMap<String, Object>> fileItems = new ArrayList<HashMap<String, Object>>();
	/**
	 * Starts at the external storage root, and refreshFileList resets it there. The same string is
	 * saved as "pdfPath", written as file_name with stored paths, compared when loading them and
	 * reopened on restore.
	 */
	String pdfDir = Environment.getExternalStorageDirectory().getAbsolutePath();
	Dialog imagePathDialog;
	ListView imageListView;
	SimpleAdapter imageAdapter;
	ArrayList<HashMap<String, Object>> imageItems = new ArrayList<HashMap<String, Object>>();
	String imageDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath();
	/**
	 * Alias of this, passed where dialog and listener constructors need the activity.
	 */
	PDFActivity04 activity = this;
	TextView titleText;
	TextView pathText;
	Dialog inputDialog;
	Dialog secondInputDialog;
	Dialog imageDialog;
	String selectedPath;
	LinearLayout pdfLayout;
	View takePictureView;
	RadioGroup cancelFingerprintGroup;
	LinearLayout takePictureLayout;
	LinearLayout deletePictureLayout;
	boolean isPending;
	int pageIndex;
	IPagesView pagesView;
	LinearLayout spinnerLayout;
	LinearLayout settingsLayout;
	LinearLayout applyCertLayout;
	LinearLayout backImgLayout;
	LinearLayout bottomLayout;
	LinearLayout closeLayout;
	AreaView areaView;
	boolean isSaving = false;
	boolean isLoading = false;
	PDFHelper pdfHelper = null;
	PathDbHelper dbHelper;

	// 显示五个滑动条的设置对话框
	static void showSeekBarDialog(PDFActivity04 activity) {
		// A new view is inflated on every call and replaces whatever the shared imageDialog showed
		// before, so this dialog and the text-input one never appear together.
		View view = LayoutInflater.from(activity).inflate(R.layout.pdf04_seek_bars, null);
		view.setBackgroundColor(-1);
		activity.imageDialog.setContentView(view);
		activity.imageDialog.show();
		// The bars are looked up after show(), which works because they are searched in the
		// already inflated view rather than in the dialog window.
		SeekBar firstBar = (SeekBar) view.findViewById(com.soldevik.doctor.R.id.checkSSLBox);
		SeekBar secondBar = (SeekBar) view.findViewById(com.soldevik.doctor.R.id.change_user);
		SeekBar thirdBar = (SeekBar) view.findViewById(com.renlatix.signsdk.R.id.check_default);
		SeekBar fourthBar = (SeekBar) view.findViewById(net.belrerix.sdk.R.id.checkbox);
		SeekBar fifthBar = (SeekBar) view.findViewById(com.soldevik.doctor.R.id.choose_back);
		Button okButton = (Button) view.findViewById(com.soldevik.doctor.R.id.choosedbt);
		Button dismissButton = (Button) view.findViewById(net.belrerix.sdk.R.id.chronometer);
		Button neutralButton = (Button) view.findViewById(com.soldevik.doctor.R.id.collapseActionView);
		dismissButton.setOnClickListener(new DismissDialogListener(activity));
		// The bars go to ApplyPaintListener in the order second, third, fourth, fifth, first, so
		// the constructor's parameter order, not the lookup order, decides which bar lands in
		// which argument.
		okButton.setOnClickListener(new ApplyPaintListener(activity, secondBar, thirdBar, fourthBar, fifthBar, firstBar));
		neutralButton.setOnClickListener(new SetTouchModeListener(activity));
	}

	// 显示两个输入框的对话框
	static void showTextInputDialog(PDFActivity04 activity) {
		// Reuses imageDialog as showSeekBarDialog does, so onCreate must create that dialog before
		// either helper runs.
		View view = LayoutInflater.from(activity).inflate(R.layout.pdf04_text_input, null);
		view.setBackgroundColor(-1);
		activity.imageDialog.setContentView(view);
		activity.imageDialog.show();
		EditText firstEdit = (EditText) view.findViewById(com.renlatix.signsdk.R.id.colorCancel_btn);
		EditText secondEdit = (EditText) view.findViewById(com.renlatix.signsdk.R.id.colorOK_btn);
		Button okButton = (Button) view.findViewById(com.soldevik.doctor.R.id.choosedbt);
		((Button) view.findViewById(net.belrerix.sdk.R.id.chronometer)).setOnClickListener(new DismissListener(activity));
		// The listener receives the two edit views themselves, not their current text.
		okButton.setOnClickListener(new SearchColorListener(activity, firstEdit, secondEdit));
	}

	final void refreshFileList() {
		// Always lists the external storage root, because any directory stored in pdfDir earlier
		// is discarded here.
		pdfDir = Environment.getExternalStorageDirectory().getAbsolutePath();
		// listFiles returns null when the path is not a readable directory; both that case and an
		// empty directory go to the else branch.
		File[] files = new File(pdfDir).listFiles();
		fileItems.clear();
		if (files != null && files.length > 0) {
			HashMap<String, Object> item = null;
			for (File file : files) {
				item = new HashMap<String, Object>();
				// Only the bare name is stored, for example "a.pdf" rather than the root followed
				// by "/a.pdf".
				item.put("FilePath", file.getName());
				fileItems.add(item);
			}

			// A new adapter is built on each refresh and bound to the list inside fileDialog, so
			// fileDialog must already have its content view set, as onCreate does before calling
			// this.
			fileAdapter = new SimpleAdapter(this, fileItems, R.layout.pdf04_file_item,
					new String[] { "FilePath" },
					new int[] { com.soldevik.doctor.R.id.change_to_password });
			fileListView = (ListView) fileDialog
					.findViewById(com.renlatix.signsdk.R.id.color_normal_layout);
			fileListView.setAdapter(fileAdapter);
			fileListView
					.setOnItemClickListener(new FileListItemClickListener(this));
		} else {
			Log.v("目录列表到尾：", pdfDir + "");
			pdfDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			// With nothing to list, the chooser is dismissed instead of showing an empty list.
			fileDialog.dismiss();
		}
	}

	/**
	 * Reuses the single Toast created in onCreate, so a new message replaces the current text
	 * rather than queuing another toast. The toast field is null before onCreate sets it.
	 */
	static void showToast(PDFActivity04 activity, String text) {
		activity.toast.setText(text);
		activity.toast.show();
	}

	final void refreshImageList() {
		// Does the same listing as refreshFileList, but for imageDir, bound to imagePathDialog
		// with its own item click listener.
		imageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
		File[] files = new File(imageDir).listFiles();
		imageItems.clear();
		if (files != null && files.length > 0) {
			HashMap<String, Object> item = null;
			for (File file : files) {
				item = new HashMap<String, Object>();
				item.put("FilePath", file.getName());
				imageItems.add(item);
			}

			imageAdapter = new SimpleAdapter(this, imageItems, R.layout.pdf04_file_item,
					new String[] { "FilePath" },
					new int[] { com.soldevik.doctor.R.id.change_to_password });
			imageListView = (ListView) imagePathDialog
					.findViewById(com.renlatix.signsdk.R.id.color_normal_layout);
			imageListView.setAdapter(imageAdapter);
			imageListView
					.setOnItemClickListener(new DirectoryItemClickListener(this));
		} else {
			Log.v("目录列表到尾：", imageDir + "");
			// When nothing is listed, the current directory is written into a text view of
			// inputDialog, the chooser closes and inputDialog opens. inputDialog must therefore
			// exist before this runs, and onCreate builds it just before its call.
			pathText = (TextView) inputDialog
					.findViewById(com.soldevik.doctor.R.id.cancel_tv);
			pathText.setText(imageDir);
			// The reset comes after the label is set, so the label shows the directory that was
			// just listed.
			imageDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			imagePathDialog.dismiss();
			inputDialog.show();
		}
	}

	// 把指定key的路径序列化后存入数据库
	static void savePathInfo(PDFActivity04 activity, String key) {
		// Nothing is written when the view has no path for this key.
		PathInfo pathInfo = activity.pagesView.getPathInfoFromKey(key);
		if (pathInfo != null) {
			int pathPage = pathInfo.mPathPage;
			ContentValues values = new ContentValues();
			values.put("page", Integer.valueOf(pathPage));
			values.put("key", key);
			values.put("file_name", activity.pdfDir);
			// Any earlier row with this key is deleted first, whatever its file_name, so this
			// method leaves one row per key and saving the same key for another file replaces the
			// old row.
			activity.dbHelper.getReadableDatabase().delete("pathinfo", "key = ?", new String[] { key });
			try {
				ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
				ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
				// Uses Java serialization of the whole PathInfo. The bytes go into column pathi,
				// and loadPathInfo reads them back with ObjectInputStream.
				objectStream.writeObject(pathInfo);
				values.put("pathi", byteStream.toByteArray());
				byteStream.close();
				objectStream.close();
			} catch (IOException e) {
				// On a serialization error the row is still inserted below, just without a pathi
				// value.
				e.printStackTrace();
			}
			activity.dbHelper.getWritableDatabase().insert("pathinfo", null, values);
		}
	}

	// 从数据库读出指定key的路径并放回当前文件
	static void loadPathInfo(PDFActivity04 activity, String key) {
		// Only the first row for the key is read; savePathInfo keeps one row per key.
		Cursor cursor = activity.dbHelper.getReadableDatabase()
				.rawQuery("select * from pathinfo where key = ?", new String[] { key });
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToNext();
			// Column indexes 1 to 4 are read as page, key, file_name and the pathi blob, so they
			// depend on the table's column order. The row is used only if its file_name equals the
			// current pdfDir; a path saved under a different pdfDir is skipped.
			if (cursor.getString(3).equals(activity.pdfDir)) {
				PathInfo info = new PathInfo();
				info.mPathPage = cursor.getInt(1);
				info.mPathKey = cursor.getString(2);
				ByteArrayInputStream byteStream = new ByteArrayInputStream(cursor.getBlob(4));
				try {
					ObjectInputStream objectStream = new ObjectInputStream(byteStream);
					PathInfo storedInfo = (PathInfo) objectStream.readObject();
					// The deserialized object is put back under the requested key, using the page
					// number stored inside it.
					activity.pagesView.putPath(key, storedInfo, storedInfo.mPathPage);
					objectStream.close();
					byteStream.close();
				} catch (StreamCorruptedException e) {
					// Any stream or class error is logged, and the path is then not restored.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		// Closed whether or not a row matched.
		if (cursor != null) {
			cursor.close();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every findViewById below depends on this layout being set first; an id absent from it
		// returns null.
		setContentView(R.layout.pdf04_main);

		subtitleButton = (Button) findViewById(net.belrerix.sdk.R.id.action_bar_subtitle);
		titleButton = (Button) findViewById(net.belrerix.sdk.R.id.action_bar_title);
		exceptionButton = (Button) findViewById(com.soldevik.doctor.R.id.activity_exception);
		modeBarButton = (Button) findViewById(net.belrerix.sdk.R.id.action_mode_bar);
		contextBarButton = (Button) findViewById(net.belrerix.sdk.R.id.action_context_bar);
		separatorButton = (Button) findViewById(net.belrerix.sdk.R.id.action_divider);
		certPartButton = (Button) findViewById(com.soldevik.doctor.R.id.app_cert_part);
		areaCodeEdit = (EditText) findViewById(com.soldevik.doctor.R.id.area_code);
		autoFocusButton = (Button) findViewById(com.soldevik.doctor.R.id.auto_focus);
		alertTitleButton = (Button) findViewById(net.belrerix.sdk.R.id.alertTitle);
		backButton = (Button) findViewById(com.soldevik.doctor.R.id.back);
		barrierButton = (Button) findViewById(com.soldevik.doctor.R.id.barrier);
		sendImageButton = (Button) findViewById(com.soldevik.doctor.R.id.activity_selectimg_send);
		addButton = (Button) findViewById(com.renlatix.signsdk.R.id.add_btn);
		chooserButton = (Button) findViewById(net.belrerix.sdk.R.id.activity_chooser_view_content);
		closeButton = (Button) findViewById(com.renlatix.signsdk.R.id.back_btn);
		backPressButton = (Button) findViewById(com.soldevik.doctor.R.id.back_press);
		settingBackButton = (Button) findViewById(com.soldevik.doctor.R.id.back_setting);
		barButton = (Button) findViewById(net.belrerix.sdk.R.id.bar);
		beginDateButton = (Button) findViewById(com.renlatix.signsdk.R.id.begindate_txt);
		cancelButton = (Button) findViewById(com.renlatix.signsdk.R.id.bt_cancel);
		bottomEdit = (EditText) findViewById(com.soldevik.doctor.R.id.bottom_layout);
		changeCameraButton = (Button) findViewById(com.soldevik.doctor.R.id.btnChangeCamera_new);
		loginButton = (Button) findViewById(com.soldevik.doctor.R.id.btnLogin);
		deleteButton = (Button) findViewById(com.soldevik.doctor.R.id.btnDelete);
		switchCameraButton = (Button) findViewById(com.soldevik.doctor.R.id.btnChangeCamera);
		nextEdit = (EditText) findViewById(com.soldevik.doctor.R.id.btnNext);
		firstPageButton = (Button) findViewById(com.soldevik.doctor.R.id.beginning);

		// Created before any path is saved or loaded, because both static path helpers go through
		// dbHelper.
		dbHelper = new PathDbHelper(this);

		// One reusable Toast with empty text; showToast only changes its text and shows it.
		this.toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

		// 保存按钮
		this.negativeButton = (Button) findViewById(com.example.zxing.R.id.btn_negative);
		this.negativeButton
				.setOnClickListener(new SavePdfImageClickListener(this));

		// 通过/手动 翻页
		CheckBox touchTurnPageCheck = (CheckBox) findViewById(com.soldevik.doctor.R.id.btn_config_confirm);
		touchTurnPageCheck.setChecked(false);
		touchTurnPageCheck
				.setOnCheckedChangeListener(new TouchTurnPageCheckListener(this));
		RadioGroup pageStateGroup = (RadioGroup) findViewById(com.soldevik.doctor.R.id.btn_config_recovery);
		this.confirmRadio = (RadioButton) pageStateGroup
				.findViewById(com.example.zxing.R.id.btn_confirm);
		this.customRadio = (RadioButton) pageStateGroup
				.findViewById(com.example.zxing.R.id.btn_custom);
		pageStateGroup
				.setOnCheckedChangeListener(new PageStateCheckListener(this,
						touchTurnPageCheck));

		// 放大/缩小按钮
		Button showZoomLevel = (Button) findViewById(com.soldevik.doctor.R.id.btn_flash);
		showZoomLevel.setOnClickListener(new ShowZoomLevelListener(this));

		// 设置页面尺寸
		Button setPageSize = (Button) findViewById(com.renlatix.signsdk.R.id.btn_input_fingerprint_login);
		setPageSize.setOnClickListener(new PageSizeClickListener(this));

		Button loginBtn = (Button) findViewById(com.soldevik.doctor.R.id.btn_login);
		loginBtn.setOnClickListener(new PageCenterClickListener(this));

		alwaysEdit = (EditText) findViewById(com.soldevik.doctor.R.id.always);

		this.stubButton = (Button) findViewById(net.belrerix.sdk.R.id.action_mode_bar_stub);

		// Shared by showSeekBarDialog and showTextInputDialog, which each swap in their own
		// content view.
		this.imageDialog = new Dialog(this,
				android.R.style.Theme_Dialog);

		
		// These panels start as GONE, so they take no layout space until made visible.
		this.pdfLayout = (LinearLayout) findViewById(com.renlatix.signsdk.R.id.PdfView);
		pdfLayout.setVisibility(View.GONE);
		this.takePictureLayout = (LinearLayout) findViewById(com.soldevik.doctor.R.id.btnTakePicture_new);
		takePictureLayout.setVisibility(View.GONE);
		this.deletePictureLayout = (LinearLayout) findViewById(com.soldevik.doctor.R.id.btn_delete_picture);
		deletePictureLayout.setVisibility(View.GONE);
		this.spinnerLayout = (LinearLayout) findViewById(net.belrerix.sdk.R.id.action_bar_spinner);
		spinnerLayout.setVisibility(View.GONE);
		this.settingsLayout = (LinearLayout) findViewById(com.example.zxing.R.id.action_settings);
		settingsLayout.setVisibility(View.GONE);
		this.applyCertLayout = (LinearLayout) findViewById(com.soldevik.doctor.R.id.also_apply_cert);
		applyCertLayout.setVisibility(View.GONE);
		this.backImgLayout = (LinearLayout) findViewById(com.soldevik.doctor.R.id.back_img);
		backImgLayout.setVisibility(View.GONE);
		this.bottomLayout = (LinearLayout) findViewById(net.belrerix.sdk.R.id.bottom);
		bottomLayout.setVisibility(View.GONE);
		this.closeLayout = (LinearLayout) findViewById(com.soldevik.doctor.R.id.btn_close);
		closeLayout.setVisibility(View.GONE);

		// 展示本地文件列表
		fileDialog = new Dialog(activity);
		// The content view must be set before refreshFileList, which finds the ListView inside
		// this dialog.
		fileDialog.setContentView(R.layout.pdf04_file_list);
		// If the storage root has no entries, this dismisses fileDialog straight away.
		refreshFileList();

		this.stubMenuButton = (Button) findViewById(net.belrerix.sdk.R.id.action_menu_presenter);
		this.menuDividerButton = (Button) findViewById(net.belrerix.sdk.R.id.action_menu_divider);
		this.titleText = (TextView) findViewById(net.belrerix.sdk.R.id.action_mode_close_button);
		this.dialogNegativeButton = (Button) findViewById(com.example.zxing.R.id.btn_dialog_negative);
		this.dialogPositiveButton = (Button) findViewById(com.example.zxing.R.id.btn_dialog_positive);
		this.fingerprintLoginButton = (Button) findViewById(com.renlatix.signsdk.R.id.btn_fingerprint_login);
		dialogPositiveButton.setVisibility(View.GONE);
		fingerprintLoginButton.setVisibility(View.GONE);
		// 取消
		this.cancleButton = (Button) findViewById(com.example.zxing.R.id.btn_cancle);

		// 展示图片列表
		imagePathDialog = new Dialog(activity);
		// The title captures imageDir as it is now; refreshImageList does not update it.
		imagePathDialog.setTitle("图片路径：" + imageDir);
		imagePathDialog.setContentView(R.layout.pdf04_file_list);

		// inputDialog
		inputDialog = new Dialog(this);
		inputDialog.setTitle("请输入");
		inputDialog.setContentView(R.layout.pdf04_put_image);
		// Runs after inputDialog is built, because its empty-directory branch fills in and shows
		// inputDialog.
		refreshImageList();

		EditText isEditText = (EditText) inputDialog
				.findViewById(com.example.zxing.R.id.cb_item_check);
		EditText apText = (EditText) inputDialog
				.findViewById(com.renlatix.signsdk.R.id.cert_algorithm);
		EditText sidText = (EditText) inputDialog
				.findViewById(net.belrerix.sdk.R.id.buttonPanel);
		EditText beginDateEdit = (EditText) inputDialog
				.findViewById(com.renlatix.signsdk.R.id.cert_begindate);
		EditText btoEditText = (EditText) inputDialog
				.findViewById(com.renlatix.signsdk.R.id.cert_bfz);
		EditText nameText = (EditText) inputDialog
				.findViewById(com.renlatix.signsdk.R.id.cert_name);
		pathEdit = (EditText) inputDialog
				.findViewById(com.soldevik.doctor.R.id.chains);

		CheckBox isCheckBox = (CheckBox) inputDialog
				.findViewById(com.renlatix.signsdk.R.id.cert_enddate);
		isCheckBox.setOnCheckedChangeListener(new ToggleLoadingListener(this));

		CheckBox toCheckBox = (CheckBox) inputDialog
				.findViewById(com.renlatix.signsdk.R.id.cert_idcard);
		toCheckBox.setOnCheckedChangeListener(new TogglePendingListener(this));

		// The listener gets the seven edit views themselves, so it is not tied to any text typed
		// so far.
		inputDialog.findViewById(com.soldevik.doctor.R.id.cancel).setOnClickListener(
				new PutImageListener(this, sidText, isEditText, apText, beginDateEdit,
						btoEditText, nameText, pathEdit));
		inputDialog.findViewById(com.renlatix.signsdk.R.id.cancel_action).setOnClickListener(
				new CancelDialogListener(this));

		EditText text = (EditText) findViewById(com.renlatix.signsdk.R.id.aboutView);
		CheckBox checkBox1 = (CheckBox) findViewById(net.belrerix.sdk.R.id.action_bar_root);
		// 下一结果
		findViewById(com.renlatix.signsdk.R.id.action0).setOnClickListener(
				new SearchNextClickListener(this, text, checkBox1));
		// 上一结果
		findViewById(net.belrerix.sdk.R.id.action_bar).setOnClickListener(
				new SearchPreviousClickListener(this, text, checkBox1));
		findViewById(net.belrerix.sdk.R.id.action_bar_activity_content)
				.setOnClickListener(new InvokeHelperClickListener(this));
		// 清除
		findViewById(net.belrerix.sdk.R.id.action_bar_container).setOnClickListener(
				new ClearSearchClickListener(this));

		// The AreaView overlay starts hidden, like the PDF view.
		this.areaView = (AreaView) findViewById(com.renlatix.signsdk.R.id.OK_btn);
		areaView.setVisibility(View.GONE);
		this.takePictureView = findViewById(com.soldevik.doctor.R.id.btnTakePicture);
		takePictureView.setVisibility(View.GONE);// 默认隐藏
		takePictureView
				.setOnClickListener(new ImageCountClickListener(activity));

		secondInputDialog = new Dialog(activity);
		secondInputDialog.setTitle("请输入");
		secondInputDialog.setContentView(R.layout.pdf04_edit_image);

		EditText mrzText = (EditText) secondInputDialog
				.findViewById(com.soldevik.doctor.R.id.btn_one);
		EditText timeEdit = (EditText) secondInputDialog
				.findViewById(com.example.zxing.R.id.btn_positive);
		EditText scanEdit = (EditText) secondInputDialog
				.findViewById(net.belrerix.sdk.R.id.buttonPanel);
		EditText uploadEdit = (EditText) secondInputDialog
				.findViewById(com.soldevik.doctor.R.id.btn_record);
		EditText deviceEdit = (EditText) secondInputDialog
				.findViewById(com.soldevik.doctor.R.id.btn_scanner_back);

		CheckBox photoCheckBox = (CheckBox) secondInputDialog
				.findViewById(com.soldevik.doctor.R.id.button_takePhoto);
		photoCheckBox.setOnCheckedChangeListener(new FlagCheckedListener(this));
		// 保存
		secondInputDialog.findViewById(com.soldevik.doctor.R.id.cancel)
				.setOnClickListener(
						new EditImageClickListener(activity, scanEdit, mrzText,
								timeEdit, uploadEdit, deviceEdit));

		secondInputDialog.findViewById(com.renlatix.signsdk.R.id.cancel_action)
				.setOnClickListener(new DismissClickListener(this));

		this.cancelFingerprintGroup = (RadioGroup) findViewById(com.renlatix.signsdk.R.id.btn_cancel_fingerprint_login);
		cancelFingerprintGroup.setVisibility(View.GONE);

		// The PagesView starts hidden and gets its paint settings from PaintTool for the "PDF" key
		// before the helper wraps it.
		PagesView pdfImageView = (PagesView) findViewById(com.renlatix.signsdk.R.id.ItemImage);
		pdfImageView.setVisibility(View.GONE);
		pdfImageView.setPaintBean(PaintTool.getPaintBean("PDF", this
				.getApplicationContext()));

		// 1,创建pdfUtil
		pdfHelper = new PDFHelper(pdfImageView);
		// The helper must exist before pagesView is read from it below.
		pdfHelper.setPDFHelperListener(new PdfLoadListener(this, (byte) 0));

		// pagesView is the helper's view, which savePathInfo, loadPathInfo and onSaveInstanceState
		// all use.
		this.pagesView = pdfHelper.getPagesView();
		
		pagesView.setSelectInfoDistance(selectInfoDistance);
		pagesView.setOnPageTouchListener(new PageTouchListener(this));
		
		pagesView.setOnClickObjectListener(new ObjectClickListener(this));
		
		pagesView.setOnPageChangeListener(new PageChangeListener(this));

		pagesView.setCacheListener(new BitmapCacheListener(this));

		this.cancleButton.setOnClickListener(new ShowDialogClickListener(this));// 取消键

		this.cancelFingerprintGroup
				.setOnCheckedChangeListener(new ModeRadioListener(this));// 单选框切换模式
		this.dialogNegativeButton
				.setOnClickListener(new SdCardClickListener(this));

		this.dialogPositiveButton
				.setOnClickListener(new ShowEditDialogClickListener(this));
		this.fingerprintLoginButton
				.setOnClickListener(new DeleteImageClickListener(this));

		this.stubMenuButton
				.setOnClickListener(new FirstPageClickListener(this));
		this.menuDividerButton
				.setOnClickListener(new LastPageClickListener(this));
		this.subtitleButton.setOnClickListener(new TouchModeClickListener(this,
				pageStateGroup));
		this.titleButton.setOnClickListener(new ScrollModeClickListener(this,
				pageStateGroup));
		this.modeBarButton
				.setOnClickListener(new AdjustWidthClickListener(this));
		this.exceptionButton
				.setOnClickListener(new RemovePathClickListener(this));
		this.contextBarButton
				.setOnClickListener(new PreviousPageClickListener(this));
		this.separatorButton.setOnClickListener(new NextPageClickListener(this));
		this.certPartButton
				.setOnClickListener(new PutMarkImageClickListener(this));

		this.stubButton.setOnClickListener(new AdjustHeightClickListener(this));
		this.autoFocusButton
				.setOnClickListener(new TurnToPageClickListener(this));
		this.alertTitleButton
				.setOnClickListener(new ScreenModeOneClickListener(this));
		this.backButton.setOnClickListener(new ScreenModeTwoClickListener(this));
		this.sendImageButton
				.setOnClickListener(new ZoomInClickListener(this));
		this.addButton.setOnClickListener(new ZoomOutClickListener(this));
		this.chooserButton
				.setOnClickListener(new RemoveCurrentPathListener(this));
		this.closeButton.setOnClickListener(new AddPathClickListener(this));
		this.firstPageButton
				.setOnClickListener(new PutPathFromPageListener(this));
		this.backPressButton
				.setOnClickListener(new DeletePathListener(this));
		this.settingBackButton
				.setOnClickListener(new SetPathColorListener(this));
		this.barButton.setOnClickListener(new SetPathWidthListener(this));

		this.barrierButton.setOnClickListener(new KeyLookupListener(this));
		this.beginDateButton
				.setOnClickListener(new KeyLookupAltListener(this));
		this.cancelButton.setOnClickListener(new SetSelStateListener(this));
		this.changeCameraButton.setOnClickListener(new ScaleUpListener(this));
		this.deleteButton.setOnClickListener(new ScaleDownListener(this));
		this.loginButton.setOnClickListener(new PutPathFromKeyListener(this));
		this.switchCameraButton.setOnClickListener(new SetPathSelKeyListener(
				this));

	}// ~onCreate

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.pdf04_menu, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Skips a helper that was never created, and setting it to null afterwards marks the PDF
		// as closed.
		if (this.pdfHelper != null) {
			this.pdfHelper.closeCurrentPDF();
			this.pdfHelper = null;
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// pdfDir comes back from the "pdfPath" entry written in onSaveInstanceState. Because
		// restore runs after onCreate has rebuilt pdfHelper, the file can be reopened through it.
		this.pdfDir = savedInstanceState.getString("pdfPath");
		this.pdfHelper.openPdfFile(pdfDir);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("pdfPath", this.pdfDir);
		// The current page number is stored alongside the path, under "page".
		outState.putInt("page", pagesView.getCurrentPageNum());
	}

	/**
	 * Field initializers run when the activity is constructed, before onCreate, so this listener
	 * holds the activity before any view exists.
	 */
	private SeekBar.OnSeekBarChangeListener seekBarListener = new ColorSeekBarListener(
			this);
	int[] alphaValues = { 255, 0, 0, 0 };

}
