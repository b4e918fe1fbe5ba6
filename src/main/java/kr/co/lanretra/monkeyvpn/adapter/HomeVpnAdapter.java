/*
 * Shows VPN server menu entries in a RecyclerView that appears endless. getItemCount reports
 * Integer.MAX_VALUE, and onBindViewHolder maps each adapter position back into listData by modulo.
 * Each row's holder picks a background drawable from the entry's type, and an icon or animation,
 * loaded with Glide, from its status. Taps on a row's tab go to the RecyclerViewItemClick
 * registered through onItemClick, carrying the raw adapter position. The caller must therefore
 * register a listener before the first tap and reduce that position by the list size itself.
 */
package kr.co.lanretra.monkeyvpn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.inter.RecyclerViewItemClick;
import kr.co.lanretra.monkeyvpn.server.data.VpnServerMenu;

public class HomeVpnAdapter extends RecyclerView.Adapter<HomeVpnAdapter.ViewHolderPage>{
    /**
     * Each instance keeps its own listener, so a closed screen's listener goes with its adapter.
     */
    private RecyclerViewItemClick myClickListener;
    private ArrayList<VpnServerMenu> listData;
    private Context context;

    /**
     * The list is kept by reference, so changes the caller makes to it show up at the next bind;
     * it must hold at least one entry whenever rows are bound, since the modulo step divides by
     * its size.
     */
    public HomeVpnAdapter(Context context, ArrayList<VpnServerMenu> listData) {
        this.listData = listData;
        this.context = context;
    }

    @Override
    public ViewHolderPage onCreateViewHolder (ViewGroup parent,int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_vpn_menu, parent, false);
        return new ViewHolderPage(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolderPage holder,int position){
        if (holder instanceof ViewHolderPage) {
            // 무한 스크롤: 위치를 목록 크기로 나눈 나머지로 순환
            holder.onBind(listData.get(position % listData.size()));
        }
    }


    /**
     * Holds the views of one inflated row; the same holder is reused for many positions, each time
     * refilled through onBind.
     */
    public class ViewHolderPage extends RecyclerView.ViewHolder implements View.OnClickListener{
        private FrameLayout menuTab;
        private ImageView itemImage;
        private ImageView itemBackImage;


        VpnServerMenu data;

        ViewHolderPage(View itemView) {
            super(itemView);

            itemImage  = itemView.findViewById(R.id.img_item);
            itemBackImage  = itemView.findViewById(R.id.img_back);

            menuTab  = itemView.findViewById(R.id.vpn_menu_tab);
            // Only the tab frame takes clicks, and the holder itself is the click handler.
            menuTab.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the unwrapped position, for example 9 for entry 1 of a
            // 4-entry list, and myClickListener stays null until onItemClick has been called.
            myClickListener.onItemClick(getAdapterPosition(), v);
        }


        public void onBind(VpnServerMenu data) {

            this.data = data;


            // The back image is hidden for the two resting states, matched ignoring case, and
            // shown for connecting, connected, connected_complete and any other status.
            if(data.getStatus().equalsIgnoreCase("select") || data.getStatus().equalsIgnoreCase("unselect")){
                itemBackImage.setVisibility(View.GONE);
            }else{
                itemBackImage.setVisibility(View.VISIBLE);
            }

            // The type is matched exactly and case-sensitively, while statuses are matched
            // ignoring case; a type or status outside these cases leaves whatever background and
            // icon the recycled row showed before.
            switch (data.getType()) {
                case "ssr":
                    itemBackImage.setBackground(context.getResources().getDrawable(R.drawable.g_bg));

                    if(data.getStatus().equalsIgnoreCase("select")){
                        // select, unselect and connected_complete load still drawables, while
                        // connecting and connected load the resources whose names end in gif; each
                        // type uses its own numbered set, for example ssr uses the 03 drawables
                        // throughout.
                        Glide.with(context).load(R.drawable.simbol_03_off).into(itemImage);
                    }else if(data.getStatus().equalsIgnoreCase("unselect")){
                        Glide.with(context).load(R.drawable.simbol_03_close).into(itemImage);
                    }else if(data.getStatus().equalsIgnoreCase("connecting")){
                        Glide.with(context).load(R.drawable.main_ing_03_gif).into(itemImage);
                    }else if(data.getStatus().equalsIgnoreCase("connected")){
                        Glide.with(context).load(R.drawable.main_on_03_gif).into(itemImage);
                    }else if(data.getStatus().equalsIgnoreCase("connected_complete")){
                        Glide.with(context).load(R.drawable.simbol_03_on).into(itemImage);
                    }

                    break;
                case "ikev2":
                    itemBackImage.setBackground(context.getResources().getDrawable(R.drawable.y_bg));
                    if(data.getStatus().equalsIgnoreCase("select")){
                        Glide.with(context).load(R.drawable.simbol_02_off).into(itemImage);
                    }else if(data.getStatus().equalsIgnoreCase("unselect")){
                        Glide.with(context).load(R.drawable.simbol_02_close).into(itemImage);
                    }else if(data.getStatus().equalsIgnoreCase("connecting")){
                        Glide.with(context).load(R.drawable.main_ing_01_gif).into(itemImage);
                    }else if(data.getStatus().equalsIgnoreCase("connected")){
                        Glide.with(context).load(R.drawable.main_on_01_gif).into(itemImage);
                    }else if(data.getStatus().equalsIgnoreCase("connected_complete")){
                        Glide.with(context).load(R.drawable.simbol_02_on).into(itemImage);
                    }
                    break;

                case "wg":
                    itemBackImage.setBackground(context.getResources().getDrawable(R.drawable.r_bg));
                    if(data.getStatus().equalsIgnoreCase("select")){
                            Glide.with(context).load(R.drawable.simbol_04_off).into(itemImage);
                    }else if(data.getStatus().equalsIgnoreCase("unselect")){
                        Glide.with(context).load(R.drawable.simbol_04_close).into(itemImage);
                    }else if(data.getStatus().equalsIgnoreCase("connecting")){
                        Glide.with(context).load(R.drawable.main_ing_04_gif).into(itemImage);
                    }else if(data.getStatus().equalsIgnoreCase("connected")){
                        Glide.with(context).load(R.drawable.main_on_04_gif).into(itemImage);
                    }else if(data.getStatus().equalsIgnoreCase("connected_complete")){
                        Glide.with(context).load(R.drawable.simbol_04_on).into(itemImage);
                    }
                    break;

                case "stealth":
                    itemBackImage.setBackground(context.getResources().getDrawable(R.drawable.b_bg));
                    if(data.getStatus().equalsIgnoreCase("select")){
                        Glide.with(context).load(R.drawable.simbol_01_off).into(itemImage);
                    }else if(data.getStatus().equalsIgnoreCase("unselect")){
                        Glide.with(context).load(R.drawable.simbol_01_close).into(itemImage);
                    }else if(data.getStatus().equalsIgnoreCase("connecting")){
                        Glide.with(context).load(R.drawable.main_ing_02_v02_gif).into(itemImage);
                    }else if(data.getStatus().equalsIgnoreCase("connected")){
                        Glide.with(context).load(R.drawable.main_on_02_v02_gif).into(itemImage);
                    }else if(data.getStatus().equalsIgnoreCase("connected_complete")){
                        Glide.with(context).load(R.drawable.simbol_01_on).into(itemImage);
                    }
                    break;
            }

        }
    }

    @Override
    public int getItemCount() {
        // Integer.MAX_VALUE makes the list effectively endless; positions are wrapped into
        // listData by the modulo in onBindViewHolder.
        return Integer.MAX_VALUE;
    }

    /**
     * Registers the tap listener; it must be called before any row is tapped, because onClick
     * calls the listener directly.
     */
    public void onItemClick(RecyclerViewItemClick listener) {
        this.myClickListener = listener;
    }
}
