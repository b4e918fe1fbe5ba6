// Stand-in for the PayPal checkout SDK: the app's checkout settings (client id, environment, currency, ...).
package com.paypal.checkout.config;

import android.app.Application;

import com.paypal.checkout.createorder.CurrencyCode;
import com.paypal.checkout.createorder.UserAction;

public final class CheckoutConfig {

    public CheckoutConfig(Application application, String clientId, Environment environment,
                          CurrencyCode currencyCode, UserAction userAction, String returnUrl,
                          SettingsConfig settingsConfig, UIConfig uiConfig) {
    }
}
