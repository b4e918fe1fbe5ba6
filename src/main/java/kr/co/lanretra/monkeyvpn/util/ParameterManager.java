/*
 * Keeps one shared key-to-object map, so one caller can store a value that another later reads or
 * removes; each accessor first creates the map if it is absent.
 */
package kr.co.lanretra.monkeyvpn.util;

import java.util.Hashtable;

public class ParameterManager {
    private static ParameterManager instance = new ParameterManager();
    private Hashtable<String, Object> parameter;

    public static ParameterManager getInstance() {
        if (instance == null) instance = new ParameterManager();
        return instance;
    }

    public void addParameter(String key, Object value) {
        init();

        // Hashtable throws on a null key or value, so neither can be stored.
        parameter.put(key, value);
    }

    public Object getParameter(String key) {
        init();

        if (parameter.containsKey(key)) return parameter.get(key);
        else return null;
    }

    public void eraise(String key)
    {
        init();

        parameter.remove(key);
    }

    private void init() {
        if (parameter == null) parameter = new Hashtable<>();
    }
}
