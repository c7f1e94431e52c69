/*
 * Lets a WebView page record audio through the shared AudioManager and get the take back as Base64
 * text. startAudio checks the microphone permission and asks the manager to prepare. The manager's
 * wellPrepared callback posts to mhandler, which sets isRecording and starts a thread that adds
 * 0.1 to mTime every 100 ms. stopAutio then either cancels a short or unprepared take or returns
 * "seconds:base64", and reset clears isRecording, mTime, mReady and the state for the next take,
 * since these values are shared between the page's calls, the handler and the timer thread.
 */
package com.soldevik.scripts;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.brivibex.util.ToastUtil;
import com.photo.util.FileUtils;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

public class AudioScript implements AudioManager.AudioStageListener{
    private WebView view;
    private Context context;

    private AudioManager mAudioManager;
    /**
     * what values that mhandler switches on; wellPrepared posts MSG_AUDIO_PREPARED.
     */
    private static final int MSG_AUDIO_PREPARED = 0x110;
    private static final int MSG_VOICE_CHANGE = 0x111;
    private static final int MSG_DIALOG_DIMISS = 0x112;
    private static final int MSG_DIALOG_STOP = 0x113;

    private boolean mReady;// 是否已开始录音
    private int mCurrentState = STATE_NORMAL;// 当前的状态

    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;

    private static final int DISTANCE_Y_CANCEL = 50;
    /**
     * Volatile because the timer thread reads it in its loop while the handler and reset write it
     * from other threads.
     */
    private volatile boolean isRecording = false;// 是否在录音
    private volatile float mTime = 0;

    private AudioFinishRecorderListener mListener;

    /**
     * Each pass sleeps 100 ms, then adds 0.1 under the same lock that reset holds. It checks
     * isRecording again inside the lock, so a tick that wakes after reset cannot add time to the
     * next take; about seven ticks give mTime of roughly 0.7, which passes stopAutio's 0.6
     * threshold.
     */
    private Runnable mGetVoiceLevelRunnable = new Runnable() {
        @Override
        public void run() {
            while (isRecording) {
                try {
                    Thread.sleep(100);
                    synchronized (AudioScript.this) {
                        if (isRecording) {
                            mTime += 0.1f;
                        }
                    }
                    mhandler.sendEmptyMessage(MSG_VOICE_CHANGE);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public interface AudioFinishRecorderListener {
        void onFinished(float seconds, String filePath);
    }

    /**
     * Recordings go under an "htaudios" folder in external storage; registering this object as the
     * stage listener is what lets the manager call wellPrepared.
     */
    public AudioScript(Context context, WebView view, AttributeSet attrs) {
        this.view = view;
        String dir = Environment.getExternalStorageDirectory() + "/htaudios";
        mAudioManager = AudioManager.getInstance(dir);
        mAudioManager.setOnAudioStageListener(this);
        this.context = context;
    }

    public AudioScript(Context context, WebView view) {
        this(context, view, null);
    }

    /**
     * Returns false and shows a toast when the microphone permission is not granted, so the page
     * can check before calling startAudio.
     */
    @JavascriptInterface
    public boolean hasPermission(){
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PERMISSION_GRANTED) {
            ToastUtil.showByString(this.context,"无录音权限，请前往“设置-应用-权限”开启");
            return false;
        }
        return true;
    }

    @JavascriptInterface
    public void startAudio(){
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PERMISSION_GRANTED) {
            ToastUtil.showByString(this.context,"无录音权限，请前往“设置-应用-权限”开启");
        }else{
            // mReady marks that a start was requested; the timer does not start here but only once
            // the manager reports it is prepared.
            mReady = true;
            mAudioManager.prepareAudio();
            changeState(STATE_RECORDING);
        }
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    /**
     * Called by AudioManager when recording can begin; posting to mhandler starts the timer from
     * the handler's thread instead of the caller's.
     */
    public void wellPrepared() {
        mhandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
    }

    public Handler mhandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_AUDIO_PREPARED:
                    isRecording = true;
                    new Thread(mGetVoiceLevelRunnable).start();
                    break;
                case MSG_VOICE_CHANGE:
                    break;
                case MSG_DIALOG_STOP:
                    // Reads the current recording as Base64 and passes the elapsed seconds and
                    // data to the page's saveAudio function; any failure is only logged.
                    try {
                        String data = FileUtils.file2Base64(mAudioManager.getCurrentFilePath());

                        Log.e("TestFile","file length:"+data.length());
                        String jsUrl = "javascript:saveAudio("+mTime+",'"+data+"')";
                        view.loadUrl(jsUrl);
                        Log.e("test",data);
                    } catch (Exception ex) {
                        Log.e("test",ex.getMessage());
                    }

                    break;

            }
        };
    };

    /**
     * Calls the page's receiveAuditChangeContent with both arguments wrapped in single quotes.
     */
    public void sendAudioMsg(String targetStr, String num) {
        String jsUrl = "javascript:receiveAuditChangeContent('"+targetStr+"','"+num+"')";
        view.loadUrl(jsUrl);
    }

    /**
     * A status of "1" starts voice input; any other value, null included, ends it; the method
     * always returns "1".
     */
    @JavascriptInterface
    public String voiceInput(String status){
        if("1".equals(status)){
            mAudioManager.startVoiceInput(context);
        }else{
            mAudioManager.endVoiceInput();
        }
        return "1";
    }


  /**
   * Returns an empty string when the take is cancelled. With isRecording false or under 0.6 s the
   * recording is cancelled; in the recording state the file is read as Base64, the manager
   * released and "seconds:data" returned, e.g. "2.3:<data>" after about 23 ticks.
   */
  @JavascriptInterface
      public String stopAutio(){
        String result = "";
        if (!mReady) {
            reset();
        }

        if (!isRecording || mTime < 0.6f) {
             mAudioManager.cancel();
             mhandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 1300);
        } else if (mCurrentState == STATE_RECORDING) {
            try {
                String filePath = mAudioManager.getCurrentFilePath();
            result = FileUtils.file2Base64(filePath);
                Base64.decode(result,android.util.Base64.DEFAULT);
                mAudioManager.release();
                result = mTime + ":" + result;
            } catch (Exception ex) {
                Log.e("test",ex.getMessage());
            }
        } else if (mCurrentState == STATE_WANT_TO_CANCEL) {
            mAudioManager.cancel();
        }
        // Runs on every path so the next startAudio begins at zero time and the normal state.
        reset();// 恢复标志
        return result;
    }

    /**
     * Synchronized to share the timer thread's monitor, so zeroing mTime cannot interleave with an
     * increment.
     */
    private synchronized void reset() {
        isRecording = false;
        changeState(STATE_NORMAL);
        mReady = false;
        mTime = 0;
    }


    private boolean wantToCancel(int x, int y) {
        return false;
    }

    /**
     * Only records the new state; stopAutio's branches later read mCurrentState.
     */
    private void changeState(int state) {
        if (mCurrentState != state) {
            mCurrentState = state;
            switch (mCurrentState) {
                case STATE_NORMAL:
                    break;
                case STATE_RECORDING:
                    break;
                case STATE_WANT_TO_CANCEL:
                    break;
            }
        }
    }

}
