/*
 * Stand-in for the payment service that the purchase (Activity_PurchaseVIP) and donation
 * (Activity_SyraRiaInn) screens ask. Billing is not rebuilt here: every request is answered unpaid.
 * Only test code, in this package among the tests, may set answersPaid to make it answer paid.
 */
package billing;

public final class BillingService {
    public interface PayCallback {
        void onResult(boolean paid);
    }

    static boolean answersPaid = false;

    private BillingService() {
    }

    public static void pay(String item, String price, PayCallback callback) {
        callback.onResult(answersPaid);
    }
}
