/*
 * Tests the feedback screen against a StandInServer. An empty submit shows a toast asking for
 * content. Text plus a contact is sent once and the screen finishes. An unreachable server address
 * yields a failure toast. In follow-system mode, the status bar keeps its light style. The failure
 * test points the app elsewhere through the xinzha.server system property.
 */
package com.syraria.xinzha;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    StandInServer standIn;

    @Before
    public void startServer() throws Exception {
        standIn = new StandInServer();
    }

    @After
    public void stopServer() {
        standIn.stop();
    }

    @Test
    public void textGoesToTheServerWithTheContactAndEmptyTextIsRefused() throws Exception {
        Activity_Feedback activity = Robolectric.buildActivity(Activity_Feedback.class).setup().get();

        // Both fields are still empty at this click, so it must not record anything. The size
        // check at the end confirms exactly one feedback entry reached the server.
        activity.findViewById(R.id.btn_SubmitFeedback).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.EditText_FeedBack)).setText("导出PDF时标题丢失");
        ((EditText) activity.findViewById(R.id.EditText_ContactWay)).setText("user@example.com");
        activity.findViewById(R.id.btn_SubmitFeedback).performClick();
        // The screen is already finishing right after a valid submit. The success toast and the
        // server record are awaited because they may arrive later.
        assertTrue(activity.isFinishing());
        StandInServer.await("the success toast", () -> "反馈成功！".equals(ShadowToast.getTextOfLatestToast()));
        StandInServer.await("the feedback on the server", () -> !standIn.server.feedback().isEmpty());
        Map<String, String> feedback = standIn.server.feedback().get(0);
        assertEquals("导出PDF时标题丢失", feedback.get("FeedBackContent"));
        assertEquals("user@example.com", feedback.get("ContactWay"));
        // The sent TingID is expected to be xinzha1 even though this test never logs in.
        assertEquals("xinzha1", feedback.get("TingID"));
        assertEquals(1, standIn.server.feedback().size());
    }

    @Test
    public void failureIsShownWhenTheServerCannotBeReached() throws Exception {
        System.setProperty("xinzha.server", "http://127.0.0.1:9");   // nothing listens there
        Activity_Feedback activity = Robolectric.buildActivity(Activity_Feedback.class).setup().get();
        ((EditText) activity.findViewById(R.id.EditText_FeedBack)).setText("导出PDF时标题丢失");
        activity.findViewById(R.id.btn_SubmitFeedback).performClick();
        // The failure is checked only through the toast, awaited in the same way as the success
        // toast.
        StandInServer.await("the failure toast", () -> "反馈失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** With the app following the system theme, the status bar stays shown, styled for the system's day theme. */
    @Test
    public void followingTheSystemThemeKeepsTheStatusBar() throws Exception {
        // Static state is cleared before the mode switch. The finally block clears it again and
        // restores the previous mode, because AppCompatDelegate's night mode is process-wide.
        MenuScreens.forgetStaticState();
        int previous = AppCompatDelegate.getDefaultNightMode();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        try {
            Activity_Feedback activity = Robolectric.buildActivity(Activity_Feedback.class).setup().get();
            assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, activity.getWindow().getDecorView().getSystemUiVisibility());
        } finally {
            MenuScreens.forgetStaticState();
            AppCompatDelegate.setDefaultNightMode(previous);
        }
    }
}
