// Stand-in for the app's HTTP server: control.siso commands, IP look-up, images and payment pages, on loopback.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Serves, on 127.0.0.1 only:
 * - POST /lib/control.siso: the form commands the app sends (dbControl names the command), answered by
 *   {@link Control} from its in-memory state, seeded from a JSON file;
 * - GET /ip: the caller's address as plain text;
 * - GET of the image paths the seed names (QR codes, notice images): a small solid PNG made here;
 * - GET/POST /payment/coam_pay.siso and /payment/ksnet_totalpay.siso: a payment gateway page that never
 *   approves.
 * E-mail (sign-up codes, temporary passwords) is written as lines to the outbox file.
 */
public class AppServer {

    private final HttpServer http;
    private final ExecutorService pool;
    private final Control control;
    private byte[] png;

    private AppServer(HttpServer http, ExecutorService pool, Control control) {
        this.http = http;
        this.pool = pool;
        this.control = control;
    }

    /**
     * Starts a server on 127.0.0.1:port (0 = a free port) with state from seedPath; e-mail goes to
     * outboxPath.
     */
    public static AppServer start(int port, String seedPath, String outboxPath) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        Control control = new Control(seedPath, outboxPath);
        AppServer server = new AppServer(http, pool, control);
        control.setBaseUrl(server.baseUrl());
        http.createContext("/", server::handle);
        http.setExecutor(pool);
        http.start();
        return server;
    }

    /** "http://127.0.0.1:PORT". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /**
     * Args (all optional): port (8080), seed path (stubs/server/seed.json), outbox path (target/outbox.txt).
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String seed = args.length > 1 ? args[1] : "stubs/server/seed.json";
        String outbox = args.length > 2 ? args[2] : "target/outbox.txt";
        AppServer server = start(port, seed, outbox);
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String caller = ex.getRemoteAddress().getAddress().getHostAddress();
            if (path.equals("/lib/control.siso")) {
                send(ex, 200, "application/json; charset=UTF-8",
                        control.handle(params(ex), caller).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/ip")) {
                send(ex, 200, "text/plain; charset=UTF-8", (caller + "\n").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/payment/coam_pay.siso") || path.equals("/payment/ksnet_totalpay.siso")) {
                String html = control.paymentPage(path.contains("ksnet") ? "VIRTUAL" : "CARD", params(ex));
                send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (control.isImagePath(path)) {
                send(ex, 200, "image/png", png());
            } else {
                send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Fields of the query string and of a form body (application/x-www-form-urlencoded, UTF-8). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> map = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), map);
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) body.write(chunk, 0, n);
        parseForm(new String(body.toByteArray(), StandardCharsets.UTF_8), map);
        return map;
    }

    private static void parseForm(String form, Map<String, String> map) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            map.put(key, value);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** A 64x64 solid square as PNG bytes, made once. */
    private synchronized byte[] png() throws IOException {
        if (png == null) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(0x33, 0x99, 0xff));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            png = out.toByteArray();
        }
        return png;
    }
}
