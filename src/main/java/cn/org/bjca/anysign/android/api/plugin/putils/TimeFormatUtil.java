/*
 * Formats durations as zero-padded minute and second pairs for display, using twoDigits for the
 * padding.
 */
package cn.org.bjca.anysign.android.api.plugin.putils;

import java.sql.Timestamp;

public final class TimeFormatUtil {

    @SuppressWarnings("unused")
    private static String currentTimestamp() {
        Timestamp ts = new Timestamp(System.currentTimeMillis());
        return String.valueOf(ts.getTime());
    }

    /**
     * Splits milliseconds into whole minutes and leftover whole seconds joined by a dot; 125000 ms
     * gives 2 and 5, so "02.05".
     */
    public static String formatDuration(int msDuration) {
        int minutes = msDuration / 60000;
        int seconds = (msDuration - minutes * 60000) / 1000;
        return twoDigits(minutes) + "." + twoDigits(seconds);
    }

    @SuppressWarnings("unused")
    private static String formatMinutesSeconds(int seconds) {
        int minutesPart = seconds / 60;
        int secondsPart = seconds - 60 * minutesPart;
        return twoDigits(minutesPart) + ":" + twoDigits(secondsPart);
    }

    /**
     * Adds a leading zero only to values below 10.
     */
    public static String twoDigits(int digit) {
        if (digit >= 10) {
            return "" + digit;
        }
        return "0" + digit;
    }

}
