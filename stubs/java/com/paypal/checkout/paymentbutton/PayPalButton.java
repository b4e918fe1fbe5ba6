// Stand-in for the PayPal checkout SDK: the PayPal button; a click creates the order through the app's CreateOrder and no approval ever arrives.
package com.paypal.checkout.paymentbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.paypal.checkout.approve.OnApprove;
import com.paypal.checkout.createorder.CreateOrder;
import com.paypal.checkout.createorder.CreateOrderActions;

public class PayPalButton extends FrameLayout {

    public PayPalButton(Context context) {
        super(context);
    }

    public PayPalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** onApprove is kept by PayPal's checkout, which no buyer completes here. */
    public void setup(CreateOrder createOrder, OnApprove onApprove) {
        setOnClickListener(v -> createOrder.create(new CreateOrderActions()));
    }
}
