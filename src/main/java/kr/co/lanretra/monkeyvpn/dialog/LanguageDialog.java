/*
 * Lets the user choose one of four app languages, stored as the SELECT_LANGUAGE preference. The
 * codes are "0" to "3" for ko, zh, en and ja, and "4" means follow the device. Before inflating
 * its layout, the dialog applies the stored language to its own resources so its texts appear in
 * that language. setLayout and onClick both go through selectSetter, which highlights one language
 * view and sets RESULT_OK. A tap saves the choice at once but leaves the dialog open; only the
 * close button finishes it.
 */
package kr.co.lanretra.monkeyvpn.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.databinding.DataBindingUtil;

import java.util.Locale;

import kr.co.lanretra.monkeyvpn.App;
import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.databinding.DialogLanguageBinding;
import kr.co.lanretra.monkeyvpn.util.PrefsharedManager;

public class LanguageDialog extends BaseDialog {

    Activity act;
    DialogLanguageBinding binding;
    String selectLanguage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Locale mLocale = null;

        // If nothing is stored, the code defaults to "4", which takes the first locale of the app
        // configuration. That is read through getLocales on API 24 and up, and through the older
        // locale field below that.
        switch (PrefsharedManager.getString(getApplicationContext(), App.SELECT_LANGUAGE, "4", null)) {
            case "0":
                mLocale = new Locale("ko");
                break;
            case "1":
                mLocale = new Locale("zh");
                break;
            case "2":
                mLocale = new Locale("en");
                break;
            case "3":
                mLocale = new Locale("ja");
                break;
            case "4":
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mLocale = getApplicationContext().getResources().getConfiguration().getLocales().get(0);
                } else {
                    mLocale = getApplicationContext().getResources().getConfiguration().locale;
                }
                break;
            default:
                break;
        }
        // The default locale and the base context's resources are both updated before
        // setContentView, so strings resolved while inflating use the chosen language.
        Locale.setDefault(mLocale);
        Configuration configuration = new Configuration();
        configuration.locale = mLocale;
        getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());

        binding = DataBindingUtil.setContentView(this, R.layout.dialog_language);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        act = this;
        setLayout();
    }

    private void setLayout(){
        binding.languageCloseBtn.setOnClickListener(this);
        binding.dialogLanguageKr.setOnClickListener(this);
        binding.dialogLanguageCn.setOnClickListener(this);
        binding.dialogLanguageEn.setOnClickListener(this);
        binding.dialogLanguageJp.setOnClickListener(this);
        selectLanguage = PrefsharedManager.getString(act, App.SELECT_LANGUAGE, "4", null);
        // Reads the preference again to highlight the current choice when the dialog opens.
        switch (PrefsharedManager.getString(act, App.SELECT_LANGUAGE, "4", null)) {
            case "0":
                selectSetter(0);
                break;
            case "1":
                selectSetter(1);
                break;
            case "2":
                selectSetter(2);
                break;
            case "3":
                selectSetter(3);
                break;
            case "4":
                Locale mLocale = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mLocale = getApplicationContext().getResources().getConfiguration().getLocales().get(0);
                } else {
                    mLocale = getApplicationContext().getResources().getConfiguration().locale;
                }
                // For "4", the device language is compared with kr, zh, en and ja; any language
                // not matched falls through to selectSetter(0).
                if (mLocale.getLanguage().equalsIgnoreCase("kr")) selectSetter(0);
                else if (mLocale.getLanguage().equalsIgnoreCase("zh")) selectSetter(1);
                else if (mLocale.getLanguage().equalsIgnoreCase("en")) selectSetter(2);
                else if (mLocale.getLanguage().equalsIgnoreCase("ja")) selectSetter(3);
                else selectSetter(0);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.language_close_btn:
                finish();
                break;
            case R.id.dialog_language_kr:
                // Saves the choice immediately, but the open dialog's texts stay as they are,
                // because the locale is only applied in onCreate.
                PrefsharedManager.setString(act, App.SELECT_LANGUAGE, "0",  null);
                selectSetter(0);
                break;
            case R.id.dialog_language_cn:
                PrefsharedManager.setString(act, App.SELECT_LANGUAGE, "1", null);
                selectSetter(1);
                break;
            case R.id.dialog_language_en:
                PrefsharedManager.setString(act, App.SELECT_LANGUAGE, "2", null);
                selectSetter(2);
                break;
            case R.id.dialog_language_jp:
                PrefsharedManager.setString(act, App.SELECT_LANGUAGE, "3", null);
                selectSetter(3);
                break;
        }
    }
    /**
     * Clears all four views before setting one, so key 0 to 3 leaves exactly one selected and any
     * other key leaves none. RESULT_OK is set on every call, so once setLayout has handled a
     * stored code from "0" to "4", the caller gets RESULT_OK even if the user just closes the
     * dialog.
     */
    private void selectSetter(int key){
        binding.dialogLanguageKr.setSelected(false);
        binding.dialogLanguageCn.setSelected(false);
        binding.dialogLanguageEn.setSelected(false);
        binding.dialogLanguageJp.setSelected(false);
        switch (key){
            case 0:
                binding.dialogLanguageKr.setSelected(true);
                break;
            case 1:
                binding.dialogLanguageCn.setSelected(true);
                break;
            case 2:
                binding.dialogLanguageEn.setSelected(true);
                break;
            case 3:
                binding.dialogLanguageJp.setSelected(true);
                break;
        }
        setResult(Activity.RESULT_OK);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
