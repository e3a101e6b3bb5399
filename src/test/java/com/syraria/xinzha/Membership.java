package com.syraria.xinzha;

import android.os.Looper;

import org.robolectric.Robolectric;

import billing.PaidBilling;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** VIP as a user gets it: a plan bought on Activity_PurchaseVIP, paid (test code tells the billing stand-in so). */
final class Membership {
    private Membership() {
    }

    /** The monthly plan; the purchase screen closes once paid. Reset PaidBilling in @After. */
    static void buyMonthly() {
        PaidBilling.answerPaid(true);
        Activity_PurchaseVIP purchase = Robolectric.buildActivity(Activity_PurchaseVIP.class).setup().get();
        purchase.findViewById(R.id.btn_PurchaseVIPMonthly).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(purchase.isFinishing());
    }

    /** The monthly plan, bought while logged in; waits until the stand-in server has the record. Reset PaidBilling in @After. */
    static void buyMonthly(StandInServer standIn, String phone) throws InterruptedException {
        buyMonthly();
        String id = standIn.server.user(phone).get("SyraRiaID");
        StandInServer.await("the purchase on the server", () -> !standIn.server.vipRecords(id).isEmpty());
    }
}
