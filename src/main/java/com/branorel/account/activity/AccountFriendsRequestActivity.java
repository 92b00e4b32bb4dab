/*
 * Opens the friend request screen. The fragment in the container receives the caller's Bundle from
 * FRIENDS_REQUEST_DATA as its arguments and is bound to a presenter that uses the remote source
 * singleton. Title setup runs before view setup, right after the layout is set.
 */
package com.branorel.account.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.branorel.R;
import com.branorel.account.data.AccountFriendsRequestRemotrSourcet;
import com.branorel.account.fragment.AccountFriendsRequestFragment;
import com.branorel.account.persenter.AccountFriendsRequestPersenter;
import com.branorel.common.base.BaseActivity;
import com.branorel.common.utils.ActivityUtils;
import com.branorel.utils.ShowTitleUtlis;

public class AccountFriendsRequestActivity extends BaseActivity {
    private static final String FRIENDS_REQUEST = "friendsRequest";
    /**
     * Public key under which a launcher puts the Bundle that becomes the fragment's arguments.
     */
    public static final String FRIENDS_REQUEST_DATA = "friendsRequestData";

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framelayout);
        initTitle();
        initView();
    }

    private void initTitle() {
        ShowTitleUtlis.setTitle(this);
    }

    private void initView() {
        AccountFriendsRequestFragment fragment = (AccountFriendsRequestFragment) getFragmentManager().findFragmentById(R.id.fragment);
        // The container is checked first so that recreating the activity does not add another
        // fragment on top of one already there.
        if (fragment == null) {
            fragment = AccountFriendsRequestFragment.getInstacne();
            fragment.setArguments(getIntent().getBundleExtra(FRIENDS_REQUEST_DATA));
            ActivityUtils.addFeagmentToActivity(getFragmentManager(), fragment, R.id.fragment, FRIENDS_REQUEST);
        }

        new AccountFriendsRequestPersenter(AccountFriendsRequestRemotrSourcet.getInstance(), fragment);
    }
}
