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

import kr.co.lanretra.monkeyvpn.act.PaymentCompleteAct;
import kr.co.lanretra.monkeyvpn.server.ParamaterConstart;
import kr.co.lanretra.monkeyvpn.server.data.PaymentData;
import kr.co.lanretra.monkeyvpn.util.PrefsharedManager;

/**
 * Card (and zeropay) payment: shows the payment page ParamaterConstart.PAYMENT_ADDRESS for the item in
 * "item_info". The page reports its end through the bridge "PaymentBridge"
 * (from a frame: ParamaterConstart.PAYMENT_HEADTYPE + "PaymentBridge.paymentResult(result, message)").
 * result "Y" opens PaymentCompleteAct; anything else shows the message. The screen closes in both cases.
 */
public class PaymentDialog extends BaseDialog {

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

        String url = Uri.parse(ParamaterConstart.PAYMENT_ADDRESS).buildUpon()
                .appendQueryParameter("itemidx", selectItem.getPc_idx())
                .appendQueryParameter("m_idx", PrefsharedManager.getString(this, "member_idx", null, null))
                .appendQueryParameter("price", selectItem.getPc_price_kr())
                .appendQueryParameter("name", selectItem.getPc_name())
                .build().toString();
        webView.loadUrl(url);
    }

    /**
     * Called by the payment page (on a WebView thread).
     */
    public class PaymentBridge {

        @JavascriptInterface
        public void paymentResult(final String result, final String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ("Y".equalsIgnoreCase(result)) {
                        startActivity(new Intent(PaymentDialog.this, PaymentCompleteAct.class));
                    } else if (!TextUtils.isEmpty(message)) {
                        Toast.makeText(PaymentDialog.this, message, Toast.LENGTH_SHORT).show();
                    }
                    finish();
                }
            });
        }
    }
}
