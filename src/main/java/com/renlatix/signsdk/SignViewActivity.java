/*
 * Shows the signature images saved for the current ID card as pages of a ViewPager, with a row of
 * dots under it marking the current page. onCreate wires the back, confirm, add, delete and
 * default-checkbox listeners, then calls initPages to list the folder into signFiles with one
 * empty page per file, and builds the dots and the adapter. When the folder is empty it starts
 * SignActivity with request code 0. A result code of 0 for that request runs refreshPages, which
 * rebuilds signFiles, pages and dots from disk and jumps to the last page.
 */
package com.renlatix.signsdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renlatix.fjcacertsdk.CommonUtils;
import com.renlatix.ui.DialogMes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SignViewActivity extends Activity
{	

	//类变量定义
	int currentPage = 0;
	private ViewPager viewPager;
	// 保存所有页面
    List<View> pageViews; 
    /**
     * Ends with a separator so file names can be appended directly, as in signImagesDir + "0" +
     * ".png".
     */
    String signImagesDir;
    /**
     * Sorted by Utils.getFileSort, so index i is page i and dot i; initPages replaces it on every
     * call.
     */
    File[] signFiles;

    //适配器
    private PagerAdapter adapter = null;

    //ui按钮
    private LinearLayout tipsLayout = null;
    private ImageButton backButton = null;  
    private ImageButton okButton = null;
    private ImageButton addButton = null;
    private ImageButton delButton = null;  
    CheckBox defaultCheck = null;
	//页面指示点
    ImageView[] pageDots ;

    DialogMes dialog;

	/**
     * 初始化PageView的内容，添加多个页面
     */
    private void initPages()
    {    	
		// Path is the app files directory, then SignImages, then Global.idCard, so each ID card
		// has its own folder.
		signImagesDir = getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "SignImages" + File.separator 
					   + Global.idCard + File.separator;

		File file = new File(signImagesDir);
		// Creating the folder first means listFiles below lists a real directory and does not hand
		// back null for a missing path.
		if(!file.exists()){
			file.mkdirs();
		}
		
		// isPic 1 makes sure a name seal exists: when 0.png is missing, a 250x250 seal is drawn
		// from Global.name and passed to Utils.saveNameBitmapToPic. isPic 2 deletes it if present,
		// and any other value leaves the folder as it is.
		if(SignFileSDKInstance.isPic == 1){
			if (!new File(signImagesDir + "0" + ".png").exists()) {
				Bitmap handweiBitmap;
				handweiBitmap = Utils.drawPersonSeal(250, 250,Global.name);
				Utils.saveNameBitmapToPic(this, handweiBitmap, Global.idCard);
			}
		}else if(SignFileSDKInstance.isPic == 2){
			if (new File(signImagesDir + "0" + ".png").exists()) {
				Utils.delNameBitmapToPic(this, Global.idCard);
			}
		}
		
        //页面集合
		pageViews = new ArrayList<View>();
		// Listed only after the seal step, so the page count includes a seal that was just written
		// into this folder.
		signFiles = file.listFiles();
		signFiles = Utils.getFileSort(signFiles);
		for (int i = 0; i < signFiles.length; i++)
		{
			// Pages stay empty and centered here; this method sets no images on them.
			LinearLayout page = createPageLayout();
			pageViews.add(page);
		}
    }
    
    //新建一页页面
	private LinearLayout createPageLayout(){
		// 定义一个布局并设置参数  
        LinearLayout pageLayout = new LinearLayout(this);  
        LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.FILL_PARENT,  
                        LinearLayout.LayoutParams.FILL_PARENT);
        pageLayout.setLayoutParams(mParam);  
        pageLayout.setGravity(Gravity.CENTER);
        return pageLayout;
	}
	
	//刷新页面
	final void refreshPages(){
		// tipsLayout must be emptied before the dots are rebuilt, or each refresh would add a
		// second row of dots.
		pageViews.clear();
		tipsLayout.removeAllViews();
		
		//注意：signFiles链表也在这里更新
		initPages();
		
		// 动态生成一个带ImageView的组，用于显示点  
		pageDots = new ImageView[signFiles.length];  
		// 循环取得小点图片  
		for (int i = 0; i < pageDots.length; i++)
		{  
			ImageView iv = new ImageView(this);
            iv.setLayoutParams(new LayoutParams(10,10));
			pageDots[i] = iv;  
            
			// 当前页设为绿色，其余设为灰色  
			if(i == this.currentPage){
				pageDots[i]
						.setBackgroundResource(CommonUtils.getDrawableId(this, "renlatix_page_green", "drawable"));
				// Only checks the box, never clears it. It needs Global.bDefalut set and the
				// highlighted file's absolute path to equal Global.DefaultSignPicPath.
				if(Global.bDefalut == true && Global.DefaultSignPicPath.equals(signFiles[i].getAbsolutePath())){
					defaultCheck.setChecked(true);
				}
			}else{
				pageDots[i]  
						.setBackgroundResource(CommonUtils.getDrawableId(this, "renlatix_page_grey", "drawable"));
			}

			// 放入到ImageView显示布局的组中
	        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
	        		new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	        
	        params.leftMargin = 5;
	        params.rightMargin = 5;
	        
			tipsLayout.addView(pageDots[i], params);
		}
		
		// With no pages there is nothing to mark as default, so the checkbox is disabled.
		if(pageViews.size() == 0){
			defaultCheck.setEnabled(false);
		}else{
			defaultCheck.setEnabled(true);
		}

		// 通知接口刷新页面  
		adapter.notifyDataSetChanged();
	}
   
    //对activity返回的结果处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
    	// Request 0 is the SignActivity launch. On result 0 the pager jumps to the last page,
    	// where the new signature sits in the sorted order; with 3 files that is item 2.
    	switch(requestCode){
    		case 0:
    			if(resultCode == 0){
    				refreshPages();
    				viewPager.setCurrentItem(adapter.getCount()-1);
    			}        		
    			break;
    		default:
    			break;
    	}    	
    }

    //页面创建
    @Override  
    public void onCreate(Bundle savedInstanceState)
    {  
        super.onCreate(savedInstanceState);  
        // Must come before setContentView, or the title-bar feature request fails.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);  //去标题栏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        
        // Layouts, views and drawables are all resolved by name through CommonUtils.getDrawableId,
        // with the resource type passed as the last argument.
        setContentView(CommonUtils.getDrawableId(SignViewActivity.this, 
    			"renlatix_signview", "layout"));  
      
        //添加监听器
        backButton = (ImageButton) findViewById(CommonUtils.getDrawableId(this, "back_btn", "id"));
        backButton.setOnClickListener(new CancelClickListener(this));
        okButton = (ImageButton) findViewById(CommonUtils.getDrawableId(this, "ok_btn", "id"));
        okButton.setOnClickListener(new ConfirmClickListener(this));
        addButton = (ImageButton) findViewById(CommonUtils.getDrawableId(this, "add_btn", "id"));
        addButton.setOnClickListener(new AddSignClickListener(this));
        delButton = (ImageButton) findViewById(CommonUtils.getDrawableId(this, "del_btn", "id"));
        delButton.setOnClickListener(new DeleteClickListener(this));
        
        defaultCheck = (CheckBox)findViewById(CommonUtils.getDrawableId(this, "check_default", "id"));
        defaultCheck.setOnClickListener(new DefaultCheckListener(this));
                
        //初始化实例变量链表signFiles
        initPages();
        
        // initPages does not use the pager or tipsLayout, so looking them up after it is fine.
        viewPager = (ViewPager)findViewById(CommonUtils.getDrawableId(this, "viewpager", "id"));
        
        tipsLayout = (LinearLayout)findViewById(CommonUtils.getDrawableId(this, "tipsBox", "id")); 
        
        // 动态生成一个带ImageView的组，用于显示点  
		pageDots = new ImageView[signFiles.length];  
		// 循环取得小点图片  
		for (int i = 0; i < pageDots.length; i++)
		{  
			ImageView iv = new ImageView(this);
            iv.setLayoutParams(new LayoutParams(10,10));
			pageDots[i] = iv;  
            
			// 第一页设为绿色，其余设为灰色  
			if(i == 0){
				pageDots[i]
						.setBackgroundResource(CommonUtils.getDrawableId(this, "renlatix_page_green", "drawable"));
				// Same default check as refreshPages, but here the first file is always the
				// highlighted one.
				if(Global.bDefalut == true && Global.DefaultSignPicPath.equals(signFiles[i].getAbsolutePath())){
					defaultCheck.setChecked(true);
				}
			}else{
				pageDots[i]  
						.setBackgroundResource(CommonUtils.getDrawableId(this, "renlatix_page_grey", "drawable"));
			}

			// 放入到ImageView显示布局的组中
	        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
	        		new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	        
	        params.leftMargin = 5;
	        params.rightMargin = 5;
	        
			tipsLayout.addView(pageDots[i], params);
		}
		
		// An empty folder sends the user straight to SignActivity. Its result comes back to
		// onActivityResult, and the adapter below is still installed with zero pages.
		if(signFiles.length == 0){
			defaultCheck.setEnabled(false);
			Intent intent = new Intent();
			intent.setClass(this, SignActivity.class);
			startActivityForResult(intent, 0);
		}
        // 实例化适配器
        adapter = new SignPageAdapter(this);
        viewPager.setAdapter(adapter);
        
        // The page-change listener gets this activity, so it can update currentPage and the dots.
        viewPager.setOnPageChangeListener(new SignPageChangeListener(this));
    }
    
    //页面销毁
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
    /**
     * 屏蔽BACK键
     */
    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent event)
    {
        // Swallows the BACK key-down so the key cannot close the screen; it is left through the
        // back and confirm buttons. Other keys, and BACK key-up, go to the default handling.
        if ((KeyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
        {
            return true;
        }
        return super.onKeyDown(KeyCode, event);
    }  
    
    @Override
    protected void onResume(){
    	super.onResume();
    }
    
}
