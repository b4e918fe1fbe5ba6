/*
 * Shows the completion screen of the account search: onCreate inflates its layout with data
 * binding, stores the instance in the static act and runs BaseAct's commonActStatus before
 * setLayout. setLayout sets nothing up and onClick matches no view id, so taps on this screen
 * trigger nothing here.
 */
package kr.co.lanretra.monkeyvpn.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.databinding.ActivityFindaccountCompleteBinding;

public class FindCompleteAct extends BaseAct {

    public static Activity act = null;
    ActivityFindaccountCompleteBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_findaccount_complete);
        act = this;

        commonActStatus();
        setLayout();
    }

    private void setLayout() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
