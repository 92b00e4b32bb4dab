/*
 * Social-circle screen with three tabs over a ViewPager. initData builds the three fragments in a
 * fixed order and hands them to WoSocialAdapter, so indexes 0, 1 and 2 mean intimacy, team and
 * followed throughout this class. Tab taps call setTabSelection, which styles the header and moves
 * the pager, while swipes reach the same styling through the page-change listener. setTab always
 * resets all three tabs before highlighting one, so for indexes 0 to 2 exactly one tab looks
 * selected.
 */
package com.branorel.fragment.wo;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branorel.R;
import com.branorel.adapter.WoSocialAdapter;
import com.branorel.fragment.wo.social.WoAttention;
import com.branorel.fragment.wo.social.WoIntimacyRelation;
import com.branorel.fragment.wo.social.WoTeamRelation;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的-社交圈
 */

public class WoSocial extends FragmentActivity implements View.OnClickListener{
    /**
     * 返回
     */
    private ImageView mReturn;
    /**
     * 标题
     */
    private TextView mTitle;
    /**
     * 亲密关系
     */
    private RelativeLayout mIntimacyRelation;
    /**
     * Paired with mIntimacyRelation: the text view carries the colour, the layout carries the
     * background and the click.
     */
    private TextView mIntimacyRelationText;
    /**
     * 团队关系
     */
    private RelativeLayout mTeamRelation;
    private TextView mTeamRelationText;
    /**
     * 已关注
     */
    private RelativeLayout mAttention;
    private TextView mAttentionText;
    /**
     * 切换子界面
     */
    private ViewPager mViewPager;
    /**
     * Created once in initData; their position in the adapter list fixes each tab index.
     */
    private WoIntimacyRelation woIntimacyRelation;
    private WoTeamRelation woTeamRelation;
    private WoAttention woAttention;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.wo_social);
        initView();
        // initData must run before setTabSelection so the adapter and page listener exist when the
        // pager is moved to page 0.
        initData();
        //初始化界面
        setTabSelection(0);
    }

    private void initData() {
        mTitle.setText(R.string.jzx_shejiaoquan);
        mReturn.setVisibility(View.VISIBLE);
        //子界面初始化
        woIntimacyRelation = new WoIntimacyRelation();
        woTeamRelation = new WoTeamRelation();
        woAttention = new WoAttention();
        //数据集合
        List<Fragment> list = new ArrayList<>();
        list.add(woIntimacyRelation);
        list.add(woTeamRelation);
        list.add(woAttention);
        //适配器
        WoSocialAdapter woSocialAdapter = new WoSocialAdapter(getSupportFragmentManager(), list);
        //设置适配器
        mViewPager.setAdapter(woSocialAdapter);
        //监听
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //获取当前下标位置
                int current = mViewPager.getCurrentItem();
                setTab(current);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 按钮初始化
     * @param currentItem 下标
     */
    private void setTabSelection(int currentItem) {
        // setTab runs directly because the pager may not report a page change when the index is
        // already current, as at start-up with page 0; when the page does change, the listener
        // styles the same tab a second time, which is harmless.
        setTab(currentItem);
        mViewPager.setCurrentItem(currentItem);
    }

    /**
     * 顶部栏图标变化
     * @param currentItem 位置下标
     */
    private void setTab(int currentItem) {
        //重置图标
        resetImage();
        // Any index outside 0 to 2 leaves every tab in the reset grey state.
        switch (currentItem) {
            case 0://亲密关系
                mIntimacyRelationText.setTextColor(Color.parseColor("#00b7ee"));
                mIntimacyRelation.setBackgroundResource(R.mipmap.jhdixianlan);
                break;
            case 1://团队关系
                mTeamRelationText.setTextColor(Color.parseColor("#00b7ee"));
                mTeamRelation.setBackgroundResource(R.mipmap.jhdixianlan);
                break;
            case 2://已关注
                mAttentionText.setTextColor(Color.parseColor("#00b7ee"));
                mAttention.setBackgroundResource(R.mipmap.jhdixianlan);
                break;
        }
    }
    /**
     * 重置图标
     */
    private void resetImage() {
        // #909090 text and the jhdixian background mark an unselected tab; setTab swaps in #00b7ee
        // and jhdixianlan for the selected one.
        mIntimacyRelationText.setTextColor(Color.parseColor("#909090"));
        mIntimacyRelation.setBackgroundResource(R.mipmap.jhdixian);
        mTeamRelationText.setTextColor(Color.parseColor("#909090"));
        mTeamRelation.setBackgroundResource(R.mipmap.jhdixian);
        mAttentionText.setTextColor(Color.parseColor("#909090"));
        mAttention.setBackgroundResource(R.mipmap.jhdixian);
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.tv_common_title_content);
        mReturn = (ImageView) findViewById(R.id.iv_common_left_title);
        mReturn.setOnClickListener(this);
        // These three text views are only recoloured and get no listeners; the enclosing
        // RelativeLayouts take the taps.
        mIntimacyRelationText = (TextView) findViewById(R.id.iv_wo_social_qinmi);
        mTeamRelationText = (TextView) findViewById(R.id.iv_wo_social_xiezuo);
        mAttentionText = (TextView) findViewById(R.id.iv_wo_social_yiguanzhu);
        mIntimacyRelation = (RelativeLayout) findViewById(R.id.rl_wo_social_qinmi);
        mIntimacyRelation.setOnClickListener(this);
        mTeamRelation = (RelativeLayout) findViewById(R.id.rl_wo_social_xiezuo);
        mTeamRelation.setOnClickListener(this);
        mAttention = (RelativeLayout) findViewById(R.id.rl_wo_social_yiguanzhu);
        mAttention.setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.vp_wo_social);
    }

    @Override
    public void onClick(View v) {
        // Tab taps use the same fixed indexes as the fragment order in initData.
        switch (v.getId()) {
            case R.id.iv_common_left_title://返回
                finish();
                break;
            case R.id.rl_wo_social_qinmi://亲密关系
                setTabSelection(0);
                break;
            case R.id.rl_wo_social_xiezuo://团队关系
                setTabSelection(1);
                break;
            case R.id.rl_wo_social_yiguanzhu://已关注
                setTabSelection(2);
                break;
        }
    }
}
