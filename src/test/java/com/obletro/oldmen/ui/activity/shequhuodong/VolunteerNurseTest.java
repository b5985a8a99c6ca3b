/*
 * Robolectric tests for the volunteer and nurse flows: the 养老服务 page's 护老员 and 志愿者 tabs, booking
 * and paying, and the record screens' QR code, cancel and rating. Tests seed orders through
 * Store.data(), force failures with StandInServer.FAULTS, and set the payment outcome with
 * PayService.setPaid before acting. They reach lists inside fragments and dialogs and drive the
 * time wheel, the date picker and the attitude picker. The load-more, spinner and pull-down steps
 * are borrowed from CommunityActivitiesTest, since these lists are the same pull list.
 */
package com.obletro.oldmen.ui.activity.shequhuodong;

import static com.obletro.oldmen.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.obletro.oldmen.ListRows;
import com.obletro.oldmen.R;
import com.obletro.oldmen.base.BaseOrderActivity;
import com.obletro.oldmen.server.StandInServer;
import com.obletro.oldmen.server.Store;
import com.obletro.oldmen.ui.activity.MainActivity;
import com.obletro.oldmen.ui.activity.shehuoService.JiazhengActivity;
import com.obletro.oldmen.ui.activity.userinfo.NurseEvaluationActivity;
import com.obletro.oldmen.ui.activity.userinfo.NurseRecordActivity;
import com.obletro.oldmen.ui.activity.userinfo.VolunteerEvaluationActivity;
import com.obletro.oldmen.ui.activity.userinfo.VolunteerRecordActivity;
import com.obletro.oldmen.util.DialogUitls;
import com.obletro.paystub.PayService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class VolunteerNurseTest {

    /** Logs in, opens 养老服务 from the home page and picks a tab (护老员 / 志愿者). */
    private static JiazhengActivity openCare(int tab) {
        MainActivity main = login();
        tap(main, R.id.shenghuofuwu);
        JiazhengActivity care = (JiazhengActivity) start(waitForStarted(main));
        // the page shows its first tab once the categories are in; a tab picked before that is replaced
        waitUntil("the first tab", () -> care.getSupportFragmentManager().findFragmentById(R.id.fragment_jiazheng) != null);
        check(care, tab);
        return care;
    }

    /** Taps a radio button (it has no click listener of its own). */
    private static void check(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idling the main looper runs what the click posted, such as a fragment transaction,
        // before the caller looks at the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView list(View root, int id) {
        return (ListView) root.findViewById(id);
    }

    private static int rows(ListView l) {
        // The count here subtracts the header and footer views, so a list with one of each and an
        // adapter count of 12 holds 10 data rows.
        return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    private static View row(ListView l, int i) {
        return l.getAdapter().getView(i + l.getHeaderViewsCount(), null, l);
    }

    /** The list of an order screen's tab, after tapping the tab. */
    private static ListView tab(BaseOrderActivity records, String title, int i) {
        // The tab is found by its title anywhere in the window, and index i must be the fragment
        // behind that title, as 0 for 待服务 and 2 for 已服务 in the tests.
        tap(viewWithText(records.getWindow().getDecorView(), title));
        ListView l = list(records.fragments.get(i).getView(), R.id.listViewOrder);
        // The wait needs at least one row, so a tab that stays empty makes this wait fail.
        waitUntil(title + " rows", () -> l.getAdapter() != null && rows(l) > 0);
        return l;
    }

    /** Turns the year wheel of the time dialog the field opens by some years, and confirms. */
    private static void pickTime(Activity screen, int field, int years) {
        tap(screen, field);
        // The dialog the field opened is taken as the latest dialog, and the cast assumes it is an
        // AlertDialog.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker year = firstWheel(d.getWindow().getDecorView());
        // The year is set to the current calendar year plus years, so 1 and 2 place the end time
        // after the start time.
        year.setValue(Calendar.getInstance().get(Calendar.YEAR) + years);
        tap(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Depth-first search in child order, returning the first NumberPicker found, or null when the
     * tree has none; the first wheel is taken to be the year.
     */
    private static NumberPicker firstWheel(View v) {
        if (v instanceof NumberPicker) {
            return (NumberPicker) v;
        }
        // The instanceof check in the loop condition makes a leaf view end the loop at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            NumberPicker p = firstWheel(((ViewGroup) v).getChildAt(i));
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    private static String textIn(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String decodeQr(ImageView image) throws Exception {
        Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // The bitmap's ARGB pixels are turned into luminance, made black and white by
        // HybridBinarizer, and decoded; if no QR code is found, the reader throws instead of
        // returning.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    @Test
    public void volunteerItemsApplyAtOnceOrBookWithAddressAndTimes() {
        JiazhengActivity care = openCare(R.id.radioButtonService4);
        View page = care.findViewById(R.id.fragment_jiazheng);
        waitUntil("volunteer items", () -> list(page, R.id.list).getAdapter() != null && rows(list(page, R.id.list)) == 10);
        ListView items = list(page, R.id.list);
        // btnBookNoPay applies for item 0 at once, without a booking screen, and then the app
        // opens the volunteer record screen.
        tap(row(items, 0).findViewById(R.id.btnBookNoPay));
        waitForToast("预约成功");
        assertEquals(VolunteerRecordActivity.class.getName(), waitForStarted(care).getComponent().getClassName());

        tap(row(items, 1).findViewById(R.id.btn_book));
        BookVolunteerActivity book = (BookVolunteerActivity) start(waitForStarted(care));
        ListView addresses = list(book.getWindow().getDecorView(), R.id.addressListView);
        waitUntil("addresses", () -> addresses.getAdapter().getCount() == 1);
        tap(addresses.getAdapter().getView(0, null, addresses));
        pickTime(book, R.id.open_time, 1);
        pickTime(book, R.id.end_time, 2);
        tap(book, R.id.btnJiazhengOrder);
        // The earlier 预约成功 toast is cleared so the wait below can only match the second booking's
        // toast.
        ShadowToast.reset();
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.button_ok));
        waitForToast("预约成功");
        // The new order is the third entry, and it must carry the item of row 1 and the one
        // address picked.
        JsonObject order = Store.data().getAsJsonArray("volunteerOrders").get(2).getAsJsonObject();
        assertEquals("v2", order.get("itemId").getAsString());
        assertEquals("ad1", order.get("addressId").getAsString());
    }

    /** Makes the action fail (HTTP 500, then a refusal) on load-more; each time the spinner stops and the list's next page loads after. */
    private static void failThenLoadMore(ListView l, String action) {
        // Pass one fails with HTTP 500 and pass two with a refusal, and each must stop the
        // spinners and show its own toast.
        for (boolean fault : new boolean[]{true, false}) {
            StandInServer.FAULTS.put(action, fault);
            ShadowToast.reset();
            CommunityActivitiesTest.loadMore(l);
            CommunityActivitiesTest.waitForSpinnersStopped(l);
            waitForToast(fault ? "服务器异常（500）" : "请求失败");
        }
        StandInServer.FAULTS.clear();
        // The count is read after the faults are cleared, so the wait only passes when the retried
        // load-more adds rows.
        int shown = rows(l);
        CommunityActivitiesTest.loadMore(l);
        waitUntil("the next page", () -> rows(l) > shown);
    }

    @Test
    public void failedOrRefusedPagesStopTheSpinnersAndTheNextLoadAsksForTheSamePage() {
        JiazhengActivity care = openCare(R.id.radioButtonService4);
        View page = care.findViewById(R.id.fragment_jiazheng);
        waitUntil("volunteer items", () -> list(page, R.id.list).getAdapter() != null && rows(list(page, R.id.list)) == 10);
        failThenLoadMore(list(page, R.id.list), "nurseServiceItem/list");
        // Ten rows plus a second page of two.
        assertEquals(12, rows(list(page, R.id.list)));

        // Both tabs share the fragment container, so the list is fetched from page again after the
        // switch.
        check(care, R.id.radioButtonService3);
        waitUntil("nurses", () -> list(page, R.id.list).getAdapter() != null && rows(list(page, R.id.list)) == 10);
        ListView nurses = list(page, R.id.list);
        failThenLoadMore(nurses, "nurse/getNurse");
        assertEquals(12, rows(nurses));
        // an empty page turns load-more off; a refresh that brings rows turns it on again
        CommunityActivitiesTest.loadMore(nurses);
        waitForToast("没有更多数据");
        CommunityActivitiesTest.pullDown(nurses);
        waitUntil("the first page again", () -> rows(nurses) == 10);
        CommunityActivitiesTest.loadMore(nurses);
        waitUntil("the second page again", () -> rows(nurses) == 12);

        JsonArray orders = Store.data().getAsJsonArray("volunteerOrders");
        for (int i = 0; i < 11; i++) { // eleven waiting orders: a full page and one more
            JsonObject o = orders.get(0).getAsJsonObject().deepCopy();
            // Copies get ids vo2 to vo12 and orderState "0"; only these eleven reach 待服务, which
            // the count of 11 below confirms.
            o.addProperty("id", "vo" + (i + 2));
            o.addProperty("orderState", "0");
            orders.add(o);
        }
        VolunteerRecordActivity records = start(VolunteerRecordActivity.class);
        ListView waiting = tab(records, "待服务", 0);
        waitUntil("a full page", () -> rows(waiting) == 10);
        failThenLoadMore(waiting, "volunteerServiceRecord/getApplyVolunteer");
        assertEquals(11, rows(waiting));
    }

    @Test
    public void nurseOrdersStayOnTheirTabsWhenTheScreenIsRebuilt() {
        login();
        // The screen is built through a controller so it can be recreated.
        ActivityController<NurseRecordActivity> screen = Robolectric.buildActivity(NurseRecordActivity.class).setup();
        tab(screen.get(), "已服务", 2);
        // Recreation destroys the activity and rebuilds it, and the fragment manager restores its
        // fragments.
        screen.recreate();
        FragmentManager fm = screen.get().getSupportFragmentManager();
        // All restored fragments are searched, not one index. The check passes when any of them
        // lists the single served order with its 评价 button.
        waitUntil("the nurse order under 已服务", () -> fm.getFragments().stream().anyMatch(f -> f != null
                && f.getView() != null && list(f.getView(), R.id.listViewOrder).getAdapter() != null
                && rows(list(f.getView(), R.id.listViewOrder)) == 1
                && "评价".equals(textIn(row(list(f.getView(), R.id.listViewOrder), 0), R.id.btn_order))));
    }

    @Test
    public void nurseBookedWithAPlanAndPaidOnlyWhenTheBillingServiceSaysSo() {
        JiazhengActivity care = openCare(R.id.radioButtonService3);
        View page = care.findViewById(R.id.fragment_jiazheng);
        waitUntil("nurses", () -> list(page, R.id.list).getAdapter() != null && rows(list(page, R.id.list)) == 10);
        tap(row(list(page, R.id.list), 0).findViewById(R.id.btn_book));
        Intent nurse = waitForStarted(care);
        for (boolean paid : new boolean[]{false, true}) {
            PayService.setPaid(paid);
            // The same booking Intent starts a new screen on each pass, so the unpaid and paid
            // runs do not share state.
            BookNurseActivity book = (BookNurseActivity) start(nurse);
            check(book, R.id.rb_one_month);
            tap(book, R.id.editChoseNurseTime);
            DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePicker months are zero-based, so month index 2 is shown as 3 in the field's
            // text.
            date.updateDate(2030, 2, 5);
            tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
            assertEquals("2030-3-5", text(book, R.id.editChoseNurseTime));
            tap(book, R.id.btn_booking);
            // The pay dialog fragment appears after the booking request returns, so it is awaited
            // by its tag.
            waitUntil("pay dialog", () -> book.getSupportFragmentManager().findFragmentByTag("nursePayDialog") != null);
            View pay = ((DialogFragment) book.getSupportFragmentManager().findFragmentByTag("nursePayDialog")).getView();
            assertEquals("3000.0/月", textIn(pay, R.id.tv_doctor_price));
            tap(pay.findViewById(R.id.btn_pay));
            waitForToast(paid ? "支付成功" : "支付失败");
            // Each booking adds an order whether or not payment succeeds: the unpaid run's order
            // is at index 1 and the paid run's at 2. payState is "0" for the first and "1" for the
            // second.
            JsonObject order = Store.data().getAsJsonArray("nurseOrders").get(paid ? 2 : 1).getAsJsonObject();
            // The picked day is saved with the time part 00:00 appended.
            assertEquals("2030-3-5 00:00", order.get("beginDate").getAsString());
            assertEquals("c1", order.get("officeId").getAsString());
            assertEquals(paid ? "1" : "0", order.get("payState").getAsString());
        }
    }

    @Test
    public void volunteerRecordsShowTheQrCancelAndRate() throws Exception {
        JiazhengActivity care = openCare(R.id.radioButtonService4);
        View page = care.findViewById(R.id.fragment_jiazheng);
        waitUntil("volunteer items", () -> list(page, R.id.list).getAdapter() != null && rows(list(page, R.id.list)) > 0);
        tap(row(list(page, R.id.list), 0).findViewById(R.id.btnBookNoPay));
        VolunteerRecordActivity records = (VolunteerRecordActivity) start(waitForStarted(care));

        ListView waiting = tab(records, "待服务", 0);
        // btnOrder1 shows the qrCodeFragment dialog, whose view is the ImageView holding the code.
        tap(row(waiting, 0).findViewById(R.id.btnOrder1)); // 二维码
        DialogFragment qr = (DialogFragment) records.getSupportFragmentManager().findFragmentByTag("qrCodeFragment");
        // The QR code's text is JSON carrying the nurse's and the user's ids.
        JSONObject code = new JSONObject(decodeQr((ImageView) qr.getView()));
        assertEquals("n1", code.getString("nurseId"));
        assertEquals("1001", code.getString("userId"));
        qr.dismiss();
        tap(row(waiting, 0).findViewById(R.id.btnOrder2)); // 取消
        tap(DialogUitls.btnSure);
        waitForToast("取消成功");
        // The same ListView is kept, so an empty list shows that the cancelled order was removed
        // in place.
        waitUntil("the order gone", () -> rows(waiting) == 0);

        ListView served = tab(records, "已服务", 2);
        View rate = row(served, 0).findViewById(R.id.btnOrder2);
        assertEquals("评价", ((Button) rate).getText().toString());
        tap(rate);
        Intent evaluate = waitForStarted(records);
        VolunteerEvaluationActivity screen = (VolunteerEvaluationActivity) start(evaluate);
        waitUntil("the volunteer's card", () -> "HL001".equals(text(screen, R.id.textView_my_nursing_name)));
        check(screen, R.id.radioButtonFeedback2);
        tap(screen, R.id.button_my_nursing_commit);
        waitForToast("评价成功，感谢您的评价");
        // A successful commit finishes the evaluation screen.
        assertTrue(screen.isFinishing());

        // A new record screen reloads the orders, so the rated order now offers 查看评价, and that
        // screen opens read-only with the saved grade checked.
        VolunteerRecordActivity again = start(VolunteerRecordActivity.class);
        View seen = row(tab(again, "已服务", 2), 0).findViewById(R.id.btnOrder2);
        assertEquals("查看评价", ((Button) seen).getText().toString());
        tap(seen);
        VolunteerEvaluationActivity locked = (VolunteerEvaluationActivity) start(waitForStarted(again));
        waitUntil("the grade", () -> ((RadioButton) locked.findViewById(R.id.radioButtonFeedback2)).isChecked());
        assertFalse(locked.findViewById(R.id.radioButtonFeedback1).isEnabled());
        assertEquals(View.GONE, locked.findViewById(R.id.button_my_nursing_commit).getVisibility());
    }

    @Test
    public void nurseRecordsCancelAndRate() {
        JsonObject waitingOrder = Store.data().getAsJsonArray("nurseOrders").get(0).getAsJsonObject().deepCopy();
        MainActivity main = login();
        waitingOrder.addProperty("id", "no2");
        waitingOrder.addProperty("orderState", "0");
        // The copy, turned into waiting order no2, gives the 待服务 tab a row to cancel, while the
        // original stays under 已服务 to be rated.
        Store.data().getAsJsonArray("nurseOrders").add(waitingOrder);
        // check is reused for a plain layout: it clicks and idles the looper so the user page is
        // shown before its record link is tapped.
        check(main, R.id.layout_user_info);
        tap(main, R.id.tv_nurse_record);
        NurseRecordActivity records = (NurseRecordActivity) start(waitForStarted(main));

        ListView waiting = tab(records, "待服务", 0);
        tap(row(waiting, 0).findViewById(R.id.btn_order)); // 取消
        tap(DialogUitls.btnSure);
        waitForToast("取消成功");
        waitUntil("the order gone", () -> rows(waiting) == 0);

        tap(row(tab(records, "已服务", 2), 0).findViewById(R.id.btn_order)); // 评价
        NurseEvaluationActivity screen = (NurseEvaluationActivity) start(waitForStarted(records));
        waitUntil("the nurse's card", () -> "HL002".equals(text(screen, R.id.textView_my_nursing_name)));
        check(screen, R.id.radioButtonFeedback3);
        // A one-element array lets the lambda hand the picker's list out to the code after the
        // wait.
        ListView[] options = new ListView[1];
        // Each try opens the attitude picker. While its criteria have not loaded, the picker is
        // closed with btn_ok and false is returned, so waitUntil opens it again.
        waitUntil("the criteria in the attitude picker", () -> {
            tap(screen, R.id.relativeLayout_attitude);
            View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertEquals("请选择服务态度", textIn(picker, R.id.tv_title));
            options[0] = list(picker, R.id.listView);
            if (rows(options[0]) == 0) {
                tap(picker.findViewById(R.id.btn_ok));
            }
            return rows(options[0]) > 0;
        });
        assertEquals("优\n良\n中\n差\n", ListRows.rows(options[0]));
        // Position 1 is the second option, 良, and the row view passed is built for that same
        // position.
        options[0].performItemClick(row(options[0], 1), 1, 1);
        assertEquals("良", text(screen, R.id.textView_my_nursing_attitude));
        tap(screen, R.id.button_my_nursing_commit);
        waitForToast("评价成功，感谢您的评价");
        // After a successful rating, the app goes back to the nurse record screen.
        assertEquals(NurseRecordActivity.class.getName(), waitForStarted(screen).getComponent().getClassName());
        // the picked attitude's key is sent as the grade, after the radio button's "3"
        assertEquals("12", Store.data().getAsJsonArray("nurseOrders").get(0).getAsJsonObject().get("judgeGrade").getAsString());
    }
}
