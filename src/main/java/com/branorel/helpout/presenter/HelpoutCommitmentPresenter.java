/*
 * Forwards user actions on the screen for starting a help request back to the view. Four click
 * handlers each call the matching view method, and onTime opens an option picker over a list of
 * time texts and reports the chosen entry. Each click and picker handler first checks isActive and
 * does nothing for an inactive view.
 */
package com.branorel.helpout.presenter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;
import com.branorel.R;
import com.branorel.helpout.centract.HelpoutCommitmentCentract;

import java.util.List;

/**
 * 发起帮忙
 */

public class HelpoutCommitmentPresenter implements HelpoutCommitmentCentract.Presenter {

    private HelpoutCommitmentCentract.View mCommitmentView;

    public HelpoutCommitmentPresenter(HelpoutCommitmentCentract.View view) {

        if (view != null) {

            mCommitmentView = view;
            mCommitmentView.setPresenter(this);

        }

    }

    @Override
    public void start() {

    }


    @Override
    public void onClick1() {

        if (!mCommitmentView.isActive()) return;

        mCommitmentView.showClick1();

    }

    @Override
    public void onClick2() {

        if (!mCommitmentView.isActive()) return;

        mCommitmentView.showClick2();
    }

    @Override
    public void onClick3() {

        if (!mCommitmentView.isActive()) return;

        mCommitmentView.showClick3();
    }

    @Override
    public void onClick4() {


        if (!mCommitmentView.isActive()) return;

        mCommitmentView.showClick4();
    }

    @Override
    public void onTime(final Activity activity, final List<String> list) {

        if (!mCommitmentView.isActive()) return;


        //条件选择对话框
        final OptionsPickerView pickerView = new OptionsPickerView.Builder(
                activity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                // options1 is the first-column index, so it both selects the text from list and is
                // passed on; choosing the third entry sends list.get(2) and 2.
                mCommitmentView.showTime(list.get(options1), options1);//显示选择后的时间


            }
        }).setCancelText(activity.getString(R.string.quxian))
                .setCancelColor(Color.parseColor("#f75555"))
                .setSubmitText(activity.getString(R.string.queding))
                .setSubmitColor(Color.parseColor("#00b7ee"))
                .build();


        // The picker is given the list before show, and the selection callback indexes that same
        // list.
        pickerView.setPicker(list);
        pickerView.show();//显示时间选择框


    }

    /**
     * Nothing to release here, since this presenter holds no data source.
     */
    @Override
    public void onDestroy() {


    }
}
