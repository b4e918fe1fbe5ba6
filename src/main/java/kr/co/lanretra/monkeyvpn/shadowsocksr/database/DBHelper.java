/*
 * Creates the SQLite file holding the profile and ssrsub tables. The column names here are the
 * keys ProfileManager and SSRSubManager use.
 */
package kr.co.lanretra.monkeyvpn.shadowsocksr.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite database of the SSR profiles and subscriptions.
 */
public class DBHelper extends SQLiteOpenHelper {

    public static final String PROFILE = "profile.db";
    /**
     * onCreate runs only for a new database file, so existing installs see schema changes only
     * through a higher version handled in onUpgrade.
     */
    private static final int VERSION = 1;

    public DBHelper(Context context) {
        super(context, PROFILE, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE profile (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, host TEXT,"
                + " remotePort INTEGER, password TEXT, method TEXT, protocol TEXT, obfs TEXT, url_group TEXT,"
                + " dns TEXT, proxyApps INTEGER, bypass INTEGER, individual TEXT)");
        db.execSQL("CREATE TABLE ssrsub (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, url_group TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
