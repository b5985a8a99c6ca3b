package com.obletro.oldmen;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obletro.oldmen.imlib.IMAppContext;
import com.obletro.oldmen.server.StandInServer;
import com.obletro.oldmen.server.Store;
import com.obletro.oldmen.ui.activity.MainActivity;
import com.obletro.oldmen.ui.activity.userinfo.LoginActivity;
import com.obletro.paystub.PayService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** What a person does with the app in the tests: start screens, type, tap, wait for the server, read the screen. */
public final class AppDriver {

    /** The seeded user with a complete archive (stubs/server/data.json). */
    public static final String USER = "11010519491231002X";
    public static final String PASSWORD = "123456";

    private AppDriver() {
    }

    /**
     * Starts the backend stand-in with its seed data and an unpaid billing stand-in. Each test is a new
     * process for the app, so the IM set-up the application made once per process is made again with
     * this test's application, and so is Glide (a load whose reply the last test's looper dropped would
     * keep a later load of the same picture waiting).
     */
    public static void freshServer() {
        // These private static fields are found by name; if either library renames one, every test
        // fails here with IllegalStateException.
        try {
            Field instance = IMAppContext.class.getDeclaredField("mRongCloudInstance");
            instance.setAccessible(true);
            instance.set(null, null);
            Field glide = Glide.class.getDeclaredField("glide");
            glide.setAccessible(true);
            glide.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        IMAppContext.init(RuntimeEnvironment.getApplication());
        StandInServer.start();
        // Faults an earlier test queued are dropped, and the seed data is reloaded over whatever
        // an earlier test wrote.
        StandInServer.FAULTS.clear();
        Store.load();
        // Every test starts unpaid; a test that needs a paid account must set it after this call.
        PayService.setPaid(false);
    }

    /** Runs the main looper until the condition holds (the stand-in answers on other threads). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // fail throws, so a timed-out wait never returns normally.
        fail("timed out waiting for " + what);
    }

    /** Waits until the screen started its next activity, and returns that intent. */
    public static Intent waitForStarted(Activity from) {
        // A one-element array lets the lambda keep the intent. getNextStartedActivity takes it off
        // Robolectric's queue, so a second call would not see it again.
        Intent[] next = new Intent[1];
        waitUntil("an activity started from " + from.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for a toast with this text. */
    public static void waitForToast(String text) {
        waitUntil("toast " + text, () -> ShadowToast.showedToast(text));
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume; the idle then runs what it
        // posted while starting.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Starts the activity an intent names, as Android would. */
    public static Activity start(Intent intent) {
        try {
            // The intent must name a component; one without a component fails here with a
            // NullPointerException.
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs in through the launcher's login form and returns the MainActivity the app opens. */
    public static MainActivity login(String user, String password) {
        // Every login restarts from seed data, so store changes a test makes before calling login
        // are lost.
        freshServer();
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_idcard, user);
        type(login, R.id.et_password, password);
        tap(login, R.id.btn_login);
        Intent main = waitForStarted(login);
        assertTrue(main.getComponent().getClassName().endsWith("MainActivity"));
        return (MainActivity) start(main);
    }

    public static MainActivity login() {
        return login(USER, PASSWORD);
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    public static void tap(View view) {
        // A disabled view would swallow the click and a later wait would only time out; failing
        // here names the view.
        assertTrue("not enabled: " + view, view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The first view showing this text, from the root down. */
    public static View viewWithText(View root, String text) {
        // Depth-first, first match wins; views that are not shown are skipped, so text only in a
        // hidden view gives null.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static boolean shows(Activity screen, String text) {
        return viewWithText(screen.getWindow().getDecorView(), text) != null;
    }

    /**
     * A finger drags the list down from its top and lets go: the spinner shows, and its listener is told as the
     * spinner's animation does on its end (Robolectric runs no view animations).
     */
    public static void pullDown(SwipeRefreshLayout srl) {
        // Every event shares down time t. The finger goes from y=20 to y=600 in 15 moves of 40 px,
        // 40 ms apart, then lifts at 700 ms.
        long t = SystemClock.uptimeMillis();
        float x = srl.getWidth() / 2f;
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int y = 40; y <= 600; y += 40) {
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 600, 0));
        assertTrue("the spinner shows", srl.isRefreshing());
        try {
            // mListener is a private field of the support library, read by name. The listener is
            // called directly because the animation end that would call it never runs here.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
