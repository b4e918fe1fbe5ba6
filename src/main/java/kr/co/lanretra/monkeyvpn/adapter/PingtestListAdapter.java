/*
 * Lists VPN servers with their load and ping, one row per ServerListData.ServerData. Each bind
 * shows the country flag, the server name, and a load bar and load text built by App helpers. It
 * shows the ping in milliseconds, or a dash when the value is not usable. setItem replaces one
 * entry by position and setItems swaps the whole list; both redraw every row. Taps on a row's tab
 * go to the static click listener that all instances share.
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

public class PingtestListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<ServerListData.ServerData> serverList;
    private Context context;

    /**
     * Static, so the listener registered last on any instance is the one every instance calls.
     */
    private static RecyclerViewItemClick myClickListener;
    private int selectedPosition = -1;

    public PingtestListAdapter(Context context, ArrayList<ServerListData.ServerData> serverList) {
        this.serverList = serverList;
        this.context = context;
    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView pingtestListName;
        TextView pingtestListStatus;
        TextView pingtestListPing;
        TextView pingtestListSpeed;
        ProgressBar pingtestListProgress;
        ImageView pingtestListIcon;
        LinearLayout pingtestListTab;

        ItemHolder(View itemView) {
            super(itemView);
            pingtestListName = itemView.findViewById(R.id.pingtest_list_name);
            pingtestListStatus = itemView.findViewById(R.id.pingtest_list_status);
            pingtestListPing = itemView.findViewById(R.id.pingtest_list_ping);
            pingtestListSpeed = itemView.findViewById(R.id.pingtest_list_speed);
            pingtestListProgress = itemView.findViewById(R.id.pingtest_list_progress);
            pingtestListIcon = itemView.findViewById(R.id.pingtest_list_icon);
            pingtestListTab = itemView.findViewById(R.id.pingtest_list_tab);
            // Only the tab view is wired to this holder, and it forwards to onClick below.
            pingtestListTab.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so it matches the row as it is now shown, even
            // after earlier inserts or removals.
            myClickListener.onItemClick(getAdapterPosition(), v);
            selectedPosition = getAdapterPosition();
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ItemHolder(inflater.inflate(R.layout.item_pingtest_list, parent, false));
    }

    /**
     * Argument order differs between the helpers: getServerStatusValue takes limit then count,
     * while getServerStatusText takes count then limit.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemHolder)holder).pingtestListIcon.setImageDrawable(context.getResources().getDrawable(App.getCountryImage(serverList.get(position).getS_country_code())));
        ((ItemHolder)holder).pingtestListName.setText(serverList.get(position).getS_server_name());
        ((ItemHolder)holder).pingtestListProgress.setProgress(App.getServerStatusValue(serverList.get(position).getS_connect_limit(), serverList.get(position).getS_connect_count()));
        ((ItemHolder)holder).pingtestListStatus.setText(App.getServerStatusText(context, serverList.get(position).getS_connect_count(), serverList.get(position).getS_connect_limit()));
        // A null, empty, "0" or "9999" ping shows as a dash. Any other string gets "ms" appended,
        // so "42" is shown as "42ms".
        if (serverList.get(position).getPing() == null || serverList.get(position).getPing().length() <= 0 || serverList.get(position).getPing().equalsIgnoreCase("0") || serverList.get(position).getPing().equalsIgnoreCase("9999")) {
            ((ItemHolder)holder).pingtestListPing.setText("-");
        } else {
            ((ItemHolder)holder).pingtestListPing.setText(serverList.get(position).getPing() + "ms");
        }
    }

    @Override
    public int getItemCount() {
        return this.serverList.size();
    }

    /**
     * Holds the caller's list itself, so changes the caller makes later show up on the next
     * refresh.
     */
    public void setItems(ArrayList<ServerListData.ServerData> serverList) {
        this.serverList = new ArrayList<>();
        this.serverList = serverList;
        notifyDataSetChanged();
    }
    
    /**
     * position must lie within the current list, or ArrayList.set throws
     * IndexOutOfBoundsException. The whole list is redrawn, not just that row.
     */
    public void setItem(ServerListData.ServerData data, int position) {
        serverList.set(position, data);
        notifyDataSetChanged();
    }

    public void onItemClick(RecyclerViewItemClick listener) {
        myClickListener = listener;
    }
}
