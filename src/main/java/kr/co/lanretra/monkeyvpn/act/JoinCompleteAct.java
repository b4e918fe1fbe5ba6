/*
 * Shows the sign-up completion screen opened after a successful join, and routes its single button
 * through the shared onClick handler so that tapping it finishes the screen.
 */
package kr.co.lanretra.monkeyvpn.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.databinding.ActivityJoinCompleteBinding;

public class JoinCompleteAct extends BaseAct {

    ActivityJoinCompleteBinding binding;
    public Activity act;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_join_complete);
        act = this;

        profileActStatus();
        setLayout();
    }


    private void setLayout() {
        binding.joinCompleteBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.join_complete_btn:
                // JoinAct finished itself when it opened this screen, so finishing here does not
                // return to the sign-up form.
                finish();
                break;
        }
    }
}
