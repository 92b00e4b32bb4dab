/*
 * Lists family members in a ListView, with each row showing a name, a relation label and an
 * avatar. getView fills rows by index and reuses recycled views through a ViewHolder stored as the
 * view tag. Relation codes become localized strings, and a missing avatar falls back to a bundled
 * image.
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
import com.branorel.account.bean.AccountMoerBean;

import java.util.List;

public class WoUserAddFamilyAdapter extends BaseAdapter {

    private List<AccountMoerBean.FamilyMemberData> list;
    private LayoutInflater mInflater;
    /**
     * Kept as an Activity because it supplies the relation strings and the Glide request for each
     * row.
     */
    private Activity activity;

    public WoUserAddFamilyAdapter(Activity activity,List<AccountMoerBean.FamilyMemberData> list) {
        this.activity = activity;
        this.list = list;
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so they change whenever the list order changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder mViewHolder;
        // Only a fresh row is inflated. The parent is passed for layout params without attaching,
        // the three views are looked up once and the holder is stored as the tag. Recycled rows
        // take the holder back from the tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.wo_user_data_item_jiating_add, viewGroup, false);
            mViewHolder = new ViewHolder();
            mViewHolder.mName = (TextView) view.findViewById(R.id.tv_wo_user_item_jiating_add_name);
            mViewHolder.mRelation = (TextView) view.findViewById(R.id.tv_wo_user_item_jiating_add_guanxi);
            mViewHolder.mIcon = (ImageView) view.findViewById(R.id.iv_wo_user_item_jiating_add_icon);

            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        mViewHolder.mName.setText(list.get(i).getName());
        // Codes "0" to "4" map to string resources, and any other value is shown as raw text. A
        // null code is shown as empty text.
        switch (list.get(i).getGuanxi() == null ? "" : list.get(i).getGuanxi()) {
            case "0":
                mViewHolder.mRelation.setText(activity.getString(R.string.wo_yueyue));
                break;
            case "1":
                mViewHolder.mRelation.setText(activity.getString(R.string.wo_fumu));
                break;
            case "2":
                mViewHolder.mRelation.setText(activity.getString(R.string.wo_zinv));
                break;
            case "3":
                mViewHolder.mRelation.setText(activity.getString(R.string.wo_fuqi));
                break;
            case "4":
                mViewHolder.mRelation.setText(activity.getString(R.string.wo_qita));
                break;
            default:
                mViewHolder.mRelation.setText(list.get(i).getGuanxi());
                break;
        }

        // A null avatar shows the moren image. Setting it explicitly also replaces any image left
        // on a recycled row.
        if (list.get(i).getAvatar() != null) {
            Glide.with(activity).load("http://images.example/uploads/avatar/" + list.get(i).getAvatar()).into(mViewHolder.mIcon);
        } else {
            mViewHolder.mIcon.setImageResource(R.mipmap.moren);
        }
        return view;
    }

    /**
     * View references for one row, created once per inflated view.
     */
    private class ViewHolder {
        private TextView mName;
        private TextView mRelation;
        private ImageView mIcon;
    }
}
