package com.branorel.mine.centract;

import android.app.Activity;

import com.branorel.common.base.BasePresenter;
import com.branorel.common.base.BaseView;
import com.branorel.mine.bean.MineUniversalBean;

import java.util.ArrayList;

/**
 * 通用技能：获取、保存
 */
public interface AbilityUniversalCentract {

    interface Presenter extends BasePresenter {
        void onGetLoad(Activity activity);

        void onSaveLoad(Activity activity, String levelStr, String name, String sidStr);

        void onDestroy();
    }

    interface View extends BaseView<Presenter> {
        void showGetLoad(ArrayList<MineUniversalBean.UniversalData> data);

        void showSaveLoad();

        void showLoad();

        void completedLoad();

        void showStatus(int remind);

        void showException(String exception);

        void isNewwork();

        boolean isActive();
    }
}
