/*
 * Tests the mailbox content screen. It loads a layout whose first child is a text view showing the
 * mailbox title. In follow-system mode, its status bar is styled from the system's day or night
 * configuration. The second test changes the process-wide night mode, so its finally block clears
 * static state and restores the previous mode.
 */
package com.syraria.xinzha;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class Activity_Mailbox_ContentTest {
    @After
    public void tearDown() throws Exception {
        MenuScreens.forgetStaticState();
    }

    @Test
    public void opensWithItsLayout() {
        Activity_Mailbox_Content activity = Robolectric.buildActivity(Activity_Mailbox_Content.class).setup().get();
        // android.R.id.content is the frame that holds the activity's content view, so its child 0
        // is the root of the loaded layout.
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("信箱", ((TextView) layout.getChildAt(0)).getText().toString());
    }

    /** With the app following the system theme, the status bar stays shown, styled for the system's day or night theme. */
    @Test
    public void followingTheSystemThemeStylesTheStatusBarForTheSystemTheme() throws Exception {
        MenuScreens.forgetStaticState();
        int previous = AppCompatDelegate.getDefaultNightMode();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        try {
            Activity_Mailbox_Content day = Robolectric.buildActivity(Activity_Mailbox_Content.class).setup().get();
            // In day configuration, the decor view carries only the light-status-bar flag and the
            // bar gets the expected opaque colour.
            assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, day.getWindow().getDecorView().getSystemUiVisibility());
            assertEquals(0xFFF1F1F1, day.getWindow().getStatusBarColor());

            // "+night" adds the night qualifier on top of the current ones. The next activity
            // built therefore sees a night system configuration and should drop the light flag,
            // keeping only LAYOUT_STABLE.
            RuntimeEnvironment.setQualifiers("+night");
            Activity_Mailbox_Content night = Robolectric.buildActivity(Activity_Mailbox_Content.class).setup().get();
            assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE, night.getWindow().getDecorView().getSystemUiVisibility());
            assertEquals(0xFF000000, night.getWindow().getStatusBarColor());
        } finally {
            MenuScreens.forgetStaticState();
            AppCompatDelegate.setDefaultNightMode(previous);
        }
    }
}
