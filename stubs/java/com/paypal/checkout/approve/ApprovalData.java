// Stand-in for the PayPal checkout SDK: the data of a buyer's approval.
package com.paypal.checkout.approve;

public interface ApprovalData {

    String getOrderId();
}
