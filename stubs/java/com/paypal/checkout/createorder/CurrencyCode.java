// Stand-in for the PayPal checkout SDK: currency of an order.
package com.paypal.checkout.createorder;

public enum CurrencyCode {
    USD
}
