/*
 * Drives the app under Robolectric through the life tab and the life screens around it. The first
 * test logs in and opens the tab, then checks the list, pull-to-refresh, the add popup and a
 * search that leads to a result screen. The second test does not log in: it calls freshServer and
 * then starts three screens directly by class. After a click, the main looper is idled so that
 * posted work runs before anything is asserted. The AppDriver helpers carry each step between
 * activities.
 */
package com.obletro.oldmen.ui.fragment.life;

import static com.obletro.oldmen.AppDriver.pullDown;
import static com.obletro.oldmen.AppDriver.shows;
import static com.obletro.oldmen.AppDriver.start;
import static com.obletro.oldmen.AppDriver.tap;
import static com.obletro.oldmen.AppDriver.text;
import static com.obletro.oldmen.AppDriver.viewWithText;
import static com.obletro.oldmen.AppDriver.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import android.support.v4.widget.SwipeRefreshLayout;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obletro.oldmen.AppDriver;
import com.obletro.oldmen.R;
import com.obletro.oldmen.ui.activity.MainActivity;
import com.obletro.oldmen.ui.activity.life.ApplyToStoresActivity;
import com.obletro.oldmen.ui.activity.life.NoticeForUseActivity;
import com.obletro.oldmen.ui.activity.life.SearchActivity;
import com.obletro.oldmen.ui.activity.life.SearchResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import java.time.Duration;

/** The life tab, its search result and the life screens opened by intent. */
@RunWith(RobolectricTestRunner.class)
public class LifeTabTest {

    @Test
    public void lifeTabListRefreshPopupAndSearch() {
        // login hands back the MainActivity already signed in, so the tab bar can be clicked at
        // once.
        MainActivity main = AppDriver.login();
        main.findViewById(R.id.layout_life).performClick();
        // Switching tabs posts work to the main looper; running it here fills the list before its
        // rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        ListView lv = (ListView) main.findViewById(R.id.lv);
        assertTrue(lv.isShown());
        // Four rows come from the data served to the test, and one of them must carry the text
        // asdf.
        assertEquals(4, lv.getAdapter().getCount());
        assertNotNull(viewWithText(lv, "asdf"));

        SwipeRefreshLayout srl = (SwipeRefreshLayout) main.findViewById(R.id.srl);
        pullDown(srl);
        // Advances the looper's clock by 2.1 seconds so delayed work posted by the refresh can
        // run; only then is the spinner expected to have stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertFalse(srl.isRefreshing());

        tap(main, R.id.imgbtn_add);
        // Robolectric's shadow application records the last popup shown, which is the one the add
        // button just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertNotNull(viewWithText(popup.getContentView(), "领取优惠券"));
        // The popup is closed before the next tap on the main screen.
        popup.dismiss();

        tap(main, R.id.imgbtn_search);
        // waitForStarted takes the intent that main launched, and start builds that activity, so
        // result is the screen the search button opened.
        Activity result = start(waitForStarted(main));
        assertTrue(result instanceof SearchResultActivity);
        assertEquals("搜索结果", text(result, R.id.titleView));
        // The result screen lists the same four rows as the tab.
        assertEquals(4, ((ListView) result.findViewById(R.id.lv)).getAdapter().getCount());
        assertTrue(shows(result, "asdf"));
    }

    @Test
    public void lifeScreensOpenByIntentWithTheirContent() {
        AppDriver.freshServer();
        Activity search = start(SearchActivity.class);
        assertEquals("搜索", text(search, R.id.titleView));
        // The search field is reached by position, as the first child of the first child of the
        // content root; a layout that reorders those views breaks this cast.
        EditText field = (EditText) ((ViewGroup) ((ViewGroup) search.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertTrue(field.isShown());
        assertEquals("请输入商品或商店名称", field.getHint().toString());
        Activity notice = start(NoticeForUseActivity.class);
        assertEquals("使用须知", text(notice, R.id.titleView));
        assertTrue(shows(notice, "使用须知"));
        Activity stores = start(ApplyToStoresActivity.class);
        assertEquals("适用商店", text(stores, R.id.titleView));
        assertTrue(shows(stores, "hello"));
    }
}
