/*
 * Shows a three-tab exchange screen whose pages are child fragments held in a ViewPager, with
 * search and post icons in the title bar. Tab headers can change in two ways. A header click goes
 * through setTabSelection, which restyles the headers and moves the pager. A swipe reaches setTags
 * through the page-change listener. Both paths share the setTags and resetImage styling. initView
 * must run before initData, because initData uses the views it finds. Until the user taps a
 * highlight guide over the discussion tab, the guide is shown each time this view is created; the
 * tap stores a preference flag that stops it.
 */
package com.branorel.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branorel.R;
import com.branorel.adapter.JlPagerAdapter;
import com.branorel.common.base.BaseFragment;
import com.branorel.fragment.jl.JlDiscuss;
import com.branorel.fragment.jl.JlInterflow;
import com.branorel.fragment.jl.JlPal;
import com.branorel.fragment.jl.JlTopic;
import com.branorel.fragment.jl.JlTopicSeek;
import com.branorel.utils.SharePreferenecsUtils;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnBottomPosCallback;
import zhy.com.highlight.shape.RectLightShape;

/***************************交流界面**************************/
public class FragmentJl extends BaseFragment implements View.OnClickListener {
	public static final String FRAGMENT_TALK="fragment_TALK";
	//标题
	private TextView mTitle;
	private RelativeLayout mPalRelative;// 好友
	private RelativeLayout mDiscussRelative;// 讨论
	private RelativeLayout mInterflowRelative;// 交流
	private TextView mPal;// 好友
	private TextView mDiscuss;// 讨论
	private TextView mInterflow;// 交流
	private ViewPager mViewPager;
	/**
	 * Taken in onCreateView and used as the Context for intents, animations and preferences.
	 */
	private Activity mActivity;
	// 选中tab时的动画
	private Animation animation;
	//标题栏的发布和搜索按钮
	private ImageView mTopic,mSeek;

	/**
	 * Created in initData and placed in pager order: friends is page 0, discussion is page 1 and
	 * exchange is page 2, matching the cases in setTags.
	 */
	private JlDiscuss mJlDiscuss;
	private JlPal mJlPal;
	private JlInterflow mJlInterflow;
	//遮罩
	private HighLight mHightLight;


	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view itself.
		View view=inflater.inflate(R.layout.fragment_jl, container, false);
		mActivity=getActivity();
		initView(view);
		initData();
		
		//设置遮罩，
		String jlyindou= (String) SharePreferenecsUtils.get(mActivity, "jlyindou", "");
		// The flag holds "jlyindou" only after the guide has been tapped, and its default is "",
		// so a first visit shows the guide; with the constant placed first, a null stored value
		// cannot throw.
		if(!"jlyindou".equals(jlyindou)){
			setJlGuidance();
		}
		return view;
	}

	/**
	 * The highlight is added inside the layout callback because the target view's position is only
	 * known after layout. autoRemove(false) keeps the overlay up until it is tapped, and the tap
	 * advances the guide and stores the flag.
	 */
	private void setJlGuidance() {
		//讨论会引导
		mHightLight = new HighLight(mActivity)
				.autoRemove(false)
				.enableNext()
				.setOnLayoutCallback(new HighLightInterface.OnLayoutCallback() {
					@Override
					public void onLayouted() {
						// Anchors the jl_info_known1 hint 10f below the discussion tab header and
						// lights that header as a rectangle.
						mHightLight.addHighLight(R.id.rl_jl_taolun, R.layout.jl_info_known1,
												 new OnBottomPosCallback(10f),new RectLightShape());
						mHightLight.show();
					}
				}).setClickCallback(new HighLightInterface.OnClickCallback() {
					@Override
					public void onClick() {
						mHightLight.next();
						SharePreferenecsUtils.put(mActivity,"jlyindou","jlyindou");
					}});
	}

	private void initData() {
		// The shared title bar's left icon is used as search here and its right icon as post; both
		// are hidden until made visible here.
		mSeek.setVisibility(View.VISIBLE);
		mSeek.setImageResource(R.mipmap.sousuo);
		mTopic.setVisibility(View.VISIBLE);
		mTopic.setImageResource(R.mipmap.fabu);

		mTitle.setText(R.string.jl_jiaotan);
		// 第一次启动时选中第0个tab
		setTabSelection(0);

		// 初始化Jl的碎片
		mJlPal = new JlPal();
		mJlDiscuss = new JlDiscuss();
		mJlInterflow = new JlInterflow();

		// List order fixes the page index of each child fragment.
		List<Fragment> list = new ArrayList<Fragment>();
		list.add(mJlPal);
		list.add(mJlDiscuss);
		list.add(mJlInterflow);
		// 适配器
		JlPagerAdapter jlPagerAdapter = new JlPagerAdapter(
				getChildFragmentManager(), list);
		mViewPager.setAdapter(jlPagerAdapter);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageSelected(int position) {
				// A swipe has already moved the page, so only the header styling is updated here.
				int currentItem = mViewPager.getCurrentItem();
				setTags(currentItem);
			}
		});
	}

	/**
	 * 根据传入的index参数来设置选中的tab页
	 * 
	 * @param index
	 *            每个tab页对应的下标。0表示好盆友，1表示讨论，2表示交流。
	 */
	private void setTabSelection(int index) {
		// 更新tab的选中状态
		setTags(index);

		// 显示当前选中的页面
		mViewPager.setCurrentItem(index);
	}

	/**
	 * Clears all three headers, then marks one in blue #00b7ee, bold, with the jhdixianlan
	 * background and a freshly loaded animation. For example, an index of 1 marks discussion and
	 * leaves friends and exchange grey; an index outside 0 to 2 leaves all three unmarked.
	 */
	private void setTags(int currentItem) {
		// 每次选中之前先清楚掉上次的选中状态
		resetImage();
		switch (currentItem) {
		case 0:
			// 好友
			mPalRelative.setBackgroundResource(R.mipmap.jhdixianlan);
			mPal.setTextColor(Color.parseColor("#00b7ee"));
			mPal.getPaint().setFakeBoldText(true);
			animation = AnimationUtils.loadAnimation(mActivity, R.anim.anim_xx_jzx);
			mPalRelative.startAnimation(animation);
			break;
		case 1:
			// 讨论
			mDiscussRelative.setBackgroundResource(R.mipmap.jhdixianlan);
			mDiscuss.setTextColor(Color.parseColor("#00b7ee"));
			mDiscuss.getPaint().setFakeBoldText(true);
			animation = AnimationUtils.loadAnimation(mActivity, R.anim.anim_xx_jzx);
			mDiscussRelative.startAnimation(animation);	
			break;
		case 2:
			// 交流
			mInterflowRelative.setBackgroundResource(R.mipmap.jhdixianlan);
			mInterflow.setTextColor(Color.parseColor("#00b7ee"));
			mInterflow.getPaint().setFakeBoldText(true);
			animation = AnimationUtils.loadAnimation(mActivity, R.anim.anim_xx_jzx);
			mInterflowRelative.startAnimation(animation);
			break;
		default:
			break;
		}
	}

	// 将三个tab都恢复为未选中状态
	private void resetImage() {
		// The unselected style is grey #909090, non-bold text on the jhdixian background.
		mPalRelative.setBackgroundResource(R.mipmap.jhdixian);
		mPal.setTextColor(Color.parseColor("#909090"));
		mPal.getPaint().setFakeBoldText(false);

		mDiscussRelative.setBackgroundResource(R.mipmap.jhdixian);
		mDiscuss.setTextColor(Color.parseColor("#909090"));
		mDiscuss.getPaint().setFakeBoldText(false);

		mInterflowRelative.setBackgroundResource(R.mipmap.jhdixian);
		mInterflow.setTextColor(Color.parseColor("#909090"));
		mInterflow.getPaint().setFakeBoldText(false);

	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// getView() stays null until onCreateView returns, so visibility changes that arrive
		// earlier only reach super.
		if (getView() != null) {
			// Hides the whole page while its host reports the menu as not visible, and shows it
			// again when the menu becomes visible.
			getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}

	private void initView(View view) {
		mTitle = (TextView) view
				.findViewById(R.id.tv_common_title_content);

		mSeek = (ImageView) view.findViewById(R.id.iv_common_left_title);
		// The two title icons and the three tab headers all share this fragment as their click
		// listener, and onClick tells them apart by view id.
		mSeek.setOnClickListener(this);
		mTopic = (ImageView) view.findViewById(R.id.iv_common_right_title);
		mTopic.setOnClickListener(this);

		mPalRelative = (RelativeLayout) view.findViewById(R.id.rl_jl_pengyou);
		mPalRelative.setOnClickListener(this);
		mDiscussRelative = (RelativeLayout) view
				.findViewById(R.id.rl_jl_taolun);
		mDiscussRelative.setOnClickListener(this);
		mInterflowRelative = (RelativeLayout) view
				.findViewById(R.id.rl_jl_wdjl);
		mInterflowRelative.setOnClickListener(this);

		mPal = (TextView) view.findViewById(R.id.tv_jl_tab_pengyou);
		mDiscuss = (TextView) view.findViewById(R.id.tv_jl_tab_taolun);
		mInterflow = (TextView) view.findViewById(R.id.tv_jl_tab_wdjl);
		mViewPager = (ViewPager) view.findViewById(R.id.jl_viewpager);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_common_left_title://搜索
				Intent intentSeek=new Intent(mActivity,JlTopicSeek.class);
				startActivity(intentSeek);
				break;
			case R.id.iv_common_right_title://发帖界面
				Intent intentTopic=new Intent(mActivity,JlTopic.class);
				startActivity(intentTopic);

				break;
			case R.id.rl_jl_pengyou:
				// When the page changes, setCurrentItem also fires onPageSelected, so the header
				// styling runs a second time for the same index.
				setTabSelection(0);
				break;
			case R.id.rl_jl_taolun:
				setTabSelection(1);
				break;

			case R.id.rl_jl_wdjl:
				setTabSelection(2);
				break;


			default:
				break;
		}

	}

}
