/*
 * A horizontal ruler for picking an integer in 0..max. onDraw lays ticks 10 dp apart around the
 * current value under a fixed red pointer at the centre, and onTouchEvent turns horizontal drag
 * distance into whole-step value changes. Drawing and touch handling share mValue and the drag
 * offset mMove. mMove shifts the ticks between steps and is cleared when a gesture ends. The
 * listener is called once for each unit step as it happens.
 */
package com.obletro.oldmen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 刻度尺选值控件：中间红线指当前值，左右拖动刻度改变数值，每 mod 格一条长刻度并标数字。
 * initViewParam only sets the wheel; dragging and changeValue report the new value to the
 * listener.
 */
public class TuneWheel extends View {
    private int mValue = 0;
    private int mMaxValue = 100;
    /**
     * Every value divisible by this gets a long tick and a number label; the default is 10.
     */
    private int mModType = 10;
    private final float mDensity;
    /**
     * The pixel gap between neighbouring ticks, 10 dp.
     */
    private final float mLineDivider;
    private float mLastX;
    /**
     * Drag distance not yet turned into a value step. After each move event its size is less than
     * one tick gap.
     */
    private float mMove;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnValueChangeListener mListener;

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    public TuneWheel(Context context) {
        this(context, null);
    }

    public TuneWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mLineDivider = 10 * mDensity;
        mLinePaint.setStrokeWidth(2 * mDensity);
        mTextPaint.setTextSize(12 * mDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(Color.DKGRAY);
    }

    public void setValueChangeListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    /**
     * Sets the shown value, the largest value and the long-tick interval, without telling the
     * listener.
     */
    public void initViewParam(int defaultValue, int maxValue, int modType) {
        mMaxValue = maxValue;
        mModType = modType;
        // Clamps the start value into 0..max; with max 120, a defaultValue of 150 gives 120 and -5
        // gives 0.
        mValue = Math.max(0, Math.min(defaultValue, maxValue));
        // A leftover drag offset would otherwise shift the ticks drawn for the new value.
        mMove = 0;
        invalidate();
    }

    /** Moves the value by delta within 0..max and tells the listener. */
    public void changeValue(int delta) {
        mValue = Math.max(0, Math.min(mValue + delta, mMaxValue));
        notifyValueChange();
        invalidate();
    }

    private void notifyValueChange() {
        mListener.onValueChange(mValue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float center = width / 2f;
        // The number of ticks needed to reach each edge from the centre, plus one so a partly
        // visible tick at the edge is still drawn; a 300-px view with 30-px gaps gives 150 / 30 +
        // 1 = 6.
        int half = (int) (width / 2 / mLineDivider) + 1;
        mLinePaint.setColor(Color.GRAY);
        for (int i = -half; i <= half; i++) {
            int value = mValue + i;
            // Values outside 0..max draw no tick, so the ruler visibly ends at its limits.
            if (value < 0 || value > mMaxValue) {
                continue;
            }
            // Tick i sits i gaps right of the centre, plus the pending drag offset, so the ticks
            // follow the finger between steps.
            float x = center + i * mLineDivider + mMove;
            if (value % mModType == 0) {
                canvas.drawLine(x, 0, x, height * 0.5f, mLinePaint);
                canvas.drawText(String.valueOf(value), x, height * 0.5f + 14 * mDensity, mTextPaint);
            } else {
                canvas.drawLine(x, 0, x, height * 0.25f, mLinePaint);
            }
        }
        mLinePaint.setColor(Color.RED);
        // The pointer is drawn after the ticks so it lies on top, and it is longer than any tick.
        canvas.drawLine(center, 0, center, height * 0.6f, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = x;
                mMove = 0;
                // Stops a scrolling parent from taking over the gesture once a drag starts here.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                mMove += x - mLastX;
                mLastX = x;
                // Dragging the scale to the left brings larger values under the centre line.
                while (Math.abs(mMove) >= mLineDivider) {
                    // Each step uses up one gap of drag. With 30-px gaps and mMove 70, the first
                    // pass lowers the value by 1 and leaves 40, the second lowers it again and
                    // leaves 10, and then the loop stops.
                    int step = mMove > 0 ? -1 : 1;
                    mMove += step * mLineDivider;
                    int newValue = Math.max(0, Math.min(mValue + step, mMaxValue));
                    // At 0 or max the value cannot move further, so the offset is dropped and the
                    // ticks do not slide past the limit.
                    if (newValue == mValue) {
                        mMove = 0;
                        break;
                    }
                    mValue = newValue;
                    notifyValueChange();
                }
                invalidate();
                break;
            default:
                // UP, CANCEL and any other action snap the ticks back onto the current value.
                mMove = 0;
                invalidate();
                break;
        }
        // Returning true claims the whole gesture, so MOVE events keep arriving after DOWN.
        return true;
    }
}
