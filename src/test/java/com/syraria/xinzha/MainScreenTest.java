/*
 * Exercises Activity_Main as a user would under Robolectric: consent, new notes, the list, the
 * long-press menu, the theme switch, the panel, the sync button and navigation. Screens are opened
 * through open(), which runs the full lifecycle, records the controller and drains the main looper
 * so that posted work has finished before any assertion. reset() runs after each test; it tears
 * those screens down and clears the MenuScreens static state, the paid-billing answer and the
 * default night mode. Within a test, MMKV and Database state carries across repeated start()
 * calls, which is how several tests check that a choice survives a restart. next() takes each
 * started intent only once.
 */
package com.syraria.xinzha;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import billing.PaidBilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's jobs, each run from Activity_Main as a user would. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Number used to log in through StandInServer in the cloud-backup test.
     */
    private static final String PHONE = "13900000031";
    /**
     * Title of the note a first start seeds; the tests expect it at database index 0 and at the
     * bottom of the list.
     */
    private static final String SEED = "你好，心札Mark";

    /** Every screen a test opens; closed after it, so none stays registered for AppCompat's night-mode changes. */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void reset() throws Exception {
        // Screens close first, so that resetting the night mode at the end finds no live activity
        // to recreate.
        closeAll();
        MenuScreens.forgetStaticState();
        PaidBilling.answerPaid(false);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    private static void closeAll() {
        for (ActivityController<?> screen : screens) {
            // pause, stop and destroy run in the order Android uses when a screen goes away.
            screen.pause().stop().destroy();
        }
        screens.clear();
    }

    private static <T extends Activity> T open(Class<T> type) {
        // setup() takes the activity through create, start and resume and makes it visible.
        ActivityController<T> screen = Robolectric.buildActivity(type).setup();
        screens.add(screen);
        // Draining the main looper runs whatever the activity posted during setup before the
        // caller inspects it.
        idle();
        return screen.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity_Main start() {
        return open(Activity_Main.class);
    }

    /** First start, past the privacy dialog. */
    private static Activity_Main startAgreed() {
        Activity_Main activity = start();
        // Relies on the privacy dialog being the latest dialog shown by start().
        ShadowDialog.getLatestDialog().findViewById(R.id.CardView_同意).performClick();
        idle();
        return activity;
    }

    private static View row(Activity_Main activity, int position) {
        // Delegates to MenuScreens with the main list's id, returning the row view at that adapter
        // position.
        return MenuScreens.row(activity, R.id.recyclerview, position);
    }

    private static Dialog menu(Activity_Main activity, int position) {
        // Returns the dialog the long-press menu shows for the note at that list position.
        return MenuScreens.noteMenu(activity, position);
    }

    private static Intent next(Activity_Main activity) {
        // Each call removes the intent it returns from the shadow's queue, so a second call sees
        // the next intent or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertStarts(Class<?> target, Intent intent) {
        // The intents checked here name their target class, so comparing the component's class
        // name is enough.
        assertEquals(target.getName(), intent.getComponent().getClassName());
    }

    private static int drawableId(ImageView view) {
        // The shadow remembers which resource id the drawable was created from, which lets icon
        // checks compare against R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void networkUp() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The active network is marked validated; until this runs, the sync tests get the
        // network-not-connected toast instead of the login or VIP reasons.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    // 1. consent

    @Test
    public void agreeingStoresConsentStartsTheAdStandInAndIsNotAskedAgain() {
        Activity_Main activity = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The consent text must name the privacy policy document.
        assertTrue(((TextView) dialog.findViewById(R.id.具体内容)).getText().toString().contains("《隐私政策》"));
        dialog.findViewById(R.id.CardView_同意).performClick();
        idle();

        assertFalse(dialog.isShowing());
        // The default passed is true, so reading false proves that agreeing wrote false under this
        // key.
        assertFalse(MMKV.defaultMMKV().decodeBool("StatusOfPrivacyPolicyConfirm", true));
        // Agreeing counts as the first open, so the counter reads 1.
        assertEquals(1, new FirstTimeOpenXinZha().GetFirstTimeOpen());
        // A log under the activity's TAG with this prefix shows that the start-up work consent
        // triggers ran and called back, here with an error.
        assertTrue(ShadowLog.getLogsForTag(activity.TAG).stream().anyMatch(log -> log.msg.startsWith("Callback --> onError")));

        start();
        // Still one shown dialog, the one from the first start: the second start asks nothing. The
        // open counter moves to 2.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(2, new FirstTimeOpenXinZha().GetFirstTimeOpen());
    }

    @Test
    public void refusingClosesTheMainScreen() {
        Activity_Main activity = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.CardView_不同意).performClick();
        idle();
        // Refusing finishes the activity and never counts an open.
        assertTrue(activity.isFinishing());
        assertEquals(0, new FirstTimeOpenXinZha().GetFirstTimeOpen());
    }

    // 2. new note

    @Test
    public void newNoteNeedsATitleThenOpensTheEditorAtItsIndex() {
        Activity_Main activity = startAgreed();
        activity.findViewById(R.id.RootBall).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText title = dialog.findViewById(R.id.EditView_AskFileName);
        View confirmRow = dialog.findViewById(R.id.CardView_Btn);
        // The confirm row stays hidden until the title field holds text.
        assertEquals(View.GONE, confirmRow.getVisibility());

        // Whitespace is enough to show the row, yet the confirm click below still rejects it as an
        // empty title.
        title.setText("   ");
        assertEquals(View.VISIBLE, confirmRow.getVisibility());
        dialog.findViewById(R.id.AskFileName_Confirm).performClick();
        idle();
        assertEquals("札记标题不能为空", ShadowToast.getTextOfLatestToast());
        // Only the seeded note exists, and no editor was opened.
        assertEquals(1, new Database().GetDocList().size());
        assertNull(next(activity));

        title.setText("晨间札记");
        dialog.findViewById(R.id.AskFileName_Confirm).performClick();
        idle();
        // The accepted title is stored at index 1, after the seed, and the editor gets that same
        // index as its extra; the -1 default would expose a missing extra.
        assertEquals(2, new Database().GetDocList().size());
        assertEquals("晨间札记", new Database().GetDBItem(1).getDocTitle());
        Intent intent = next(activity);
        assertStarts(Activity_Markdown.class, intent);
        assertEquals(1, intent.getIntExtra("position_clickeditem_recyclerview_collection", -1));
    }

    // 3. the list

    @Test
    public void listShowsNewestFirstWithLabelsAndStarsAndOpensTheTappedNote() {
        startAgreed();
        Database database = new Database();
        // Notes are written straight to the database, and the start() that follows reloads the
        // list from it.
        for (int i = 1; i <= 5; i++) {
            database.InsertDBItem("札记" + i, "内容" + i);
        }
        Activity_Main activity = start();
        // The list is newest first, so 札记5 is at position 0, 札记1 at position 4 and the seed at
        // position 5; tapping the star icon makes 札记1 a favourite.
        row(activity, 4).findViewById(R.id.icon_md).performClick();   // 札记1 becomes a favourite
        idle();

        // Restarting lets the list reflect the new star.
        activity = start();
        String[] titles = {"札记5", "札记4", "札记3", "札记2", "札记1", SEED};
        // The newest row gets its own label, the other inserted notes share one, and the seed
        // shows its stored date string.
        String[] labels = {"上次打开", "最近打开", "最近打开", "最近打开", "最近打开", "2021.07.16"};
        for (int position = 0; position < 6; position++) {
            View row = row(activity, position);
            assertEquals(titles[position], ((TextView) row.findViewById(R.id.title_collection)).getText().toString());
            assertEquals(labels[position], ((TextView) row.findViewById(R.id.title_collection2)).getText().toString());
            int star = ((ImageView) row.findViewById(R.id.icon_md)).getImageTintList().getDefaultColor();
            // Position 4 is the only favourite, so it alone carries the darker tint.
            assertEquals(position == 4 ? 0xFFA700FF : 0xFFEAC9FF, star);
        }

        // The list position maps to the database index in reverse, index = 5 - position with six
        // notes: tapping the seed at position 5 opens the review screen with index 0.
        row(activity, 5).performClick();
        Intent intent = next(activity);
        assertStarts(Activity_MarkdownReview.class, intent);
        assertEquals(0, intent.getIntExtra("position_clickeditem_recyclerview_collection", -1));
        row(activity, 0).performClick();
        // Row 0 opens with index 5, the newest note.
        assertEquals(5, next(activity).getIntExtra("position_clickeditem_recyclerview_collection", -1));
    }

    // 4. long-press menu

    @Test
    public void longPressOpensTheMenuAlone() {
        Activity_Main activity = startAgreed();
        Dialog menu = menu(activity, 0);
        assertTrue(menu.isShowing());
        assertEquals("收藏", ((TextView) menu.findViewById(R.id.收藏动作)).getText().toString());
        // A long press only shows the menu; it starts no screen.
        assertNull(next(activity));
    }

    @Test
    public void menuStarTogglesTheFavourite() {
        Activity_Main activity = startAgreed();
        menu(activity, 0).findViewById(R.id.RelativeLayout_Star).performClick();
        idle();
        // The star stores the tag string on the note, then restarts Activity_Main so the list can
        // refresh.
        assertEquals("已收藏", new Database().GetDBItem(0).getDoctagStr());
        assertStarts(Activity_Main.class, next(activity));

        activity = start();
        Dialog menu = menu(activity, 0);
        // Once the note is starred, the menu offers to remove the star and shows the removestar
        // icon; a second tap stores the not-favourite tag.
        assertEquals("取消收藏", ((TextView) menu.findViewById(R.id.收藏动作)).getText().toString());
        assertEquals(R.drawable.removestar, drawableId(menu.findViewById(R.id.星号)));
        menu.findViewById(R.id.RelativeLayout_Star).performClick();
        idle();
        assertEquals("未收藏", new Database().GetDBItem(0).getDoctagStr());
    }

    @Test
    public void menuRenameStoresTheNewTitleAndKeepsTheOldOneWhenEmpty() {
        Activity_Main activity = startAgreed();
        menu(activity, 0).findViewById(R.id.CardView_Rename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText title = rename.findViewById(R.id.EditView_AskFileName);
        // The rename dialog starts filled with the current title.
        assertEquals(SEED, title.getText().toString());
        title.setText("改名札记");
        rename.findViewById(R.id.AskFileName_Confirm).performClick();
        idle();
        assertEquals("改名札记", new Database().GetDBItem(0).getDocTitle());
        assertStarts(Activity_Main.class, next(activity));

        activity = start();
        menu(activity, 0).findViewById(R.id.CardView_Rename).performClick();
        rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.EditView_AskFileName)).setText("");
        rename.findViewById(R.id.AskFileName_Confirm).performClick();
        idle();
        // Confirming an empty title leaves the stored title as it was.
        assertEquals("改名札记", new Database().GetDBItem(0).getDocTitle());
    }

    @Test
    public void menuDeleteRemovesThatNote() {
        startAgreed();
        // The inserted note is newest, so it sits at position 0 and is the one the menu deletes,
        // leaving only the seed.
        new Database().InsertDBItem("将删札记", "");
        Activity_Main activity = start();
        menu(activity, 0).findViewById(R.id.btn_md_externalMenu_delete).performClick();
        idle();
        assertEquals(1, new Database().GetDocList().size());
        assertEquals(SEED, new Database().GetDBItem(0).getDocTitle());
        assertStarts(Activity_Main.class, next(activity));
    }

    @Test
    public void menuDetailsListsTheNotesFacts() {
        Activity_Main activity = startAgreed();
        menu(activity, 0).findViewById(R.id.ExternalMenuBtn_MoreDetails).performClick();
        idle();
        RecyclerView details = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView_文档详细信息);
        // A fixed measure and layout make the RecyclerView bind its view holders; without them
        // findViewHolderForAdapterPosition would return null.
        details.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        details.layout(0, 0, 800, 1600);
        // The word count is expected to equal the character length of the stored content.
        String length = String.valueOf(new Database().GetDBItem(0).getDocContent().length());
        String[][] rows = {{"札记标题", SEED}, {"字数统计", length}, {"收藏情况", "未收藏"},
                {"最近打开", "2021.07.16.00.01.01"}, {"打开次数", "1"}, {"使用时长", "0秒"}};
        assertEquals(rows.length, details.getAdapter().getItemCount());
        for (int i = 0; i < rows.length; i++) {
            View row = details.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.项名)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.项内容)).getText().toString());
        }
    }

    @Test
    public void menuMultiSelectionOpensItsScreen() {
        Activity_Main activity = startAgreed();
        menu(activity, 0).findViewById(R.id.ExternalMenuBtn_MultiSelection).performClick();
        assertStarts(Activity_MultiSelection.class, next(activity));
    }

    @Test
    public void menuSyncStatusShowsNotBackedUpAndGivesTheReason() {
        Activity_Main activity = startAgreed();
        networkUp();
        Dialog menu = menu(activity, 0);
        // With the network up but no login, the note shows as not backed up with the yellow icon;
        // tapping explains why and opens login.
        assertEquals("未备份", ((TextView) menu.findViewById(R.id.同步状态说明)).getText().toString());
        assertEquals(R.drawable.sign_yellow_failure, drawableId(menu.findViewById(R.id.同步状态图标)));
        menu.findViewById(R.id.同步状态).performClick();
        assertEquals("账号未登录，云同步暂停", ShadowToast.getTextOfLatestToast());
        assertStarts(Activity_Login.class, next(activity));
    }

    /** The cloud list comes from the stand-in server, which holds the seeded note once the main screen's sync has sent it. */
    @Test
    public void menuSyncStatusShowsBackedUpForANoteTheCloudHolds() throws Exception {
        StandInServer standIn = new StandInServer();
        // The server is stopped in finally, so it does not outlive a failed assertion.
        try {
            startAgreed();
            networkUp();
            standIn.loginThroughApp(PHONE);
            Membership.buyMonthly(standIn, PHONE);
            // This start runs the main screen's sync with a logged-in VIP user; await then polls
            // until the server holds notes under that user's id.
            start();
            String id = standIn.server.user(PHONE).get("SyraRiaID");
            StandInServer.await("the seeded note on the server", () -> !standIn.server.notes(id).isEmpty());

            // A fresh start loads the cloud list that now contains the seed, so its menu reports
            // it as backed up.
            Dialog menu = menu(start(), 0);
            assertEquals("已备份", ((TextView) menu.findViewById(R.id.同步状态说明)).getText().toString());
            assertEquals(R.drawable.sign_green_success, drawableId(menu.findViewById(R.id.同步状态图标)));
            menu.findViewById(R.id.同步状态).performClick();
            assertEquals("此条札记已备份云端", ShadowToast.getTextOfLatestToast());
        } finally {
            standIn.stop();
        }
    }

    // 5. theme quick switch

    /**
     * A tap recreates the screen in the new mode, as Android does. Screens other test classes left open
     * in this JVM are still registered with AppCompat and would be recreated too: their registrations go.
     */
    @Test
    public void themeSwitchCyclesStoresAndIsAppliedOnTheNextStart() throws Exception {
        // Cleared before the first screen opens, so that only this test's screen is recreated on
        // each tap.
        MenuScreens.forgetStaticState();

        startAgreed();
        // The controller is kept rather than the activity, because each tap recreates the activity
        // and screen.get() returns the current one.
        ActivityController<?> screen = screens.get(0);
        assertEquals(R.drawable.mode_followsystemchange, drawableId(screen.get().findViewById(R.id.快捷主题切换)));

        screen.get().findViewById(R.id.快捷主题切换).performClick();
        idle();
        // The cycle runs from follow-system to 1 (day, MODE_NIGHT_NO) to 2 (night) and back to -1;
        // the default of 0 tells an absent key apart from any stored value.
        assertEquals(1, MMKV.defaultMMKV().decodeInt("心札UI主题", 0));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertEquals(R.drawable.mode_day, drawableId(screen.get().findViewById(R.id.快捷主题切换)));
        // Day mode draws a white status bar with dark status icons.
        assertEquals(0xFFFFFFFF, screen.get().getWindow().getStatusBarColor());
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, screen.get().getWindow().getDecorView().getSystemUiVisibility());

        screen.get().findViewById(R.id.快捷主题切换).performClick();
        idle();
        assertEquals(2, MMKV.defaultMMKV().decodeInt("心札UI主题", 0));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(R.drawable.mode_night, drawableId(screen.get().findViewById(R.id.快捷主题切换)));

        closeAll();
        // Resetting the default mode makes the next start apply the stored mode on its own, as it
        // would have to after the process restarts.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);   // a new process
        Activity_Main activity = start();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // Night mode draws a dark status bar and drops the light-status-bar flag.
        assertEquals(0xFF2C2C2C, activity.getWindow().getStatusBarColor());
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE, activity.getWindow().getDecorView().getSystemUiVisibility());

        activity.findViewById(R.id.快捷主题切换).performClick();
        idle();
        // The tap recreated the screen, so the new activity is taken from the controller again.
        activity = (Activity_Main) screens.get(0).get();
        assertEquals(-1, MMKV.defaultMMKV().decodeInt("心札UI主题", 0));
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
        assertEquals(R.drawable.mode_followsystemchange, drawableId(activity.findViewById(R.id.快捷主题切换)));
    }

    // 6. panel

    @Test
    public void panelSwitchShowsOrHidesTheToolbarAndIsKept() {
        Activity_Main activity = startAgreed();
        SwitchCompat panel = activity.findViewById(R.id.展开夹层面板);
        // The panel starts switched on with the toolbar shown; switching it off hides the toolbar,
        // and the off state is still there at the next start.
        assertTrue(panel.isChecked());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.附加工具栏).getVisibility());

        panel.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.附加工具栏).getVisibility());

        activity = start();
        panel = activity.findViewById(R.id.展开夹层面板);
        assertFalse(panel.isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.附加工具栏).getVisibility());
        panel.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.附加工具栏).getVisibility());
    }

    // 7. sync status and VIP badge

    @Test
    public void syncButtonIsYellowAndSaysWhyInOrder() {
        Activity_Main activity = startAgreed();
        ImageView sync = activity.findViewById(R.id.btn_LeftFloatingPanel);
        // The button is yellow, and each tap names the first missing condition: no network (a
        // toast only, no screen), then no login (opens login), then no VIP (opens purchase).
        assertEquals(R.drawable.sign_yellow_failure, drawableId(sync));
        sync.performClick();
        assertEquals("网络未连接，云同步暂停", ShadowToast.getTextOfLatestToast());
        assertNull(next(activity));

        networkUp();
        activity = start();
        activity.findViewById(R.id.btn_LeftFloatingPanel).performClick();
        assertEquals("账号未登录，云同步暂停", ShadowToast.getTextOfLatestToast());
        assertStarts(Activity_Login.class, next(activity));

        // After login the VIP badge stays hidden, because membership is still missing.
        MenuScreens.logIn();
        activity = start();
        assertEquals(View.GONE, activity.findViewById(R.id.vipsign).getVisibility());
        activity.findViewById(R.id.btn_LeftFloatingPanel).performClick();
        assertEquals("云同步为VIP功能，加入心札会员后开启云同步", ShadowToast.getTextOfLatestToast());
        assertStarts(Activity_PurchaseVIP.class, next(activity));
    }

    @Test
    public void syncButtonIsGreenAndBadgeShowsOnlyWithLoginAndVIP() {
        startAgreed();
        networkUp();
        // Membership without login still leaves the badge hidden and the button yellow; only both
        // together turn it green.
        Membership.buyMonthly();
        Activity_Main activity = start();
        assertEquals(View.GONE, activity.findViewById(R.id.vipsign).getVisibility());
        assertEquals(R.drawable.sign_yellow_failure, drawableId(activity.findViewById(R.id.btn_LeftFloatingPanel)));

        MenuScreens.logIn();
        activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vipsign).getVisibility());
        ImageView sync = activity.findViewById(R.id.btn_LeftFloatingPanel);
        assertEquals(R.drawable.sign_green_success, drawableId(sync));
        sync.performClick();
        assertEquals("所有札记已完成云同步", ShadowToast.getTextOfLatestToast());
    }

    // 8. navigation

    @Test
    public void buttonsOpenTheirScreensAndBackLeavesTheMainScreen() {
        Activity_Main activity = startAgreed();
        activity.findViewById(R.id.btn_Search).performClick();
        assertStarts(Activity_Search.class, next(activity));
        activity.findViewById(R.id.跳转收藏夹).performClick();
        assertStarts(Activity_Favorites.class, next(activity));
        activity.findViewById(R.id.btn_MultiMenu).performClick();
        assertStarts(Activity_MultiMenu.class, next(activity));
        activity.findViewById(R.id.RelativeLayout_Login).performClick();
        // With no login, the login row opens the multi-menu screen; once logged in, it opens the
        // user-info screen.
        assertStarts(Activity_MultiMenu.class, next(activity));

        MenuScreens.logIn();
        activity = start();
        assertEquals("心札用户", ((TextView) activity.findViewById(R.id.TextView_Greeting)).getText().toString());
        activity.findViewById(R.id.RelativeLayout_Login).performClick();
        assertStarts(Activity_UserInfo.class, next(activity));

        // Back finishes the main screen without starting another.
        activity.onBackPressed();
        assertNull(next(activity));
        assertTrue(activity.isFinishing());
    }
}
