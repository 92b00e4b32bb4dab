/*
 * Lets the user pick one of four commitment entries and a period from twelve month labels, then
 * hands both back to the calling activity as its result. The fragment argument under YTPE picks
 * which of two fixed sets of four string resources fills the rows: 1 gives one set, any other
 * value the other. Taps on the rows and on the time view go to the presenter, which calls back
 * into showClick1 to showClick4 and showTime; only those callbacks write mContext and mOptions.
 * The right title action packs those values and the shown time text into a Bundle and finishes the
 * activity with RESULT_OK.
 */
package com.branorel.helpout.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.branorel.R;
import com.branorel.common.base.BaseFragment;
import com.branorel.helpout.centract.HelpoutCommitmentCentract;
import com.branorel.utils.ShowTitleUtlis;

import java.util.ArrayList;
import java.util.List;

public class HelpoutCommitmentFragment extends BaseFragment implements HelpoutCommitmentCentract.View {
    /**
     * DATA is the Intent extra that wraps the result Bundle; CONTENT, DATE and DATE_OPTIONS key
     * the three values inside that Bundle; YTPE is read from the fragment arguments, not from the
     * result.
     */
    public static final String DATA = "data";
    public static final String CONTENT = "content";
    public static final String DATE = "date";
    public static final String YTPE = "type";
    public static final String DATE_OPTIONS = "options";
    /**
     * tvCommitment to tvCommitment4 are the four row labels; tvCommitmentText to tvCommitmentText4
     * are the markers beside them, whose background switches between quan (selected) and quan1
     * (not selected).
     */
    @BindView(R.id.tv_commitment)
    TextView tvCommitment;
    @BindView(R.id.tv_commitment2)
    TextView tvCommitment2;
    @BindView(R.id.tv_commitment3)
    TextView tvCommitment3;
    @BindView(R.id.tv_commitment4)
    TextView tvCommitment4;
    @BindView(R.id.tv_commitment_text)
    TextView tvCommitmentText;
    @BindView(R.id.tv_commitment_text2)
    TextView tvCommitmentText2;
    @BindView(R.id.tv_commitment_text3)
    TextView tvCommitmentText3;
    @BindView(R.id.tv_commitment_text4)
    TextView tvCommitmentText4;
    /**
     * Shows the chosen period and opens the picker when tapped; its text, not a stored field, is
     * what goes into DATE.
     */
    @BindView(R.id.tv_commitemt_time)
    TextView tvCommitemtTime;
    /**
     * Set in onCreateView and released in onDestroyView, so the bound views are valid only between
     * those two calls.
     */
    Unbinder unbinder;
    /**
     * Only setPresenter assigns this; onResume and onViewClicked call it directly, so a presenter
     * must be set before the fragment resumes.
     */
    private HelpoutCommitmentCentract.Presenter mPresenter;
    /**
     * Text of the selected row, set by showClickN; it stays null until one of them runs, and that
     * null is what confirm puts under CONTENT.
     */
    private String mContext;
    /**
     * Picker index passed to showTime; it keeps the int default 0 until showTime runs.
     */
    private int mOptions;
    /**
     * Twelve month labels filled by initView and handed to the presenter as the picker's choices.
     */
    private List<String> list = new ArrayList<>();

    /**
     * Returns a fragment with no arguments; the caller must call setArguments with a YTPE value
     * before the view is created, because initView and every showClickN read getArguments().
     */
    public static HelpoutCommitmentFragment getInstance() {
        return new HelpoutCommitmentFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_helpout_commitment, container, false);
        // Binding must happen before initTitle and initView, since both use the bound TextViews.
        unbinder = ButterKnife.bind(this, view);
        initTitle(view);
        initView();
        return view;
    }

    private void initTitle(View view) {
        // The back button finishes without calling setResult, so the caller receives Android's
        // default RESULT_CANCELED and no DATA extra.
        ShowTitleUtlis.setImageLeftTitle(view, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        ShowTitleUtlis.setMiddle(view, getString(R.string.jh_chennouquan));
        ShowTitleUtlis.setRightTitle(view, getString(R.string.queding), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString(CONTENT, mContext);
                // Read at confirm time, so DATE holds whatever showTime last set, or the layout's
                // initial text if the picker was never used.
                bundle.putString(DATE, tvCommitemtTime.getText().toString());
                bundle.putInt(DATE_OPTIONS, mOptions);

                // The values sit in a nested Bundle, so the receiver must read it with
                // getBundleExtra(DATA) before looking up CONTENT, DATE or DATE_OPTIONS.
                getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra(DATA, bundle));
                getActivity().finish();
            }
        });
    }

    private void initView() {
        // The list is a field that outlives the view; clearing it stops a recreated view from
        // appending a second set of twelve labels.
        list.clear();
        list.add(getString(R.string.jh_1geyue));
        list.add(getString(R.string.jh_2geyue));
        list.add(getString(R.string.jh_3geyue));
        list.add(getString(R.string.jh_4geyue));
        list.add(getString(R.string.jh_5geyue));
        list.add(getString(R.string.jh_6geyue));
        list.add(getString(R.string.jh_7geyue));
        list.add(getString(R.string.jh_8geyue));
        list.add(getString(R.string.jh_9geyue));
        list.add(getString(R.string.jh_10geyue));
        list.add(getString(R.string.jh_11geyue));
        list.add(getString(R.string.jh_12geyue));
        // Fills all four labels from the YTPE set in the idle color #909090; no row is highlighted
        // and mContext stays null until the presenter calls a showClickN.
        if (getArguments().getInt(YTPE) == 1) {
            tvCommitment.setText(getString(R.string.jh_qishouzilao));
            tvCommitment.setTextColor(Color.parseColor("#909090"));
            tvCommitment2.setText(getString(R.string.jh_jijicanyu));
            tvCommitment2.setTextColor(Color.parseColor("#909090"));
            tvCommitment3.setText(getString(R.string.jh_aixinzhuandi));
            tvCommitment3.setTextColor(Color.parseColor("#909090"));
            tvCommitment4.setText(getString(R.string.jh_gerencankao));
            tvCommitment4.setTextColor(Color.parseColor("#909090"));
        } else {
            tvCommitment.setText(getString(R.string.jh_zunzhaoyuedi));
            tvCommitment.setTextColor(Color.parseColor("#909090"));
            tvCommitment2.setText(getString(R.string.jh_dishuizhien));
            tvCommitment2.setTextColor(Color.parseColor("#909090"));
            tvCommitment3.setText(getString(R.string.jh_xianhuipeiban));
            tvCommitment3.setTextColor(Color.parseColor("#909090"));
            tvCommitment4.setText(getString(R.string.jh_huoyisuozhi));
            tvCommitment4.setTextColor(Color.parseColor("#909090"));
        }
    }


    @Override
    public void onResume() {
        // start runs on every resume, not only the first, so the presenter sees each return to the
        // foreground.
        super.onResume();
        mPresenter.start();
    }

    @Override
    public void setPresenter(HelpoutCommitmentCentract.Presenter presenter) {
        // A null argument is ignored and the earlier presenter, if any, is kept.
        if (presenter != null) {
            this.mPresenter = presenter;
        }
    }

    /**
     * Marks row 1 as the only selection: its label and marker turn #379ab7, the marker gets quan,
     * and mContext takes the row's text; the other three labels and markers go back to #909090
     * with quan1. Example: after showClick3 then showClick1, row 3 returns to gray with quan1, row
     * 1 is blue with quan, and mContext is row 1's string. The label text is reset from the same
     * YTPE branch as initView, so it does not change.
     */
    @Override
    public void showClick1() {
        if (getArguments().getInt(YTPE) == 1) {

            tvCommitment.setText(getString(R.string.jh_qishouzilao));
            tvCommitment.setTextColor(Color.parseColor("#379ab7"));

            tvCommitmentText.setTextColor(Color.parseColor("#379ab7"));
            tvCommitmentText.setBackgroundResource(R.mipmap.quan);
            // Taken from the resource rather than from the TextView; both hold the same string
            // because the label was just set to it.
            mContext = getString(R.string.jh_qishouzilao);
            tvCommitment2.setTextColor(Color.parseColor("#909090"));
            tvCommitment3.setTextColor(Color.parseColor("#909090"));
            tvCommitment4.setTextColor(Color.parseColor("#909090"));

            tvCommitmentText2.setTextColor(Color.parseColor("#909090"));
            tvCommitmentText3.setTextColor(Color.parseColor("#909090"));
            tvCommitmentText4.setTextColor(Color.parseColor("#909090"));

            tvCommitmentText2.setBackgroundResource(R.mipmap.quan1);
            tvCommitmentText4.setBackgroundResource(R.mipmap.quan1);
            tvCommitmentText3.setBackgroundResource(R.mipmap.quan1);
        } else {
            tvCommitment.setText(getString(R.string.jh_zunzhaoyuedi));
            tvCommitment.setTextColor(Color.parseColor("#379ab7"));
            tvCommitmentText.setTextColor(Color.parseColor("#379ab7"));
            tvCommitmentText.setBackgroundResource(R.mipmap.quan);
            mContext = getString(R.string.jh_zunzhaoyuedi);

            tvCommitment2.setTextColor(Color.parseColor("#909090"));
            tvCommitment3.setTextColor(Color.parseColor("#909090"));
            tvCommitment4.setTextColor(Color.parseColor("#909090"));

            tvCommitmentText2.setTextColor(Color.parseColor("#909090"));
            tvCommitmentText3.setTextColor(Color.parseColor("#909090"));
            tvCommitmentText4.setTextColor(Color.parseColor("#909090"));

            tvCommitmentText2.setBackgroundResource(R.mipmap.quan1);
            tvCommitmentText3.setBackgroundResource(R.mipmap.quan1);
            tvCommitmentText4.setBackgroundResource(R.mipmap.quan1);

        }

    }

    /**
     * Same pattern as showClick1 with row 2 lit; the YTPE branch chooses which of the two strings
     * row 2 shows and stores.
     */
    @Override
    public void showClick2() {
        if (getArguments().getInt(YTPE) == 1) {

            tvCommitment2.setText(getString(R.string.jh_jijicanyu));
            tvCommitment2.setTextColor(Color.parseColor("#379ab7"));
            tvCommitmentText2.setTextColor(Color.parseColor("#379ab7"));
            tvCommitmentText2.setBackgroundResource(R.mipmap.quan);
            mContext = getString(R.string.jh_jijicanyu);
            tvCommitment.setTextColor(Color.parseColor("#909090"));
            tvCommitment3.setTextColor(Color.parseColor("#909090"));
            tvCommitment4.setTextColor(Color.parseColor("#909090"));

            tvCommitmentText.setTextColor(Color.parseColor("#909090"));
            tvCommitmentText3.setTextColor(Color.parseColor("#909090"));
            tvCommitmentText4.setTextColor(Color.parseColor("#909090"));

            tvCommitmentText.setBackgroundResource(R.mipmap.quan1);
            tvCommitmentText3.setBackgroundResource(R.mipmap.quan1);
            tvCommitmentText4.setBackgroundResource(R.mipmap.quan1);

        } else {
            tvCommitment2.setText(getString(R.string.jh_dishuizhien));
            tvCommitment2.setTextColor(Color.parseColor("#379ab7"));
            tvCommitmentText2.setTextColor(Color.parseColor("#379ab7"));
            tvCommitmentText2.setBackgroundResource(R.mipmap.quan);
            mContext = getString(R.string.jh_dishuizhien);

            tvCommitment.setTextColor(Color.parseColor("#909090"));
            tvCommitment3.setTextColor(Color.parseColor("#909090"));
            tvCommitment4.setTextColor(Color.parseColor("#909090"));

            tvCommitmentText.setTextColor(Color.parseColor("#909090"));
            tvCommitmentText3.setTextColor(Color.parseColor("#909090"));
            tvCommitmentText4.setTextColor(Color.parseColor("#909090"));

            tvCommitmentText.setBackgroundResource(R.mipmap.quan1);
            tvCommitmentText3.setBackgroundResource(R.mipmap.quan1);
            tvCommitmentText4.setBackgroundResource(R.mipmap.quan1);

        }
    }

    /**
     * Same pattern as showClick1 with row 3 lit and rows 1, 2 and 4 reset to the idle color and
     * quan1.
     */
    @Override
    public void showClick3() {
        if (getArguments().getInt(YTPE) == 1) {

            tvCommitment3.setText(getString(R.string.jh_aixinzhuandi));
            tvCommitment3.setTextColor(Color.parseColor("#379ab7"));
            tvCommitmentText3.setTextColor(Color.parseColor("#379ab7"));
            tvCommitmentText3.setBackgroundResource(R.mipmap.quan);
            mContext = getString(R.string.jh_aixinzhuandi);
            tvCommitment.setTextColor(Color.parseColor("#909090"));
            tvCommitment2.setTextColor(Color.parseColor("#909090"));
            tvCommitment4.setTextColor(Color.parseColor("#909090"));

            tvCommitmentText.setTextColor(Color.parseColor("#909090"));
            tvCommitmentText2.setTextColor(Color.parseColor("#909090"));
            tvCommitmentText4.setTextColor(Color.parseColor("#909090"));

            tvCommitmentText.setBackgroundResource(R.mipmap.quan1);
            tvCommitmentText2.setBackgroundResource(R.mipmap.quan1);
            tvCommitmentText4.setBackgroundResource(R.mipmap.quan1);

        } else {
            tvCommitment3.setText(getString(R.string.jh_xianhuipeiban));
            tvCommitment3.setTextColor(Color.parseColor("#379ab7"));
            tvCommitmentText3.setTextColor(Color.parseColor("#379ab7"));
            tvCommitmentText3.setBackgroundResource(R.mipmap.quan);
            mContext = getString(R.string.jh_xianhuipeiban);
            tvCommitment.setTextColor(Color.parseColor("#909090"));
            tvCommitment2.setTextColor(Color.parseColor("#909090"));
            tvCommitment4.setTextColor(Color.parseColor("#909090"));

            tvCommitmentText.setTextColor(Color.parseColor("#909090"));
            tvCommitmentText2.setTextColor(Color.parseColor("#909090"));
            tvCommitmentText4.setTextColor(Color.parseColor("#909090"));

            tvCommitmentText.setBackgroundResource(R.mipmap.quan1);
            tvCommitmentText2.setBackgroundResource(R.mipmap.quan1);
            tvCommitmentText4.setBackgroundResource(R.mipmap.quan1);

        }
    }

    /**
     * Same pattern as showClick1 with row 4 lit and rows 1 to 3 reset; every showClickN leaves
     * exactly one row highlighted.
     */
    @Override
    public void showClick4() {
        if (getArguments().getInt(YTPE) == 1) {

            tvCommitment4.setText(getString(R.string.jh_gerencankao));
            tvCommitment4.setTextColor(Color.parseColor("#379ab7"));
            tvCommitmentText4.setTextColor(Color.parseColor("#379ab7"));
            tvCommitmentText4.setBackgroundResource(R.mipmap.quan);
            mContext = getString(R.string.jh_gerencankao);
            tvCommitment.setTextColor(Color.parseColor("#909090"));
            tvCommitment2.setTextColor(Color.parseColor("#909090"));
            tvCommitment3.setTextColor(Color.parseColor("#909090"));

            tvCommitmentText.setTextColor(Color.parseColor("#909090"));
            tvCommitmentText2.setTextColor(Color.parseColor("#909090"));
            tvCommitmentText3.setTextColor(Color.parseColor("#909090"));

            tvCommitmentText.setBackgroundResource(R.mipmap.quan1);
            tvCommitmentText2.setBackgroundResource(R.mipmap.quan1);
            tvCommitmentText3.setBackgroundResource(R.mipmap.quan1);

        } else {
            tvCommitment4.setText(getString(R.string.jh_huoyisuozhi));
            tvCommitment4.setTextColor(Color.parseColor("#379ab7"));
            tvCommitmentText4.setTextColor(Color.parseColor("#379ab7"));
            tvCommitmentText4.setBackgroundResource(R.mipmap.quan);
            mContext = getString(R.string.jh_huoyisuozhi);
            tvCommitment.setTextColor(Color.parseColor("#909090"));
            tvCommitment2.setTextColor(Color.parseColor("#909090"));
            tvCommitment3.setTextColor(Color.parseColor("#909090"));

            tvCommitmentText.setTextColor(Color.parseColor("#909090"));
            tvCommitmentText2.setTextColor(Color.parseColor("#909090"));
            tvCommitmentText3.setTextColor(Color.parseColor("#909090"));

            tvCommitmentText.setBackgroundResource(R.mipmap.quan1);
            tvCommitmentText2.setBackgroundResource(R.mipmap.quan1);
            tvCommitmentText3.setBackgroundResource(R.mipmap.quan1);

        }
    }

    /**
     * Puts the picked label on screen and keeps its index; confirm later returns both, the text
     * under DATE and the index under DATE_OPTIONS.
     */
    @Override
    public void showTime(String options3Items, int options) {
        tvCommitemtTime.setText(options3Items);
        mOptions = options;
    }

    @Override
    public boolean isActive() {
        // True only while the fragment is attached to an activity, which lets the presenter skip
        // view calls after detachment.
        return isAdded();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super and nulls every bound field, so any view callback arriving after this
        // point would find null TextViews.
        unbinder.unbind();
    }

    /**
     * Only routes taps to the presenter; highlighting changes when the presenter calls back into
     * showClickN or showTime, not here. An id not listed in the switch is ignored.
     */
    @OnClick({R.id.tv_commitemt_time, R.id.relative_commitment, R.id.relative_commitment2, R.id.relative_commitment3, R.id.relative_commitment4})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_commitemt_time:
                // Passes the hosting activity and the twelve month labels so the presenter can
                // show the picker and answer through showTime.
                mPresenter.onTime(getActivity(), list);
                break;
            case R.id.relative_commitment:
                mPresenter.onClick1();
                break;
            case R.id.relative_commitment2:
                mPresenter.onClick2();
                break;
            case R.id.relative_commitment3:
                mPresenter.onClick3();
                break;
            case R.id.relative_commitment4:
                mPresenter.onClick4();
                break;
        }
    }
}
