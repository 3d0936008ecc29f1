/*
 * Holds one notice as five strings and two ints, each with a plain getter and setter that store
 * values unchanged.
 */
package cn.drarenia.regularbuyer.bean;

/**
 * A notice: title, text, publish time, link, status and unread count.
 */
public class NocticeBean {
    private String id;
    private String title;
    private String info;
    /**
     * publishTime is text; sorting notices by it follows string order, not parsed time.
     */
    private String publishTime;
    private String url;
    /**
     * status and num are ints, so an unset notice reads 0 for both rather than null, and a zero
     * count can't be told apart from a missing one.
     */
    private int status;
    private int num;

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

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
