// Stand-in for Google Tag Manager: a container; no tag here calls the function-call macros the app registers.
package com.google.android.gms.tagmanager;

import java.util.Map;

public class Container {

    public void registerFunctionCallMacroCallback(String customMacroName, FunctionCallMacroCallback customMacroCallback) {
    }

    public interface FunctionCallMacroCallback {
        Object getValue(String functionName, Map<String, Object> parameters);
    }
}
