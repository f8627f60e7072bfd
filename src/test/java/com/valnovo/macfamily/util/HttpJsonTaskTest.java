/*
 * Exercises HttpJsonTask.launch against a loopback HttpServer that records each request as a Seen.
 * The server answers with the status, body and optional Set-Cookie the test set beforehand. run
 * installs a callback that stores the success flag and the JSON, then pumps the main looper until
 * that callback fires. Assertions then read success, data and seen. JUnit creates a new instance
 * per test, so each test starts from status 200, reply "{}" and no cookie.
 */
package com.valnovo.macfamily.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** HttpJsonTask against a local HTTP server: request forms, session headers and the reply envelope. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpJsonTaskTest {

    /** What one request sent. */
    static class Seen {
        /**
         * Each header value comes from getFirst, so it is null when the request did not send that
         * header.
         */
        String method, query, body, contentType, token, cookie;
    }

    private HttpServer server;
    private final List<Seen> seen = new ArrayList<>();
    private int status = 200;
    private String reply = "{}";
    private String setCookie;
    private String base;
    private Context context;

    private Boolean success;
    private String data;

    @Before
    public void start() throws IOException {
        context = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only paths under /bcazj/ are handled, which covers the /bcazj/au/ base every test uses.
        server.createContext("/bcazj/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/bcazj/au/";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Seen s = new Seen();
        s.method = exchange.getRequestMethod();
        s.query = exchange.getRequestURI().getRawQuery();
        s.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        s.token = exchange.getRequestHeaders().getFirst("token");
        s.cookie = exchange.getRequestHeaders().getFirst("Cookie");
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] bytes = new byte[1024];
        // The body is read in 1024-byte chunks until read returns no more bytes, so a GET without
        // a body leaves an empty string.
        for (int n; (n = in.read(bytes)) > 0; ) {
            buffer.write(bytes, 0, n);
        }
        s.body = buffer.toString("UTF-8");
        // The handler runs on the server's thread while the test reads seen, so additions are
        // synchronized on the list.
        synchronized (seen) {
            seen.add(s);
        }
        if (setCookie != null) {
            exchange.getResponseHeaders().add("Set-Cookie", setCookie);
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        // The length given is the UTF-8 byte count, not the character count, which matters for the
        // Chinese message in the 550 test.
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** Starts the request and runs the main looper until the callback has the reply. */
    private void run(HttpJsonAsyncOptions options) throws InterruptedException {
        // Resetting to null marks that no reply has arrived, so a value left by an earlier run
        // cannot end the wait.
        success = null;
        options.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean succ, String json, HttpJsonAsyncOptions o) {
                success = succ;
                data = json;
            }
        });
        HttpJsonTask.launch(context, options);
        // The loop runs at most 500 rounds of 10 ms, about five seconds. Each round idles the main
        // looper so a callback posted there can run.
        for (int i = 0; i < 500 && success == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no reply", success != null);
    }

    @Test
    public void getSendsParamsInTheQuery() throws Exception {
        reply = "{\"menus\":[]}";
        Map<String, Object> params = new HashMap<>();
        params.put("menuNo", "fjzjgonghui_gg");
        params.put("page", 1);
        run(new HttpJsonAsyncOptions(RequestType.GET, base + "queryCategoryPubs.action", params, null));

        Seen s = seen.get(0);
        assertEquals("GET", s.method);
        assertTrue(s.query, s.query.contains("menuNo=fjzjgonghui_gg"));
        assertTrue(s.query, s.query.contains("page=1"));
        assertTrue(success);
        assertEquals(reply, data);
    }

    @Test
    public void postSendsJsonBody() throws Exception {
        JSONObject body = new JSONObject();
        body.put("userNo", "A001");
        run(new HttpJsonAsyncOptions(RequestType.POST, base + "saveSignNotice.action", null, body, null));

        Seen s = seen.get(0);
        assertEquals("POST", s.method);
        assertEquals("application/json", s.contentType);
        assertEquals("A001", JSON.parseObject(s.body).getString("userNo"));
    }

    @Test
    public void tokenHeaderAndSessionCookieTravelWithTheNextRequest() throws Exception {
        // The cookie comes with a Path attribute, yet the next request must send back only
        // JSESSIONID=abc123. The third constructor argument arrives as the token header on both
        // requests.
        setCookie = "JSESSIONID=abc123; Path=/bcazj";
        run(new HttpJsonAsyncOptions(RequestType.GET, base + "validToken.action", "tk-1", null));
        // Clearing setCookie shows that the second request reuses the stored cookie rather than
        // one freshly set.
        setCookie = null;
        run(new HttpJsonAsyncOptions(RequestType.GET, base + "queryUserInfo.action", "tk-1", null));

        assertEquals("tk-1", seen.get(0).token);
        assertEquals("JSESSIONID=abc123", seen.get(1).cookie);
        assertEquals("tk-1", seen.get(1).token);
    }

    @Test
    public void bareArrayIsWrappedAsData() throws Exception {
        // A reply that is a bare array is handed back wrapped under "data", here holding 2
        // elements.
        reply = "[{\"id\":1},{\"id\":2}]";
        run(new HttpJsonAsyncOptions(RequestType.GET, base + "queryList.action", null));

        assertTrue(success);
        assertEquals(2, JSON.parseObject(data).getJSONArray("data").size());
    }

    @Test
    public void reply550CarriesTheErrorMessage() throws Exception {
        // Status 550 gives success false, while data still holds the server's body with its
        // errormessage.
        status = 550;
        reply = "{\"errormessage\":\"登录超时，请重新登录\"}";
        run(new HttpJsonAsyncOptions(RequestType.GET, base + "queryUserInfo.action", null));

        assertFalse(success);
        assertEquals("登录超时，请重新登录", JSON.parseObject(data).getString("errormessage"));
    }
}
