/*
 * Feeds an expandable FAQ list from a FaqData object. Each entry of its data list is one group,
 * whose header shows the entry's title, and each group has exactly one child, which shows the
 * entry's contents rendered as HTML. Header and child text are both picked by the language code
 * from App.getLanguage. The Korean fields are used for any other code, and also as the fallback
 * when the localized field is null or empty. The data list is read on every call rather than
 * copied, so counts and views follow whatever the FaqData holds at that moment.
 */
package kr.co.lanretra.monkeyvpn.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kr.co.lanretra.monkeyvpn.App;
import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.server.data.FaqData;

public class ExpandAdapter extends BaseExpandableListAdapter {

    //데이터를 저장할 그룹명과 아티클명
    private String[] child ;
    private String[] group ;

    private int groupLayout = 0;
    private int childLayout = 0;
    private LayoutInflater myinf = null;


    private FaqData DataList;
    private Context context;
    private boolean check = false;

    public ExpandAdapter(Context c, int groupLayout,
                         int childLayout, FaqData DataList, Boolean visible) {

        this.DataList = DataList;
        this.groupLayout = groupLayout;
        this.childLayout = childLayout;
        this.context = c;
        // The inflater is fetched once here and reused for every group and child row inflated
        // later.
        myinf = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    //그룹 뷰의 레이아웃
    @Override
    public View getGroupView(int groupPos, boolean isExpanded, View convertView,
                             ViewGroup parent) {
            // A new header is inflated only when the list has no recycled view to offer; a
            // recycled view is refilled below, so every field it shows must be set on each call.
            if(convertView == null){
                convertView = myinf.inflate(groupLayout, parent,false);}

            LinearLayout tabLayout = convertView.findViewById(R.id.item_faq_parent_tab);
            TextView parent_txt = convertView.findViewById(R.id.item_faq_parent_title);
            ImageView parent_img = convertView.findViewById(R.id.item_notice_parent_more);

        String title;
            // Chooses the title field by language code: "en" reads b_title_en, while an unlisted
            // code such as "fr" falls to the default and reads the Korean b_title.
            switch (App.getLanguage(context)){
                case "ko":
                    title = DataList.getData().get(groupPos).getB_title();
                    break;
                case "en":
                    title = DataList.getData().get(groupPos).getB_title_en();
                    break;
                case "zh":
                    title = DataList.getData().get(groupPos).getB_title_cn();
                    break;
                case "ja":
                    title = DataList.getData().get(groupPos).getB_title_jp();
                    break;
                default:
                    title = DataList.getData().get(groupPos).getB_title();
                    break;
            }

            // If the chosen translation is missing, for example "ja" with a null or empty
            // b_title_jp, the Korean title is shown instead, so one absent translation does not
            // leave the header blank.
            if(title == null || title.equalsIgnoreCase("")){
                title = DataList.getData().get(groupPos).getB_title();
            }

            // The tag keeps the title exactly as stored, while the displayed text turns each
            // backslash into a double quote.
            parent_txt.setTag(title);
            parent_txt.setText(title.replaceAll("\\\\","\""));

            // Both branches set the background and the image's selected state, since a recycled
            // header may still carry another group's expanded look.
            if(isExpanded){
                tabLayout.setBackgroundResource(R.color.colorf7f9fa);
                parent_img.setSelected(true);
            }else{
                tabLayout.setBackgroundResource(R.color.colorWhite);
                parent_img.setSelected(false);
            }

            return convertView;
    }

    //차일드 뷰가 생성되었을때의, 차일드뷰의 레이아웃
    @Override
    public View getChildView(int groupPos, int childPos, boolean lastChild,
                             View convertView, ViewGroup parent) {

        // Same recycling as getGroupView; childPos is never read because each group has only one
        // child.
        if(convertView == null){convertView =  myinf.inflate(childLayout,parent, false);}


        TextView contentsText = convertView.findViewById(R.id.item_faq_child_contents);

        String contents;

        switch (App.getLanguage(context)){
            case "ko":
                contents = DataList.getData().get(groupPos).getB_contents();
                break;
            case "en":
                contents = DataList.getData().get(groupPos).getB_contents_en();
                break;
            case "zh":
                contents = DataList.getData().get(groupPos).getB_contents_cn();
                break;
            case "ja":
                contents = DataList.getData().get(groupPos).getB_contents_jp();
                break;
            default:
                contents = DataList.getData().get(groupPos).getB_contents();
                break;
        }

        // Falls back to the Korean contents the same way the header falls back to the Korean
        // title.
        if(contents == null || contents.equalsIgnoreCase("")){
            contents = DataList.getData().get(groupPos).getB_contents();
        }

        // Before HTML parsing, every backslash, semicolon and double quote is stripped; for
        // example the stored text <b>He said \"hi\"</b>; is shown as bold He said hi.
        contentsText.setText(Html.fromHtml(contents.replaceAll("\\\\","").replaceAll(";","").replaceAll("\\\"","")));

        return convertView;
    }

    //그룹뷰의 컨트롤러
    @Override
    public FaqData.FData getGroup(int groupPosition) {
        return DataList.getData().get(groupPosition);
    }

    //차일드뷰 데이터 컨트롤러
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the reply field, whereas getChildView reads the contents fields directly and
        // does not call this.
        return DataList.getData().get(groupPosition).getB_reply();
    }

    //그룹뷰 컨트롤러(전체 그룹 개수 반환)
    @Override
    public int getGroupCount() {
        return DataList.getData().size();
    }

    /**
     * Parses the string with the first pattern and formats it with the second, so the time of day
     * is dropped and only year-month-day remains.
     */
    public String dateConvert(String str) {
        SimpleDateFormat thisdate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.KOREA);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
        Date nDate = null;
        try {
            nDate = thisdate.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return sdf.format(nDate);
    }

    //차일드 뷰 아이디
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions, so an id names a slot in the list rather than a particular FAQ entry.
        return childPosition;
    }

    //그룹뷰 아이디
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getChildrenCount(int arg0) {
        // Always one child per group: the contents panel shown under the expanded title.
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


}
