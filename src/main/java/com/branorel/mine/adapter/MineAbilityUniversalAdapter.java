/*
 * Shows a list of common skills, each with two checkboxes: one for level 1, one for level 2, and
 * neither checked for level 0. Three TreeMaps keyed by list position keep the sid, name and level
 * text of every item whose level is above 0. The constructor fills them, each bind refreshes them,
 * and the checkbox listeners update them and write the new level back onto the item. getData
 * builds one map per chosen skill from these maps. The getters return the live maps, so callers
 * see later changes and can change them.
 */
package com.branorel.mine.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.branorel.R;
import com.branorel.mine.bean.MineUniversalBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**  我的能力  通用列表
 */
public class MineAbilityUniversalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflater;

    /**
     * Held by reference. The checkbox listeners call setLevel on these items.
     */
    private List<MineUniversalBean.UniversalData>list;
    //sid
    private Map<Integer,String>mMapSid;
    //name
    private Map<Integer,String>mMapName;
    //Leve
    private Map<Integer ,String>mMapLeve;
    public MineAbilityUniversalAdapter(Activity activity, List<MineUniversalBean.UniversalData> list){
        this.list=list;
        mInflater=LayoutInflater.from(activity);
        // TreeMap iterates its keys in ascending order, so getData follows list order. Keys put as
        // 5, 0, 3 are read back as 0, 3, 5.
        mMapSid=new TreeMap<Integer, String>();
        mMapName=new TreeMap<Integer, String>();
        mMapLeve=new TreeMap<Integer, String>();
        // Rows not yet bound still count: every item the user already has goes into the maps.
        for (int i = 0; list != null && i < list.size(); i++) {
            // Only items with a level above 0 are entered. Items at level 0 stay out of all three
            // maps.
            if (list.get(i).getLevel() > 0) {
                mMapSid.put(i, list.get(i).getSid());
                mMapName.put(i, list.get(i).getName());
                mMapLeve.put(i, String.valueOf(list.get(i).getLevel()));
            }
        }
    }
    /**
     * Returns the map itself, not a copy.
     */
    public Map<Integer,String>getMapSid(){
        return mMapSid;
    }
    public Map<Integer,String>getMapName(){
        return mMapName;

    }
    public Map<Integer,String>getMapLeve(){
        return mMapLeve;
    }

    /**
     * One map (keys name, level, sid) per checked skill, in list order.
     */
    public List<Map<String, String>> getData() {
        List<Map<String, String>> data = new ArrayList<>();
        // Every put and remove touches all three maps together, so a key found in mMapSid also
        // exists in the other two. Position 2 at level 2 yields {name, level "2", sid}.
        for (Integer i : mMapSid.keySet()) {
            Map<String, String> map = new HashMap<>();
            map.put("name", mMapName.get(i));
            map.put("level", mMapLeve.get(i));
            map.put("sid", mMapSid.get(i));
            data.add(map);
        }
        return data;
    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.wo_skill_tongyong_item,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        holder.mName.setText(list.get(i).getName());
        // A recycled row still carries the listeners of the row it showed before.
        holder.mGood.setOnCheckedChangeListener(null);
        holder.mWell.setOnCheckedChangeListener(null);
        // Levels other than 0, 1 and 2 match no case and leave both boxes and all three maps as
        // they were.
        switch (list.get(i).getLevel()){

            case 0:     //不会
                holder.mGood.setChecked(false);
                holder.mWell.setChecked(false);
                // Removing here also drops an entry the constructor added if the item's level has
                // since become 0.
                mMapSid.remove(i);
                mMapName.remove(i);
                mMapLeve.remove(i);
                break;

            case 1:     //还好
                holder.mGood.setChecked(true);
                holder.mWell.setChecked(false);
                mMapSid.put(i, list.get(i).getSid());
                mMapName.put(i, list.get(i).getName());
                mMapLeve.put(i, "1");
                break;

            case 2:     //很好
                holder.mWell.setChecked(true);
                holder.mGood.setChecked(false);
                mMapSid.put(i, list.get(i).getSid());
                mMapName.put(i, list.get(i).getName());
                mMapLeve.put(i, "2");

                break;


        }

        // Listeners are attached only after the setChecked calls above, so those calls do not fire
        // them.
        holder.mGood.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){      //还好
                        // This fires mWell's listener with false. mGood is already checked at that
                        // point, so that listener's else-if does not clear the maps. The maps then
                        // hold level "1".
                        holder.mWell.setChecked(false);
                        list.get(i).setLevel(1);
                        mMapSid.put(i,list.get(i).getSid());
                        mMapName.put(i,list.get(i).getName());
                        mMapLeve.put(i,"1");
                }else if (!holder.mWell.isChecked()) {     //不会
                    list.get(i).setLevel(0);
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
                    // Mirrors the mGood case. Unchecking mGood fires its listener, but mWell is
                    // checked by then, so the maps are not cleared before level "2" is stored.
                    holder.mGood.setChecked(false);
                    list.get(i).setLevel(2);
                    mMapSid.put(i,list.get(i).getSid());
                    mMapName.put(i,list.get(i).getName());
                    mMapLeve.put(i,"2");

                }else if (!holder.mGood.isChecked()) {     //不会
                    list.get(i).setLevel(0);
                    mMapSid.remove(i);
                    mMapName.remove(i);
                    mMapLeve.remove(i);
                }

            }
        });
    }
    /**
     * Keeps the name view and both checkboxes so findViewById runs only on inflation.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mName;
        private CheckBox mGood,mWell;

        ViewHolder(View view) {
            super(view);
            mName=(TextView)view.findViewById(R.id.rb_wo_skill_tongyong_item_name);
            mGood=(CheckBox)view.findViewById(R.id.rb_wo_skill_tongyong_item_hao);
            mWell=(CheckBox)view.findViewById(R.id.rb_wo_skill_tongyong_item_henhao);
        }
    }
}
