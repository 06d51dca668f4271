/*
 * Stand-in for the MPAndroidChart library (2.x API), which can't be had here: the legend
 * settings; they are only stored, no legend is drawn.
 */
package com.github.mikephil.charting.components;

public class Legend {
    private float mXEntrySpace;
    private float mYEntrySpace;
    private boolean mEnabled = true;

    public void setXEntrySpace(float space) {
        mXEntrySpace = space;
    }

    public void setYEntrySpace(float space) {
        mYEntrySpace = space;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
}
