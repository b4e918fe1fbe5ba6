/*
 * Confirms logging out a device before anything happens. The back button finishes without a
 * result, and the logout button returns RESULT_OK to the caller carrying the midx extra this
 * screen was started with.
 */
package kr.co.lanretra.monkeyvpn.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.databinding.ActivityDeviceLogoutBinding;

public class DeviceLogoutAct extends BaseAct {

    /**
     * Set to the latest created instance in onCreate.
     */
    public static Activity act;
    ActivityDeviceLogoutBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_device_logout);
        act = this;
        this.commonActStatus();

        setLayout();
    }

    private void setLayout() {
        binding.deviceLogoutBackBtn.setOnClickListener(this);
        binding.deviceLogoutLogoutBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_logout_back_btn:
                finish();
                break;
            case R.id.device_logout_logout_btn:
                Intent i = new Intent();
                // Copies the launch extra into the result unchanged; if the caller sent no midx,
                // the result holds null under that key.
                i.putExtra("midx", getIntent().getStringExtra("midx"));
                setResult(RESULT_OK, i);
                finish();
                break;
        }
    }
}
