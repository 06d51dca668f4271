/*
 * An EditText that draws its own one-pixel grey line along the bottom, after the normal text
 * drawing.
 */
package com.solrobex.olivefortune.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class UnderLineEditText extends EditText {

    private Paint mPaint = new Paint();

    public UnderLineEditText(Context context, AttributeSet attrs) {

        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.parseColor("#b3b3b3"));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The line sits at height - 1 because a line drawn at the height itself would fall just
        // outside the view's bounds.
        canvas.drawLine(0, this.getHeight()-1, this.getWidth()-1, this.getHeight()-1, mPaint);
    }
}
