// Stand-in for the PayPal checkout SDK: takes the app's checkout settings (no checkout here uses them).
package com.paypal.checkout;

import com.paypal.checkout.config.CheckoutConfig;

public final class PayPalCheckout {

    private PayPalCheckout() {
    }

    public static void setConfig(CheckoutConfig checkoutConfig) {
    }
}
