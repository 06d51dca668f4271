/*
 * Stand-in for the MPAndroidChart library (2.x API), which can't be had here: the slice
 * values with their colours and label style. The getters are for the chart's drawing.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    private final List<Entry> mYVals;
    private final String mLabel;
    private float mSliceSpace;
    private List<Integer> mColors = new ArrayList<Integer>();
    private int mValueTextColor = 0xFF000000;
    private float mValueTextSize = 17f;
    private ValueFormatter mValueFormatter;

    public PieDataSet(List<Entry> yVals, String label) {
        mYVals = yVals == null ? new ArrayList<Entry>() : yVals;
        mLabel = label;
    }

    public void setSliceSpace(float space) {
        mSliceSpace = space;
    }

    public void setColors(List<Integer> colors) {
        mColors = colors == null ? new ArrayList<Integer>() : colors;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    /** Size in dp. */
    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public List<Entry> getYVals() {
        return mYVals;
    }

    public List<Integer> getColors() {
        return mColors;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    public ValueFormatter getValueFormatter() {
        return mValueFormatter;
    }
}
