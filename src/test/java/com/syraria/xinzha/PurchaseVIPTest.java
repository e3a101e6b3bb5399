/*
 * Drives the VIP purchase screen against a StandInServer after a real phone login through the app.
 * While billing answers unpaid, the monthly and permanent buttons leave the local VIP expired and
 * the screen open. Once billing answers paid, the annual button stores a 365-day VIP locally,
 * finishes the screen and reaches the server as exactly one record. The server is created before
 * any screen so the xinzha.server property already points at it, and tearDown undoes that and the
 * billing answer so later tests start unpaid.
 */
package com.syraria.xinzha;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import billing.PaidBilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PurchaseVIPTest {
    static final String PHONE = "13900000072";
    StandInServer standIn;

    @Before
    public void logIn() throws Exception {
        // Created before any screen is built so the app's xinzha.server property already points at
        // this server.
        standIn = new StandInServer();
        Robolectric.buildActivity(Activity_Main.class).setup(); // the app's first start seeds its logged-out state
        standIn.loginThroughApp(PHONE);
    }

    @After
    public void tearDown() throws Exception {
        // Billing's paid answer outlives the test, so it is reset here or a paid test would leave
        // later tests paid.
        PaidBilling.answerPaid(false);
        standIn.stop();
        MenuScreens.forgetStaticState();
    }

    @Test
    public void unpaidChangesNothingAndPaidRecordsTheDaysAndTellsTheServer() throws Exception {
        // The server assigns this ID at login, and it keys the VIP records checked at the end.
        String id = standIn.server.user(PHONE).get("SyraRiaID");
        Activity_PurchaseVIP purchase = Robolectric.buildActivity(Activity_PurchaseVIP.class).setup().get();
        assertEquals("月度会员  ¥6", ((TextView) purchase.findViewById(R.id.TextView_PurchaseVIPMonthly)).getText().toString());

        purchase.findViewById(R.id.btn_PurchaseVIPMonthly).performClick();
        assertEquals("支付失败，未开通月度会员", ShadowToast.getTextOfLatestToast());
        purchase.findViewById(R.id.btn_PurchaseVIPPermanently).performClick();
        assertEquals("支付失败，未开通永久会员", ShadowToast.getTextOfLatestToast());
        assertEquals("已过期", new DatabaseVIP().DetectVIP());
        // A failed payment leaves the screen open; only a paid answer finishes it, as checked
        // below.
        assertFalse(purchase.isFinishing());

        PaidBilling.answerPaid(true);
        purchase.findViewById(R.id.btn_PurchaseVIPAnnually).performClick();
        assertEquals("支付成功，已开通年度会员", ShadowToast.getTextOfLatestToast());
        assertTrue(purchase.isFinishing());
        DatabaseVIP vip = new DatabaseVIP();
        assertEquals("365", vip.GetVIP().getVIPType());
        assertEquals("未过期", vip.DetectVIP());
        assertEquals("365天", vip.GetVIPExpirationTime());

        // The app tells the server on another thread, so the record is polled for (up to 500
        // rounds of 20 ms, about 10 s) rather than read at once.
        StandInServer.await("the purchase on the server", () -> !standIn.server.vipRecords(id).isEmpty());
        // Exactly one record, because the two unpaid clicks sent nothing.
        assertEquals(1, standIn.server.vipRecords(id).size());
        Map<String, String> record = standIn.server.vipRecords(id).get(0);
        assertEquals("年度会员", record.get("Purchased"));
        assertEquals("365", record.get("VIPType"));
        // The server must hold the same VIPTime the app stored locally.
        assertEquals(vip.GetVIP().getVIPTime(), record.get("VIPTime"));
    }
}
