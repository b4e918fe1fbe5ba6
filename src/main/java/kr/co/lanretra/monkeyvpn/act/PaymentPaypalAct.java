/*
 * Displays the product chosen for a PayPal purchase, taken from the intent extras, with its name
 * in the app language and its price in dollars. setLayout does all of this once from onCreate, and
 * the back button is the only listener.
 */
package kr.co.lanretra.monkeyvpn.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import kr.co.lanretra.monkeyvpn.App;
import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.databinding.ActivityPaymentPaypalBinding;
import kr.co.lanretra.monkeyvpn.server.data.PaymentData;

public class PaymentPaypalAct extends BaseAct {

    /**
     * Unlike the other payment screens, this is an instance field rather than a static one, so
     * other classes cannot reach it through the class.
     */
    public Activity act;

    ActivityPaymentPaypalBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_payment_paypal);
        act = this;
        commonActStatus();
        setLayout();
    }

    private void setLayout() {
        binding.paypalBackBtn.setOnClickListener(this);

        // The extra key here is "selectItem", not the "item_info" key that PaymentAccountAct
        // reads.
        PaymentData.Payment selectItem = (PaymentData.Payment) getIntent().getSerializableExtra("selectItem");

        // Uses the same language rule as PaymentAccountAct: "zh" and "ja" use their own name
        // fields, and every other language falls back to the plain name.
        switch (App.getLanguage(act)) {
            case "ko":
                binding.paymentAccountItem.setText(selectItem.getPc_name());
                break;

            case "en":
                binding.paymentAccountItem.setText(selectItem.getPc_name_en());
                break;

            case "zh":
                binding.paymentAccountItem.setText(selectItem.getPc_name_cn());
                break;

            case "ja":
                binding.paymentAccountItem.setText(selectItem.getPc_name_jp());
                break;

            default:
                binding.paymentAccountItem.setText(selectItem.getPc_name());
                break;

        }
        // Shows the separate en price field with a "$ " prefix, so "9.99" displays as "$ 9.99",
        // instead of the won price.
        binding.paymentDetailWonPrice.setText("$ "+selectItem.getPc_price_en());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.paypal_back_btn:
                finish();
                break;
        }
    }
}
