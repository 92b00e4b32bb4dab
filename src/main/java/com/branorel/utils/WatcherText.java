/*
 * Cuts an EditText's text back to maxLength characters after every change and puts the cursor at
 * the end of what is kept.
 */
package com.branorel.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 限制输入框的最大字数，超出的部分删掉
 */
public class WatcherText implements TextWatcher {

    private final int maxLength;
    private final EditText editText;

    public WatcherText(int maxLength, EditText editText) {
        this.maxLength = maxLength;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLength) {
            // Deleting here fires afterTextChanged again, but that second pass sees length ==
            // maxLength and stops.
            s.delete(maxLength, s.length());
            editText.setSelection(maxLength);
        }
    }
}
