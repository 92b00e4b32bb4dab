/*
 * Binds social friend records into recycled list rows that show a nickname, an avatar and a
 * relation label. getView inflates the row layout only when no recycled view is passed in, and
 * keeps the four child views in a holder stored as the view's tag. Later calls read that holder
 * back instead of looking the views up again. The relation label is chosen from the record's type,
 * follow flag, friend type and status strings. The content text is hidden on every row.
 */
package com.branorel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branorel.R;
import com.branorel.bean.WoSocialRelationFriendBean;

import java.util.List;

public class WoAddSocialFriendAdapter extends BaseAdapter {
    /**
     * Held by reference. A null list counts as zero rows, so getItem and getView are not reached
     * for it.
     */
    private List<WoSocialRelationFriendBean.SocialFriend> list;

    private Context context;
    private LayoutInflater mInflater;

    public WoAddSocialFriendAdapter(Context context, List<WoSocialRelationFriendBean.SocialFriend> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler holder = null;
        if (convertView == null) {
            // With a null root and no attach, the layout's own root is returned and is not
            // measured against a parent's layout params.
            convertView = mInflater.inflate(R.layout.wo_sjq_jia_relation_friend_item, null, false);

            holder = new ViewHodler();

            holder.mIcon = (ImageView) convertView.findViewById(R.id.iv_wo_social_jia_icon);
            holder.mName = (TextView) convertView.findViewById(R.id.tv_wo_social_jia_name);
            holder.mContent = (TextView) convertView.findViewById(R.id.tv_wo_social_jia_content);
            holder.mRelation = (TextView) convertView.findViewById(R.id.tv_wo_social_jia_guanxi);

            // The holder is stored as the tag so that the else branch can reuse the looked-up
            // views when the row is recycled.
            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }

        holder.mName.setText(list.get(position).getNickname());
        // Both views are reset on every bind because a recycled row still holds the previous
        // record's text and visibility.
        holder.mContent.setVisibility(View.GONE);
        holder.mRelation.setText("");
        // getType must not be null, because a switch on a null String throws. Types other than "0"
        // and "1" keep the empty label set just above.
        switch(list.get(position).getType()){
            // Type "0" maps is_guanzhu "0" and "1" to two different labels. Any other value leaves
            // the label empty.
            case"0":
                if("0".equals(list.get(position).getIs_guanzhu())){
                    holder.mRelation.setText(context.getString(R.string.wo_tianjia_yixianghuguanzhu));
                } else if("1".equals(list.get(position).getIs_guanzhu())){
                    holder.mRelation.setText(context.getString(R.string.wo_tianjia_duifangyijiaguanzhu));
                }

                break;
            // Type "1" picks the label from friend_type and then status. For example, friend_type
            // "1" with status "0" gives wo_tianjia_shenqingjiaweihuoban, and status "1" gives
            // wo_tianjia_yijiesou.
            case"1":
                if("0".equals(list.get(position).getFriend_type())){
                    //等于0,是关系好友
                    if("1".equals(list.get(position).getStatus())){
                        holder.mRelation.setText(context.getString(R.string.wo_tianjia_yijiesou));
                    } else {
                        holder.mRelation.setText(context.getString(R.string.wo_tianjia_shenqingjiaweipengyou));
                    }
                } else if("1".equals(list.get(position).getFriend_type())){
                    //等于1,是伙伴
                    if("1".equals(list.get(position).getStatus())){
                        holder.mRelation.setText(context.getString(R.string.wo_tianjia_yijiesou));
                    } else {
                        holder.mRelation.setText(context.getString(R.string.wo_tianjia_shenqingjiaweihuoban));
                    }
                }

                break;
        }
        // The avatar URL is the record's avatar value appended to a fixed base path. Glide
        // replaces any earlier load that is still pending for the same recycled ImageView.
        Glide.with(context).load("http://app.example/uploads/avatar/" + list.get(position).getAvatar()).into(holder.mIcon);
        return convertView;
    }

    private class ViewHodler {
        private ImageView mIcon;
        private TextView mName;
        private TextView mContent;
        private TextView mRelation;
    }
}
