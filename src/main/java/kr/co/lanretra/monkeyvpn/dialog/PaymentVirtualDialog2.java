package kr.co.lanretra.monkeyvpn.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import kr.co.lanretra.monkeyvpn.server.ParamaterConstart;
import kr.co.lanretra.monkeyvpn.server.data.PaymentData;
import kr.co.lanretra.monkeyvpn.util.PrefsharedManager;

/**
 * Virtual-account payment: shows ParamaterConstart.PAYMENT_VIRTUAL_ADDRESS for the item in "item_info"
 * and the phone in "phone_num". The page reports the issued account through the bridge "PaymentBridge"
 * (from a frame: ParamaterConstart.PAYMENT_HEADTYPE + "PaymentBridge.virtualResult(msg1, ..., msg6)"):
 * msg1 result ("Y" issued), msg2 message, msg3 account number, msg4 price, msg5 depositor, msg6 bank.
 * "Y" opens PaymentCompleteVirtualDialog with msg1..msg6; anything else shows msg2. The screen closes.
 */
public class PaymentVirtualDialog2 extends BaseDialog {

    public static Activity act;
    WebView webView;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        act = this;

        PaymentData.Payment selectItem = (PaymentData.Payment) getIntent().getSerializableExtra("item_info");

        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // 결제 페이지 이동은 WebView 안에서 처리
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new PaymentBridge(), "PaymentBridge");

        String url = Uri.parse(ParamaterConstart.PAYMENT_VIRTUAL_ADDRESS).buildUpon()
                .appendQueryParameter("itemidx", selectItem.getPc_idx())
                .appendQueryParameter("m_idx", PrefsharedManager.getString(this, "member_idx", null, null))
                .appendQueryParameter("price", selectItem.getPc_price_kr())
                .appendQueryParameter("name", selectItem.getPc_name())
                .appendQueryParameter("phone", getIntent().getStringExtra("phone_num"))
                .build().toString();
        webView.loadUrl(url);
    }

    /**
     * Called by the payment page (on a WebView thread).
     */
    public class PaymentBridge {

        @JavascriptInterface
        public void virtualResult(final String msg1, final String msg2, final String msg3,
                                  final String msg4, final String msg5, final String msg6) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ("Y".equalsIgnoreCase(msg1)) {
                        Intent intent = new Intent(PaymentVirtualDialog2.this, PaymentCompleteVirtualDialog.class);
                        intent.putExtra("msg1", msg1);
                        intent.putExtra("msg2", msg2);
                        intent.putExtra("msg3", msg3);
                        intent.putExtra("msg4", msg4);
                        intent.putExtra("msg5", msg5);
                        intent.putExtra("msg6", msg6);
                        startActivity(intent);
                    } else if (!TextUtils.isEmpty(msg2)) {
                        Toast.makeText(PaymentVirtualDialog2.this, msg2, Toast.LENGTH_SHORT).show();
                    }
                    finish();
                }
            });
        }
    }
}
