/*
 * Shows one help-out exchange in detail and lets the current user move it through its status
 * steps, comment on it, call or message the other party, or file a complaint. The fragment is the
 * view half of a presenter: onCreateView asks the presenter to load the record for the EID
 * argument, and showGetLoad receives the publisher data, the certified flag and the exchange
 * record. showGetLoad stores these in fields that every later handler reads, renders them, and
 * requests the first page of comments, which come back through showCommentLoad. status() picks the
 * action buttons from the publisher's role and the exchange status, and onViewClicked turns a tap
 * into the next status code sent to onStatusLoad. setPresenter must run before onCreateView,
 * because initData calls the presenter straight away.
 */
package com.branorel.helpout.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.branorel.ImageBrowse;
import com.branorel.R;
import com.branorel.account.activity.AccountComplaintActivity;
import com.branorel.adapter.GridLayoutAdapter;
import com.branorel.common.base.BaseFragment;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.fragment.jl.SingleChatActivity;
import com.branorel.helpout.activity.HelpouCommentActivity;
import com.branorel.helpout.adapter.HelpoutGetCommentAdapter;
import com.branorel.helpout.bean.HelpoutCommentBean;
import com.branorel.helpout.bean.HelpoutDetalisBean;
import com.branorel.helpout.centract.HelpoutMeDetailsCentract;
import com.branorel.utils.LocalBroadcastUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.PraiseTextView;
import com.branorel.utils.SharePreferenecsUtils;
import com.branorel.utils.ShowTitleUtlis;
import com.branorel.view.NineGridView;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * The data fields stay null until showGetLoad runs. The button handlers and the comment launch
 * rely on that call having happened; only the complaint item checks for it.
 */
public class HelpoutMeDetailsFragment extends BaseFragment implements HelpoutMeDetailsCentract.View,EasyPermissions.PermissionCallbacks{

    /**
     * These are argument keys. EID holds the exchange id handed to the presenter, and the int
     * stored under "position" is forwarded unchanged to the comment screen.
     */
    public static final String POSITION = "position";
    public static final String EID = "eid";
    /**
     * Returned by ButterKnife.bind and released in onDestroyView; the bound views below must not
     * be touched after that.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.tv_conten)
    TextView tvConten;
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.linear_money)
    LinearLayout linearMoney;
    @BindView(R.id.relative_commitment)
    RelativeLayout relativeCommitment;
    @BindView(R.id.tv_awardsg)
    TextView tvAwardsg;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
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
    @BindView(R.id.linear_praise_text_view)
    LinearLayout linearPraiseTextView;
    @BindView(R.id.gv_image)
    NineGridView gvImage;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.but_one)
    Button butOne;
    @BindView(R.id.but_tow)
    Button butTow;
    /**
     * Set only through setPresenter. initData calls it while the view is being created, so it must
     * be set before then.
     */
    private HelpoutMeDetailsCentract.Presenter mPresenter;
    /**
     * Publisher-side data and the exchange record from the latest showGetLoad. A reload after
     * commenting replaces both.
     */
    private HelpoutDetalisBean.SwopDetalisData mData;
    private HelpoutDetalisBean.SwopDetalisCommenterData mExchangeData;
    /**
     * Contact level read by showPhoneOrMessage and onViewClicked. Only "1" enables calling, and
     * "1" or "2" enable chat; other values disable both taps.
     */
    private String mCertified;
    /**
     * Copied together with the device UUID into every request bundle sent to the presenter.
     */
    private String token;
    private DeviceUuidFactory deviceUuidFactory;
    /**
     * Current user's id. It is compared with the exchange's uid and exchangee to decide which side
     * of the exchange the viewer is on.
     */
    private String uid;
    /**
     * Returns a fresh fragment with no arguments. The caller must still supply arguments
     * containing the EID string and set a presenter before the view is created, because initData
     * reads both.
     */
    public static HelpoutMeDetailsFragment getInstance() {
        return new HelpoutMeDetailsFragment();
    }
    /**
     * Right-hand title icon that opens the complaint popup. status() also makes it visible for
     * status "54".
     */
    private ImageView mMoreDot;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_helpou_details, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Reads the session values and starts the detail load. The view is returned at once and
        // filled in later by showGetLoad.
        initData();
        initTitle(view);
        return view;
    }

    private void initTitle(View view) {
        // The left title button closes the host activity.
        ShowTitleUtlis.setImageLeftTitle(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        ShowTitleUtlis.setMiddle(view, getString(R.string.jh_quzhuxiangqing));
        mMoreDot = ShowTitleUtlis.setImageRightTitle(view, R.mipmap.gengduo);
        mMoreDot.setImageResource(R.mipmap.gengduo);
        mMoreDot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater layoutInflater = getActivity().getLayoutInflater();
                // Inflated with a null parent because the PopupWindow hosts this view, not the
                // fragment layout.
                View popuView = layoutInflater.inflate(R.layout.popupwindow, null);
                TextView complain = (TextView) popuView.findViewById(R.id.tv_popupwindow_toushu);
                TextView addBlacklist = (TextView) popuView.findViewById(R.id.tv_popupwindow_add_heimingdan);
                TextView remove = (TextView) popuView.findViewById(R.id.tv_popupwindow_shanchu);
                // Only the complaint entry stays visible in this menu; delete and blacklist are
                // hidden.
                remove.setVisibility(View.GONE);
                addBlacklist.setVisibility(View.GONE);
                final PopupWindow popupWindow = new PopupWindow(popuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // With a background drawable set, focusable plus outside-touchable lets a tap
                // outside the popup dismiss it.
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#379ab7")));
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.update();
                popupWindow.showAsDropDown(mMoreDot,0,0);
                complain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle=new Bundle();
                        // The complaint is filed against the publisher, mData's uid, under the
                        // extra key "dtat". mData is only set after showGetLoad, so before that
                        // the tap only closes the popup.
                        if(mData==null){
                            popupWindow.dismiss();
                            return;
                        }
                        bundle.putString("uid",mData.getUid());
                        startActivity(new Intent(getActivity(), AccountComplaintActivity.class).putExtra("dtat",bundle));
                        popupWindow.dismiss();
                    }
                });
            }
        });
    }

    private void initData() {
        // Both values default to an empty string when nothing is stored.
        token= (String) SharePreferenecsUtils.get(getActivity(),"token","");
        deviceUuidFactory =new DeviceUuidFactory(getActivity());
        uid = (String) SharePreferenecsUtils.get(getActivity(), "uid", "");
        // getArguments() must carry the EID string here; the answer arrives through showGetLoad.
        mPresenter.onGetLoad(getActivity(),getArguments().getString(EID));
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including returns from the comment, chat, complaint and image
        // screens.
        mPresenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released only here, after onDestroyView has already unbound the views.
        mPresenter.onDestroy();
    }
    /**
     * 设置该界面的MVP模式的Presenter
     * @param presenter
     */
    @Override
    public void setPresenter(HelpoutMeDetailsCentract.Presenter presenter) {
        // A null presenter is ignored, so any previously set one is kept.
        if (presenter != null) {
            this.mPresenter = presenter;
        }
    }

    @Override
    public void showGetLoad(HelpoutDetalisBean.SwopDetalisData data, String certified, HelpoutDetalisBean.SwopDetalisCommenterData exchangeData) {
        // Every show helper called below reads these three fields, so they must be assigned first.
        mData=data;
        mCertified=certified;
        mExchangeData=exchangeData;
        tvName.setText(mData.getNickname());
        tvTitle.setText(mData.getTitle());
        tvConten.setText(mData.getContent());
        // The avatar file name is appended to a fixed upload path and loaded as a bitmap.
        Glide.with(getActivity()).load("http://app-server.example/uploads/avatar/"+data.getAvatar()).asBitmap().into(ivAvatar);
        // Requests page "1" of comments for this exchange's sid. showCommentLoad also changes
        // butOne's visibility, so whichever of it and status() runs last decides whether butOne
        // shows.
        Bundle bundle =new Bundle();
        bundle.putString("token",token);
        bundle.putString("device_id",""+deviceUuidFactory.getDeviceUuid());
        bundle.putString("sid",exchangeData.getSid());
        bundle.putString("pageNo","1");
        mPresenter.onCommentLoad(bundle);
        // Each helper fills its views from one part of mData or mExchangeData, and status() sets
        // the action buttons.
        showTag();
        showTime();
        status();
        showPhoneOrMessage();
        showMoney();
        showCommitment();
        showAwrdsg();
        showLocation();
        showPraiseTextView();
        getImage();
    }

    @Override
    public void showCommentLoad(ArrayList<HelpoutCommentBean.JhCommenter> data) {
        // An empty page hides the list and shows butOne. A non-empty page builds a new adapter and
        // layout manager each time, replacing any earlier list.
        if(data.size()==0){
            recycler.setVisibility(View.GONE);
            butOne.setVisibility(View.VISIBLE);
        }else{
            recycler.setVisibility(View.VISIBLE);
            butOne.setVisibility(View.GONE);
            HelpoutGetCommentAdapter adapter =new HelpoutGetCommentAdapter(getActivity(),data);
            LinearLayoutManager manager =new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recycler.setLayoutManager(manager);
            recycler.setAdapter(adapter);
            adapter.setClickListenet(new HelpoutGetCommentAdapter.OnSetClickListener(){
                @Override
                public void commentClick() {
                    showComment("2");
                }
            });
        }
    }

    /**
     * Sets the label, colour, clickability and visibility of butOne and butTow from the
     * publisher's role and the exchange status. The role "1" branch mirrors role "0" with the
     * exchangee test swapped for "37", "38" and "39". For example, at "37" under role "0" the
     * exchangee gets two active buttons, while under role "1" the other side does. "41", "42" and
     * any unlisted status or role leave the buttons as they were.
     */
    private void status() {
        switch (mData.getRole()){
            case "0":
                // Grey states use 909090 text on the grey drawable and turn clickability off.
                // Active states use white text on the blue or red rounded drawables.
                switch (mExchangeData.getStatus()){
                    case "37":    //待帮助
                        // The viewer counts as the exchangee when the stored uid equals
                        // getExchangee().
                        if(mExchangeData.getExchangee().equals(uid)){
                            butOne.setVisibility(View.VISIBLE);
                            butOne.setText(getString(R.string.jh_querenbangzhu));
                            butOne.setTextColor(Color.parseColor("#ffffff"));
                            butOne.setBackgroundResource(R.drawable.round_rect_00b7ee);
                            butTow.setVisibility(View.VISIBLE);
                            butTow.setText(getString(R.string.jh_shengqingquxiao));
                            butTow.setTextColor(Color.parseColor("#ffffff"));
                            butTow.setBackgroundResource(R.drawable.round_rect_f75555);
                        }else{
                            butTow.setVisibility(View.GONE);
                            butOne.setVisibility(View.VISIBLE);
                            butOne.setTextColor(Color.parseColor("#909090"));
                            butOne.setBackgroundResource(R.drawable.but_di_909090_bian_e1e1e1);
                            butOne.setText(R.string.jh_daibangzhu);
                            butOne.setClickable(false);
                        }
                        break;

                    case "38":   //请求取消
                        if(mExchangeData.getExchangee().equals(uid)){
                            butTow.setVisibility(View.GONE);
                            butOne.setVisibility(View.VISIBLE);
                            butOne.setTextColor(Color.parseColor("#909090"));
                            butOne.setBackgroundResource(R.drawable.but_di_909090_bian_e1e1e1);
                            butOne.setText(getString(R.string.jh_yiqingqiuquxiao));
                            butOne.setClickable(false);
                        }else{
                            butOne.setVisibility(View.VISIBLE);
                            butOne.setText(getString(R.string.jh_tongyi));
                            butOne.setTextColor(Color.parseColor("#ffffff"));
                            butOne.setBackgroundResource(R.drawable.round_rect_00b7ee);
                            butTow.setVisibility(View.VISIBLE);
                            butTow.setText(R.string.jh_butongyi);
                            butTow.setTextColor(Color.parseColor("#ffffff"));
                            butTow.setBackgroundResource(R.drawable.round_rect_f75555);
                        }
                        break;


                    case "39":
                        if(mExchangeData.getExchangee().equals(uid)){
                            butTow.setVisibility(View.GONE);
                            butOne.setVisibility(View.VISIBLE);
                            butOne.setClickable(false);
                            butOne.setTextColor(Color.parseColor("#909090"));
                            butOne.setBackgroundResource(R.drawable.but_di_909090_bian_e1e1e1);
                            butOne.setText(getString(R.string.jh_yibangzhudaiduifangjianshang));
                        }else{
                            butTow.setVisibility(View.GONE);
                            butOne.setVisibility(View.VISIBLE);
                            butOne.setText(getString(R.string.jh_querenjianshang));
                            butOne.setTextColor(Color.parseColor("#ffffff"));
                            butOne.setBackgroundResource(R.drawable.round_rect_00b7ee);
                        }
                    break;
                    case "40":     //评价
                        // The evaluate button shows only while both pub_evaluate and in_evaluate
                        // are "0". Once either differs, both buttons are hidden.
                        if(TextUtils.equals("0",mExchangeData.getPub_evaluate())&&TextUtils.equals("0",mExchangeData.getIn_evaluate())){
                            butTow.setVisibility(View.GONE);
                            butOne.setVisibility(View.VISIBLE);
                            butOne.setText(getString(R.string.jh_qupingjia));
                            butOne.setTextColor(Color.parseColor("#ffffff"));
                            butOne.setBackgroundResource(R.drawable.round_rect_00b7ee);
                        }else{
                            butTow.setVisibility(View.GONE);
                            butOne.setVisibility(View.GONE);
                        }

                        break;
                    case "41":
                        break;
                    case "42":
                        break;
                    case "54":
                        // Status "54" also reveals the more icon; the other statuses leave it as
                        // initTitle set it.
                        mMoreDot.setVisibility(View.VISIBLE);
                        butTow.setVisibility(View.GONE);
                        butOne.setClickable(false);
                        butOne.setVisibility(View.VISIBLE);
                        butOne.setTextColor(Color.parseColor("#909090"));
                        butOne.setBackgroundResource(R.drawable.but_di_909090_bian_e1e1e1);
                        butOne.setText(getString(R.string.jh_duifangbutongyiquxiao));
                        break;
                    case "43":
                        butTow.setVisibility(View.GONE);
                        butOne.setVisibility(View.VISIBLE);
                        butOne.setClickable(false);
                        butOne.setTextColor(Color.parseColor("#909090"));
                        butOne.setBackgroundResource(R.drawable.but_di_909090_bian_e1e1e1);
                        butOne.setText(getString(R.string.shibai));
                        break;
                    case "55":
                        butTow.setVisibility(View.GONE);
                        butOne.setVisibility(View.VISIBLE);
                        butOne.setClickable(false);
                        butOne.setTextColor(Color.parseColor("#909090"));
                        butOne.setBackgroundResource(R.drawable.but_di_909090_bian_e1e1e1);
                        butOne.setText(getString(R.string.jh_yiquxaio));
                        break;
                }
                break;


            case "1":
                // The same status codes as above, with the active and grey sides reversed wherever
                // the exchangee test decides.
                switch (mExchangeData.getStatus()){
                    case "37":    //待帮助
                        if(mExchangeData.getExchangee().equals(uid)){
                            butTow.setVisibility(View.GONE);
                            butOne.setVisibility(View.VISIBLE);
                            butOne.setClickable(false);
                            butOne.setTextColor(Color.parseColor("#909090"));
                            butOne.setBackgroundResource(R.drawable.but_di_909090_bian_e1e1e1);
                            butOne.setText(getString(R.string.jh_daibangzhu));
                        }else{
                          butOne.setVisibility(View.VISIBLE);
                            butOne.setTextColor(Color.parseColor("#ffffff"));
                            butOne.setBackgroundResource(R.drawable.round_rect_00b7ee);
                            butOne.setText(getString(R.string.jh_querenbangzhu));
                            butTow.setTextColor(Color.parseColor("#ffffff"));
                            butTow.setBackgroundResource(R.drawable.round_rect_f75555);
                            butTow.setVisibility(View.VISIBLE);
                            butTow.setText(getString(R.string.jh_shengqingquxiao));
                        }
                        break;
                    case "38":   //请求取消
                        if(mExchangeData.getExchangee().equals(uid)){
                            butOne.setVisibility(View.VISIBLE);
                            butOne.setText(getString(R.string.jh_tongyi));
                            butOne.setTextColor(Color.parseColor("#ffffff"));
                            butOne.setBackgroundResource(R.drawable.round_rect_00b7ee);
                            butTow.setVisibility(View.VISIBLE);
                            butTow.setText(getString(R.string.jh_butongyi));
                            butTow.setTextColor(Color.parseColor("#ffffff"));
                            butTow.setBackgroundResource(R.drawable.round_rect_f75555);
                        }else{
                            butTow.setVisibility(View.GONE);
                            butOne.setVisibility(View.VISIBLE);
                            butOne.setClickable(false);
                            butOne.setTextColor(Color.parseColor("#909090"));
                            butOne.setBackgroundResource(R.drawable.but_di_909090_bian_e1e1e1);
                            butOne.setText(getString(R.string.jh_yiqingqiuquxiao));
                        }
                        break;
                    case "39":
                        if(mExchangeData.getExchangee().equals(uid)){
                            butTow.setVisibility(View.GONE);
                            butOne.setVisibility(View.VISIBLE);
                            butOne.setTextColor(Color.parseColor("#ffffff"));
                            butOne.setBackgroundResource(R.drawable.round_rect_00b7ee);
                            butOne.setText(getString(R.string.jh_querenjianshang));
                        }else{
                            butTow.setVisibility(View.GONE);
                            butOne.setVisibility(View.VISIBLE);
                            butOne.setClickable(false);
                            butOne.setTextColor(Color.parseColor("#909090"));
                            butOne.setBackgroundResource(R.drawable.but_di_909090_bian_e1e1e1);
                            butOne.setText(getString(R.string.jh_yibangzhudaiduifangjianshang));
                        }
                        break;
                    case "40":     //评价
                        if(TextUtils.equals("0",mExchangeData.getPub_evaluate())&&TextUtils.equals("0",mExchangeData.getIn_evaluate())){
                            butTow.setVisibility(View.GONE);
                            butOne.setVisibility(View.VISIBLE);
                            butOne.setTextColor(Color.parseColor("#ffffff"));
                            butOne.setBackgroundResource(R.drawable.round_rect_00b7ee);
                            butOne.setText(getString(R.string.jh_qupingjia));
                        }else{
                            butTow.setVisibility(View.GONE);
                            butOne.setVisibility(View.GONE);
                        }

                        break;
                    case "41":
                        break;
                    case "42":
                        break;
                    case "54":
                        mMoreDot.setVisibility(View.VISIBLE);
                        butTow.setVisibility(View.GONE);
                        butOne.setClickable(false);
                        butOne.setVisibility(View.VISIBLE);
                        butOne.setTextColor(Color.parseColor("#909090"));
                        butOne.setBackgroundResource(R.drawable.but_di_909090_bian_e1e1e1);
                        butOne.setText(getString(R.string.jh_duifangbutongyiquxiao));
                        break;
                    case "43":
                        butTow.setVisibility(View.GONE);
                        butOne.setVisibility(View.VISIBLE);
                        butOne.setClickable(false);
                        butOne.setTextColor(Color.parseColor("#909090"));
                        butOne.setBackgroundResource(R.drawable.but_di_909090_bian_e1e1e1);
                        butOne.setText(getString(R.string.shibai));
                        break;
                    case "55":
                        butTow.setVisibility(View.GONE);
                        butOne.setClickable(false);
                        butOne.setVisibility(View.VISIBLE);
                        butOne.setTextColor(Color.parseColor("#909090"));
                        butOne.setBackgroundResource(R.drawable.but_di_909090_bian_e1e1e1);
                        butOne.setText(getString(R.string.jh_yiquxaio));

                        break;
                }
                break;
        }
    }

    /**
     * Opens HelpouCommentActivity with request code 1, which onActivityResult matches. If the
     * viewer's uid equals the exchange uid, the target is the exchangee with the f_ nickname and
     * avatar; otherwise it is the publisher from mData. The status argument is "1" from butOne and
     * "2" from the comment list.
     */
    private void showComment(String status) {
        Bundle bundle =new Bundle();
        if (TextUtils.equals(uid, mExchangeData.getUid())) {
            bundle.putString("exchangee",mExchangeData.getExchangee());
            bundle.putString("nickname",mExchangeData.getF_nickname());
            bundle.putString("avatar",mExchangeData.getF_avatar());
        }else{
            bundle.putString("exchangee",mData.getUid());
            bundle.putString("nickname",mData.getNickname());
            bundle.putString("avatar",mData.getAvatar());
        }
        bundle.putString("tag",mData.getTag());
        bundle.putString("title",mData.getTitle());
        bundle.putString("sid",mExchangeData.getSid());
        // Uses the literal "position" key, the same value as POSITION. getInt gives 0 when the
        // argument is absent.
        bundle.putInt("position",getArguments().getInt("position"));
        bundle.putString("status",status);
        startActivityForResult(new Intent(getActivity(),HelpouCommentActivity.class).putExtra("comment_data",bundle),1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 1 reloads the detail. That re-runs showGetLoad and so
        // refreshes the comments and buttons too.
        if(requestCode==1&&resultCode==Activity.RESULT_OK){
          mPresenter.onGetLoad(getActivity(),getArguments().getString(EID));
        }
    }

    /**
     * The icons only reflect mCertified and whether a phone number exists; the matching checks in
     * onViewClicked decide what a tap does. Any value other than "0", "1" or "2" leaves the icons
     * from the layout.
     */
    private void showPhoneOrMessage() {
        switch (mCertified){
            case "0"://不能电话不能交流
                ivPhone.setImageResource(R.mipmap.dianh);
                ivMessage.setImageResource(R.mipmap.duanxin);
                break;
            case "1"://可以电话可以交流
                if(TextUtils.isEmpty(mData.getPhone())){
                    ivPhone.setImageResource(R.mipmap.dianh);
                }else{
                    ivPhone.setImageResource(R.mipmap.hianhualan);
                }
                ivMessage.setImageResource(R.mipmap.jiaoliulan);
                break;
            case "2"://可以交流不能电话
                ivPhone.setImageResource(R.mipmap.dianh);
                ivMessage.setImageResource(R.mipmap.jiaoliulan);
                break;
        }
    }
    /**
     * imgs_thumb and imgs are comma lists of file names under the exchange upload path. Thumbnails
     * fill the grid and full images go to the browser. For "a.jpg,b.jpg" the grid gets two URLs,
     * and tapping position 1 opens imageList at index 1, so both lists must name the files in the
     * same order.
     */
    private void getImage() {
        String imgs_url=mData.getImgs_thumb();
        // The pattern "[,]" matches one comma. An empty string splits to a single empty element,
        // which the isEmpty check below turns into a hidden grid.
        String[] imgs=imgs_url.split("[,]");
        StringBuffer str=new StringBuffer();
        str.append(imgs[0]);
        if(TextUtils.isEmpty(str)){
            gvImage.setVisibility(View.GONE);
        }else{
            final ArrayList<String> url = new ArrayList<>();
            for (int i = 0; i < imgs.length; i++) {
                url.add("http://app-server.example/uploads/exchange/" + imgs[i]);
            }
            String origional_img = mData.getImgs();
            String[] origional = origional_img.split("[,]");
            final ArrayList<String> imageList = new ArrayList<>();
            for (int i = 0; i < origional.length; i++) {
                imageList.add("http://app-server.example/uploads/exchange/" + origional[i]);
            }
            gvImage.setVisibility(View.VISIBLE);
            GridLayoutAdapter adapter = new GridLayoutAdapter(getActivity(), url);
            gvImage.setAdapter(adapter);
            gvImage.setOnItemClickListerner(new NineGridView.OnItemClickListerner() {
                @Override
                public void onItemClick(View view, int position) {
                    startActivity(new Intent(getActivity(), ImageBrowse.class).putExtra("imgs", imageList).putExtra("image_index", position));
                }
            });
        }
    }

    private void showPraiseTextView() {
        // Hidden when userList is empty. Otherwise each user's nickname becomes one PraiseInfo, in
        // list order.
        if (mData.getUserList().size() == 0) {
            linearPraiseTextView.setVisibility(View.GONE);
        } else {
            linearPraiseTextView.setVisibility(View.VISIBLE);
            List<PraiseTextView.PraiseInfo> nameList = new ArrayList<>();
            PraiseTextView.PraiseInfo praiseInfo;
            for (int i = 0; i < mData.getUserList().size(); i++) {
                praiseInfo = new PraiseTextView.PraiseInfo();
                praiseInfo.setNickname(mData.getUserList().get(i).getNickname());
                nameList.add(praiseInfo);
            }
            // Names are shown in grey at text size 13 with "·" as the middle string.
            praiseTextView.setNameTextColor(Color.parseColor("#909090"));
            praiseTextView.setMiddleStr("·");
            praiseTextView.setData(nameList);
            praiseTextView.setTextSize(13);
        }
    }

    private void showLocation() {
        // A null or empty address hides the location line.
        if(TextUtils.isEmpty(mData.getAddress())){
            tvLocation.setVisibility(View.GONE);
        }else {
            tvLocation.setVisibility(View.VISIBLE);
            tvLocation.setText(mData.getAddress());
        }
    }

    private void showAwrdsg() {
        // Role "1" selects jh_qiushang; any other role, including null, selects jh_qianshang.
        if(TextUtils.equals("1",mData.getRole())){
            tvAwardsg.setText(getString(R.string.jh_qiushang));
        }else{
            tvAwardsg.setText(getString(R.string.jh_qianshang));
        }
    }

    private void showCommitment() {
        // The ticket block and its label show only when is_ticket is "1". The end time is followed
        // by the jh_qianyouxaio string.
        if(TextUtils.equals("1",mData.getIs_ticket())){
            relativeCommitment.setVisibility(View.VISIBLE);
            tvCommitmentText.setVisibility(View.VISIBLE);
            tvCommitment.setText(mData.getTicket_detail());
            tvCommitmentTime.setText(mData.getTicket_endtime()+getString(R.string.jh_qianyouxaio));
        }else{
            relativeCommitment.setVisibility(View.GONE);
            tvCommitmentText.setVisibility(View.GONE);
        }
    }

    private void showMoney() {
        // The reward row shows only when is_reward is "1", with reward_money as its text.
        if(TextUtils.equals("1",mData.getIs_reward())){
            linearMoney.setVisibility(View.VISIBLE);
            tvMoney.setText(mData.getReward_money());
        }else{
            linearMoney.setVisibility(View.GONE);
        }
    }

    private void showTime() {
        // endtime_str "1" to "7" appends that day count to the start time. For example, "3" yields
        // start + " · + 3 " + jh_tian. Any other value leaves tvTime unchanged.
        switch (mData.getEndtime_str()){
            case "1":
                tvTime.setText(mData.getStarttime() + " ·"+" + 1 "+getString(R.string.jh_tian));
                break;
            case "2":
                tvTime.setText(mData.getStarttime() + " ·"+" + 2 "+getString(R.string.jh_tian));
                break;
            case "3":
                tvTime.setText(mData.getStarttime() + " ·"+" + 3 "+getString(R.string.jh_tian));
                break;
            case "4":
                tvTime.setText(mData.getStarttime() + " ·"+" + 4 "+getString(R.string.jh_tian));
                break;
            case "5":
                tvTime.setText(mData.getStarttime() + " ·"+" + 5 "+getString(R.string.jh_tian));
                break;
            case "6":
                tvTime.setText(mData.getStarttime() + " ·"+" + 6 "+getString(R.string.jh_tian));
                break;
            case "7":
                tvTime.setText(mData.getStarttime() + " ·"+" + 7 "+getString(R.string.jh_tian));
                break;
        }
    }

    private void showTag() {
        // Tags "0" to "7" map to fixed string resources; any other tag is shown as its raw text.
        switch (mData.getTag()){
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
                break;
        }
    }

    @Override
    public void showStatusReturn() {
        // Sends the local "joinedHelp" broadcast after a status change, then closes the host
        // activity.
        LocalBroadcastUtils.sendBroadcast(getActivity(),"joinedHelp");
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
        // remind is a string resource id, not text.
        showToast(getString(remind));
    }

    @Override
    public void showException(String exception) {
        // The exception text is appended after the system_error message.
        showToast(getString(R.string.system_error) + exception);
    }

    @Override
    public void isNewwork() {
        // Warns only when no connection is found; nothing is retried.
        if (!NetWorkUtils.isNetworkConnected(getActivity())) {
            showToast(getString(R.string.jh_lianjiewangluo));
        }
    }

    @Override
    public boolean isActive() {
        // True only while the fragment is attached to its activity.
        return isAdded();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions call the two callbacks below for request code 1 from the
        // phone tap.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    /**
     * Both callbacks are empty, so after a grant the user must tap the phone icon again to dial.
     */
    @Override
    public void onPermissionsGranted(int requestCode,@NonNull List<String> perms) {

    }
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings; the view fields must not be used after this.
        unbinder.unbind();
    }

    @OnClick({R.id.but_one, R.id.but_tow, R.id.iv_phone, R.id.iv_message})
    public void onViewClicked(View view) {
        int id = -1;
        int index = -1;
        Bundle bundle;
        String status;
        switch (view.getId()) {
            case R.id.but_one:
                 bundle = new Bundle();
                bundle.putString("token", token);
                bundle.putString("device_id", "" + deviceUuidFactory.getDeviceUuid());
                bundle.putString("eid", mExchangeData.getEid());
                // butOne moves "37" to "39", "38" to "55" and "39" to "40". At "40" it opens the
                // comment screen instead of sending. Any other status leaves index at -1, so
                // nothing is sent.
                switch (mExchangeData.getStatus()) {
                    case "37":
                      index=0;
                        break;
                    case "38":
                        index=1;
                        break;

                    case "39":
                        index=2;
                        break;
                    case "40":
                        index=3;
                        break;
                }
                switch (index){
                    case 0:
                       bundle.putString("status","39");
                        mPresenter.onStatusLoad(bundle);
                        break;
                    case 1:
                        bundle.putString("status","55");//取消交换
                        mPresenter.onStatusLoad(bundle);
                        break;
                    case 2:
                        bundle.putString("status","40");
                        mPresenter.onStatusLoad(bundle);
                        break;
                    case 3:
                        showComment("1");
                        break;
                }
                break;
            case R.id.but_tow:
                bundle = new Bundle();
                // butTow sends "38" from status "37" and "54" from status "38".
                status=mExchangeData.getStatus();
                switch (status) {
                    case "37":
                        id=0;
                        break;
                    case "38":
                        id=1;
                        break;
                }
                switch (id){
                    case 0:
                        bundle.putString("status","38");
                        break;
                    case 1:
                        bundle.putString("status","54");
                        break;
                }

                bundle.putString("token", token);
                bundle.putString("device_id", "" + deviceUuidFactory.getDeviceUuid());
                bundle.putString("eid", mExchangeData.getEid());
                mPresenter.onStatusLoad(bundle);
                break;
            case R.id.iv_phone:
                // Dialing needs mCertified "1" and a non-empty phone. ACTION_DIAL opens the dialer
                // with the number filled in; if CALL_PHONE is not held, it is requested first with
                // code 1.
                if(TextUtils.equals("1",mCertified)) {
                    if (!TextUtils.isEmpty(mData.getPhone())) {
                        String[] permissons = {Manifest.permission.CALL_PHONE};
                        boolean hasPermission = EasyPermissions.hasPermissions(getActivity(), permissons);
                        if (hasPermission) {
                            startActivity(new Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:" + mData.getPhone())));
                        } else {
                            PermissionRequest request = new PermissionRequest.Builder(this, 1, permissons)
                                    .setRationale(getString(R.string.huoququanxiantishi))
                                    .setTheme(R.style.style_loading_dialog_yansi)
                                    .build();
                            EasyPermissions.requestPermissions(request);
                        }
                    }
                }
                break;
            case R.id.iv_message:
               // Chat needs mCertified "1" or "2". If the viewer is the exchange's uid, the chat
               // goes to the exchangee under f_nickname; otherwise it goes to the exchange uid
               // under the publisher's nickname.
               if(TextUtils.equals("1",mCertified)||TextUtils.equals("2",mCertified)){
                   if(TextUtils.equals(uid,mExchangeData.getUid())){
                       startActivity(new Intent(getActivity(), SingleChatActivity.class).putExtra("uid",mExchangeData.getExchangee()).putExtra("nickname",mExchangeData.getF_nickname()));
                   }else{
                       startActivity(new Intent(getActivity(), SingleChatActivity.class).putExtra("uid",mExchangeData.getUid()).putExtra("nickname",mData.getNickname()));
                   }

               }
                break;
        }
    }
}
