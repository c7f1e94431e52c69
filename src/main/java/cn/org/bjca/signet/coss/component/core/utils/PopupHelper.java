/*
 * Builds and shows Android popups on an Activity: tip and confirm dialogs, a full-screen confirm,
 * a privacy-policy dialog, an image page, a loading spinner, fingerprint prompt texts and icons,
 * and a custom password keyboard. Layouts come from CossLayoutFactory, their widgets are found by
 * fixed numeric ids, and icons are read from assets under CossPages/icons. The tip and confirm
 * popups sit in static fields, are created on first use and are reused until a dismiss method
 * nulls them; keyboardPopup is dismissed directly by the keyboard listener classes. Many methods
 * cast their Context to Activity, and the caller's Handler is passed on to the listeners that
 * react to taps and dismissal.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.org.bjca.signet.coss.component.core.store.ResultStore;
import cn.org.bjca.signet.coss.component.core.listener.CallbackHost;
import cn.org.bjca.signet.coss.component.core.constant.CossConstants;
import cn.org.bjca.signet.coss.component.core.fingerprint.prompt.FingerprintPrompt;

import java.io.IOException;
import java.io.InputStream;

public class PopupHelper implements CallbackHost.CossComponent {

    /**
     * Created by getTipPopup and reused by showAlertPopup and showConfirmPopup until
     * dismissTipPopup sets it back to null.
     */
    private static PopupWindow tipPopup = null;
    /**
     * Shared by showConfirmDialog (wrap-content, via getConfirmPopup) and by showFullConfirmDialog
     * and showPrivacyPolicy (full-screen, via getFullPopup). Whichever getter creates it fixes its
     * size until dismissConfirmPopup nulls it.
     */
    private static PopupWindow confirmPopup = null;
    /**
     * Read by PopupDismissListener: while it is true, closing the keyboard skips its callback.
     * showKeyboard and showConfirmPopup reset it to false.
     */
    public static boolean callbackSuppressed = false;
    /**
     * Replaced on each showKeyboard call. BackKeyListener, DismissClickListener and
     * OutsideTouchDismisser dismiss it directly, so it has to be non-null whenever those listeners
     * can fire.
     */
    public static PopupWindow keyboardPopup = null;//虚拟键盘
    /**
     * Holds at most one instance: showLoading creates it only when null, and dismissLoading always
     * clears it.
     */
    public static ProgressDialog progressDialog = null;
    public static int pendingCount = 0;

    /**
     * Null-tolerant close used after each asset read. Close failures are ignored because the
     * drawable has already been read from the stream.
     */
    private static void closeStream(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Fills the close-confirm layout with the title, the content and the caller's button text, and
     * shows it centered in the reused tipPopup. The cancel text is wired to TitleClickListener and
     * the main button to onClickListener. The popup takes touches but neither focus nor outside
     * touches.
     */
    public static void showAlertPopup(Activity activity, String title,
            String content, String centerButtonText,
            android.view.View.OnClickListener onClickListener) {
        View view = CossLayoutFactory.createCloseConfirmDialog(activity);
        // Nothing is shown for a finishing activity, since a window can no longer be attached to
        // it; the view above is still built.
        if (!activity.isFinishing()) {
            tipPopup = getTipPopup(view);
            tipPopup.setTouchable(true);
            tipPopup.setFocusable(false);
            tipPopup.setOutsideTouchable(false);
            tipPopup.setTouchInterceptor(new PopupTouchInterceptor(view));
            tipPopup.setOnDismissListener(new ActivityDismissListener(activity));
            AssetManager assetManager = activity.getAssets();
            try {
                assetManager
                        .open("CossPages/icons/btn_back.png").close();
            } catch (IOException e) {
            }
            Drawable.createFromStream(null, null);
            tipPopup.setBackgroundDrawable(null);
            tipPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
            tipPopup.showAsDropDown(view);
            TextView popUpTitle = view.findViewById(536870913);
            popUpTitle.setText(title);
            TextView message = view.findViewById(536870914);
            message.setText(content);
            TextView cancel = view.findViewById(536870916);
            cancel.setOnClickListener(new TitleClickListener());
            Button yes = view.findViewById(536870915);
            yes.setText(centerButtonText);
            yes.setOnClickListener(onClickListener);
        }

    }

    /**
     * Sets the 'verify fingerprint' title and description on the prompt and loads its icon from
     * finger_check.png.
     */
    public static void showFingerprintPrompt(Context context,
            FingerprintPrompt fingerprintPrompt) {
        fingerprintPrompt.setTitle("验证指纹");
        fingerprintPrompt.setDescription("使用指纹来验证身份");
        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        // An asset that cannot be opened is ignored: is stays null, and that null reaches
        // createFromStream and closeStream.
        try {
            is = assetManager
                    .open("CossPages/icons/finger_check.png");
        } catch (Exception e) {
        }
        Drawable drawable = Drawable.createFromStream(is, "");
        closeStream(is);
        fingerprintPrompt.setIcon(drawable);
    }

    /**
     * Failure counterpart of showFingerprintPrompt: the same steps with the 'verification failed,
     * retry' texts and finger_fail.png.
     */
    public static void showFingerprintFailure(Context context,
            FingerprintPrompt fingerprintPrompt) {
        fingerprintPrompt.setTitle("验证失败");
        fingerprintPrompt.setDescription("验证失败,请重试");
        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        try {
            is = assetManager
                    .open("CossPages/icons/finger_fail.png");
        } catch (Exception e) {
        }
        Drawable drawable = Drawable.createFromStream(is, "");
        closeStream(is);
        fingerprintPrompt.setIcon(drawable);
    }

    /**
     * A REQ_CODE whose text is not an integer makes Integer.parseInt throw NumberFormatException
     * out of this method, before any dialog is shown.
     */
    public static void showLoading(Context context) {
        // Returns without showing anything when ResultStore.resultMap holds a REQ_CODE that parses to
        // 1079.
        if (ResultStore.resultMap != null
                && ResultStore.resultMap.get("REQ_CODE") != null
                && Integer.parseInt(String.valueOf(ResultStore.resultMap.get("REQ_CODE"))) == 1079) {
            return;
        }
        if (!((Activity) context).isFinishing()) {
            // A dialog is only created when none exists, so repeated calls while a spinner is up
            // do nothing. The dialog is non-cancelable, so the Back key cannot close it.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("请稍候...");
                progressDialog.setCancelable(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
            }
        }
    }

    /**
     * Dismisses only a dialog that is showing and swallows any exception from dismiss. The finally
     * block clears the field in every case, so the next showLoading builds a fresh dialog even if
     * dismissing failed.
     */
    public static void dismissLoading() {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {

            } catch (Exception e) {
            } finally {
                progressDialog = null;
            }
    }

    /**
     * Installs WindowTouchInterceptor on the popup. It then either shows the popup at the bottom
     * of the activity's decor view right away or posts DelayedShowRunnable to do so after 500 ms.
     */
    private static void showPopupAt(final Handler handler, final PopupWindow popup,
            final View view, final Context context, boolean instant) {
        popup.setTouchInterceptor(new WindowTouchInterceptor(popup,context));
        popup.update();

        int[] viewYLocation = new int[2];
        // The array is filled now, before any delay, so a delayed show uses the view's position at
        // call time; index 1 holds the y coordinate.
        view.getLocationInWindow(viewYLocation);//获取在包含该对象的窗口上的位置
        if (instant) {
            // From API 24 the bottom offset is the view's window y plus its height: a view at y
            // 300 with height 200 gives 500. Older versions use an offset of 0.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                popup.showAtLocation(
                        ((Activity)context).getWindow().getDecorView(), Gravity.BOTTOM, 0,
                        viewYLocation[1] + view.getHeight());
            } else {
                popup.showAtLocation(
                        ((Activity)context).getWindow().getDecorView(), Gravity.BOTTOM, 0,
                        0);
            }
        } else {
            // handler must be non-null on this delayed path.
            handler.postDelayed(
                    new DelayedShowRunnable(popup, context, viewYLocation,
                            view), 500);
        }

    }

    // 按系统版本选择实现
    @SuppressLint("NewApi")
    public static void showSecureInput(Context context, Handler handler,
            String title) {
        // API 28 and newer use showModern; older versions fall back to showLegacy.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            SecureInputDispatcher.showModern(context, handler, title);
        } else {
            SecureInputDispatcher.showLegacy(context, handler, title);
        }
    }

    /**
     * Wires the ten digit keys found at the consecutive ids 805371905 to 805371914; index i holds
     * the key at id offset i. Each key gets its own GradientDrawable and a NumberKeyTouchListener
     * that shares inputField and buffer with the other keys.
     */
    private static Button[] createDigitButtons(View view, EditText inputField,
            StringBuffer buffer) {
        Button[] btnNumbers = new Button[10];
        Button numberButton;

        for (int i = 0; i < 10; i++) {
            numberButton = view.findViewById(805371905 + i);

            GradientDrawable async = new GradientDrawable();

            numberButton.setOnTouchListener(
                    new NumberKeyTouchListener(async, numberButton, view,
                            inputField, buffer));
            btnNumbers[i] = numberButton;
        }

        return btnNumbers;
    }

    /**
     * Restyles the keyboard's confirm button, the same id as okButton in showKeyboard, as enabled:
     * grey background, blue label, and clickable again. styleDisabledButton is its counterpart.
     */
    static void styleEnabledButton(View view) {
        GradientDrawable asyncConfirmBtn = new GradientDrawable();
        Button confirmButton = view.findViewById(805306373);
        asyncConfirmBtn.setColor(Color.parseColor("#D1D6D7"));
        asyncConfirmBtn.setCornerRadius(15);
        asyncConfirmBtn.setStroke(1, Color.parseColor("#D2D2D2"));
        confirmButton.setTextColor(Color.parseColor("#5D9ADF"));
        confirmButton.setBackground(asyncConfirmBtn);
        confirmButton.setClickable(true);
    }

    /**
     * Follows the same pattern as createDigitButtons for the 26 letter keys at ids 805437440 to
     * 805437465. All-caps display is turned off so the key text decides the case, and
     * LetterKeyTouchListener also receives the page view.
     */
    private static Button[] createLetterButtons(View view, EditText inputField,
            StringBuffer buffer) {
        Button[] buttons = new Button[26];
        Button btnLetter;
        for (int i = 0; i < 26; i++) {
            GradientDrawable async = new GradientDrawable();

            btnLetter = view.findViewById(805437440 + i);
            btnLetter.setAllCaps(false);
            btnLetter.setOnTouchListener(
                    new LetterKeyTouchListener(async, btnLetter, view,
                            inputField, buffer, view));
            buttons[i] = btnLetter;
        }

        return buttons;
    }

    /**
     * Variant of createDigitButtons used by showKeyboard. It attaches PlainDigitKeyTouchListener,
     * which is not given the page view.
     */
    private static Button[] createPlainDigitButtons(View view,
            EditText inputField, StringBuffer buffer) {
        Button[] btnNumbers = new Button[10];
        Button numberButton;

        for (int i = 0; i < 10; i++) {
            numberButton = view.findViewById(805371905 + i);

            GradientDrawable async = new GradientDrawable();

            numberButton.setOnTouchListener(
                    new PlainDigitKeyTouchListener(async, numberButton, inputField, buffer));
            btnNumbers[i] = numberButton;
        }

        return btnNumbers;
    }

    /**
     * Letter counterpart of createPlainDigitButtons, used by showKeyboard;
     * PlainLetterKeyTouchListener likewise gets no page view.
     */
    private static Button[] createPlainLetterButtons(View view,
            EditText inputField, StringBuffer buffer) {
        Button[] buttons = new Button[26];
        Button btnLetter;
        for (int i = 0; i < 26; i++) {
            GradientDrawable async = new GradientDrawable();

            btnLetter = view.findViewById(805437440 + i);
            btnLetter.setAllCaps(false);
            btnLetter.setOnTouchListener(
                    new PlainLetterKeyTouchListener(async, btnLetter, inputField, buffer));
            buttons[i] = btnLetter;
        }

        return buttons;
    }

    /**
     * Relabels the first 26 buttons from CossConstants.keyMap, keyed by button id, so buttons
     * needs at least 26 entries and each id needs a map entry. With uppercase set, a key mapped to
     * 'q' shows 'Q'; otherwise the key shows the mapped character as stored.
     */
    static void updateLetterCase(Button[] buttons, boolean uppercase) {
        for (int i = 0; i < 26; i++) {
            if (uppercase) {
                buttons[i].setText(String.valueOf(Character
                        .toUpperCase(CossConstants.keyMap.get(buttons[i].getId()))));
            } else {
                buttons[i].setText(String.valueOf(CossConstants.keyMap.get(buttons[i].getId())));
            }
        }
    }

    /**
     * Builds and shows the full-screen password keyboard and wires every key. isVerify goes to the
     * layout factory. handler reaches the confirm, cancel and dismiss listeners, which share one
     * StringBuffer of typed input with the key listeners.
     */
    public static void showKeyboard(final Context context, final boolean isVerify,
            final Handler handler) {
        // Cleared so that closing this keyboard dispatches its callback, unless the flag is set
        // again before it closes.
        callbackSuppressed = false;
        CossConstants.resetKeyboard();

        final View keyboardView = CossLayoutFactory.createKeyboardPage(context, isVerify);
        // Makes the activity window fully transparent while the keyboard shows;
        // PopupDismissListener restores alpha 1 through AlphaRestoreRunnable.
        setWindowAlpha(context, 0.0f);
        // Focusable full-screen popup; this new instance replaces the static reference that the
        // key listeners dismiss.
        keyboardPopup = new PopupWindow(keyboardView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        // TopEdgeTouchListener consumes touches above the popup's top edge.
        keyboardPopup.setTouchInterceptor(new TopEdgeTouchListener());

        keyboardPopup.setTouchable(true);
        keyboardPopup.setFocusable(true);
        keyboardPopup.setOutsideTouchable(true);

        // Lets the page take focus, which the Back handling of BackKeyListener, attached below,
        // depends on.
        keyboardView.setFocusableInTouchMode(true);

        // Shown immediately (instant is true), so the offset uses the page's location at this
        // moment.
        showPopupAt(handler, keyboardPopup, keyboardView, context, true);

        keyboardPopup.setOnDismissListener(new PopupDismissListener(context, handler));
        keyboardView.setOnKeyListener(new BackKeyListener());

        keyboardView.setOnTouchListener(new OutsideTouchDismisser(context));

        // Holds the typed characters. The key, delete, password-visibility, confirm and cancel
        // listeners below all share this one buffer.
        StringBuffer cacheInputStringBuffer = new StringBuffer();

        final EditText etInput = keyboardView
                .findViewById(805306370);
        // btnLetters is kept for ShiftClickListener and ToggleKeyboardClickListener, which work on
        // the letter keys.
        final Button[] btnLetters = createPlainLetterButtons(keyboardView, etInput,
                cacheInputStringBuffer);
        final Button[] btnPlainNumbers = createPlainDigitButtons(keyboardView,
                etInput, cacheInputStringBuffer);
        // The letter and number layouts that LayoutSwitchClickListener and
        // ToggleKeyboardClickListener switch between.
        final LinearLayout linLetterView = keyboardView
                .findViewById(268435456);
        final LinearLayout linNumView = keyboardView
                .findViewById(805306368);

        View clickItem = keyboardView
                .findViewById(1073741825);
        clickItem.setOnClickListener(new DismissClickListener());

        ImageButton imgHidePwd = keyboardView
                .findViewById(1073741826);
        // If either asset fails to open, the first stream is closed and both are set to null, so
        // both drawables are then built from null streams.
        InputStream hidePwdStream = null, showPwdStream = null;
        AssetManager manager = context.getAssets();
                try {
                    hidePwdStream = manager.open("CossPages/icons/keyboard/hide_password.png");
                    showPwdStream = manager.open("CossPages/icons/keyboard/show_password.png");
                } catch (IOException e) {
                    e.printStackTrace();
                    closeStream(hidePwdStream);
                    showPwdStream = null;
                    hidePwdStream = null;
                }

        Drawable showPwdDrawable = Drawable.createFromStream(showPwdStream,
                null);
        Drawable hidePwdDrawable = Drawable.createFromStream(hidePwdStream,
                null);
        closeStream(showPwdStream);
        closeStream(hidePwdStream);
        imgHidePwd.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Starts with the show-password image. PasswordVisibilityClickListener receives both
        // drawables, the field and the buffer so it can switch the display.
        imgHidePwd.setBackground(showPwdDrawable);

        imgHidePwd.setOnClickListener(new PasswordVisibilityClickListener(imgHidePwd,
                hidePwdDrawable, etInput, cacheInputStringBuffer,
                showPwdDrawable));

        Button numberMode = keyboardView
                .findViewById(805306376);
        numberMode.setOnClickListener(new LayoutSwitchClickListener(linNumView,
                linLetterView));

        // One drawable object is the shift key's background and is also handed to
        // ShiftClickListener and ToggleKeyboardClickListener, so a change made through one is seen
        // by the others.
        GradientDrawable async = new GradientDrawable();

        async.setColor(Color.parseColor("#A8B2BA"));
        async.setCornerRadius(15);
        async.setStroke(1, Color.parseColor("#D2D2D2"));

        final ImageButton btnSwitch = keyboardView
                .findViewById(805306371);
        // Same failure handling as for the password icons: the lowercase stream is closed and both
        // are set to null.
        InputStream lowercaseShiftStream = null, uppercaseShiftStream = null;
        AssetManager assets = context.getAssets();
                try {
                    lowercaseShiftStream = assets.open("CossPages/icons/keyboard/shiftlowercase.png");
                    uppercaseShiftStream = assets.open("CossPages/icons/keyboard/shiftuppercase.png");
                } catch (IOException e) {
                    e.printStackTrace();
                    closeStream(lowercaseShiftStream);
                    lowercaseShiftStream = null;
                    uppercaseShiftStream = null;
                }

        Drawable lowercaseShiftDrawable = Drawable.createFromStream(
                lowercaseShiftStream, null);
        Drawable uppercaseShiftDrawable = Drawable.createFromStream(
                uppercaseShiftStream, null);
        closeStream(lowercaseShiftStream);
        closeStream(uppercaseShiftStream);
        btnSwitch.setScaleType(ImageView.ScaleType.FIT_CENTER);
        btnSwitch.setPadding(35, 35, 35, 35);
        // The keyboard starts in lowercase, so the shift key first shows the lowercase icon.
        btnSwitch.setImageDrawable(lowercaseShiftDrawable);
        btnSwitch.setBackground(async);
        btnSwitch.setOnClickListener(new ShiftClickListener(btnSwitch, async,
                uppercaseShiftDrawable, lowercaseShiftDrawable, btnLetters));

        ImageButton delButton = keyboardView
                .findViewById(805306372);
        delButton.setOnClickListener(new DeleteClickListener(etInput, cacheInputStringBuffer));

        // This is the button that styleEnabledButton and styleDisabledButton restyle.
        Button okButton = keyboardView.findViewById(805306373);
        okButton.setOnClickListener(new ConfirmClickListener(cacheInputStringBuffer,context,handler));

        Button okNumLetterButton = keyboardView
                .findViewById(268501004);
        // Gets the letter keys, the shift key with its background and lowercase icon, and both
        // layouts.
        okNumLetterButton.setOnClickListener(new ToggleKeyboardClickListener(btnLetters, btnSwitch, async, lowercaseShiftDrawable,
                linLetterView, linNumView));

        ImageButton delNumLetterButton = keyboardView
                .findViewById(268501002);
        // Backspace on the letter/number layout edits the same field and buffer as delButton.
        delNumLetterButton.setOnClickListener(new BackspaceClickListener(etInput, cacheInputStringBuffer));

        Button cancelNumLetterButton = keyboardView
                .findViewById(268501003);
        // Cancel gets the buffer, context and handler, as ConfirmClickListener does.
        cancelNumLetterButton.setOnClickListener(new CancelClickListener(cacheInputStringBuffer,context,handler));

    }

    /**
     * Greys out the confirm button and makes it non-clickable; the counterpart of
     * styleEnabledButton.
     */
    private static void styleDisabledButton(View view) {
        Button okButton = view.findViewById(805306373);
        GradientDrawable async = new GradientDrawable();
        async.setColor(Color.parseColor("#E3E7E9"));
        async.setCornerRadius(15);
        async.setStroke(1, Color.parseColor("#D2D2D2"));
        okButton.setBackground(async);
        okButton.setTextColor(Color.parseColor("#A1A1A1"));
        okButton.setClickable(false);
    }

    /**
     * Shows a dialog saying the password must be 6 to 12 characters long, with a single OK button.
     */
    static void showPasswordLengthHint(Context context) {
        AlertDialog alertDialog = new AlertDialog.Builder(context, 4).setMessage("请输入6-12位密码")
                .setPositiveButton("确定",
                        new PasswordHintClickListener()).create();
        alertDialog.show();

        // The buttons exist only after show() builds the dialog, so the positive button (-1) is
        // fetched afterwards and centered. Its layout params must be LinearLayout ones for the
        // cast to succeed.
        Button button = alertDialog.getButton(-1);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        button.setLayoutParams(layoutParams);

    }

    /**
     * Halves the window opacity and installs AlphaDismissListener on the popup, replacing any
     * dismiss listener already set on it.
     */
    private static void dimWindow(final PopupWindow popup, final Context cxt) {
        final WindowManager.LayoutParams params = ((Activity) cxt).getWindow().getAttributes();
        params.alpha = 0.5f;
        ((Activity) cxt).getWindow().setAttributes(params);

        popup.setOnDismissListener(new AlphaDismissListener(cxt));
    }

    /**
     * Shows the tip/confirm dialog in the reused tipPopup after a 500 ms delay, with its text set
     * right away. The popup is focusable and accepts outside touches. TipDismissListener, the
     * cancel text and the main button all receive handler.
     */
    public static void showConfirmPopup(final Context context, String message,
            final Handler handler, final PopupType type) {
        View view = CossLayoutFactory.createCloseConfirmDialog(context);
        // Resets the shared flag that PopupDismissListener checks.
        callbackSuppressed = false;
        if (!((Activity) context).isFinishing()) {

            tipPopup = getTipPopup(view);
            tipPopup.setTouchInterceptor(new TipTouchInterceptor(view));
            tipPopup.setOnDismissListener(new TipDismissListener(context,handler));

            tipPopup.setTouchable(true);
            tipPopup.setFocusable(true);
            tipPopup.setOutsideTouchable(true);

            AssetManager assetManager = ((Activity) context).getAssets();
            InputStream is = null;
            // An asset that fails to open leaves is null, and the popup background is then built
            // from that null stream.
            try {
                is = assetManager
                        .open("CossPages/icons/btn_back.png");
            } catch (IOException e) {
            }
            Drawable drawable = Drawable.createFromStream(is, null);
            closeStream(is);
            tipPopup.setBackgroundDrawable(drawable);

            showPopupAt(handler, tipPopup, view, context, false);

            TextView title = view
                    .findViewById(536870913);
            title.setText("提示");
            TextView messageText = view
                    .findViewById(536870914);
            // TYPE_TIP shows the message unchanged. TYPE_CONFIRM prefixes a 'please confirm this
            // is your own operation' line, so message 'X' becomes that line, a newline, then 'X'.
            messageText
                    .setText(type == PopupType.TYPE_TIP ? message : "请确认为本人操作\n"
                            + message);

            TextView cancelText = view
                    .findViewById(536870916);
            cancelText.setOnClickListener(new TipTitleClickListener(handler));

            Button yes = view.findViewById(536870915);
            // The main button reads 'close' for TYPE_TIP and 'confirm' otherwise;
            // ConfirmButtonClickListener gets the type to act on.
            yes.setText(type == PopupType.TYPE_TIP ? "关闭" : "确认");
            yes.setOnClickListener(new ConfirmButtonClickListener(type, context, handler));

        }
    }

    /**
     * Centered yes/cancel dialog, shown at once through showPopupCentered, unlike the delayed
     * showFullConfirmDialog. title fills the content text, the heading is fixed to 'notice', and
     * the view at id 1342177285 reports to handler.
     */
    public static void showConfirmDialog(Context context, String title,
            Handler handler, View.OnClickListener yesClick,
            View.OnClickListener cancelClick) {

        View view = CossLayoutFactory.createCloseDialog(context);

        if (!((Activity) context).isFinishing()) {
            // getConfirmPopup reuses an existing confirmPopup, whatever size it was created with.
            confirmPopup = getConfirmPopup(view);
            confirmPopup.setTouchInterceptor(new ConfirmTouchInterceptor(view));

            confirmPopup.setTouchable(true);
            confirmPopup.setFocusable(false);
            confirmPopup.setOutsideTouchable(false);

            AssetManager assetManager = ((Activity) context).getAssets();
            InputStream is = null;
            try {
                is = assetManager.open("CossPages/icons/btn_back.png");
            } catch (IOException e) {
            }
            Drawable drawable = Drawable.createFromStream(is, null);
            closeStream(is);
            confirmPopup.setBackgroundDrawable(drawable);
            showPopupCentered(confirmPopup, view, context, false);

            TextView contentView = view
                    .findViewById(1342177282);
            contentView.setText(title);

            TextView popupTitle = view
                    .findViewById(1342177281);
            popupTitle.setText("提示");

            TextView logoImg = view
                    .findViewById(1342177285);
            logoImg.setOnClickListener(new HandlerClickListener(handler));

            Button yesButton = view
                    .findViewById(1342177283);
            yesButton.setText("确定");
            yesButton.setOnClickListener(yesClick);

            Button cancelButton = view
                    .findViewById(1342177284);
            cancelButton.setText("取消");
            cancelButton.setOnClickListener(cancelClick);
        }
    }

    /**
     * Centers the popup on the activity's decor view right away. From API 24 the y offset is the
     * view's window y plus its height (300 + 200 = 500); older versions use 0.
     */
    private static void showPopupCentered(final PopupWindow popup, View view,
            final Context cxt, boolean nanogram) {
        popup.setTouchInterceptor(new CenterPopupTouchInterceptor(popup,cxt));

        popup.update();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] viewYLocation = new int[2];
            view.getLocationInWindow(viewYLocation);
            popup.showAtLocation(
                    ((Activity) cxt).getWindow().getDecorView(),
                    Gravity.CENTER, 0, viewYLocation[1] + view.getHeight());
            Log.e("a[1]+view.getHeight()", "" + viewYLocation[1] + view.getHeight());
        } else {
            popup.showAtLocation(
                    ((Activity) cxt).getWindow().getDecorView(),
                    Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Full-screen variant of showConfirmDialog, built from the title layout and shown after 500 ms
     * through showPopupAt. It uses the same texts and listener wiring, with
     * FullDialogCloseClickListener on the view at id 1342177285.
     */
    public static void showFullConfirmDialog(Context context, String title,
            Handler handler, View.OnClickListener yesClick,
            View.OnClickListener cancelClick) {
        View view = CossLayoutFactory.createTitleDialog(context);

        if (!((Activity) context).isFinishing()) {
            confirmPopup = getFullPopup(view);
            confirmPopup.setTouchInterceptor(new FullDialogTouchInterceptor(view));

            confirmPopup.setTouchable(true);
            confirmPopup.setFocusable(false);
            confirmPopup.setOutsideTouchable(false);

            AssetManager assetManager = ((Activity) context).getAssets();
            InputStream is = null;
            try {
                is = assetManager.open("CossPages/icons/btn_back.png");
            } catch (IOException e) {
            }
            Drawable drawable = Drawable.createFromStream(is, null);
            closeStream(is);
            confirmPopup.setBackgroundDrawable(drawable);
            showPopupAt(handler, confirmPopup, view, context, false);

            TextView contentView = view
                    .findViewById(1342177282);
            contentView.setText(title);

            TextView popupTitle = view
                    .findViewById(1342177281);
            popupTitle.setText("提示");

            TextView logoImg = view
                    .findViewById(1342177285);
            logoImg.setOnClickListener(new FullDialogCloseClickListener(handler));

            Button yesButton = view
                    .findViewById(1342177283);
            yesButton.setText("确定");
            yesButton.setOnClickListener(yesClick);

            Button cancelButton = view
                    .findViewById(1342177284);
            cancelButton.setText("取消");
            cancelButton.setOnClickListener(cancelClick);
        }
    }

    /**
     * While tipPopup exists it is returned unchanged and view is not used. Only a null field makes
     * a new focusable wrap-content popup around view.
     */
    private static PopupWindow getTipPopup(View view) {
        if (tipPopup == null) {
            tipPopup = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, true);
        }
        return tipPopup;
    }

    /**
     * Nulling the field after dismiss makes the next show create a popup around its new view.
     */
    public static void dismissTipPopup() {
        if (tipPopup != null) {
            tipPopup.dismiss();
            tipPopup = null;
        }
    }

    /**
     * Same rule as getTipPopup, applied to confirmPopup, creating a wrap-content popup.
     */
    private static PopupWindow getConfirmPopup(View view) {
        if (confirmPopup == null) {
            confirmPopup = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, true);
        }
        return confirmPopup;
    }

    /**
     * Shares confirmPopup with getConfirmPopup and creates a full-screen popup only when the field
     * is null. A wrap-content popup left by showConfirmDialog is therefore reused at its own size.
     */
    private static PopupWindow getFullPopup(View view) {
        if (confirmPopup == null) {
            confirmPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT, true);
        }
        return confirmPopup;
    }

    public static void dismissConfirmPopup() {
        if (confirmPopup != null) {
            confirmPopup.dismiss();
            confirmPopup = null;
        }
    }

    /**
     * dismiss() still triggers the popup's dismiss listener. Once the field is null, a new
     * showKeyboard is needed before the listeners that dismiss keyboardPopup can act.
     */
    public static void dismissKeyboard() {

        if (keyboardPopup != null) {
            keyboardPopup.dismiss();
            keyboardPopup = null;

        }
    }

    /**
     * Read-modify-write of the window attributes; the change takes effect only once setAttributes
     * is called. An alpha of 0 makes the activity window fully transparent, and 1 makes it opaque.
     */
    static void setWindowAlpha(Context context, float alpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow()
                .getAttributes();
        lp.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(lp);

    }

    /**
     * Full-screen policy dialog with a caller-supplied title, button texts and listeners. It hides
     * the activity window (alpha 0), installs PrivacyDismissListener, and the popup appears after
     * 500 ms.
     */
    public static void showPrivacyPolicy(final Handler handler, final Context context,
            String title, String content, String okText,
            View.OnClickListener okClick, String cancelText, View.OnClickListener cancelClick) {

        final View view = CossLayoutFactory.createTitleDialog(context);

        if (!((Activity) context).isFinishing()) {
            setWindowAlpha(context, 0);
            confirmPopup = getFullPopup(view);
            confirmPopup.setTouchInterceptor(new PrivacyTouchInterceptor(view));
            confirmPopup.setTouchable(true);
            confirmPopup.setFocusable(false);
            confirmPopup.setOutsideTouchable(false);
            confirmPopup.setOnDismissListener(new PrivacyDismissListener(context));
            showPopupAt(handler, confirmPopup, view, context, false);

            final TextView contentView = view
                    .findViewById(1342177282);
            contentView.setText(content);

            // The text becomes content followed by a fixed sentence with two tappable ranges.
            // Indices 4 to 12 cover the eight characters of 'personal information protection
            // policy', and 13 to 17 cover the four of 'user agreement'.
            SpannableStringBuilder sb = new SpannableStringBuilder();
            SpannableString span = new SpannableString(
                    "请您阅读个人信息保护政策和用户协议，点击“同意”后开始接受我们的服务。");
            sb.append(content);
            span.setSpan(new PrivacyLinkSpan(handler,context), 4,
                    12, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            span.setSpan(new AgreementLinkSpan(handler,context), 13,
                    17, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            sb.append(span);
            contentView.setText(sb);
            // LinkMovementMethod routes taps on the text to the spans, and the transparent
            // highlight hides the tap colouring.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            contentView.setHighlightColor(Color.TRANSPARENT);

            TextView popupTitle = view
                    .findViewById(1342177281);
            popupTitle.setText(title);
            popupTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

            // Button ids are reversed from the confirm dialogs: okText and okClick go to id
            // 1342177284, and the cancel text and listener go to 1342177283.
            Button yesButton = view
                    .findViewById(1342177284);
            yesButton.setText(okText);
            yesButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            yesButton.setTextColor(0xff48c997);
            yesButton.setOnClickListener(okClick);

            Button cancelButton = view
                    .findViewById(1342177283);
            cancelButton.setText(cancelText);
            cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            cancelButton.setTextColor(0xfff29076);
            cancelButton.setOnClickListener(cancelClick);

        }
    }

    /**
     * Full-screen page built around imageResId and shown after 500 ms. The popup is not kept in a
     * field; only ImageCloseClickListener holds it so it can be closed.
     */
    public static void showImagePopup(Handler handler, Context context,
            int imageResId) {
        View view = CossLayoutFactory.createAgreementPage(context, imageResId);
        if (!((Activity) context).isFinishing()) {
            final PopupWindow popup = new PopupWindow(view,
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
            popup.setTouchInterceptor(new ImageTouchInterceptor(view));
            popup.setTouchable(true);
            popup.setFocusable(false);
            popup.setOutsideTouchable(false);
            showPopupAt(handler, popup, view, context, false);

            ImageButton closeButton = view.findViewById(805306377);
            closeButton.setOnClickListener(new ImageCloseClickListener(popup));
        }
    }

    /**
     * Chooses showConfirmPopup's message prefix and button label, and is passed to
     * ConfirmButtonClickListener.
     */
    public static enum PopupType {
        TYPE_TIP, TYPE_CONFIRM
    }

}
