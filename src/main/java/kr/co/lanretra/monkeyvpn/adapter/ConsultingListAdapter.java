/*
 * Feeds an ExpandableListView of consulting entries. Each group row shows the title, a reply
 * status badge and the date, and its single child row shows the title, the contents and, when
 * present, the reply. Both row kinds are inflated from layout ids given to the constructor and
 * reused through convertView. An entry counts as answered when b_reply is non-null and non-empty,
 * and that one test drives both the status badge and whether the reply section is shown. Dates go
 * through dateConvert, which rewrites them as yyyy.MM.dd.
 */
package kr.co.lanretra.monkeyvpn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.inter.RecyclerViewItemClick;
import kr.co.lanretra.monkeyvpn.server.data.ConsultingData;

public class ConsultingListAdapter extends BaseExpandableListAdapter {

    private int selectedPosition = -1;
    private ArrayList<ConsultingData.CData> consultingList;
    private Context context;
    private int groupLayout = 0;
    private int childLayout = 0;
    /**
     * Static, so the listener is shared by every ConsultingListAdapter instance.
     */
    private static RecyclerViewItemClick myClickListener;
    private LayoutInflater myinf = null;

    /**
     * groupLayout and childLayout must contain the consulting_list_* ids looked up in getGroupView
     * and getChildView. The findViewById results are used without null checks.
     */
    public ConsultingListAdapter(Context context, int groupLayout, int childLayout, ArrayList<ConsultingData.CData> consultingList) {
        this.consultingList = consultingList;
        this.context = context;
        this.groupLayout = groupLayout;
        this.childLayout = childLayout;

        // The inflater is fetched once here and reused for every group and child row.
        myinf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        return consultingList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, the detail row, so there is no separate child list to
        // count.
        return 1;
    }

    @Override
    public ConsultingData.CData getGroup(int groupPosition) {
        return consultingList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child object is the reply string, which may be null or empty for an unanswered
        // entry.
        return consultingList.get(groupPosition).getB_reply();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so together with hasStableIds they stay correct only while the list
        // order does not change.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        View v = convertView;

        // A recycled convertView is reused as is, so every view below must be set on each call to
        // overwrite the previous group's values.
        if(convertView == null) v = myinf.inflate(groupLayout, parent,false);

        LinearLayout consultingTab = v.findViewById(R.id.consulting_list_tab);
        TextView consultingTitle = v.findViewById(R.id.consulting_list_title);
        TextView consultingStatus = v.findViewById(R.id.consulting_list_status);
        TextView consultingDate = v.findViewById(R.id.consulting_list_date);

        consultingTitle.setTag(consultingList.get(groupPosition).getB_title());

        consultingTitle.setText(consultingList.get(groupPosition).getB_title());

        // Answered entries get the response label, the filled badge and white text. The else
        // branch restores the no-response look, so a recycled view never keeps the answered style.
        if(consultingList.get(groupPosition).getB_reply() != null && !consultingList.get(groupPosition).getB_reply().equalsIgnoreCase("")){
            consultingStatus.setText(context.getResources().getString(R.string.faq_consulting_response_text));
            consultingStatus.setBackground(context.getResources().getDrawable(R.drawable.shape_serverlist_ikev2));
            consultingStatus.setTextColor(Color.parseColor("#ffffff"));
        }else{
            consultingStatus.setText(context.getResources().getString(R.string.faq_consulting_noresponse_text));
            consultingStatus.setBackground(context.getResources().getDrawable(R.drawable.shape_consulting_noreply));
            consultingStatus.setTextColor(Color.parseColor("#999999"));
        }

        consultingDate.setText(dateConvert(consultingList.get(groupPosition).getB_regdate()));

        return v;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent ) {

        View v = convertView;
        if(convertView == null) v = myinf.inflate(childLayout, parent,false);

        TextView consultingTitle = v.findViewById(R.id.consulting_list_child_title);
        TextView consultingContents = v.findViewById(R.id.consulting_list_child_content);
        TextView consultingReply = v.findViewById(R.id.consulting_list_child_reply);
        LinearLayout consultingReplyTab = v.findViewById(R.id.consulting_list_child_reply_tab);

        consultingTitle.setText(consultingList.get(groupPosition).getB_title());
        consultingContents.setText(consultingList.get(groupPosition).getB_contents());

        // Uses the same answered test as the group row. The reply tab is set to GONE rather than
        // hidden, so it takes no space when there is no reply.
        if(consultingList.get(groupPosition).getB_reply() != null && !consultingList.get(groupPosition).getB_reply().equalsIgnoreCase("")){
            consultingReplyTab.setVisibility(View.VISIBLE);
            consultingReply.setText(consultingList.get(groupPosition).getB_reply());
        }else{
            consultingReplyTab.setVisibility(View.GONE);
        }

        return v;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as selectable, so the list can deliver clicks on the detail row.
        return true;
    }

    SimpleDateFormat orgin = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);

    /**
     * Parses regdate and rewrites it with dots. Returns "" when parsing fails. Only ParseException
     * is caught, so regdate must not be null.
     */
    public String dateConvert(String regdate){
        Date m_date = null;
        String converted = "";
        // New formatters are built on every call, so dateConvert shares no formatter state with
        // the fields above. The output drops the time and joins the date parts with dots.
        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyyy-MM-dd hh:mm:ss", Locale.KOREA);
        SimpleDateFormat dFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.KOREA);
        try {
            m_date = sdFormat.parse(regdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (m_date != null) converted = dFormat.format(m_date);

        return converted;
    }
}
