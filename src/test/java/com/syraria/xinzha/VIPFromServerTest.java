/*
 * Shows that a VIP bought on one login is fetched again after logging out and back in. Setup
 * accepts the consent dialog of the first main screen while not VIP, logs in, buys a monthly VIP,
 * logs out through settings (which clears the local VIP) and logs in again. Each test then opens
 * one screen and checks that it restored the VIP. The log is cleared last so adRequested sees only
 * lines from the tested screen.
 */
package com.syraria.xinzha;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import billing.PaidBilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The VIP bought on one login comes back from the server (AppUserVIP) after signing out and in again. */
@RunWith(RobolectricTestRunner.class)
public class VIPFromServerTest {
    static final String PHONE = "13900000073";
    StandInServer standIn;

    @Before
    public void boughtThenSignedOutAndInAgain() throws Exception {
        standIn = new StandInServer();
        Robolectric.buildActivity(Activity_Main.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.CardView_同意).performClick();
        assertTrue(adRequested()); // without VIP the consent starts an ad request
        standIn.loginThroughApp(PHONE);
        Membership.buyMonthly(standIn, PHONE);

        Activity_I_Setting setting = Robolectric.buildActivity(Activity_I_Setting.class).setup().get();
        setting.findViewById(R.id.CardView_Logout).performClick();
        assertEquals(Activity_MultiMenu.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        // Logging out clears the local VIP, so any VIP seen later must come from the server.
        assertEquals("已过期", new DatabaseVIP().DetectVIP());
        standIn.loginThroughApp(PHONE);
        ShadowLog.clear();
    }

    @After
    public void tearDown() throws Exception {
        PaidBilling.answerPaid(false);
        standIn.stop();
        MenuScreens.forgetStaticState();
    }

    /**
     * True when any line logged under the ad gate's tag carries the ad request message.
     */
    static boolean adRequested() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("初始化后续")) {
            if (item.msg.equals("显示穿山甲AD")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void mainFetchesItAndAsksForNoAd() {
        Robolectric.buildActivity(Activity_Main.class).setup();
        // The login just before this left no local VIP, so an unexpired VIP here means the main
        // screen fetched it.
        assertEquals("未过期", new DatabaseVIP().DetectVIP());
        assertFalse(ShadowLog.getLogsForTag("初始化后续").isEmpty()); // the ad gate ran ...
        assertFalse(adRequested()); // ... and asked for no ad
    }

    @Test
    public void meMenuFetchesItAndShowsTheDaysLeft() {
        Activity_MultiMenu menu = Robolectric.buildActivity(Activity_MultiMenu.class).setup().get();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.CardView_VIPCardFace).getVisibility());
        // A monthly VIP leaves 30 days here.
        assertEquals("您的会员卡有效期剩余30天", ((TextView) menu.findViewById(R.id.心札会员有效期)).getText().toString());
    }
}
