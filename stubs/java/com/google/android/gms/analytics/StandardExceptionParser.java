// Stand-in for Google Analytics: describes an exception as "Name (@Class:method:line) {thread}".
// The registry serves play-services-analytics (17.0.0) with its services only; this class is in
// play-services-analytics-impl, which it does not serve (tried 16.0.8 to 18.1.1).
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.Collection;

public class StandardExceptionParser {

    public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
    }

    public String getDescription(String threadName, Throwable t) {
        Throwable cause = t;
        while (cause.getCause() != null) {
            cause = cause.getCause();
        }
        StringBuilder description = new StringBuilder(cause.getClass().getSimpleName());
        StackTraceElement[] stack = cause.getStackTrace();
        if (stack.length > 0) {
            StackTraceElement top = stack[0];
            String className = top.getClassName();
            description.append(" (@").append(className.substring(className.lastIndexOf('.') + 1))
                    .append(':').append(top.getMethodName()).append(':').append(top.getLineNumber()).append(')');
        }
        if (threadName != null) {
            description.append(" {").append(threadName).append('}');
        }
        return description.toString();
    }
}
