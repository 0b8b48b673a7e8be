/*
 * Plain stand-in for the app's HTTP backend (the shop API, the news API and the photo server).
 * It is no part of the app: a small server on loopback that answers each route from a file in a
 * data folder, keeps every request it got, and does nothing more.
 *
 * Data folder layout: a route is the request path without the query and the leading slash (double
 * slashes folded), e.g. POST /app/user/login?x=1 -> route "app/user/login". Method-independent.
 *   1. answers set in code with answer(route, body) win;
 *   2. <dir>/<route>       when that is a file (a static file such as img/ad.png), served as is;
 *   3. <dir>/<route>.json  (e.g. <dir>/p/userCenter.json, <dir>/login/login.spr.json);
 *   4. <dir>/<route>.html  (web pages the app loads into a WebView, e.g. <dir>/index.html);
 *   5. else {"status":0,"msg":"no stand-in answer for <route>","result":null}.
 * In .json and .html answers "${base}" is replaced by this server's base URL (http://127.0.0.1:PORT/),
 * so sample data can point images at files it serves.
 *
 * start() sets the system properties the app reads its addresses from: "backend.url" (the base URL,
 * with a trailing slash) and "backend.host" (127.0.0.1:PORT). The app's address classes read them
 * when they load, so start it before they load. A later start() in the same JVM binds the port
 * "backend.url" already names, so classes that loaded earlier still reach it.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubBackend {

    /** One request as received. fields holds form fields and multipart text parts. */
    public static class Request {
        public final String method;
        public final String route;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final List<String> parts = new ArrayList<>();
        /** The raw body when it is JSON, else null. */
        public String body;

        Request(String method, String route) {
            this.method = method;
            this.route = route;
        }

        @Override
        public String toString() {
            return method + " " + route + " query=" + query + " fields=" + fields + " parts=" + parts
                    + (body != null ? " body=" + body : "");
        }
    }

    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final File dataDir;
    private final File logFile;
    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "stub-backend");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final Map<String, CountDownLatch> held = new ConcurrentHashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    private StubBackend(File dataDir, File logFile, int port) throws IOException {
        this.dataDir = dataDir;
        this.logFile = logFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    /** Starts on loopback, answering from dataDir, logging requests to target/stub-backend-requests.log. */
    public static StubBackend start(File dataDir) throws IOException {
        return start(dataDir, new File("target", "stub-backend-requests.log"));
    }

    public static StubBackend start(File dataDir, File logFile) throws IOException {
        int port = 0;
        Matcher m = Pattern.compile("^http://127\\.0\\.0\\.1:(\\d+)/$").matcher(System.getProperty("backend.url", ""));
        if (m.find()) port = Integer.parseInt(m.group(1));
        StubBackend backend = new StubBackend(dataDir, logFile, port);
        System.setProperty("backend.url", backend.baseUrl());
        System.setProperty("backend.host", "127.0.0.1:" + backend.port());
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Adds or replaces the answer (JSON, or any text) of a route, ahead of the data folder. */
    public void answer(String route, String body) {
        answers.put(route, body);
    }

    /** Keeps the answers of a route back, once received, until release(route), as a slow network would. */
    public void hold(String route) {
        held.put(route, new CountDownLatch(1));
    }

    public void release(String route) {
        CountDownLatch latch = held.remove(route);
        if (latch != null) latch.countDown();
    }

    /** A copy of the requests received so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void clearRequests() {
        requests.clear();
    }

    public void stop() {
        server.stop(0);
        pool.shutdown();
    }

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String route = uri.getPath().replaceAll("/+", "/").replaceAll("^/", "");
        Request req = new Request(ex.getRequestMethod(), route);
        parseForm(uri.getRawQuery(), req.query);
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), req.fields);
        } else if (type.startsWith("multipart/")) {
            parseMultipart(body, type, req);
        } else if (type.contains("json")) {
            req.body = new String(body, StandardCharsets.UTF_8);
        }
        requests.add(req);
        if (logFile != null) {
            logFile.getAbsoluteFile().getParentFile().mkdirs();
            try (FileWriter w = new FileWriter(logFile, true)) {
                w.write(req + "\n");
            }
        }
        CountDownLatch latch = held.get(route);
        try {
            if (latch != null) latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }

        byte[] out;
        String contentType = "application/json;charset=UTF-8";
        File file = new File(dataDir, route);
        String text = answers.get(route);
        if (text == null && !route.isEmpty() && file.isFile()) {
            out = Files.readAllBytes(file.toPath());
            String guessed = Files.probeContentType(file.toPath());
            contentType = guessed != null ? guessed : "application/octet-stream";
        } else {
            if (text == null && (file = new File(dataDir, route + ".json")).isFile()) {
                text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            } else if (text == null && (file = new File(dataDir, route + ".html")).isFile()) {
                text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                contentType = "text/html;charset=UTF-8";
            } else if (text == null) {
                text = "{\"status\":0,\"msg\":\"no stand-in answer for "
                        + route.replace("\\", "\\\\").replace("\"", "\\\"") + "\",\"result\":null}";
            }
            out = text.replace("${base}", baseUrl()).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.merge(key, value, (a, b) -> a + "," + b);
        }
    }

    /** Records each part's name; a part without a file name also goes into fields. */
    private static void parseMultipart(byte[] body, String type, Request req) {
        int at = type.indexOf("boundary=");
        if (at < 0) return;
        String boundary = "--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            Matcher m = PART_NAME.matcher(head);
            if (!m.find()) continue;
            String name = new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            req.parts.add(name);
            if (!head.contains("filename=")) {
                String value = part.substring(headEnd + 4).replaceAll("\r\n$", "");
                req.fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        return buf.toByteArray();
    }
}
