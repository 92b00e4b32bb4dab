/*
 * Shows a rating screen for another user, filled from the fragment arguments (avatar, nickname,
 * tag code, title), where the user picks one of four praise or dislike checkboxes and may add
 * comment text. Checkbox listeners keep the praise pair and the dislike pair from both being
 * checked, and each calls isClick to show the submit button only while some box is checked.
 * Submitting packs the rating into a Bundle for the presenter. On success, showGetLoad broadcasts
 * the original position and status and finishes the host activity. onResume and onDestroy call the
 * presenter, so setPresenter must supply one before the fragment resumes.
 */
package com.branorel.helpout.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.branorel.R;
import com.branorel.account.activity.AccountDataActivity;
import com.branorel.common.base.BaseFragment;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.helpout.centract.HelpouCommentCentract;
import com.branorel.utils.LocalBroadcastUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.SharePreferenecsUtils;

public class HelpouCommentFragment extends BaseFragment implements HelpouCommentCentract.View {
    public static final String HELPOT_COMMENT = "helpout_comment";


    /**
     * Keys of the arguments bundle read by this fragment. All hold strings except POSITION, which
     * is read as an int.
     */
    public static final String AVAYAR = "avatar";
    public static final String NICKNAME = "nickname";
    public static final String TAG = "tag";
    public static final String TITLE = "title";
    public static final String SID = "sid";
    public static final String EXCHANGEE = "exchangee";
    public static final String STATUS = "status";
    public static final String POSITION = "position";

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.checkbox_praise)
    CheckBox checkboxPraise;
    @BindView(R.id.checkbox_praise_tow)
    CheckBox checkboxPraiseTow;
    @BindView(R.id.checkbox_dislike)
    CheckBox checkboxDislike;
    @BindView(R.id.checkbox_dislike_tow)
    CheckBox checkboxDislikeTow;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.but_comment)
    Button butComment;
    /**
     * Read from shared preferences in initData, with "" when absent, and sent with every rating.
     */
    private String token;



    /**
     * Returns an instance with no arguments. The caller must call setArguments with the keys above
     * before the view is created, because initData, showGetLoad and the click handler all read
     * getArguments().
     */
    public static HelpouCommentFragment getInstance() {

        return new HelpouCommentFragment();
    }

    private HelpouCommentCentract.Presenter mPresenter;
    private DeviceUuidFactory deviceUuidFactory;
    /**
     * Released in onDestroyView so the bound views are not held after the view is gone.
     */
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_helpout_comment,container,false);
        // Binding must come before initData, which reads and configures the bound views.
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    private void initData() {
        deviceUuidFactory = new DeviceUuidFactory(getActivity());
        token = (String) SharePreferenecsUtils.get(getActivity(), "token", "");

        // The avatar argument is appended to a fixed upload path to form the image URL, and the
        // image is loaded as a bitmap into the avatar view.
        Glide.with(getActivity())
                .load("http://helpout.example/uploads/avatar/" + getArguments().getString(AVAYAR))
                .asBitmap()
                .into(ivAvatar);
        tvName.setText(getArguments().getString(NICKNAME));
        tvTag.setText(getArguments().getString(TAG));
        // Replaces the raw tag text set just above with a label when the tag is a known code.
        showTag();
        tvTitle.setText(getArguments().getString(TITLE));

        // Checking the first praise box clears both dislike boxes. Unchecking it also clears the
        // second praise box, so the stronger praise cannot stay checked on its own.
        checkboxPraise.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    isClick();
                    checkboxDislike.setChecked(false);
                    checkboxDislikeTow.setChecked(false);
                } else {
                    isClick();
                    checkboxPraiseTow.setChecked(false);
                }
            }
        });
        // Checking the stronger praise box also checks the first one, whose listener then clears
        // the dislike boxes.
        checkboxPraiseTow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    checkboxPraise.setChecked(true);
                    checkboxPraiseTow.setChecked(true);
                    isClick();

                } else {
                    isClick();

                }
            }
        });
        // Mirrors the praise listener: checking clears both praise boxes, and unchecking clears
        // the stronger dislike box.
        checkboxDislike.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    checkboxPraise.setChecked(false);
                    checkboxPraiseTow.setChecked(false);
                    isClick();

                } else {
                    checkboxDislikeTow.setChecked(false);
                    isClick();
                }
            }
        });
        checkboxDislikeTow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    checkboxDislike.setChecked(true);
                    checkboxDislikeTow.setChecked(true);
                    isClick();

                } else {
                    isClick();

                }
            }
        });
        // Sets the button visibility from the boxes' current state before any user change.
        isClick();
    }

    /**
     * The submit button is hidden only when none of the four boxes is checked.
     */
    private void isClick() {
        if (!checkboxPraise.isChecked() && !checkboxPraiseTow.isChecked() && !checkboxDislike.isChecked() && !checkboxDislikeTow.isChecked()) {
            butComment.setVisibility(View.GONE);
        } else {
            butComment.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps tag codes "0" through "7" to string resources. Any other value is shown as is,
     * including null, which TextUtils.equals compares without throwing.
     */
    private void showTag() {
        if (TextUtils.equals("0", getArguments().getString(TAG))) {
            tvTag.setText(getString(R.string.jh_gongyi));
        } else if (TextUtils.equals("1", getArguments().getString(TAG))) {
            tvTag.setText(getString(R.string.jh_jineng));
        } else if (TextUtils.equals("2", getArguments().getString(TAG))) {
            tvTag.setText(getString(R.string.jh_huodong));
        } else if (TextUtils.equals("3", getArguments().getString(TAG))) {
            tvTag.setText(getString(R.string.jh_renqing));
        } else if (TextUtils.equals("4", getArguments().getString(TAG))) {
            tvTag.setText(getString(R.string.jh_shunbianbang));
        } else if (TextUtils.equals("5", getArguments().getString(TAG))) {
            tvTag.setText(getString(R.string.jh_zuhuodong));
        } else if (TextUtils.equals("6", getArguments().getString(TAG))) {
            tvTag.setText(getString(R.string.jh_weigongyi));
        } else if (TextUtils.equals("7", getArguments().getString(TAG))) {
            tvTag.setText(getString(R.string.jh_xiangganhuo));
        } else {
            tvTag.setText(getArguments().getString(TAG));
        }
    }
    /**
     * Starts the presenter on every resume, not only the first.
     */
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

    /**
     * A null presenter is ignored, so any earlier presenter stays in place.
     */
    @Override
    public void setPresenter(HelpouCommentCentract.Presenter presenter) {
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    @Override
    public void showGetLoad() {
        // Forwards the position and status this screen was opened with, so a receiver of the
        // "joinedHelp" broadcast can update the matching entry. The activity is then finished with
        // RESULT_OK.
        Bundle bundle=new Bundle();
        bundle.putInt(POSITION,getArguments().getInt(POSITION));
        bundle.putString(STATUS,getArguments().getString(STATUS));
        LocalBroadcastUtils.sendBroadcast(getActivity(), new Intent("joinedHelp").putExtra("helpout_comment",bundle));
        getActivity().setResult(Activity.RESULT_OK,new Intent());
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

    /**
     * status is a string resource id, not a message.
     */
    @Override
    public void showStatus(int status) {
        showToast(getString(status));
    }

    @Override
    public void showException(String thr) {
        showToast(getString(R.string.system_error) + thr);
    }

    /**
     * Only shows a toast when offline and returns nothing, so callers cannot branch on the result.
     */
    @Override
    public void isNewwork() {
        if (!NetWorkUtils.isNetworkConnected(getActivity())) {
            showToast(getString(R.string.jh_lianjiewangluo));
        }
    }

    /**
     * Lets the presenter skip view updates once the fragment is no longer attached.
     */
    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.iv_avatar, R.id.but_comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_avatar:
                // Opens the profile of the user being rated, passed under "uid" inside the
                // "accountData" bundle extra.
                Bundle bundle = new Bundle();
                bundle.putString("uid", getArguments().getString(EXCHANGEE));
                startActivity(new Intent(getActivity(), AccountDataActivity.class).putExtra("accountData", bundle));
                break;
            case R.id.but_comment:
                // Later checks override earlier ones, so the stronger box wins. For example,
                // praise plus stronger praise gives 2, only praise gives 1, and dislike plus
                // stronger dislike gives -2. The listeners keep the two groups exclusive. 0 stays
                // only if no box is checked, and then the button is hidden.
                int result = 0;
                if (checkboxPraise.isChecked()) {
                    result = 1;
                }
                if (checkboxPraiseTow.isChecked()) {
                    result = 2;
                }
                if (checkboxDislike.isChecked()) {
                    result = -1;
                }
                if (checkboxDislikeTow.isChecked()) {
                    result = -2;
                }
                Bundle bundle1 = new Bundle();
                bundle1.putString("token", token);
                // String concatenation turns the device id into text for the bundle.
                bundle1.putString("device_id", "" + deviceUuidFactory.getDeviceUuid());
                bundle1.putString("rate_uid", getArguments().getString(EXCHANGEE));
                bundle1.putString("sid", getArguments().getString(SID));
                // The rating is sent as a decimal string in the range "-2" to "2".
                bundle1.putString("is_praise", result + "");
                bundle1.putString("content", etComment.getText().toString());
                mPresenter.onGetLoad(bundle1);
                break;
        }
    }
}
