package com.neusoft.android.pdf.view;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.neusoft.android.pdf.data.ImageInfo;
import com.neusoft.android.pdf.data.MarkInfo;
import com.neusoft.android.pdf.data.PathInfo;
import com.neusoft.android.sign.painttoolbar.PaintBean;

import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 处理pdf数据时的接口
 * 
 */
public interface IPagesView {

	// //////////////////////////////////////////////////////////////////////////
	// 常量
	// //////////////////////////////////////////////////////////////////////////

	public static final float VELOCITY_X = 500f;
	public static final float VELOCITY_Y = 500f;

	/**
	 * Touch mode values (1 drag, 2 sign, and TOUCH_MODE_ERASE 3 below). They must stay distinct.
	 */
	public static final int TOUCH_MODE_DRAG = 1;//移动模式
	public static final int TOUCH_MODE_SIGN = 2;//批注模式

	public static final int MAX_VELOCITY_Y = 5000;

	/**
	 * Zoom bounds. MIN_ZOOM must stay below MAX_ZOOM.
	 */
	public static final int MAX_ZOOM = 2500;
	public static final int MIN_ZOOM = 500;

	public static final int ZOOM_STEP = 800;
	public static final int ZOOM_STEP2 = 200;
	//移动时间
	public static final int DURATION = 500;

	/**
	 * Declared without modifiers, but as an interface field it is still public static final.
	 */
	int TOUCH_MODE_ERASE = 3;//橡皮擦模式

	// //////////////////////////////////////////////////////////////////////////
	// 常量end
	// //////////////////////////////////////////////////////////////////////////

	/**
	 * 设置当前视图宽度与屏幕宽度匹配
	 */
	public abstract void adjustWidth();

	/**
	 * 设置当前视图高度
	 */
	public abstract void adjustHeight();

	/**
	 * 添加绘图对象
	 * @param key 对象的key值
	 * @param pathInfo 该对象的信息
	 * @param page 页码
	 */
	public abstract void putPath(String key, PathInfo pathInfo, int page);

	/**
	 * 从页面中添加绘图对象
	 * @param key 对象的key值
	 * @param page 页码
	 * @param flag
	 */
	public abstract void putPathFromPage(String key, int page, boolean flag);
	
	/**
	 * 添加图片
	 * @param key key值
	 * @param info 图片信息
	 */
	public abstract void putImage(String key, Bitmap info, int dw, int dh, int x, int y, int page, boolean orientation,String resName,String type ,boolean screenMode);

	/**
	 * 删除指定位置的绘画图形
	 * @param keyID 图形的key值
	 */
	public abstract void removePath(int keyID);
	
	/**
	 * 删除指定key对应的PathInfo
	 * @param key
	 */
	public abstract void deletePath(String key);
	
	/**
	 * Mode values are the TOUCH_MODE_* constants above.
	 */
	public abstract void setTouchMode(int type);
	
	public abstract void setOnPageChangeListener(
			OnPageChangeListener mOnPageChangeListener);

	public abstract void setSelectInfoDistance(int dx);

	/**
	 * 根据key值返回PathInfo
	 * @param key key值
	 * @return 路径
	 */
	public abstract PathInfo getPathInfoFromKey(String key);

	/**
	 * 切换上一页
	 */
	public abstract void turnToPreviousPage();

	/**
	 * 切换下一页
	 */
	public abstract void turnToNextPage();

	/**
	 * 切换至最后一页
	 */
	public abstract void turnToLastPage();

	/**
	 * 切换至第一页
	 */
	public abstract void turnToFirstPage();

	/**
	 * 检索下一个关键字
	 * @param searchString 检索关键字
	 * @param caseIgb 是否忽略大小写
	 */
	public abstract boolean searchNext(String searchString, boolean caseIgb);

	/**
	 * 检索前一个关键字
	 * @param searchString 检索关键字
	 * @param caseIgb 是否忽略大小写
	 */
	public abstract boolean searchPrevious(String searchString, boolean caseIgb);

	/**
	 * 清空显示检索结果
	 */
	public abstract void clearSearchResult();

	/**
	 * 设置pdf编辑状态
	 * @param pageIndex pdf编辑状态信息存储时的页数
	 * @param status 状态
	 */
	public abstract void setSelStateInfo(int pageIndex, int status);
	
	public abstract void setEditStateInfo(int key, int status, int dx);

	/**
	 * 设置对象状态信息
	 * @param id 绘图对象的key值
	 * @param status 状态
	 */
	public abstract void setSelState(String id, int status);

	/**
	 * 获取对象的选中状态
	 * @param id 绘图对象的KEY值
	 * @return 状态
	 */
	public abstract int getSelState(String id);

	/**
	 * 取消选定功能中的所有选定的图形
	 */
	public abstract void cleanAllSelectInfo();

	/**
	 * 获取pdf页数
	 * @return pdf页数
	 */
	public abstract int getPageCount();

	/**
	 * 获取指定页面的pdf页的宽度
	 * @param pageIndex 页索引
	 * @return pdf页的宽度
	 */
	public abstract int getPageWidth(int pageIndex);

	/**
	 * 获取指定页面的pdf页的高度
	 * @param pageIndex 页索引
	 * @return pdf页的高度
	 */
	public abstract int getPageHeight(int pageIndex);

	/**
	 * 获取当前pdf页宽
	 * @return 当前页在屏幕上的宽度
	 */
	public abstract int getCurrentPageWidth(int percent);

	/**
	 * 获取当前pdf页高度
	 * @return 当前页在屏幕上的高度
	 */
	public abstract int getCurrentPageHeight(int percent);

	/**
	 * 获取当前显示的页数
	 * @return 当前显示的页面
	 */
	public abstract int getCurrentPageNum();

	/**
	 * 获取页面中心点
	 */
	public abstract Point getPageCenter();

	/**
	 * 获取当前pdf页的缩放级别
	 * @return 当前缩放级别
	 */
	public abstract float getCurrentZoomLevel();

	/**
	 * 设置小幅调整大小
	 * @param percent 压缩比例
	 */
	public abstract void changeScale(int percent);

	/**
	 * 转换为适合当前pdf页面的屏幕坐标
	 * @param coords pdf页中的绝对坐标
	 * @return 当前pdf页的屏幕坐标
	 */
	public abstract int[] convertToScreenCoords(int[] coords);

	/**
	 * 将屏幕坐标转换成pdf页的绝对坐标
	 * @param coords 当前pdf页的屏幕坐标
	 * @return pdf页面的绝对坐标
	 */
	public abstract int[] convertToPDFCoords(int[] coords);

	/**
	 * 设置屏幕模式
	 */
	public abstract void setScreenMode(int mode);

	/**
	 * 当前PDF页标注编辑状态
	 */
	public abstract int getPageState();

	/**
	 * 指定的画笔预览颜色
	 */
	public abstract int getPaintBeanColor();

	/**
	 * 设置画笔预览颜色
	 */
	public abstract void setPaintBeanColor(int color);

	/**
	 * 指定画笔的宽度
	 */
	public abstract int getPaintBeanWidth();

	/**
	 * 设置宽度
	 */
	public abstract void setPaintBeanWidth(int width);

	/**
	 * 获取当前触摸屏的事件模式/滑动和画图
	 */
	public abstract int getTouchMode();

	/**
	 * 返回pdf数据集合
	 */
	public abstract MarkInfo getMarkInfo(int num, boolean arg);

	/**
	 * 获取指定路径的绘图对象宽度
	 */
	public abstract ArrayList<ArrayList<Integer>> getPathInfoWidth(String path);

	/**
	 * 从数据库读取图形的数据信息
	 * @param pathInfo 线条信息
	 * @param oos 图形的数据信息
	 */
	public abstract void getPathInfoFromDB(PathInfo pathInfo,
			ObjectInputStream oos);

	/**
	 * 指定路径，指定每笔颜色（返回每笔颜色）
	 * @param path 指定路径
	 */
	public abstract ArrayList<Integer> getPathInfoColor(String path);

	/**
	 * 设置指定路径,所指定笔颜色（设置每笔颜色）
	 * @param path 设置路径
	 * @param colors 颜色
	 */
	public abstract void setPathInfoColor(String path, int colors);

	/**
	 * 设定线宽
	 * @param path 指定路径
	 * @param width 线的宽度
	 */
	public abstract void setPathInfoWidth(String path, int width);

	/**
	 * 设置缩放比例
	 * @param filePath 路径
	 * @param x x轴缩放比例
	 * @param y y轴缩放比例
	 */
	public abstract void setPathInfoScale(String filePath, float x, float y, int relWidth);

	/**
	 * 该对象视图GET比例X轴
	 * @param filePath 路径
	 * @return x轴缩放率  
	 */
	public abstract float getPathInfoScaleX(String filePath);

	/**
	 * 该对象视图GET比例Y轴
	 * @param filePath 路径
	 * @return y轴缩放率
	 */
	public abstract float getPathInfoScaleY(String filePath);

	/**
	 * 缩放模式状态
	 * @return 缩放模式
	 */
	public abstract boolean isCapInUse();

	/**
	 * 缩放模式
	 * @param inUse 状态 true/false
	 */
	public abstract void setCapInUse(boolean inUse);

	public abstract void setPathSelKey(String pathKey);

	public abstract String getPathSelKey();

	public abstract void setDragPDF(boolean dragpdf);

	public abstract Rect getRectFromKey(String key);

	public abstract void setCacheListener(
			CacheBitmapListener listener);

	public abstract void putImageCache(String fileName, Bitmap b);

	public abstract void deleteImage(String fileName);

	//图片放大事件
	public abstract void editImage(String fileName, int dl, int dt, int dr,
			int db, int sr, boolean sf);

	public abstract void setOnPageTouchListener(
			OnPageTouchListener onPageTouchListener);
	
	public abstract ImageInfo getImageInfo();

	public abstract void setPageState(int pageState);

	//获取图片的选中
	public abstract String getSelectedImageKey();

	//查看指定页面具有的照片信息
	public abstract int calcImageCount(Rect pageBound, int pageNum);
	
	//跳转到指定页
	public abstract void turnToPage(int pageNum, boolean isPage);
	
	//按绝对比例缩放
	public abstract void zoomByAbsoluteScale(int scale);
	
	//缩放到绝对比例
	public abstract void zoomToAbsoluteScale(int scale);

	public abstract void setSearchResultColor(int color, int vcolor);

	public abstract List<Rect> getSearchResult(String searchString, int pageNum);

	public abstract void setOnClickListener(View.OnClickListener onClickListener);

	public abstract void setOnClickObjectListener(OnClickObjectListener onClickObjectListener);

	public abstract void setTouchTurnPageEnable(boolean flag);

	//pdf图片的画面，将其写入SDCARD
	public abstract int savePdfImage(String folderName,int page);

	public abstract void setPaintBean(PaintBean bean);

	public abstract void startScale();
	
	public abstract void stopScale();

	public abstract void setMaxZoom(int newZoom);
	
	// 设置视图可见或者隐藏
	abstract void setVisibility(int visible);
	
	/**
	 * Like setVisibility above, this is declared without public but is still public abstract, as
	 * every interface method is. It is the Rect counterpart of convertToScreenCoords.
	 */
	abstract Rect convertToScreenRect(Rect rect);
	
	/**
	 * Rect counterpart of convertToPDFCoords.
	 */
	abstract Rect convertToPDFRect(Rect rect);
	
	abstract int[] getImageInfoFromKey(String key);
	

	/**
	 * 缓存图片监听接口
	 *
	 */
	public interface CacheBitmapListener {

		/**
		 * 设置缓存图片
		 * @param key
		 */
		public void setBitmap(String key);
	}

	/**
	 * Object callbacks receive a String[] of keys. onOutClick receives none.
	 */
	public interface OnClickObjectListener {

		// 单击
		public void onClick(String[] key);

		// 长按
		public void onLongClick(String[] key);

		// 外部点击
		public void onOutClick();

	}

	// 给当前页面设置监听事件
	public interface OnPageChangeListener {

		/**
		 * No argument is passed, so the new page has to be read from the view.
		 */
		void onPageNumChanged();

	}

	/**
	 * Raw touch phases arrive with their MotionEvent. onTouchStart and onTouchEnd bracket the page
	 * animation.
	 */
	public interface OnPageTouchListener {

			public void onTouchUp(MotionEvent me);

			public void onTouchDown(MotionEvent me);

			public void onTouchMove(MotionEvent me);

			/**
			 * 两指触摸屏幕时触发事件
			 * @param me
			 */
			public void onTouchDouble(MotionEvent me);

			/**
			 * 页面动画结束后触发事件
			 */
			public void onTouchEnd();

			/**
			 * 页面开始动画时触发事件
			 * @param pageIndex 当前页面索引
			 */
			public void onTouchStart(int pageIndex);

	}
}
