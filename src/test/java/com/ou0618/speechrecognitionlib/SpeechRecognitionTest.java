/*
 * Checks that SpeechRecognition, once Start is called, opens a WebSocket to the address given to
 * setServerUrl and passes the text frame the server sends to the listener's onMessage. A
 * MockWebServer accepts the upgrade and pushes one JSON frame as soon as the socket opens. A latch
 * and an AtomicReference carry that frame from the listener's thread to the test thread. tearDown
 * stops the recognition and the server after each test.
 */
package com.ou0618.speechrecognitionlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class SpeechRecognitionTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // Stop goes to the object getInstance returns, the same call the test uses to get the
        // instance it starts, and it runs before the server shuts down.
        SpeechRecognition.getInstance().Stop();
        server.shutdown();
    }

    @Test
    public void connectsToTheSetAddressAndHandsOnTheRecognisedText() throws Exception {
        // the recogniser answers the first audio it gets
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                // The frame goes out when the socket opens, without waiting for anything from the
                // client, so one frame reaches the listener right after connect.
                webSocket.send("{\"result\":{\"result_src\":\"ni hao\",\"rec\":\"你好\"},\"eof\":1}");
            }
        }));
        server.start();

        // onMessage runs on another thread. The latch lets the test thread wait for it, and the
        // AtomicReference makes the message it saw visible to the test thread.
        final CountDownLatch received = new CountDownLatch(1);
        final AtomicReference<String> text = new AtomicReference<>();
        SpeechRecognition recognition = SpeechRecognition.getInstance();
        recognition.setServerUrl("ws://127.0.0.1:" + server.getPort() + "/ws/");
        recognition.setIsResult(true);
        recognition.addSpeechRecognitionListener(new SpeechRecognition.SpeechRecognitionListener() {
            @Override
            public void onOpen(Response response) {
            }

            @Override
            public void onMessage(String message) {
                text.set(message);
                received.countDown();
            }

            @Override
            public void onClosing(int code, String reason) {
            }

            @Override
            public void onClosed(int code, String reason) {
            }

            @Override
            public void onFailure(Throwable t, Response response) {
            }
        });
        recognition.Start();

        // Fails if no message arrives within 10 seconds. takeRequest then returns the upgrade
        // request, whose path must be the /ws/ set above.
        assertTrue(received.await(10, TimeUnit.SECONDS));
        assertEquals("/ws/", server.takeRequest().getPath());
        assertTrue(text.get().contains("你好"));
    }
}
