/*
 * Builds a form of vital-sign entry rows from VitalSignInputItem data and drives a custom
 * on-screen KeyboardView for the edit fields it creates. createTabMainView walks the items, and
 * createItemView packs their controls into horizontal rows. createEditText and initEditText
 * register each edit field in inputItemList and attach the focus and touch listeners. When a field
 * gains focus, showCustomKeyboard loads the keyboard layout named by the field's tag through
 * KeyBoardUtil and sends key presses to keyboardListener, which edits the focused field's text or
 * moves focus along inputItemList. initKeyboardView must be called with the view before any
 * registered field gets focus, because showCustomKeyboard uses that view directly.
 */
package com.dorravan.mpt.nurse.temper.view;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorravan.mpt.temper.model.VitalSignControl;
import com.dorravan.mpt.temper.model.VitalSignInputItem;
import com.galnoto.common.view.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class ItemCreater
{
    /**
     * Codes compared with VitalSignControl.getControlType; a control with any other type adds no
     * view to the row.
     */
    private static final int controlType_textView = 1;
    private static final int controlType_EditText = 2;
    
    private Activity context;
    private KeyboardView mKVCustomKeyboard;
    
    /**
     * Pixels per one percent of screen width, so a control length acts as a percentage of the
     * screen width.
     */
    private float widthPer;
    /**
     * Kept in creation order, which is the order the Enter key cycles through; this class only
     * adds to it and never removes entries.
     */
    private ArrayList< EditText > inputItemList;//控件集合
    /**
     * Set each time the custom keyboard is shown; every key press in keyboardListener reads and
     * edits this field.
     */
    private EditText mETCurrentFocus;//当前获取焦点的控件
    private KeyBoardUtil keyBoardUtil;
    private KeyboardEventCallback mKeyBoardEventCallback;//键盘事件监听器
    
    //接口，键盘事件回调
    public interface KeyboardEventCallback {
        /**
         * onShow fires on every showCustomKeyboard call, including re-shows on tap; onClose fires
         * when the close key or the system-keyboard key hides the view.
         */
        void onSaveKeyClicked();
        
        void onShow();
        
        void onClose();
    }
    
    /**
     * 设置键盘事件监听
     *
     * @param callback
     */
    public void setKeyboardSaveCallback(KeyboardEventCallback callback) {
        // Only one callback is held: a new one replaces the old, and null turns all callbacks off.
        this.mKeyBoardEventCallback = callback;
    }
    
    public ItemCreater(Activity contxt) {
        this.context = contxt;
        
        //获取屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        // The division is done on ints before the float store, so the fraction is dropped: 1080 px
        // gives 10.0, and 1366 px gives 13.0 rather than 13.66.
        widthPer = (dm.widthPixels) / 100;
        inputItemList = new ArrayList<>();
        
        keyBoardUtil = new KeyBoardUtil(context);
    }
    
    /**
     * 创建主要的Tab布局
     *
     * @param list_vitalSignInputItem
     * @return
     */
    public LinearLayout createTabMainView(ArrayList< VitalSignInputItem > list_vitalSignInputItem) {
        LinearLayout mainLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mainLayout.setLayoutParams(params);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        
        LinearLayout line = null;
        // The current row is passed from item to item, so items without the new-line flag continue
        // the previous row; the first displayed item always starts a row because line begins as
        // null.
        for (VitalSignInputItem vitalSignInputItem : list_vitalSignInputItem) {
            line = createItemView(vitalSignInputItem, mainLayout, line);
        }
        return mainLayout;
    }
    
    /**
     * 创建每个类型的布局
     *
     * @param vitalSignInputItem
     * @param mainLayout
     * @param line
     * @return
     */
    public LinearLayout createItemView(VitalSignInputItem vitalSignInputItem,
        LinearLayout mainLayout,
        LinearLayout line) {
        Integer isDisplay = vitalSignInputItem.isDisplayPad();//是否显示：0，否；1，是；
        Integer isNewLine = vitalSignInputItem.isNewLinePad();//是否换行：0，否；1，是；
        
        // A hidden item adds nothing and returns the row unchanged, so with A (new line), B
        // (hidden) and C (no new line), C lands in A's row.
        if (isDisplay == 1) {
            
            if (isNewLine == 1 || line == null) {
                line = new LinearLayout(context);
                LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 8, 0);
                line.setLayoutParams(params);
                line.setPadding(1, 1, 1, 1);
                line.setOrientation(LinearLayout.HORIZONTAL);
                
                //把新建的行添加到主布局中
                mainLayout.addView(line);
            }
            
            ArrayList< VitalSignControl > list_VitalSignControl = vitalSignInputItem.getList_VitalSignControl();
            // Controls are added left to right in list order; a text field and its label share the
            // row only if they are in the same item.
            for (VitalSignControl vitalSignControl : list_VitalSignControl) {
                Integer controlType = vitalSignControl.getControlType();
                
                if (controlType == controlType_textView) {
                    View textView = this.createTextView(vitalSignControl);
                    line.addView(textView);
                } else if (controlType == controlType_EditText) {
                    //    添加编辑控件
                    View editText = this.createEditText(vitalSignControl);
                    line.addView(editText);
                }
            }
        }
        return line;
    }
    
    /**
     * 添加TextView
     */
    public TextView createTextView(VitalSignControl vitalSignControl) {
        String content = vitalSignControl.getContent();
        Integer holdLength = vitalSignControl.getControlLength();
        // Width in pixels is the control length times widthPer: a length of 25 on a 1080 px screen
        // gives 25 × 10.0 = 250 px.
        int iHoldLength = (int)(holdLength * widthPer);
        
        TextView textView = new TextView(context);
        textView.setText(content);
        textView.setWidth(iHoldLength);
        textView.setSingleLine();//不要自动换行
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(8, 0, 0, 0);
        textView.setLayoutParams(lp);
        
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // getDimensionPixelSize already returns pixels, so the COMPLEX_UNIT_PX unit keeps the size
        // from being scaled by density a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.vital_signs_collection_item_text_size));
        return textView;
    }
    
    /**
     * 添加EditText
     */
    public EditText createEditText(VitalSignControl vitalSignControl) {
        EditText editText = new EditText(context);
        String content = vitalSignControl.getContent();
        editText.setText(content);
        
        Integer holdLength = vitalSignControl.getControlLength();
        int iHoldLength = (int)(holdLength * widthPer);
        editText.setWidth(iHoldLength);
        
        // initEditText registers the field, so every field made here joins inputItemList and the
        // Enter cycle.
        initEditText(editText, vitalSignControl);
        return editText;
    }
    
    /**
     * 初始化控件
     *
     * @param editText
     * @param vitalSignControl
     */
    public void initEditText(EditText editText, VitalSignControl vitalSignControl) {
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.vital_signs_collection_item_text_size));
        
        // With a null control only the text size is set: the field is not listed, has no listeners
        // and never opens the custom keyboard.
        if (null != vitalSignControl) {
            EditTextLimit editTextLimit =
                new EditTextLimit(editText, vitalSignControl);//控件最大长度限制和范围限制
            editText.addTextChangedListener(editTextLimit.textWatcher);//控件输入长度和范围限制的监听
            // setFilters replaces any filters already on the field, so the 30-character cap is
            // added after the watcher and applies alongside it.
            editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });//控件最大长度限制
            
            editText.setOnTouchListener(touchListener);
            editText.setOnFocusChangeListener(focusChangeListener);
            
            editText.setSingleLine();//不能换行
            // showCustomKeyboard casts this tag to Integer and passes it to KeyBoardUtil; a null
            // type falls back to the type-2 layout there.
            editText.setTag(vitalSignControl.getKeyboardType());
            this.hideSoftInputMethod(editText);//不显示系统键盘，显示自定义键盘，屏蔽系统键盘
            
            this.inputItemList.add(editText);
            // Stores the field on the control, so the caller can read the entered values through
            // its VitalSignControl objects.
            vitalSignControl.setEditView(editText);
        }
    }
    
    /**
     * 初始化KeyboardView，公用方法
     *
     * @param keyboardView
     */
    public void initKeyboardView(KeyboardView keyboardView) {
        // The view starts hidden with key previews off; it is shown only when a registered field
        // gains focus or is tapped.
        this.mKVCustomKeyboard = keyboardView;
        mKVCustomKeyboard.setEnabled(true);//可用
        mKVCustomKeyboard.setPreviewEnabled(false);//不开启显示
        mKVCustomKeyboard.setVisibility(View.GONE);//隐藏
    }
    
    /**
     * 当控件获取焦点时显示键盘
     *
     * @param v
     */
    private void showCustomKeyboard(View v) {
        // The cast assumes an EditText, which holds because only listeners set in initEditText
        // call this method.
        mETCurrentFocus = (EditText)v;
        
        Integer keyboardType = (Integer)v.getTag();
        // A new Keyboard is built on every show, so the layout always matches the type of the
        // field that is now focused.
        this.keyBoardUtil.initKeyBoard(mKVCustomKeyboard, keyboardType);
        mKVCustomKeyboard.setVisibility(View.VISIBLE);
        mKVCustomKeyboard.setOnKeyboardActionListener(keyboardListener);
        
        // 出现键盘的时候，隐藏掉系统自带的软键盘
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the system keyboard in case it was opened for the field, so both keyboards are
        // never visible together.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        
        //执行回调
        if (mKeyBoardEventCallback != null) {
            mKeyBoardEventCallback.onShow();
        }
    }
    
    /**
     * 控件的触摸事件监听
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The first tap on a field fires the focus change, which already shows the keyboard;
            // this handler reshows it only for the field that is already current, for example
            // after the user closed it.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (v instanceof EditText) {
                    if (v == mETCurrentFocus) {
                        showCustomKeyboard(v);
                    }
                }
            }
            // Returning false lets the EditText still handle the touch, so the cursor placement
            // and the focus change still happen.
            return false;
        }
    };
    
    /**
     * 控件焦点的焦点改变事件
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            //显示自定义键盘
            if (hasFocus) {
                // Losing focus does nothing; the keyboard stays visible and is loaded again for
                // the next field that gains focus.
                showCustomKeyboard(v);
            }
        }
    };
    
    /**
     * 键盘点击菜单的响应
     */
    private KeyboardView.OnKeyboardActionListener keyboardListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = mETCurrentFocus.getText();
            // The cursor position is read before branching; only the delete key and the default
            // insert use it.
            int start = mETCurrentFocus.getSelectionStart();
            if (primaryCode == Keyboard.KEYCODE_CANCEL) { // 关闭
                mKVCustomKeyboard.setVisibility(View.GONE);//隐藏键盘
                //执行回调
                if (mKeyBoardEventCallback != null) {
                    mKeyBoardEventCallback.onClose();
                }
            } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
                // A selected range is deleted first; otherwise one character before the cursor
                // goes. For "36.5" with the cursor at 4, the result is "36.", and nothing happens
                // at position 0.
                boolean res = deleteSelection(editable);
                if (!res) {
                    if (editable != null && editable.length() > 0) {
                        if (start > 0) {
                            editable.delete(start - 1, start);
                        }
                    }
                }
            } else if (primaryCode == -4) { // 回车键：下一个输入框获得焦点，回到第一个循环
                
                // Finds the current field and focuses the next one, wrapping from the last to the
                // first. With three fields, Enter in the third focuses the first. requestFocus
                // fires focusChangeListener, which loads the new field's keyboard type. If the
                // current field is not in the list, nothing changes.
                for (int i = 0; i < inputItemList.size(); i++) {
                    EditText et = inputItemList.get(i);
                    if (et.equals(mETCurrentFocus)) {
                        if (i < inputItemList.size() - 1) {
                            mETCurrentFocus = inputItemList.get(i + 1);
                        } else {
                            mETCurrentFocus = inputItemList.get(0);
                        }
                        mETCurrentFocus.requestFocus();
                        break;
                    }
                }
            } else if (primaryCode == -2) {// 回退至系统软键盘输入
                mKVCustomKeyboard.setVisibility(View.GONE);//隐藏键盘
                //执行回调
                if (mKeyBoardEventCallback != null) {
                    mKeyBoardEventCallback.onClose();
                }
                InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Asks for the system keyboard directly, since hideSoftInputMethod stopped it from
                // opening on focus.
                inputMethodManager.showSoftInput(mETCurrentFocus, 0); // 显示软键盘
            } else if (primaryCode == -7) {//保存
                if (null != mKeyBoardEventCallback) {
                    //回调键盘保存点击响应
                    mKeyBoardEventCallback.onSaveKeyClicked();
                }
            } else if (primaryCode == 8025) {//卧床
                // The save key only notifies the callback, but this key and the keys below replace
                // the whole contents, whatever the cursor or selection.
                editable.replace(0, editable.length(), context.getString(R.string.viral_signs_collect_bedrid));
            } else if (primaryCode == 8022) {//在请假/外出/拒测/不升之间循环切换
                String newString = getNextTextForTemperature(editable.toString());
                editable.replace(0, editable.length(), newString);
            } else if (primaryCode == 8021) { //清空
                editable.replace(0, editable.length(), "");
            } else if (primaryCode == 8011) {
                // Codes 8011 to 8015 each replace the contents with a whole-degree prefix ending
                // in a dot, ready for a decimal digit.
                editable.replace(0, editable.length(), "36.");
            } else if (primaryCode == 8012) {
                editable.replace(0, editable.length(), "37.");
            } else if (primaryCode == 8013) {
                editable.replace(0, editable.length(), "38.");
            } else if (primaryCode == 8014) {
                editable.replace(0, editable.length(), "39.");
            } else if (primaryCode == 8015) {
                editable.replace(0, editable.length(), "40.");
            } else if (primaryCode == 8026) {//大便/灌肠小便：在有/无之间切换
                String newString = getNextTextForExcrement(editable.toString());
                editable.replace(0, editable.length(), newString);
            } 
            else if (primaryCode == 8027) {
                // The append keys always add at the end of the text, unlike the default branch,
                // which inserts at the cursor.
                editable.append("※");
            } else if (primaryCode == 8028) {
                editable.append("-");
            } else if (primaryCode == 8029) {
                editable.append("/");
            } else if (primaryCode == 8030) {
                editable.append("E");
            }else if (primaryCode == 1011) {
                editable.append("请假");
            } else if (primaryCode == 1012) {
                editable.append("外出");
            } else if (primaryCode == 1013) {
                editable.append("拒测");
            } else if (primaryCode == 1014) {
                editable.append("手术");
            } else if (primaryCode == 1015) {
                editable.append("死亡");
            }else if (82 == primaryCode) {//按键82直接替换全部内容
                // Code 82 replaces the whole text with the single character for that code instead
                // of inserting it.
                editable.replace(0, editable.length(), Character.toString((char)primaryCode));
            } else {
                // Any other code is treated as a character code and inserted at the cursor
                // position read above.
                editable.insert(start, Character.toString((char)primaryCode));
            }
        }
        
        /**
         * 获取下一个problem的文本
         * 
         * @param correctText 当前problem
         * @return 下一个problem文本
         */
        private String getNextTextForTemperature(String correctText) {
            // Steps through a fixed cycle of four status words; any other text, including an empty
            // field, restarts at the first.
            switch (correctText) {
                case "请假":
                    return "外出";
                case "外出":
                    return "拒测";
                case "拒测":
                    return "不升";
                case "不升":
                    return "请假";
                default:
                    return "请假";
            }
        }
        
        /**
         * 获取下一个problem的文本
         * 
         * @param correctText 当前problem
         * @return 下一个problem文本
         */
        private String getNextTextForExcrement(String correctText) {
            // Toggles between two words; any text other than the first word, including an empty
            // field, becomes the first word.
            switch (correctText) {
                case "有":
                    return "无";
                default:
                    return "有";
            }
        }
        
        // The remaining listener methods do nothing but are required by
        // KeyboardView.OnKeyboardActionListener.
        @Override
        public void onPress(int primaryCode) {
        }
        
        @Override
        public void onRelease(int primaryCode) {
        }
        
        @Override
        public void onText(CharSequence text) {
        }
        
        @Override
        public void swipeLeft() {
        }
        
        @Override
        public void swipeRight() {
        }
        
        @Override
        public void swipeDown() {
        }
        
        @Override
        public void swipeUp() {
        }
    };
    
    /**
     * 屏蔽系统键盘
     */
    public void hideSoftInputMethod(EditText editText) {
        // Sets the window's soft input mode on every call, once per created field.
        context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        String methodStr = null;
        // The method that turns off the keyboard on focus is public from API 16; the older name is
        // used for API 14 and 15.
        if (Build.VERSION.SDK_INT >= 16) {
            methodStr = "setShowSoftInputOnFocus";
        } else if (Build.VERSION.SDK_INT >= 14) {
            methodStr = "setSoftInputShownOnFocus";
        }
        if (methodStr == null) {
            //无可反射的方法时直接禁用输入类型
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            try {
                // Calls the method with false so focusing the field does not open the system
                // keyboard. If the method is missing, the field falls back to TYPE_NULL input; any
                // other exception is only printed and the field keeps its default behaviour.
                setShowSoftInputOnFocus = cls.getMethod(methodStr, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (NoSuchMethodException e) {
                editText.setInputType(InputType.TYPE_NULL);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 删除选中的文本
     * 
     * @param content
     * @return 是否有选中内容被删除
     */
    private boolean deleteSelection(Editable content) {
        // Selection returns -1 for both ends when there is no selection, so that case falls to the
        // equal check and returns false.
        int start = Selection.getSelectionStart(content);
        int end = Selection.getSelectionEnd(content);
        // A selection made backwards has its end before its start; swapping the two gives delete a
        // forward range.
        if (end < start) {
            int temp = end;
            end = start;
            start = temp;
        }
        
        if (start != end) {
            content.delete(start, end);
            return true;
        }
        return false;
    }
    
    /**
     * 供外部使用，获取inputItemList
     * 
     * @return
     */
    public ArrayList< EditText > getInputItemList() {
        // Returns the live list, not a copy, so changes made by the caller also change the Enter
        // cycle.
        return this.inputItemList;
    }
    
    /**
     * 初始化输入控件的值
     */
    public void initInputItemListValue() {
        for (EditText editText : inputItemList) {
            if (null != editText) {
                // setText fires the text watchers added in initEditText; the fields stay
                // registered and keep their listeners.
                editText.setText("");
            }
        }
    }
}
