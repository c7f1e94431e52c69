/*
 * An EditText that ignores typed text and only shows what callers add through appendSpan or
 * insert. That text lives in the separate Editable `words`, and every change clears the view and
 * appends a fresh copy of it. The Delete key from the soft keyboard calls delete(), which removes
 * one span of charsInSpan characters before the cursor, after rounding the cursor up to a span
 * boundary. Deleting anywhere but the end switches to delete mode and hides the keyboard, and
 * deleteSignal counts those deletions until later insert calls bring it back to zero. Each change
 * ends by notifying the registered MyTextChangeListener.
 */
package cn.org.bjca.anysign.core.UI;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.org.bjca.anysign.core.UI.Interface.MyTextChangeListener;

/**
 * 描述：自定义EditText，禁用选择、复制和粘贴，按删除键按span回删
 */
@SuppressLint("AppCompatCustomView")
public class BJCAAnySignCustomizedEditText extends EditText {

	/**
	 * Taken from the context when the view is built; delete() uses it to hide the soft keyboard.
	 */
	private InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
			Context.INPUT_METHOD_SERVICE);

	private EditState mEditState = EditState.STATE_EDIT;
	// 单行最大字符数
	private int wordsInSingleLine = 9;
	// 已经显示的字符数
	private int wordsCount = 0;
	// 一个span中一共有多少个长度
	private int charsInSpan = 4;
	// 不带换行符的文字内容
	private Editable words = Editable.Factory.getInstance().newEditable("");

	/**
	 * Grows by one for each deletion made away from the end of the text and shrinks by one for
	 * each insert; edit mode resumes when it reaches zero.
	 */
	private int deleteSignal = 0;

	public int allNum = 0;
	int i = 0;
	private MyTextChangeListener mTextChangeListener;

	public BJCAAnySignCustomizedEditText(Context context) {
		super(context);

		setGravity(Gravity.TOP);
		setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);

		setLongClickable(false);// 仅仅长按失效
		setTextIsSelectable(false);// 修改长按事件的属性，使粘贴事件失效
		setFocusable(true);
		// Returning false from onCreateActionMode stops the selection toolbar from appearing, so
		// there is no copy or paste menu.
		setCustomSelectionActionModeCallback(new ActionMode.Callback() {
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				// 返回false
				return false;
			}
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}
			public void onDestroyActionMode(ActionMode mode) {
			}
		});
	}

	public BJCAAnySignCustomizedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.TOP);

		setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {

		// Wrapping the keyboard's connection sends its key events and committed text through
		// ListenerInputConnection instead of straight into the view.
		return new ListenerInputConnection(super.onCreateInputConnection(
				outAttrs), false);
	}

	/**
	 * 继承InputConnectionWrapper，拦截文本提交，处理下删除事件
	 *
	 */
	private class ListenerInputConnection extends InputConnectionWrapper {

		public ListenerInputConnection(InputConnection target, boolean mutable) {
			super(target, mutable);
		}

		@Override
		public boolean sendKeyEvent(KeyEvent event) {
			// Every key event is consumed, and only the release of Delete has an effect, so one
			// press removes exactly one span.
			if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
				// 按键释放时回删
				if (event.getAction() == KeyEvent.ACTION_UP) {
					delete();
				}
			}
			return true;
		}

		@Override
		public boolean commitText(CharSequence text, int newCursorPosition) {
			// Text from the soft keyboard is discarded, so content can only enter through
			// appendSpan or insert.
			return true;
		}

	}

	/**
	 * 设置单行最大字符长度
	 * 
	 * @param num
	 */
	public void setWordsInSingleLine(int num) {
		// Zero or negative values are ignored, which keeps the previous width (9 by default).
		if (num > 0)
			wordsInSingleLine = num;
	}

	/**
	 * 获取编辑模式：删除、编辑
	 * 
	 * @return
	 */
	public EditState getEditState() {
		return mEditState;
	}

	/**
	 * 设置编辑模式：删除、编辑
	 * 
	 * @param state
	 */
	public void setEditState(EditState state) {
		mEditState = state;
	}

	/**
	 * 追加键入内容
	 * 
	 * @param span
	 */
	public Editable appendSpan(CharSequence span) {
		// 键入了一个字符串
		wordsCount += 1;
		// 一旦键入 ，就是编辑了
		mEditState = EditState.STATE_EDIT;
		// Counts as one word whatever the span's length, while insert counts length / charsInSpan.
		words.append(span);
		// view 中的内容进行清空
		getEditableText().delete(0, getEditableText().length());
		// 把格式化后的内容追加到view中
		getEditableText().append(makeText());
		onMyTextChange();
		return getEditableText();
	}

	/**
	 * 在指定位置插入
	 * 
	 * @param index
	 * @param span
	 */
	public Editable insert(int index, CharSequence span) {
		// 按span长度累计字数
		wordsCount += span.length() / charsInSpan;
		// 在word插入内容
		words.insert(index, span);
		// view中的内容进行清空
		getEditableText().delete(0, getEditableText().length());
		// 把格式化后的内容追加到view中
		Editable tempWord = makeText();
		getEditableText().append(tempWord);

		// With two pending mid-text deletions the count is 2: the first insert leaves 1 and puts
		// the cursor after the inserted span, and the second reaches 0, restores edit mode and
		// moves the cursor to the end.
		deleteSignal -= 1;
		if (deleteSignal == 0) {
			// 删除计数为0，说明所有的删除内容都已经处理完毕
			// 将模式设为编辑模式
			mEditState = EditState.STATE_EDIT;
			// 将选择箭头放到最后
			setSelection(length());
		} else
			setSelection(index + span.length());
		onMyTextChange();
		return getEditableText();
	}

	/**
	 * 当前位置回删
	 */
	public boolean delete() {
		boolean ret = false;
		// The rounded cursor must have at least one full span before it; with charsInSpan 4, a
		// cursor at 6 becomes 8, characters 4 to 8 are removed, and the cursor ends at 4.
		int index = getSelectionStartWithoutLineBreak();
		if (index - charsInSpan >= 0) {
			ret = true;

			wordsCount -= 1;
			// 光标不在末尾时，进入删除模式
			if (index != length()) {
				// 只在第一次进入删除模式时隐藏键盘
				if (mEditState == EditState.STATE_EDIT) {
					// The keyboard is hidden only on the first move from edit mode into delete
					// mode.
					mEditState = EditState.STATE_DELETE;
					imm.hideSoftInputFromWindow(getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}

				deleteSignal += 1;
			}
			// 删除
			words.delete(index - charsInSpan, index);
			Editable tempWord = makeText();
			// 清空
			getEditableText().delete(0, getEditableText().length());
			// 添加
			getEditableText().append(tempWord);
			// EditText的setSelection
			setSelection(index - charsInSpan);
			onMyTextChange();
		}
		return ret;
	}

	/**
	 * 把words复制成新的Editable
	 * 
	 * @return
	 */
	private Editable makeText() {

		// The view receives a copy, so clearing the view text leaves `words` untouched.
		Editable ret = Editable.Factory.getInstance().newEditable(words);

		return ret;
	}

	/**
	 * 获取去除换行符的内容
	 * 
	 * @return
	 */
	public Editable getEditableWithoutLineBreak() {
		// Hands back the live buffer itself, so changes made by the caller alter what later
		// rebuilds display.
		return words;
	}

	public int getSelectionStartWithoutLineBreak() {
		int index = getSelectionStart();
		if (index % charsInSpan != 0) {
			// Rounds up to the next multiple of charsInSpan: 5 becomes 8, and 8 stays 8.
			index += charsInSpan - index % charsInSpan;
		}
		return index;
	}

	/**
	 * 文本变化之后的回调
	 */
	public void onMyTextChange() {
		if (mTextChangeListener != null) {
			mTextChangeListener.onMyTextChange();
		}
	}

	public MyTextChangeListener getMyTextChangeListener() {
		return mTextChangeListener;
	}

	public void setMyTextChangeListener(MyTextChangeListener mTextChangeListener) {
		this.mTextChangeListener = mTextChangeListener;
	}

	public int getCurrentWordsNum() {
		return wordsCount;
	}

	public void setAllNum(int all_num) {
		allNum = all_num;
	}

	public int getHang() {
		// 20 words at 9 per line gives 2 with remainder 2, so 3 lines; 5 words gives x = 0, and
		// the x != 0 check keeps the result at 0.
		int x = allNum / wordsInSingleLine;
		if (allNum % wordsInSingleLine != 0 && x != 0) {
			x = x + 1;
		}
		return x;
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		// Every context-menu action is consumed without being performed.
		return true;
	}

	public enum EditState {
		STATE_EDIT, STATE_DELETE,
	}

	boolean canSelectText() {
		return false;
	}

	boolean canCopy() {
		return false;
	}

	boolean canCut() {

		return false;
	}

	boolean canPaste() {

		return false;
	}

	boolean canSelectAllText() {
		return false;
	}

	boolean textCanBeSelected() {
		return false;
	}
}
