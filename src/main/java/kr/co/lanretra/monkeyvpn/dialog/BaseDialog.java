/*
 * Base activity for the dialog-style screens. Each subclass is its own click listener, and
 * dialogData returns a string result, or cancellation when the string is null, then finishes.
 */
package kr.co.lanretra.monkeyvpn.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import kr.co.lanretra.monkeyvpn.App;

public class BaseDialog extends Activity implements View.OnClickListener {

    @Override
    public void onClick(View v) {

    }


    public void dialogData(String result) {
        Intent intent = new Intent();

        if (result != null) {
            intent.putExtra(App.DIALOG_RESULT, result);
            setResult(Activity.RESULT_OK, intent);
        } else setResult(Activity.RESULT_CANCELED);
        finish();

    }
}
