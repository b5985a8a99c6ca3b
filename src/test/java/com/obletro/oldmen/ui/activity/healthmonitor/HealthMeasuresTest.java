/*
 * Exercises the blood pressure, blood sugar, temperature and weight screens under Robolectric:
 * readings entered by hand with their range icons and save, the paged history lists, the trend
 * charts, and the two device setting screens. Each test logs in, adds rows for user 1001 to the
 * server's Store tables with seed, opens screens through open, and reads what the app saved with
 * newest, which takes a table's last row. StandInServer.FAULTS makes a named request fail, false
 * for a refused request and true for a server error, and each helper that sets it removes it
 * before returning. Icon checks compare the resource id a drawable was created from, and chart
 * checks read the y values of the first data set.
 */
package com.obletro.oldmen.ui.activity.healthmonitor;

import static com.obletro.oldmen.AppDriver.login;
import static com.obletro.oldmen.AppDriver.start;
import static com.obletro.oldmen.AppDriver.tap;
import static com.obletro.oldmen.AppDriver.text;
import static com.obletro.oldmen.AppDriver.type;
import static com.obletro.oldmen.AppDriver.waitForStarted;
import static com.obletro.oldmen.AppDriver.waitForToast;
import static com.obletro.oldmen.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obletro.oldmen.R;
import com.obletro.oldmen.server.StandInServer;
import com.obletro.oldmen.server.Store;
import com.obletro.oldmen.ui.activity.MainActivity;
import com.obletro.oldmen.ui.activity.healthmonitor.bloodpressed.BloodPressureHistoryActivity;
import com.obletro.oldmen.ui.activity.healthmonitor.bloodpressed.BloodPressureMainActivity;
import com.obletro.oldmen.ui.activity.healthmonitor.bloodpressed.BloodPressureReportActivity;
import com.obletro.oldmen.ui.activity.healthmonitor.bloodsugar.BloodSugarHistoryActivity;
import com.obletro.oldmen.ui.activity.healthmonitor.bloodsugar.BloodSugarMainActivity;
import com.obletro.oldmen.ui.activity.healthmonitor.bloodsugar.BloodSugarReportActivity;
import com.obletro.oldmen.ui.activity.healthmonitor.temperature.TemperatureHistoryActivity;
import com.obletro.oldmen.ui.activity.healthmonitor.temperature.TemperatureMainActivity;
import com.obletro.oldmen.ui.activity.healthmonitor.temperature.TemperatureReportActivity;
import com.obletro.oldmen.ui.activity.healthmonitor.weight.WeightHistoryActivity;
import com.obletro.oldmen.ui.activity.healthmonitor.weight.WeightMainActivity;
import com.obletro.oldmen.ui.activity.healthmonitor.weight.WeightReportActivity;
import com.obletro.oldmen.ui.activity.userinfo.BloodPressureSetActivity;
import com.obletro.oldmen.ui.activity.userinfo.GlucometerSetActivity;
import com.obletro.oldmen.widget.xlistview.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Health measures by hand, their histories, trend charts and the device settings. */
@RunWith(RobolectricTestRunner.class)
public class HealthMeasuresTest {

    @Test
    public void bloodPressureOpensOnLatestAndSavesOnceEveryWheelIsSet() {
        MainActivity main = login();
        // Seeded zero hours ago, so it is the newest bp row; the screen opens on its 150/90/70.
        seed("bp", 0, "hbp", 150, "lbp", 90, "heart", 70);
        Activity bp = open(main, R.id.layout_blood_pressed, BloodPressureMainActivity.class);
        waitUntil("latest reading", () -> text(bp, R.id.tv_shousuoya).equals("150"));
        // the server's diastolic range 60~90 makes the loaded 90 normal (the default 60~89 would not)
        waitUntil("ranges", () -> image(bp, R.id.img_shuzhangya_state) == R.drawable.bloodpressure_common);
        assertEquals(R.drawable.piangao, image(bp, R.id.img_sousuoya_state));
        // With nothing changed, saving is refused; the first value asked for is the systolic one.
        tap(bp, R.id.saveDataBtn);
        waitForToast("请选择收缩压");
        // A wheel counts as set once it is stepped: systolic 150 → 149 and diastolic 90 → 91,
        // which leaves only the heart rate to choose.
        tap(bp, R.id.btn_ss_subtract);
        tap(bp, R.id.btn_sz_add);
        tap(bp, R.id.saveDataBtn);
        waitForToast("请选择心率");
        tap(bp, R.id.btn_xl_add);
        assertEquals("149", text(bp, R.id.tv_shousuoya));
        // 91 lies above the server's 60~90 diastolic range, so that icon becomes piangao.
        assertEquals(R.drawable.piangao, image(bp, R.id.img_shuzhangya_state));
        assertEquals("71", text(bp, R.id.tv_xinlv));
        assertEquals("", text(bp, R.id.img_xinlv_state));
        tap(bp, R.id.saveDataBtn);
        waitForToast("保存成功");
        // A second save of unchanged values is refused as already submitted, so newest still holds
        // the first save.
        tap(bp, R.id.saveDataBtn);
        waitForToast("数据已经提交，请勿重复提交");
        JsonObject saved = newest("bp");
        assertEquals(149, saved.get("hbp").getAsInt());
        assertEquals(91, saved.get("lbp").getAsInt());
        assertEquals(71, saved.get("heart").getAsInt());
        drag(bp.findViewById(R.id.sousuoyaWheel), -15); // dragged one mark on: a new reading
        assertEquals("150", text(bp, R.id.tv_shousuoya));
        // Toasts are reset so the wait below matches this save's 保存成功 and not the earlier one.
        ShadowToast.reset();
        tap(bp, R.id.saveDataBtn);
        waitForToast("保存成功"); // the reply is in before the next test starts
        assertEquals(150, newest("bp").get("hbp").getAsInt());
    }

    @Test
    public void bloodSugarStepsByTenthsAgainstTheMealRange() {
        MainActivity main = login();
        seed("gi", 0, "gi", 6.0, "fgi", 0, "sgi", 0);
        Activity sugar = open(main, R.id.layout_blood_sugar, BloodSugarMainActivity.class);
        // The after-meal range text shows that the ranges have arrived. The screen opens on
        // after-meal, which has 0 in the seeded row, hence 0.0.
        waitUntil("after-meal range", () -> text(sugar, R.id.chanhou_fanwei).equals("3.9~7.8mmol/L"));
        assertEquals("0.0", text(sugar, R.id.tv_sugar_value));
        tap(sugar, R.id.rb_meal_before);
        assertEquals("6.0", text(sugar, R.id.tv_sugar_value));
        assertEquals(R.drawable.xuetang_zhengchang, image(sugar, R.id.img_temperature_state));
        // Each add steps by 0.1: 6.0 → 6.1 → 6.2, and 6.2 shows as xuetang_piangao against the
        // before-meal range.
        tap(sugar, R.id.btn_xt_add);
        tap(sugar, R.id.btn_xt_add);
        assertEquals("6.2", text(sugar, R.id.tv_sugar_value));
        assertEquals(R.drawable.xuetang_piangao, image(sugar, R.id.img_temperature_state));
        tap(sugar, R.id.saveDataBtn);
        waitForToast("保存成功");
        assertEquals(6.2, newest("gi").get("gi").getAsDouble(), 1e-9);
        // A before-meal save leaves fgi at 0 in the new row.
        assertEquals(0, newest("gi").get("fgi").getAsDouble(), 1e-9);
    }

    @Test
    public void temperatureByHandStartsFromTheLatestReading() {
        MainActivity main = login();
        seed("temperature", 0, "temperature", "36.8");
        seed("temperature", 0, "temperature", "37.2"); // saved later within the same second: the latest
        Activity temp = open(main, R.id.layout_temp, TemperatureMainActivity.class);
        waitUntil("capacity tab with the range", () -> temp.findViewById(R.id.zhenchang) != null
                && text(temp, R.id.zhenchang).equals("36.0~37.3℃"));
        // the screen's own range reply may come after the capacity tab's, and the manual tab takes the range it has
        waitUntil("manual tab with the range", () -> {
            tap(temp, R.id.btn_manual);
            return text(temp, R.id.zhenchang).equals("36.0~37.3℃");
        });
        // The manual tab starts from the later seeded row, 37.2, and not from 36.8.
        assertEquals("37.2℃", text(temp, R.id.tv_temperature));
        assertEquals(R.drawable.temperature_zhengchang, image(temp, R.id.img_temperature_state));
        // Two adds step to 37.4, above 36.0~37.3, so the icon becomes temperature_piangao.
        tap(temp, R.id.btn_add);
        tap(temp, R.id.btn_add);
        assertEquals("37.4℃", text(temp, R.id.tv_temperature));
        assertEquals(R.drawable.temperature_piangao, image(temp, R.id.img_temperature_state));
        tap(temp, R.id.saveDataBtn);
        waitForToast("保存成功");
        // The temperature is stored as a string, and that string must be exactly 37.4.
        assertEquals("37.4", newest("temperature").get("temperature").getAsString());
    }

    @Test
    public void measureScreensLeftBeforeTheLatestReplyShowTheirTabOnReturn() {
        login();
        for (Class<? extends FragmentActivity> screen : Arrays.asList(TemperatureMainActivity.class, WeightMainActivity.class)) {
            ActivityController<? extends FragmentActivity> left;
            synchronized (Store.class) { // the stand-in answers only after the user left
                ActivityController<? extends FragmentActivity> closed = Robolectric.buildActivity(screen).setup();
                closed.get().finish();
                // The first instance goes through finish, pause, stop and destroy before any
                // reply, so its reply arrives at a destroyed screen.
                closed.pause().stop().destroy();
                left = Robolectric.buildActivity(screen).setup();
                // The second screen has saved its state and stopped when its reply comes, yet the
                // reply must still place a fragment in fragment_place.
                left.pause().saveInstanceState(new Bundle()).stop();
            }
            FragmentActivity shown = left.get();
            waitUntil("the latest reply", () -> shown.getSupportFragmentManager().findFragmentById(R.id.fragment_place) != null);
            // After restart and resume, the capacity tab's beginMeasureBtn must be in the view
            // tree.
            left.restart().resume();
            waitUntil("capacity tab", () -> shown.findViewById(R.id.beginMeasureBtn) != null);
        }
    }

    @Test
    public void weightByHandShowsBmiFromTheUsersHeight() {
        MainActivity main = login();
        // BMI = weight / (height in m)²: 47.3 / 1.6² = 47.3 / 2.56 ≈ 18.48, shown as 18.5 with 健康;
        // after one step, 47.2 / 2.56 ≈ 18.44, shown as 18.4 with 偏瘦.
        seed("weight", 0, "weight", 47.3, "height", 160);
        Activity weight = open(main, R.id.layout_weight, WeightMainActivity.class);
        waitUntil("capacity tab", () -> weight.findViewById(R.id.beginMeasureBtn) != null);
        tap(weight, R.id.btn_manual);
        assertEquals("47.3kg", text(weight, R.id.img_weight_data));
        assertEquals("18.5", text(weight, R.id.tv_bmi));
        assertEquals("健康", text(weight, R.id.tv_health_state));
        tap(weight, R.id.btn_subtract);
        assertEquals("47.2KG", text(weight, R.id.img_weight_data));
        assertEquals("18.4", text(weight, R.id.tv_bmi));
        assertEquals("偏瘦", text(weight, R.id.tv_health_state));
        tap(weight, R.id.saveDataBtn);
        waitForToast("保存成功");
        assertEquals(47.2, newest("weight").get("weight").getAsDouble(), 1e-4);
    }

    @Test
    public void measuresByHandStepByTenthsInACommaDecimalLocale() {
        MainActivity main = login();
        seed("gi", 0, "gi", 6.0, "fgi", 0, "sgi", 0);
        seed("temperature", 0, "temperature", "36.8");
        seed("weight", 0, "weight", 47.3, "height", 160);
        Locale locale = Locale.getDefault();
        // Locale.GERMANY prints 6.1 as "6,1". The saved 6.1, 36.9 and 47.2 and the 18.5 BMI text
        // show that each screen steps, prints and saves its decimals independently of the default
        // locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            Activity sugar = open(main, R.id.layout_blood_sugar, BloodSugarMainActivity.class);
            waitUntil("after-meal range", () -> text(sugar, R.id.chanhou_fanwei).equals("3.9~7.8mmol/L"));
            tap(sugar, R.id.rb_meal_before);
            tap(sugar, R.id.btn_xt_add);
            tap(sugar, R.id.saveDataBtn);
            waitUntil("sugar saved", () -> newest("gi").get("gi").getAsDouble() == 6.1);

            Activity temp = open(main, R.id.layout_temp, TemperatureMainActivity.class);
            waitUntil("capacity tab", () -> temp.findViewById(R.id.zhenchang) != null);
            tap(temp, R.id.btn_manual);
            tap(temp, R.id.btn_add);
            tap(temp, R.id.saveDataBtn);
            waitUntil("temperature saved", () -> newest("temperature").get("temperature").getAsString().equals("36.9"));

            Activity weight = open(main, R.id.layout_weight, WeightMainActivity.class);
            waitUntil("capacity tab", () -> weight.findViewById(R.id.beginMeasureBtn) != null);
            tap(weight, R.id.btn_manual);
            assertEquals("18.5", text(weight, R.id.tv_bmi));
            tap(weight, R.id.btn_subtract);
            assertEquals("偏瘦", text(weight, R.id.tv_health_state));
            ShadowToast.reset();
            tap(weight, R.id.saveDataBtn);
            waitForToast("保存成功"); // the reply is in before the next test starts
            assertEquals(47.2, newest("weight").get("weight").getAsDouble(), 1e-4);
        } finally {
            // The default locale is restored in finally so that later tests in the same JVM do not
            // run under German formatting.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void historiesPageRefreshAndTellWhenEmpty() {
        MainActivity main = login();
        // 11 rows three hours apart; a page holds 10, so the second page adds 1.
        for (int i = 0; i < 11; i++) {
            seed("bp", i * 3, "hbp", 120 + i, "lbp", 80, "heart", 70);
        }
        Activity bp = open(main, R.id.layout_blood_pressed, BloodPressureMainActivity.class);
        Activity history = open(bp, R.id.btn_history_record, BloodPressureHistoryActivity.class);
        XListView list = history.findViewById(R.id.dataListView);
        waitUntil("first page", () -> rows(list) == 10);
        // Tapping the footer loads the next page, and the pull below reloads only page 1.
        tap(footer(list));
        waitUntil("second page", () -> rows(list) == 11);
        pull(list);
        waitUntil("refreshed first page", () -> rows(list) == 10);
        // With one row removed, 10 remain, so the page after the first is empty and the list keeps
        // its 10 rows.
        Store.data().getAsJsonArray("bp").remove(0);
        tap(footer(list));
        waitForToast("没有更多数据了");
        assertEquals(10, rows(list));
        // An empty bp table makes the month view find nothing, which clears the list and shows
        // 暂无数据.
        Store.data().add("bp", new JsonArray());
        tap(history, R.id.monthBtn);
        waitForToast("暂无数据");
        assertEquals(0, rows(list));

        seed("gi", 0, "gi", 5.5, "fgi", 0, "sgi", 0);
        // The toast count taken before the screen starts lets the wait notice a new toast even
        // when its text matches an earlier one.
        int toasts = ShadowToast.shownToastCount();
        Activity sugar = start(BloodSugarHistoryActivity.class);
        XListView sugarList = sugar.findViewById(R.id.dataListView);
        // The only row is before-meal; the sugar history opens on after-meal, finds nothing, and
        // shows rows once before-meal is chosen.
        waitUntil("no after-meal rows", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        choose(sugar, R.id.rb_meal_before);
        waitUntil("before-meal rows", () -> rows(sugarList) == 1);
    }

    @Test
    public void historiesStopTheirSpinnersAndKeepTheirPageWhenARequestFails() {
        login();
        historyFails(BloodPressureHistoryActivity.class, "bp", "monitorBp/getMonitorBpHistory", "hbp", 120, "lbp", 80, "heart", 70);
        // The sugar rows carry fgi, the value of the list the sugar history opens on, and the
        // action named is that list's request.
        historyFails(BloodSugarHistoryActivity.class, "gi", "monitorGi/getMonitorFGiHistory", "gi", 0, "fgi", 7.0, "sgi", 0);
        historyFails(TemperatureHistoryActivity.class, "temperature", "monitorTemperature/getMonitorTemperatureHistory", "temperature", "36.5");
        historyFails(WeightHistoryActivity.class, "weight", "monitorWeight/getMonitorWeightHistory", "weight", 50, "height", 160);
    }

    @Test
    public void trendChartsPlotTheSavedReadingsWithTheirLimitLines() {
        MainActivity main = login();
        for (int i = 0; i < 11; i++) {
            seed("bp", i * 3, "hbp", 120 + i, "lbp", 80, "heart", 70);
        }
        Activity bp = open(main, R.id.layout_blood_pressed, BloodPressureMainActivity.class);
        Activity report = open(bp, R.id.btn_trend_chart, BloodPressureReportActivity.class);
        LineChart chart = report.findViewById(R.id.trend_chart_view);
        // The bp chart plots hbp, starting from a first page of 10 readings.
        waitUntil("first page plotted", () -> chart.getData() != null && values(chart).size() == 10);
        tap(report, R.id.rightBtn);
        waitUntil("second page added", () -> values(chart).size() == 11);
        // The older second page goes in front: index 0 is the oldest row, seeded 30 hours ago with
        // 120 + 10 = 130, and index 10 is the newest, with 120.
        assertEquals(130f, values(chart).get(0), 0);
        assertEquals(120f, values(chart).get(10), 0);
        List<LimitLine> lines = chart.getAxisLeft().getLimitLines();
        // The left axis carries two limit lines, the first at 140 and the second labelled 偏低.
        assertEquals(2, lines.size());
        assertEquals(140f, lines.get(0).getLimit(), 0);
        assertEquals("偏低", lines.get(1).getLabel());
        LineData data = chart.getData();
        // The newest entry's x index must fall within the x labels after the added page.
        int newest = data.getDataSetByIndex(0).getYVals().get(10).getXIndex();
        assertFalse("x index within the labels", newest >= data.getXVals().size());
        // Paging left goes back to the 10 readings of the first page.
        tap(report, R.id.leftBtn);
        waitUntil("back to the first page", () -> values(chart).size() == 10);

        // A before-meal row of 5.5 and an after-meal row of 7.5 one hour older; the report opens
        // on after-meal, so only 7.5 is plotted at first.
        seed("gi", 0, "gi", 5.5, "fgi", 0, "sgi", 0);
        seed("gi", 1, "gi", 0, "fgi", 7.5, "sgi", 0);
        Activity sugar = start(BloodSugarReportActivity.class);
        LineChart sugarChart = sugar.findViewById(R.id.trend_chart_view);
        waitUntil("after-meal plotted", () -> sugarChart.getData() != null && values(sugarChart).size() == 1);
        assertEquals(7.5f, values(sugarChart).get(0), 1e-6);
        choose(sugar, R.id.rb_meal_before);
        // The wait ends once the data set's label changes to the before-meal one.
        waitUntil("before-meal plotted", () -> "餐前血糖(mmoL/L)".equals(sugarChart.getData().getDataSetByIndex(0).getLabel()));
        assertEquals(5.5f, values(sugarChart).get(0), 1e-6);
    }

    @Test
    public void trendChartsPagedBackShowEachReadingOnce() {
        login();
        pagesBack(BloodPressureReportActivity.class, "bp", "hbp", 120, "lbp", 80, "heart", 70);
        pagesBack(BloodSugarReportActivity.class, "gi", "gi", 0, "fgi", 7.0, "sgi", 0);
        pagesBack(TemperatureReportActivity.class, "temperature", "temperature", "36.5");
        pagesBack(WeightReportActivity.class, "weight", "weight", 50, "height", 160);
    }

    @Test
    public void trendChartsOfAnEmptyPeriodShowNoReadings() {
        login();
        emptyPeriod(BloodPressureReportActivity.class, "bp", "hbp", 120, "lbp", 80, "heart", 70);
        emptyPeriod(BloodSugarReportActivity.class, "gi", "gi", 0, "fgi", 7.0, "sgi", 0);
        emptyPeriod(TemperatureReportActivity.class, "temperature", "temperature", "36.5");
        emptyPeriod(WeightReportActivity.class, "weight", "weight", 50, "height", 160);
    }

    @Test
    public void deviceSettingsShowTheBoundDeviceAndSaveValidIdNumbers() {
        MainActivity main = login();
        // A device bound to user 1001 with its own id card; the settings screen must show its
        // devId and idCard.
        JsonObject device = new JsonObject();
        device.addProperty("userId", "1001");
        device.addProperty("devId", "BP-0001");
        device.addProperty("devType", "1");
        device.addProperty("idCard", "11010519491231002X");
        device.addProperty("userMark", 2);
        device.addProperty("createDate", System.currentTimeMillis());
        Store.data().getAsJsonArray("devices").add(device);
        choose(main, R.id.layout_user_info);
        Activity set = open(main, R.id.tv_blood_pressure_set, BloodPressureSetActivity.class);
        waitUntil("bound device", () -> text(set, R.id.bloodpressureset_et_equcode).equals("BP-0001"));
        assertEquals("11010519491231002X", text(set, R.id.bloodpressureset_et_idcard2));
        // The two id numbers differ only in their last character: the first is rejected with an
        // error on the field, the second is accepted.
        type(set, R.id.bloodpressureset_et_idcard1, "110101194001011230");
        tap(set, R.id.bloodpressureset_btn_save);
        assertEquals("请输入正确的身份证号",
                ((EditText) set.findViewById(R.id.bloodpressureset_et_idcard1)).getError().toString());
        type(set, R.id.bloodpressureset_et_idcard1, "110101194001011234");
        tap(set, R.id.bloodpressureset_btn_save);
        waitForToast("保存成功");
        assertEquals(2, Store.data().getAsJsonArray("devices").size());

        Activity glucometer = open(main, R.id.tv_glucometer_set, GlucometerSetActivity.class);
        // The glucometer screen opens with its id card already filled, and saving a new device
        // code brings the devices table to 3 rows.
        assertEquals("11010519491231002X", text(glucometer, R.id.glucometerset_et_idcard1));
        type(glucometer, R.id.glucometerset_et_equcode, "GLU-0002");
        tap(glucometer, R.id.glucometerset_btn_save);
        waitUntil("glucometer saved", () -> Store.data().getAsJsonArray("devices").size() == 3);
    }

    // ---- helpers ----

    /** Taps the view and starts the screen of that class the app then opens. */
    private static Activity open(Activity from, int id, Class<? extends Activity> screen) {
        tap(from, id);
        Intent next;
        // Other activities started on the way are skipped until one of the wanted class appears.
        do {
            next = waitForStarted(from);
        } while (!next.getComponent().getClassName().equals(screen.getName()));
        return start(next);
    }

    /** Taps a radio button (one with no click listener of its own). */
    private static void choose(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A reading of user 1001 stored on the server, hoursAgo before now, with the given keys and values. */
    private static void seed(String table, int hoursAgo, Object... keysAndValues) {
        // keysAndValues alternates key and value: a Number is stored as a JSON number, anything
        // else is cast to String, so temperatures passed as "36.5" stay strings. The offset is
        // computed in long, and the date has second precision in the default time zone.
        JsonObject o = new JsonObject();
        o.addProperty("userId", "1001");
        o.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - hoursAgo * 3600000L)));
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            if (v instanceof Number) {
                o.addProperty((String) keysAndValues[i], (Number) v);
            } else {
                o.addProperty((String) keysAndValues[i], (String) v);
            }
        }
        Store.data().getAsJsonArray(table).add(o);
    }

    private static JsonObject newest(String table) {
        // The last element counts as the newest because seed appends and the tests rely on the
        // server appending saved rows too.
        JsonArray rows = Store.data().getAsJsonArray(table);
        return rows.get(rows.size() - 1).getAsJsonObject();
    }

    private static int image(Activity screen, int id) {
        // Robolectric's shadow gives the resource id the drawable was created from, so icons are
        // compared by id and not by their pixels.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int rows(XListView list) {
        // XListView adds its header and footer views to the adapter it returns, so they are
        // subtracted to count data rows only.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The list's "查看更多" footer. */
    private static View footer(XListView list) {
        // The footer sits at the adapter's last position; getView returns the footer view itself,
        // so tapping it runs the footer's click listener.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    /** Pulls the list down past the refresh height and lets go. */
    private static void pull(XListView list) {
        // The three events share the down time t and come 50 ms apart, moving from y 10 to y 400,
        // a 390-pixel pull.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /** 11 readings; a refused and then a failed load-more stop the spinner, page 2 loads next; a failed refresh stops too. */
    private static void historyFails(Class<? extends Activity> screen, String table, String action, Object... reading) {
        for (int i = 0; i < 11; i++) {
            seed(table, i * 3, reading);
        }
        XListView list = start(screen).findViewById(R.id.dataListView);
        waitUntil("first page", () -> rows(list) == 10);
        // false and then true: a refused request toasts 请求失败 and a server error toasts 服务器异常（500）.
        // In both cases the footer hint must return to 查看更多, so load-more is not left running.
        for (boolean fault : new boolean[]{false, true}) {
            StandInServer.FAULTS.put(action, fault);
            int toasts = ShadowToast.shownToastCount();
            tap(footer(list));
            waitUntil("the failure told", () -> ShadowToast.shownToastCount() > toasts);
            assertEquals(fault ? "服务器异常（500）" : "请求失败", ShadowToast.getTextOfLatestToast());
            assertEquals("查看更多", hint(footer(list), R.id.xlistview_footer_hint));
        }
        // With the fault removed, the same footer tap loads page 2 (11 rows), so the failed tries
        // did not move the page on.
        StandInServer.FAULTS.remove(action);
        tap(footer(list));
        waitUntil("second page", () -> rows(list) == 11);
        StandInServer.FAULTS.put(action, true);
        int toasts = ShadowToast.shownToastCount();
        pull(list);
        waitUntil("the failure told", () -> ShadowToast.shownToastCount() > toasts);
        // The header row at position 0 must show 下拉刷新 again after the failed refresh.
        assertEquals("下拉刷新", hint(list.getAdapter().getView(0, null, list), R.id.xlistview_header_hint));
        // Removed so that the next screen's checks run without the fault.
        StandInServer.FAULTS.remove(action);
    }

    /** 25 readings, three pages: right, right, then left shows the first two pages. */
    private static void pagesBack(Class<? extends Activity> screen, String table, Object... reading) {
        // 25 rows give pages of 10, 10 and 5. Paging left from the third page must drop back to 20
        // values rather than add a page again, so each reading appears once.
        for (int i = 0; i < 25; i++) {
            seed(table, i * 3, reading);
        }
        Activity report = start(screen);
        LineChart chart = report.findViewById(R.id.trend_chart_view);
        waitUntil("first page", () -> chart.getData() != null && values(chart).size() == 10);
        tap(report, R.id.rightBtn);
        waitUntil("second page", () -> values(chart).size() == 20);
        tap(report, R.id.rightBtn);
        waitUntil("third page", () -> values(chart).size() == 25);
        tap(report, R.id.leftBtn);
        // The wait ends on any change from 25, so a wrong count fails the assertion below instead
        // of timing out.
        waitUntil("back to the second page", () -> values(chart).size() != 25);
        assertEquals(20, values(chart).size());
    }

    /** A reading 20 days ago: shown for the month, gone for the week. */
    private static void emptyPeriod(Class<? extends Activity> screen, String table, Object... reading) {
        // 20 × 24 hours ago falls within the month but outside the week; the report opens on the
        // week, so its first toast is the empty notice.
        seed(table, 20 * 24, reading);
        int toasts = ShadowToast.shownToastCount();
        Activity report = start(screen);
        LineChart chart = report.findViewById(R.id.trend_chart_view);
        waitUntil("the empty week", () -> ShadowToast.shownToastCount() > toasts);
        tap(report, R.id.monthBtn);
        waitUntil("the month's reading", () -> chart.getData() != null && values(chart).size() == 1);
        int more = ShadowToast.shownToastCount();
        tap(report, R.id.weekBtn);
        waitUntil("the empty week again", () -> ShadowToast.shownToastCount() > more);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        assertEquals(0, values(chart).size());
    }

    private static String hint(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A finger drags the view sideways by dx dp. */
    private static void drag(View view, int dx) {
        // dx in dp is turned into pixels with the display density: the finger goes down at x 200
        // and ends at 200 + dx × density, e.g. 200 − 15 × 2 = 170 at density 2.
        float x = 200 + dx * view.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The y values on the chart, in the order the screen added them. */
    private static List<Float> values(LineChart chart) {
        List<Float> out = new ArrayList<>();
        // Only data set 0, the chart's first line, is read.
        for (Entry e : chart.getData().getDataSetByIndex(0).getYVals()) {
            out.add(e.getVal());
        }
        return out;
    }
}
