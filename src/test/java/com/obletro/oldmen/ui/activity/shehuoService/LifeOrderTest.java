/*
 * Robolectric tests of booking and paying for a life service and of the life service orders in the
 * user centre. bookAndPayALifeService walks the booking screen through a refused time, a time a
 * year ahead, a missing address, adding one and two payments; lifeServiceOrdersCancelAndRate
 * cancels a waiting order and rates a served one. Both check results in the lifeOrders array of
 * Store.data(), and PayService.setPaid decides whether a payment succeeds. The helpers at the end
 * read the time dialog's wheels, press its OK button, pick regions and fetch the newest order.
 */
package com.obletro.oldmen.ui.activity.shehuoService;

import static com.obletro.oldmen.AppDriver.login;
import static com.obletro.oldmen.AppDriver.shows;
import static com.obletro.oldmen.AppDriver.start;
import static com.obletro.oldmen.AppDriver.tap;
import static com.obletro.oldmen.AppDriver.text;
import static com.obletro.oldmen.AppDriver.type;
import static com.obletro.oldmen.AppDriver.viewWithText;
import static com.obletro.oldmen.AppDriver.waitForStarted;
import static com.obletro.oldmen.AppDriver.waitForToast;
import static com.obletro.oldmen.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obletro.oldmen.R;
import com.obletro.oldmen.server.Store;
import com.obletro.oldmen.ui.activity.CommitCommentActivity;
import com.obletro.oldmen.ui.activity.MainActivity;
import com.obletro.oldmen.ui.activity.oldmanstore.AddAddressActivity;
import com.obletro.paystub.PayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LifeOrderTest {

    @Test
    public void bookAndPayALifeService() {
        // this user has no address yet
        MainActivity main = login("110101194001011234", "123456");
        tap(main, R.id.shenghuofuwu);
        Activity services = start(waitForStarted(main));
        waitUntil("the items", () -> shows(services, "擦玻璃"));
        // Climbs from the item name to the row that holds its booking button.
        View row = viewWithText(services.getWindow().getDecorView(), "擦玻璃");
        while (row.findViewById(R.id.btn_yuding) == null) {
            row = (View) row.getParent();
        }
        tap(row.findViewById(R.id.btn_yuding));
        // Built through a controller so the booking screen can be paused for the add-address
        // screen and resumed after, which brings the new address into its list.
        ActivityController<ShenghuoyudingActivity> booking = Robolectric.buildActivity(ShenghuoyudingActivity.class,
                waitForStarted(services)).setup();
        ShenghuoyudingActivity book = booking.get();

        tap(book, R.id.open_time);
        // Accepting the time as the dialog first opens is refused when ordering.
        pressOk();
        tap(book, R.id.btnJiazhengOrder);
        assertTrue(ShadowToast.showedToast("您选择的时间有误，请重新选择，谢谢"));

        // a year from now on the wheel; the wheel reopens at the time chosen
        tap(book, R.id.open_time);
        // wheels() lists the pickers in layout order, so index 0 is the year.
        NumberPicker year = wheels().get(0);
        year.setValue(year.getValue() + 1);
        pressOk();
        String chosen = text(book, R.id.text_opentime);
        assertTrue(chosen.startsWith((Calendar.getInstance().get(Calendar.YEAR) + 1) + "-"));
        // Reopening the dialog and accepting it unchanged must keep the chosen time.
        tap(book, R.id.open_time);
        pressOk();
        assertEquals(chosen, text(book, R.id.text_opentime));

        tap(book, R.id.btnJiazhengOrder);
        assertTrue(ShadowToast.showedToast("请选择老人地址"));

        tap(book, R.id.tv_add_address);
        Intent addIntent = waitForStarted(book);
        booking.pause();
        AddAddressActivity add = start(AddAddressActivity.class, addIntent);
        type(add, R.id.et_name, "张建华");
        type(add, R.id.et_address, "天平路5号");
        type(add, R.id.et_mobile_phone, "13812345678");
        pick(add, R.id.et_province, "上海市");
        pick(add, R.id.et_city, "上海市");
        pick(add, R.id.et_qu, "徐汇区");
        tap(add, R.id.btn_save_add_address);
        waitForToast("保存成功");
        booking.resume();
        waitUntil("the new address", () -> shows(book, "收货人：张建华"));
        View address = viewWithText(book.findViewById(R.id.addressListView), "收货人：张建华");
        // Climbs to the first ancestor with a click listener, the address row, so tapping selects
        // it.
        while (!address.hasOnClickListeners()) {
            address = (View) address.getParent();
        }
        tap(address);
        // Plus raises the count from 1 to 2.
        tap(book, R.id.btn_jia);
        assertEquals("2", text(book, R.id.tv_product_num));

        tap(book, R.id.btnJiazhengOrder);
        // PayService is not yet paid, so the order attempt fails but the order is stored with
        // payState 0.
        waitForToast("支付失败");
        JsonObject unpaid = lastLifeOrder();
        assertEquals("擦玻璃", unpaid.get("itemName").getAsString());
        assertEquals("2", unpaid.get("num").getAsString());
        // Two units are stored with money 60.0 and the start time chosen on the wheel.
        assertEquals("60.0", unpaid.get("money").getAsString());
        assertEquals(chosen, unpaid.get("startDate").getAsString());
        assertEquals("0", unpaid.get("payState").getAsString());

        PayService.setPaid(true);
        tap(book, R.id.btnJiazhengOrder);
        waitForToast("支付成功");
        assertEquals("1", lastLifeOrder().get("payState").getAsString());
        // The first order object keeps payState 0, so paying did not change that object in place.
        assertEquals("0", unpaid.get("payState").getAsString());
    }

    @Test
    public void lifeServiceOrdersCancelAndRate() {
        MainActivity main = login();
        // deepCopy keeps the added order from sharing elements with the first one, whose fields
        // stay as they were.
        JsonObject waiting = Store.data().getAsJsonArray("lifeOrders").get(0).getAsJsonObject().deepCopy();
        waiting.addProperty("id", "lo2");
        waiting.addProperty("itemName", "深度保洁");
        // orderState 0 places the copy under 待服务, where it can be cancelled.
        waiting.addProperty("orderState", "0");
        Store.data().getAsJsonArray("lifeOrders").add(waiting);
        press(main.findViewById(R.id.layout_user_info));
        tap(main, R.id.tv_life_service);
        Activity orders = start(waitForStarted(main));
        View tabs = orders.findViewById(R.id.pagerTabVolunteer);
        View pages = orders.findViewById(R.id.viewPagerVolunteer);
        assertTrue(shows(orders, "待服务") && shows(orders, "服务中") && shows(orders, "已服务") && shows(orders, "已取消"));

        waitUntil("the waiting order", () -> shows(orders, "深度保洁"));
        // The name's grandparent is the row that holds its order button.
        tap(((View) viewWithText(pages, "深度保洁").getParent().getParent()).findViewById(R.id.btn_order));
        // The latest dialog asks to confirm; its sure button sends the cancel.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure));
        waitForToast("取消成功");
        tap(viewWithText(tabs, "已取消"));
        // The cancelled order reappears under the 已取消 tab.
        waitUntil("the cancelled order", () -> viewWithText(pages, "深度保洁") != null && viewWithText(pages, "已取消") != null);

        tap(viewWithText(tabs, "已服务"));
        waitUntil("the served order", () -> viewWithText(pages, "评价") != null);
        tap(viewWithText(pages, "评价"));
        Intent rate = waitForStarted(orders);
        CommitCommentActivity comment = start(CommitCommentActivity.class, rate);
        // The rate screen fills these fields from the served order before anything is tapped.
        assertEquals("赵桂芳", text(comment, R.id.tv_job_num));
        assertEquals("JZ001", text(comment, R.id.tv_sex));
        tap(comment, R.id.btn_commit);
        // Committing with no grade chosen is refused and the screen stays open.
        assertTrue(ShadowToast.showedToast("请先选择评价"));
        tap(comment, R.id.radioButtonFeedback2);
        tap(comment, R.id.btn_commit);
        waitForToast("评价成功");
        assertTrue(comment.isFinishing());

        // Starting again with the same intent must show the stored grade checked and locked, with
        // no commit button.
        CommitCommentActivity again = start(CommitCommentActivity.class, rate);
        RadioButton grade2 = (RadioButton) again.findViewById(R.id.radioButtonFeedback2);
        waitUntil("the grade locked", grade2::isChecked);
        assertFalse(grade2.isEnabled());
        assertFalse(again.findViewById(R.id.btn_commit).isShown());
    }

    /** Taps a bottom tab (a radio button, which has no click listener of its own). */
    private static void press(View tab) {
        tab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The wheels of the time dialog, year first. */
    private static List<NumberPicker> wheels() {
        List<NumberPicker> out = new ArrayList<>();
        collect(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<NumberPicker> out) {
        // Depth-first with children in index order, so the pickers come out in layout order.
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static void pressOk() {
        // Taps OK on the newest alert dialog, which is the time dialog in these tests.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Taps a region field and picks the name in the list dialog the server's answer opens. */
    private static void pick(Activity screen, int field, String name) {
        // The dialog open before the tap is kept so the wait can tell the new region list from an
        // older one.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(screen, field);
        waitUntil("the region list", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.listView) != null);
        ListView regions = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        View row = viewWithText(regions, name);
        regions.performItemClick(row, regions.getPositionForView(row), 0);
        // Idling runs the work the pick posts before the next field is tapped.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JsonObject lastLifeOrder() {
        JsonArray orders = Store.data().getAsJsonArray("lifeOrders");
        // The newest life order is the last entry; lifeOrders must not be empty.
        return orders.get(orders.size() - 1).getAsJsonObject();
    }
}
