/*
 * Pairs a category's id and name with an ischeck flag that a selection list can toggle through
 * setIscheck.
 */
package cn.drarenia.regularbuyer.bean;

/**
 * A selectable category (id and name) with a checked flag.
 */
public class CategoryBean {
    private String id;
    private String name;
    /**
     * Starts false, so a new category is unchecked until set.
     */
    private boolean ischeck;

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

    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
