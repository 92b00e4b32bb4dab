/*
 * Shows four RecyclerViews of rated entries and lets the user add entries, or delete them, through
 * one shared rating dialog, reloading everything after each change. The presenter must be set
 * through setPresenter before onCreateView, because onCreateView asks it to load. The presenter
 * answers with showGetLoad, which builds the adapters and then wires item clicks. The add dialogs
 * join the new entry with an adapter's current data into comma-separated strings for onSaveLoad.
 * Item clicks reopen the dialog in delete mode and call onDeleteLoad. Progress, errors and network
 * state come back through the remaining View callbacks.
 */
package com.branorel.mine.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.branorel.R;
import com.branorel.common.base.BaseFragment;
import com.branorel.mine.activity.MineAbilityUniversalActivity;
import com.branorel.mine.adapter.MineAbilityAdapter;
import com.branorel.mine.adapter.MineAbilityCauseAdapter;
import com.branorel.mine.adapter.MineAbilityLifeAdapter;
import com.branorel.mine.adapter.MineAbilityTalentAdapter;
import com.branorel.mine.bean.MintAbilityBean;
import com.branorel.mine.centract.MineAbilityCentract;
import com.branorel.utils.NetWorkUtils;

import java.util.Map;

public class MineAbilityFragment extends BaseFragment implements MineAbilityCentract.View {
    /**
     * Any non-empty value puts showUploadData into delete mode; the value itself is never read.
     */
    private static final String DELETE = "delete";
    /**
     * Set only when setPresenter gets a non-null presenter; every lifecycle method here uses it
     * without a null check.
     */
    private MineAbilityCentract.Presenter mPresenter;
    private MineAbilityCauseAdapter causeAdapter;
    private MineAbilityTalentAdapter talentAdapter;
    private MineAbilityLifeAdapter lifeAdapter;
    /**
     * Overwritten by each show method, because a RecyclerView needs its own LayoutManager and one
     * instance cannot be attached to two lists.
     */
    private LinearLayoutManager manager;
    /**
     * These dialog fields are overwritten each time a dialog opens. Listeners read them when
     * clicked, not when created, so they always act on the most recently opened dialog.
     */
    private AlertDialog dialog;
    private TextView title, cancel, determine;
    private EditText content;
    private SimpleRatingBar simple;
    Unbinder unbinder;
    @BindView(R.id.recycler_uniersal)
    RecyclerView recyclerUniersal;
    @BindView(R.id.recycler_cause)
    RecyclerView recyclerCause;
    @BindView(R.id.recycler_talent)
    RecyclerView recyclerTalent;
    @BindView(R.id.recycler_life)
    RecyclerView recyclerLife;

    public static MineAbilityFragment getInstance() {
        return new MineAbilityFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ability, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // Triggers the first load; the presenter later calls showGetLoad with the result.
        mPresenter.onGetLoad(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void setPresenter(MineAbilityCentract.Presenter presenter) {
        if (presenter != null) {
            this.mPresenter = presenter;
        }
    }

    /**
     * showAdapter must run last, because it attaches listeners to adapters that the show calls
     * before it have just created.
     */
    @Override
    public void showGetLoad(MintAbilityBean abilityBean) {
        showUniersal(abilityBean);
        showCause(abilityBean);
        showTalent(abilityBean);
        showLife(abilityBean);
        showAdapter();
    }

    private void showLife(MintAbilityBean abilityBean) {
        manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(OrientationHelper.VERTICAL);
        recyclerLife.setLayoutManager(manager);
        lifeAdapter = new MineAbilityLifeAdapter(getActivity(), abilityBean.getLiveData());
        recyclerLife.setAdapter(lifeAdapter);
    }

    private void showTalent(MintAbilityBean abilityBean) {
        manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(OrientationHelper.VERTICAL);
        recyclerTalent.setLayoutManager(manager);
        talentAdapter = new MineAbilityTalentAdapter(getActivity(), abilityBean.getTalentData());
        recyclerTalent.setAdapter(talentAdapter);

    }

    private void showCause(MintAbilityBean abilityBean) {
        manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(OrientationHelper.VERTICAL);
        recyclerCause.setLayoutManager(manager);
        causeAdapter = new MineAbilityCauseAdapter(getActivity(), abilityBean.getMajorData());
        recyclerCause.setAdapter(causeAdapter);
    }

    /**
     * The general adapter is kept only in a local variable, so showAdapter attaches no click
     * listener to it.
     */
    private void showUniersal(MintAbilityBean abilityBean) {
        manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(OrientationHelper.VERTICAL);
        recyclerUniersal.setLayoutManager(manager);
        MineAbilityAdapter abilityAdapter = new MineAbilityAdapter(getActivity(), abilityBean.getCurrencyData());
        recyclerUniersal.setAdapter(abilityAdapter);
    }

    /**
     * After a save the whole data set is fetched again instead of being patched locally.
     */
    @Override
    public void showSaveLoad() {
        mPresenter.onGetLoad(getActivity());
    }

    @Override
    public void showDeleteLoad() {
        mPresenter.onGetLoad(getActivity());
    }

    @Override
    public void showAdapter() {
        // All three lists open the same dialog in delete mode. They differ only in the title, and
        // the talent and life adapters reuse the cause adapter's listener type.
        causeAdapter.setClickListener(new MineAbilityCauseAdapter.OnSetClickListener() {
            @Override
            public void click(String sid, String name, int level) {
                showUploadData(sid, name, level, R.string.wo_zhiyezhiyejineng, DELETE);
            }
        });

        talentAdapter.setClickListener(new MineAbilityCauseAdapter.OnSetClickListener() {
            @Override
            public void click(String sid, String name, int level) {
                showUploadData(sid, name, level, R.string.wo_tianfugaodi, DELETE);
            }
        });
        lifeAdapter.setClickListener(new MineAbilityCauseAdapter.OnSetClickListener() {
            @Override
            public void click(String sid, String name, int level) {
                showUploadData(sid, name, level, R.string.wo_shenghuotezhang, DELETE);
            }
        });
    }

    /**
     * In delete mode the text field is locked, so the stored name stays unchanged. Example:
     * clicking an entry with sid "12", name "Swim" and level 3 shows "Swim" with 3 stars, and
     * confirming calls onDeleteLoad with "12".
     */
    private void showUploadData(final String sid, final String name, final int level, int titles, String delete) {
        dialog = showAertDialog(getActivity(), R.layout.aert_dialog_abilitr);
        dialog.setCancelable(false);
        title = dialog.findViewById(R.id.tv_title);
        content = dialog.findViewById(R.id.et_content);
        simple = dialog.findViewById(R.id.simplerating);
        cancel = dialog.findViewById(R.id.tv_cancel);
        determine = dialog.findViewById(R.id.tv_determine);
        if (TextUtils.isEmpty(delete)) {
            determine.setText(getString(R.string.tianjia));
        } else {
            content.setCursorVisible(false);//设置输入框中的光标不可见
            content.setFocusable(false);//无焦点
            determine.setText(getString(R.string.shanchu));
        }
        // Prefills the clicked entry before the view null check below.
        simple.setRating(level);
        content.setText(name);
        if (title == null || content == null || simple == null || cancel == null || determine == null) {
        } else {
            title.setText(getString(titles));
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            determine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(content.getText().toString())) {
                        showStatus(R.string.shuruneirong);
                    } else if (simple.getRating() == 0) {
                        showStatus(R.string.jzx_xuanzhe);
                    } else {
                        // Deletion needs the text to still match the original name. The dialog
                        // closes whether or not the delete call is made.
                        if (TextUtils.equals(name, content.getText().toString())) {
                            mPresenter.onDeleteLoad(getActivity(), sid);
                        }
                        dialog.dismiss();
                    }
                }
            });
        }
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
        showToast(getString(remind));
    }

    @Override
    public void showException(String exception) {
        showToast(getString(R.string.system_error) + exception);
    }

    @Override
    public void isNewwork() {
        // Called after each request finishes; the toast appears only when there is no network
        // connection.
        if (!NetWorkUtils.isNetworkConnected(getActivity())) {
            showToast(getString(R.string.jh_lianjiewangluo));
        }
    }

    @Override
    public boolean isActive() {
        // Lets the presenter skip view updates once the fragment has been detached.
        return isAdded();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings, because the bound RecyclerViews belong to the
        // destroyed view.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_universal_add, R.id.tv_cause_add, R.id.tv_talent_add, R.id.tv_life_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_universal_add:
                // Request code 1 is matched in onActivityResult to reload when the picker returns.
                startActivityForResult(new Intent(getActivity(), MineAbilityUniversalActivity.class), 1);
                break;
            case R.id.tv_cause_add:
                causeAdd();
                break;
            case R.id.tv_talent_add:
                talentAdd();
                break;
            case R.id.tv_life_add:
                lifeAdd();
                break;
        }
    }

    /**
     * Opens an empty add dialog and, on confirm, saves the new entry together with the life list's
     * existing data under type "4".
     */
    private void lifeAdd() {
        dialog = showAertDialog(getActivity(), R.layout.aert_dialog_abilitr);
        dialog.setCancelable(false);
        title = dialog.findViewById(R.id.tv_title);
        content = dialog.findViewById(R.id.et_content);
        simple = dialog.findViewById(R.id.simplerating);
        cancel = dialog.findViewById(R.id.tv_cancel);
        determine = dialog.findViewById(R.id.tv_determine);
        if (title == null || content == null || simple == null || cancel == null || determine == null) {
        } else {
            title.setText(getString(R.string.wo_shenghuotezhang));
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            determine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(content.getText().toString())) {
                        showStatus(R.string.shuruneirong);
                    } else if (simple.getRating() == 0) {
                        showStatus(R.string.jzx_xuanzhe);
                    } else {
                        // Starts from empty strings so the int rating and "0" are turned into text
                        // by concatenation.
                        String level = "";
                        String name = "";
                        String sid = "";
                        // The rating is truncated to an int; for example, 3.5 stars becomes 3.
                        level += (int) simple.getRating();
                        name += content.getText().toString();
                        // A new entry has sid "0", placed first to line up with its name and
                        // level.
                        sid += "0";
                        // Each map key appears at most once, so each existing value is appended
                        // once. Example: name "Run", level "3" and sid "8" with new entry "Swim"
                        // at 4 stars give "Swim,Run", "4,3" and "0,8".
                        if (lifeAdapter.getData() != null) {
                            for (Map.Entry<String, String> entry : lifeAdapter.getData().entrySet()) {
                                if (TextUtils.equals("name", entry.getKey())) {
                                    name = name + "," + entry.getValue();
                                }
                                if (TextUtils.equals("level", entry.getKey())) {
                                    level = level + "," + entry.getValue();
                                }
                                if (TextUtils.equals("sid", entry.getKey())) {
                                    sid = sid + "," + entry.getValue();
                                }
                            }
                        }
                        mPresenter.onSaveLoad(getActivity(), level, name, sid, "4");
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Same add flow as lifeAdd, using the talent adapter's data and type "3".
     */
    private void talentAdd() {
        dialog = showAertDialog(getActivity(), R.layout.aert_dialog_abilitr);
        dialog.setCancelable(false);
        title = dialog.findViewById(R.id.tv_title);
        content = dialog.findViewById(R.id.et_content);
        simple = dialog.findViewById(R.id.simplerating);
        cancel = dialog.findViewById(R.id.tv_cancel);
        determine = dialog.findViewById(R.id.tv_determine);
        if (title == null || content == null || simple == null || cancel == null || determine == null) {
        } else {
            title.setText(getString(R.string.wo_tianfugaodi));
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            determine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(content.getText().toString())) {
                        showStatus(R.string.shuruneirong);
                    } else if (simple.getRating() == 0) {
                        showStatus(R.string.jzx_xuanzhe);
                    } else {
                        String level = "";
                        String name = "";
                        String sid = "";
                        level += (int) simple.getRating();
                        name += content.getText().toString();
                        sid += "0";
                        if (talentAdapter.getData() != null) {
                            for (Map.Entry<String, String> entry : talentAdapter.getData().entrySet()) {
                                if (TextUtils.equals("name", entry.getKey())) {
                                    name = name + "," + entry.getValue();
                                }
                                if (TextUtils.equals("level", entry.getKey())) {
                                    level = level + "," + entry.getValue();
                                }
                                if (TextUtils.equals("sid", entry.getKey())) {
                                    sid = sid + "," + entry.getValue();
                                }
                            }
                        }
                        mPresenter.onSaveLoad(getActivity(), level, name, sid, "3");
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Same add flow as lifeAdd, using the cause adapter's data and type "2".
     */
    private void causeAdd() {
        dialog = showAertDialog(getActivity(), R.layout.aert_dialog_abilitr);
        dialog.setCancelable(false);
        title = dialog.findViewById(R.id.tv_title);
        content = dialog.findViewById(R.id.et_content);
        simple = dialog.findViewById(R.id.simplerating);
        cancel = dialog.findViewById(R.id.tv_cancel);
        determine = dialog.findViewById(R.id.tv_determine);
        if (title == null || content == null || simple == null || cancel == null || determine == null) {
        } else {
            title.setText(getString(R.string.wo_zhiyezhiyejineng));
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            determine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(content.getText().toString())) {
                        showStatus(R.string.shuruneirong);
                    } else if (simple.getRating() == 0) {
                        showStatus(R.string.jzx_xuanzhe);
                    } else {
                        String level = "";
                        String name = "";
                        String sid = "";
                        level += (int) simple.getRating();
                        name += content.getText().toString();
                        sid += "0";
                        if (causeAdapter.getData() != null) {
                            for (Map.Entry<String, String> entry : causeAdapter.getData().entrySet()) {
                                if (TextUtils.equals("name", entry.getKey())) {
                                    name = name + "," + entry.getValue();
                                }
                                if (TextUtils.equals("level", entry.getKey())) {
                                    // Here level and sid are joined like name. For example,
                                    // rating 4 with existing level "2" and sid "7" gives level
                                    // "4,2" and sid "0,7", while name stays "X,Y".
                                    level = level + "," + entry.getValue();
                                }
                                if (TextUtils.equals("sid", entry.getKey())) {
                                    sid = sid + "," + entry.getValue();
                                }
                            }
                        }
                        mPresenter.onSaveLoad(getActivity(), level, name, sid, "2");
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for the general-skill picker (request code 1) and only when it finished
        // with RESULT_OK; a cancelled picker leaves the lists as they are.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            mPresenter.onGetLoad(getActivity());
        }
    }
}
