/*
 * Process-wide singleton with two separate jobs: recording microphone audio to a new AMR-NB file,
 * and streaming voice input to the speech recognition service, whose results go to one
 * AudioStageListener. A recording starts with prepareAudio and ends with release to keep the file
 * or cancel to delete it. Recognition runs from startVoiceInput to endVoiceInput, and of the
 * service callbacks only onMessage acts, by posting each result to the main thread.
 */
package com.soldevik.scripts;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ou0618.speechrecognitionlib.SpeechRecognition;
import com.soldevik.util.NetConfig;

import java.io.File;
import java.util.UUID;

import okhttp3.Response;

/**
 * 录音（amr文件）与语音输入（识别结果回传页面）
 */
public class AudioManager implements SpeechRecognition.SpeechRecognitionListener {

    private static AudioManager mInstance;

    private MediaRecorder mMediaRecorder;
    private String mDir;
    private String mCurrentFilePath;
    private AudioStageListener mListener;

    /**
     * 录音准备完毕，以及语音识别结果（文本、是否结束）
     */
    public interface AudioStageListener {
        void wellPrepared();

        void sendAudioMsg(String targetStr, String num);
    }

    private AudioManager(String dir) {
        mDir = dir;
    }

    /**
     * Only the first call's dir is used; later calls return the existing instance and ignore their
     * argument.
     */
    public static synchronized AudioManager getInstance(String dir) {
        if (mInstance == null) {
            mInstance = new AudioManager(dir);
        }
        return mInstance;
    }

    /**
     * A single listener is kept; setting another one replaces it, and null turns the callbacks
     * off.
     */
    public void setOnAudioStageListener(AudioStageListener listener) {
        mListener = listener;
    }

    public void prepareAudio() {
        try {
            File dir = new File(mDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, UUID.randomUUID().toString() + ".amr");
            mCurrentFilePath = file.getAbsolutePath();
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(mCurrentFilePath);
            // MediaRecorder needs prepare after the source, format, encoder and output file are
            // set, and before start. Any failure goes to cancel, which releases the recorder and
            // deletes the partial file.
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            if (mListener != null) {
                mListener.wellPrepared();
            }
        } catch (Exception e) {
            e.printStackTrace();
            cancel();
        }
    }

    public String getCurrentFilePath() {
        return mCurrentFilePath;
    }

    public void release() {
        if (mMediaRecorder != null) {
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid audio was recorded
                // yet; catching it lets release still run and the field reset.
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /**
     * 取消录音并删除文件
     */
    public void cancel() {
        release();
        // Clearing the path makes getCurrentFilePath return null until the next recording.
        if (mCurrentFilePath != null) {
            new File(mCurrentFilePath).delete();
            mCurrentFilePath = null;
        }
    }

    public void startVoiceInput(Context context) {
        SpeechRecognition recognition = SpeechRecognition.getInstance();
        recognition.setServerUrl(NetConfig.getInstance(context).getVoiceUrl());
        recognition.addSpeechRecognitionListener(this);
        recognition.Start();
    }

    public void endVoiceInput() {
        SpeechRecognition.getInstance().Stop();
    }

    @Override
    public void onOpen(Response response) {
    }

    /**
     * 识别结果（rec为最终结果，res为中间结果）交给页面，在主线程中回调
     */
    @Override
    public void onMessage(String text) {
        // Expects a json object whose "result" member is an object; if that member is missing,
        // result is null and the message is ignored.
        JsonObject result = new JsonParser().parse(text).getAsJsonObject().getAsJsonObject("result");
        if (mListener != null && result != null) {
            // Final text rec wins over interim res, and a result with neither gives ""; e.g.
            // {"res":"abc"} yields "abc" with eof "0" when eof is absent.
            final String content = result.has("rec") ? result.get("rec").getAsString()
                    : result.has("res") ? result.get("res").getAsString() : "";
            final String eof = result.has("eof") ? result.get("eof").getAsString() : "0";
            // The listener is called on the main thread whatever thread delivered the message, so
            // it may update views directly.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mListener.sendAudioMsg(content, eof);
                }
            });
        }
    }

    @Override
    public void onClosing(int code, String reason) {
    }

    @Override
    public void onClosed(int code, String reason) {
    }

    @Override
    public void onFailure(Throwable t, Response response) {
        t.printStackTrace();
    }
}
