/*
 * Runs HttpAsyncClient against a JDK HttpServer on loopback. One GET succeeds and one gets a 404,
 * and each answer must reach the matching HttpCallback method once the main looper is idled. The
 * server echoes the raw query string back as the body, prefixed with q=, so the body also shows
 * how the parameters were encoded.
 */
package com.mibelix.ibike.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mibelix.ibike.network.http.HttpAsyncClient;
import com.mibelix.ibike.network.http.HttpCallback;
import com.mibelix.ibike.network.http.HttpParams;
import com.mibelix.ibike.network.http.HttpResponseException;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** HttpAsyncClient against a loopback server: answers and HTTP errors reach the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpAsyncClientTest {

    @Test
    public void getDeliversBodyAndErrorStatusOnTheMainThread() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // base.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            byte[] answer = ("q=" + query).getBytes(StandardCharsets.UTF_8);
            // Any path ending in missing answers 404; all other paths answer 200, both with the
            // echoed body.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith("missing") ? 404 : 200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            HttpParams params = new HttpParams();
            params.put("sn", "BB 50");
            // Arrays hold the results because the anonymous callbacks can only capture effectively
            // final locals.
            String[] got = new String[2];
            Throwable[] error = new Throwable[1];
            HttpAsyncClient client = new HttpAsyncClient();
            // The space in "BB 50" goes out form-encoded as +, so the expected body is q=sn=BB+50.
            client.get(base + "device", params, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String body) {
                    got[0] = statusCode + " " + body;
                }
            });
            // With no parameters the raw query is null, and string concatenation turns it into
            // q=null.
            client.get(base + "missing", new HttpCallback() {
                @Override
                public void onFailure(int statusCode, String body, Throwable throwable) {
                    got[1] = statusCode + " " + body;
                    error[0] = throwable;
                }
            });
            // The loop polls for up to 10 seconds. The callbacks only run when the main looper is
            // idled, so each round idles it.
            long end = System.currentTimeMillis() + 10000;
            while ((got[0] == null || got[1] == null) && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("200 q=sn=BB+50", got[0]);
            assertEquals("404 q=null", got[1]);
            // The failure passes an HttpResponseException that keeps the 404 status along with the
            // status code argument.
            assertTrue(error[0] instanceof HttpResponseException);
            assertEquals(404, ((HttpResponseException) error[0]).getStatusCode());
        } finally {
            // stop(0) closes the server without waiting for open exchanges to finish.
            server.stop(0);
        }
    }
}
