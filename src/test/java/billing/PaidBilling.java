package billing;

/** Test-only switch: makes the billing stand-in answer paid. Reset it after each test. */
public final class PaidBilling {
    private PaidBilling() {
    }

    public static void answerPaid(boolean paid) {
        BillingService.answersPaid = paid;
    }
}
