/*
 * Settings screen that mirrors four boolean preferences as selectable toggles, shows the chosen
 * display language, and checks the server for a newer app version. onCreate binds the layout.
 * setLayout then loads the stored state into the views and starts doVersion. doVersion's worker
 * thread sends the request and posts the reply back to the UI thread, which sets nVersion, lastApk
 * and updateFlag. onClick reads those fields when the update button is pressed, so until a reply
 * has been handled the button only shows a failure toast. Picking a language opens LanguageDialog
 * for a result, and onActivityResult restarts the app from LoginAct when the stored language has
 * changed.
 */
package kr.co.lanretra.monkeyvpn.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Locale;

import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.adapter.VersionListAdapter;
import kr.co.lanretra.monkeyvpn.databinding.ActivitySettingBinding;
import kr.co.lanretra.monkeyvpn.dialog.LanguageDialog;
import kr.co.lanretra.monkeyvpn.server.CHttpUrlConnection;
import kr.co.lanretra.monkeyvpn.server.ParamaterConstart;
import kr.co.lanretra.monkeyvpn.server.data.VersionData;
import kr.co.lanretra.monkeyvpn.util.PrefsharedManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 설정 화면입니다.
 *
 *
 */
public class SettingAct extends BaseAct {

    /**
     * Generated view binding for the settings layout; every view access goes through it, and it is
     * set in onCreate before setLayout runs.
     */
    ActivitySettingBinding binding;

    /**
     * Static handle to the most recently created instance, assigned in onCreate. The preference
     * reads, the intents and the UI-thread post in doVersion all go through it, so it must be set
     * before setLayout is called.
     */
    public static Activity act;
    VersionListAdapter versionListAdapter;
    /**
     * Version string of the first entry in the server's history list; passed to UpdateAct as the
     * nVersion extra.
     */
    String nVersion;
    /**
     * IMAGE_ADDRESS joined with the server's AOS value; passed to UpdateAct as the lApk extra.
     */
    String lastApk;

    /**
     * True only when doVersion's reply lists a version that differs from the installed one and
     * compareVersion does not rank the installed one higher. It gates the update button.
     */
    boolean updateFlag = false;

    /**
     * Language code from "0" to "4" that was current when the screen opened; onActivityResult
     * compares it with the stored preference to decide whether a restart is needed.
     */
    String selectLanguage;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        binding = DataBindingUtil.setContentView( SettingAct.this, R.layout.activity_setting );
        act = this;
        commonActStatus();

        setLayout();
        // This runs after setLayout, so the stored code (default "4") replaces any code that
        // setLayout's locale branch assigned. That stored value is what onActivityResult later
        // compares against.
        selectLanguage = PrefsharedManager.getString( act,"select_language","4",null );
    }

    /**
     * Registers this activity as the click handler for every control and loads the four toggles
     * from preferences. Auto login defaults to off and the other three to on. It then shows the
     * language label and flag, and finally starts the version check.
     */
    private void setLayout() {
        binding.settingBackBtn.setOnClickListener( this );
        binding.settingSettingAutologin.setOnClickListener( this );
        binding.settingSettingServicealarm.setOnClickListener( this );
        binding.settingUpdateBtn.setOnClickListener( this );
        binding.settingSettingReconnect.setOnClickListener( this );
        binding.settingSettingChange.setOnClickListener( this );
        binding.settingSettingVersion.setOnClickListener( this );
        binding.settingSettingLanguage.setOnClickListener( this );

        binding.settingSettingAutologin.setSelected(PrefsharedManager.getBoolean( SettingAct.act,"auto_login",false,null ));
        binding.settingSettingServicealarm.setSelected(PrefsharedManager.getBoolean( SettingAct.act,"service_alarm",true,null ));
        binding.settingSettingReconnect.setSelected(PrefsharedManager.getBoolean( SettingAct.act,"server_reconnect",true,null ));
        binding.settingSettingChange.setSelected(PrefsharedManager.getBoolean( SettingAct.act,"server_auto_change",true,null ));

        // Codes 0 to 3 name a fixed language, and 4 (also the default when nothing is stored)
        // follows the device locale. A value outside these matches no case and leaves the label as
        // the layout defines it.
        switch ( PrefsharedManager.getString( SettingAct.act,"select_language","4",null ) ){
            case "0":
                binding.settingSettingLanguageText.setText( getResources().getString( R.string.setting_language_kr ) );
                binding.settingSettingLanguageImage.setBackground(getResources().getDrawable( R.drawable.m_flag_korea ));
                break;
            case "1":
                binding.settingSettingLanguageText.setText( getResources().getString( R.string.setting_language_cn ) );
                binding.settingSettingLanguageImage.setBackground(getResources().getDrawable( R.drawable.m_flag_china ));
                break;
            case "2":
                binding.settingSettingLanguageText.setText( getResources().getString( R.string.setting_language_en ) );
                binding.settingSettingLanguageImage.setBackground(getResources().getDrawable( R.drawable.m_flag_usa ));
                break;
            case "3":
                binding.settingSettingLanguageText.setText( getResources().getString( R.string.setting_language_jp ) );
                binding.settingSettingLanguageImage.setBackground(getResources().getDrawable( R.drawable.m_flag_japan ));
                break;
            case "4":
                Locale locale;
                // From API 24 (N) the configuration holds a locale list whose first entry is the
                // primary one; older releases expose a single locale field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    locale = getApplicationContext().getResources().getConfiguration().getLocales().get(0);
                } else {
                    locale=getApplicationContext().getResources().getConfiguration().locale;
                }

                System.out.println( "check locale : "+locale.getLanguage() );

                // Language codes are compared case-insensitively. Any language other than the four
                // checked falls through to the Korean label with code 0, so a device set to
                // French, for example, shows Korean here.
                if( locale.getLanguage().equalsIgnoreCase( "kr" ) ){
                    binding.settingSettingLanguageText.setText( getResources().getString( R.string.setting_language_kr ) );
                    binding.settingSettingLanguageImage.setBackground(getResources().getDrawable( R.drawable.m_flag_korea ));
                    selectLanguage = "0";
                } else if( locale.getLanguage().equalsIgnoreCase(  "zh" ) ){
                    binding.settingSettingLanguageText.setText( getResources().getString( R.string.setting_language_cn ) );
                    binding.settingSettingLanguageImage.setBackground(getResources().getDrawable( R.drawable.m_flag_china ));
                    selectLanguage = "1";
                } else if( locale.getLanguage().equalsIgnoreCase(  "en" ) ){
                    binding.settingSettingLanguageText.setText( getResources().getString( R.string.setting_language_en ) );
                    binding.settingSettingLanguageImage.setBackground(getResources().getDrawable( R.drawable.m_flag_usa ));
                    selectLanguage = "2";
                } else if( locale.getLanguage().equalsIgnoreCase(  "ja" ) ){
                    binding.settingSettingLanguageText.setText( getResources().getString( R.string.setting_language_jp ) );
                    binding.settingSettingLanguageImage.setBackground(getResources().getDrawable( R.drawable.m_flag_japan ));
                    selectLanguage = "3";
                } else {
                    binding.settingSettingLanguageText.setText( getResources().getString( R.string.setting_language_kr ) );
                    binding.settingSettingLanguageImage.setBackground(getResources().getDrawable( R.drawable.m_flag_korea ));
                    selectLanguage = "0";
                }
                break;
        }

        // Started only after the toggles and language label are filled; the reply later changes
        // only the version status text and the update fields.
        doVersion();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Refreshed on every return to the foreground, using the installed version reported by
        // getVersion.
        binding.settingVersionText.setText( "Ver " + getVersion() );
    }

    @Override
    public void onClick( View v ) {
        // Each toggle flips its selected state first and then saves that new state, so the view
        // and the preference stay equal. For example, auto login shown as off becomes selected,
        // and true is stored under auto_login.
        switch (v.getId()) {
            case R.id.setting_back_btn:
                finish();
                break;
            case R.id.setting_setting_autologin:
                binding.settingSettingAutologin.setSelected( !binding.settingSettingAutologin.isSelected() );
                PrefsharedManager.setBoolean( act, "auto_login",binding.settingSettingAutologin.isSelected(),null );
                break;
            case R.id.setting_setting_servicealarm:
                binding.settingSettingServicealarm.setSelected( !binding.settingSettingServicealarm.isSelected() );
                PrefsharedManager.setBoolean( act, "service_alarm",binding.settingSettingServicealarm.isSelected(),null );
                break;
            case R.id.setting_setting_reconnect:
                binding.settingSettingReconnect.setSelected( !binding.settingSettingReconnect.isSelected() );
                PrefsharedManager.setBoolean( act, "server_reconnect",binding.settingSettingReconnect.isSelected(),null );
                break;
            case R.id.setting_setting_change:
                binding.settingSettingChange.setSelected( !binding.settingSettingChange.isSelected() );
                PrefsharedManager.setBoolean( act, "server_auto_change",binding.settingSettingChange.isSelected(),null );
                break;
            case R.id.setting_update_btn:
                // updateFlag stays false until doVersion's reply has been handled. A tap before
                // the reply, after a failed request or when the app is current therefore shows the
                // failure toast instead of opening UpdateAct.
                if( updateFlag ){
                    Intent updateIntent = new Intent(SettingAct.act, UpdateAct.class);
                    updateIntent.putExtra( "nVersion", nVersion );
                    updateIntent.putExtra( "lApk", lastApk );
                    startActivity( updateIntent );
                } else {
                    showToast( act, getResources().getString(R.string.toast_setting_updatefail_text ));
                }
                break;
            case R.id.setting_setting_language:
                Intent languageIntent = new Intent( act,LanguageDialog.class );
                // 1544 is the request code that onActivityResult checks; the two values must stay
                // equal.
                startActivityForResult(languageIntent,1544);
                break;
            case R.id.setting_setting_version:
                Intent verIntent = new Intent(act,VersionListAct.class);
                startActivity( verIntent );
                break;
        }
    }

    /**
     * The POST to API_ADDRESS runs on a new thread so the network call stays off the UI thread.
     * The reply is handed to act.runOnUiThread, because parsing it leads to view updates.
     */
    public void doVersion(){
        Gson mGson = new GsonBuilder().setPrettyPrinting().create();
        String Url = ParamaterConstart.API_ADDRESS;

        // HttpURLConnection 참조 변수.
        CHttpUrlConnection conn = new CHttpUrlConnection();
        Thread HttpConThread = new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> arg = new HashMap<>();
                arg.put( "dbControl","versionchk" );
                // The server receives the installed version and the platform tag AOS under the
                // versionchk command, with view sent empty.
                arg.put( "thisVer",getVersion() );
                arg.put( "cate","AOS" );
                arg.put( "view","" );

                String result = conn.sendPost( Url, arg );

                act.runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A reply that is not a JSON object throws JSONException, which is
                            // only printed. The status text, nVersion, lastApk and updateFlag then
                            // keep their prior values.
                            JSONObject obj = new JSONObject(result);

                            // Gson binds the re-serialized JSON to VersionData, and the first
                            // history entry is then treated as the newest release.
                            VersionData historyData = mGson.fromJson( obj.toString(),VersionData.class );

                            lastApk = ParamaterConstart.IMAGE_ADDRESS +historyData.getAOS();

                            // With an empty history nothing below runs, so the status text and
                            // updateFlag stay as they were.
                            if (historyData.getHistorydata().size() > 0) {
                                nVersion = historyData.getHistorydata().get( 0 ).getDi_app_ver();

                                // An exact string match, ignoring case, means the installed build
                                // is current and the update button stays disabled.
                                if( getVersion().equalsIgnoreCase( historyData.getHistorydata().get(0).getDi_app_ver() ) ){
                                    binding.settingVersionStatusText.setText( getResources().getString( R.string.setting_version_text));
                                    updateFlag = false;
                                } else {
                                    // The dotted parts are compared one by one as numbers. For
                                    // example, a local "1.2.3" against a server "1.2.4" offers an
                                    // update, and a local "2.0" against a server "1.9.9" does not.
                                    // Only a strictly newer local version suppresses the update.
                                    // When the parts are equal but the strings differ, the else
                                    // branch offers an update.
                                    if( compareVersion( getVersion(), historyData.getHistorydata().get(0).getDi_app_ver() ) > 0 ){
                                        binding.settingVersionStatusText.setText( getResources().getString( R.string.setting_version_text));
                                        updateFlag = false;
                                    } else {
                                        binding.settingVersionStatusText.setText( getResources().getString( R.string.setting_version_update_text));
                                        updateFlag = true;
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } );

            }
        });

        HttpConThread.start();
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );

        // resultCode and data are not read; the decision rests only on whether LanguageDialog
        // changed the stored language. For example, if selectLanguage is "4" and the stored value
        // is now "2", the label switches to English and the app restarts. If the dialog leaves
        // "4", nothing happens.
        if( requestCode == 1544 ){
            if( !selectLanguage.equalsIgnoreCase( PrefsharedManager.getString( act, "select_language","4",null ) ) ){

                // Repeats setLayout's label mapping for the newly stored code, so the new choice
                // is visible during the one-second delay before the restart.
                switch ( PrefsharedManager.getString( act,"select_language","4",null ) ){
                    case "0":
                        binding.settingSettingLanguageText.setText( getResources().getString( R.string.setting_language_kr ) );
                        binding.settingSettingLanguageImage.setBackground(getResources().getDrawable( R.drawable.m_flag_korea ));
                        break;
                    case "1":
                        binding.settingSettingLanguageText.setText( getResources().getString( R.string.setting_language_cn ) );
                        binding.settingSettingLanguageImage.setBackground(getResources().getDrawable( R.drawable.m_flag_china ));
                        break;
                    case "2":
                        binding.settingSettingLanguageText.setText( getResources().getString( R.string.setting_language_en ) );
                        binding.settingSettingLanguageImage.setBackground(getResources().getDrawable( R.drawable.m_flag_usa ));
                        break;
                    case "3":
                        binding.settingSettingLanguageText.setText( getResources().getString( R.string.setting_language_jp ) );
                        binding.settingSettingLanguageImage.setBackground(getResources().getDrawable( R.drawable.m_flag_japan ));
                        break;
                    case "4":
                        Locale locale;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            locale = getApplicationContext().getResources().getConfiguration().getLocales().get(0);
                        } else {
                            locale=getApplicationContext().getResources().getConfiguration().locale;
                        }

                        if( locale.getLanguage().equalsIgnoreCase( "kr" ) ){
                            binding.settingSettingLanguageText.setText( getResources().getString( R.string.setting_language_kr ) );
                            binding.settingSettingLanguageImage.setBackground(getResources().getDrawable( R.drawable.m_flag_korea ));
                        } else if( locale.getLanguage().equalsIgnoreCase( "zh" ) ){
                            binding.settingSettingLanguageText.setText( getResources().getString( R.string.setting_language_cn ) );
                            binding.settingSettingLanguageImage.setBackground(getResources().getDrawable( R.drawable.m_flag_china ));
                        } else if( locale.getLanguage().equalsIgnoreCase( "en" ) ){
                            binding.settingSettingLanguageText.setText( getResources().getString( R.string.setting_language_en ) );
                            binding.settingSettingLanguageImage.setBackground(getResources().getDrawable( R.drawable.m_flag_usa ));
                        } else if( locale.getLanguage().equalsIgnoreCase( "ja" ) ){
                            binding.settingSettingLanguageText.setText( getResources().getString( R.string.setting_language_jp ) );
                            binding.settingSettingLanguageImage.setBackground(getResources().getDrawable( R.drawable.m_flag_japan ));
                        } else {
                            binding.settingSettingLanguageText.setText( getResources().getString( R.string.setting_language_kr ) );
                            binding.settingSettingLanguageImage.setBackground(getResources().getDrawable( R.drawable.m_flag_korea ));
                        }
                        break;
                }

                Toast.makeText( SettingAct.act,getResources().getString( R.string.setting_language_reset ),Toast.LENGTH_SHORT ).show();

                // The Handler is created here on the UI thread, so the posted runnable runs on the
                // main looper after 1000 ms.
                Handler mHandler = new Handler();
                mHandler.postDelayed( new Runnable() {
                    @Override
                    public void run() {
                        // Every activity in this task is finished and LoginAct is requested, then
                        // System.exit(0) ends the process, so nothing after this call runs in the
                        // current process.
                        ActivityCompat.finishAffinity(SettingAct.act);
                        Intent loginIntent = new Intent( SettingAct.act, LoginAct.class);
                        startActivity(loginIntent);
                        System.exit(0);
                    }
                }, 1000 );
            }
        }
    }

}
