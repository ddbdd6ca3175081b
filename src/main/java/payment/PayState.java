package payment;

/**
 * State of the own pay platform's current payment: whether a payment is under way, and the pay
 * action state that the next pay result event records (-1 once it has been reported).
 */
public final class PayState {

    public static volatile boolean isPaying;

    public static volatile int actionState = -1;
}
