package com.branorel;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.branorel.adapter.ImageBrowseAdapter;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Full-screen portrait pager over the image URLs passed in the IMAGE extra, opened at the
 * TEMP_IMAGE_INDEX page, with one dot per image.
 */
public class ImageBrowse extends Activity {
	private ViewPager mHackyViewPager;
	private LinearLayout mDot;
	public final static String IMAGE = "imgs";
	public final static String TEMP_IMAGE_INDEX = "image_index";
	private ArrayList<String> mImageUrl;//集合URL地址
	private ArrayList<ImageView> mImageView = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.xx_image_viewpager);
		mHackyViewPager = (ViewPager) findViewById(R.id.xx_iamge_viewpager);
		mDot = (LinearLayout) findViewById(R.id.ll_iamge_dot);
		String title = getIntent().getStringExtra("avatar");
		// With no index extra the pager opens on page 1, not 0.
		int pagerPosition = getIntent().getIntExtra(TEMP_IMAGE_INDEX, 1);
		mImageUrl = getIntent().getStringArrayListExtra(IMAGE);
		// A single image gets no dots, so mImageView stays empty and the dot loop in
		// onPageSelected never runs its modulo.
		if (mImageUrl.size() != 1) {
			initDot(pagerPosition);
		}
		mHackyViewPager.setAdapter(new ImageBrowseAdapter(this, mImageUrl,title));
		mHackyViewPager.setCurrentItem(pagerPosition);
		mHackyViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// 当前页滑动后复位
                int childCount = mHackyViewPager.getChildCount();
                // Each PhotoView child the pager keeps gets a new attacher whose tap
                // closes the screen and whose zoom matrix is reset. Errors are only printed, so
                // the dot update below still runs.
                for(int i = 0;i<childCount;i++) {
                    View view = mHackyViewPager.getChildAt(i);
				  if (view!= null){
					  try {
						  if(view instanceof PhotoView){//判断是否是可缩放图片控件
							  PhotoView photoView = (PhotoView) view;
							  PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);
							  //设置可缩放view的点击事件，点击退出当前界面
							  attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
								  @Override
								  public void onPhotoTap(View view, float x, float y) {
									  onBackPressed();
								  }
							  });
							  attacher.getDisplayMatrix().reset();
						  }
					  }catch (Exception e){
						  e.printStackTrace();
					  }

				  }
                }
                for(int i = 0; i < mImageView.size(); i++){
	        		ImageView view = mImageView.get(i);
	        		// The page index is wrapped onto the dot count. For example, position 4 with 3
	        		// dots highlights dot 1.
	        		if(i == position%mImageView.size()){
	        			view.setImageResource(R.drawable.dot_hongse);
	        		}else{
	        			view.setImageResource(R.drawable.dot_huise);
	        		}
	        	}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void initDot(int index){
        for(int i = 0; i < mImageUrl.size(); i++){   
        	ImageView iv = new ImageView(this);
        	if(i == index){
        		iv.setImageResource(R.drawable.dot_hongse);
        	}else{
        		iv.setImageResource(R.drawable.dot_huise);
        	}
        	// Each dot is 20x20 px with 5 px on each side.
        	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
        	params.setMargins(5, 0, 5, 0);
        	mDot.addView(iv, params);
        	mImageView.add(iv);
        }   
    }  
}
