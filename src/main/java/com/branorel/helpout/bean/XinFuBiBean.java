/*
 * Carries three values: an int result code and two amounts kept as strings, each read and written
 * through a plain getter and setter with no checks.
 */
package com.branorel.helpout.bean;

public class XinFuBiBean {

    /**
     * As a primitive int this field starts at 0 when never set, while the two string fields start
     * as null.
     */
    private int result;
    private String surplus_money;
    private String frost_money;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getSurplus_money() {
        return surplus_money;
    }

    public void setSurplus_money(String surplus_money) {
        this.surplus_money = surplus_money;
    }

    public String getFrost_money() {
        return frost_money;
    }

    public void setFrost_money(String frost_money) {
        this.frost_money = frost_money;
    }
}
