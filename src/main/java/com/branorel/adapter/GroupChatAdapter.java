/*
 * Binds rows of a group chat list, held as SQLiteBean records, into a RecyclerView. Every row
 * layout carries two sets of views, and the bean's Send flag picks which set is shown.
 * onBindViewHolder reads the login uid from shared preferences and chooses the set. It then
 * switches on the bean's Sms code to show one kind of content (text, image, a mYaoPing or mXinFu
 * block, a pending spinner or a failed-send icon) and attaches click and long-click handlers.
 * Those handlers open other activities, copy text, save an image on a worker thread, or report a
 * retry through the FaliedSendGroupClick callback. The dialog, its two option views and the intent
 * are adapter fields shared by every row's handlers, so each new long press or click overwrites
 * them.
 */
package com.branorel.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.bumptech.glide.request.FutureTarget;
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

public class GroupChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Serves as the context for inflating, Glide loads, dialogs and clipboard access, and as the
     * launcher for every screen and forward request the row handlers start.
     */
    private Activity activity;
    /**
     * Holds the caller's list reference as given. Handlers read list.get(position) when they fire,
     * not when they are bound, and the retry handler in case 7 writes into a bean of this same
     * list.
     */
    private List<SQLiteBean> list;
    private LayoutInflater mInflater;
    /**
     * Holds only the most recent long-press popup. The option handlers dismiss whatever dialog
     * this field references at the moment they are tapped.
     */
    private AlertDialog dialog;
    /**
     * Reused by the handlers in the Send-not-"1" branch. Each click builds a fresh Intent into it
     * before use, so no extras carry over between clicks.
     */
    private Intent intent;
    /**
     * One instance is shared by both save-image workers. They may call it from separate threads at
     * once if the user saves twice quickly.
     */
    private BasisUtils basisUtils;
    /**
     * mTextView1 and mTextView2 are the two options of the popup layout. They are rebound and
     * relabelled on every long press: copy or save for the first, forward for the second.
     */
    private TextView mTextView1;
    private TextView mTextView2;
    /**
     * Stays null until setFaliedSendClick is called. The case 7 retry handler calls it without a
     * null check, so the host must set it before a failed text row can be tapped.
     */
    private FaliedSendGroupClick mFaliedSendGroupClick;

    /**
     * Replaces any earlier callback. Only the retry icon handler in case 7 uses it.
     */
    public void setFaliedSendClick(FaliedSendGroupClick faliedSendClick) {
        this.mFaliedSendGroupClick = faliedSendClick;
    }

    /**
     * The inflater is created once here and reused for every new holder. A null list is tolerated
     * by getItemCount, which then reports no rows.
     */
    public GroupChatAdapter(Activity activity, List<SQLiteBean> list) {
        this.activity = activity;
        this.list = list;
        mInflater = LayoutInflater.from(activity);
        basisUtils = new BasisUtils();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mInflater.inflate(R.layout.jl_caht_room_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder creates nothing but MyViewHolder.
        final MyViewHolder hanlder = (MyViewHolder) holder;
        // The uid is read on every bind rather than cached, so a change of login shows up on the
        // next bind of each row.
        String uid = (String) SharePreferenecsUtils.get(activity, "uid", "");
        // getMy_uid must not be null, since equals is called on it. The time line is offered only
        // for beans whose my_uid matches the login uid, and showTime may still hide it.
        if (list.get(position).getMy_uid().equals(uid)) {
            hanlder.mTime.setVisibility(View.VISIBLE);
            showTime(position, hanlder);
        } else {
            hanlder.mTime.setVisibility(View.GONE);
        }
        // Putting the literal first means a null Send falls into the else branch instead of
        // throwing.
        if ("1".equals(list.get(position).getSend())) {
            hanlder.mTitleMan.setVisibility(View.VISIBLE);
            hanlder.mTitle.setVisibility(View.GONE);
            int sms = -1;
            // getSms() must be non-null here, since a switch on a null String throws
            // NullPointerException. The string codes do not map one to one onto the int cases. "0"
            // to "5" keep their value, "7" to "10" shift down by one (for example "7" becomes 6),
            // "11" also becomes 6, and "6", "12" and any unknown code leave sms at -1.
            switch (list.get(position).getSms()) {
                case "0":
                    sms = 0;
                    break;
                case "1":
                    sms = 1;
                    break;
                case "2":
                    sms = 2;
                    break;
                case "3":
                    sms = 3;
                    break;
                case "4":
                    sms = 4;
                    break;
                case "5":
                    sms = 5;
                    break;
                case "6":
                    break;
                case "7":
                    sms = 6;
                    break;
                case "8":
                    sms = 7;
                    break;
                case "9":
                    sms = 8;
                    break;
                case "10":
                    sms = 9;
                    break;
                case "11":
                    sms = 6;
                    break;
                case "12":
                    break;
            }
            // Holders are recycled, so each case that draws content sets the visibility of every
            // view it cares about. A value left at -1 matches no case, and cases 3, 4, 9 and 10
            // change no content views.
            switch (sms) {
                // Plain text message: only mContentMan is shown, with the jlliaotianbeij1
                // background.
                case 0:
                    hanlder.mYaoPingMan.setVisibility(View.GONE);
                    hanlder.mXinFuMan.setVisibility(View.GONE);
                    hanlder.mFaliedSend.setVisibility(View.GONE);
                    hanlder.mFaliedSendIcon.setVisibility(View.GONE);
                    hanlder.mProgressBarMan.setVisibility(View.GONE);
                    hanlder.mContentMan.setVisibility(View.VISIBLE);
                    hanlder.mContentManIcon.setVisibility(View.GONE);
                    hanlder.mContentMan.setText(list.get(position).getContent());
                    hanlder.mContentMan.setBackgroundResource(R.drawable.jlliaotianbeij1);
                    showAvatarMan(list.get(position).getAvatar(), hanlder);
                    // The avatar tap opens AccountDataActivity for this bean's my_uid, wrapped in
                    // a Bundle under "accountData". The same handler is repeated in each drawing
                    // case.
                    hanlder.mIconMan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle accountData = new Bundle();
                            accountData.putString("uid", list.get(position).getMy_uid());
                            activity.startActivity(new Intent(activity, AccountDataActivity.class).putExtra("accountData", accountData));
                        }
                    });

                    // An empty listener keeps the text clickable and overwrites whatever click
                    // listener an earlier bind of this recycled holder left on it.
                    hanlder.mContentMan.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    });
                    // Each long press builds a new popup and stores it and its two option views in
                    // the shared adapter fields.
                    hanlder.mContentMan.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            dialog = ShowAlertDialogUtils.showAertDialog(activity, R.layout.jl_popupwindow);
                            Window window = dialog.getWindow();
                            if (window != null) {
                                // The popup width is 200 dp converted to pixels, for example about
                                // 400 px on a density 2 screen. The height wraps its content.
                                window.setLayout(DensityUtil.dp2px(200), ViewGroup.LayoutParams.WRAP_CONTENT);
                            }
                            // Both option views come from jl_popupwindow. The same layout serves
                            // the text and image menus, which differ only in labels and actions.
                            mTextView1 = (TextView) dialog.findViewById(R.id.tv_jl_popepwindow_fizhi);
                            mTextView2 = (TextView) dialog.findViewById(R.id.tv_jl_popepwindow_zhuanfas);
                            mTextView1.setText(activity.getString(R.string.fuzhi));
                            mTextView2.setText(activity.getString(R.string.fasongpengyouhuoban));
                            mTextView1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                    // Copies the message content as plain text with a null label,
                                    // then confirms with a short toast.
                                    cmb.setPrimaryClip(ClipData.newPlainText(null, list.get(position).getContent()));
                                    Toast.makeText(activity, activity.getString(R.string.yifuzhi), Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }
                            });
                            mTextView2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The forward screen gets the text under "content". Its result
                                    // returns to the host activity's onActivityResult with request
                                    // code 2.
                                    activity.startActivityForResult(new Intent(activity, ChatRoomSendActivity.class).putExtra("content", list.get(position).getContent()), 2);
                                    dialog.dismiss();
                                }
                            });
                            // Returning false leaves the long press unconsumed by this listener.
                            return false;
                        }
                    });
                    break;
                // Shows the mYaoPingMan block with no click handler on it. Only the avatar tap is
                // wired.
                case 1:
                    hanlder.mYaoPingMan.setVisibility(View.VISIBLE);
                    hanlder.mFaliedSend.setVisibility(View.GONE);
                    hanlder.mFaliedSendIcon.setVisibility(View.GONE);
                    hanlder.mProgressBarMan.setVisibility(View.GONE);
                    hanlder.mContentMan.setVisibility(View.GONE);
                    hanlder.mXinFuMan.setVisibility(View.GONE);
                    hanlder.mContentManIcon.setVisibility(View.GONE);
                    showAvatarMan(list.get(position).getAvatar(), hanlder);
                    hanlder.mIconMan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle accountData = new Bundle();
                            accountData.putString("uid", list.get(position).getMy_uid());
                            activity.startActivity(new Intent(activity, AccountDataActivity.class).putExtra("accountData", accountData));
                        }
                    });
                    break;
                // Shows the mXinFuMan block. As in case 1, only the avatar tap is wired.
                case 2:
                    hanlder.mYaoPingMan.setVisibility(View.GONE);
                    hanlder.mFaliedSend.setVisibility(View.GONE);
                    hanlder.mFaliedSendIcon.setVisibility(View.GONE);
                    hanlder.mProgressBarMan.setVisibility(View.GONE);
                    hanlder.mContentMan.setVisibility(View.GONE);
                    hanlder.mXinFuMan.setVisibility(View.VISIBLE);
                    hanlder.mContentManIcon.setVisibility(View.GONE);
                    showAvatarMan(list.get(position).getAvatar(), hanlder);
                    hanlder.mIconMan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle accountData = new Bundle();
                            accountData.putString("uid", list.get(position).getMy_uid());
                            activity.startActivity(new Intent(activity, AccountDataActivity.class).putExtra("accountData", accountData));
                        }
                    });
                    break;
                // Cases 3 and 4 draw nothing, so the holder keeps whatever visibility it already
                // had.
                case 3:
                    break;
                case 4:
                    break;
                // Image message: mContentManIcon is shown and every text, block and status view is
                // hidden.
                case 5:
                    hanlder.mYaoPingMan.setVisibility(View.GONE);
                    hanlder.mXinFuMan.setVisibility(View.GONE);
                    hanlder.mFaliedSend.setVisibility(View.GONE);
                    hanlder.mProgressBarMan.setVisibility(View.GONE);
                    hanlder.mFaliedSendIcon.setVisibility(View.GONE);
                    hanlder.mContentMan.setVisibility(View.GONE);
                    hanlder.mContentManIcon.setVisibility(View.VISIBLE);
                    // Loads getResource() as a bitmap cropped to fill the view.
                    Glide.with(activity).load(list.get(position).getResource()).asBitmap().centerCrop().into(hanlder.mContentManIcon);
                    // A tap opens the image browser on this single image.
                    hanlder.mContentManIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageBrowse(list.get(position).getResource());
                        }
                    });
                    hanlder.mContentManIcon.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            dialog = ShowAlertDialogUtils.showAertDialog(activity, R.layout.jl_popupwindow);
                            Window window = dialog.getWindow();
                            if (window != null) {
                                window.setLayout(DensityUtil.dp2px(200), ViewGroup.LayoutParams.WRAP_CONTENT);
                            }
                            mTextView1 = (TextView) dialog.findViewById(R.id.tv_jl_popepwindow_fizhi);
                            mTextView2 = (TextView) dialog.findViewById(R.id.tv_jl_popepwindow_zhuanfas);
                            // For images the first option is relabelled to save instead of copy.
                            mTextView1.setText(activity.getString(R.string.baocuntupian));
                            mTextView2.setText(activity.getString(R.string.fasongpengyouhuoban));
                            mTextView1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //保存图片到本地
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // target.get() blocks until Glide has fetched and
                                            // decoded the image. Glide's FutureTarget must not be
                                            // waited on from the main thread, so the whole load
                                            // and save run on a new plain thread.
                                            FutureTarget<Bitmap> target = null;
                                            try {
                                                // into(500, 500) requests a 500 by 500 pixel
                                                // center-cropped bitmap that is not tied to any
                                                // view.
                                                target = Glide.with(activity)
                                                        .load(list.get(position).getResource())
                                                        .asBitmap()
                                                        .centerCrop()
                                                        .into(500, 500);

                                                Bitmap myBitmap = target.get();
                                                // The gallery save also runs on the worker, after
                                                // the bitmap is ready.
                                                basisUtils.saveImageToGallery(activity, myBitmap);
                                                // Toasts must be created on the UI thread, so the
                                                // success message is posted back through
                                                // runOnUiThread.
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(activity, activity.getString(R.string.chenggong), Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                            } catch (InterruptedException e) {
                                                // On interruption or a failed load, only the stack
                                                // trace is printed and no message reaches the user.
                                                e.printStackTrace();
                                            } catch (ExecutionException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).start();
                                    // The dismiss runs right after the thread starts. The toast is
                                    // shown only after the load and save complete.
                                    dialog.dismiss();
                                }
                            });
                            mTextView2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Forwarding an image passes its resource under "icon" instead
                                    // of "content", with the same request code 2.
                                    activity.startActivityForResult(new Intent(activity, ChatRoomSendActivity.class).putExtra("icon", list.get(position).getResource()), 2);
                                    dialog.dismiss();
                                }
                            });
                            return false;
                        }
                    });
                    // The avatar and its profile handler are set after the image handlers. They
                    // use the same my_uid target as the other cases.
                    showAvatarMan(list.get(position).getAvatar(), hanlder);
                    hanlder.mIconMan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle accountData = new Bundle();
                            accountData.putString("uid", list.get(position).getMy_uid());
                            activity.startActivity(new Intent(activity, AccountDataActivity.class).putExtra("accountData", accountData));
                        }
                    });
                    break;
                // Pending state, reached from codes "7" and "11": the text is shown with the
                // spinner, and neither failed-send icon is shown.
                case 6:
                    hanlder.mYaoPingMan.setVisibility(View.GONE);
                    hanlder.mXinFuMan.setVisibility(View.GONE);
                    hanlder.mProgressBarMan.setVisibility(View.VISIBLE);
                    hanlder.mContentMan.setVisibility(View.VISIBLE);
                    hanlder.mContentManIcon.setVisibility(View.GONE);
                    hanlder.mFaliedSend.setVisibility(View.GONE);
                    hanlder.mFaliedSendIcon.setVisibility(View.GONE);
                    hanlder.mContentMan.setText(list.get(position).getContent());
                    hanlder.mContentMan.setBackgroundResource(R.drawable.jlliaotianbeij1);
                    // Prints the raw code, for example "sms7" or "sms11", to tell apart the two
                    // codes that both land here.
                    System.out.println("sms" + list.get(position).getSms());
                    showAvatarMan(list.get(position).getAvatar(), hanlder);
                    hanlder.mIconMan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle accountData = new Bundle();
                            accountData.putString("uid", list.get(position).getMy_uid());
                            activity.startActivity(new Intent(activity, AccountDataActivity.class).putExtra("accountData", accountData));
                        }
                    });
                    // Consuming the long press with no action blocks the copy menu while the
                    // message is pending. It also replaces a dialog listener that case 0 may have
                    // left on this recycled holder.
                    hanlder.mContentMan.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return true;
                        }
                    });
                    hanlder.mContentMan.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    });
                    break;
                // Failed text, reached from code "8": the text is shown with the mFaliedSend retry
                // icon and no spinner.
                case 7:
                    hanlder.mYaoPingMan.setVisibility(View.GONE);
                    hanlder.mXinFuMan.setVisibility(View.GONE);
                    hanlder.mProgressBarMan.setVisibility(View.GONE);
                    hanlder.mFaliedSendIcon.setVisibility(View.GONE);
                    hanlder.mFaliedSend.setVisibility(View.VISIBLE);
                    hanlder.mContentMan.setVisibility(View.VISIBLE);
                    hanlder.mContentManIcon.setVisibility(View.GONE);
                    hanlder.mContentMan.setText(list.get(position).getContent());
                    hanlder.mContentMan.setBackgroundResource(R.drawable.jlliaotianbeij1);
                    showAvatarMan(list.get(position).getAvatar(), hanlder);
                    hanlder.mIconMan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle accountData = new Bundle();
                            accountData.putString("uid", list.get(position).getMy_uid());
                            activity.startActivity(new Intent(activity, AccountDataActivity.class).putExtra("accountData", accountData));
                        }
                    });
                    // Consumes long presses so a failed message offers no copy or forward menu.
                    hanlder.mContentMan.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return true;
                        }
                    });
                    hanlder.mContentMan.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    });
                    // Tapping the retry icon hands the row to the host and switches this row to
                    // the pending look at once.
                    hanlder.mFaliedSend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is the one captured when this row was bound. The host
                            // is expected to resend the bean found there.
                            mFaliedSendGroupClick.onFaliedSendClick(position);
                            hanlder.mFaliedSend.setVisibility(View.GONE);
                            hanlder.mProgressBarMan.setVisibility(View.VISIBLE);
                            // This changes the bean in the shared list without a notify call. The
                            // next bind maps "11" to case 6, which draws the same spinner state
                            // set just above.
                            list.get(position).setSms("11");
                        }
                    });
                    break;
                // Reached from code "9": shows a placeholder image from mipmap together with
                // mFaliedSendIcon, and hides the text and spinner.
                case 8:
                    hanlder.mYaoPingMan.setVisibility(View.GONE);
                    hanlder.mXinFuMan.setVisibility(View.GONE);
                    hanlder.mProgressBarMan.setVisibility(View.GONE);
                    hanlder.mFaliedSend.setVisibility(View.GONE);
                    hanlder.mContentMan.setVisibility(View.GONE);
                    hanlder.mFaliedSendIcon.setVisibility(View.VISIBLE);
                    hanlder.mContentManIcon.setVisibility(View.VISIBLE);
                    Glide.with(activity).load(R.mipmap.morentupain).asBitmap().centerCrop().into(hanlder.mContentManIcon);
                    showAvatarMan(list.get(position).getAvatar(), hanlder);
                    hanlder.mIconMan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle accountData = new Bundle();
                            accountData.putString("uid", list.get(position).getMy_uid());
                            activity.startActivity(new Intent(activity, AccountDataActivity.class).putExtra("accountData", accountData));
                        }
                    });
                    // The empty click and consuming long-click listeners replace the preview and
                    // save-menu handlers that case 5 may have left on this recycled holder.
                    hanlder.mContentManIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    hanlder.mContentManIcon.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            return true;
                        }
                    });
                    break;
                // Cases 9 and 10 (code "10" maps to 9, and nothing maps to 10) change no views.
                case 9:
                    break;
                case 10:
                    break;
            }
        } else {
            // The other view set is used here. All four content views are hidden first, so exactly
            // one is shown by the switch below and codes without a case leave the row showing only
            // the avatar.
            hanlder.mTitleMan.setVisibility(View.GONE);
            hanlder.mTitle.setVisibility(View.VISIBLE);
            hanlder.mContent.setVisibility(View.GONE);
            hanlder.mXinFu.setVisibility(View.GONE);
            hanlder.mYaoPing.setVisibility(View.GONE);
            hanlder.mContentIcon.setVisibility(View.GONE);
            showAvatar(list.get(position).getAvatar(), hanlder);
            // In this branch the avatar opens the profile of to_uid rather than my_uid.
            hanlder.mIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle accountData = new Bundle();
                    accountData.putString("uid", list.get(position).getTo_uid());
                    activity.startActivity(new Intent(activity, AccountDataActivity.class).putExtra("accountData", accountData));
                }
            });
            // Switches on the raw code, so getSms() must be non-null here too. Codes "11" and "12"
            // match no case.
            switch (list.get(position).getSms()) {
                // Text message, drawn with the jlliaotianbeij background rather than the
                // jlliaotianbeij1 used by the other branch.
                case "0":
                    hanlder.mContent.setVisibility(View.VISIBLE);
                    hanlder.mXinFu.setVisibility(View.GONE);
                    hanlder.mYaoPing.setVisibility(View.GONE);
                    hanlder.mContentIcon.setVisibility(View.GONE);
                    hanlder.mContent.setText(list.get(position).getContent());
                    hanlder.mContent.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    });

                    hanlder.mContent.setOnLongClickListener(new View.OnLongClickListener() {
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
                                    cmb.setPrimaryClip(ClipData.newPlainText(null, list.get(position).getContent()));
                                    Toast.makeText(activity, activity.getString(R.string.yifuzhi), Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }
                            });
                            mTextView2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Builds the forward intent in the shared field. It carries
                                    // the same "content" extra and request code 2 as the first
                                    // branch.
                                    intent = new Intent(activity, ChatRoomSendActivity.class);
                                    intent.putExtra("content", list.get(position).getContent());
                                    activity.startActivityForResult(intent, 2);
                                    dialog.dismiss();
                                }
                            });
                            return false;
                        }
                    });
                    hanlder.mContent.setBackgroundResource(R.drawable.jlliaotianbeij);
                    // Repeats the avatar load and handler already set before the switch. The
                    // result is the same to_uid profile.
                    showAvatar(list.get(position).getAvatar(), hanlder);
                    hanlder.mIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle accountData = new Bundle();
                            accountData.putString("uid", list.get(position).getTo_uid());
                            activity.startActivity(new Intent(activity, AccountDataActivity.class).putExtra("accountData", accountData));
                        }
                    });

                    break;
                // Shows the mYaoPing block.
                case "1":
                    hanlder.mYaoPing.setVisibility(View.VISIBLE);
                    hanlder.mContent.setVisibility(View.GONE);
                    hanlder.mXinFu.setVisibility(View.GONE);
                    hanlder.mContentIcon.setVisibility(View.GONE);
                    showAvatar(list.get(position).getAvatar(), hanlder);
                    hanlder.mIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle accountData = new Bundle();
                            accountData.putString("uid", list.get(position).getTo_uid());
                            activity.startActivity(new Intent(activity, AccountDataActivity.class).putExtra("accountData", accountData));
                        }
                    });
                    // Tapping the block opens ReceiveEvaluationActivity. The message content is
                    // passed as "guid", together with the bean's nickname and its to_uid as "uid".
                    hanlder.mYaoPing.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            intent = new Intent(activity, ReceiveEvaluationActivity.class);
                            intent.putExtra("guid", list.get(position).getContent());
                            intent.putExtra("name", list.get(position).getNickname());
                            intent.putExtra("uid", list.get(position).getTo_uid());
                            activity.startActivity(intent);
                        }
                    });
                    break;
                case "2":
                    hanlder.mXinFu.setVisibility(View.VISIBLE);
                    hanlder.mContent.setVisibility(View.GONE);
                    hanlder.mYaoPing.setVisibility(View.GONE);
                    hanlder.mContentIcon.setVisibility(View.GONE);
                    showAvatar(list.get(position).getAvatar(), hanlder);
                    hanlder.mIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle accountData = new Bundle();
                            accountData.putString("uid", list.get(position).getTo_uid());
                            activity.startActivity(new Intent(activity, AccountDataActivity.class).putExtra("accountData", accountData));
                        }
                    });
                    // Tapping the block opens XinFuPreView. The content is passed as "id", along
                    // with this bean's avatar and nickname.
                    hanlder.mXinFu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            intent = new Intent(activity, XinFuPreView.class);
                            intent.putExtra("id", list.get(position).getContent());
                            intent.putExtra("avatar", list.get(position).getAvatar());
                            intent.putExtra("nickname", list.get(position).getNickname());
                            activity.startActivity(intent);
                        }
                    });
                    break;
                case "3":
                    // Type "3" on the other side is drawn only when my_uid matches the login uid.
                    // Otherwise its content views stay hidden.
                    if (list.get(position).getMy_uid().equals(uid)) {
                        hanlder.mContent.setVisibility(View.VISIBLE);
                        hanlder.mXinFu.setVisibility(View.GONE);
                        hanlder.mYaoPing.setVisibility(View.GONE);
                        hanlder.mContentIcon.setVisibility(View.GONE);
                        hanlder.mContent.setText(list.get(position).getContent());
                        showAvatar(list.get(position).getAvatar(), hanlder);
                        hanlder.mContent.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                            }
                        });
                        // Consumes long presses so this text offers no popup menu.
                        hanlder.mContent.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                return true;
                            }
                        });
                    }
                    break;
                // Code "4" draws nothing in this branch.
                case "4":
                    break;
                // Image message in this branch: mContentIcon is shown with the same tap-to-browse
                // behaviour as case 5 above.
                case "5":
                    hanlder.mXinFu.setVisibility(View.GONE);
                    hanlder.mYaoPing.setVisibility(View.GONE);
                    hanlder.mContent.setVisibility(View.GONE);
                    hanlder.mContentIcon.setVisibility(View.VISIBLE);
                    Glide.with(activity).load(list.get(position).getResource()).asBitmap().centerCrop().into(hanlder.mContentIcon);
                    hanlder.mContentIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageBrowse(list.get(position).getResource());
                        }
                    });
                    // Builds the same two-option popup as the first branch's image case. Here the
                    // forward intent is built in the shared intent field.
                    hanlder.mContentIcon.setOnLongClickListener(new View.OnLongClickListener() {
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
                                    //保存图片到本地

                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The same blocking Glide load as in the first branch.
                                            // It stays off the main thread and uses the shared
                                            // basisUtils instance.
                                            FutureTarget<Bitmap> target = null;
                                            try {
                                                target = Glide.with(activity)
                                                        .load(list.get(position).getResource())
                                                        .asBitmap()
                                                        .centerCrop()
                                                        .into(500, 500);

                                                Bitmap myBitmap = target.get();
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

                                    // The success toast is shown by the worker only after the
                                    // load and save complete.
                                    dialog.dismiss();
                                }
                            });
                            mTextView2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent = new Intent(activity, ChatRoomSendActivity.class);
                                    // Forwards the image resource under "icon" with request code
                                    // 2.
                                    intent.putExtra("icon", list.get(position).getResource());
                                    activity.startActivityForResult(intent, 2);
                                    dialog.dismiss();
                                }
                            });

                            return false;
                        }
                    });
                    // The avatar in this branch uses the mIcon view and the to_uid profile.
                    showAvatar(list.get(position).getAvatar(), hanlder);
                    hanlder.mIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle accountData = new Bundle();
                            accountData.putString("uid", list.get(position).getTo_uid());
                            activity.startActivity(new Intent(activity, AccountDataActivity.class).putExtra("accountData", accountData));
                        }
                    });
                    break;
                // Codes "6" to "10" draw nothing in this branch beyond the avatar set before the
                // switch.
                case "6":
                    break;
                case "7":
                    break;
                case "8":
                    break;
                case "9":
                    break;
                case "10":
                    break;
            }
        }
    }

    /**
     * Wraps one image path in a new ArrayList, whose runtime type lets the cast pass it as a
     * String ArrayList extra named "imgs", with a fixed "image_index" of 1. The local list and
     * intent shadow the adapter fields of the same names, so the chat list and shared intent are
     * not touched.
     */
    private void imageBrowse(String icon) {
        List<String> list = new ArrayList<>();
        list.add(icon);
        final Intent intent = new Intent(activity, ImageBrowse.class);
        intent.putExtra("imgs", (ArrayList<String>) list);
        intent.putExtra("image_index", 1);
        activity.startActivity(intent);
    }

    /**
     * Called only for rows whose my_uid matches the login uid. Sets visibility itself, so it can
     * hide the time line that the caller just made visible.
     */
    private void showTime(int position, MyViewHolder hanlder) {
        // Only beans whose interval flag is exactly "0" show a time. Any other value, including
        // null, hides the line.
        if ("0".equals(list.get(position).getInterval_itme())) {
            hanlder.mTime.setVisibility(View.VISIBLE);
            try {
                ChatTimeUtils testUtils = new ChatTimeUtils(activity);
                // The stored time must follow the pattern yyyy-MM-dd HH:mm:ss. It is parsed in the
                // device's default time zone into epoch milliseconds, which ChatTimeUtils turns
                // into display text.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String newChatTime = testUtils.getNewChatTime(sdf.parse(list.get(position).getTime()).getTime());
                hanlder.mTime.setText(newChatTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            hanlder.mTime.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the avatar address by appending the bean's avatar value to a fixed base path, then
     * loads it into mIcon. showAvatarMan below differs only in targeting mIconMan.
     */
    private void showAvatar(String avatar, MyViewHolder hanlder) {
        String userIconUrl = "http://chat.example/uploads/avatar/" + avatar;
        Glide.with(activity).load(userIconUrl).asBitmap().into(hanlder.mIcon);
    }

    private void showAvatarMan(String avatar, MyViewHolder hanlder) {
        String userIconUrl = "http://chat.example/uploads/avatar/" + avatar;
        Glide.with(activity).load(userIconUrl).asBitmap().into(hanlder.mIconMan);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never binds a row from it.
        return list == null ? 0 : list.size();
    }

    /**
     * Each holder keeps both view sets from the single row layout. Binding shows one title group
     * and hides the other.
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
         * Every view is looked up once here, so binds never search the view tree again.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            mYaoPing = (RelativeLayout) itemView.findViewById(R.id.rl_jl_chat_room_content_yp);
            mXinFu = (RelativeLayout) itemView.findViewById(R.id.rl_jl_chat_room_content_xf);
            mXinFuMan = (RelativeLayout) itemView.findViewById(R.id.rl_jl_chat_room_content_wo_xf);
            mYaoPingMan = (RelativeLayout) itemView.findViewById(R.id.rl_jl_chat_room_content_wo_yp);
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
            mTime = (TextView) itemView.findViewById(R.id.aiv_jl_chat_room_item_time);
        }
    }

    /**
     * Implemented by the host to react when the user taps the retry icon on a failed text message.
     * It receives the bind-time adapter position.
     */
    public interface FaliedSendGroupClick {
        public void onFaliedSendClick(int position);
    }
}
