/*
 * Tests the account screen's first row, which leads to account deletion. When logged in, it opens
 * the deletion confirmation screen. When logged out, it shows a toast asking the user to log in
 * and opens the login screen instead. Each test sets the login state before it builds the activity
 * and clicks the row.
 */
package com.syraria.xinzha;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Activity_I_Setting_AccountTest {
    @After
    public void tearDown() throws Exception {
        MenuScreens.forgetStaticState();
    }

    @Test
    public void deleteAccountOpensDeletionWhenLoggedIn() {
        MenuScreens.logIn();
        Activity_I_Setting_Account activity = Robolectric.buildActivity(Activity_I_Setting_Account.class).setup().get();
        MenuScreens.clickRow(activity, R.id.recyclerView_i_setting_account, 0);
        assertEquals(Activity_AscertainDeleteAccount.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteAccountAsksToLogInFirstWhenNotLoggedIn() {
        MenuScreens.notLoggedIn();
        Activity_I_Setting_Account activity = Robolectric.buildActivity(Activity_I_Setting_Account.class).setup().get();
        MenuScreens.clickRow(activity, R.id.recyclerView_i_setting_account, 0);
        // The toast text and the started login intent both come from the one row click, so a
        // single click is checked twice.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity_Login.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
