// Stand-in for the PayPal checkout SDK: the amount of a purchase unit.
package com.paypal.checkout.order;

import com.paypal.checkout.createorder.CurrencyCode;

/**
 * Keeps an amount's currency code and value text, which are set only through the nested Builder.
 */
public final class Amount {

    private final CurrencyCode currencyCode;
    private final String value;

    private Amount(CurrencyCode currencyCode, String value) {
        this.currencyCode = currencyCode;
        this.value = value;
    }

    public static final class Builder {
        private CurrencyCode currencyCode;
        private String value;

        public Builder currencyCode(CurrencyCode currencyCode) {
            this.currencyCode = currencyCode;
            return this;
        }

        public Builder value(String value) {
            this.value = value;
            return this;
        }

        public Amount build() {
            return new Amount(currencyCode, value);
        }
    }
}
