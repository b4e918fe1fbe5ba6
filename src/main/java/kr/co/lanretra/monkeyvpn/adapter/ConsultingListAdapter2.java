/*
 * Lists consulting entries in a RecyclerView as compact rows showing the title, the date and the
 * reply status. Binding treats an entry as answered when b_reply is non-null and non-empty, and
 * colors the status text to match. A tap on a row's tab opens ConsultingDetailAct. The entry's
 * title, raw regdate, contents and reply go to it as intent extras.
 */
package kr.co.lanretra.monkeyvpn.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.act.ConsultingDetailAct;
import kr.co.lanretra.monkeyvpn.inter.RecyclerViewItemClick;
import kr.co.lanretra.monkeyvpn.server.data.ConsultingData;

public class ConsultingListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int selectedPosition = -1;
    private ArrayList<ConsultingData.CData> consultingList;
    private Context context;
    /**
     * Static, so one listener is shared by every ConsultingListAdapter2 instance, and onItemClick
     * on any instance replaces it for all.
     */
    private static RecyclerViewItemClick myClickListener;

    public ConsultingListAdapter2(Context context, ArrayList<ConsultingData.CData> consultingList) {
        this.consultingList = consultingList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new ItemHolder(layoutInflater.inflate(R.layout.item_consulting_list2, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;

        itemHolder.consultingTitle.setText(consultingList.get(position).getB_title());

        try{
            // Neither formatter has a zone set, so both use the device default and the printed day
            // matches the parsed one. If parsing fails, the date view is not updated during this
            // bind.
            Date m_date = orgin.parse(consultingList.get(position).getB_regdate());
            itemHolder.consultingDate.setText(sdf.format(m_date));
        }catch (ParseException e){
            e.printStackTrace();
        }

        // Answered rows get darker text than unanswered ones. Both branches set the label and the
        // color, so a recycled holder never keeps the other state.
        if(consultingList.get(position).getB_reply() != null && !consultingList.get(position).getB_reply().equalsIgnoreCase("")){
            itemHolder.consultingStatus.setText(context.getResources().getString(R.string.faq_consulting_response_text));
            itemHolder.consultingStatus.setTextColor(Color.parseColor("#444444"));
        }else{
            itemHolder.consultingStatus.setText(context.getResources().getString(R.string.faq_consulting_noresponse_text));
            itemHolder.consultingStatus.setTextColor(Color.parseColor("#999999"));
        }

    }

    @Override
    public int getItemCount() {
        return consultingList.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView consultingTitle;
        TextView consultingDate;
        TextView consultingStatus;

        LinearLayout consultingTab;
        ItemHolder(View itemView) {
            super(itemView);

            consultingTitle = itemView.findViewById(R.id.consulting_list_title);
            consultingStatus = itemView.findViewById(R.id.consulting_list_status);
            consultingDate = itemView.findViewById(R.id.consulting_list_date);

            consultingTab = itemView.findViewById(R.id.consulting_list_tab);
            consultingTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time. The date extra is the unformatted
                    // regdate, not the yyyy-MM-dd text shown in the row, and the reply extra may
                    // be null for an unanswered entry.
                    Intent it = new Intent(context, ConsultingDetailAct.class);
                    it.putExtra("title", consultingList.get(getAdapterPosition()).getB_title());
                    it.putExtra("date", consultingList.get(getAdapterPosition()).getB_regdate());
                    it.putExtra("content", consultingList.get(getAdapterPosition()).getB_contents());
                    it.putExtra("reply", consultingList.get(getAdapterPosition()).getB_reply());
                    context.startActivity(it);
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Passes the clicked position to the shared static listener, then records it and
            // rebinds every row.
            myClickListener.onItemClick(getAdapterPosition(), v);
            selectedPosition = getAdapterPosition();
            notifyDataSetChanged();
        }
    }

    public void onItemClick(RecyclerViewItemClick callback) {
        ConsultingListAdapter2.myClickListener = callback;
    }

    SimpleDateFormat orgin = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
}
