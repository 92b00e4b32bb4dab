/*
 * Lets the user pick one gallery photo, decodes a QR code from it with CodeUtils and returns the
 * outcome to the activity that started this one. initView wires the title bar: the left icon
 * finishes and the right text opens a single-photo gallery. The gallery callback passes the chosen
 * file path to analyzeBitmap, and analyzeCallback packs the result into an Intent and finishes.
 */
package com.branorel.fragment.wo.social.socialrelation;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.branorel.R;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.List;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

/**
 * 扫一扫：从图片中识别二维码，结果按 CodeUtils 的格式返回
 */
public class RichScan extends Activity implements View.OnClickListener {

    /** 选择图片的请求码 */
    private static final int REQUEST_IMAGE = 1003;
    private ImageView mReturn;
    private TextView mTitle;
    private TextView mAlbum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.wo_richscan);
        initView();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.tv_common_title_content);
        mTitle.setText(R.string.wo_saoyisao);
        mReturn = (ImageView) findViewById(R.id.iv_common_left_title);
        mReturn.setVisibility(View.VISIBLE);
        mReturn.setOnClickListener(this);
        mAlbum = (TextView) findViewById(R.id.tv_common_right_title);
        mAlbum.setVisibility(View.VISIBLE);
        mAlbum.setText(R.string.wo_xiangce);
        mAlbum.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_left_title:
                // Leaving here sets no result, so the caller gets the platform default of
                // RESULT_CANCELED.
                finish();
                break;
            case R.id.tv_common_right_title:
                // 从相册选一张图片识别
                GalleryFinal.openGallerySingle(REQUEST_IMAGE, mOnHanlderResultCallback);
                break;
        }
    }

    /**
     * Created with the instance, before onCreate runs, so it exists by the time the album button
     * can be tapped.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // An empty selection does nothing; the screen stays open with no result set.
            if (resultList.size() != 0) {
                CodeUtils.analyzeBitmap(resultList.get(0).getPhotoPath(), analyzeCallback);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // A gallery failure only shows a toast and keeps the screen open.
            Toast.makeText(RichScan.this, R.string.shibai, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 识别结果：成功返回二维码内容，失败返回 RESULT_FAIL
     */
    private CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            Bundle bundle = new Bundle();
            bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS);
            bundle.putString(CodeUtils.RESULT_STRING, result);
            Intent resultIntent = new Intent();
            resultIntent.putExtras(bundle);
            // Success and failure both report RESULT_OK, so the caller must read RESULT_TYPE to
            // tell them apart.
            setResult(RESULT_OK, resultIntent);
            finish();
        }

        @Override
        public void onAnalyzeFailed() {
            Bundle bundle = new Bundle();
            bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_FAIL);
            // An empty string rather than no entry keeps RESULT_STRING present for callers that
            // read it without a check.
            bundle.putString(CodeUtils.RESULT_STRING, "");
            Intent resultIntent = new Intent();
            resultIntent.putExtras(bundle);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    };
}
