package kr.co.lanretra.monkeyvpn;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kr.co.lanretra.monkeyvpn.server.ParamaterConstart;
import standin.AppServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the stand-in server with the app's settings pointed at it, waiting for the
 * app's server threads, and reading a screen as a person sees it.
 */
public class AppTestSupport {

    /**
     * Starts the stand-in server on a free port and points the app at it: the look-up settings, and
     * the server address the app holds before its domain look-up answers.
     */
    public static AppServer startServer() throws Exception {
        AppServer server = AppServer.start(0, "stubs/server/seed.json", "target/outbox.txt");
        ParamaterConstart.API_ADDRESS = server.baseUrl() + ParamaterConstart.API;
        ParamaterConstart.DOMAIN_LOOKUP_ADDRESS = server.baseUrl() + ParamaterConstart.API;
        ParamaterConstart.IP_LOOKUP_ADDRESS = server.baseUrl() + "/ip";
        return server;
    }

    /** Runs the main looper until the condition holds (the app answers on it from its threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** The visible texts and controls of a view tree, one a line. */
    public static List<String> screen(View view) {
        List<String> lines = new ArrayList<>();
        collect(view, lines);
        return lines;
    }

    private static void collect(View view, List<String> lines) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String kind = view instanceof EditText ? "input" : view.isClickable() ? "button" : "text";
            String shown = view instanceof EditText && text.getText().length() == 0 ? String.valueOf(text.getHint()) : text.getText().toString();
            if (shown.length() > 0 || view instanceof EditText) lines.add(kind + ": " + shown);
        } else if (view.isClickable() && view.getId() != View.NO_ID) {
            lines.add("control: " + view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), lines);
        }
    }
}
