package kr.co.lanretra.monkeyvpn;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import kr.co.lanretra.monkeyvpn.act.LoginAct;
import kr.co.lanretra.monkeyvpn.server.ParamaterConstart;
import standin.AppServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the stand-in server with the app's settings pointed at it, waiting for the
 * app's server threads, and reading a screen as a person sees it.
 */
public class AppTestSupport {

    /** The stand-in server on a copy of the seed with the paid state of {@link #paid}. */
    public static AppServer startServer() throws Exception {
        return startServer(seed -> { });
    }

    /**
     * Starts the stand-in server on a free port and points the app at it: the look-up settings, and
     * the server address the app holds before its domain look-up answers. It serves a copy of the
     * shipped seed under target/ with the paid state of {@link #paid}, changed first by the test. The
     * local broadcast hub outlives each test's app, so it starts anew without the receivers of earlier
     * tests' screens.
     */
    public static AppServer startServer(Consumer<JsonObject> change) throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        paid(seed);
        change.accept(seed);
        File file = File.createTempFile("seed", ".json", new File("target"));
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        AppServer server = AppServer.start(0, file.getPath(), "target/outbox.txt");
        ParamaterConstart.API_ADDRESS = server.baseUrl() + ParamaterConstart.API;
        ParamaterConstart.DOMAIN_LOOKUP_ADDRESS = server.baseUrl() + ParamaterConstart.API;
        ParamaterConstart.IP_LOOKUP_ADDRESS = server.baseUrl() + "/ip";
        return server;
    }

    /**
     * Test code only, as the shipped seed grants no time: tester and heavy have time left, subscriber
     * holds a live Google subscription, and a member's first device earns one promotion day.
     */
    private static void paid(JsonObject seed) {
        seed.getAsJsonObject("settings").addProperty("promotion_days", "1");
        member(seed, "tester").addProperty("m_expire_datetime", "2099-12-31 23:59:59");
        member(seed, "heavy").addProperty("m_expire_datetime", "2099-12-31 23:59:59");
        JsonObject subscriber = member(seed, "subscriber");
        subscriber.addProperty("m_expire_datetime", "2099-06-30 23:59:59");
        subscriber.addProperty("m_periodic_pay", "Y");
        subscriber.getAsJsonObject("subscription").addProperty("state", "Y");
    }

    public static JsonObject member(JsonObject seed, String id) {
        for (JsonElement e : seed.getAsJsonArray("members")) {
            if (e.getAsJsonObject().get("m_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new AssertionError(id);
    }

    /**
     * Signs in through LoginAct as a person does (id, password, the login button) and opens the
     * screen that login starts.
     */
    public static Activity signIn(String id, String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        ((EditText) login.findViewById(R.id.login_id_input)).setText(id);
        ((EditText) login.findViewById(R.id.login_pw_input)).setText(password);
        login.findViewById(R.id.login_login_btn).performClick();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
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
