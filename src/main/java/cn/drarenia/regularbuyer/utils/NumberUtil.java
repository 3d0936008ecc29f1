package cn.drarenia.regularbuyer.utils;

/**
 * Splits a Chinese landline number into its area code and the rest, for "010-12345678" style
 * formatting.
 */
public class NumberUtil {

    /**
     * A number starting with 0 gets a code of 3 digits (010, 02x) or otherwise 4 digits (e.g.
     * 0755). Numbers not starting with 0, or already holding a '-', get a null code.
     */
    public static Number checkNumber(String phone) {
        Number number = new Number();
        number.number = phone;
        if (phone != null && phone.startsWith("0") && phone.indexOf('-') < 0 && phone.length() > 1) {
            char second = phone.charAt(1);
            int length = (second == '1' || second == '2') ? 3 : 4;
            if (phone.length() > length) {
                number.code = phone.substring(0, length);
            }
        }
        return number;
    }

    /**
     * The area code (null when none) and the whole number as given.
     */
    public static class Number {
        private String code;
        private String number;

        public String getCode() {
            return code;
        }

        public String getNumber() {
            return number;
        }
    }
}
