/*
 * Holds two totals as strings, an income total and an expense total per the field notes, through
 * plain getters and setters that do no checks or parsing.
 */
package com.branorel.helpout.bean;

public class HelpoutTreasueMoneyBean {

    private String receiveMoney;//收入总额
    private String expendMoney;//支出总额

    public String getReceiveMoney() {
        return receiveMoney;
    }

    public void setReceiveMoney(String receiveMoney) {
        this.receiveMoney = receiveMoney;
    }

    public String getExpendMoney() {
        return expendMoney;
    }

    public void setExpendMoney(String expendMoney) {
        this.expendMoney = expendMoney;
    }

}
