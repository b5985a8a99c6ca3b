/*
 * Builds an XListView over a plain ArrayAdapter and checks how its own header and footer shift
 * positions. Item clicks must subtract one to reach adapter rows. The footer starts a load once
 * and ignores clicks until stopLoadMore. The plain Application config keeps the app's own
 * application class from starting.
 */
package com.obletro.oldmen.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.obletro.oldmen.widget.xlistview.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Three screens read adapter.getItem(position - 1): the list has exactly one header row of its own. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XListViewTest {

    @Test
    public void rowPositionsStartAfterOneHeader() {
        XListView list = new XListView(RuntimeEnvironment.getApplication());
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, Arrays.asList("甲", "乙"));
        list.setAdapter(adapter);
        // Enabling pull-to-load adds the footer row that the count of 4 below includes.
        list.setPullLoadEnable(true);
        assertEquals(1, list.getHeaderViewsCount());
        final String[] picked = new String[1];
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position counts the header row, so subtracting one maps it onto the adapter's
                // index.
                picked[0] = adapter.getItem(position - 1);
            }
        });
        // Position 2 is the second data row, adapter index 1.
        list.performItemClick(null, 2, 2);
        assertEquals("乙", picked[0]);
        // The count of 4 is one header, two items and one footer.
        assertEquals(4, list.getCount());
    }

    @Test
    public void footerLoadsMoreOnce() {
        XListView list = new XListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, Arrays.asList("甲")));
        final int[] calls = new int[2];
        list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                calls[0]++;
            }

            @Override
            public void onLoadMore() {
                calls[1]++;
            }
        });
        list.setPullLoadEnable(true);
        // getAdapter returns the wrapping adapter, in which position 0 is the header, 1 the single
        // item and 2 the footer.
        View footer = list.getAdapter().getView(2, null, list);
        footer.performClick();
        // The second click comes while a load is still running, so onLoadMore is not called again.
        footer.performClick();
        assertEquals(1, calls[1]);
        // stopLoadMore ends the load, so the next footer click starts another.
        list.stopLoadMore();
        footer.performClick();
        assertEquals(2, calls[1]);
    }
}
