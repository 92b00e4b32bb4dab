/*
 * An ArrayAdapter of strings for a spinner that uses simple_spinner_item both for the closed view
 * and for the drop-down rows. Both views show the string at the position in 16sp text; the
 * drop-down rows use black with extra padding, and the closed view uses red.
 */
package com.branorel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.branorel.R;

import java.util.List;

public class TextArrayAdapter extends ArrayAdapter<String> {

    /**
     * Holds the same list that is given to super, so both views read labels directly by position.
     */
    private List<String> stringArray;
    private LayoutInflater mInflater;

    public TextArrayAdapter(Context context,List<String> stringArray) {
        super(context,R.layout.simple_spinner_item,stringArray);
   this.stringArray=stringArray;
        mInflater=LayoutInflater.from(context);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as is and only its text and style are reset.
            convertView = mInflater.inflate(R.layout.simple_spinner_item, null, false);
        }
        TextView labelTV = (TextView) convertView.findViewById(R.id.tv_simple);
        labelTV.setText(stringArray.get(position));
        labelTV.setTextSize(16);
        labelTV.setTextColor(Color.BLACK);
        // The padding is in pixels (left 5, top 15, right 5, bottom 15), giving drop-down rows
        // more height than the closed view.
        labelTV.setPadding(5, 15, 5, 15);
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.simple_spinner_item, null, false);
        }

        TextView labelTV = (TextView) convertView.findViewById(R.id.tv_simple);
        labelTV.setText(stringArray.get(position));
        labelTV.setTextSize(16);
        // The closed view keeps the layout's own padding and differs from the drop-down rows only
        // in its red text.
        labelTV.setTextColor(Color.RED);
        return convertView;
    }
}
