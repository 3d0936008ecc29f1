/*
 * Holds one saved account as plain fields with getters and setters, and defines equality over all
 * thirteen fields through the values array. equals and hashCode both read that same array, so
 * equal beans always share a hash code, and a HashSet or a distinct pass drops repeats.
 */
package cn.drarenia.regularbuyer.bean;

import java.util.Arrays;

/**
 * A remembered login account (kept as a JSON list in preferences). Two beans are equal when all
 * their fields are, so a list can be freed of repeated entries.
 */
public class AccountInfoBean {
    private String phone;
    private String real_id;
    private String title;
    private String head;
    private String token;
    private String lockpwd;
    private String status;
    private String bankCode;
    private String is_recharge;
    private String is_withdraw;
    private String color;
    /**
     * islogin and haslock default to false, unlike the string fields, which default to null.
     */
    private boolean islogin;
    private boolean haslock;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getReal_id() {
        return real_id;
    }

    public void setReal_id(String real_id) {
        this.real_id = real_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLockpwd() {
        return lockpwd;
    }

    public void setLockpwd(String lockpwd) {
        this.lockpwd = lockpwd;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getIs_recharge() {
        return is_recharge;
    }

    public void setIs_recharge(String is_recharge) {
        this.is_recharge = is_recharge;
    }

    public String getIs_withdraw() {
        return is_withdraw;
    }

    public void setIs_withdraw(String is_withdraw) {
        this.is_withdraw = is_withdraw;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isIslogin() {
        return islogin;
    }

    public void setIslogin(boolean islogin) {
        this.islogin = islogin;
    }

    public boolean isHaslock() {
        return haslock;
    }

    public void setHaslock(boolean haslock) {
        this.haslock = haslock;
    }

    /**
     * Lists every field once; a field added to the class but not here is ignored by equals and
     * hashCode, so two beans differing only in it count as equal.
     */
    private Object[] values() {
        return new Object[]{phone, real_id, title, head, token, lockpwd, status, bankCode, is_recharge,
                is_withdraw, color, islogin, haslock};
    }

    @Override
    public boolean equals(Object o) {
        // Arrays.equals compares element by element with equals, so two null fields match and the
        // booleans compare as boxed values; any other class, or null, gives false.
        return o instanceof AccountInfoBean && Arrays.equals(values(), ((AccountInfoBean) o).values());
    }

    @Override
    public int hashCode() {
        // The hash reads mutable fields, so a bean changed after it goes into a hash set or
        // becomes a map key is no longer found there.
        return Arrays.hashCode(values());
    }
}
