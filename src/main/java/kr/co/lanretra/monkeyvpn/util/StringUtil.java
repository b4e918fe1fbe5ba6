package kr.co.lanretra.monkeyvpn.util;

import org.json.JSONObject;

/**
 * Reads values out of the server's answers.
 */
public class StringUtil {

    /**
     * The value of key as text: an array or object as its JSON text, "" when the key is missing
     * or null.
     */
    public static String getStr(JSONObject object, String key) {
        if (object == null || object.isNull(key)) return "";
        return String.valueOf(object.opt(key));
    }

    /**
     * True for null, "" and blank text.
     */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0;
    }
}
