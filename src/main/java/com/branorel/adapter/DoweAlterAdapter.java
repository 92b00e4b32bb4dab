/*
 * Shows a removable list whose items may be SpecialtyAlerBean or SpecialtyAlerBean.SpecialAlerData
 * objects. Each row shows the item's name plus an icon and label chosen from its level code. While
 * binding, getView records each row's name, level and sid in three maps keyed by row position, and
 * the getters expose these maps to callers. Tapping a row's remove control deletes the item from
 * the shared list, rebuilds the three maps so positions stay aligned, and refreshes the list.
 */
package com.branorel.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branorel.R;
import com.branorel.bean.SpecialtyAlerBean;
import com.branorel.common.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoweAlterAdapter extends BaseAdapter {
    private Activity context;
    private LayoutInflater mInflater;
    /**
     * The initializer is replaced by the constructor argument, which is stored without copying, so
     * removals here also change the caller's list.
     */
    private List<Object> list = new ArrayList<>();
    /**
     * These position-keyed maps are filled only as rows are bound, so a row that has never been
     * displayed has no entry and callers see only rows already drawn.
     */
    private Map<Integer, String> nameStr;
    private Map<Integer, String> levelStr;
    private Map<Integer, String> sidStr;

    public DoweAlterAdapter(Activity context, List<Object> list) {
        super();
        this.context = context;
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
        nameStr = new HashMap<>();
        levelStr = new HashMap<>();
        sidStr = new HashMap<>();

    }

    /**
     * Returns the current map object; a removal assigns a new map to the field, so a reference
     * obtained earlier no longer follows later changes.
     */
    public Map<Integer, String> getNameStr() {
        return nameStr;
    }

    public Map<Integer, String> getLevelStr() {
        return levelStr;
    }

    public Map<Integer, String> getSidStr() {
        return sidStr;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            // Inflating against viewGroup with attachToRoot false keeps the layout's own
            // parameters without adding the row to the parent here.
            view = mInflater.inflate(R.layout.wo_skill_item_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.mConntent = (TextView) view.findViewById(R.id.wo_skill_item_item_conntent);
            viewHolder.mGoog = (TextView) view.findViewById(R.id.wo_skill_item_item_hao);
            viewHolder.mRemove = (TextView) view.findViewById(R.id.wo_skill_item_item_remove);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The type check picks the getters: the outer bean uses getNames, getLevels and getSids,
        // and the nested data uses getName, getLevel and getSid. Items of any other type set
        // nothing here and add no map entries.
        if (list.get(i) instanceof SpecialtyAlerBean) {

            viewHolder.mConntent.setText(((SpecialtyAlerBean) list.get(i)).getNames());
            // Level codes map to icons and labels as follows: 1 to lan with wo_gao, 2 to lanzhang
            // with wo_hengao, 3 to hongzhang with wo_di, and anything else, including null, to
            // hong with wo_hendi. For example, a level of "2" shows lanzhang above wo_hengao.
            if ("1".equals(((SpecialtyAlerBean) list.get(i)).getLevels())) {
                Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.lan);
                // setCompoundDrawables needs explicit bounds, so the icon is sized to its minimum
                // width and height and then placed in the top slot, above the label.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.mGoog.setCompoundDrawables(null, drawable, null, null);
                viewHolder.mGoog.setText(context.getString(R.string.wo_gao));

            } else if ("2".equals(((SpecialtyAlerBean) list.get(i)).getLevels())) {
                Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.lanzhang);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.mGoog.setCompoundDrawables(null, drawable, null, null);
                viewHolder.mGoog.setText(context.getString(R.string.wo_hengao));

            } else if ("3".equals(((SpecialtyAlerBean) list.get(i)).getLevels())) {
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
            // The maps are written on every bind, so rebinding a position overwrites its entries
            // with the values of the item now at that position.
            levelStr.put(i, ((SpecialtyAlerBean) list.get(i)).getLevels());
            nameStr.put(i, ((SpecialtyAlerBean) list.get(i)).getNames());
            sidStr.put(i, ((SpecialtyAlerBean) list.get(i)).getSids());
        } else if (list.get(i) instanceof SpecialtyAlerBean.SpecialAlerData) {
            viewHolder.mConntent.setText(((SpecialtyAlerBean.SpecialAlerData) list.get(i)).getName());
            levelStr.put(i, ((SpecialtyAlerBean.SpecialAlerData) list.get(i)).getLevel());
            nameStr.put(i, ((SpecialtyAlerBean.SpecialAlerData) list.get(i)).getName());
            sidStr.put(i, ((SpecialtyAlerBean.SpecialAlerData) list.get(i)).getSid());
            if ("1".equals(((SpecialtyAlerBean.SpecialAlerData) list.get(i)).getLevel())) {
                Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.lan);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.mGoog.setCompoundDrawables(null, drawable, null, null);
                viewHolder.mGoog.setText(context.getString(R.string.wo_gao));

            } else if ("2".equals(((SpecialtyAlerBean.SpecialAlerData) list.get(i)).getLevel())) {
                Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.lanzhang);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.mGoog.setCompoundDrawables(null, drawable, null, null);
                viewHolder.mGoog.setText(context.getString(R.string.wo_hengao));

            } else if ("3".equals(((SpecialtyAlerBean.SpecialAlerData) list.get(i)).getLevel())) {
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
        }

        // The listener captures the position from this bind, so after recycling, the button
        // removes the item the row now shows.
        viewHolder.mRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The maps are replaced by new ones without row i, and the entries after it move
                // down one position, so rows that are not rebound keep their entries.
                list.remove(i);
                nameStr = CommonUtils.shiftAfterRemove(nameStr, i);
                levelStr = CommonUtils.shiftAfterRemove(levelStr, i);
                sidStr = CommonUtils.shiftAfterRemove(sidStr, i);
                // notifyDataSetChanged rebinds the visible rows, which records their map entries
                // again under the new positions and gives each remove button its new index.
                notifyDataSetChanged();

            }
        });
        return view;
    }

    /**
     * Holds the three views of one row, so the lookups happen only when a row is inflated.
     */
    private class ViewHolder {
        private TextView mConntent;
        private TextView mGoog;
        private TextView mRemove;

    }
}
