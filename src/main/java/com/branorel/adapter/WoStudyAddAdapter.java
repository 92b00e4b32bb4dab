/*
 * ListView adapter over a mixed list of study entries, plain strings and social data beans that
 * shows a name and avatar per row. Each getView also records a name/sid/type map for that row in
 * addAllList, keyed by position, so only rows that have been rendered have an entry. Long-pressing
 * a row's remove area opens a confirm dialog; confirming removes the item from the shared list,
 * has CommonUtils.shiftAfterRemove rebuild the map keys, and refreshes. Callers read the collected
 * maps with getAddList and the current items with getStudyData.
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
import com.branorel.bean.WoStudyManBean;
import com.branorel.common.utils.CommonUtils;
import com.branorel.utils.ShowAlertDialogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WoStudyAddAdapter extends BaseAdapter {
    /**
     * These three maps are replaced on each bind of their item type, so each holds only the most
     * recent map of that kind; the maps that persist are the ones stored in addAllList.
     */
    private Map<String, String> addOnt;
    private Map<String, String> addTow;
    private Map<String, String> addThree;
    private Context context;
    private List<Object> list;
    private LayoutInflater mInflater;
    private LayoutInflater mInflaterRemove;
    /**
     * Position to a Map<String, String> with the keys name, sid and type.
     */
    private Map<Integer, Object> addAllList;

    /**
     * Keeps the caller's list reference, so removals made here change the caller's list too.
     */
    public WoStudyAddAdapter(Context context, List<Object> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
        mInflaterRemove = LayoutInflater.from(context);
        addOnt = new HashMap<>();
        addTow = new HashMap<>();
        addThree = new HashMap<>();
        addAllList = new HashMap<>();
    }

    /**
     * Returns the live map; a removal replaces it with the map from shiftAfterRemove, so callers
     * should fetch it again afterwards.
     */
    public Map<Integer, Object> getAddList() {
        return addAllList;
    }

    public List<Object> getStudyData() {
        return list;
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
        // Holder pattern: a new row is inflated and tagged only when no view is given for reuse;
        // otherwise the tagged holder is reused.
        ViewHanlder hanlder;
        if (view == null) {
            view = mInflater.inflate(R.layout.wo_user_data_gongzuo_item, null, false);
            hanlder = new ViewHanlder();
            hanlder.mIcon = (ImageView) view.findViewById(R.id.iv_wo_user_data_gzjl_item_icon);
            hanlder.mName = (TextView) view.findViewById(R.id.tv_wo_user_data_gzjl_item_name);
            hanlder.mRemove = (RelativeLayout) view.findViewById(R.id.rl_wo_user_data_gzjl_item_icon);
            hanlder.mFamiliar = (LinearLayout) view.findViewById(R.id.tv_wo_user_data_gzjl_v_shuxu);
            view.setTag(hanlder);
        } else {
            hanlder = (ViewHanlder) view.getTag();
        }
        // The mFamiliar layout is shown on the first row only and hidden on every other, which
        // also resets recycled views.
        if (position == 0) {
            hanlder.mFamiliar.setVisibility(View.VISIBLE);
        } else {
            hanlder.mFamiliar.setVisibility(View.GONE);
        }
        // Each element type maps differently: a StudyManData keeps its own sid and type, a String
        // gets sid "0" and type "0", and a WoSocialDataBean gets its uid as name with sid "0" and
        // type "1".
        if (list.get(position) instanceof WoStudyManBean.Data.StudyManData) {
            addOnt = new HashMap<>();
            addOnt.put("name", ((WoStudyManBean.Data.StudyManData) list.get(position)).getName());
            addOnt.put("sid", ((WoStudyManBean.Data.StudyManData) list.get(position)).getSid());
            addOnt.put("type", ((WoStudyManBean.Data.StudyManData) list.get(position)).getType());
            addAllList.put(position, addOnt);
            hanlder.mRemove.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ShowAlertDialogUtils.showAertDialog(context, null, context.getString(R.string.quedingshanchu), context.getString(R.string.quxian), context.getString(R.string.queding), null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Uses the position captured at bind time; notifyDataSetChanged then
                            // rebinds the rows so their captured positions match the shortened
                            // list.
                            list.remove(position);
                            addAllList = CommonUtils.shiftAfterRemove(addAllList, position);
                            notifyDataSetChanged();
                        }
                    });
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });
            // An empty avatar string shows the default icon; otherwise the file name is appended
            // to the upload path and loaded with Glide.
            if (!"".equals(((WoStudyManBean.Data.StudyManData) list.get(position)).getAvatar())) {
                hanlder.mName.setText(((WoStudyManBean.Data.StudyManData) list.get(position)).getName());
                Glide.with(context)
                        .load("http://app.example/uploads/avatar/" + ((WoStudyManBean.Data.StudyManData) list.get(position)).getAvatar())
                        .into(hanlder.mIcon);
            } else {
                hanlder.mIcon.setImageResource(R.mipmap.moren);
                hanlder.mName.setText(((WoStudyManBean.Data.StudyManData) list.get(position)).getName());
            }
        } else if (list.get(position) instanceof String) {
            // String entries have no avatar, so they always show the default icon and the string
            // itself as the name.
            hanlder.mIcon.setImageResource(R.mipmap.moren);
            hanlder.mName.setText((String) list.get(position));
            addTow = new HashMap<>();
            addTow.put("name", (String) list.get(position));
            addTow.put("sid", "0");
            addTow.put("type", "0");
            addAllList.put(position, addTow);
            hanlder.mRemove.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ShowAlertDialogUtils.showAertDialog(context, null, context.getString(R.string.quedingshanchu), context.getString(R.string.quxian), context.getString(R.string.queding), null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            list.remove(position);
                            addAllList = CommonUtils.shiftAfterRemove(addAllList, position);
                            notifyDataSetChanged();
                        }
                    });
                    return false;
                }
            });
        } else if (list.get(position) instanceof WoSocialDataBean) {
            addThree = new HashMap<>();
            // The map's name key holds the uid for this type, while the row shows getName().
            addThree.put("name", ((WoSocialDataBean) list.get(position)).getUid());
            addThree.put("sid", "0");
            addThree.put("type", "1");
            addAllList.put(position, addThree);
            hanlder.mRemove.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ShowAlertDialogUtils.showAertDialog(context, null, context.getString(R.string.quedingshanchu), context.getString(R.string.quxian), context.getString(R.string.queding), null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            list.remove(position);
                            addAllList = CommonUtils.shiftAfterRemove(addAllList, position);
                            notifyDataSetChanged();
                        }
                    });
                    return false;
                }
            });
            // Same avatar rule as for study entries: an empty string shows the default icon, and
            // anything else is loaded from the upload path.
            if (!"".equals(((WoSocialDataBean) list.get(position)).getAvatar())) {
                hanlder.mName.setText(((WoSocialDataBean) list.get(position)).getName());
                Glide.with(context)
                        .load("http://app.example/uploads/avatar/" + ((WoSocialDataBean) list.get(position)).getAvatar())
                        .into(hanlder.mIcon);
            } else {
                hanlder.mIcon.setImageResource(R.mipmap.moren);
                hanlder.mName.setText(((WoSocialDataBean) list.get(position)).getName());
            }
        }

        return view;
    }

    private class ViewHanlder {
        private LinearLayout mFamiliar;
        private ImageView mIcon;
        private RelativeLayout mRemove;
        private TextView mName;
    }
}
