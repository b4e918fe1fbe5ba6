package kr.co.lanretra.monkeyvpn.shadowsocksr.job;

import android.util.Base64;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kr.co.lanretra.monkeyvpn.shadowsocksr.database.DBHelper;
import kr.co.lanretra.monkeyvpn.shadowsocksr.database.Profile;
import kr.co.lanretra.monkeyvpn.shadowsocksr.database.ProfileManager;
import kr.co.lanretra.monkeyvpn.shadowsocksr.database.SSRSubManager;
import kr.co.lanretra.monkeyvpn.shadowsocksr.utils.IOUtils;

/**
 * Once a day, reloads the profiles of every SSR subscription from its URL.
 * The list is base64 text of ssr:// links, one per line.
 */
public class SSRSubUpdateJob extends Job {

    public static final String TAG = "SSRSubUpdateJob";

    /**
     * Schedules the daily update; a call replaces the request already scheduled.
     */
    public static int schedule() {
        // setUpdateCurrent makes a repeat call update the existing request for this tag, and the
        // job runs only with a network connection.
        return new JobRequest.Builder(TAG)
                .setPeriodic(TimeUnit.DAYS.toMillis(1))
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setUpdateCurrent(true)
                .build()
                .schedule();
    }

    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {
        DBHelper dbHelper = new DBHelper(getContext());
        ProfileManager profileManager = new ProfileManager(dbHelper);
        for (SSRSubManager.SSRSub sub : new SSRSubManager(dbHelper).getAllSSRSubs()) {
            try {
                // A bad port number (NumberFormatException) or bad base64 reaches the catch below
                // as an IllegalArgumentException.
                List<Profile> profiles = parse(download(sub.url), sub.url_group);
                profileManager.delProfileByGroup(sub.url_group);
                for (Profile p : profiles) {
                    profileManager.createProfile(p);
                }
            } catch (IOException | IllegalArgumentException e) {
                e.printStackTrace();
                return Result.RESCHEDULE;
            }
        }
        return Result.SUCCESS;
    }

    private static String download(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // An error status makes getInputStream throw IOException, which reschedules the job.
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            IOUtils.INSTANCE.copy(in, out);
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    /**
     * ssr://base64(host:port:protocol:method:obfs:base64(password)/?remarks=base64(name)&...)
     */
    private static List<Profile> parse(String body, String group) {
        List<Profile> list = new ArrayList<>();
        for (String line : decode(body.trim()).split("\\s+")) {
            if (!line.startsWith("ssr://")) {
                continue;
            }
            String link = decode(line.substring("ssr://".length()));
            String query = "";
            // Everything after /? is the query holding remarks and other parameters. Only the part
            // before it holds the colon-separated fields.
            int q = link.indexOf("/?");
            if (q >= 0) {
                query = link.substring(q + 2);
                link = link.substring(0, q);
            }
            // The host may hold ':' (IPv6), so the five other fields are taken from the right.
            String[] f = link.split(":");
            // Fewer than six fields can't fill host, port, protocol, method, obfs and password, so
            // the link is skipped.
            if (f.length < 6) {
                continue;
            }
            int n = f.length;
            Profile p = new Profile();
            p.setHost(link.substring(0, link.length() - (f[n - 5].length() + f[n - 4].length() + f[n - 3].length()
                    + f[n - 2].length() + f[n - 1].length() + 5)));
            p.setRemotePort(Integer.parseInt(f[n - 5]));
            p.setProtocol(f[n - 4]);
            p.setMethod(f[n - 3]);
            p.setObfs(f[n - 2]);
            p.setPassword(decode(f[n - 1]));
            // Name defaults to the host and is replaced by the decoded remarks value when the
            // query has one.
            p.setName(p.getHost());
            for (String kv : query.split("&")) {
                if (kv.startsWith("remarks=")) {
                    p.setName(decode(kv.substring("remarks=".length())));
                }
            }
            p.setUrl_group(group);
            list.add(p);
        }
        return list;
    }

    private static String decode(String s) {
        // Decodes with the URL-safe base64 alphabet into a UTF-8 string. It is used for the body,
        // each link and its encoded fields alike.
        return new String(Base64.decode(s, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
