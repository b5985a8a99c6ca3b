/*
 * Robolectric tests that drive the store screens as a user would: browsing and paging goods, the
 * goods detail, buying, booking, asking a child to pay, addresses and purchase records. Each test
 * logs in through AppDriver, taps views, waits with waitUntil or waitForToast for the asynchronous
 * replies, then checks what the screens show or what Store.data() holds afterwards. Store.data()
 * is read and edited directly to shape the next server reply, and the FAULTS map turns an endpoint
 * into a server error (true) or a refusal (false). The private helpers at the end wrap the
 * recurring gestures: tapping a row, choosing an address, opening a detail, picking a region and
 * pulling a list.
 */
package com.obletro.oldmen.ui.activity.oldmanstore;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obletro.oldmen.R;
import com.obletro.oldmen.server.StandInServer;
import com.obletro.oldmen.server.Store;
import com.obletro.oldmen.ui.activity.MainActivity;
import com.obletro.oldmen.widget.spinnerpopwindow.SpinnerPopWindow;
import com.obletro.oldmen.widget.xlistview.XListView;
import com.obletro.paystub.PayService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Test
    public void browseOnePagePerCategoryLoadMoreAndRefresh() {
        MainActivity main = login();
        // ten goods in the first category, so that 查看更多 finds an empty second page
        Store.data().getAsJsonArray("goods").remove(11);
        // Index 11 is removed before 10 so both removals hit the original eleventh and twelfth
        // goods; removing 10 first would shift the twelfth into slot 10 and take the thirteenth
        // instead.
        Store.data().getAsJsonArray("goods").remove(10);
        press(main.findViewById(R.id.layout_book_sercer));
        waitUntil("the category tabs", () -> shows(main, "健康器械") && shows(main, "日用品") && shows(main, "营养食品"));
        XListView list = (XListView) main.findViewById(R.id.listViewGoods);
        // rows() leaves out the list's header and footer views, so 10 counts goods rows only.
        waitUntil("ten goods rows", () -> rows(list) == 10);
        assertNotNull(viewWithText(list, "电子血压计"));

        // Scrolling to the last position and idling the main looper lays out the footer with 查看更多,
        // so viewWithText can find it.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        tapRow(viewWithText(list, "查看更多"));
        waitForToast("没有更多数据了");
        // Still ten: an empty second page must leave the rows as they were.
        assertEquals(10, rows(list));

        // Renaming the first goods in the data shows whether the pull fetches page one anew
        // instead of keeping the old rows.
        Store.data().getAsJsonArray("goods").get(0).getAsJsonObject().addProperty("goodsNm", "电子血压计（新款）");
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        pull(list);
        waitUntil("the refreshed first page", () -> viewWithText(list, "电子血压计（新款）") != null);
        // Ten, not twenty: the refresh replaces the first page rather than appending to it.
        assertEquals(10, rows(list));
    }

    @Test
    public void goodsDetailShowsTheGoodsAndCountsAtLeastOne() {
        ProductDetailActivity detail = detail(login());
        assertEquals("电子血压计", text(detail, R.id.productName));
        assertEquals("199元", text(detail, R.id.productPrice));
        assertEquals("JK-001", text(detail, R.id.productBrand));
        assertEquals("康乐医疗器械有限公司", text(detail, R.id.productPlace));
        assertEquals("电子血压计，适合老人居家使用", text(detail, R.id.productRemarks));
        // The goods picture must have been set on the image view by the time the detail is shown.
        assertNotNull(((ImageView) detail.findViewById(R.id.img_product)).getDrawable());
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.recyclerview)).getAdapter().getItemCount());

        // Minus at a count of 1 leaves it at 1, so the count never drops below one; two plus taps
        // then give 3.
        tap(detail, R.id.btn_jian);
        assertEquals("1", text(detail, R.id.tv_product_num));
        tap(detail, R.id.btn_jia);
        tap(detail, R.id.btn_jia);
        assertEquals("3", text(detail, R.id.tv_product_num));
    }

    @Test
    public void buyAndPayUnpaidThenPaid() {
        ProductDetailActivity detail = detail(login());
        // One plus makes the quantity 2, so the total checked below is 2 × 199 = 398.0.
        tap(detail, R.id.btn_jia);
        tap(detail, R.id.btn_buy);
        // The address list is started from the buy tap's intent, chooseAddress returns the order
        // screen's intent, and that one is started too.
        Activity shopping = start(chooseAddress(start(waitForStarted(detail))));
        assertEquals("收货人:王秀英", text(shopping, R.id.tv_address_man));
        assertEquals("电话:13800138000", text(shopping, R.id.tv_address_phone));
        assertEquals("收货地址:北京市北京市东城区和平里东街1号楼101", text(shopping, R.id.tv_address));
        assertEquals("398.0", text(shopping, R.id.tv_sum));

        tap(shopping, R.id.btn_pay);
        // PayService has not been set to paid yet, so paying fails, yet the order is already
        // stored with state 0 and the chosen address and quantity.
        waitForToast("支付失败");
        JsonObject unpaid = lastOrder();
        assertEquals("0", unpaid.get("state").getAsString());
        assertEquals(398.0, unpaid.get("summaryAmt").getAsDouble(), 0.001);
        assertEquals("王秀英", unpaid.get("fullNm").getAsString());
        assertEquals("2", unpaid.getAsJsonArray("orderDetail").get(0).getAsJsonObject().get("quantity").getAsString());

        PayService.setPaid(true);
        tap(shopping, R.id.btn_pay);
        // A successful payment moves on to the purchase records screen.
        Intent records = waitForStarted(shopping);
        assertEquals(BuyHistoryActivity.class.getName(), records.getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("支付成功"));
        assertEquals("1", lastOrder().get("state").getAsString());
        // The earlier order object still reads state 0, so the paid order is not that same object
        // changed in place.
        assertEquals("0", unpaid.get("state").getAsString());
    }

    @Test
    public void addAddressRefusesABadMobileAndListsTheSavedOne() {
        ProductDetailActivity detail = detail(login());
        tap(detail, R.id.btn_buy);
        // Built through a controller so the list can be paused while the add screen is in front
        // and resumed afterwards, which makes it ask for the addresses again.
        ActivityController<AddressListActivity> list = Robolectric.buildActivity(AddressListActivity.class, waitForStarted(detail)).setup();
        AddressListActivity addresses = list.get();
        tap(addresses, R.id.tv_add_address);
        Intent intent = shadowOf(addresses).getNextStartedActivityForResult().intent;
        list.pause();
        AddAddressActivity add = start(AddAddressActivity.class, intent);
        type(add, R.id.et_name, "李建国");
        type(add, R.id.et_address, "朝阳路8号");
        // Seven digits, which the screen must refuse while staying open.
        type(add, R.id.et_mobile_phone, "1380013");
        pick(add, R.id.et_province, "北京市");
        pick(add, R.id.et_city, "北京市");
        pick(add, R.id.et_qu, "朝阳区");
        tap(add, R.id.btn_save_add_address);
        assertTrue(ShadowToast.showedToast("手机号码格式不正确"));
        assertFalse(add.isFinishing());

        // Eleven digits pass, the save goes through and the add screen finishes.
        type(add, R.id.et_mobile_phone, "13912345678");
        tap(add, R.id.btn_save_add_address);
        waitForToast("保存成功");
        assertTrue(add.isFinishing());
        list.resume();
        waitUntil("the new address listed", () -> shows(addresses, "地址：北京市北京市朝阳区朝阳路8号"));
        assertTrue(shows(addresses, "电话：13912345678"));
    }

    @Test
    public void bookWithoutPayingOpensThePurchaseRecords() {
        ProductDetailActivity detail = detail(login());
        tap(detail, R.id.btnBuyNoPay);
        waitForToast("预定成功");
        // Booking without paying goes straight to the purchase records, where the new order shows
        // under the pending tab.
        Activity records = start(waitForStarted(detail));
        assertTrue(records instanceof BuyHistoryActivity);
        waitUntil("the booked order under 待处理", () -> shows(records, "商品：电子血压计"));
    }

    @Test
    public void askABoundChildToPayOrBindOne() {
        ProductDetailActivity detail = detail(login());
        tap(detail, R.id.btn_request_payment);
        waitUntil("the children picker", () -> detail.getSupportFragmentManager().findFragmentByTag("childrenListDialogFragment") != null);
        // Idling lets the dialog fragment build its dialog and the children list before the list
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("childrenListDialogFragment");
        ListView children = (ListView) picker.getDialog().findViewById(R.id.list_children);
        View child = viewWithText(children, "王小明");
        // Clicking the row selects the child; the confirm button then sends the payment request.
        children.performItemClick(child, children.getPositionForView(child), 0);
        tap(picker.getDialog().findViewById(R.id.btn_children_sure));
        waitForToast("申请代付成功");
        assertEquals(BuyHistoryActivity.class.getName(), waitForStarted(detail).getComponent().getClassName());
        // The stored order records the chosen child's user id as the one who pays.
        assertEquals("2001", lastOrder().get("payUserId").getAsString());

        // A second account with no bound child gets an alert instead of the children picker.
        ProductDetailActivity alone = detail(login("110101194001011234", "123456"));
        tap(alone, R.id.btn_request_payment);
        waitUntil("the prompt to bind a child", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog prompt = Shadow.extract(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("请先绑定子女", prompt.getMessage().toString());
    }

    @Test
    public void purchaseRecordsFromTheUserCentreOpenAnOrder() {
        MainActivity main = login();
        press(main.findViewById(R.id.layout_user_info));
        tap(main, R.id.tv_buy_history);
        Activity records = start(waitForStarted(main));
        assertTrue(shows(records, "待处理") && shows(records, "已处理"));
        BuyHistoryActivity history = (BuyHistoryActivity) records;
        // Setting the same fragments again with page 0 must keep both tab titles on screen.
        history.pagerTabStore.setFragments(history.fragments, history.titles, 0);
        assertTrue(shows(records, "待处理") && shows(records, "已处理"));
        tap(viewWithText(records.getWindow().getDecorView(), "已处理"));
        waitUntil("the paid order under 已处理", () -> shows(records, "订单号：GO9001"));
        // Tapping the order row opens its detail screen, whose goods, receiver and total are then
        // checked.
        tapRow(viewWithText(records.getWindow().getDecorView(), "订单号：GO9001"));
        Activity order = start(waitForStarted(records));
        waitUntil("the order's goods", () -> shows(order, "产品名称:电子血压计"));
        assertEquals("收货人:王秀英", text(order, R.id.tv_address_man));
        assertEquals("199.0", text(order, R.id.tv_sum));
    }

    @Test
    public void aFailedOrRefusedGoodsPageStopsTheSpinnerAndIsAskedForAgain() {
        MainActivity main = login();
        press(main.findViewById(R.id.layout_book_sercer));
        XListView list = (XListView) main.findViewById(R.id.listViewGoods);
        waitUntil("ten goods rows", () -> rows(list) == 10);
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // true makes the server answer this endpoint with HTTP 500, shown as a toast with the
        // code.
        StandInServer.FAULTS.put("elderlyGoods/getGoods", true);
        tapRow(viewWithText(list, "查看更多"));
        waitForToast("服务器异常（500）");
        // false keeps the entry but turns the answer into a refusal.
        StandInServer.FAULTS.put("elderlyGoods/getGoods", false);
        tapRow(viewWithText(list, "查看更多"));
        waitForToast("请求失败");
        // After a failed or refused page the loading dialog must be closed, not left spinning.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With no faults left, the same tap loads the second page: twelve rows, ten from page one
        // plus two more.
        StandInServer.FAULTS.clear();
        tapRow(viewWithText(list, "查看更多"));
        waitUntil("the second page", () -> rows(list) == 12);
    }

    @Test
    public void theStorePagesComeBackWhenTheScreenIsRecreated() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, login().getIntent()).setup();
        press(main.get().findViewById(R.id.layout_book_sercer));
        waitUntil("the goods rows", () -> shows(main.get(), "电子血压计"));
        // recreate() tears the activity down and builds it again; after pressing the store tab
        // once more the rows must load again.
        main.recreate();
        press(main.get().findViewById(R.id.layout_book_sercer));
        waitUntil("the goods rows again", () -> shows(main.get(), "电子血压计"));
    }

    @Test
    public void orderButtonsWaitForTheGoodsDetail() {
        MainActivity main = login();
        press(main.findViewById(R.id.layout_book_sercer));
        waitUntil("the goods rows", () -> shows(main, "电子血压计"));
        // With the detail endpoint failing, the detail screen opens without its goods, so the
        // detail() helper, which waits for a name, cannot be used here.
        StandInServer.FAULTS.put("elderlyGoods/getGoodsDetail", true);
        XListView list = (XListView) main.findViewById(R.id.listViewGoods);
        View row = viewWithText(list, "电子血压计");
        list.performItemClick(row, list.getPositionForView(row), 0);
        ProductDetailActivity detail = (ProductDetailActivity) start(waitForStarted(main));
        tap(detail, R.id.btnBuyNoPay);
        tap(detail, R.id.btn_buy);
        assertTrue(ShadowToast.showedToast("商品信息未加载，请稍后重试"));
        // Neither order button may start another screen while the goods are missing.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aListHandedATotalWithoutAQuantityKeepsAndSendsThatTotal() {
        ProductDetailActivity detail = detail(login());
        tap(detail, R.id.btn_buy);
        Intent order = chooseAddress(start(waitForStarted(detail)));
        // The order intent is rewritten to carry a total and no quantity.
        order.removeExtra("num");
        order.putExtra("total", 398.0);
        Activity shopping = start(order);
        assertEquals("398.0", text(shopping, R.id.tv_sum));
        tap(shopping, R.id.btn_pay);
        waitForToast("支付失败");
        // The total survives a failed payment unchanged.
        assertEquals("398.0", text(shopping, R.id.tv_sum));
    }

    @Test
    public void addAddressNeedsTheRegionAndAnotherProvinceClearsItsCityAndDistrict() {
        login();
        // Started directly, without an address list in front of it.
        AddAddressActivity add = start(AddAddressActivity.class);
        type(add, R.id.et_name, "李建国");
        type(add, R.id.et_address, "漕溪路8号");
        type(add, R.id.et_mobile_phone, "13912345678");
        // Name, street and mobile are filled but no region is picked, so the save is refused.
        tap(add, R.id.btn_save_add_address);
        assertTrue(ShadowToast.showedToast("请先选择省市区"));

        pick(add, R.id.et_province, "北京市");
        pick(add, R.id.et_city, "北京市");
        pick(add, R.id.et_qu, "朝阳区");
        // Picking another province must empty the city and district picked for the first one.
        pick(add, R.id.et_province, "上海市");
        assertEquals("", text(add, R.id.et_city));
        assertEquals("", text(add, R.id.et_qu));
        pick(add, R.id.et_city, "上海市");
        pick(add, R.id.et_qu, "徐汇区");
        tap(add, R.id.btn_save_add_address);
        waitForToast("保存成功");
        JsonArray saved = Store.data().getAsJsonArray("addresses");
        JsonObject address = saved.get(saved.size() - 1).getAsJsonObject();
        // The saved address holds the codes of the second city and district, not of the first.
        assertEquals("310100", address.get("city").getAsString());
        assertEquals("310104", address.get("area").getAsString());
    }

    @Test
    public void aSpinnerRefreshedWithAnotherSelectionMovesThatOne() {
        // Each row is a map the spinner reads and writes: a name, a key and the ITEM_SELECT flag.
        List<HashMap<String, Object>> rows = new ArrayList<>();
        for (String name : new String[]{"电子血压计", "血糖仪", "体温计"}) {
            HashMap<String, Object> item = new HashMap<>();
            item.put("ITEM_NAME", name);
            item.put("ITEM_KEY", name);
            item.put("ITEM_SELECT", false);
            rows.add(item);
        }
        rows.get(2).put("ITEM_SELECT", true);
        SpinnerPopWindow spinner = new SpinnerPopWindow(RuntimeEnvironment.getApplication());
        spinner.setItemListener(position -> { });
        // The window starts with row 2 as its selected row.
        spinner.refreshData(rows, 2);
        ListView items = (ListView) spinner.getContentView().findViewById(R.id.listview_spiner_item);
        // Clicking row 1 clears the selected row's flag and sets row 1's, writing into the
        // caller's maps.
        items.performItemClick(null, 1, 1);
        assertEquals(Arrays.asList(false, true, false), Arrays.asList(rows.get(0).get("ITEM_SELECT"),
                rows.get(1).get("ITEM_SELECT"), rows.get(2).get("ITEM_SELECT")));

        // Row 2 is selected again, then the spinner is given a two-row list whose selection is row
        // 0.
        items.performItemClick(null, 2, 2);
        List<HashMap<String, Object>> shorter = new ArrayList<>(rows.subList(0, 2));
        shorter.get(0).put("ITEM_SELECT", true);
        shorter.get(1).put("ITEM_SELECT", false);
        spinner.refreshData(shorter, 0);
        // The click must clear row 0, the selection handed to refreshData; the old index 2 lies
        // past the end of this list.
        items.performItemClick(null, 1, 1);
        assertEquals(Arrays.asList(false, true), Arrays.asList(shorter.get(0).get("ITEM_SELECT"), shorter.get(1).get("ITEM_SELECT")));
    }

    /** Taps the row that shows this text. */
    private static void tapRow(View text) {
        // Climbs from the text to the first ancestor with a click listener, which is the row; some
        // ancestor must have one.
        View row = text;
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        tap(row);
    }

    /**
     * Picks 王秀英's address and confirms, again when the pick is gone: the list is asked for on
     * create and on resume, and the later reply replaces the rows.
     */
    private static Intent chooseAddress(Activity addresses) {
        // Each check taps the row and OK whenever the row is shown, and the wait ends once an
        // activity start is queued; peek leaves it queued, so it is taken off only on the return
        // line.
        waitUntil("the order screen", () -> {
            if (shows(addresses, "收货人：王秀英")) {
                tapRow(viewWithText(addresses.findViewById(R.id.addressListView), "收货人：王秀英"));
                tap(addresses, R.id.btn_address_ok);
            }
            return shadowOf(addresses).peekNextStartedActivity() != null;
        });
        return shadowOf(addresses).getNextStartedActivity();
    }

    /** Taps a bottom tab (a radio button, which has no click listener of its own). */
    private static void press(View tab) {
        tab.performClick();
        // Idling the main looper runs the work the click posts, so the tab's page is shown on
        // return.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the store tab and taps the first goods row (电子血压计), as a person does. */
    private static ProductDetailActivity detail(MainActivity main) {
        press(main.findViewById(R.id.layout_book_sercer));
        waitUntil("the goods rows", () -> shows(main, "电子血压计"));
        XListView list = (XListView) main.findViewById(R.id.listViewGoods);
        View row = viewWithText(list, "电子血压计");
        list.performItemClick(row, list.getPositionForView(row), 0);
        ProductDetailActivity detail = (ProductDetailActivity) start(waitForStarted(main));
        // Waiting for a non-empty name makes sure the detail reply has been applied before the
        // test uses the screen.
        waitUntil("the goods detail", () -> !text(detail, R.id.productName).isEmpty());
        return detail;
    }

    /** Taps a region field and picks the name in the list dialog the server's answer opens. */
    private static void pick(Activity screen, int field, String name) {
        // The dialog open before the tap is kept so the wait can tell a new region list from one
        // left over from an earlier pick.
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

    private static int rows(XListView list) {
        // Goods only: for example an adapter count of 12 with one header and one footer gives 10.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Pulls the list down by a finger's stroke. */
    private static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        // Down at y 100, moves to 250 and 500, then up at 500, all at x 50: a 400-pixel downward
        // stroke.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 250}, {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_UP, 500}}) {
            MotionEvent e = MotionEvent.obtain(t, t, step[0], 50, step[1], 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JsonObject lastOrder() {
        JsonArray orders = Store.data().getAsJsonArray("goodsOrders");
        // The newest order is the last entry; goodsOrders must not be empty.
        return orders.get(orders.size() - 1).getAsJsonObject();
    }
}
