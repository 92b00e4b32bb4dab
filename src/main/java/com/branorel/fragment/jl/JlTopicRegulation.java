/*
 * Shows a static rules page with a fixed title and a left image that closes the activity when
 * tapped. initView must run before initData, because initData uses the views that initView looks
 * up.
 */
package com.branorel.fragment.jl;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branorel.R;

public class JlTopicRegulation extends Activity {
	private ImageView mReturn;
	private TextView mTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jl_topic_regulation);
        initView();
        initData();
	}
	private void initData() {
		mReturn.setVisibility(View.VISIBLE);
		mTitle.setText(R.string.jl_huatiguize);
		mReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void initView() {
       mTitle= (TextView) findViewById(R.id.tv_common_title_content);
		mReturn= (ImageView) findViewById(R.id.iv_common_left_title);

	}
}
