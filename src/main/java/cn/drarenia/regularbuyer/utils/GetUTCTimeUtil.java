package cn.drarenia.regularbuyer.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The current UTC time and the device's time zone offset at that time.
 */
public class GetUTCTimeUtil {
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";

    /**
     * Now as UTC time text, yyyy-MM-dd HH:mm:ss.
     */
    public static String getUTCTimeStr() {
        SimpleDateFormat utc = new SimpleDateFormat(FULL, Locale.CHINA);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        return utc.format(new Date());
    }

    /**
     * The device zone's offset at the given UTC time, e.g. "GMT+08:00". Unreadable text counts as
     * now.
     */
    public static String getUTC(String utcTimeStr) {
        SimpleDateFormat utc = new SimpleDateFormat(FULL, Locale.CHINA);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        long when;
        try {
            when = utc.parse(utcTimeStr).getTime();
        } catch (ParseException e) {
            when = System.currentTimeMillis();
        }
        int minutes = TimeZone.getDefault().getOffset(when) / 60000;
        char sign = minutes < 0 ? '-' : '+';
        minutes = Math.abs(minutes);
        return String.format(Locale.US, "GMT%c%02d:%02d", sign, minutes / 60, minutes % 60);
    }
}
