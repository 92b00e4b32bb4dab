/*
 * Builds a help-exchange post as the view side of a presenter contract and sends it to the
 * presenter for upload. The form is filled from two sources: presenter callbacks (showTime,
 * showImage, showMoney, showGetMoney) and activity results for request codes 1 to 3 (location,
 * commitment, social circle). The right title button checks three fields, works out the start and
 * end dates, and passes a string map plus an img1..imgN bitmap map to onGetLoad. A successful
 * upload comes back through showGetLoad, which sends a local broadcast chosen by role and closes
 * the host activity. mPresenter must be set through setPresenter before the view is created,
 * because initView calls it at once.
 */
package com.branorel.helpout.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.branorel.ImageBrowse;
import com.branorel.LocationActivity;
import com.branorel.R;
import com.branorel.bean.WoSocialDataBean;
import com.branorel.common.base.BaseFragment;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.helpout.activity.HelpoutCommitmentActivity;
import com.branorel.helpout.centract.HelpoutRelesaeCentract;
import com.branorel.highlights.adapter.HighlightsRelesaeImageAdapter;
import com.branorel.mine.activity.SocialCircleActivty;
import com.branorel.utils.LocalBroadcastUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.PraiseTextView;
import com.branorel.utils.SharePreferenecsUtils;
import com.branorel.utils.ShowTitleUtlis;
import com.branorel.utils.WatcherText;
import com.branorel.view.ScrollGridView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpoutRelesaeFragment extends BaseFragment implements HelpoutRelesaeCentract.View {


    /**
     * Argument keys. initView and the submit handler read TITLE, TAG and TAG_POSITION from
     * getArguments(), so each must be present in the arguments bundle.
     */
    public static final String TITLE = "Title";
    public static final String TAG = "tag";
    public static final String RELESAE = "relesae";
    public static final String TAG_POSITION = "tagPosition";
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.ptv_get_like_number)
    PraiseTextView ptvGetLikeNumber;
    @BindView(R.id.linear_people)
    LinearLayout linearPeople;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.grid_iamge)
    ScrollGridView gridIamge;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_title_or_tag)
    TextView tvTitleOrTag;
    @BindView(R.id.tv_award)
    TextView tvAward;
    @BindView(R.id.linear_money)
    LinearLayout linearMoney;
    @BindView(R.id.tv_commitment_text)
    TextView tvCommitmentText;
    @BindView(R.id.tv_commitment_content)
    TextView tvCommitmentContent;
    @BindView(R.id.tv_commtiment_time)
    TextView tvCommtimentTime;
    @BindView(R.id.relative_commitment)
    RelativeLayout relativeCommitment;
    @BindView(R.id.relative_award_column)
    RelativeLayout relativeAwardColumn;
    @BindView(R.id.linear_iamge_or_address)
    LinearLayout linearIamgeOrAddress;
    Unbinder unbinder;
    private HelpoutRelesaeCentract.Presenter mPresenter;

    /**
     * Social-circle members returned by SocialCircleActivty under request code 3. getSocialcircle
     * joins their uids for the upload and for the next picker launch.
     */
    private ArrayList<WoSocialDataBean> mList = new ArrayList<>();

    /**
     * Both lists grow and shrink together, so index i in one matches index i in the other. The
     * bitmaps are uploaded and shown in the grid; the paths go to ImageBrowse.
     */
    private ArrayList<Bitmap> mListBitmap = new ArrayList<>();
    private ArrayList<String> mListpath = new ArrayList<>();

    /**
     * Filled from the location result. Both stay 0.0 if no location was picked, and that value is
     * still sent as lat and lon.
     */
    private double longitude, latitude;

    private String title = "", city = "";

    private HighlightsRelesaeImageAdapter relesaeImageAdapter; //图片

    /**
     * Image cap. The image click passes temp minus the images already added as the number still
     * allowed, so with one image added it passes 2.
     */
    private int temp = 3;
    /**
     * Set in initView to 0 or 1. It is sent as role, chooses the broadcast action in showGetLoad
     * and is passed as type to the commitment screen.
     */
    private int mTag;//role

    private String mEndTime = "";//活动有效结束时间
    /**
     * Months added to today to get ticket_endtime. It stays 0 until a commitment is returned, so
     * the commitment end date equals the start date.
     */
    private int mTime;//承诺有效期的月数

    private String mCommitemTime = "";//有效期的选择

    private String mSelectEndTime;//文本选择的时间
    /**
     * Sent as is_ticket: "0" until a commitment result arrives, then "1".
     */
    private String mCommitmentContent = "0";//是否有承诺

    /**
     * Sets no arguments. The caller must call setArguments with TITLE, TAG and TAG_POSITION before
     * the fragment is shown.
     */
    public static HelpoutRelesaeFragment getInstance() {
        return new HelpoutRelesaeFragment();
    }

    private DeviceUuidFactory deviceUuidFactory;
    private String token;//唯一标识


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_helpout_release, container, false);
        // Views are bound before initTitle and initView, because both touch the bound fields.
        unbinder = ButterKnife.bind(this, view);
        initTitle(view);
        initView();
        return view;
    }

    private void initView() {
        // The presenter answers through showGetMoney, which only sets the hint of the money field.
        mPresenter.onGetMoney(getActivity());
        etTitle.addTextChangedListener(new WatcherText(30, etTitle));
        tvTitleOrTag.setText(getArguments().getString(TITLE) + " · " + getArguments().getString(TAG));
        // mTag is 0 when the TITLE argument equals the jh_qiuchu string and 1 otherwise. The
        // reward label is switched to match.
        if (TextUtils.equals(getString(R.string.jh_qiuchu), getArguments().getString(TITLE))) {
            tvAward.setText(getString(R.string.jh_qianshang));
            mTag = 0;
        } else {
            tvAward.setText(getString(R.string.jh_qiushang));
            mTag = 1;
        }
        //token、设备号
        deviceUuidFactory = new DeviceUuidFactory(getActivity());
        // An empty string is stored when no token has been saved, and that empty value is then
        // sent with the upload.
        token = (String) SharePreferenecsUtils.get(getActivity(), "token", "");

    }

    private void initTitle(View view) {
        ShowTitleUtlis.setImageLeftTitle(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        ShowTitleUtlis.setMiddle(view, getString(R.string.jh_fabujiaohuan));
        // Submit handler. It validates the form, computes the dates and builds the request maps.
        ShowTitleUtlis.setRightTitle(view, getString(R.string.jh_fabu), new View.OnClickListener() {
            private SimpleDateFormat dateAdd;

            @Override
            public void onClick(View v) {
                //判断不为空
                if (TextUtils.isEmpty(etTitle.getText().toString())) {
                    showStatus(R.string.jh_shenmobangzhu);
                } else if (TextUtils.isEmpty(etContent.getText().toString())) {
                    showStatus(R.string.jh_shuruxiangxi);
                } else if (TextUtils.isEmpty(tvTime.getText().toString())) {
                    showStatus(R.string.jh_xuanzejieshushijian);
                } else {
                    showLoad();
                    //取当前时间为有效时间开始时间
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    java.util.Date date = new java.util.Date(System.currentTimeMillis());
                    final String mSelectStartTime = dateFormat.format(date);//当前时间

                    SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");
                    final Calendar instance = Calendar.getInstance();
                    //当前时间加几个月  得到有效期的结束时间
                    try {
                        // Parsing the string that was just formatted sets the calendar to midnight
                        // of today. On failure the calendar keeps the current instant.
                        instance.setTime(mFormatter.parse(mSelectStartTime));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    int month = instance.get(Calendar.MONTH);
                    // Calendar is lenient, so months past December roll into the next year. For
                    // example, mTime 3 with a month index of 10 gives 13, which becomes index 1 of
                    // the following year.
                    instance.set(Calendar.MONTH, month + mTime);
                    final String format = mFormatter.format(instance.getTime());

                    //当前时间加所选天数  得到活动有效结束时间
                    dateAdd = new SimpleDateFormat("yyyy-MM-dd");
                    // Each key from "1" to "7" resets the calendar to now and adds that many days,
                    // which discards the month shift above. Day overflow rolls into the next
                    // month: day 30 plus 3 in a 31-day month gives day 2. Any other key leaves
                    // mEndTime at its previous value, which is "" at first.
                    switch (mSelectEndTime) {
                        case "1":
                            java.util.Date date1 = new java.util.Date(System.currentTimeMillis());
                            instance.setTime(date1);
                            int mOneDay = instance.get(Calendar.DAY_OF_MONTH);
                            instance.set(Calendar.DAY_OF_MONTH, mOneDay + 1);
                            Date time = instance.getTime();
                            mEndTime = dateAdd.format(instance.getTime());
                            break;
                        case "2":
                            java.util.Date date2 = new java.util.Date(System.currentTimeMillis());
                            instance.setTime(date2);
                            int mTenDay = instance.get(Calendar.DAY_OF_MONTH);
                            instance.set(Calendar.DAY_OF_MONTH, mTenDay + 2);
                            mEndTime = dateAdd.format(instance.getTime());
                            break;
                        case "3":
                            java.util.Date date3 = new java.util.Date(System.currentTimeMillis());
                            instance.setTime(date3);
                            int mFordDay = instance.get(Calendar.DAY_OF_MONTH);
                            instance.set(Calendar.DAY_OF_MONTH, mFordDay + 3);
                            mEndTime = dateAdd.format(instance.getTime());
                            break;
                        case "4":
                            java.util.Date date4 = new java.util.Date(System.currentTimeMillis());
                            instance.setTime(date4);
                            int mFiveDay = instance.get(Calendar.DAY_OF_MONTH);
                            instance.set(Calendar.DAY_OF_MONTH, mFiveDay + 4);
                            mEndTime = dateAdd.format(instance.getTime());
                            break;
                        case "5":
                            java.util.Date date5 = new java.util.Date(System.currentTimeMillis());
                            instance.setTime(date5);
                            int mSixDay = instance.get(Calendar.DAY_OF_MONTH);
                            instance.set(Calendar.DAY_OF_MONTH, mSixDay + 5);
                            mEndTime = dateAdd.format(instance.getTime());
                            break;
                        case "6":
                            java.util.Date date6 = new java.util.Date(System.currentTimeMillis());
                            instance.setTime(date6);
                            int mSevenDay = instance.get(Calendar.DAY_OF_MONTH);
                            instance.set(Calendar.DAY_OF_MONTH, mSevenDay + 6);
                            mEndTime = dateAdd.format(instance.getTime());
                            break;
                        case "7":
                            java.util.Date date7 = new java.util.Date(System.currentTimeMillis());
                            instance.setTime(date7);
                            int mEigthDay = instance.get(Calendar.DAY_OF_MONTH);
                            instance.set(Calendar.DAY_OF_MONTH, mEigthDay + 7);
                            mEndTime = dateAdd.format(instance.getTime());
                            break;
                    }


                    Map<String, Bitmap> bitmapMap = new HashMap<>();
                    // Keys start at 1: two images give img1 and img2, in the order they were
                    // added.
                    for (int j = 0; j < mListBitmap.size(); j++) {
                        bitmapMap.put("img" + (j + 1), mListBitmap.get(j));
                    }
                    // Fixed flags (is_like, is_transferable, is_repeat, repeat_times) are always
                    // sent with the literal values below.
                    Map<String, String> map = new HashMap<>();
                    map.put("token", token);
                    map.put("device_id", "" + deviceUuidFactory.getDeviceUuid());
                    map.put("title", etTitle.getText().toString());//标题
                    map.put("content", etContent.getText().toString());//内容
                    map.put("tag", getArguments().getString(TAG_POSITION));//一级标签
                    map.put("role", mTag + "");//互助双方角色
                    map.put("starttime", mSelectStartTime);//有效开始时间
                    map.put("endtime", mEndTime);//有效结束时间
                    map.put("endtime_str", mSelectEndTime);//有效结束时间str
                    map.put("lat", latitude + "");//纬度
                    map.put("lon", longitude + "");//经度
                    map.put("address", tvAddress.getText().toString());//地址
                    map.put("is_like", "1");
                    //是否悬赏
                    if (TextUtils.isEmpty(etMoney.getText().toString())) {
                        map.put("is_reward", "0");//无金额
                    } else {
                        map.put("is_reward", "1");//有金额
                    }
                    map.put("reward_money", etMoney.getText().toString());//附带金额
                    // The ticket fields are sent even when no commitment was chosen. They then
                    // carry the empty commitment text, the start date as ticket_endtime and an
                    // empty ticket_endtime_str.
                    map.put("is_ticket", mCommitmentContent);//是否有交付承诺
                    map.put("is_transferable", "0");//是否可转移
                    map.put("ticket_detail", tvCommitmentContent.getText().toString());//承诺内容
                    map.put("ticket_starttime", mSelectStartTime);//承诺开始时间
                    map.put("ticket_endtime", format);//承诺结束时间
                    map.put("ticket_endtime_str", mCommitemTime);//承诺结束时间
                    map.put("is_repeat", "0");//是否重复
                    map.put("repeat_times", "1");//重复次数
                    map.put("user_str", getSocialcircle());//社交圈
                    map.put("city", city);//城市
                    // The loading dialog was opened by showLoad above. On success the presenter
                    // calls back showGetLoad.
                    mPresenter.onGetLoad(getActivity(), map, bitmapMap);
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView, so the bound fields must not be
        // used after this.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first one.
        mPresenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void setPresenter(HelpoutRelesaeCentract.Presenter presenter) {
        // A null presenter is ignored and the previous one is kept.
        if (presenter != null) {
            this.mPresenter = presenter;
        }
    }

    @Override
    public void showGetLoad() {
        //发送广播 区分 需求或帮助
        if (mTag == 1) {
            LocalBroadcastUtils.sendBroadcast(getActivity(), new Intent("offerHelp").putExtra("relesae", "relesae"));
        } else {
            LocalBroadcastUtils.sendBroadcast(getActivity(), new Intent("needHelp").putExtra("relesae", "relesae"));
        }
        getActivity().finish();
    }

    @Override
    public void showGetMoney(String money) {
        etMoney.setHint(money);
    }

    @Override
    public void showTime(String endTime, String time) {
        // The label shows the readable time. The key code is kept separately and picks the day
        // offset in the submit switch.
        tvTime.setText(" · " + time);
        mSelectEndTime = endTime;
    }

    @Override
    public void showImage(Bitmap bitmap, final String path) {

        // The adapter is rebuilt on every image and wraps the same mListBitmap, so removals made
        // through it change the shared list.
        mListBitmap.add(bitmap);
        mListpath.add(path);
        relesaeImageAdapter = new HighlightsRelesaeImageAdapter(getActivity(), mListBitmap);
        gridIamge.setAdapter(relesaeImageAdapter);


        relesaeImageAdapter.setOnRemoveClickListener(new HighlightsRelesaeImageAdapter.OnRemoveOnClickListener() {
            @Override
            public void onClick(int i) {
                // Removing from both lists at the same index keeps them aligned. It also frees a
                // slot, so the next image click allows one more.
                mListBitmap.remove(i);
                mListpath.remove(i);

                relesaeImageAdapter.notifyDataSetChanged();

            }
        });

        gridIamge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The full path list and the tapped position are passed, so the browser opens on
                // the tapped image.
                startActivity(new Intent(getActivity(), ImageBrowse.class)
                        .putExtra("imgs", mListpath)
                        .putExtra("image_index", position));
            }
        });
    }

    @Override
    public void showMoney(String options) {
        etMoney.setText(options);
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
        // Only shows a toast when there is no connection. It does not stop any request.
        if (!NetWorkUtils.isNetworkConnected(getActivity())) {
            showToast(getString(R.string.jh_lianjiewangluo));
        }
    }

    @Override
    public boolean isActive() {
        // The presenter can use this to skip view updates after the fragment is detached.
        return isAdded();
    }

    /**
     * Some branches show their row before any result arrives. If the user cancels, the row stays
     * visible with its old or empty content.
     */
    @OnClick({R.id.iv_address, R.id.iv_commtiment, R.id.iv_date, R.id.iv_iamge, R.id.iv_money, R.id.iv_people})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_address:
                //地址
                startActivityForResult(new Intent(getActivity(), LocationActivity.class), 1);
                tvAddress.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_commtiment:
                //承诺
                Bundle bundle = new Bundle();
                bundle.putInt("type", mTag);
                // Request code 2. The role is passed as type so the commitment screen knows which
                // side is posting.
                startActivityForResult(new Intent(getActivity(), HelpoutCommitmentActivity.class).putExtra("commtimentData", bundle), 2);
                break;
            case R.id.iv_date:
                //有效期
                tvTime.setVisibility(View.VISIBLE);
                mPresenter.onTime(getActivity());
                break;
            case R.id.iv_iamge:
                //图片
                mPresenter.onImageClick(temp - mListBitmap.size());
                gridIamge.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_money:
                //金额
                linearMoney.setVisibility(View.VISIBLE);
                mPresenter.onMoney(getActivity());
                break;
            case R.id.iv_people:
                //添加社交圈人
                Bundle bundles = new Bundle();
                // Request code 3. The current comma-joined uids are passed to the picker.
                bundles.putString("uid", getSocialcircle());
                startActivityForResult(new Intent(getActivity(), SocialCircleActivty.class).putExtra("circleData", bundles), 3);
                break;
        }
    }

    @NonNull
    private String getSocialcircle() {
        String uid = "";
        if (mList.size() != 0) {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.size() - 1 == i) {
                    uid = uid + mList.get(i).getUid();
                } else {
                    uid = uid + mList.get(i).getUid() + ",";
                }
            }
        }
        return uid;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancel, are ignored, so previous values stay in
        // place.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case 1:
                    //地址
                    title = data.getStringExtra("title");
                    longitude = data.getDoubleExtra("longitude", 0.0);
                    latitude = data.getDoubleExtra("latitude", 0);
                    city = data.getStringExtra("city");

                    tvAddress.setText(city + " · " + title);


                    break;
                case 2:
                    //承诺
                    tvCommitmentText.setVisibility(View.VISIBLE);
                    relativeCommitment.setVisibility(View.VISIBLE);

                    // The commitment screen returns a bundle named data holding content, date and
                    // options.
                    String content = data.getBundleExtra("data").getString("content");
                    mCommitemTime = data.getBundleExtra("data").getString("date");
                    int mOptionsTime = data.getBundleExtra("data").getInt("options");

                    tvCommitmentContent.setText(content);
                    tvCommtimentTime.setText(mCommitemTime + " " + getString(R.string.jh_youxiao));

                    // options is a zero-based choice, so index 0 gives one month and index 2 gives
                    // three months.
                    mTime = mOptionsTime + 1;
                    mCommitmentContent = "1";
                    break;
                case 3:
                    //社交圈
                    ArrayList<WoSocialDataBean> list = (ArrayList<WoSocialDataBean>) data.getSerializableExtra("data");
                    // mList is replaced by the returned list. An empty list clears mList and
                    // hides the name row.
                    mList = list;

                    // When the list is not empty, each member's name is shown in the
                    // PraiseTextView, separated by a middle dot.
                    if (list.size() != 0) {
                        linearPeople.setVisibility(View.VISIBLE);
                        List<PraiseTextView.PraiseInfo> nameList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            PraiseTextView.PraiseInfo praiseInfo = new PraiseTextView.PraiseInfo();
                            praiseInfo.setNickname(list.get(i).getName());
                            nameList.add(praiseInfo);
                        }
                        ptvGetLikeNumber.setNameTextColor(Color.parseColor("#909090"));
                        ptvGetLikeNumber.setMiddleStr("·");
                        ptvGetLikeNumber.setData(nameList);
                        ptvGetLikeNumber.setTextSize(13);
                    } else {
                        linearPeople.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }
}
