/*
 * Full-screen dialog that lists DNS choices built from three parallel string-array resources and
 * marks the entry whose IP matches the caller's "cdns" extra. The rows go to a DnsListAdapter in a
 * vertical RecyclerView. Tapping a row, through the listener attached in onResume, returns that
 * entry's IP under "data" with RESULT_OK and closes the dialog. The close button finishes without
 * setting a result, which the platform reports as RESULT_CANCELED.
 */
package kr.co.lanretra.monkeyvpn.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.adapter.DnsListAdapter;
import kr.co.lanretra.monkeyvpn.databinding.DialogDnsBinding;
import kr.co.lanretra.monkeyvpn.inter.RecyclerViewItemClick;
import kr.co.lanretra.monkeyvpn.server.data.DnsData;

public class DnsDialog extends BaseDialog {

    Activity act;
    DialogDnsBinding binding;
    ArrayList<DnsData> dnsData;
    DnsListAdapter dnsListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DataBindingUtil.setContentView(this, R.layout.dialog_dns);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        act = this;
        setLayout();
    }

    private void setLayout(){
        binding.dnsCloseBtn.setOnClickListener(this);
        // Must run before the adapter is created, because the adapter receives the dnsData list
        // that this call builds.
        getDnsData();
        dnsListAdapter = new DnsListAdapter(act, dnsData);
        binding.dnsList.setLayoutManager(new LinearLayoutManager(act));
        binding.dnsList.setAdapter(dnsListAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.dns_close_btn:
                finish();
                break;
        }
    }

    private void getDnsData(){
        dnsData = new ArrayList<>();
        // The three arrays are read by the same index, and the loop bound comes from dns_icon, so
        // dns_type and dns_ip need at least as many entries.
        String[] dns_icons = getResources().getStringArray(R.array.dns_icon);
        String[] dns_types = getResources().getStringArray(R.array.dns_type);
        String[] dns_ips = getResources().getStringArray(R.array.dns_ip);
        for( int i = 0; i < dns_icons.length; i ++){
            DnsData data = new DnsData();
            data.setDns_icon(dns_icons[i]);
            data.setDns_type(dns_types[i]);
            data.setIp(dns_ips[i]);
            // The comparison ignores case, and every entry whose IP matches is marked, so
            // duplicate IPs would produce more than one selected row.
            if( getIntent().getStringExtra("cdns").equalsIgnoreCase(dns_ips[i])) data.setSelect(true);
            else data.setSelect(false);
            dnsData.add(data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume rather than setLayout, so it is registered again each time the
        // activity resumes.
        dnsListAdapter.onItemClick(new RecyclerViewItemClick() {
            @Override
            public void onItemClick(int position, View view) {
                // Clearing every flag first leaves only the tapped entry selected before the
                // result is sent.
                for( int i = 0; i < dnsData.size(); i ++) dnsData.get(i).setSelect(false);
                dnsData.get(position).setSelect(true);
                Intent intent = new Intent();
                intent.putExtra("data", dnsData.get(position).getIp());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
}
