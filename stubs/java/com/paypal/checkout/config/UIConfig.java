// Stand-in for the PayPal checkout SDK: UI settings of the checkout.
package com.paypal.checkout.config;

public final class UIConfig {

    private final boolean showExitSurveyDialog;

    public UIConfig(boolean showExitSurveyDialog) {
        this.showExitSurveyDialog = showExitSurveyDialog;
    }
}
