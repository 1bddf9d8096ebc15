/*
 * Tests EasyHttp and the app's API wrappers against a JDK HttpServer on a free loopback port,
 * started before each test and stopped after it. The server's one handler stores the raw body, the
 * decoded url-encoded fields and the Token header in the test's fields. It replies with the JSON
 * the test put under the request path, or with 500 and "{}" when there is none. Each test fills
 * answers, calls an API method with a Recorder, waits in await, then checks both what was sent and
 * what reached the callback.
 */
package com.dalnoza.rxhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalnoza.rxhttp.callback.CallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.BaseResult;
import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.dalnoza.rxhttp.request.PostRequest;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.bean.RedPackRecords;
import com.tencent.qcloud.tim.uikit.component.network.api.ApplyAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.CustomAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.UploadFileAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts through EasyHttp to a small JDK HTTP server in the test (the backend stand-in is not
 * there yet) that records each form and answers what the test gives for its path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // BaseApplication does not compile yet
public class EasyHttpTest {
    /**
     * Created fresh for each test and stopped in stopServer.
     */
    private HttpServer server;
    /**
     * Canned reply bodies keyed by URI path; a path with no entry gets status 500.
     */
    private final Map<String, String> answers = new HashMap<>();
    /**
     * Decoded fields of url-encoded bodies; a later request overwrites keys of the same name.
     */
    private final Map<String, String> form = new HashMap<>();
    private final Map<String, String> headers = new HashMap<>();
    /**
     * Raw body of the latest request, kept for multipart checks where form stays untouched.
     */
    private String lastBody;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context matches every path, so one handler serves all calls.
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            lastBody = body;
            // A body starting with "--" is taken as multipart and not parsed; otherwise
            // "leixing=1&pageNo=2" gives leixing→1 and pageNo→2. An empty body stores an empty key
            // with an empty value.
            for (String pair : body.startsWith("--") ? new String[0] : body.split("&")) {
                // Limit 2 keeps any further '=' inside the value; a pair with no '=' maps to an
                // empty string.
                String[] kv = pair.split("=", 2);
                form.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
            }
            // Stores null when the request carries no Token header.
            headers.put("Token", exchange.getRequestHeaders().getFirst("Token"));
            String answer = answers.get(exchange.getRequestURI().getPath());
            byte[] out = (answer == null ? "{}" : answer).getBytes(StandardCharsets.UTF_8);
            // The length must match the bytes written below; a missing answer yields 500, which
            // becomes the ApiException the last test checks.
            exchange.sendResponseHeaders(answer == null ? 500 : 200, out.length);
            // Closing the body stream ends the exchange so the client sees a complete reply.
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // The real port is only known after start, so the base URL is set here.
        EasyHttp.getInstance().setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
        // The first test finds this value both as a header and as the token form field.
        EasyHttp.getInstance().getCommonHeaders().put("Token", "tok-1");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void friendApplyListComesBackAsOnePageSentWithTokenAndTimestamp() {
        // Besides code, msg and data, the reply carries next 3 and total 9 for the paging checks.
        answers.put("/apphaoyoushengqing/list", "{\"code\":200,\"msg\":\"ok\",\"next\":3,\"total\":9,"
                + "\"data\":[{\"id\":\"7\",\"message\":\"hi\",\"userid\":\"u1\"}]}");
        Recorder<ListResult<ApplyData>> callback = new Recorder<ListResult<ApplyData>>() {};

        ApplyAPI.getFriendApplyList(2, callback);
        callback.await();

        // leixing 1 is added by getFriendApplyList itself; the test only passes the page number 2.
        assertEquals("1", form.get("leixing"));
        assertEquals("2", form.get("pageNo"));
        assertEquals("tok-1", form.get(PostRequest.PARAM_TOKEN));
        // The timestamp is only checked to be a positive number, since its value depends on the
        // clock.
        assertTrue(Long.parseLong(form.get(PostRequest.PARAM_TIMESTAMP)) > 0);
        assertEquals("tok-1", headers.get("Token"));
        ListResult<ApplyData> page = callback.result;
        assertTrue(page.isSuccess());
        assertEquals("u1", page.data.get(0).mUserId);
        assertEquals(3, page.next);
        // next is 3 rather than an end marker, so the page is not the last.
        assertFalse(page.isLast());
        // Unknown top-level fields come back as strings through getCustomInfo.
        assertEquals("9", page.getCustomInfo("total"));
    }

    @Test
    public void packetDetailsComeUnderDataAndAFailedCodeStillReachesOnSuccess() {
        // Code 1009 is not the success code 200, and money is an extra field outside data.
        answers.put("/apphongbao/lingqulist", "{\"code\":1009,\"msg\":\"verify\",\"money\":3.5,"
                + "\"data\":{\"nicheng\":\"Ann\",\"zong\":3}}");
        Recorder<BaseResult<RedPackRecords>> callback = new Recorder<BaseResult<RedPackRecords>>() {};

        CustomAPI.getPacketDetails(9, callback);
        callback.await();

        assertEquals("9", form.get("hongbaoid"));
        BaseResult<RedPackRecords> result = callback.result;
        // A non-success code still arrives through onSuccess, with the code and data kept.
        assertFalse(result.isSuccess());
        assertEquals(1009, result.code);
        assertEquals("Ann", result.data.mNickname);
        assertEquals(3, result.data.mNum);
        // The number 3.5 is read back as the string "3.5".
        assertEquals("3.5", result.getCustomInfo("money"));
    }

    @Test
    public void groupAvatarUploadSendsTheFileAsAMultipartPartAndReadsTheUrlUnderItsDataName() throws Exception {
        // The URL is under "pic", not "data": for this call StringResult.data takes pic and the
        // original data field stays as custom info.
        answers.put("/appqun/updateQunPic", "{\"code\":200,\"msg\":\"ok\",\"pic\":\"http://img/q.png\",\"data\":\"x\"}");
        File file = File.createTempFile("pic", ".png");
        Files.write(file.toPath(), "PNGDATA".getBytes(StandardCharsets.UTF_8));
        Recorder<StringResult> callback = new Recorder<StringResult>() {};

        UploadFileAPI.uploadGroupAvatar(file.getPath(), callback);
        callback.await();

        // The file goes as a part named qunpic, with the temp file's own name as filename.
        assertTrue(lastBody.contains("name=\"qunpic\"; filename=\"" + file.getName() + "\""));
        assertTrue(lastBody.contains("PNGDATA"));
        assertTrue(lastBody.contains("name=\"token\""));
        // The upload logs progress, and its final line must read "== 100% ==".
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("== 100% ==")));
        assertEquals("http://img/q.png", callback.result.data);
        assertEquals("x", callback.result.getCustomInfo("data"));
    }

    @Test
    public void failedAnswerGivesApiExceptionThenCompletes() {
        Recorder<StringResult> callback = new Recorder<StringResult>() {};

        // No answer is registered for this path, so the server replies 500.
        EasyHttp.post("/apphaoyou/del").submit(callback);
        callback.await();

        // The error code is the HTTP status, and onSuccess never ran.
        assertEquals(500, callback.error.getCode());
        assertNull(callback.result);
    }

    /**
     * Records each callback so tests can check order and outcome after await.
     */
    private abstract static class Recorder<T> extends CallBack<T> {
        boolean started;
        boolean completed;
        T result;
        ApiException error;

        @Override
        public void onStart() {
            started = true;
        }

        @Override
        public void onCompleted() {
            completed = true;
        }

        @Override
        public void onError(ApiException e) {
            error = e;
        }

        @Override
        public void onSuccess(T t) {
            result = t;
        }

        /**
         * Runs the main looper, yielding between rounds, until onCompleted fires or 10 s pass. The
         * final assert needs both onStart and onCompleted, so a timeout fails here instead of
         * hanging.
         */
        void await() {
            long deadline = System.currentTimeMillis() + 10_000;
            while (!completed && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.yield();
            }
            assertTrue(started && completed);
        }
    }
}
