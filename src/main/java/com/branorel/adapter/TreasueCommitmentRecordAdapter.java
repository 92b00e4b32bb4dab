package com.branorel.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.branorel.R;
import com.branorel.account.activity.AccountDataActivity;
import com.branorel.bean.ResultBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.helpout.bean.HelpoutTreasueRecordingBean;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SharePreferenecsUtils;
import com.branorel.utils.ShowAlertDialogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**帮出 聚宝 我的承诺转让记录 适配器
 */
public class TreasueCommitmentRecordAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private List<HelpoutTreasueRecordingBean.MoneyRecor>mList;
    private SimpleDateFormat mFormatter;
    private Date mDate;
    public TreasueCommitmentRecordAdapter(Context context,List<HelpoutTreasueRecordingBean.MoneyRecor>list){
        this.context=context;
        this.mList=list;
        mInflater=LayoutInflater.from(context);
    }
    public void refreshCommitmenRecord(List<HelpoutTreasueRecordingBean.MoneyRecor>list){
        this.mList=list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mList==null?0:mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHodler hodler;
        if(view==null){
            hodler=new ViewHodler();
            view=mInflater.inflate(R.layout.jh_treasure_commitment_item,null,false);
            hodler.mIcon= (ImageView) view.findViewById(R.id.iv_jh_treasure_promise_item_icon);
            hodler.mContent= (TextView) view.findViewById(R.id.tv_jh_treasure_promise_item_content);
            hodler.mEndTime= (TextView) view.findViewById(R.id.tv_jh_treasure_promise_item_end_time);
            hodler.mTime= (TextView) view.findViewById(R.id.tv_jh_treasure_promise_item_time);
            hodler.mTextView= (TextView) view.findViewById(R.id.tv_jh_treasure_promise_item);
            //是否提醒
            hodler.mWarn= (TextView) view.findViewById(R.id.tv_jh_treasure_promise_item_tixing);
            view.setTag(hodler);
        }else {
            hodler= (ViewHodler) view.getTag();
        }
        //承诺内容
        hodler.mContent.setText(mList.get(i).getTicket_detail());
        //承诺失效时间
        String timeEndTime=timeFomat(i,mList.get(i).getTicket_endtime());
        hodler.mEndTime.setText(timeEndTime+context.getString(R.string.jh_qianyouxaio));
        //承诺创建，承诺成功时间
        String time=timeFomat(i,mList.get(i).getReward_time());
        hodler.mTime.setText(time);
       showAvatar(hodler,mList.get(i).getExchangee_avatar());
        if(mList.get(i).getNums()>0){

            hodler.mTextView.setText(context.getString(R.string.jh_shouzi));
            account(hodler, mList.get(i).getExchangee());
            if(mList.get(i).getNums()>0&&mList.get(i).getIs_present()!=2&&mList.get(i).getStatus()==0){
                //提醒
                hodler.mWarn.setVisibility(View.VISIBLE);
                hodler.mWarn.setText(context.getString(R.string.jh_wancheng));
                //提醒点击事件
                hodler.mWarn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShowAlertDialogUtils.showAertDialog(context, null, context.getString(R.string.jl_chengnuoquanwancheng), context.getString(R.string.quxian), context.getString(R.string.queding), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {   //取消

                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {   //确定

                                accomplishService(i);
                            }
                        });
                    }
                });

            }else {
                hodler.mWarn.setVisibility(View.GONE);
            }

        }else  if(mList.get(i).getNums()<0){


            hodler.mWarn.setVisibility(View.GONE);
            hodler.mTextView.setText(context.getString(R.string.jh_faget));
            account(hodler, mList.get(i).getUid());

        }

        return view;
    }

    private void accomplishData(String result, int i) {
        Gson gson=new Gson();
        ResultBean resultBean=gson.fromJson(result,ResultBean.class);
        switch (resultBean.getResult()){

            case -1002:
                Toast.makeText(context,context.getString(R.string.jh_dengluchaoshi),Toast.LENGTH_SHORT).show();
                break;
            case -1:
                Toast.makeText(context,context.getString(R.string.huoqushibai),Toast.LENGTH_SHORT).show();
                break;
            case 1:       //承诺完成

                Toast.makeText(context,context.getString(R.string.jh_wancheng),Toast.LENGTH_SHORT).show();
                mList.get(i).setIs_present(2);
                notifyDataSetChanged();

                break;

        }
    }

    /**确认承诺完成
     */
   private void accomplishService(final int i){
        DeviceUuidFactory deviceUuidFactory=new DeviceUuidFactory(context);
        UUID deviceUuid=deviceUuidFactory.getDeviceUuid();
        String token=(String) SharePreferenecsUtils.get(context,"token","");
        Map<String,String>map=new HashMap<String,String>();
        map.put("token",token);
        map.put("device_id",deviceUuid+"");
        map.put("id",mList.get(i).getId());
        OkHttpClientManager.postAsync("http://app-server.example/app/exchange/affirmTicket", map, null, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){

                    case R.id.doSucceed:    //请求网络数据成功

                        String result= (String) msg.obj;
                        accomplishData(result,i);

                        break;

                }


            }
        },R.id.doSucceed);



   }

    /**
     * 跳转 用户详细信息
     * @param hodler 列表项
     * @param uid 用户uid
     */
    private void account(ViewHodler hodler,final String uid){

        //跳转 用户详细信息
        hodler.mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("uid", uid);
                context.startActivity(new Intent(context, AccountDataActivity.class).putExtra("accountData", bundle));
            }
        });
    }

    /**
     * 显示头像
     * @param hodler 列表项
     * @param ava 头像文件名
     */
    private void showAvatar(ViewHodler hodler,String ava){
        String userIconUrl = "http://app-server.example/uploads/avatar/" + ava;
        Glide.with(context).load(userIconUrl).asBitmap().into(hodler.mIcon);
    }

    /**将时间格式化为 yyyy-MM-dd
     * @param i 位置
     * @param time 时间
     * @return 格式化后的日期
     */
    private String timeFomat(int i,String time) {
        mFormatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            mDate = mFormatter.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mFormatter.format(mDate);
    }
    private class  ViewHodler{
        private TextView mTime,mContent,mEndTime,mTextView,mWarn;
        private ImageView mIcon;
    }
}
