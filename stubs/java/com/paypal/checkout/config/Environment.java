// Stand-in for the PayPal checkout SDK: which PayPal environment the checkout talks to.
package com.paypal.checkout.config;

public enum Environment {
    LIVE
}
