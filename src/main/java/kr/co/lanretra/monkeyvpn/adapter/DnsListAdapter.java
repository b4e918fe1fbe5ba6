/*
 * Shows the DNS servers as selectable rows, each with a provider icon, a base or secondary label
 * and the IP address. A click on a row's tab reports its position to a listener shared by all
 * instances, then rebinds every row. The highlighted look comes from each DnsData item's isSelect
 * flag, so a change of selection appears only through those flags.
 */
package kr.co.lanretra.monkeyvpn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.inter.RecyclerViewItemClick;
import kr.co.lanretra.monkeyvpn.server.data.DnsData;

public class DnsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int selectedPosition = -1;
    private ArrayList<DnsData> dnsData;
    private Context context;
    /**
     * Static, so every DnsListAdapter instance uses the same listener.
     */
    private static RecyclerViewItemClick myClickListener;

    public DnsListAdapter(Context context, ArrayList<DnsData> dnsData) {
        this.dnsData = dnsData;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new ItemHolder(layoutInflater.inflate(R.layout.item_dns_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;

        // getDns_icon must return a non-null key, since a switch on a null String throws
        // NullPointerException.
        int iconRes = 0;
        // Only these four icon keys map to a drawable. For any other key, iconRes stays 0 and the
        // icon is left without a background.
        switch (dnsData.get(position).getDns_icon()){
            case "google":
                iconRes = R.drawable.icon_google;
                break;
            case "sk":
                iconRes = R.drawable.icon_sk;
                break;
            case "kt":
                iconRes = R.drawable.icon_kt;
                break;
            case "lg":
                iconRes = R.drawable.icon_lg;
                break;
            default:
                break;
        }
        // The resource is set on every bind, including 0, so an icon left from a recycled row is
        // always replaced or cleared.
        itemHolder.dnsIcon.setBackgroundResource(iconRes);

        // Only a type of base, in any letter case, gets the base label. Every other value,
        // including an empty one, gets the sub label, and a null type would throw.
        if(dnsData.get(position).getDns_type().equalsIgnoreCase("base")){
            itemHolder.dnsType.setText(context.getResources().getString(R.string.setting_dns_base_text));
        }else{
            itemHolder.dnsType.setText(context.getResources().getString(R.string.setting_dns_sub_text));
        }

        itemHolder.dnsIp.setText(dnsData.get(position).getIp());

        // The tab's selected state comes from the data item, so the rebind after a click redraws
        // the highlight from each item's isSelect value.
        itemHolder.dnsTab.setSelected(dnsData.get(position).isSelect());

    }

    @Override
    public int getItemCount() {
        return dnsData.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView dnsIcon;
        TextView dnsType;
        TextView dnsIp;

        LinearLayout dnsTab;
        ItemHolder(View itemView) {
            super(itemView);

            dnsIcon = itemView.findViewById(R.id.dns_list_icon);
            dnsType = itemView.findViewById(R.id.dns_list_type);
            dnsIp = itemView.findViewById(R.id.dns_list_ip);

            dnsTab = itemView.findViewById(R.id.dns_list_tab);
            // The holder itself is the tab's click listener.
            dnsTab.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener runs before notifyDataSetChanged, so any isSelect changes it makes show
            // up in the full rebind. The static listener must be set through onItemClick before
            // any row is clicked.
            myClickListener.onItemClick(getAdapterPosition(), v);
            selectedPosition = getAdapterPosition();
            notifyDataSetChanged();
        }
    }

    public void onItemClick(RecyclerViewItemClick callback) {
        // Replaces the listener for every DnsListAdapter instance, since the field is static.
        DnsListAdapter.myClickListener = callback;
    }
}
