/*
 * Lists notices in a RecyclerView. Each row shows a title chosen by the app's language, a
 * registration date cut down to its day, and a hit count. onBindViewHolder picks the localized
 * title and falls back to the base fields when a translation is missing or empty. Tapping a row's
 * tab opens NoticeDetailAct with the notice's index and the adapter's type string. A static
 * listener field can be registered through onItemClick.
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

import kr.co.lanretra.monkeyvpn.App;
import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.act.NoticeDetailAct;
import kr.co.lanretra.monkeyvpn.inter.RecyclerViewItemClick;
import kr.co.lanretra.monkeyvpn.server.data.NoticeData;

public class NoticeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<NoticeData.NData> noticeList;
    private Context context;
    /**
     * Passed unchanged to NoticeDetailAct as the "type" extra.
     */
    private String type;

    private int selectedPosition = -1;

    /**
     * orgin parses the stored "yyyy-MM-dd HH:mm:ss" value, and sdf re-formats it as "yyyy-MM-dd",
     * dropping the time.
     */
    SimpleDateFormat orgin = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);

    public NoticeListAdapter(Context context, ArrayList<NoticeData.NData> noticeList, String type) {
        this.noticeList = noticeList;
        this.context = context;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new ItemHolder(layoutInflater.inflate(R.layout.item_notice_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder viewHolder = (ItemHolder) holder;

        String title = noticeList.get(position).getB_title();
        String contents = noticeList.get(position).getB_contents();

        // "en", "zh" and "ja" switch to the translated fields. "ko" and any unrecognized code keep
        // the base fields read above.
        String language = App.getLanguage(context);
        switch (language) {
            case "ko":
                title = noticeList.get(position).getB_title();
                contents = noticeList.get(position).getB_contents();
                break;
            case "en":
                title = noticeList.get(position).getB_title_en();
                contents = noticeList.get(position).getB_contents_en();
                break;
            case "zh":
                title = noticeList.get(position).getB_title_cn();
                contents = noticeList.get(position).getB_contents_cn();
                break;
            case "ja":
                title = noticeList.get(position).getB_title_jp();
                contents = noticeList.get(position).getB_contents_jp();
                break;
        }
        // A missing or empty translation falls back to the base title or contents, so a "ja"
        // notice without a Japanese title still shows the base title.
        if (title == null || title.equalsIgnoreCase("")) title = noticeList.get(position).getB_title();
        if (contents == null || contents.equalsIgnoreCase("")) contents = noticeList.get(position).getB_contents();

        // The regex matches a backslash followed by a double quote, and the replacement yields a
        // plain double quote. So a stored \" becomes " in the displayed title.
        title = title.replaceAll("\\\\\"", "\\\"");

        viewHolder.noticeTitle.setText(title);
        // The raw registration string is shown first, so it stays visible when parsing below
        // fails.
        viewHolder.noticeDate.setText(noticeList.get(position).getB_regdate());
        // A fixed label prefix is followed by the notice's hit count.
        viewHolder.noticeHit.setText("\uC870\uD68C\uC218 : " + noticeList.get(position).getB_hits());

        try {
            // A value such as "yyyy-MM-dd HH:mm:ss" is reduced to its "yyyy-MM-dd" part. On
            // ParseException the stack trace is printed and the raw text set above remains.
            Date date = orgin.parse(noticeList.get(position).getB_regdate());
            viewHolder.noticeDate.setText(sdf.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return noticeList.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView noticeTitle;
        TextView noticeDate;
        TextView noticeHit;
        LinearLayout noticeTab;

        ItemHolder(View itemView) {
            super(itemView);
            noticeTitle = itemView.findViewById(R.id.notice_list_title);
            noticeDate = itemView.findViewById(R.id.notice_list_date);
            noticeHit = itemView.findViewById(R.id.notice_list_hit);

            noticeTab = itemView.findViewById(R.id.notice_list_tab);
            // The detail screen receives the tapped row's b_idx, looked up through the holder's
            // current adapter position.
            noticeTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, NoticeDetailAct.class);
                    i.putExtra("bidx", noticeList.get(getAdapterPosition()).getB_idx());
                    i.putExtra("type", type);
                    context.startActivity(i);
                }
            });
        }

        @Override
        public void onClick(View v) {
            myClickListener.onItemClick(getAdapterPosition(), v);
            selectedPosition = getAdapterPosition();
            notifyDataSetChanged();
        }
    }

    /**
     * Static, so the listener set through onItemClick is shared by all instances of this adapter.
     */
    private static RecyclerViewItemClick myClickListener;

    public void onItemClick(RecyclerViewItemClick listener) {
        myClickListener = listener;
    }
}
