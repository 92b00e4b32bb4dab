/*
 * Lets the user pick exactly one of eight posting categories, then hands that choice to the next
 * publishing screen. Clicking any of the eight check boxes runs `onViewClicked`, which checks only
 * that box, records its tag string and its index (0–7), and shows the right-hand title text.
 * Tapping that text asks the presenter to run `onGetLoad`, and the presenter answers through
 * `showGetLoad`. With a true status, `showGetLoad` opens `HelpoutRelesaeActivity` with a bundle
 * holding the title, tag and position; with a false status it opens `WoUserData`; either way it
 * finishes the host activity. `setPresenter` must have supplied a presenter before `onResume`,
 * because `onResume`, `onDestroy` and the click call it without a null check.
 */
package com.branorel.helpout.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.branorel.R;
import com.branorel.common.base.BaseFragment;
import com.branorel.fragment.wo.WoUserData;
import com.branorel.helpout.activity.HelpoutRelesaeActivity;
import com.branorel.helpout.centract.HelpoutRelesaeOneCentract;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.ShowTitleUtlis;

/**
 * 往来互助，发布
 */

public class HelpoutRelesaeOneFragment extends BaseFragment implements HelpoutRelesaeOneCentract.View {
    @BindView(R.id.checkbok_advice)
    CheckBox checkbokAdvice;
    @BindView(R.id.checkbox_with_me)
    CheckBox checkboxWithMe;
    @BindView(R.id.checkbox_borrow)
    CheckBox checkboxBorrow;
    @BindView(R.id.checkbox_guide)
    CheckBox checkboxGuide;
    @BindView(R.id.checkbox_easy)
    CheckBox checkboxEasy;
    @BindView(R.id.checkbox_recruit)
    CheckBox checkboxRecruit;
    @BindView(R.id.checkbox_charity)
    CheckBox checkboxCharity;
    @BindView(R.id.checkbox_share)
    CheckBox checkboxShare;
    /**
     * Set by the bind in `onCreateView` and released in `onDestroyView`; after that, the bound
     * check boxes must not be touched.
     */
    Unbinder unbinder;
    /**
     * Text of the chosen category's string resource. It stays null until a box is clicked, and
     * `showGetLoad` compares it against the same resources to pick the next screen's title.
     */
    private String mTag;
    private HelpoutRelesaeOneCentract.Presenter mPresenter;
    /**
     * Right-hand title view returned by `ShowTitleUtlis`; it is kept so each category click can
     * make it visible.
     */
    private TextView textView;
    /**
     * Index of the chosen box in click-handler order, 0 to 7; it keeps its default of 0 when
     * nothing has been chosen.
     */
    private int tagPosition;

    /**
     * Takes no arguments and puts nothing in a bundle, so the fragment starts with no category
     * chosen.
     */
    public static HelpoutRelesaeOneFragment getInstance() {
        return new HelpoutRelesaeOneFragment();
    }

    /**
     * A null presenter is ignored, so an earlier presenter is kept rather than cleared.
     */
    @Override
    public void setPresenter(HelpoutRelesaeOneCentract.Presenter presenter) {
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_helpout_relesae_one, container, false);
        // Binding happens before `initTitle` and before the view is returned, so the check box
        // fields are ready by the time any click can arrive.
        unbinder = ButterKnife.bind(this, view);
        initTitle(view);
        return view;
    }

    private void initTitle(View view) {

        ShowTitleUtlis.setImageLeftTitle(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        ShowTitleUtlis.setMiddle(view, getString(R.string.jh_fabujiaohuan));
        textView = ShowTitleUtlis.setRightTitle(view);
        textView.setText(getString(R.string.jh_xiayibu));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result does not come back here; the presenter reports it asynchronously
                // through `showGetLoad`, or through the load and status callbacks.
                mPresenter.onGetLoad(getActivity());
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the presenter restarts each time the screen
        // comes back to the foreground.
        mPresenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its own work when the fragment itself is destroyed, which is
        // later than the view teardown in `onDestroyView`.
        mPresenter.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void showGetLoad(boolean status) {
        if (status) {
            Bundle bundle = new Bundle();
            // Categories at positions 0–3 get the `jh_qiuchu` title and positions 4–7 get
            // `jh_zhuren`. For example, tapping `checkbox_guide` sets `mTag` to `jh_renqing`
            // (position 3), so `jh_qiuchu` is chosen; tapping `checkbox_easy` (position 4) falls
            // to the else branch. If no box was clicked, `mTag` is null, nothing matches, and
            // `jh_zhuren` is used.
            if (getString(R.string.jh_gongyi).equals(mTag) || getString(R.string.jh_jineng).equals(mTag) ||
                    getString(R.string.jh_huodong).equals(mTag) || getString(R.string.jh_renqing).equals(mTag)) {
                bundle.putString("Title", getString(R.string.jh_qiuchu));
            } else {
                bundle.putString("Title", getString(R.string.jh_zhuren));
            }
            // The position travels as a string: a tagPosition of 3 becomes "3".
            bundle.putString("tagPosition", "" + tagPosition);
            bundle.putString("tag", mTag);
            // The whole bundle is nested under the single extra `relwsaeData`, so the receiving
            // activity must unpack it from there.
            startActivity(new Intent(getActivity(), HelpoutRelesaeActivity.class).putExtra("relwsaeData", bundle));
        } else {
            // A false status sends the user to `WoUserData` with no extras, and the chosen
            // category is dropped.
            startActivity(new Intent(getActivity(), WoUserData.class));
        }
        // Finishing in both branches means going back from the next screen does not return to this
        // picker.
        getActivity().finish();
    }

    @Override
    public void showLoad() {
        showLoadDialog();
    }

    @Override
    public void completedLoad() {
        completedLoadDialog();
    }

    @Override
    public void showStatus(int str) {
        showToast(getString(str));
    }

    @Override
    public void showException(String str) {
        showToast(getString(R.string.system_error) + str);
    }

    @Override
    public void isNewwork() {
        // Only shows a toast when there is no connection; it does not stop the presenter from
        // carrying on.
        if (!NetWorkUtils.isNetworkConnected(getActivity())) {
            showToast(getString(R.string.jh_lianjiewangluo));
        }
    }

    @Override
    public boolean isActive() {
        // Lets the presenter skip view callbacks once the fragment is no longer attached to its
        // activity.
        return isAdded();
    }

    /**
     * A CheckBox toggles itself before its click listener runs, so forcing the clicked box back to
     * checked means tapping the already chosen box keeps it chosen instead of clearing the choice.
     * Every case unchecks the other seven, so exactly one box is checked after any click.
     */
    @OnClick({R.id.checkbok_advice, R.id.checkbox_with_me, R.id.checkbox_borrow, R.id.checkbox_guide,
            R.id.checkbox_easy, R.id.checkbox_recruit, R.id.checkbox_charity, R.id.checkbox_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.checkbok_advice:
                checkbokAdvice.setChecked(true);
                checkboxWithMe.setChecked(false);
                checkboxBorrow.setChecked(false);
                checkboxGuide.setChecked(false);
                checkboxEasy.setChecked(false);
                checkboxRecruit.setChecked(false);
                checkboxCharity.setChecked(false);
                checkboxShare.setChecked(false);
                mTag = getString(R.string.jh_gongyi);
                tagPosition = 0;
                // The right-hand title is made visible only after a category has been chosen.
                textView.setVisibility(View.VISIBLE);
                break;
            case R.id.checkbox_with_me:
                checkbokAdvice.setChecked(false);
                checkboxWithMe.setChecked(true);
                checkboxBorrow.setChecked(false);
                checkboxGuide.setChecked(false);
                checkboxEasy.setChecked(false);
                checkboxRecruit.setChecked(false);
                checkboxCharity.setChecked(false);
                checkboxShare.setChecked(false);
                mTag = getString(R.string.jh_jineng);
                tagPosition = 1;
                textView.setVisibility(View.VISIBLE);
                break;
            case R.id.checkbox_borrow:
                checkbokAdvice.setChecked(false);
                checkboxWithMe.setChecked(false);
                checkboxBorrow.setChecked(true);
                checkboxGuide.setChecked(false);
                checkboxEasy.setChecked(false);
                checkboxRecruit.setChecked(false);
                checkboxCharity.setChecked(false);
                checkboxShare.setChecked(false);
                mTag = getString(R.string.jh_huodong);
                tagPosition = 2;
                textView.setVisibility(View.VISIBLE);
                break;
            case R.id.checkbox_guide:
                checkbokAdvice.setChecked(false);
                checkboxWithMe.setChecked(false);
                checkboxBorrow.setChecked(false);
                checkboxGuide.setChecked(true);
                checkboxEasy.setChecked(false);
                checkboxRecruit.setChecked(false);
                checkboxCharity.setChecked(false);
                checkboxShare.setChecked(false);
                mTag = getString(R.string.jh_renqing);
                tagPosition = 3;
                textView.setVisibility(View.VISIBLE);
                break;
            case R.id.checkbox_easy:
                checkbokAdvice.setChecked(false);
                checkboxWithMe.setChecked(false);
                checkboxBorrow.setChecked(false);
                checkboxGuide.setChecked(false);
                checkboxEasy.setChecked(true);
                checkboxRecruit.setChecked(false);
                checkboxCharity.setChecked(false);
                checkboxShare.setChecked(false);
                // Positions 4 to 7 start here; these four tags are not in the `showGetLoad`
                // comparison, so they lead to the `jh_zhuren` title.
                mTag = getString(R.string.jh_shunbianbang);
                tagPosition = 4;
                textView.setVisibility(View.VISIBLE);
                break;
            case R.id.checkbox_recruit:
                checkbokAdvice.setChecked(false);
                checkboxWithMe.setChecked(false);
                checkboxBorrow.setChecked(false);
                checkboxGuide.setChecked(false);
                checkboxEasy.setChecked(false);
                checkboxRecruit.setChecked(true);
                checkboxCharity.setChecked(false);
                checkboxShare.setChecked(false);
                mTag = getString(R.string.jh_zuhuodong);
                tagPosition = 5;
                textView.setVisibility(View.VISIBLE);
                break;
            case R.id.checkbox_charity:
                checkbokAdvice.setChecked(false);
                checkboxWithMe.setChecked(false);
                checkboxBorrow.setChecked(false);
                checkboxGuide.setChecked(false);
                checkboxEasy.setChecked(false);
                checkboxRecruit.setChecked(false);
                checkboxCharity.setChecked(true);
                checkboxShare.setChecked(false);
                mTag = getString(R.string.jh_weigongyi);
                tagPosition = 6;
                textView.setVisibility(View.VISIBLE);
                break;
            case R.id.checkbox_share:
                checkbokAdvice.setChecked(false);
                checkboxWithMe.setChecked(false);
                checkboxBorrow.setChecked(false);
                checkboxGuide.setChecked(false);
                checkboxEasy.setChecked(false);
                checkboxRecruit.setChecked(false);
                checkboxCharity.setChecked(false);
                checkboxShare.setChecked(true);
                mTag = getString(R.string.jh_xiangganhuo);
                tagPosition = 7;
                textView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
