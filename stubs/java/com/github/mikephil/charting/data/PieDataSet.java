// Stand-in for MPAndroidChart's PieDataSet (see com.github.mikephil.charting.charts.PieChart): the slices with their
// colours (used in turn), the gap between slices and how far a touched slice moves out, both in dp.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    private final List<PieEntry> values;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    private float sliceSpace;
    private float selectionShift = 18f;

    public PieDataSet(List<PieEntry> values, String label) {
        this.values = values == null ? new ArrayList<PieEntry>() : values;
        this.label = label;
        colors.add(0xFF8CEAFF);
    }

    public void setSliceSpace(float spaceDp) {
        sliceSpace = Math.max(0f, Math.min(20f, spaceDp));
    }

    public void setColors(List<Integer> colors) {
        if (colors != null && !colors.isEmpty()) this.colors = colors;
    }

    public void setSelectionShift(float shiftDp) {
        selectionShift = shiftDp;
    }

    public List<PieEntry> getValues() {
        return values;
    }

    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public float getSelectionShift() {
        return selectionShift;
    }
}
