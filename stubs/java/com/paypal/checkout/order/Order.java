// Stand-in for the PayPal checkout SDK: an order the app creates (intent, settings, purchase units).
package com.paypal.checkout.order;

import com.paypal.checkout.createorder.OrderIntent;

import java.util.List;

public final class Order {

    private final OrderIntent intent;
    private final AppContext appContext;
    private final List<PurchaseUnit> purchaseUnitList;

    public Order(OrderIntent intent, AppContext appContext, List<PurchaseUnit> purchaseUnitList) {
        this.intent = intent;
        this.appContext = appContext;
        this.purchaseUnitList = purchaseUnitList;
    }
}
