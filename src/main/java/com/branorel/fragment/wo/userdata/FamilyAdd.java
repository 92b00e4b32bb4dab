/*
 * Activity screen where the user builds a list of up to six family members and submits it. On
 * start it shows a loading dialog and posts the stored token and device id to fetch existing
 * members. The JSON reply arrives through mHandler and fills mList. Members can also be typed in
 * by name or picked from SocialCircleActivty, so mList mixes three bean types. Each time the
 * adapter's getView draws a row, it records that row's name, relation, type and jid in four maps
 * keyed by position. The save button joins those maps into comma-separated strings for a second
 * POST, and a successful reply closes the screen.
 */
package com.branorel.fragment.wo.userdata;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.branorel.R;
import com.branorel.bean.FamilyAddBean;
import com.branorel.bean.FamilyDataBean;
import com.branorel.bean.ResultBean;
import com.branorel.bean.WoSocialDataBean;
import com.branorel.common.utils.CommonUtils;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.mine.activity.SocialCircleActivty;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SharePreferenecsUtils;
import com.branorel.utils.ShowAlertDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Description:  添加家庭成员
 */
public class FamilyAdd extends Activity implements View.OnClickListener{

	/**
	 * The what value that tags the member-list reply in mHandler. The save reply uses
	 * R.id.doSucceed instead, so the two values must differ for the switch to tell the replies
	 * apart.
	 */
	private static final int GET_FAMILY = 1;

	private RelativeLayout mReturn;
	private RelativeLayout mSave;
	private EditText mName;
	private TextView mAddName;
	private TextView mSocialAddName;
	private ListView mListView;
	private WoFamilyAddAdapter addAdapter;
	/**
	 * Holds FamilyAddBean, WoSocialDataBean and FamilyDataBean.FamilyList entries side by side.
	 * Every read checks the type with instanceof, and both add paths cap the list at six entries.
	 */
	private ArrayList<Object> mList = new ArrayList<>();
	private Dialog dialog;
	private OptionsPickerView pickerView;
	/**
	 * The four maps are keyed by mList position and are filled only in getView. At save time their
	 * values are concatenated, so a given key must refer to the same member in all four maps.
	 */
	private Map<Integer,String> mapGuanxi = new HashMap<>();
	private Map<Integer,String> mapJid = new HashMap<>();
	private Map<Integer,String> mapType = new HashMap<>();
	private Map<Integer,String> mapName = new HashMap<>();

	private Intent intent;
	private ArrayList<WoSocialDataBean> socialDataList;

	/**
	 * msg.obj carries the raw JSON reply string, and msg.what tells which request it answers.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case GET_FAMILY:
					String resultFamily = (String) msg.obj;
					System.out.println("获取家庭成员"+resultFamily);
					getFamilyData(resultFamily);
					break;
				case R.id.doSucceed:
					String result = (String) msg.obj;
					System.out.println("家庭成员"+result);
					getFamilyAddData(result);
					break;
			}
		}
	};

	/**
	 * Parses the member-list reply. Result 1 appends the returned members to mList and attaches a
	 * fresh adapter. Results -1002 and -1 only show a toast, and any other code changes nothing.
	 * The loading dialog is dismissed in every case, which relies on initData having created it
	 * before the request.
	 */
	private void getFamilyData(String resultFamily) {
		Gson gson = new Gson();
		FamilyDataBean familyDataBean = gson.fromJson(resultFamily,FamilyDataBean.class);
		switch (familyDataBean.getResult()){
			case -1002: //登录超时
				Toast.makeText(FamilyAdd.this,getString(R.string.jh_dengluchaoshi),Toast.LENGTH_SHORT).show();
				break;
			case -1: //失败
				Toast.makeText(FamilyAdd.this,getString(R.string.shibai),Toast.LENGTH_SHORT).show();
				break;
			case 1: //成功
				ArrayList<FamilyDataBean.FamilyList> list = familyDataBean.getList();
				mList.addAll(list);
				addAdapter = new WoFamilyAddAdapter();
				mListView.setAdapter(addAdapter);
				break;
		}
		if (dialog.isShowing()){
			dialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//强制为竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.wo_user_data_jiating);
		// initView runs first so that mListView and the click targets exist before the fetch
		// starts and before its reply is handled.
		initView();
		initData();
	}

	private void initData() {
		// Hides the keyboard at start only when the window has no explicit soft-input state, so
		// any state already set is left alone.
		if (FamilyAdd.this.getWindow().getAttributes().softInputMode
				== WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
			FamilyAdd.this.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}

		// The dialog is shown before the request. It is dismissed either by getFamilyData or by
		// the offline branch of getFamilyService.
		dialog = DialogDisplayUtils.loadDialog(this);
		dialog.show();
		getFamilyService();
	}

	//获取家庭成员
	private void getFamilyService() {
		// Without a connection no request is sent. The user gets a toast, and the loading dialog
		// is closed here because no reply will arrive to close it.
		boolean connected = NetWorkUtils.isNetworkConnected(FamilyAdd.this);
		if (connected){
			DeviceUuidFactory uuidFactory = new DeviceUuidFactory(FamilyAdd.this);
			UUID deviceUuid = uuidFactory.getDeviceUuid();
			// The token falls back to an empty string when none is stored. The -1002 reply branch
			// handles an expired login.
			String token = (String) SharePreferenecsUtils.get(FamilyAdd.this, "token", "");
			Map<String,String> map = new HashMap<>();
			map.put("token",token);
			map.put("device_id",deviceUuid+"");
			// The reply is delivered to mHandler with what set to GET_FAMILY.
			OkHttpClientManager.postAsync("https://api.example/app/personal/getFamilyList", map, null, mHandler, GET_FAMILY);
		}else {
			Toast.makeText(FamilyAdd.this,getString(R.string.jh_lianjiewangluo),Toast.LENGTH_SHORT).show();
			if (dialog.isShowing()){
				dialog.dismiss();
			}
		}
	}

	private void initView() {
		mReturn = (RelativeLayout) findViewById(R.id.rl_wo_user_data_jiating_cancel);
		mReturn.setOnClickListener(this);
		mSave = (RelativeLayout) findViewById(R.id.rl_wo_user_data_jiating_save);
		mSave.setOnClickListener(this);
		mName = (EditText) findViewById(R.id.ev_wo_user_data_jiating_name);
		mAddName = (TextView) findViewById(R.id.ev_wo_user_data_jiating_add_name);
		mAddName.setOnClickListener(this);
		mSocialAddName = (TextView) findViewById(R.id.ev_wo_user_data_jiating_sjq_name);
		mSocialAddName.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.slv_wo_user_data_jiating);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.rl_wo_user_data_jiating_cancel:
				finish();
				break;
			// Saving requires at least one member and a non-null relation for every position
			// recorded in mapGuanxi. Positions whose rows getView has not drawn have no map entry,
			// so they are not checked here.
			case R.id.rl_wo_user_data_jiating_save:
				if (mList.size() == 0){
					Toast.makeText(FamilyAdd.this,getString(R.string.wo_qingshurmingzi),Toast.LENGTH_SHORT).show();
					return;
				}
				// A null value means the member's relation was never picked, because getView
				// copies getRelation() straight into this map.
				for (Integer integer: mapGuanxi.keySet()) {
					if (mapGuanxi.get(integer) == null){
						Toast.makeText(FamilyAdd.this,getString(R.string.xuanzhiguanxi),Toast.LENGTH_SHORT).show();
						return;
					}
				}
				// A new loading dialog replaces the field, and getFamilyAddData dismisses it when
				// the reply arrives.
				dialog = DialogDisplayUtils.loadDialog(this);
				dialog.show();
				getFamilyAddServer();
				break;
			case R.id.ev_wo_user_data_jiating_add_name:
				// Typed names become FamilyAddBean entries with no relation, so the user must pick
				// a relation before saving.
				if (TextUtils.isEmpty(mName.getText().toString())){
					Toast.makeText(FamilyAdd.this,getString(R.string.wo_qingshurmingzi),Toast.LENGTH_SHORT).show();
					return;
				}
				// Six is the cap: with five entries one more is accepted, and with six entries the
				// toast is shown instead.
				if (mList.size()<6){
					FamilyAddBean addNmae = new FamilyAddBean();
					addNmae.setName(mName.getText().toString());
					mList.add(addNmae);
					// A new adapter is set instead of calling notifyDataSetChanged, which redraws
					// every row and so refills the maps.
					addAdapter = new WoFamilyAddAdapter();
					mListView.setAdapter(addAdapter);
					mName.setText("");
				}else {
					Toast.makeText(FamilyAdd.this,getString(R.string.wo_zuiduotianjia6ge),Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.ev_wo_user_data_jiating_sjq_name:
				// Builds the exclusion string sent to the picker: the uid of each social entry and
				// the type of each server entry, each followed by a comma. Typed names add
				// nothing. For example, a social uid 7 and a server entry of type 9 give "7,9,".
				String nameStrs ="";
				for (int i = 0; i < mList.size() ; i++) {
					if(mList.get(i) instanceof WoSocialDataBean){
						nameStrs = nameStrs+((WoSocialDataBean)mList.get(i)).getUid()+",";
					}else if (mList.get(i) instanceof FamilyDataBean.FamilyList){
						nameStrs = nameStrs+((FamilyDataBean.FamilyList)mList.get(i)).getType()+",";
					}
				}
				if (mList.size()<6){
					intent = new Intent(FamilyAdd.this, SocialCircleActivty.class);
					Bundle bundle = new Bundle();
					bundle.putString("uid", nameStrs);
					bundle.putInt("number", mList.size());
					bundle.putString("limitNumber", "");
					intent.putExtra("circleData", bundle);
					// onActivityResult matches request code 4 and appends the members that were
					// picked.
					startActivityForResult(intent, 4);
				}else {
					Toast.makeText(FamilyAdd.this,getString(R.string.wo_zuiduotianjia6ge),Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	/**
	 * Handles the save reply. On result 1 it shows a toast, returns RESULT_OK with an empty intent
	 * to the caller and finishes. On -1002 or -1 it shows a toast and keeps the screen open.
	 */
	private void getFamilyAddData(String result) {
		Gson gson = new Gson();
		ResultBean resultBean = gson.fromJson(result,ResultBean.class);
		switch (resultBean.getResult()){
			case -1002: //登录超时
				Toast.makeText(FamilyAdd.this,getString(R.string.jh_dengluchaoshi),Toast.LENGTH_SHORT).show();
				break;
			case -1: //失败
				Toast.makeText(FamilyAdd.this,getString(R.string.shibai),Toast.LENGTH_SHORT).show();
				break;
			case 1: //成功
				Toast.makeText(FamilyAdd.this,getString(R.string.chenggong),Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
				break;
		}
		// The dialog is dismissed after the switch, even when finish() has already been requested.
		if (dialog.isShowing()){
			dialog.dismiss();
		}
	}

	/**
	 * Renders mList. As a side effect, each getView call writes the row's values into the four
	 * maps under the row's position.
	 */
	private class WoFamilyAddAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids, so they shift whenever an entry is removed.
			return position;
		}

		@Override
		public View getView(final int i, View view, ViewGroup parent) {
			// Standard view-holder reuse: the row layout is inflated only when no recycled view is
			// passed in; otherwise the holder stored in the view's tag is reused.
			ViewHolder holder = null;
			if (view == null){
				view = LayoutInflater.from(FamilyAdd.this).inflate(R.layout.wo_user_data_jiating_item,parent,false);
				holder = new ViewHolder();
				holder.mIcon = (ImageView) view.findViewById(R.id.aiv_wo_user_data_jiating_icon);
				holder.mName = (TextView) view.findViewById(R.id.aiv_wo_user_data_jiating_name);
				holder.mRelation = (TextView) view.findViewById(R.id.wo_user_data_jiating_guanxi_spinner);
				holder.mRemove = (RelativeLayout) view.findViewById(R.id.rl_wo_user_data_jiating);
				view.setTag(holder);
			}else {
				holder = (ViewHolder) view.getTag();
			}

			// Typed entry: it gets the default icon, and its relation label is chosen from its
			// relation code.
			if (mList.get(i) instanceof FamilyAddBean){
				holder.mName.setText(((FamilyAddBean) mList.get(i)).getName());
				holder.mIcon.setImageResource(R.mipmap.moren);
				if (((FamilyAddBean) mList.get(i)).getRelation() == null){
					holder.mRelation.setText(getString(R.string.wo_guanxi));
				}else {
					// Relation codes are the picker's index as a string, "0" to "4". Any other
					// non-null value is shown as it is.
					switch(((FamilyAddBean) mList.get(i)).getRelation()){
						case "0":
							holder.mRelation.setText(getString(R.string.wo_yueyue));
							break;
						case "1":
							holder.mRelation.setText(getString(R.string.wo_fumu));
							break;
						case "2":
							holder.mRelation.setText(getString(R.string.wo_zinv));
							break;
						case "3":
							holder.mRelation.setText(getString(R.string.wo_fuqi));
							break;
						case "4":
							holder.mRelation.setText(getString(R.string.wo_qita));
							break;
						default:
							holder.mRelation.setText(((FamilyAddBean) mList.get(i)).getRelation());
							break;
					}
				}

				// The holder is copied into a final local so the picker callback can update this
				// row's label.
				final ViewHolder finalHolder = holder;
				holder.mRelation.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The option order must match the code switch above. Choosing the third
						// option gives options1 = 2, which is stored as "2" and later renders the
						// same wo_zinv label.
						List<String> listFamily = new ArrayList<String>();
						listFamily.add(getString(R.string.wo_yueyue));
						listFamily.add(getString(R.string.wo_fumu));
						listFamily.add(getString(R.string.wo_zinv));
						listFamily.add(getString(R.string.wo_fuqi));
						listFamily.add(getString(R.string.wo_qita));

						pickerView = new OptionsPickerView.Builder(FamilyAdd.this, new OptionsPickerView.OnOptionsSelectListener() {
							@Override
							public void onOptionsSelect(int options1, int option2, int options3, View v) {
								((FamilyAddBean) mList.get(i)).setRelation(options1+"");
								// The choice is written both to the bean, so a redraw shows it,
								// and to mapGuanxi, so the save check sees it without needing a
								// redraw.
								mapGuanxi.put(i, options1+"");
								finalHolder.mRelation.setText(listFamily.get(options1));
							}
						}).setCancelText(getString(R.string.quxian))
								.setCancelColor(Color.parseColor("#f75555"))
								.setSubmitText(getString(R.string.queding))
								.setSubmitColor(Color.parseColor("#00b7ee"))
								.build();
						pickerView.setPicker(listFamily);
						pickerView.show();
					}
				});
				mapName.put(i,((FamilyAddBean)mList.get(i)).getName());
				// Typed members have no jid or type, so "0" is sent for both.
				mapJid.put(i,"0");
				mapType.put(i,"0");
				// This can store null, and the save check then rejects the list until a relation
				// is picked.
				mapGuanxi.put(i,((FamilyAddBean)mList.get(i)).getRelation());

				// A long press on the row asks for confirmation. The cancel button's listener does
				// nothing.
				holder.mRemove.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						ShowAlertDialogUtils.showAertDialog(FamilyAdd.this, null, getString(R.string.quedingshanchu)
								, getString(R.string.quxian), getString(R.string.queding), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

									}
								}, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// All four maps go through the same call with the same
										// position before the entry leaves mList, which keeps
										// their keys in step with one another.
										mapJid = CommonUtils.shiftAfterRemove(mapJid, i);
										mapType = CommonUtils.shiftAfterRemove(mapType, i);
										mapGuanxi = CommonUtils.shiftAfterRemove(mapGuanxi, i);
										mapName = CommonUtils.shiftAfterRemove(mapName, i);
										mList.remove(i);
										WoFamilyAddAdapter.this.notifyDataSetChanged();
									}
								});
						// Returning false leaves the long press unconsumed.
						return false;
					}
				});

			}else if (mList.get(i) instanceof WoSocialDataBean){
				holder.mName.setText(((WoSocialDataBean) mList.get(i)).getName());
				// The avatar URL is the upload path with getAvatar() appended, and Glide loads it
				// into the row icon.
				Glide.with(FamilyAdd.this).load("http://api.example/uploads/avatar/" + ((WoSocialDataBean) mList.get(i)).getAvatar()).into(holder.mIcon);
				if (((WoSocialDataBean) mList.get(i)).getRelation() == null){
					holder.mRelation.setText(getString(R.string.wo_guanxi));
				}else {
					switch(((WoSocialDataBean) mList.get(i)).getRelation()){
						case "0":
							holder.mRelation.setText(getString(R.string.wo_yueyue));
							break;
						case "1":
							holder.mRelation.setText(getString(R.string.wo_fumu));
							break;
						case "2":
							holder.mRelation.setText(getString(R.string.wo_zinv));
							break;
						case "3":
							holder.mRelation.setText(getString(R.string.wo_fuqi));
							break;
						case "4":
							holder.mRelation.setText(getString(R.string.wo_qita));
							break;
						default:
							holder.mRelation.setText(((WoSocialDataBean) mList.get(i)).getRelation());
							break;
					}
				}
				final ViewHolder finalHolder1 = holder;
				holder.mRelation.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						List<String> listFamilys = new ArrayList<String>();
						listFamilys.add(getString(R.string.wo_yueyue));
						listFamilys.add(getString(R.string.wo_fumu));
						listFamilys.add(getString(R.string.wo_zinv));
						listFamilys.add(getString(R.string.wo_fuqi));
						listFamilys.add(getString(R.string.wo_qita));

						pickerView = new OptionsPickerView.Builder(FamilyAdd.this, new OptionsPickerView.OnOptionsSelectListener() {
							@Override
							public void onOptionsSelect(int options1, int option2, int options3, View v) {
								((WoSocialDataBean) mList.get(i)).setRelation(options1+"");
								mapGuanxi.put(i, options1+"");
								finalHolder1.mRelation.setText(listFamilys.get(options1));
							}
						}).setCancelText(getString(R.string.quxian))
								.setCancelColor(Color.parseColor("#f75555"))
								.setSubmitText(getString(R.string.queding))
								.setSubmitColor(Color.parseColor("#00b7ee"))
								.build();
						pickerView.setPicker(listFamilys);
						pickerView.show();
					}
				});
				mapName.put(i,((WoSocialDataBean)mList.get(i)).getName());
				// For social entries the uid goes into the type slot and jid is "0". This is the
				// same uid that the exclusion string built in onClick uses.
				mapType.put(i,((WoSocialDataBean)mList.get(i)).getUid());
				mapJid.put(i,"0");
				mapGuanxi.put(i,((WoSocialDataBean)mList.get(i)).getRelation());
				holder.mRemove.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						ShowAlertDialogUtils.showAertDialog(FamilyAdd.this, null, getString(R.string.quedingshanchu)
								, getString(R.string.quxian), getString(R.string.queding), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

									}
								}, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										mapJid = CommonUtils.shiftAfterRemove(mapJid, i);
										mapType = CommonUtils.shiftAfterRemove(mapType, i);
										mapGuanxi = CommonUtils.shiftAfterRemove(mapGuanxi, i);
										mapName = CommonUtils.shiftAfterRemove(mapName, i);
										mList.remove(i);
										WoFamilyAddAdapter.this.notifyDataSetChanged();
									}
								});
						return false;
					}
				});
			}else if (mList.get(i) instanceof FamilyDataBean.FamilyList){
				holder.mName.setText(((FamilyDataBean.FamilyList) mList.get(i)).getName());
				// Server entries fall back to the default icon when no avatar is set.
				if (((FamilyDataBean.FamilyList) mList.get(i)).getAvatar() != null){
					Glide.with(FamilyAdd.this).load("http://api.example/uploads/avatar/" + ((FamilyDataBean.FamilyList) mList.get(i)).getAvatar()).into(holder.mIcon);
				}else {
					holder.mIcon.setImageResource(R.mipmap.moren);
				}
				// A null relation is mapped to an empty string because switching on a null String
				// throws. The empty string then reaches the default branch.
				switch(((FamilyDataBean.FamilyList) mList.get(i)).getGuanxi() == null ? "" : ((FamilyDataBean.FamilyList) mList.get(i)).getGuanxi()){
					case "0":
						holder.mRelation.setText(getString(R.string.wo_yueyue));
						break;
					case "1":
						holder.mRelation.setText(getString(R.string.wo_fumu));
						break;
					case "2":
						holder.mRelation.setText(getString(R.string.wo_zinv));
						break;
					case "3":
						holder.mRelation.setText(getString(R.string.wo_fuqi));
						break;
					case "4":
						holder.mRelation.setText(getString(R.string.wo_qita));
						break;
					default:
						holder.mRelation.setText(((FamilyDataBean.FamilyList) mList.get(i)).getGuanxi());
						break;
				}
				mapName.put(i,((FamilyDataBean.FamilyList)mList.get(i)).getName());
				// Unlike the other two kinds, server entries carry their own jid and type into the
				// maps.
				mapJid.put(i,((FamilyDataBean.FamilyList)mList.get(i)).getJid());
				mapType.put(i,((FamilyDataBean.FamilyList)mList.get(i)).getType());
				mapGuanxi.put(i,((FamilyDataBean.FamilyList)mList.get(i)).getGuanxi());
				holder.mRemove.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						ShowAlertDialogUtils.showAertDialog(FamilyAdd.this, null, getString(R.string.quedingshanchu)
								, getString(R.string.quxian), getString(R.string.queding), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

									}
								}, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										mapJid = CommonUtils.shiftAfterRemove(mapJid, i);
										mapType = CommonUtils.shiftAfterRemove(mapType, i);
										mapGuanxi = CommonUtils.shiftAfterRemove(mapGuanxi, i);
										mapName = CommonUtils.shiftAfterRemove(mapName, i);
										mList.remove(i);
										WoFamilyAddAdapter.this.notifyDataSetChanged();
									}
								});
						return false;
					}
				});
			}
			return view;
		}

		private class ViewHolder{
			private ImageView mIcon;
			private TextView mName;
			private TextView mRelation;
			private RelativeLayout mRemove;
		}
	}

	//提交家庭成员
	private void getFamilyAddServer() {
		// Each map's values are joined, each followed by a comma, in that map's key iteration
		// order. For two typed members named A and B, nameStr becomes "A,B," and jidStr becomes
		// "0,0,". The strings line up only while all four maps hold the same keys.
		boolean connected = NetWorkUtils.isNetworkConnected(FamilyAdd.this);
		if (connected){
			String nameStr = "";
			String guanxiStr = "";
			String typeStr = "";
			String jidStr = "";
			if (mapName != null){
				for (int i: mapName.keySet()) {
					nameStr = nameStr + mapName.get(i) + ",";
				}
				for (int i: mapGuanxi.keySet()) {
					guanxiStr = guanxiStr + mapGuanxi.get(i) + ",";
				}
				for (int i: mapType.keySet()) {
					typeStr = typeStr + mapType.get(i) + ",";
				}
				for (int i: mapJid.keySet()) {
					jidStr = jidStr + mapJid.get(i) + ",";
				}
			}

			DeviceUuidFactory uuidFactory = new DeviceUuidFactory(FamilyAdd.this);
			UUID deviceUuid = uuidFactory.getDeviceUuid();
			String token = (String) SharePreferenecsUtils.get(FamilyAdd.this, "token", "");
			Map<String,String> map = new HashMap<>();
			map.put("token",token);
			map.put("device_id",deviceUuid+"");
			map.put("jidStr",jidStr);
			map.put("nameStr",nameStr);
			map.put("guanxiStr",guanxiStr);
			map.put("typeStr",typeStr);
			// The reply comes back through mHandler under R.id.doSucceed.
			OkHttpClientManager.postAsync("https://api.example/app/personal/addFamilyStr", map, null, mHandler, R.id.doSucceed);
		}else {
			Toast.makeText(FamilyAdd.this,getString(R.string.jh_lianjiewangluo),Toast.LENGTH_SHORT).show();
			// Offline: the dialog opened by the save click is closed here because no reply will
			// come to close it.
			if (dialog.isShowing()){
				dialog.dismiss();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
			case 4:
				if (resultCode == RESULT_OK){
					// The picker returns its selection as a serializable ArrayList under the key
					// "data". Each item is appended after the existing entries, and an empty list
					// leaves the screen unchanged.
					ArrayList<WoSocialDataBean> list = (ArrayList<WoSocialDataBean>) data.getSerializableExtra("data");
					if (list.size() != 0){
						for (int i = 0; i < list.size() ; i++) {
							mList.add(list.get(i));
						}
						// A new adapter is set so the appended rows get drawn, and drawing them
						// adds them to the maps.
						addAdapter = new WoFamilyAddAdapter();
						mListView.setAdapter(addAdapter);
					}
				}
				break;
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears any messages already queued for mHandler once the activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
	}
}
