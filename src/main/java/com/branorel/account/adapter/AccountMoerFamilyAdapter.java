/*
 * Fills a RecyclerView with family members from AccountMoerBean, one account_moer_family_item row
 * each, showing name, relation and avatar. The relation code is turned into a string resource, and
 * the avatar either loads through Glide or falls back to a default image. The list is held by
 * reference, so callers must notify the adapter after changing it.
 */
package com.branorel.account.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branorel.R;
import com.branorel.account.bean.AccountMoerBean;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 更多资料 - 家庭成员（两列网格）
 */
public class AccountMoerFamilyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mActivity;
    /**
     * Held as given, not copied; may be null, which getItemCount turns into zero rows.
     */
    private List<AccountMoerBean.FamilyMemberData> mList;
    private LayoutInflater mInflater;

    public AccountMoerFamilyAdapter(Activity activity, List<AccountMoerBean.FamilyMemberData> list) {
        mActivity = activity;
        mList = list;
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.account_moer_family_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // position comes from RecyclerView and is always below getItemCount, so get cannot run
        // past the list.
        AccountMoerBean.FamilyMemberData data = mList.get(position);
        holder.mName.setText(data.getName());
        // 关系 "0".."4"，其他值原样显示
        String guanxi = data.getGuanxi() == null ? "" : data.getGuanxi();
        // Example: "2" shows the zhanghaoziliaozinv string, while "7" matches no case and is shown
        // as the text "7".
        switch (guanxi) {
            case "0":
                holder.mRelation.setText(mActivity.getString(R.string.zhanghaoziliaoyuefumu));
                break;
            case "1":
                holder.mRelation.setText(mActivity.getString(R.string.zhanghaoziliaofumu));
                break;
            case "2":
                holder.mRelation.setText(mActivity.getString(R.string.zhanghaoziliaozinv));
                break;
            case "3":
                holder.mRelation.setText(mActivity.getString(R.string.zhanghaoziliaofuqi));
                break;
            case "4":
                holder.mRelation.setText(mActivity.getString(R.string.zhanghaoziliaoqita));
                break;
            default:
                holder.mRelation.setText(guanxi);
                break;
        }
        // TextUtils.isEmpty is true for both null and "", so either one shows the moren image
        // instead of starting a load.
        if (TextUtils.isEmpty(data.getAvatar())) {
            holder.mIcon.setImageResource(R.mipmap.moren);
        } else {
            // The avatar value is appended as a file name to a fixed upload path, so "a.jpg" loads
            // from that path plus "a.jpg".
            Glide.with(mActivity).load("http://images.example/uploads/avatar/" + data.getAvatar()).into(holder.mIcon);
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Views are looked up once per inflated row and reused across every rebind of that row.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIcon;
        private TextView mName;
        private TextView mRelation;

        ViewHolder(View view) {
            super(view);
            mIcon = (ImageView) view.findViewById(R.id.iv_account_moer_family_avatar);
            mName = (TextView) view.findViewById(R.id.tv_account_moer_family_name);
            mRelation = (TextView) view.findViewById(R.id.tv_account_moer_family_guanxi);
        }
    }
}
