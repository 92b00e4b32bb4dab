/*
 * Holds only the integer result code, which reads 0 unless it is filled.
 */
package com.branorel.bean;

/**
 * 只有状态码的返回数据
 */
public class ResultBean {

    private int result;

    public int getResult() {
        return result;
    }
}
