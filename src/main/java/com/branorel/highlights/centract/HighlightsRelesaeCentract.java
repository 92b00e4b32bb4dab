package com.branorel.highlights.centract;

import android.app.Activity;
import android.graphics.Bitmap;

import com.branorel.common.base.BasePresenter;
import com.branorel.common.base.BaseView;

import java.util.List;
import java.util.Map;

/**
 * Images travel as Bitmaps, each with a path: showImage receives both, and onGetLoad takes them as
 * a map.
 */
public interface HighlightsRelesaeCentract {
    interface View extends BaseView<Presenter>{
        //如果未登录
        void showLoad();

        boolean isActive();

        //如果没有网络
        void isNewwork();

        //设置点赞
        void showStatus(int status);

        //错误的消息，需要被提示
        void showException(String msg);

        /**
         * showTag receives a position as an int.
         */
        void showTag(int positionTag);

        //请求完成
        void completedLoad();

        //显示数据
        void showGetLoad();

        //显示图片
        void showImage(Bitmap bitmap,String path);
    }

    interface Presenter extends BasePresenter {

        /**
         * //获取加载消息
         * @param activity 获取网络请求的来源
         * @param advId 动态的Id
         * @param context 用户退出发表动态时的提示语
         * @param title 动态的标题
         * @param imagePath 图片文件的变成是Map
         * @param tagIds 标签ID值
         */
        void onGetLoad(Activity activity, Map<String, String> advId,Map<String,Bitmap> imagePath, String context, String title,String tagIds);

        /**
         * 用来停止网络请求，以及一些其他的操作
         */
        void onDestroy();

        /**
         * 当用户点击选择事请求
         */
        void onTagClick(List<String> tag,Activity activity);

        /**
         * type is an int code whose meaning is fixed by the implementation.
         */
        void onImageClick(int type);
    }
}
