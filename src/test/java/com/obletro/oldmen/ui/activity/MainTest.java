/*
 * Runs home, the bottom tabs, the user centre, the version check, the location upload and the
 * launcher entry under Robolectric, with the app talking to a server whose data Store.data()
 * holds. Most tests log in through AppDriver. loginAfter instead resets the server with
 * freshServer, lets the test add rows to Store's JSON arrays, and then logs in through the login
 * form, so the app's first requests see those rows. The pick and back helpers idle the main looper
 * after each action, so posted UI work has run before the checks. waitUntil covers replies that
 * arrive later.
 */
package com.obletro.oldmen.ui.activity;

import static com.obletro.oldmen.AppDriver.shows;
import static com.obletro.oldmen.AppDriver.start;
import static com.obletro.oldmen.AppDriver.tap;
import static com.obletro.oldmen.AppDriver.text;
import static com.obletro.oldmen.AppDriver.waitForStarted;
import static com.obletro.oldmen.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obletro.oldmen.AppDriver;
import com.obletro.oldmen.R;
import com.obletro.oldmen.base.LocationService;
import com.obletro.oldmen.model.NewDocEvent;
import com.obletro.oldmen.server.Store;
import com.obletro.oldmen.ui.activity.userinfo.HealthArchivesActivity;
import com.obletro.oldmen.ui.activity.userinfo.LoginActivity;
import com.obletro.oldmen.ui.fragment.NoteFragment;
import com.obletro.oldmen.ui.fragment.life.LifeMainFragment;
import com.obletro.oldmen.ui.fragment.main.MainFragment;
import com.obletro.oldmen.ui.fragment.main.UserInfoFragment;
import com.obletro.oldmen.ui.fragment.oldmanstore.StoreFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import de.greenrobot.event.EventBus;

/** Home, user centre, version check, location upload, and the start of the app. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Test
    public void launcherFromTheManifestShowsTheLoginForm() {
        AppDriver.freshServer();
        Context app = RuntimeEnvironment.getApplication();
        // The Intent comes from the manifest's launcher entry, so the test follows whichever
        // activity is declared there.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity first = AppDriver.start(launch);
        assertTrue(first instanceof LoginActivity);
        assertTrue(first.findViewById(R.id.et_idcard).isShown());
        assertTrue(first.findViewById(R.id.et_password).isShown());
        assertTrue(shows(first, "登录"));
    }

    /** Each tab shows its fragment; the shown tab again changes nothing; back twice in 2 s closes. */
    @Test
    public void tabsShowTheirFragmentsAndBackTwiceCloses() {
        MainActivity main = AppDriver.login();
        Class<?>[] tabs = {MainFragment.class, StoreFragment.class, LifeMainFragment.class, UserInfoFragment.class};
        int[] ids = {R.id.layout_main, R.id.layout_book_sercer, R.id.layout_life, R.id.layout_user_info};
        // The order 1, 2, 3, 0, 0 visits every tab and ends by picking home while it is already
        // shown; shownTab then fails if this added a second copy or showed two tabs.
        for (int i : new int[]{1, 2, 3, 0, 0}) {
            pick(main, ids[i]);
            assertEquals(tabs[i], shownTab(main).getClass());
        }
        // A separate activity built from the same Intent is recreated. The fragments restored by
        // recreate must still show only the life tab, and picking another tab must work on the new
        // instance.
        ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        pick(turned.get(), R.id.layout_life);
        turned.recreate(); // e.g. the phone is rotated: the fragment manager restores the tabs
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LifeMainFragment.class, shownTab(turned.get()).getClass());
        pick(turned.get(), R.id.layout_user_info);
        assertEquals(UserInfoFragment.class, shownTab(turned.get()).getClass());
        // main was left on the home tab, whose 社区活动 section must still be shown.
        assertTrue(shows(main, "社区活动"));

        // The first back press only shows the exit warning toast.
        back(main);
        assertTrue(ShadowToast.showedToast("再按一次退出程序"));
        // 2.1 s passes the 2 s window, so the next press counts as a first press again and only
        // warns; the third press comes within 2 s of the second and finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        back(main);
        assertFalse("a press after 2 s only warns again", main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    /** An incomplete archive shows the note; its confirm opens the archive screen as a new one. */
    @Test
    public void incompleteArchiveNoteOpensANewArchive() {
        // This user's archive is incomplete, so home adds the NoteFragment under the tag
        // noteFragment.
        MainActivity main = AppDriver.login("110101194001011234", "123456");
        NoteFragment note = (NoteFragment) main.getSupportFragmentManager().findFragmentByTag("noteFragment");
        assertTrue(note.getView().isShown());
        tap(note.getView().findViewById(R.id.btn_note_sure));
        Intent next = waitForStarted(main);
        assertEquals(HealthArchivesActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isNew", false));
    }

    /** Home's archive-state answer (checkState) reaches the archive screen's NewDocEvent. */
    @Test
    public void archiveStateAnswerIsPostedAsNewDocEvent() {
        // The subscriber is registered before login so it catches the event home posts;
        // unregistering in finally keeps it from receiving events in later tests even when an
        // assertion fails.
        DocEvents events = new DocEvents();
        EventBus.getDefault().register(events);
        try {
            AppDriver.login();
            waitUntil("a NewDocEvent", () -> events.last != null);
            assertFalse("the seeded user's archive is complete", events.last.isNew());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    /**
     * Public class with a public onEventMainThread method, so greenrobot EventBus finds the
     * handler by its name and calls it on the main thread; last is volatile so a read from another
     * thread sees the latest event.
     */
    public static class DocEvents {
        volatile NewDocEvent last;

        public void onEventMainThread(NewDocEvent event) {
            last = event;
        }
    }

    /** The user's latest readings, name, three activities (current first) and the home entries. */
    @Test
    public void homeShowsTheUsersLatestReadingsAndOpensItsScreens() {
        // Rows for two users and several days: home must show user 1001's latest bp, 128/82 from
        // the later of its two rows, and neither the older 150/95 nor user 1002's 170/100.
        MainActivity main = loginAfter(() -> {
            reading("bp", "1001", "2025-01-01 08:00:00", "hbp", 150, "lbp", 95);
            reading("bp", "1001", "2025-01-02 08:00:00", "hbp", 128, "lbp", 82);
            reading("bp", "1002", "2025-01-03 08:00:00", "hbp", 170, "lbp", 100);
            // Shown as 5.6/7.2: gi comes from the earlier row and fgi from the later one, so home
            // looks the two values up separately instead of taking one latest row.
            reading("gi", "1001", "2025-01-01 07:00:00", "gi", 5.6, "fgi", 0);
            reading("gi", "1001", "2025-01-01 12:00:00", "gi", 0, "fgi", 7.2);
            reading("temperature", "1001", "2025-01-01 07:00:00", "temperature", 36.5, "x", 0);
            reading("weight", "1001", "2025-01-01 07:00:00", "weight", 55.5, "x", 0);
        });
        waitUntil("the readings", () -> text(main, R.id.tv_blood_pressed_value).equals("128"));
        assertEquals("82", text(main, R.id.tv_blood_pressed_value_1));
        assertEquals("5.6/7.2", text(main, R.id.tv_blood_sugar_value));
        assertEquals("36.5", text(main, R.id.tv_temp_value));
        assertEquals("55.5", text(main, R.id.tv_weight_value));
        assertEquals("王秀英", text(main, R.id.tv_user_name));
        assertNotNull(((ImageView) main.findViewById(R.id.img_user_avatar)).getDrawable());
        ListView activities = (ListView) main.findViewById(R.id.listView_date);
        waitUntil("the activities", () -> activities.getAdapter().getCount() == 3);
        // getView(0, null, ...) builds a fresh row for position 0, so the check does not depend on
        // which rows the ListView has laid out.
        assertEquals("社区医生讲解老年人高血压防治。", ((TextView) activities.getAdapter().getView(0, null, activities)
                .findViewById(R.id.textActivityContent)).getText().toString());
        waitUntil("the activity's picture", () -> activities.getChildCount() > 0
                && ((ImageView) activities.getChildAt(0).findViewById(R.id.imgActivity)).getDrawable() != null);

        // Tapping entries[i] must start screens[i]; names are matched by suffix, so each screen's
        // package need not be listed.
        int[] entries = {R.id.layout_blood_sugar, R.id.layout_blood_pressed, R.id.layout_temp, R.id.layout_weight,
                R.id.textRecord, R.id.jinakangfuwu, R.id.shenghuofuwu, R.id.geduo};
        String[] screens = {"BloodSugarMainActivity", "BloodPressureMainActivity", "TemperatureMainActivity",
                "WeightMainActivity", "HealthRecoderActivity", "HealthServierActivity", "JiazhengActivity",
                "ShequhuodongGenduoListActivity"};
        for (int i = 0; i < entries.length; i++) {
            tap(main, entries[i]);
            assertTrue(screens[i], waitForStarted(main).getComponent().getClassName().endsWith("." + screens[i]));
        }
    }

    /** The login rule: without a user the measure tiles open nothing. */
    @Test
    public void measureTilesNeedALoggedInUser() {
        // A fresh server and MainActivity started directly leave no user logged in.
        AppDriver.freshServer();
        MainActivity main = start(MainActivity.class);
        tap(main, R.id.layout_blood_sugar);
        tap(main, R.id.layout_weight);
        // No started activity means the login check blocked both taps.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The user centre's header and entries; 账号管理 and 退出登录 log out to the login form. */
    @Test
    public void userCentreOpensItsScreensAndLogsOut() {
        MainActivity main = AppDriver.login();
        pick(main, R.id.layout_user_info);
        assertEquals("王秀英", text(main, R.id.tv_user_name));
        int[] entries = {R.id.layout_user_header, R.id.tv_my_erweima, R.id.tv_bunding_child, R.id.tv_blood_pressure_set,
                R.id.tv_glucometer_set, R.id.tv_medicine_remind, R.id.tv_nurse_record, R.id.tv_volunteer_record,
                R.id.tv_life_service, R.id.tv_buy_history, R.id.tv_modify_pass};
        String[] screens = {"HealthArchivesActivity", "MyErWeiMaActivty", "BundingChildActivity",
                "BloodPressureSetActivity", "GlucometerSetActivity", "MedicineRemindMainActivity",
                "NurseRecordActivity", "VolunteerRecordActivity", "LifeServiceActivity", "BuyHistoryActivity",
                "ModifyPassActivity"};
        // Each tap's started Intent is taken before the next tap, so every entry is matched to its
        // own screen.
        for (int i = 0; i < entries.length; i++) {
            tap(main, entries[i]);
            assertTrue(screens[i], waitForStarted(main).getComponent().getClassName().endsWith("." + screens[i]));
        }
        // main must finish, and the login form it starts keeps AppDriver.USER in the id card field
        // while the password field is empty.
        tap(main, R.id.tv_account); // 账号管理 shares 退出登录's case
        assertTrue(main.isFinishing());
        Activity login = start(waitForStarted(main));
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.btn_login).isShown());
        assertEquals(AppDriver.USER, text(login, R.id.et_idcard));
        assertEquals("the password is not kept", "", text(login, R.id.et_password));
    }

    /** A newer version on the server shows the update dialog; the same version shows nothing. */
    @Test
    public void newerVersionShowsTheUpdateDialogOnlyWhenNewer() {
        MainActivity main = AppDriver.login();
        waitUntil("home loaded", () -> text(main, R.id.tv_user_name).equals("王秀英"));
        // With the same version there is no dialog to wait for, so the test lets 500 ms of wall
        // time pass and then checks that none appeared.
        long moment = System.currentTimeMillis() + 500;
        waitUntil("the version answer had time", () -> System.currentTimeMillis() > moment);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Setting the server's app versionCode to 2 and logging in again makes it newer than the
        // app's own, which the previous check shows is the same as the seeded one.
        loginAfter(() -> Store.data().getAsJsonObject("app").addProperty("versionCode", 2));
        waitUntil("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().contains("发现新版本"));
    }

    /** Each fix of the location service is sent with the user's id and stored by the server. */
    @Test
    public void locationFixesAreStoredWithTheUsersId() {
        MainActivity main = AppDriver.login();
        // Login records a start of LocationService; Robolectric does not run started services by
        // itself, so the test builds and starts it from that Intent.
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(LocationService.class.getName(), service.getComponent().getClassName());
        // Permissions, an enabled GPS provider and a last known fix are set before the service is
        // created, so it has a location to report on its first request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(39.95, 116.41));
        ServiceController<LocationService> running = Robolectric.buildService(LocationService.class, service).create().startCommand(0, 1);
        waitUntil("the first fix stored", () -> gps().size() == 1);
        // A second simulated location must add a second stored row that carries the logged-in
        // user's id and the new coordinates.
        shadowOf(lm).simulateLocation(fix(39.96, 116.42));
        waitUntil("the next fix stored", () -> gps().size() == 2);
        JsonObject stored = gps().get(1).getAsJsonObject();
        assertEquals("1001", stored.get("userId").getAsString());
        assertEquals(39.96, stored.get("gpsLat").getAsDouble(), 1e-9);
        assertEquals(116.42, stored.get("gpsLong").getAsDouble(), 1e-9);

        running.destroy(); // the service is stopped: its location client stops too
        // After destroy, 3 s of looper time and a new location pass; the count must stay at 2
        // after another second of wall time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // a fix would be due
        shadowOf(lm).simulateLocation(fix(39.97, 116.43));
        long moment = System.currentTimeMillis() + 1000;
        waitUntil("a fix would have been stored", () -> System.currentTimeMillis() > moment);
        assertEquals(2, gps().size());
    }

    // ---- helpers ----

    /** Logs in through the login form after the test put its own data into the fresh server. */
    private static MainActivity loginAfter(Runnable seed) {
        // seed runs after the reset and before the login form is used, so home's first requests
        // already see the test's rows.
        AppDriver.freshServer();
        seed.run();
        LoginActivity login = start(LoginActivity.class);
        AppDriver.type(login, R.id.et_idcard, AppDriver.USER);
        AppDriver.type(login, R.id.et_password, AppDriver.PASSWORD);
        tap(login, R.id.btn_login);
        return (MainActivity) start(waitForStarted(login));
    }

    /**
     * Adds one row with two numeric fields to the named Store table; k2 is x where the test cares
     * about only one value.
     */
    private static void reading(String table, String userId, String date, String k1, double v1, String k2, double v2) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", userId);
        o.addProperty("date", date);
        o.addProperty(k1, v1);
        o.addProperty(k2, v2);
        Store.data().getAsJsonArray(table).add(o);
    }

    /** Picks a bottom tab (a radio button, which has no click listener of its own). */
    private static void pick(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The one tab fragment shown; none is there twice. */
    private static Fragment shownTab(MainActivity main) {
        // Fails if the fragment manager holds two fragments of one class or has two visible at
        // once; null entries in getFragments are skipped.
        Fragment shown = null;
        Set<Class<?>> tabs = new HashSet<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            assertTrue("a tab there twice", f == null || tabs.add(f.getClass()));
            if (f != null && f.isVisible()) {
                assertNull("two tabs shown", shown);
                shown = f;
            }
        }
        return shown;
    }

    private static void back(Activity screen) {
        // Only the key-down event is sent, which is enough for the activity's back handling to
        // react.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Location fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos()); // updates come at least 2 s apart by this
        return l;
    }

    private static JsonArray gps() {
        // A deep copy taken while holding the Store class monitor, so later changes to the
        // server's array do not alter what the test reads.
        synchronized (Store.class) {
            return Store.data().getAsJsonArray("gpsData").deepCopy();
        }
    }
}
