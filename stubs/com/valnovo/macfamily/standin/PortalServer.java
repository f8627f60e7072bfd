// Stands in for the portal server (the Urls paths under /bcazj/, /question/openApi..., the
// queryWebServiceApi, webservice and queryWebClientApi calls, the courseware URLs, downloads and
// uploads). Each path answers with the reply kept for it, nothing more.
package com.valnovo.macfamily.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small HTTP server on a loopback port. A request to path P (without the leading slash) gets
 * the reply kept under the key P; a POST whose JSON body names a call ("name" for queryWebServiceApi
 * and webservice, "eName" for queryWebClientApi) first looks under "P/name". A reply is one set by
 * {@link #reply} or {@link #fail}, else the file stubs/replies/KEY.json, else the file
 * stubs/replies/KEY as it is (downloads); with none, 404. Every request is kept for
 * {@link #requests()}.
 *
 * <p>{@link #start()} points the app at it by setting the system property macfamily.backend, and
 * {@link #stop()} restores the property's former value.
 */
public class PortalServer {

    public static final String BACKEND = "macfamily.backend";
    /** The port of the last server started in this JVM, taken again when free. */
    private static final String LAST_PORT = "macfamily.backend.port";

    /** One request as the server received it. */
    public static class Request {
        public final String method;
        /** The raw path, e.g. "/bcazj/login/doLogin.action". */
        public final String path;
        /** The raw query string, or null. */
        public final String query;
        /** Header names in lower case. */
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Request(String method, String path, String query, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            List<String> values = headers.get(name.toLowerCase());
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        public String body() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    private static class Reply {
        final int status;
        final byte[] body;
        final String type;

        Reply(int status, byte[] body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }
    }

    private final File replies;
    private final Map<String, Reply> kept = new ConcurrentHashMap<>();
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private ExecutorService executor;
    private String formerBackend;

    public PortalServer(File replies) {
        this.replies = replies;
    }

    /** Starts a server with the replies under stubs/replies and points the app at it. */
    public static PortalServer start() throws IOException {
        return start(new File("stubs/replies"));
    }

    public static PortalServer start(File replies) throws IOException {
        PortalServer portal = new PortalServer(replies);
        portal.listen();
        return portal;
    }

    private void listen() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        try {
            server = HttpServer.create(new InetSocketAddress(loopback, Integer.getInteger(LAST_PORT, 0)), 0);
        } catch (BindException e) {
            server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        }
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "portal-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
        System.setProperty(LAST_PORT, String.valueOf(port()));
        formerBackend = System.getProperty(BACKEND);
        System.setProperty(BACKEND, address());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT", the value given to macfamily.backend. */
    public String address() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        if (formerBackend == null) {
            System.clearProperty(BACKEND);
        } else {
            System.setProperty(BACKEND, formerBackend);
        }
    }

    /** Keeps a 200 JSON reply for a key: a path ("bcazj/login/doLogin.action"), "path/name", or a URL. */
    public void reply(String key, String json) {
        reply(key, HttpURLConnection.HTTP_OK, json);
    }

    public void reply(String key, int status, String body) {
        kept.put(key(key), new Reply(status, body.getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8"));
    }

    /** Answers the key with the status (such as 550) and {"errormessage": message}. */
    public void fail(String key, int status, String message) {
        JSONObject body = new JSONObject();
        body.put("errormessage", message);
        reply(key, status, body.toJSONString());
    }

    public List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** The latest request to the key's path, or null. */
    public Request last(String key) {
        String path = "/" + key(key);
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (path.equals(requests.get(i).path.replaceAll("/+", "/"))) {
                return requests.get(i);
            }
        }
        return null;
    }

    static String key(String key) {
        if (key.contains("://")) {
            key = URI.create(key).getRawPath();
        }
        return key.replaceAll("/+", "/").replaceAll("^/", "");
    }

    void answer(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, List<String>> headers = new TreeMap<>();
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            headers.put(header.getKey().toLowerCase(), Collections.unmodifiableList(new ArrayList<>(header.getValue())));
        }
        URI uri = exchange.getRequestURI();
        Request request = new Request(exchange.getRequestMethod(), uri.getRawPath(), uri.getRawQuery(),
                Collections.unmodifiableMap(headers), body);
        requests.add(request);

        String key = key(uri.getRawPath());
        String name = callName(request);
        Reply reply = name == null ? null : find(key + "/" + name);
        if (reply == null) {
            reply = find(key);
        }
        if (reply == null) {
            JSONObject missing = new JSONObject();
            missing.put("errormessage", "no reply kept for " + key);
            reply = new Reply(HttpURLConnection.HTTP_NOT_FOUND, missing.toJSONString().getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** The "name" or "eName" of a JSON body, which picks the reply of a web-service call. */
    private static String callName(Request request) {
        String text = request.body().trim();
        if (!text.startsWith("{")) {
            return null;
        }
        try {
            JSONObject json = JSON.parseObject(text);
            String name = json.getString("name");
            return name != null ? name : json.getString("eName");
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Reply find(String key) throws IOException {
        Reply reply = kept.get(key);
        if (reply != null) {
            return reply;
        }
        File json = new File(replies, key + ".json");
        if (json.isFile() && inside(json)) {
            return new Reply(HttpURLConnection.HTTP_OK, Files.readAllBytes(json.toPath()), "application/json;charset=UTF-8");
        }
        File file = new File(replies, key);
        if (file.isFile() && inside(file)) {
            String type = Files.probeContentType(file.toPath());
            return new Reply(HttpURLConnection.HTTP_OK, Files.readAllBytes(file.toPath()), type == null ? "application/octet-stream" : type);
        }
        return null;
    }

    private boolean inside(File file) throws IOException {
        return file.getCanonicalPath().startsWith(replies.getCanonicalPath() + File.separator);
    }
}
