package kr.co.lanretra.monkeyvpn.shadowsocksr.database;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the SSR subscriptions (ssrsub table): each is a URL whose list fills one profile group.
 */
public class SSRSubManager {

    /**
     * One subscription row.
     */
    public static class SSRSub {
        public String url;
        public String url_group;
    }

    private final DBHelper dbHelper;

    public SSRSubManager(DBHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public List<SSRSub> getAllSSRSubs() {
        List<SSRSub> list = new ArrayList<>();
        try (Cursor c = dbHelper.getReadableDatabase().query("ssrsub", new String[]{"url", "url_group"}, null, null, null, null, "id")) {
            while (c.moveToNext()) {
                SSRSub sub = new SSRSub();
                sub.url = c.getString(0);
                sub.url_group = c.getString(1);
                list.add(sub);
            }
        }
        return list;
    }
}
