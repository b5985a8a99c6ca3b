/*
 * Robolectric tests drive the app's health-service screens end to end through the shared driver
 * helpers: they log in, tap views, start the intents those taps fire, and wait on list rows,
 * toasts and dialogs. The data the screens show is read from the shared Store JSON, so tests seed
 * or edit it first (paid bookings, extra doctors, an emptied children list) and read it afterwards
 * to check what a request wrote. StandInServer.FAULTS makes chosen actions fail for the paging
 * tests. PayService.setPaid decides whether a booking payment ends in 支付失败 or 支付成功.
 */
package com.obletro.oldmen.ui.activity.myservice;

import static com.obletro.oldmen.AppDriver.*;
import static com.obletro.oldmen.ListRows.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obletro.oldmen.R;
import com.obletro.oldmen.model.ForumDoctorDetailModel;
import com.obletro.oldmen.model.VipDoctorDetailModel;
import com.obletro.oldmen.server.StandInServer;
import com.obletro.oldmen.server.Store;
import com.obletro.oldmen.ui.activity.MainActivity;
import com.obletro.oldmen.ui.fragment.DoctorCardDialogFragment;
import com.obletro.paystub.PayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class HealthServiceTest {

    @Test
    public void allottedDoctorOpensItsAdvicePaged() {
        HealthServierActivity health = openHealthService();
        waitUntil("the allotted doctors", () -> rows(health, R.id.list).contains("姓名：刘明")
                && rows(health, R.id.list).contains("姓名：高远"));

        JiankangjianyiList advice = (JiankangjianyiList) start(tapRow(health, R.id.list, "姓名：刘明"));
        // Only the first page is loaded: 第12条建议 is listed, but 第2条建议 needs the 查看更多 footer.
        waitUntil("the first page of advice", () -> rows(advice, R.id.list).contains("第12条建议"));
        assertTrue(rows(advice, R.id.list).contains("医生：刘明"));
        assertFalse(rows(advice, R.id.list).contains("第2条建议"));
        clickRow(advice, R.id.list, "查看更多", null);
        waitUntil("the second page", () -> rows(advice, R.id.list).contains("第2条建议"));
        // After the advice is viewed, the first stored suggestion holds isRead "1" in the Store.
        assertEquals("1", Store.data().getAsJsonArray("suggests").get(0).getAsJsonObject().get("isRead").getAsString());
    }

    @Test
    public void vipDoctorShowsDaysLeftAndOpensTheChat() {
        HealthServierActivity health = openHealthService();
        // The booking is seeded after the screen opens but before tab rb2 is tapped, so the tab's
        // request finds it.
        paidBooking("d4", 30);
        tap(health, R.id.rb2);
        // A row joins name, team, title and days left with newlines; 30 is the days given to
        // paidBooking.
        waitUntil("my VIP doctor", () -> rows(health, R.id.list).contains("姓名：林慧\n团队：心血管专家组\n职称：主任医师\n剩余天数：30"));

        VipDoctorMainActivity chat = openChat(tapRow(health, R.id.list, "姓名：林慧"));
        assertEquals("林慧", chat.actionBarTitleView.getText().toString());
    }

    @Test
    public void buyingAVipServiceIsUnpaidUntilTheBillingServicePays() {
        HealthServierActivity health = openHealthService();
        VipDoctorDetailActivity detail = openDoctorDetail(health);
        assertTrue(shows(detail, "职称：主任医师") && shows(detail, "科室：内科"));

        tap(detail, R.id.rb_one_month);
        DialogFragment pay = book(detail);
        assertEquals("300.0/月", ((TextView) pay.getDialog().findViewById(R.id.tv_doctor_price)).getText().toString());
        // PayService is not yet paid, so this ends in 支付失败 and the booking stays unpaid, which
        // leaves tab rb2 empty with 暂无数据.
        tap(pay.getDialog().findViewById(R.id.btn_pay));
        waitForToast("支付失败");
        // Clears the recorded toasts so the next wait matches only a toast shown after this point.
        ShadowToast.reset();
        tap(health, R.id.rb2);
        waitForToast("暂无数据");

        PayService.setPaid(true);
        // book opens a fresh pay dialog on the same detail screen, which stays alive.
        tap(book(detail).getDialog().findViewById(R.id.btn_pay));
        waitForToast("支付成功");
        tap(health, R.id.rb2);
        // The one-month option chosen above gives 30 days left.
        waitUntil("the bought doctor under tab 2", () -> rows(health, R.id.list).contains("姓名：刘明\n团队：慢病管理组\n职称：主任医师\n剩余天数：30"));
    }

    @Test
    public void aBoundChildIsAskedToPayElseThePromptToBindOne() {
        VipDoctorDetailActivity detail = openDoctorDetail(openHealthService());
        tap(detail, R.id.rb_one_season);
        tap(detail, R.id.btn_request_payment);
        DialogFragment picker = dialog(detail, "childrenListDialogFragment");
        ListView children = (ListView) picker.getDialog().findViewById(R.id.list_children);
        // The rows text ends each row with a newline, so this means exactly one bound child.
        assertEquals("王小明\n", rows(children));
        // Clicking position 0 selects the only child before confirming.
        children.performItemClick(children.getAdapter().getView(0, null, children), 0, 0);
        tap(picker.getDialog().findViewById(R.id.btn_children_sure));
        waitForToast("成功申请代付");
        // The request writes payUserId 2001 on the first stored reservation.
        assertEquals("2001", Store.data().getAsJsonArray("doctorReserves").get(0).getAsJsonObject().get("payUserId").getAsString());

        // Replacing children with an empty array removes every bound child, so the next request
        // shows the bind prompt instead of the picker.
        Store.data().add("children", new JsonArray());
        tap(detail, R.id.btn_request_payment);
        waitUntil("the prompt to bind a child", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("请先绑定子女", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void expertBookingListOpensADoctor() {
        login();
        VipDoctorYuding experts = start(VipDoctorYuding.class);
        waitUntil("the experts", () -> rows(experts, R.id.list).contains("刘明") && rows(experts, R.id.list).contains("林慧"));
        Intent detail = tapRow(experts, R.id.list, "林慧");
        // The intent from the tapped row carries the doctor's id; 林慧 is d4.
        assertEquals("d4", detail.getStringExtra("doctorId"));
        VipDoctorDetailActivity screen = (VipDoctorDetailActivity) start(detail);
        waitUntil("the expert's detail", () -> shows(screen, "科室：心内科"));
    }

    @Test
    public void chatKnowsTheUserAndLooksUpATappedDoctor() {
        login();
        // Once logged in, the chat library resolves user 1001 to the logged-in user's name.
        UserInfo me = RongIM.getInstance().getUserInfo("1001");
        assertEquals("王秀英", me.getName());

        HealthServierActivity health = start(HealthServierActivity.class);
        paidBooking("d3", 10);
        tap(health, R.id.rb2);
        waitUntil("my VIP doctor", () -> rows(health, R.id.list).contains("姓名：高远"));
        VipDoctorMainActivity chat = openChat(tapRow(health, R.id.list, "姓名：高远"));
        // Tapping the conversation view makes the chat look up user d3; the wait below checks its
        // name and portrait.
        tap(chat.getSupportFragmentManager().findFragmentById(R.id.conversation).getView());
        waitUntil("the doctor's card in the chat", () -> RongIM.getInstance().getUserInfo("d3") != null
                && "高远".equals(RongIM.getInstance().getUserInfo("d3").getName()));
        assertTrue(RongIM.getInstance().getUserInfo("d3").getPortraitUri().toString().endsWith("/img/d3.png"));
    }

    @Test
    public void aFailedOrRefusedPageIsAskedForAgain() {
        HealthServierActivity health = openHealthService();
        waitUntil("the allotted doctors", () -> rows(health, R.id.list).contains("姓名：刘明"));
        JiankangjianyiList advice = (JiankangjianyiList) start(tapRow(health, R.id.list, "姓名：刘明"));
        waitUntil("the first page of advice", () -> rows(advice, R.id.list).contains("第12条建议"));
        failThenLoadMore(advice, R.id.list, "healthSuggest/getHealthSuggest", "第2条建议");

        // Four seeded doctors plus nine more fill the first expert page up to 医生6, so 医生7 is on
        // the next page.
        moreDoctors(9);
        VipDoctorYuding experts = start(VipDoctorYuding.class);
        waitUntil("the first page of experts", () -> rows(experts, R.id.list).contains("医生6"));
        failThenLoadMore(experts, R.id.list, "doctor/getVipDoctors", "医生7");
    }

    @Test
    public void aTeamWithMoreThanAPageOfDoctorsLoadsMore() {
        HealthServierActivity health = openHealthService();
        // The copies share doctors[0]'s team, so that team's first page reaches 医生8 and 医生9 needs
        // the next.
        moreDoctors(9);
        tap(health, R.id.rb2);
        tap(health, R.id.btn_vip);
        VipServiceTeamActivity teams = (VipServiceTeamActivity) start(waitForStarted(health));
        waitUntil("the teams", () -> rows(teams, R.id.expand_list_view).contains("慢病管理组"));
        VipServiceDoctorListActivity doctors = (VipServiceDoctorListActivity) start(tapRow(teams, R.id.expand_list_view, "慢病管理组"));
        waitUntil("the first page", () -> rows(doctors, R.id.doctorListView).contains("医生8"));
        failThenLoadMore(doctors, R.id.doctorListView, "doctor/getVipDoctors", "医生9");
    }

    @Test
    public void doctorDetailsKeepIdCardAndExpertiseThroughAParcel() {
        HealthServierActivity health = openHealthService();
        // The id card is added before the detail opens, so the model the detail loads carries it.
        Store.data().getAsJsonArray("doctors").get(0).getAsJsonObject().addProperty("idCard", "110101197001011111");
        VipDoctorDetailActivity detail = openDoctorDetail(health);
        tap(detail, R.id.rb_one_month);
        // The arguments are round-tripped through a Parcel, so the check covers how the model
        // writes and reads idCard.
        VipDoctorDetailModel vip = throughParcel(book(detail).getArguments()).getParcelable("model");
        assertEquals("110101197001011111", vip.getIdCard());

        ForumDoctorDetailModel card = new ForumDoctorDetailModel();
        card.setExpertIn(vip.getExpertIn());
        // getInstance stores the card under "model"; the round trip checks that expertIn survives
        // parceling.
        ForumDoctorDetailModel shown = throughParcel(DoctorCardDialogFragment.getInstance(card).getArguments()).getParcelable("model");
        assertEquals("高血压、糖尿病等慢病管理", shown.getExpertIn());
    }

    // ---- helpers ----

    /**
     * The next page fails, then is refused (请求失败): each time the footer offers 查看更多 again; then
     * it loads, and is the page that failed.
     */
    private static void failThenLoadMore(Activity screen, int listId, String action, String onNextPage) {
        // Precondition: the next page is not shown yet.
        assertFalse(rows(screen, listId).contains(onNextPage));
        // Two rounds, with FAULTS set to true and then false for the action; after each round the
        // footer must return so it can be clicked again.
        for (boolean fault : new boolean[]{true, false}) {
            StandInServer.FAULTS.put(action, fault);
            clickRow(screen, listId, "查看更多", null);
            waitUntil("the footer back after the fault", () -> rows(screen, listId).contains("查看更多"));
        }
        // At least one 请求失败 toast has been shown by the rounds.
        waitForToast("请求失败");
        // FAULTS is static and shared, so clearing it lets this request succeed and keeps the
        // faults out of later requests.
        StandInServer.FAULTS.clear();
        clickRow(screen, listId, "查看更多", null);
        // The page shown now is the one that failed, not a page after it.
        waitUntil("the page that failed", () -> rows(screen, listId).contains(onNextPage));
    }

    /** n more doctors 医生1..医生n in 慢病管理组, after the four seeded ones. */
    private static void moreDoctors(int n) {
        JsonArray doctors = Store.data().getAsJsonArray("doctors");
        for (int i = 1; i <= n; i++) {
            // deepCopy keeps the edits below from changing doctors[0].
            JsonObject d = doctors.get(0).getAsJsonObject().deepCopy();
            // Each copy gets its own ids and name; i = 3 gives dx3, dux3 and 医生3.
            d.addProperty("id", "dx" + i);
            d.addProperty("userId", "dux" + i);
            d.addProperty("userName", "医生" + i);
            doctors.add(d);
        }
    }

    /**
     * Writes the bundle into a Parcel and reads it back, so Parcelable models in it are rebuilt by
     * their own parcel code.
     */
    private static Bundle throughParcel(Bundle bundle) {
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        // Rewinds to the start so the read begins where the write began.
        parcel.setDataPosition(0);
        // The model's class loader lets getParcelable find the model classes when it unpacks them.
        Bundle back = parcel.readBundle(VipDoctorDetailModel.class.getClassLoader());
        parcel.recycle();
        return back;
    }

    private static HealthServierActivity openHealthService() {
        MainActivity main = login();
        tap(main, R.id.jinakangfuwu);
        // waitForStarted returns the intent the tap fired from main, which is then started.
        return (HealthServierActivity) start(waitForStarted(main));
    }

    /** 预约VIP医生 → 慢病管理组 → 刘明 */
    private static VipDoctorDetailActivity openDoctorDetail(HealthServierActivity health) {
        // Path: tab rb2, then btn_vip, then team 慢病管理组, then doctor 刘明.
        tap(health, R.id.rb2);
        tap(health, R.id.btn_vip);
        VipServiceTeamActivity teams = (VipServiceTeamActivity) start(waitForStarted(health));
        waitUntil("the teams", () -> rows(teams, R.id.expand_list_view).contains("慢病管理组"));
        VipServiceDoctorListActivity doctors = (VipServiceDoctorListActivity) start(tapRow(teams, R.id.expand_list_view, "慢病管理组"));
        waitUntil("the team's doctors", () -> rows(doctors, R.id.doctorListView).contains("刘明")
                && rows(doctors, R.id.doctorListView).contains("何静"));
        VipDoctorDetailActivity detail = (VipDoctorDetailActivity) start(tapRow(doctors, R.id.doctorListView, "刘明"));
        // Waiting for both prices ensures the detail has loaded before tests tap its period
        // options.
        waitUntil("the prices", () -> shows(detail, "300.0/月") && shows(detail, "2800.0/年"));
        return detail;
    }

    private static DialogFragment book(VipDoctorDetailActivity detail) {
        tap(detail, R.id.btn_booking);
        return dialog(detail, "doctorPayDialog");
    }

    private static DialogFragment dialog(Activity screen, String tag) {
        android.support.v4.app.FragmentManager fm = ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager();
        // A one-element array lets the lambda store the fragment it finds, since a local variable
        // captured by a lambda can't be assigned.
        DialogFragment[] d = new DialogFragment[1];
        // The fragment must exist, have a dialog, and be showing, so callers can safely call
        // findViewById on the dialog.
        waitUntil("dialog " + tag, () -> (d[0] = (DialogFragment) fm.findFragmentByTag(tag)) != null
                && d[0].getDialog() != null && d[0].getDialog().isShowing());
        return d[0];
    }

    /** A paid booking of the doctor for the logged-in user, running for days more. */
    private static void paidBooking(String doctorId, int days) {
        JsonObject o = new JsonObject();
        // For doctor d4 this gives reservation id rd4; payState "1" marks it as paid.
        o.addProperty("id", "r" + doctorId);
        o.addProperty("userId", "1001");
        o.addProperty("doctorId", doctorId);
        o.addProperty("payState", "1");
        // The end date is today plus days, in ISO form; 30 days leaves 30 days remaining.
        o.addProperty("endDate", LocalDate.now().plusDays(days).toString());
        Store.data().getAsJsonArray("doctorReserves").add(o);
    }

    /** The messaging service's chat intent, started where the manifest routes it. */
    private static VipDoctorMainActivity openChat(Intent intent) {
        // Asks the package manager which activity the manifest gives this intent, then starts that
        // class with the same intent.
        String target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        assertEquals(VipDoctorMainActivity.class.getName(), target);
        return start(VipDoctorMainActivity.class, intent);
    }
}
