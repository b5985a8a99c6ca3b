/*
 * Draws the ruler onto a Canvas subclass that records each line's vertical length and ignores
 * rectangles, then compares tick lengths by draw order. The plain Application config keeps the
 * app's own application class from starting.
 */
package com.obletro.oldmen.widget;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The height ruler: every tenth tick is the tallest, every fifth the middle one, the rest the shortest. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RulerViewTest {

    @Test
    public void tenthTicksAreTallestAndFifthTicksMiddle() {
        RulerView ruler = new RulerView(RuntimeEnvironment.getApplication());
        // Gives the view a 1000 by 140 size, so onDraw has dimensions to place its ticks in.
        ruler.layout(0, 0, 1000, 140);
        final List<Float> lengths = new ArrayList<>();
        ruler.onDraw(new Canvas() {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                // startY minus stopY is positive for a line drawn upward; the test treats the i-th
                // drawLine call as tick i.
                lengths.add(startY - stopY);
            }

            @Override
            public void drawRect(Rect r, Paint paint) {
            }
        });
        // Tick 0 is a tenth tick and must be longer than tick 5, which must in turn be longer than
        // an ordinary tick such as 1.
        assertTrue(lengths.get(0) > lengths.get(5));
        assertTrue(lengths.get(5) > lengths.get(1));
        assertTrue(lengths.get(1) > 0);
    }
}
