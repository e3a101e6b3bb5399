/*
 * Tests the settings screen in two states. Logged out, the logout card is invisible and the first
 * two rows open the account and theme screens. Logged in with a monthly membership, tapping logout
 * clears the login status, the user info and the VIP state, then starts the multi-menu screen in a
 * cleared task. tearDown sets PaidBilling's answer back to not paid and clears MenuScreens static
 * state, so neither carries into later tests.
 */
package com.syraria.xinzha;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import billing.PaidBilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Activity_I_SettingTest {
    @After
    public void tearDown() throws Exception {
        PaidBilling.answerPaid(false);
        MenuScreens.forgetStaticState();
    }

    @Test
    public void rowsOpenAccountAndThemeAndLogoutIsHiddenWhenNotLoggedIn() {
        MenuScreens.notLoggedIn();
        Activity_I_Setting activity = Robolectric.buildActivity(Activity_I_Setting.class).setup().get();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.CardView_Logout).getVisibility());

        MenuScreens.clickRow(activity, R.id.recyclerView_i_setting, 0);
        assertEquals(Activity_I_Setting_Account.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        MenuScreens.clickRow(activity, R.id.recyclerView_i_setting, 1);
        assertEquals(Activity_I_Setting_Theme.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutRemovesUserInfoAndResetsVIP() {
        Database database = MenuScreens.logIn();
        Membership.buyMonthly();
        // VIP must read as not expired before logout. The expired result after the click then
        // shows that logout is what reset it.
        assertEquals("未过期", new DatabaseVIP().DetectVIP());

        Activity_I_Setting activity = Robolectric.buildActivity(Activity_I_Setting.class).setup().get();
        View logout = activity.findViewById(R.id.CardView_Logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();

        assertEquals("not_logged_in", database.GetLoginStatus());
        assertNull(database.GetUserInfo());
        assertEquals("已过期", new DatabaseVIP().DetectVIP());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_MultiMenu.class.getName(), next.getComponent().getClassName());
        // Masking with both bits only requires that both flags are set, and still allows other
        // flags on the intent.
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(newTask, next.getFlags() & newTask);
    }
}
