/*
 * Shows the current user's detail screen. It fetches the profile from the server, fills in the
 * avatar and verification badges, and fills four collapsible sections (family, work, study, life)
 * that open an editor screen for each item. onCreate binds the views; getUserDataServer then shows
 * a loading dialog and posts the request. The main-thread handler receives the response string,
 * and getUserData parses it and passes the bean to one filler method per section. The fillers
 * store section beans in fields that onClick reads to build editor intents, and any editor that
 * returns RESULT_OK triggers a full refetch.
 */
package com.branorel.fragment.wo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.branorel.R;
import com.branorel.account.bean.AccountMoerBean;
import com.branorel.adapter.WoUserAddFamilyAdapter;
import com.branorel.adapter.WoUserAddLifeAdapter;
import com.branorel.adapter.WoUserAddStudyAdapter;
import com.branorel.adapter.WoUserAddWorkAdapter;
import com.branorel.bean.SQLiteBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.fragment.wo.userdata.FamilyAdd;
import com.branorel.fragment.wo.userdata.WoAutonym;
import com.branorel.fragment.wo.userdata.WoElseRedact;
import com.branorel.fragment.wo.userdata.WoLiveAdd;
import com.branorel.fragment.wo.userdata.WoPortrait;
import com.branorel.fragment.wo.userdata.WoRelationRedact;
import com.branorel.fragment.wo.userdata.WoSelfie;
import com.branorel.fragment.wo.userdata.WoStudyAdd;
import com.branorel.fragment.wo.userdata.WoWorkAdd;
import com.branorel.mine.activity.WoBirthRedact;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SQLiteAlter;
import com.branorel.utils.SharePreferenecsUtils;
import com.branorel.view.ScrollGridView;
import com.branorel.view.ScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/*
 * 我的--用户详细资料
 *
 */
public class WoUserData extends Activity implements View.OnClickListener {
    //详细资料
    private final static int USER_DATA = 1;
    private TextView mTitle;
    private ImageView mReturn;//返回按钮
    private ImageView mIcon;//头像
    private RelativeLayout mIcomRelativeLayout;//头像布局
    private RelativeLayout mRealnameRelativeLayout;//真实姓名布局
    private RelativeLayout mSelfieRelativeLayout;//自拍布局
    private RelativeLayout mFamilyIconRelativeLayout;//家庭成员布局
    private RelativeLayout mWorkAddIconRelativeLayout;//添加工作经历布局
    private RelativeLayout mStudyAddIconRelativeLayout;//添加学习经历布局
    private RelativeLayout mLifeAddIconRelativeLayout;//添加生活经历布局
    private ImageView mFamilyIcon;//家庭成员箭头
    private ImageView mWorkAddIcon;//工作经历箭头
    private ImageView mStudyAddIcon;//学习经历箭头
    private ImageView mLifeAddIcon;//生活经历箭头

    private LinearLayout mWorkAdd;//添加工作经历
    private LinearLayout mStudyAdd;//添加学习经历
    private LinearLayout mLifeAdd;//添加生活经历
    private LinearLayout mFamilyAdd;//添加家庭成员

    private ScrollListView mWorkAddListView;//工作经历
    private ScrollListView mStudyAddListView;//学习经历
    private ScrollListView mLifeAddListView;//生活经历
    private ScrollGridView mGridView;//家庭成员

    private TextView mRealnameName;//真实姓名
    /**
     * Captured in initView before any status can recolor the name, so the verified branch can
     * restore the layout's original color after a pending or failed response painted it.
     */
    private ColorStateList mRealnameDefaultColors;//真实姓名默认颜色
    private TextView mSelfie;//自拍
    private TextView mRelationRedact;//编辑联系方式
    private TextView mBirthRedact;//编辑出生相关
    private TextView mElseRedact;//编辑其他
    private ImageView mAttestation;//认证
    private ImageView mAccountBound;//账号绑定
    private ImageView mAttestationSelfie;//自拍认证
    /**
     * Shared by every click handler. Each navigation overwrites it with a fresh intent before
     * starting the editor, so nothing carries over between clicks.
     */
    private Intent intent;
    /**
     * Bound to the main looper so getUserData may touch views directly. It acts only on msg.what
     * USER_DATA and ignores any other value.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case USER_DATA://详细资料
                    // The cast expects the response body to arrive in msg.obj as a String.
                    String resultUser = (String) msg.obj;
                    System.out.println("详细资料数据" + resultUser);
                    getUserData(resultUser);
                    break;
            }
        }
    };
    /**
     * Section beans from the last successful response. They stay null until then, and the onClick
     * guards test for that before opening the birth, contact, name or avatar editors.
     */
    private AccountMoerBean.AvatarData avatarData;//头像
    private AccountMoerBean.ContactWayData contactWayData;//联系方式
    private AccountMoerBean.OtherNameData otherNameData;//其他称谓
    private AccountMoerBean.BirthRelatedData birthRelatedData;//出生相关
    private AccountMoerBean.ShenggenData shengfenData;//认证
    /**
     * Avatar file name from the latest response. It starts empty, is appended to the image path
     * and is sent to the avatar editor.
     */
    private String avatar = "";
    /**
     * Loading dialog, replaced by a new instance on each fetch. It is dismissed after the response
     * is handled, or at once when the device is offline.
     */
    private Dialog dialog;
    /**
     * Recreated in getAvater on every successful response.
     */
    private SQLiteAlter alter;//保存到本地数据
    /**
     * Each section flag is true while its section is collapsed, meaning the next header tap
     * expands it. The filler methods reset the flag to true on every refresh.
     */
    private Boolean typeFamily = true;//家庭成员
    private WoUserAddFamilyAdapter familyAdapter;		//家庭成员

    private Boolean typeWorkA = true;//工作经历
    private WoUserAddWorkAdapter addundergoAdapter;		//工作经历
    private Boolean typeStudy = true;//学习经历
    private WoUserAddStudyAdapter studyAdapter;	//学习经历
    private Boolean typeLife = true;//生活经历
    private WoUserAddLifeAdapter lifeAdapter;	//生活经历
    /**
     * Copy of the response's name2 array, handed to the name editor under the key listNmae.
     */
    private ArrayList<String> listName;//编辑称谓

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait, so rotating the device does not recreate the activity and send the
        // request again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.wo_user_data);
        // Views must be bound first, because initData sets the title and starts the fetch whose
        // callback writes into them.
        initView();
        initData();
    }

    private void initData() {
        mTitle.setText(R.string.wo_date_xiangxiziliao);
        mReturn.setVisibility(View.VISIBLE);
        getUserDataServer();
    }

    /**
     * Parses the JSON into AccountMoerBean and branches on its result code. -1002 and -1 only show
     * a toast, 1 fills every section, and any other code shows nothing. On failure the previously
     * shown data stays on screen.
     */
    private void getUserData(String resultUser) {
        Gson gson = new Gson();
        AccountMoerBean woUserDataBean = gson.fromJson(resultUser, AccountMoerBean.class);
        switch (woUserDataBean.getResult()) {
            case -1002://登录超时请重新登录
                Toast.makeText(this, R.string.jh_dengluchaoshi, Toast.LENGTH_SHORT).show();
                break;
            case -1://-1接口异常
                Toast.makeText(this, R.string.huoqushibai, Toast.LENGTH_SHORT).show();
                break;
            // Each filler reads its own part of the bean and stores it for onClick. The list
            // sections also rebuild their adapter and collapse the section.
            case 1://成功
                //头像
                getAvater(woUserDataBean);
                //真实姓名
                getAutonymMessage(woUserDataBean);
                //出生相关信息
                getEditBirth(woUserDataBean);
                //编辑联系方式
                getRelationRedact(woUserDataBean);
                //编辑称谓
                getRelation(woUserDataBean);
                //家庭成员
                getFamily(woUserDataBean);
                //添加工作经历
                getWork(woUserDataBean);
                //添加学习经历
                getStudy(woUserDataBean);
                //生活经历
                getLife(woUserDataBean);
                break;
        }
        // Runs after every branch, so the dialog shown by getUserDataServer is closed whether or
        // not the request succeeded.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    //生活经历
    private void getLife(AccountMoerBean woUserDataBean) {
        //默认不显示
        mLifeAdd.setVisibility(View.GONE);
        // Collapses the section on every refresh and resets typeLife to match, keeping the arrow
        // icon, the flag and the visibility in step.
        mLifeAddListView.setVisibility(View.GONE);
        mLifeAddIcon.setImageResource(R.mipmap.xialan);
        typeLife = true;
        final ArrayList<AccountMoerBean.LiveData> liveData = woUserDataBean.getLiveData();
        // A new adapter is built per response. The click listener below captures this same list,
        // so positions map onto the rows the adapter shows.
        lifeAdapter = new WoUserAddLifeAdapter(this, liveData);
        mLifeAddListView.setAdapter(lifeAdapter);
        mLifeAddListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: tapping the third row reads liveData.get(2).getWid() and opens the life
                // editor with that id under key wid and request code 9. A RESULT_OK reply then
                // refetches the whole profile.
                String wid = liveData.get(position).getWid();
                //跳转到生活经历界面
                intent = new Intent(WoUserData.this, WoLiveAdd.class);
                intent.putExtra("wid", wid);
                startActivityForResult(intent, 9);
            }
        });
        lifeAdapter.notifyDataSetChanged();
    }

    //学习经历
    private void getStudy(AccountMoerBean woUserDataBean) {
        //默认不显示
        mStudyAdd.setVisibility(View.GONE);
        // Same pattern as getLife, for study entries.
        mStudyAddListView.setVisibility(View.GONE);
        mStudyAddIcon.setImageResource(R.mipmap.xialan);
        typeStudy = true;
        final ArrayList<AccountMoerBean.StudyData> studyData = woUserDataBean.getStudyData();
        studyAdapter = new WoUserAddStudyAdapter(this, studyData);
        mStudyAddListView.setAdapter(studyAdapter);
        mStudyAddListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Study rows open their editor with request code 8, the same code the study add
                // row uses without a wid.
                String wid = studyData.get(position).getWid();
                //跳转到学习经历界面
                intent = new Intent(WoUserData.this, WoStudyAdd.class);
                intent.putExtra("wid", wid);
                startActivityForResult(intent, 8);
            }
        });
        studyAdapter.notifyDataSetChanged();
    }

    //添加工作经历
    private void getWork(AccountMoerBean woUserDataBean) {
        //默认不显示
        mWorkAdd.setVisibility(View.GONE);
        // Same pattern as getLife, for work entries.
        mWorkAddListView.setVisibility(View.GONE);
        mWorkAddIcon.setImageResource(R.mipmap.xialan);
        typeWorkA = true;
        final ArrayList<AccountMoerBean.WorkData> workData = woUserDataBean.getWorkData();
        addundergoAdapter = new WoUserAddWorkAdapter(this, workData);
        mWorkAddListView.setAdapter(addundergoAdapter);
        mWorkAddListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Work rows open their editor with request code 7, shared with the work add row.
                String wid = workData.get(position).getWid();
                //跳转到工作经历界面
                intent = new Intent(WoUserData.this, WoWorkAdd.class);
                intent.putExtra("wid", wid);
                startActivityForResult(intent, 7);
            }
        });
        addundergoAdapter.notifyDataSetChanged();
    }

    //编辑称谓
    private void getRelation(AccountMoerBean woUserDataBean) {
        // Stores the name data for the name editor and copies name2 element by element into a
        // fresh list, keeping order and duplicates. The previous list is dropped on each refresh.
        otherNameData = woUserDataBean.getOtherNameData();
        listName = new ArrayList<>();
        String[] name = otherNameData.getName2();
        for (int i = 0; i < name.length; i++) {
            listName.add(name[i]);
        }
    }

    //编辑联系方式
    private void getRelationRedact(AccountMoerBean woUserDataBean) {
        contactWayData = woUserDataBean.getContactWayData();
        // The binding badge is hidden only when a phone is present and the email is not the
        // literal "@". Otherwise it is shown, and tapping it shows a long toast.
        if (!TextUtils.isEmpty(woUserDataBean.getContactWayData().getPhone())
                && !"@".equals(woUserDataBean.getContactWayData().getEmail())) {
            mAccountBound.setVisibility(View.GONE);
        } else {
            mAccountBound.setVisibility(View.VISIBLE);
            mAccountBound.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Toast.makeText(WoUserData.this, getString(R.string.wo_date_baohuzhanghao), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    //编辑出生相关
    private void getEditBirth(AccountMoerBean woUserDataBean) {
        // Only stored here. The birth editor reads birthday, guo and xuexing from it when opened.
        birthRelatedData = woUserDataBean.getBirthRelatedData();
    }

    //是否认证
    private void getAutonymMessage(AccountMoerBean woUserDataBean) {
        // A status string outside 0 to 3 falls through every branch, leaving the badge and text as
        // the previous response set them.
        shengfenData = woUserDataBean.getShengfenData();
        //实名认证   0-未验证 1-已认证 2-审核中 3-验证失败
        if ("0".equals(woUserDataBean.getShengfenData().getShimingrenzheng())) {//未认证
            mAttestation.setVisibility(View.VISIBLE);
            mAttestation.setImageResource(R.mipmap.weirenzheng);
        } else if ("1".equals(woUserDataBean.getShengfenData().getShimingrenzheng())) {//已认证
            mAttestation.setVisibility(View.VISIBLE);
            mAttestation.setImageResource(R.mipmap.renzheng);
            // The verified name is last name followed by first name with no separator, so "A" and
            // "B" give "AB". The default color is restored in case an earlier pending or failed
            // state recolored the text.
            mRealnameName.setText(woUserDataBean.getShengfenData().getLast_name() + woUserDataBean.getShengfenData().getFirst_name());
            mRealnameName.setTextColor(mRealnameDefaultColors);
        } else if ("2".equals(woUserDataBean.getShengfenData().getShimingrenzheng())) {//正在审核中
            mAttestation.setVisibility(View.GONE);
            mRealnameName.setText(getString(R.string.wo_date_dengdaishenke));
            mRealnameName.setTextColor(Color.parseColor("#379ab7"));
        } else if ("3".equals(woUserDataBean.getShengfenData().getShimingrenzheng())) {//审核失败
            mAttestation.setVisibility(View.GONE);
            mRealnameName.setText(getString(R.string.wo_date_renzhengshibai));
            mRealnameName.setTextColor(Color.parseColor("#f75555"));
        }
        //自拍认证
        if ("0".equals(woUserDataBean.getShengfenData().getZipairenzheng())) {//未认证
            mAttestationSelfie.setVisibility(View.VISIBLE);
            mAttestationSelfie.setImageResource(R.mipmap.weirenzheng);
        } else if ("1".equals(woUserDataBean.getShengfenData().getZipairenzheng())) {//已认证
            mAttestationSelfie.setVisibility(View.VISIBLE);
            mAttestationSelfie.setImageResource(R.mipmap.renzheng);
            mSelfie.setText("");
        } else if ("2".equals(woUserDataBean.getShengfenData().getZipairenzheng())) {//正在审核中
            mAttestationSelfie.setVisibility(View.GONE);
            mSelfie.setText(getString(R.string.wo_date_dengdaishenke));
            mSelfie.setTextColor(Color.parseColor("#379ab7"));
        } else if ("3".equals(woUserDataBean.getShengfenData().getZipairenzheng())) {//审核失败
            mAttestationSelfie.setVisibility(View.GONE);
            mSelfie.setText(getString(R.string.wo_date_renzhengshibai));
            mSelfie.setTextColor(Color.parseColor("#f75555"));
        }
    }

    //头像
    private void getAvater(AccountMoerBean woUserDataBean) {
        // Keeps the bean for the avatar click guard and the file name for the editor extra and
        // image path.
        avatarData = woUserDataBean.getAvatarData();
        avatar = avatarData.getAvatar();
        //保存头像到本地数据
        alter = new SQLiteAlter(this);
        // The local record is updated only when getAllPoints returns at least one row; with no
        // stored row, nothing is written.
        List<SQLiteBean> allPoints = alter.getAllPoints("say", "", "", "", "", "");
        if (allPoints.size() != 0) {
            alter.updateStudent(avatar, "icon", "1", "");
        }
        // Glide loads the image asynchronously from the fixed upload path plus the file name into
        // the header icon.
        Glide.with(this).load("https://api.example/uploads/avatar/" + avatar).into(mIcon);
    }

    //详细资料
    private void getUserDataServer() {
        //Loading
        dialog = DialogDisplayUtils.loadDialog(this);
        // The dialog is shown before the network check so that the offline branch has one to
        // dismiss.
        dialog.show();
        //判断网络是否已连接
        boolean networkConnected = NetWorkUtils.isNetworkConnected(this);
        // When offline it shows a toast, closes the dialog and keeps whatever is already on
        // screen; no request is queued for later.
        if (networkConnected) {//网络已连接
            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(this);
            UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
            // The request carries the token from preferences, the device UUID as a string and the
            // language string resource. The reply comes back through mHandler tagged USER_DATA.
            String token = (String) SharePreferenecsUtils.get(this, "token", "");
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("f_uid", "");
            map.put("device_id", deviceUuid + "");
            map.put("language", getString(R.string.fanduanyuyan));
            OkHttpClientManager.postAsync("https://api.example/app/user/userDetails", map, null, mHandler, USER_DATA);
        } else {//网络未连接
            Toast.makeText(this, R.string.jh_lianjiewangluo, Toast.LENGTH_SHORT).show();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Only binds views and attaches this activity as click listener. The list views get their item
     * listeners later from the filler methods, because those listeners depend on response data.
     */
    private void initView() {
        mAttestation = (ImageView) findViewById(R.id.iv_wo_user_name_renzheng);
        mAccountBound = (ImageView) findViewById(R.id.iv_wo_user_lianxi);
        mAttestationSelfie = (ImageView) findViewById(R.id.iv_wo_user_name_renzheng_zipai);
        mTitle = (TextView) findViewById(R.id.tv_common_title_content);
        mReturn = (ImageView) findViewById(R.id.iv_common_left_title);//返回按钮
        mReturn.setOnClickListener(this);
        mIcon = (ImageView) findViewById(R.id.iv_wo_user_icon);
        mIcomRelativeLayout = (RelativeLayout) findViewById(R.id.rl_wo_user_data_touxiang);//头像布局点击
        mIcomRelativeLayout.setOnClickListener(this);
        mRealnameRelativeLayout = (RelativeLayout) findViewById(R.id.rl_wo_user_data_shiming);//实名认证布局点击
        mRealnameRelativeLayout.setOnClickListener(this);
        mSelfieRelativeLayout = (RelativeLayout) findViewById(R.id.rl_wo_user_data_zipai);//自拍认证布局点击
        mSelfieRelativeLayout.setOnClickListener(this);
        mFamilyIconRelativeLayout = (RelativeLayout) findViewById(R.id.rl_wo_user_jisting);//家庭成员布局点击
        mFamilyIconRelativeLayout.setOnClickListener(this);
        mWorkAddIconRelativeLayout = (RelativeLayout) findViewById(R.id.rl_wo_user_gongz);//添加工作经历布局点击
        mWorkAddIconRelativeLayout.setOnClickListener(this);
        mStudyAddIconRelativeLayout = (RelativeLayout) findViewById(R.id.rl_wo_user_xuexi);//添加学习经历布局点击
        mStudyAddIconRelativeLayout.setOnClickListener(this);
        mLifeAddIconRelativeLayout = (RelativeLayout) findViewById(R.id.rl_wo_user_shenghuo);//添加生活经历布局点击
        mLifeAddIconRelativeLayout.setOnClickListener(this);
        mFamilyIcon = (ImageView) findViewById(R.id.iv_wo_user_jisting);
        mWorkAddIcon = (ImageView) findViewById(R.id.iv_wo_user_gongz);
        mStudyAddIcon = (ImageView) findViewById(R.id.iv_wo_user_xuexi);
        mLifeAddIcon = (ImageView) findViewById(R.id.iv_wo_user_shenghuo);
        mRealnameName = (TextView) findViewById(R.id.iv_wo_user_name);
        mRealnameDefaultColors = mRealnameName.getTextColors();
        mSelfie = (TextView) findViewById(R.id.iv_wo_user_name_zipai);
        mBirthRedact = (TextView) findViewById(R.id.iv_wo_user_chusheng_redact);
        mBirthRedact.setOnClickListener(this);
        mRelationRedact = (TextView) findViewById(R.id.iv_wo_user_lianxi_redact);
        mRelationRedact.setOnClickListener(this);
        mElseRedact = (TextView) findViewById(R.id.iv_wo_user_qita_redact);
        mElseRedact.setOnClickListener(this);
        mWorkAdd = (LinearLayout) findViewById(R.id.tv_wo_user_gongz);//添加工作经历布局
        mWorkAdd.setOnClickListener(this);
        mStudyAdd = (LinearLayout) findViewById(R.id.tv_wo_user_xuexi);//添加学习经历布局
        mStudyAdd.setOnClickListener(this);
        mLifeAdd = (LinearLayout) findViewById(R.id.tv_wo_user_shenghuo);//添加生活经历布局
        mLifeAdd.setOnClickListener(this);
        mFamilyAdd = (LinearLayout) findViewById(R.id.tv_wo_user_jisting);//添加家庭成员布局
        mFamilyAdd.setOnClickListener(this);
        mWorkAddListView = (ScrollListView) findViewById(R.id.slv_wo_user_gongz);//工作经历
        mStudyAddListView = (ScrollListView) findViewById(R.id.slv_wo_user_xuexiao);//学习经历
        mLifeAddListView = (ScrollListView) findViewById(R.id.slv_wo_user_shenghuo);//生活经历
        mGridView = (ScrollGridView) findViewById(R.id.gv_wo_user_jisting);//家庭成员
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_common_left_title://返回按钮
                finish();
                break;
            case R.id.rl_wo_user_data_touxiang://头像布局
                // avatarData is null until the first successful response, so taps before then are
                // ignored.
                if (avatarData == null) {
                    break;
                }
                //跳转到头像界面
                intent = new Intent(WoUserData.this, WoPortrait.class);
                intent.putExtra("avatar", avatar);//头像
                intent.putExtra("img", avatarData.getIs_add_img());//新建头像还是选择头像
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_wo_user_data_shiming://真实姓名点击
                //跳转到实名认证
                intent = new Intent(WoUserData.this, WoAutonym.class);
                // No guard here, so the real-name screen opens even before any data has arrived.
                startActivityForResult(intent, 2);
                break;
            case R.id.rl_wo_user_data_zipai://自拍点击
                // Until the first response there is no status to check, so the tap is ignored.
                if (shengfenData == null) {
                    break;
                }
                //已实名且自拍审核中时不跳转
                if ("1".equals(shengfenData.getShimingrenzheng()) && "2".equals(shengfenData.getZipairenzheng())) {

                } else {
                    //跳转到自拍
                    intent = new Intent(WoUserData.this, WoSelfie.class);
                    startActivityForResult(intent, 3);
                }
                break;
            case R.id.rl_wo_user_jisting://家庭成员收缩
                // When typeFamily is true, the add row and grid are shown with the up arrow and
                // the flag flips to false; the next tap reverses all three. The work, study and
                // life headers below follow the same scheme.
                if (typeFamily) {
                    mFamilyAdd.setVisibility(View.VISIBLE);
                    mGridView.setVisibility(View.VISIBLE);
                    mFamilyIcon.setImageResource(R.mipmap.shanglan);
                    typeFamily = false;
                } else {
                    mFamilyAdd.setVisibility(View.GONE);
                    mGridView.setVisibility(View.GONE);
                    mFamilyIcon.setImageResource(R.mipmap.xialan);
                    typeFamily = true;
                }
                break;
            case R.id.rl_wo_user_gongz://工作经历收缩
                if (typeWorkA) {
                    mWorkAdd.setVisibility(View.VISIBLE);
                    mWorkAddListView.setVisibility(View.VISIBLE);
                    mWorkAddIcon.setImageResource(R.mipmap.shanglan);
                    typeWorkA = false;
                } else {
                    mWorkAdd.setVisibility(View.GONE);
                    mWorkAddListView.setVisibility(View.GONE);
                    mWorkAddIcon.setImageResource(R.mipmap.xialan);
                    typeWorkA = true;
                }
                break;
            case R.id.rl_wo_user_xuexi://学习经历收缩
                if (typeStudy) {
                    mStudyAdd.setVisibility(View.VISIBLE);
                    mStudyAddListView.setVisibility(View.VISIBLE);
                    mStudyAddIcon.setImageResource(R.mipmap.shanglan);
                    typeStudy = false;
                } else {
                    mStudyAdd.setVisibility(View.GONE);
                    mStudyAddListView.setVisibility(View.GONE);
                    mStudyAddIcon.setImageResource(R.mipmap.xialan);
                    typeStudy = true;
                }
                break;
            case R.id.rl_wo_user_shenghuo://生活经历收缩
                if (typeLife) {
                    mLifeAdd.setVisibility(View.VISIBLE);
                    mLifeAddListView.setVisibility(View.VISIBLE);
                    mLifeAddIcon.setImageResource(R.mipmap.shanglan);
                    typeLife = false;
                } else {
                    mLifeAdd.setVisibility(View.GONE);
                    mLifeAddListView.setVisibility(View.GONE);
                    mLifeAddIcon.setImageResource(R.mipmap.xialan);
                    typeLife = true;
                }
                break;
            case R.id.tv_wo_user_jisting://添加家庭成员
                // The add rows start editors without a wid extra, unlike the list taps, and reuse
                // the request codes of those taps.
                intent = new Intent(WoUserData.this, FamilyAdd.class);
                startActivityForResult(intent, 10);
                break;
            case R.id.tv_wo_user_gongz://添加工作经历
                intent = new Intent(WoUserData.this, WoWorkAdd.class);
                startActivityForResult(intent, 7);
                break;
            case R.id.tv_wo_user_xuexi://添加学习经历
                intent = new Intent(WoUserData.this, WoStudyAdd.class);
                startActivityForResult(intent, 8);
                break;
            case R.id.tv_wo_user_shenghuo://添加生活经历
                intent = new Intent(WoUserData.this, WoLiveAdd.class);
                startActivityForResult(intent, 9);
                break;
            case R.id.iv_wo_user_chusheng_redact://编辑出生相关
                if (birthRelatedData == null) {
                    break;
                }
                //跳转到编辑出生相关界面
                intent = new Intent(WoUserData.this, WoBirthRedact.class);
                // Sends the three stored birth values, read from the last response, as separate
                // extras.
                intent.putExtra("birthday", birthRelatedData.getBirthday());
                intent.putExtra("guo", birthRelatedData.getGuo());
                intent.putExtra("xuexing", birthRelatedData.getXuexing());//血型
                startActivityForResult(intent, 4);
                break;
            case R.id.iv_wo_user_lianxi_redact://编辑联系方式
                if (contactWayData == null) {
                    break;
                }
                //跳转到编辑联系方式界面
                intent = new Intent(WoUserData.this, WoRelationRedact.class);
                // Prefills the contact editor with the email and phone from the last response.
                intent.putExtra("email", contactWayData.getEmail());
                intent.putExtra("phone", contactWayData.getPhone());
                startActivityForResult(intent, 5);
                break;
            case R.id.iv_wo_user_qita_redact://编辑称谓
                if (otherNameData == null) {
                    break;
                }
                //跳转到编辑称谓界面
                intent = new Intent(WoUserData.this, WoElseRedact.class);
                // Sends the copied name list and the nickname. The otherNameData guard above
                // ensures getRelation has run, so listName has been set.
                intent.putStringArrayListExtra("listNmae", listName);
                intent.putExtra("name", otherNameData.getNickname());
                startActivityForResult(intent, 6);
                break;
        }
    }


    /**
     * Every request code from 1 to 10 is handled the same way: on RESULT_OK it reruns
     * getUserDataServer, which shows a new loading dialog and redraws all sections collapsed. Any
     * other result code leaves the screen untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1://头像
                if (resultCode == RESULT_OK) {
                    //请求接口
                    getUserDataServer();
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    //请求接口
                    getUserDataServer();
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    //请求接口
                    getUserDataServer();
                }
                break;
            case 4:
                if (resultCode == RESULT_OK) {
                    //请求接口
                    getUserDataServer();
                }
                break;
            case 5:
                if (resultCode == RESULT_OK) {
                    //请求接口
                    getUserDataServer();
                }
                break;
            case 6:
                if (resultCode == RESULT_OK) {
                    //请求接口
                    getUserDataServer();
                }
                break;
            case 7:
                if (resultCode == RESULT_OK) {
                    //请求接口
                    getUserDataServer();
                }
                break;
            case 8:
                if (resultCode == RESULT_OK) {
                    //请求接口
                    getUserDataServer();
                }
                break;
            case 9:
                if (resultCode == RESULT_OK) {
                    //请求接口
                    getUserDataServer();
                }
                break;
            case 10:
                if (resultCode == RESULT_OK) {
                    //请求接口
                    getUserDataServer();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending USER_DATA message, so a response that arrives after destruction is not
        // handed to getUserData, which would touch views and the dialog.
        mHandler.removeCallbacksAndMessages(null);
    }

    //    家庭成员
    private void getFamily(AccountMoerBean woUserDataBean) {
        //默认不显示
        mGridView.setAdapter(familyAdapter);
        // Collapses the family section and resets typeFamily on every refresh. The grid gets a new
        // adapter for this response's members but, unlike the other sections, no item click
        // listener.
        mFamilyAdd.setVisibility(View.GONE);
        mGridView.setVisibility(View.GONE);
        mFamilyIcon.setImageResource(R.mipmap.xialan);
        typeFamily = true;
        ArrayList<AccountMoerBean.FamilyMemberData> familyMemberData = woUserDataBean.getFamilyMemberData();
        familyAdapter = new WoUserAddFamilyAdapter(this, familyMemberData);
        mGridView.setAdapter(familyAdapter);
        familyAdapter.notifyDataSetChanged();
    }
}
