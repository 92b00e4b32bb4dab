/*
 * Shows one item, fetched by the SID argument, and lets the viewer agree to it or delete it if the
 * viewer owns it. Creating the view binds the widgets, reads the stored uid and asks the presenter
 * to load the item. The presenter replies through showGetLoad, which stores the item and hands
 * each section to its own show helper. Button clicks go back to the presenter, and its results
 * arrive in showAgree or showDelete, which notify the opener by local broadcast or activity result
 * and then close the screen. setPresenter must be called before onCreateView runs.
 */
package com.branorel.helpout.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.branorel.ImageBrowse;
import com.branorel.R;
import com.branorel.account.activity.AccountDataActivity;
import com.branorel.adapter.GridLayoutAdapter;
import com.branorel.common.base.BaseFragment;
import com.branorel.fragment.wo.WoUserData;
import com.branorel.helpout.bean.HelpoutDetalisBean;
import com.branorel.helpout.centract.HelpoutDetailsCentract;
import com.branorel.utils.LocalBroadcastUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.PraiseTextView;
import com.branorel.utils.SharePreferenecsUtils;
import com.branorel.utils.ShowTitleUtlis;
import com.branorel.view.NineGridView;

import java.util.ArrayList;
import java.util.List;

public class HelpoutDetailsFeagment extends BaseFragment implements HelpoutDetailsCentract.View {
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.but_one)
    Button butOne;
    @BindView(R.id.but_tow)
    Button butTow;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.linear_money)
    LinearLayout linearMoney;
    @BindView(R.id.relative_commitment)
    RelativeLayout relativeCommitment;
    @BindView(R.id.tv_conten)
    TextView tvConten;
    @BindView(R.id.gv_image)
    NineGridView gvImage;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.tv_awardsg)
    TextView tvAwardsg;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.linear_praise_text_view)
    LinearLayout linearPraiseTextView;
    @BindView(R.id.tv_full_text)
    TextView tvFullText;
    @BindView(R.id.tv_commitment_text)
    TextView tvCommitmentText;
    @BindView(R.id.tv_commitment)
    TextView tvCommitment;
    @BindView(R.id.tv_commitment_time)
    TextView tvCommitmentTime;
    @BindView(R.id.praise_text_view)
    PraiseTextView praiseTextView;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    Unbinder unbinder;

    public static final String SID = "sid";

    //role:0 求助,role:1 助人
    public static final String SEARCH = "search";
    /**
     * Argument key for the opener's list position; it is echoed back in the result intent when the
     * screen was not opened from search.
     */
    public static final String POSITION = "position";


    /**
     * Current user's id from shared preferences; showAgreeOrDelete compares it with the item's
     * owner to decide which button to show.
     */
    private String uid;
    /**
     * Stays null until showGetLoad runs, so any handler that reads it depends on the load having
     * finished.
     */
    private HelpoutDetalisBean.SwopDetalisData mData;
    private HelpoutDetailsCentract.Presenter mPresenter;
    /**
     * Certification flag from the load; the value "0" makes the agree button send the user to
     * WoUserData instead of sending a request.
     */
    private String mCertified;


    public static HelpoutDetailsFeagment getInstance() {
        return new HelpoutDetailsFeagment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_helpou_details, container, false);
        unbinder = ButterKnife.bind(this, view);
        // initData uses mPresenter, so it must already be set; the load it starts ends in
        // showGetLoad, which writes into the views bound on the line above.
        initData();
        initTiltle(view);
        return view;
    }

    private void initTiltle(View view) {
        ShowTitleUtlis.setImageLeftTitle(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title's back arrow closes the whole hosting activity, not just this
                // fragment.
                getActivity().finish();
            }
        });
        ShowTitleUtlis.setMiddle(view, getString(R.string.jh_quzhuxiangqing));
    }


    private void initData() {
        uid = (String) SharePreferenecsUtils.get(getActivity(), "uid", "");
        // The same SID argument is read again by the agree and delete requests in onViewClicked.
        mPresenter.onGetLoad(getActivity(), getArguments().getString(SID));
    }


    @Override
    public void onResume() {
        super.onResume();
        // start runs on every resume, so the presenter starts again each time the screen comes
        // back to the foreground.
        mPresenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void setPresenter(HelpoutDetailsCentract.Presenter presenter) {
        // A null presenter is ignored and the previous one is kept.
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    @Override
    public void showGetLoad(HelpoutDetalisBean.SwopDetalisData data, String certified, HelpoutDetalisBean.SwopDetalisCommenterData exchangeData) {

        // The data and flag are saved to fields first, because the helpers below and onViewClicked
        // read the fields rather than these parameters.
        mData = data;
        mCertified = certified;

        tvName.setText(mData.getNickname());
        tvTitle.setText(mData.getTitle());
        tvConten.setText(mData.getContent());
        // The avatar file name is appended to a fixed upload path and loaded as a bitmap.
        Glide.with(getActivity()).load("http://helpout.example/uploads/avatar/" + data.getAvatar()).asBitmap().into(ivAvatar);
        showTag();
        showTime();
        showAgreeOrDelete();
        showMoney();
        showCommitment();
        showAwrdsg();
        showLocation();
        showPraiseTextView();
        getImage();

    }


    private void getImage() {
        // The comma-separated thumbnail names are split into pieces, so "a.jpg,b.jpg" becomes two
        // names and an empty string becomes a single empty piece.
        String[] imagsThumb = mData.getImgs_thumb().split("[,]");
        // Only the first piece is tested: if it is empty, there are no images and the whole grid
        // is hidden.
        if (TextUtils.isEmpty(new StringBuffer().append(imagsThumb[0]))) {
            gvImage.setVisibility(View.GONE);
        } else {
            final ArrayList<String> thumbList = new ArrayList<>();
            for (String s : imagsThumb) {
                thumbList.add("http://helpout.example/uploads/exchange/" + s);
            }

            // The full-size list is built separately from getImgs. A tap on grid position i opens
            // ImageBrowse at index i of this list, so both lists must be in the same order.
            final ArrayList<String> imageList = new ArrayList<>();
            for (String s : mData.getImgs().split("[,]")) {
                imageList.add("http://helpout.example/uploads/exchange/" + s);
            }

            gvImage.setVisibility(View.VISIBLE);
            gvImage.setAdapter(new GridLayoutAdapter(getActivity(), thumbList));
            gvImage.setOnItemClickListerner(new NineGridView.OnItemClickListerner() {

                @Override
                public void onItemClick(View view, int position) {
                    startActivity(new Intent(getActivity(), ImageBrowse.class).
                            putExtra("imgs", imageList).
                            putExtra("image_index", position));
                }
            });
        }
    }

    private void showPraiseTextView() {
        // If no users are listed, the row is hidden. Otherwise each user's nickname is wrapped in
        // a PraiseInfo in list order.
        if (mData.getUserList().size() == 0) {
            linearPraiseTextView.setVisibility(View.GONE);
        } else {
            linearPraiseTextView.setVisibility(View.VISIBLE);
            List<PraiseTextView.PraiseInfo> nameList = new ArrayList<>();
            for (int i = 0; i < mData.getUserList().size(); i++) {
                PraiseTextView.PraiseInfo praiseInfo = new PraiseTextView.PraiseInfo();
                praiseInfo.setNickname(mData.getUserList().get(i).getNickname());
                nameList.add(praiseInfo);
            }
            praiseTextView.setNameTextColor(Color.parseColor("#909090"));
            praiseTextView.setMiddleStr("·");
            praiseTextView.setData(nameList);
            praiseTextView.setTextSize(13);
        }
    }

    private void showLocation() {
        // TextUtils.isEmpty treats null and "" alike, so a missing address hides the location
        // line.
        if (TextUtils.isEmpty(mData.getAddress())) {
            tvLocation.setVisibility(View.GONE);
        } else {
            tvLocation.setVisibility(View.VISIBLE);
            tvLocation.setText(mData.getAddress());
        }
    }

    private void showAwrdsg() {
        // Only role "1" chooses the first label; every other role value, including null, gets the
        // second.
        if (TextUtils.equals("1", mData.getRole())) {
            tvAwardsg.setText(getString(R.string.jh_qiushang));
        } else {
            tvAwardsg.setText(getString(R.string.jh_qianshang));
        }
    }

    private void showCommitment() {
        // When is_ticket is "1", both the commitment block and its label are shown, and the expiry
        // line is the end time followed by a suffix string. Any other value hides both.
        if (TextUtils.equals("1", mData.getIs_ticket())) {
            relativeCommitment.setVisibility(View.VISIBLE);
            tvCommitmentText.setVisibility(View.VISIBLE);
            tvCommitment.setText(mData.getTicket_detail());
            tvCommitmentTime.setText(mData.getTicket_endtime() + getString(R.string.jh_qianyouxaio));
        } else {
            relativeCommitment.setVisibility(View.GONE);
            tvCommitmentText.setVisibility(View.GONE);
        }
    }

    private void showMoney() {

        // The reward row is shown only when is_reward is "1", and the amount is displayed as the
        // raw string.
        if (TextUtils.equals("1", mData.getIs_reward())) {
            linearMoney.setVisibility(View.VISIBLE);
            tvMoney.setText(mData.getReward_money());
        } else {
            linearMoney.setVisibility(View.GONE);
        }
    }

    private void showAgreeOrDelete() {

        // The owner sees butTow styled as delete, and everyone else sees butOne styled as agree;
        // this method only ever makes one of them visible.
        if (mData.getUid().equals(uid)) {
            butTow.setVisibility(View.VISIBLE);
            butTow.setText(R.string.jh_shanchujiaohuan);
            butTow.setBackgroundResource(R.drawable.round_rect_f75555);

        } else {
            butOne.setVisibility(View.VISIBLE);
            butOne.setText(R.string.jh_tongyijiaohuan);
            butOne.setBackgroundResource(R.drawable.round_rect_00b7ee);
        }
    }

    private void showTime() {
        // Values "1" to "7" produce the start time plus that many of the day unit, so "3" gives
        // starttime + " · + 3 " + the day string. Any other value leaves tvTime untouched.
        switch (mData.getEndtime_str()) {
            case "1":
                tvTime.setText(mData.getStarttime() + " · + 1 " + getString(R.string.jh_tian));
                break;
            case "2":
                tvTime.setText(mData.getStarttime() + " · + 2 " + getString(R.string.jh_tian));
                break;
            case "3":
                tvTime.setText(mData.getStarttime() + " · + 3 " + getString(R.string.jh_tian));
                break;
            case "4":
                tvTime.setText(mData.getStarttime() + " · + 4 " + getString(R.string.jh_tian));
                break;
            case "5":
                tvTime.setText(mData.getStarttime() + " · + 5 " + getString(R.string.jh_tian));
                break;
            case "6":
                tvTime.setText(mData.getStarttime() + " · + 6 " + getString(R.string.jh_tian));
                break;
            case "7":
                tvTime.setText(mData.getStarttime() + " · + 7 " + getString(R.string.jh_tian));
                break;
        }
    }

    private void showTag() {
        // Tag codes "0" to "7" map to fixed strings, and any other value is shown as it is, so a
        // tag of "9" displays "9".
        switch (mData.getTag()) {
            case "0":
                tvTag.setText(getString(R.string.jh_gongyi));
                break;
            case "1":
                tvTag.setText(getString(R.string.jh_jineng));
                break;
            case "2":
                tvTag.setText(getString(R.string.jh_huodong));
                break;
            case "3":
                tvTag.setText(getString(R.string.jh_renqing));
                break;
            case "4":
                tvTag.setText(getString(R.string.jh_shunbianbang));
                break;
            case "5":
                tvTag.setText(getString(R.string.jh_zuhuodong));
                break;
            case "6":
                tvTag.setText(getString(R.string.jh_weigongyi));
                break;
            case "7":
                tvTag.setText(getString(R.string.jh_xiangganhuo));
                break;
            default:
                tvTag.setText(mData.getTag());
        }
    }

    @Override
    public void showDelete() {

        // A non-empty SEARCH argument means the screen was opened from search. A broadcast then
        // tells the list matching the role to refresh: "needHelp" for role "0", "offerHelp"
        // otherwise.
        if (!TextUtils.isEmpty(getArguments().getString(SEARCH))) {
            if (TextUtils.equals("0", mData.getRole())) {
                LocalBroadcastUtils.sendBroadcast(getActivity(), "needHelp");
            } else {
                LocalBroadcastUtils.sendBroadcast(getActivity(), "offerHelp");
            }

        } else {
            // Otherwise the opener gets RESULT_OK along with its own POSITION argument, so it can
            // find which row to update.
            getActivity().setResult(Activity.RESULT_OK

                    , new Intent().putExtra(POSITION, getArguments().getInt(POSITION))
            );
        }
        // The screen closes on both paths, after the notification has been sent.
        getActivity().finish();
    }

    @Override
    public void showAgree() {

        if (!TextUtils.isEmpty(getArguments().getString(SEARCH))) {
            if (TextUtils.equals("0", mData.getRole())) {
                LocalBroadcastUtils.sendBroadcast(getActivity(), "needHelp");
            } else {
                LocalBroadcastUtils.sendBroadcast(getActivity(), "offerHelp");
            }

        } else {
            getActivity().setResult(Activity.RESULT_OK

                    , new Intent().putExtra(POSITION, getArguments().getInt(POSITION))
            );
        }
        // On top of the role-based notice, agreeing always broadcasts "joinedHelp" before closing.
        LocalBroadcastUtils.sendBroadcast(getActivity(), "joinedHelp");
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
    public void showStatus(int remind) {

        // remind is a string resource id, resolved before it is shown.
        showToast(getString(remind));
    }

    @Override
    public void showException(String exception) {

        // The exception text is appended directly after the generic system-error string.
        showToast(getString(R.string.system_error) + exception);
    }

    @Override
    public void isNewwork() {

        // Shows a toast only when there is no connection; when connected it does nothing.
        if (!NetWorkUtils.isNetworkConnected(getActivity())) {

            showToast(getString(R.string.jh_lianjiewangluo));
        }
    }

    @Override
    public boolean isActive() {
        // Lets the presenter check that the fragment is still attached before it calls back into
        // the views.
        return isAdded();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views must not be touched, even if a presenter callback arrives
        // later.
        unbinder.unbind();
    }

    @OnClick({R.id.iv_message, R.id.iv_phone, R.id.but_one, R.id.but_tow, R.id.iv_avatar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.but_one:

                // Only the exact value "0" redirects. Any other value, including a null flag
                // before the load finishes, sends the agree request.
                if (TextUtils.equals(mCertified,"0")){
                    showToast(getString(R.string.jh_weizipaihuoshimingrenzhneg));
                    startActivity(new Intent(getActivity(), WoUserData.class));
                }else {
                    mPresenter.onAgreeLoad(getActivity(), getArguments().getString(SID));
                }
                break;
            case R.id.but_tow:
                // The delete request is sent straight away; its result comes back through
                // showDelete.
                mPresenter.onDeleteLoad(getActivity(), getArguments().getString(SID));
                break;
            case R.id.iv_avatar:
                // Avatar taps before the load completes are ignored, because the owner's uid is
                // not known yet.
                if (mData == null) break;
                Bundle bundle = new Bundle();
                bundle.putString("uid", mData.getUid());
                startActivity(new Intent(getActivity(), AccountDataActivity.class).
                        putExtra("accountData", bundle));
                break;
        }
    }

}
