package com.branorel.mine.centract;

import android.app.Activity;

import com.branorel.common.base.BasePresenter;
import com.branorel.common.base.BaseView;
import com.branorel.mine.bean.MintAbilityBean;

/**
 * 我的能力：获取、添加、删除技能
 */
public interface MineAbilityCentract {

    interface Presenter extends BasePresenter {
        void onGetLoad(Activity activity);

        void onSaveLoad(Activity activity, String levelStr, String name, String sidStr, String id);

        void onDeleteLoad(Activity activity, String id);

        void onDestroy();
    }

    interface View extends BaseView<Presenter> {
        void showGetLoad(MintAbilityBean abilityBean);

        void showSaveLoad();

        void showDeleteLoad();

        void showAdapter();

        void showLoad();

        void completedLoad();

        void showStatus(int remind);

        void showException(String exception);

        void isNewwork();

        boolean isActive();
    }
}
