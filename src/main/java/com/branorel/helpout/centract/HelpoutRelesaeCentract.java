/*
 * Declares a form whose presenter picks a time, amounts and images through an Activity and submits
 * them. Text fields travel as a String map and images as a Bitmap map, both keyed by string. The
 * view receives the chosen time in two strings, amount strings, each picked Bitmap with its path,
 * and a completion callback.
 */
package com.branorel.helpout.centract;

import android.app.Activity;
import android.graphics.Bitmap;

import com.branorel.common.base.BasePresenter;
import com.branorel.common.base.BaseView;

import java.util.Map;

public interface HelpoutRelesaeCentract {
    interface Presenter extends BasePresenter {

        void onDestroy();

        void onTime(Activity activity);
        void onMoney(Activity activity);
        void onGetMoney(Activity activity);
        /**
         * Text values and images go in separate maps, so each has its own string keys.
         */
        void onGetLoad(Activity activity, Map<String,String> data, Map<String, Bitmap> bitmaps);


        /**
         * 图片选择
         * @param name
         */
        void onImageClick(int name);



    }

    interface View extends BaseView<Presenter> {

        void showLoad();
        void completedLoad();
        void showTime(String selectTime, String time);

        void isNewwork();

        void showGetMoney(String s);

        void showMoney(String s);


        void showImage(Bitmap bitmap, String path);


        boolean isActive();

        void showException(String error);
        void showStatus(int count);

        void showGetLoad();
    }
}
