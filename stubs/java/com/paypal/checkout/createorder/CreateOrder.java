// Stand-in for the PayPal checkout SDK: the app's callback that creates the order when checkout starts.
package com.paypal.checkout.createorder;

public interface CreateOrder {

    void create(CreateOrderActions createOrderActions);
}
