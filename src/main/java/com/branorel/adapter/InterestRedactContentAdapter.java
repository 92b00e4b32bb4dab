package com.branorel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branorel.R;
import com.branorel.bean.InterestAddBean;

import java.util.List;

/**
 * 编辑一个兴趣分类的内容：已有内容（TastListData）和新填的内容（String）
 */
public class InterestRedactContentAdapter extends BaseAdapter {

    private List<Object> list;
    private LayoutInflater mInflater;

    public InterestRedactContentAdapter(Context context, List<Object> list) {
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    /** 当前的内容 */
    public List<Object> getContentList() {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.wo_interest_content_item, parent, false);
            holder = new ViewHolder();
            holder.mContent = (TextView) convertView.findViewById(R.id.tv_wo_interest_content_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Object item = list.get(position);
        if (item instanceof InterestAddBean.ListData.TastListData) {
            holder.mContent.setText(((InterestAddBean.ListData.TastListData) item).getContent());
        } else {
            holder.mContent.setText(item + "");
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView mContent;
    }
}
