/*
 * Update screen that shows the installed and the newest version and lets the user pick one of two
 * download sources, then opens the chosen one in an external viewer. setLayout preselects the
 * store option through updateITypeSelector, so selectUpdate is set before any click can reach
 * onClick. The two option buttons switch the choice, and the update button fires an ACTION_VIEW
 * intent for the address that matches it.
 */
package kr.co.lanretra.monkeyvpn.act;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.databinding.ActivityUpdateBinding;

/**
 * 앱 업데이트에 필요한 화면으로 구글플레이스토어와 웹 다운로드 페이지로 이동할 수 있습니다.
 *
 */
public class UpdateAct extends BaseAct {

    ActivityUpdateBinding binding;
    public static Activity act;

    /**
     * Either "playstore" or "monkey"; it is written only by updateITypeSelector.
     */
    String selectUpdate;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        binding = DataBindingUtil.setContentView( UpdateAct.this, R.layout.activity_update );
        act = this;
        commonActStatus();

        setLayout();
    }

    private void setLayout() {
        binding.updateBackBtn.setOnClickListener( this );
        binding.updatePlaystoreBtn.setOnClickListener( this );
        binding.updateMonkeyBtn.setOnClickListener( this );
        binding.updateUpdateBtn.setOnClickListener( this );

        binding.settingCversionText.setText( "ver. " + getVersion() );
        // nVersion comes from SettingAct's update button. If the extra is absent, string
        // concatenation makes the label read "ver. null".
        binding.settingNversionText.setText( "ver. " + getIntent().getStringExtra( "nVersion" ) );

        updateITypeSelector( 0 );
    }

    @Override
    public void onClick( View v ) {
        switch (v.getId()) {
            case R.id.update_back_btn:
                finish();
                break;
            case R.id.update_playstore_btn:
                updateITypeSelector( 0 );
                break;
            case R.id.update_monkey_btn:
                updateITypeSelector( 1 );
                break;
            case R.id.update_update_btn:
                // Matched case-insensitively against the two values updateITypeSelector writes;
                // each branch opens its own address through the system's view handler.
                if (selectUpdate.equalsIgnoreCase( "playstore" )) {
                    Intent intent = new Intent( Intent.ACTION_VIEW );
                    intent.setData( Uri.parse( "https://play.google.com/store/apps/details?id=kr.co.lanretra.monkeyvpn" ) );
                    startActivity( intent );
                } else if (selectUpdate.equalsIgnoreCase( "monkey" )) {
                    Intent intent = new Intent( Intent.ACTION_VIEW );
                    intent.setData( Uri.parse( "https://vpn-download.example/download_and.siso" ) );
                    startActivity( intent );
                }
                break;
        }
    }

    /**
     * Clears both options, then selects the one for i (0 for the store, 1 for the direct
     * download), which keeps at most one selected. Any other i leaves both cleared and
     * selectUpdate unchanged.
     */
    private void updateITypeSelector(int i) {
        binding.updatePlaystoreBtn.setSelected( false );
        binding.updateMonkeyBtn.setSelected( false );

        switch (i) {
            case 0:
                binding.updatePlaystoreBtn.setSelected( true );
                selectUpdate = "playstore";
                break;
            case 1:
                binding.updateMonkeyBtn.setSelected( true );
                selectUpdate = "monkey";
                break;
        }

    }
}
