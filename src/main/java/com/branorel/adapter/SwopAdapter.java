/*
 * Binds a list of HelpoutJonedBean.SwopData records to list rows, and lets the signed-in user move
 * each record through its status codes from the row itself. getView fills a recycled row through a
 * ViewHolder. showState then decides which of the three state views appear, what they say and what
 * a tap does, by comparing the record's role, status and user ids with the uid kept in shared
 * preferences. A tap either starts HelpouCommentActivity or posts a new status through
 * setSwopStateServer; that reply returns on mHandler as SWOP_STATE, and a result of 1 makes
 * getSwopServer fetch page one again. Its reply, dispatched as R.id.doSucceed, replaces mList in
 * getSwopData, and mList is the state that getView, the click closures and both replies read or
 * replace.
 */
package com.branorel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.branorel.R;
import com.branorel.bean.ResultBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.helpout.activity.HelpouCommentActivity;
import com.branorel.helpout.bean.HelpoutJonedBean;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SharePreferenecsUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SwopAdapter extends BaseAdapter {

    /**
     * Optional row-tap callback; getView checks it at bind time, so it only reaches rows bound
     * after it is set.
     */
    private OnItemClickListenerDetail onItemClickListenerDetail = null;
    /**
     * Kept as an Activity rather than a plain Context: showState starts HelpouCommentActivity
     * through it without FLAG_ACTIVITY_NEW_TASK, which Android only requires when starting from a
     * non-Activity context. Glide.with given an Activity also ties image loads to that activity's
     * lifecycle.
     */
    private Activity mContext;
    /**
     * The rows shown, held by reference; refreshSwop or a successful getSwopData can swap it,
     * after which the list the caller passed in is no longer the one displayed. Click closures
     * look records up here at tap time, so they see whichever list is current then.
     */
    private List<HelpoutJonedBean.SwopData> mList;
    /**
     * Handler message code for replies to setSwopStateServer; it must stay different from
     * R.id.doSucceed, the other code mHandler dispatches on, or a reply would be parsed as the
     * wrong bean.
     */
    private static final int SWOP_STATE = 0X001;


    /**
     * Built once from the activity in the constructor and reused for every row inflation.
     */
    private LayoutInflater mInflater = null;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the adapter, so
     * construction must happen on a thread with a Looper, normally the main thread; the reply
     * handlers run there, which is what lets them show toasts and call notifyDataSetChanged.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both codes are the ones this class passes to OkHttpClientManager.postAsync; msg.obj
            // is cast to String, so whatever posts these codes must put the response body there.
            switch (msg.what) {
                // Reply to a status change: parse it and, on success, start the list refresh.
                case SWOP_STATE:
                    String restlu = (String) msg.obj;
                    setSwopStateData(restlu);

                    break;
                // Reply to the list fetch started by getSwopServer: replace the data and redraw.
                case R.id.doSucceed:

                    String restluSwop = (String) msg.obj;
                    getSwopData(restluSwop);

                    break;

                // Any other message code is ignored.
                default:

                    break;
            }
        }

    };

    /**
     * The list is kept by reference, not copied; a null list is accepted because getCount then
     * reports zero rows.
     */
    public SwopAdapter(Activity context, List<HelpoutJonedBean.SwopData> list) {

        mContext = context;
        mList = list;

        mInflater = LayoutInflater.from(context);

    }

    /**
     * Rows already on screen keep their old click handling until getView binds them again, so set
     * this before the list is first drawn.
     */
    public void setOnItemClickListenerDetail(OnItemClickListenerDetail onItemClickListenerDetail) {
        this.onItemClickListenerDetail = onItemClickListenerDetail;
    }

    /**
     * Callback for a tap on the whole row; it receives the adapter position, which the caller can
     * turn into a record through getItem.
     */
    public interface OnItemClickListenerDetail {
        void onItemClick(int position);
    }

    /**
     * Replaces the list reference and redraws; passing the same list object again still forces a
     * redraw, which makes in-place edits by the caller visible.
     */
    public void refreshSwop(List<HelpoutJonedBean.SwopData> list) {

        mList = list;
        notifyDataSetChanged();

    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView draws no rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        // Unlike getCount, this assumes a non-null list and an index below getCount.
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not follow a record when the list is replaced
        // or reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {


        ViewHolder holder;


        // Inflate and look up child views only when the ListView offers no recycled row; a
        // recycled row carries its ViewHolder in its tag, so findViewById runs once per row view,
        // not once per bind.
        if (view == null) {


            // With a null parent and attachToRoot false the bare item view is returned for the
            // ListView to attach; having no parent, the root's layout_ attributes from the XML are
            // not turned into layout params here.
            view = mInflater.inflate(R.layout.jh_wdjh_item, null, false);
            holder = new ViewHolder();

            //找到item的控件
            holder.mClickRelative = (RelativeLayout) view.findViewById(R.id.rl_jh_wdjh_item);
            holder.mStateRelatve = (RelativeLayout) view.findViewById(R.id.rl_jh_wdjh_state);

            holder.mIssueName = (TextView) view.findViewById(R.id.tv_jh_wdjh_item_fabu_name);
            holder.mSwopName = (TextView) view.findViewById(R.id.tv_jh_wdjh_item_jiaohuan_name);
            holder.mTime = (TextView) view.findViewById(R.id.tv_jh_wdjh_item_time);
            holder.mTitle = (TextView) view.findViewById(R.id.tv_jh_wdjh_item_title);
            holder.mTag = (TextView) view.findViewById(R.id.tv_jh_wdjh_item_tag);


            holder.mStateLeft = (TextView) view.findViewById(R.id.tv_jh_wdjh_state_left);
            holder.mStateMiddle = (TextView) view.findViewById(R.id.tv_jh_wdjh_state_middle);
            holder.mStateRight = (TextView) view.findViewById(R.id.tv_jh_wdjh_state_right);

            holder.mIcon = (ImageView) view.findViewById(R.id.iv_jh_wdjh_item_icon);

            // Stored so the else branch can recover the holder when this view comes back for
            // reuse.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        //给item的控件赋值

        holder.mSwopName.setText(mList.get(i).getExchangee_nickname());
        // Because views are recycled, every field must be written on each bind or values from
        // another record stay visible; the names, title, time and tag are always written.
        holder.mIssueName.setText(mList.get(i).getNickname());

        holder.mTitle.setText(mList.get(i).getTitle());

        //设置时间
        getTime(i, holder);

        //设置标签
        switch (mList.get(i).getTag()) {
            // Tags "0" to "7" map to fixed strings, each followed by the " · " separator; any
            // other value, such as "9", is shown as is, giving "9 · ". A string switch calls
            // hashCode on the tag, so the tag must not be null.
            case "0":
                holder.mTag.setText(mContext.getString(R.string.jh_gongyi) + " · ");
                break;
            case "1":
                holder.mTag.setText(mContext.getString(R.string.jh_jineng) + " · ");
                break;
            case "2":
                holder.mTag.setText(mContext.getString(R.string.jh_huodong) + " · ");
                break;
            case "3":
                holder.mTag.setText(mContext.getString(R.string.jh_renqing) + " · ");
                break;
            case "4":
                holder.mTag.setText(mContext.getString(R.string.jh_shunbianbang) + " · ");
                break;
            case "5":
                holder.mTag.setText(mContext.getString(R.string.jh_zuhuodong) + " · ");
                break;
            case "6":
                holder.mTag.setText(mContext.getString(R.string.jh_weigongyi) + " · ");
                break;
            case "7":
                holder.mTag.setText(mContext.getString(R.string.jh_xiangganhuo) + " · ");
                break;
            default:
                holder.mTag.setText(mList.get(i).getTag() + " · ");
                break;

        }

        //设置角色
        switch (mList.get(i).getRole()) {
            // Only roles "0" and "1" set a placeholder icon; for any other role the icon keeps
            // whatever image the recycled row last showed, unless a thumbnail is loaded below.
            case "0":
                holder.mIcon.setImageResource(R.mipmap.qzmoren);

                break;
            case "1":
                holder.mIcon.setImageResource(R.mipmap.zrmoren);

                break;
        }

        //设置状态
        showState(i, holder);


        // Runs after the role placeholder so that, when thumbnails exist, Glide's image replaces
        // the placeholder. Only the empty string skips the load, so imgs_thumb must not be null: a
        // null value would pass this test and reach the split in showIcon.
        if (!"".equals(mList.get(i).getImgs_thumb())) {

            //设置图片
            showIcon(i, holder);

        }


        // The closure captures this bind's position; a recycled row gets a fresh listener each
        // time it is bound while a callback is present.
        if (onItemClickListenerDetail != null) {
            holder.mClickRelative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListenerDetail.onItemClick(i);
                }
            });
        }


        return view;
    }

    /**
     * Writes the start time, adding a day offset when endtime_str is "1" to "7": starttime S with
     * endtime_str "3" becomes S + " · + 3 " + the jh_tian string. Any other value, "0" or "8" for
     * example, shows the start time alone. endtime_str must not be null, as the string switch
     * calls hashCode on it.
     */
    private void getTime(int i, ViewHolder holder) {
        switch (mList.get(i).getEndtime_str()) {
            case "1":

                holder.mTime.setText(mList.get(i).getStarttime() + " · + 1 " + mContext.getString(R.string.jh_tian));
                break;
            case "2":

                holder.mTime.setText(mList.get(i).getStarttime() + " · + 2 " + mContext.getString(R.string.jh_tian));
                break;
            case "3":

                holder.mTime.setText(mList.get(i).getStarttime() + " · + 3 " + mContext.getString(R.string.jh_tian));
                break;
            case "4":

                holder.mTime.setText(mList.get(i).getStarttime() + " · + 4 " + mContext.getString(R.string.jh_tian));
                break;
            case "5":

                holder.mTime.setText(mList.get(i).getStarttime() + " · + 5 " + mContext.getString(R.string.jh_tian));
                break;
            case "6":

                holder.mTime.setText(mList.get(i).getStarttime() + " · + 6 " + mContext.getString(R.string.jh_tian));
                break;
            case "7":

                holder.mTime.setText(mList.get(i).getStarttime() + " · + 7 " + mContext.getString(R.string.jh_tian));
                break;
            default:
                holder.mTime.setText(mList.get(i).getStarttime());
                break;
        }
    }

    /**
     * Caches one row's child views, found once at inflation and kept in the row's tag.
     */
    private class ViewHolder {
        private RelativeLayout mClickRelative;
        private RelativeLayout mStateRelatve;

        private TextView mIssueName;
        private TextView mSwopName;
        private TextView mTime;
        private TextView mTitle;
        private TextView mTag;

        /**
         * The three views showState shows, hides, relabels and wires for each status; in this
         * class the left view only ever gets text and color, never a click listener, while middle
         * and right act as buttons when visible.
         */
        private TextView mStateLeft;
        private TextView mStateMiddle;
        private TextView mStateRight;

        private ImageView mIcon;

    }

    /**
     * Loads only the first entry of the comma-separated thumbnail list: "a.jpg,b.jpg" splits on
     * the one-character class [,] into "a.jpg" and "b.jpg", and "a.jpg" is appended to the upload
     * base path. A value with no comma is used whole.
     */
    private void showIcon(int i, ViewHolder halder) {
        String[] imags = mList.get(i).getImgs_thumb().split("[,]");
        String userIconUrl = "http://app-server.example/uploads/exchange/" + imags[0];

        // asBitmap makes Glide decode a still bitmap into the icon view; since Glide.with gets the
        // activity, the request follows that activity's lifecycle.
        Glide.with(mContext).load(userIconUrl).asBitmap().into(halder.mIcon);

    }


    /**
     * i is final because the click closures below capture it; they look the record up again in
     * mList when tapped, not when bound.
     */
    private void showState(final int i, ViewHolder holder) {


        // The signed-in user's uid, or the empty string when none is stored; each ownership test
        // below compares a record id against it.
        String exchangee = (String) SharePreferenecsUtils.get(mContext, "uid", "");

        // Role "0" and role "1" mirror each other: for statuses 37, 38 and 39, the actions that
        // role "0" gives the user who is the record's exchangee, role "1" gives the user who is
        // not, and the other side sees only a label. Roles other than these two update none of the
        // state views, so a recycled row keeps its old state.
        if ("0".equals(mList.get(i).getRole())) {

            // Each branch that acts sets the visibility of all three state views, because the row
            // may be recycled from a record in another status; a status not listed here leaves all
            // three as they were.
            switch (mList.get(i).getStatus()) {
                case "37":
                    // In this role the exchangee gets two buttons, middle posting status 39 and
                    // right posting 38, with the left view hidden; anyone else sees only the
                    // jh_daibangzhu label.
                    if (mList.get(i).getExchangee().equals(exchangee)) {
                        holder.mStateLeft.setVisibility(View.GONE);
                        holder.mStateRight.setVisibility(View.VISIBLE);
                        holder.mStateMiddle.setVisibility(View.VISIBLE);

                        holder.mStateMiddle.setText(mContext.getString(R.string.jh_querenbangzhu));
                        holder.mStateMiddle.setBackgroundResource(R.drawable.round_rect_e1e1e1);
                        holder.mStateMiddle.setTextColor(Color.parseColor("#00b7ee"));

                        holder.mStateRight.setText(mContext.getString(R.string.jh_shengqingquxiao));
                        holder.mStateRight.setBackgroundResource(R.drawable.round_rect_e1e1e1);
                        holder.mStateRight.setTextColor(Color.parseColor("#00b7ee"));

                        holder.mStateMiddle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                setSwopStateServer(i, 39);
                            }
                        });
                        holder.mStateRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                setSwopStateServer(i, 38);

                            }
                        });

                    } else {
                        holder.mStateLeft.setVisibility(View.VISIBLE);
                        holder.mStateRight.setVisibility(View.GONE);
                        holder.mStateMiddle.setVisibility(View.GONE);

                        holder.mStateLeft.setText(mContext.getString(R.string.jh_daibangzhu));
                        holder.mStateLeft.setTextColor(Color.parseColor("#909090"));
                    }
                    break;
                case "38":
                    // Here the exchangee only sees the jh_yiqingqiuquxiao label, while the other
                    // party sees the jh_duifangyiqingqiuquxiao label plus two buttons: right posts
                    // 54 and middle posts 55.
                    if (mList.get(i).getExchangee().equals(exchangee)) {
                        holder.mStateLeft.setVisibility(View.VISIBLE);
                        holder.mStateRight.setVisibility(View.GONE);
                        holder.mStateMiddle.setVisibility(View.GONE);

                        holder.mStateLeft.setText(mContext.getString(R.string.jh_yiqingqiuquxiao));
                        holder.mStateLeft.setTextColor(Color.parseColor("#f75555"));
                    } else {
                        holder.mStateLeft.setVisibility(View.VISIBLE);
                        holder.mStateRight.setVisibility(View.VISIBLE);
                        holder.mStateMiddle.setVisibility(View.VISIBLE);

                        holder.mStateLeft.setText(mContext.getString(R.string.jh_duifangyiqingqiuquxiao));
                        holder.mStateLeft.setTextColor(Color.parseColor("#f75555"));

                        holder.mStateMiddle.setText(mContext.getString(R.string.jh_tongyi));
                        holder.mStateMiddle.setBackgroundResource(R.drawable.round_rect_e1e1e1);
                        holder.mStateMiddle.setTextColor(Color.parseColor("#00b7ee"));

                        holder.mStateRight.setText(mContext.getString(R.string.jh_butongyi));
                        holder.mStateRight.setBackgroundResource(R.drawable.round_rect_e1e1e1);
                        holder.mStateRight.setTextColor(Color.parseColor("#00b7ee"));

                        holder.mStateRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                setSwopStateServer(i, 54);

                            }
                        });
                        holder.mStateMiddle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                setSwopStateServer(i, 55);

                            }
                        });


                    }


                    break;
                case "39":
                    // The exchangee gets a label only; the other party sees the jh_yibangzhu label
                    // and a middle button that posts 40. The right view is hidden, so any listener
                    // left on it from an earlier bind cannot be tapped.
                    if (mList.get(i).getExchangee().equals(exchangee)) {

                        holder.mStateLeft.setVisibility(View.VISIBLE);
                        holder.mStateRight.setVisibility(View.GONE);
                        holder.mStateMiddle.setVisibility(View.GONE);

                        holder.mStateLeft.setText(mContext.getString(R.string.jh_yibangzhudaiduifangjianshang));
                        holder.mStateLeft.setTextColor(Color.parseColor("#909090"));
                    } else {
                        holder.mStateLeft.setVisibility(View.VISIBLE);
                        holder.mStateMiddle.setVisibility(View.VISIBLE);
                        holder.mStateRight.setVisibility(View.GONE);

                        holder.mStateLeft.setText(mContext.getString(R.string.jh_yibangzhu));
                        holder.mStateLeft.setTextColor(Color.parseColor("#909090"));

                        holder.mStateMiddle.setText(mContext.getString(R.string.jh_querenjianshang));
                        holder.mStateMiddle.setBackgroundResource(R.drawable.round_rect_e1e1e1);
                        holder.mStateMiddle.setTextColor(Color.parseColor("#00b7ee"));


                        holder.mStateMiddle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                setSwopStateServer(i, 40);


                            }
                        });
                    }


                    break;
                case "40":
                    // From status 40 the test switches to getUid, and that decides which flag is
                    // read: the matching user is judged by pub_evaluate, anyone else by
                    // in_evaluate. Flags "0" and, in this branch, "1" show a middle button that
                    // opens the comment screen; "2" shows a label only.
                    if (mList.get(i).getUid().equals(exchangee)) {
                        if ("0".equals(mList.get(i).getPub_evaluate())) {
                            holder.mStateLeft.setVisibility(View.GONE);
                            holder.mStateRight.setVisibility(View.GONE);
                            holder.mStateMiddle.setVisibility(View.VISIBLE);

                            holder.mStateMiddle.setText(mContext.getString(R.string.jh_qupingjia));
                            holder.mStateMiddle.setBackgroundResource(R.drawable.round_rect_e1e1e1);
                            holder.mStateMiddle.setTextColor(Color.parseColor("#00b7ee"));

                            // Every comment button builds the same intent from the record at this
                            // index in mList as it stands when tapped; the role travels under the
                            // key "jiaose".
                            holder.mStateMiddle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    Intent intent = new Intent(mContext, HelpouCommentActivity.class);

                                    intent.putExtra("sid", mList.get(i).getSid());
                                    intent.putExtra("uid", mList.get(i).getUid());
                                    intent.putExtra("exchangee", mList.get(i).getExchangee());
                                    intent.putExtra("tag", mList.get(i).getTag());
                                    intent.putExtra("title", mList.get(i).getTitle());
                                    intent.putExtra("nickname", mList.get(i).getNickname());
                                    intent.putExtra("jiaose", mList.get(i).getRole());
                                    intent.putExtra("avatar", mList.get(i).getAvatar());
                                    intent.putExtra("gender", mList.get(i).getGender());

                                    intent.putExtra("eid", mList.get(i).getEid());
                                    // mContext is an Activity, so no new-task flag is needed to
                                    // start the comment screen.
                                    mContext.startActivity(intent);


                                }
                            });
                        } else if ("2".equals(mList.get(i).getPub_evaluate())) {
                            // Flag "2" shows only a label; in this role and branch it is
                            // xx_yiping, while the other label branches use jh_yipingjia.
                            holder.mStateLeft.setVisibility(View.VISIBLE);
                            holder.mStateRight.setVisibility(View.GONE);
                            holder.mStateMiddle.setVisibility(View.GONE);

                            holder.mStateLeft.setText(mContext.getString(R.string.xx_yiping));
                            holder.mStateLeft.setTextColor(Color.parseColor("#909090"));
                        } else if ("1".equals(mList.get(i).getPub_evaluate())) {
                            // Only "1" is matched here, so a pub_evaluate outside "0", "1" and "2"
                            // changes none of the state views for this user, unlike the
                            // in_evaluate branch below, whose else takes every other value.
                            holder.mStateLeft.setVisibility(View.GONE);
                            holder.mStateRight.setVisibility(View.GONE);
                            holder.mStateMiddle.setVisibility(View.VISIBLE);

                            holder.mStateMiddle.setText(mContext.getString(R.string.jh_jzhuiping));
                            holder.mStateMiddle.setBackgroundResource(R.drawable.round_rect_e1e1e1);
                            holder.mStateMiddle.setTextColor(Color.parseColor("#00b7ee"));

                            holder.mStateMiddle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    Intent intent = new Intent(mContext, HelpouCommentActivity.class);

                                    intent.putExtra("sid", mList.get(i).getSid());
                                    intent.putExtra("uid", mList.get(i).getUid());
                                    intent.putExtra("exchangee", mList.get(i).getExchangee());
                                    intent.putExtra("tag", mList.get(i).getTag());
                                    intent.putExtra("title", mList.get(i).getTitle());
                                    intent.putExtra("nickname", mList.get(i).getNickname());
                                    intent.putExtra("jiaose", mList.get(i).getRole());
                                    intent.putExtra("avatar", mList.get(i).getAvatar());
                                    intent.putExtra("gender", mList.get(i).getGender());

                                    intent.putExtra("eid", mList.get(i).getEid());
                                    mContext.startActivity(intent);

                                }
                            });

                        }


                    } else {
                        // The other party is judged by in_evaluate: "0" shows the jh_qupingjia
                        // button, "2" a label, and any other value, null included, the
                        // jh_jzhuiping button.
                        if ("0".equals(mList.get(i).getIn_evaluate())) {
                            holder.mStateLeft.setVisibility(View.GONE);
                            holder.mStateRight.setVisibility(View.GONE);
                            holder.mStateMiddle.setVisibility(View.VISIBLE);

                            holder.mStateMiddle.setText(mContext.getString(R.string.jh_qupingjia));
                            holder.mStateMiddle.setBackgroundResource(R.drawable.round_rect_e1e1e1);
                            holder.mStateMiddle.setTextColor(Color.parseColor("#00b7ee"));

                            holder.mStateMiddle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    Intent intent = new Intent(mContext, HelpouCommentActivity.class);

                                    intent.putExtra("sid", mList.get(i).getSid());
                                    intent.putExtra("uid", mList.get(i).getUid());
                                    intent.putExtra("exchangee", mList.get(i).getExchangee());
                                    intent.putExtra("tag", mList.get(i).getTag());
                                    intent.putExtra("title", mList.get(i).getTitle());
                                    intent.putExtra("nickname", mList.get(i).getNickname());
                                    intent.putExtra("jiaose", mList.get(i).getRole());
                                    intent.putExtra("avatar", mList.get(i).getAvatar());
                                    intent.putExtra("gender", mList.get(i).getGender());

                                    intent.putExtra("eid", mList.get(i).getEid());
                                    mContext.startActivity(intent);

                                }
                            });
                        } else if ("2".equals(mList.get(i).getIn_evaluate())) {
                            holder.mStateLeft.setVisibility(View.VISIBLE);
                            holder.mStateRight.setVisibility(View.GONE);
                            holder.mStateMiddle.setVisibility(View.GONE);

                            holder.mStateLeft.setText(mContext.getString(R.string.jh_yipingjia));
                            holder.mStateLeft.setTextColor(Color.parseColor("#909090"));
                        } else {
                            holder.mStateLeft.setVisibility(View.GONE);
                            holder.mStateRight.setVisibility(View.GONE);
                            holder.mStateMiddle.setVisibility(View.VISIBLE);

                            holder.mStateMiddle.setText(mContext.getString(R.string.jh_jzhuiping));
                            holder.mStateMiddle.setBackgroundResource(R.drawable.round_rect_e1e1e1);
                            holder.mStateMiddle.setTextColor(Color.parseColor("#00b7ee"));

                            holder.mStateMiddle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    Intent intent = new Intent(mContext, HelpouCommentActivity.class);

                                    intent.putExtra("sid", mList.get(i).getSid());
                                    intent.putExtra("uid", mList.get(i).getUid());
                                    intent.putExtra("exchangee", mList.get(i).getExchangee());
                                    intent.putExtra("tag", mList.get(i).getTag());
                                    intent.putExtra("title", mList.get(i).getTitle());
                                    intent.putExtra("nickname", mList.get(i).getNickname());
                                    intent.putExtra("jiaose", mList.get(i).getRole());
                                    intent.putExtra("avatar", mList.get(i).getAvatar());
                                    intent.putExtra("gender", mList.get(i).getGender());

                                    intent.putExtra("eid", mList.get(i).getEid());
                                    mContext.startActivity(intent);

                                }
                            });
                        }
                    }


                    break;
                case "43":
                    // Statuses 43, 54 and 55 end in the same layout for both users: a single red
                    // label and no buttons.
                    holder.mStateLeft.setVisibility(View.VISIBLE);
                    holder.mStateRight.setVisibility(View.GONE);
                    holder.mStateMiddle.setVisibility(View.GONE);

                    holder.mStateLeft.setText(mContext.getString(R.string.shibai));
                    holder.mStateLeft.setTextColor(Color.parseColor("#f75555"));
                    break;

                case "54":
                    holder.mStateLeft.setVisibility(View.VISIBLE);
                    holder.mStateRight.setVisibility(View.GONE);
                    holder.mStateMiddle.setVisibility(View.GONE);
                    holder.mStateLeft.setText(mContext.getString(R.string.jh_duifangbutongyiquxiao));
                    holder.mStateLeft.setTextColor(Color.parseColor("#f75555"));
                    break;
                case "55":
                    holder.mStateLeft.setVisibility(View.VISIBLE);
                    holder.mStateRight.setVisibility(View.GONE);
                    holder.mStateMiddle.setVisibility(View.GONE);

                    holder.mStateLeft.setText(mContext.getString(R.string.jh_yiquxaio));
                    holder.mStateLeft.setTextColor(Color.parseColor("#f75555"));
                    break;

            }

        } else if ("1".equals(mList.get(i).getRole())) {
            // Role "1" handles the same statuses as role "0", but for 37, 38 and 39 the exchangee
            // test is inverted.
            switch (mList.get(i).getStatus()) {
                case "37":
                    // Here the exchangee gets only the jh_daibangzhu label and the other party
                    // gets the two buttons: middle posts 39, right posts 38.
                    if (mList.get(i).getExchangee().equals(exchangee)) {
                        holder.mStateLeft.setVisibility(View.VISIBLE);
                        holder.mStateRight.setVisibility(View.GONE);
                        holder.mStateMiddle.setVisibility(View.GONE);

                        holder.mStateLeft.setText(mContext.getString(R.string.jh_daibangzhu));
                        holder.mStateLeft.setTextColor(Color.parseColor("#909090"));
                    } else {
                        holder.mStateLeft.setVisibility(View.GONE);
                        holder.mStateRight.setVisibility(View.VISIBLE);
                        holder.mStateMiddle.setVisibility(View.VISIBLE);

                        holder.mStateMiddle.setText(mContext.getString(R.string.jh_querenbangzhu));
                        holder.mStateMiddle.setBackgroundResource(R.drawable.round_rect_e1e1e1);
                        holder.mStateMiddle.setTextColor(Color.parseColor("#00b7ee"));

                        holder.mStateRight.setText(mContext.getString(R.string.jh_shengqingquxiao));
                        holder.mStateRight.setBackgroundResource(R.drawable.round_rect_e1e1e1);
                        holder.mStateRight.setTextColor(Color.parseColor("#00b7ee"));

                        holder.mStateMiddle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                setSwopStateServer(i, 39);
                            }
                        });
                        holder.mStateRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                setSwopStateServer(i, 38);

                            }
                        });

                    }
                    break;
                case "38":
                    // The exchangee sees the jh_duifangyiqingqiuquxiao label with buttons posting
                    // 54 (right) and 55 (middle); the other party sees only jh_yiqingqiuquxiao.
                    if (mList.get(i).getExchangee().equals(exchangee)) {
                        holder.mStateLeft.setVisibility(View.VISIBLE);
                        holder.mStateRight.setVisibility(View.VISIBLE);
                        holder.mStateMiddle.setVisibility(View.VISIBLE);

                        holder.mStateLeft.setText(mContext.getString(R.string.jh_duifangyiqingqiuquxiao));
                        holder.mStateLeft.setTextColor(Color.parseColor("#f75555"));

                        holder.mStateMiddle.setText(mContext.getString(R.string.jh_tongyi));
                        holder.mStateMiddle.setBackgroundResource(R.drawable.round_rect_e1e1e1);
                        holder.mStateMiddle.setTextColor(Color.parseColor("#00b7ee"));

                        holder.mStateRight.setText(mContext.getString(R.string.jh_butongyi));
                        holder.mStateRight.setBackgroundResource(R.drawable.round_rect_e1e1e1);
                        holder.mStateRight.setTextColor(Color.parseColor("#00b7ee"));

                        holder.mStateRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                setSwopStateServer(i, 54);

                            }
                        });
                        holder.mStateMiddle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                setSwopStateServer(i, 55);

                            }
                        });


                    } else {
                        holder.mStateLeft.setVisibility(View.VISIBLE);
                        holder.mStateRight.setVisibility(View.GONE);
                        holder.mStateMiddle.setVisibility(View.GONE);

                        holder.mStateLeft.setText(mContext.getString(R.string.jh_yiqingqiuquxiao));
                        holder.mStateLeft.setTextColor(Color.parseColor("#f75555"));
                    }


                    break;

                case "39":
                    // The exchangee gets the middle button posting 40 beside the jh_yibangzhu
                    // label; the other party gets a label only.
                    if (mList.get(i).getExchangee().equals(exchangee)) {
                        holder.mStateLeft.setVisibility(View.VISIBLE);
                        holder.mStateMiddle.setVisibility(View.VISIBLE);
                        holder.mStateRight.setVisibility(View.GONE);

                        holder.mStateLeft.setText(mContext.getString(R.string.jh_yibangzhu));
                        holder.mStateLeft.setTextColor(Color.parseColor("#909090"));

                        holder.mStateMiddle.setText(mContext.getString(R.string.jh_querenjianshang));
                        holder.mStateMiddle.setBackgroundResource(R.drawable.round_rect_e1e1e1);
                        holder.mStateMiddle.setTextColor(Color.parseColor("#00b7ee"));

                        holder.mStateMiddle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                setSwopStateServer(i, 40);

                            }
                        });
                    } else {
                        holder.mStateLeft.setVisibility(View.VISIBLE);
                        holder.mStateRight.setVisibility(View.GONE);
                        holder.mStateMiddle.setVisibility(View.GONE);

                        holder.mStateLeft.setText(mContext.getString(R.string.jh_yibangzhudaiduifangjianshang));
                        holder.mStateLeft.setTextColor(Color.parseColor("#909090"));
                    }

                    break;

                case "40":
                    // Same uid and flag rules as role "0", except that every pub_evaluate value
                    // other than "0" and "2" shows the jh_jzhuiping button, and the label for "2"
                    // is jh_yipingjia.
                    if (mList.get(i).getUid().equals(exchangee)) {

                        if ("0".equals(mList.get(i).getPub_evaluate())) {
                            holder.mStateLeft.setVisibility(View.GONE);
                            holder.mStateRight.setVisibility(View.GONE);
                            holder.mStateMiddle.setVisibility(View.VISIBLE);

                            holder.mStateMiddle.setText(mContext.getString(R.string.jh_qupingjia));
                            holder.mStateMiddle.setBackgroundResource(R.drawable.round_rect_e1e1e1);
                            holder.mStateMiddle.setTextColor(Color.parseColor("#00b7ee"));

                            holder.mStateMiddle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    Intent intent = new Intent(mContext, HelpouCommentActivity.class);

                                    intent.putExtra("sid", mList.get(i).getSid());
                                    intent.putExtra("uid", mList.get(i).getUid());
                                    intent.putExtra("exchangee", mList.get(i).getExchangee());
                                    intent.putExtra("tag", mList.get(i).getTag());
                                    intent.putExtra("title", mList.get(i).getTitle());
                                    intent.putExtra("nickname", mList.get(i).getNickname());
                                    intent.putExtra("jiaose", mList.get(i).getRole());
                                    // The same extras as in role "0", put in a different order,
                                    // which does not change the intent's contents.
                                    intent.putExtra("eid", mList.get(i).getEid());
                                    intent.putExtra("avatar", mList.get(i).getAvatar());
                                    intent.putExtra("gender", mList.get(i).getGender());
                                    mContext.startActivity(intent);

                                }
                            });
                        } else if ("2".equals(mList.get(i).getPub_evaluate())) {
                            holder.mStateLeft.setVisibility(View.VISIBLE);
                            holder.mStateRight.setVisibility(View.GONE);
                            holder.mStateMiddle.setVisibility(View.GONE);

                            holder.mStateLeft.setText(mContext.getString(R.string.jh_yipingjia));
                            holder.mStateLeft.setTextColor(Color.parseColor("#909090"));
                        } else {
                            holder.mStateLeft.setVisibility(View.GONE);
                            holder.mStateRight.setVisibility(View.GONE);
                            holder.mStateMiddle.setVisibility(View.VISIBLE);

                            holder.mStateMiddle.setText(mContext.getString(R.string.jh_jzhuiping));
                            holder.mStateMiddle.setBackgroundResource(R.drawable.round_rect_e1e1e1);
                            holder.mStateMiddle.setTextColor(Color.parseColor("#00b7ee"));

                            holder.mStateMiddle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    Intent intent = new Intent(mContext, HelpouCommentActivity.class);

                                    intent.putExtra("sid", mList.get(i).getSid());
                                    intent.putExtra("uid", mList.get(i).getUid());
                                    intent.putExtra("exchangee", mList.get(i).getExchangee());
                                    intent.putExtra("tag", mList.get(i).getTag());
                                    intent.putExtra("title", mList.get(i).getTitle());
                                    intent.putExtra("nickname", mList.get(i).getNickname());
                                    intent.putExtra("jiaose", mList.get(i).getRole());
                                    intent.putExtra("eid", mList.get(i).getEid());
                                    intent.putExtra("avatar", mList.get(i).getAvatar());
                                    intent.putExtra("gender", mList.get(i).getGender());
                                    mContext.startActivity(intent);

                                }
                            });
                        }


                    } else {
                        if ("0".equals(mList.get(i).getIn_evaluate())) {
                            holder.mStateLeft.setVisibility(View.GONE);
                            holder.mStateRight.setVisibility(View.GONE);
                            holder.mStateMiddle.setVisibility(View.VISIBLE);

                            holder.mStateMiddle.setText(mContext.getString(R.string.jh_qupingjia));
                            holder.mStateMiddle.setBackgroundResource(R.drawable.round_rect_e1e1e1);
                            holder.mStateMiddle.setTextColor(Color.parseColor("#00b7ee"));

                            holder.mStateMiddle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    Intent intent = new Intent(mContext, HelpouCommentActivity.class);

                                    intent.putExtra("sid", mList.get(i).getSid());
                                    intent.putExtra("uid", mList.get(i).getUid());
                                    intent.putExtra("exchangee", mList.get(i).getExchangee());
                                    intent.putExtra("tag", mList.get(i).getTag());
                                    intent.putExtra("title", mList.get(i).getTitle());
                                    intent.putExtra("nickname", mList.get(i).getNickname());
                                    intent.putExtra("jiaose", mList.get(i).getRole());
                                    intent.putExtra("eid", mList.get(i).getEid());
                                    intent.putExtra("avatar", mList.get(i).getAvatar());
                                    intent.putExtra("gender", mList.get(i).getGender());
                                    mContext.startActivity(intent);

                                }
                            });
                        } else if ("2".equals(mList.get(i).getIn_evaluate())) {
                            holder.mStateLeft.setVisibility(View.VISIBLE);
                            holder.mStateRight.setVisibility(View.GONE);
                            holder.mStateMiddle.setVisibility(View.GONE);

                            holder.mStateLeft.setText(mContext.getString(R.string.jh_yipingjia));
                            holder.mStateLeft.setTextColor(Color.parseColor("#909090"));
                        } else {
                            holder.mStateLeft.setVisibility(View.GONE);
                            holder.mStateRight.setVisibility(View.GONE);
                            holder.mStateMiddle.setVisibility(View.VISIBLE);

                            holder.mStateMiddle.setText(mContext.getString(R.string.jh_jzhuiping));
                            holder.mStateMiddle.setBackgroundResource(R.drawable.round_rect_e1e1e1);
                            holder.mStateMiddle.setTextColor(Color.parseColor("#00b7ee"));

                            holder.mStateMiddle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    Intent intent = new Intent(mContext, HelpouCommentActivity.class);

                                    intent.putExtra("sid", mList.get(i).getSid());
                                    intent.putExtra("uid", mList.get(i).getUid());
                                    intent.putExtra("exchangee", mList.get(i).getExchangee());
                                    intent.putExtra("tag", mList.get(i).getTag());
                                    intent.putExtra("title", mList.get(i).getTitle());
                                    intent.putExtra("nickname", mList.get(i).getNickname());
                                    intent.putExtra("jiaose", mList.get(i).getRole());
                                    intent.putExtra("eid", mList.get(i).getEid());
                                    intent.putExtra("avatar", mList.get(i).getAvatar());
                                    intent.putExtra("gender", mList.get(i).getGender());
                                    mContext.startActivity(intent);

                                }
                            });
                        }
                    }


                    break;

                case "54":
                    holder.mStateLeft.setVisibility(View.VISIBLE);
                    holder.mStateRight.setVisibility(View.GONE);
                    holder.mStateMiddle.setVisibility(View.GONE);

                    holder.mStateLeft.setText(mContext.getString(R.string.jh_duifangbutongyiquxiao));
                    holder.mStateLeft.setTextColor(Color.parseColor("#f75555"));
                    break;
                case "55":


                    holder.mStateLeft.setVisibility(View.VISIBLE);
                    holder.mStateRight.setVisibility(View.GONE);
                    holder.mStateMiddle.setVisibility(View.GONE);


                    holder.mStateLeft.setText(mContext.getString(R.string.jh_yiquxaio));
                    holder.mStateLeft.setTextColor(Color.parseColor("#f75555"));
                    break;

                // Status 43 is handled as in role "0".
                case "43":
                    holder.mStateLeft.setVisibility(View.VISIBLE);
                    holder.mStateRight.setVisibility(View.GONE);
                    holder.mStateMiddle.setVisibility(View.GONE);
                    holder.mStateLeft.setText(mContext.getString(R.string.shibai));
                    holder.mStateLeft.setTextColor(Color.parseColor("#f75555"));
                    break;
            }
        }


    }

    /**
     * Parses a status-change reply as ResultBean and reacts to its result code. -1, -2, -3, -4,
     * -11, -12 and -138 all show the shibai toast, -1002 shows jh_dengluchaoshi, and any code not
     * listed shows nothing. Only 1 goes further: it shows chenggong and refetches the list, so the
     * row's new status comes from the server rather than being patched locally.
     */
    private void setSwopStateData(String result) {
        Gson gson = new Gson();
        ResultBean resultBean = gson.fromJson(result, ResultBean.class);

        switch (resultBean.getResult()) {
            case -1:
                Toast.makeText(mContext, mContext.getString(R.string.shibai), Toast.LENGTH_SHORT).show();
                break;
            case -2:
                Toast.makeText(mContext, mContext.getString(R.string.shibai), Toast.LENGTH_SHORT).show();
                break;
            case -3:
                Toast.makeText(mContext, mContext.getString(R.string.shibai), Toast.LENGTH_SHORT).show();
                break;
            case -4:
                Toast.makeText(mContext, mContext.getString(R.string.shibai), Toast.LENGTH_SHORT).show();
                break;
            case -11:
                Toast.makeText(mContext, mContext.getString(R.string.shibai), Toast.LENGTH_SHORT).show();
                break;
            case -12:
                Toast.makeText(mContext, mContext.getString(R.string.shibai), Toast.LENGTH_SHORT).show();
                break;
            case -138:
                Toast.makeText(mContext, mContext.getString(R.string.shibai), Toast.LENGTH_SHORT).show();
                break;

            case 1:
                Toast.makeText(mContext, mContext.getString(R.string.chenggong), Toast.LENGTH_SHORT).show();
                // The redraw waits for this second reply; until it arrives the row still shows the
                // old status and its buttons stay active.
                getSwopServer();
                break;
            case -1002:
                Toast.makeText(mContext, mContext.getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
                break;
            default:

                break;

        }

    }

    /**
     * Requests page 1 of the list with an empty status filter, sending the stored token and the
     * device UUID. mHandler and R.id.doSucceed are handed to postAsync, and mHandler routes that
     * code to getSwopData.
     */
    private void getSwopServer() {

        DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(mContext);
        UUID deviceUuid = deviceUuidFactory.getDeviceUuid();

        // A missing token is sent as the empty string rather than left out.
        String token = (String) SharePreferenecsUtils.get(mContext, "token", "");
        Map<String, String> map = new HashMap<String, String>();

        map.put("pageNo", "1");
        map.put("token", token);
        // Concatenation with "" turns the UUID into its text form.
        map.put("device_id", deviceUuid + "");
        map.put("status", "");

        OkHttpClientManager.postAsync("https://app-server.example/app/exchange/getExchangeList", map, null, mHandler,
                R.id.doSucceed);


    }

    /**
     * Only result 1 replaces mList, and only with page 1, so rows from any later pages are dropped
     * from this adapter. A result of 1 with null data leaves mList null, which getCount treats as
     * empty. On -1 or -1002 a toast appears and the old list stays; notifyDataSetChanged runs in
     * every case, so an unchanged list is simply redrawn.
     */
    private void getSwopData(String restluSwop) {
        List<HelpoutJonedBean.SwopData> list1 = null;

        Gson gson = new Gson();

        HelpoutJonedBean swopBean = gson.fromJson(restluSwop, HelpoutJonedBean.class);

        switch (swopBean.getResult()) {

            case -1002:
                Toast.makeText(mContext, mContext.getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
                break;
            case -1:
                Toast.makeText(mContext, mContext.getString(R.string.zanwushuj), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                list1 = swopBean.getData();
                // From here the adapter holds a list the caller never passed in; a later
                // refreshSwop from the caller replaces it again.
                mList = list1;
                break;

        }

        notifyDataSetChanged();
    }

    /**
     * Posts a new status for the record at position: state 39 for a record whose eid is E sends
     * eid=E and status="39", along with the token and device UUID. The reply is handed back on
     * mHandler as SWOP_STATE and parsed by setSwopStateData.
     */
    private void setSwopStateServer(int position, int state) {

        DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(mContext);
        UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
        String token = (String) SharePreferenecsUtils.get(mContext, "token", "");

        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("device_id", deviceUuid + "");
        // Read when the button is tapped, from whatever list is current at that moment.
        map.put("eid", mList.get(position).getEid());
        map.put("status", "" + state);

        OkHttpClientManager.postAsync("https://app-server.example/app/exchange/setExchangeStatus", map, null, mHandler,
                SWOP_STATE);


    }

}
