/*
 * View contract: setPresenter hands the view its presenter of type T.
 */
package com.branorel.common.base;

public interface BaseView<T> {
    /**
     * 设置Presenter
     */
    void setPresenter(T presenter);
}
