/*
 * Shows and resubmits the user's selfie verification: a photo, given and family name, and gender.
 * onCreate builds the views, shows a loading dialog and posts to getCardInfo; the reply reaches
 * mHandler as GET_USER and getSuerData fills the form. Tapping the camera icon opens a
 * single-image pick whose callback stores a downsampled bitmap in bmMap. Save checks both names,
 * then uploads the fields and bitmap on a background thread, and getSelfieData handles the reply
 * on the main thread. When the "renwu3" extra is present, a setTaskNum post may follow, and its
 * reply updates a local table.
 */
package com.branorel.fragment.wo.userdata;

import android.annotation.SuppressLint;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bigkoo.pickerview.OptionsPickerView;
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

/**
 * 拍照验证（质派人证）完善个人资料
 */
public class WoSelfie extends Activity implements View.OnClickListener {

	// 拍照验证—修改质派人证
	/** 截图处理的请求码 */
	private static final int REQEUS_CODE_GALLERY = 1002;// 在截图中处理
	/**
	 * The msg.what for the setTaskNum reply; it must differ from GET_USER and R.id.doSucceed
	 * because all three replies share mHandler.
	 */
	private static final int UPLOAD_TASK_THEER = 0X03;// 上传新手任务(四)请求
	private RelativeLayout mReturn;
	/** 保存 */
	private RelativeLayout mSave;
	/** 拍照,显示照片 **/
	private ImageView mIcon, mPhotograph;
	/** 姓/名 */
	private TextView mSurnameTextView, mNameTextView;
	/** 姓/名 输入内容 */
	private EditText mSurname, mName;
	/** 性别 */
	private TextView mSex;

	/**
	 * Bitmaps sent with the upload, keyed by part name; the picker callback always writes "img1",
	 * so each new pick replaces the last one, and the map is empty if no photo was chosen.
	 */
	private Map<String, Bitmap> bmMap = new HashMap<String, Bitmap>();// 相片的的编译

	/** 进度条 */
	private Dialog dialog;

	private Intent icon;// 广播头像
	private Intent intent;

	private static final int GET_USER = 0X01;/* 获取个人资料 */

	private GetUserBean getUserBean;

	/**
	 * Gender code 0 or 1, matching both the picker index and the server's values; it stays 0
	 * unless the server reply or the picker sets it.
	 */
	private int gender;// 性别
	/** 弹出控件用 */
	private OptionsPickerView pickerView;
	/**
	 * Intent extra; only the exact value "renwu3" enables reporting the novice task.
	 */
	private String renwu3;// 新手任务判断

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.wo_user_data_zipai);
		// initView must run first because initData writes labels and hints into the views it
		// finds.
		initView();
		initData();
	}

	/** 初始化数据 */
	private void initData() {
		renwu3 = getIntent().getStringExtra("renwu3");
		dialog = DialogDisplayUtils.loadDialog(WoSelfie.this);
		dialog.show();
		// The fanduanyuyan resource chooses the field order: for "en", mSurname is labelled and
		// hinted as the family name; otherwise the labels swap so that mName holds the family
		// name. getSuerData and getSelfieServer use the same test, so what is shown and what is
		// sent stay aligned.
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
		// The loading dialog stays open here; getSuerData closes it once the reply arrives.
		getUserServer();
	}

	private void getUserServer() {
		boolean isNetworkConnected = NetWorkUtils.isNetworkConnected(this);
		if (isNetworkConnected) {
			DeviceUuidFactory d = new DeviceUuidFactory(this);
			UUID deviceUuid = d.getDeviceUuid();
			String token = (String) SharePreferenecsUtils
					.get(WoSelfie.this, "token", "");

			Map<String, String> params = new HashMap<String, String>();
			params.put("token", token);
			params.put("device_id", deviceUuid + "");
			// Sends the stored token and the device UUID; the reply comes back to mHandler with
			// what GET_USER.
			OkHttpClientManager.postAsync("https://app-server.example/app/personal/getCardInfo", params,
					null, mHandler, GET_USER);
		} else {
			Toast.makeText(WoSelfie.this,
					getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT)
					.show();
			// No request was made, so no reply will arrive to close the dialog.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * 获取用户信息接口返回的信息处理
	 * 
	 * @param resultUser
	 *            用户信息接口返回的json
	 */
	private void getSuerData(String resultUser) {
		// 解析json，更新数据
		Gson gson = new Gson();
		getUserBean = gson.fromJson(resultUser, GetUserBean.class);
		// Result -1002 means the login timed out and -1 means failure; any other code shows
		// nothing, and in every case the dialog is closed below.
		switch (getUserBean.getResult()) {
		case -1002:/** 登录超时 */
			Toast.makeText(WoSelfie.this, R.string.jh_dengluchaoshi,
					Toast.LENGTH_SHORT).show();
			break;
		case -1:/** 失败 */
			Toast.makeText(WoSelfie.this, R.string.shibai, Toast.LENGTH_SHORT)
					.show();
			break;
		case 1:/* 成功 */
			// 质派认证已通过时上传新手任务
			if (getUserBean.getData().getZipairenzheng() == 1 && "renwu3".equals(renwu3)) {
				uploadNoviceTaskTheerServer();
			}
			// 显示姓名
			if (getString(R.string.fanduanyuyan).equals("en")) {
				mSurname.setText(getUserBean.getData().getLast_name());
				mName.setText(getUserBean.getData().getFirst_name());
			} else {
				mSurname.setText(getUserBean.getData().getFirst_name());
				mName.setText(getUserBean.getData().getLast_name());
			}
			// 显示性别
			switch (getUserBean.getData().getGender()) {
			case 0:// 男
				gender = 0;
				mSex.setText(getString(R.string.nan));
				break;
			case 1:// 女
				gender = 1;
				mSex.setText(getString(R.string.nv));
				break;

			}

			// 质派认证已通过时显示已经上传的头像
			if (getUserBean.getData().getZipairenzheng() == 1) {
				showAvatar(getUserBean.getData().getZipai());
			}
			break;
		}
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 显示头像
	 */
	private void showAvatar(final String zipai) {// url用于查看大图
		// 请求网络，显示图像
		final String userIconUrl = "http://app-server.example/uploads/avatar/" + zipai;
		// Glide loads the image into mIcon asynchronously; the tap-to-enlarge listener is attached
		// only when a file name was returned.
		Glide.with(WoSelfie.this).load(userIconUrl).asBitmap().into(mIcon);
		if (zipai != null) {
			// 点击查看大图
			mIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					imageBrowse(userIconUrl);
				}
			});
		}
	}

	/**
	 * 跳转大图浏览
	 * 
	 * @param urls
	 */
	private void imageBrowse(String urls) {
		// A one-element list is passed to ImageBrowse as "imgs", with "image_index" set to 1.
		ArrayList<String> imagesUriList = new ArrayList<String>();
		imagesUriList.add(urls);
		Intent intentImg = new Intent(this, ImageBrowse.class);
		intentImg.putExtra("imgs", imagesUriList);
		intentImg.putExtra("image_index", 1);
		this.startActivity(intentImg);
	}

	private void initView() {
		mReturn = (RelativeLayout) findViewById(R.id.rl_wo_user_data_zhipai_cancel);
		mReturn.setOnClickListener(this);
		mSave = (RelativeLayout) findViewById(R.id.rl_wo_user_data_zhipai_baocun);
		mSave.setOnClickListener(this);
		mIcon = (ImageView) findViewById(R.id.iv_wo_user_data_zhipai_zipai);
		mPhotograph = (ImageView) findViewById(R.id.iv_wo_user_data_zhipai_paizhao);
		mPhotograph.setOnClickListener(this);
		mSurnameTextView = (TextView) findViewById(R.id.tv_wo_user_data_zhipai_xing);
		mSurname = (EditText) findViewById(R.id.et_wo_user_data_zhipai_xing);
		mNameTextView = (TextView) findViewById(R.id.et_wo_user_data_zhipai_ming_text);
		mName = (EditText) findViewById(R.id.et_wo_user_data_zhipai_ming);
		mSex = (TextView) findViewById(R.id.spinner_wo_user_data_zhipai);
		mSex.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.spinner_wo_user_data_zhipai:/** 性别 */
			// The list order (nan, then nv) makes the selected index equal to the gender code, so
			// options1 can be stored directly.
			final List<String> listSex = new ArrayList<String>();
			listSex.add(getString(R.string.nan));
			listSex.add(getString(R.string.nv));
			pickerView = new OptionsPickerView.Builder(WoSelfie.this,
					new OptionsPickerView.OnOptionsSelectListener() {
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
		case R.id.rl_wo_user_data_zhipai_cancel:/** 返回 */
			finish();
			break;
		case R.id.rl_wo_user_data_zhipai_baocun:/** 保存 */
			// mName is checked before mSurname, and the toast reuses the empty field's hint, which
			// names the field to fill in.
			if (TextUtils.isEmpty(mName.getText().toString())) {// 名
				Toast.makeText(this, mName.getHint(),
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(mSurname.getText().toString())) {// 姓
				Toast.makeText(this, mSurname.getHint(),
						Toast.LENGTH_SHORT).show();
			} else {
				// A new dialog replaces the field; getSelfieData, or the upload's error path,
				// closes it.
				dialog = DialogDisplayUtils.loadDialog(WoSelfie.this);
				dialog.show(); /* 弹出进度条 */

				// 保存服务器
				getSelfieServer();
			}
			break;
		case R.id.iv_wo_user_data_zhipai_paizhao:/** 拍照 */
			// 打开截图
			GalleryFinal.openGallerySingle(REQEUS_CODE_GALLERY,
					mOnHanlderResultCallback);
			break;
		}
	}

	// 本方法用来监听 图片获取以及编辑等操作 之后的响应操作
	private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
		/** 影像选择成功之后的响应** */
		@Override
		public void onHanlderSuccess(int reqeustCode,
				List<PhotoInfo> resultList) {
			// Each item shows its own preview and overwrites "img1", so if several items arrive,
			// the last one is the one uploaded.
			for (PhotoInfo photoInfo : resultList) {

				// 截图处理后获取到的图片的路径
				Bitmap bm = null;
				String path = photoInfo.getPhotoPath();
				// The preview uses the file at full size, while the upload uses the 300x300
				// sampled bitmap decoded below.
				Drawable d = new BitmapDrawable(path);
				// 显示保存键
				mSave.setVisibility(View.VISIBLE);
				mIcon.setImageDrawable(d);

				bm = BitmapUtils.decodeSampledBitmapFromFd(path, 300, 300);// 原始版本的bm
				bmMap.put("img1", bm);

			}
		}

		@Override
		public void onHanlderFailure(int reqeustCode, String errorMsg) {

		}
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case R.id.doSucceed: /* 成功（上传拍照信息） */
				String result = (String) msg.obj;
				getSelfieData(result);
				break;
			case GET_USER:/** 获取个人资料 */
				String resultUser = (String) msg.obj;
				System.out.println("获取自拍" + resultUser);
				getSuerData(resultUser);
				break;
			// Reply to the setTaskNum post.
			case UPLOAD_TASK_THEER:// 上传新手任务会第（三）个太极返回处理响应
				String resultTaslTheer = (String) msg.obj;
				// 上传新手任务（四）服务器端处理成功后，更改本地库
				ResultBean taskBean = new Gson().fromJson(resultTaslTheer, ResultBean.class);
				// On result 1, the local row is updated and RESULT_OK is set; the activity is not
				// finished here.
				if (taskBean != null && taskBean.getResult() == 1) {
					SQLiteAlter alter = new SQLiteAlter(WoSelfie.this);
					alter.updateStudent("33", "renwu", "0", "3");
					intent = new Intent();
					setResult(RESULT_OK, intent);
				}
				break;

			}
		}
	};

	/**
	 * .上传新手任务(四)
	 */
	private void uploadNoviceTaskTheerServer() {
		boolean isNetworkConnected = NetWorkUtils.isNetworkConnected(this);
		if (isNetworkConnected) {
			DeviceUuidFactory d = new DeviceUuidFactory(this);
			UUID deviceUuid = d.getDeviceUuid();
			String token = (String) SharePreferenecsUtils
					.get(WoSelfie.this, "token", "");

			Map<String, String> params = new HashMap<String, String>();
			params.put("token", token);
			params.put("device_id", deviceUuid + "");
			// "num" 3 is the task number being reported to the server.
			params.put("num", "3");
			OkHttpClientManager
					.postAsync("https://app-server.example/app/user/setTaskNum", params,
							null, mHandler, UPLOAD_TASK_THEER);
		} else {
			Toast.makeText(WoSelfie.this,
					getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void getSelfieData(String result) {// 获取到自拍信息之后的处理
		// 解析json，控制UI
		Gson gson = new Gson();
		ResultBean resultBean = gson.fromJson(result, ResultBean.class);
		switch (resultBean.getResult()) {
		case -1002:/** 登录超时 */
			Toast.makeText(WoSelfie.this, R.string.jh_dengluchaoshi,
					Toast.LENGTH_SHORT).show();
			break;
		case -1:/** 失败 */
			Toast.makeText(WoSelfie.this, R.string.shibai, Toast.LENGTH_SHORT)
					.show();
			break;
		case 1:/* 成功 */
			// 判断上传新手任务（四）
			if ("renwu3".equals(renwu3)) {
				// After a successful submit, the task is reported only if the user data has loaded
				// and its real-name verification value is 0.
				if (getUserBean != null && getUserBean.getData() != null
						&& getUserBean.getData().getShimingrenzheng() == 0) {// 实名认证未通过
					uploadNoviceTaskTheerServer();
				}
			}
			// 自拍提交成功
			Toast.makeText(WoSelfie.this, R.string.wo_date_shangzhuanchenggongdaishenhe,
					Toast.LENGTH_SHORT).show();
			// A local broadcast named "woIcon" lets other screens in the app react to the new
			// selfie.
			icon = new Intent("woIcon");
			LocalBroadcastManager.getInstance(WoSelfie.this).sendBroadcast(
					icon);
			intent = new Intent();
			setResult(RESULT_OK, intent);
			// finish() does not stop this method, so the dialog check below still runs.
			finish();
			break;
		}

		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private void getSelfieServer() {// 提交自拍信息
		boolean isNetworkConnected = NetWorkUtils.isNetworkConnected(this);
		if (isNetworkConnected) {
			// uploadImage returns the response body directly, so the upload runs on a new thread
			// and hands its result back through mHandler.
			new Thread(new Runnable() {

				@Override
				public void run() {
					String last_name;
					String first_name;
					// The same language test as initData maps the two fields back to last_name and
					// first_name.
					if (getString(R.string.fanduanyuyan).equals("en")) {
						last_name = mSurname.getText().toString(); // 姓
						first_name = mName.getText().toString();
					}else{
						last_name = mName.getText().toString();// 姓
						first_name = mSurname.getText().toString();
					}
					
					new FlieUploadUtil();
					DeviceUuidFactory d = new DeviceUuidFactory(
							WoSelfie.this);
					UUID deviceUuid = d.getDeviceUuid();
					String token = (String) SharePreferenecsUtils.get(
							WoSelfie.this, "token", "");

					Map<String, String> params = new HashMap<String, String>();
					params.put("token", token);
					params.put("device_id", deviceUuid + "");
					params.put("first_name", first_name);
					params.put("last_name", last_name);
					params.put("gender", gender + "");
					String result;
					try {
						result = FlieUploadUtil
								.uploadImage(
										"https://app-server.example/app/personal/addZhiPaiRenZheng",
										params, bmMap);
						Message msg = Message.obtain();
						// R.id.doSucceed routes this message to getSelfieData.
						msg.what = R.id.doSucceed;
						msg.obj = result;
						mHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
						// Failure handling is posted to the main thread because it closes the
						// dialog and shows a toast.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								if (dialog.isShowing()) {
									dialog.dismiss();
								}
								Toast.makeText(WoSelfie.this, R.string.shibai,
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			}).start();

		} else {
			Toast.makeText(WoSelfie.this,
					getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT)
					.show();
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending replies so that handleMessage does not run against a destroyed activity.
		mHandler.removeCallbacksAndMessages(null);
	}
}
