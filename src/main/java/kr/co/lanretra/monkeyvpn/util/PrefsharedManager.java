/*
 * Persists app settings and cached lists through Android SharedPreferences, using static helpers
 * that open the store on every call. Scalar helpers take a preference file name and fall back to
 * "monkeyvpn" when it is null or empty. Int, double and long are saved as decimal text and parsed
 * back on read, so a key must be read with the same helper family that wrote it. String lists are
 * saved as JSON array text. DNS history and the server lists go through Gson into the app's
 * default preferences file under fixed keys, with each setter paired to one getter.
 */
package kr.co.lanretra.monkeyvpn.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import kr.co.lanretra.monkeyvpn.server.data.DnsHistoryData;
import kr.co.lanretra.monkeyvpn.server.data.ServerListData;

import org.json.JSONArray;
import org.json.JSONException;

public class PrefsharedManager {

    private static final String DEFAULT_PREF_NAME = "monkeyvpn";

    /**
     * Null or "" gives DEFAULT_PREF_NAME; any other text, such as "vpn", is used as given.
     */
    private static String getPrefName(String prefName) {
        return prefName != null && prefName.length() >= 1 ? prefName : DEFAULT_PREF_NAME;
    }

    /**
     * Encodes the list as JSON array text, so ["a", "b"] is stored as ["a","b"]; a null list
     * throws on size().
     */
    public static void setStringArray(Context context,
                                      String name, ArrayList<String> values, String prefName) {
        SharedPreferences.Editor editor = context.getSharedPreferences(getPrefName(prefName), Activity.MODE_PRIVATE).edit();
        JSONArray array = new JSONArray();
        for (int i = 0; i < values.size(); i++) {
            array.put(values.get(i));
        }
        if (!values.isEmpty()) {
            editor.putString(name, array.toString());
        } else {
            // Putting null is the same as removing the key, so an empty list leaves nothing stored
            // and getStringArray later returns an empty list.
            editor.putString(name, null);
        }
        // apply() returns at once and writes to disk in the background, whereas the other setters
        // block on commit().
        editor.apply();
    }

    /**
     * Rebuilds the list from the stored JSON text; a missing key gives a new empty list.
     */
    public static ArrayList<String> getStringArray(Context context,
                                                   String name, ArrayList<String> defaultVal, String prefName) {
        SharedPreferences pref = context.getSharedPreferences(getPrefName(prefName), Activity.MODE_PRIVATE);
        String json = pref.getString(name, null);
        ArrayList<String> values = new ArrayList<>();
        if (json != null) {
            JSONArray array = null;
            try {
                array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    // optString turns each element into text, so a stored number 5 comes back as
                    // "5".
                    values.add(array.optString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return values;
    }

    public static void setString(Context context, String name, String value, String prefName) {
        // MODE_MULTI_PROCESS makes the platform reload the file if another process changed it; it
        // is still the same file the MODE_PRIVATE helpers open for that name.
        SharedPreferences pref = context.getSharedPreferences(getPrefName(prefName), Activity.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(name, value);
        // commit() blocks until the write finishes; its success result is ignored.
        editor.commit();
    }

    public static String getString(Context context, String name, String defaultVal, String prefName) {
        SharedPreferences pref = context.getSharedPreferences(getPrefName(prefName), Activity.MODE_MULTI_PROCESS);
        // Returns defaultVal only when the key is absent; a key holding a non-string value makes
        // getString throw ClassCastException.
        return pref.getString(name, defaultVal);
    }

    public static void setInt(Context context, String name, int value, String prefName) {
        SharedPreferences pref = context.getSharedPreferences(getPrefName(prefName), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Stored as text rather than with putInt, so getInt must parse it back.
        editor.putString(name, String.valueOf(value));
        editor.commit();
    }

    public static int getInt(Context context, String name, int defaultVal, String prefName) {
        SharedPreferences pref = context.getSharedPreferences(getPrefName(prefName), Activity.MODE_PRIVATE);

        // For a missing key with default 3, the default becomes "3" and parses back to 3; stored
        // text that is not an integer throws NumberFormatException.
        return Integer.valueOf(pref.getString(name, String.valueOf(defaultVal)));
    }

    public static void setDouble(Context context, String name, double value, String prefName) {
        SharedPreferences pref = context.getSharedPreferences(getPrefName(prefName), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(name, String.valueOf(value));
        editor.commit();
    }

    /**
     * The default is passed as text and parsed like a stored value, so it must be numeric text; a
     * missing key with a null default makes parseDouble throw.
     */
    public static Double getDouble(Context context, String name, String defaultVal, String prefName) {
        SharedPreferences pref = context.getSharedPreferences(getPrefName(prefName), Activity.MODE_PRIVATE);
        return Double.parseDouble(pref.getString(name, defaultVal));
    }

    public static void setLong(Context context, String name, long value, String prefName) {
        SharedPreferences pref = context.getSharedPreferences(getPrefName(prefName), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(name, String.valueOf(value));
        editor.commit();
    }

    public static Long getLong(Context context, String name, Long defaultVal, String prefName) {
        SharedPreferences pref = context.getSharedPreferences(getPrefName(prefName), Activity.MODE_PRIVATE);
        // A null defaultVal becomes the text "null" through String.valueOf, so a missing key then
        // throws NumberFormatException.
        return Long.parseLong(pref.getString(name, String.valueOf(defaultVal)));
    }

    public static void setBoolean(Context context, String name, boolean value, String prefName) {
        SharedPreferences pref = context.getSharedPreferences(getPrefName(prefName), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Booleans are the only scalar here kept in native form, so only getBoolean can read them.
        editor.putBoolean(name, value);
        editor.commit();
    }

    public static boolean getBoolean(Context context, String name, boolean defaultVal, String prefName) {
        SharedPreferences pref = context.getSharedPreferences(getPrefName(prefName), Activity.MODE_PRIVATE);
        return pref.getBoolean(name, defaultVal);
    }

    /**
     * Writes the whole list as Gson JSON into the app's default preferences file, not the
     * "monkeyvpn" file, replacing any earlier list under "dns_history".
     */
    public static void setDnsHistory(Context context, ArrayList<DnsHistoryData> dnsData) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

        editor.putString("dns_history", new Gson().toJson(dnsData));
        editor.commit();
    }

    public static ArrayList<DnsHistoryData> getDnsHistory(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Gson returns null when nothing is stored, so callers get null rather than an empty list;
        // the anonymous TypeToken keeps the element type, so entries come back as DnsHistoryData.
        return new Gson().fromJson(pref.getString("dns_history", null),
                new TypeToken<ArrayList<DnsHistoryData>>() {
                }.getType());
    }

    /**
     * Each server setter overwrites one fixed key in the default file with the Gson JSON of the
     * given list; a null list is stored as the text "null".
     */
    public static void setIkev2(Context context, ArrayList<ServerListData.ServerData> servers) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("ikev2_server", new Gson().toJson(servers));
        editor.commit();
    }

    public static ArrayList<ServerListData.ServerData> getIkev2(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads what setIkev2 wrote; null when the key was never written.
        return new Gson().fromJson(pref.getString("ikev2_server", null),
                new TypeToken<ArrayList<ServerListData.ServerData>>() {
                }.getType());
    }

    public static void setIkev22(Context context, ArrayList<ServerListData.ServerData> servers) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Uses the separate key "ikev2_server2", so this list is stored and replaced independently
        // of the one under "ikev2_server".
        editor.putString("ikev2_server2", new Gson().toJson(servers));
        editor.commit();
    }

    public static ArrayList<ServerListData.ServerData> getIkev22(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads only what setIkev22 wrote.
        return new Gson().fromJson(pref.getString("ikev2_server2", null),
                new TypeToken<ArrayList<ServerListData.ServerData>>() {
                }.getType());
    }

    public static void setStealth(Context context, ArrayList<ServerListData.ServerData> servers) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // This key must match the one read in getStealth.
        editor.putString("stealth_server", new Gson().toJson(servers));
        editor.commit();
    }

    public static ArrayList<ServerListData.ServerData> getStealth(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Entries deserialize as ServerListData.ServerData; a missing key gives null.
        return new Gson().fromJson(pref.getString("stealth_server", null),
                new TypeToken<ArrayList<ServerListData.ServerData>>() {
                }.getType());
    }

    public static void setStealth2(Context context, ArrayList<ServerListData.ServerData> servers) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Independent of the "stealth_server" list; each setter overwrites only its own key.
        editor.putString("stealth_server2", new Gson().toJson(servers));
        editor.commit();
    }

    public static ArrayList<ServerListData.ServerData> getStealth2(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return new Gson().fromJson(pref.getString("stealth_server2", null),
                new TypeToken<ArrayList<ServerListData.ServerData>>() {
                }.getType());
    }

    public static void setSsr(Context context, ArrayList<ServerListData.ServerData> servers) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Key "ssr_server" pairs with getSsr.
        editor.putString("ssr_server", new Gson().toJson(servers));
        editor.commit();
    }

    public static ArrayList<ServerListData.ServerData> getSsr(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns null until setSsr has stored a list.
        return new Gson().fromJson(pref.getString("ssr_server", null),
                new TypeToken<ArrayList<ServerListData.ServerData>>() {
                }.getType());
    }

    public static void setSsr2(Context context, ArrayList<ServerListData.ServerData> servers) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Kept apart from "ssr_server"; writing one leaves the other unchanged.
        editor.putString("ssr_server2", new Gson().toJson(servers));
        editor.commit();
    }

    public static ArrayList<ServerListData.ServerData> getSsr2(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return new Gson().fromJson(pref.getString("ssr_server2", null),
                new TypeToken<ArrayList<ServerListData.ServerData>>() {
                }.getType());
    }

    public static void setWg(Context context, ArrayList<ServerListData.ServerData> servers) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Key "wg_server" pairs with getWg.
        editor.putString("wg_server", new Gson().toJson(servers));
        editor.commit();
    }

    public static ArrayList<ServerListData.ServerData> getWg(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns null until setWg has stored a list.
        return new Gson().fromJson(pref.getString("wg_server", null),
                new TypeToken<ArrayList<ServerListData.ServerData>>() {
                }.getType());
    }

    public static void setWg2(Context context, ArrayList<ServerListData.ServerData> servers) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Kept apart from "wg_server"; writing one leaves the other unchanged.
        editor.putString("wg_server2", new Gson().toJson(servers));
        editor.commit();
    }

    public static ArrayList<ServerListData.ServerData> getWg2(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Like every other getter here, returns null until setWg2 has run.
        return new Gson().fromJson(pref.getString("wg_server2", null),
                new TypeToken<ArrayList<ServerListData.ServerData>>() {
                }.getType());
    }

}
