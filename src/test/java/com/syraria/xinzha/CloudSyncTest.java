package com.syraria.xinzha;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import billing.PaidBilling;

import static org.junit.Assert.assertEquals;

/** Cloud sync of a logged-in VIP's notes with the stand-in server; other devices of the user post to it directly. */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {
    static final String PHONE = "13900000074";
    static final String SEED = "你好，心札Mark"; // the first start's note; its DatabaseName is its title
    static final String QUOTE = "@@@%&#!#&%¥#@"; // how the app sends a ' to the server
    StandInServer standIn;
    Database database;
    String id;

    @Before
    public void startServer() throws Exception {
        standIn = new StandInServer();
        Robolectric.buildActivity(Activity_Main.class).setup(); // the app's first start seeds its logged-out state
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
        database.InsertDBItem("离线札记", "登录之前写的"); // local only: written before logging in
        String offline = database.GetDocList().get(1).getDatabaseName();
        logInAsVIP();
        otherDeviceSaves("另一台设备的札记MD", "另一台设备的札记", "云端内容", "2022.08.01.10:00:00", "未收藏");

        Robolectric.buildActivity(Activity_Main.class).setup();
        assertEquals(Arrays.asList(SEED, "离线札记", "另一台设备的札记"), localTitles());
        assertEquals("云端内容", database.GetDBItem(2).getDocContent());
        awaitCloud("the seed note in the cloud", SEED, "DeleteTag", "未删除");
        awaitCloud("the offline note in the cloud", offline, "DocContent", "登录之前写的");

        // on the other device: the seed note edited (with quotes) and starred, the third note edited, the offline note deleted
        String edited = now();
        otherDeviceSaves(SEED, SEED, "它说" + QUOTE + "好" + QUOTE, edited, "已收藏");
        otherDeviceSaves("另一台设备的札记MD", "另一台设备的札记", "云端又改了", edited, "未收藏");
        standIn.post("AppDeleteXinZhaMarkdownDoc", "SyraRiaID", id, "TimeTag", edited, "DatabaseName", offline);

        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        assertEquals(Arrays.asList(SEED, "另一台设备的札记"), localTitles());
        XinZhaMarkdownElement seed = database.GetDBItem(0);
        assertEquals("它说'好'", seed.getDocContent());
        assertEquals("已收藏", seed.getDoctagStr());
        assertEquals(edited, seed.getTimeTag());
        assertEquals("云端又改了", database.GetDBItem(1).getDocContent());
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        // what the long-press menu's 同步状态 reads: 已同步 shows as 已备份
        assertEquals("已同步", new SyncDocListDatabase().AlreadySync(0));
        assertEquals("已同步", new SyncDocListDatabase().AlreadySync(1));
    }

    @Test
    public void newAndEditedNotesGoUpAndOpeningANotePullsANewerCloudCopy() throws Exception {
        logInAsVIP();
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        awaitCloud("the seed note in the cloud", SEED, "DocTagStr", "未收藏");

        // starring a row of the list edits the note
        RecyclerView list = main.findViewById(R.id.recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icon_md).performClick();
        awaitCloud("the starred seed note in the cloud", SEED, "DocTagStr", "已收藏");

        // what the new-note dialog stores
        database.InsertDBItem("新札记", "");
        String created = database.GetDocList().get(1).getDatabaseName();
        awaitCloud("the new note in the cloud", created, "DocTitle", "新札记");

        // what opening the note in the editor or viewer does first
        otherDeviceSaves(created, "新札记", "另一台设备写" + QUOTE + "的", "2099.01.01.00:00:00", "未收藏");
        new SyncToLocalDevice().SyncOneOfDoc(1);
        assertEquals("另一台设备写'的", database.GetDBItem(1).getDocContent());
        assertEquals("2099.01.01.00:00:00", database.GetDBItem(1).getTimeTag());
    }

    @Test
    public void deletingFromTheLongPressMenuOrMultiSelectionDeletesInTheCloud() throws Exception {
        logInAsVIP();
        database.InsertDBItem("甲", "");
        database.InsertDBItem("乙", "");
        String first = database.GetDocList().get(1).getDatabaseName();
        String second = database.GetDocList().get(2).getDatabaseName();
        awaitCloud("甲 in the cloud", first, "DeleteTag", "未删除");
        awaitCloud("乙 in the cloud", second, "DeleteTag", "未删除");

        // the long-press menu's 删除 on the list's first row (乙, the newest)
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        main.md_externalMenu_delete();
        awaitCloud("乙 deleted in the cloud", second, "DeleteTag", "已删除");

        // multi-selection: tick the first row (now 甲) and delete
        Activity_MultiSelection selection = Robolectric.buildActivity(Activity_MultiSelection.class).setup().get();
        RecyclerView list = selection.findViewById(R.id.recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.CheckBox_ItemsSelected).performClick();
        selection.findViewById(R.id.批量删除).performClick();
        awaitCloud("甲 deleted in the cloud", first, "DeleteTag", "已删除");
        assertEquals(Arrays.asList(SEED), localTitles());
    }
}
