package com.syraria.xinzha;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mmkv.MMKV;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;

import static org.robolectric.Shadows.shadowOf;

/** Test support shared by the screens' tests: list rows, a long press, a logged-in user, static state reset. */
final class MenuScreens {
    static final String AVATAR = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAYAAADED76LAAAAIklEQVR42mNYzvCfAYr/o2GwOC5JuCJ8kmBMJwUEHYnXmwDx9p1NUqf6igAAAABJRU5ErkJggg==";

    private MenuScreens() {
    }

    /** Lays the list out and returns the row at the 0-based position. */
    static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lays the list out and clicks the row at the 0-based position, as a finger would. */
    static void clickRow(Activity activity, int listId, int position) {
        row(activity, listId, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a view past the long-press timeout, then releases it, as a finger does. */
    static void longPress(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses a row of the main screen's note list and returns the menu it opens (dialog_md_external_menu). */
    static Dialog noteMenu(Activity_Main main, int position) {
        longPress(row(main, R.id.recyclerview, position));
        return ShadowDialog.getLatestDialog();
    }

    /** Logged-in state through the app's own Database methods (the login screen is not used here). */
    static Database logIn() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        Database database = new Database();
        database.SaveLoginStatusToLogged();
        database.SaveUserInfo("10001", "13800000000", "心札用户", "2022.08.11.10:00:00", "2022.08.01.10:00:00", AVATAR);
        return database;
    }

    /** The first-run state the main screen seeds: not logged in. */
    static Database notLoggedIn() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        Database database = new Database();
        database.SaveLoginStatusToNotLogged();
        return database;
    }

    /**
     * Static state the screens leave for the next test in this JVM: SwitchToastSwiftly's Toast, and
     * AppCompat's set of activities not destroyed, which it recreates all at once when the night mode
     * changes (activities of an earlier test would be recreated in a later test's environment).
     */
    static void forgetStaticState() throws Exception {
        Field toast = SwitchToastSwiftly.class.getDeclaredField("toast");
        toast.setAccessible(true);
        toast.set(null, null);
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
    }
}
