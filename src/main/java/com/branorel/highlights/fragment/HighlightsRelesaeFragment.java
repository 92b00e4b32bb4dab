/*
 * Composes a post: it collects a title, a tag, content text, up to nine images, a visibility
 * scope, a location and a URL, and sends them through the presenter's onGetLoad. initData reads
 * the stored token and nickname and fills listTag. The scope and location come back through
 * onActivityResult under request codes 0 and 1, and are kept in fields until the send button reads
 * them. Images reach the fragment through showImage, which keeps each bitmap and its path at the
 * same index in two lists. When the presenter reports success in showGetLoad, the fragment
 * broadcasts an "aboutMe" intent and closes its activity.
 */
package com.branorel.highlights.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.branorel.ImageBrowse;
import com.branorel.LocationActivity;
import com.branorel.R;
import com.branorel.common.base.BaseFragment;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.highlights.activity.HighlightsScopeActivity;
import com.branorel.highlights.adapter.HighlightsRelesaeImageAdapter;
import com.branorel.highlights.centract.HighlightsRelesaeCentract;
import com.branorel.utils.LocalBroadcastUtils;
import com.branorel.utils.SharePreferenecsUtils;
import com.branorel.utils.ShowTitleUtlis;
import com.branorel.view.ScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 精彩瞬间——发布界面
 */
public class HighlightsRelesaeFragment extends BaseFragment implements HighlightsRelesaeCentract.View {

    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.tv_scope)
    TextView tvScope;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.gv_iamge)
    ScrollGridView gvIamge;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.et_urls)
    EditText etUrls;
    Unbinder unbinder;
    private HighlightsRelesaeCentract.Presenter mPresenter;
    private ArrayList<Bitmap> mList = new ArrayList<>();
    //可添加图片的数量上限
    private int temp = 9;
    /**
     * Scope code returned by HighlightsScopeFragment, from 0 to 4. Only code 3 sets id and only
     * code 4 sets uid.
     */
    private int scope = 0;
    /**
     * Sent as "privatecircle_str".
     */
    private String id = "";
    /**
     * Friend uids joined with commas by HighlightsScopeFragment, sent as "friends_str".
     */
    private String uid = "";
    /**
     * Place name from the location result, sent as "address" rather than as the post title.
     */
    private String title = "";
    private double longitude;
    private double latitude;
    private String city = "";
    private String nickName;
    private String token;
    private DeviceUuidFactory deviceUuidFactory;
    /**
     * 1-based tag number set in showTag. It stays 0 until a tag is chosen.
     */
    private int tag;
    public static HighlightsRelesaeFragment getInstance() {
        return new HighlightsRelesaeFragment();
    }

    /**
     * Used both as the extra key and as its value in the success broadcast.
     */
    public static final String RELESAE = "relesae";
    /**
     * Its order matches the cases in showTag, so an index the presenter reports back selects the
     * same text.
     */
    private List<String> listTag = new ArrayList<>();
    /**
     * Kept in step with mList, so the same index names the same image in both lists.
     */
    private ArrayList<String> mListpath = new ArrayList<>();
    private HighlightsRelesaeImageAdapter relesaeImageAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_highlights_relesae, container, false);
        unbinder = ButterKnife.bind(this, root);

        initData();
        initTitle(root);

        return root;
    }

    private void initTitle(View root) {
        ShowTitleUtlis.setImageLeftTitle(root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the content field decides whether to confirm. If it is empty the screen
                // closes at once, even when a title or images were entered.
                if (TextUtils.isEmpty(etContent.getText().toString())) {
                    getActivity().finish();
                } else {
                    showAertDialog(getActivity(), getString(R.string.is_edit), null, getString(R.string.quxian), getString(R.string.queding), null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    });
                }
            }
        });
        ShowTitleUtlis.setMiddle(root, getString(R.string.jzx_desexia));
        ShowTitleUtlis.setRightTitle(root, getString(R.string.jzx_fasong), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Numeric fields are turned into strings by concatenation, for example tag 3
                // becomes "3" and latitude 0.0 becomes "0.0".
                Map<String, String> map = new HashMap<>();
                map.put("token", token);
                map.put("device_id", "" + deviceUuidFactory.getDeviceUuid());
                map.put("name", nickName);
                map.put("title", etTitle.getText().toString());
                map.put("tag", tvTag.getText().toString());
                map.put("tag_id", tag + "");
                map.put("content", etContent.getText().toString());
                map.put("address", title);
                map.put("lat", "" + latitude);
                map.put("lon", "" + longitude);
                map.put("city", city);
                map.put("scope", scope + "");
                map.put("url", etUrls.getText().toString());
                map.put("privatecircle_str", id + "");
                map.put("friends_str", uid);
                map.put("language", getString(R.string.fanduanyuyan));

                // Images are keyed in list order from img1, so two bitmaps give "img1" and "img2".
                // With no images the map is empty.
                Map<String, Bitmap> bitmapMap =new HashMap<>();
                for (int i=0;i<mList.size();i++){
                    bitmapMap.put("img"+(i+1),mList.get(i));
                }

                // The tag, title and content texts are passed again beside the map, taken straight
                // from the views at the moment of the click.
                mPresenter.onGetLoad(getActivity(),map,bitmapMap,tvTag.getText().toString(),etTitle.getText().toString(),etContent.getText().toString());
            }
        });

    }


    private void initData() {
        deviceUuidFactory = new DeviceUuidFactory(getActivity());
        // The empty string is used when no value is stored.
        token = (String) SharePreferenecsUtils.get(getActivity(), "token", "");
        nickName = (String) SharePreferenecsUtils.get(getActivity(), "nickname", "");
        // These twelve entries must stay in the same order as cases 0 to 11 in showTag.
        listTag.add(getString(R.string.jzx_waiyouxing));
        listTag.add(getString(R.string.jzx_neizhujian));
        listTag.add(getString(R.string.jzx_yougushi));
        listTag.add(getString(R.string.jzx_dongshenghuo));
        listTag.add(getString(R.string.jzx_huigongzuo));
        listTag.add(getString(R.string.jzx_pinxingduan));
        listTag.add(getString(R.string.jzx_sanguanzheng));
        listTag.add(getString(R.string.jzx_laoyouji));
        listTag.add(getString(R.string.jzx_youcaiyi));
        listTag.add(getString(R.string.jzx_pinweijia));
        listTag.add(getString(R.string.jzx_shangxuexi));
        listTag.add(getString(R.string.jzx_buwanmei));
    }

    @Override
    public void setPresenter(HighlightsRelesaeCentract.Presenter presenter) {
        // A null presenter is ignored and the earlier one is kept. A non-null presenter must be
        // set before onResume, which calls start on it.
        if (null != presenter) {
            mPresenter = presenter;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void showGetLoad() {
        // Tells local receivers of the "aboutMe" action that a post was published, then closes the
        // screen.
        LocalBroadcastUtils.sendBroadcast(getActivity(), new Intent("aboutMe").putExtra(RELESAE, RELESAE));
        getActivity().finish();
    }

    @Override
    public void showTag(int options1) {
        // An index outside 0 to 11 leaves the label unchanged, but tag is still updated below.
        switch (options1) {
            case 0:
                tvTag.setText(getString(R.string.jzx_waiyouxing));
                break;
            case 1:
                tvTag.setText(getString(R.string.jzx_neizhujian));
                break;
            case 2:
                tvTag.setText(getString(R.string.jzx_yougushi));
                break;
            case 3:
                tvTag.setText(getString(R.string.jzx_dongshenghuo));
                break;
            case 4:
                tvTag.setText(getString(R.string.jzx_huigongzuo));
                break;
            case 5:
                tvTag.setText(getString(R.string.jzx_pinxingduan));
                break;
            case 6:
                tvTag.setText(getString(R.string.jzx_sanguanzheng));
                break;
            case 7:
                tvTag.setText(getString(R.string.jzx_laoyouji));
                break;
            case 8:
                tvTag.setText(getString(R.string.jzx_youcaiyi));
                break;
            case 9:
                tvTag.setText(getString(R.string.jzx_pinweijia));
                break;
            case 10:
                tvTag.setText(getString(R.string.jzx_shangxuexi));
                break;
            case 11:
                tvTag.setText(getString(R.string.jzx_buwanmei));
                break;
        }
        // Converts the 0-based picker index to a 1-based id, so options1 2 gives tag 3.
        tag=  options1+1;
    }

    @Override
    public void showImage(Bitmap bitmap, String path) {
        // Bitmap and path are appended together so the removal and preview callbacks can use one
        // index for both lists.
        mList.add(bitmap);
        mListpath.add(path);
        // A new adapter is built and both listeners are attached again on each added image, so
        // they always see the current lists.
        relesaeImageAdapter = new HighlightsRelesaeImageAdapter(getActivity(), mList);
        gvIamge.setAdapter(relesaeImageAdapter);
        relesaeImageAdapter.setOnRemoveClickListener(new HighlightsRelesaeImageAdapter.OnRemoveOnClickListener() {
            @Override
            public void onClick(int i) {
                // Removes from both lists at the same index so the bitmaps and paths stay aligned.
                mList.remove(i);
                mListpath.remove(i);
                relesaeImageAdapter.notifyDataSetChanged();
            }
        });
        gvIamge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The image viewer gets every path and the tapped position.
                startActivity(new Intent(getActivity(), ImageBrowse.class).putExtra("imgs", mListpath).putExtra("image_index", position));
            }
        });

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
    public void showStatus(int remind) {
        // remind is a string resource id.
        showToast(getString(remind));
    }

    @Override
    public void showException(String exception) {
        showToast(getString(R.string.system_error)+exception);
    }

    @Override
    public boolean isActive() {
        // Lets the presenter check that the fragment is still attached before it updates the
        // views.
        return isAdded();
    }

    @Override
    public void isNewwork() {

    }

    @OnClick({R.id.tv_tag, R.id.iv_scope, R.id.iv_iamge, R.id.iv_location, R.id.iv_url})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_tag:
                mPresenter.onTagClick(listTag, getActivity());
                break;
            case R.id.iv_scope:
                // Request code 0 is matched in onActivityResult as the scope result.
                startActivityForResult(new Intent(getActivity(), HighlightsScopeActivity.class), 0);
                // The label is shown as soon as the picker opens, even if the user later cancels.
                tvScope.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_iamge:
                // For example, with 7 images already added the presenter is told to allow 2 more.
                // At the limit it receives 0.
                mPresenter.onImageClick(temp - mList.size());
                gvIamge.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_location:
                // Request code 1 is matched in onActivityResult as the location result.
                startActivityForResult(new Intent(getActivity(), LocationActivity.class), 1);
                tvLocation.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_url:
                etUrls.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so earlier scope and location values stay in place.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // The bundle is the one built by HighlightsScopeFragment when its confirm
                    // button is pressed.
                    Bundle bundleExtra = data.getBundleExtra(HighlightsScopeFragment.SCOPE_BUNDLE);
                    scope = bundleExtra.getInt(HighlightsScopeFragment.SCOPE);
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
                            // The label for scope 3 adds the chosen circle's name after a
                            // separator.
                            tvScope.setText(getString(R.string.jzx_shemiquan) + " · " + bundleExtra.getString(HighlightsScopeFragment.NAME));
                            id = bundleExtra.getString(HighlightsScopeFragment.ID);
                            break;
                        case 4:
                            tvScope.setText(getString(R.string.jzx_zhidingkejian));
                            uid = bundleExtra.getString(HighlightsScopeFragment.UID);
                            break;
                    }

                    break;
                case 1:
                    // Extras from LocationActivity. A missing coordinate defaults to 0.
                    title = data.getStringExtra("title");
                    longitude = data.getDoubleExtra("longitude", 0);
                    latitude = data.getDoubleExtra("latitude", 0);
                    city = data.getStringExtra("city");
                    tvLocation.setText(title);

                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // start runs on each resume, not only the first time.
        mPresenter.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings made in onCreateView.
        unbinder.unbind();
    }
}
