/*
 * Backs a list of people to add, where each item is a WoLiveManBean.LiveData.LiveManData, a plain
 * String or a WoSocialDataBean. getView shows a name and avatar for each row. It also records a
 * map of name, sid and type for that position in addAllList, which callers read through
 * getAddList. A long press on a row opens a confirm dialog. Its positive action removes the item
 * from the shared list, replaces addAllList with the map returned by CommonUtils.shiftAfterRemove
 * and redraws. After that, getView rebuilds the entry and listener of every visible row.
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
import com.branorel.bean.WoLiveManBean;
import com.branorel.bean.WoSocialDataBean;
import com.branorel.common.utils.CommonUtils;
import com.branorel.utils.ShowAlertDialogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WoLiveAddAdapter extends BaseAdapter {

    /**
     * Shared with the caller: getLiveDatAa returns this same instance, and the dialog's removals
     * are made on it directly.
     */
    private List<Object> list;

    private LayoutInflater mInflater;

    private LayoutInflater mInflaterRemove;

    // 按位置保存每个条目的 name/sid/type
    private Map<Integer, Object> addAllList;

    private Map<String, String> addOnt;

    private Map<String, String> addTow;

    private Map<String, String> addThree;

    private Context context;

    /**
     * WoLiveAddAdapter 构造器
     * 
     * @param context
     * @param list
     */
    public WoLiveAddAdapter(Context context, List<Object> list) {
        super();
        this.list = list;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mInflaterRemove = LayoutInflater.from(context);
        addOnt = new HashMap<String, String>();
        addTow = new HashMap<String, String>();
        addThree = new HashMap<String, String>();
        addAllList = new HashMap<Integer, Object>();
    }

    /**
     * Only positions that getView has already rendered have an entry here; each value is a
     * Map<String, String> with the keys name, sid and type.
     */
    public Map<Integer, Object> getAddList() {
        return addAllList;
    }

    public List<Object> getLiveDatAa() {
        return list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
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
    public View getView(final int i, View view, ViewGroup parent) {
        // A recycled row brings its holder as the view tag, so findViewById runs only when a row
        // is first inflated.
        ViewHanlder vh = null;
        if (null == view) {
            view = mInflater.inflate(R.layout.wo_user_data_gongzuo_item, null, false);
            vh = new ViewHanlder();
            vh.mIcon = (ImageView) view.findViewById(R.id.iv_wo_user_data_gzjl_item_icon);
            vh.mName = (TextView) view.findViewById(R.id.tv_wo_user_data_gzjl_item_name);
            vh.mRemove = (RelativeLayout) view.findViewById(R.id.rl_wo_user_data_gzjl_item_icon);
            vh.mFamiliar = (LinearLayout) view.findViewById(R.id.tv_wo_user_data_gzjl_v_shuxu);
            view.setTag(vh);
        } else {
            vh = (ViewHanlder) view.getTag();
        }
        /**
         * 只在首个item显示 mFamiliar
         */
        if (0 == i) {
            // Both branches set visibility because rows are recycled across positions; without the
            // GONE branch, a row first drawn at position 0 would keep showing mFamiliar.
            vh.mFamiliar.setVisibility(View.VISIBLE);
        } else {
            vh.mFamiliar.setVisibility(View.GONE);
        }
        /**
         * 类型一
         */
        if (list.get(i) instanceof WoLiveManBean.LiveData.LiveManData) {

            // Each row gets a fresh map, so entries already stored in addAllList stay independent;
            // reusing one instance would make every stored position share the latest values.
            addOnt = new HashMap<String, String>();
            addOnt.put("name", ((WoLiveManBean.LiveData.LiveManData)list.get(i)).getName());
            addOnt.put("sid", ((WoLiveManBean.LiveData.LiveManData)list.get(i)).getSid());
            addOnt.put("type", ((WoLiveManBean.LiveData.LiveManData)list.get(i)).getType());
            addAllList.put(i, addOnt);

            // 长按条目布局
            vh.mRemove.setOnLongClickListener(new View.OnLongClickListener() {
                @SuppressWarnings("unused")
                @Override
                public boolean onLongClick(View v) {
                    // The captured i is the position at draw time. It stays valid because
                    // notifyDataSetChanged makes getView run again and attach a new listener with
                    // the current index.
                    ShowAlertDialogUtils.showAertDialog(context, null, context.getString(R.string.quedingshanchu),
                            context.getString(R.string.quxian), context.getString(R.string.queding), null,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    list.remove(i);
                                    // addAllList is keyed by position, so after list.remove(i) it
                                    // is replaced by whatever CommonUtils.shiftAfterRemove returns
                                    // for that map and index, before the redraw.
                                    addAllList = CommonUtils.shiftAfterRemove(addAllList, i);
                                    notifyDataSetChanged();
                                }
                            });
                    // Returning false leaves the long press unconsumed by this listener.
                    return false;
                }
            });

            // 设置名称显示
            vh.mName.setText(((WoLiveManBean.LiveData.LiveManData)list.get(i)).getName());

            // 设置图片
            if (null != ((WoLiveManBean.LiveData.LiveManData)list.get(i)).getUid()) {
                // The avatar URL is built from getAvatar but fetched only when getUid is non-null.
                // Otherwise the default image is set, which also replaces any image left in a
                // recycled row.
                Glide.with(context)
                        .load("http://img.example/uploads/avatar/"
                                + ((WoLiveManBean.LiveData.LiveManData)list.get(i)).getAvatar())
                        .into(vh.mIcon);
            } else {
                vh.mIcon.setImageResource(R.mipmap.moren);
            }
        }
        /**
         * 类型二
         */
        else if (list.get(i) instanceof String) {

            // 默认显示头像
            vh.mIcon.setImageResource(R.mipmap.moren);
            // 设置名称显示
            vh.mName.setText((String)list.get(i));

            // A String item is stored as the name with sid and type both "0"; for example "abc" at
            // position 2 gives addAllList[2] = {name=abc, sid=0, type=0}.
            addTow = new HashMap<String, String>();
            addTow.put("name", (String)list.get(i));
            addTow.put("sid", "0");
            addTow.put("type", "0");
            addAllList.put(i, addTow);

            // 长按条目布局
            vh.mRemove.setOnLongClickListener(new View.OnLongClickListener() {
                @SuppressWarnings("unused")
				@Override
                public boolean onLongClick(View v) {
                    ShowAlertDialogUtils.showAertDialog(context, null, context.getString(R.string.quedingshanchu),
                            context.getString(R.string.quxian), context.getString(R.string.queding), null,
                            new DialogInterface.OnClickListener() {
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
        }
        /**
         * 类型三
         */
        else if (list.get(i) instanceof WoSocialDataBean) {
            // For this type the stored name key holds getUid, not getName, with sid "0" and type
            // "1", while the row itself displays getName.
            addThree = new HashMap<String, String>();
            addThree.put("name", ((WoSocialDataBean)list.get(i)).getUid());
            addThree.put("sid", "0");
            addThree.put("type", "1");
            addAllList.put(i, addThree);

            // 长按条目布局
            vh.mRemove.setOnLongClickListener(new View.OnLongClickListener() {
                @SuppressWarnings("unused")
				@Override
                public boolean onLongClick(View v) {
                    ShowAlertDialogUtils.showAertDialog(context, null, context.getString(R.string.quedingshanchu),
                            context.getString(R.string.quxian), context.getString(R.string.queding), null,
                            new DialogInterface.OnClickListener() {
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

            // 设置名称显示
            vh.mName.setText(((WoSocialDataBean)list.get(i)).getName());
            // 设置图片
            Glide.with(context)
                    .load("http://img.example/uploads/avatar/" + ((WoSocialDataBean)list.get(i)).getAvatar())
                    .into(vh.mIcon);

        }
        return view;
    }

    /**
     * Holds the row's child views so they are looked up once per inflated row and reused through
     * the view tag.
     */
    private class ViewHanlder {
        private ImageView mIcon;
        private TextView mName;
        private RelativeLayout mRemove;
        private LinearLayout mFamiliar;
    }
}
