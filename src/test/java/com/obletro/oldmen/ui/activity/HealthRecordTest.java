/*
 * Drives the health record screens under Robolectric through AppDriver. Each test logs in, taps
 * the record entry on home, and clicks a tile of HealthRecoderActivity's grid, which starts
 * FollowDataListActivity with an int "type" extra. The list tests wait on the item count of the
 * RecyclerView inside XRecyclerContentLayout. They scroll to its end to load the next page and
 * pull its SwipeRefreshLayout to reload page 1. StandInServer.FAULTS makes the flupData/info
 * request fail while the key is set, and it has to be cleared before later loads can succeed.
 */
package com.obletro.oldmen.ui.activity;

import static com.obletro.oldmen.AppDriver.pullDown;
import static com.obletro.oldmen.AppDriver.start;
import static com.obletro.oldmen.AppDriver.tap;
import static com.obletro.oldmen.AppDriver.text;
import static com.obletro.oldmen.AppDriver.waitForStarted;
import static com.obletro.oldmen.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import android.widget.GridView;
import android.widget.ImageView;

import com.obletro.oldmen.AppDriver;
import com.obletro.oldmen.R;
import com.obletro.oldmen.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import java.time.Duration;

import cn.droidlover.xrecyclerview.XRecyclerContentLayout;

/** The examination grid, the follow-up lists and the ECG row's big picture. */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordTest {

    /** Each of the 13 tiles opens the follow-up list of its type, titled lab1..lab13 in tile order. */
    @Test
    public void eachTileOpensItsFollowUpList() {
        MainActivity main = AppDriver.login();
        tap(main, R.id.textRecord);
        HealthRecoderActivity grid = (HealthRecoderActivity) start(waitForStarted(main));
        GridView view = (GridView) grid.findViewById(R.id.gridView);
        // types[i] is the type extra sent by the tile at grid position i; openList's table is the
        // inverse mapping, e.g. position 0 sends 4 and type 4 is found at position 0.
        int[] types = {4, 5, 1, 8, 2, 9, 6, 10, 3, 12, 7, 13, 11};
        int[] titles = {R.string.lab1, R.string.lab2, R.string.lab3, R.string.lab4, R.string.lab5, R.string.lab6,
                R.string.lab7, R.string.lab8, R.string.lab9, R.string.lab10, R.string.lab11, R.string.lab12, R.string.lab13};
        assertEquals(13, view.getAdapter().getCount());
        for (int i = 0; i < 13; i++) {
            view.performItemClick(view.getChildAt(i), i, i);
            // The started Intent is checked first, then turned into a running activity by start so
            // that its title can be read.
            Intent next = waitForStarted(grid);
            assertEquals(FollowDataListActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(types[i], next.getIntExtra("type", 0));
            FollowDataListActivity list = (FollowDataListActivity) start(next);
            assertEquals(grid.getString(titles[i]), text(list, R.id.titleView));
        }
    }

    /** Rows of the type, load more until the last page, pull to refresh back to page 1. */
    @Test
    public void followUpListPagesAndRefreshes() {
        FollowDataListActivity list = openList(11);
        RecyclerView rows = recycler(list);
        // 21 and 26 are the adapter counts after the first and second pages; maxPage 2 below
        // confirms the second page is the last.
        waitUntil("the first page", () -> rows.getAdapter().getItemCount() == 21);
        // Scrolling to the last item triggers load-more; idling the main looper for 2 s lets the
        // smooth scroll and the request run.
        rows.smoothScrollToPosition(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil("the last page", () -> rows.getAdapter().getItemCount() == 26);
        assertEquals(2, list.maxPage);
        // Reaching the end again after the last page must not request another page, so currentPage
        // stays 2.
        rows.smoothScrollToPosition(25);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("no page after the last", 2, list.currentPage);

        // The list is back at its first row and the looper idled before pullDown, so the pull
        // starts from the top.
        rows.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        pullDown(((XRecyclerContentLayout) list.findViewById(R.id.layoutContent)).getSwipeRefreshLayout());
        waitUntil("page 1 again", () -> rows.getAdapter().getItemCount() == 21);
        assertEquals(1, list.currentPage);
    }

    /** A refused next page or refresh stops the footer and the spinner; the next page loads later. */
    @Test
    public void refusedPageOrRefreshStopsLoading() {
        FollowDataListActivity list = openList(11);
        RecyclerView rows = recycler(list);
        waitUntil("the first page", () -> rows.getAdapter().getItemCount() == 21);
        // false makes the page request be refused, which shows as the 请求失败 toast.
        StandInServer.FAULTS.put("flupData/info", false);
        rows.smoothScrollToPosition(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppDriver.waitForToast("请求失败");
        rows.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        SwipeRefreshLayout spinner = ((XRecyclerContentLayout) list.findViewById(R.id.layoutContent)).getSwipeRefreshLayout();
        pullDown(spinner);
        // The fault is still set, so the refresh fails as well; the only check is that the spinner
        // stops.
        waitUntil("the spinner stopped", () -> !spinner.isRefreshing());

        // With FAULTS cleared, the same scroll loads page 2, so the failed attempt did not stop
        // the list from loading more.
        StandInServer.FAULTS.clear();
        rows.smoothScrollToPosition(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil("the second page", () -> rows.getAdapter().getItemCount() == 26);
    }

    /** No rows of the type, and the two types with no list (12, 13), show the empty view. */
    @Test
    public void noRowsShowsTheEmptyView() {
        // Logs in as a user other than AppDriver's default, one whose type-11 list has no rows.
        AppDriver.login("110101194001011234", "123456");
        for (int type : new int[]{11, 12, 13}) {
            // Each list is started straight from an Intent with the type extra, not through the
            // grid.
            FollowDataListActivity list = (FollowDataListActivity) start(new Intent(RuntimeEnvironment.getApplication(),
                    FollowDataListActivity.class).putExtra("type", type));
            waitUntil("the empty view of type " + type, () -> AppDriver.shows(list, "暂无数据"));
            // While the empty view shows, the RecyclerView must be hidden.
            assertFalse(recycler(list).isShown());
        }
    }

    /** Tapping an ECG row shows PeecgBigFragment with that row's ECG picture large. */
    @Test
    public void ecgRowShowsItsPictureLarge() {
        FollowDataListActivity list = openList(8);
        RecyclerView rows = recycler(list);
        // The type-8 list holds 3 items; the row at adapter position 1 is the one whose picture is
        // checked.
        waitUntil("the ECG rows", () -> rows.getAdapter().getItemCount() == 3);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is looked up by its tag, and the picture address travels in its argument
        // keyed "date".
        DialogFragment big = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("peecgBigFragment");
        assertTrue(big.getDialog().isShowing());
        assertEquals("https://community.hospital.example:8085/communityhealthNew/img/ecg2.png", big.getArguments().getString("date"));
        ImageView picture = (ImageView) big.getView().findViewById(R.id.img_ecg);
        // A plain ColorDrawable does not count as the loaded picture, so the wait lasts until
        // another kind of drawable is set.
        waitUntil("the picture loaded", () -> picture.getDrawable() != null && !(picture.getDrawable() instanceof ColorDrawable));
    }

    // ---- helpers ----

    /** Logs in and opens the follow-up list of this type from the home screen's grid. */
    private static FollowDataListActivity openList(int type) {
        MainActivity main = AppDriver.login();
        tap(main, R.id.textRecord);
        HealthRecoderActivity grid = (HealthRecoderActivity) start(waitForStarted(main));
        // Index type - 1 of this table is the grid position of the tile that sends that type, e.g.
        // type 11 → index 10 → position 12, and types[12] in eachTileOpensItsFollowUpList is 11.
        int position = new int[]{2, 4, 8, 0, 1, 6, 10, 3, 5, 7, 12, 9, 11}[type - 1];
        GridView view = (GridView) grid.findViewById(R.id.gridView);
        view.performItemClick(view.getChildAt(position), position, position);
        return (FollowDataListActivity) start(waitForStarted(grid));
    }

    /**
     * The RecyclerView inside the list's XRecyclerContentLayout, whose adapter count the tests
     * wait on.
     */
    private static RecyclerView recycler(FollowDataListActivity list) {
        return ((XRecyclerContentLayout) list.findViewById(R.id.layoutContent)).getRecyclerView();
    }
}
