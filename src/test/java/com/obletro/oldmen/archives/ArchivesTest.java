/*
 * Drives the health archive, avatar, QR card and bound-children screens the way a person would,
 * through AppDriver. Most tests log in, which runs freshServer and reloads the store's seed data,
 * so each starts from the same tables. The tests act through views and dialogs, then read Store's
 * JSON tables with row to see what the server kept. pick answers the app's list dialogs, fillChild
 * fills and submits the child form, and relayout lays out a window so lists build the row views
 * that viewWithText and shows search.
 */
package com.obletro.oldmen.archives;

import static com.obletro.oldmen.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.obletro.oldmen.R;
import com.obletro.oldmen.server.Store;
import com.obletro.oldmen.ui.activity.MainActivity;
import com.obletro.oldmen.ui.activity.oldmanstore.ProductDetailActivity;
import com.obletro.oldmen.ui.activity.userinfo.BundingChildActivity;
import com.obletro.oldmen.ui.activity.userinfo.HealthArchivesActivity;
import com.obletro.oldmen.ui.activity.userinfo.MyErWeiMaActivty;

import io.rong.imkit.RongIM;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Health archive, avatar, QR card, bound children and the prompt to bind. */
@RunWith(RobolectricTestRunner.class)
public class ArchivesTest {

    /** The seeded user whose archive has no mobile: the app asks for a new archive. */
    private static final String NEW_USER = "110101194001011234";

    /**
     * The first user opens their archive and logs out before the second user saves, and the last
     * check proves that row 1001 still holds its own name afterwards.
     */
    @Test
    public void newArchiveIsFilledAndSaved() {
        // the phone's earlier user opened their archive, then logged out
        MainActivity earlier = login();
        HealthArchivesActivity own = openOwnArchive(earlier);
        waitUntil("the earlier user's archive", () -> "王秀英".equals(text(own, R.id.et_name)));
        // The logout button sits in the user panel. press opens that panel without tap's enabled
        // check.
        press(earlier.findViewById(R.id.layout_user_info));
        tap(earlier, R.id.btn_logout);
        assertTrue(waitForStarted(earlier).getComponent().getClassName().endsWith("LoginActivity"));
        // openNewArchive logs in again, and that login runs freshServer, so the store is back at
        // its seed data before the new archive is filled.
        HealthArchivesActivity archive = openNewArchive();
        // The avatar goes up in its own request before the form is saved, and the users table's
        // photo field is checked for it at the end.
        giveAvatar(archive);
        waitForToast("上传成功");
        fillArchive(archive);
        tap(archive, R.id.btn_save_personal);
        waitForToast("保存成功");
        // row returns null when nothing matches, so a save that wrote no row fails here with a
        // NullPointerException.
        JsonObject saved = row("archives", "userId", "1002");
        assertEquals("13700137000", saved.get("mobile").getAsString());
        assertEquals("c2", saved.get("communityId").getAsString());
        assertTrue(row("users", "id", "1002").get("photo").getAsString().contains("/upload/"));
        assertEquals("王秀英", row("archives", "userId", "1001").get("fullNm").getAsString());
        // the archive now exists: the basic tab opens it read-only
        tap(archive, R.id.diseaseInfoLayout);
        tap(archive, R.id.basicInfoLayout);
        waitUntil("the saved archive", () -> "修改".equals(text(archive, R.id.btnResetUserMessage))
                && "13700137000".equals(text(archive, R.id.et_phone)));
    }

    @Test
    public void newArchiveRefusesMissingFieldAndFutureBirth() {
        HealthArchivesActivity archive = openNewArchive();
        // An empty form is saved first, so the missing-name refusal is what shows.
        tap(archive, R.id.btn_save_personal);
        waitForToast("姓名不能为空");
        type(archive, R.id.et_name, "李建国");
        tap(archive, R.id.et_sex);
        pick("男");
        tap(archive, R.id.et_birth);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes zero-based months, so this picks 1 January 2100.
        picker.updateDate(2100, 0, 1);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        tap(archive, R.id.btn_save_personal);
        waitForToast("出生日期不能大于当前时间");
        // The seeded NEW_USER archive has no mobile and still lacks one, so neither refused save
        // reached the store.
        assertFalse(row("archives", "userId", "1002").has("mobile"));
    }

    @Test
    public void existingArchiveOpensLockedAndEdits() {
        HealthArchivesActivity archive = openOwnArchive(login());
        waitUntil("the saved archive", () -> "王秀英".equals(text(archive, R.id.et_name)));
        assertEquals("和平里社区", text(archive, R.id.et_community));
        // An existing archive opens with its fields disabled until btnResetUserMessage unlocks
        // them.
        assertFalse(archive.findViewById(R.id.et_name).isEnabled());
        tap(archive, R.id.btnResetUserMessage);
        assertTrue(archive.findViewById(R.id.et_name).isEnabled());
        type(archive, R.id.et_height, "158");
        tap(archive, R.id.btn_save_personal);
        waitForToast("保存成功");
        assertEquals("158", row("archives", "userId", "1001").get("height").getAsString());
        // After a save the button shows its locked label again. One press turns it to 取消, and a
        // second press locks the fields again.
        assertEquals("修改", text(archive, R.id.btnResetUserMessage));
        tap(archive, R.id.btnResetUserMessage);
        assertEquals("取消", text(archive, R.id.btnResetUserMessage));
        tap(archive, R.id.btnResetUserMessage);
        assertFalse(archive.findViewById(R.id.et_height).isEnabled());
    }

    @Test
    public void diseaseHistoryShowsTicksAndSaves() {
        HealthArchivesActivity archive = openOwnArchive(login());
        tap(archive, R.id.diseaseInfoLayout);
        ExpandableListView groups = (ExpandableListView) archive.findViewById(R.id.expandableListView);
        waitUntil("the disease groups", () -> groups.getExpandableListAdapter() != null);
        assertEquals(7, groups.getExpandableListAdapter().getGroupCount());
        // Saving before any tick changes is refused with its own toast.
        tap(archive, R.id.saveAllBtn);
        waitForToast("疾病信息没有变化，无需保存");
        // A list creates its row views only during layout, so the window is laid out before
        // viewWithText looks for the group header.
        relayout(archive);
        View history = viewWithText(groups, "既往病史");
        // Clicking the group header expands it. The second relayout builds the newly shown child
        // rows.
        groups.performItemClick(history, groups.getPositionForView(history), 0);
        relayout(archive);
        // The seeded history already ticks this disease.
        assertTrue(((CheckBox) viewWithText(groups, "高血压")).isChecked());
        // press, not tap, because a check box has no click listener of its own.
        press(viewWithText(groups, "糖尿病"));
        tap(archive, R.id.saveAllBtn);
        waitForToast("保存成功");
        // A successful save finishes the archive screen.
        assertTrue(archive.isFinishing());
        assertTrue(row("diseaseHistory", "userId", "1001").toString().contains("糖尿病"));
    }

    @Test
    public void diseaseTabNeedsABaseArchiveFirst() {
        // as the SMS registration opens it, before any account is stored
        freshServer();
        // No login happens and no account is stored. The extras carry a code, a phone, an empty ID
        // number and isNew, which is the data the registration flow hands over.
        HealthArchivesActivity archive = start(HealthArchivesActivity.class, new Intent()
                .setClassName("com.obletro.oldmen", HealthArchivesActivity.class.getName()).putExtra("code", "1234")
                .putExtra("phone", "13700137000").putExtra("idcard", "").putExtra("isNew", true));
        tap(archive, R.id.diseaseInfoLayout);
        waitForToast("请先提交基本档案信息");
    }

    @Test
    public void avatarFromGalleryShowsOnArchiveHomeAndChat() {
        MainActivity main = login();
        HealthArchivesActivity archive = openOwnArchive(main);
        giveAvatar(archive);
        waitForToast("更新头像成功");
        String photo = row("users", "id", "1001").get("photo").getAsString();
        assertTrue(photo.contains("/upload/"));
        // Finishing the archive, then pausing and resuming the home screen, sends it through its
        // resume path, where the new photo is expected to appear.
        archive.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        ImageView home = (ImageView) main.findViewById(R.id.img_user_avatar);
        // Any drawable other than a ColorDrawable counts here as the loaded photo.
        waitUntil("the new avatar on the home screen", () -> !(home.getDrawable() instanceof ColorDrawable));
        HealthArchivesActivity again = openOwnArchive(main);
        ImageView shown = (ImageView) again.findViewById(R.id.imageAvatar);
        waitUntil("the new avatar on the archive", () -> !(shown.getDrawable() instanceof ColorDrawable));
        // The chat library's user info for 1001 must carry the same URL that the users table
        // holds.
        assertEquals(photo, RongIM.getInstance().getUserInfo("1001").getPortraitUri().toString());
    }

    @Test
    public void myQrCardShowsTheUser() throws Exception {
        MainActivity main = login();
        // The QR card entry is in the user panel, which press opens.
        press(main.findViewById(R.id.layout_user_info));
        tap(main, R.id.tv_my_erweima);
        MyErWeiMaActivty card = (MyErWeiMaActivty) start(waitForStarted(main));
        assertEquals("王秀英", text(card, R.id.name));
        assertEquals("女", text(card, R.id.sex));
        assertEquals("身份证号：11010519491231002X", text(card, R.id.idCird));
        assertTrue(text(card, R.id.age).endsWith("岁"));
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.myerweima)).getDrawable()).getBitmap();
        // getPixels fills ARGB ints row by row, the layout that RGBLuminanceSource reads.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // PURE_BARCODE tells the reader the image holds only the code, unrotated and without
        // noise, which fits a generated bitmap.
        String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The text is searched for the Idcard key and the name rather than parsed, and the message
        // shows the decoded content when it fails.
        assertTrue(content, content.contains("\"Idcard\":\"11010519491231002X\"") && content.contains("王秀英"));
    }

    @Test
    public void boundChildrenAreListedAddedEditedAndDeleted() {
        BundingChildActivity children = openChildren();
        ListView list = (ListView) children.findViewById(R.id.bundingListView);
        // The seed data binds one child to this user.
        waitUntil("the bound child", () -> list.getCount() == 1);
        relayout(children);
        assertTrue(shows(children, "姓名：王小明"));
        tap(children, R.id.btn_add_child);
        fillChild("王小红", "110101197808083021", "13900139001");
        waitForToast("绑定成功！");
        waitUntil("two children", () -> list.getCount() == 2);
        relayout(children);
        // rowButton finds the edit button of the row whose name text matches, not of any other
        // row.
        tap(rowButton(list, "姓名：王小红", R.id.btn_updata));
        // null keeps the ID number and mobile the edit form already shows.
        fillChild("王晓红", null, null);
        waitForToast("修改成功！");
        // The list rebuilds its rows after each reply, so the layout is redone on every check.
        waitUntil("the new name", () -> {
            relayout(children);
            return shows(children, "姓名：王晓红");
        });
        tap(rowButton(list, "姓名：王晓红", R.id.btn_noupdata));
        // Tapping the row's delete button opens a confirmation dialog, and its confirming button
        // carries btn_updata.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_updata));
        waitForToast("删除成功！");
        waitUntil("one child", () -> list.getCount() == 1);
        // The children table no longer holds the edited name, so the deletion reached the store.
        assertNull(row("children", "childNm", "王晓红"));
    }

    @Test
    public void childFormRefusesEmptyNameBadIdNumberAndBadMobile() {
        BundingChildActivity children = openChildren();
        tap(children, R.id.btn_add_child);
        Dialog form = ShadowDialog.getLatestDialog();
        tap(form.findViewById(R.id.btn_updata));
        // An empty name is flagged with setError on the field instead of a toast.
        assertEquals("请输入姓名", ((EditText) form.findViewById(R.id.name)).getError().toString());
        // This ID number differs only in its last character from the one accepted on the next
        // call.
        fillChild("王小红", "110101197808083020", "13900139001");
        waitForToast("请输入正确的身份证号");
        // null keeps the name already typed. The mobile has ten digits, one fewer than the
        // accepted numbers here.
        fillChild(null, "110101197808083021", "1390013900");
        waitForToast("请输入正确的手机号码");
        assertTrue(form.isShowing());
        // The form stays open and the children table keeps only its seeded row, so no refused
        // entry was saved.
        assertEquals(1, Store.data().getAsJsonArray("children").size());
    }

    @Test
    public void promptToBindAddsTheFirstChild() {
        openBindForm();
        fillChild("李小军", "110101197003033019", "13900139002");
        waitForToast("绑定成功");
        // The new child row carries the id of the user who logged in, 1002.
        assertEquals("1002", row("children", "childNm", "李小军").get("userId").getAsString());
    }

    @Test
    public void promptToBindReportsNoSuccessWhenRefused() {
        openBindForm();
        // meanwhile the same child was bound from another phone: the stand-in refuses a second bind
        JsonObject bound = new JsonObject();
        bound.addProperty("id", "ch9");
        bound.addProperty("userId", "1002");
        bound.addProperty("idCard", "110101197003033019");
        Store.data().getAsJsonArray("children").add(bound);
        fillChild("李小军", "110101197003033019", "13900139002");
        // A fixed three-second loop instead of waitUntil, because the test checks that a toast
        // never shows, and waitUntil could only end in a timeout failure.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(ShadowToast.showedToast("绑定成功"));
    }

    // ---- helpers ----

    /** The user without children asks a product's children to pay: 请先绑定子女 → 确定 opens the form. */
    private static void openBindForm() {
        // NEW_USER has no bound children. Any goods item serves, so the first one in the store is
        // used.
        login(NEW_USER, PASSWORD);
        String goodsId = Store.data().getAsJsonArray("goods").get(0).getAsJsonObject().get("id").getAsString();
        ProductDetailActivity product = start(ProductDetailActivity.class, new Intent()
                .setClassName("com.obletro.oldmen", ProductDetailActivity.class.getName()).putExtra("id", goodsId));
        // A filled product name shows that the detail reply has arrived before payment is
        // requested.
        waitUntil("the goods detail", () -> !text(product, R.id.productName).isEmpty());
        tap(product, R.id.btn_request_payment);
        // Waits for an AlertDialog that is showing, not just any latest dialog.
        waitUntil("the prompt", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请先绑定子女", shadowOf(prompt).getMessage().toString());
        // In this prompt the negative button is the one that leads on to the child form.
        tap(prompt.getButton(DialogInterface.BUTTON_NEGATIVE));
    }

    /** Logs in as the user without a complete archive and follows the note to the new archive. */
    private static HealthArchivesActivity openNewArchive() {
        MainActivity main = login(NEW_USER, PASSWORD);
        // For this user the app shows a note after login, and its btn_note_sure leads to the new
        // archive.
        waitUntil("the note", () -> noteButton() != null);
        tap(noteButton());
        return (HealthArchivesActivity) start(waitForStarted(main));
    }

    private static View noteButton() {
        // All shown dialogs are searched, not just the latest, so a dialog opened after the note
        // does not hide it.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.btn_note_sure) != null) {
                return d.findViewById(R.id.btn_note_sure);
            }
        }
        return null;
    }

    /** From the home screen's avatar, as a person opens their own archive. */
    private static HealthArchivesActivity openOwnArchive(MainActivity main) {
        // Tapping the home screen's avatar starts the archive, and the test then starts that
        // activity itself from the recorded intent.
        tap(main, R.id.img_user_avatar);
        return (HealthArchivesActivity) start(waitForStarted(main));
    }

    private static BundingChildActivity openChildren() {
        MainActivity main = login();
        press(main.findViewById(R.id.layout_user_info));
        tap(main, R.id.tv_bunding_child);
        return (BundingChildActivity) start(waitForStarted(main));
    }

    private static void fillArchive(HealthArchivesActivity archive) {
        type(archive, R.id.et_name, "李建国");
        tap(archive, R.id.et_sex);
        pick("男");
        tap(archive, R.id.et_blood);
        pick("O型");
        type(archive, R.id.et_idcard, NEW_USER);
        // Typing the ID number fills the birth date on its own, taken from the number.
        assertEquals("1940-01-01", text(archive, R.id.et_birth));
        type(archive, R.id.et_height, "172");
        type(archive, R.id.et_phone, "13700137000");
        // Each address level offers its entries only after the level above is picked, and pick
        // waits for each list.
        tap(archive, R.id.et_province);
        pick("北京市");
        tap(archive, R.id.et_city);
        pick("北京市");
        tap(archive, R.id.et_district);
        pick("朝阳区");
        tap(archive, R.id.et_street);
        pick("安贞街道");
        tap(archive, R.id.et_community);
        pick("安贞里社区");
    }

    /** Taps the avatar, picks 相册, and answers the gallery and the crop as the system would. */
    private static void giveAvatar(HealthArchivesActivity archive) {
        tap(archive, R.id.imageAvatar);
        pick("相册");
        Intent picker = shadowOf(archive).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // The gallery answers with a content URI, after which the app must start a crop.
        shadowOf(archive).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(archive).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // A solid 200 by 200 bitmap goes back as the crop's data extra.
        Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(0xFF3366CC);
        shadowOf(archive).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
    }

    /** Picks an item from the list dialog shown last (the app's dialog_of_list). */
    private static void pick(String item) {
        // Waits because a list dialog may fill its items only after a reply arrives.
        waitUntil("a list offering " + item, () -> itemPosition(item) >= 0);
        ListView list = listOfLatestDialog();
        int position = itemPosition(item);
        // The item's position also serves as its id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int itemPosition(String item) {
        ListView list = listOfLatestDialog();
        // Returns -1 while there is no dialog, list or adapter, or while the latest dialog is
        // closed, so pick keeps waiting.
        if (list == null || list.getAdapter() == null || !ShadowDialog.getLatestDialog().isShowing()) {
            return -1;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Compares each item's String.valueOf, so items may be strings or objects whose
            // toString matches.
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    private static ListView listOfLatestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dialog without R.id.listView gives null, which itemPosition treats as no list yet.
        return d == null ? null : (ListView) d.findViewById(R.id.listView);
    }

    /** Types into the child form shown last (null leaves a field as it is) and taps 确定. */
    private static void fillChild(String name, String idCard, String mobile) {
        Dialog form = ShadowDialog.getLatestDialog();
        if (name != null) ((EditText) form.findViewById(R.id.name)).setText(name);
        if (idCard != null) ((EditText) form.findViewById(R.id.et_idcard)).setText(idCard);
        if (mobile != null) ((EditText) form.findViewById(R.id.et_phone)).setText(mobile);
        tap(form.findViewById(R.id.btn_updata));
    }

    private static View rowButton(ListView list, String name, int button) {
        View row = viewWithText(list, name);
        // Climbs from the matching text to the list's direct child, the row, so the button is
        // looked up inside that row alone. The text must be in the list, or row is null here.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row.findViewById(button);
    }

    /** Taps a check box or a tab button (they have no click listener of their own). */
    private static void press(View view) {
        // Unlike tap, this does not first check that the view is enabled.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void relayout(Activity screen) {
        View root = screen.getWindow().getDecorView();
        // A fixed 1080 by 4000 pixel measure and layout makes lists create their row views, which
        // viewWithText and shows then search.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    private static JsonObject row(String table, String key, String value) {
        for (JsonElement e : Store.data().getAsJsonArray(table)) {
            JsonObject o = e.getAsJsonObject();
            // Objects without the key are skipped and the first match wins. A table with no match
            // gives null.
            if (o.has(key) && value.equals(o.get(key).getAsString())) {
                return o;
            }
        }
        return null;
    }
}
