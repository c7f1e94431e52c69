/*
 * Shows a row of pictures, each stored as a four-character run that carries an ImageSpan. The
 * words buffer holds the content; insert and deletePicture edit words and then replace the visible
 * text with a fresh copy of it. Cursor positions are rounded up to picture boundaries. A wrapper
 * around the input connection ignores committed text and turns a released delete key into
 * deletePicture. Reflection turns off soft input on focus and the editor's cursor and selection
 * handles, and the action mode and context menu do nothing.
 */
package cn.org.bjca.anysign.core.UI;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@SuppressLint("AppCompatCustomView")
public class AnySignPictureDisplayView extends EditText {

	/**
	 * Equals the length of the "face" placeholder in setBitmap, so a text offset divided by 4
	 * gives a picture index.
	 */
	private static final int SPAN_LENGTH = 4;
	public enum EditState {STATE_EDIT, STATE_DELETE};
    private InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    private EditState mEditState = EditState.STATE_EDIT;
    private int charsInSpan = SPAN_LENGTH;
    private Editable words = Editable.Factory.getInstance().newEditable("");
    /**
     * Counts deletions made away from the end; each later insert decrements it, and at zero the
     * state returns to STATE_EDIT with the cursor at the end.
     */
    private int deleteSignal = 0;
    private class ListenerInputConnection extends InputConnectionWrapper
    {
        /**
         * Returns true without passing the text on, so typed characters never reach the field.
         */
        public boolean commitText(CharSequence dummyString, int newCursorPosition) {
            return true;
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            /*
             * 对于退格键特殊处理，换成退格逻辑，其他忽略
             */
            if (event.getKeyCode() == KeyEvent.KEYCODE_SPACE) {

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    deletePicture();
                }
            }
            // Every key event is consumed; only DEL on ACTION_UP acts, so one press removes one
            // picture.
            return true;
        }

        public ListenerInputConnection(InputConnection inputConnection, boolean mutable) {
            super(inputConnection, mutable);
        }
    }
	
	private Context mContext;
	
	public AnySignPictureDisplayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mContext = context;
		initView();
	}
	public AnySignPictureDisplayView(Context context) {
		super(context);
		
		mContext = context;
		initView();
	}
	

	private void initView() {
		this.setGravity(Gravity.TOP);
		this.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			this.setInputType(InputType.TYPE_NULL);
		}
		else {
			// Any failure of the reflective setShowSoftInputOnFocus call is only printed.
			try {
				Method setShowSoftInputOnFocus = EditText.class.getMethod(
						"setShowSoftInputOnFocus", boolean.class);
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(this, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		this.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
		
		this.setLongClickable(false);
		this.setTextIsSelectable(false);
		// Starts unfocusable; the first touch down makes it focusable.
		this.setFocusable(false);
		this.setGravity(Gravity.CENTER_VERTICAL);
		
		this.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					/**
					 * 只负责获得焦点，键盘呼起由InputType控制
					 */
					setFocusable(true);
					setFocusableInTouchMode(true);
					/*
					 * 将光标功能关闭
					 */
					setInsertionDisabled();
				}
				// Returning false leaves normal EditText touch handling, such as cursor placement,
				// in place.
				return false;
			}
		});
		
		this.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				// Refusing to create the action mode keeps the selection toolbar from appearing.
				return false;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
				
			}
		});
		
		
	}
	
	/**
	 * 建立监听输入的wrapper
	 */
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		return new ListenerInputConnection(super.onCreateInputConnection(outAttrs), false);
	}
    private Editable insert(int where, CharSequence tb) {
        words.insert(where, tb);
        getEditableText().delete(0, getEditableText().length());
        Editable newText = makeText();
        // The whole visible text is replaced with a copy of words rather than edited in place.
        getEditableText().append(newText);
        // With no deletion pending, the counter stays at zero and the cursor just follows the new
        // picture.
        if (deleteSignal > 0 && --deleteSignal == 0) {
            mEditState = EditState.STATE_EDIT;
            setSelection(length());
        } else {
            // For example, inserting "face" at 4 puts the cursor at 8, after the new picture.
            setSelection(where + tb.length());
        }
        return getEditableText();
    }
    
	public boolean deletePicture() {
		boolean ret = false;
		int end = getSelectionStartWithoutLineBreak();
		// For example, a cursor at 6 rounds to 8, so start is 4 and the second picture goes. A
		// cursor at 0 gives -4, nothing is deleted and the method returns false.
		int start = end - charsInSpan;
		if (start >= 0) {
			// Deleting at the end removes the last picture without entering STATE_DELETE or
			// touching the counter.
			if (end != length()) {
				if (mEditState == EditState.STATE_EDIT){
                    mEditState = EditState.STATE_DELETE;
                    imm.hideSoftInputFromWindow(getWindowToken(), 2);
                }
                deleteSignal++;
			}
			words.delete(end - charsInSpan, end);
			Editable newText = makeText();
            getEditableText().delete(0, getEditableText().length());
            getEditableText().append(newText);
			
			setSelection(end - charsInSpan);
			ret = true;
		}
		
		return ret;
	}
	
    private Editable makeText() {
        return Editable.Factory.getInstance().newEditable(words);
    }
    
    /**
     * 由于插入换行符，造成光标不在同一个位置，需要统一处理
     */
    private int getSelectionStartWithoutLineBreak() {
        int pos = getSelectionStart();
        // Rounds up to the next picture boundary, e.g. 7 and 5 become 8.
        if (pos % charsInSpan != 0) {
            pos += charsInSpan - pos % charsInSpan;
        }
        return pos;
    }
	
    /**
	 * 屏蔽剪切操作
	 */
	@Override
	public boolean onTextContextMenuItem(int id) {
        // Returns true without calling super, so cut, copy and paste items have no effect.
        return true;
    }
	
	public void setBitmap(Bitmap bitmap){
		ImageSpan span = new ImageSpan(mContext, bitmap);
        SpannableString ss = new SpannableString("face");
        
        int start = getSelectionStartWithoutLineBreak();
        // The span covers all four placeholder characters, so the picture replaces the text
        // entirely.
        ss.setSpan(span, 0, SPAN_LENGTH, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        insert(start, ss);
	}
	
	public void clearAllPicture(){
        // Resets the buffer, the pending-deletion counter and the state in one step.
        words = Editable.Factory.getInstance().newEditable("");
        deleteSignal = 0;
        getEditableText().delete(0, getEditableText().length());
        mEditState = EditState.STATE_EDIT;
        setSelection(length());
	}
	
	public int getCurrentCursorSelection() {
		int pos = getSelectionStartWithoutLineBreak();
        // For example, a cursor at 8 gives 2, the number of pictures before it.
        return pos / charsInSpan;
	}
	
	private void setInsertionDisabled() {
        try {
            // Runs on each touch down and reaches into private fields of TextView and
            // android.widget.Editor; any failure is only printed.
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editorObject = editorField.get(this);
            
            Class<?> editorClass = Class.forName("android.widget.Editor");
            Field mInsertionControllerEnabledField = editorClass.getDeclaredField("mInsertionControllerEnabled");
            mInsertionControllerEnabledField.setAccessible(true);
            mInsertionControllerEnabledField.set(editorObject, false);

            Field mSelectionControllerEnabledField = editorClass.getDeclaredField("mSelectionControllerEnabled");
            mSelectionControllerEnabledField.setAccessible(true);
            mSelectionControllerEnabledField.set(editorObject, false);
        } catch (Exception ignored) {
        	ignored.printStackTrace();
        }
    }

}
