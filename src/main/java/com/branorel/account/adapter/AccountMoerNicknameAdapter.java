/*
 * Lists alternative names from a plain String array, one account_moer_nickname_item row per
 * element, with text only.
 */
package com.branorel.account.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branorel.R;

/**
 * 更多资料 - 别称列表
 */
public class AccountMoerNicknameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String[] mNames;
    private LayoutInflater mInflater;

    /**
     * The array is stored as given; a null array yields an empty list.
     */
    public AccountMoerNicknameAdapter(Activity activity, String[] names) {
        mNames = names;
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself while the
        // parent's layout params still apply.
        return new ViewHolder(mInflater.inflate(R.layout.account_moer_nickname_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).mName.setText(mNames[position]);
    }

    @Override
    public int getItemCount() {
        // A null array counts as zero rows, so onBindViewHolder never indexes it.
        return mNames == null ? 0 : mNames.length;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mName;

        ViewHolder(View view) {
            super(view);
            mName = (TextView) view.findViewById(R.id.tv_account_moer_nickname);
        }
    }
}
