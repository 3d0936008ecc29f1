/*
 * Holds one listing's values as private fields behind getters and setters, plus five public lists
 * that code reads and fills directly. Java serialization writes every field, including those
 * lists, so each ShopBean and String in them is written too, and ShopBean must itself be
 * serializable for that to succeed.
 */
package cn.drarenia.regularbuyer.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A listing (goods, supply, project or activity) with its specification lists. Serializable, as
 * lists of it travel in intents.
 */
public class ActBean implements Serializable {
    /**
     * This is the only numeric field; it is 0 when unset, whereas every String field is null.
     */
    private int id;
    private String title;
    private String ctype;
    private String status;
    private String imgPath;
    private String unit;
    private String time;
    private String pass;
    /**
     * Amounts, counts and rates such as money, total, total_money and annualRate are kept as text,
     * so arithmetic on them needs parsing and a null check first.
     */
    private String money;
    private String url;
    private String storeType;
    private String adress;
    private String number;
    /**
     * startTime and deadTime are strings, so any comparison between them follows their text, not a
     * parsed date.
     */
    private String startTime;
    private String deadTime;
    private String size;
    private String bid;
    /**
     * total and total_money are set independently; nothing here keeps them consistent.
     */
    private String total;
    private String total_money;
    private String haspwd;
    private String annualRate;
    private String category;
    private String city;
    /**
     * The lists start empty, so a new bean can be iterated or added to at once; being public, they
     * can also be replaced, even with null.
     */
    public List<ShopBean> list = new ArrayList<ShopBean>();
    public List<ShopBean> list2 = new ArrayList<ShopBean>();
    /**
     * specs_params2 holds ShopBean entries, while specs_params and specs_params_hight hold plain
     * strings.
     */
    public List<ShopBean> specs_params2 = new ArrayList<ShopBean>();
    /**
     * specs_params is typed as ArrayList rather than List, so code that needs the concrete type
     * can use it without a copy.
     */
    public ArrayList<String> specs_params = new ArrayList<String>();
    public List<String> specs_params_hight = new ArrayList<String>();

    public int getId() {
        return id;
    }

    /**
     * No check is made, so any id, zero or negative, is stored as given.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStoreType() {
        return storeType;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getDeadTime() {
        return deadTime;
    }

    public void setDeadTime(String deadTime) {
        this.deadTime = deadTime;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getHaspwd() {
        return haspwd;
    }

    public void setHaspwd(String haspwd) {
        this.haspwd = haspwd;
    }

    public String getAnnualRate() {
        return annualRate;
    }

    public void setAnnualRate(String annualRate) {
        this.annualRate = annualRate;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
