/*
 * Connects a detail screen for one item, identified by jid, to remote requests and to social
 * sharing through the Umeng SDK. Each request method first asks the view whether it is active and
 * builds a Bundle of parameters, usually the token read once in the constructor, the device id and
 * an item or user id. It hands that Bundle to the remote source with an anonymous callback, which
 * parses the JSON reply with GsonUtils and turns its result code into view calls. The share
 * methods instead fill the shared web field with a UMWeb page and send it through a ShareAction
 * for one platform. The constructor must have run with non-null arguments before any other method
 * is used, and onDestroy hands teardown to the remote source.
 */
package com.branorel.highlights.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.branorel.R;
import com.branorel.bean.ResultBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.common.utils.GsonUtils;
import com.branorel.highlights.bean.HighlightsCommentBean;
import com.branorel.highlights.bean.HighlightsDetailsBean;
import com.branorel.highlights.bean.PraiseNameBean;
import com.branorel.highlights.centract.HighlightsDetailsContract;
import com.branorel.highlights.data.HighlightsDataSourcet;
import com.branorel.highlights.data.HighlightsDetailsRemoteSource;
import com.branorel.utils.SharePreferenecsUtils;

/**
 * 精彩详情的presenter
 */

public class HighlightsDetailsPresenter implements HighlightsDetailsContract.Presenter {

    /**
     * Performs every network request made here, each with its own callback; it is set only in the
     * constructor, and destroy() is called on it in onDestroy.
     */
    private HighlightsDetailsRemoteSource mDetailsRemoteSource;
    private HighlightsDetailsContract.View mDetailsView;
    /**
     * Supplies the device id that every request built in this class sends; it is created from the
     * activity given to the constructor.
     */
    private DeviceUuidFactory deviceUuidFactory;
    /**
     * Read once at construction, so every request from this instance sends that copy; a token
     * stored in preferences later is not seen until a new presenter is built.
     */
    private String token;
    /**
     * Overwritten by each share method just before its ShareAction uses it, so it only holds the
     * page of the latest share call.
     */
    private UMWeb  web;      //分享功能数据正文

    public HighlightsDetailsPresenter(HighlightsDetailsRemoteSource
                                                     detailsRemoteSource,
                                      HighlightsDetailsContract.View detailsView,
                                      Activity activity) {
        // If any of the three arguments is null, the constructor returns at once: every field
        // stays null and the view never receives this presenter through setPresenter.
        if (detailsRemoteSource == null)
            return;
        if (detailsView == null)
            return;
        if (activity == null)
            return;
        mDetailsRemoteSource = detailsRemoteSource;
        mDetailsView = detailsView;
        // Registration with the view only happens once both collaborators are known to be
        // non-null, so the view gets a presenter whose remote source is already set.
        mDetailsView.setPresenter(this);
        deviceUuidFactory = new DeviceUuidFactory(activity);
        // SharePreferenecsUtils.get returns an Object with the given default when the key is
        // missing; the cast assumes the stored token is a String.
        token = (String) SharePreferenecsUtils.get(activity, "token", "");
    }

    /**
     * Does nothing; data reaches the view only through the on… methods below.
     */
    @Override
    public void start() {

    }

    /**
     * 获取精彩详情的数据操作
     * @param activity 活动
     * @param bundle 传参
     */
    @Override
    public void onGetLoad(final Activity activity, final Bundle bundle) {
        // The active check happens only before the request is sent; the reply callback calls the
        // view again without checking.
        if (!mDetailsView.isActive())
            return;
        Bundle data = new Bundle();
        data.putString("token", token);
        // Appending an empty string turns the id into a String, so a null id would be sent as the
        // text null.
        data.putString("device_id", deviceUuidFactory.getDeviceUuid() + "");
        // The caller's bundle must carry jid; if the key is missing, a null jid is put into the
        // request.
        data.putString("jid", bundle.getString("jid"));
        // Sends the value of the string resource fanduanyuyan, as resolved for the activity's
        // current configuration, under the key language.
        data.putString("language", activity.getString(R.string.fanduanyuyan));
        mDetailsRemoteSource.getRemoteData(data, new HighlightsDataSourcet.GetLoadedCallback() {
            @Override
            public void onLoaded(String result) {
                // Parsing and the view calls share one try block, so a malformed reply, or an
                // exception thrown inside a view call, ends up in showException with the
                // exception's toString text.
                try {
                    HighlightsDetailsBean detailsBean = GsonUtils.getGson(result,
                            HighlightsDetailsBean.class);
                    // Only result codes -1 and 1 are handled; any other code falls through the
                    // switch and leaves the view unchanged.
                    switch (detailsBean.getResult()) {
                        case -1:// 失败
                            mDetailsView.showStatus(R.string.huoqushibai);
                            break;
                        case 1://成功
                            // The parsed bean's data goes to showDetails as returned, without
                            // further checks here.
                            mDetailsView.showDetails(detailsBean.getData());
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mDetailsView.showException(e.toString());
                }
            }

            @Override
            public void onDataNotAvailable(String exception) {
                // The remote source's error text is passed straight to the view.
                mDetailsView.showException(exception);
            }

            @Override
            public void onIsNewwork() {
                // Forwards the remote source's network callback to the view so the screen can
                // react to it.
                mDetailsView.isNewwork();
            }

            @Override
            public void onShowLoad() {
                // This request drives the view's loading indicator: showLoad when the remote
                // source starts and completedLoad when it finishes. onComment and onGetLikeNumber
                // leave both callbacks empty.
                mDetailsView.showLoad();
            }

            @Override
            public void onCompletedLoad() {
                mDetailsView.completedLoad();
            }
        });
    }

    /**
     * 获取精彩详情评论的数据操作
     * @param bundle 传参
     */
    @Override
    public void onComment(Activity activity, Bundle bundle) {
        if (!mDetailsView.isActive())
            return;
        Bundle data = new Bundle();
        data.putString("token", token);
        data.putString("device_id", deviceUuidFactory.getDeviceUuid() + "");
        data.putString("jid", bundle.getString("jid"));
        // Sends the same parameters as onGetLoad except language; the reply is parsed as
        // HighlightsCommentBean and its data goes to showComment on result 1.
        mDetailsRemoteSource.getCommentRemoteData(data, new HighlightsDataSourcet.GetLoadedCallback
                () {
            @Override
            public void onLoaded(String result) {
                try {
                    HighlightsCommentBean commentBean = GsonUtils.getGson(result,
                            HighlightsCommentBean.class);
                    switch (commentBean.getResult()) {
                        case -1:// 失败
                            mDetailsView.showStatus(R.string.huoqushibai);
                            break;
                        case 1://成功
                            mDetailsView.showComment(commentBean.getData());
                            break;
                    }
                } catch (Exception e) {
                    // As in onGetLoad, any exception from parsing or from the view call is
                    // reported through showException.
                    e.printStackTrace();
                    mDetailsView.showException(e.toString());
                }
            }

            @Override
            public void onDataNotAvailable(String exception) {
                mDetailsView.showException(exception);
            }

            @Override
            public void onIsNewwork() {
                mDetailsView.isNewwork();
            }

            // Both loading callbacks are empty, so fetching comments never shows or hides a
            // loading indicator.
            @Override
            public void onShowLoad() {
            }

            @Override
            public void onCompletedLoad() {
            }
        });
    }

    /**
     * 查看人员集合的数据操作
     * @param jid 精彩id
     */
    @Override
    public void onGetLikeNumber(String jid) {
        if (!mDetailsView.isActive())
            return;
        Bundle data = new Bundle();
        data.putString("token", token);
        data.putString("device_id", deviceUuidFactory.getDeviceUuid() + "");
        // action and from_page are fixed strings set to 1 on every call, so only jid changes
        // between requests.
        data.putString("action", "1");
        data.putString("from_page", "1");
        data.putString("jid", jid);
        mDetailsRemoteSource.getLikeNumberRemoteData(data, new HighlightsDataSourcet
                .GetLoadedCallback() {
            @Override
            public void onLoaded(String result) {
                try {
                    // The reply is parsed as PraiseNameBean, and on result 1 its data goes to
                    // showGetLikeNumber.
                    PraiseNameBean praiseNameBean = GsonUtils.getGson(result, PraiseNameBean.class);
                    switch (praiseNameBean.getResult()) {
                        case -1:// 失败
                            mDetailsView.showStatus(R.string.huoqushibai);
                            break;
                        case 1://成功
                            mDetailsView.showGetLikeNumber(praiseNameBean.getData());
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mDetailsView.showException(e.toString());
                }
            }

            @Override
            public void onDataNotAvailable(String exception) {
                mDetailsView.showException(exception);
            }

            @Override
            public void onIsNewwork() {
                mDetailsView.isNewwork();
            }

            // No loading indicator is shown for this request.
            @Override
            public void onShowLoad() {
            }

            @Override
            public void onCompletedLoad() {
            }
        });
    }

    /**
     * 发送评论的操作
     * @param bundle 传参
     */
    @Override
    public void onCommentSend(Bundle bundle) {
        if (!mDetailsView.isActive())
            return;
        // TextUtils.isEmpty is true for both null and zero-length content, so such a comment is
        // rejected locally with the jzx_bpinglunbunengweikong message and no request is made;
        // content made only of spaces passes this check.
        if (TextUtils.isEmpty(bundle.getString("content"))) {
            mDetailsView.showStatus(R.string.jzx_bpinglunbunengweikong);
        } else {
            // The caller's bundle is sent unchanged: unlike the fetches above, no token or device
            // id is added here, so the caller must put every parameter into it.
            mDetailsRemoteSource.getCommentSendRemoteData(bundle, new HighlightsDataSourcet
                    .GetLoadedCallback() {
                @Override
                public void onLoaded(String result) {
                    try {
                        ResultBean resultBean = GsonUtils.getGson(result, ResultBean.class);
                        switch (resultBean.getResult()) {
                            case -1:// 失败
                                mDetailsView.showStatus(R.string.shibai);
                                break;
                            case 1://成功
                                // On success the view's comment state is set to true, then
                                // showBroadcast receives true with 3; onCommentDelete sends the
                                // false counterparts of both calls.
                                mDetailsView.showCommentStatus(true);
                                mDetailsView.showBroadcast(true,3);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mDetailsView.showException(e.toString());
                    }
                }

                @Override
                public void onDataNotAvailable(String exception) {
                    mDetailsView.showException(exception);
                }

                @Override
                public void onIsNewwork() {
                    mDetailsView.isNewwork();
                }

                @Override
                public void onShowLoad() {
                    // Sending a comment drives the loading indicator, from showLoad at start to
                    // completedLoad at the end.
                    mDetailsView.showLoad();
                }

                @Override
                public void onCompletedLoad() {
                    mDetailsView.completedLoad();
                }
            });
        }
    }

    /**
     * 删除评论的操作
     * @param bundle 传参
     */
    @Override
    public void onCommentDelete(Bundle bundle) {
        if (!mDetailsView.isActive())
            return;
        // As in onCommentSend, the caller's bundle goes through unchanged, so it must already hold
        // the token, device id and whatever identifies the comment. There is no content check
        // here.
        mDetailsRemoteSource.getCommentDeleteRemoteData(bundle, new HighlightsDataSourcet
                .GetLoadedCallback() {
            @Override
            public void onLoaded(String result) {
                try {
                    ResultBean resultBean = GsonUtils.getGson(result, ResultBean.class);
                    switch (resultBean.getResult()) {
                        case -1:// 失败
                            mDetailsView.showStatus(R.string.shibai);
                            break;
                        case 1://成功
                            // Success first shows the chenggong message, then sets the comment
                            // state to false and broadcasts false with 3, mirroring the success
                            // path of onCommentSend.
                            mDetailsView.showStatus(R.string.chenggong);
                            mDetailsView.showCommentStatus(false);
                            mDetailsView.showBroadcast(false,3);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mDetailsView.showException(e.toString());
                }
            }

            @Override
            public void onDataNotAvailable(String exception) {
                mDetailsView.showException(exception);
            }

            @Override
            public void onIsNewwork() {
                mDetailsView.isNewwork();
            }

            @Override
            public void onShowLoad() {
                // Deleting a comment shows and hides the loading indicator through the remote
                // source's callbacks.
                mDetailsView.showLoad();
            }

            @Override
            public void onCompletedLoad() {
                mDetailsView.completedLoad();
            }
        });
    }

    /**
     * 关注的相关操作
     * @param followid 被关注的id
     */
    @Override
    public void onFollow(String followid) {
        if (!mDetailsView.isActive())
            return;
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        bundle.putString("device_id", deviceUuidFactory.getDeviceUuid() + "");
        // followid is the only value that depends on the call; token and device id come from the
        // fields as in every other request built here.
        bundle.putString("followid", followid);
        mDetailsRemoteSource.getFollowRemoteData(bundle, new HighlightsDataSourcet
                .GetLoadedCallback() {
            @Override
            public void onLoaded(String result) {
                try {
                    ResultBean resultBean = GsonUtils.getGson(result, ResultBean.class);
                    switch (resultBean.getResult()) {
                        case -1:// 失败
                            mDetailsView.showStatus(R.string.shibai);
                            break;
                        case 1://成功
                            // Success calls showFollow, then showBroadcast with true and 5;
                            // onFollowed uses showFollowed with false and 5, so the two methods
                            // send opposite values for the same broadcast code.
                            mDetailsView.showFollow();
                            mDetailsView.showBroadcast(true,5);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mDetailsView.showException(e.toString());
                }
            }

            @Override
            public void onDataNotAvailable(String exception) {
                mDetailsView.showException(exception);
            }

            @Override
            public void onIsNewwork() {
                mDetailsView.isNewwork();
            }

            // Following shows no loading indicator.
            @Override
            public void onShowLoad() {
            }

            @Override
            public void onCompletedLoad() {
            }
        });
    }

    /**
     * 取消关注的相关操作
     * @param followid 取消关注的id
     */
    @Override
    public void onFollowed(String followid) {
        if (!mDetailsView.isActive())
            return;
        // Builds exactly the same bundle as onFollow; only the remote method called differs.
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        bundle.putString("device_id", deviceUuidFactory.getDeviceUuid() + "");
        bundle.putString("followid", followid);
        mDetailsRemoteSource.getFollowedRemoteData(bundle, new HighlightsDataSourcet
                .GetLoadedCallback() {
            @Override
            public void onLoaded(String result) {
                try {
                    ResultBean resultBean = GsonUtils.getGson(result, ResultBean.class);
                    switch (resultBean.getResult()) {
                        case -1:// 失败
                            mDetailsView.showStatus(R.string.shibai);
                            break;
                        case 1://成功
                            // Success calls showFollowed, then showBroadcast(false, 5).
                            mDetailsView.showFollowed();
                            mDetailsView.showBroadcast(false,5);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mDetailsView.showException(e.toString());
                }
            }

            @Override
            public void onDataNotAvailable(String exception) {
                mDetailsView.showException(exception);
            }

            @Override
            public void onIsNewwork() {
                mDetailsView.isNewwork();
            }

            @Override
            public void onShowLoad() {
            }

            @Override
            public void onCompletedLoad() {
            }
        });
    }

    /**
     * 删除相关操作
     * @param jid 被删除的id
     */
    @Override
    public void onDelete(String jid) {
        if (!mDetailsView.isActive())
            return;
        Bundle data = new Bundle();
        data.putString("token", token);
        data.putString("device_id", deviceUuidFactory.getDeviceUuid() + "");
        data.putString("jid", jid);
        mDetailsRemoteSource.getDeleteRemoteData(data, new HighlightsDataSourcet.GetLoadedCallback
                () {
            @Override
            public void onLoaded(String result) {
                try {
                    ResultBean resultBean = GsonUtils.getGson(result, ResultBean.class);
                    // Codes -3, -2 and -1 all show the same shibai message; any code other than
                    // these and 1 changes nothing on the view.
                    switch (resultBean.getResult()) {
                        case -3:// 失败
                            mDetailsView.showStatus(R.string.shibai);
                            break;
                        case -2:// 失败
                            mDetailsView.showStatus(R.string.shibai);
                            break;
                        case -1:// 失败
                            mDetailsView.showStatus(R.string.shibai);
                            break;
                        case 1://成功
                            // Success calls showDelete, then showBroadcast(true, 6).
                            mDetailsView.showDelete();
                            mDetailsView.showBroadcast(true,6);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mDetailsView.showException(e.toString());
                }
            }

            @Override
            public void onDataNotAvailable(String exception) {
                mDetailsView.showException(exception);
            }

            @Override
            public void onIsNewwork() {
                mDetailsView.isNewwork();
            }

            @Override
            public void onShowLoad() {
                // Deleting an item drives the loading indicator from start to finish.
                mDetailsView.showLoad();
            }

            @Override
            public void onCompletedLoad() {
                mDetailsView.completedLoad();
            }
        });
    }

    /**
     * 点赞的相关操作
     * @param toUid 被点赞人的id
     * @param jid 被点赞的精彩id
     */
    @Override
    public void onLike(String toUid, String jid) {
        if (!mDetailsView.isActive())
            return;
        Bundle data = new Bundle();
        data.putString("token", token);
        data.putString("device_id", deviceUuidFactory.getDeviceUuid() + "");
        data.putString("jid", jid);
        data.putString("to_uid", toUid);
        // The request differs from onDisgusted only in this action value, 1 here and -1 there;
        // both go through getLikeOrDisgustedRemoteData.
        data.putString("action", "1");
        mDetailsRemoteSource.getLikeOrDisgustedRemoteData(data, new HighlightsDataSourcet
                .GetLoadedCallback() {
            @Override
            public void onLoaded(String result) {
                try {
                    ResultBean resultBean = GsonUtils.getGson(result, ResultBean.class);
                    // Only result 1 reaches the view, as showBroadcast(true, 1). Other codes,
                    // parse errors and network callbacks are silent; an exception is only printed.
                    if (resultBean.getResult() == 1)
                        mDetailsView.showBroadcast(true,1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // All four remaining callbacks are empty, so a failed like gives the user no message
            // and no loading indicator.
            @Override
            public void onDataNotAvailable(String exception) {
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

    /**
     * 踩的相关操作
     * @param activity 活动
     * @param toUid 被踩人的id
     * @param jid 被踩的精彩id
     */
    @Override
    public void onDisgusted(Activity activity, String toUid, String jid) {
        if (!mDetailsView.isActive())
            return;
        Bundle data = new Bundle();
        data.putString("token", token);
        data.putString("device_id", deviceUuidFactory.getDeviceUuid() + "");
        data.putString("jid", jid);
        data.putString("to_uid", toUid);
        // Sends action -1, against onLike's 1, to the same remote method.
        data.putString("action", "-1");
        mDetailsRemoteSource.getLikeOrDisgustedRemoteData(data, new HighlightsDataSourcet
                .GetLoadedCallback() {
            @Override
            public void onLoaded(String result) {
                try {
                    ResultBean resultBean = GsonUtils.getGson(result, ResultBean.class);
                    // Broadcast code 2 on success is what tells this outcome apart from onLike's
                    // code 1; failures are silent as in onLike.
                    if (resultBean.getResult() == 1)
                        mDetailsView.showBroadcast(true,2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDataNotAvailable(String exception) {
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

    /**
     * 微信分享操作
     * @param activity 当前页面
     * @param nickname 分享人的名字
     * @param title    精彩标题
     * @param jid      精彩id
     * @param content  分享的内容
     */
    @Override
    public void onWXShare(final Activity activity, String jid, String nickname, String
            title, String content) {
        if (!mDetailsView.isActive())
            return;
        // When fanduanyuyan resolves to en, the share page path gains a language segment; for any
        // other value the plain path is used. Every share method repeats this branch.
        if (activity.getString(R.string.fanduanyuyan).equals("en")) {
            web = new UMWeb("http://share.example/home/cost/share/jid/" + jid + "/language/en");
        } else {
            web = new UMWeb("http://share.example/home/cost/share/jid/" + jid);
        }
        // WeChat titles join nickname and title with a hyphen; for example, nickname nick and
        // title match give nick-match.
        web.setTitle(nickname + "-"+ title);
        // The thumbnail is the bundled xinfu image resource.
        web.setThumb(new UMImage(activity, R.mipmap.xinfu));
        web.setDescription(content);
        // share() starts the platform flow. Of the four listener callbacks, only onError reaches
        // the view, showing shibai; start, result and cancel are ignored.
        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        mDetailsView.showStatus(R.string.shibai);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                    }
                }).share();
    }

    /**
     * 微信朋友圈分享操作
     * @param activity 当前页面
     * @param nickname 分享人的名字
     * @param title    精彩标题
     * @param jid      精彩id
     * @param content  分享的内容
     */
    @Override
    public void onWXTimeline(final Activity activity, String jid, String nickname, String
            title, String content) {
        if (!mDetailsView.isActive())
            return;
        if (activity.getString(R.string.fanduanyuyan).equals("en")) {
            web = new UMWeb("http://share.example/home/cost/share/jid/" + jid + "/language/en");
        } else {
            web = new UMWeb("http://share.example/home/cost/share/jid/" + jid);
        }
        web.setTitle(nickname + "-"+ title);//标题
        web.setThumb(new UMImage(activity, R.mipmap.xinfu));
        web.setDescription(content);//描述
        // Page, title, thumbnail and description are built the same way as in onWXShare; only the
        // platform, WEIXIN_CIRCLE instead of WEIXIN, differs.
        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        // A share error is the only outcome the user is told about.
                        mDetailsView.showStatus(R.string.shibai);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                    }
                }).share();
    }

    /**
     * QQ分享
     * @param activity 当前页面
     * @param nickname 分享人的名字
     * @param title    精彩标题
     * @param jid      精彩id
     */
    @Override
    public void onQQShare(final Activity activity, String jid, String nickname, String title) {
        if (!mDetailsView.isActive())
            return;
        if (activity.getString(R.string.fanduanyuyan).equals("en")) {
            web = new UMWeb("http://share.example/home/cost/share/jid/" + jid + "/language/en");
        } else {
            web = new UMWeb("http://share.example/home/cost/share/jid/" + jid);
        }
        // For QQ the title is used alone, and the nickname moves into the description instead.
        web.setTitle(title);//标题
        web.setThumb(new UMImage(activity, R.mipmap.xinfu));
        // The description is the laizi string, then the nickname, then the dexinfu string, joined
        // with no separators.
        web.setDescription(activity.getString(R.string.laizi) + nickname + activity.getString(R
                .string.dexinfu));//描述
        // As in the WeChat shares, only onError reaches the view.
        new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                .withMedia(web).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                mDetailsView.showStatus(R.string.shibai);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
            }
        }).share();
    }

    /**
     * QQ空间
     * @param activity 当前页面
     * @param nickname 分享人的名字
     * @param title    精彩标题
     * @param jid      精彩id
     */
    @Override
    public void onQQSpace(final Activity activity, String jid, String nickname, String title) {
        if (!mDetailsView.isActive())
            return;
        if (activity.getString(R.string.fanduanyuyan).equals("en")) {
            web = new UMWeb("http://share.example/home/cost/share/jid/" + jid + "/language/en");
        } else {
            web = new UMWeb("http://share.example/home/cost/share/jid/" + jid);
        }
        // Title, thumbnail and description match onQQShare exactly.
        web.setTitle(title);//标题
        web.setThumb(new UMImage(activity, R.mipmap.xinfu));
        web.setDescription(activity.getString(R.string.laizi) + nickname + activity.getString(R
                .string.dexinfu));//描述
        // Sends the same content as onQQShare to QZONE, with a fixed text also attached through
        // withText.
        new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE)
                .withMedia(web)
                .withText("111")
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        mDetailsView.showStatus(R.string.shibai);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                    }
                }).share();
    }

    /**
     * 微博分享
     * @param activity 当前页面
     * @param jid      精彩id
     * @param title    精彩标题
     */
    @Override
    public void onWeiBo(final Activity activity, String jid, String title) {
        if (!mDetailsView.isActive())
            return;
        if (activity.getString(R.string.fanduanyuyan).equals("en")) {
            web = new UMWeb("http://share.example/home/cost/share/jid/" + jid + "/language/en");
        } else {
            web = new UMWeb("http://share.example/home/cost/share/jid/" + jid);
        }
        // Unlike the other shares, the thumbnail is loaded from a remote image address instead of
        // a bundled resource, and no nickname is used anywhere.
        web.setThumb(new UMImage(activity, "http://assets.example/logo/512.png"));  //缩略图
        // The description wraps the app name in hash signs; for example, an app name X gives #X#.
        web.setDescription("#" + activity.getString(R.string.app_name) + "#");//描述
        web.setTitle(title);//标题

        // The Sina share reports only errors to the view, like the other platforms.
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.SINA)
                .withMedia(web).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                mDetailsView.showStatus(R.string.shibai);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
            }
        }).share();
    }

    @Override
    public void onDestroy() {
        // Only the remote source is torn down; the view reference, token and the web field all
        // stay set.
        mDetailsRemoteSource.destroy();
    }
}
