/*
 * Checks UrlManager's common query and the OkhttpFactory client against an HttpServer that starts
 * on a free loopback port before each test and stops after it. The /echo context answers with
 * method, raw query and body joined by spaces, so one string shows the whole request. The await
 * helper starts a request and stores the success body, or "fail:" plus the message, in a one-slot
 * array. It then idles the main looper until that slot is filled or ten seconds pass.
 */
package com.syrono.fangkehui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;
import com.sun.net.httpserver.HttpServer;
import com.syrono.fangkehui.api.UrlManager;
import com.syrono.fangkehui.util.SHA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/** The common query of UrlManager and the app's HTTP library against a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; backlog 0 takes the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            // The \A delimiter reads the whole body as one token; an empty body has no token and
            // gives "".
            Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            String body = scanner.hasNext() ? scanner.next() : "";
            // getRawQuery is null when there is no query, so a POST to /echo shows "null".
            byte[] out = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " " + body)
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // The base URL uses the port the server actually bound.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void commonQueryCarriesTokenAndHashedDevice() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes the values synchronously, before UrlManager is created.
        context.getSharedPreferences("token", Context.MODE_PRIVATE).edit()
                .putString("baseuri", base).putString("token", "t1").commit();
        UrlManager urlManager = new UrlManager(context);
        String query = urlManager.getToken();
        // The query starts with the token, fixed version and platform values, and the udid; only
        // b_w's name is checked, not its value.
        assertTrue(query, query.startsWith("token=t1&b_v=1.0&b_p=android&udid=" + urlManager.getUdId() + "&b_w="));
        // 40 characters is the length of a hex SHA-1 digest; the next line checks encryptToSHA
        // against the standard SHA-1 of "abc".
        assertEquals(40, urlManager.getUdId().length());
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", SHA.encryptToSHA("abc"));
    }

    @Test
    public void getAppendsParamsAndPostSendsForm() {
        Map<String, String> params = new HashMap<>();
        params.put("k", "v w");
        // GET joins the params to the existing query with &, encoding the space as %20; the empty
        // body leaves a trailing space.
        assertEquals("GET a=1&k=v%20w ", await(NetworkFactory.GET, base + "/echo?a=1", params));
        // POST sends the params as the form body and has no query.
        assertEquals("POST null k=v%20w", await(NetworkFactory.POST, base + "/echo", params));
    }

    @Test
    public void refusedPortReachesFail() throws Exception {
        int port;
        // The socket binds a free port and is closed again, so nothing listens there and the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String result = await(NetworkFactory.GET, "http://127.0.0.1:" + port + "/echo", null);
        assertTrue(result, result.startsWith("fail:"));
    }

    private String await(int method, String url, Map<String, String> params) {
        // A one-element array lets the anonymous callbacks store their result.
        final String[] result = new String[1];
        OkhttpFactory.getInstance().start(method, url, params, new SuccessfulCallback() {
            @Override
            public void success(String body) {
                result[0] = body;
            }

            @Override
            public void success(InputStream in, long length) {
            }
        }, new FailCallback() {
            @Override
            public void fail(String message) {
                result[0] = "fail:" + message;
            }
        });
        // The deadline caps the wait at ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            // Robolectric runs callbacks posted to the main looper only when it is idled; yield
            // gives the client's own threads a turn.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertNotNull("no answer from " + url, result[0]);
        return result[0];
    }
}
