// Stand-in for Android-PickerView's IPickerViewData (see com.bigkoo.pickerview.OptionsPickerView): an item that
// gives the text the wheel shows for it.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
