/*
 * Two static helpers for timestamps written as yyyyMMddHHmmss. One reformats a value ending in Z
 * after shifting it eight hours. The other tells whether a full day has passed since a given time,
 * and it writes the shared static nowMillis on every call.
 */
package com.renlelio.mkey.sof.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    static long nowMillis =0;
    public static String formatDate(String date, String whatDate) {

        SimpleDateFormat sdfDst = null;
        if (StringUtil.isEmpty(whatDate)) {
            whatDate = "yyyy-MM-dd HH:mm:ss";
        }

        // Only input containing Z is converted; anything else comes back unchanged and whatDate is
        // ignored. If parsing fails, the text before the first Z is returned.
        if (date.contains("Z")) {
            int i = date.indexOf("Z");
            date = date.substring(0,i);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            Date d;
            try {
                d = sdf.parse(date);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(d.getTime());
                // Adds eight hours, so a value ending 013000Z formats as 09:30:00 under the
                // default pattern.
                calendar.add(Calendar.HOUR, 8);
                sdfDst = new SimpleDateFormat(whatDate);
                date = sdfDst.format(calendar.getTime());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    public  static  boolean isOneDayPassed(String endTime){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        long endTimeMillis=0;
        try {
            Date endDate = formatter.parse(endTime);
            endTimeMillis = endDate.getTime();
            LogHelper.error("--时间转换->>","结果："+endTimeMillis);
        } catch (ParseException e) {
            LogHelper.error("--时间转换->>","失败");
            e.printStackTrace();
        }
        nowMillis = System.currentTimeMillis();
        LogHelper.error("--当前时间->>","结果："+nowMillis);

        // 1000*60*60*24 is 86,400,000 ms. An unparsable endTime leaves endTimeMillis at 0, so the
        // check yields true.
        if (nowMillis-endTimeMillis >= (1000 * 60 * 60 * 24)){
            return true;
        }else {
            return false;
        }
    }
}
