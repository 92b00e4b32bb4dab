/*
 * Renders one chat conversation as a RecyclerView list of SQLiteBean rows, all of which use a
 * single item layout whose two sides are shown or hidden per row. onBindViewHolder first decides
 * the side from the row's send flag: "1" uses the views suffixed Man, anything else uses the plain
 * ones. It then switches on the row's sms string to pick text, image, card, failed, resending or
 * task content. Tap and long-press handlers start other activities, copy text, save images on a
 * worker thread, or call back to the host through FaliedSendClick. The host must keep the list
 * current and register that callback before those rows can be tapped.
 */
package com.branorel.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.branorel.ImageBrowse;
import com.branorel.R;
import com.branorel.account.activity.AccountDataActivity;
import com.branorel.bean.SQLiteBean;
import com.branorel.fragment.jl.ChatRoomSendActivity;
import com.branorel.talk.activity.ReceiveEvaluationActivity;
import com.branorel.utils.BasisUtils;
import com.branorel.utils.ChatTimeUtils;
import com.branorel.utils.SharePreferenecsUtils;
import com.branorel.utils.ShowAlertDialogUtils;
import com.branorel.view.ChatRoomImageView;
import com.branorel.xinfu.XinFuPreView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Every row variant comes from toggling visibility on one inflated layout, so each sms case must
 * set every view it relies on. A case that sets no value for a view leaves whatever the previous
 * bind of that holder left there.
 */
public class SingleChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds only the most recent long-press menu, because each long press overwrites it; the
     * menu's own click handlers dismiss whatever this field holds when they run.
     */
    private AlertDialog dialog;
    /**
     * Shared by every row's forward, card and evaluation handlers. It is reassigned just before
     * each startActivity or startActivityForResult call, so it never carries extras from one tap
     * to the next.
     */
    private Intent intent;
    /**
     * The two menu entries of the current long-press dialog, looked up again on every long press.
     * They are relabelled for text (copy) or image (save) before their listeners are attached.
     */
    private TextView mTextView1;
    private TextView mTextView2;
    /**
     * The caller's list, stored by reference and read at bind time and again at click time. After
     * changing it, the caller has to notify the adapter itself, because only getItemCount and
     * onBindViewHolder read it.
     */
    private List<SQLiteBean> list;
    private Activity activity;
    private LayoutInflater mInflater;
    /**
     * Used only by the image-save handlers, which call it from a background thread.
     */
    private BasisUtils basisUtils;

    /**
     * Takes an Activity rather than a plain Context because the handlers call
     * startActivityForResult and runOnUiThread on it, and the same object serves as the Glide and
     * string-resource context.
     */
    public SingleChatAdapter(Activity activity, List<SQLiteBean> list) {
        this.activity = activity;
        this.list = list;
        mInflater = LayoutInflater.from(activity);
        basisUtils = new BasisUtils();
    }

    /**
     * Callbacks to the host screen. It receives the retry tap on a failed text row and the taps on
     * the clickable new-user task rows (sms "7" with source_id "2" through "6").
     */
    public interface FaliedSendClick {
        /**
         * Receives the adapter position of the tapped failed text row. It is called before that
         * row's sms is switched to "11", so the host still sees the item in its failed state.
         */
        void onFaliedSendClick(int i);

        /**
         * Fired for the task row with source_id "2"; the Three, Four, Fives and Six variants below
         * map in the same way to source_id "3", "4", "5" and "6".
         */
        void onNoviceTask();

        void onNoviceTaskThree();

        void onNoviceTaskFour();

        void onNoviceTaskFives();

        void onNoviceTaskSix();

    }

    /**
     * The bind code dereferences this with no null check, so setFaliedSendClick must run before a
     * user can tap a retry icon or a clickable task row.
     */
    private FaliedSendClick mFaliedSendClick;

    /**
     * Only the latest listener is kept; a later call replaces the earlier one.
     */
    public void setFaliedSendClick(FaliedSendClick faliedSendClick) {
        mFaliedSendClick = faliedSendClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored and getItemViewType is not overridden, so every holder is the same
        // MyViewHolder and every row variant is chosen later in onBindViewHolder.
        MyViewHolder hold = new MyViewHolder(mInflater.inflate(R.layout.jl_caht_room_item, parent, false));
        return hold;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The listeners capture this index and read list.get(pos) when they fire, so a click acts
        // on whatever item sits at that index at click time.
        final int pos = position;
        // The signed-in user id stored under "uid", with "" as the fallback. Rows whose my_uid
        // equals it may show the time line, and sms "3" rows are drawn only when it matches.
        String uid = (String) SharePreferenecsUtils.get(activity, "uid", "");
        // The time header is a candidate only on rows owned by the current user. Even then,
        // showTime hides it again unless the row's interval flag is "0".
        if (list.get(pos).getMy_uid().equals(uid)) {
            ((MyViewHolder) holder).mTime.setVisibility(View.VISIBLE);
            showTime(pos, (MyViewHolder) holder);
        } else {
            ((MyViewHolder) holder).mTime.setVisibility(View.GONE);
        }
        // Only the exact string "1" selects the outgoing side (mTitleMan). Every other value,
        // including null, takes the incoming branch with mTitle.
        if ("1".equals(list.get(position).getSend())) {//发出
            ((MyViewHolder) holder).mTitleMan.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).mTitle.setVisibility(View.GONE);
            // Outgoing rows handle sms "0", "1", "2", "5", "8", "9" and "11". A switch on a null
            // sms string would throw a NullPointerException here.
            switch (list.get(position).getSms()) {//发出消息类型
                // Plain outgoing text: the text bubble is the only content view left visible, and
                // it gets the outgoing background drawable.
                case "0"://普通
                    ((MyViewHolder) holder).mXinFuMan.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mYaoPingMan.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mFaliedSend.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mFaliedSendIcon.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mProgressBarMan.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mContentMan.setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder).mContentManIcon.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mContentMan.setText(list.get(pos).getContent());
                    ((MyViewHolder) holder).mContentMan.setBackgroundResource(R.drawable.jlliaotianbeij1);
                    // Loaded into mIconMan. The avatar and profile-tap handler are set again in
                    // every outgoing case, because a recycled holder may carry another row's image
                    // and listener.
                    showAvatarMan(list.get(pos).getAvatar(), (MyViewHolder) holder);
                    ((MyViewHolder) holder).mIconMan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Outgoing rows open the profile of my_uid, packed in a Bundle under
                            // "uid" and attached as the "accountData" extra.
                            Bundle bundle = new Bundle();
                            bundle.putString("uid", list.get(pos).getMy_uid());
                            activity.startActivity(new Intent(activity, AccountDataActivity.class).putExtra("accountData", bundle));
                        }
                    });
                    ((MyViewHolder) holder).mContentMan.setOnClickListener(new View.OnClickListener() {
                        // This empty click handler means that when the long press below returns
                        // false, the release that follows triggers no action.
                        @Override
                        public void onClick(View view) {
                        }
                    });
                    ((MyViewHolder) holder).mContentMan.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            // Builds the two-entry menu from jl_popupwindow. The same sequence is
                            // repeated for incoming text and for images, and only the first label
                            // and its action change.
                            dialog = ShowAlertDialogUtils.showAertDialog(activity, R.layout.jl_popupwindow);
                            Window window = dialog.getWindow();
                            if (window != null) {
                                // Fixes the menu width at 200 dp converted to pixels, with height
                                // wrapping its content. This is skipped if the dialog has no
                                // window yet.
                                window.setLayout(DensityUtil.dp2px(200), ViewGroup.LayoutParams.WRAP_CONTENT);
                            }
                            // Both entries are looked up on the dialog itself rather than on the
                            // row view, so they belong to the menu just shown.
                            mTextView1 = (TextView) dialog.findViewById(R.id.tv_jl_popepwindow_fizhi);
                            mTextView2 = (TextView) dialog.findViewById(R.id.tv_jl_popepwindow_zhuanfas);
                            mTextView1.setText(activity.getString(R.string.fuzhi));
                            mTextView2.setText(activity.getString(R.string.fasongpengyouhuoban));
                            mTextView1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Copies the row's content as plain text with a null label,
                                    // confirms with a short toast, and then closes the menu.
                                    ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                    cmb.setPrimaryClip(ClipData.newPlainText(null, list.get(pos).getContent()));
                                    Toast.makeText(activity, activity.getString(R.string.yifuzhi), Toast.LENGTH_SHORT).show();
                                    // Dismisses through the shared field, which at this point
                                    // still refers to the dialog opened by this long press.
                                    dialog.dismiss();
                                }
                            });
                            mTextView2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Forwards the text through the "content" extra. Image rows
                                    // use the "icon" extra with the resource path instead.
                                    intent = new Intent(activity, ChatRoomSendActivity.class);
                                    intent.putExtra("content", list.get(pos).getContent());
                                    // Request code 2 returns the result to the hosting activity's
                                    // onActivityResult, not to this adapter.
                                    activity.startActivityForResult(intent, 2);
                                    dialog.dismiss();
                                }
                            });
                            // Returning false leaves the long press unconsumed, so the view can
                            // still deliver a click when the finger lifts.
                            return false;
                        }
                    });
                    break;
                // Outgoing card row: only the mYaoPingMan panel is visible and no tap handler is
                // attached to it. The mXinFuMan variant below follows the same pattern.
                case "1"://妖瞎

                    ((MyViewHolder) holder).mFaliedSend.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mFaliedSendIcon.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mProgressBarMan.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mContentMan.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mContentManIcon.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mXinFuMan.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mYaoPingMan.setVisibility(View.VISIBLE);
                    // The content views are hidden before the avatar loads, so only the avatar,
                    // the card panel and the mTitleMan wrapper stay on screen.
                    showAvatarMan(list.get(pos).getAvatar(), (MyViewHolder) holder);
                    ((MyViewHolder) holder).mIconMan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putString("uid", list.get(pos).getMy_uid());
                            activity.startActivity(new Intent(activity, AccountDataActivity.class).putExtra("accountData", bundle));
                        }
                    });
                    break;
                // Outgoing mXinFuMan row: apart from the avatar, the panel is the only visible
                // content, and like the mYaoPingMan case it has no tap handler.
                case "2"://信付

                    ((MyViewHolder) holder).mFaliedSend.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mFaliedSendIcon.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mProgressBarMan.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mContentMan.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mYaoPingMan.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mXinFuMan.setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder).mContentManIcon.setVisibility(View.GONE);
                    showAvatarMan(list.get(pos).getAvatar(), (MyViewHolder) holder);
                    ((MyViewHolder) holder).mIconMan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putString("uid", list.get(pos).getMy_uid());
                            activity.startActivity(new Intent(activity, AccountDataActivity.class).putExtra("accountData", bundle));
                        }
                    });
                    break;
                // Outgoing image: the resource string is loaded into mContentManIcon, a tap opens
                // the full-screen browser, and a long press offers save or forward.
                case "5"://图片

                    ((MyViewHolder) holder).mXinFuMan.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mYaoPingMan.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mFaliedSend.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mProgressBarMan.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mFaliedSendIcon.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mContentMan.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mContentManIcon.setVisibility(View.VISIBLE);
                    // Glide decodes the resource as a bitmap, crops it to fill the view, and loads
                    // it asynchronously into the recycled image view.
                    Glide.with(activity).load(list.get(pos).getResource())
                            .asBitmap()
                            .centerCrop()
                            .into(((MyViewHolder) holder).mContentManIcon);
                    ((MyViewHolder) holder).mContentManIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Passes only this row's resource, so the browser receives a
                            // one-element list.
                            imageBrowse(list.get(pos).getResource());
                        }
                    });
                    ((MyViewHolder) holder).mContentManIcon.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            // Same menu as for text, but the first entry saves the picture instead
                            // of copying text.
                            dialog = ShowAlertDialogUtils.showAertDialog(activity, R.layout.jl_popupwindow);
                            Window window = dialog.getWindow();
                            if (window != null) {
                                window.setLayout(DensityUtil.dp2px(200), ViewGroup.LayoutParams.WRAP_CONTENT);
                            }
                            mTextView1 = (TextView) dialog.findViewById(R.id.tv_jl_popepwindow_fizhi);
                            mTextView2 = (TextView) dialog.findViewById(R.id.tv_jl_popepwindow_zhuanfas);
                            // Relabels the first entry to the save string, because mTextView1 is
                            // shared and may still hold the copy label from an earlier text menu.
                            mTextView1.setText(activity.getString(R.string.baocuntupian));
                            mTextView2.setText(activity.getString(R.string.fasongpengyouhuoban));
                            mTextView1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The download runs on a new thread because Glide's
                                    // target.get() blocks until the bitmap is ready, which must
                                    // not happen on the main thread.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // Requests a 500 by 500 pixel center-cropped bitmap.
                                                // This is a separate decode from the one shown in
                                                // the bubble, so the saved image is that size.
                                                Bitmap myBitmap = Glide.with(activity)
                                                        .load(list.get(pos).getResource())
                                                        .asBitmap()
                                                        .centerCrop()
                                                        .into(500, 500)
                                                        .get();
                                                // Runs on the worker thread; only the toast that
                                                // follows is posted back to the UI thread.
                                                basisUtils.saveImageToGallery(activity, myBitmap);
                                                // Toasts must be created on the main thread, so the
                                                // success message is posted with runOnUiThread.
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(activity, activity.getString(R.string.chenggong), Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                            } catch (InterruptedException e) {
                                                // An interrupted or failed load is only logged. No
                                                // failure message is shown, and the success toast
                                                // does not appear.
                                                e.printStackTrace();
                                            } catch (ExecutionException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).start();
                                    // Runs at once on the main thread after the thread starts, so
                                    // the menu closes without waiting for the save to finish.
                                    dialog.dismiss();
                                }
                            });
                            mTextView2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent = new Intent(activity, ChatRoomSendActivity.class);
                                    // Forwarding an image sends the raw resource string under
                                    // "icon". The receiving activity tells text and image apart by
                                    // which extra is present.
                                    intent.putExtra("icon", list.get(pos).getResource());
                                    activity.startActivityForResult(intent, 2);
                                    dialog.dismiss();
                                }
                            });
                            return false;
                        }
                    });
                    // The outgoing avatar and profile tap are set after the image handlers here.
                    // The order does not matter because they act on different views.
                    showAvatarMan(list.get(pos).getAvatar(), (MyViewHolder) holder);
                    ((MyViewHolder) holder).mIconMan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putString("uid", list.get(pos).getMy_uid());
                            activity.startActivity(new Intent(activity, AccountDataActivity.class).putExtra("accountData", bundle));
                        }
                    });
                    break;
                // Failed text that can be resent: the text stays visible with the mFaliedSend
                // retry icon shown and the progress bar hidden.
                case "8"://文字发送失败，可重发
                    ((MyViewHolder) holder).mXinFuMan.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mYaoPingMan.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mProgressBarMan.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mFaliedSendIcon.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mFaliedSend.setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder).mContentMan.setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder).mContentManIcon.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mContentMan.setText(list.get(pos).getContent());
                    ((MyViewHolder) holder).mContentMan.setBackgroundResource(R.drawable.jlliaotianbeij1);
                    showAvatarMan(list.get(pos).getAvatar(), (MyViewHolder) holder);
                    ((MyViewHolder) holder).mIconMan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putString("uid", list.get(pos).getMy_uid());
                            activity.startActivity(new Intent(activity, AccountDataActivity.class).putExtra("accountData", bundle));
                        }
                    });
                    ((MyViewHolder) holder).mContentMan.setOnLongClickListener(new View.OnLongClickListener() {
                        // Returning true consumes the long press, so a failed message gets no copy
                        // or forward menu and no click follows.
                        @Override
                        public boolean onLongClick(View view) {
                            return true;
                        }
                    });
                    ((MyViewHolder) holder).mContentMan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                    ((MyViewHolder) holder).mFaliedSend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Notifies the host first, then switches the icon for a progress bar
                            // directly on the bound holder, so the change shows without a rebind.
                            mFaliedSendClick.onFaliedSendClick(pos);
                            ((MyViewHolder) holder).mFaliedSend.setVisibility(View.GONE);
                            ((MyViewHolder) holder).mProgressBarMan.setVisibility(View.VISIBLE);
                            // Marking the bean "11" in place makes any later rebind of this
                            // position take the resending case instead of showing the retry icon
                            // again.
                            SQLiteBean sQLiteBean = list.get(pos);
                            sQLiteBean.setSms("11");
                        }
                    });
                    break;
                // Failed image: the picture and the mFaliedSendIcon marker are shown. Its tap and
                // long press are both neutralised, so it can be neither browsed nor saved.
                case "9"://图片发送失败

                    ((MyViewHolder) holder).mXinFuMan.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mYaoPingMan.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mProgressBarMan.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mFaliedSendIcon.setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder).mFaliedSend.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mContentMan.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mContentManIcon.setVisibility(View.VISIBLE);
                    Glide.with(activity).load(list.get(pos).getResource())
                            .asBitmap()
                            .centerCrop()
                            .into(((MyViewHolder) holder).mContentManIcon);
                    showAvatarMan(list.get(pos).getAvatar(), (MyViewHolder) holder);
                    ((MyViewHolder) holder).mIconMan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putString("uid", list.get(pos).getMy_uid());
                            activity.startActivity(new Intent(activity, AccountDataActivity.class).putExtra("accountData", bundle));
                        }
                    });
                    ((MyViewHolder) holder).mContentManIcon.setOnClickListener(new View.OnClickListener() {
                        // An empty handler replaces the browse listener a recycled holder might
                        // still carry from a successful image row.
                        @Override
                        public void onClick(View view) {

                        }
                    });
                    ((MyViewHolder) holder).mContentManIcon.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            // Consumes the long press so the save and forward menu set by a
                            // successful image row on this holder cannot appear.
                            return true;
                        }
                    });
                    break;
                // Resending text: the message and the progress bar are shown and both retry
                // markers are hidden. Taps and long presses do nothing until the host changes sms
                // again.
                case "11"://重发中
                    ((MyViewHolder) holder).mXinFuMan.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mYaoPingMan.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mProgressBarMan.setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder).mContentMan.setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder).mContentManIcon.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mFaliedSend.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mFaliedSendIcon.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mContentMan.setText(list.get(pos).getContent());
                    ((MyViewHolder) holder).mContentMan.setBackgroundResource(R.drawable.jlliaotianbeij1);
                    showAvatarMan(list.get(pos).getAvatar(), (MyViewHolder) holder);
                    ((MyViewHolder) holder).mIconMan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putString("uid", list.get(pos).getMy_uid());
                            activity.startActivity(new Intent(activity, AccountDataActivity.class).putExtra("accountData", bundle));
                        }
                    });
                    ((MyViewHolder) holder).mContentMan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                    ((MyViewHolder) holder).mContentMan.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            return true;
                        }
                    });

                    break;

            }
        } else {//接收
            ((MyViewHolder) holder).mTitleMan.setVisibility(View.GONE);
            ((MyViewHolder) holder).mTitle.setVisibility(View.VISIBLE);
            // Incoming rows handle sms "0", "1", "2", "3", "5" and "7". As on the outgoing side,
            // any other value leaves the views unchanged.
            switch (list.get(position).getSms()) {
                // Plain incoming text uses mContent with a fixed dark text colour, which is reset
                // here because task rows on the same holder change it.
                case "0"://普通

                    ((MyViewHolder) holder).mXinFu.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mYaoPing.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mContent.setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder).mContentIcon.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mContent.setTextColor(Color.parseColor("#353535"));
                    ((MyViewHolder) holder).mContent.setText(list.get(pos).getContent());
                    ((MyViewHolder) holder).mContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                    ((MyViewHolder) holder).mContent.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            dialog = ShowAlertDialogUtils.showAertDialog(activity, R.layout.jl_popupwindow);
                            Window window = dialog.getWindow();
                            if (window != null) {
                                window.setLayout(DensityUtil.dp2px(200), ViewGroup.LayoutParams.WRAP_CONTENT);
                            }
                            mTextView1 = (TextView) dialog.findViewById(R.id.tv_jl_popepwindow_fizhi);
                            mTextView2 = (TextView) dialog.findViewById(R.id.tv_jl_popepwindow_zhuanfas);
                            mTextView1.setText(activity.getString(R.string.fuzhi));
                            mTextView2.setText(activity.getString(R.string.fasongpengyouhuoban));
                            mTextView1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                    cmb.setPrimaryClip(ClipData.newPlainText(null, list.get(pos).getContent()));
                                    Toast.makeText(activity, activity.getString(R.string.yifuzhi), Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }
                            });
                            mTextView2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent = new Intent(activity, ChatRoomSendActivity.class);
                                    intent.putExtra("content", list.get(pos).getContent());
                                    activity.startActivityForResult(intent, 2);
                                    dialog.dismiss();
                                }
                            });
                            return false;
                        }
                    });
                    ((MyViewHolder) holder).mContent.setBackgroundResource(R.drawable.jlliaotianbeij);
                    // Loaded into mIcon from the avatar file name, using the same path building as
                    // the outgoing side.
                    showAvatar(list.get(pos).getAvatar(), (MyViewHolder) holder);
                    ((MyViewHolder) holder).mIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            // Incoming rows open the profile of to_uid, whereas outgoing rows use
                            // my_uid.
                            bundle.putString("uid", list.get(pos).getTo_uid());
                            activity.startActivity(new Intent(activity, AccountDataActivity.class).putExtra("accountData", bundle));
                        }
                    });
                    break;
                // Incoming mYaoPing card: tapping it opens ReceiveEvaluationActivity with the
                // row's source_id as "guid", plus nickname and to_uid.
                case "1"://妖瞎

                    ((MyViewHolder) holder).mYaoPing.setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder).mXinFu.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mContent.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mContentIcon.setVisibility(View.GONE);
                    showAvatar(list.get(pos).getAvatar(), (MyViewHolder) holder);
                    ((MyViewHolder) holder).mIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putString("uid", list.get(pos).getTo_uid());
                            activity.startActivity(new Intent(activity, AccountDataActivity.class).putExtra("accountData", bundle));
                        }
                    });
                    ((MyViewHolder) holder).mYaoPing.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A fresh intent is built on every tap, so the three extras always
                            // come from the row at pos when it is clicked.
                            intent = new Intent(activity, ReceiveEvaluationActivity.class);
                            intent.putExtra("guid", list.get(pos).getSource_id());
                            intent.putExtra("name", list.get(pos).getNickname());
                            intent.putExtra("uid", list.get(pos).getTo_uid());
                            activity.startActivity(intent);
                        }
                    });
                    break;
                // Incoming mXinFu card: tapping it opens XinFuPreView with source_id as "id",
                // together with the row's avatar and nickname.
                case "2"://信付

                    ((MyViewHolder) holder).mYaoPing.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mContent.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mXinFu.setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder).mContentIcon.setVisibility(View.GONE);
                    showAvatar(list.get(pos).getAvatar(), (MyViewHolder) holder);
                    ((MyViewHolder) holder).mIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putString("uid", list.get(pos).getTo_uid());
                            activity.startActivity(new Intent(activity, AccountDataActivity.class).putExtra("accountData", bundle));
                        }
                    });
                    ((MyViewHolder) holder).mXinFu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The avatar extra is the raw file name from the row, not the full URL
                            // that showAvatar builds.
                            intent = new Intent(activity, XinFuPreView.class);
                            intent.putExtra("id", list.get(pos).getSource_id());
                            intent.putExtra("avatar", list.get(pos).getAvatar());
                            intent.putExtra("nickname", list.get(pos).getNickname());
                            activity.startActivity(intent);
                        }
                    });
                    break;
                // Shown only when the row's my_uid equals the signed-in uid, as plain text with a
                // blocked long press.
                case "3":
                    // Otherwise mTitle is hidden. mTitleMan is already hidden and mTime was hidden
                    // earlier because the ids differ, so the row shows no content.
                    if (list.get(pos).getMy_uid().equals(uid)) {
                        ((MyViewHolder) holder).mXinFu.setVisibility(View.GONE);
                        ((MyViewHolder) holder).mYaoPing.setVisibility(View.GONE);
                        ((MyViewHolder) holder).mContent.setVisibility(View.VISIBLE);
                        ((MyViewHolder) holder).mContentIcon.setVisibility(View.GONE);
                        ((MyViewHolder) holder).mContent.setTextColor(Color.parseColor("#353535"));
                        ((MyViewHolder) holder).mContent.setText(list.get(pos).getContent());
                        showAvatar(list.get(pos).getAvatar(), (MyViewHolder) holder);
                        ((MyViewHolder) holder).mContent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                        ((MyViewHolder) holder).mContent.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                return true;
                            }
                        });
                    } else {
                        ((MyViewHolder) holder).mTitle.setVisibility(View.GONE);
                    }
                    break;
                // Incoming image: this mirrors the outgoing image case but uses mContentIcon and
                // mIcon, and opens the to_uid profile.
                case "5"://图片

                    ((MyViewHolder) holder).mXinFu.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mYaoPing.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mContent.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mContentIcon.setVisibility(View.VISIBLE);
                    // The picture shown in the bubble is cropped to the view. The save action
                    // below decodes the resource again at 500 by 500 pixels.
                    Glide.with(activity).load(list.get(pos).getResource())
                            .asBitmap()
                            .centerCrop()
                            .into(((MyViewHolder) holder).mContentIcon);
                    ((MyViewHolder) holder).mContentIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            imageBrowse(list.get(pos).getResource());
                        }
                    });
                    ((MyViewHolder) holder).mContentIcon.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            dialog = ShowAlertDialogUtils.showAertDialog(activity, R.layout.jl_popupwindow);
                            Window window = dialog.getWindow();
                            if (window != null) {
                                window.setLayout(DensityUtil.dp2px(200), ViewGroup.LayoutParams.WRAP_CONTENT);
                            }
                            mTextView1 = (TextView) dialog.findViewById(R.id.tv_jl_popepwindow_fizhi);
                            mTextView2 = (TextView) dialog.findViewById(R.id.tv_jl_popepwindow_zhuanfas);
                            mTextView1.setText(activity.getString(R.string.baocuntupian));
                            mTextView2.setText(activity.getString(R.string.fasongpengyouhuoban));
                            mTextView1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The same blocking Glide load as on the outgoing side. It
                                    // runs off the main thread, and only the success toast is
                                    // posted back.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Bitmap myBitmap = Glide.with(activity)
                                                        .load(list.get(pos).getResource())
                                                        .asBitmap()
                                                        .centerCrop()
                                                        .into(500, 500)
                                                        .get();
                                                basisUtils.saveImageToGallery(activity, myBitmap);
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(activity, activity.getString(R.string.chenggong), Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            } catch (ExecutionException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).start();
                                    dialog.dismiss();
                                }
                            });
                            mTextView2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent = new Intent(activity, ChatRoomSendActivity.class);
                                    intent.putExtra("icon", list.get(pos).getResource());
                                    activity.startActivityForResult(intent, 2);
                                    dialog.dismiss();
                                }
                            });
                            return false;
                        }
                    });
                    showAvatar(list.get(pos).getAvatar(), (MyViewHolder) holder);
                    ((MyViewHolder) holder).mIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putString("uid", list.get(pos).getTo_uid());
                            activity.startActivity(new Intent(activity, AccountDataActivity.class).putExtra("accountData", bundle));
                        }
                    });
                    break;
                // New-user task message: blue text whose string and tap action depend on the row's
                // source_id.
                case "7"://新手任务

                    ((MyViewHolder) holder).mXinFu.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mYaoPing.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mContent.setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder).mContentIcon.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mContent.setTextColor(Color.parseColor("#00b7ee"));//新手任务
                    ((MyViewHolder) holder).mContent.setOnClickListener(null);
                    // The click listener is cleared first, so source_ids with no action ("22",
                    // "33", "44", "55", "66", "7") do not keep a handler left on a recycled
                    // holder. An unlisted source_id also keeps the previous text.
                    switch (list.get(pos).getSource_id()) {
                        // Single-digit ids "2" to "6" are clickable and each calls its own
                        // FaliedSendClick method. The matching double-digit ids only set text.
                        case "2":
                            ((MyViewHolder) holder).mContent.setText(activity.getString(R.string.xinshourenwu1));
                            ((MyViewHolder) holder).mContent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mFaliedSendClick.onNoviceTask();
                                }
                            });
                            break;
                        // Text only, with no tap action. The same holds for "33", "44", "55", "66"
                        // and "7".
                        case "22":
                            ((MyViewHolder) holder).mContent.setText(activity.getString(R.string.xinshourenwutongxunlu));
                            break;
                        case "3":
                            ((MyViewHolder) holder).mContent.setText(activity.getString(R.string.xinshourenwu2));
                            ((MyViewHolder) holder).mContent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mFaliedSendClick.onNoviceTaskThree();
                                }
                            });
                            break;
                        case "33":
                            ((MyViewHolder) holder).mContent.setText(activity.getString(R.string.xinshourenwuxiangxi));
                            break;
                        case "4":
                            ((MyViewHolder) holder).mContent.setText(activity.getString(R.string.xinshourenwu3));
                            ((MyViewHolder) holder).mContent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mFaliedSendClick.onNoviceTaskFour();
                                }
                            });
                            break;
                        case "44":
                            ((MyViewHolder) holder).mContent.setText(activity.getString(R.string.xinshourenwuhuzhuhui));
                            break;
                        case "5":
                            ((MyViewHolder) holder).mContent.setText(activity.getString(R.string.xinshourenwu4));
                            ((MyViewHolder) holder).mContent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mFaliedSendClick.onNoviceTaskFives();
                                }
                            });
                            break;
                        case "55":
                            ((MyViewHolder) holder).mContent.setText(activity.getString(R.string.xinshourenwuxinren));
                            break;
                        case "6":
                            ((MyViewHolder) holder).mContent.setText(activity.getString(R.string.xinshourenwu5));
                            ((MyViewHolder) holder).mContent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mFaliedSendClick.onNoviceTaskSix();
                                }
                            });
                            break;
                        case "66":
                            ((MyViewHolder) holder).mContent.setText(activity.getString(R.string.xinshourenwudamaoxian));
                            break;
                        // The final task row just shows the completion text and is not clickable.
                        case "7":
                            ((MyViewHolder) holder).mContent.setText(activity.getString(R.string.wanchengxinshourenwu));
                            break;
                    }
                    ((MyViewHolder) holder).mContent.setBackgroundResource(R.drawable.jlliaotianbeij);
                    // Task rows show the sender's avatar but, unlike the other incoming cases, set
                    // no profile tap handler on mIcon here.
                    showAvatar(list.get(pos).getAvatar(), (MyViewHolder) holder);
                    ((MyViewHolder) holder).mContent.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {

                            // Consumes the long press, so task text cannot be copied or forwarded.
                            return true;
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Opens ImageBrowse for a single picture. The local ArrayList is handed over as a Serializable
     * extra under "imgs".
     */
    private void imageBrowse(String resource) {
        ArrayList<String> list = new ArrayList<>();
        list.add(resource);
        Intent intent1 = new Intent(activity, ImageBrowse.class);
        // ArrayList<String> resolves to the putExtra(String, Serializable) overload, so the
        // receiver has to read it back under the same "imgs" key.
        intent1.putExtra("imgs", list);
        intent1.putExtra("image_index", 1);
        activity.startActivity(intent1);
    }

    /**
     * Shows the time header only when the row's interval field equals "0". A null field also hides
     * it, because the comparison calls equals on the constant.
     */
    private void showTime(int i, MyViewHolder hanlder) {
        if ("0".equals(list.get(i).getInterval_itme())) {
            hanlder.mTime.setVisibility(View.VISIBLE);
            try {
                ChatTimeUtils testUtils = new ChatTimeUtils(activity);
                // The stored time must match "yyyy-MM-dd HH:mm:ss" exactly; it is parsed in the
                // device's default time zone into epoch milliseconds.
                SimpleDateFormat simp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // A null time string makes parse throw a NullPointerException, which the
                // ParseException catch below does not handle.
                long longTime = simp.parse(list.get(i).getTime()).getTime();
                // ChatTimeUtils turns the milliseconds into the label shown above the message; the
                // adapter only forwards the value.
                String newChatTime = testUtils.getNewChatTime(longTime);
                hanlder.mTime.setText(newChatTime);
            } catch (ParseException e) {
                // On a malformed time, the header stays visible but keeps whatever text the
                // recycled view last had.
                e.printStackTrace();
            }
        } else {
            // Any interval value other than "0" hides the header, even on rows the caller had just
            // made visible.
            hanlder.mTime.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the avatar URL by appending the stored file name to a fixed upload path, then loads
     * it into the incoming avatar view. A null name becomes the text "null" in the path.
     */
    private void showAvatar(String url, MyViewHolder hanlder) {
        // No encoding is applied, so the stored file name must already be URL-safe.
        String userIconUrl = "http://chat-host.example/uploads/avatar/" + url;
        Glide.with(activity)
                .load(userIconUrl)
                .asBitmap()
                .into(hanlder.mIcon);
    }

    /**
     * Same URL building as showAvatar, but the target is the outgoing mIconMan view.
     */
    private void showAvatarMan(String url, MyViewHolder hanlder) {
        String userIconUrl = "http://chat-host.example/uploads/avatar/" + url;
        Glide.with(activity)
                .load(userIconUrl)
                .asBitmap()
                .into(hanlder.mIconMan);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the adapter can be created before the data arrives.
        return list == null ? 0 : list.size();
    }

    /**
     * Holds every view of both sides of jl_caht_room_item, looked up once when the holder is
     * created. Views suffixed Man are used by the outgoing branch and the others by the incoming
     * branch.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mYaoPing;
        private RelativeLayout mXinFu;
        private RelativeLayout mXinFuMan;
        private RelativeLayout mYaoPingMan;
        private RelativeLayout mTitle;
        private RelativeLayout mTitleMan;
        private ImageView mFaliedSendIcon;
        private ImageView mFaliedSend;
        private ImageView mIcon;
        private ImageView mIconMan;
        private TextView mContent;
        private ProgressBar mProgressBarMan;
        private TextView mContentMan;
        private ChatRoomImageView mContentManIcon;
        private ChatRoomImageView mContentIcon;
        private TextView mTime;

        /**
         * Every lookup is cast to its concrete type, so the layout must contain all sixteen ids
         * with matching view types, or the holder throws when it is created.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            // Card panels for incoming rows; mXinFuMan and mYaoPingMan below are their outgoing
            // counterparts.
            mYaoPing = (RelativeLayout) itemView.findViewById(R.id.rl_jl_chat_room_content_yp);
            mXinFu = (RelativeLayout) itemView.findViewById(R.id.rl_jl_chat_room_content_xf);
            mXinFuMan = (RelativeLayout) itemView.findViewById(R.id.rl_jl_chat_room_content_wo_xf);
            mYaoPingMan = (RelativeLayout) itemView.findViewById(R.id.rl_jl_chat_room_content_wo_yp);
            // The two side wrappers: onBindViewHolder shows exactly one of them per row.
            mTitle = (RelativeLayout) itemView.findViewById(R.id.rl_jl_chat_room_item);
            mTitleMan = (RelativeLayout) itemView.findViewById(R.id.rl_jl_chat_room_item_wo);
            mFaliedSendIcon = (ImageView) itemView.findViewById(R.id.iv_jl_chat_room_shibai_icon_wo);
            mFaliedSend = (ImageView) itemView.findViewById(R.id.iv_jl_chat_room_shibai_wo);
            mIcon = (ImageView) itemView.findViewById(R.id.aiv_jl_chat_room_item_icon);
            mIconMan = (ImageView) itemView.findViewById(R.id.aiv_jl_chat_room_item_icon_wo);
            mContent = (TextView) itemView.findViewById(R.id.tv_jl_chat_room_content);
            mProgressBarMan = (ProgressBar) itemView.findViewById(R.id.pb_jl_chat_room_progressbar_wo);
            mContentMan = (TextView) itemView.findViewById(R.id.tv_jl_chat_room_content_wo);
            mContentManIcon = (ChatRoomImageView) itemView.findViewById(R.id.iv_jl_chat_room_icon_wo);
            mContentIcon = (ChatRoomImageView) itemView.findViewById(R.id.iv_jl_chat_room_icon);
            // A shared time header above either side. Its visibility is decided first by the uid
            // check and then by showTime.
            mTime = (TextView) itemView.findViewById(R.id.aiv_jl_chat_room_item_time);
        }
    }

}
