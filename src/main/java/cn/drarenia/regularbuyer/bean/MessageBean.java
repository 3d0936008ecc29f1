/*
 * Holds one message as six string fields with plain getters and setters; nothing is checked or
 * converted, so each getter returns the last value set, or null.
 */
package cn.drarenia.regularbuyer.bean;

/**
 * A message or activity notice.
 */
public class MessageBean {
    private String id;
    private String title;
    private String content;
    private String time;
    private String url;
    /**
     * type is free text; code that tells messages apart by it must compare strings and allow for
     * null.
     */
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
