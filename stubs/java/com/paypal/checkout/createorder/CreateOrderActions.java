// Stand-in for the PayPal checkout SDK: takes the app's order and gives it an order id.
package com.paypal.checkout.createorder;

import com.paypal.checkout.order.Order;

import java.util.UUID;

public final class CreateOrderActions {

    /** Creates the order; onOrderCreated (may be null) hears its new id. */
    public void create(Order order, OnOrderCreated onOrderCreated) {
        if (onOrderCreated != null) {
            onOrderCreated.onCreated(UUID.randomUUID().toString());
        }
    }

    public interface OnOrderCreated {
        void onCreated(String orderId);
    }
}
