/*
 * Sends feed, like, follow and hide requests for the highlights list through
 * HighlightsRemoteSource and turns each callback into calls on the LookAroundCentract.View. The
 * constructor links the presenter to its view and reads the token and device UUID source once.
 * After that, every request method first checks view.isActive(), then builds a Bundle with token
 * and device_id plus its own keys. Replies are parsed with GsonUtils: result -1 shows a status
 * string, 1 passes data or a position to the view, and any other code causes no view call.
 * Broadcast intents are mapped to the numeric codes 0 to 5 for showBroadcastReceiver.
 */
package com.branorel.highlights.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.branorel.R;
import com.branorel.bean.ResultBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.common.utils.GsonUtils;
import com.branorel.highlights.bean.HighlightsBean;
import com.branorel.highlights.centract.LookAroundCentract;
import com.branorel.highlights.data.HighlightsDataSourcet;
import com.branorel.highlights.data.HighlightsRemoteSource;
import com.branorel.utils.SharePreferenecsUtils;

public class LookAroundPresenter implements LookAroundCentract.Presenter {
	/**
	 * The view that receives every result; each request is skipped unless isActive() returns true
	 * when the method is called.
	 */
	private LookAroundCentract.View mLookAroundView;
	private HighlightsRemoteSource mHighlightsRemoteSource;

	private DeviceUuidFactory deviceUuidFactory;
	/**
	 * Read from shared preferences only in the constructor, so a token saved later is not seen
	 * until a new presenter is built.
	 */
	private String token;

	public LookAroundPresenter(HighlightsRemoteSource mHighlightsRemoteSource, LookAroundCentract.View mLookAroundView, Activity context) {
		// The fields are set, and the view is linked, only when all three arguments are non-null.
		if (mHighlightsRemoteSource != null && mLookAroundView != null && context != null) {
			this.mHighlightsRemoteSource = mHighlightsRemoteSource;
			this.mLookAroundView = mLookAroundView;
			// Registers this presenter with the view so the view can call back into it.
			this.mLookAroundView.setPresenter(this);
			this.deviceUuidFactory = new DeviceUuidFactory(context);
			this.token = (String) SharePreferenecsUtils.get(context, "token", "");

		}

	}

	@Override
	public void start() {

	}

	@Override
	public void onGetLoad(Activity activity, final boolean isRefresh, int pageNo, final String lookAround) {
		if (mLookAroundView.isActive()) {
			Bundle bundle = new Bundle();
			bundle.putString("token", token);
			// Adding an empty string turns the UUID value into its string form for the Bundle.
			bundle.putString("device_id", deviceUuidFactory.getDeviceUuid() + "");
			bundle.putString("type", "2");
			bundle.putString("key", "");
			// The page number is sent as text, so pageNo 3 goes out as "3".
			bundle.putString("pageNo", pageNo + "");
			// The language value comes from the R.string.fanduanyuyan resource of the calling
			// activity, so it follows that activity's locale.
			bundle.putString("language", activity.getString(R.string.fanduanyuyan));
			// onShowLoad and onCompletedLoad bracket the request, and the lookAround tag is handed
			// back to showLoad so the view knows which list is loading.
			mHighlightsRemoteSource.getRemoteData(bundle, new HighlightsDataSourcet.GetLoadedCallback() {
				@Override

				@SuppressWarnings("unchecked")
				public void onLoaded(String loaded) {
					try {

						HighlightsBean highlights = GsonUtils.getGson
								(loaded, HighlightsBean.class);

						// Only -1 and 1 are handled, so for any other code the view gets no data
						// and relies on completedLoad to end its loading state.
						switch (highlights.getResult()) {
							case -1:
								mLookAroundView.showStatus(R.string.jzx_xialashaxin);
								break;
							case 1:
								mLookAroundView.showGetLoad(highlights.getData(), isRefresh);
								break;
						}
					} catch (Exception e) {
						e.printStackTrace();
						mLookAroundView.showException(e.toString());
					}
				}

				@Override
				public void onDataNotAvailable(String loaded) {
					mLookAroundView.showException(loaded);
					// Only the feed load also calls showLoadFailure; the other actions report a
					// failure through showException alone.
					mLookAroundView.showLoadFailure();
				}

				@Override
				public void onIsNewwork() {
					mLookAroundView.isNewwork();
				}

				@Override
				public void onShowLoad() {
					mLookAroundView.showLoad(lookAround);
				}

				@Override
				public void onCompletedLoad() {
					mLookAroundView.completedLoad();
				}

			});
		}
	}

	@Override
	public void onLike(String uid, String jid) {
		if (mLookAroundView.isActive()) {
			Bundle bundle = new Bundle();
			bundle.putString("token", token);
			bundle.putString("device_id", deviceUuidFactory.getDeviceUuid() + "");
			bundle.putString("jid", jid);
			bundle.putString("to_uid", uid);
			// Like and dislike share one endpoint and differ only in action, "1" here and "-1" in
			// onDisgusted; the reply is ignored because every callback is empty.
			bundle.putString("action", "1");
			mHighlightsRemoteSource.getLikeOrDisgustedRemoteData(bundle, new HighlightsDataSourcet.GetLoadedCallback() {
				@Override

				@SuppressWarnings("unchecked")
				public void onLoaded(String beans) {
				}

				@Override
				public void onDataNotAvailable(String loaded) {
				}

				@Override
				public void onIsNewwork() {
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

	@Override
	public void onFollow(String uid, final int position) {
		if (mLookAroundView.isActive()) {
			Bundle bundle = new Bundle();
			bundle.putString("token", token);
			bundle.putString("device_id", deviceUuidFactory.getDeviceUuid() + "");
			bundle.putString("followid", uid);
			mHighlightsRemoteSource.getFollowRemoteData(bundle, new HighlightsDataSourcet.GetLoadedCallback() {
				@Override

				@SuppressWarnings("unchecked")
				public void onLoaded(String loaded) {
					try {

						ResultBean resultBean = GsonUtils.getGson
								(loaded, ResultBean.class);

						switch (resultBean.getResult()) {
							case -1:
								mLookAroundView.showStatus(R.string.shibai);
								break;
							case 1:
								mLookAroundView.showFollow(position);
								break;
						}
					} catch (Exception e) {
						e.printStackTrace();
						mLookAroundView.showException(e.toString());
					}
				}

				@Override
				public void onDataNotAvailable(String loaded) {
					mLookAroundView.showException(loaded);
				}

				@Override
				public void onIsNewwork() {
					mLookAroundView.isNewwork();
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

	@Override
	public void onFollowed(String uid, final int position) {
		if (mLookAroundView.isActive()) {
			Bundle bundle = new Bundle();
			bundle.putString("token", token);
			bundle.putString("device_id", deviceUuidFactory.getDeviceUuid() + "");
			bundle.putString("followid", uid);
			mHighlightsRemoteSource.getFollowedRemoteData(bundle, new HighlightsDataSourcet.GetLoadedCallback() {
				@Override

				@SuppressWarnings("unchecked")
				public void onLoaded(String loaded) {
					try {

						ResultBean resultBean = GsonUtils.getGson
								(loaded, ResultBean.class);

						switch (resultBean.getResult()) {
							case -1:
								mLookAroundView.showStatus(R.string.shibai);
								break;
							case 1:
								mLookAroundView.showFollowed(position);
								break;
						}
					} catch (Exception e) {
						e.printStackTrace();
						mLookAroundView.showException(e.toString());
					}
				}

				@Override
				public void onDataNotAvailable(String loaded) {
					mLookAroundView.showException(loaded);
				}

				@Override
				public void onIsNewwork() {
					mLookAroundView.isNewwork();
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

	@Override
	public void onHideHighlights(String jid, final int position, final String lookAround) {
		if (mLookAroundView.isActive()) {
			Bundle bundle = new Bundle();
			bundle.putString("token", token);
			bundle.putString("device_id", deviceUuidFactory.getDeviceUuid() + "");
			bundle.putString("for_id", jid);
			// Type "1" with for_id set to a highlight id hides one item, while onHigdeUser sends
			// type "2" with a user id.
			bundle.putString("type", "1");
			mHighlightsRemoteSource.getHideHighlightsRemoteData(bundle, new HighlightsDataSourcet.GetLoadedCallback() {
				@Override

				@SuppressWarnings("unchecked")
				public void onLoaded(String loaded) {
					try {

						ResultBean resultBean = GsonUtils.getGson
								(loaded, ResultBean.class);

						switch (resultBean.getResult()) {
							case -1:
								mLookAroundView.showStatus(R.string.shibai);
								break;
							case 1:
								mLookAroundView.showHideHighlights(position);
								break;
						}
					} catch (Exception e) {
						e.printStackTrace();
						mLookAroundView.showException(e.toString());
					}
				}

				@Override
				public void onDataNotAvailable(String loaded) {
					mLookAroundView.showException(loaded);
				}

				@Override
				public void onIsNewwork() {
					mLookAroundView.isNewwork();
				}

				@Override
				public void onShowLoad() {
					mLookAroundView.showLoad(lookAround);
				}

				@Override
				public void onCompletedLoad() {
					mLookAroundView.completedLoad();
				}

			});
		}
	}

	@Override
	public void onHigdeUser(String uid, final String lookAround) {
		if (mLookAroundView.isActive()) {
			Bundle bundle = new Bundle();
			bundle.putString("token", token);
			bundle.putString("device_id", deviceUuidFactory.getDeviceUuid() + "");
			bundle.putString("for_id", uid);
			bundle.putString("type", "2");
			mHighlightsRemoteSource.getHideUserRemoteData(bundle, new HighlightsDataSourcet.GetLoadedCallback() {
				@Override

				@SuppressWarnings("unchecked")
				public void onLoaded(String loaded) {
					try {

						ResultBean resultBean = GsonUtils.getGson
								(loaded, ResultBean.class);

						switch (resultBean.getResult()) {
							case -1:
								mLookAroundView.showStatus(R.string.shibai);
								break;
							case 1:
								// Unlike hiding a single highlight, success here passes no
								// position, so the view decides what to refresh.
								mLookAroundView.showHigdeUser();
								break;
						}
					} catch (Exception e) {
						e.printStackTrace();
						mLookAroundView.showException(e.toString());
					}
				}

				@Override
				public void onDataNotAvailable(String loaded) {
					mLookAroundView.showException(loaded);
				}

				@Override
				public void onIsNewwork() {
					mLookAroundView.isNewwork();
				}

				@Override
				public void onShowLoad() {
					mLookAroundView.showLoad(lookAround);
				}

				@Override
				public void onCompletedLoad() {
					mLookAroundView.completedLoad();
				}

			});
		}
	}

	@Override
	public void onDisgusted(String uid, String jid) {
		if (mLookAroundView.isActive()) {
			Bundle bundle = new Bundle();
			bundle.putString("token", token);
			bundle.putString("device_id", deviceUuidFactory.getDeviceUuid() + "");
			bundle.putString("jid", jid);
			bundle.putString("to_uid", uid);
			bundle.putString("action", "-1");
			mHighlightsRemoteSource.getLikeOrDisgustedRemoteData(bundle, new HighlightsDataSourcet.GetLoadedCallback() {
				@Override

				@SuppressWarnings("unchecked")
				public void onLoaded(String loaded) {
				}

				@Override
				public void onDataNotAvailable(String loaded) {
				}

				@Override
				public void onIsNewwork() {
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

	@Override
	public void onDestroy() {
		// Runs without the isActive() check and assumes the constructor stored a remote source.
		this.mHighlightsRemoteSource.destroy();
	}

	@Override
	public void onBroadcastReceiver(Intent intent) {
		if (mLookAroundView.isActive()) {
			// The topClick flag is checked apart from the lookAround bundle, so one intent can
			// cause several showBroadcastReceiver calls.
			if (TextUtils.equals("topClick", intent.getStringExtra("topClick"))) {
				mLookAroundView.showBroadcastReceiver(0, new Bundle());
			}
			// Each key is tested on its own, so a bundle holding both "like" and "comment"
			// produces codes 1 and then 3.
			Bundle bundle=intent.getBundleExtra("lookAround");
			if (bundle!=null){
				if (bundle.getString("like") != null) {
					mLookAroundView.showBroadcastReceiver(1, bundle);
				}
				if (bundle.getString("disgusted") != null) {
					mLookAroundView.showBroadcastReceiver(2, bundle);
				}//点击评论按钮
				if (bundle.getString("comment") != null) {
					mLookAroundView.showBroadcastReceiver(3, bundle);
				}
				if (bundle.getString("forwarding") != null) {
					mLookAroundView.showBroadcastReceiver(4, bundle);
				}
				if (bundle.getString("Follow") != null) {
					mLookAroundView.showBroadcastReceiver(5, bundle);
				}
			}

		}
	}
}
