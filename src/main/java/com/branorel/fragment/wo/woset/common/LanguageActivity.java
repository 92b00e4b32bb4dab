/*
 * Lets the user pick an app language from a four-row list and apply it. initView binds the cancel
 * and save buttons and the list, then initData fills the list, preselects the row for the stored
 * language type and records taps in languageIndex. The save button hands that index to I18NUtils,
 * which switches the locale, stores the type and restarts the main screen.
 */
package com.branorel.fragment.wo.woset.common;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.branorel.R;
import com.branorel.adapter.LanguageAdapter;
import com.branorel.utils.I18NUtils;

import java.util.ArrayList;
import java.util.List;

public class LanguageActivity extends Activity implements View.OnClickListener {

    private RelativeLayout mReturn, mSave;
    private ListView mListview;
    private LanguageAdapter language;
    /**
     * Chosen row position, passed to I18NUtils as the language type, so row order must match that
     * numbering; it stays 0 until something sets it.
     */
    private int languageIndex;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wo_language);
        initView();
        initData();
    }

    private void initData() {
        // Rows are added in type order 0 to 3, so list position n stands for language type n.
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.gensuixitong));
        list.add("简体中文");
        list.add("繁体中文");
        list.add("English");
        language = new LanguageAdapter(this, list);
        mListview.setAdapter(language);
        // Preselects the row for the stored type; for any value outside 0 to 3 no row is
        // highlighted and languageIndex keeps 0.
        switch (I18NUtils.getLanguageType(this)) {
            case 0:
                language.setSelect(0);
                languageIndex=0;
                break;
            case 1:
                language.setSelect(1);
                languageIndex=1;
                break;
            case 2:
                language.setSelect(2);
                languageIndex=2;
                break;
            case 3:
                language.setSelect(3);
                languageIndex=3;
                break;
            default:

                break;
        }
        // A tap only highlights the row and remembers it, and nothing is applied until save; for
        // example, tapping the fourth row sets languageIndex to 3.
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                language.setSelect(position);
                languageIndex = position;
            }
        });
    }

    private void initView() {
        mReturn = (RelativeLayout) findViewById(R.id.iv_wo_tongyong_duoyuyan_cancel);
        mReturn.setOnClickListener(this);
        mSave = (RelativeLayout) findViewById(R.id.iv_wo_tongyong_duoyuyan_save);
        mSave.setOnClickListener(this);
        mListview = (ListView) findViewById(R.id.lv_wo_tongyong_duoyuyan);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_wo_tongyong_duoyuyan_cancel:
                finish();
                break;
            case R.id.iv_wo_tongyong_duoyuyan_save:
                // If the chosen index differs from the current language, the locale is changed,
                // stored and the main activity restarted so screens reload in it; otherwise only
                // the type is stored.
                boolean sameLanguage = I18NUtils.isSameLanguage(this, languageIndex);
                if (!sameLanguage) {
                    I18NUtils.setLocale(this, languageIndex);
                    I18NUtils.putLanguageType(this, languageIndex);
                    I18NUtils.toRestartMainActvity(this);
                }else {
                    I18NUtils.putLanguageType(this, languageIndex);
                }
                break;
        }
    }
}
