/*
 * Shows a paged, pull-to-refresh list of circle posts and acts as the view half of a presenter
 * contract. The presenter fetches pages and calls back into the show methods, which fill or patch
 * the shared list field that the adapter renders. Row clicks open other screens or dialogs, and
 * like, disgust, comment, forward and follow changes made elsewhere come back as local broadcasts.
 * Those broadcasts reach showBroadcastReceiver through the presenter, so the counts are patched in
 * place without a reload. The page field moves with each gesture: refresh resets it, load-more
 * advances it, and a failed load rolls it back.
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
import android.text.TextUtils;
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
import com.branorel.account.activity.AccountComplaintActivity;
import com.branorel.account.activity.AccountDataActivity;
import com.branorel.common.base.BaseFragment;
import com.branorel.highlights.activity.HighlightsDetailsActivity;
import com.branorel.highlights.activity.HighlightsForwardingActivity;
import com.branorel.highlights.adapter.LookAroundAdapter;
import com.branorel.highlights.bean.HighlightsBean;
import com.branorel.highlights.centract.LookAroundCentract;
import com.branorel.highlights.data.HighlightsRemoteSource;
import com.branorel.highlights.presenter.LookAroundPresenter;
import com.branorel.utils.LocalBroadcastUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.ShowTitleUtlis;

import java.util.ArrayList;
import java.util.List;

public class LookAroundFragment extends BaseFragment implements LookAroundCentract.View {
    @BindView(R.id.recycler_tablayout)
    RecyclerView recyclerTablayout;
    @BindView(R.id.smartrefreslayout)
    SmartRefreshLayout smartrefreslayout;

    /**
     * Set in onCreateView and released in onDestroyView, so it covers only the current view.
     */
    Unbinder unbinder;
    private LookAroundCentract.Presenter mPresenter;
    /**
     * Used as the receiver registration key, as the first load's tag, and as the "from" extra so
     * other screens can address updates back to this list.
     */
    private static final String LOOK_AROUND = "lookAround";
    /**
     * One-based page counter: refresh and hide-user reset it to 1, load-more increments it, and
     * showLoadFailure steps it back when above 1.
     */
    private int page = 1;
    /**
     * Row state shared with the adapter; every position passed by clicks, presenter callbacks and
     * broadcasts indexes into it, so it must be in range.
     */
    private List<HighlightsBean.Circle> list = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_tablayout_item, container, false);
        // Binding must happen before initData, which configures the bound recycler and refresh
        // layout.
        unbinder = ButterKnife.bind(this, view);
        initTitle(view);
        initData();

        return view;
    }

    private void initTitle(View view) {
        ShowTitleUtlis.setTitle(view, 8);
    }

    private void initData() {
        // The result is not kept; the next line relies on this constructor having handed the
        // presenter back through setPresenter, otherwise mPresenter is still null.
        new LookAroundPresenter(HighlightsRemoteSource.getInstance(), LookAroundFragment.this, getActivity());
        mPresenter.onGetLoad(getActivity(), true, page, LOOK_AROUND);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerTablayout.setLayoutManager(manager);
        // Keeps the list in place while the pull header shows.
        smartrefreslayout.setEnableHeaderTranslationContent(false);
        smartrefreslayout.setPrimaryColorsId(R.color.color00b7ee);
        smartrefreslayout.setRefreshHeader(new MaterialHeader(getActivity()));
        smartrefreslayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 1 with isRefresh true makes showGetLoad replace the list rather
                // than append to it.
                page = 1;
                mPresenter.onGetLoad(getActivity(), true, page, "");
            }
        });
        smartrefreslayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {
                // Advanced before the request; if it fails, showLoadFailure undoes it, so page 3
                // going to 4 and failing returns to 3 and the next pull asks for 4 again.
                page++;
                mPresenter.onGetLoad(getActivity(), false, page, "");
            }
        });

    }

    /**
     * The receiver is registered in onResume and removed here and in onDestroy. It therefore stays registered
     * while the fragment is stopped, so updates sent from HighlightsDetailsActivity still reach
     * this list. Removing it before onResume registers it again avoids a second registration.
     */
    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastUtils.unregisterReceiver(getActivity(), broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.start();
        LocalBroadcastUtils.registerReceiver(getActivity(), broadcastReceiver, LOOK_AROUND);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onResume; the presenter is released after the receiver,
        // so no broadcast reaches a destroyed presenter.
        LocalBroadcastUtils.unregisterReceiver(getActivity(), broadcastReceiver);
        mPresenter.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; later callbacks such as completedLoad must check for null because
        // the fragment can outlive its view.
        unbinder.unbind();
    }

    @Override
    public void setPresenter(LookAroundCentract.Presenter presenter) {
        // A null presenter is ignored and the previous one stays in place.
        if (presenter == null) return;
        this.mPresenter = presenter;
    }

    @Override
    public void showGetLoad(List<HighlightsBean.Circle> data, boolean isRefresh) {
        // On refresh the field takes the incoming list by reference; on load-more the page is
        // appended, and a null page would make addAll throw NullPointerException.
        if (isRefresh) {
            list = data;
        } else {
            list.addAll(data);
        }
        // The adapter is created once and kept across view recreation, so later pages only hand it
        // the current list.
        if (lookAroundAdapter == null) {
            lookAroundAdapter = new LookAroundAdapter(getActivity(), list);
            recyclerTablayout.setAdapter(lookAroundAdapter);
        } else {
            lookAroundAdapter.onRefresh(list);
            // A recreated view brings a new RecyclerView with no adapter, so the kept adapter is
            // attached again.
            if (recyclerTablayout.getAdapter() != lookAroundAdapter) {
                recyclerTablayout.setAdapter(lookAroundAdapter);
            }
        }
        completedLoadDialog();
        // Installs a fresh click listener after every page; the listener reads the list field at
        // click time, so it sees the latest rows.
        showAdapter();
    }

    /**
     * Null until the first page arrives; the like, disgust, hide and broadcast paths dereference
     * it and so assume a page has loaded.
     */
    private LookAroundAdapter lookAroundAdapter;

    @Override
    public void showAdapter() {
        lookAroundAdapter.setCircleClick(new LookAroundAdapter.SetOnCircleClick() {
            private TextView tvFollow;
            private TextView tvReport;
            private TextView tvHideHighlights;
            private TextView tvHigdeUser;
            // Shared by the follow, like and disgust dialogs; each open overwrites it, and the
            // dismiss calls read the field when clicked.
            private AlertDialog dialog;

            @Override
            public void onDetailsClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("jid", list.get(position).getJid());
                bundle.putInt("position", position);
                bundle.putString("from", LOOK_AROUND);
                // The details screen gets the row position and this screen's tag so its broadcasts
                // can patch the same row here.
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
                // Uses the jid supplied by the adapter rather than the row's own jid.
                Bundle bundle = new Bundle();
                bundle.putString("jid", jid);
                bundle.putInt("position", position);
                bundle.putString("from", LOOK_AROUND);
                startActivity(new Intent(getActivity(), HighlightsDetailsActivity.class).putExtra("highlightsDetailsData", bundle));
            }

            @Override
            public void onImageClick(ArrayList<String> imageList, int position) {
                startActivity(new Intent(getActivity(), ImageBrowse.class).putExtra("imgs", imageList).putExtra("image_index", position));

            }

            @Override
            public void onFollow(final int position) {
                dialog = showAertDialog(getActivity(), R.layout.alertdialog_follow);
                tvFollow = dialog.findViewById(R.id.tv_follow);
                tvReport = dialog.findViewById(R.id.tv_report);
                tvHideHighlights = dialog.findViewById(R.id.tv_hide_highlights);
                tvHigdeUser = dialog.findViewById(R.id.tv_hide_user);
                // If the layout lacks any of the four views, the dialog shows with no listeners
                // attached.
                if (tvFollow != null && tvReport != null && tvHideHighlights != null && tvHigdeUser != null) {
                    tvHideHighlights.setVisibility(View.VISIBLE);
                    tvHigdeUser.setVisibility(View.VISIBLE);
                    // The label reflects the flag at open time: 1 shows the followed text, any
                    // other value shows the follow text.
                    if (list.get(position).getIs_follow() == 1) {
                        tvFollow.setText(getString(R.string.yiguanzhu));
                    } else {
                        tvFollow.setText(getString(R.string.guanzhu));
                    }
                    tvFollow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The flag is read again at click time to choose unfollow or follow;
                            // showFollowed and showFollow later flip it to 0 or 1.
                            if (list.get(position).getIs_follow() == 1) {
                                mPresenter.onFollowed(list.get(position).getUid(), position);
                            } else {
                                mPresenter.onFollow(list.get(position).getUid(), position);
                            }
                            dialog.dismiss();
                        }
                    });
                    tvReport.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("uid", list.get(position).getJid());
                            bundle.putString("complaint", "1");
                            startActivity(new Intent(getActivity(), AccountComplaintActivity.class).putExtra("dtat", bundle));
                            dialog.dismiss();
                        }
                    });
                    tvHideHighlights.setVisibility(View.VISIBLE);
                    tvHideHighlights.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the position so showHideHighlights can remove that exact row
                            // once the presenter confirms.
                            mPresenter.onHideHighlights(list.get(position).getJid(), position, LOOK_AROUND);
                            dialog.dismiss();
                        }
                    });

                    tvHigdeUser.setVisibility(View.VISIBLE);
                    tvHigdeUser.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirmation arrives through showHigdeUser, which reloads from page
                            // 1 because rows from that user can sit anywhere in the list.
                            mPresenter.onHigdeUser(list.get(position).getUid(), LOOK_AROUND);
                            dialog.dismiss();
                        }
                    });
                }


            }

            @Override
            public void onLikeClick(final int position) {
                // A post takes at most one reaction: if either flag is non-zero, no dialog opens,
                // so a liked post can't also be disgusted.
                if (list.get(position).getIs_zan() != 0 || list.get(position).getIs_fangan() != 0) {
                    return;
                }
                dialog = showAertDialog(getActivity(), R.layout.zan_dialog);
                Window window = dialog.getWindow();
                if (window != null) {
                    // Fixes the dialog width at 280dp; if the window is null, no option is wired
                    // at all.
                    window.setLayout(DensityUtil.dp2px(280), WindowManager.LayoutParams.WRAP_CONTENT);
                    TextView mTextView1 = dialog.findViewById(R.id.tv_dialog1);
                    TextView mTextView2 = dialog.findViewById(R.id.tv_dialog2);
                    TextView mTextView3 = dialog.findViewById(R.id.tv_dialog3);
                    if (mTextView1 != null && mTextView2 != null && mTextView3 != null) {
                        mTextView1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each of the three options does the same optimistic update: it
                                // sends the like, then bumps the count locally without waiting, so
                                // "12" becomes "13"; a non-numeric count makes Integer.parseInt
                                // throw NumberFormatException.
                                mPresenter.onLike(list.get(position).getUid(), list.get(position).getJid());
                                list.get(position).setZan((Integer.parseInt(list.get(position).getZan()) + 1) + "");
                                // Setting the flag makes the guard above refuse any further
                                // reaction on this row.
                                list.get(position).setIs_zan(1);
                                lookAroundAdapter.onRefresh(list);
                                dialog.dismiss();
                            }
                        });
                        mTextView2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPresenter.onLike(list.get(position).getUid(), list.get(position).getJid());
                                list.get(position).setZan((Integer.parseInt(list.get(position).getZan()) + 1) + "");
                                list.get(position).setIs_zan(1);
                                lookAroundAdapter.onRefresh(list);
                                dialog.dismiss();
                            }
                        });
                        mTextView3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPresenter.onLike(list.get(position).getUid(), list.get(position).getJid());
                                list.get(position).setZan((Integer.parseInt(list.get(position).getZan()) + 1) + "");
                                list.get(position).setIs_zan(1);
                                lookAroundAdapter.onRefresh(list);
                                dialog.dismiss();
                            }
                        });
                    }
                }

            }

            @Override
            public void onDisgusted(final int position) {
                if (list.get(position).getIs_zan() != 0 || list.get(position).getIs_fangan() != 0) {
                    return;
                }
                dialog = showAertDialog(getActivity(), R.layout.fangan_dialog);
                Window window = dialog.getWindow();
                // Unlike the like dialog, a null window here only skips the sizing; the options
                // are still wired below.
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

                            // Same optimistic pattern as a like: the request goes out and the
                            // disgust count and flag update at once.
                            mPresenter.onDisgusted(list.get(position).getUid(), list.get(position).getJid());
                            list.get(position).setFangan((Integer.parseInt(list.get(position).getFangan()) + 1) + "");
                            list.get(position).setIs_fangan(1);
                            lookAroundAdapter.onRefresh(list);
                            dialog.dismiss();
                        }
                    });
                    mTextView2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPresenter.onDisgusted(list.get(position).getUid(), list.get(position).getJid());
                            list.get(position).setFangan((Integer.parseInt(list.get(position).getFangan()) + 1) + "");
                            list.get(position).setIs_fangan(1);
                            lookAroundAdapter.onRefresh(list);
                            dialog.dismiss();

                        }
                    });
                    mTextView3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPresenter.onDisgusted(list.get(position).getUid(), list.get(position).getJid());
                            list.get(position).setFangan((Integer.parseInt(list.get(position).getFangan()) + 1) + "");
                            list.get(position).setIs_fangan(1);
                            lookAroundAdapter.onRefresh(list);
                            dialog.dismiss();

                        }
                    });
                }


            }

            @Override
            public void onComment(final int position) {
                Bundle bundle = new Bundle();
                bundle.putString("jid", list.get(position).getJid());
                bundle.putInt("position", position);
                bundle.putString("from", LOOK_AROUND);
                startActivity(new Intent(getActivity(), HighlightsDetailsActivity.class).putExtra("highlightsDetailsData", bundle));
            }

            @Override
            public void onMeForwarding(final int position) {
                // Returns when the row has any child_info entries, so only rows with an empty
                // child_info open the forwarding screen.
                if (list.get(position).getChild_info().size() != 0) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("name", list.get(position).getNickname());
                bundle.putString("content", list.get(position).getContent());
                bundle.putString("jid", list.get(position).getJid());
                bundle.putInt("position", position);
                bundle.putString("from", LOOK_AROUND);
                // The forwarding screen gets the row position and this screen's tag so its
                // broadcast can bump this row's forward count.
                startActivity(new Intent(getActivity(), HighlightsForwardingActivity.class).putExtra("forwardingData", bundle));

            }

        });
    }

    @Override
    public void showBroadcastReceiver(int type, Bundle bundle) {
        // Codes: 1 adds a like, 2 adds a disgust, 3 adds or removes a comment, 4 adds a forward, 5
        // sets the follow flag, 0 scrolls to the top. The row comes from the "position" extra,
        // which Bundle.getInt reads as 0 when absent.
        switch (type) {
            case 1:
                list.get(bundle.getInt("position")).setZan((Integer.parseInt(list.get(bundle.getInt("position")).getZan()) + 1) + "");
                list.get(bundle.getInt("position")).setIs_zan(1);
                lookAroundAdapter.onRefresh(list);
                break;
            case 2:
                list.get(bundle.getInt("position")).setFangan((Integer.parseInt(list.get(bundle.getInt("position")).getFangan()) + 1) + "");
                list.get(bundle.getInt("position")).setIs_fangan(1);
                lookAroundAdapter.onRefresh(list);
                break;
            case 3:
                // True means a comment was added (count + 1); false means one was deleted (count -
                // 1), so "5" becomes "6" or "4".
                if (bundle.getBoolean("deleteoraddcommnet")) {
                    list.get(bundle.getInt("position")).setPinglun((Integer.parseInt(list.get(bundle.getInt("position")).getPinglun()) + 1) + "");
                } else {
                    list.get(bundle.getInt("position")).setPinglun((Integer.parseInt(list.get(bundle.getInt("position")).getPinglun()) - 1) + "");
                }

                lookAroundAdapter.onRefresh(list);
                break;
            case 4:
                list.get(bundle.getInt("position")).setZhuanfa((Integer.parseInt(list.get(bundle.getInt("position")).getZhuanfa()) + 1) + "");
                lookAroundAdapter.onRefresh(list);
                break;
            case 5:
                // Reuses the same boolean key for follow state; the adapter is not refreshed
                // because the flag is only read when the follow dialog opens.
                if (bundle.getBoolean("deleteoraddcommnet")) {
                    list.get(bundle.getInt("position")).setIs_follow(1);
                } else {
                    list.get(bundle.getInt("position")).setIs_follow(0);
                }
                break;
            case 0:
                // Scrolls back to the first row and confirms with a toast.
                recyclerTablayout.smoothScrollToPosition(0);
                showToast(getString(R.string.huidaodingbu));
                break;
            default:
                break;

        }

    }

    @Override
    public void showFollowed(int position) {
        // Like showFollow, this only updates the flag read by the next follow dialog and does not
        // redraw the list.
        list.get(position).setIs_follow(0);

    }

    @Override
    public void showFollow(int position) {
        list.get(position).setIs_follow(1);
    }

    @Override
    public void showHideHighlights(int position) {
        // Later rows shift down one, so removing index 2 of 5 makes the old index 3 the new index
        // 2.
        list.remove(position);
        lookAroundAdapter.onRefresh(list);

    }

    @Override
    public void showHigdeUser() {
        page = 1;
        mPresenter.onGetLoad(getActivity(), true, page, "");

    }

    @Override
    public void showLoad(String message) {
        // A null or empty message skips the loading dialog.
        if (!TextUtils.isEmpty(message)) {
            showLoadDialog();
        }
    }

    @Override
    public void completedLoad() {
        // Guards against calls after onDestroyView has cleared the bindings.
        if (smartrefreslayout != null) {
            // Both are finished because this callback isn't told whether a refresh or a load-more
            // started the request.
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
        // Undoes the increment made by load-more; page 1 is never lowered.
        if (page > 1) {
            page--;
        }
    }

    @Override
    public boolean isActive() {
        // Reports whether the fragment is still attached to its activity.
        return isAdded();
    }

    @Override
    public void isNewwork() {
        // Shows the connection toast only when no network is connected.
        if (!NetWorkUtils.isNetworkConnected(getActivity()))
            showToast(getString(R.string.jh_lianjiewangluo));
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Forwards the raw intent and leaves decoding it to the presenter.
            mPresenter.onBroadcastReceiver(intent);

        }
    };

}
