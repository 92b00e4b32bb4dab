/*
 * Shows each ChildrenBean item as a checkbox row and records the ticked rows in map, keyed by list
 * position. Each value is a one-entry map from the item's id to its content, and getMap hands this
 * record to the caller. User ticks reach map through each row's change listener. Positions given
 * to setTabSelectState are forced on whenever getView binds them. Because rows are recycled, every
 * bind rebuilds the checkbox state from map.
 */
package com.branorel.highlights.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.branorel.R;
import com.branorel.highlights.bean.HighlightsNoviceTaskBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HighlightsNoviceTaskAdapter extends BaseAdapter {
    private List<HighlightsNoviceTaskBean.DataBean.ChildrenBean> list;
    private LayoutInflater mInflater;
    /**
     * Keyed by row position, so selecting the same row again just overwrites its entry; each value
     * holds exactly one id-to-content pair.
     */
    private Map<Integer, Map<Integer, String>> map;
    private Map<Integer, String> mapTag;
    /**
     * Starts empty so getView's loop can run before setTabSelectState is ever called.
     */
    private List<Integer> tabList = new ArrayList<>();

    public HighlightsNoviceTaskAdapter(Activity context, List<HighlightsNoviceTaskBean.DataBean.ChildrenBean> mList) {
        this.list = mList;
        mInflater = LayoutInflater.from(context);
        map = new HashMap<Integer, Map<Integer, String>>();
        mapTag = new HashMap<Integer, String>();
    }

    public Map<Integer, Map<Integer, String>> getMap() {
        return map;
    }

    public void setTabSelectState(List<Integer> tabList) {
        this.tabList = tabList;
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
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.jzx_topic_item, viewGroup, false);
            mViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_jzx_topic_item);
            convertView.setTag(mViewHolder);

        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // The old listener is detached first so that setChecked below does not fire a handler a
        // recycled view still holds for another position, which would add or remove the wrong map
        // entry.
        mViewHolder.checkBox.setOnCheckedChangeListener(null);
        mViewHolder.checkBox.setChecked(map.containsKey(position));
        // A position in tabList is checked and written back into map on every bind, so it shows
        // ticked again after scrolling even if the user had unchecked it.
        for (int i = 0; i < tabList.size(); i++) {
            if (tabList.get(i) == position) {
                mViewHolder.checkBox.setChecked(true);
                mapTag = new HashMap<Integer, String>();
                mapTag.put(list.get(position).getId(),list.get(position).getContent());
                map.put(position, mapTag);
            }
        }
        mViewHolder.checkBox.setText(list.get(position).getContent());
        mViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mapTag = new HashMap<Integer, String>();
                    mapTag.put(list.get(position).getId(),list.get(position).getContent());
                    map.put(position, mapTag);
                } else {
                    map.remove(position);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private CheckBox checkBox;
    }
}
