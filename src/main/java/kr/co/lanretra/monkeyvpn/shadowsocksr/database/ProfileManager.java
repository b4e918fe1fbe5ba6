/*
 * Maps Profile objects to rows of the profile table and back through a DBHelper, opening the
 * database on each call. Writes go through values, which omits id, so new rows get one from
 * AUTOINCREMENT. createProfile2 instead pins the row to id 1. Booleans are stored as 0 or 1 and
 * read back as true when non-zero.
 */
package kr.co.lanretra.monkeyvpn.shadowsocksr.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Reads and writes profiles in the profile table.
 */
public class ProfileManager {

    private final DBHelper dbHelper;

    public ProfileManager(DBHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Stores the profile as a new row and sets its id. A null profile stores a default one.
     */
    public Profile createProfile(Profile profile) {
        if (profile == null) {
            profile = new Profile();
        }
        // insert returns the new row id, or -1 on failure, which then becomes the profile's id.
        long id = dbHelper.getWritableDatabase().insert("profile", null, values(profile));
        profile.setId((int) id);
        return profile;
    }

    /**
     * Stores the profile as profile 1, replacing the one there: the app connects with use(1).
     */
    public Profile createProfile2(Profile profile) {
        profile.setId(1);
        ContentValues values = values(profile);
        values.put("id", 1);
        // REPLACE deletes any row already holding id 1 before inserting, so the table keeps one
        // row under that id.
        dbHelper.getWritableDatabase().replace("profile", null, values);
        return profile;
    }

    /**
     * @return the profile with this id, or null when there is none
     */
    public Profile getProfile(int id) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The id is bound as a string argument. Because it is the primary key, at most one row
        // matches.
        try (Cursor c = db.query("profile", null, "id = ?", new String[]{String.valueOf(id)}, null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            Profile p = new Profile();
            // Columns are looked up by name, so a missing column throws IllegalArgumentException
            // instead of reading the wrong field.
            p.setId(c.getInt(c.getColumnIndexOrThrow("id")));
            p.setName(c.getString(c.getColumnIndexOrThrow("name")));
            p.setHost(c.getString(c.getColumnIndexOrThrow("host")));
            p.setRemotePort(c.getInt(c.getColumnIndexOrThrow("remotePort")));
            p.setPassword(c.getString(c.getColumnIndexOrThrow("password")));
            p.setMethod(c.getString(c.getColumnIndexOrThrow("method")));
            p.setProtocol(c.getString(c.getColumnIndexOrThrow("protocol")));
            p.setObfs(c.getString(c.getColumnIndexOrThrow("obfs")));
            p.setUrl_group(c.getString(c.getColumnIndexOrThrow("url_group")));
            p.setDns(c.getString(c.getColumnIndexOrThrow("dns")));
            p.setProxyApps(c.getInt(c.getColumnIndexOrThrow("proxyApps")) != 0);
            p.setBypass(c.getInt(c.getColumnIndexOrThrow("bypass")) != 0);
            p.setIndividual(c.getString(c.getColumnIndexOrThrow("individual")));
            return p;
        }
    }

    /**
     * Deletes every profile of a subscription group.
     */
    public void delProfileByGroup(String group) {
        // Used by the subscription update to clear a group before its fresh profiles are inserted.
        dbHelper.getWritableDatabase().delete("profile", "url_group = ?", new String[]{group});
    }

    /**
     * Holds every column except id, so the same values serve both insert and replace.
     */
    private ContentValues values(Profile p) {
        ContentValues v = new ContentValues();
        v.put("name", p.getName());
        v.put("host", p.getHost());
        v.put("remotePort", p.getRemotePort());
        v.put("password", p.getPassword());
        v.put("method", p.getMethod());
        v.put("protocol", p.getProtocol());
        v.put("obfs", p.getObfs());
        v.put("url_group", p.getUrl_group());
        v.put("dns", p.getDns());
        v.put("proxyApps", p.isProxyApps() ? 1 : 0);
        v.put("bypass", p.isBypass() ? 1 : 0);
        v.put("individual", p.getIndividual());
        return v;
    }
}
