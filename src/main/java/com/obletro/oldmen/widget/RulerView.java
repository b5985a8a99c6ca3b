/*
 * Draws a horizontal ruler: a filled rectangle inset from both sides, with 91 vertical tick marks
 * rising from the bottom edge. onLayout caches the view size and the three tick tops. onDraw uses
 * them to size the box and the tick spacing, so drawing depends on a layout pass having run first.
 */
package com.obletro.oldmen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.obletro.oldmen.R;

/** 身高尺
 * 自定义刻度尺
 */

public class RulerView extends View {
    //分割的默认行数
    private static final int DEFAULT_COUNT = 9;

    //刻度尺的高度
    private static final int DIVIDING_RULE_HEIGHT = 70;
    private static final int DIVIDING_RULE_MARGIN_LEFT_RIGHT = 10;
    private static final int FIRST_LINE_MARGIN = 5;
    private int mDividRuleHeight;
    private int mHalfRuleHeight;
    private int mDividRuleLeftMargin;
    private int mFirstLineMargin;

    private int mWidth;
    private int mHeight;
    private int mLineStartX;
    private int mLineInterval;//刻度线间的间隔
    private Paint mLinePaint;
    private int mMinLineTop;
    private int mMiddleLineTop;
    private int mMaxLineTop;
    private Paint paint = new Paint();
    private Rect mOutRect;
    private int mRuleBottom;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //画笔、画框
        paint.setAntiAlias(true);//抗锯齿
        paint.setColor(context.getResources().getColor(R.color.btn_blue_normal));

        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(context.getResources().getColor(R.color.black));

        // Each dp constant is converted to pixels once with the screen density and truncated to
        // int; at density 3, the 10dp side margin becomes 30px and the 5dp first-line margin 15px.
        mDividRuleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DIVIDING_RULE_HEIGHT, context.getResources().getDisplayMetrics());
        mHalfRuleHeight = mDividRuleHeight / 2;
        mDividRuleLeftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DIVIDING_RULE_MARGIN_LEFT_RIGHT, context.getResources().getDisplayMetrics());
        mFirstLineMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, FIRST_LINE_MARGIN, context.getResources().getDisplayMetrics());
        mLineStartX = mFirstLineMargin;

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mWidth = getWidth();
        mHeight = getHeight();
        // Ticks reach from the bottom up to their top: tall ticks to mid-height, middle ticks a
        // third of the height, the rest a quarter.
        mMaxLineTop = mHeight / 2;
        // Integer division; for a 300px tall view the tops are 150, 200 and 225, so the ticks are
        // 150, 100 and 75px long.
        mMiddleLineTop = mHeight * 2 / 3;
        mMinLineTop = mHeight * 3 / 4;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制外框
        drawOuter(canvas);
        //绘制刻度线
        mLineInterval = (mWidth - 2 * mDividRuleLeftMargin - mFirstLineMargin * 2) / 89;
        // The interval just computed uses integer division by 89; with a 1080px width at density 3
        // it is (1080 - 60 - 30) / 89 = 11px.
        drawLines(canvas);
    }

    /**
     * 绘制刻度线
     */
    private void drawLines(Canvas canvas) {
        canvas.save();
        // Each tick shifts the canvas further right, and save/restore undoes the whole accumulated
        // shift so that later drawing on this canvas is not offset.
        canvas.translate(mLineStartX, 0);
        for (int i = 0; i <= 90;i++) {
            // Multiples of 10 are tested first, since they are also multiples of 5: i = 20 gets
            // the tall top, i = 15 the middle one and i = 7 the short one.
            int lineTop=i%10==0?mMaxLineTop:(i%5==0?mMiddleLineTop:mMinLineTop);
            canvas.drawLine(0, mHeight, 0, lineTop, mLinePaint);
            canvas.translate(mLineInterval, 0);
        }
        canvas.restore();
    }

    //刻度尺的外框
    private void drawOuter(Canvas canvas) {
        mOutRect = new Rect(mDividRuleLeftMargin, 0, mWidth - mDividRuleLeftMargin, mHeight);
        canvas.drawRect(mOutRect, paint);//绘制外框和背景色
    }
}
