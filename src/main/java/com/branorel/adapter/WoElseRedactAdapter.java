/*
 * Lists strings one per row, and deletes an entry after the user long-presses its text and
 * confirms in a dialog. The deletion changes the caller's own list and then calls
 * notifyDataSetChanged(), so the caller sees the shorter list without any callback.
 */
package com.branorel.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branorel.R;
import com.branorel.utils.ShowAlertDialogUtils;

import java.util.List;

/**
 * 其他称谓列表，长按删除
 */
public class WoElseRedactAdapter extends BaseAdapter {

    /**
     * Needed to show the dialog and to read its strings.
     */
    private Context context;
    /** 调用方的列表本身，删除后调用方保存的也是删除后的列表 */
    private List<String> list;
    private LayoutInflater mInflater;

    public WoElseRedactAdapter(Context context, List<String> list) {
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
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.wo_user_data_qita_item, parent, false);
            holder = new ViewHolder();
            holder.mName = (TextView) view.findViewById(R.id.tv_wo_user_data_qita_item_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The long-press listener is replaced on every bind, so a recycled row acts on the
        // position it was last bound to.
        holder.mName.setText(list.get(position));
        // 长按删除
        holder.mName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Deletion happens only in the listener passed last; the long press by itself
                // changes nothing.
                ShowAlertDialogUtils.showAertDialog(context, null, context.getString(R.string.quedingshanchu), context.getString(R.string.quxian), context.getString(R.string.queding), null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes by index, e.g. with [a, b, c] and position 1 the list becomes
                        // [a, c], and the rows below move up one.
                        list.remove(position);
                        notifyDataSetChanged();
                    }
                });
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        return view;
    }

    private class ViewHolder {
        private TextView mName;
    }
}
