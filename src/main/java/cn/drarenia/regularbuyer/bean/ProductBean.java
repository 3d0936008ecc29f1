/*
 * Holds one product name entry as a string id and name with plain accessors, both null until set.
 */
package cn.drarenia.regularbuyer.bean;

/**
 * A product (wood) name (id and name).
 */
public class ProductBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
