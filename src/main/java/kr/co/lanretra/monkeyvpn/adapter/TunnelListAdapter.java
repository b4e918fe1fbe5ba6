/*
 * Lists apps, one row per SelectedApplicationEntry, and saves each choice as soon as it is made.
 * Tapping a row's tab flips that entry's selected flag and adds or removes its package name in the
 * string list stored under App.TUNNEL_APP. The tap then sets the hosting activity's result to OK
 * and redraws that row. setData replaces all entries and addData appends to them. The context
 * passed in must be an Activity, because the tap handler casts it to one.
 */
package kr.co.lanretra.monkeyvpn.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kr.co.lanretra.monkeyvpn.App;
import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.act.ChinapassAct;
import kr.co.lanretra.monkeyvpn.inter.RecyclerViewItemClick;
import kr.co.lanretra.monkeyvpn.server.data.SelectedApplicationEntry;
import kr.co.lanretra.monkeyvpn.util.PrefsharedManager;

public class TunnelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * This is the adapter's own list. setData and addData copy entries into it, so no caller list
     * is held.
     */
    private ArrayList<SelectedApplicationEntry> dataList = new ArrayList<>();

    /**
     * Static, so the listener registered last on any instance is the one all instances hold.
     */
    private static RecyclerViewItemClick myClickListener;
    private int selectedPosition = -1;

    public TunnelListAdapter(Context context) {
        this.context = context;
    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView tunnelName;
            ImageView tunnelIcon;
            RelativeLayout tunnelTab;

            ItemHolder(View itemView) {
                super(itemView);
                tunnelName = itemView.findViewById(R.id.chinapass_list_appname);
                tunnelIcon = itemView.findViewById(R.id.chinapass_list_appicon);
                tunnelTab = itemView.findViewById(R.id.chinapass_list_tab);
                // The tab gets its own listener instead of this holder's onClick. Row taps
                // therefore toggle the selection here and never reach the static click listener.
                tunnelTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is flipped first so the branch below reads the new state:
                        // selected now means add, and unselected means remove.
                        dataList.get(getAdapterPosition()).setSelected(!dataList.get(getAdapterPosition()).isSelected());

                        // The stored list is read fresh on each tap, so choices saved from other
                        // rows are kept.
                        ArrayList<String> selectedAppPackageNames = PrefsharedManager.getStringArray(context, App.TUNNEL_APP, null, null);
                        // Adding does not check for an entry that is already there, and
                        // ArrayList.remove drops only the first match. A name stored twice is
                        // still stored once after a single deselect.
                        if (dataList.get(getAdapterPosition()).isSelected()) {
                            selectedAppPackageNames.add(dataList.get(getAdapterPosition()).getInfo().packageName);
                        } else {
                            selectedAppPackageNames.remove(dataList.get(getAdapterPosition()).getInfo().packageName);
                        }
                        // Writing back on every tap saves each change right away. RESULT_OK then
                        // tells whoever started the activity that the selection changed.
                        PrefsharedManager.setStringArray(context, App.TUNNEL_APP, selectedAppPackageNames, null);
                        ((Activity) context).setResult(Activity.RESULT_OK);
                        notifyItemChanged(getAdapterPosition());
                    }
                });
            }

            @Override
            public void onClick(View v) {
                myClickListener.onItemClick(getAdapterPosition(), v);
                selectedPosition = getAdapterPosition();
            }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ItemHolder(inflater.inflate(R.layout.item_chinapass_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemHolder) holder).tunnelName.setText(dataList.get(position).toString());
        ((ItemHolder) holder).tunnelIcon.setImageDrawable(dataList.get(position).getIcon());
        ((ItemHolder) holder).tunnelTab.setSelected(dataList.get(position).isSelected());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * A null list leaves the adapter empty instead of failing.
     */
    public void setData(List<SelectedApplicationEntry> data) {
        dataList.clear();
        if(data != null) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing entries, so passing the same list twice shows each app twice.
     */
    public void addData(List<SelectedApplicationEntry> data)
    {
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    public void onItemClick(RecyclerViewItemClick listener) {
        myClickListener = listener;
    }

}
