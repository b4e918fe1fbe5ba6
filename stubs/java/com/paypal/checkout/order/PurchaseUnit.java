// Stand-in for the PayPal checkout SDK: one purchase unit of an order (amount and the app's custom id).
package com.paypal.checkout.order;

public final class PurchaseUnit {

    private final Amount amount;
    private final String customId;

    private PurchaseUnit(Amount amount, String customId) {
        this.amount = amount;
        this.customId = customId;
    }

    public static final class Builder {
        private Amount amount;
        private String customId;

        public Builder amount(Amount amount) {
            this.amount = amount;
            return this;
        }

        public Builder customId(String customId) {
            this.customId = customId;
            return this;
        }

        public PurchaseUnit build() {
            return new PurchaseUnit(amount, customId);
        }
    }
}
