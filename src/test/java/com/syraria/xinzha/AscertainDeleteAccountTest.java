/*
 * Tests account deletion end to end against a StandInServer. After logging in through the app,
 * closing the confirmation screen returns to the main screen and keeps the login. Confirming
 * instead marks the user deleted on the server, logs out locally, clears the user info and VIP
 * type, and opens the login screen. A later login with the same phone must still leave the app
 * logged out.
 */
package com.syraria.xinzha;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AscertainDeleteAccountTest {
    StandInServer standIn;

    @Before
    public void startServer() throws Exception {
        standIn = new StandInServer();
        Robolectric.buildActivity(Activity_Main.class).setup(); // the app's first start seeds its logged-out state
    }

    @After
    public void stopServer() {
        standIn.stop();
    }

    @Test
    public void confirmingDeletesOnTheServerLogsOutAndALaterLoginStaysLoggedOut() throws Exception {
        String phone = "13900000004";
        standIn.loginThroughApp(phone);
        Activity_AscertainDeleteAccount activity = Robolectric.buildActivity(Activity_AscertainDeleteAccount.class).setup().get();

        activity.findViewById(R.id.sign_closethiswindow).performClick();
        // The close button is tried first, so the test shows that only the confirm card logs the
        // user out.
        assertEquals(Activity_Main.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("logged_in", new Database().GetLoginStatus());

        activity.findViewById(R.id.CardView_AscertainLogout).performClick();
        assertEquals(Activity_Login.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("not_logged_in", new Database().GetLoginStatus());
        assertNull(new Database().GetUserInfo());
        assertEquals("无", new DatabaseVIP().GetVIP().getVIPType());
        // The server-side tag is polled with await rather than read once, so the test tolerates
        // the update landing after the click returns.
        StandInServer.await("the deletion on the server", () -> "已注销".equals(standIn.server.user(phone).get("DeleteTag")));

        standIn.loginThroughApp(phone);
        assertEquals("not_logged_in", new Database().GetLoginStatus());
        assertNull(new Database().GetUserInfo());
    }
}
