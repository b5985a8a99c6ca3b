/*
 * Robolectric tests that walk the account screens end to end: login by mobile, saved user or
 * handed-over token, registration through the SMS dialog or the pre-register screen, forgotten,
 * reset and changed passwords, demo login from the disclaimer, and the portal tiles. Screens are
 * started with start, fields filled with type, and buttons pressed through press, which waits out
 * the tap debounce. Each next screen is followed through the Intent that waitForStarted returns.
 * SMSSDK.sentCode gives the code that was sent to a number, so tests can type it back, and tests
 * that change or need the server's seeded data call freshServer first.
 */
package com.obletro.oldmen.ui.activity.userinfo;

import static com.obletro.oldmen.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import cn.smssdk.SMSSDK;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obletro.oldmen.R;
import com.obletro.oldmen.server.Store;
import com.obletro.oldmen.ui.activity.DisclaimerActivity;
import com.obletro.oldmen.ui.activity.EnjoyActivity;
import com.obletro.oldmen.ui.activity.MainActivity;
import com.obletro.oldmen.util.CommonDataUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Login, demo login, registration, passwords and the portal tiles, each through the real screens, the SMS stand-in and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * An ID and a phone number that no seeded user has, so registration with them succeeds.
     */
    private static final String NEW_ID = "110101194503150023";
    private static final String NEW_PHONE = "13900139000";

    @Before
    public void forgetOtherScreensSmsHandlers() {
        // SMSSDK keeps its event handlers in static state, so handlers from an earlier test's
        // screens would otherwise react to this test's SMS events.
        SMSSDK.unregisterAllEventHandler();
    }

    @Test
    public void loginByMobileOpensMainAsTheStoredUser() {
        MainActivity main = login("13800138000", PASSWORD);
        assertEquals("1001", CommonDataUtils.getCurrentUserId());
        assertTrue(main.getIntent().getBooleanExtra("isComplete", false));
        // With a complete archive, no noteFragment asking for the archive is shown.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("noteFragment"));
    }

    @Test
    public void loginWithoutMobileInArchiveLeadsToTheArchive() {
        freshServer();
        LoginActivity login = start(LoginActivity.class);
        // The number is typed into the idcard field, which also takes a mobile number; this user's
        // archive has no mobile.
        type(login, R.id.et_idcard, "13800138001");
        type(login, R.id.et_password, PASSWORD);
        press(login, R.id.btn_login);
        MainActivity main = (MainActivity) start(waitForStarted(login));
        assertTrue(login.isFinishing());
        assertEquals("李建国", text(main, R.id.tv_user_name));
        // The weight screen opening is what brings up the noteFragment that asks for the archive,
        // so the note is looked up only after it appears.
        press(main, R.id.layout_weight); // the weight screen reads the archive's height and age
        Activity weight = start(waitForStarted(main));
        waitUntil("the weight screen", () -> weight.findViewById(R.id.beginMeasureBtn) != null);
        DialogFragment note = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("noteFragment");
        // Confirming the note opens the health archive as a new archive.
        press(note.getDialog().findViewById(R.id.btn_note_sure));
        Intent archive = waitForStarted(main);
        assertEquals(HealthArchivesActivity.class.getName(), archive.getComponent().getClassName());
        assertTrue(archive.getBooleanExtra("isNew", false));
    }

    @Test
    public void loginRefusals() {
        freshServer();
        LoginActivity login = start(LoginActivity.class);
        // With both fields empty, only the phone rule is reported; each fix below lets the next
        // rule fire.
        press(login, R.id.btn_login);
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_idcard, USER);
        press(login, R.id.btn_login);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_password, "654321");
        press(login, R.id.btn_login);
        // The empty-field checks toast at once, but the wrong password is known only after the
        // server answers, hence the wait.
        waitForToast("密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void savedUserGoesStraightToMain() {
        login();
        // With a user saved by the login before, the login screen goes straight to the main screen
        // and finishes itself.
        LoginActivity again = start(LoginActivity.class);
        assertEquals(MainActivity.class.getName(), waitForStarted(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void loginHandedOverByAnotherApp() {
        freshServer();
        Intent handed = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("username", USER)
                .putExtra("token", "t0k3n-of-the-partner");
        LoginActivity login = start(LoginActivity.class, handed);
        // No log line may contain the token that came with the handover.
        for (ShadowLog.LogItem line : ShadowLog.getLogs()) {
            assertFalse("written to the log: " + line.msg, line.msg.contains("t0k3n-of-the-partner"));
        }
        Intent main = waitForStarted(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("isComplete", false));
        assertEquals("1001", CommonDataUtils.getCurrentUserId());
        assertEquals("王秀英", CommonDataUtils.getCurrentUserName());
    }

    @Test
    public void registerThroughTheSmsPage() {
        freshServer();
        LoginActivity login = start(LoginActivity.class);
        press(login, R.id.btn_register);
        View page = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        // The form is the parent of the 获取验证码 view; child 0 is taken as the phone field and child
        // 2 as the code field.
        ViewGroup form = (ViewGroup) viewWithText(page, "获取验证码").getParent();
        ((EditText) form.getChildAt(0)).setText(NEW_PHONE);
        press(viewWithText(page, "获取验证码"));
        ((EditText) form.getChildAt(2)).setText(SMSSDK.sentCode("86", NEW_PHONE));
        press(viewWithText(page, "提交"));
        Intent next = waitForStarted(login);
        assertEquals(NEW_PHONE, next.getStringExtra("phone"));

        RegisterActivity register = (RegisterActivity) start(next);
        pickCommunity(register);
        type(register, R.id.et_idcard, NEW_ID);
        type(register, R.id.et_password, "abcdef");
        type(register, R.id.et_comfirm_password, "abcdef");
        press(register, R.id.btn_register);
        // The tips dialog appears after the server accepts the registration, so it is awaited.
        waitUntil("the tips dialog", () -> shows(ShadowDialog.getLatestDialog(), "注册成功，请完善个人健康档案!"));
        press(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        Intent archive = waitForStarted(register);
        assertEquals(HealthArchivesActivity.class.getName(), archive.getComponent().getClassName());
        assertTrue(archive.getBooleanExtra("isNew", false));
        assertEquals(NEW_ID, archive.getStringExtra("idcard"));
        assertEquals(NEW_PHONE, archive.getStringExtra("phone"));
    }

    @Test
    public void registerRefusesBadEntries() {
        freshServer();
        RegisterActivity register = start(RegisterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("phone", NEW_PHONE));
        pickCommunity(register);
        // The ID differs from NEW_ID only in its last character, and the screen's ID check rejects
        // it before any other rule.
        type(register, R.id.et_idcard, "110101194503150024");
        press(register, R.id.btn_register);
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_idcard, NEW_ID);
        type(register, R.id.et_password, "abc");
        press(register, R.id.btn_register);
        assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_password, "abcdef");
        type(register, R.id.et_comfirm_password, "abcdeg");
        press(register, R.id.btn_register);
        assertEquals("两次密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        // USER is an ID that is already registered, so every local rule passes and the refusal
        // comes from the server as a dialog.
        type(register, R.id.et_idcard, USER);
        type(register, R.id.et_comfirm_password, "abcdef");
        press(register, R.id.btn_register);
        waitUntil("the refusal", () -> shows(ShadowDialog.getLatestDialog(), "该身份证号已注册"));
    }

    @Test
    public void preRegisterSendsTheCodeThenRegisters() {
        PreRegisterActivity pre = start(PreRegisterActivity.class);
        type(pre, R.id.et_idcard, NEW_ID);
        type(pre, R.id.et_phone, NEW_PHONE);
        press(pre, R.id.btn_get_code);
        assertTrue(shows(ShadowDialog.getLatestDialog(), "验证码已发送至您绑定的手机请查收"));
        // The code button shows its countdown, ending in 秒后重试, right after sending.
        assertTrue(text(pre, R.id.btn_get_code).endsWith("秒后重试"));
        type(pre, R.id.et_verify_code, SMSSDK.sentCode("86", NEW_PHONE));
        press(pre, R.id.btn_register);
        Intent next = waitForStarted(pre);
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(NEW_PHONE, next.getStringExtra("phone"));
        // The register screen starts with the ID typed on the pre-register screen already filled
        // in.
        assertEquals(NEW_ID, text(start(next), R.id.et_idcard));
    }

    @Test
    public void preRegisterChecksTheIdAndLocksTheCodeButtonWhileItCounts() {
        PreRegisterActivity pre = start(PreRegisterActivity.class);
        type(pre, R.id.et_phone, NEW_PHONE);
        press(pre, R.id.btn_get_code);
        // While the countdown runs, the code button cannot be clicked and the phone number cannot
        // be changed.
        assertFalse(pre.findViewById(R.id.btn_get_code).isClickable());
        assertFalse(pre.findViewById(R.id.et_phone).isEnabled());
        type(pre, R.id.et_verify_code, SMSSDK.sentCode("86", NEW_PHONE));
        press(pre, R.id.btn_register);
        assertEquals("身份证号不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pre).getNextStartedActivity());
        // Advancing the main looper 61 seconds lets the countdown finish, which restores the
        // button label and unlocks both views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", text(pre, R.id.btn_get_code));
        assertTrue(pre.findViewById(R.id.btn_get_code).isClickable());
        assertTrue(pre.findViewById(R.id.et_phone).isEnabled());
        // The code typed earlier is still in place, so adding the ID is enough to go on.
        type(pre, R.id.et_idcard, NEW_ID);
        press(pre, R.id.btn_register);
        assertEquals(RegisterActivity.class.getName(), waitForStarted(pre).getComponent().getClassName());
    }

    @Test
    public void forgotPasswordSetsANewOne() {
        freshServer();
        LoginActivity login = start(LoginActivity.class);
        press(login, R.id.tv_fogot_password);
        ForgetPassActivity forget = (ForgetPassActivity) start(waitForStarted(login));
        type(forget, R.id.et_idcard, USER);
        press(forget, R.id.btn_get_code);
        // The code goes to the phone the server holds for the typed ID, so the wait is on that
        // number.
        waitUntil("the code sent", () -> SMSSDK.sentCode("86", "13800138000") != null);
        String code = SMSSDK.sentCode("86", "13800138000");
        // The wrong code is chosen to differ from the real one: 2222 when the real code is 1111,
        // otherwise 1111.
        type(forget, R.id.et_verify_code, code.equals("1111") ? "2222" : "1111");
        press(forget, R.id.btn_register);
        assertTrue(shows(ShadowDialog.getLatestDialog(), "您输入的验证码有误，请重新获取新的验证码"));
        type(forget, R.id.et_verify_code, code);
        press(forget, R.id.btn_register);
        Intent next = waitForStarted(forget);
        // The checked code is passed on to the set-password screen.
        assertEquals(code, next.getStringExtra("code"));

        SetNewPassActivity set = (SetNewPassActivity) start(next);
        type(set, R.id.et_password, "654321");
        type(set, R.id.et_comfirm_password, "654321");
        press(set, R.id.btn_modify_pass);
        Intent back = waitForStarted(set);
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(shows(ShadowDialog.getLatestDialog(), "密码重置成功，请重新登录"));
        LoginActivity again = (LoginActivity) start(back);
        type(again, R.id.et_idcard, USER);
        type(again, R.id.et_password, "654321");
        press(again, R.id.btn_login);
        // Logging in with the new password proves that the reset was saved.
        assertEquals(MainActivity.class.getName(), waitForStarted(again).getComponent().getClassName());
    }

    @Test
    public void newPasswordWithTheTypedId() {
        freshServer();
        // Started directly with a code extra, the screen takes the ID from its own field.
        SetNewPassActivity set = start(SetNewPassActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SetNewPassActivity.class).putExtra("code", "1234"));
        type(set, R.id.et_idcard, USER);
        type(set, R.id.et_password, "654321");
        type(set, R.id.et_comfirm_password, "654321");
        press(set, R.id.btn_modify_pass);
        assertEquals(LoginActivity.class.getName(), waitForStarted(set).getComponent().getClassName());
        assertTrue(shows(ShadowDialog.getLatestDialog(), "密码重置成功，请重新登录"));
    }

    @Test
    public void changePasswordLogsOut() {
        login();
        ModifyPassActivity modify = start(ModifyPassActivity.class);
        assertEquals(USER, text(modify, R.id.et_idcard));
        type(modify, R.id.et_old_password, "111111");
        type(modify, R.id.et_new_password, "654321");
        type(modify, R.id.et_comfirm_new_password, "654321");
        press(modify, R.id.btn_modify_pass);
        // The server's answer is awaited by its progress dialog closing; a wrong old password then
        // starts no screen.
        waitUntil("the server's answer", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(modify).getNextStartedActivity());
        type(modify, R.id.et_old_password, PASSWORD);
        press(modify, R.id.btn_modify_pass);
        Intent next = waitForStarted(modify);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        // Logging out leaves the current user id as an empty string.
        assertEquals("", CommonDataUtils.getCurrentUserId());
    }

    @Test
    public void demoLoginVerifiesThePhone() {
        freshServer();
        DisclaimerActivity disclaimer = start(DisclaimerActivity.class);
        press(disclaimer, R.id.btn1);
        waitForToast("没有填写资料");
        Intent verify = shadowOf(disclaimer).getNextStartedActivity();
        // The first call took the phone-check Intent, so a null here shows that no other screen
        // was started.
        assertNull("only the phone check opens; it opens the archive", shadowOf(disclaimer).getNextStartedActivity());
        assertEquals("1003", CommonDataUtils.getCurrentUserId());

        // The fully qualified name picks the RegisterActivity of the ui.activity package, not the
        // one beside this test.
        ActivityController<com.obletro.oldmen.ui.activity.RegisterActivity> check = Robolectric.buildActivity(
                com.obletro.oldmen.ui.activity.RegisterActivity.class, verify).setup();
        com.obletro.oldmen.ui.activity.RegisterActivity phone = check.get();
        type(phone, R.id.ed2, NEW_PHONE);
        press(phone, R.id.tv1);
        assertEquals("验证码已发送至您绑定的手机请查收", ShadowToast.getTextOfLatestToast());
        assertFalse(phone.findViewById(R.id.tv1).isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", text(phone, R.id.tv1));
        assertTrue(phone.findViewById(R.id.tv1).isClickable());
        assertTrue("the number can be corrected", phone.findViewById(R.id.ed2).isEnabled());
        type(phone, R.id.ed3, SMSSDK.sentCode("86", NEW_PHONE));
        press(phone, R.id.login_btn);
        Intent archive = waitForStarted(phone);
        assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
        assertEquals(HealthArchivesActivity.class.getName(), archive.getComponent().getClassName());
        assertEquals(NEW_PHONE, archive.getStringExtra("phone"));
        JsonObject saved = null;
        // The loop keeps the archive with id a3; if none has it, saved stays null and the next
        // line throws.
        for (JsonElement a : Store.data().getAsJsonArray("archives")) {
            saved = "a3".equals(a.getAsJsonObject().get("id").getAsString()) ? a.getAsJsonObject() : saved;
        }
        assertEquals(NEW_PHONE, saved.get("mobile").getAsString());

        check.destroy(); // the closed screen hears no more SMS events
        ShadowToast.reset();
        PreRegisterActivity pre = start(PreRegisterActivity.class);
        type(pre, R.id.et_phone, NEW_PHONE);
        press(pre, R.id.btn_get_code);
        // The pre-register screen reports a sent code with a dialog, not a toast, so this toast
        // could only come from the destroyed phone check.
        assertFalse(ShadowToast.showedToast("验证码已发送至您绑定的手机请查收"));
    }

    @Test
    public void demoLoginWithAnArchiveOpensMain() {
        freshServer();
        // Giving the third archive the demo user's ID makes the demo login find an archive and
        // open the main screen.
        Store.data().getAsJsonArray("archives").get(2).getAsJsonObject().addProperty("idCard", NEW_ID);
        DisclaimerActivity disclaimer = start(DisclaimerActivity.class);
        press(disclaimer, R.id.btn1);
        assertEquals(MainActivity.class.getName(), waitForStarted(disclaimer).getComponent().getClassName());
        assertEquals("1003", CommonDataUtils.getCurrentUserId());
        assertTrue(disclaimer.isFinishing());
    }

    @Test
    public void demoLoginRefusedSaysWhy() {
        freshServer();
        // Renaming the third user's login name makes the demo lookup fail, and the server's reason
        // is shown.
        Store.data().getAsJsonArray("users").get(2).getAsJsonObject().addProperty("loginName", "demo_user9");
        DisclaimerActivity disclaimer = start(DisclaimerActivity.class);
        press(disclaimer, R.id.btn1);
        waitForToast("用户不存在");
        assertNull(shadowOf(disclaimer).getNextStartedActivity());
    }

    @Test
    public void disclaimerRefusedCloses() {
        DisclaimerActivity disclaimer = start(DisclaimerActivity.class);
        press(disclaimer, R.id.btn2);
        assertTrue(disclaimer.isFinishing());
    }

    @Test
    public void portalTiles() {
        EnjoyActivity enjoy = start(EnjoyActivity.class);
        // lab1 only shows a toast, while lab5 opens login and finishes the portal.
        press(enjoy, R.id.lab1);
        assertEquals("努力建设中，敬请期待", ShadowToast.getTextOfLatestToast());
        press(enjoy, R.id.lab5);
        assertEquals(LoginActivity.class.getName(), waitForStarted(enjoy).getComponent().getClassName());
        assertTrue(enjoy.isFinishing());
    }

    /** Opens the community list and picks its first row. */
    private static void pickCommunity(RegisterActivity register) {
        press(register, R.id.et_office);
        waitUntil("the community list", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shows(ShadowAlertDialog.getLatestAlertDialog(), "请选择注册社区"));
        // The community list sits in the latest alert dialog, and its first item is picked by
        // position, with no row view passed.
        ListView list = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listView);
        assertEquals("和平里社区", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        assertEquals("和平里社区", text(register, R.id.et_office));
    }

    private static boolean shows(Dialog dialog, String text) {
        // A dialog counts only if it exists, is showing, and has a view with that text somewhere
        // in its window.
        return dialog != null && dialog.isShowing() && viewWithText(dialog.getWindow().getDecorView(), text) != null;
    }

    /** A person's taps are more than the app's 500 ms debounce (ButtonUtils) apart. */
    private static void press(Activity screen, int id) {
        press(screen.findViewById(id));
    }

    private static void press(View view) {
        try {
            // Thread.sleep blocks real time, not looper time, so every press adds 550 ms to the
            // run.
            Thread.sleep(550);
        } catch (InterruptedException e) {
            // An interruption is rethrown unchecked so the press helpers need no throws clause.
            throw new IllegalStateException(e);
        }
        tap(view);
    }
}
