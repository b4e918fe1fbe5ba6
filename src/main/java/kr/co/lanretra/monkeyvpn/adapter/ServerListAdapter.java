/*
 * Shows the list for choosing a VPN server, one row per ServerListData.ServerData. Each bind reads
 * the stored VPN type from preferences and picks one protocol icon, which every row then shows. It
 * fills the name and load from App helpers and marks the row whose s_idx matches
 * App.selectedServer. The selection lives in App.selectedServer, not in this adapter, so a caller
 * that changes it must refresh the list to move the highlight. Tab taps go to the static listener
 * shared across instances.
 */
package kr.co.lanretra.monkeyvpn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.co.lanretra.monkeyvpn.App;
import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.inter.RecyclerViewItemClick;
import kr.co.lanretra.monkeyvpn.server.data.ServerListData;
import kr.co.lanretra.monkeyvpn.util.PrefsharedManager;

public class ServerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<ServerListData.ServerData> serverList;
    private Context context;

    /**
     * Static, so registering on one instance replaces the listener for all of them.
     */
    private static RecyclerViewItemClick myClickListener;
    private int selectedPosition = -1;

    public ServerListAdapter(Context context, ArrayList<ServerListData.ServerData> serverList) {
        this.serverList = serverList;
        this.context = context;
    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView serverlistName;
        TextView serverlistStatus;
        ProgressBar serverlistProgress;
        ImageView serverlistIcon;
        LinearLayout serverlistTab;

        ItemHolder(View itemView) {
            super(itemView);
            serverlistName = itemView.findViewById(R.id.server_list_name);
            serverlistStatus = itemView.findViewById(R.id.server_list_status);
            serverlistProgress = itemView.findViewById(R.id.server_list_progress);
            serverlistIcon = itemView.findViewById(R.id.server_list_icon);
            serverlistTab = itemView.findViewById(R.id.server_list_tab);
            serverlistTab.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            myClickListener.onItemClick(getAdapterPosition(), v);
            selectedPosition = getAdapterPosition();
            // Redraws every row after the listener runs, so a selection change it made in
            // App.selectedServer shows at once.
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ItemHolder(inflater.inflate(R.layout.item_server_list_ikev2, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Read on every bind, with ikev2 as the default when nothing is stored. A change of type
        // therefore appears as soon as the rows are bound again.
        String mLastServerType = PrefsharedManager.getString(context, App.VPN_SERVER_TYPE, "ikev2", null);
        int drawable = 0;
        // Maps each of the four known types to its icon. Any other value leaves drawable at 0.
        switch (mLastServerType) {
            case "ikev2":
                drawable = R.drawable.simbol_0004_01;
                break;
            case "stealth":
                drawable = R.drawable.simbol_0004_02;
                break;
            case "ssr":
                drawable = R.drawable.simbol_0004_03;
                break;
            case "wg":
                drawable = R.drawable.simbol_0004_04;
                break;
        }
        ((ItemHolder)holder).serverlistIcon.setImageDrawable(context.getResources().getDrawable(drawable));
        ((ItemHolder)holder).serverlistName.setText(serverList.get(position).getS_server_name());
        ((ItemHolder)holder).serverlistProgress.setProgress(App.getServerStatusValue(serverList.get(position).getS_connect_limit(), serverList.get(position).getS_connect_count()));
        ((ItemHolder)holder).serverlistStatus.setText(App.getServerStatusText(context, serverList.get(position).getS_connect_count(), serverList.get(position).getS_connect_limit()));
        // Ids are compared without regard to case, and with no server selected every row is
        // unselected. Both branches set the state because holders are reused and would otherwise
        // keep an old highlight.
        if (App.selectedServer != null && App.selectedServer.getS_idx().equalsIgnoreCase(serverList.get(position).getS_idx())) {
            ((ItemHolder)holder).serverlistTab.setSelected(true);
        } else {
            ((ItemHolder)holder).serverlistTab.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return this.serverList.size();
    }

    public void onItemClick(RecyclerViewItemClick listener) {
        myClickListener = listener;
    }
}
