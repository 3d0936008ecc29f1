package cn.drarenia.regularbuyer.utils;

/**
 * Standard Base64 (with padding) over android.util.Base64. Encoded text has no line breaks.
 */
public class Base64 {

    /**
     * Line breaks and spaces in the text are ignored. Bad input throws IllegalArgumentException.
     */
    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
