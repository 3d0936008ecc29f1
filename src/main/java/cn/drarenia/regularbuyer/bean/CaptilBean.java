/*
 * Holds one fund record as fourteen string fields, each with a plain getter and setter and no
 * checks or conversions, so values come back exactly as set. Unlike ActBean it is not
 * Serializable, so it can't be put into an intent as a Serializable extra.
 */
package cn.drarenia.regularbuyer.bean;

/**
 * A fund record: repayment, order or capital entry.
 */
public class CaptilBean {
    /**
     * id is a String here, while ActBean keeps its id as an int, so ids from the two are not
     * directly interchangeable.
     */
    private String id;
    private String title;
    private String recordTime;
    /**
     * reciveMoney and handleSum are amounts held as text; parse them before summing.
     */
    private String reciveMoney;
    private String orderNo;
    private String repayStatus;
    private String repayPeriod;
    private String ctype;
    private String pay_url;
    /**
     * The is_cancel, is_pay and haspwd flags are strings rather than booleans, so tests on them
     * compare text and must allow for null.
     */
    private String is_cancel;
    private String is_pay;
    private String haspwd;
    private String fundMode;
    private String handleSum;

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

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public String getReciveMoney() {
        return reciveMoney;
    }

    public void setReciveMoney(String reciveMoney) {
        this.reciveMoney = reciveMoney;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getRepayStatus() {
        return repayStatus;
    }

    public void setRepayStatus(String repayStatus) {
        this.repayStatus = repayStatus;
    }

    public String getRepayPeriod() {
        return repayPeriod;
    }

    public void setRepayPeriod(String repayPeriod) {
        this.repayPeriod = repayPeriod;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getPay_url() {
        return pay_url;
    }

    /**
     * pay_url is stored as given; nothing here checks that it is a valid URL.
     */
    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public String getIs_cancel() {
        return is_cancel;
    }

    public void setIs_cancel(String is_cancel) {
        this.is_cancel = is_cancel;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public String getHaspwd() {
        return haspwd;
    }

    public void setHaspwd(String haspwd) {
        this.haspwd = haspwd;
    }

    public String getFundMode() {
        return fundMode;
    }

    public void setFundMode(String fundMode) {
        this.fundMode = fundMode;
    }

    public String getHandleSum() {
        return handleSum;
    }

    public void setHandleSum(String handleSum) {
        this.handleSum = handleSum;
    }
}
