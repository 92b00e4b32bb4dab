/*
 * Shows a multi-select list of checkboxes, one per child item. mapTag records each checked row,
 * mapping its adapter position to the child's id. The caller reads that live map through
 * getTagSelert, and every toggle also notifies the optional OnClickSincercTalkSeler. Checked state
 * is rebuilt from mapTag on each bind, so it survives view recycling.
 */
package com.branorel.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.branorel.R;
import com.branorel.bean.SincereTalkBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 是用于诚心交谈页面，扎堆的多选状态
 * */
public class SincercTalkManyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SincereTalkBean.Data.Children> list;
    private LayoutInflater mInflater;
    /**
     * Keys are row positions and values are the ids of the checked children; an unchecked row has
     * no entry.
     */
    private Map<Integer, String> mapTag;
    private OnClickSincercTalkSeler onClickSincercTalkSeler;

    public void setOnClickSincercTalkSeler(OnClickSincercTalkSeler onClickSincercTalkSeler) {
        this.onClickSincercTalkSeler = onClickSincercTalkSeler;
    }

    public SincercTalkManyAdapter(Activity context, List<SincereTalkBean.Data.Children> list) {
        this.list = list;
        mInflater = LayoutInflater.from(context);
        mapTag = new HashMap<>();

    }

    /**
     * Returns the adapter's own map, not a copy, so the caller sees later toggles.
     */
    public Map<Integer, String> getTagSelert() {
        return mapTag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.fragment_tag_itme, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder holderView = (ViewHolder) holder;
        final int i = position;
        holderView.mChekBox.setText(list.get(position).getContent());
        // The old listener is detached before setChecked. Otherwise restoring the state of a
        // recycled view would fire the previous row's listener and write into mapTag under the
        // wrong position.
        holderView.mChekBox.setOnCheckedChangeListener(null);
        holderView.mChekBox.setChecked(mapTag.containsKey(position));
        holderView.mChekBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking row 2 whose child id is "17" stores 2 -> "17"; unchecking it removes
                // key 2.
                if (isChecked) {
                    mapTag.put(i, list.get(i).getId());
                } else {
                    mapTag.remove(i);
                }
                if (onClickSincercTalkSeler != null) {
                    onClickSincercTalkSeler.onClickSeler();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private CheckBox mChekBox;

        public ViewHolder(View itemView) {
            super(itemView);
            mChekBox = (CheckBox) itemView.findViewById(R.id.check_tag);
        }
    }

    public interface OnClickSincercTalkSeler {
        void onClickSeler();
    }
}
