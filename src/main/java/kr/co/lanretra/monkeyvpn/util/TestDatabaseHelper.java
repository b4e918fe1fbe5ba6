/*
 * Keeps a cached VPN server record in a SQLite table named MonkeyServer inside MonkeyVPN.db.
 * dataInsert replaces the row at a given idx by deleting and then inserting. dataDelete removes
 * only the row at idx 1, and getServerData reads only that row back into a SelectServerData. A
 * writer must therefore use idx 1 for any row that getServerData should return.
 */
package kr.co.lanretra.monkeyvpn.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import kr.co.lanretra.monkeyvpn.server.data.SelectServerData;

public class TestDatabaseHelper extends SQLiteOpenHelper {

    public final static String DATABASE_NAME = "MonkeyVPN.db";
    /**
     * Raising this value makes onUpgrade drop and recreate the table, which discards any stored
     * row.
     */
    public final static int DATABASE_VERSION = 1;

    public TestDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE MonkeyServer (idx INTEGER PRIMARY KEY, serverType VARCHAR(255), serverInfo TEXT, serverTime TEXT, serverData TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS MonkeyServer");
        onCreate(db);
    }

    public void dataInsert(int idx, String serverType, String serverInfo, String serverTime, String serverData) {
        SQLiteDatabase db;
        db = getWritableDatabase(); // 쓰기가 가능하도록 getWritableDatabase 설정
        SQLiteDatabase readDb = getReadableDatabase();

        // Deleting first keeps the insert from failing on the idx primary key. Because idx is an
        // int, the quoted value can only hold digits.
        db.execSQL(" DELETE FROM " + "MonkeyServer" + " WHERE idx = '" + idx + "';");

        db.execSQL(new StringBuffer()
                        .append(" INSERT INTO MonkeyServer")
                        .append(" (idx, serverType, serverInfo, serverTime, serverData) ")
                        .append(" VALUES ( ?, ?, ?, ?, ?) ").toString(),
                new Object[]{idx, serverType, serverInfo, serverTime, serverData});

        db.close();
        readDb.close();
    }

    public void dataDelete() {
        SQLiteDatabase db;
        db = getWritableDatabase(); // 쓰기가 가능하도록 getWritableDatabase 설정
        SQLiteDatabase readDb = getReadableDatabase();

        // Only row 1 is removed; rows stored under any other idx stay in the table.
        db.execSQL(" DELETE FROM " + "MonkeyServer" + " WHERE idx = '1';");

        db.close();
        readDb.close();
    }

    public SelectServerData getServerData()
    {
        SQLiteDatabase db;
        db = getReadableDatabase();

        Cursor queryCursor = db.rawQuery(new StringBuffer()
                .append(" SELECT serverType, serverInfo, serverTime, serverData FROM MonkeyServer")
                .append(" WHERE  idx = '1';").toString(), null);

        SelectServerData selectServerData = new SelectServerData();
        // Because idx is the primary key, at most one row matches. With no row, the returned
        // object keeps its initial values, and the serverData column fills the traffic field.
        while(queryCursor.moveToNext()) {
            selectServerData.setServerType(queryCursor.getString(0));
            selectServerData.setServerInfo(queryCursor.getString(1));
            selectServerData.setServerTime(queryCursor.getString(2));
            selectServerData.setServerTraffic(queryCursor.getString(3));
        }
        queryCursor.close();
        db.close();
        return selectServerData;
    }
}
