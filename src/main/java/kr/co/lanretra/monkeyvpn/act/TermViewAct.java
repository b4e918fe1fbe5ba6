/*
 * Shows a title and body text taken from the title and content intent extras, and closes when
 * either the back or the confirm button is pressed.
 */
package kr.co.lanretra.monkeyvpn.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.databinding.ActivityTermViewBinding;

/**
 * 약관내용 화면입니다.
 *
 *
 */
public class TermViewAct extends BaseAct {

    ActivityTermViewBinding binding;
    public static Activity act;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        binding = DataBindingUtil.setContentView( TermViewAct.this, R.layout.activity_term_view );

        act = this;
        commonActStatus();

        setLayout();
    }

    private void setLayout() {

        binding.termViewBackBtn.setOnClickListener( this );
        binding.termViewConfirmBtn.setOnClickListener( this );

        // A missing extra yields null, which a TextView shows as empty text.
        binding.termViewTitleText.setText(  getIntent().getStringExtra( "title" ) );
        binding.termViewContent.setText( getIntent().getStringExtra( "content") );

    }


    @Override
    public void onClick( View v ) {

        // Both buttons only finish the activity, and no result is returned to the caller.
        switch ( v.getId() ){
            case R.id.term_view_back_btn:
                finish();
                break;
            case R.id.term_view_confirm_btn:
                finish();
                break;
        }

    }
}
