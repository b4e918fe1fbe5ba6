// Stand-in for the PayPal checkout SDK: logging and eligibility settings of the checkout.
package com.paypal.checkout.config;

public final class SettingsConfig {

    private final boolean loggingEnabled;
    private final boolean shouldFailEligibility;

    public SettingsConfig(boolean loggingEnabled, boolean shouldFailEligibility) {
        this.loggingEnabled = loggingEnabled;
        this.shouldFailEligibility = shouldFailEligibility;
    }
}
