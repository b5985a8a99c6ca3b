/*
 * Robolectric tests of the care service screen and its package screen, both reached from the main
 * screen through openCareServices. Tests wait for category tabs and item rows read with
 * ListRows.rows, click rows with clickRow, then check the screen, the started intents or the
 * lifeOrders and lifeItems arrays in Store.data(). Editing lifeItems or the FAULTS map between
 * steps changes what the next server reply holds.
 */
package com.obletro.oldmen.ui.activity.shehuoService;

import static com.obletro.oldmen.AppDriver.*;
import static com.obletro.oldmen.ListRows.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.obletro.oldmen.R;
import com.obletro.oldmen.server.StandInServer;
import com.obletro.oldmen.server.Store;
import com.obletro.oldmen.ui.activity.MainActivity;
import com.obletro.oldmen.ui.activity.shequhuodong.CommunityActivitiesTest;
import com.obletro.oldmen.ui.activity.userinfo.LifeServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CareServiceTest {

    @Test
    public void careServiceTabsShowTheCategoriesWithItemsAndTheirItems() {
        JiazhengActivity care = openCareServices();
        // The expected strings give each row's texts separated by newlines and ending in one, so
        // equals checks the exact tabs in their order.
        waitUntil("the life service categories", () -> rows(care, R.id.title_listview).equals("家政保洁\n助餐送餐\n"));
        waitUntil("the first category's items", () -> rows(care, R.id.list).contains("日常保洁\n价格：50元"));
        assertTrue(rows(care, R.id.list).contains("擦玻璃"));

        clickRow(care, R.id.title_listview, "助餐送餐", null);
        waitUntil("the other category's items", () -> rows(care, R.id.list).contains("午餐送餐"));
        assertFalse(rows(care, R.id.list).contains("日常保洁"));

        // The second radio button switches to another set of categories, each again with its first
        // category's items.
        care.findViewById(R.id.radioButtonService2).performClick();
        waitUntil("the care categories", () -> rows(care, R.id.title_listview).equals("日间照料\n全托护理\n"));
        waitUntil("their items", () -> rows(care, R.id.list).contains("日间照料\n价格：80元"));
    }

    @Test
    public void packagesShowTheirCategoriesAsTabs() {
        JiazhengActivity care = openCareServices();
        waitUntil("the categories", () -> rows(care, R.id.title_listview).contains("家政保洁"));
        tap(care, R.id.btnPackage);
        Intent packages = waitForStarted(care);
        assertEquals("L1", packages.getStringExtra("parentId"));
        PackageActivity screen = (PackageActivity) start(packages);
        waitUntil("the package tabs", () -> rows(screen, R.id.title_listview).equals("居家养老套餐\n康复护理套餐\n"));
        waitUntil("the first tab's packages", () -> rows(screen, R.id.list).contains("月度保洁套餐")
                && rows(screen, R.id.list).contains("季度保洁套餐"));

        // Choosing the second tab must replace, not add to, the package rows.
        clickRow(screen, R.id.title_listview, "康复护理套餐", null);
        waitUntil("the other tab's packages", () -> rows(screen, R.id.list).contains("康复理疗套餐")
                && !rows(screen, R.id.list).contains("月度保洁套餐"));
    }

    @Test
    public void orderingWithoutPayingOpensTheLifeServiceOrders() {
        JiazhengActivity care = openCareServices();
        waitUntil("the items", () -> rows(care, R.id.list).contains("深度保洁"));
        clickRow(care, R.id.list, "深度保洁", R.id.button);
        waitForToast("预订成功");
        // Booking without payment goes on to the life service orders, and the new order is the
        // last entry in lifeOrders.
        assertEquals(LifeServiceActivity.class.getName(), waitForStarted(care).getComponent().getClassName());
        JsonArray orders = Store.data().getAsJsonArray("lifeOrders");
        assertEquals("深度保洁", orders.get(orders.size() - 1).getAsJsonObject().get("itemName").getAsString());
    }

    @Test
    public void aRefusedOrderSaysWhy() {
        JiazhengActivity care = openCareServices();
        waitUntil("the items", () -> rows(care, R.id.list).contains("深度保洁"));
        // asList() is a view backed by the JsonArray, so removeIf drops the item with id I2 from
        // the data itself and the booking is then refused.
        Store.data().getAsJsonArray("lifeItems").asList().removeIf(o -> "I2".equals(o.getAsJsonObject().get("id").getAsString()));
        clickRow(care, R.id.list, "深度保洁", R.id.button);
        waitForToast("预约失败");
        // A refused booking stays on this screen and starts nothing.
        assertNull(shadowOf(care).getNextStartedActivity());
    }

    @Test
    public void aFailedOrRefusedRefreshStopsTheSpinnerAndSaysSo() {
        JiazhengActivity care = openCareServices();
        waitUntil("the items", () -> rows(care, R.id.list).contains("深度保洁"));
        tap(care, R.id.btnPackage);
        PackageActivity packages = (PackageActivity) start(waitForStarted(care));
        waitUntil("the packages", () -> rows(packages, R.id.list).contains("月度保洁套餐"));
        for (boolean fault : new boolean[]{true, false}) { // HTTP 500, then a refusal
            // Both screens load through this one endpoint, so a single fault entry covers them.
            StandInServer.FAULTS.put("lifeServeItem/list", fault);
            for (Activity screen : new Activity[]{care, packages}) {
                ListView l = (ListView) screen.findViewById(R.id.list);
                // Toasts are reset each pass so waitForToast cannot match the previous pass's
                // toast.
                ShadowToast.reset();
                CommunityActivitiesTest.pullDown(l);
                CommunityActivitiesTest.waitForSpinnersStopped(l);
                waitForToast(fault ? "服务器异常（500）" : "请求失败");
            }
        }
    }

    @Test
    public void aRebuiltPageWithFewerCategoriesShowsTheFirst() {
        JiazhengActivity care = openCareServices();
        // the first tab's items are in (the loading dialog holds a person's tap back until then)
        waitUntil("the categories", () -> rows(care, R.id.title_listview).equals("家政保洁\n助餐送餐\n")
                && rows(care, R.id.list).contains("日常保洁"));
        clickRow(care, R.id.title_listview, "助餐送餐", null);
        waitUntil("its items", () -> rows(care, R.id.list).contains("午餐送餐"));
        // Removing item I4 leaves the second category without items, so the rebuilt page lists
        // only the first category.
        Store.data().getAsJsonArray("lifeItems").asList().removeIf(o -> "I4".equals(o.getAsJsonObject().get("id").getAsString()));
        FragmentManager fm = care.getSupportFragmentManager();
        Fragment page = fm.findFragmentById(R.id.fragment_jiazheng);
        // Detaching and attaching with commitNow runs both steps at once and makes the fragment
        // build its view again while the second tab is chosen.
        fm.beginTransaction().detach(page).commitNow();
        fm.beginTransaction().attach(page).commitNow();
        // The rebuilt page falls back to the first category and its items.
        waitUntil("the first category's items", () -> rows(care, R.id.title_listview).equals("家政保洁\n")
                && rows(care, R.id.list).contains("日常保洁"));
    }

    private static JiazhengActivity openCareServices() {
        MainActivity main = login();
        tap(main, R.id.shenghuofuwu);
        JiazhengActivity care = (JiazhengActivity) start(waitForStarted(main));
        // the page is replaced by one for the 生活服务 category once the category list is in
        waitUntil("the 生活服务 page", () -> {
            Fragment page = care.getSupportFragmentManager().findFragmentById(R.id.fragment_jiazheng);
            return page != null && page.getArguments().getString("id") != null;
        });
        return care;
    }
}
