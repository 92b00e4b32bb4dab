/*
 * Backs a full-screen image pager in which each page is a zoomable PhotoView that Glide fills from
 * the URL at the same index of the list. Tapping any photo closes the hosting activity. Unless the
 * mode string passed to the constructor equals "avatar", a long press opens a small dialog. Its
 * single action downloads the image on a worker thread, saves it to the gallery, and reports
 * success with a toast back on the UI thread. The page object returned by instantiateItem is the
 * view itself, and the identity check and the removal both rely on that.
 */
package com.branorel.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.branorel.R;
import com.branorel.utils.BasisUtils;
import com.branorel.utils.ShowAlertDialogUtils;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图像浏览
 */

public class ImageBrowseAdapter extends PagerAdapter {

    private Activity activity;
    private ArrayList<String> mList;
    /**
     * Holds only the page created most recently; the listeners read their URL from mList by their
     * own captured position, not from this field.
     */
    private PhotoView photoView;
    private String avatar;
    /**
     * Reassigned on each long press; the save action dismisses the dialog stored here.
     */
    private AlertDialog dialog;
    private TextView mTextView1, mTextView2;
    private LayoutInflater mInflater;
    private BasisUtils basisUtils;

    public ImageBrowseAdapter(Activity activity, ArrayList<String> list, String avatar) {
        this.activity = activity;
        this.mList = list;
        // Compared against the literal "avatar"; any other value, null included, enables the
        // save-to-gallery long press.
        this.avatar = avatar;
        basisUtils = new BasisUtils();
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        photoView = new PhotoView(container.getContext());
        // The bitmap loads asynchronously with the anim_icon animation, so the page is added to
        // the container before the image arrives.
        Glide.with(activity).load(mList.get(position)).asBitmap().animate(R.anim.anim_icon).into(photoView);
        if (!"avatar".equals(avatar)) {
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    dialog = ShowAlertDialogUtils.showAertDialog(activity, R.layout.jl_popupwindow);
                    Window window = dialog.getWindow();
                    if (window != null) {
                        // Fixes the dialog width at 200 dp converted to pixels and lets its height
                        // follow the content.
                        window.setLayout(DensityUtil.dp2px(200), WindowManager.LayoutParams.WRAP_CONTENT);
                    }
                    mTextView1 = (TextView) dialog.findViewById(R.id.tv_jl_popepwindow_fizhi);
                    mTextView2 = (TextView) dialog.findViewById(R.id.tv_jl_popepwindow_zhuanfas);
                    // The shared popup layout carries a second action that this screen hides,
                    // leaving only the save entry.
                    if (mTextView2 != null) {
                        mTextView2.setVisibility(View.GONE);
                    }
                    mTextView1.setText(activity.getString(R.string.baocuntupian));
                    mTextView1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Glide's blocking get() must not run on the main thread, so the
                            // download and save happen on a new thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Bitmap myBitmap = null;
                                    try {
                                        // Requests a 500 by 500 center-cropped bitmap, so the
                                        // saved image has that size rather than the source
                                        // resolution.
                                        myBitmap = Glide.with(activity).load(mList.get(position)).asBitmap().centerCrop().into(500, 500).get();
                                        basisUtils.saveImageToGallery(activity, myBitmap);
                                        // Toasts must be shown from the UI thread, so the success
                                        // message is posted back to it; when an exception is
                                        // caught, no message is shown.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(activity,activity.getString(R.string.chenggong),Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                        // Restores the interrupt flag that catching
                                        // InterruptedException cleared.
                                        Thread.currentThread().interrupt();
                                    } catch (ExecutionException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                            // Runs right after the thread starts, so the dialog closes without
                            // waiting for the save to finish.
                            dialog.dismiss();
                        }
                    });
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
        container.addView(photoView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                // A single tap on the photo closes the whole viewer.
                activity.finish();
            }
        });
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem added, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }
}
