/*
 * Presenter contract: every implementation supplies the single no-argument start() method.
 */
package com.branorel.common.base;

public interface BasePresenter {
    /**
     * 启动
     */
    void start();
}
