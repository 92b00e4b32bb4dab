package com.branorel.mine.data;

import android.os.Bundle;

import com.branorel.common.utils.Api;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * 我的能力：技能分组获取、职业/天赋/生活技能添加、技能删除
 */
public class MineAbilityRemotrSource implements MineAbilityDataSourcet {
    private static MineAbilityRemotrSource INSTANCE;

    private MineAbilityRemotrSource() {
    }

    public static MineAbilityRemotrSource getIntstance() {
        if (INSTANCE == null) {
            INSTANCE = new MineAbilityRemotrSource();
        }
        return INSTANCE;
    }

    /** 技能的分组获取 */
    @Override
    public void getRemoteData(Bundle bundle, final GetLoadedCallback getLoadedCallback) {
        OkGo.<String>post(Api.WO_SKILL_URL)
                .tag(this)
                .params("token", bundle.getString("token"))
                .params("device_id", bundle.getString("device_id"))
                .params("language", bundle.getString("language"))
                .execute(callback(getLoadedCallback));
    }

    /** 添加技能（整组重发，新的一项 sid 为 0） */
    @Override
    public void saveRemoyeData(Bundle saveBudle, final GetLoadedCallback getLoadedCallback) {
        OkGo.<String>post(Api.WO_SPECIALTY_URL)
                .tag(this)
                .params("token", saveBudle.getString("token"))
                .params("device_id", saveBudle.getString("device_id"))
                .params("tag_id", saveBudle.getString("tag_id"))
                .params("nameStr", saveBudle.getString("nameStr"))
                .params("levelStr", saveBudle.getString("levelStr"))
                .params("sidStr", saveBudle.getString("sidStr"))
                .execute(callback(getLoadedCallback));
    }

    /** 技能删除 */
    @Override
    public void saveDeleteData(Bundle deleteBundle, final GetLoadedCallback getLoadedCallback) {
        OkGo.<String>post(Api.WO_ABILITY_DELETE_URL)
                .tag(this)
                .params("token", deleteBundle.getString("token"))
                .params("device_id", deleteBundle.getString("device_id"))
                .params("sid", deleteBundle.getString("sid"))
                .execute(callback(getLoadedCallback));
    }

    private StringCallback callback(final GetLoadedCallback getLoadedCallback) {
        return new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                getLoadedCallback.onLoaded(response.body());
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                getLoadedCallback.onShowLoad();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getLoadedCallback.onCompletedLoad();
                getLoadedCallback.onIsNewwork();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                getLoadedCallback.onDataNotAvailable(response.getException().toString());
            }
        };
    }

    @Override
    public void destroy() {
        OkGo.getInstance().cancelTag(this);
    }
}
