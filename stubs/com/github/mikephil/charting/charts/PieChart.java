/*
 * Stand-in for the MPAndroidChart library (2.x API), which can't be had here: a plain pie
 * View. It keeps its data and draws one arc per entry (angle proportional to the value, starting
 * at the top, clockwise) in the set's colours, a hole when enabled, the formatter's label on each
 * slice and the centre text. Setters only store; animateXY only redraws.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Extends View, so unlike the library's chart, which is a ViewGroup, this stub cannot hold child
 * views.
 */
public class PieChart extends View {
    private final Legend mLegend = new Legend();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    private PieData mData;
    private boolean mHoleColorTransparent;
    private float mHoleRadius = 50f;            // percent of the radius
    private float mTransparentCircleRadius = 55f;
    private String mDescription = "";
    private boolean mDrawCenterText = true;
    private boolean mDrawHole = true;
    private boolean mRotationEnabled = true;
    private boolean mUsePercentValues;
    private boolean mTouchEnabled = true;
    private String mCenterText = "";

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHoleColorTransparent(boolean transparent) {
        mHoleColorTransparent = transparent;
    }

    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setCenterText(String text) {
        mCenterText = text;
    }

    public void setData(PieData data) {
        mData = data;
        invalidate();
    }

    public PieData getData() {
        return mData;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /**
     * The library animates the slices in over these two durations, but this stub ignores both and
     * only redraws.
     */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    /**
     * Unlike the library, this stub draws no legend, description or transparent circle, and the
     * touch and rotation settings do nothing. The hole is never filled, whatever
     * setHoleColorTransparent says, while the library paints it white unless it is set
     * transparent.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(w, h) / 2f;
        if (radius <= 0f) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        // With a hole the slices are drawn as a ring, so the hole stays see-through.
        float inner = mDrawHole ? radius * Math.max(0f, Math.min(100f, mHoleRadius)) / 100f : 0f;
        float density = getResources().getDisplayMetrics().density;

        PieDataSet set = mData == null ? null : mData.getDataSet();
        List<Entry> entries = set == null ? null : set.getYVals();
        float total = 0f;
        if (entries != null) {
            for (Entry e : entries) {
                total += Math.abs(e.getVal());
            }
        }
        if (total > 0f) {
            float mid = (radius + inner) / 2f;
            float thickness = radius - inner;
            mOval.set(cx - mid, cy - mid, cx + mid, cy + mid);
            List<Integer> colors = set.getColors();
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(thickness);
            float angle = 270f;
            for (int i = 0; i < entries.size(); i++) {
                float sweep = 360f * Math.abs(entries.get(i).getVal()) / total;
                mPaint.setColor(colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size()));
                canvas.drawArc(mOval, angle, sweep, false, mPaint);
                angle += sweep;
            }

            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getValueTextColor());
            mPaint.setTextSize(set.getValueTextSize() * density);
            mPaint.setTextAlign(Paint.Align.CENTER);
            ValueFormatter formatter = set.getValueFormatter();
            float labelRadius = mDrawHole ? mid : radius * 0.6f;
            angle = 270f;
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                float sweep = 360f * Math.abs(e.getVal()) / total;
                float value = mUsePercentValues ? e.getVal() / total * 100f : e.getVal();
                String label = formatter != null
                        ? formatter.getFormattedValue(value, e, 0, mViewPortHandler)
                        : String.valueOf(value);
                double rad = Math.toRadians(angle + sweep / 2f);
                if (label != null) {
                    canvas.drawText(label, cx + labelRadius * (float) Math.cos(rad),
                            cy + labelRadius * (float) Math.sin(rad) - mPaint.ascent() / 2f, mPaint);
                }
                angle += sweep;
            }
        }

        if (mDrawCenterText && mCenterText != null && mCenterText.length() > 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.BLACK);
            mPaint.setTextSize(12f * density);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mCenterText, cx, cy - mPaint.ascent() / 2f, mPaint);
        }
    }
}
