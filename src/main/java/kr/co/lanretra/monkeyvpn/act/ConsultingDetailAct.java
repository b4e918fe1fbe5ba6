/*
 * Shows one consulting entry taken from the launching Intent's "title", "content", "date" and
 * "reply" extras. The date is reformatted from date-time to date only, and the status label and
 * its color depend on whether the reply is non-empty.
 */
package kr.co.lanretra.monkeyvpn.act;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.databinding.ActivityConsultingDetailBinding;

public class ConsultingDetailAct extends BaseAct{
    ActivityConsultingDetailBinding binding;
    /**
     * Set in onCreate so that other code can reach the open screen.
     */
    public static Activity act;
    SimpleDateFormat orgin = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_consulting_detail);
        act = ConsultingDetailAct.this;
        // Both formats use the same zone, so reformatting only drops the time of day.
        orgin.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));

        commonActStatus();
        setLayout();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nothing reads the static once the screen is gone; a newer instance keeps its own.
        if (act == this) act = null;
    }

    private void setLayout() {
        binding.consultingDetailBackBtn.setOnClickListener(this);

        binding.consultingDetailTitle.setText(getIntent().getStringExtra("title"));
        binding.consultingDetailContent.setText(getIntent().getStringExtra("content"));
        try {
            // If parsing fails, the date view keeps whatever the layout gave it.
            Date origin = orgin.parse(getIntent().getStringExtra("date"));
            binding.consultingDetailDate.setText(sdf.format(origin));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A non-null, non-empty reply shows the answered status in yellow along with the reply
        // text. Otherwise the status is grey and the reply view is left untouched.
        if(getIntent().getStringExtra("reply") != null && !getIntent().getStringExtra("reply").equalsIgnoreCase("")){
            binding.consultingDetailStatus.setText(getResources().getString(R.string.faq_consulting_response_text));
            binding.consultingDetailStatus.setTextColor(Color.parseColor("#ffd739"));
            binding.consultingDetailReply.setText(getIntent().getStringExtra("reply"));
        }else{
            binding.consultingDetailStatus.setText(getResources().getString(R.string.faq_consulting_noresponse_text));
            binding.consultingDetailStatus.setTextColor(Color.parseColor("#999999"));
        }
    }
    @Override
    public void onResume() {
        super.onResume();

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.consulting_detail_back_btn:
                finish();
                break;
        }
    }
}
