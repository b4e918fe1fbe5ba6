/*
 * Fills a RecyclerView with payment history rows, one per PaymentHistoryData.PaymentHistory in the
 * list given to the constructor or to setItems. onCreateViewHolder inflates the row and builds the
 * two date formats that onBindViewHolder uses later, so binding depends on a holder having been
 * created first, and RecyclerView always creates before it binds. Each bind picks the product name
 * by app language and the price and currency text by store type. It also cuts the purchase time
 * down to its date. The click listener sits in a static field, so every instance of this adapter
 * shares the last one registered.
 */
package kr.co.lanretra.monkeyvpn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import kr.co.lanretra.monkeyvpn.App;
import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.inter.RecyclerViewItemClick;
import kr.co.lanretra.monkeyvpn.server.data.PaymentHistoryData;

public class PaymentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<PaymentHistoryData.PaymentHistory> historyList;
    private Context context;

    /**
     * Output format with the date only. It is set in onCreateViewHolder, so it stays null until
     * the first holder is created.
     */
    SimpleDateFormat sdf;
    /**
     * Input format for the full purchase time, down to seconds. Parsing with it and then
     * formatting with sdf drops the time of day.
     */
    SimpleDateFormat orgin;

    /**
     * Static, so registering a listener on one adapter replaces it for every instance of this
     * class.
     */
    private static RecyclerViewItemClick myClickListener;
    private int selectedPosition = -1;

    public PaymentListAdapter(Context context, ArrayList<PaymentHistoryData.PaymentHistory> history) {
        this.historyList = history;
        this.context = context;
    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView paymentName;
        TextView paymentPrice;
        TextView paymentType;
        TextView paymentDate;
        TextView paymentStatus;

        ItemHolder(View itemView) {
            super(itemView);
            paymentName = itemView.findViewById(R.id.paymentlist_item_name);
            paymentType = itemView.findViewById(R.id.paymentlist_pay_type);
            paymentPrice = itemView.findViewById(R.id.paymentlist_price);
            paymentDate = itemView.findViewById(R.id.paymentlist_date);
            paymentStatus = itemView.findViewById(R.id.paymentlist_item_status);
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
        orgin = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
        return new ItemHolder(inflater.inflate(R.layout.item_payment_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Chooses the product name for the code App.getLanguage returns. ko, ja, en and zh each
        // read their own field, and any other code falls back to the Korean name.
        switch (App.getLanguage(context)) {
            case "ko" :
                ((ItemHolder)holder).paymentName.setText(historyList.get(position).getPc_name());
                break;
            case "ja" :
                ((ItemHolder)holder).paymentName.setText(historyList.get(position).getPc_name_jp());
                break;
            case "en" :
                ((ItemHolder)holder).paymentName.setText(historyList.get(position).getPc_name_en());
                break;
            case "zh" :
                ((ItemHolder)holder).paymentName.setText(historyList.get(position).getPc_name_cn());
                break;
            default :
                ((ItemHolder)holder).paymentName.setText(historyList.get(position).getPc_name());
                break;
        }
        ((ItemHolder)holder).paymentStatus.setText("[" + App.getPaymentStatus(historyList.get(position).getP_status()) + "]");
        ((ItemHolder)holder).paymentStatus.setTextColor(App.getPaymentStatusColor(historyList.get(position).getP_status()));
        ((ItemHolder)holder).paymentType.setText(App.getPaymentType(historyList.get(position).getP_store_type()));
        // ALIPAY and WECHAT orders, matched without regard to case, show the yuan price with the
        // CN suffix. Every other store type shows the won price with the won suffix, and in both
        // cases App.getComma formats the number first.
        if (historyList.get(position).getP_store_type().equalsIgnoreCase("ALIPAY") || historyList.get(position).getP_store_type().equalsIgnoreCase("WECHAT")) {
            ((ItemHolder)holder).paymentPrice.setText(App.getComma(historyList.get(position).getPc_price_cn()) + context.getResources().getString(R.string.payment_purchase_cn_text));
        } else {
            ((ItemHolder)holder).paymentPrice.setText(App.getComma(historyList.get(position).getPc_price_kr()) + context.getResources().getString(R.string.payment_purchase_won_text));
        }

        try {
            // The stored time must follow the full pattern, seconds included. A value holding only
            // a date fails to parse and ends in the catch block.
            Date originTime = orgin.parse(historyList.get(position).getP_purchasetime());
            ((ItemHolder)holder).paymentDate.setText(sdf.format(originTime));
        } catch (ParseException e) {
            // A parse failure is logged, and the row's date text is cleared so a recycled row
            // does not keep another payment's date.
            e.printStackTrace();
            ((ItemHolder)holder).paymentDate.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return this.historyList.size();
    }

    /**
     * Keeps the caller's list itself, not a copy. It does not call notifyDataSetChanged, so the
     * caller must refresh the view afterwards.
     */
    public void setItems(ArrayList<PaymentHistoryData.PaymentHistory> historyList) {
        this.historyList = new ArrayList<>();
        this.historyList = historyList;
    }
    
    public void onItemClick(RecyclerViewItemClick listener) {
        myClickListener = listener;
    }
}
