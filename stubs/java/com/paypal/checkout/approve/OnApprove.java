// Stand-in for the PayPal checkout SDK: told when the buyer approves an order (never happens here).
package com.paypal.checkout.approve;

public interface OnApprove {

    void onApprove(Approval approval);
}
