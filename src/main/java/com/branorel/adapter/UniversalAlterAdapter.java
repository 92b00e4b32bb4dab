package com.branorel.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.branorel.R;
import com.branorel.mine.bean.MineUniversalBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**  我的能力  通用列表
 */
public class UniversalAlterAdapter extends BaseAdapter{
    private LayoutInflater mInflater;

    private List<MineUniversalBean.UniversalData>list;
    //sid
    private Map<Integer,String>mMapSid;
    //name
    private Map<Integer,String>mMapName;
    //Leve
    private Map<Integer ,String>mMapLeve;
    public UniversalAlterAdapter(Activity activity, List<MineUniversalBean.UniversalData> list){
        this.list=list;
        mInflater=LayoutInflater.from(activity);
        mMapSid=new HashMap<Integer, String>();
        mMapName=new HashMap<Integer, String>();
        mMapLeve=new HashMap<Integer, String>();
    }
    public Map<Integer,String>getMapSid(){
        return mMapSid;
    }
    public Map<Integer,String>getMapName(){
        return mMapName;

    }
    public Map<Integer,String>getMapLeve(){
        return mMapLeve;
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if(view==null){
        view=mInflater.inflate(R.layout.wo_skill_tongyong_item,viewGroup,false);
            holder=new ViewHolder();
            holder.mName=(TextView)view.findViewById(R.id.rb_wo_skill_tongyong_item_name);
            holder.mGood=(CheckBox)view.findViewById(R.id.rb_wo_skill_tongyong_item_hao);
            holder.mWell=(CheckBox)view.findViewById(R.id.rb_wo_skill_tongyong_item_henhao);
            view.setTag(holder);
        }else {
            holder=(ViewHolder)view.getTag();
        }
        holder.mName.setText(list.get(i).getName());
        switch (list.get(i).getLevel()){

            case 0:     //不会
                holder.mGood.setChecked(false);
                holder.mWell.setChecked(false);
                mMapSid.remove(i);
                mMapName.remove(i);
                mMapLeve.remove(i);
                break;

            case 1:     //还好
                holder.mGood.setChecked(true);
                mMapSid.put(i, list.get(i).getSid());
                mMapName.put(i, list.get(i).getName());
                mMapLeve.put(i, "1");
                break;

            case 2:     //很好
                holder.mWell.setChecked(true);
                mMapSid.put(i, list.get(i).getSid());
                mMapName.put(i, list.get(i).getName());
                mMapLeve.put(i, "2");

                break;


        }

        holder.mGood.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){      //还好
                        holder.mWell.setChecked(false);
                        mMapSid.put(i,list.get(i).getSid());
                        mMapName.put(i,list.get(i).getName());
                        mMapLeve.put(i,"1");
                }else {     //不会
                    mMapSid.remove(i);
                    mMapName.remove(i);
                    mMapLeve.remove(i);
                }
            }
        });
        holder.mWell.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){      //很好
                    holder.mGood.setChecked(false);
                    mMapSid.put(i,list.get(i).getSid());
                    mMapName.put(i,list.get(i).getName());
                    mMapLeve.put(i,"2");

                }else {     //不会
                    mMapSid.remove(i);
                    mMapName.remove(i);
                    mMapLeve.remove(i);
                }

            }
        });

        return view;
    }
    private class ViewHolder{
        private TextView mName;
        private CheckBox mGood,mWell;
    }
}
