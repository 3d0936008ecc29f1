package cn.drarenia.regularbuyer.utils;

import android.icu.text.Transliterator;
import android.util.Log;

/**
 * Turns Chinese characters into pinyin (without tones) for the pickers' index letters and search.
 * Other characters are kept as they are.
 */
public class CharacterParser {
    private static CharacterParser characterParser;
    private Transliterator transliterator;

    private CharacterParser() {
        try {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        } catch (Throwable e) {
            // Without the transliterator getSelling returns its input.
            Log.e("CharacterParser", "no Han-Latin transliterator: " + e);
        }
    }

    public static synchronized CharacterParser getInstance() {
        if (characterParser == null) {
            characterParser = new CharacterParser();
        }
        return characterParser;
    }

    /**
     * 汉字转拼音, e.g. "广东" gives "guangdong".
     */
    public String getSelling(String chs) {
        if (chs == null || transliterator == null) {
            return chs;
        }
        StringBuilder buffer = new StringBuilder();
        int i = 0;
        while (i < chs.length()) {
            int cp = chs.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) {
                buffer.append(transliterator.transliterate(ch).trim());
            } else {
                buffer.append(ch);
            }
            i += Character.charCount(cp);
        }
        return buffer.toString();
    }
}
