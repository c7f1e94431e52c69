/*
 * Runs HttpRest.postRestStr against an in-process JDK HttpServer bound to a free loopback port.
 * The handler runs on the server's thread and records the last request's headers and URL-decoded
 * form fields into fields. It replies with whatever status and body the test set beforehand. The
 * tests then read those fields after postRestStr returns, and they check the headers and the plain
 * form, the signed form sent when the secret config flag is on, and the dialogs raised for a
 * business error code and for an HTTP failure.
 */
package com.dorravan.mpt.service;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.dorravan.mpt.nurse.service.RequestHandler;
import com.dorravan.mpt.util.ParameterSecretUtil;
import com.dorravan.mpt.util.StringUtil;
import com.galnoto.common.view.R;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HttpRestTest {

    private HttpServer server;
    private String base;
    private Headers lastHeaders;
    private final Map<String, String> lastForm = new HashMap<>();
    /**
     * Defaults to 200; only the failure test sets 500 before posting.
     */
    private int status = 200;
    /**
     * Every test sets this before posting, because the handler turns it into the response body for
     * each request.
     */
    private String answer;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                lastHeaders = ex.getRequestHeaders();
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                // Reads the whole request body; the loop stops when read returns -1 at end of
                // stream.
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
                // Cleared per request so the map holds only the most recent form.
                lastForm.clear();
                // Splits the body on '&' and URL-decodes each key and value. For example,
                // "userCode=nurse01&deviceType=PDA" gives userCode→nurse01 and deviceType→PDA. A
                // non-empty pair with no '=' is kept with a null value.
                for (String pair : new String(body.toByteArray(), StandardCharsets.UTF_8).split("&")) {
                    int i = pair.indexOf('=');
                    if (i > 0) lastForm.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                    else if (!pair.isEmpty()) lastForm.put(pair, null);
                }
                byte[] out = answer.getBytes(StandardCharsets.UTF_8);
                // Content-Length is the exact UTF-8 byte count, not the character count, so
                // Chinese text in the reply is sent in full.
                ex.sendResponseHeaders(status, out.length);
                OutputStream os = ex.getResponseBody();
                os.write(out);
                os.close();
            }
        });
        server.start();
        // The URL uses the port the server actually bound, since it changes from run to run.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/MNurse/ws/mnurse";
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Pairs consecutive arguments as name and value, so params("a", "1", "b", "2") gives a=1 and
     * b=2; an odd count throws on kv[i + 1].
     */
    private static List<NameValuePair> params(String... kv) {
        List<NameValuePair> list = new ArrayList<>();
        for (int i = 0; i < kv.length; i += 2) list.add(new BasicNameValuePair(kv[i], kv[i + 1]));
        return list;
    }

    /**
     * Looks up the view with the given id in the most recent dialog Robolectric has seen and
     * returns its text.
     */
    private String latestDialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void postsTheFormWithHeadersAndReturnsTheBody() {
        answer = "{\"statusCode\":1,\"message\":\"ok\",\"data\":{\"n\":1}}";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        long before = System.currentTimeMillis();

        // The call returns only after the reply arrives, so the fields the handler wrote are read
        // safely below.
        String result = HttpRest.postRestStr(base + "/UserLogin", params("userCode", "nurse01", "deviceType", "PDA"), new RequestHandler(activity));

        assertEquals(answer, result);
        assertEquals("2", lastHeaders.getFirst("d"));
        assertEquals("1.0", lastHeaders.getFirst("v"));
        assertEquals("android", lastHeaders.getFirst("appType"));
        // The t header must be a millisecond time no earlier than the moment taken just before the
        // call.
        assertTrue(Long.parseLong(lastHeaders.getFirst("t")) >= before);
        assertEquals("nurse01", lastForm.get("userCode"));
        assertEquals("PDA", lastForm.get("deviceType"));
    }

    @Test
    public void secretConfigSendsTheSignedForm() {
        answer = "{\"statusCode\":1}";
        Context context = Robolectric.buildActivity(Activity.class).setup().get();
        // Storing "T" under secret_config in web_secret.cfg switches the signed form on.
        context.getSharedPreferences("web_secret.cfg", Context.MODE_PRIVATE).edit().putString("secret_config", "T").commit();

        HttpRest.postRestStr(context, base + "/GetWardList", params("userCode", "nurse01"), null);

        // The form's t is a timestamp followed by one digit. Stripping the last character gives
        // the timestamp, and that digit must be 1 to 5.
        String t = lastForm.get("t");
        String timeStamp = t.substring(0, t.length() - 1);
        int random = Integer.parseInt(t.substring(t.length() - 1));
        assertTrue(random >= 1 && random <= 5);
        // The expected sign is the MD5 of "userCode=" plus the AES-encrypted value, then AESKEY,
        // then the timestamp. Only the key's presence is checked below, since the sent value is
        // encrypted.
        String expected = StringUtil.md5("userCode=" + ParameterSecretUtil.aesEncrypt("nurse01") + ParameterSecretUtil.AESKEY + timeStamp);
        assertEquals(expected, lastForm.get("sign"));
        assertTrue(lastForm.containsKey("userCode"));
    }

    @Test
    public void businessErrorCodeShowsTheBanDialog() {
        answer = "{\"statusCode\":11000,\"message\":\"用户名不存在或密码错误\"}";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        String result = HttpRest.postRestStr(base + "/UserLogin", params("userCode", "x"), new RequestHandler(activity));
        // The dialog is posted to the main looper; idling it runs the post before the dialog text
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        // A business error still returns the raw body, while the HTTP 500 case below returns null.
        assertEquals(answer, result);
        assertEquals("禁止", latestDialogText(R.id.title));
        assertEquals("用户名不存在或密码错误", latestDialogText(R.id.message));
    }

    @Test
    public void httpFailureShowsTheAlertDialog() {
        status = 500;
        answer = "boom";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        String result = HttpRest.postRestStr(base + "/UserLogin", params("userCode", "x"), new RequestHandler(activity));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(result);
        assertEquals("提示", latestDialogText(R.id.title));
        // The alert message is a newline followed by "HTTP Status Code:" and the status.
        assertEquals("\nHTTP Status Code:500", latestDialogText(R.id.message));
    }
}
