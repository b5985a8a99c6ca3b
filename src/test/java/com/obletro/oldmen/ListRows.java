package com.obletro.oldmen;

import static com.obletro.oldmen.AppDriver.waitForStarted;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

/** Reads and taps the rows of a list as a person scrolling through it does (the doctors' and care services' tests). */
public final class ListRows {

    private ListRows() {
    }

    /** The texts of all the list's rows, one row a line, its texts joined by line breaks; none while the list is not shown yet. */
    public static String rows(Activity screen, int listId) {
        return rows((AdapterView<?>) screen.findViewById(listId));
    }

    public static String rows(AdapterView<?> list) {
        StringBuilder out = new StringBuilder();
        // A missing list or adapter gives an empty string, not a failure. Each row is built anew
        // with no recycled view.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
        }
        return out.toString();
    }

    private static String texts(View v) {
        // A view that is not VISIBLE adds nothing, nor do its children.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = texts(((ViewGroup) v).getChildAt(i));
            // A line break goes only before a non-empty text, so empty children leave no blank
            // lines. For example, children "A", "" and "B" give "A\nB".
            out.append(out.length() > 0 && !t.isEmpty() ? "\n" : "").append(t);
        }
        return out.toString();
    }

    /** Taps the list row showing this text and returns the activity it started. */
    public static Intent tapRow(Activity screen, int listId, String text) {
        clickRow(screen, listId, text, null);
        return waitForStarted(screen);
    }

    /**
     * Taps the row (or footer) showing this text; with a button id, that button of the row.
     */
    public static void clickRow(Activity screen, int listId, String text, Integer buttonId) {
        AdapterView<?> list = (AdapterView<?>) screen.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // A substring match, and the first row wins, so a short text can hit an earlier row
            // than meant.
            if (texts(row).contains(text)) {
                if (buttonId != null) {
                    row.findViewById(buttonId).performClick();
                } else if (!row.performClick()) {
                    list.performItemClick(row, i, list.getItemIdAtPosition(i));
                }
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + rows(list));
    }
}
