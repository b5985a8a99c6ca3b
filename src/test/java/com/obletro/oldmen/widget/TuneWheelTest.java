/*
 * Attaches a listener to a TuneWheel and counts its calls, showing that initViewParam sets a value
 * silently while changeValue reports each change. It also covers a change pushed past the top of
 * the range. The plain Application config keeps the app's own application class from starting.
 */
package com.obletro.oldmen.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The blood-pressure wheels: a loaded reading does not count as chosen; ± and dragging do. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TuneWheelTest {

    @Test
    public void changeValueTellsTheListenerButInitDoesNot() {
        TuneWheel wheel = new TuneWheel(RuntimeEnvironment.getApplication());
        final List<Float> told = new ArrayList<>();
        wheel.setValueChangeListener(new TuneWheel.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                told.add(value);
            }
        });
        // Sets the value to 120; the listener must not hear of it.
        wheel.initViewParam(120, 240, 10);
        assertEquals(0, told.size());

        // Each changeValue call moves the value by the given count and reports it: plus 1 gives
        // 121, then minus 2 gives 119.
        wheel.changeValue(1);
        wheel.changeValue(-2);
        assertEquals(2, told.size());
        assertEquals(121f, told.get(0), 0f);
        assertEquals(119f, told.get(1), 0f);

        // With the value already at 240, equal to the second argument, plus 1 still notifies the
        // listener but reports 240, so the value does not go past that bound.
        wheel.initViewParam(240, 240, 10);
        wheel.changeValue(1);
        assertEquals(240f, told.get(2), 0f);
    }
}
