// Stand-in for the PayPal checkout SDK: what the buyer's last button in checkout does.
package com.paypal.checkout.createorder;

public enum UserAction {
    PAY_NOW
}
