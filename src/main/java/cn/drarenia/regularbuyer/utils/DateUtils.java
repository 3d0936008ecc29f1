package cn.drarenia.regularbuyer.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date text conversions. Full times use the pattern yyyy-MM-dd HH:mm:ss.
 */
public class DateUtils {
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";

    /**
     * Epoch seconds to local time, e.g. "0" in UTC+8 gives "1970-01-01 08:00:00".
     */
    public static String times2(String seconds) {
        return new SimpleDateFormat(FULL, Locale.CHINA).format(new Date(Long.parseLong(seconds.trim()) * 1000L));
    }

    /**
     * Local time text to the same moment as UTC time text. Unreadable text comes back unchanged.
     */
    public static String UTCdata(String localTime) {
        try {
            Date date = new SimpleDateFormat(FULL, Locale.CHINA).parse(localTime);
            SimpleDateFormat utc = new SimpleDateFormat(FULL, Locale.CHINA);
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            return utc.format(date);
        } catch (ParseException e) {
            return localTime;
        }
    }

    /**
     * Local time text to epoch milliseconds as text.
     */
    public static String dataOne2(String time) throws ParseException {
        return String.valueOf(new SimpleDateFormat(FULL, Locale.CHINA).parse(time).getTime());
    }

    /**
     * Epoch milliseconds as text to "yyyy-MM-dd HH:mm".
     */
    public static String data2(String millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(millis)));
    }

    /**
     * True if the date at the start of the text ("yyyy-MM-dd...") is today.
     */
    public static boolean IsToday(String time) throws ParseException {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return day.format(day.parse(time)).equals(day.format(new Date()));
    }
}
