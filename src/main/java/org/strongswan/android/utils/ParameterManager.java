/*
 * Holds one shared, process-wide map of objects by string key, reached through a singleton, so
 * separate parts of the app can pass values to each other.
 */
package org.strongswan.android.utils;

import java.util.Hashtable;

public class ParameterManager {

    private static ParameterManager instance = new ParameterManager();
    private Hashtable<String, Object> parameter;

    /**
     * instance is created eagerly, so this null check only matters if instance were reset.
     */
    public static ParameterManager getInstance() {
        if (instance == null) instance = new ParameterManager();
        return instance;
    }

    public void addParameter(String key, Object data) {
        // Every public method calls init first, so the map is created on first use.
        init();
        // Hashtable throws NullPointerException for a null key or null data.
        parameter.put(key, data);
    }

    public Object getParameter(String key) {
        init();
        if (parameter.containsKey(key)) {
            return parameter.get(key);
        } else return null;
    }

    public void eraise(String key) {
        init();
        parameter.remove(key);
    }

    private void init() {
        if (parameter == null) {
            parameter = new Hashtable<String, Object>();
        }
    }
}
