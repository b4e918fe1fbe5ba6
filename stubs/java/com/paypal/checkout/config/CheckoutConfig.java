// Stand-in for the PayPal checkout SDK: the app's checkout settings (client id, environment, currency, ...).
package com.paypal.checkout.config;

import android.app.Application;

import com.paypal.checkout.createorder.CurrencyCode;
import com.paypal.checkout.createorder.UserAction;

public final class CheckoutConfig {

    private final Application application;
    private final String clientId;
    private final Environment environment;
    private final CurrencyCode currencyCode;
    private final UserAction userAction;
    private final String returnUrl;
    private final SettingsConfig settingsConfig;
    private final UIConfig uiConfig;

    public CheckoutConfig(Application application, String clientId, Environment environment,
                          CurrencyCode currencyCode, UserAction userAction, String returnUrl,
                          SettingsConfig settingsConfig, UIConfig uiConfig) {
        this.application = application;
        this.clientId = clientId;
        this.environment = environment;
        this.currencyCode = currencyCode;
        this.userAction = userAction;
        this.returnUrl = returnUrl;
        this.settingsConfig = settingsConfig;
        this.uiConfig = uiConfig;
    }
}
