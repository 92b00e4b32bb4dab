/*
 * Hosts one HelpouCommentFragment in the frame container and pairs it with a
 * HelpouCommentPresenter. The caller puts a Bundle in the Intent under COMMENT_DATA, and that
 * Bundle becomes the fragment's arguments. Unlike the other helpout screens, the title bar is set
 * to a left image plus a middle text.
 */
package com.branorel.helpout.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.branorel.R;
import com.branorel.common.base.BaseActivity;
import com.branorel.common.utils.ActivityUtils;
import com.branorel.helpout.data.HelpouCommentRemoteSource;
import com.branorel.helpout.fragment.HelpouCommentFragment;
import com.branorel.helpout.presenter.HelpouCommentPresenter;
import com.branorel.utils.ShowTitleUtlis;

public class HelpouCommentActivity extends BaseActivity {
    /**
     * Public so that callers can use the same key when they put the argument Bundle into the
     * Intent.
     */
    public static final String COMMENT_DATA = "comment_data";

    private static final String COMMENT = "comment";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framelayout);
        initTile();
        initView();
    }

    private void initTile() {
        ShowTitleUtlis.setImageLeftTitle(this);
        ShowTitleUtlis.setMiddle(this, getString(R.string.jh_pingjia));
    }

    private void initView() {
        HelpouCommentFragment fragment = (HelpouCommentFragment) getFragmentManager()
                .findFragmentById(R.id.fragment);
        if (fragment == null) {
            fragment = HelpouCommentFragment.getInstance();
            // Arguments are set only on a newly created fragment and before it is added. A
            // restored fragment keeps the arguments it was first given. A missing extra sets null
            // arguments.
            fragment.setArguments(getIntent().getBundleExtra(COMMENT_DATA));
            ActivityUtils.addFeagmentToActivity(getFragmentManager(), fragment,
                    R.id.fragment, COMMENT);
        }
        // Built on each onCreate, with the data source from getInstance() and the fragment that is
        // now in the container.
        new HelpouCommentPresenter(HelpouCommentRemoteSource.getInstance(),fragment);
    }
}
