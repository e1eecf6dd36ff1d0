package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives the back-end stand-in over HTTP in the app's request form: GET with the parameters in the
 * query (UserServiceImpl.execute), form POST for uploads (AsyncHttpPost).
 */
public class BackendServerTest {

    private BackendServer server;

    @Before
    public void start() throws IOException {
        server = BackendServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void registeredUserLogsInAddsAStreamAndSeesItListed() throws IOException {
        String ton = get("bk_setClient", "type=android&imei=1").getAsJsonObject("token")
                .get("token").getAsString();
        get("user_sendVerifyCodeSMS", "ton=" + ton + "&phoneNumber=13800000000");
        String code = server.sentSmsCode("13800000000");
        JsonObject reg = get("bk_registerPhone", "ton=" + ton + "&phoneNumber=13800000000&verifyCode="
                + code + "&password=secret1&nickname=" + URLEncoder.encode("骑手", "UTF-8"));
        assertEquals("registerPhone", reg.get("func").getAsString());

        JsonObject login = get("bk_login", "ton=" + ton + "&userId=13800000000&password=secret1");
        assertEquals("ok", login.get("status").getAsString());
        assertEquals("骑手", login.getAsJsonObject("user").get("nickname").getAsString());

        JsonObject added = post("bk_sendStream", "ton=" + ton + "&message=morning+ride");
        JsonObject list = get("bk_getStreams", "ton=" + ton + "&page=0");
        assertEquals("NO", list.get("more").getAsString());
        JsonObject stream = list.getAsJsonArray("streams").get(0).getAsJsonObject();
        assertEquals(added.get("streamId"), stream.get("streamId"));
        assertEquals("morning ride", stream.get("message").getAsString());
    }

    @Test
    public void wrongPasswordAndUnknownMethodAnswerErrors() throws IOException {
        String ton = get("bk_setClient", "").getAsJsonObject("token").get("token").getAsString();
        get("user_sendVerifyCodeSMS", "phoneNumber=13900000000");
        get("bk_registerPhone", "phoneNumber=13900000000&password=right1&verifyCode="
                + server.sentSmsCode("13900000000"));

        JsonObject login = get("bk_login", "ton=" + ton + "&userId=13900000000&password=wrong1");
        assertEquals("error", login.get("status").getAsString());
        assertEquals("login", login.get("func").getAsString());
        assertEquals("账号或密码错误", login.get("errorMessage").getAsString());
        // Not signed in: nothing can be added for this client.
        assertEquals("error", post("bk_sendStream", "ton=" + ton + "&message=x").get("status").getAsString());
        JsonObject unknown = get("bk_noSuchThing", "ton=" + ton);
        assertEquals("error", unknown.get("status").getAsString());
        assertNotNull(unknown.get("errorMessage"));
    }

    private JsonObject get(String method, String query) throws IOException {
        return read((HttpURLConnection) new URL(server.baseUrl() + method + "?" + query).openConnection());
    }

    private JsonObject post(String method, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + method).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return read(c);
    }

    private static JsonObject read(HttpURLConnection c) throws IOException {
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
