/*
 * Draws a ring-shaped progress gauge. The constructor reads the colours, stroke width, maximum and
 * progress from the RoundProgressBar styleable attributes. onDraw then paints the full background
 * ring and the progress arc over it with one shared stroke paint. The fields are private and have
 * no setters here, so the drawn fraction is the one set in the layout XML.
 */
package com.obletro.oldmen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obletro.oldmen.R;

/**
 * 圆环进度条：底环 roundColor，进度弧 roundProgressColor，从顶部顺时针画 roundProgress/roundMax。
 */
public class RoundProgressBar extends View {
    /**
     * Reused by both draws in onDraw; only its colour and stroke width change between them.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int roundColor;
    private int roundProgressColor;
    private float roundWidth;
    private int max;
    private int progress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.LTGRAY);
        roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
        // The default stroke is 5 dp in pixels, e.g. 15 px on a screen with density 3.
        roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 5 * getResources().getDisplayMetrics().density);
        max = a.getInt(R.styleable.RoundProgressBar_roundMax, 100);
        // max and progress both default to 100, so a bar with no attributes draws a full ring.
        progress = a.getInt(R.styleable.RoundProgressBar_roundProgress, 100);
        a.recycle();
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the path, so the radius is pulled in by half the stroke to keep
        // the ring inside the view; a 200×160 view with a 10-px stroke gets radius 80 - 5 = 75.
        float radius = Math.min(getWidth(), getHeight()) / 2f - roundWidth / 2;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundColor);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(roundProgressColor);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The arc starts at -90 degrees, the top of the ring. The sweep is the progress share of a
        // full turn, so progress 30 of max 100 gives 108 degrees clockwise. Because 360f is a
        // float, the multiplication is done in float and the division does not truncate.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
    }
}
