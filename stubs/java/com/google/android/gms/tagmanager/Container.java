// Stand-in for Google Tag Manager: a container; it keeps the function-call macros the app registers.
package com.google.android.gms.tagmanager;

import java.util.HashMap;
import java.util.Map;

public class Container {

    private final Map<String, FunctionCallMacroCallback> macroCallbacks = new HashMap<>();

    public void registerFunctionCallMacroCallback(String customMacroName, FunctionCallMacroCallback customMacroCallback) {
        macroCallbacks.put(customMacroName, customMacroCallback);
    }

    public interface FunctionCallMacroCallback {
        Object getValue(String functionName, Map<String, Object> parameters);
    }
}
