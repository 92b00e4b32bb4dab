package com.branorel.mine.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branorel.R;
import com.branorel.mine.bean.MintAbilityBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 生活特长列表
 */

public class MineAbilityLifeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backs the life list. A tap hands the item to the MineAbilityCauseAdapter.OnSetClickListener
     * (the delete dialog); getData gives the whole list for a save.
     */
    private ArrayList<MintAbilityBean.DowerData> list = new ArrayList<>();
    private LayoutInflater mInflater;
    private Activity context;
    private MineAbilityCauseAdapter.OnSetClickListener mClickListener;
    public MineAbilityLifeAdapter(Activity context, ArrayList<MintAbilityBean.DowerData> list) {
        this.list = list;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setClickListener(MineAbilityCauseAdapter.OnSetClickListener clickListener) {
        mClickListener = clickListener;
    }

    /**
     * The whole list as comma-joined values under the keys name, level and sid. Null when there
     * are no items.
     */
    public Map<String, String> getData() {
        if (list == null || list.isEmpty()) {
            return null;
        }
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> levels = new ArrayList<>();
        ArrayList<String> sids = new ArrayList<>();
        for (MintAbilityBean.DowerData data : list) {
            names.add(data.getName());
            levels.add(data.getLevel());
            sids.add(data.getSid());
        }
        Map<String, String> map = new HashMap<>();
        map.put("name", TextUtils.join(",", names));
        map.put("level", TextUtils.join(",", levels));
        map.put("sid", TextUtils.join(",", sids));
        return map;
    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.wo_skill_item_item,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.mConntent.setText(list.get(i).getName());
        // Level "1" shows the qian text with the lan icon. Any other level, including null,
        // shows henqian with lanzhang.
        if ("1".equals(list.get(i).getLevel())){
            holder.mGoog.setText(context.getString(R.string.wo_jinengyutezhang_qian));
            Drawable drawable= ContextCompat.getDrawable(context,R.mipmap.lan);
            // setCompoundDrawables draws nothing for a drawable without bounds. This sizes the
            // icon to its minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // The icon goes in the top slot, above the level text.
            holder.mGoog.setCompoundDrawables(null, drawable, null, null);
        }else {
            holder.mGoog.setText(context.getString(R.string.wo_jinengyutezhang_henqian));
            Drawable drawable= ContextCompat.getDrawable(context,R.mipmap.lanzhang);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.mGoog.setCompoundDrawables(null, drawable, null, null);
        }
        // The row and its remove label both open the caller's dialog, which does the delete.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null) {
                    MintAbilityBean.DowerData data = list.get(i);
                    // A missing or non-numeric level is passed as 0, the int default.
                    int level = 0;
                    try {
                        level = Integer.parseInt(data.getLevel());
                    } catch (NumberFormatException e) {
                        // keep 0
                    }
                    mClickListener.click(data.getSid(), data.getName(), level);
                }
            }
        };
        holder.itemView.setOnClickListener(onClickListener);
        holder.mRemove.setOnClickListener(onClickListener);
    }
    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mConntent;
        private TextView mGoog;
        private TextView mRemove;

        ViewHolder(View view) {
            super(view);
            mConntent = (TextView) view.findViewById(R.id.wo_skill_item_item_conntent);
            mGoog = (TextView) view.findViewById(R.id.wo_skill_item_item_hao);
            mRemove = (TextView) view.findViewById(R.id.wo_skill_item_item_remove);
        }
    }
}
