/*
 * Robolectric tests that drive the community-activity screens: the home page's 更多 list, the
 * per-project list, the detail screen's sign-up and check-in, and failures of the paged pull list.
 * Tests seed or change data through Store.data() and make actions fail through
 * StandInServer.FAULTS, keyed by action path. They then act on real views and wait with waitUntil
 * for the asynchronous loads before asserting. The helpers count data rows apart from the list's
 * refresh header and load-more footer, and build row views through the adapter to tap them.
 * loadMore, waitForSpinnersStopped and pullDown are public and shared with the volunteer and nurse
 * tests.
 */
package com.obletro.oldmen.ui.activity.shequhuodong;

import static com.obletro.oldmen.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obletro.oldmen.R;
import com.obletro.oldmen.model.Shequhuodong;
import com.obletro.oldmen.server.StandInServer;
import com.obletro.oldmen.server.Store;
import com.obletro.oldmen.ui.activity.MainActivity;
import com.obletro.oldmen.ui.activity.WeChatCaptureActivity;
import com.obletro.oldmen.util.DialogUitls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommunityActivitiesTest {

    /** Logs in, taps 更多 under the home page's three activities and waits for the first page. */
    private static ShequhuodongGenduoListActivity openMore() {
        MainActivity main = login();
        // The home list must hold its three rows before 更多 is tapped, so the tap happens after the
        // home page has loaded.
        waitUntil("home activities", () -> rows(main.findViewById(R.id.listView_date)) == 3);
        tap(main, R.id.geduo);
        // waitForStarted gives the Intent the home page fired, and start builds that screen; the
        // cast fails if any other screen was started.
        ShequhuodongGenduoListActivity more = (ShequhuodongGenduoListActivity) start(waitForStarted(main));
        waitUntil("first page", () -> rows(list(more)) == 10);
        return more;
    }

    private static ListView list(Activity screen) {
        return (ListView) screen.findViewById(R.id.list);
    }

    private static int rows(View list) {
        ListAdapter a = ((ListView) list).getAdapter();
        // Once a ListView has a header or footer, it wraps its adapter in a HeaderViewListAdapter
        // whose count includes them, so the wrapped adapter is asked instead; for example, ten
        // activities plus header and footer give 12 on the wrapper and 10 here.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter().getCount() : a.getCount();
    }

    private static Shequhuodong row(ListView list, int i) {
        // Adapter positions count the headers first, so with one header, data row 0 sits at
        // position 1.
        return (Shequhuodong) list.getAdapter().getItem(i + list.getHeaderViewsCount());
    }

    /** Taps row i and opens the detail screen the row starts. */
    private static ActivityDetails openRow(Activity screen, int i) {
        ListView l = list(screen);
        // getView is called with no recycled view, so a fresh row view is built and tapped, and
        // the row's own click handling starts the detail screen.
        tap(l.getAdapter().getView(i + l.getHeaderViewsCount(), null, l));
        return (ActivityDetails) start(waitForStarted(screen));
    }

    /** Also used by the care and nurse tests, whose lists are the same pull list. */
    public static void loadMore(ListView l) {
        // The footer is the adapter's last position, so count minus one reaches it whatever the
        // number of loaded rows.
        tap(l.getAdapter().getView(l.getCount() - 1, null, l)); // the footer's 查看更多
    }

    /** Waits until the pull list's refresh header and load-more footer show no spinner. */
    public static void waitForSpinnersStopped(ListView l) {
        // Position 0 is the refresh header, and its hint returns to 下拉刷新 when a refresh ends; the
        // footer's hint stops reading 正在加载... when a load-more ends, so both must hold.
        waitUntil("the spinners stopped", () -> "下拉刷新".equals(hint(l, 0, R.id.xlistview_header_hint))
                && !"正在加载...".equals(hint(l, l.getCount() - 1, R.id.xlistview_footer_hint)));
    }

    private static String hint(ListView l, int position, int id) {
        // The view is rebuilt through getView at that position, and the cast fails if the view
        // with that id is not a TextView.
        return ((TextView) l.getAdapter().getView(position, null, l).findViewById(id)).getText().toString();
    }

    private static void confirm(ActivityDetails details) {
        tap(details, R.id.btnActivitySignUp);
        tap(DialogUitls.btnSure);
    }

    public static void pullDown(ListView l) {
        // All events share one down time, and their event times rise with y; the moves run from 60
        // to 560 in 50-pixel steps (eleven moves), and the lift comes at 600, a drag long enough
        // to trigger a refresh.
        long t = SystemClock.uptimeMillis();
        l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int y = 60; y <= 600; y += 50) {
            l.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 10, 600, 0));
    }

    @Test
    public void activitiesListCurrentFirstInPagesOfTenWithRefreshAndLoadMore() {
        ShequhuodongGenduoListActivity more = openMore();
        ListView l = list(more);
        assertEquals("健康讲座", row(l, 0).getProjectName());
        loadMore(l);
        // The second page adds three activities, giving 13.
        waitUntil("second page", () -> rows(l) == 13);
        assertEquals("重阳节游园", row(l, 10).getProjectName());
        assertFalse(row(l, 10).isOld());
        // Row 10 is still current and row 12 is old, so current activities come before old ones
        // across pages.
        assertTrue(row(l, 12).isOld());
        pullDown(l);
        // A refresh reloads only the first page, so the count drops back from 13 to 10.
        waitUntil("refreshed", () -> rows(l) == 10);
    }

    @Test
    public void aFailedOrRefusedLoadStopsTheSpinnersSaysSoAndAsksForTheSamePageAgain() {
        ShequhuodongGenduoListActivity more = openMore();
        ShequhuodongListActivity project = start(ShequhuodongListActivity.class,
                new Intent(more, ShequhuodongListActivity.class).putExtra("Shequhuodong", row(list(more), 1)));
        waitUntil("project activities", () -> rows(list(project)) == 8);
        // With fault true the server answers HTTP 500, and with false it refuses the request; each
        // list must show the matching toast.
        for (boolean fault : new boolean[]{true, false}) { // HTTP 500, then a refusal
            StandInServer.FAULTS.put("activityService/getActivityServiceList", fault);
            StandInServer.FAULTS.put("activityService/getListByPjId", fault);
            for (ListView l : new ListView[]{list(more), list(project)}) {
                // Resetting toasts stops waitForToast from matching a toast left by the pass
                // before.
                ShadowToast.reset();
                pullDown(l);
                waitForSpinnersStopped(l);
                waitForToast(fault ? "服务器异常（500）" : "请求失败");
            }
            ShadowToast.reset();
            loadMore(list(more));
            waitForSpinnersStopped(list(more));
            waitForToast(fault ? "服务器异常（500）" : "请求失败");
        }
        StandInServer.FAULTS.clear();
        loadMore(list(more));
        // Thirteen rows, with 重阳节游园 at row 10, show that the failed load-more calls did not move
        // the page counter past page two.
        waitUntil("the second page", () -> rows(list(more)) == 13);
        assertEquals("重阳节游园", row(list(more), 10).getProjectName());

        // the project's own list: with eleven activities, a failed second page is asked for again
        JsonArray all = Store.data().getAsJsonArray("activities");
        for (int i = 0; i < 3; i++) {
            // Three copies of the eighth activity, each with a new id, raise that project from 8
            // to 11 activities, enough for a second page.
            JsonObject copy = all.get(7).getAsJsonObject().deepCopy(); // ac8, of project pj4
            copy.addProperty("id", "ac8-" + i);
            all.add(copy);
        }
        ListView l = list(project);
        pullDown(l);
        // The pull-down makes the list fetch the three copies; ten rows means the first page is
        // full.
        waitUntil("a full first page", () -> rows(l) == 10);
        StandInServer.FAULTS.put("activityService/getListByPjId", true);
        loadMore(l);
        waitForSpinnersStopped(l);
        StandInServer.FAULTS.clear();
        loadMore(l);
        // Eleven rows means the page that failed was asked for again, not skipped.
        waitUntil("the project's second page", () -> rows(l) == 11);
    }

    @Test
    public void signUpThenCancelAndNoSignUpWhenClosedOrExpired() {
        ShequhuodongGenduoListActivity more = openMore();
        ActivityDetails details = openRow(more, 0);
        assertEquals("报 名", text(details, R.id.btnActivitySignUp));
        // confirm taps the button and then the dialog's sure button; the same call signs up first
        // and cancels the second time, because the button label changes.
        confirm(details);
        waitForToast("报名成功");
        assertEquals("取消报名", text(details, R.id.btnActivitySignUp));
        confirm(details);
        waitForToast("取消报名成功");
        assertEquals("报 名", text(details, R.id.btnActivitySignUp));

        // past its closing date the button does nothing; an expired activity shows no sign-up
        ((JsonObject) Store.data().getAsJsonArray("activities").get(0)).addProperty("closeDate", "2020-01-01 00:00");
        ListView l = list(more);
        pullDown(l);
        // Waiting for the row to carry the new closeDate makes sure openRow passes the updated
        // activity to the detail screen.
        waitUntil("reloaded", () -> "2020-01-01 00:00".equals(row(l, 0).getCloseDate()));
        ActivityDetails closed = openRow(more, 0);
        // Clearing the static dialog first means a null after the tap proves the tap opened no
        // confirm dialog.
        DialogUitls.dialog = null;
        tap(closed, R.id.btnActivitySignUp);
        assertNull(DialogUitls.dialog);
        loadMore(l);
        waitUntil("second page", () -> rows(l) == 13);
        ActivityDetails expired = openRow(more, 12);
        assertEquals(View.INVISIBLE, expired.findViewById(R.id.btnActivitySignUp).getVisibility());
    }

    @Test
    public void checkInScansTheActivityQrCode() throws Exception {
        ActivityDetails details = openRow(openMore(), 0);
        confirm(details);
        waitForToast("报名成功");
        tap(details, R.id.btnActivitySign);
        Intent scan = waitForStarted(details);
        WeChatCaptureActivity capture = (WeChatCaptureActivity) start(scan);
        BitMatrix m = new QRCodeWriter().encode("ac1", BarcodeFormat.QR_CODE, 200, 200);
        // A YUV 4:2:0 frame of 200×200: a 40000-byte luminance plane, then 20000 chroma bytes left
        // at zero.
        byte[] frame = new byte[200 * 200 * 3 / 2];
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // BitMatrix.get takes x then y; dark modules become luminance 0 and light ones
                // 255, stored as the byte -1.
                frame[y * 200 + x] = (byte) (m.get(x, y) ? 0 : 255);
            }
        }
        assertTrue(capture.decodeFrame(frame, 200, 200));
        // The capture screen's result code and Intent are handed back to the detail screen as the
        // result of the scan Intent, which triggers the sign-in request.
        shadowOf(details).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        waitForToast("签到成功");
        assertEquals("已经签到", text(details, R.id.btnActivitySign));
    }

    @Test
    public void projectActivitiesOpenedWithTheirProject() {
        ShequhuodongGenduoListActivity more = openMore();
        Shequhuodong project = row(list(more), 1); // 书画兴趣班, project pj4
        ShequhuodongListActivity screen = start(ShequhuodongListActivity.class,
                new Intent(more, ShequhuodongListActivity.class).putExtra("Shequhuodong", project));
        // Project pj4 has eight activities, and the list is filtered by the project passed in the
        // extra.
        waitUntil("project activities", () -> rows(list(screen)) == 8);
        assertEquals("书画兴趣班", row(list(screen), 7).getProjectName());
    }
}
