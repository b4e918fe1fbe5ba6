/*
 * Shows a static Alipay payment screen whose only action is a back button that finishes the
 * activity. onCreate inflates the layout through data binding, stores the instance in the static
 * act field, calls commonActStatus and wires the button to onClick.
 */
package kr.co.lanretra.monkeyvpn.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.databinding.ActivityPaymentAlipayBinding;

public class PaymentAlipayAct extends BaseAct {

    public static Activity act;

    ActivityPaymentAlipayBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_payment_alipay);
        act = this;
        commonActStatus();
        setLayout();
    }

    private void setLayout() {
        binding.alipayBackBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alipay_back_btn:
                finish();
                break;
        }
    }
}
