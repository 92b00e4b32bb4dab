/*
 * Shows a single-choice list of visibility options as rows with a title, an optional description,
 * an extra label and a radio button. List items are either the string tokens "open", "social",
 * "me" and "assign", each mapped to fixed string resources, or KlbbDataBean.KlbbData objects
 * titled by their name. The selected row is a position held in the adapter; setSelectState changes
 * it and rebinds, and getView checks the button only on that row.
 */
package com.branorel.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.branorel.R;
import com.branorel.highlights.bean.KlbbDataBean;

import java.util.List;

/**
 * 公开
 */
public class OpenAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Activity activity;
    private List<Object> list;
    /**
     * Selected position. As an int field it starts at 0, so the first row shows checked before any
     * setSelectState call.
     */
    private int ii;
    /**
     * KlbbData rows show the klbb label and textView only at position CUNT_TYPE - 1, that is 3.
     */
    private static final int CUNT_TYPE = 4;


    public OpenAdapter(Activity activity, List<Object> list) {
        this.activity = activity;
        this.list = list;
        mInflater = LayoutInflater.from(activity);
    }

    /**
     * Rebinding all visible rows moves the check mark; the position is not range-checked, so one
     * outside the list leaves no row checked.
     */
    public void setSelectState(int i){
        this.ii = i;
        notifyDataSetChanged();
    }



    @Override
    public int getCount() {
        return list==null?0:list.size();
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHanlder hanlder;
        if (view == null){
            view = mInflater.inflate(R.layout.open_item,viewGroup,false);
            hanlder = new ViewHanlder();
            hanlder.Title = (TextView)view.findViewById(R.id.tv_open_title);
            hanlder.content = (TextView)view.findViewById(R.id.tv_open);
            hanlder.textView = (TextView)view.findViewById(R.id.v_open);
            hanlder.klbb = (TextView)view.findViewById(R.id.tv_open_klbb);
            hanlder.mCheckBox = (RadioButton)view.findViewById(R.id.ck_open);
            view.setTag(hanlder);
        }else {
            hanlder = (ViewHanlder) view.getTag();
        }
        hanlder.mCheckBox.setChecked(false);
        hanlder.mCheckBox.setClickable(false);
        hanlder.mCheckBox.setEnabled(false);

        // The tokens are matched with equals on the item, so a KlbbData item fails every string
        // test and reaches the instanceof branch. Each branch sets the visibility of the views it
        // uses because a recycled row keeps whatever the previous item set.
        if ("open".equals(list.get(i))){
            hanlder.Title.setText(activity.getString(R.string.jzx_gongkai));
            hanlder.content.setText(activity.getString(R.string.jzx_suoyourenkejian));
            hanlder.textView.setVisibility(View.GONE);
            hanlder.klbb.setVisibility(View.GONE);
            hanlder.content.setVisibility(View.VISIBLE);
        }else if ("social".equals(list.get(i))){
            hanlder.Title.setText(activity.getString(R.string.jzx_shejiaoquan));
            hanlder.content.setText(activity.getString(R.string.jzx_shejiaoquanlisuoyouren));
            hanlder.textView.setVisibility(View.GONE);
            hanlder.klbb.setVisibility(View.GONE);
            hanlder.content.setVisibility(View.VISIBLE);
        }else if ("me".equals(list.get(i))){
            hanlder.Title.setText(activity.getString(R.string.jzx_qianzijkejian));
            hanlder.content.setVisibility(View.GONE);
            hanlder.textView.setVisibility(View.GONE);
            hanlder.klbb.setVisibility(View.GONE);
        }else if (list.get(i) instanceof KlbbDataBean.KlbbData){
            // A KlbbData item at index 3 shows the klbb label and textView; one at index 4 hides
            // both.
            if (i==CUNT_TYPE-1){
                hanlder.klbb.setVisibility(View.VISIBLE);
                hanlder.textView.setVisibility(View.VISIBLE);
            }else {
                hanlder.klbb.setVisibility(View.GONE);
                hanlder.textView.setVisibility(View.GONE);
            }
            hanlder.content.setVisibility(View.GONE);
            hanlder.Title.setText(((KlbbDataBean.KlbbData) list.get(i)).getName());
        }else if ("assign".equals(list.get(i))){
            hanlder.content.setVisibility(View.GONE);
            hanlder.textView.setVisibility(View.VISIBLE);
            hanlder.klbb.setVisibility(View.VISIBLE);
            hanlder.klbb.setText(activity.getString(R.string.jzx_tebiezhidingkejian));
            hanlder.Title.setText(activity.getString(R.string.jzx_xuanzhe));
        }
        // The button is disabled in both cases, so tapping it changes nothing; it only shows which
        // position setSelectState last stored.
        if (ii == i){
            hanlder.mCheckBox.setChecked(true);
            hanlder.mCheckBox.setClickable(true);
            hanlder.mCheckBox.setEnabled(false);
        }else {
            hanlder.mCheckBox.setChecked(false);
            hanlder.mCheckBox.setClickable(false);
            hanlder.mCheckBox.setEnabled(false);

        }
        return view;
    }

    private class ViewHanlder{
        private TextView Title;
        private TextView content;
        private TextView textView;
        private TextView klbb;
        private RadioButton mCheckBox;

    }
}
