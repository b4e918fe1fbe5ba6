/*
 * Shows a payment-complete screen with a single button that closes it. onCreate binds the layout,
 * stores the instance in the static act field and calls commonActStatus. It then registers this
 * activity as the button's listener, so onClick matches the button by view id.
 */
package kr.co.lanretra.monkeyvpn.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.databinding.ActivityPaymentCompleteBinding;

public class PaymentCompleteAct extends BaseAct {

    public static Activity act;

    ActivityPaymentCompleteBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_payment_complete);
        act = this;
        commonActStatus();
        setLayout();
    }

    private void setLayout() {
        binding.paymentCompleteBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.payment_complete_btn:
                finish();
                break;
        }
    }
}
