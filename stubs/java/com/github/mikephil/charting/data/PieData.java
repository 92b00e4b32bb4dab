// Stand-in for MPAndroidChart's PieData (see com.github.mikephil.charting.charts.PieChart): the data set and the
// size (sp) of the values written on the slices.
package com.github.mikephil.charting.data;

public class PieData {
    private final PieDataSet dataSet;
    private float valueTextSize = 13f;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public void setValueTextSize(float sizeSp) {
        valueTextSize = sizeSp;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }
}
