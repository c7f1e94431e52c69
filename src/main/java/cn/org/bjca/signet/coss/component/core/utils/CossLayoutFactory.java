/*
 * Builds Android view trees in code for a password page with an on-screen keyboard, a six-box PIN
 * page, a fingerprint prompt, several message and confirm dialogs, a keyboard page with swappable
 * letter and digit pads, and an agreement page. Each public builder reads the current display size
 * from WindowManager when it is called and derives every width and height from it, so a tree built
 * in one orientation keeps those pixel sizes. Interactive views get fixed integer ids, and several
 * ids recur across pages. Icons come from the app assets through one pattern: open the stream,
 * decode it with Drawable.createFromStream, then closeQuietly. styleButton overwrites the public
 * static shape field on every call, and createKeyboardPage resets CossConstants.PASSWORD_VISIBLE.
 * The builders share no other state and need no call order.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import cn.org.bjca.signet.coss.component.core.listener.CallbackHost;
import cn.org.bjca.signet.coss.component.core.constant.CossConstants;

/**
 * 布局工厂类
 * <p>The layout factory class</p>
 */
public class CossLayoutFactory implements CallbackHost.CossComponent {
	/**按键背景 shape drawable*/
	public static GradientDrawable shape;
	
	/**
	 * Returns a bare TextView that shows only a fixed background color. It has no size of its own,
	 * so each caller sets its size through the LayoutParams it passes to addView, and the same
	 * helper serves as thin separator lines, vertical gaps and spacers.
	 */
	public static TextView createLine(Context context){
		int color = android.graphics.Color.parseColor("#E9E9E9");
		TextView textView = new TextView(context);
		textView.setBackgroundColor(color);
		return textView;
	}
	
	/**创建行布局*/
	public static LinearLayout createRow(Context context){
		// Horizontal, centered row on CossConstants.PANEL_COLOR; the keyboard rows and the icon
		// containers are built from it.
		LinearLayout row = new LinearLayout(context);
		row.setBackgroundColor(CossConstants.PANEL_COLOR);
		row.setGravity(Gravity.CENTER);
		row.setOrientation(LinearLayout.HORIZONTAL);
		return row;
	}
	
	/**创建白色样式按钮*/
	public static Button createPlainButton(Context context, int id){
		// White key with an 18sp label and zero padding; the zero padding lets the label fit in
		// the narrow key widths that createPasswordPage computes.
		Button plainButton = new Button(context);
		plainButton.setId(id);
		plainButton.setBackgroundColor(Color.WHITE);
		plainButton.setGravity(Gravity.CENTER);
		plainButton.setTextColor(0xff0073c8);
		plainButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		plainButton.setVisibility(LinearLayout.VISIBLE);
		plainButton.setPadding(0, 0, 0, 0);
		return plainButton;
	}
	/**创建灰色样式按钮*/
	public static Button createGrayButton(Context context, int id){
		// The gray and dark buttons differ only in background color; both use 20sp text and keep
		// the default Button padding.
		Button grayButton = new Button(context);
		grayButton.setId(id);
		grayButton.setBackgroundColor(0xfff5f5f5);
		grayButton.setGravity(Gravity.CENTER);
		grayButton.setTextColor(0xff999999);
		grayButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		grayButton.setVisibility(LinearLayout.VISIBLE);
		return grayButton;
	}
	/**创建暗色样式按钮*/
	public static Button createDarkButton(Context context, int id){
		Button darkButton = new Button(context);
		darkButton.setId(id);
		darkButton.setBackgroundColor(0xffeaeaea);
		darkButton.setGravity(Gravity.CENTER);
		darkButton.setTextColor(0xff999999);
		darkButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		darkButton.setVisibility(LinearLayout.VISIBLE);
		return darkButton;
	}
	
	/**
	 * Builds a fixed-height password panel with a logo and read-only password field at the top and
	 * a four-row on-screen keyboard below: ten digits, ten letters, a shift key plus nine letters,
	 * and a confirm key, seven letters and a delete key. When hasHint is true the field row also
	 * holds a hint button on the right. The digit and letter keys are sized as fractions of the
	 * display width and of the panel height ph.
	 */
	public static LinearLayout createPasswordPage(Context context, boolean hasHint){
		LinearLayout pwdPage = new LinearLayout(context);
		   //获取系统当前窗口属性
	    WindowManager wm =(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
	    //获得手机屏幕的高度
	    int height=wm.getDefaultDisplay().getHeight();
	    //获得手机屏幕的宽度
	    int width=wm.getDefaultDisplay().getWidth();
	    
	    // After this branch, width always holds the display's short side. Portrait 1080x1920 keeps
	    // width 1080; landscape 1920x1080 takes the else branch, which moves the old height 1080
	    // into width. A square display also takes the else branch and gets the same value.
	    if(height>width){
	    	height = (int)(height*0.3);
	    }else{
	    	int swap = height;
	    	height = (int)(width*0.50);
	    	width = swap;
	    }
	    // The panel height is DensityUtils.dpToPx for 420 and does not depend on the display.
	    // Every row below is a fraction of ph: the field row takes 0.15, each key row 0.11, the
	    // bottom strip 0.01.
	    int ph = DensityUtils.dpToPx(context,420);
		pwdPage.setLayoutParams(new LayoutParams(width, ph));
		pwdPage.setBackgroundColor(Color.WHITE);
		pwdPage.setGravity(Gravity.CENTER);
		pwdPage.setOrientation(LinearLayout.VERTICAL);
		pwdPage.setVisibility(LinearLayout.VISIBLE);
		
		// A 5 px separator sits at the top edge of the panel, above the logo and field row.
		TextView line = createLine(context);
		pwdPage.addView(
						line,
					new LayoutParams(width,5));
		
		RelativeLayout layout = new RelativeLayout(context);
		layout.setBackgroundColor(Color.WHITE);
		layout.setGravity(Gravity.CENTER);
		
		ImageView logo =new ImageView(context);
		
		// If the logo asset cannot be opened, the exception is printed and in stays null; the null
		// stream is still passed to createFromStream, and closeQuietly skips it.
		AssetManager assets = context.getAssets();// 获得assets资源管理器
		InputStream in = null;
		try {
			in = assets.open("CossPages/icons/logo.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		Drawable bg= Drawable.createFromStream(in, null);
		closeQuietly(in);
		logo.setImageDrawable(bg);
		
		logo.setId(805306375);
		
		// The hint button takes 35 percent of the panel width, and the field takes the rest when
		// hasHint is true: 1080 wide gives a 378 px hint and a 702 px field.
		int hintWidth = (int) (width * 0.35);
		
		EditText passwordEditText = new EditText(context);
		passwordEditText.setId(805306370);
		passwordEditText.setGravity(Gravity.CENTER);
		passwordEditText.setScrollX(5);
		passwordEditText.setScrollY(5);
		passwordEditText.setSingleLine();
		passwordEditText.setMaxEms(10);
		
		// The length filter caps the field at 20 characters, whatever the on-screen keys try to
		// append.
		InputFilter[] filters = {new InputFilter.LengthFilter(20)};
        passwordEditText.setFilters(filters);
        
        passwordEditText.setInputType(16);
        // The field cannot take focus, so its text changes only through code, not through direct
        // typing into it.
        passwordEditText.setFocusable(false);
        passwordEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        passwordEditText.setBackgroundColor(Color.TRANSPARENT);
        
        RelativeLayout editLayout = new RelativeLayout(context);
        
        // The hint button is always built, but it is added to the layout only in the hasHint
        // branch; otherwise the method discards it.
        Button pwdHint = createPlainButton(context, 805306374);
		pwdHint.setText("忘记口令");
		pwdHint.setTextSize(18);
		pwdHint.setTextColor(Color.parseColor("#5596DF"));
		
        // With a hint, the logo, the field container and the hint button all go straight into the
        // RelativeLayout. The logo is centered at half the field-row height, the field container
        // is left at its default position, and the hint button is pinned to the right edge.
        if(hasHint){
        	 LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(ph*0.15*0.5));
        	 RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(lParam);
        	 ll.addRule(RelativeLayout.CENTER_IN_PARENT);
        	 layout.addView(logo, ll);
        	 
     	    editLayout.addView(passwordEditText,new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
     	    
     	    layout.addView(editLayout,new LinearLayout.LayoutParams(width-hintWidth, (int)(ph*0.15)));
     	    
     	   RelativeLayout.LayoutParams haParams = new RelativeLayout.LayoutParams(hintWidth, (int)(ph*0.15));
     	   haParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
     	    layout.addView(pwdHint,haParams);
        }else{
        	// Without a hint, the logo (70 percent of the width, half the row height, centered)
        	// and the field are stacked in one RelativeLayout, so the field lies over the logo and
        	// spans the whole row.
        	RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(new LinearLayout.LayoutParams((int)(width*0.70), (int)(ph*0.15*0.5)));
        	ll.addRule(RelativeLayout.CENTER_IN_PARENT);
        	logo.setLayoutParams(ll);
        	editLayout.addView(logo);
        	editLayout.addView(passwordEditText,new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        	layout.addView(editLayout,new LinearLayout.LayoutParams(width, (int)(ph*0.15)));
        }

		// The field row is 15 percent of ph, so with ph at 1260 px it is 189 px high.
		pwdPage.addView(
				layout,
				new LayoutParams(width,(int)(ph*0.15)));
		
		TextView line1 = createLine(context);
		pwdPage.addView(
						line1,
					new LayoutParams(width,20));
		
		// Key width is 8.9 percent of the page width and key height 11 percent of ph. For width
		// 1080 and ph 1260 this gives gw 96, gh 138, and a gap of 16 px between rows.
		int gw = (int)(width*0.089);
		int gh = (int)(ph*0.11);
		int gapw = (int)(width*0.015);
		
		LinearLayout row = createRow(context);
		// The ten digit keys use consecutive ids from 805371905, and each label is looked up by
		// that id in CossConstants.DIGIT_LABELS; if the lookup yields null, the concatenation
		// shows the text null.
		for(int i=0;i<10;i++){
			Button key = createPlainButton(context, 805371905+i);
			key.setText(CossConstants.DIGIT_LABELS.get(805371905+i)+"");
			styleButton(key,Color.parseColor("#D2D2D2"));
			
			row.addView(key, new LinearLayout.LayoutParams(gw, gh));
			// Separators go only between keys, so ten keys get nine separators.
			if(i<10-1){
				// The factor (1 - 10 * 0.089) / 11 is 0.01 of the width, so a 1080 px page gets 10
				// px separators: ten 96 px keys and nine 10 px separators fill 1050 of the 1080
				// px.
				row.addView(createLine(context), new LinearLayout.LayoutParams((int)(width*((1-10*0.089)/(10+1))), gh));
			}
		}
		pwdPage.addView(row,
					new LayoutParams(width,(int)(ph*0.11)));
		
		TextView line2 = createLine(context);
		pwdPage.addView(
						line2,
					new LayoutParams(width, gapw));
		
		// The three letter rows use 26 consecutive ids from 805437440: this row takes the first
		// ten, the next row nine from 805437450, and the bottom row seven from 805437459. The
		// labels come from CossConstants.LETTER_LABELS by id.
		LinearLayout row2 = createRow(context);
		for(int i=0;i<10;i++){
			Button key = createPlainButton(context, 805437440+i);
			key.setText(CossConstants.LETTER_LABELS.get(805437440+i)+"");
			styleButton(key,Color.parseColor("#D2D2D2"));
			
			row2.addView(key, new LinearLayout.LayoutParams(gw, gh));
			if(i<10-1){
				row2.addView(createLine(context), new LinearLayout.LayoutParams((int)(width*((1-10*0.089)/(10+1))), gh));
			}
		}
		pwdPage.addView(row2,
					new LayoutParams(width,(int)(ph*0.11)));
		
		TextView line4 = createLine(context);
		pwdPage.addView(
						line4,
					new LayoutParams(width, gapw));
		
		LinearLayout row3 = createRow(context);
		
		// The shift key is an ImageButton with id 805306371 and the lowercase shift icon; its
		// background is removed so only the icon shows.
		ImageButton upper = new ImageButton(context);
		upper.setId(805306371);
		AssetManager assetss = context.getAssets();// 获得assets资源管理器
		InputStream ins = null;
		try {
			ins = assetss.open("CossPages/icons/shiftlowercase.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		Drawable uppers= Drawable.createFromStream(ins, null);
		closeQuietly(ins);
		upper.setScaleType(ScaleType.FIT_CENTER);
		upper.setBackground(null);
		upper.setImageDrawable(uppers);
		
		row3.addView(upper, new LinearLayout.LayoutParams(gw, gh));
		// A separator follows the shift key so that it lines up with the nine letter keys that
		// come after it.
		row3.addView(createLine(context), new LinearLayout.LayoutParams((int)(width*((1-10*0.089)/(10+1))), gh));
		
		// Nine letters plus the shift key give this row the same ten slots as the two rows above.
		for(int i=0;i<9;i++){
			Button key = createPlainButton(context, 805437450+i);
			key.setText(CossConstants.LETTER_LABELS.get(805437450+i)+"");
			styleButton(key, 0);
			
			row3.addView(key, new LinearLayout.LayoutParams(gw, gh));
			if(i<9-1){
				row3.addView(createLine(context), new LinearLayout.LayoutParams((int)(width*((1-10*0.089)/(10+1))), gh));
			}
		}
		
		pwdPage.addView(row3,
					new LayoutParams(width,(int)(ph*0.11)));
		
		TextView line5 = createLine(context);
		pwdPage.addView(
						line5,
					new LayoutParams(width, gapw));
		
		// The bottom row opens with a 1 px line, then the confirm key, a separator, seven letters
		// each followed by a separator, and the delete key.
		LinearLayout row4 = createRow(context);
		TextView lineFirst = createLine(context);
		row4.addView(
						lineFirst,
					new LayoutParams(1, gh));
		
		// The confirm key keeps id 805306373 but swaps the plain white background for its own
		// rounded, stroked drawable with gray text.
		Button commit = createPlainButton(context, 805306373);
		
		GradientDrawable commitShape = new GradientDrawable();
		commitShape.setShape(GradientDrawable.RECTANGLE);
		commitShape.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		commitShape.setColor(Color.parseColor("#E3E7E9"));
		float radius = 15f ;
		commitShape.setCornerRadius(radius);
		commitShape.setStroke(1, Color.parseColor("#D2D2D2"));
		
		commit.setBackground(commitShape);
		commit.setTextColor(Color.parseColor("#A1A1A1"));
		commit.setText("确定");

		// The confirm and delete keys split the width left after seven keys and one key width of
		// separators. With width 1080 and gw 96: (1080 - 672 - 96) / 2 = 156 px each.
		row4.addView(commit,
				new LayoutParams((int) ((width - gw * 7 - gw * 10 * 0.1) / 2), (int) (ph * 0.11) ));
		
		row4.addView(createLine(context),
							new LayoutParams((int) (gw*0.1), (int) (ph * 0.11) ));
		
		// The loop condition i < 7 is always true inside this loop, so a separator follows every
		// one of the seven letter keys, including the last, which keeps a gap before the delete
		// key.
		for(int i=0;i<7;i++){
			Button key = createPlainButton(context, 805437459+i);
			styleButton(key, 0);
			key.setText(CossConstants.LETTER_LABELS.get(805437459+i)+"");
			row4.addView(key, new LinearLayout.LayoutParams(gw, gh));
			if(i<7){
				row4.addView(createLine(context), new LinearLayout.LayoutParams((int)(gw*0.1), gh));
			}
		}
		
		// The delete key, id 805306372, builds a rounded drawable but then clears its background,
		// so only the icon shows.
		ImageButton delete = new ImageButton(context);
		delete.setId(805306372);
		GradientDrawable deleteShape = new GradientDrawable();
		deleteShape.setShape(GradientDrawable.RECTANGLE);
		deleteShape.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		deleteShape.setColor(Color.parseColor("#E3E7E9"));

		deleteShape.setCornerRadius(radius);
		deleteShape.setStroke(1, Color.parseColor("#D2D2D2"));
		
		AssetManager assetss2 = context.getAssets();// 获得assets资源管理器
		InputStream ins2 = null;
		try {
			ins2 = assetss2.open("CossPages/icons/delete.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		Drawable deleteIcon= Drawable.createFromStream(ins2, null);
		closeQuietly(ins2);
		delete.setScaleType(ScaleType.FIT_CENTER);
		delete.setBackground(null);
		delete.setImageDrawable(deleteIcon);
		// The 47 px padding on every side shrinks the icon inside the key, and FIT_CENTER scales
		// it into the space left.
		delete.setPadding(47,47,47,47);

		row4.addView(delete, new LinearLayout.LayoutParams( (int) ((width - gw * 7 - gw * 10 * 0.1) / 2), gh));
		
		pwdPage.addView(row4,
					new LayoutParams(width,(int)(ph*0.11)));
		
		pwdPage.addView(createLine(context),
				new LayoutParams(width,1));
		
		// A thin closing strip, 1 percent of ph high, finishes the panel below the last key row.
		LinearLayout last = createRow(context);
		
		last.addView(createLine(context),new LayoutParams(1,(int)(ph*0.11)));
		
		pwdPage.addView(last,
					new LayoutParams(width,(int)(ph*0.01)));
		return pwdPage;
	}
	
	/**创建六位口令输入页面*/
	public static LinearLayout createPinPage(Context context){
		// Builds a full-screen PIN page with a header (close button, lock icon, title), six
		// single-character boxes with a hint button, and a two-row keypad of six keys per row.
		// Widths derive from the short display side and heights from the long side, so the layout
		// is portrait whatever the current orientation.
		LinearLayout pinPage = new LinearLayout(context);
		// 获取系统当前窗口属性
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// getHeight goes into shortSide and getWidth into longSide, and they are swapped when the
		// height is larger. Portrait 1080x1920 reads 1920 and 1080, swaps, and ends with shortSide
		// 1080 and longSide 1920.
		int shortSide = wm.getDefaultDisplay().getHeight();
		int longSide = wm.getDefaultDisplay().getWidth();
		// 短边作为页面宽度，长边作为页面高度
		if(shortSide>longSide){
			int swap = shortSide;
			shortSide = longSide;
			longSide = swap;
		}
		pinPage.setLayoutParams(new LayoutParams(shortSide, longSide));
		pinPage.setBackgroundColor(Color.WHITE);
		pinPage.setGravity(Gravity.CENTER);
		pinPage.setOrientation(LinearLayout.VERTICAL);
		pinPage.setVisibility(LinearLayout.VISIBLE);
		
		LinearLayout topGap = new LinearLayout(context);
		topGap.setBackgroundColor(Color.WHITE);
		// A blank white strip, 1 percent of the long side, sits above the header.
		pinPage.addView(topGap, new LayoutParams(shortSide, (int)(longSide*0.01)));
		
		LinearLayout header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER);
		header.setOrientation(LinearLayout.HORIZONTAL);
		header.setBackgroundColor(Color.WHITE);
		
		// The close container, id 537067527, is right-aligned and square at 6 percent of the long
		// side, and the close button inside it is half that size.
		LinearLayout closeContainer = createRow(context);
		closeContainer.setId(537067527);
		closeContainer.setGravity(Gravity.END);
		Button closeButton = new Button(context);
		closeButton.setId(536879104);
		closeButton.setBackgroundColor(0xfff2f2f2);
		closeButton.setGravity(Gravity.END);
		// This AssetManager is also used below for the lock and shift icons. Failures are printed,
		// and a null stream goes on to createFromStream.
		AssetManager assets = context.getAssets();// 获得assets资源管理器
		InputStream in = null;
		try {
			in = assets.open("CossPages/icons/btn_close.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		closeButton.setBackground(Drawable.createFromStream(in, null));
		closeQuietly(in);
		closeContainer.addView(closeButton, new LayoutParams((int)(longSide*0.03), (int)(longSide*0.03)));
		header.addView(closeContainer, new LayoutParams((int)(longSide*0.06), (int)(longSide*0.06)));
		
		LinearLayout lockContainer = createRow(context);
		lockContainer.setGravity(Gravity.END);
		lockContainer.setBackgroundColor(Color.WHITE);
		TextView lockIcon = new TextView(context);
		InputStream lockIn = null;
		try {
			lockIn = assets.open("CossPages/icons/lock_icon.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Drawable lockDrawable = Drawable.createFromStream(lockIn, null);
		closeQuietly(lockIn);
		lockIcon.setGravity(Gravity.END);
		lockIcon.setBackground(lockDrawable);
		lockIcon.setVisibility(LinearLayout.VISIBLE);
		lockContainer.addView(lockIcon, new LayoutParams((int)(longSide*0.035), (int)(longSide*0.035)));
		// The lock icon container takes a quarter of the short side and right-aligns the icon, so
		// the icon ends up just left of the title.
		header.addView(lockContainer, new LayoutParams((int)(shortSide*0.25), (int)(longSide*0.06)));
		
		TextView title = new TextView(context);
		title.setId(536870912);
		title.setBackgroundColor(Color.WHITE);
		title.setGravity(Gravity.START);
		title.setTextColor(0xff999999);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		// The title, id 536870912, takes 70 percent of the short side and is start-aligned, with
		// two leading spaces in its text for indent.
		title.setText("  \u4fe1\u6b65\u4e91\u6570\u5b57\u8bc1\u4e66\u8ba4\u8bc1");
		title.setVisibility(LinearLayout.VISIBLE);
		header.addView(title, new LayoutParams((int)(shortSide*0.7), (int)(longSide*0.06)));
		pinPage.addView(header, new LayoutParams(shortSide, (int)(longSide*0.06)));
		
		LinearLayout pinArea = new LinearLayout(context);
		pinArea.setBackgroundColor(Color.WHITE);
		pinArea.setGravity(Gravity.CENTER);
		pinArea.setOrientation(LinearLayout.VERTICAL);
		// Horizontal lines frame the box row. Their width, 72 percent of the short side plus 12
		// px, matches the width given to the box row itself.
		pinArea.addView(createLine(context), new LayoutParams((int)(shortSide*0.72)+12, 2));
		
		LinearLayout boxRow = new LinearLayout(context);
		boxRow.setBackgroundColor(Color.WHITE);
		boxRow.setGravity(Gravity.CENTER);
		boxRow.setOrientation(LinearLayout.HORIZONTAL);
		// One 2 px vertical line before the first box and one after each box gives seven lines
		// around six boxes.
		boxRow.addView(createLine(context), new LayoutParams(2, (int)(shortSide*0.12)));
		// 六个单字符口令输入框，之间以竖线分隔
		for(int i=0;i<6;i++){
			// Box ids run 553648128 to 553648133 left to right. Each box is a square of 12 percent
			// of the short side, 129 px on a 1080 px side.
			EditText pinBox = new EditText(context);
			pinBox.setId(553648128+i);
			pinBox.setBackgroundColor(Color.WHITE);
			pinBox.setGravity(Gravity.CENTER);
			pinBox.setScrollX(5);
			pinBox.setScrollY(5);
			pinBox.setSingleLine();
			pinBox.setMaxEms(1);
			// Each box holds one character, and like the password field it cannot take focus, so
			// code fills it.
			pinBox.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
			pinBox.setInputType(16);
			pinBox.setFocusable(false);
			pinBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			pinBox.setTextColor(0xff333333);
			boxRow.addView(pinBox, new LayoutParams((int)(shortSide*0.12), (int)(shortSide*0.12)));
			boxRow.addView(createLine(context), new LayoutParams(2, (int)(shortSide*0.12)));
		}
		pinArea.addView(boxRow, new LayoutParams((int)(shortSide*0.72)+12, (int)(shortSide*0.12)));
		pinArea.addView(createLine(context), new LayoutParams((int)(shortSide*0.72)+12, 2));
		
		LinearLayout hintRow = new LinearLayout(context);
		hintRow.setBackgroundColor(Color.WHITE);
		hintRow.setGravity(Gravity.END);
		hintRow.setOrientation(LinearLayout.HORIZONTAL);
		// The hint button, id 536870916, is right-aligned in a row of 82 percent of the short side
		// and 9 percent of the long side.
		Button forgetButton = createPlainButton(context, 536870916);
		forgetButton.setBackgroundColor(Color.WHITE);
		forgetButton.setGravity(Gravity.END);
		forgetButton.setText("忘记口令?");
		forgetButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		forgetButton.setTextColor(0xff0073c8);
		hintRow.addView(forgetButton, new LayoutParams((int)(shortSide*0.82), (int)(longSide*0.09)));
		pinArea.addView(hintRow, new LayoutParams((int)(shortSide*0.82), (int)(longSide*0.09)));
		// The PIN area is 19 percent of the long side and holds the two frame lines, the box row
		// and the hint row.
		pinPage.addView(pinArea, new LayoutParams(shortSide, (int)(longSide*0.19)));
		
		LinearLayout keypadContainer = new LinearLayout(context);
		keypadContainer.setBackgroundColor(Color.WHITE);
		keypadContainer.setGravity(Gravity.CENTER);
		keypadContainer.setOrientation(LinearLayout.HORIZONTAL);
		// The keypad, id 537067525, stacks two rows vertically, each 9 percent of the long side
		// high.
		LinearLayout keypad = createRow(context);
		keypad.setId(537067525);
		keypad.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout digitRow1 = createRow(context);
		digitRow1.setOrientation(LinearLayout.HORIZONTAL);
		// Each key is a sixth of the short side wide, so six keys fill the row: 180 px each on a
		// 1080 px side. Keys 1 to 6 use ids 536875009 to 536875014.
		Button key1 = createGrayButton(context, 536875009);
		key1.setText("1");
		digitRow1.addView(key1, new LayoutParams(shortSide/6, (int)(longSide*0.09)));
		Button key2 = createGrayButton(context, 536875010);
		key2.setText("2");
		digitRow1.addView(key2, new LayoutParams(shortSide/6, (int)(longSide*0.09)));
		Button key3 = createGrayButton(context, 536875011);
		key3.setText("3");
		digitRow1.addView(key3, new LayoutParams(shortSide/6, (int)(longSide*0.09)));
		Button key4 = createGrayButton(context, 536875012);
		key4.setText("4");
		digitRow1.addView(key4, new LayoutParams(shortSide/6, (int)(longSide*0.09)));
		Button key5 = createGrayButton(context, 536875013);
		key5.setText("5");
		digitRow1.addView(key5, new LayoutParams(shortSide/6, (int)(longSide*0.09)));
		Button key6 = createGrayButton(context, 536875014);
		key6.setText("6");
		digitRow1.addView(key6, new LayoutParams(shortSide/6, (int)(longSide*0.09)));
		keypad.addView(digitRow1, new LayoutParams(shortSide, (int)(longSide*0.09)));
		
		LinearLayout digitRow2 = createRow(context);
		// The second row starts with an empty dark key, id 536879105, so its digits shift one slot
		// to the right of the first row's.
		Button blankKey = createDarkButton(context, 536879105);
		blankKey.setText("");
		digitRow2.addView(blankKey, new LayoutParams(shortSide/6, (int)(longSide*0.09)));
		Button key7 = createDarkButton(context, 536875015);
		key7.setText("7");
		digitRow2.addView(key7, new LayoutParams(shortSide/6, (int)(longSide*0.09)));
		Button key8 = createDarkButton(context, 536875016);
		key8.setText("8");
		digitRow2.addView(key8, new LayoutParams(shortSide/6, (int)(longSide*0.09)));
		Button key9 = createDarkButton(context, 536875017);
		key9.setText("9");
		digitRow2.addView(key9, new LayoutParams(shortSide/6, (int)(longSide*0.09)));
		// Digit 0 takes id 536875008, one below the id of 1, while 7 to 9 continue from 536875015.
		Button key0 = createDarkButton(context, 536875008);
		key0.setText("0");
		digitRow2.addView(key0, new LayoutParams(shortSide/6, (int)(longSide*0.09)));
		
		// The shift slot is a container, id 537067526, filling the sixth position of the second
		// row; the shift key inside it is half the slot's size in both directions.
		LinearLayout shiftContainer = createRow(context);
		shiftContainer.setId(537067526);
		shiftContainer.setBackgroundColor(0xffeaeaea);
		Button shiftKey = createDarkButton(context, 536879106);
		shiftKey.setGravity(Gravity.NO_GRAVITY);
		InputStream shiftIn = null;
		try {
			// If this icon fails to open, the exception is swallowed without printing, unlike the
			// other icon loads.
			shiftIn = assets.open("CossPages/icons/shiftlowercase.png");
		} catch (IOException e) {
		}
		shiftKey.setBackground(Drawable.createFromStream(shiftIn, null));
		closeQuietly(shiftIn);
		shiftContainer.addView(shiftKey, new LayoutParams(shortSide/12, (int)(longSide*0.045)));
		digitRow2.addView(shiftContainer, new LayoutParams(shortSide/6, (int)(longSide*0.09)));
		keypad.addView(digitRow2, new LayoutParams(shortSide, (int)(longSide*0.09)));
		keypadContainer.addView(keypad, new LayoutParams(shortSide, (int)(longSide*0.18)));
		pinPage.addView(keypadContainer, new LayoutParams(shortSide, (int)(longSide*0.18)));
		return pinPage;
	}
	
	/**
	 * Builds a fingerprint prompt card: a title, a centered fingerprint icon, a caption, a divider
	 * and a cancel button stacked vertically.
	 */
	public static LinearLayout createFingerprintPage(Context context){
		LinearLayout fPage = new LinearLayout(context);
		
		   //获取系统当前窗口属性
		WindowManager wm =(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		int width;
		int height;
	    //获得手机屏幕的高度
	    int heighttemp=wm.getDefaultDisplay().getHeight();
	    //获得手机屏幕的宽度
	    int widthtemp=wm.getDefaultDisplay().getWidth();
	   
	    // The card is 80 percent of the short display side wide and 80 percent of that high. A
	    // 1080 px short side gives 864 x 691. The rows take 0.2, 0.45, 0.15 and 0.2 of the height
	    // plus a 2 px divider.
	    if(heighttemp>widthtemp){
	    	width = (int)(widthtemp*0.8);
			height = (int)(width*0.8);
	    }else{
	    	width=(int)(heighttemp*0.8);
			height=(int)(width*0.8);
	    }
	     fPage.setLayoutParams(new LayoutParams(width, height));
	     fPage.setGravity(Gravity.CENTER);
	     fPage.setBackgroundColor(Color.WHITE);
	     fPage.setOrientation(LinearLayout.VERTICAL);
	     fPage.setVisibility(LinearLayout.VISIBLE);
				
				TextView title=new TextView(context);
				title.setId(1610612737);
				title.setGravity(Gravity.CENTER);
				title.setText("验证指纹");
				title.setTextColor(android.graphics.Color.parseColor("#656565"));
				title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				title.setVisibility(LinearLayout.VISIBLE);
				
				fPage.addView(title,new LinearLayout.LayoutParams(width, (int)(height*0.2)));
				
				FrameLayout content = new FrameLayout(context);
				
				content.setBackgroundColor(Color.WHITE);
				content.setVisibility(LinearLayout.VISIBLE);
				
				AssetManager assets = context.getAssets();// 获得assets资源管理器
				
				InputStream in = null;
				try {
					in = assets.open("CossPages/icons/finger_check.png");
				} catch (Exception e1) {
				}
				// The check icon is decoded from the opened stream and then closed; failures to
				// open it are swallowed and leave the stream null.
				Drawable checkIcon = Drawable.createFromStream(in, "");
				closeQuietly(in);
				
				try {
					assets.open("CossPages/icons/finger_fail.png").close();
				} catch (Exception e1) {
				}
				
				ImageView iconF=new ImageView(context);
				iconF.setId(1610612738);
				iconF.setBackgroundDrawable(checkIcon);
				iconF.setVisibility(LinearLayout.VISIBLE);
				
				LinearLayout inBlock=new LinearLayout(context);
				inBlock.setGravity(Gravity.CENTER);
				inBlock.setOrientation(LinearLayout.HORIZONTAL);
				inBlock.setVisibility(LinearLayout.VISIBLE);
				// The icon is a square of 20 percent of the card width, 172 px for an 864 px card,
				// centered in a row that fills the content block.
				inBlock.addView(iconF,new LinearLayout.LayoutParams((int)(width*0.2), (int)(width*0.2)));
				
				content.addView(inBlock,new FrameLayout.LayoutParams(width, (int) (height * 0.45)));
				
				fPage.addView(content,new LinearLayout.LayoutParams(width, (int) (height * 0.45)));
				
				TextView para=new TextView(context);
				para.setId(1610612740);
				para.setGravity(Gravity.CENTER);
				para.setText("使用指纹来验证身份");
				para.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				para.setTextColor(android.graphics.Color.parseColor("#656565"));
				para.setVisibility(LinearLayout.VISIBLE);
				
				fPage.addView(para,new LinearLayout.LayoutParams(width, (int) (height * 0.15)));
				
				LinearLayout line=new LinearLayout(context);
				line.setBackgroundColor(android.graphics.Color.parseColor("#E4E4E4"));

				fPage.addView(line,new LinearLayout.LayoutParams(width, 2));
				
				// The cancel button, id 1610612741, has a fully transparent background, so only
				// its text shows on the white card.
				Button cancel=new Button(context);
				cancel.setId(1610612741);
				cancel.setBackgroundColor(0x00ffffff);
				cancel.setText("取消");
				cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				cancel.setTextColor(0xff1b6aa5);
				cancel.setVisibility(LinearLayout.VISIBLE);
				
				fPage.addView(cancel,new LinearLayout.LayoutParams(width, (int) (height * 0.2)));
				
				return fPage;
		
	}
	
	/**
	 * Builds a message dialog at 80 percent of the raw display width and height, with no
	 * orientation swap: a title, a scrolling body text with id 1342177282, and two half-width
	 * buttons, confirm 1342177283 and back 1342177284.
	 */
	public static LinearLayout createMessageDialog(Context context) {
		LinearLayout messageDialog = new LinearLayout(context);
		// 获取系统当前窗口属性
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// 获得手机屏幕的高度
		int height = wm.getDefaultDisplay().getHeight();
		// 获得手机屏幕的宽度
		int width = wm.getDefaultDisplay().getWidth();

		// A 1080x1920 display gives 864 x 1536. The title and button rows each take 10 percent of
		// the height and the body 80 percent, with two 1 px lines between them.
		width = (int) (width * 0.8);
		height = (int) (height * 0.8);
		messageDialog.setLayoutParams(new LayoutParams(width, height));
		messageDialog.setGravity(Gravity.CENTER);
		messageDialog.setBackgroundColor(Color.parseColor("#ebebeb"));
		messageDialog.setOrientation(LinearLayout.VERTICAL);
		messageDialog.setVisibility(LinearLayout.VISIBLE);

		LinearLayout titleContainer = new LinearLayout(context);
		titleContainer.setGravity(Gravity.CENTER);
		titleContainer.setBackgroundColor(Color.parseColor("#ebebeb"));
		titleContainer.setVisibility(LinearLayout.VISIBLE);
		titleContainer.setOrientation(LinearLayout.HORIZONTAL);

		TextView title = new TextView(context);
		title.setId(1342177281);
		title.setBackgroundColor(Color.parseColor("#ebebeb"));
		title.setPadding(20, 10, 0, 10);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.parseColor("#717171"));
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		title.setText("登录");
		title.setVisibility(LinearLayout.VISIBLE);

		// The title is narrowed by 5 percent of the dialog height: 864 - 76.8 rounds down to 787
		// px.
		titleContainer.addView(title, new LayoutParams((int) (width
				- (height * 0.05)), (int) (height * 0.1)));

		messageDialog
				.addView(titleContainer,
						new LayoutParams(width, (int) (height * 0.1)));
		TextView margin = new TextView(context);
		margin.setLayoutParams(new LayoutParams(width, 1));
		margin.setBackgroundColor(Color.parseColor("#dddddd"));

		messageDialog.addView(margin, new LayoutParams(width, 1));

		LinearLayout content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER);
		content.setBackgroundColor(Color.parseColor("#ebebeb"));
		content.setVisibility(LinearLayout.VISIBLE);

		TextView para = new TextView(context);
		para.setId(1342177282);
		para.setBackgroundColor(Color.parseColor("#ebebeb"));
		para.setGravity(Gravity.LEFT);
		para.setTextColor(Color.parseColor("#717171"));
		para.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		
		para.setVisibility(LinearLayout.VISIBLE);
		para.setSingleLine(false);
		// ScrollingMovementMethod lets the multi-line body scroll inside its fixed area when the
		// text is longer than it.
		para.setMovementMethod(ScrollingMovementMethod.getInstance());//设置滚动条

		// The body wraps its content and sits centered in a content strip of 80 percent of the
		// dialog height.
		content.addView(para, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		messageDialog.addView(content, new LayoutParams(width,
				(int) (height * 0.8)));

		TextView margin2 = new TextView(context);
		margin2.setLayoutParams(new LayoutParams(width, 1));
		margin2.setBackgroundColor(Color.parseColor("#dddddd"));

		messageDialog.addView(margin2, new LayoutParams(width, 1));

		LinearLayout options = new LinearLayout(context);
		options.setGravity(Gravity.CENTER);
		options.setBackgroundColor(Color.parseColor("#ebebeb"));
		options.setVisibility(LinearLayout.VISIBLE);
		options.setOrientation(LinearLayout.HORIZONTAL);

		Button Ok = new Button(context);
		Ok.setId(1342177283);
		Ok.setBackgroundColor(Color.parseColor("#ebebeb"));
		Ok.setGravity(Gravity.CENTER);
		Ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		Ok.setVisibility(LinearLayout.VISIBLE);
		Ok.setText("确认");
		Ok.setTextColor(Color.parseColor("#717171")); 

		// The two buttons each take half the width, with a 1 px separator between them, so the row
		// is one pixel wider than the dialog.
		options.addView(Ok, new LayoutParams((int) (width * 0.5), (int) (height * 0.1)));

		TextView margin3 = new TextView(context);
		margin3.setBackgroundColor(Color.parseColor("#dddddd"));

		options.addView(margin3, new LayoutParams(1, (int) (height * 0.1)));

		Button Error = new Button(context);
		Error.setId(1342177284);
		Error.setBackgroundColor(Color.parseColor("#ebebeb"));
		Error.setGravity(Gravity.CENTER);
		Error.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		Error.setVisibility(LinearLayout.VISIBLE);
		Error.setText("返回");
		Error.setTextColor(Color.parseColor("#717171"));  

		options.addView(Error, new LayoutParams((int) (width * 0.5), (int) (height * 0.1)));
		messageDialog.addView(options, new LayoutParams(width, (int) (height * 0.1)));

		return messageDialog;
	}
	
	
	/**
	 * Builds a single-button confirm dialog. Its width is 80 percent of the short display side,
	 * and its height is 0.618 of that width.
	 */
	public static LinearLayout createConfirmDialog(Context context) {
		LinearLayout confirmDialog = new LinearLayout(context);
		// 获取系统当前窗口属性
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// 获得手机屏幕的高度
		int heighttemp = wm.getDefaultDisplay().getHeight();
		// 获得手机屏幕的宽度
		int widthtemp = wm.getDefaultDisplay().getWidth();

		int width;
		int height;
		// An 1080 px short side gives width 864 and height 533. Title and button rows take a
		// quarter of the height each, the body half, plus two 1 px lines.
		if (heighttemp > widthtemp) {
			width = (int) (widthtemp * 0.8);
			height = (int) (width * 0.618);
		} else {
			width = (int) (heighttemp * 0.8);
			height = (int) (width * 0.618);
		}
		confirmDialog.setLayoutParams(new LayoutParams(width, height));
		confirmDialog.setGravity(Gravity.CENTER);
		confirmDialog.setBackgroundColor(Color.parseColor("#ebebeb"));
		confirmDialog.setOrientation(LinearLayout.VERTICAL);
		confirmDialog.setVisibility(LinearLayout.VISIBLE);

		LinearLayout titleContainer = new LinearLayout(context);
		titleContainer.setGravity(Gravity.CENTER);
		titleContainer.setBackgroundColor(Color.parseColor("#ebebeb"));
		titleContainer.setVisibility(LinearLayout.VISIBLE);
		titleContainer.setOrientation(LinearLayout.HORIZONTAL);

		TextView title = new TextView(context);
		title.setId(536870913);
		title.setBackgroundColor(Color.parseColor("#ebebeb"));
		title.setPadding(20, 10, 0, 10);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.parseColor("#717171"));
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		title.setText("登录");
		title.setVisibility(LinearLayout.VISIBLE);

		// The title is narrowed by an eighth of the height, 66 px here, which is the width of the
		// close column that the close dialogs place beside it.
		titleContainer.addView(title,
				new LayoutParams((int) (width - (height * 0.125)), (int) (height * 0.25)));

		confirmDialog.addView(titleContainer,
				new LayoutParams(width, (int) (height * 0.25)));
		TextView margin = new TextView(context);
		margin.setLayoutParams(new LayoutParams(width, 1));
		margin.setBackgroundColor(Color.parseColor("#dddddd"));

		confirmDialog.addView(margin, new LayoutParams(width, 1));

		LinearLayout content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER);
		content.setBackgroundColor(Color.parseColor("#ebebeb"));
		content.setVisibility(LinearLayout.VISIBLE);

		TextView para = new TextView(context);
		// The title, body and confirm ids here, 536870913 to 536870915, match those of
		// createCloseConfirmDialog, not those of the message dialogs.
		para.setId(536870914);
		para.setBackgroundColor(Color.parseColor("#ebebeb"));
		para.setGravity(Gravity.CENTER);
		para.setTextColor(Color.parseColor("#717171"));
		para.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		para.setVisibility(LinearLayout.VISIBLE);

		content.addView(para, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		confirmDialog.addView(content, new LayoutParams(width, (int) (height * 0.5)));

		TextView margin2 = new TextView(context);
		margin2.setLayoutParams(new LayoutParams(width, 1));
		margin2.setBackgroundColor(Color.parseColor("#dddddd"));

		confirmDialog.addView(margin2, new LayoutParams(width, 1));

		LinearLayout options = new LinearLayout(context);
		options.setGravity(Gravity.CENTER);
		options.setBackgroundColor(Color.parseColor("#ebebeb"));
		options.setVisibility(LinearLayout.VISIBLE);
		options.setOrientation(LinearLayout.HORIZONTAL);

		Button Ok = new Button(context);
		Ok.setId(536870915);
		Ok.setBackgroundColor(Color.parseColor("#ebebeb"));
		Ok.setGravity(Gravity.CENTER);
		Ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		Ok.setVisibility(LinearLayout.VISIBLE);
		Ok.setText("确认");
		Ok.setTextColor(Color.parseColor("#717171"));

		// Only one button is added, half the dialog width wide, and it is centered by the row's
		// gravity.
		options.addView(Ok, new LayoutParams((int) (width * 0.5), (int) (height * 0.25)));

		confirmDialog.addView(options,
				new LayoutParams(width, (int) (height * 0.25)));

		return confirmDialog;
	}
	
	/**
	 * Builds a two-button dialog sized like createConfirmDialog, with a text-only X close control
	 * at the right of the title row. It uses ids 1342177281 to 1342177285, the same set as
	 * createMessageDialog plus the X.
	 */
	public static LinearLayout createCloseDialog(Context context) {
		LinearLayout closeDialog = new LinearLayout(context);

		// 获取系统当前窗口属性
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		// 获得手机屏幕的高度
		int heighttemp = wm.getDefaultDisplay().getHeight();

		// 获得手机屏幕的宽度
		int widthtemp = wm.getDefaultDisplay().getWidth();

		int width;
		int height;
		if (heighttemp > widthtemp) {
			width = (int) (widthtemp * 0.8);
			height = (int) (width * 0.618);
		} else {
			width = (int) (heighttemp * 0.8);
			height = (int) (width * 0.618);
		}
		closeDialog.setLayoutParams(new LayoutParams(width, height));

		closeDialog.setGravity(Gravity.CENTER);

		closeDialog.setBackgroundColor(Color.parseColor("#ebebeb"));
		closeDialog.setOrientation(LinearLayout.VERTICAL);
		closeDialog.setVisibility(LinearLayout.VISIBLE);

		LinearLayout titleContainer = new LinearLayout(context);
		titleContainer.setGravity(Gravity.CENTER);
		titleContainer.setBackgroundColor(Color.parseColor("#ebebeb"));
		titleContainer.setVisibility(LinearLayout.VISIBLE);
		titleContainer.setOrientation(LinearLayout.HORIZONTAL);

		TextView title = new TextView(context);
		title.setId(1342177281);
		title.setBackgroundColor(Color.parseColor("#ebebeb"));
		title.setPadding(20, 10, 0, 10);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.parseColor("#717171"));
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		title.setText("登录");
		title.setVisibility(LinearLayout.VISIBLE);

		// The title takes the width minus an eighth of the height, and the X column takes that
		// eighth, so the two add back to the dialog width: 797 + 66 = 863 of 864 px after
		// rounding.
		titleContainer.addView(title,
				new LayoutParams((int) (width - (height * 0.125)), (int) (height * 0.25)));

		LinearLayout lastone = new LinearLayout(context);
		lastone.setGravity(Gravity.TOP);
		lastone.setBackgroundColor(Color.parseColor("#ebebeb"));
		lastone.setOrientation(LinearLayout.VERTICAL);
		lastone.setVisibility(LinearLayout.VISIBLE);
		TextView iconLast = new TextView(context);
		iconLast.setId(1342177285);
		iconLast.setGravity(Gravity.CENTER);
		iconLast.setPadding(0, 0, 0, 0);
		iconLast.setText("X");
		iconLast.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		iconLast.setBackgroundColor(Color.parseColor("#ebebeb"));
		iconLast.setTextColor(Color.parseColor("#717171")); 
		// The X is a square of an eighth of the dialog height, placed at the top of its column by
		// the TOP gravity.
		lastone.addView(iconLast, new LayoutParams((int) (height * 0.125),
				(int) (height * 0.125)));

		titleContainer.addView(lastone,
				new LayoutParams((int) (height * 0.125), (int) (height * 0.25)));

		closeDialog
				.addView(titleContainer, new LayoutParams(width, (int) (height * 0.25)));

		TextView margin = new TextView(context);
		margin.setLayoutParams(new LayoutParams(width, 1));
		margin.setBackgroundColor(Color.parseColor("#dddddd")); 

		closeDialog.addView(margin, new LayoutParams(width, 1));

		LinearLayout content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER);
		content.setBackgroundColor(Color.parseColor("#ebebeb"));
		content.setVisibility(LinearLayout.VISIBLE);

		TextView para = new TextView(context);
		para.setId(1342177282);
		para.setBackgroundColor(Color.parseColor("#ebebeb"));
		para.setGravity(Gravity.CENTER);
		para.setTextColor(Color.parseColor("#717171"));
		para.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		para.setVisibility(LinearLayout.VISIBLE);

		content.addView(para, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		closeDialog.addView(content, new LayoutParams(width, (int) (height * 0.5)));

		TextView margin2 = new TextView(context);
		margin2.setLayoutParams(new LayoutParams(width, 1));
		margin2.setBackgroundColor(Color.parseColor("#dddddd"));

		closeDialog.addView(margin2, new LayoutParams(width, 1));

		LinearLayout options = new LinearLayout(context);
		options.setGravity(Gravity.CENTER);
		options.setBackgroundColor(Color.parseColor("#ebebeb"));
		options.setVisibility(LinearLayout.VISIBLE);
		options.setOrientation(LinearLayout.HORIZONTAL);

		Button Ok = new Button(context);
		Ok.setId(1342177283);
		Ok.setBackgroundColor(Color.parseColor("#ebebeb"));
		Ok.setGravity(Gravity.CENTER);
		Ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		Ok.setVisibility(LinearLayout.VISIBLE);
		Ok.setText("确认");
		Ok.setTextColor(Color.parseColor("#717171"));

		// Confirm and back buttons each take half the width, with a 1 px separator between them,
		// so the row is one pixel wider than the dialog.
		options.addView(Ok, new LayoutParams((int) (width * 0.5), (int) (height * 0.25)));

		TextView margin3 = new TextView(context);
		margin3.setBackgroundColor(Color.parseColor("#dddddd"));

		options.addView(margin3, new LayoutParams(1, (int) (height * 0.25)));

		Button Error = new Button(context);
		Error.setId(1342177284);
		Error.setBackgroundColor(Color.parseColor("#ebebeb"));
		Error.setGravity(Gravity.CENTER);
		Error.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		Error.setVisibility(LinearLayout.VISIBLE);
		Error.setText("返回");
		Error.setTextColor(Color.parseColor("#717171")); 

		options.addView(Error, new LayoutParams((int) (width * 0.5), (int) (height * 0.25)));

		closeDialog.addView(options, new LayoutParams(width, (int) (height * 0.25)));

		return closeDialog;
	}
	
	/**
	 * Builds a full-screen layer in CossConstants.PAGE_COLOR with a white rounded card centered on
	 * it. The card holds a title, a left-aligned multi-line body and two half-width buttons,
	 * reusing the message-dialog ids 1342177281 to 1342177284.
	 */
	public static LinearLayout createTitleDialog(Context context){
		/********************SET TITLE*******************/
		// 获取系统当前窗口属性
				WindowManager wm = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
				// 获得手机屏幕的高度
				int height = wm.getDefaultDisplay().getHeight();
				// 获得手机屏幕的宽度
				int width = wm.getDefaultDisplay().getWidth();
				
				LinearLayout title = new LinearLayout(context);
				title.setLayoutParams(new LayoutParams(width, height));
				title.setBackgroundColor(CossConstants.PAGE_COLOR);
				title.setGravity(Gravity.CENTER);

				title.setOrientation(LinearLayout.VERTICAL);
				title.setVisibility(LinearLayout.VISIBLE);
				
				LinearLayout titleContainer = new LinearLayout(context);
				// The card is 79 percent of the display width. dialogHeight is 42 percent of the
				// display height, and the card is set 50 px taller than that.
				int dialogWidth = (int)(width*0.79);
				int dialogHeight = (int)(height*0.42);
				titleContainer.setLayoutParams(new LayoutParams(dialogWidth, dialogHeight+50));
				titleContainer.setGravity(Gravity.CENTER);
				titleContainer.setBackgroundColor(Color.WHITE);

				titleContainer.setOrientation(LinearLayout.VERTICAL);
				titleContainer.setVisibility(LinearLayout.VISIBLE);
				// This local shape hides the static field of the same name, so building this
				// dialog leaves the static field untouched.
				GradientDrawable shape = new GradientDrawable();
				// The eight values are x and y radii for the four corners, so every corner gets a
				// 25 px radius.
				shape.setCornerRadii(new float[]{25,25,25,25,25,25,25,25});
				shape.setColor(Color.WHITE);
				titleContainer.setBackground(shape);
				
				LinearLayout titleText = new LinearLayout(context);
				titleText.setGravity(Gravity.CENTER);
				titleText.setBackgroundColor(Color.WHITE);
				titleText.setVisibility(LinearLayout.VISIBLE);
				titleText.setOrientation(LinearLayout.HORIZONTAL);
				
				TextView temp = new TextView(context);
				temp.setId(1342177281);
				temp.setBackgroundColor(Color.WHITE);
				temp.setGravity(Gravity.CENTER);
				temp.setTextColor(0xff454553);
				temp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				temp.setText("标题");
				temp.setVisibility(LinearLayout.VISIBLE);
				
				titleText.addView(temp,new LayoutParams(-1,-1));
				
				// The title row takes 0.2 of dialogHeight, the body 0.622 and the button row
				// 0.178, which sum to 1.0 plus two 1 px lines; the extra 50 px on the card is left
				// free.
				titleContainer.addView(titleText,new LayoutParams(dialogWidth, (int)(dialogHeight*0.2)));

				TextView line = new TextView(context);
				line.setLayoutParams(new LayoutParams(
						dialogWidth, 1));
				
				titleContainer.addView(line, new LayoutParams(
						dialogWidth, 1));

				LinearLayout content = new LinearLayout(context);
				content.setGravity(Gravity.CENTER);
				content.setBackgroundColor(Color.WHITE);
				content.setVisibility(LinearLayout.VISIBLE);
				
				TextView temp2 = new TextView(context);
				temp2.setId(1342177282);
				temp2.setBackgroundColor(Color.WHITE);
				temp2.setGravity(Gravity.CENTER);
				temp2.setTextColor(0xff454553);
				temp2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				// The later LEFT gravity replaces the CENTER set above, so the body text is
				// left-aligned.
				temp2.setGravity(Gravity.LEFT);
				temp2.setVisibility(LinearLayout.VISIBLE);
				temp2.setSingleLine(false);
				
				content.addView(temp2,new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				
				// The body area is narrower than the card, at 81.6 percent of its width, which
				// leaves side margins around the text.
				titleContainer.addView(content,new LayoutParams((int)(dialogWidth*0.816), (int)(dialogHeight*0.622)));

				TextView line2 = new TextView(context);
				line2.setLayoutParams(new LayoutParams(dialogWidth, 1));
				line2.setBackgroundColor(android.graphics.Color.parseColor("#DCDCDC"));
				
				titleContainer.addView(line2, new LayoutParams(dialogWidth, 1));

				LinearLayout bottom = new LinearLayout(context);
				bottom.setGravity(Gravity.CENTER);
				bottom.setBackgroundColor(Color.WHITE);
				bottom.setVisibility(LinearLayout.VISIBLE);
				bottom.setOrientation(LinearLayout.HORIZONTAL);

				Button Ok = new Button(context);
				Ok.setId(1342177283);
				Ok.setBackgroundColor(Color.WHITE);
				Ok.setGravity(Gravity.CENTER);
				Ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				Ok.setVisibility(LinearLayout.VISIBLE);
				Ok.setText("确认");
				Ok.setTextColor(0xff48c997);
				
				// Confirm and back each take half the card width, with a 1 px line between them;
				// the row is one pixel wider than the card.
				bottom.addView(Ok,new LayoutParams((int)(dialogWidth*0.5), (int)(dialogHeight*0.178)));

				TextView vLine = new TextView(context);
				vLine.setBackgroundColor(android.graphics.Color.parseColor("#DCDCDC"));

				bottom.addView(vLine, new LayoutParams(
						1, (int)(dialogHeight*0.178)));

				Button Change = new Button(context);
				Change.setId(1342177284);
				Change.setBackgroundColor(Color.WHITE);
				Change.setGravity(Gravity.CENTER);
				Change.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				Change.setVisibility(LinearLayout.VISIBLE);
				Change.setText("返回");
				Change.setTextColor(0xfff29076);
				
				bottom.addView(Change,new LayoutParams((int)(dialogWidth*0.5), (int)(dialogHeight*0.178)));
				
				titleContainer.addView(bottom,new LayoutParams(dialogWidth, (int)(dialogHeight*0.178)));
				
				title.addView(titleContainer);
				
				return title;		
	}
	
	/**
	 * Builds the single-button version of createCloseDialog: a title with an X close control, a
	 * body and one confirm button. It uses ids 536870913 to 536870916, as createConfirmDialog
	 * does, plus the X.
	 */
	public static LinearLayout createCloseConfirmDialog(Context context) {
		LinearLayout closeDialog = new LinearLayout(context);
		// 获取系统当前窗口属性
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		// 获得手机屏幕的高度
		int heighttemp=wm.getDefaultDisplay().getHeight();
		// 获得手机屏幕的宽度
		int widthtemp=wm.getDefaultDisplay().getWidth();
		
		int width ;
		int height;
		// Sizing is the same as in createConfirmDialog: 80 percent of the short display side wide
		// and 0.618 of that high.
		if(heighttemp>widthtemp){
			width = (int) (widthtemp * 0.8);
			height = (int) (0.618 * width);
		}else{
			width = (int) (heighttemp * 0.8);
			height = (int) (0.618 * width);
		}

		closeDialog.setLayoutParams(new LayoutParams(width, height));
		closeDialog.setGravity(Gravity.CENTER);
		closeDialog.setBackgroundColor(Color.parseColor("#ebebeb"));
		closeDialog.setOrientation(LinearLayout.VERTICAL);
		closeDialog.setVisibility(LinearLayout.VISIBLE);
		
		LinearLayout titleContainer=new LinearLayout(context);
		titleContainer.setGravity(Gravity.CENTER);
		titleContainer.setBackgroundColor(Color.parseColor("#ebebeb"));
		titleContainer.setVisibility(LinearLayout.VISIBLE);
		titleContainer.setOrientation(LinearLayout.HORIZONTAL);
			
			TextView title=new TextView(context);
			title.setId(536870913);
			title.setBackgroundColor(android.graphics.Color.parseColor("#ebebeb"));
			title.setPadding(20, 10, 0, 10);
			title.setGravity(Gravity.CENTER);
			title.setTextColor(android.graphics.Color.parseColor("#717171"));
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			title.setText("登录");
			title.setVisibility(LinearLayout.VISIBLE);
			
			titleContainer.addView(title,new LayoutParams((int)(width-(height*0.125)), (int) (height * 0.25)));
			
				LinearLayout lastone=new LinearLayout(context);
				lastone.setGravity(Gravity.TOP);
				lastone.setBackgroundColor(android.graphics.Color.parseColor("#ebebeb"));
				lastone.setOrientation(LinearLayout.VERTICAL);
				lastone.setVisibility(LinearLayout.VISIBLE);			
				TextView iconLast=new TextView(context);
				// This X shares id 536870916 with the hint button in createPinPage; the two views
				// live on different pages.
				iconLast.setId(536870916);
				iconLast.setGravity(Gravity.CENTER);
				iconLast.setPadding(0, 0, 0, 0);
				iconLast.setText("X");
				iconLast.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				iconLast.setBackgroundColor(Color.parseColor("#ebebeb"));
				iconLast.setTextColor(android.graphics.Color.parseColor("#717171"));
				lastone.addView(iconLast,new LayoutParams((int)(height*0.125), (int) (height * 0.125)));
				
				titleContainer.addView(lastone,new LayoutParams((int)(height*0.125), (int) (height * 0.25)));
			
			closeDialog.addView(titleContainer,new LayoutParams(width, (int) (height * 0.25)));
		
		TextView margin=new TextView(context);
		margin.setLayoutParams(new LayoutParams(width,1));
		margin.setBackgroundColor(android.graphics.Color.parseColor("#dddddd"));
		
		closeDialog.addView(margin,new LayoutParams(width,1));
		
		LinearLayout content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER);
		content.setBackgroundColor(Color.parseColor("#ebebeb"));
		content.setVisibility(LinearLayout.VISIBLE);
		
		TextView para=new TextView(context);
		para.setId(536870914);
		para.setBackgroundColor(Color.parseColor("#ebebeb"));
		para.setGravity(Gravity.CENTER);
		para.setTextColor(Color.parseColor("#717171"));
		para.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		para.setVisibility(LinearLayout.VISIBLE);
		
		content.addView(para,new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		closeDialog.addView(content,new LayoutParams(width,(int) (height * 0.5)));
		
		TextView margin2=new TextView(context);
		margin2.setLayoutParams(new LayoutParams(width, 1));
		margin2.setBackgroundColor(android.graphics.Color.parseColor("#dddddd"));
		
		closeDialog.addView(margin2,new LayoutParams(width, 1));
		
		LinearLayout options=new LinearLayout(context);
		options.setGravity(Gravity.CENTER);
		options.setBackgroundColor(Color.parseColor("#ebebeb"));
		options.setVisibility(LinearLayout.VISIBLE);
		options.setOrientation(LinearLayout.HORIZONTAL);
		
		Button Ok=new Button(context);
		Ok.setId(536870915);
		Ok.setBackgroundColor(Color.parseColor("#ebebeb"));
		Ok.setGravity(Gravity.CENTER);
		Ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		Ok.setVisibility(LinearLayout.VISIBLE);
		Ok.setText("确认");
		Ok.setTextColor(Color.parseColor("#717171"));
		
		options.addView(Ok,new LayoutParams((int)(width*0.5), (int) (height * 0.25)));

		closeDialog.addView(options,new LayoutParams(width, (int) (height * 0.25)));
		
		return closeDialog;
	}
	
	/**关闭资源流*/
	private static void closeQuietly(InputStream in){
		// Closes a stream that may be null because its asset failed to open, and drops any
		// IOException from close.
		if(in != null){
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}
	
	/**设置按键的圆角边框样式*/
	private static void styleButton(Button button, int color){
		// Each call builds a new rounded, stroked white drawable for one button and also stores it
		// in the public static shape field. After a page is built, that field holds only the
		// drawable of the last button styled.
		shape = new GradientDrawable();
		shape.setShape(GradientDrawable.RECTANGLE);
		shape.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		shape.setColor(Color.WHITE);
		shape.setCornerRadius(15f);
		shape.setStroke(1, Color.parseColor("#D2D2D2"));
		button.setBackground(shape);
		button.setTextColor(Color.parseColor("#5B5B5B"));
	}
	
	/**创建文本样式的按钮*/
	public static Button createTextButton(Context context,int id){
		// Like createPlainButton, but it keeps the default padding and leaves visibility as it
		// was; the pads of createKeyboardPage use it.
		Button button = new Button(context);
		button.setId(id);
		button.setBackgroundColor(Color.WHITE);
		button.setGravity(Gravity.CENTER);
		button.setTextColor(0xff0073c8);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		return button;
	}
	
/**
 * Builds a full-screen page with the password card in the upper 60 percent and two keypads below
 * it. The letter pad starts hidden and the digit pad visible, and both keep fixed ids so code can
 * switch which one shows. The hasHint parameter is not read here.
 */
public static LinearLayout createKeyboardPage(Context context, boolean hasHint){
	LinearLayout keyboardPage = new LinearLayout(context);
	   //获取系统当前窗口属性
    WindowManager wm =(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
    //获得手机屏幕的高度
    int height=wm.getDefaultDisplay().getHeight();
    //获得手机屏幕的宽度
    int width=wm.getDefaultDisplay().getWidth();
    
    // A margin of 0.6 percent of the width goes around every key of both pads: 6 px on a 1080 px
    // display.
    int metric = (int)(width*0.006);
    
	// BOTTOM gravity pushes the input area and the pads to the foot of the page.
	keyboardPage.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	keyboardPage.setBackgroundColor(CossConstants.PAGE_COLOR);
	keyboardPage.setGravity(Gravity.BOTTOM);
	keyboardPage.setOrientation(LinearLayout.VERTICAL);
	keyboardPage.setVisibility(LinearLayout.VISIBLE);
	
	LinearLayout inputContainer = new LinearLayout(context);
	inputContainer.setLayoutParams(new LayoutParams(width, (int)(height*0.6)));
	inputContainer.setGravity(Gravity.CENTER);
	
	LinearLayout container = new LinearLayout(context);
	LayoutParams containerParam = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(height*0.2));
	// The card has side margins of 8.7 percent of the width and a height of 20 percent of the
	// display height.
	containerParam.setMargins((int)(width*0.087), 0, (int)(width*0.087), 0);
	container.setLayoutParams(containerParam);
	container.setOrientation(LinearLayout.VERTICAL);
	GradientDrawable shape = new GradientDrawable();
	shape.setCornerRadius(25);
	shape.setColor(Color.WHITE);
	shape.setStroke(1, Color.parseColor("#D2D2D2"));
	container.setBackground(shape);
	
	RelativeLayout containerTitle = new RelativeLayout(context);
	GradientDrawable shapeColorTitle = new GradientDrawable();
	// Only the top-left and top-right corners are rounded, so the title strip matches the top of
	// the rounded card and meets the field area with a square edge.
	float[] cornerRadii = new float[]{25,25,25,25,0,0,0,0}; // 四个角的半径，从左上角顺时针开始
	shapeColorTitle.setCornerRadii(cornerRadii);
	shapeColorTitle.setColor(Color.parseColor("#F3F3F3"));
	shapeColorTitle.setStroke(1, Color.parseColor("#D2D2D2"));// 边框宽度，边框颜色
	containerTitle.setBackground(shapeColorTitle);
	
	LinearLayout titleContainer = new LinearLayout(context);
	titleContainer.setGravity(Gravity.CENTER);
	
	ImageButton titleIcon = new ImageButton(context);
	AssetManager assets1 = context.getAssets();// 获得assets资源管理器
	InputStream in1 = null;
	try {
		in1 = assets1.open("CossPages/icons/keyboard/xin_icon.png");
	} catch (IOException e) {
		e.printStackTrace();
	}
	Drawable bg1= Drawable.createFromStream(in1, null);
	closeQuietly(in1);
	titleIcon.setScaleType(ScaleType.FIT_CENTER);
	titleIcon.setBackground(null);
	titleIcon.setImageDrawable(bg1);
	
	TextView myText = new TextView(context);
	myText.setText("请输入证书密码    ");
	myText.setTextColor(android.graphics.Color.parseColor("#5A5A5A"));
	myText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);

	ImageButton closeKeyboard = new ImageButton(context);
	closeKeyboard.setId(1073741825);
	AssetManager assets2 = context.getAssets();// 获得assets资源管理器
	InputStream in2 = null;
	try {
		in2 = assets2.open("CossPages/icons/keyboard/close_icon.png");
	} catch (IOException e) {
		e.printStackTrace();
	}
	Drawable bg2= Drawable.createFromStream(in2, null);
	closeQuietly(in2);
	closeKeyboard.setScaleType(ScaleType.FIT_CENTER);
	closeKeyboard.setBackground(null);
	closeKeyboard.setImageDrawable(bg2);

	// The close icon, id 1073741825, is pinned right at 10 percent of the width. The icon-and-text
	// group is centered, and the left params give the title icon the same 10 percent width.
	RelativeLayout.LayoutParams right = new RelativeLayout.LayoutParams((int)(width*0.1),RelativeLayout.LayoutParams.MATCH_PARENT);
	right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	right.addRule(RelativeLayout.CENTER_IN_PARENT);
	RelativeLayout.LayoutParams left = new RelativeLayout.LayoutParams((int)(width*0.1),RelativeLayout.LayoutParams.MATCH_PARENT);
	RelativeLayout.LayoutParams center = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.MATCH_PARENT);
	center.addRule(RelativeLayout.CENTER_IN_PARENT);
	
	titleContainer.addView(titleIcon, left);
	titleContainer.addView(myText);
	containerTitle.addView(titleContainer, center);
	containerTitle.addView(closeKeyboard, right);
	
	LinearLayout addContainer = new LinearLayout(context);
	addContainer.setGravity(Gravity.CENTER);
	addContainer.setOrientation(LinearLayout.VERTICAL);
	
	LinearLayout addTitleContainer = new LinearLayout(context);
	addTitleContainer.setGravity(Gravity.CENTER);
	
	EditText passwordEditText = new EditText(context);
	// The field reuses id 805306370 from createPasswordPage. It is capped at 20 characters and
	// cannot take focus, so the keys fill it.
	passwordEditText.setId(805306370);
	passwordEditText.setGravity(Gravity.CENTER);
	passwordEditText.setScrollX(5);
	passwordEditText.setScrollY(5);
	passwordEditText.setSingleLine();
	passwordEditText.setMaxEms(10);
	
	InputFilter[] filters = {new InputFilter.LengthFilter(20)};
    passwordEditText.setFilters(filters);
    
    passwordEditText.setInputType(128);
	passwordEditText.setFocusable(false);
	passwordEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
    passwordEditText.setBackgroundColor(Color.TRANSPARENT);
	// The show toggle gets id 1073741826. Right after it, the method resets the static
	// CossConstants.PASSWORD_VISIBLE to false on every call, so the shared visibility flag starts
	// off whenever a keyboard page is built.
	ImageButton show = new ImageButton(context);
	show.setId(1073741826);
	//默认密码为不可见状态
	CossConstants.PASSWORD_VISIBLE = false;
	AssetManager assets = context.getAssets();// 获得assets资源管理器
	InputStream in = null;
	try {
		in = assets.open("CossPages/icons/keyboard/show_password.png");
	} catch (IOException e) {
		e.printStackTrace();
	}
	Drawable bg= Drawable.createFromStream(in, null);
	closeQuietly(in);
	show.setScaleType(ScaleType.FIT_CENTER);
	// Unlike the other icon buttons, the toggle icon is set as the background, so it stretches to
	// the button bounds.
	show.setBackground(bg);
	
	// The field takes 60 percent and the toggle 8 percent of the width, and the underline below
	// them is 68 percent, the sum of the two.
	addTitleContainer.addView(passwordEditText, (int)(width*0.6), LinearLayout.LayoutParams.WRAP_CONTENT);
	addTitleContainer.addView(show, (int)(width*0.08), LinearLayout.LayoutParams.WRAP_CONTENT);
	View secondLine = new View(context);
	secondLine.setBackgroundColor(CossConstants.PANEL_COLOR);
	addContainer.addView(addTitleContainer);
	addContainer.addView(secondLine, (int)(width*0.68), 2);
	// Weights 1 and 2 with zero heights split the card 1:2, so the title strip gets a third and
	// the field area two thirds.
	container.addView(containerTitle, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	container.addView(addContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 2));
	
	inputContainer.addView(container);
	
	keyboardPage.addView(inputContainer);
	
	// The pads share the lower 40 percent of the display height, 768 px on a 1920 px display.
	int lowHalf = (int)(height*0.4);//页面下方（键盘占的2/5）的高度
	// The letter pad is added first and starts GONE and the digit pad is added second and visible,
	// so only one pad takes the space at a time.
	LinearLayout aZKeyboard = createLetterPad(context, width, lowHalf, metric);//a-z键盘
	LinearLayout algerithmKeyboard = createDigitPad(context, width, lowHalf, metric);//数字键盘
	
	//默认显示数字键盘
	keyboardPage.addView(aZKeyboard);
	keyboardPage.addView(algerithmKeyboard);

	return keyboardPage;
}

//算法数字键盘
private static LinearLayout createDigitPad(Context context, int width, int height, int metric) {
	// The digit pad, id 268435456, splits its width 3:1: a left block of 3, 3, 3 and 1 digit keys
	// in four equal rows, and a right column of delete, ABC and done keys.
	LinearLayout algorithmKeyboard = new LinearLayout(context);
	algorithmKeyboard.setId(268435456);
	algorithmKeyboard.setLayoutParams(new LayoutParams(width, height));
	algorithmKeyboard.setBackgroundColor(CossConstants.PANEL_COLOR);
	algorithmKeyboard.setGravity(Gravity.CENTER);
	algorithmKeyboard.setOrientation(LinearLayout.HORIZONTAL);
	algorithmKeyboard.setVisibility(LinearLayout.VISIBLE);
	
	// This one params object, weight 1 and width 0, is passed to every digit key, so the keys in a
	// row split it equally, and a change to it reaches all of them.
	LayoutParams normalParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
	normalParams.setMargins(metric, metric, metric, metric);
	//3*3数字按钮id递增
	LinearLayout keyboardPart1 = new LinearLayout(context);
	keyboardPart1.setLayoutParams(new LayoutParams(0, height, 3));
	keyboardPart1.setGravity(Gravity.CENTER);
	keyboardPart1.setOrientation(LinearLayout.VERTICAL);
	
	LinearLayout topNumber = createRow(context);
	for(int i=0;i<3;i++){
		// The nine keys use ids 805371905 to 805371913 and the zero row 805371914, the same ten
		// digit ids as createPasswordPage; labels come from CossConstants.DIGIT_LABELS.
		Button key = createTextButton(context, 805371905+i);
		key.setText(CossConstants.DIGIT_LABELS.get(805371905+i)+"");
		styleButton(key,Color.parseColor("#D2D2D2"));
		
		topNumber.addView(key, normalParams);
	}
	keyboardPart1.addView(topNumber, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	
	LinearLayout midNumber = createRow(context);
	for(int i=0;i<3;i++){
		Button key = createTextButton(context, 805371908+i);
		key.setText(CossConstants.DIGIT_LABELS.get(805371908+i)+"");
		styleButton(key,Color.parseColor("#D2D2D2"));
		
		midNumber.addView(key, normalParams);
	}
	keyboardPart1.addView(midNumber, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	
	LinearLayout bottomNumber = createRow(context);
	for(int i=0;i<3;i++){
		Button key = createTextButton(context, 805371911+i);
		key.setText(CossConstants.DIGIT_LABELS.get(805371911+i)+"");
		styleButton(key,Color.parseColor("#D2D2D2"));
		
		bottomNumber.addView(key, normalParams);
	}
	keyboardPart1.addView(bottomNumber, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	
	LinearLayout keyboardPart2 = createRow(context);
	// The last row holds a single key with weight 1, so it spans the full width of the left block.
	Button zeroButton = createTextButton(context, 805371914);
	zeroButton.setText(CossConstants.DIGIT_LABELS.get(805371914)+"");
	styleButton(zeroButton,Color.parseColor("#D2D2D2"));
	keyboardPart2.addView(zeroButton, normalParams);
	keyboardPart1.addView(keyboardPart2, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	
	algorithmKeyboard.addView(keyboardPart1);
	
	LinearLayout keyboardPart3 = new LinearLayout(context);
	keyboardPart3.setLayoutParams(new LayoutParams(0, height, 1));
	keyboardPart3.setGravity(Gravity.CENTER);
	keyboardPart3.setOrientation(LinearLayout.VERTICAL);
	
	ImageButton deleteButton = new ImageButton(context);
	// The delete key here has id 268501002, unlike the letter pad's delete key, and uses a rounded
	// drawable with an icon.
	deleteButton.setId(268501002);
	GradientDrawable deleteShape = new GradientDrawable();
	deleteShape.setShape(GradientDrawable.RECTANGLE);
	deleteShape.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	deleteShape.setColor(Color.WHITE);
	float deleteRadius = 15f ;
	deleteShape.setCornerRadius(deleteRadius);
	deleteShape.setStroke(1, Color.parseColor("#A8B2BA"));		
	AssetManager assetss = context.getAssets();// 获得assets资源管理器
	InputStream instream = null;
	try {
		instream = assetss.open("CossPages/icons/keyboard/delete.png");
	} catch (IOException e) {
		e.printStackTrace();
	}
	Drawable deleteIcon= Drawable.createFromStream(instream, null);
	closeQuietly(instream);
	deleteButton.setScaleType(ScaleType.CENTER_CROP);
	deleteButton.setBackground(deleteShape);
	deleteButton.setImageDrawable(deleteIcon);
	// The 110 px padding shrinks the icon inside the key, and CENTER_CROP fills what space
	// remains.
	deleteButton.setPadding(110, 110, 110, 110);
	
	// Delete and ABC get weight 1 each and done gets weight 2, so the right column splits its
	// height 1:1:2. ABC has id 268501004 and done 268501003.
	LayoutParams deleteParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
	deleteParams.setMargins(metric, metric, metric, metric);
	
	keyboardPart3.addView(deleteButton, deleteParams);
	
	Button abcButton = createTextButton(context, 268501004);
	abcButton.setText("ABC");
	styleButton(abcButton,Color.parseColor("#D2D2D2"));
	LayoutParams abcParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
	abcParams.setMargins(metric, metric, metric, metric);
	keyboardPart3.addView(abcButton, abcParams);
	
	Button rightPartButton2 = createTextButton(context, 268501003);
	GradientDrawable doneShape = new GradientDrawable();//创建drawable
	doneShape.setShape(GradientDrawable.RECTANGLE);
	doneShape.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	doneShape.setColor(Color.parseColor("#70C7B4"));
	float radius = 15f ;
	doneShape.setCornerRadius(radius);
	doneShape.setStroke(1, Color.parseColor("#D2D2D2"));
	rightPartButton2.setBackground(doneShape);
	rightPartButton2.setTextColor(Color.WHITE);
	rightPartButton2.setText("完成");
	
	LayoutParams doneParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 2);
	doneParams.setMargins(metric, metric, metric, metric);
	keyboardPart3.addView(rightPartButton2, doneParams);
	
	algorithmKeyboard.addView(keyboardPart3);
	return algorithmKeyboard;
}

//字母键盘
private static LinearLayout createLetterPad(Context context, int width, int height, int metric) {
	
	// The letter pad, id 805306368, has five equal-height rows of six equal slots each. The 26
	// letter keys use the ids 805437440 to 805437465 shared with createPasswordPage, in groups of
	// 6, 6, 6, 4 and 4.
	LinearLayout watchKeyboard = new LinearLayout(context);
	watchKeyboard.setId(805306368);
	watchKeyboard.setLayoutParams(new LayoutParams(width, height));
	watchKeyboard.setBackgroundColor(CossConstants.PANEL_COLOR);
	watchKeyboard.setGravity(Gravity.CENTER);
	watchKeyboard.setOrientation(LinearLayout.VERTICAL);
	// The pad starts GONE, so it takes no space until code makes it visible in place of the digit
	// pad.
	watchKeyboard.setVisibility(LinearLayout.GONE);	//隐藏在后端
	
	// As in the digit pad, one shared weight-1 params object gives every key in a row an equal
	// width: a sixth of the row minus the margins.
	LayoutParams firstParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
	firstParams.setMargins(metric, metric, metric, metric);
	LinearLayout topLetter = createRow(context);
	for(int i=0;i<6;i++){
		Button key = createTextButton(context, 805437440+i);
		key.setText(CossConstants.LETTER_LABELS.get(805437440+i)+"");
		styleButton(key,Color.parseColor("#D2D2D2"));
		
		topLetter.addView(key, firstParams);
	}
	watchKeyboard.addView(topLetter, new LayoutParams(width, 0, 1));
	
	LinearLayout midLetter = createRow(context);
	for(int i=0;i<6;i++){
		Button key = createTextButton(context, 805437446+i);
		key.setText(CossConstants.LETTER_LABELS.get(805437446+i)+"");
		styleButton(key,Color.parseColor("#D2D2D2"));
		midLetter.addView(key, firstParams);
	}
	watchKeyboard.addView(midLetter, new LayoutParams(width, 0, 1));
	
	LinearLayout bottomLetter1 = createRow(context);
	for(int i=0;i<6;i++){
		Button key = createTextButton(context, 805437452+i);
		key.setText(CossConstants.LETTER_LABELS.get(805437452+i)+"");
		styleButton(key,Color.parseColor("#D2D2D2"));
		
		bottomLetter1.addView(key, firstParams);
	}
	watchKeyboard.addView(bottomLetter1, new LayoutParams(width, 0, 1));
	
	LinearLayout bottomLetter2 = createRow(context);
	// The fourth row starts with the 123 key, id 805306376, which sits where the pads are swapped
	// back to digits.
	Button quitKey = createTextButton(context, 805306376);
	quitKey.setText("123");
	styleButton(quitKey,Color.parseColor("#D2D2D2"));
	
	bottomLetter2.addView(quitKey, firstParams);
	
	for(int i=0;i<4;i++){
		Button key = createTextButton(context, 805437458+i);
		key.setText(CossConstants.LETTER_LABELS.get(805437458+i)+"");
		styleButton(key,Color.parseColor("#D2D2D2"));
		
		bottomLetter2.addView(key, firstParams);
	}
	
	ImageButton deleteButton1 = new ImageButton(context);
	// Delete, shift and done reuse ids 805306372, 805306371 and 805306373 from the delete, shift
	// and confirm keys of createPasswordPage.
	deleteButton1.setId(805306372);
	GradientDrawable deleteShape1 = new GradientDrawable();
	deleteShape1.setShape(GradientDrawable.RECTANGLE);
	deleteShape1.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	deleteShape1.setColor(Color.WHITE);
	float deleteRadius1 = 15f ;
	deleteShape1.setCornerRadius(deleteRadius1);
	deleteShape1.setStroke(1, Color.parseColor("#D2D2D2"));		
	AssetManager assetss1 = context.getAssets();// 获得assets资源管理器
	InputStream instream1 = null;
	try {
		instream1 = assetss1.open("CossPages/icons/keyboard/delete.png");
	} catch (IOException e) {
		e.printStackTrace();
	}
	Drawable deleteIcon= Drawable.createFromStream(instream1, null);
	closeQuietly(instream1);
	deleteButton1.setScaleType(ScaleType.FIT_CENTER);
	deleteButton1.setBackground(deleteShape1);
	deleteButton1.setImageDrawable(deleteIcon);
	// A 50 px padding keeps the delete icon smaller than the key inside the rounded border.
	deleteButton1.setPadding(50, 50, 50, 50);
	
	bottomLetter2.addView(deleteButton1, firstParams);
	watchKeyboard.addView(bottomLetter2, new LayoutParams(width, 0, 1));
	
	LinearLayout bottomLetter3 = createRow(context);
	ImageButton shiftButton = new ImageButton(context);
	shiftButton.setId(805306371);
	AssetManager assetss2 = context.getAssets();// 获得assets资源管理器
	InputStream instream2 = null;
	try {
		instream2 = assetss2.open("CossPages/icons/keyboard/shiftlowercase.png");
	} catch (IOException e) {
		e.printStackTrace();
	}
	Drawable uppers2= Drawable.createFromStream(instream2, null);
	closeQuietly(instream2);
	shiftButton.setScaleType(ScaleType.FIT_CENTER);
	shiftButton.setBackground(null);
	shiftButton.setImageDrawable(uppers2);

	bottomLetter3.addView(shiftButton, firstParams);
	for(int i=0;i<4;i++){
		Button key = createTextButton(context, 805437462+i);
		key.setText(CossConstants.LETTER_LABELS.get(805437462+i)+"");
		styleButton(key,Color.parseColor("#D2D2D2"));
		bottomLetter3.addView(key, firstParams);
	}
	Button purePleDoneKey = createTextButton(context, 805306373);
	GradientDrawable doneShape1 = new GradientDrawable();//创建drawable
	doneShape1.setShape(GradientDrawable.RECTANGLE);
	doneShape1.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	doneShape1.setColor(Color.parseColor("#70C7B4"));
	float radius1 = 15f ;
	doneShape1.setCornerRadius(radius1);
	doneShape1.setStroke(1, Color.parseColor("#D2D2D2"));
	purePleDoneKey.setBackground(doneShape1);
	purePleDoneKey.setTextColor(Color.WHITE);
	purePleDoneKey.setText("完成");
	bottomLetter3.addView(purePleDoneKey, firstParams);
	
	watchKeyboard.addView(bottomLetter3, new LayoutParams(width, 0, 1));
	
	return watchKeyboard;
}

	
	/**
	 * Builds a full-screen layer with a rounded, scrollable card showing an agreement text read
	 * from assets and a round close button below the card, id 805306377. A type of 0 selects
	 * privacy.txt and any other value selects user.txt.
	 */
	public static LinearLayout createAgreementPage(Context context, int type){
		/********************SET TITLE*******************/
		// 获取系统当前窗口属性
				WindowManager wm = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
				// 获得手机屏幕的高度
				int height = wm.getDefaultDisplay().getHeight();
				// 获得手机屏幕的宽度
				int width = wm.getDefaultDisplay().getWidth();

				LinearLayout container = new LinearLayout(context);
				container.setLayoutParams(new LayoutParams(width, height));
				container.setGravity(Gravity.CENTER);
				container.setOrientation(LinearLayout.VERTICAL);
				container.setVisibility(LinearLayout.VISIBLE);

				
				LinearLayout titleContainer = new LinearLayout(context);
				// These params are replaced by the ones passed to addView at the end, so the card
				// ends up 80 percent of the width and 71.2 percent of the height.
				titleContainer.setLayoutParams(new LayoutParams((int)(width*0.79), (int) (height * 0.42)));
				titleContainer.setGravity(Gravity.CENTER);
				titleContainer.setBackgroundColor(Color.WHITE);
				titleContainer.setOrientation(LinearLayout.VERTICAL);
				titleContainer.setVisibility(LinearLayout.VISIBLE);
				
				GradientDrawable shape = new GradientDrawable();
				shape.setCornerRadii(new float[]{25,25,25,25,25,25,25,25});
				shape.setColor(Color.parseColor("#F3F3F3"));
				shape.setStroke(1, Color.parseColor("#D2D2D2"));
				titleContainer.setBackground(shape);

				// The ScrollView fills the card and holds one vertical LinearLayout, so long
				// agreement text scrolls inside the card.
				ScrollView rollView = new ScrollView(context);
				titleContainer.addView(rollView,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				
				LinearLayout rtitle = new LinearLayout(context);
				rtitle.setOrientation(LinearLayout.VERTICAL);
				rollView.addView(rtitle,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

				TextView texttitle = new TextView(context);
				texttitle.setText("用户及隐私协议");
				texttitle.setTextColor(0xff333333);
				texttitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				texttitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				texttitle.setGravity(Gravity.CENTER);

				TextView textView = new TextView(context);
				      //创建文本视图
				
				textView.setId(805306384);
				// The text view, id 805306384, sits with margins of 4 percent of the width on the
				// left, top and right, and none at the bottom.
				textView.setMovementMethod(ScrollingMovementMethod.getInstance()); 
				
				String st= "";
				InputStream in = null;
				 try {
				        // 获取文件的字节数
						in = context.getAssets().open("privacy.txt");
						// privacy.txt is always opened first; for any type other than 0 that
						// stream is closed and user.txt is opened in its place.
						if(type != 0) {
							in.close();
							in = context.getAssets().open("user.txt");
						}
				        // The buffer is sized by available(), and one read call fills it.
				        int lenght = in.available();
				        //创建byte数组
				        byte[]  buffer = new byte[lenght];
				        in.read(buffer);
				        in.close();
				        // new String(byte[]) decodes with the platform default charset.
				        st = new String(buffer);
				       
				    } catch (Exception e) {
					 e.printStackTrace();
				    } finally {
					 closeQuietly(in);
				    }
				// If opening or reading fails, the trace is printed and st is never assigned, so
				// nothing is appended.
				textView.append(st);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				textView.setTextColor(Color.parseColor("#666666"));
				LayoutParams params = new LayoutParams(-1, -1);
				params.setMargins((int) (width * 0.04), (int) (width * 0.04), (int) (width * 0.04), 0);

				rtitle.addView(textView, params); 
				
				LinearLayout lastone=new LinearLayout(context);
				lastone.setGravity(Gravity.CENTER);
				InputStream in1 = null;
				try {
					in1 =  context.getAssets().open("CossPages/icons/btn_close_circle.png");
				} catch (Exception e1) {
				}
				ImageButton iconLast = new ImageButton(context);
				iconLast.setId(805306377);
				Drawable bg = Drawable.createFromStream(in1, null);
				closeQuietly(in1);

				iconLast.setBackgroundColor(0x00ffffff);
				iconLast.setBackground(bg);
				// The close button is a square of 6.67 percent of the width, 72 px on a 1080 px
				// display, with the same amount of top margin below the card.
				LayoutParams lps = new LayoutParams((int) (width * 0.0667), (int) (width * 0.0667));
				lps.setMargins(0, (int)(width*0.0667), 0, 0);
		
		container.addView(titleContainer,new LayoutParams((int)(width*0.8), (int) (height * 0.712) ));
		container.addView(iconLast, lps);
		
		return container;		
}
}
