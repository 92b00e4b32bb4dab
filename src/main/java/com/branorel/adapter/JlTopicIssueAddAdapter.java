/*
 * Shows a selectable contact list in a RecyclerView with sticky letter headers. Ticked contacts go
 * into a map from adapter position to WoSocialDataBean, which callers read through getMap().
 * Binding restores each checkbox from that map, and the checkbox listener adds or removes the
 * entry. Tapping anywhere on the row toggles the checkbox, so the same listener runs. Header ids
 * come from the first letter of each contact's pinyin, so consecutive rows sharing a letter fall
 * under one header.
 */
package com.branorel.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.branorel.R;
import com.branorel.bean.WoSocialDataBean;
import com.branorel.mine.bean.MineSociaCircleBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布话题时指定好友：按拼音首字母分组，勾选的人记在 map 里
 */
public class JlTopicIssueAddAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private LayoutInflater mInflater;
    private List<MineSociaCircleBean.SocialAddData> list;
    /** 位置 -> 选中的人 */
    private Map<Integer, WoSocialDataBean> map = new HashMap<>();

    public JlTopicIssueAddAdapter(Activity activity, List<MineSociaCircleBean.SocialAddData> list) {
        this.activity = activity;
        this.list = list;
        mInflater = LayoutInflater.from(activity);
    }

    /** 获取选中的人 */
    public Map<Integer, WoSocialDataBean> getMap() {
        // Returns the live map, not a copy; its keys are adapter positions of the current list,
        // and HashMap iteration does not follow the order of selection.
        return map;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mInflater.inflate(R.layout.jl_topic_issue_add_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder viewHolder = (MyViewHolder) holder;
        // Final so the listeners below capture this row's contact at bind time.
        final MineSociaCircleBean.SocialAddData data = list.get(position);
        viewHolder.mName.setText(data.getNickname());
        Glide.with(activity)
                .load("http://seamfade.example/uploads/avatar/" + data.getAvatar())
                .into(viewHolder.mIcon);
        // 先去掉复用行的旧监听，再按 map 恢复勾选状态
        viewHolder.mCheckBox.setOnCheckedChangeListener(null);
        // With no listener attached, this only sets the tick and leaves the map alone; e.g. after
        // ticking row 3 and scrolling away and back, row 3 binds as checked again.
        viewHolder.mCheckBox.setChecked(map.containsKey(position));
        viewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking builds a fresh bean from the contact's uid, nickname, avatar and both
                // name parts; a position holds at most one entry, and unticking removes it.
                if (isChecked) {
                    WoSocialDataBean dataBean = new WoSocialDataBean();
                    dataBean.setUid(data.getUid());
                    dataBean.setName(data.getNickname());
                    dataBean.setAvatar(data.getAvatar());
                    dataBean.setFirst_name(data.getFirst_name());
                    dataBean.setLast_name(data.getLast_name());
                    map.put(position, dataBean);
                } else {
                    map.remove(position);
                }
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the checkbox in code fires the listener above, so a row tap and a
                // checkbox tap update the map the same way.
                viewHolder.mCheckBox.setChecked(!viewHolder.mCheckBox.isChecked());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /** 同一首字母的人共用一个头部 */
    @Override
    public long getHeaderId(int position) {
        // The header id is the char code of the sort key, e.g. pinyin "zhang" gives 'Z' = 90,
        // while "3d" or an empty pinyin gives '#' = 35.
        return getSortKey(list.get(position).getPinyin()).charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderViewHolder(mInflater.inflate(R.layout.fragment_social_circle_header, parent, false));
    }

    /**
     * Header text comes from the same key as the header id, so each header shows the letter its
     * rows were grouped by.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((HeaderViewHolder) holder).textView.setText(getSortKey(list.get(position).getPinyin()));
    }

    /** 拼音首字母大写，不是字母的归到 # */
    private static String getSortKey(String pinyin) {
        // Null or empty pinyin goes to #, which also keeps substring(0, 1) from failing on an
        // empty string.
        if (TextUtils.isEmpty(pinyin)) {
            return "#";
        }
        String key = pinyin.substring(0, 1).toUpperCase();
        // After upper-casing, only the 26 ASCII letters count as keys; digits, symbols and other
        // scripts become #.
        return key.matches("[A-Z]") ? key : "#";
    }

    /**
     * Views are looked up once per holder; RecyclerView reuses holders across positions, which is
     * why binding resets the listener.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private CheckBox mCheckBox;
        private ImageView mIcon;
        private TextView mName;

        MyViewHolder(View itemView) {
            super(itemView);
            mCheckBox = (CheckBox) itemView.findViewById(R.id.cb_jl_topic_issue_add_item);
            mIcon = (ImageView) itemView.findViewById(R.id.iv_jl_topic_issue_add_item_icon);
            mName = (TextView) itemView.findViewById(R.id.tv_jl_topic_issue_add_item_name);
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        HeaderViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
