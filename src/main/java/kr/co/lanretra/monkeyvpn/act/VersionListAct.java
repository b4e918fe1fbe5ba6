/*
 * Version history screen that requests the same versionchk data as the settings screen and lists
 * every returned release in a RecyclerView. setLayout wires the back button and starts doVersion.
 * doVersion's worker thread sends the request and hands the reply to the UI thread, where Gson
 * binds it to VersionData and a VersionListAdapter is attached to the list. nVersion and lastApk
 * are also stored from the same reply.
 */
package kr.co.lanretra.monkeyvpn.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.adapter.VersionListAdapter;
import kr.co.lanretra.monkeyvpn.databinding.ActivityVersionListBinding;
import kr.co.lanretra.monkeyvpn.server.CHttpUrlConnection;
import kr.co.lanretra.monkeyvpn.server.ParamaterConstart;
import kr.co.lanretra.monkeyvpn.server.data.VersionData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 버전 기록 화면입니다.
 *
 *
 */
public class VersionListAct extends BaseAct {

    ActivityVersionListBinding binding;

    /**
     * Static handle to the most recently created instance; doVersion uses it both to post the
     * reply to the UI thread and as the context for the layout manager and adapter.
     */
    public static Activity act;
    VersionListAdapter versionListAdapter;
    String nVersion;
    String lastApk;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        binding = DataBindingUtil.setContentView( VersionListAct.this, R.layout.activity_version_list );
        act = this;
        commonActStatus();

        setLayout();

    }

    private void setLayout() {
        binding.versionBackBtn.setOnClickListener( this );

        doVersion();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onClick( View v ) {
        switch (v.getId()) {
            case R.id.version_back_btn:
                finish();
                break;
        }
    }

    /**
     * The POST runs on its own thread so the network call stays off the UI thread, and parsing and
     * list setup happen afterwards on the UI thread, where views may be changed.
     */
    public void doVersion(){
        Gson mGson = new GsonBuilder().setPrettyPrinting().create();
        String Url = ParamaterConstart.API_ADDRESS;

        // HttpURLConnection 참조 변수.
        CHttpUrlConnection conn = new CHttpUrlConnection();
        Thread HttpConThread = new Thread( new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> arg = new HashMap<>();
                arg.put( "dbControl","versionchk" );
                arg.put( "thisVer",getVersion() );
                arg.put( "cate","AOS" );
                arg.put( "view","" );

                String result = conn.sendPost( Url, arg );

                act.runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A reply that is not a JSON object throws JSONException, which is
                            // only printed, so no adapter is attached and the list stays empty.
                            JSONObject obj = new JSONObject(result);

                            VersionData historyData = mGson.fromJson( obj.toString(),VersionData.class );

                            lastApk = ParamaterConstart.IMAGE_ADDRESS +historyData.getAOS();

                            // With an empty history no adapter is attached and the list shows
                            // nothing. Otherwise a vertical layout manager and a new adapter are
                            // set for this reply, keeping the entries in the order the server sent
                            // them.
                            if (historyData.getHistorydata().size() > 0) {
                                binding.versionHistoryList.setLayoutManager( new LinearLayoutManager(act) );
                                versionListAdapter = new VersionListAdapter( act,historyData.getHistorydata() );
                                binding.versionHistoryList.setAdapter( versionListAdapter );
                                // The first entry is taken as the newest release, matching
                                // SettingAct's reading of the same list.
                                nVersion = historyData.getHistorydata().get( 0 ).getDi_app_ver();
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


}
