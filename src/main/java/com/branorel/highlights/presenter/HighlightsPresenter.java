/*
 * Drives the highlights screen: it styles a three-tab TabLayout, records which tab is current, and
 * shows or hides the red dot on the second tab. It also runs a first-post flow as a chain of
 * callbacks: onIsNoviceTask asks the server for a count, a count of 0 leads to onGetNoviceTask,
 * its dialog opens onNoviceSelect, the finish step of that dialog calls onIssueNoviceTask, and a
 * successful post calls onAddNoviceTask. Every on-method except start and onDestroy first checks
 * that the view is still active, and every network reply is a JSON string parsed with GsonUtils.
 * The three-page tag dialog keeps each page's selections in instance fields, so paging back and
 * forth does not lose them.
 */
package com.branorel.highlights.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.branorel.R;
import com.branorel.SQLgetUtils;
import com.branorel.bean.ResultBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.common.utils.GsonUtils;
import com.branorel.highlights.adapter.HighlightsAdapter;
import com.branorel.highlights.adapter.HighlightsNoviceTaskAdapter;
import com.branorel.highlights.bean.HighlightsIsNoviceTaskBean;
import com.branorel.highlights.bean.HighlightsNoviceTaskBean;
import com.branorel.highlights.centract.HighlightsCentract;
import com.branorel.highlights.data.HighlightsDataSourcet;
import com.branorel.highlights.data.HighlightsNoviceTaskRemoteSource;
import com.branorel.utils.LocalBroadcastUtils;
import com.branorel.utils.SharePreferenecsUtils;
import com.branorel.utils.ShowAlertDialogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：看点界面presenter
 */

public class HighlightsPresenter implements HighlightsCentract.Presenter {
    /**
     * Serves all four network requests in this class and is released in onDestroy.
     */
    private HighlightsNoviceTaskRemoteSource mHighlightsNoviceTaskRemoteSource;
    private Activity mActivity;
    private HighlightsCentract.View mHighlightsView;
    private HighlightsNoviceTaskAdapter topicAdapter;
    private DeviceUuidFactory deviceUuidFactory;
    /**
     * token and nickName are read once in the constructor from shared preferences, so a value
     * stored later is not seen by this presenter.
     */
    private String  token;
    private String nickName;
    /**
     * Tab name passed to showTop. It starts as "lookAround" to match tab 0, which onTabLayout
     * paints as selected, and the tab listener rewrites it when position 0, 1 or 2 is selected.
     */
    private String top="lookAround";
    /**
     * Red-dot view of the second tab, captured in onTabLayout. It stays null until that method has
     * run, and onBroadcastReceiver does nothing while it is null.
     */
    private TextView remind;
    /**
     * Paging cursor for the three-page tag dialog. number2 is the page the "next" button acts on
     * (1 to 3) and number1 is the page the "previous" button acts on (0 to 2). They start at 0 and
     * 1 while the first page is showing. They are fields so the listeners can update them, and
     * onNoviceSelect resets them each time it opens the dialog.
     */
    private int number1=0,number2=1;
    /**
     * Outer keys of the adapter's selection map for pages 1, 2 and 3. They are handed back through
     * setTabSelectState when the user returns to a page, so earlier picks show again.
     */
    private List<Integer> tagStateList1=new ArrayList<>();
    private List<Integer> tagStateList2=new ArrayList<>();
    private List<Integer> tagStateList3=new ArrayList<>();
    /**
     * Inner maps from the adapter's selection map for each page, each holding tag id to tag text.
     * The finish step flattens all three into the ids that are posted and the names written into
     * the content.
     */
    private List<Map<Integer,String>> tagList1=new ArrayList<>();
    private List<Map<Integer,String>> tagList2=new ArrayList<>();
    private List<Map<Integer,String>> tagList3=new ArrayList<>();


    /**
     * Requires all three arguments to be non-null. Otherwise no field is assigned and the view is
     * not given this presenter.
     */
    public HighlightsPresenter(HighlightsNoviceTaskRemoteSource highlightsNoviceTaskRemoteSource,
                               HighlightsCentract.View highlightsView,Activity activity){
        if(highlightsNoviceTaskRemoteSource!=null&&highlightsView!=null&&activity!=null){
            this.mHighlightsNoviceTaskRemoteSource=highlightsNoviceTaskRemoteSource;
            this.mActivity=activity;
            this.mHighlightsView=highlightsView;
            // Hands this presenter to the view so the view can call back into it.
            this.mHighlightsView.setPresenter(this);
            token= (String) SharePreferenecsUtils.get(mActivity,"token","");
            nickName= (String) SharePreferenecsUtils.get(mActivity,"nickname","");
            // The UUID from this factory is sent as device_id with every request below.
            deviceUuidFactory=new DeviceUuidFactory(mActivity);
        }
    }

    /**
     * Nothing runs at start; each flow begins only when the view calls one of the on-methods.
     */
    @Override
    public void start() {

    }

    /**
     * 发表话题
     */
    @Override
    public void onTopClick() {
        // The view gets the tab name last recorded by the tab listener, for example "circle" after
        // the user moved to the second tab.
        if(mHighlightsView.isActive()){
            mHighlightsView.showTop(top);
        }
    }

    /**
     * 加载布局
     * @param tabHighlights
     */
    @Override
    public void onTabLayout(TabLayout tabHighlights,HighlightsAdapter pagerAdapter) {
        if(mHighlightsView.isActive()){
            //初始化TabLayout
            for(int i=0;i<tabHighlights.getTabCount();i++){
                //读取第几个TabView
                TabLayout.Tab tab= tabHighlights.getTabAt(i);
                // getTabAt can return null; such a tab gets no custom view.
                if(tab!=null){
                    //设置自定义布局
                    View view=tab.setCustomView(pagerAdapter.getTabView(i)).getCustomView();
                    // The adapter's view for position i replaces the tab content. Only positions 0
                    // and 1 need extra work; other positions just get the custom view.
                    if(view!=null){
                        switch (i){
                            // Only tab 0 is colored here, so the initial look assumes the
                            // TabLayout starts with tab 0 selected. Other labels keep their
                            // layout's color until a listener fires.
                            case 0:
                                //初始选中第0个  变蓝
                                mHighlightsView.showTabLayout((TextView)view.findViewById(R.id.tv_tab),Color.parseColor("#00b7ee"));
                                break;
                            case 1:
                                // Kept so onBroadcastReceiver can toggle this dot when a broadcast
                                // arrives.
                                remind = (TextView) view.findViewById(R.id.tv_tab_red);
                                break;
                        }
                    }
                }
            }

            //设置监听
            tabHighlights.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // This color call runs on every selection, and onTabUnselected paints the old
                    // tab gray, so only one label is highlighted at a time.
                    View view=tab.getCustomView();
                    if(view!=null){
                        //选中变蓝
                        mHighlightsView.showTabLayout((TextView)view.findViewById(R.id.tv_tab),Color.parseColor("#00b7ee"));
                        // Besides the color, the position sets the value of top that onTopClick
                        // uses: 0 gives lookAround, 1 gives circle, 2 gives aboutMe. Other
                        // positions leave top unchanged.
                        switch (tab.getPosition()){
                            case 0:
                                top="lookAround";
                                break;
                            case 1:
                                top="circle";
                                //隐藏公共圈红点
                                SQLgetUtils.getDeleteRemind(mActivity,"highlightsRemind");
                                // The broadcast goes out after the stored record is deleted, so a
                                // receiver that reads the record afterwards finds it already gone.
                                LocalBroadcastUtils.sendBroadcast(mActivity,"messageRemind");
                                mHighlightsView.showCircleRemind((TextView)view.findViewById(R.id.tv_tab_red),View.GONE);
                                break;
                            case 2:
                                top="aboutMe";
                                break;
                        }
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    View view=tab.getCustomView();
                    if(view!=null){
                        //不选中变灰
                        mHighlightsView.showTabLayout((TextView) view.findViewById(R.id.tv_tab), Color.parseColor("#909090"));
                    }
                }

                // Reselection does nothing, so tapping the current tab keeps its color and the
                // value of top.
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        }
    }

    /**
     * 发表问答，判断是否是首次
     */
    @Override
    public void onIsNoviceTask() {
        if(mHighlightsView.isActive()){
            Bundle bundle=new Bundle();
            bundle.putString("token",token);
            bundle.putString("device_id",""+deviceUuidFactory.getDeviceUuid());
            // num "1" is sent with this check; it is the num field of the reply that decides the
            // next step.
            bundle.putString("num","1");
            mHighlightsNoviceTaskRemoteSource.getIsNoviceTaskRemoteData(bundle, new HighlightsDataSourcet.GetLoadedCallback() {
                @Override
                public void onLoaded(String noviceTask) {
                    try{
                        HighlightsIsNoviceTaskBean isNoviceTaskBean= GsonUtils.getGson(noviceTask,HighlightsIsNoviceTaskBean.class);
                        // Result -1 shows a failure message. Result 1 with a num of 0 is the only
                        // case that starts onGetNoviceTask. Any other result or num is ignored
                        // without feedback.
                        switch (isNoviceTaskBean.getResult()){
                            case -1:
                                //获取失败！
                                mHighlightsView.showStatus(R.string.huoqushibai);
                                break;
                            case 1:
                                if(isNoviceTaskBean.getNum()==0){
                                    onGetNoviceTask();
                                }
                                break;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        // Malformed JSON, or a null bean that then throws on getResult, lands here
                        // and is shown as exception text instead of escaping the callback.
                        mHighlightsView.showException(e.toString());
                    }
                }

                @Override
                public void onDataNotAvailable(String onDataNotAvailable) {
                    // Source errors go straight to the view; the same five callbacks follow this
                    // pattern in each request here.
                    mHighlightsView.showException(onDataNotAvailable);
                }

                @Override
                public void onIsNewwork() {
                    mHighlightsView.isNewwork();
                }

                @Override
                public void onShowLoad() {
                    mHighlightsView.showLoad();
                }

                @Override
                public void onCompletedLoad() {
                    mHighlightsView.completedLoad();
                }
            });
        }
    }

    /**
     * 获取化身任务
     */
    @Override
    public void onGetNoviceTask() {
        // Second step of the chain, reached from onIsNoviceTask when the reply's num is 0.
        if(mHighlightsView.isActive()){
            Bundle bundle=new Bundle();
            bundle.putString("token",token);
            bundle.putString("device_id",""+deviceUuidFactory.getDeviceUuid());
            // The language value comes from string resources, so it follows the device's current
            // locale.
            bundle.putString("language", mActivity.getString(R.string.fanduanyuyan));
            mHighlightsNoviceTaskRemoteSource.getNoviceTaskRemoteData(bundle, new HighlightsDataSourcet.GetLoadedCallback() {
                // The parsed bean and the dialog are fields of this callback object so the four
                // click listeners created in onLoaded can still reach them after onLoaded returns.
                private HighlightsNoviceTaskBean noviceTaskBean;
                private AlertDialog dialog;
                private TextView tv1,tv2,tv3,tv4;

                @Override
                public void onLoaded(String noviceTask) {
                    try{
                         noviceTaskBean= GsonUtils.getGson(noviceTask,HighlightsNoviceTaskBean.class);
                        // Results -2 and -1 show the same failure text. Only result 1 opens the
                        // dialog, and other values do nothing.
                        switch (noviceTaskBean.getResult()){
                            case -2:
                                mHighlightsView.showStatus(R.string.huoqushibai);
                                break;
                            case -1:
                                //获取失败！
                                mHighlightsView.showStatus(R.string.huoqushibai);
                                break;
                            case 1:
                                //获取成功  写界面
                                dialog=ShowAlertDialogUtils.showAertDialog(mActivity,R.layout.jzx_topi_yi);
                                tv1= (TextView)dialog. findViewById(R.id.tv_topic_yi_1);
                                tv2= (TextView)dialog. findViewById(R.id.tv_topic_yi_2);
                                tv3 = (TextView)dialog.findViewById(R.id.tv_topic_yi_3);
                                tv4 = (TextView)dialog.findViewById(R.id.tv_topic_yi_4);
                                // If the layout lacks any of the four views, no listener is set
                                // and the dialog has no action wired to it.
                                if(tv1!=null&&tv2!=null&&tv3!=null&&tv4!=null){
                                    // All four choices do the same thing: they open the tag dialog
                                    // with the full data list and close this dialog. Which text
                                    // was tapped is not passed on.
                                    tv1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            onNoviceSelect(noviceTaskBean.getData());
                                            // onNoviceSelect builds and shows its own dialog
                                            // before this one is dismissed.
                                            dialog.dismiss();
                                        }
                                    });
                                    tv2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            onNoviceSelect(noviceTaskBean.getData());
                                            dialog.dismiss();
                                        }
                                    });

                                    tv3.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            onNoviceSelect(noviceTaskBean.getData());
                                            dialog.dismiss();
                                        }
                                    });
                                    tv4.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            onNoviceSelect(noviceTaskBean.getData());
                                            dialog.dismiss();
                                        }
                                    });
                                }
                                break;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        mHighlightsView.showException(e.toString());
                    }
                }

                @Override
                public void onDataNotAvailable(String onDataNotAvailable) {
                    mHighlightsView.showException(onDataNotAvailable);
                }

                @Override
                public void onIsNewwork() {
                    mHighlightsView.isNewwork();
                }

                @Override
                public void onShowLoad() {

                }

                @Override
                public void onCompletedLoad() {

                }
            });
        }
    }

    /**
     * 标签选择
     * @param data   标签列表
     */
    @Override
    public void onNoviceSelect(List<HighlightsNoviceTaskBean.DataBean> data) {
        // Third step of the chain, reached from any of the four choices in onGetNoviceTask's
        // dialog.
        if(mHighlightsView.isActive()){
            final AlertDialog dialog = ShowAlertDialogUtils.showAertDialog(mActivity, R.layout.jzx_topic);
            final GridView gridView = (GridView) dialog.findViewById(R.id.gv_jzx_topic);
            final TextView upon = (TextView) dialog.findViewById(R.id.tv_jzx_topictv_shang);
            final TextView under = (TextView) dialog.findViewById(R.id.tv_jzx_topictv_xia);
            // If any of the three views is missing, nothing is set up and the dialog shows without
            // an adapter.
            if(gridView!=null&&upon!=null&&under!=null){
                // data must hold at least three entries, because pages 1 to 3 read data.get(0),
                // get(1) and get(2); a shorter list throws when the missing page is built.
                // topicAdapter always points at the adapter of the page on screen, and the click
                // handlers read selections from it.
                topicAdapter = new HighlightsNoviceTaskAdapter(mActivity,data.get(0).getChildren());
                gridView.setAdapter(topicAdapter);
                // Resetting the cursor and clearing all six lists makes each opening start on page
                // 1 with no selections carried over from an earlier dialog.
                number1=0;
                number2=1;
                tagStateList1.clear();
                tagStateList2.clear();
                tagStateList3.clear();
                tagList1.clear();
                tagList2.clear();
                tagList3.clear();

                under.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each forward step first copies the current page's picks out of
                        // topicAdapter.getMap into that page's lists, then swaps in the next
                        // page's adapter and restores that page's saved keys. The copy must come
                        // before the swap, because the new adapter replaces the one holding the
                        // picks.
                        switch (number2){
                            case 1:
                                tagStateList1.clear();
                                tagList1.clear();
                                Map<Integer,Map<Integer,String>> tagMap1 = topicAdapter.getMap();
                                Iterator<Integer> iteratorIdStrList1 = tagMap1.keySet().iterator();
                                while (iteratorIdStrList1.hasNext()) {
                                    int i = iteratorIdStrList1.next();
                                    tagStateList1.add(i);
                                    tagList1.add(tagMap1.get(i));
                                }
                                topicAdapter = new HighlightsNoviceTaskAdapter(mActivity, data.get(1).getChildren());
                                gridView.setAdapter(topicAdapter);
                                // On a first visit tagStateList2 is empty, so page 2 starts with
                                // nothing selected. After a trip back and forth it holds the keys
                                // saved when page 2 was left.
                                topicAdapter.setTabSelectState(tagStateList2);
                                number2=2;
                                number1=1;
                                // Past page 1 the previous button shows its previous-page text;
                                // the back handler sets the first-page text again on returning to
                                // page 1.
                                upon.setText(mActivity.getString(R.string.shangyipi));
                                break;
                            case 2:
                                tagStateList2.clear();
                                tagList2.clear();
                                Map<Integer,Map<Integer,String>> tagMap2 = topicAdapter.getMap();
                                Iterator<Integer> iteratorIdStrList2 = tagMap2.keySet().iterator();
                                while (iteratorIdStrList2.hasNext()) {
                                    int i = iteratorIdStrList2.next();
                                    tagStateList2.add(i);tagList2.add(tagMap2.get(i));
                                }
                                topicAdapter = new HighlightsNoviceTaskAdapter(mActivity, data.get(2).getChildren());
                                gridView.setAdapter(topicAdapter);
                                topicAdapter.setTabSelectState(tagStateList3);
                                // On page 3 the next button turns into the finish button; going
                                // back from page 3 restores its next text.
                                under.setText(mActivity.getString(R.string.wangcheng));
                                number1=2;
                                number2=3;
                                break;
                            // Finish: page 3's picks are saved, then the inner maps of all three
                            // pages are flattened in page order into two parallel lists, so
                            // addTagI.get(k) is the id of addTag.get(k).
                            case 3:
                                tagList3.clear();
                                Map<Integer,Map<Integer,String>> tagMap3 = topicAdapter.getMap();
                                Iterator<Integer> iteratorIdStrList3 = tagMap3.keySet().iterator();
                                while (iteratorIdStrList3.hasNext()) {
                                    int i = iteratorIdStrList3.next();
                                    tagStateList3.add(i);// 得到每个checked的key值
                                    tagList3.add(tagMap3.get(i));// 得到每个key多对用value的值
                                }
                                // Both lists are rebuilt on each finish click, so a rejected
                                // attempt can be retried after the user changes picks.
                                List<String> addTag = new ArrayList<>();
                                List<Integer> addTagI = new ArrayList<>();
                                for (int i = 0; i < tagList1.size(); i++) {
                                    Iterator iteratorIdTag1 = tagList1.get(i).keySet().iterator();
                                    while (iteratorIdTag1.hasNext()) {
                                        int tagI = (int) iteratorIdTag1.next();
                                        addTagI.add(tagI);
                                        addTag.add(tagList1.get(i).get(tagI));
                                    }
                                }
                                for (int i = 0; i < tagList2.size(); i++) {
                                    Iterator iteratorIdTag2 = tagList2.get(i).keySet().iterator();
                                    while (iteratorIdTag2.hasNext()) {
                                        int tagI = (int) iteratorIdTag2.next();
                                        addTagI.add(tagI);
                                        addTag.add(tagList2.get(i).get(tagI));
                                    }
                                }
                                for (int i = 0; i < tagList3.size(); i++) {
                                    Iterator iteratorIdTag3 = tagList3.get(i).keySet().iterator();
                                    while (iteratorIdTag3.hasNext()) {
                                        int tagI = (int) iteratorIdTag3.next();
                                        addTagI.add(tagI);
                                        addTag.add(tagList3.get(i).get(tagI));
                                    }
                                }
                                // More than six tags shows a limit message and zero tags shows a
                                // choose message, and in both cases the dialog stays open. Both
                                // lists grow together, so the two checks count the same tags.
                                if (addTagI.size() > 6) {
                                    mHighlightsView.showStatus(R.string.buchaoguo6ge);
                                } else if (addTag.size() == 0) {
                                    mHighlightsView.showStatus(R.string.qingxuanzhigexingbiaoqian);
                                } else {
                                    // Example with picks A and B: the text is the first resource
                                    // string and a newline, then "1、A\n ", then "2、B\n " followed
                                    // by the closing resource string, which comes only after the
                                    // last tag.
                                    String str = mActivity.getString(R.string.wozirenwei) + "\n";
                                    for (int i = 0; i < addTag.size(); i++) {
                                        if (addTag.size() - 1 == i) {
                                            str =str+ (i + 1) + "、" + addTag.get(i) + "\n " + mActivity.getString(R.string.nimenrenweine);
                                        } else {
                                            str =str+ (i + 1) + "、" + addTag.get(i) + "\n ";
                                        }
                                    }
                                    // The dialog is dismissed right after the post request starts;
                                    // the result arrives later in onIssueNoviceTask's callback.
                                    onIssueNoviceTask(str, addTagI);
                                    dialog.dismiss();
                                }
                                break;
                        }
                    }
                });

                upon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // number1 is 0 only on page 1, where the back button only shows a message.
                        switch (number1){
                            case 0:
                                //已经到顶部
                                mHighlightsView.showStatus(R.string.yijingdaodingbu);
                                break;
                            case 1:
                                // Going back from page 2 saves its picks into tagStateList2 and
                                // tagList2 first, so moving forward again restores them through
                                // setTabSelectState.
                                tagStateList2.clear();
                                tagList2.clear();
                                Map<Integer,Map<Integer,String>> tagMap2 = topicAdapter.getMap();
                                Iterator<Integer> iteratorIdStrList2 = tagMap2.keySet().iterator();
                                while (iteratorIdStrList2.hasNext()) {
                                    int i = iteratorIdStrList2.next();
                                    tagStateList2.add(i);
                                    tagList2.add(tagMap2.get(i));
                                }
                                topicAdapter = new HighlightsNoviceTaskAdapter(mActivity, data.get(0).getChildren());
                                gridView.setAdapter(topicAdapter);
                                topicAdapter.setTabSelectState(tagStateList1);
                                number1=0;
                                number2=1;
                                // Puts back the first-page text that the first forward step
                                // replaced.
                                upon.setText(mActivity.getString(R.string.shoupi));
                                break;
                            case 2:
                                // Going back from page 3 clears and refills its lists, so picks
                                // made on page 3 are restored when the user moves forward again.
                                tagStateList3.clear();
                                tagList3.clear();
                                Map<Integer,Map<Integer,String>> tagMap3 = topicAdapter.getMap();
                                Iterator<Integer> iteratorIdStrList3 = tagMap3.keySet().iterator();
                                while (iteratorIdStrList3.hasNext()) {
                                    int i = iteratorIdStrList3.next();
                                    tagStateList3.add(i);// 得到每个checked的key值
                                    tagList3.add(tagMap3.get(i));// 得到每个key多对用value的值
                                }
                                topicAdapter = new HighlightsNoviceTaskAdapter(mActivity, data.get(1).getChildren());
                                gridView.setAdapter(topicAdapter);
                                topicAdapter.setTabSelectState(tagStateList2);
                                number1=1;
                                number2=2;
                                // Puts back the next text that page 3 replaced with the finish
                                // text.
                                under.setText(mActivity.getString(R.string.xiayipi));
                                break;
                        }
                    }
                });
            }
        }
    }

    /**
     * 确定标签  点击之后发表
     */
    @Override
    public void onIssueNoviceTask(String str, List<Integer> addTagI) {
        // Fourth step of the chain, reached only from the finish button of the tag dialog.
        if(mHighlightsView.isActive()){
            Bundle bundle=new Bundle();
            bundle.putString("token",token);//用户token
            bundle.putString("device_id",""+deviceUuidFactory.getDeviceUuid());//设备UUID
            bundle.putString("name",nickName);//用户昵称
            bundle.putString("title",mActivity.getString(R.string.wodegexingbiaopian));//标题
            bundle.putString("tag",mActivity.getString(R.string.jzx_neizhujian));//标签
            // The post always uses tag id "2", empty location fields and scope "0"; only content
            // and advent_json change from call to call.
            bundle.putString("tag_id","2");//标签ID
            bundle.putString("content",str);//内容
            bundle.putString("address","");//地址
            bundle.putString("lat","");//纬度
            bundle.putString("lon","");//经度
            bundle.putString("city","");//市
            bundle.putString("scope","0");
            bundle.putString("url","");//附件地址（如视频等）
            bundle.putString("privatecircle_str","");
            bundle.putString("friends_str","");
            // The ids go in the same order as the numbered names in content, because both come
            // from the same flattening loop.
            bundle.putString("advent_json", GsonUtils.toJson(addTagI));//所选标签ID
            mHighlightsNoviceTaskRemoteSource.getRemoteData(bundle, new HighlightsDataSourcet.GetLoadedCallback() {
                @Override
                public void onLoaded(String data) {
                    try{
                        ResultBean resultBean= GsonUtils.getGson(data,ResultBean.class);
                        // Only result 1 moves on to onAddNoviceTask, so the last request runs only
                        // after the post succeeded. -1 shows a failure, and other results end the
                        // flow without feedback.
                        switch (resultBean.getResult()){
                            case -1:
                                mHighlightsView.showStatus(R.string.shibai);
                                break;
                            case 1:
                                onAddNoviceTask();
                                break;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        mHighlightsView.showException(e.toString());
                    }
                }

                @Override
                public void onDataNotAvailable(String onDataNotAvailable) {
                    mHighlightsView.showException(onDataNotAvailable);
                }

                @Override
                public void onIsNewwork() {
                    mHighlightsView.isNewwork();
                }

                @Override
                public void onShowLoad() {
                    mHighlightsView.showLoad();
                }

                @Override
                public void onCompletedLoad() {
                    mHighlightsView.completedLoad();
                }
            });
        }
    }

    /**
     * 发表化身任务
     */
    @Override
    public void onAddNoviceTask() {
        if(mHighlightsView.isActive()){
            Bundle bundle=new Bundle();
            bundle.putString("token",token);//用户token
            bundle.putString("device_id",""+deviceUuidFactory.getDeviceUuid());//设备UUID
            bundle.putString("num","1");//是否第一次发布
            // Last step of the chain, reached only from a successful post in onIssueNoviceTask.
            mHighlightsNoviceTaskRemoteSource.allNoviceTaskRemoteData(bundle, new HighlightsDataSourcet.GetLoadedCallback() {
                @Override
                public void onLoaded(String data) {
                    try{
                        ResultBean resultBean= GsonUtils.getGson(data,ResultBean.class);
                        switch (resultBean.getResult()){
                            case -1:
                                mHighlightsView.showStatus(R.string.shibai);
                                break;
                            case 1:
                                // Success is reported only through this local "aboutMe" broadcast
                                // with its "relesae" extra; the view itself gets no message.
                                LocalBroadcastUtils.sendBroadcast(mActivity,new Intent("aboutMe").putExtra("relesae","relesae"));
                                break;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        mHighlightsView.showException(e.toString());
                    }
                }

                @Override
                public void onDataNotAvailable(String onDataNotAvailable) {
                    mHighlightsView.showException(onDataNotAvailable);
                }

                @Override
                public void onIsNewwork() {
                    mHighlightsView.isNewwork();
                }

                @Override
                public void onShowLoad() {
                    mHighlightsView.showLoad();
                }

                @Override
                public void onCompletedLoad() {
                    mHighlightsView.completedLoad();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Releases the remote source shared by all four requests.
        mHighlightsNoviceTaskRemoteSource.destroy();
    }

    /**
     * The intent's content is not read; every broadcast leads to a fresh read of the stored
     * reminder count.
     */
    @Override
    public void onBroadcastReceiver(Intent intent) {
        if(mHighlightsView.isActive()){
            //公共圈广播
            if(remind!=null){
                // A stored count of 0 hides the dot and any other value shows it.
                if(SQLgetUtils.getRemind(mActivity,"highlightsRemind")==0){
                    mHighlightsView.showCircleRemind(remind,View.GONE);
                }else{
                    mHighlightsView.showCircleRemind(remind,View.VISIBLE);
                }
            }
        }
    }
}
