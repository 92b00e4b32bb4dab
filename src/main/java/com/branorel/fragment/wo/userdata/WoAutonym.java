/*
 * Shows and submits the user's identity verification form: two name boxes, gender, card number and
 * a photo picked into bmMap. On create it fetches the saved card info with an async POST whose
 * reply reaches mHandler as GET_USER, fills the fields and shows or hides the save button by the
 * returned status. Save validates the three text boxes, then a worker thread uploads them with
 * bmMap and posts the reply back as R.id.doSucceed. With the renwu3 extra, a third request reports
 * task 3 and, on success, updates a local row and sets RESULT_OK. The shared dialog field is shown
 * before the info and submit requests and dismissed after their replies or when offline.
 */
package com.branorel.fragment.wo.userdata;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.branorel.ImageBrowse;
import com.branorel.R;
import com.branorel.bean.GetUserBean;
import com.branorel.bean.ResultBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.utils.BitmapUtils;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.FlieUploadUtil;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SQLiteAlter;
import com.branorel.utils.SharePreferenecsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class WoAutonym extends Activity implements OnClickListener {
	private RelativeLayout mReturn, mSave;
	private ImageView mIcon;
	private EditText mName, mSurname, mIdentity;
	private TextView mNameTextView, mSurnameTextView, mSex;
	private ImageView mPhotograph;
	private Dialog dialog;
	private Gson gson;
	private GetUserBean getUserBean;
	private OptionsPickerView pickerView;
	/**
	 * 0 or 1. It is set from the server reply or from the picker index and is sent as the gender
	 * form field. It stays 0 if neither sets it.
	 */
	private int gender;
	private Intent intent;
	/**
	 * Holds the picked photo under the key img1, so a new pick replaces the old bitmap. It is
	 * passed as-is to the upload and stays empty if no photo was picked.
	 */
	private Map<String, Bitmap> bmMap = new HashMap<String, Bitmap>();
	/**
	 * The message code that routes the card-info reply to getSuerData in mHandler.
	 */
	private final static int GET_USER = 1;
	/**
	 * Intent extra. Only the exact string renwu3 enables the task-3 report in getSuerData and
	 * getAutonymData.
	 */
	private String renwu3;
	private static final int UPLOAD_TASK_THEER=3;//实名认证

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.wo_user_data_shiming);
		initView();
		intitData();
	}

	// 数据初始化
	private void intitData() {
		// The label and hint order depends on the fanduanyuyan string. With en, mName pairs with
		// first_name and mSurname with last_name; otherwise the pairing is reversed. getSuerData
		// and getAutonymServer apply the same swap, so the text read back on save goes to the
		// field it came from.
		if (getString(R.string.fanduanyuyan).equals("en")) {
			mNameTextView.setText(getString(R.string.wo_date_ming));
			mSurnameTextView.setText(getString(R.string.wo_date_xingshi));
			mName.setHint(getString(R.string.wo_date_shurumingzi));
			mSurname.setHint(getString(R.string.wo_date_shuruxingshi));
		} else {
			mNameTextView.setText(getString(R.string.wo_date_xingshi));
			mSurnameTextView.setText(getString(R.string.wo_date_ming));
			mName.setHint(getString(R.string.wo_date_shuruxingshi));
			mSurname.setHint(getString(R.string.wo_date_shurumingzi));
		}
		renwu3 = getIntent().getStringExtra("renwu3");
		// 加载框
		dialog = DialogDisplayUtils.loadDialog(this);
		dialog.show();
		getUserServer();
	}

	/**
	 * 获取用户的数据
	 */
	private void getUserServer() {
		boolean net = NetWorkUtils.isNetworkConnected(this);
		if (net) {
			// Each request carries the stored token (an empty string if none is saved) and the
			// device UUID as text.
			DeviceUuidFactory factory = new DeviceUuidFactory(this);
			UUID deciceid = factory.getDeviceUuid();
			String token = (String) SharePreferenecsUtils.get(this,
					"token", "");
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put("token", token);
			paraMap.put("device_id", deciceid + "");
			// The reply string arrives in mHandler with what = GET_USER and is parsed on the main
			// thread.
			OkHttpClientManager.postAsync(
					"https://app-server.example/app/personal/getCardInfo",
					paraMap, null, mHandler, GET_USER);
		} else {
			Toast.makeText(this, getString(R.string.jh_lianjiewangluo),
					Toast.LENGTH_SHORT).show();
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * 获取用户的数据
	 */
	private void getSuerData(String result) {
		gson = new Gson();
		getUserBean = gson.fromJson(result, GetUserBean.class);
		// Codes -1002 and -1 only show a toast, 1 fills the form, and any other code only
		// dismisses the dialog.
		switch (getUserBean.getResult()) {
		case -1002:
			Toast.makeText(this, R.string.jh_dengluchaoshi, Toast.LENGTH_SHORT)
					.show();
			break;
		case -1:
			Toast.makeText(this, R.string.shibai, Toast.LENGTH_SHORT).show();
			break;
		case 1:
			// When launched with renwu3, a status of 1 or 2 reports task 3 as soon as the info
			// loads.
			if ("renwu3".equals(renwu3)) {
				if (getUserBean.getData().getShimingrenzheng() == 1
						|| getUserBean.getData().getShimingrenzheng() == 2) {
					uploadNoviceTaskTheerServer();
				}
			}
			if (getString(R.string.fanduanyuyan).equals("en")) {
				mSurname.setText(getUserBean.getData().getLast_name());
				mName.setText(getUserBean.getData().getFirst_name());
			} else {
				mSurname.setText(getUserBean.getData().getFirst_name());
				mName.setText(getUserBean.getData().getLast_name());
			}
			mIdentity.setText(getUserBean.getData().getCard_code());
			// Gender 0 or 1 sets both the label and the value later uploaded. Any other value
			// leaves both unchanged.
			switch (getUserBean.getData().getGender()) {
			case 0:
				gender = 0;
				mSex.setText(getString(R.string.nan));
				break;
			case 1:
				gender = 1;
				mSex.setText(getString(R.string.nv));
				break;
			}
			// Save is visible only for statuses 0 and 4, and hidden for 1 and 2. Any other status
			// keeps the layout's default visibility.
			switch (getUserBean.getData().getShimingrenzheng()) {
			case 0: // 0 未实名认证
				mSave.setVisibility(View.VISIBLE);
				break;
			case 1: // 1 已实名认证
				mSave.setVisibility(View.GONE);
				break;
			case 2:// 2 审核中
				mSave.setVisibility(View.GONE);
				break;
			case 4:// 4 认证失败
				mSave.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}

			// Only at status 1 is the stored card image loaded from the uploads path.
			// Tap-to-enlarge is attached only when the filename is non-null.
			if (getUserBean.getData().getShimingrenzheng() == 1) {
				Glide.with(this)
						.load("https://app-server.example/uploads/card/"
								+ getUserBean.getData().getShenfenzheng())
						.into(mIcon);
				if (getUserBean.getData().getShenfenzheng() != null) {
					mIcon.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							 imageBrowse("https://app-server.example/uploads/card/" + getUserBean.getData().getShenfenzheng());
						}
					});
				}
			}
			break;
		default:
			break;
		}
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private void initView() {
		mReturn = (RelativeLayout) findViewById(R.id.rl_wo_user_data_shiming_cancel);
		mReturn.setOnClickListener(this);
		mSave = (RelativeLayout) findViewById(R.id.rl_wo_user_data_shiming_baocun);
		mSave.setOnClickListener(this);
		mIcon = (ImageView) findViewById(R.id.iv_wo_user_data_shiming_icon);
		mPhotograph = (ImageView) findViewById(R.id.iv_wo_user_data_shiming_paichang);
		mPhotograph.setOnClickListener(this);
		mSurnameTextView = (TextView) findViewById(R.id.tv_wo_user_data_shiming_xing);
		mNameTextView = (TextView) findViewById(R.id.tv_wo_user_data_shiming_ming);
		mSurname = (EditText) findViewById(R.id.et_wo_user_data_shiming_xing);
		mName = (EditText) findViewById(R.id.et_wo_user_data_shiming_ming);
		mIdentity = (EditText) findViewById(R.id.et_wo_user_data_shiming_shenfenzheng);
		mSex = (TextView) findViewById(R.id.spinner_wo_user_data_shiming);
		mSex.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 照片的取得
		case R.id.iv_wo_user_data_shiming_paichang:
			GalleryFinal.openGallerySingle(REQEUS_CODE_GALLERY,
					mOnHanlderResultCallback);
			break;
		case R.id.rl_wo_user_data_shiming_cancel:
			finish();
			break;
		case R.id.rl_wo_user_data_shiming_baocun:
			// Checks run in order: surname box, name box, card number. The first empty one is
			// reported, using that box's hint as the message, and nothing is sent.
			if (TextUtils.isEmpty(mSurname.getText().toString())) {
				Toast.makeText(this, mSurname.getHint(),
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(mName.getText().toString())) {
				Toast.makeText(this, mName.getHint(),
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(mIdentity.getText().toString())) {
				Toast.makeText(this, R.string.wo_date_shurushengfenzhenghaoma,
						Toast.LENGTH_SHORT).show();
			} else {
				// 加载框
				dialog = DialogDisplayUtils.loadDialog(this);
				dialog.show();
				getAutonymServer();
			}
			break;
		case R.id.spinner_wo_user_data_shiming:
			// List order defines the gender value: index 0 is the nan string and index 1 is the nv
			// string. options1 is stored as gender directly.
			final List<String> listSex = new ArrayList<String>();
			listSex.add(getString(R.string.nan));
			listSex.add(getString(R.string.nv));
			pickerView = new OptionsPickerView.Builder(this,
					new OnOptionsSelectListener() {
						@Override
						public void onOptionsSelect(int options1, int option2,
								int options3, View v) {
							mSex.setText(listSex.get(options1));
							gender = options1;
						}
					}).setCancelText(getString(R.string.quxian))
					.setCancelColor(Color.parseColor("#f75555"))
					.setSubmitText(getString(R.string.queding))
					.setSubmitColor(Color.parseColor("#00b7ee")).build();
			pickerView.setPicker(listSex);
			pickerView.show();
			break;
		default:
			break;
		}
	}

	// 图片选择的请求码
	private static final int REQEUS_CODE_GALLERY = 1002;
	// 为图片选择事件设置回调函数
	private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
		@Override
		public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
			// Each picked photo is decoded through BitmapUtils with 300 and 300 as the size
			// arguments, shown in mIcon and stored as img1. If several entries came back, the last
			// one would win.
			for (PhotoInfo photoInfo : resultList) {
				String path = photoInfo.getPhotoPath();
				Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFd(path,
						300, 300);
				Drawable drawable = new BitmapDrawable(getResources(), bitmap);
				mIcon.setImageDrawable(drawable);
				bmMap.put("img1", bitmap);
				
				// getUserBean stays null until the card-info reply is parsed. A pick made before
				// then keeps the photo but skips the save-button update.
				if (getUserBean == null || getUserBean.getData() == null) {
					continue;
				}
				// Reapplies the status-to-visibility rule from getSuerData after a pick.
				switch (getUserBean.getData().getShimingrenzheng()) {
				case 0: // 0 未实名认证
					mSave.setVisibility(View.VISIBLE);
					break;
				case 1: // 1 已实名认证
					mSave.setVisibility(View.GONE);
					break;
				case 2:// 2 审核中
					mSave.setVisibility(View.GONE);
					break;
				case 4:// 4 认证失败
					mSave.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		}

		@Override
		public void onHanlderFailure(int requestCode, String errorMsg) {
		}
	};

	private Intent icon;
	/**
	 * Bound to the main looper, so the reply parsers and the worker thread's failure runnable run
	 * on the UI thread. The value of what selects the parser.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_USER:
				String resultUser = (String) msg.obj;
				getSuerData(resultUser);
				break;
			case R.id.doSucceed:
				String result = (String) msg.obj;
				System.out.println("实名认证" + result);
				getAutonymData(result);
				break;
				//新手任务第三次
			case UPLOAD_TASK_THEER:
				String obj = (String) msg.obj;
				// A parse exception leaves taskResult null, which counts as no success.
				ResultBean taskResult = null;
				try {
					taskResult = new Gson().fromJson(obj, ResultBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Only result 1 updates the local row through SQLiteAlter and sets RESULT_OK. The
				// activity is not finished here.
				if (taskResult != null && taskResult.getResult() == 1) {
					new SQLiteAlter(WoAutonym.this).updateStudent("33", "renwu",
							"0", "3");
					intent = new Intent(); // 跳转刷新
					setResult(RESULT_OK, intent);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 实名认证上传身份证信息的方法
	 */
	private void getAutonymServer() {
		boolean net = NetWorkUtils.isNetworkConnected(this);
		if (net) {
			// The multipart upload runs on a new thread. The reply is sent back as R.id.doSucceed,
			// and any exception posts a runnable that dismisses the dialog and shows a toast.
			new Thread(new Runnable() {
				@Override
				public void run() {
					String lastname;
					String firstname;
					// Inverts the language-dependent swap from getSuerData so each box maps back
					// to the field it was filled from.
					if (getString(R.string.fanduanyuyan).equals("en")) {
						lastname = mSurname.getText().toString();
						firstname = mName.getText().toString();
					} else {
						lastname = mName.getText().toString();
						firstname = mSurname.getText().toString();
					}
					FlieUploadUtil fl = new FlieUploadUtil();
					DeviceUuidFactory factory = new DeviceUuidFactory(
							WoAutonym.this);
					UUID deciceid = factory.getDeviceUuid();
					String token = (String) SharePreferenecsUtils.get(
							WoAutonym.this, "token", "");
					mIcon.setDrawingCacheEnabled(true);
					Map<String, String> paraMap = new HashMap<String, String>();
					paraMap.put("token", token);
					paraMap.put("device_id", deciceid + "");
					paraMap.put("first_name", firstname);
					paraMap.put("last_name", lastname);
					paraMap.put("gender", gender + "");
					paraMap.put("card_code", mIdentity.getText().toString());
					String s = null;
					// The reply is forwarded even when it is null; only a thrown exception takes
					// the failure path.
					try {
						s = FlieUploadUtil
								.uploadImage(
										"https://app-server.example/app/personal/addShiMingRenZheng",
										paraMap, bmMap);
						Message message = Message.obtain();
						message.what = R.id.doSucceed;
						message.obj = s;
						mHandler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								if (dialog.isShowing()) {
									dialog.dismiss();
								}
								Toast.makeText(WoAutonym.this, R.string.shibai,
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			}).start();
		} else {
			Toast.makeText(this, R.string.jh_lianjiewangluo, Toast.LENGTH_SHORT)
					.show();
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * 新手任务第三次的上传
	 */
	private void uploadNoviceTaskTheerServer() {
		boolean net = NetWorkUtils.isNetworkConnected(this);
		if (net) {
			DeviceUuidFactory factory = new DeviceUuidFactory(this);
			UUID deciceid = factory.getDeviceUuid();
			String token = (String) SharePreferenecsUtils.get(this,
					"token", "");
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put("token", token);
			paraMap.put("device_id", deciceid + "");
			paraMap.put("num", "3");
			OkHttpClientManager.postAsync(
					"https://app-server.example/app/user/setTaskNum",
					paraMap, null, mHandler, UPLOAD_TASK_THEER);
		} else {
			Toast.makeText(this, getString(R.string.jh_lianjiewangluo),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 实名认证结果的解析
	 */
	private void getAutonymData(String result) {
		gson = new Gson();
		ResultBean autonym = gson.fromJson(result, ResultBean.class);
		// Result 1 shows a success toast, sends the woIcon broadcast, sets RESULT_OK and finishes.
		// -1002 and -1 only show a toast, and other codes only dismiss the dialog.
		switch (autonym.getResult()) {
		case -1002:
			Toast.makeText(this, R.string.jh_dengluchaoshi, Toast.LENGTH_SHORT)
					.show();
			break;
		case -1:
			Toast.makeText(this, R.string.shibai, Toast.LENGTH_SHORT).show();
			break;
		case 1:
			// Here task 3 is reported only for status 0 or 3, while getSuerData reports it for 1
			// or 2, so at most one path fires per loaded status.
			if ("renwu3".equals(renwu3)) {
				if (getUserBean != null && getUserBean.getData() != null
						&& (getUserBean.getData().getShimingrenzheng() == 0
						|| getUserBean.getData().getShimingrenzheng() == 3)) {
					uploadNoviceTaskTheerServer();
				}
			}
			Toast.makeText(this,
					R.string.wo_date_shangzhuanchenggongdaishenhe,
					Toast.LENGTH_SHORT).show();
			// LocalBroadcastManager delivers the woIcon action only to receivers in this app
			// process.
			icon = new Intent("woIcon");
			LocalBroadcastManager.getInstance(this).sendBroadcast(icon);
			intent = new Intent(); // 跳转刷新
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the messages and runnables queued at this moment, so they are not handled after
		// destruction.
		mHandler.removeCallbacksAndMessages(null);
	}
	/**
    图片放大 
    */
 private void imageBrowse(String icon) {
  // Opens ImageBrowse with a one-element list holding the URL, and passes image_index as 1.
  ArrayList<String> imgs = new ArrayList<String>();
  imgs.add(icon);
  Intent intent = new Intent(this,
	ImageBrowse.class);
  intent.putExtra("imgs", imgs);// 图片地址列表
  intent.putExtra("image_index", 1);// 当前选中图片
  this.startActivity(intent);
 }
}
