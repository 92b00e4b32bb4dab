/*
 * Runs a forwarding screen. It shows the name and content passed in the fragment arguments and
 * takes the user's own text. The position and visibility scope come back from two activities
 * started for a result and are kept in fields. The right title button packs all of these into one
 * Bundle for the presenter's onGetLoad. The presenter must be set through setPresenter before
 * onResume or any click, because mPresenter is used without a null check. The arguments must carry
 * NAME, CONTENT, JID, POSITION and FROM_FRAGMENT.
 */
package com.branorel.highlights.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.branorel.LocationActivity;
import com.branorel.R;
import com.branorel.common.base.BaseFragment;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.highlights.activity.HighlightsScopeActivity;
import com.branorel.highlights.centract.HighlightsForwardingCentract;
import com.branorel.utils.LocalBroadcastUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.SharePreferenecsUtils;
import com.branorel.utils.ShowTitleUtlis;

public class HighlightsForwardingFragment extends BaseFragment implements HighlightsForwardingCentract.View {
    /**
     * Keys read from the fragment arguments. POSITION and FORWARDING are also reused inside the
     * bundle that showBroadcast sends.
     */
    public static final String CONTENT = "content";
    public static final String NAME = "name";
    public static final String JID = "jid";
    public static final String POSITION = "position";
    public static final String FROM_FRAGMENT = "from";
    public static final String FORWARDING = "forwarding";
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_scope)
    TextView tvScope;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    Unbinder unbinder;
    /**
     * Visibility code sent as "scope". It stays 0, the public label's case, until the scope picker
     * returns.
     */
    private int scope = 0;
    /**
     * Both coordinates stay 0.0 until a position is picked, so the send bundle then carries "0.0".
     */
    private double latitude;
    private double longitude;
    private String city;
    private String title;
    /**
     * Set only when scope 4 is picked and sent as "friends_str". id is the same for scope 3 and
     * "privatecircle_str".
     */
    private String uid;
    private String id;

    private String token;
    private HighlightsForwardingCentract.Presenter mPresenter;
    private DeviceUuidFactory deviceUuidFactory;
    /**
     * Starting these as empty strings means a send before any picker result puts "" into the
     * bundle, not null.
     */
    public HighlightsForwardingFragment() {
        // Required empty public constructor
        uid = "";
        id = "";
        city = "";
        title = "";
    }

    /**
     * The caller must attach arguments before the view is created, because initData and the send
     * handler call getArguments() without a null check.
     */
    public static HighlightsForwardingFragment getInstance() {
        return new HighlightsForwardingFragment();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_highlights_forwarding, container, false);
        // Binding has to come first, since initData writes to tvName and tvContent at once.
        unbinder = ButterKnife.bind(this, view);
        initTitle(view);
        initData();

        return view;
    }

    private void initData() {
        tvName.setText(getArguments().getString(NAME));
        tvContent.setText(getArguments().getString(CONTENT));
    }

    private void initTitle(View view) {
        // The device factory and the token are read once, when the view is created. Later sends
        // reuse these values.
        deviceUuidFactory = new DeviceUuidFactory(getActivity());
        token= (String) SharePreferenecsUtils.get(getActivity(),"token","");
        ShowTitleUtlis.setImageLeftTitle(view, R.mipmap.xy, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the host activity without setting a result.
                getActivity().finish();
            }
        });
        ShowTitleUtlis.setMiddle(view, getString(R.string.xx_zhuanfa));
        ShowTitleUtlis.setRightTitle(view, getString(R.string.jzx_fasong), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each number is turned into a string before it goes into the bundle. For example,
                // scope 3 becomes "3" and an unpicked latitude becomes "0.0".
                Bundle bundle = new Bundle();
                bundle.putString("token",token);
                bundle.putString("device_id", deviceUuidFactory.getDeviceUuid()+"");
                bundle.putString("jid", getArguments().getString(JID));
                bundle.putString("opinion",etContent.getText().toString());
                bundle.putString("lat",latitude+"");
                bundle.putString("lon",longitude+"");
                bundle.putString("city", city);
                bundle.putString("address", title);
                bundle.putString("scope", scope+"");
                bundle.putString("privatecircle_str",id);
                bundle.putString("friends_str", uid);
                bundle.putString("language",getString(R.string.fanduanyuyan));
                // The typed text goes both into the bundle as "opinion" and as a separate
                // argument.
                mPresenter.onGetLoad(bundle, etContent.getText().toString());

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the location and scope pickers.
        mPresenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound views to null, so no view field may be touched after this.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_position, R.id.tv_scope})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_position:
                // The request codes, 1 for location and 0 for scope, must match the cases in
                // onActivityResult.
                startActivityForResult(new Intent(getActivity(), LocationActivity.class), 1);
                break;
            case R.id.tv_scope:
                startActivityForResult(new Intent(getActivity(), HighlightsScopeActivity.class), 0);
                break;
        }
    }
    @Override
    public void setPresenter(HighlightsForwardingCentract.Presenter presenter) {
        // A null presenter is ignored and any earlier one is kept.
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    @Override
    public void showGetLoad() {

        // Hands RESULT_OK with an empty Intent to whoever started the host activity, then closes
        // it.
        getActivity().setResult(Activity.RESULT_OK,new Intent());
        getActivity().finish();

    }

    @Override
    public void showLoad() {
        showLoadDialog();
    }

    @Override
    public void completedLoad() {
        completedLoadDialog();

    }

    @Override
    public void showBroadcast() {
              // The bundle carries the item's POSITION from the arguments (0 if absent) and a
              // FORWARDING marker.
              Bundle bundle=new Bundle();
            bundle.putInt(POSITION, getArguments().getInt(POSITION));
        bundle.putString(FORWARDING, FORWARDING);
            // Only the sources "circle" and "lookAround" get a targeted broadcast. For "circle"
            // with position 5, the Intent action "circle" carries extra "circle" = {position: 5,
            // forwarding: "forwarding"}.
            if(TextUtils.equals("circle",getArguments().getString(FROM_FRAGMENT))){
                LocalBroadcastUtils.sendBroadcast(getActivity(),new Intent(getArguments().getString(FROM_FRAGMENT)).putExtra("circle",bundle));
            }
            if(TextUtils.equals("lookAround",getArguments().getString(FROM_FRAGMENT))){
                LocalBroadcastUtils.sendBroadcast(getActivity(),new Intent(getArguments().getString(FROM_FRAGMENT)).putExtra("lookAround",bundle));
            }
            // Sent every time, whatever the source.
            LocalBroadcastUtils.sendBroadcast(getActivity(),new Intent("aboutMe").putExtra(FORWARDING,FORWARDING));



    }

    @Override
    public void showStatus(int remind) {

        // remind is a string resource id, not text.
        showToast(getString(remind));
    }

    @Override
    public void showException(String exception) {
        showToast(getString(R.string.system_error)+exception);
    }

    @Override
    public void isNewwork() {
        // Only shows a toast when offline and stops nothing.
        if(!NetWorkUtils.isNetworkConnected(getActivity())){
            showToast(getString(R.string.jh_lianjiewangluo));
        }
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. For RESULT_OK, data is read without a null check.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    Bundle bundleExtra = data.getBundleExtra("scopeBundle");
                    // A missing "scope" key reads as 0. A value outside 0–4 is stored but leaves
                    // the label unchanged.
                    scope = bundleExtra.getInt("scope");
                    switch (scope) {
                        case 0:
                            tvScope.setText(getString(R.string.jzx_gongkai));
                            break;
                        case 1:
                            tvScope.setText(getString(R.string.jzx_shejiaoquan));
                            break;
                        case 2:
                            tvScope.setText(getString(R.string.jzx_qianzijkejian));
                            break;
                        case 3:
                            // Scope 3 shows the circle name after " · ", e.g. "<label> · Family",
                            // and keeps its id for "privatecircle_str".
                            tvScope.setText(getString(R.string.jzx_shemiquan) + " · " + bundleExtra.getString("name"));
                            id = bundleExtra.getString("id");
                            break;
                        case 4:
                            tvScope.setText(getString(R.string.jzx_zhidingkejian));
                            uid = bundleExtra.getString("uid");
                            break;
                    }
                    break;
                case 1:
                    title = data.getStringExtra("title");
                    // Missing coordinates fall back to 0.
                    longitude = data.getDoubleExtra("longitude", 0);
                    latitude = data.getDoubleExtra("latitude", 0);
                    city = data.getStringExtra("city");
                    tvPosition.setText(title);

                    break;
            }
        }
    }
}
