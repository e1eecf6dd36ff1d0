/*
 * Tests SyncHttpGet, AsyncHttpPost and HttpRequest against a loopback JDK HttpServer that records
 * each request's raw query and body. The server answers JSON {"status":"ok"}, or for paths ending
 * in fail, a 500 with the body boom. The async requests run on DefaultThreadPool and report
 * through RequestResultCallback, and Outcome turns that callback into a future the test waits on.
 * A new server starts before each test and stops after it.
 */
package com.mibelix.ibike.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** The app's requests against a loopback server: how parameters go out, what comes back. */
public class RequestsTest {

    private HttpServer server;
    private String base;
    /**
     * These fields are volatile because the server's handler thread writes them and the test
     * thread reads them after the response.
     */
    private volatile String lastQuery;
    private volatile String lastBody;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            lastQuery = exchange.getRequestURI().getRawQuery();
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            // The whole body is read before replying, so lastBody is complete by the time the
            // client sees an answer; for a GET it is empty.
            in.transferTo(buf);
            lastBody = buf.toString(StandardCharsets.UTF_8);
            boolean fail = exchange.getRequestURI().getPath().endsWith("fail");
            byte[] answer = (fail ? "boom" : "{\"status\":\"ok\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(fail ? 500 : 200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void syncGetSendsEncodedParametersAndReturnsBody() throws Exception {
        // The trailing null entry in the parameter list is skipped: the expected query has only
        // the two real pairs.
        Object result = new SyncHttpGet().get(base + "bk_getStreams", Arrays.asList(
                new RequestParameter("ton", "a&b c"), new RequestParameter("name", "黑鸟"), null));
        assertEquals("{\"status\":\"ok\"}", result);
        // & becomes %26 and the space becomes +, while the non-ASCII name goes out as UTF-8
        // percent-encoding.
        assertEquals("ton=a%26b+c&name=%E9%BB%91%E9%B8%9F", lastQuery);
    }

    @Test
    public void postsRunOnThePoolAndReportThroughTheCallback() throws Exception {
        Outcome post = new Outcome();
        // A parameter with a null value is still sent, with an empty value, as comment=.
        DefaultThreadPool.getInstance().execute(new AsyncHttpPost(null, base + "bk_sendComment",
                Arrays.asList(new RequestParameter("ton", "t1"), new RequestParameter("comment", null)), post));
        assertEquals("{\"status\":\"ok\"}", post.get());
        assertEquals("ton=t1&comment=", lastBody);

        // HttpRequest posts the given string verbatim as the body, and the last line of this block
        // checks that.
        String sign = "{\"ton\":\"t1\",\"sign\":\"x\"}";
        Outcome wallet = new Outcome();
        DefaultThreadPool.getInstance().execute(new HttpRequest(base + "walletpayment_setWalletPaymentKey", sign, wallet));
        assertEquals("{\"status\":\"ok\"}", wallet.get());
        assertEquals(sign, lastBody);

        Outcome failed = new Outcome();
        // A null parameter list is accepted, and the 500 answer reaches onFail as an exception.
        DefaultThreadPool.getInstance().execute(new AsyncHttpPost(null, base + "fail", null, failed));
        Object failure = failed.get();
        assertTrue(String.valueOf(failure), failure instanceof Exception);
    }

    /** What onSuccess got, or the exception onFail got. */
    private static class Outcome implements RequestResultCallback {
        /**
         * Both callbacks complete the same future. Only the first completion counts, because later
         * complete calls are ignored.
         */
        private final CompletableFuture<Object> result = new CompletableFuture<>();

        @Override
        public void onSuccess(Object parsedResult) {
            result.complete(parsedResult);
        }

        @Override
        public void onFail(Exception e) {
            result.complete(e);
        }

        Object get() throws Exception {
            // Throws TimeoutException if neither callback fires within 10 seconds.
            return result.get(10, TimeUnit.SECONDS);
        }
    }
}
