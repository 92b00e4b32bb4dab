/*
 * Lists blacklisted users, each row with a remove button. Tapping remove posts the token, the
 * device id and the row's uid to the ccBlack endpoint. The reply reaches mHandler under doSucceed,
 * and a positive result code triggers a reload from getBlackList, whose reply arrives under
 * GET_BLACKLIST. That reply replaces the whole list and refreshes the rows. mHandler routes both
 * replies, and the list field is the state shared by getView, removal and reload.
 */
package com.branorel.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.branorel.R;
import com.branorel.bean.IntimacyBlacklistBean;
import com.branorel.bean.ResultBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SharePreferenecsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 隐私设置(黑名单)
 */
public class WoIntimacyBlacklistAdapter extends BaseAdapter {
    /**
     * 获取黑名单
     */
    private static final int GET_BLACKLIST = 1;

    /**
     * Starts as the caller's list, but a reload swaps in a new list object. After that, the
     * caller's reference no longer matches what is shown.
     */
    private List<IntimacyBlacklistBean.BlacklistData> list;
    private LayoutInflater mInflater;
    private Context context;

    public WoIntimacyBlacklistAdapter(Context context, List<IntimacyBlacklistBean.BlacklistData> list) {
        this.list = list;
        this.context = context;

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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.wo_set_heimingdan_item, parent, false);

            holder = new ViewHolder();

            holder.mIcon = (ImageView) convertView.findViewById(R.id.aiv_wo_set_yinse_heimindan_icon);
            holder.mName = (TextView) convertView.findViewById(R.id.tv_wo_set_yinse_heimindan_name);
            holder.mRemove = (TextView) convertView.findViewById(R.id.tv_wo_set_yinse_heimindan_remove);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mName.setText(list.get(position).getNickname());
        Glide.with(context).load("http://app.example/uploads/avatar/" + list.get(position).getAvatar()).into(holder.mIcon);

        //移除黑名单
        holder.mRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBlacklistRemvoeServer(position);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private ImageView mIcon;
        private TextView mName;
        private TextView mRemove;
    }

    /**
     * Created when the adapter is constructed, so it posts to that thread's looper. Message ids
     * other than these two are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_BLACKLIST:
                    String resultBlacklist = (String) msg.obj;
                    getBlacklistData(resultBlacklist);
                    break;
                case R.id.doSucceed:
                    String result = (String) msg.obj;
                    System.out.println("取消黑名单" + result);
                    getBlacklistRemvoeData(result);
                    break;
            }
        }
    };

    private void getBlacklistData(String result) {
        Gson gson = new Gson();
        // The reply is parsed into IntimacyBlacklistBean, and only its data list is used.
        IntimacyBlacklistBean intimacyBlacklistBean = gson.fromJson(result, IntimacyBlacklistBean.class);

        ArrayList<IntimacyBlacklistBean.BlacklistData> data = intimacyBlacklistBean.getData();

        // A null data list keeps the current rows unchanged.
        if (data != null) {
            list = data;
            notifyDataSetChanged();
        }
    }

    //获取黑名单
    private void getBlacklistServer() {
        // The reload request sends only the token and the device id. The reply is routed to
        // mHandler under GET_BLACKLIST.
        DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(context);
        UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
        String token = (String) SharePreferenecsUtils.get(context, "token", "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("device_id", "" + deviceUuid);

        OkHttpClientManager.postAsync("https://app.example/app/userset/getBlackList", map, null, mHandler, GET_BLACKLIST);
    }


    private void getBlacklistRemvoeData(String result) {
        Gson gson = new Gson();
        ResultBean resultBean = gson.fromJson(result, ResultBean.class);
        // Any positive result triggers a full reload instead of a local removal. A result of zero
        // or below leaves the list unchanged and shows nothing.
        int i = resultBean.getResult();
        if (i > 0) {
            getBlacklistServer();
        }
    }


    //取消黑名单
    private void getBlacklistRemvoeServer(int i) {
        DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(context);
        UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
        String token = (String) SharePreferenecsUtils.get(context, "token", "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("device_id", "" + deviceUuid);
        // Reads the uid from the current list at the clicked index. That index must still be in
        // range if the list was reloaded in the meantime.
        map.put("recipient", list.get(i).getUid());

        OkHttpClientManager.postAsync("https://app.example/app/userset/ccBlack", map, null, mHandler, R.id.doSucceed);
    }
}
