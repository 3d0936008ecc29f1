package cn.drarenia.regularbuyer.bean;

/**
 * Spellings of a name for search: initials and whole pinyin. Both start empty and are appended
 * to.
 */
public class SortToken {
    public String simpleSpell = "";
    public String wholeSpell = "";
}
