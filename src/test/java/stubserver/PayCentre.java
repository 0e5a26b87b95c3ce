package stubserver;

/** Test-only: the pay centre confirms that an order was paid (the stand-in answers unpaid otherwise). */
public final class PayCentre {

    public static void confirm(Store store, String orderId) {
        Store.Order order = store.orders.get(orderId);
        Payments.pay(order, store.users.get(order.userId));
    }
}
