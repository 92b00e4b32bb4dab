/*
 * Fills a ListView of notifications. Each row shows an avatar loaded from the image host or a
 * default icon, an unread marker, a title picked by push type, a body text and the day the message
 * was added. refreshInform swaps in a new list and triggers a rebind, and getCount treats a null
 * list as empty. Row views are reused through a ViewHolder stored as the view's tag, so each bind
 * has to set the row's fields again.
 */
package com.branorel.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branorel.R;
import com.branorel.bean.InformBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 消息
 *
 */
public class InformAdapter extends BaseAdapter {

    /**
     * Replaced by refreshInform; the adapter reads the caller's list directly rather than keeping
     * its own entries.
     */
    private List<InformBean.InformList> list;
    private Activity activity;
    private LayoutInflater mInflater;

    public InformAdapter(Activity activity, List<InformBean.InformList> list) {
        this.activity = activity;
        this.list = list;
        mInflater = LayoutInflater.from(activity);
    }

    //更新消息
    public void refreshInform(List<InformBean.InformList> list) {
        // notifyDataSetChanged makes the ListView call getCount and getView again against the new
        // list.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the row's place in the list, not the
        // message.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means there is nothing to recycle: the row is inflated and its child lookups
        // are cached in a holder; otherwise the cached holder is reused.
        if (view == null) {
            view = mInflater.inflate(R.layout.inform_item, viewGroup, false);
            holder = new ViewHolder();
            holder.mIcon = (ImageView) view.findViewById(R.id.aiv_inform_item_icon);
            holder.mTime = (TextView) view.findViewById(R.id.tv_inform_item_time);
            holder.mRemind = (TextView) view.findViewById(R.id.tv_inform_item);
            holder.mTitle = (TextView) view.findViewById(R.id.aiv_inform_item_title);
            holder.mContent = (TextView) view.findViewById(R.id.aiv_inform_item_content);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Only the exact string "0" shows the unread marker; any other value, null included, hides
        // it. Both branches set visibility, so a recycled row drops its old marker.
        if ("0".equals(list.get(i).getIs_read())) {
            holder.mRemind.setVisibility(View.VISIBLE);
        } else {
            holder.mRemind.setVisibility(View.GONE);
        }
        // A new formatter is made for each row; it handles whole days only.
        SimpleDateFormat formatters = new SimpleDateFormat("yyyy-MM-dd");
        // A null avatar falls back to the bundled icon; any non-null name, even an empty one, is
        // appended to the upload path and loaded with Glide.
        if (!(list.get(i).getAvatar() == null)) {
            Glide.with(activity).load("http://images.example/uploads/avatar/" + list.get(i).getAvatar()).into(holder.mIcon);
        } else {
            holder.mIcon.setImageResource(R.mipmap.xiaoxintouxiang);
        }
        String type = list.get(i).getPush_type();
        // Each listed push type sets its own title resource, and type "9" takes the body from the
        // content field instead of the title. Types without a case leave the title and body
        // untouched.
        switch (type) {
            case "1"://系统消息
                holder.mTitle.setText(activity.getString(R.string.xx_xitongxiaoxi));
                holder.mContent.setText(list.get(i).getTitle());
                break;
            case "2"://加值修消息
                holder.mTitle.setText(activity.getString(R.string.xx_jiazhixiuxiaoxi));
                holder.mContent.setText(list.get(i).getTitle());
                break;
            case "6"://交换指定消息
                holder.mTitle.setText(activity.getString(R.string.xx_jiaohuanzhidingxiaoxin));
                holder.mContent.setText(list.get(i).getTitle());
                break;
            case "4"://交换状态消息
                // Passes the resource id directly; setText(int) resolves it to the same string
                // that getString would.
                holder.mTitle.setText(R.string.xx_jiaohuanzhuantaixiaoxin);
                holder.mContent.setText(list.get(i).getTitle());
                break;
            case "5"://承诺券消息
                holder.mTitle.setText(activity.getString(R.string.xx_chennongquanxiaoxin));
                holder.mContent.setText(list.get(i).getTitle());
                break;
            case "7"://交换指定消息
                holder.mTitle.setText(activity.getString(R.string.xx_jiaohuanzhidingxiaoxi));
                holder.mContent.setText(list.get(i).getTitle());
                break;
            case "8"://好友注册消息
                holder.mTitle.setText(activity.getString(R.string.xx_haoyouzhucexiaoxin));
                holder.mContent.setText(list.get(i).getTitle());
                break;
            case "9":
                holder.mTitle.setText(activity.getString(R.string.xx_jiayouxiaoxin));
                holder.mContent.setText(list.get(i).getContent());
                break;
        }
        try {
            // DateFormat.parse(String) ignores text after the date, so a value with a time of day
            // is shown as its day alone. On a parse failure mTime is cleared.
            holder.mTime.setText(formatters.format(formatters.parse(list.get(i).getAdd_time())));
        } catch (ParseException e) {
            e.printStackTrace();
            // Clearing the text keeps a recycled row from showing the previous row's date.
            holder.mTime.setText("");
        }
        return view;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row instead of on every
     * bind.
     */
    private class ViewHolder {
        private ImageView mIcon;
        private TextView mRemind;
        private TextView mTitle;
        private TextView mTime;
        private TextView mContent;
    }
}
