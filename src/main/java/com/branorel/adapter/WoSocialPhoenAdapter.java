/*
 * Binds a list of phone contacts into a RecyclerView with sticky letter headers, and picks for
 * each row between a plain entry, a friend-state label, an add button or an invite icon from the
 * contact's registration, friend and invite flags and the ivnite mode string. Grouping works by
 * getSortKey turning each contact's pinyin into an uppercase letter or "#"; onBindHeaderViewHolder
 * shows a header only on the first row with that key, which getPositionForSection finds by
 * scanning from the top. The invite icon opens a bottom popup offering a WeChat share, an SMS or
 * cancel. The WeChat choice calls setCommentServer, which posts the stored token and device id
 * and, on a result of 1, shares a web link built from the returned jid. The popup, its three text
 * views and the SMS intent live in fields shared by all rows, so each tap replaces the previous
 * references.
 */
package com.branorel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.branorel.R;
import com.branorel.account.activity.AccountDataActivity;
import com.branorel.bean.GetPhomeBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SharePreferenecsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Every row uses the same item layout and the same holder type, and every position gets its own
 * header slot; visibility set in onBindHeaderViewHolder decides which slots actually show a
 * letter.
 */
public class WoSocialPhoenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    private Activity context;
    private LayoutInflater mInflater;
    private ArrayList<GetPhomeBean.PhomeData> list;
    private OnItemClickListerner onItemClickListerner = null;
    /**
     * Mode string compared with "Ivnite" in onBindViewHolder; when equal, rows show only avatar,
     * name and phone, with no invitation label and no select icon.
     */
    private String ivnite;
    private Gson gson;
    /**
     * Holds the last reply parsed in setCommentServer; the JSON is read into this type and used
     * through getResult and getData().getJid().
     */
    private SocialPhoenWeiXinAdapter socialPhoen;
    private Intent intent;
    private PopupWindow popupWindow;
    private TextView weixinyaoqing;
    private TextView duanxin;
    private TextView quxiao;

    /**
     * Keeps the caller's list reference as given, so later changes to that list show up after a
     * notify call.
     */
    public WoSocialPhoenAdapter(Activity context, ArrayList<GetPhomeBean.PhomeData> list, String ivnite) {
        this.context = context;
        this.ivnite = ivnite;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListerber(OnItemClickListerner onItemClickListerner) {
        this.onItemClickListerner = onItemClickListerner;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not consulted, so every row is built from wo_social_qinmi_item.
        RecyclerView.ViewHolder viewHolder = new MyViewHolder(mInflater.inflate(R.layout.wo_social_qinmi_item, null, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder myHolder = (MyViewHolder) holder;
        myHolder.mName.setText(list.get(position).getName());
        myHolder.mPhone.setText(list.get(position).getPhone());
        // These two visibilities are reset on every bind because holders are recycled and one
        // layout serves several row states.
        myHolder.mNameLinearLayout.setVisibility(View.VISIBLE);
        myHolder.mLinearLayout.setVisibility(View.GONE);
        if ("Ivnite".equals(ivnite)) {
            //需要邀请
            myHolder.mInvitation.setVisibility(View.GONE);
            myHolder.select.setVisibility(View.GONE);
            // is_reg "1" means the avatar field holds a file name that is appended to the upload
            // path; any other value, including null, shows the unregistered placeholder.
            if ("1".equals(list.get(position).getIs_reg())) {
                Glide.with(context)
                        .load("http://app.example/uploads/avatar/" + list.get(position).getAvatar())
                        .into(myHolder.mIcon);
            } else {
                Glide.with(context)
                        .load(R.mipmap.weizhuce)
                        .into(myHolder.mIcon);
            }
        } else {
            // Outside invite mode, registered contacts show their friend state and unregistered
            // ones show their invite state.
            if ("1".equals(list.get(position).getIs_reg())) {
                Glide.with(context)
                        .load("http://app.example/uploads/avatar/" + list.get(position).getAvatar())
                        .into(myHolder.mIcon);
                myHolder.select.setVisibility(View.GONE);
                myHolder.mInvitation.setVisibility(View.VISIBLE);
                // is_friend "1", "0" and "2" all give a grey, transparent, non-clickable label
                // that differs only in its text; any other value, including null, gives the blue
                // add button.
                if ("1".equals(list.get(position).getIs_friend())) {
                    myHolder.mInvitation.setText(context.getString(R.string.wo_yitianjia));
                    myHolder.mInvitation.setTextColor(Color.parseColor("#909090"));
                    myHolder.mInvitation.setBackgroundColor(Color.parseColor("#00000000"));
                    myHolder.mInvitation.setClickable(false);
                } else if ("0".equals(list.get(position).getIs_friend())) {
                    myHolder.mInvitation.setText(context.getString(R.string.wo_yishenqing));
                    myHolder.mInvitation.setTextColor(Color.parseColor("#909090"));
                    myHolder.mInvitation.setBackgroundColor(Color.parseColor("#00000000"));
                    myHolder.mInvitation.setClickable(false);
                } else if ("2".equals(list.get(position).getIs_friend())) {
                    myHolder.mInvitation.setText(context.getString(R.string.wo_duifangshenqing));
                    myHolder.mInvitation.setTextColor(Color.parseColor("#909090"));
                    myHolder.mInvitation.setBackgroundColor(Color.parseColor("#00000000"));
                    myHolder.mInvitation.setClickable(false);
                } else {
                    myHolder.mInvitation.setText(context.getString(R.string.wo_tianjia));
                    myHolder.mInvitation.setTextColor(Color.parseColor("#00b7ee"));
                    myHolder.mInvitation.setBackgroundResource(R.drawable.round_rect_e1e1e1);
                    myHolder.mInvitation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            // AccountDataActivity receives the uid inside a Bundle stored under
                            // the extra "accountData", not as a top-level extra.
                            bundle.putString("uid", list.get(position).getUid());
                            context.startActivity(new Intent(context, AccountDataActivity.class).putExtra("accountData", bundle));
                        }
                    });
                }
            } else {
                Glide.with(context)
                        .load(R.mipmap.weizhuce)
                        .into(myHolder.mIcon);
                // An unregistered contact already invited (is_invite "1") gets the grey "invited"
                // label; otherwise the select icon is shown and the invitation label hidden.
                if ("1".equals(list.get(position).getIs_invite())) {
                    myHolder.mInvitation.setVisibility(View.VISIBLE);
                    myHolder.select.setVisibility(View.GONE);
                    myHolder.mInvitation.setText(context.getString(R.string.wo_yiyaoqing));
                    myHolder.mInvitation.setTextColor(Color.parseColor("#909090"));
                    myHolder.mInvitation.setBackgroundColor(Color.parseColor("#00000000"));
                    myHolder.mInvitation.setClickable(false);
                } else if (!"Ivnite".equals(ivnite)) {
                    myHolder.select.setVisibility(View.VISIBLE);
                    myHolder.mInvitation.setVisibility(View.GONE);
                    myHolder.select.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The popup and its views are built anew on each tap and stored in the
                            // shared fields, replacing whatever an earlier tap left there.
                            View popuView = context.getLayoutInflater().inflate(R.layout.wo_social_phoen_select,null);
                            weixinyaoqing = (TextView) popuView.findViewById(R.id.tv_wo_social_phoen_select_weixin);
                            duanxin = (TextView) popuView.findViewById(R.id.tv_wo_social_phoen_select_duanxin);
                            quxiao = (TextView) popuView.findViewById(R.id.tv_wo_social_phoen_select_quxiao);
                            // Spans the full width with wrap-content height; being focusable and
                            // outside-touchable with a background drawable lets a touch outside
                            // the popup dismiss it.
                            popupWindow = new PopupWindow(popuView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
                            popupWindow.setFocusable(true);
                            popupWindow.setOutsideTouchable(true);
                            popupWindow.update();
                            // showAtLocation places the popup at the bottom-right of the window
                            // that holds the tapped icon, with zero offsets.
                            popupWindow.showAtLocation(myHolder.select, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);

                            weixinyaoqing.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    setCommentServer();
                                    popupWindow.dismiss();
                                }
                            });
                            duanxin.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The smsto URI carries this row's phone number, so
                                    // ACTION_SENDTO opens a messaging screen addressed to it with
                                    // the invite text from resources already filled in.
                                    Uri smsToUri = Uri.parse("smsto:"+list.get(position).getPhone());
                                    intent = new Intent(Intent.ACTION_SENDTO,smsToUri);
                                    intent.putExtra("sms_body",context.getString(R.string.xinrenjishi));
                                    context.startActivity(intent);
                                    popupWindow.dismiss();
                                }
                            });
                            quxiao.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    popupWindow.dismiss();
                                }
                            });

                        }
                    });

                }
            }
        }

        // The row click is attached only if a listener was registered before this bind; rows bound
        // earlier get it only after they are bound again.
        if (onItemClickListerner != null) {
            myHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured when the row was bound, which may be stale if
                    // the list changed without a rebind.
                    onItemClickListerner.onItemClick(position);
                }
            });
        }
    }

    /**
     * Checks connectivity first; without a network it shows a toast and sends nothing.
     */
    private void setCommentServer() {
        boolean networkConnected = NetWorkUtils.isNetworkConnected(context);
        if (networkConnected) {
            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(context);
            UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
            // The token comes from shared preferences with "" as default, and device_id is the
            // UUID's string form.
            String token = (String) SharePreferenecsUtils.get(context, "token", "");
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("device_id", deviceUuid + "");

            // The handler is bound to the main looper, so the reply is handled on the UI thread
            // where toasts and the share action can run; only msg.what equal to doSucceed is
            // handled, and any other code is ignored.
            OkHttpClientManager.postAsync("https://app.example/app/cost/getLastCost", map, null, new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case R.id.doSucceed:
                            String result = (String) msg.obj;
                            gson = new Gson();
                            socialPhoen = gson.fromJson(result, SocialPhoenWeiXinAdapter.class);
                            // A result of 1 starts the share; -1 and -2 both show the same failure
                            // toast; any other value does nothing.
                            switch (socialPhoen.getResult()) {
                                case 1:
                                    if (!TextUtils.isEmpty(socialPhoen.getData().getJid() + "")) {
                                        //获取成功
                                        UMWeb web = new UMWeb("http://app.example/home/cost/share?jid=" + socialPhoen.getData().getJid());
                                        // The shared page URL carries the jid as a query
                                        // parameter, while title, thumbnail and description all
                                        // come from app resources.
                                        web.setTitle(context.getString(R.string.wodejiazhiquan));//标题
                                        web.setThumb(new UMImage(context, R.mipmap.xinfu));  //缩略图
                                        web.setDescription(context.getString(R.string.xinrenjishixinfu));//描述
                                        // Targets WeChat only; among the callbacks only onError
                                        // tells the user anything, while start, success and cancel
                                        // stay silent.
                                        new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(new UMShareListener() {
                                            @Override
                                            public void onStart(SHARE_MEDIA share_media) {
                                            }

                                            @Override
                                            public void onResult(SHARE_MEDIA share_media) {
                                            }

                                            @Override
                                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                                Toast.makeText(context, context.getString(R.string.shibai), Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onCancel(SHARE_MEDIA share_media) {
                                            }
                                        }).share();
                                    }
                                    break;
                                case -1:
                                    Toast.makeText(context, context.getString(R.string.huoqushibai), Toast.LENGTH_SHORT).show();
                                    break;
                                case -2:
                                    Toast.makeText(context, context.getString(R.string.huoqushibai), Toast.LENGTH_SHORT).show();
                                    break;
                            }
                            break;
                    }
                }
            }, R.id.doSucceed);
        } else {
            Toast.makeText(context, context.getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
        }
    }

    //获取header 的id
    @Override
    public long getHeaderId(int position) {
        // Returning the position gives every row its own header id; whether a letter actually
        // appears is decided at header bind time.
        return position;
    }

    //返回一个ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // The header reuses MyViewHolder, so only the header layout's tv_content and
        // relative_social_header views are used here.
        MyViewHolder myViewHolder = new MyViewHolder(mInflater.inflate(R.layout.fragment_social_circle_header, null, false));
        return myViewHolder;
    }

    //绑定Header 数据
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        // Example: keys A, B, B at positions 0, 1 and 2; for position 2,
        // getPositionForSection("B") returns 1, which differs, so the header is hidden, while
        // position 1 shows "B".
        String alpha = getSortKey(list.get(position).getPinyin());
        if (position == getPositionForSection(alpha)) {
            myHolder.mRelationRelativeLayout.setVisibility(View.VISIBLE);
            myHolder.textView.setText(alpha);
        } else {
            myHolder.mRelationRelativeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Shared by item rows and header rows; findViewById gives null for ids missing from the
     * inflated layout, so each use touches only fields its own layout provides.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView select;
        private TextView mName;
        private TextView mPhone;
        private TextView mInvitation;
        private TextView textView;
        private RelativeLayout mRelationRelativeLayout;
        private ImageView mIcon;
        private LinearLayout mNameLinearLayout;
        private LinearLayout mLinearLayout;
        private RelativeLayout mRelativeLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            select = (ImageView) itemView.findViewById(R.id.iv_wo_social_qinmi_item);
            textView = (TextView) itemView.findViewById(R.id.tv_content);
            mName = (TextView) itemView.findViewById(R.id.tv_wo_social_qinmi_item_shouji_name);
            mPhone = (TextView) itemView.findViewById(R.id.tv_wo_social_qinmi_item_shouji);
            mInvitation = (TextView) itemView.findViewById(R.id.tv_wo_social_qinmi_item_yaoqing);
            mRelationRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.relative_social_header);
            mIcon = (ImageView) itemView.findViewById(R.id.iv_wo_social_qinmi_item_icon);
            mNameLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_wo_social_qinmi_item_shouji_name);
            mLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_wo_social_qinmi_item_name);
            mRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_wo_social_qinmi_item_shouji);
        }
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     */
    private static String getSortKey(String str) {
        // Takes the first character, uppercased, and keeps it only if it is A to Z. Example:
        // "zhang" gives "Z", "3d" gives "#", and "" gives "#".
        String pinyin = str.isEmpty() ? "#" : str.substring(0, 1).toUpperCase();
        if (pinyin.matches("[A-Z]")) {
            return pinyin;
        } else {
            return "#";
        }
    }

    /**
     * Linear scan for the first index whose key matches alpha ignoring case, or -1 if none; it
     * runs once for each header bind.
     */
    public int getPositionForSection(String alpha) {
        String sortKey = null;
        for (int i = 0; i < list.size(); i++) {
            //获取遍历到的首字母
            sortKey = getSortKey(list.get(i).getPinyin());
            if (alpha.equalsIgnoreCase(sortKey)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Receives the adapter position of a tapped row; used only when set before binding.
     */
    public interface OnItemClickListerner {
        void onItemClick(int position);
    }
}
