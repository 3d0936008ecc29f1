/*
 * Collects a company's verification form as nineteen string fields with plain getters and setters:
 * company fields first, then bank fields. Nothing here validates or converts a value, so each
 * field holds exactly the text last set, or null. Several values come as a name-and-id pair kept
 * in separate fields, and no setter updates its partner, so the caller must set both halves
 * together.
 */
package cn.drarenia.regularbuyer.bean;

/**
 * Real-name (company) verification data being entered.
 */
public class InfoBean {
    private String company_name;
    private String address;
    /**
     * lianxPhone, farenPhone and card_id are text, so any leading zero is kept.
     */
    private String lianxPhone;
    private String xiny_no;
    /**
     * company_type and company_type_name form one such pair; setting one leaves the other as it
     * was.
     */
    private String company_type;
    private String company_type_name;
    private String company_faRen;
    private String card_id;
    private String farenId;
    private String farenPhone;
    /**
     * The bank fields pair a name with an id four times: bank_name with bank_id, bank_name_next
     * with bank_nextid, bank_province with bank_provinceid and bank_city with bank_cityid.
     */
    private String bank_id;
    private String bank_name;
    private String bank_name_next;
    private String bank_nextid;
    private String bank_province;
    private String bank_provinceid;
    private String bank_city;
    private String bank_cityid;
    /**
     * bank_num is a String, so leading zeros and long digit runs are kept exactly, which a numeric
     * type would not do.
     */
    private String bank_num;

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLianxPhone() {
        return lianxPhone;
    }

    public void setLianxPhone(String lianxPhone) {
        this.lianxPhone = lianxPhone;
    }

    public String getXiny_no() {
        return xiny_no;
    }

    public void setXiny_no(String xiny_no) {
        this.xiny_no = xiny_no;
    }

    public String getCompany_type() {
        return company_type;
    }

    public void setCompany_type(String company_type) {
        this.company_type = company_type;
    }

    public String getCompany_type_name() {
        return company_type_name;
    }

    public void setCompany_type_name(String company_type_name) {
        this.company_type_name = company_type_name;
    }

    public String getCompany_faRen() {
        return company_faRen;
    }

    public void setCompany_faRen(String company_faRen) {
        this.company_faRen = company_faRen;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getFarenId() {
        return farenId;
    }

    public void setFarenId(String farenId) {
        this.farenId = farenId;
    }

    public String getFarenPhone() {
        return farenPhone;
    }

    public void setFarenPhone(String farenPhone) {
        this.farenPhone = farenPhone;
    }

    public String getBank_id() {
        return bank_id;
    }

    /**
     * Each setter simply stores the reference, so passing null clears the field.
     */
    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_name_next() {
        return bank_name_next;
    }

    public void setBank_name_next(String bank_name_next) {
        this.bank_name_next = bank_name_next;
    }

    public String getBank_nextid() {
        return bank_nextid;
    }

    public void setBank_nextid(String bank_nextid) {
        this.bank_nextid = bank_nextid;
    }

    public String getBank_province() {
        return bank_province;
    }

    public void setBank_province(String bank_province) {
        this.bank_province = bank_province;
    }

    public String getBank_provinceid() {
        return bank_provinceid;
    }

    public void setBank_provinceid(String bank_provinceid) {
        this.bank_provinceid = bank_provinceid;
    }

    public String getBank_city() {
        return bank_city;
    }

    public void setBank_city(String bank_city) {
        this.bank_city = bank_city;
    }

    public String getBank_cityid() {
        return bank_cityid;
    }

    public void setBank_cityid(String bank_cityid) {
        this.bank_cityid = bank_cityid;
    }

    public String getBank_num() {
        return bank_num;
    }

    public void setBank_num(String bank_num) {
        this.bank_num = bank_num;
    }
}
