/*
 * Shows version notes as a list, one row per VersionData.Version, each with a version label and
 * its update text. The adapter keeps the list given to the constructor and reads it on every bind.
 * onClick forwards to the static listener set through onItemClick and then redraws every row.
 */
package kr.co.lanretra.monkeyvpn.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.inter.RecyclerViewItemClick;
import kr.co.lanretra.monkeyvpn.server.data.VersionData;

public class VersionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<VersionData.Version> versionList;
    private Context context;

    /**
     * Static, so the listener registered last on any instance is the one every instance calls.
     */
    private static RecyclerViewItemClick myClickListener;
    private int selectedPosition = -1;

    public VersionListAdapter(Context context, ArrayList<VersionData.Version> version) {
        this.versionList = version;
        this.context = context;
    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView versionCode;
        TextView versionContents;

        ItemHolder(View itemView) {
            super(itemView);
            versionCode = itemView.findViewById(R.id.version_code);
            versionContents = itemView.findViewById(R.id.version_contents);
        }

        @Override
        public void onClick(View v) {
            myClickListener.onItemClick(getAdapterPosition(), v);
            selectedPosition = getAdapterPosition();
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ItemHolder(inflater.inflate(R.layout.item_setting_version_list, parent, false));
    }

    /**
     * The label is built by concatenation, so a stored value v shows as "ver. v". The lint warning
     * for concatenated setText is suppressed for this reason.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemHolder)holder).versionCode.setText("ver. " + versionList.get(position).getDi_app_ver());
        ((ItemHolder)holder).versionContents.setText(versionList.get(position).getDi_update_contents());
    }

    @Override
    public int getItemCount() {
        return this.versionList.size();
    }

    public void onItemClick(RecyclerViewItemClick listener) {
        myClickListener = listener;
    }
}
