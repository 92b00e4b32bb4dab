/*
 * Shows a list whose items can be of three runtime kinds (WoWorkManBean.Data.ManData, plain String
 * and WoSocialDataBean), and as each row is bound it records a name/sid/type map for that row in
 * addAllList, keyed by row position. getView picks a branch by the item's type, fills the icon and
 * name, and attaches a long-press handler. After a confirm dialog, that handler removes the item
 * from the list, replaces addAllList with the result of CommonUtils.shiftAfterRemove and
 * refreshes. Callers read the items through getWorkData and the recorded maps through getAddList.
 * The list passed to the constructor is stored by reference, so removals made here show up in the
 * caller's list too.
 */
package com.branorel.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branorel.R;
import com.branorel.bean.WoSocialDataBean;
import com.branorel.bean.WoWorkManBean;
import com.branorel.common.utils.CommonUtils;
import com.branorel.utils.ShowAlertDialogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WoWorkAddAdapter extends BaseAdapter {
    private List<Object> list;
    private Context context;
    private LayoutInflater mInflaterRemove;
    private LayoutInflater mInflater;
    /**
     * addOnt, addTow and addThree each receive a new map on every bind of their kind, so the maps
     * already placed in addAllList are never overwritten by later rows.
     */
    private Map<String, String> addOnt;
    private Map<String, String> addTow;
    private Map<String, String> addThree;
    /**
     * Maps row position to the name/sid/type map built for that row. A position gets an entry only
     * once getView has bound it, so rows that were never scrolled into view have none.
     */
    private Map<Integer, Object> addAllList;

    public WoWorkAddAdapter(Context context, List<Object> list) {
        this.context = context;
        this.list = list;
        mInflaterRemove = LayoutInflater.from(context);
        mInflater = LayoutInflater.from(context);
        addOnt = new HashMap<>();
        addTow = new HashMap<>();
        addThree = new HashMap<>();
        addAllList = new HashMap<>();
    }

    /**
     * Returns the live map itself, so its contents depend on which rows have been bound so far.
     */
    public Map<Integer, Object> getAddList() {
        return addAllList;
    }

    public List<Object> getWorkData() {
        return list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, but getItem and getView still read the list directly.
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHanlder mViewHanlder = null;
        // A recycled row already carries its ViewHanlder as the tag, which saves repeating the
        // findViewById lookups.
        if (view == null) {
            view = mInflater.inflate(R.layout.wo_user_data_gongzuo_item, viewGroup, false);
            mViewHanlder = new ViewHanlder();
            mViewHanlder.mIcon = (ImageView) view.findViewById(R.id.iv_wo_user_data_gzjl_item_icon);
            mViewHanlder.mName = (TextView) view.findViewById(R.id.tv_wo_user_data_gzjl_item_name);
            mViewHanlder.mRemove = (RelativeLayout) view.findViewById(R.id.rl_wo_user_data_gzjl_item_icon);
            mViewHanlder.mFamiliar = (LinearLayout) view.findViewById(R.id.tv_wo_user_data_gzjl_v_shuxu);
            view.setTag(mViewHanlder);
        } else {
            mViewHanlder = (ViewHanlder) view.getTag();
        }

        // Visibility is set in both branches because a recycled view keeps whatever visibility it
        // had for an earlier row. Only position 0 shows mFamiliar.
        if (i == 0) {
            mViewHanlder.mFamiliar.setVisibility(View.VISIBLE);
        } else {
            mViewHanlder.mFamiliar.setVisibility(View.GONE);
        }

        if (list.get(i) instanceof WoWorkManBean.Data.ManData) {
            // The map copies the ManData's own name, sid and type.
            addOnt = new HashMap<>();
            addOnt.put("name", ((WoWorkManBean.Data.ManData) list.get(i)).getName());
            addOnt.put("sid", ((WoWorkManBean.Data.ManData) list.get(i)).getSid());
            addOnt.put("type", ((WoWorkManBean.Data.ManData) list.get(i)).getType());
            addAllList.put(i, addOnt);
            mViewHanlder.mRemove.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ShowAlertDialogUtils.showAertDialog(context, null, context.getString(R.string.quedingshanchu), context.getString(R.string.quxian), context.getString(R.string.queding), null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // i is the position captured when this row was bound. The item at that
                            // index is removed, the map returned by shiftAfterRemove replaces
                            // addAllList, and notifyDataSetChanged rebinds the rows, which
                            // rebuilds their maps and listeners.
                            list.remove(i);
                            addAllList = CommonUtils.shiftAfterRemove(addAllList, i);
                            notifyDataSetChanged();
                        }
                    });
                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            });
            // A non-empty avatar file name is appended to the server's avatar folder and loaded by
            // Glide. A null avatar is not equal to "", so it also takes this branch.
            if (!"".equals(((WoWorkManBean.Data.ManData) list.get(i)).getAvatar())) {
                mViewHanlder.mName.setText(((WoWorkManBean.Data.ManData) list.get(i)).getName());
                Glide.with(context)
                        .load("http://app-server.example/uploads/avatar/" + ((WoWorkManBean.Data.ManData) list.get(i)).getAvatar())
                        .into(mViewHanlder.mIcon);
            } else {
                // The default moren image is set explicitly so a recycled ImageView does not keep
                // an earlier row's picture.
                mViewHanlder.mIcon.setImageResource(R.mipmap.moren);
                mViewHanlder.mName.setText(((WoWorkManBean.Data.ManData) list.get(i)).getName());
            }
        } else if (list.get(i) instanceof String) {
            mViewHanlder.mIcon.setImageResource(R.mipmap.moren);
            mViewHanlder.mName.setText((String) list.get(i));
            // A plain string has no ids, so its map stores the string as the name and "0" for both
            // sid and type.
            addTow = new HashMap<>();
            addTow.put("name", (String) list.get(i));
            addTow.put("sid", "0");
            addTow.put("type", "0");
            addAllList.put(i, addTow);
            mViewHanlder.mRemove.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ShowAlertDialogUtils.showAertDialog(context, null, context.getString(R.string.quedingshanchu), context.getString(R.string.quxian), context.getString(R.string.queding), null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            list.remove(i);
                            addAllList = CommonUtils.shiftAfterRemove(addAllList, i);
                            notifyDataSetChanged();
                        }
                    });
                    return false;
                }
            });
        } else if (list.get(i) instanceof WoSocialDataBean) {
            // For this kind, the "name" entry holds getUid() rather than the display name, type is
            // "1" and sid is "0". The row itself still shows getName().
            addThree = new HashMap<>();
            addThree.put("name", ((WoSocialDataBean) list.get(i)).getUid());
            addThree.put("sid", "0");
            addThree.put("type", "1");
            addAllList.put(i, addThree);
            mViewHanlder.mRemove.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ShowAlertDialogUtils.showAertDialog(context, null, context.getString(R.string.quedingshanchu), context.getString(R.string.quxian), context.getString(R.string.queding), null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            list.remove(i);
                            addAllList = CommonUtils.shiftAfterRemove(addAllList, i);
                            notifyDataSetChanged();
                        }
                    });
                    return false;
                }
            });

            if (!"".equals(((WoSocialDataBean) list.get(i)).getAvatar())) {
                mViewHanlder.mName.setText(((WoSocialDataBean) list.get(i)).getName());
                Glide.with(context)
                        .load("http://app-server.example/uploads/avatar/" + ((WoSocialDataBean) list.get(i)).getAvatar())
                        .into(mViewHanlder.mIcon);
            } else {
                mViewHanlder.mIcon.setImageResource(R.mipmap.moren);
                mViewHanlder.mName.setText(((WoSocialDataBean) list.get(i)).getName());
            }
        }
        return view;
    }

    /**
     * Caches the four child views of one inflated row, stored as that row's tag.
     */
    private class ViewHanlder {
        private ImageView mIcon;
        private TextView mName;
        private RelativeLayout mRemove;
        private LinearLayout mFamiliar;
    }
}
