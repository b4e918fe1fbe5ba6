/*
 * Shows one notice board post with its comments and lets the user add or delete their own
 * comments. onCreate binds the layout, and setLayout reads the intent: "bidx" names the post,
 * "type" equal to "login" hides the reply area, and a non-null "push" extra lowers the stored
 * alarm_count. doNoticeDetail, doNoticeComment and doNoticeCommentDel each post a form to the API
 * on a new thread and handle the JSON reply on the UI thread. A successful add or delete calls
 * doNoticeDetail again, so the whole page is rebuilt from the server. The activity is also the
 * Html.ImageGetter: each img tag in the body gets a placeholder drawable, which LoadImage later
 * swaps for the downloaded bitmap.
 */
package kr.co.lanretra.monkeyvpn.act;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import kr.co.lanretra.monkeyvpn.App;
import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.databinding.ActivityNoticeDetailBinding;
import kr.co.lanretra.monkeyvpn.server.CHttpUrlConnection;
import kr.co.lanretra.monkeyvpn.server.ParamaterConstart;
import kr.co.lanretra.monkeyvpn.server.data.NoticeDetailData;
import kr.co.lanretra.monkeyvpn.util.PrefsharedManager;
import kr.co.lanretra.monkeyvpn.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class NoticeDetailAct extends BaseAct implements Html.ImageGetter {
    ActivityNoticeDetailBinding binding;
    /**
     * Set in onCreate. It is the Context for preferences, toasts and inflation, including the
     * preference reads made on the worker threads.
     */
    public static Activity act;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_notice_detail);
        act = this;
        commonActStatus();
        setLayout();
    }

    private void setLayout(){
        binding.noticeDetailBackBtn.setOnClickListener(this);
        binding.noticeDetailReplysend.setOnClickListener(this);

        // The unread alarm counter is decremented only for a launch from a push notification, and
        // only while it is above zero, so it never goes below 0.
        if(getIntent().getStringExtra("push") != null && PrefsharedManager.getInt(act, "alarm_count", 0, null) > 0) {
            PrefsharedManager.setInt(act, "alarm_count", PrefsharedManager.getInt(act, "alarm_count", 0, null)-1, null);
        }
        // A type of "login", compared ignoring case, hides the reply tab; any other value shows
        // it.
        if(getIntent().getStringExtra("type").equalsIgnoreCase("login")) {
            binding.noticeDetailReplytab.setVisibility(View.GONE);
        }else{
            binding.noticeDetailReplytab.setVisibility(View.VISIBLE);
        }
        doNoticeDetail(getIntent().getStringExtra("bidx"));
    }

    @Override
    public void onResume()
    {   super.onResume();
    }

    /**
     * Rebuilt on every detail load with the comments that were turned into rows, in the order the
     * server sent them.
     */
    public ArrayList<NoticeDetailData.Comment> commentList;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.notice_detail_back_btn:
                finish();
                break;

            case R.id.notice_detail_replysend:
                // An empty input sends nothing; the post index is read again from the intent.
                if(binding.noticeDetailReplyinput.getText() != null && binding.noticeDetailReplyinput.getText().length() > 0){
                    doNoticeComment(getIntent().getStringExtra("bidx"), binding.noticeDetailReplyinput.getText().toString());
                }
                break;
        }
    }

    // 공지 상세
    public void doNoticeDetail(String bidx) {
        // The UI-thread callback captures this Gson to map the first row of the reply to
        // NoticeDetailData.
        Gson mGson = new GsonBuilder().setPrettyPrinting().create();
        final String Url = ParamaterConstart.API_ADDRESS;
        final CHttpUrlConnection conn = new CHttpUrlConnection();
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> networkMap = new HashMap<>();
                // Form fields of the detail request: the action name, the post index, board code 1
                // and an empty view field.
                networkMap.put("dbControl", "detailBoardSend");
                networkMap.put("b_idx", bidx);
                networkMap.put("BCODE", "1");
                networkMap.put("view", "");

                // sendPost blocks, which is why it runs on this worker thread; the raw reply
                // string is handed to the UI thread for parsing and view updates.
                final String result = conn.sendPost(Url,networkMap);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A reply that is not a JSON object lands in the JSONException
                            // handler, which only prints the stack trace and leaves the screen
                            // unchanged.
                            JSONObject jObj = new JSONObject(result);
                            String resultCode = StringUtil.getStr(jObj, "result");
                            if (resultCode.equalsIgnoreCase("Y")) {
                                // The data field holds a JSON array given as text, and only its
                                // first element is read.
                                JSONArray jArray = new JSONArray(StringUtil.getStr(jObj, "data"));
                                NoticeDetailData data = mGson.fromJson(jArray.getJSONObject(0).toString(), NoticeDetailData.class);

                                String b_title = ""; String b_contents = "";
                                // Title and body are chosen by App.getLanguage: ko, en, zh and ja
                                // map to their own fields, and any other code uses the base
                                // fields.
                                switch (App.getLanguage(act)) {
                                    case "ko":
                                        b_title = data.getB_title();
                                        b_contents = data.getB_contents();
                                        break;
                                    case "en":
                                        b_title = data.getB_title_en();
                                        b_contents = data.getB_contents_en();
                                        break;
                                    case "zh":
                                        b_title = data.getB_title_cn();
                                        b_contents = data.getB_contents_cn();
                                        break;
                                    case "ja":
                                        b_title = data.getB_title_jp();
                                        b_contents = data.getB_contents_jp();
                                        break;
                                    default:
                                        b_title = data.getB_title();
                                        b_contents = data.getB_contents();
                                        break;
                                }

                                // A missing or empty translation falls back to the base field, so
                                // an English reader of a post with no en title still sees the base
                                // title.
                                if(b_title == null || b_title.equalsIgnoreCase("")){
                                    b_title = data.getB_title();
                                }

                                if(b_contents == null || b_contents.equalsIgnoreCase("")){
                                    b_contents = data.getB_contents();
                                }

                                // Backslash-escaped quotes in the title are unescaped: the two
                                // characters backslash and quote become a single quote.
                                binding.noticeDetailTitle.setText(b_title.replaceAll("\\\\\"", "\\\""));
                                binding.noticeDetailWriter.setText(data.getM_name());
                                binding.noticeDetailHit.setText(data.getB_hits());

                                // In the body, each backslash-quote pair is removed outright, so
                                // an attribute written as src=\"a.png\" becomes src=a.png before
                                // Jsoup parses it.
                                String replaceStr = b_contents.replaceAll("\\\\\\\"", "");

                                Document dom = Jsoup.parse(replaceStr);
                                // Jsoup only finds the img tags and their src values; the edits
                                // below are made on the raw string, not on the parsed document.
                                Elements elements = dom.getElementsByTag("img");

                                if(elements.size() > 0){
                                    // Where the search goes on, past the src already prefixed.
                                    int from = 0;
                                    for(int i=0; i<elements.size(); i++){
                                        // Any backslash-quote pairs left in the src are removed
                                        // before the raw string is searched for it.
                                        String imgSrc = elements.get(i).attr("src").replaceAll("\\\\\"", "");
                                        System.out.println("check image : " + imgSrc);
                                        // Wraps the next occurrence of the src text in quotes and
                                        // prefixes IMAGE_ADDRESS, with quotes and backslashes
                                        // stripped from the path. For example, a.png becomes the
                                        // IMAGE_ADDRESS value followed by a.png, all in quotes.
                                        // getDrawable then receives an absolute URL. Each img tag's
                                        // src is prefixed once, also when a path repeats or holds
                                        // another.
                                        int at = replaceStr.indexOf(imgSrc, from);
                                        // A src whose text is not found after from is skipped, and
                                        // that tag keeps its original src.
                                        if(at < 0) continue;
                                        String imgUrl = "\""+ ParamaterConstart.IMAGE_ADDRESS +imgSrc.replaceAll("\\\"", "").replaceAll("\\\\","")+"\"";
                                        replaceStr = replaceStr.substring(0, at) + imgUrl + replaceStr.substring(at + imgSrc.length());
                                        // Moving from past the inserted URL stops the next search
                                        // from matching text inside that URL.
                                        from = at + imgUrl.length();
                                    }
                                }

                                // "&nbsp" is stripped with its semicolon, so "&nbsp;" disappears
                                // entirely, while other semicolons stay. Passing this activity as
                                // the ImageGetter starts one async image load per img tag.
                                Spanned contentSpnd = Html.fromHtml(replaceStr.replaceAll("\\\\;","").replaceAll("&nbsp;?",""), NoticeDetailAct.this, null);

                                // The TextView keeps this Spanned; LoadImage later sets it again
                                // so that loaded images are drawn.
                                binding.noticeDetailContent.setText(contentSpnd);

                                System.out.println("check image 2 : " + contentSpnd);

                                // The stored date is parsed with its time and shown as the date
                                // alone; a value that fails to parse is logged, and the date view
                                // keeps its previous text.
                                SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
                                SimpleDateFormat sFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
                                Date date = null;
                                try {
                                    date = sFormat.parse(data.getB_regdate());
                                    binding.noticeDetailDate.setText(sFormat2.format(date));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // Old rows are cleared first because this method also runs again
                                // after a comment is added or deleted; without this, rows would be
                                // appended twice.
                                binding.noticeDetailReplylist.removeAllViews();
                                commentList = new ArrayList<>();
                                // 댓글 초기화

                                if(data.getComment_cnt()!= null && Integer.valueOf(data.getComment_cnt()) > 0) {
                                    binding.noticeDetailReplycnt.setText(data.getComment_cnt());
                                    binding.noticeDetailReplycnt2.setText(getResources().getString(R.string.notice_detail_reply_text) + " " + data.getComment_cnt());
                                    for (int i = 0; i < data.getCommentlist().size(); i++) {
                                        // Each row is inflated with no parent and is added to the
                                        // reply container at the end of the loop.
                                        View v = LayoutInflater.from(act).inflate(R.layout.item_notice_reply_list, null, false);
                                        TextView replyName = v.findViewById(R.id.reply_list_name);
                                        TextView replyDate = v.findViewById(R.id.reply_list_date);
                                        TextView replyComment = v.findViewById(R.id.reply_list_contents);
                                        TextView replyDelete = v.findViewById(R.id.reply_list_delete);
                                        final TextView replyIdx = v.findViewById(R.id.reply_list_idx);

                                        replyName.setText(data.getCommentlist().get(i).getM_name());
                                        replyDate.setText(getPostTime(data.getCommentlist().get(i).getB_regdate()));
                                        replyComment.setText(data.getCommentlist().get(i).getComment());
                                        // The comment's own b_idx is kept in a row view so that
                                        // the delete listener can read it back.
                                        replyIdx.setText(data.getCommentlist().get(i).getB_idx());

                                        // The delete button shows only when the comment's m_idx
                                        // equals the stored member_idx, ignoring case; a null
                                        // m_idx hides it.
                                        if(data.getCommentlist().get(i).getM_idx() != null  && data.getCommentlist().get(i).getM_idx().equalsIgnoreCase(PrefsharedManager.getString(act, "member_idx", null, null))) {
                                            replyDelete.setVisibility(View.VISIBLE);
                                        }else{
                                            replyDelete.setVisibility(View.GONE);
                                        }

                                        commentList.add(data.getCommentlist().get(i));

                                        replyDelete.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Deletes by the comment index held in this row's
                                                // view.
                                                doNoticeCommentDel(replyIdx.getText().toString());
                                            }
                                        });

                                        binding.noticeDetailReplylist.addView(v);
                                    }
                                }else{
                                    binding.noticeDetailReplycnt.setText("0");
                                    binding.noticeDetailReplycnt2.setText(getResources().getString(R.string.notice_detail_reply_text) + " 0");
                                }

                            } else {
                                showToast(act, StringUtil.getStr(jObj,"message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Posts a new comment on post bidx with the stored member index and the device id. On result Y
     * it clears the input and reloads the detail so the new comment appears. On N it compares the
     * message with a fixed logout text: a match shows a localized toast and runs
     * App.setLogoutProcess, and anything else shows the server message.
     */
    public void doNoticeComment(String bidx, String comment) {
        final String Url = ParamaterConstart.API_ADDRESS;
        final CHttpUrlConnection conn = new CHttpUrlConnection();
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> networkMap = new HashMap<>();
                networkMap.put("dbControl", "setMobileBoardComment");
                networkMap.put("b_idx", bidx);
                networkMap.put("m_idx", PrefsharedManager.getString(act, "member_idx", null, null));
                networkMap.put("BCODE", "1");
                networkMap.put("comment", comment);
                networkMap.put("imei", BaseAct.getDeviceId(act));
                networkMap.put("view", "");

                final String result = conn.sendPost(Url,networkMap);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jObj = new JSONObject(result);
                            String resultCode = StringUtil.getStr(jObj, "result");
                            if (resultCode.equalsIgnoreCase("Y")) {
                                binding.noticeDetailReplyinput.setText(null);
                                doNoticeDetail(bidx);
                            } else if(resultCode.equalsIgnoreCase("N")){
                                String message = StringUtil.getStr(jObj, "message");
                                // Only this exact server message, ignoring case, is treated as a
                                // logged-out session; other N messages are shown unchanged.
                                if(message.equalsIgnoreCase("로그아웃 상태입니다.")){
                                    showToast(act, getResources().getString(R.string.toast_logout_message));
                                    App.setLogoutProcess();
                                }else {
                                    showToast(act, StringUtil.getStr(jObj, "message"));
                                }
                            } else {
                                showToast(act, StringUtil.getStr(jObj,"message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Deletes comment cidx, sending it under the b_idx key together with the member index and
     * device id. Success reloads the post named by the intent's bidx, not by cidx. Failures are
     * handled the same way as in doNoticeComment.
     */
    public void doNoticeCommentDel(String cidx) {
        final String Url = ParamaterConstart.API_ADDRESS;
        final CHttpUrlConnection conn = new CHttpUrlConnection();
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> networkMap = new HashMap<>();
                networkMap.put("dbControl", "delMobileBoardComment");
                networkMap.put("b_idx", cidx);
                networkMap.put("m_idx", PrefsharedManager.getString(act, "member_idx", null, null));
                networkMap.put("view", "");
                networkMap.put("imei", BaseAct.getDeviceId(act));

                final String result = conn.sendPost(Url,networkMap);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jObj = new JSONObject(result);
                            String resultCode = StringUtil.getStr(jObj, "result");
                            if (resultCode.equalsIgnoreCase("Y")) {
                                doNoticeDetail(getIntent().getStringExtra("bidx"));
                            } else if(resultCode.equalsIgnoreCase("N")){
                                String message = StringUtil.getStr(jObj, "message");
                                if(message.equalsIgnoreCase("로그아웃 상태입니다.")){
                                    showToast(act, getResources().getString(R.string.toast_logout_message));
                                    App.setLogoutProcess();
                                }else {
                                    showToast(act, StringUtil.getStr(jObj, "message"));
                                }
                            } else {
                                showToast(act, StringUtil.getStr(jObj,"message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Html.fromHtml calls this once per img tag with the rewritten src. It returns at once a
     * LevelListDrawable whose level 0 is the launcher icon, sized to that icon's intrinsic size,
     * and starts LoadImage to fill level 1.
     */
    @Override
    public Drawable getDrawable(String source) {
        LevelListDrawable mDrawable = new LevelListDrawable();
        Drawable empty = getResources().getDrawable(R.drawable.ic_launcher);
        mDrawable.addLevel(0, 0, empty);
        mDrawable.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());
        new LoadImage().execute(source, mDrawable);
        return mDrawable;
    }

    /**
     * Downloads one image off the UI thread. params[0] is the URL string and params[1] is the
     * placeholder drawable to update.
     */
    class LoadImage extends AsyncTask<Object, Void, Bitmap> {
        private LevelListDrawable mDrawable;

        @Override
        protected Bitmap doInBackground(Object... params) {
            String source = (String) params[0];
            mDrawable = (LevelListDrawable) params[1];
            try {
                // Try-with-resources closes the stream, and decodeStream can return null for data
                // that is not an image.
                try (InputStream is = new URL(source).openStream()) {
                    return BitmapFactory.decodeStream(is);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // When opening or reading the URL fails, the method returns null, so onPostExecute
            // leaves the placeholder in place.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                BitmapDrawable d = new BitmapDrawable(bitmap);
                // The bitmap is added as level 1 and selected, and the bounds take the bitmap's
                // pixel size, so a 300 by 200 image is drawn 300 by 200.
                mDrawable.addLevel(1, 1, d);
                mDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                mDrawable.setLevel(1);
                // set the same text again so the TextView redraws with the loaded image
                CharSequence t = binding.noticeDetailContent.getText();
                binding.noticeDetailContent.setText(t);
            }
        }
    }
}
