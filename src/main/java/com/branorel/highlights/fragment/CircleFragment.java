/*
 * Shows a paged, vertically scrolling list of circle posts with pull-to-refresh and load-more, and
 * lets the user open, like, dislike, comment on or forward each post. Loading goes through the
 * presenter's onGetLoad with a refresh flag and page number, and showGetLoad receives a page of
 * results with the same flag, replacing or extending the shared list before handing it to the
 * adapter. The adapter's click handlers read that same list by position and either start other
 * activities or change counts in place. Local broadcasts registered under "circle" are handed to
 * the presenter, and showBroadcastReceiver applies typed count updates to the row at a given
 * position.
 */
package com.branorel.highlights.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.branorel.ImageBrowse;
import com.branorel.R;
import com.branorel.WebViewUrl;
import com.branorel.account.activity.AccountDataActivity;
import com.branorel.common.base.BaseFragment;
import com.branorel.highlights.activity.HighlightsDetailsActivity;
import com.branorel.highlights.activity.HighlightsForwardingActivity;
import com.branorel.highlights.adapter.CircleAdapter;
import com.branorel.highlights.bean.HighlightsBean;
import com.branorel.highlights.centract.CircleCentract;
import com.branorel.highlights.data.HighlightsRemoteSource;
import com.branorel.highlights.presenter.CirclePresenter;
import com.branorel.utils.LocalBroadcastUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.ShowTitleUtlis;

import java.util.ArrayList;
import java.util.List;

public class CircleFragment extends BaseFragment implements CircleCentract.View {
    @BindView(R.id.recycler_tablayout)
    RecyclerView recyclerTablayout;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.smartrefreslayout)
    SmartRefreshLayout smartrefreslayout;
    private CircleCentract.Presenter mPresenter;
    private CircleAdapter circleAdapter;
    /**
     * One-based number of the last requested page: reset to 1 on refresh, raised by load-more, and
     * stepped back by showLoadFailure.
     */
    private int page = 1;
    /**
     * Backing data for the adapter and the list every click handler and broadcast update indexes
     * by position; after a refresh it is the very list object passed to showGetLoad.
     */
    private List<HighlightsBean.Circle> list = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tablayout_item, container, false);
        // Binding has to come before initData, which uses recyclerTablayout and smartrefreslayout
        // straight away.
        unbinder = ButterKnife.bind(this, view);
        initTitle(view);
        initData();
        return view;
    }

    private void initTitle(View view) {
        ShowTitleUtlis.setTitle(view, 8);
    }

    private void initData() {
        // The presenter registers itself through setPresenter
        new CirclePresenter(HighlightsRemoteSource.getInstance(), this, getActivity());
        // mPresenter is only non-null after the constructor above has called setPresenter, so this
        // first load must follow it; it runs as a refresh of page 1.
        mPresenter.onGetLoad(getActivity(), true, page);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerTablayout.setLayoutManager(manager);
        // With content translation off, the refresh header draws over the list instead of pushing
        // it down.
        smartrefreslayout.setEnableHeaderTranslationContent(false);
        smartrefreslayout.setPrimaryColorsId(R.color.color00b7ee);
        smartrefreslayout.setRefreshHeader(new MaterialHeader(getActivity()))
                .setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshlayout) {
                        // A refresh always starts again from the first page, and its results
                        // replace the list.
                        page = 1;
                        mPresenter.onGetLoad(getActivity(), true, page);
                    }
                }).setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: after pages 1 and 2 have loaded, page becomes 3; if that load fails,
                // showLoadFailure sets it back to 2.
                page++;
                mPresenter.onGetLoad(getActivity(), false, page);
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears any earlier registration so that the register call in onResume leaves the
        // receiver registered only once each time the fragment comes back.
        LocalBroadcastUtils.unregisterReceiver(getActivity(), broadcastReceiver);

    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.start();
        // Registered under the "circle" action on every resume; onStart's unregister pairs with
        // this.
        LocalBroadcastUtils.registerReceiver(getActivity(), broadcastReceiver, "circle");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
        // Unregisters last, after the presenter has been told to stop.
        LocalBroadcastUtils.unregisterReceiver(getActivity(), broadcastReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound views are null, which is why completedLoad checks
        // smartrefreslayout before using it.
        unbinder.unbind();
    }

    @Override
    public void setPresenter(CircleCentract.Presenter presenter) {
        // A null presenter is ignored, so an existing presenter is kept.
        if (presenter != null) {
            this.mPresenter = presenter;
        }
    }

    @Override
    public void showLoad() {

    }

    @Override
    public void completedLoad() {
        if (smartrefreslayout != null) {
            // Both finish calls run because the same callback ends either a refresh or a
            // load-more, and the code does not track which one was in progress.
            smartrefreslayout.finishLoadmore();
            smartrefreslayout.finishRefresh();
        }
    }

    @Override
    public void showStatus(int remind) {
        showToast(getString(remind));
    }

    @Override
    public void showException(String exception) {
        showToast(getString(R.string.system_error) + exception);
    }

    @Override
    public void showLoadFailure() {
        // Undoes the increment from onLoadmore so the next load-more asks for the same page again;
        // page never drops below 1.
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void showGetLoad(List<HighlightsBean.Circle> data, boolean isRefresh) {
        // Refresh replaces the whole list; load-more appends, so an empty page leaves the list as
        // it was.
        if (isRefresh) {
            list = data;
        } else {
            list.addAll(data);
        }
        // The adapter is created once on the first result; later results reach it through
        // onRefresh with the current list.
        if (circleAdapter == null) {
            circleAdapter = new CircleAdapter(getActivity(), list);
            recyclerTablayout.setAdapter(circleAdapter);
        } else {
            circleAdapter.onRefresh(list);
        }
        // The listener is attached again after every result; its handlers read the list field at
        // click time, so after a refresh they see the new list.
        showAdapter();
    }

    @Override
    public void showAdapter() {
        circleAdapter.setCircleClick(new CircleAdapter.SetOnCircleClick() {
            // Shared by the like and dislike handlers; it holds the most recently shown dialog,
            // which the option clicks dismiss.
            private AlertDialog dialog;
            @Override
            public void onDetailsClick(int position) {
                Bundle bundle = new Bundle();
                // position must be a valid index into list, or get throws.
                bundle.putString("jid", list.get(position).getJid());
                // The same "position" key is what showBroadcastReceiver reads back from incoming
                // bundles.
                bundle.putInt("position", position);
                bundle.putString("from","circle");
                startActivity(new Intent(getActivity(), HighlightsDetailsActivity.class).putExtra("highlightsDetailsData", bundle));
            }

            @Override
            public void onUrlClick(String url) {
                startActivity(new Intent(getActivity(), WebViewUrl.class).putExtra("url", url));
            }

            @Override
            public void onAvatarClick(String uid) {
                Bundle bundle = new Bundle();
                bundle.putString("uid", uid);
                startActivity(new Intent(getActivity(), AccountDataActivity.class).putExtra("accountData", bundle));
            }

            @Override
            public void onForwardingDetailsClick(String jid, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("jid", jid);
                bundle.putInt("position", position);
                bundle.putString("from","circle");
                startActivity(new Intent(getActivity(), HighlightsDetailsActivity.class).putExtra("highlightsDetailsData", bundle));
            }

            @Override
            public void onImageClick(ArrayList<String> imageList, int position) {
                //图片大图预览
                startActivity(new Intent(getActivity(), ImageBrowse.class).putExtra("imgs", imageList).putExtra("image_index", position));
            }

            @Override
            public void onLikeClick(int position) {
                // The reaction dialog only opens when the post has neither a like nor a dislike
                // from the user; otherwise the tap does nothing.
                if (list.get(position).getIs_zan() == 0 && list.get(position).getIs_fangan() == 0) {
                    dialog = showAertDialog(getActivity(), R.layout.zan_dialog);
                    Window window = dialog.getWindow();
                    if (window != null) {
                        // Fixes the width at 280dp converted to pixels and lets the height wrap
                        // the content.
                        window.setLayout(DensityUtil.dp2px(280), WindowManager.LayoutParams.WRAP_CONTENT);
                        TextView mTextView1 = dialog.findViewById(R.id.tv_dialog1);
                        TextView mTextView2 = dialog.findViewById(R.id.tv_dialog2);
                        TextView mTextView3 = dialog.findViewById(R.id.tv_dialog3);

                        // All three dialog options do exactly the same thing, and none are wired
                        // unless all three views were found.
                        if (mTextView1 != null && mTextView2 != null && mTextView3 != null) {
                            mTextView1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Sends the like, then updates the row locally without
                                    // waiting: a count of "12" becomes "13" and is_zan becomes 1,
                                    // so a later tap no longer opens the dialog. parseInt throws
                                    // if the count string is not a whole number.
                                    mPresenter.onLike(list.get(position).getUid(), list.get(position).getJid());
                                    list.get(position).setZan(Integer.parseInt(list.get(position).getZan()) + 1 + "");
                                    list.get(position).setIs_zan(1);
                                    circleAdapter.onRefresh(list);
                                    dialog.dismiss();
                                }
                            });
                            mTextView2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mPresenter.onLike(list.get(position).getUid(), list.get(position).getJid());
                                    list.get(position).setZan(Integer.parseInt(list.get(position).getZan()) + 1 + "");
                                    list.get(position).setIs_zan(1);
                                    circleAdapter.onRefresh(list);
                                    dialog.dismiss();
                                }
                            });
                            mTextView3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mPresenter.onLike(list.get(position).getUid(), list.get(position).getJid());
                                    list.get(position).setZan(Integer.parseInt(list.get(position).getZan()) + 1 + "");
                                    list.get(position).setIs_zan(1);
                                    circleAdapter.onRefresh(list);
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onDisgusted(int position) {
                if (list.get(position).getIs_zan() == 0 && list.get(position).getIs_fangan() == 0) {
                    // Same pattern as onLikeClick, but here the three views are looked up and
                    // wired even when the window is null.
                    dialog = showAertDialog(getActivity(), R.layout.fangan_dialog);
                    Window window = dialog.getWindow();
                    if (window != null) {
                        window.setLayout(DensityUtil.dp2px(280), WindowManager.LayoutParams.WRAP_CONTENT);
                    }
                    TextView mTextView1 = dialog.findViewById(R.id.tv_dialog1);
                    TextView mTextView2 = dialog.findViewById(R.id.tv_dialog2);
                    TextView mTextView3 = dialog.findViewById(R.id.tv_dialog3);
                    if (mTextView1 != null && mTextView2 != null && mTextView3 != null) {
                        mTextView1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPresenter.onDisgusted(list.get(position).getUid(), list.get(position).getJid());
                                // Local dislike update: fangan goes up by one, for example "3" to
                                // "4", and is_fangan becomes 1.
                                list.get(position).setFangan(Integer.parseInt(list.get(position).getFangan()) + 1 + "");
                                list.get(position).setIs_fangan(1);
                                circleAdapter.onRefresh(list);
                                dialog.dismiss();
                            }
                        });
                        mTextView2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPresenter.onDisgusted(list.get(position).getUid(), list.get(position).getJid());
                                list.get(position).setFangan(Integer.parseInt(list.get(position).getFangan()) + 1 + "");
                                list.get(position).setIs_fangan(1);
                                circleAdapter.onRefresh(list);
                                dialog.dismiss();
                            }
                        });
                        mTextView3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPresenter.onDisgusted(list.get(position).getUid(), list.get(position).getJid());
                                list.get(position).setFangan(Integer.parseInt(list.get(position).getFangan()) + 1 + "");
                                list.get(position).setIs_fangan(1);
                                circleAdapter.onRefresh(list);
                                dialog.dismiss();
                            }
                        });
                    }
                }
            }

            @Override
            public void onComment(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("jid", list.get(position).getJid());
                bundle.putInt("position", position);
                bundle.putString("from","circle");
                // Commenting opens the same details screen with the same bundle keys as
                // onDetailsClick.
                startActivity(new Intent(getActivity(), HighlightsDetailsActivity.class).putExtra("highlightsDetailsData", bundle));
            }

            @Override
            public void onForwarding(int position) {
                // Only posts whose child_info list is empty open the forwarding screen; for the
                // others the tap does nothing.
                if (list.get(position).getChild_info().size() == 0) {
                    //转发
                    Bundle bundle = new Bundle();
                    bundle.putString("name", list.get(position).getNickname());
                    bundle.putString("content", list.get(position).getContent());
                    bundle.putString("jid", list.get(position).getJid());
                    bundle.putInt("position", position);
                    bundle.putString("from","circle");
                    startActivity(new Intent(getActivity(), HighlightsForwardingActivity.class).putExtra("forwardingData", bundle));
                }
            }
        });
    }

    @Override
    public void showBroadcastReceiver(int type, Bundle bundle) {
        // Types: 0 scrolls to the top, 1 adds a like, 2 adds a dislike, 3 adds or removes a
        // comment, 4 adds a forward; any other value is ignored.
        switch (type) {
            case 0:
                // Smooth scroll back to the first row, with a toast to confirm.
                recyclerTablayout.smoothScrollToPosition(0);
                showToast(getString(R.string.huidaodingbu));
                break;
            case 1://点赞
                // The bundle's "position" must index the current list; the count is parsed, raised
                // by one and stored back as a string.
                list.get(bundle.getInt("position")).setZan(Integer.parseInt(list.get(bundle.getInt("position")).getZan()) + 1 + "");
                list.get(bundle.getInt("position")).setIs_zan(1);
                circleAdapter.onRefresh(list);
                break;
            case 2://反感
                list.get(bundle.getInt("position")).setFangan(Integer.parseInt(list.get(bundle.getInt("position")).getFangan()) + 1 + "");
                list.get(bundle.getInt("position")).setIs_fangan(1);
                circleAdapter.onRefresh(list);
                break;
            case 3://评论
                // true counts an added comment and false a removed one, so "5" becomes "6" or "4".
                if (bundle.getBoolean("deleteoraddcommnet")) {
                    list.get(bundle.getInt("position")).setPinglun(Integer.parseInt(list.get(bundle.getInt("position")).getPinglun()) + 1 + "");
                } else {
                    list.get(bundle.getInt("position")).setPinglun(Integer.parseInt(list.get(bundle.getInt("position")).getPinglun()) - 1 + "");
                }
                circleAdapter.onRefresh(list);
                break;
            case 4://转发
                // Only the forward count changes; unlike likes and dislikes, no per-user flag is
                // set.
                list.get(bundle.getInt("position")).setZhuanfa(Integer.parseInt(list.get(bundle.getInt("position")).getZhuanfa()) + 1 + "");
                circleAdapter.onRefresh(list);
                break;
            default:
                break;
        }
    }

    @Override
    public void isNewwork() {
        // Shows a toast only when no network connection is reported; nothing happens when
        // connected.
        if (!NetWorkUtils.isNetworkConnected(getActivity())) {
            showToast(getString(R.string.jh_lianjiewangluo));
        }
    }

    /**
     * Passes the raw intent on unchanged, leaving the presenter to read it.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mPresenter.onBroadcastReceiver(intent);
        }
    };

    @Override
    public boolean isActive() {
        // True only while the fragment is attached to an activity.
        return isAdded();
    }
}
