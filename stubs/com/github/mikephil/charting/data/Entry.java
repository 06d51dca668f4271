/*
 * Stand-in for the MPAndroidChart library (2.x API), which can't be had here: one value at
 * an x index. The getters are for the chart's drawing.
 */
package com.github.mikephil.charting.data;

public class Entry {
    private final float mVal;
    private final int mXIndex;

    public Entry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public float getVal() {
        return mVal;
    }

    public int getXIndex() {
        return mXIndex;
    }
}
