/*
 * Shows alarm entries in a RecyclerView, one row per AlarmData.AData, each with a date and a
 * localized title. onBindViewHolder reformats the registration date through the two Seoul-zoned
 * formatters. It then picks the title fields that match the app language, falling back to the base
 * title with a type prefix. Tapping a row's tab opens the notice detail screen or the consulting
 * list, depending on the entry's b_type. The adapter keeps the caller's list reference, so its
 * size and rows follow whatever the caller later puts in that list.
 */
package kr.co.lanretra.monkeyvpn.adapter;

import android.content.Context;
import android.content.Intent;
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
import java.util.TimeZone;

import kr.co.lanretra.monkeyvpn.App;
import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.act.ConsultingListAct;
import kr.co.lanretra.monkeyvpn.act.NoticeDetailAct;
import kr.co.lanretra.monkeyvpn.inter.RecyclerViewItemClick;
import kr.co.lanretra.monkeyvpn.server.data.AlarmData;

public class AlarmListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int selectedPosition = -1;
    private ArrayList<AlarmData.AData> alarmData;
    private Context context;
    /**
     * Static, so one listener is shared by every AlarmListAdapter instance, and the last
     * onItemClick call on any instance replaces it for all of them.
     */
    private static RecyclerViewItemClick myClickListener;

    public AlarmListAdapter(Context context, ArrayList<AlarmData.AData> alarmData) {
        this.alarmData = alarmData;
        this.context = context;

        // Field initializers run before the constructor body, so orgin and sdf already exist here
        // even though they are declared at the end of the class. Putting both in the same zone
        // keeps the printed day equal to the parsed day whatever the device zone is.
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
        orgin.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new ItemHolder(layoutInflater.inflate(R.layout.item_alarm_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;

        // The raw regdate is shown first, so if parsing below fails the row still shows the
        // unformatted string rather than text left over from a recycled row.
        itemHolder.alarmDate.setText(alarmData.get(position).getB_regdate());

        try{
            // A value in yyyy-MM-dd HH:mm:ss form is parsed and printed back with only its
            // yyyy-MM-dd part, so the time of day is dropped.
            Date m_date = orgin.parse(alarmData.get(position).getB_regdate());
            itemHolder.alarmDate.setText(sdf.format(m_date));
        }catch (ParseException e){
            e.printStackTrace();
        }

        String title = "";
        String contents = "";

        // The language code chooses which localized title and contents fields are read. Any code
        // other than these four falls to default and reads the base fields, the same as ko.
        switch (App.getLanguage(context)){
            case "ko":
                title = alarmData.get(position).getB_title();
                contents = alarmData.get(position).getB_contents();
                break;

            case "en":
                title = alarmData.get(position).getB_title_en();
                contents = alarmData.get(position).getB_contents_en();
                break;

            case "ja":
                title = alarmData.get(position).getB_title_jp();
                contents = alarmData.get(position).getB_contents_jp();
                break;

            case "zh":
                title = alarmData.get(position).getB_title_cn();
                contents = alarmData.get(position).getB_contents_cn();
                break;

            default:
                title = alarmData.get(position).getB_title();
                contents = alarmData.get(position).getB_contents();
                break;
        }

        // An empty or null localized title falls back to the base title. A bracketed label is
        // prefixed when b_type is notice or faq, and nothing for other types. b_type must be
        // non-null here because equalsIgnoreCase is called on it.
        if(title == null || title.equalsIgnoreCase(""))
            title = (alarmData.get(position).getB_type().equalsIgnoreCase("notice") ? "[공지]" :
                    alarmData.get(position).getB_type().equalsIgnoreCase("faq") ? "[문의 답변]" : "") + alarmData.get(position).getB_title();


        if(contents == null || contents.equalsIgnoreCase(""))
            contents = alarmData.get(position).getB_contents();

        itemHolder.alarmContent.setText(title);

    }

    @Override
    public int getItemCount() {
        return alarmData.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView alarmDate;
        TextView alarmContent;
        LinearLayout alarmTab;
        ItemHolder(View itemView) {
            super(itemView);

            alarmContent = itemView.findViewById(R.id.alarm_list_contents);
            alarmDate = itemView.findViewById(R.id.alarm_list_date);
            alarmTab = itemView.findViewById(R.id.alarm_list_tab);
            alarmTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so it matches the row's current
                    // place in the list. Only the notice and faq types open a screen; any other
                    // type does nothing.
                    if(alarmData.get(getAdapterPosition()).getB_type().equalsIgnoreCase("notice")){
                        // 공지사항으로 이동
                        Intent it = new Intent(context, NoticeDetailAct.class);
                        // The notice screen gets the entry's b_idx plus a fixed type of main. The
                        // faq branch below passes no entry id, only a type of view.
                        it.putExtra("bidx", alarmData.get(getAdapterPosition()).getB_idx());
                        it.putExtra("type", "main");
                        context.startActivity(it);

                    }  else  if(alarmData.get(getAdapterPosition()).getB_type().equalsIgnoreCase("faq")){
                        // 문의 답변으로 이동
                        Intent it = new Intent(context, ConsultingListAct.class);
                        it.putExtra("type", "view");
                        context.startActivity(it);
                    }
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
        AlarmListAdapter.myClickListener = callback;
    }

    SimpleDateFormat orgin = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
}
