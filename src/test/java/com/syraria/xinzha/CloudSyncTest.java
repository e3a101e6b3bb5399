package com.syraria.xinzha;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import billing.PaidBilling;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cloud sync of a logged-in VIP's notes with the stand-in server, driven through the screens; other devices of the
 * user post to the server directly.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {
    static final String PHONE = "13900000074";
    static final String SEED = "你好，心札Mark"; // the first start's note; its DatabaseName is its title
    static final String QUOTE = "@@@%&#!#&%¥#@"; // how the app sends a ' to the server
    StandInServer standIn;
    Database database;
    Activity_Main firstStart;
    String id;

    @Before
    public void startServer() throws Exception {
        standIn = new StandInServer();
        firstStart = Robolectric.buildActivity(Activity_Main.class).setup().get(); // seeds the logged-out state
        database = new Database();
    }

    @After
    public void tearDown() throws Exception {
        PaidBilling.answerPaid(false);
        standIn.stop();
        MenuScreens.forgetStaticState();
    }

    void logInAsVIP() throws Exception {
        standIn.loginThroughApp(PHONE);
        Membership.buyMonthly(standIn, PHONE);
        id = standIn.server.user(PHONE).get("SyraRiaID");
    }

    static Activity_Main startMain() {
        return Robolectric.buildActivity(Activity_Main.class).setup().get();
    }

    /** The new-note dialog of the main screen's RootBall: a title, confirmed; the editor opens. Returns the note's DatabaseName. */
    String newNote(Activity_Main main, String title) {
        main.findViewById(R.id.RootBall).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.EditView_AskFileName)).setText(title);
        dialog.findViewById(R.id.AskFileName_Confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity_Markdown.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        return database.GetDocList().get(database.GetDocList().size() - 1).getDatabaseName();
    }

    /** What the long-press menu's 同步状态 says for a row of the list. */
    static String syncStatus(Activity_Main main, int row) {
        return ((TextView) MenuScreens.noteMenu(main, row).findViewById(R.id.同步状态说明)).getText().toString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy.MM.dd.HH:mm:ss").format(new Date());
    }

    /** A note as another device of the user sends it. */
    void otherDeviceSaves(String databaseName, String title, String content, String timeTag, String star) throws Exception {
        standIn.post("AddOrUpdateXinZhaMarkdownDoc", "SyraRiaID", id, "DocTitle", title, "DocContent", content,
                "TimeTag", timeTag, "DatabaseName", databaseName, "DocTagStr", star, "TagDatabase", "无",
                "EditCount", "3", "UsageTime", "0");
    }

    Map<String, String> cloud(String databaseName) {
        for (Map<String, String> note : standIn.server.notes(id)) {
            if (note.get("DatabaseName").equals(databaseName)) {
                return note;
            }
        }
        return null;
    }

    void awaitCloud(String what, String databaseName, String field, String value) throws InterruptedException {
        StandInServer.await(what, () -> cloud(databaseName) != null && value.equals(cloud(databaseName).get(field)));
    }

    List<String> localTitles() {
        List<String> titles = new ArrayList<>();
        for (DocList doc : database.GetDocList()) {
            titles.add(doc.getDocTitle());
        }
        return titles;
    }

    @Test
    public void mainStartMergesBothWaysTheNewerCopyWinsAndCloudDeletionsGo() throws Exception {
        String offline = newNote(firstStart, "离线札记"); // local only: written before logging in
        logInAsVIP();
        otherDeviceSaves("另一台设备的札记MD", "另一台设备的札记", "云端内容", "2022.08.01.10:00:00", "未收藏");

        startMain();
        assertEquals(Arrays.asList(SEED, "离线札记", "另一台设备的札记"), localTitles());
        assertEquals("云端内容", database.GetDBItem(2).getDocContent());
        awaitCloud("the seed note in the cloud", SEED, "DeleteTag", "未删除");
        awaitCloud("the offline note in the cloud", offline, "DocTitle", "离线札记");

        // on the other device: the seed note edited (with quotes) and starred, the third note edited, the offline note deleted
        String edited = now();
        otherDeviceSaves(SEED, SEED, "它说" + QUOTE + "好" + QUOTE, edited, "已收藏");
        otherDeviceSaves("另一台设备的札记MD", "另一台设备的札记", "云端又改了", edited, "未收藏");
        standIn.post("AppDeleteXinZhaMarkdownDoc", "SyraRiaID", id, "TimeTag", edited, "DatabaseName", offline);

        Activity_Main main = startMain();
        assertEquals(Arrays.asList(SEED, "另一台设备的札记"), localTitles());
        XinZhaMarkdownElement seed = database.GetDBItem(0);
        assertEquals("它说'好'", seed.getDocContent());
        assertEquals("已收藏", seed.getDoctagStr());
        assertEquals(edited, seed.getTimeTag());
        assertEquals("云端又改了", database.GetDBItem(1).getDocContent());
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        // the merged copies keep the cloud's time tags, so the list's menu shows both backed up
        assertEquals("已备份", syncStatus(main, 0));
        assertEquals("已备份", syncStatus(main, 1));
    }

    @Test
    public void notesAllDeletedOnAnotherDeviceGoHereAndStayDeletedInTheCloud() throws Exception {
        logInAsVIP();
        startMain();
        awaitCloud("the seed note in the cloud", SEED, "DeleteTag", "未删除");
        standIn.post("AppDeleteXinZhaMarkdownDoc", "SyraRiaID", id, "TimeTag", now(), "DatabaseName", SEED);

        startMain();
        assertEquals(Arrays.asList(), localTitles());
        assertEquals("已删除", cloud(SEED).get("DeleteTag"));
    }

    @Test
    public void newAndEditedNotesGoUpAndOpeningANotePullsANewerCloudCopy() throws Exception {
        logInAsVIP();
        Activity_Main main = startMain();
        awaitCloud("the seed note in the cloud", SEED, "DocTagStr", "未收藏");

        MenuScreens.row(main, R.id.recyclerview, 0).findViewById(R.id.icon_md).performClick(); // star it
        awaitCloud("the starred seed note in the cloud", SEED, "DocTagStr", "已收藏");

        String created = newNote(main, "新札记");
        awaitCloud("the new note in the cloud", created, "DocTitle", "新札记");

        // another device edits the seed note; opening it from the list pulls that copy
        otherDeviceSaves(SEED, SEED, "另一台设备写" + QUOTE + "的", "2099.01.01.00:00:00", "已收藏");
        MenuScreens.clickRow(main, R.id.recyclerview, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_MarkdownReview.class.getName(), open.getComponent().getClassName());
        Activity_MarkdownReview review = Robolectric.buildActivity(Activity_MarkdownReview.class, open).setup().get();
        assertEquals("另一台设备写'的", ((EditText) review.findViewById(R.id.EditText_Markdown)).getText().toString());
    }

    @Test
    public void deletingFromTheLongPressMenuOrMultiSelectionDeletesInTheCloud() throws Exception {
        logInAsVIP();
        String first = newNote(firstStart, "甲");
        String second = newNote(firstStart, "乙");
        awaitCloud("甲 in the cloud", first, "DeleteTag", "未删除");
        awaitCloud("乙 in the cloud", second, "DeleteTag", "未删除");

        // the long-press menu's 删除 on the list's first row (乙, the newest)
        MenuScreens.noteMenu(startMain(), 0).findViewById(R.id.btn_md_externalMenu_delete).performClick();
        awaitCloud("乙 deleted in the cloud", second, "DeleteTag", "已删除");

        // multi-selection: tick the first row (now 甲) and delete
        Activity_MultiSelection selection = Robolectric.buildActivity(Activity_MultiSelection.class).setup().get();
        MenuScreens.row(selection, R.id.recyclerview, 0).findViewById(R.id.CheckBox_ItemsSelected).performClick();
        selection.findViewById(R.id.批量删除).performClick();
        awaitCloud("甲 deleted in the cloud", first, "DeleteTag", "已删除");
        assertEquals(Arrays.asList(SEED), localTitles());
    }
}
