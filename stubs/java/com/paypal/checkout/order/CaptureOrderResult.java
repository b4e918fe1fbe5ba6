// Stand-in for the PayPal checkout SDK: the outcome of capturing an order.
package com.paypal.checkout.order;

public abstract class CaptureOrderResult {
}
