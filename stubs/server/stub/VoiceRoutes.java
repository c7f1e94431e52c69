/*
 * Stand-in for the speech recognition server of com.ou0618.speechrecognitionlib.SpeechRecognition
 * (ws://host:port/ws/): a WebSocket (org.java-websocket) on 127.0.0.1 beside the plain server. The
 * client sends 16 kHz 16-bit mono PCM as binary frames and the text "close" when it stops. No
 * recogniser runs on this host: for each second of audio received it answers a partial result
 * ("res") and for "close" the final one ("rec", eof 1), both with no words recognised.
 */
package stub;

import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class VoiceRoutes {
    /** Bytes in one second of the client's audio (16000 samples of 2 bytes). */
    private static final long SECOND = 16000 * 2;
    private static int port = -1;

    /** The port of the last recogniser started, -1 before: the app's dnetcfg_voice_url setting. */
    public static int port() {
        return port;
    }

    /** Starts the recogniser beside the plain server; returns it (the server's stop ends it). */
    public static synchronized WebSocketServer register(HttpServer server) throws Exception {
        final CountDownLatch started = new CountDownLatch(1);
        WebSocketServer ws = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                conn.setAttachment(new long[1]); // audio bytes received
            }

            @Override
            public void onMessage(WebSocket conn, ByteBuffer audio) {
                long[] received = conn.getAttachment();
                long before = received[0];
                received[0] += audio.remaining();
                if (received[0] / SECOND > before / SECOND) {
                    conn.send("{\"result\":{\"res\":\"\",\"eof\":0}}");
                }
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                if ("close".equals(message)) {
                    long[] received = conn.getAttachment();
                    System.out.println("recogniser: " + received[0] / (double) SECOND + " s of audio, no words recognised");
                    conn.send("{\"result\":{\"rec\":\"\",\"eof\":1}}");
                    conn.close();
                }
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
                ex.printStackTrace();
            }

            @Override
            public void onStart() {
                started.countDown();
            }
        };
        ws.setDaemon(true);
        ws.start();
        started.await(10, TimeUnit.SECONDS);
        port = ws.getPort();
        System.out.println("speech recogniser on ws://127.0.0.1:" + port + "/ws/");
        return ws;
    }
}
