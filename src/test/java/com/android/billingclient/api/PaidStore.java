package com.android.billingclient.api;

import org.json.JSONException;

/** Test code only: plays a Play Store account that holds a paid subscription (BillingClient.testPurchases). */
public class PaidStore {

    /** Puts a purchased, unacknowledged subscription of productId into the store. */
    public static void buy(String packageName, String productId, String token) throws JSONException {
        synchronized (BillingClient.testPurchases) {
            BillingClient.testPurchases.add(new Purchase("{\"packageName\":\"" + packageName + "\",\"productId\":\"" + productId
                    + "\",\"purchaseToken\":\"" + token + "\",\"purchaseState\":1,\"acknowledged\":false,\"autoRenewing\":true}"));
        }
    }

    public static boolean acknowledged(String token) {
        synchronized (BillingClient.testPurchases) {
            for (Purchase p : BillingClient.testPurchases) if (p.getPurchaseToken().equals(token)) return p.isAcknowledged();
        }
        return false;
    }

    public static void clear() {
        synchronized (BillingClient.testPurchases) {
            BillingClient.testPurchases.clear();
        }
    }
}
