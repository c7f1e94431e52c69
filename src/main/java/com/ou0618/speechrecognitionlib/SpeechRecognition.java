/*
 * Streams microphone audio to a speech server over a WebSocket and hands the server's text replies
 * to one registered listener. Start only opens the connection. The socket's onOpen stores it and
 * starts recording, which launches a thread that reads 16 kHz 16-bit PCM and sends each chunk as a
 * binary frame until Stop clears isRecord. When a send fails, the thread tears down the recorder
 * and reconnects. The result flag chooses whether every text reply is passed on or only replies
 * whose "result" object has "rec". A listener must be added before Start, because callbacks are
 * invoked without a null check.
 */
package com.ou0618.speechrecognitionlib;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class SpeechRecognition {
    private final String TAG = "SpeechRecognitionLog";
    private AudioRecord audioRecord;
    private int bufferSizeInBytes = 0;
    /**
     * Written by the caller's thread and read by the sending thread on every loop pass, so it is
     * volatile to make Stop's change visible there.
     */
    private volatile boolean isRecord = false;
    private String sttApiUrl = "ws://203.0.113.10:9696/ws/";
    private WebSocket webSocket;
    /**
     * When true, onMessage forwards only replies whose "result" object contains "rec"; when false
     * it forwards all of them.
     */
    private boolean result = false;
    private MyWebSocketListener socketListener = new MyWebSocketListener();
    SpeechRecognitionListener speechRecognitionListener;

    /**
     * The nested holder class creates the single instance the first time it is touched, so every
     * caller shares one recorder, socket and listener.
     */
    public static SpeechRecognition getInstance() {
        return SpeechRecognition.SpeechRecognitionInstance.INSTANCE;
    }

    public static class SpeechRecognitionInstance {
        private static final SpeechRecognition INSTANCE = new SpeechRecognition();
    }

    private SpeechRecognition() {
    }

    public void addSpeechRecognitionListener(SpeechRecognitionListener speechRecognitionListener) {
        this.speechRecognitionListener = speechRecognitionListener;
    }

    public String getSttApiUrl() {
        return sttApiUrl;
    }

    /**
     * Only read when Start builds its request, so a new URL applies from the next connection on.
     */
    public void setServerUrl(String url) {
        this.sttApiUrl = url;
    }

    public boolean isResult() {
        Log.d(TAG, "isResult() called");
        return result;
    }

    public void setIsResult(boolean is) {
        this.result = is;
    }

    /**
     * 开启录音
     */
    private int startRecordAndFile() {
        Log.d(TAG, "startRecordAndFile");
        //判断是否有外部存储设备sdcard
        if (AudioFileUtils.isSdcardExit()) {
            // Already recording: returns 1002 without starting a second sending thread.
            if (isRecord) {
                return 1002;
            } else {
                // Stop releases and nulls the recorder, so a new one is built on every start that
                // follows a stop.
                if (audioRecord == null) {
                    createAudioRecord();
                }
                audioRecord.startRecording();
                // 让录制状态为true
                isRecord = true;
                // 开启音频发送线程
                new Thread(new AudioRecordThread()).start();
                // 1000 means recording started; 1001 below means the storage check failed and
                // nothing was started.
                return 1000;
            }
        } else {
            return 1001;
        }
    }

    private void createAudioRecord() {
        // Minimum buffer for 16000 Hz, 16-bit PCM on the default input channel; the sending thread
        // reads in chunks 100 times this size.
        bufferSizeInBytes = AudioRecord.getMinBufferSize(16000,
                AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                16000, AudioFormat.CHANNEL_IN_DEFAULT,
                AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes);
    }

    /**
     * 停止录音
     */
    public void Stop() {
        Log.d(TAG, "Stop");
        if (audioRecord != null) {
            Log.d(TAG, "Stop in");
            // Cleared before the recorder is stopped so that the sending thread leaves its loop.
            isRecord = false;
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        }
    }

    /**
     * 连接服务器，连接成功后开启录音
     */
    public void Start() {
        Log.d(TAG, "Start");
        Request request = new Request.Builder()
                .url(sttApiUrl)
                .build();
        // Asynchronous: recording does not begin here but in onOpen, once the server accepts the
        // connection.
        NetRequest.getOkHttpClient().newWebSocket(request, socketListener);
    }

    /**
     * 录音线程
     */
    class AudioRecordThread implements Runnable {
        @Override
        public void run() {
            // For example, a minimum buffer of 1280 bytes gives 128000 bytes, which is about 4 s
            // of mono audio at 32000 bytes per second.
            ByteBuffer buf = ByteBuffer.allocateDirect(bufferSizeInBytes * 100).order(ByteOrder.LITTLE_ENDIAN);
            Log.d(TAG, "isRecord=" + isRecord);
            // Kept in a local so the loop does not depend on the field, which Stop sets to null.
            AudioRecord recorder = audioRecord;
            while (isRecord && recorder != null) {
                Log.d(TAG, "send:" + buf.capacity());
                int readSize = recorder.read(buf, buf.capacity());
                Log.d(TAG, "send readSize:" + readSize);
                // A negative count is an AudioRecord error code, so sending stops; a count of zero
                // just retries the read.
                if (readSize < 0) {
                    Log.d(TAG, "Could not read audio data.");
                    break;
                }
                if (readSize == 0) {
                    continue;
                }
                ((Buffer) buf).limit(readSize);
                boolean send = webSocket.send(ByteString.of(buf));
                Log.d(TAG, "send=" + send);
                ((Buffer) buf).clear();
                if (!send) {
                    // A failed send releases the recorder and reconnects; the new socket's onOpen
                    // starts recording again.
                    Stop();
                    Start();
                }
            }
            // Sent once the loop ends, telling the server that no more audio follows.
            webSocket.send("close");
        }
    }

    class MyWebSocketListener extends WebSocketListener {
        public MyWebSocketListener() {
            Log.d(TAG, "MyWebSocketListener() called");
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            // Called with no null check, so a listener must be added before Start.
            speechRecognitionListener.onOpen(response);
            Log.d(TAG, "webSocket connect success");
            // Stored before recording starts, because the sending thread sends through this field.
            SpeechRecognition.this.webSocket = webSocket;
            startRecordAndFile();
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JsonParser parser = new JsonParser();
            // Assumes every reply is a JSON object holding a "result" object; any other shape
            // throws here.
            JsonObject json = (JsonObject) parser.parse(text);
            Log.d(TAG, "onMessage1: " + text);
            Log.d(TAG, "onMessage1: " + json.getAsJsonObject("result").has("result_src"));
            // With the flag set, replies without "rec" are only logged; with the flag clear, every
            // reply reaches the listener.
            if (result) {
                if (json.getAsJsonObject("result").has("rec")){
                    Log.d(TAG, "onMessage result: " + text);

                    speechRecognitionListener.onMessage(text);
                }else {
                    Log.d(TAG, "onMessage more: " + text);
                }

            } else {
                Log.d(TAG, "onMessage all: " + text);

                speechRecognitionListener.onMessage(text);
            }

        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            // Binary frames from the server are not forwarded to the listener.
            super.onMessage(webSocket, bytes);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            super.onClosing(webSocket, code, reason);
            speechRecognitionListener.onClosing(code, reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);
            speechRecognitionListener.onClosed(code, reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            super.onFailure(webSocket, t, response);
            speechRecognitionListener.onFailure(t, response);
        }
    }

    /**
     * Mirrors the WebSocket callbacks without the socket argument; text replies arrive as raw JSON
     * strings, not parsed beans.
     */
    public interface SpeechRecognitionListener {
        public void onOpen(Response response);

        public void onMessage(String text);

        public void onClosing(int code, String reason);

        public void onClosed(int code, String reason);

        public void onFailure(Throwable t, Response response);
    }
}
