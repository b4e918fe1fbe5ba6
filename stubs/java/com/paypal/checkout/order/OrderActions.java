// Stand-in for the PayPal checkout SDK: what the app may do with an approved order.
package com.paypal.checkout.order;

public interface OrderActions {

    void capture(OnCaptureComplete onCaptureComplete);
}
