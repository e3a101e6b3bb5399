/*
 * Checks that each row of the policy screen's list starts a VIEW intent for a web page: row 0
 * opens the terms page and row 1 opens the privacy page. The tearDown clears static state through
 * MenuScreens, so later tests start fresh.
 */
package com.syraria.xinzha;

import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Activity_I_About_PolicyTest {
    @After
    public void tearDown() throws Exception {
        MenuScreens.forgetStaticState();
    }

    @Test
    public void rowsOpenTheTermsAndThePrivacyPages() {
        Activity_I_About_Policy activity = Robolectric.buildActivity(Activity_I_About_Policy.class).setup().get();

        MenuScreens.clickRow(activity, R.id.recyclerView_i_about_policy, 0);
        // getNextStartedActivity takes the intent off Robolectric's queue of started activities.
        // The check after the row 1 click therefore sees only the privacy intent.
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(Uri.parse("https://www.vendor.example/#/ServicesTermsAndConditions"), terms.getData());

        MenuScreens.clickRow(activity, R.id.recyclerView_i_about_policy, 1);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(Uri.parse("https://www.vendor.example/#/PrivacyPolicy"), privacy.getData());
    }
}
