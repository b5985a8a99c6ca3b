/*
 * Clips drawing to a rounded rectangle that covers the whole view. The rectangle and path are
 * rebuilt from the current size on every draw.
 */
package com.obletro.oldmen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：图片四角按 10dp 的半径裁成圆角。
 */
public class FilletImageView extends ImageView {
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final float radius;

    public FilletImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 10dp is converted to pixels once, so at density 2 the corner radius is 20px.
        radius = 10 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // save and restore keep the clip from outlasting this view's own drawing.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
