/*
 * Drives the login screen through one Robolectric test on a freshly set-up activity. It checks
 * that phone login is held back until the agreement checkbox is ticked, and that the two
 * social-login buttons only show a not-ready toast. It also checks that the agreement text carries
 * two clickable links that each open a web page, and that the return button leads to the
 * multi-menu screen. Every check reads the next started intent from the activity's shadow, which
 * hands each intent out once, so the steps must stay in this order.
 */
package com.syraria.xinzha;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void agreementGatesPhoneLoginAndTheOtherButtonsAndLinksDoWhatTheySay() {
        Activity_Login activity = Robolectric.buildActivity(Activity_Login.class).setup().get();

        // unticked: no phone login (the agreement row shakes instead)
        activity.findViewById(R.id.btn_Login_CellphoneNumber).performClick();
        // Null here proves that clicking with the box unticked started no screen at all.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // ticked: the hint goes and phone login opens
        activity.findViewById(R.id.checkbox_login_main).performClick();
        // The click toggles the checkbox, and the hint going invisible shows the ticked state has
        // taken effect before phone login is tried again.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.sign_readandclick).getVisibility());
        activity.findViewById(R.id.btn_Login_CellphoneNumber).performClick();
        assertEquals(Activity_Login_ByCellphoneNumber.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.btn_Login_Weixin).performClick();
        assertEquals("微信登录研发中，敬请期待", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btn_Login_QQ).performClick();
        assertEquals("QQ登录研发中，敬请期待", ShadowToast.getTextOfLatestToast());

        TextView agreements = activity.findViewById(R.id.reach_agreements_txt);
        // The links are gathered as ClickableSpans over the whole text; the assertions below take
        // index 0 as the terms link and index 1 as the privacy link.
        ClickableSpan[] links = ((Spanned) agreements.getText()).getSpans(0, agreements.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // Calling onClick directly with the TextView skips touch handling, so only the intent the
        // span starts is checked.
        links[0].onClick(agreements);
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("https://www.company.example/#/ServicesTermsAndConditions", terms.getDataString());
        links[1].onClick(agreements);
        assertEquals("https://www.company.example/#/PrivacyPolicy", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.btn_return_from_login_main).performClick();
        assertEquals(Activity_MultiMenu.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
