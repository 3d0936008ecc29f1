package cn.drarenia.regularbuyer.bean;

/**
 * A bank of the bank list (id and name).
 */
public class BankBean {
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
