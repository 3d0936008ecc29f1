/*
 * Holds one option as four strings. Being Serializable, it can be written with Java serialization,
 * for example as an intent extra, and its string fields serialize as they are.
 */
package cn.drarenia.regularbuyer.bean;

import java.io.Serializable;

/**
 * A named option (id and title) with image and stock texts.
 */
public class RealTimeBean implements Serializable {
    private String name_id;
    /**
     * Values are stored unchanged, and null is allowed.
     */
    private String realtimetitle;
    private String realtimeImg;
    private String realtimestock;

    public String getName_id() {
        return name_id;
    }

    public void setName_id(String name_id) {
        this.name_id = name_id;
    }

    public String getRealtimetitle() {
        return realtimetitle;
    }

    public void setRealtimetitle(String realtimetitle) {
        this.realtimetitle = realtimetitle;
    }

    public String getRealtimeImg() {
        return realtimeImg;
    }

    public String getRealtimestock() {
        return realtimestock;
    }

    public void setRealtimestock(String realtimestock) {
        this.realtimestock = realtimestock;
    }
}
