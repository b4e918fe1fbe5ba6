/*
 * Shows the details of a virtual-account payment passed in the launching intent: extras msg3, msg4
 * and msg6 fill the account number, amount and bank fields. The amount is formatted with
 * App.getComma and followed by a won suffix. The copy button puts the msg3 value on the clipboard
 * as plain text and shows a toast; the close button just finishes.
 */
package kr.co.lanretra.monkeyvpn.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import kr.co.lanretra.monkeyvpn.App;
import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.databinding.ActivityPaymentCompleteVirtualBinding;

public class PaymentCompleteVirtualDialog extends BaseDialog {

    /**
     * Public and static, so the most recently created instance can be reached from other classes;
     * it is also the context for the toast.
     */
    public static Activity act;
    ActivityPaymentCompleteVirtualBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_payment_complete_virtual);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        act =this;
        setLayout();
    }

    private void setLayout(){
        binding.virtualCloseBtn.setOnClickListener(this);
        binding.virtualCopy.setOnClickListener(this);
        binding.virtualAccountnum.setText(getIntent().getStringExtra("msg3"));
        binding.virtualPrice.setText(App.getComma(getIntent().getStringExtra("msg4"))+"원");
        binding.virtualBank.setText(getIntent().getStringExtra("msg6"));
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.virtual_close_btn:
                finish();
                break;
            case R.id.virtual_copy:
                // 텍스트 클립에 저장
                ClipboardManager clipboard = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
                // Reads the extra again instead of the TextView, which was set from the same value
                // in setLayout.
                ClipData clip = ClipData.newPlainText("label", getIntent().getStringExtra("msg3"));
                clipboard.setPrimaryClip(clip);
                Toast.makeText(act, "계좌번호를 복사하였습니다.", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
