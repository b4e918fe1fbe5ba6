// Stand-in for the PayPal checkout SDK: told when an order has been captured.
package com.paypal.checkout.order;

public interface OnCaptureComplete {

    void onCaptureComplete(CaptureOrderResult result);
}
