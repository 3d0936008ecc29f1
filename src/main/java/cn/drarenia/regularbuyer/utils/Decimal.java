package cn.drarenia.regularbuyer.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formats number strings for display, rounding half up. Text that is not a number comes back
 * unchanged.
 */
public class Decimal {

    /**
     * Annual rate with two decimals, e.g. "8.5" gives "8.50".
     */
    public static String getDate1(String value) {
        return format(value, "0.00");
    }

    /**
     * Money with two decimals, e.g. "1.755" gives "1.76" and "2" gives "2.00".
     */
    public static String getDate2(String value) {
        return format(value, "0.00");
    }

    /**
     * Percentage with at most two decimals and no trailing zeros, e.g. "0.6000000001" gives "0.6".
     */
    public static String getDate22(String value) {
        return format(value, "0.##");
    }

    /**
     * Two to four decimals, e.g. "650" gives "650.00" and "1.234567" gives "1.2346".
     */
    public static String getDate4(String value) {
        return format(value, "0.00##");
    }

    private static String format(String value, String pattern) {
        try {
            // A point as separator whatever the locale, since callers parse the result again.
            DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
            format.setRoundingMode(RoundingMode.HALF_UP);
            return format.format(new BigDecimal(value.trim()));
        } catch (RuntimeException e) {
            return value;
        }
    }
}
