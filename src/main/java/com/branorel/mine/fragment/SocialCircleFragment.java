/*
 * Lists a user's social contacts, grouped by sort letter with sticky headers and a letter side
 * bar, and lets the user tick entries and return them to the calling activity. The arguments carry
 * the user id to load and the limits used on confirm, and setPresenter must supply a presenter
 * before the view is created. The presenter delivers the list to showGetLoad, which records each
 * letter's first position, wires the adapter and installs the click listener. Ticking and
 * unticking fill mList, keyed by position, and the confirm button turns mList into an ArrayList
 * extra under DATA once the cap check passes.
 */
package com.branorel.mine.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.branorel.R;
import com.branorel.bean.WoSocialDataBean;
import com.branorel.common.base.BaseFragment;
import com.branorel.common.utils.CommonUtils;
import com.branorel.mine.adapter.SocialCircleAdapter;
import com.branorel.mine.bean.MineSociaCircleBean;
import com.branorel.mine.centract.ScoialCircleCentract;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.ShowTitleUtlis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SocialCircleFragment extends BaseFragment implements ScoialCircleCentract.View, OnQuickSideBarTouchListener {
    /**
     * UID, NUMBER and LIMIT_NUMBER are argument keys read here, and DATA is the key of the result
     * extra.
     */
    public static final String UID = "uid";
    public static final String DATA = "data";
    public static final String NUMBER = "number";
    public static final String LIMIT_NUMBER = "limitNumber";
    public static final String TAIL = "tail";
    @BindView(R.id.recycler_circle)
    RecyclerView recyclerCircle;
    Unbinder unbinder;
    @BindView(R.id.quick_side_bar_tips_view)
    QuickSideBarTipsView quickSideBarTipsView;
    @BindView(R.id.quick_side_bar_view)
    QuickSideBarView quickSideBarView;
    /**
     * Maps a sort letter to the index of its first item in the loaded list; it is filled in
     * showGetLoad and read when the side bar is touched.
     */
    private HashMap<String, Integer> letters = new HashMap<>();
    private ScoialCircleCentract.Presenter mPresenter;
    /**
     * Selected contacts keyed by list position, so picking the same row twice overwrites its entry
     * instead of adding a second one, and unpicking removes by that position.
     */
    private SparseArray<WoSocialDataBean> mList = new SparseArray<>();
    private SocialCircleAdapter socialCircleAdapter;

    public static SocialCircleFragment getInstance() {
        return new SocialCircleFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_circle, container, false);
        unbinder = ButterKnife.bind(this, view);
        initTitle(view);
        initView();
        return view;
    }

    private void initView() {
        quickSideBarView.setOnQuickSideBarTouchListener(this);
        // getArguments() is dereferenced here and in the confirm handler, so the fragment must be
        // created with arguments; the UID value is passed to the presenter as is.
        mPresenter.onGetLoad(getActivity(), getArguments().getString(UID));
    }

    private void initTitle(View view) {
        ShowTitleUtlis.setImageLeftTitle(view, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        ShowTitleUtlis.setMiddle(view, getString(R.string.jzx_shejiaoquan));
        ShowTitleUtlis.setRightTitle(view, getString(R.string.jzx_queding), new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // NUMBER is the count already chosen elsewhere. With an empty LIMIT_NUMBER the
                // total may reach 6, as the message says (5 existing + 2 picked = 7 is refused);
                // with "highlights" it may reach 2. If LIMIT_NUMBER is absent, getString gives
                // null, neither equals() matches and no cap applies.
                if (TextUtils.equals("", getArguments().getString(LIMIT_NUMBER)) &&
                        mList.size() + getArguments().getInt(NUMBER) > 6) {
                    showStatus(R.string.wo_zuiduotianjia6ge);
                } else if (TextUtils.equals("highlights", getArguments().getString(LIMIT_NUMBER)) &&
                        mList.size() + getArguments().getInt(NUMBER) > 2) {
                    showStatus(R.string.wo_zuiduotianjia1ge);
                } else {
                    // SparseArray keeps its keys sorted, so the result follows list order: picking
                    // rows 4 and then 1 yields [row 1, row 4].
                    ArrayList<WoSocialDataBean> list = new ArrayList<>();
                    for (int index = 0; index < mList.size(); index++)
                        list.add(mList.valueAt(index));
                    // An ArrayList resolves to the Serializable overload of putExtra.
                    getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra(DATA, list));
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the three bound views through SocialCircleFragment_ViewBinding; a second call
        // would throw.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // start runs on every resume, after onCreateView has already asked for the list.
        mPresenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void onLetterChanged(String letter, int position, float y) {
        // The tip text is updated for every letter, even a letter that has no entry in letters.
        quickSideBarTipsView.setText(letter, position, y);
        if (letters.containsKey(letter)) {
            // Scrolls to the first item that has this letter; a letter not in the map leaves the
            // list where it is.
            recyclerCircle.scrollToPosition(letters.get(letter));
        }
    }

    @Override
    public void onLetterTouching(boolean touching) {
        // INVISIBLE rather than GONE keeps the tip's layout space while it is hidden.
        quickSideBarTipsView.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setPresenter(ScoialCircleCentract.Presenter presenter) {
        // A null presenter is ignored.
        if (presenter != null)
            this.mPresenter = presenter;
    }

    @Override
    public void showGetLoad(List<MineSociaCircleBean.SocialAddData> list) {
        // Remember the first position of each sort letter for the side bar
        List<String> mListAddLetter = new ArrayList<>();
        for (int index = 0; index < list.size(); index++) {
            String letter = CommonUtils.getSortKey(list.get(index).getPinyin());
            // Only the first index of each letter is kept. If the sort keys are A, A, B, letters
            // becomes A to 0 and B to 2, and the side bar shows A, B in order of first appearance.
            if (!letters.containsKey(letter)) {
                letters.put(letter, index);
                mListAddLetter.add(letter);
            }
        }

        socialCircleAdapter = new SocialCircleAdapter(getActivity(), list, getArguments());
        quickSideBarView.setLetters(mListAddLetter);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerCircle.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerCircle.setAdapter(socialCircleAdapter);
        // StickyRecyclerHeadersDecoration asks this same adapter for each row's header. The
        // decoration is added again on every call.
        StickyRecyclerHeadersDecoration sticky = new StickyRecyclerHeadersDecoration(socialCircleAdapter);
        recyclerCircle.addItemDecoration(sticky);
        // The click listener is installed only after socialCircleAdapter exists, because
        // showAdapter dereferences it.
        showAdapter(list);
    }

    @Override
    public void showAdapter(final List<MineSociaCircleBean.SocialAddData> list) {
        socialCircleAdapter.setOnItemClickListener(new SocialCircleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(boolean isPut, int position) {
                // When isPut is true, the entry at position is added or replaced with a copy of
                // that contact's avatar, nickname and uid. When it is false, the entry is removed,
                // which does nothing if it was never added.
                if (isPut) {
                    WoSocialDataBean dataBean = new WoSocialDataBean();
                    dataBean.setAvatar(list.get(position).getAvatar());
                    dataBean.setName(list.get(position).getNickname());
                    dataBean.setUid(list.get(position).getUid());
                    mList.put(position, dataBean);
                } else {
                    mList.remove(position);
                }

            }
        });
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
    public void showStatus(int remind) {
        // remind is a string resource id, not text.
        showToast(getString(remind));
    }

    @Override
    public void showException(String exception) {
        showToast(getString(R.string.system_error) + exception);
    }

    @Override
    public void isNewwork() {
        if (!NetWorkUtils.isNetworkConnected(getActivity())) {
            // A toast appears only when offline.
            showToast(getString(R.string.jh_lianjiewangluo));
        }
    }


    @Override
    public boolean isActive() {
        // True only while the fragment is attached to an activity.
        return isAdded();
    }
}
