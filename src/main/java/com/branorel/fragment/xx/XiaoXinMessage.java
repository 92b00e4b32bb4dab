/*
 * Shows one notice: a fixed header, a back arrow that closes the screen, and a body holding the
 * text passed in the "title" extra, which the notice list sends when a type 1 row is tapped.
 */
package com.branorel.fragment.xx;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branorel.R;

public class XiaoXinMessage extends Activity {

	private TextView mTitle;
	private ImageView mReturn;
	private TextView mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiao_xin_message);
		initView();
		initData();
	}

	private void initData() {
		mReturn.setVisibility(View.VISIBLE);
		mTitle.setText(R.string.wo_xiaoxinxiaoxin);
		mReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// getStringExtra returns null when the extra is absent.
		String title = getIntent().getStringExtra("title");
		mContent.setText(title);
	}

	private void initView() {
		mTitle = (TextView) findViewById(R.id.tv_common_title_content);
		mReturn = (ImageView) findViewById(R.id.iv_common_left_title);
		mContent = (TextView) findViewById(R.id.tv_xiao_xin_message_content);
	}
}
