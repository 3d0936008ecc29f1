/*
 * Holds one home banner entry as three strings with plain accessors; imageUrl and url come back
 * exactly as set, or null if never set.
 */
package cn.drarenia.regularbuyer.bean;

/**
 * A home banner: image, link and validity flag.
 */
public class HomeAdvs {
    private String imageUrl;
    private String url;
    private String isvalid;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIsvalid(String isvalid) {
        this.isvalid = isvalid;
    }
}
