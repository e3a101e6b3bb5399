package com.syraria.xinzha;

import android.app.Activity;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mmkv.MMKV;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collection;

import static org.robolectric.Shadows.shadowOf;

/** Test support for the settings/about menu screens: clicking a list row, a logged-in user, static state reset. */
final class MenuScreens {
    static final String AVATAR = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAYAAADED76LAAAAIklEQVR42mNYzvCfAYr/o2GwOC5JuCJ8kmBMJwUEHYnXmwDx9p1NUqf6igAAAABJRU5ErkJggg==";

    private MenuScreens() {
    }

    /** Lays the list out and clicks the row at the 0-based position, as a finger would. */
    static void clickRow(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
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
