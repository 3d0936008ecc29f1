/*
 * Holds one investment record as three strings with plain getters and setters.
 */
package cn.drarenia.regularbuyer.bean;

/**
 * One investment record of a project: investor, time and amount.
 */
public class ProjectInvestRepayBean {
    private String invester;
    private String investTime;
    /**
     * investAmount is text, so totals over several records need each amount parsed first, with
     * null handled.
     */
    private String investAmount;

    public String getInvester() {
        return invester;
    }

    public void setInvester(String invester) {
        this.invester = invester;
    }

    public String getInvestTime() {
        return investTime;
    }

    public void setInvestTime(String investTime) {
        this.investTime = investTime;
    }

    public String getInvestAmount() {
        return investAmount;
    }

    public void setInvestAmount(String investAmount) {
        this.investAmount = investAmount;
    }
}
