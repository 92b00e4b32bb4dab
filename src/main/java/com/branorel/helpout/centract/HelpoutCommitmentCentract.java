/*
 * Declares a settings screen with four options and a time choice. Each onClickN on the presenter
 * has a matching showClickN on the view. onTime takes an Activity and a list of strings to choose
 * from, and the view's showTime takes a name string and an int value for the chosen time.
 */
package com.branorel.helpout.centract;

import android.app.Activity;

import com.branorel.common.base.BasePresenter;
import com.branorel.common.base.BaseView;

import java.util.List;

public interface HelpoutCommitmentCentract {
    interface Presenter extends BasePresenter {

        void onDestroy();

        /**
         * 有求必应
         */
        void onClick1();
        /**
         * 多次出价
         */
        void onClick2();
        /**
         * 自动答谢
         */
        void onClick3();
        /**
         * 需求有效时间
         */
        void onClick4();
        /**
         * 需求时间选择
         */
        void onTime(Activity activity, List<String> mlist);

    }

    interface View extends BaseView<Presenter> {

        boolean isActive();

        /**
         * 有求必应
         */
        void showClick1();
        /**
         * 多次出价
         */
        void showClick2();
        /**
         * 自动答谢
         */
        void showClick3();
        /**
         * 需求有效时间
         */
        void showClick4();

        /**
         * 需求时间
         * @param name 时间选择周期
         * @param type 时间值
         */
        void showTime(String name,int type);

    }
}
