/*
 * Checks the donation screen while billing answers unpaid: each of the three coffee buttons asks
 * billing and reports its own unpaid toast. After billing is switched to answer paid, the gold
 * button shows a thank-you toast instead. No server is needed, and tearDown restores the unpaid
 * answer for later tests.
 */
package com.syraria.xinzha;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import billing.PaidBilling;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SyraRiaInnTest {
    @After
    public void tearDown() throws Exception {
        PaidBilling.answerPaid(false);
        MenuScreens.forgetStaticState();
    }

    @Test
    public void eachCoffeeAsksBillingAndUnpaidIsReported() {
        Activity_SyraRiaInn inn = Robolectric.buildActivity(Activity_SyraRiaInn.class).setup().get();
        // The silver label carries its price as the screen builds it.
        assertEquals("银杯咖啡  ¥18", ((TextView) inn.findViewById(R.id.TextView_SilverCoffee)).getText().toString());

        inn.findViewById(R.id.Button_CopperCoffee).performClick();
        assertEquals("支付未完成，铜杯咖啡未送出", ShadowToast.getTextOfLatestToast());
        inn.findViewById(R.id.Button_SilverCoffee).performClick();
        assertEquals("支付未完成，银杯咖啡未送出", ShadowToast.getTextOfLatestToast());
        inn.findViewById(R.id.Button_GoldCoffee).performClick();
        assertEquals("支付未完成，金杯咖啡未送出", ShadowToast.getTextOfLatestToast());

        // From here on, billing answers paid to every request until tearDown.
        PaidBilling.answerPaid(true);
        inn.findViewById(R.id.Button_GoldCoffee).performClick();
        assertEquals("感谢您请烃其喝一杯金杯咖啡！", ShadowToast.getTextOfLatestToast());
    }
}
