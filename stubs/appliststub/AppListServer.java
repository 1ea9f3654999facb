// Stand-in for the app-list server that StartActivity reads (jsonUrl) and reports the app's name to (gcmUrl).
package appliststub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * A small HTTP server on 127.0.0.1 that stands in for the app's promoted-apps server.
 * <ul>
 * <li>{@link #APPS_PATH} (jsonUrl's path) answers the data file {@code apps.json} beside this class,
 * {@code {"data":[{app_name, app_link, account_link, app_icon}, ...]}}, with each
 * {@value #SERVER_PLACEHOLDER} replaced by this server's address;</li>
 * <li>{@link #ICON_PATH} answers a small placeholder PNG (a solid circle), the apps' icon;</li>
 * <li>{@link #NAME_PATH} (gcmUrl's path) records the posted form field {@code name} and answers
 * {@code {"success":1,"name":"..."}} ({@code {"success":0}} without a name).</li>
 * </ul>
 * Start it alone with {@code java stubs/appliststub/AppListServer.java [port]} from the
 * project folder; port 0 or none takes a free port.
 */
public final class AppListServer {
    public static final String APPS_PATH = "/json_data/global_11.php";
    public static final String NAME_PATH = "/json_data/gcm_global_11_insert.php";
    public static final String ICON_PATH = "/icon.png";
    /** Written in the data file where the server's own address ({@code http://127.0.0.1:port}) goes. */
    public static final String SERVER_PLACEHOLDER = "{{server}}";
    /** The data file when it is not on the classpath, relative to the project folder. */
    static final String DATA_FILE = "stubs/appliststub/apps.json";

    private final String body;
    private final byte[] icon = placeholderIcon();
    private final List<String> names = new CopyOnWriteArrayList<>();
    private HttpServer server;

    /** Serves the data file beside this class: from the classpath, else from {@value #DATA_FILE}. */
    public AppListServer() {
        this(readDefaultData());
    }

    /** Serves {@code body} at {@link #APPS_PATH} as it is, apart from the server placeholder. */
    public AppListServer(String body) {
        this.body = body;
    }

    /** Starts listening on 127.0.0.1 at {@code port} (0 takes a free port); returns this. */
    public synchronized AppListServer start(int port) throws IOException {
        if (server != null) {
            throw new IllegalStateException("already started");
        }
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.createContext("/", this::handle);
        s.start();
        server = s;
        return this;
    }

    public synchronized int getPort() {
        if (server == null) {
            throw new IllegalStateException("not started");
        }
        return server.getAddress().getPort();
    }

    /** {@code http://127.0.0.1:port}, without a trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The URL to give StartActivity.jsonUrl. */
    public String jsonUrl() {
        return baseUrl() + APPS_PATH;
    }

    /** The URL to give StartActivity.gcmUrl. */
    public String gcmUrl() {
        return baseUrl() + NAME_PATH;
    }

    /** The names posted to {@link #NAME_PATH} so far, oldest first. */
    public List<String> getNames() {
        return new ArrayList<>(names);
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (APPS_PATH.equals(path)) {
                String json = body.replace(SERVER_PLACEHOLDER, baseUrl());
                reply(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } else if (ICON_PATH.equals(path)) {
                reply(exchange, 200, "image/png", icon);
            } else if (NAME_PATH.equals(path)) {
                String name = formField(exchange, "name");
                String json;
                if (name == null) {
                    json = "{\"success\":0}";
                } else {
                    names.add(name);
                    json = "{\"success\":1,\"name\":\"" + name.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
                }
                reply(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } else {
                reply(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The first value of {@code key} in the request's form body (or, without one, its query). */
    private static String formField(HttpExchange exchange, String key) throws IOException {
        String form;
        try (InputStream in = exchange.getRequestBody()) {
            form = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        if (form.isEmpty() && exchange.getRequestURI().getRawQuery() != null) {
            form = exchange.getRequestURI().getRawQuery();
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.ISO_8859_1).equals(key)) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    private static String readDefaultData() {
        try (InputStream in = AppListServer.class.getResourceAsStream("apps.json")) {
            if (in != null) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            return new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException("app list data not found on the classpath nor at " + DATA_FILE, e);
        }
    }

    /** A 96 px PNG: a solid teal circle on a transparent ground. */
    private static byte[] placeholderIcon() {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0x00897B));
        g.fillOval(4, 4, 88, 88);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** {@code [port]}: serves until the process is stopped. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        AppListServer server = new AppListServer().start(port);
        System.out.println("App-list stand-in on " + server.baseUrl());
        System.out.println("  jsonUrl: " + server.jsonUrl());
        System.out.println("  gcmUrl:  " + server.gcmUrl());
    }
}
