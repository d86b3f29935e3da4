/*
 * Checks RequestManager.sendRequest and WebControl's URL building against a JDK HttpServer on a
 * loopback port. setUp points WebControl.WEBSERVICEHOST at that server; the handler logs each
 * request URI and answers with whatever the test put in answer. send() issues one request and
 * polls until either callback has fired. The three tests then pin the outcomes: code 200 reaches
 * onOK after one call; any other code reaches onFail once with its msg shown as a toast; an
 * unreadable body is sent three times, then onFail gets null and a server-error toast.
 */
package com.garnonia.chongwu.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.req_params.RPClassUser;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.component.control.WebControl;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** RequestManager and WebControl's rules against a loopback server that answers what each test sets. */
@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {
    private HttpServer server;
    /**
     * The handler runs on the server's thread while the test reads the list, hence a thread-safe
     * list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Written by the test thread and read by the handler thread; it must be set before send, or
     * getBytes on null throws in the handler.
     */
    private volatile String answer;
    private RespondInitial ok, fail;
    /**
     * Counts onFail calls, so a retry that reports failure more than once would show as more than
     * 1.
     */
    private int fails;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the chosen port is read back for the host URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // The length sent is the UTF-8 byte count, not the character count, since the answers
            // hold Chinese text.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // A static host, so every later request in this process goes to this server; the "/api/"
        // prefix shows up in the logged URIs.
        WebControl.WEBSERVICEHOST = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void send() {
        RPClassUser params = new RPClassUser();
        params.setUser_id("42");
        RequestManager.getInstance().sendRequest("user_getUserdataForUser", params, new RespondCallback() {
            @Override
            public void onOK(RespondInitial r) {
                ok = r;
            }

            @Override
            public void onFail(RespondInitial r) {
                fail = r;
                fails++;
            }
        });
        // The wait's result is ignored; each test asserts on ok, fail and fails itself.
        AppTestSupport.waitFor(() -> ok != null || fails > 0);
    }

    @Test
    public void code200ReachesOnOkAfterOneCallWithTheParameters() {
        answer = "{\"res\":true,\"code\":200,\"msg\":\"成功\",\"tag\":{\"source\":{\"user_id\":\"42\"}}}";
        send();
        assertEquals(200, ok.getCode());
        assertTrue(ok.getTag().contains("\"user_id\":\"42\""));
        assertEquals(1, requests.size());
        String url = requests.get(0);
        // The method name "user_getUserdataForUser" becomes the path user/getUserdataForUser/, the
        // underscore turned into a slash.
        assertTrue(url, url.startsWith("/api/user/getUserdataForUser/?"));
        // Besides user_id, the query must carry guid, device_category=2 and token_cipher.
        assertTrue(url, url.contains("user_id=42") && url.contains("guid=") && url.contains("device_category=2")
                && url.contains("token_cipher="));
    }

    @Test
    public void otherCodeIsTriedOnceThenOnFailWithItsMsg() {
        answer = "{\"res\":false,\"code\":1001,\"msg\":\"用户不存在\"}";
        send();
        assertNull(ok);
        assertEquals(1, fails);
        assertEquals(1001, fail.getCode());
        assertEquals(1, requests.size());
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreadableAnswerGivesNullAndTheServerErrorToast() {
        answer = "<html>bad gateway</html>";
        send();
        assertEquals(1, fails);
        assertNull(fail);
        // One bad answer leads to three requests in all before the single onFail.
        assertEquals(3, requests.size());
        assertEquals("服务器异常", ShadowToast.getTextOfLatestToast());
    }
}
