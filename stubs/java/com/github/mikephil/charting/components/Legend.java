// Stand-in for MPAndroidChart's Legend (see com.github.mikephil.charting.charts.PieChart): the row of colour boxes
// and labels under the chart, the space between entries and between lines in dp.
package com.github.mikephil.charting.components;

public class Legend {
    private boolean enabled = true;
    private float xEntrySpace = 6f, yEntrySpace = 0f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public void setYEntrySpace(float space) {
        yEntrySpace = space;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }

    public float getYEntrySpace() {
        return yEntrySpace;
    }
}
