/*
 * A plain data holder for one list row, filled by whichever list builds it and read back through
 * its accessors, which store or return a field unchanged with no checks or conversion. Most
 * values, numeric ones included, are kept as text, so parsing and validation fall to the reader.
 * Only the two calculate values are doubles and the two hasfee values booleans. Any field a list
 * does not set stays null, 0.0 or false.
 */
package cn.drarenia.regularbuyer.bean;

import java.io.Serializable;

/**
 * A general list item: goods, store, wallet or option entry (which fields are filled depends on
 * the list). Wallet entries also carry the transfer-in/out fee settings.
 */
public class ShopBean implements Serializable {
    /**
     * Text fields start null. A row from a list that does not send a field returns null from its
     * getter, not an empty string.
     */
    private String id;
    private String name;
    private String phone;
    /**
     * Price is kept as text, exactly as given. A caller doing arithmetic must parse it and handle
     * null or non-numeric text itself.
     */
    private String price;
    private String unit;
    private String status;
    private String level;
    private String category;
    private String ctype;
    private String agent;
    private String companyname;
    private String companyphone;
    private String imgpath;
    /**
     * Stock is text like price, so "0" and null are different values here.
     */
    private String stock;
    private String specs;
    private String time;
    private String limit;
    /**
     * fee and limit form the outgoing group with count_way, count_way_rate, calculate and
     * pay_hasfee below. Each has an in_ twin further down.
     */
    private String fee;
    private String place;
    private String rate;
    private String count_way;
    private String count_way_rate;
    /**
     * A primitive double, so an unset value reads as 0.0 and cannot be told apart from a real
     * zero.
     */
    private double calculate;
    /**
     * A primitive boolean, false until set. Its getter follows the JavaBean "is" form
     * (isPay_hasfee).
     */
    private boolean pay_hasfee;
    private String house;
    /**
     * The in_ fields mirror the outgoing group one for one: in_count_way matches count_way,
     * in_count_way_rate matches count_way_rate, in_fee matches fee, in_limit matches limit,
     * in_calculate matches calculate and in_hasfee matches pay_hasfee.
     */
    private String in_count_way;
    private String in_count_way_rate;
    private String in_fee;
    private String in_limit;
    private double in_calculate;
    private boolean in_hasfee;

    /**
     * Leaves every field at its default. Callers then fill only the setters their list needs.
     */
    public ShopBean() {
    }

    /**
     * Fills only name and price, for rows that show just those two. All other fields stay at their
     * defaults.
     */
    public ShopBean(String name, String price) {
        this.name = name;
        this.price = price;
    }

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public void setCompanyphone(String companyphone) {
        this.companyphone = companyphone;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getSpecs() {
        return specs;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getCount_way() {
        return count_way;
    }

    public void setCount_way(String count_way) {
        this.count_way = count_way;
    }

    public String getCount_way_rate() {
        return count_way_rate;
    }

    public void setCount_way_rate(String count_way_rate) {
        this.count_way_rate = count_way_rate;
    }

    /**
     * Returns 0.0 when setCalculate was never called.
     */
    public double getCalculate() {
        return calculate;
    }

    public void setCalculate(double calculate) {
        this.calculate = calculate;
    }

    public boolean isPay_hasfee() {
        return pay_hasfee;
    }

    public void setPay_hasfee(boolean pay_hasfee) {
        this.pay_hasfee = pay_hasfee;
    }

    public String getHouse() {
        return house;
    }

    public String getIn_count_way() {
        return in_count_way;
    }

    public void setIn_count_way(String in_count_way) {
        this.in_count_way = in_count_way;
    }

    public String getIn_count_way_rate() {
        return in_count_way_rate;
    }

    public void setIn_count_way_rate(String in_count_way_rate) {
        this.in_count_way_rate = in_count_way_rate;
    }

    public String getIn_fee() {
        return in_fee;
    }

    public void setIn_fee(String in_fee) {
        this.in_fee = in_fee;
    }

    public String getIn_limit() {
        return in_limit;
    }

    public void setIn_limit(String in_limit) {
        this.in_limit = in_limit;
    }

    public double getIn_calculate() {
        return in_calculate;
    }

    public void setIn_calculate(double in_calculate) {
        this.in_calculate = in_calculate;
    }

    /**
     * False unless setIn_hasfee(true) was called.
     */
    public boolean isIn_hasfee() {
        return in_hasfee;
    }

    public void setIn_hasfee(boolean in_hasfee) {
        this.in_hasfee = in_hasfee;
    }
}
