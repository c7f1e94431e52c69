package cn.org.bjca.signet.coss.component.core.constant;

import java.util.HashMap;

/**
 * Colours, key labels and keyboard state of the SDK's screens.
 */
public class CossConstants {
    public static final int PAGE_COLOR = 0x99000000;
    public static final int PANEL_COLOR = 0xffe3e7e9;
    /** Stored as KEYBOARD_RESET_SHOW when the forget-password hint is hidden. */
    public static final String RESET_VALUE = "HIDE";

    /** Digit key labels by key id (805371905 + digit index, "1".."9" then "0"). */
    public static final HashMap<Integer, Character> DIGIT_LABELS = new HashMap<Integer, Character>();
    /** Letter key labels by key id (805437440 + letter index). */
    public static final HashMap<Integer, Character> LETTER_LABELS = new HashMap<Integer, Character>();
    /** Label of every key by id, as it is typed. */
    public static final HashMap<Integer, Character> keyMap = new HashMap<Integer, Character>();

    public static boolean PASSWORD_VISIBLE = false;
    public static boolean keyboardShowing = false;
    public static boolean upperCase = false;

    static {
        String digits = "1234567890";
        for (int i = 0; i < 10; i++) {
            DIGIT_LABELS.put(805371905 + i, digits.charAt(i));
        }
        String letters = "qwertyuiopasdfghjklzxcvbnm";
        for (int i = 0; i < 26; i++) {
            LETTER_LABELS.put(805437440 + i, letters.charAt(i));
        }
        keyMap.putAll(DIGIT_LABELS);
        keyMap.putAll(LETTER_LABELS);
    }

    /** A new keyboard starts hidden-password, lower case. */
    public static void resetKeyboard() {
        PASSWORD_VISIBLE = false;
        upperCase = false;
        keyboardShowing = true;
    }
}
