/*
 * Checks an ID number's length, digits, birth date and, for 18 digits, its weighted check
 * character, returning a message for the first failure.
 */
package com.renlatix.fjcacertsdk;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Checks a resident identity card number (18 digits, or the older 15).
 */
public class IDCard {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /** "" when the number is valid, else why it is not. */
    public static String IDCardValidate(String idCard) {
        if (idCard == null || !(idCard.length() == 15 || idCard.length() == 18)) {
            return "身份证号码长度应该为15位或18位。";
        }
        // A 15-digit number gains 19 after its sixth digit, so 123456800101999 becomes
        // 12345619800101999, with birth date 19800101 at characters 6 to 13.
        String number = idCard.length() == 18 ? idCard.substring(0, 17) : idCard.substring(0, 6) + "19" + idCard.substring(6);
        if (!number.matches("\\d+")) {
            return "身份证15位号码都应为数字 ; 18位号码除最后一位外，都应为数字。";
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            // Non-lenient parsing rejects impossible dates such as 19990230 instead of rolling
            // them into March.
            format.setLenient(false);
            if (format.parse(number.substring(6, 14)).after(new java.util.Date())) {
                return "身份证生日不在有效范围。";
            }
        } catch (ParseException e) {
            return "身份证生日无效。";
        }
        if (idCard.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (number.charAt(i) - '0') * WEIGHTS[i];
            }
            // sum % 11 picks the expected check character; a remainder of 2 gives X, and a
            // lowercase x is accepted.
            if (Character.toUpperCase(idCard.charAt(17)) != CHECK_CODES.charAt(sum % 11)) {
                return "身份证无效，不是合法的身份证号码";
            }
        }
        return "";
    }
}
