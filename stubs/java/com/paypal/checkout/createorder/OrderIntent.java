// Stand-in for the PayPal checkout SDK: whether an order is captured or authorized.
package com.paypal.checkout.createorder;

public enum OrderIntent {
    CAPTURE
}
