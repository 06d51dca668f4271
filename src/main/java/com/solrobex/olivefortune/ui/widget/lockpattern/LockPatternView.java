/*
 * A 3x3 lock-pattern grid drawn with Paint only. The user presses and drags across the cells;
 * each cell whose centre comes within the hit radius is added once, and a cell jumped over in a
 * straight line is added first. Listeners get copies of the pattern, never the live list.
 */
package com.solrobex.olivefortune.ui.widget.lockpattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 手势密码绘制控件
 */
public class LockPatternView extends View {

    private static final int COLOR_IDLE = Color.parseColor("#b3b3b3");
    private static final int COLOR_NORMAL = Color.parseColor("#42ac01");
    private static final int COLOR_WRONG = Color.RED;
    /** Hit radius as a fraction of the cell size. */
    private static final float HIT_FACTOR = 0.35f;

    public static class Cell {
        public final int row;
        public final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            return new Cell(row, column);
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Cell)) {
                return false;
            }
            Cell other = (Cell) o;
            return row == other.row && column == other.column;
        }

        @Override
        public int hashCode() {
            return row * 3 + column;
        }
    }

    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();
        void onPatternCleared();
        void onPatternCellAdded(List<Cell> pattern);
        void onPatternDetected(List<Cell> pattern);
    }

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Cell> mPattern = new ArrayList<>(9);
    private final boolean[][] mUsed = new boolean[3][3];
    private OnPatternListener mOnPatternListener;
    private DisplayMode mDisplayMode = DisplayMode.Correct;
    private boolean mInProgress = false;
    private boolean mTactileFeedbackEnabled = false;
    private float mInProgressX = -1;
    private float mInProgressY = -1;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
        mPathPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        mOnPatternListener = onPatternListener;
    }

    public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
        mTactileFeedbackEnabled = tactileFeedbackEnabled;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        mDisplayMode = displayMode;
        invalidate();
    }

    /**
     * 清除已绘制的手势, back to Correct mode, and tells the listener through onPatternCleared.
     */
    public void clearPattern() {
        resetPattern();
        if (mOnPatternListener != null) {
            mOnPatternListener.onPatternCleared();
        }
    }

    private void resetPattern() {
        mPattern.clear();
        for (boolean[] row : mUsed) {
            Arrays.fill(row, false);
        }
        mDisplayMode = DisplayMode.Correct;
        mInProgress = false;
        invalidate();
    }

    // The square 3x3 grid is centred in the content area (the view minus its padding).
    private float cellSize() {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0, Math.min(w, h)) / 3f;
    }

    private float centerX(int column) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        return getPaddingLeft() + w / 2f + cellSize() * (column - 1);
    }

    private float centerY(int row) {
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        return getPaddingTop() + h / 2f + cellSize() * (row - 1);
    }

    /** Returns the unused cell within the hit radius of (x, y), or null. */
    private Cell hitCell(float x, float y) {
        float radius = cellSize() * HIT_FACTOR;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                float dx = x - centerX(j);
                float dy = y - centerY(i);
                if (!mUsed[i][j] && dx * dx + dy * dy <= radius * radius) {
                    return Cell.of(i, j);
                }
            }
        }
        return null;
    }

    private void detectAndAddHit(float x, float y) {
        Cell cell = hitCell(x, y);
        if (cell == null) {
            return;
        }
        if (!mPattern.isEmpty()) {
            // A straight jump over a cell (e.g. a corner to the opposite corner) takes that cell too.
            Cell last = mPattern.get(mPattern.size() - 1);
            int dRow = cell.row - last.row;
            int dColumn = cell.column - last.column;
            if (dRow % 2 == 0 && dColumn % 2 == 0) {
                Cell middle = Cell.of(last.row + dRow / 2, last.column + dColumn / 2);
                if (!mUsed[middle.row][middle.column]) {
                    addCell(middle);
                }
            }
        }
        addCell(cell);
    }

    private void addCell(Cell cell) {
        mUsed[cell.row][cell.column] = true;
        mPattern.add(cell);
        if (mTactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        }
        if (mOnPatternListener != null) {
            mOnPatternListener.onPatternCellAdded(new ArrayList<>(mPattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                resetPattern();
                mInProgress = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mOnPatternListener != null) {
                    mOnPatternListener.onPatternStart();
                }
                mInProgressX = event.getX();
                mInProgressY = event.getY();
                detectAndAddHit(mInProgressX, mInProgressY);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mInProgress) {
                    // Historical points keep a fast swipe from skipping cells between two events.
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        detectAndAddHit(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    mInProgressX = event.getX();
                    mInProgressY = event.getY();
                    detectAndAddHit(mInProgressX, mInProgressY);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mInProgress) {
                    mInProgress = false;
                    invalidate();
                    if (mPattern.isEmpty()) {
                        // A touch that hit no cell is not a drawing; it only leaves the grid clear.
                        if (mOnPatternListener != null) {
                            mOnPatternListener.onPatternCleared();
                        }
                    } else if (mOnPatternListener != null) {
                        mOnPatternListener.onPatternDetected(new ArrayList<>(mPattern));
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mInProgress) {
                    clearPattern();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = cellSize();
        if (size <= 0) {
            return;
        }
        int color = mDisplayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_NORMAL;
        float ringRadius = size * 0.3f;

        mPathPaint.setColor(color);
        mPathPaint.setAlpha(160);
        mPathPaint.setStrokeWidth(size * 0.06f);
        for (int i = 1; i < mPattern.size(); i++) {
            Cell a = mPattern.get(i - 1);
            Cell b = mPattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), mPathPaint);
        }
        if (mInProgress && !mPattern.isEmpty()) {
            Cell last = mPattern.get(mPattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), mInProgressX, mInProgressY, mPathPaint);
        }

        mCirclePaint.setStrokeWidth(size * 0.02f);
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                float cx = centerX(j);
                float cy = centerY(i);
                mCirclePaint.setStyle(Paint.Style.STROKE);
                mCirclePaint.setColor(mUsed[i][j] ? color : COLOR_IDLE);
                canvas.drawCircle(cx, cy, ringRadius, mCirclePaint);
                mCirclePaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(cx, cy, mUsed[i][j] ? ringRadius * 0.35f : ringRadius * 0.12f, mCirclePaint);
            }
        }
    }
}
