/*
 * Gets VPN permission and then notifies the home-screen widget, finishing straight away in either
 * case. VpnService.prepare returns a consent Intent when the user has not yet approved this app,
 * and that Intent is launched for a result. When approval already exists it returns null, and
 * onActivityResult is called directly with RESULT_OK.
 */
package kr.co.lanretra.monkeyvpn.act;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import kr.co.lanretra.monkeyvpn.util.MonkeyVpnWidget;

public class MyActivity extends Activity{

    private static final int VPN_LAUNCH_CODE = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = VpnService.prepare(this);
        if (intent != null) {
            startActivityForResult(intent, VPN_LAUNCH_CODE);
        } else {
            onActivityResult(VPN_LAUNCH_CODE, RESULT_OK, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == VPN_LAUNCH_CODE) {
            // On approval, it sends an explicit broadcast to MonkeyVpnWidget with this action and
            // the ids of every placed instance of the widget. A denied request just finishes.
            if (resultCode==RESULT_OK) {
                Intent i = new Intent(this, MonkeyVpnWidget.class);
                i.setAction("kr.co.lanretra.monkeyvpn.util.PandaVpnWidget.DISCONNECT");
                int[] ids = AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(this, MonkeyVpnWidget.class));
                i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                sendBroadcast(i);
            }
            finish();
        }
    }
}
