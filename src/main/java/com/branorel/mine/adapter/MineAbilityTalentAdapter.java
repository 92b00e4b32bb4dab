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
 * Adapter for talent rows. A tap hands the item to the MineAbilityCauseAdapter.OnSetClickListener
 * (the delete dialog); getData gives the whole list for a save.
 */
public class MineAbilityTalentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity context;
    private LayoutInflater mInflater;
    private ArrayList<MintAbilityBean.DowerData> list = new ArrayList<>();
    private MineAbilityCauseAdapter.OnSetClickListener mClickListener;

    /**
     * The list is held by reference.
     */
    public MineAbilityTalentAdapter(Activity context, ArrayList<MintAbilityBean.DowerData> list) {
        super();
        this.context = context;
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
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
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the row's XML layout
        // params.
        return new ViewHolder(mInflater.inflate(R.layout.wo_skill_item_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.mConntent.setText(list.get(i).getName());
        // Levels "1", "2" and "3" each pick their own icon and label. Any other value, null
        // included, falls to the last branch.
        if ("1".equals(list.get(i).getLevel())) {
            Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.lan);
            // setCompoundDrawables draws nothing unless bounds are set, so they are set here
            // to the drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.mGoog.setCompoundDrawables(null, drawable, null, null);
            viewHolder.mGoog.setText(context.getString(R.string.wo_gao));

        } else if ("2".equals(list.get(i).getLevel())) {
            Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.lanzhang);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.mGoog.setCompoundDrawables(null, drawable, null, null);
            viewHolder.mGoog.setText(context.getString(R.string.wo_hengao));

        } else if ("3".equals(list.get(i).getLevel())) {
            Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.hongzhang);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.mGoog.setCompoundDrawables(null, drawable, null, null);
            viewHolder.mGoog.setText(context.getString(R.string.wo_di));

        } else {
            Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.hong);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.mGoog.setCompoundDrawables(null, drawable, null, null);
            viewHolder.mGoog.setText(context.getString(R.string.wo_hendi));

        }

        // The row and its remove label both open the caller's dialog, which does the delete.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null) {
                    MintAbilityBean.DowerData data = list.get(i);
                    mClickListener.click(data.getSid(), data.getName(), parseLevel(data.getLevel()));
                }
            }
        };
        viewHolder.itemView.setOnClickListener(onClickListener);
        viewHolder.mRemove.setOnClickListener(onClickListener);
    }

    private static int parseLevel(String level) {
        try {
            return Integer.parseInt(level);
        } catch (NumberFormatException e) {
            return 0;
        }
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
