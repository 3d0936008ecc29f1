package cn.drarenia.regularbuyer.version;

/**
 * A published app version: name, code and description text.
 */
public class VersionBean {
    public String versionName;
    public int versionCode;
    public String des;
}
