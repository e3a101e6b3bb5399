package com.syraria.xinzha;

import org.robolectric.Robolectric;

import billing.PaidBilling;

/** VIP as a user gets it: a plan bought on Activity_PurchaseVIP, paid (test code tells the billing stand-in so). */
final class Membership {
    private Membership() {
    }

    /** The monthly plan, bought while logged in; waits until the stand-in server has the record. Reset PaidBilling in @After. */
    static void buyMonthly(StandInServer standIn, String phone) throws InterruptedException {
        PaidBilling.answerPaid(true);
        Robolectric.buildActivity(Activity_PurchaseVIP.class).setup().get()
                .findViewById(R.id.btn_PurchaseVIPMonthly).performClick();
        String id = standIn.server.user(phone).get("SyraRiaID");
        StandInServer.await("the purchase on the server", () -> !standIn.server.vipRecords(id).isEmpty());
    }
}
