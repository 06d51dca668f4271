/*
 * Stand-in for the MPAndroidChart library (2.x API), which can't be had here: the chart's
 * drawing-area handle, here only passed to value formatters.
 */
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
