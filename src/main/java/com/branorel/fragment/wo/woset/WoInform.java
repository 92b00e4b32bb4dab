/*
 * Notification on/off screen backed by rows of type "inform" read through SQLiteAlter: the
 * checkbox is set from the stored rows, and each toggle writes the new state back. A remind value
 * of "1" means off and anything else means on.
 */
package com.branorel.fragment.wo.woset;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.branorel.R;
import com.branorel.bean.SQLiteBean;
import com.branorel.utils.SQLiteAlter;

import java.util.List;

public class WoInform extends Activity{
    private ImageView mReturn;
    private TextView mTitle;
    private CheckBox mCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.wo_set_tongzhi);
        initView();
        initData();
    }

    private void initData() {
        // One SQLiteAlter instance is captured final so the change listener below can reuse it for
        // every toggle.
        final SQLiteAlter alter = new SQLiteAlter(this);
        mTitle.setText(R.string.wo_tongzhi);
        mReturn.setVisibility(View.VISIBLE);
        mReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // When several rows exist the loop lets the last one decide the checkbox; with none, the
        // layout's default state stays.
        final List<SQLiteBean> inform = alter.getAllPoints("inform", "", "", "", "", "");
        for (int i = 0; i < inform.size(); i++) {
            if ("1".equals(inform.get(i).getRemind())) {
                mCheckBox.setChecked(false);
            } else {
                mCheckBox.setChecked(true);
            }
        }

        // The listener is attached after the initial setChecked calls, so loading the stored state
        // does not trigger a write.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 保存通知开关，1表示关闭，0表示开启
                if (isChecked) {
                    alter.updateStudent("0", "inform", "", "");
                } else {
                    // Turning off updates the existing row, or inserts a new row carrying "1" when
                    // none exists yet.
                    if (alter.getAllPoints("inform", "", "", "", "", "").size() != 0) {
                        alter.updateStudent("1", "inform", "", "");
                    } else {
                        alter.add("inform","","","","","","","","","","1","","","","");
                    }
                }
            }
        });

    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.tv_common_title_content);
        mReturn = (ImageView) findViewById(R.id.iv_common_left_title);
        mCheckBox = (CheckBox) findViewById(R.id.cb_wo_set_tongzhi_slide_pass);
    }
}
