/*
 * Tests the version info screen: it shows a version label, and its return button starts the
 * multi-menu screen in a new, cleared task.
 */
package com.syraria.xinzha;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Activity_VersionInfoTest {
    @After
    public void tearDown() throws Exception {
        MenuScreens.forgetStaticState();
    }

    @Test
    public void showsTheVersionAndBackOpensTheMenu() {
        Activity_VersionInfo activity = Robolectric.buildActivity(Activity_VersionInfo.class).setup().get();
        TextView version = activity.findViewById(R.id.XinzhaVersionName);
        assertEquals("版本 1.5.1.20220811-1[H]", version.getText().toString());

        activity.findViewById(R.id.btn_return_from_login_main).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_MultiMenu.class.getName(), next.getComponent().getClassName());
        // The flags are compared exactly, so any extra flag on this intent fails the test, unlike
        // the masked check in the settings test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }
}
