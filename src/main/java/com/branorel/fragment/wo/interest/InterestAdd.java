/*
 * Lets the user edit up to three interest categories received as JSON in the "list" intent extra,
 * then posts every entry to the server in one request. onCreate binds the views in initView and
 * then calls intitData, which parses the categories and fills one content list, adapter and
 * long-press delete dialog for each section it shows. onClick appends typed text to a section,
 * capped at three entries, and the save button shows a loading dialog and calls
 * addInterestAddServer. That method builds the request from the adapters' lists and the category
 * ids held in data, and the reply comes back through mHandler to addInterestAddData, which reports
 * the result and closes the screen on success. Section i always pairs with data.get(i), adapter i
 * and content list i.
 */
package com.branorel.fragment.wo.interest;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branorel.R;
import com.branorel.adapter.InterestAddAdapter;
import com.branorel.adapter.InterestAddThreeAdapter;
import com.branorel.adapter.InterestAddTowAdapter;
import com.branorel.bean.InterestAddBean;
import com.branorel.bean.ResultBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SharePreferenecsUtils;
import com.branorel.utils.ShowAlertDialogUtils;
import com.branorel.view.ScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 功能:添加兴趣
 */
public class InterestAdd extends Activity implements View.OnClickListener {
	//保存请求的消息标识
	private static final int SAVE = 1;
	//取消和保存
	private RelativeLayout mCancel,mSave;
	//列表
	private ScrollListView mListViewOne,mListViewTow,mListViewThree;
	//标题
	private TextView mTitleOne,mTitleTow,mTitleThree;
	//内容
	private EditText mContentOne,mContentTow,mContentThree;
	//隐藏的条目
	private LinearLayout mLinearLayoutOne,mLinearLayoutTow,mLinearLayoutThree;
	//添加按钮
	private TextView mAddOne,mAddTow,mAddThree;
	//加载对话框
	private Dialog dialog;
	//item的数据
	private ArrayList<InterestAddBean.ListData> data;
	//适配器
	private InterestAddThreeAdapter addThreeAdapter;
	/**
	 * Adapter for the first section. It stays null until intitData or an add click creates it, and
	 * addInterestAddServer sends only the sections whose adapter is non-null.
	 */
	private InterestAddAdapter addAdapter;
	/**
	 * Adapter for the second section. It is created only when data has at least two categories, or
	 * after an add click in the second section.
	 */
	private InterestAddTowAdapter addTowAdapter;

	//item的内容数据
	private List<Object> mListContentOne=new ArrayList<>();
	/**
	 * Each content list mixes TastListData items copied from the existing categories with plain
	 * Strings the user typed. addInterestAddServer tells the two apart by type to decide the id it
	 * sends.
	 */
	private List<Object> mListContentTow=new ArrayList<>();
	private List<Object> mListContentThree=new ArrayList<>();
	//要保存的数据
	private Map<String, String> mapOne;
	/**
	 * These are scratch maps, reassigned to a fresh HashMap for each entry so that the maps added
	 * to the request list never share contents.
	 */
	private Map<String, String> mapTow;
	private Map<String, String> mapThree;
	/**
	 * Assigned only in addInterestAddServer; intitData and addInterestAddData each build their own
	 * local Gson.
	 */
	private Gson gson;

	//handler处理事件
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case SAVE:
					// The cast expects the reply body to be a String in msg.obj, posted with what
					// equal to SAVE.
					String resultSave= (String) msg.obj;
					addInterestAddData(resultSave);
					break;

				default:
					break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With the orientation fixed, rotating the device does not recreate the activity, which
		// matters because the edited lists live only in fields and are never saved to a Bundle.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.wo_interest_add);
		// initView must run first, because intitData uses mSave, the layouts and the list views it
		// looks up.
		initView();
		intitData();
	}

	/**
	 * intitData
	 */
	private void intitData() {
		Intent intent=getIntent();
		// Gson returns null for a null string, so a missing extra leaves data null and the size()
		// call below throws.
		String list = intent.getStringExtra("list");
		Gson gson=new Gson();
		data= gson.fromJson(list,new TypeToken<ArrayList<InterestAddBean.ListData>>(){}.getType());
		// The number of categories decides how many sections are made visible and wired up. A
		// count of 0 or above 3 falls to default, so nothing is shown and every adapter stays
		// null.
		switch (data.size()){
			case 1:
				// The existing entries are copied into the section's own list. The save button
				// appears now only if something was copied; otherwise it appears on the first add
				// click.
				mListContentOne.addAll(data.get(0).getTastList());
				//显示保存按钮
				if (mListContentOne.size() != 0) {
					mSave.setVisibility(View.VISIBLE);
				}
				mLinearLayoutOne.setVisibility(View.VISIBLE);
				//标题
				mTitleOne.setText(data.get(0).getName());
				//适配器
				addAdapter=new InterestAddAdapter(this,mListContentOne);
				// The adapter wraps the same list object that the delete handler edits, so
				// removing an item and calling notifyDataSetChanged is enough to refresh the rows.
				mListViewOne.setAdapter(addAdapter);
//				长按删除事件
				mListViewOne.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view, final int i, long id) {
						// A long press asks for confirmation first. The first listener, for the
						// cancel text, does nothing; the second deletes the pressed row.
						ShowAlertDialogUtils.showAertDialog(InterestAdd.this, null, InterestAdd.this.getString(R.string.quedingshanchu),
								InterestAdd.this.getString(R.string.quxian), InterestAdd.this.getString(R.string.queding),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface v, int which) {

									}
								}, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface v, int which) {
										// i is the long-pressed position, captured as final.
										// Because it is an int, the remove(int) overload runs and
										// deletes by index, not by value.
										mListContentOne.remove(i);
										addAdapter.notifyDataSetChanged();
									}
								});
						// Returning false reports the long press as not consumed.
						return false;
					}
				});
				break;
			// With two categories, the save button shows if either section already has entries.
			// For example, 0 and 2 entries still shows it.
			case 2:
				mListContentOne.addAll(data.get(0).getTastList());
				mListContentTow.addAll(data.get(1).getTastList());
				//显示保存按钮
				if (mListContentOne.size()!=0||mListContentTow.size()!=0) {
					mSave.setVisibility(View.VISIBLE);
				}
				mLinearLayoutOne.setVisibility(View.VISIBLE);
				mLinearLayoutTow.setVisibility(View.VISIBLE);
				//标题
				mTitleOne.setText(data.get(0).getName());
				mTitleTow.setText(data.get(1).getName());
				//适配器
				addAdapter=new InterestAddAdapter(this,mListContentOne);
				mListViewOne.setAdapter(addAdapter);
				addTowAdapter=new InterestAddTowAdapter(this,mListContentTow);
				mListViewTow.setAdapter(addTowAdapter);
//				长按删除事件
				mListViewOne.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view, final int i, long id) {
						ShowAlertDialogUtils.showAertDialog(InterestAdd.this, null, InterestAdd.this.getString(R.string.quedingshanchu),
								InterestAdd.this.getString(R.string.quxian), InterestAdd.this.getString(R.string.queding),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface v, int which) {

									}
								}, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface v, int which) {
										mListContentOne.remove(i);
										addAdapter.notifyDataSetChanged();
									}
								});
						return false;
					}
				});
				mListViewTow.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view, final int i, long id) {
						ShowAlertDialogUtils.showAertDialog(InterestAdd.this, null, InterestAdd.this.getString(R.string.quedingshanchu),
								InterestAdd.this.getString(R.string.quxian), InterestAdd.this.getString(R.string.queding),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface v, int which) {

									}
								}, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface v, int which) {
										mListContentTow.remove(i);
										addTowAdapter.notifyDataSetChanged();
									}
								});
						return false;
					}
				});
				break;

			// The three-category case repeats the same wiring for every section. Each section uses
			// its own list and its own adapter field in the delete handlers.
			case 3:
				mListContentOne.addAll(data.get(0).getTastList());
				mListContentTow.addAll(data.get(1).getTastList());
				mListContentThree.addAll(data.get(2).getTastList());
				//显示保存按钮
				if (mListContentOne.size()!=0||mListContentTow.size()!=0||mListContentThree.size() != 0) {
					mSave.setVisibility(View.VISIBLE);
				}
				mLinearLayoutOne.setVisibility(View.VISIBLE);
				mLinearLayoutTow.setVisibility(View.VISIBLE);
				mLinearLayoutThree.setVisibility(View.VISIBLE);
				//标题
				mTitleOne.setText(data.get(0).getName());
				mTitleTow.setText(data.get(1).getName());
				mTitleThree.setText(data.get(2).getName());
				//适配器
				addAdapter=new InterestAddAdapter(this,mListContentOne);
				mListViewOne.setAdapter(addAdapter);
				addTowAdapter=new InterestAddTowAdapter(this,mListContentTow);
				mListViewTow.setAdapter(addTowAdapter);
				addThreeAdapter=new InterestAddThreeAdapter(this,mListContentThree);
				mListViewThree.setAdapter(addThreeAdapter);
//				长按删除事件
				mListViewOne.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view, final int i, long id) {
						ShowAlertDialogUtils.showAertDialog(InterestAdd.this, null, InterestAdd.this.getString(R.string.quedingshanchu),
								InterestAdd.this.getString(R.string.quxian), InterestAdd.this.getString(R.string.queding),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface v, int which) {

									}
								}, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface v, int which) {
										mListContentOne.remove(i);
										addAdapter.notifyDataSetChanged();
									}
								});
						return false;
					}
				});
				mListViewTow.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view, final int i, long id) {
						ShowAlertDialogUtils.showAertDialog(InterestAdd.this, null, InterestAdd.this.getString(R.string.quedingshanchu),
								InterestAdd.this.getString(R.string.quxian), InterestAdd.this.getString(R.string.queding),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface v, int which) {

									}
								}, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface v, int which) {
										mListContentTow.remove(i);
										addTowAdapter.notifyDataSetChanged();
									}
								});
						return false;
					}
				});
				mListViewThree.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view, final int i, long id) {
						ShowAlertDialogUtils.showAertDialog(InterestAdd.this, null, InterestAdd.this.getString(R.string.quedingshanchu),
								InterestAdd.this.getString(R.string.quxian), InterestAdd.this.getString(R.string.queding),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface v, int which) {

									}
								}, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface v, int which) {
										mListContentThree.remove(i);
										addThreeAdapter.notifyDataSetChanged();
									}
								});
						return false;
					}
				});
				break;

			// Any other count leaves the screen with no sections visible.
			default:
				break;
		}

	}



	/**
	 * initView
	 */
	private void initView() {
		// Cancel, save and the three add buttons all route to onClick; the list views get their
		// long-press listeners later, in intitData.
		mCancel= (RelativeLayout) findViewById(R.id.rv_wo_interest_add_cancel);
		mCancel.setOnClickListener(this);
		mSave= (RelativeLayout) findViewById(R.id.rl_wo_interest_add_save);
		mSave.setOnClickListener(this);
		mListViewOne= (ScrollListView) findViewById(R.id.slv_wo_interest_add_itme_one);
		mListViewTow= (ScrollListView) findViewById(R.id.slv_wo_interest_add_itme_tow);
		mListViewThree= (ScrollListView) findViewById(R.id.slv_wo_interest_add_itme_three);
		mTitleOne= (TextView) findViewById(R.id.tv_wo_interest_add_title_one);
		mTitleTow= (TextView) findViewById(R.id.tv_wo_interest_add_title_tow);
		mTitleThree= (TextView) findViewById(R.id.tv_wo_interest_add_title_three);
		mContentOne= (EditText) findViewById(R.id.ev_wo_interest_add_content_one);
		mContentTow= (EditText) findViewById(R.id.ev_wo_interest_add_content_tow);
		mContentThree= (EditText) findViewById(R.id.ev_wo_interest_add_content_three);
		mLinearLayoutOne= (LinearLayout) findViewById(R.id.ll_wo_interest_add_one);
		mLinearLayoutTow= (LinearLayout) findViewById(R.id.ll_wo_interest_add_tow);
		mLinearLayoutThree= (LinearLayout) findViewById(R.id.ll_wo_interest_add_three);
		mAddOne= (TextView) findViewById(R.id.rl_wo_interest_add_add_one);
		mAddOne.setOnClickListener(this);
		mAddTow= (TextView) findViewById(R.id.rl_wo_interest_add_add_tow);
		mAddTow.setOnClickListener(this);
		mAddThree= (TextView) findViewById(R.id.rl_wo_interest_add_add_three);
		mAddThree.setOnClickListener(this);
	}

	//处理点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//添加
			case R.id.rl_wo_interest_add_add_one:
				// Empty input shows a toast and adds nothing.
				if (TextUtils.isEmpty(mContentOne.getText().toString())) {
					Toast.makeText(this,getString(R.string.shuruneirong),Toast.LENGTH_SHORT).show();
				}else{
					// The save button is shown as soon as the field holds text, even when the
					// section is already full and the text is rejected below.
					mSave.setVisibility(View.VISIBLE);
					// Each section holds at most three entries. With three already present, a
					// fourth attempt shows the limit toast and leaves the typed text in the field.
					if (mListContentOne.size()<3) {
						mListContentOne.add(mContentOne.getText().toString());
						// Each add builds a new adapter over the same list and replaces the field.
						// The long-press handlers read the field when they run, so they notify the
						// current adapter.
						addAdapter=new InterestAddAdapter(this, mListContentOne);
						mListViewOne.setAdapter(addAdapter);
						mContentOne.setText("");
					}else{
						Toast.makeText(this,getString(R.string.wo_zuiduotianjia3ge),Toast.LENGTH_SHORT).show();
					}

				}

				break;
			// The second section follows the same steps against its own field, list and adapter.
			case R.id.rl_wo_interest_add_add_tow:
				if (TextUtils.isEmpty(mContentTow.getText().toString())) {
					Toast.makeText(this,getString(R.string.shuruneirong),Toast.LENGTH_SHORT).show();
				}else{
					mSave.setVisibility(View.VISIBLE);
					if (mListContentTow.size()<3) {
						mListContentTow.add(mContentTow.getText().toString());
						addTowAdapter=new InterestAddTowAdapter(this, mListContentTow);
						mListViewTow.setAdapter(addTowAdapter);
						mContentTow.setText("");
					}else{
						Toast.makeText(this,getString(R.string.wo_zuiduotianjia3ge),Toast.LENGTH_SHORT).show();
					}
				}

				break;
			// The third section follows the same steps against its own field, list and adapter.
			case R.id.rl_wo_interest_add_add_three:
				if (TextUtils.isEmpty(mContentThree.getText().toString())) {
					Toast.makeText(this,getString(R.string.shuruneirong),Toast.LENGTH_SHORT).show();
				}else{
					mSave.setVisibility(View.VISIBLE);
					if (mListContentThree.size()<3) {
						mListContentThree.add(mContentThree.getText().toString());
						addThreeAdapter=new InterestAddThreeAdapter(this, mListContentThree);
						mListViewThree.setAdapter(addThreeAdapter);
						mContentThree.setText("");
					}else{
						Toast.makeText(this,getString(R.string.wo_zuiduotianjia3ge),Toast.LENGTH_SHORT).show();
					}
				}

				break;
			//保存
			case R.id.rl_wo_interest_add_save:
				// The loading dialog is shown before the request. It is dismissed either in
				// addInterestAddData when the reply arrives or in addInterestAddServer's offline
				// branch.
				dialog = DialogDisplayUtils.loadDialog(InterestAdd.this);
				dialog.show();
				addInterestAddServer();

				break;
			//取消
			case R.id.rv_wo_interest_add_cancel:
				// Closing here discards every edit; nothing is sent.
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * 处理保存请求的结果
	 * @param resultSave
	 */
	private void addInterestAddData(String resultSave) {
		Gson gson=new Gson();
		// A result of -1 shows failure and keeps the screen open so the user can retry. A result
		// of 1 shows success and closes the screen. Any other value only dismisses the dialog.
		ResultBean resultBean= gson.fromJson(resultSave,ResultBean.class);
		switch (resultBean.getResult()) {
			case -1:
				Toast.makeText(InterestAdd.this,getString(R.string.shibai),Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(InterestAdd.this,getString(R.string.chenggong),Toast.LENGTH_SHORT).show();
				finish();
				break;
			default:
				break;
		}
		// finish() does not stop this method, so the dialog is still dismissed after a success.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 添加或者修改
	 */
	private void addInterestAddServer() {
		// When offline, nothing is built or sent; the else branch shows a toast and closes the
		// loading dialog so the user can try again.
		boolean isNetConnected= NetWorkUtils.isNetworkConnected(this);
		if (isNetConnected) {
			gson=new Gson();
			// Every element is one map with id, typeId and content. For example, a typed "reading"
			// in the first section whose category xid is "2" becomes
			// {"id":"0","typeId":"2","content":"reading"}.
			List<Map<String, String>> list = new ArrayList<>();
			// The lists are read back through the adapter getters, and a section whose adapter was
			// never created is left out of the request.
			if (addAdapter!= null) {
				List<Object> addOne = addAdapter.getAddOne();
				if (addOne.size() != 0) {
					for (int i = 0; i < addOne.size(); i++) {
						mapOne = new HashMap<>();
						// A TastListData item keeps its own xid as id, while a typed String is
						// sent with id "0". An element of any other type adds an empty map.
						if (addOne.get(i) instanceof InterestAddBean.ListData.TastListData) {
							mapOne.put("id", ((InterestAddBean.ListData.TastListData) addOne.get(i)).getXid());
							// The typeId comes from the category at the same index as the section,
							// so the first section always uses data.get(0).
							mapOne.put("typeId", data.get(0).getXid());
							mapOne.put("content", ((InterestAddBean.ListData.TastListData) addOne.get(i)).getContent());
						} else if (addOne.get(i) instanceof String) {
							mapOne.put("id", "0");
							mapOne.put("typeId", data.get(0).getXid());
								mapOne.put("content", "" + addOne.get(i));

						}
						list.add(mapOne);
					}
				}else if (addOne.size()==0) {
					mapOne =new HashMap<>();
					mapOne.put("id", "0");
					mapOne.put("typeId", data.get(0).getXid());
					mapOne.put("content","");
					list.add(mapOne);
				}
			}

			// The second section is encoded the same way, with typeId taken from data.get(1).
			if (addTowAdapter != null) {
				List<Object> addTow = addTowAdapter.getAddTow();
				if (addTow.size() != 0) {
					for (int i = 0; i < addTow.size(); i++) {

						mapTow = new HashMap<>();
						if (addTow.get(i) instanceof InterestAddBean.ListData.TastListData) {
							mapTow = new HashMap<>();
							mapTow.put("id", ((InterestAddBean.ListData.TastListData) (addTow.get(i))).getXid());
							mapTow.put("typeId", data.get(1).getXid());
							mapTow.put("content", ((InterestAddBean.ListData.TastListData) addTow.get(i)).getContent());
						} else if (addTow.get(i) instanceof String) {
							mapTow = new HashMap<>();
							mapTow.put("id", "0");
							mapTow.put("typeId", data.get(1).getXid());
							mapTow.put("content", "" + addTow.get(i));

						}
						list.add(mapTow);
					}
				}else if (addTow.size()==0) {
					mapTow =new HashMap<>();
					mapTow.put("id", "0");
					mapTow.put("typeId", data.get(1).getXid());
					mapTow.put("content","");
					list.add(mapTow);
				}
			}
			// The third section is encoded the same way, with typeId taken from data.get(2).
			if (addThreeAdapter != null) {
				List<Object> addThree = addThreeAdapter.getAddThree();
				if (addThree.size() != 0) {
					for (int i = 0; i < addThree.size(); i++) {

						mapThree = new HashMap<>();
						if (addThree.get(i) instanceof InterestAddBean.ListData.TastListData) {
							mapThree.put("id", ((InterestAddBean.ListData.TastListData) addThree.get(i)).getXid());
							mapThree.put("typeId", data.get(2).getXid());
							mapThree.put("content", ((InterestAddBean.ListData.TastListData) addThree.get(i)).getContent());
						} else if (addThree.get(i) instanceof String) {
							mapThree.put("id", "0");
							mapThree.put("typeId", data.get(2).getXid());
							mapThree.put("content", "" + addThree.get(i));

						}
						list.add(mapThree);
					}
				}else if (addThree.size()==0) {
					mapThree =new HashMap<>();
					mapThree.put("id", "0");
					mapThree.put("typeId", data.get(2).getXid());
					mapThree.put("content","");
					list.add(mapThree);
				}
			}
			// The request carries the device UUID, the stored token (an empty string if none is
			// saved) and the entry list serialized as the dataJson string.
			DeviceUuidFactory mDeviceIdFactory=new DeviceUuidFactory(InterestAdd.this);
			UUID deviceUuid= mDeviceIdFactory.getDeviceUuid();
			String token=(String)SharePreferenecsUtils.get(InterestAdd.this, "token", "");
			Map<String,String> map=new HashMap<>();
			map.put("token",token);
			map.put("dataJson", gson.toJson(list));
			map.put("device_id",""+deviceUuid);
			// The call is asynchronous. The reply is expected back on mHandler with what SAVE,
			// where handleMessage passes it to addInterestAddData.
			OkHttpClientManager.postAsync("https://api.example/app/personal/addTaste", map, null, mHandler, SAVE);

		}else {
			Toast.makeText(InterestAdd.this,getString(R.string.jh_lianjiewangluo),Toast.LENGTH_SHORT).show();
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This clears messages already queued on mHandler, so a reply waiting in the queue is not
		// handled after the activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);

	}
}
