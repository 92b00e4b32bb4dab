/*
 * Shows a list of complaint categories and, when one is tapped, opens the complaint details screen
 * for that category. It takes the Bundle that launched this screen under DTAT, adds the chosen
 * category's label under TYPE, and forwards it to AccountComplaintDetailsActivity under that
 * class's COMPLAINT_DATA key with request code 1. When that screen returns RESULT_OK for request
 * 1, this screen closes too, so the user leaves the category list along with the details screen.
 */
package com.branorel.account.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branorel.R;
import com.branorel.common.base.BaseActivity;
import com.branorel.utils.ShowTitleUtlis;

public class AccountComplaintActivity extends BaseActivity {
    /**
     * Key of the Bundle extra this screen expects in its launching Intent; the Bundle's contents
     * are passed on to the details screen.
     */
    public static final String DTAT = "dtat";
    /**
     * Key under which the chosen category label is written into the forwarded Bundle.
     */
    public static final String TYPE="type";
    public static final String COMPLAINT = "complaint";
    public static final String UID="uid";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_account_complaint);
        // Binding has to follow setContentView, because the views that the @OnClick method below
        // attaches to exist only once the layout is inflated.
        ButterKnife.bind(this);
        initTitle();
    }

    private void initTitle() {
        ShowTitleUtlis.setMiddle(this, getString(R.string.toushu));
        ShowTitleUtlis.setImageLeftTitle(this);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK closes this screen, and every category below uses
        // code 1; a cancel or any other result leaves the list open for another choice.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }

    }

    @OnClick({R.id.tv_fake_an_exaggerated_information, R.id.tv_others, R.id.tv_fraud, R.id.tv_infringement, R.id.tv_privac_collection})
    public void onViewClicked(final View view) {

        // The launching Intent must carry this extra, since putString is called on it directly;
        // each tap writes TYPE again, so the details screen sees the label of the row just tapped.
        final Bundle bundle = getIntent().getBundleExtra(DTAT);

        // The cases differ only in the string resource placed under TYPE, so the label text, not
        // the view id, is what reaches the details screen.
        switch (view.getId()) {
            case R.id.tv_fake_an_exaggerated_information:
                bundle.putString(TYPE,getString(R.string.xujiaziliao));
                startActivityForResult(new Intent(this, AccountComplaintDetailsActivity.class).putExtra(AccountComplaintDetailsActivity.COMPLAINT_DATA, bundle), 1);
                break;
            case R.id.tv_others:
                bundle.putString(TYPE,getString(R.string.quta));
                startActivityForResult(new Intent(this, AccountComplaintDetailsActivity.class).putExtra(AccountComplaintDetailsActivity.COMPLAINT_DATA, bundle), 1);
                break;
            case R.id.tv_fraud:
                bundle.putString(TYPE,getString(R.string.qizha));
                startActivityForResult(new Intent(this, AccountComplaintDetailsActivity.class).putExtra(AccountComplaintDetailsActivity.COMPLAINT_DATA, bundle), 1);
                break;
            case R.id.tv_infringement:
                bundle.putString(TYPE,getString(R.string.shixianweifa));
                startActivityForResult(new Intent(this, AccountComplaintDetailsActivity.class).putExtra(AccountComplaintDetailsActivity.COMPLAINT_DATA, bundle), 1);
                break;
            case R.id.tv_privac_collection:
                bundle.putString(TYPE,getString(R.string.shixianyinseshouji));
                startActivityForResult(new Intent(this, AccountComplaintDetailsActivity.class).putExtra(AccountComplaintDetailsActivity.COMPLAINT_DATA, bundle), 1);
                break;
        }
    }
}
