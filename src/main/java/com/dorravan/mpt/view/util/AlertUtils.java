/*
 * Singleton that gives sound and vibration feedback for success or error outcomes. getInstance
 * must be called first: it builds one Vibrator and one SoundPool from the Application, and later
 * calls return the same instance and ignore their argument. alert(AlertTip) maps success to sound
 * only and error to vibration plus sound, passing through the string-coded alert(String,
 * AlertTip). That method picks vibrate and/or playSound, and playSound stops the last stream
 * before loading and playing a clip.
 */
package com.dorravan.mpt.view.util;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
import android.os.Vibrator;

import com.galnoto.common.view.R;

/**
 * 提示工具
 * 
 * @Description: 
 * 主要包含声音与震动两种提示
 */
public class AlertUtils
{
	/**
	 * Codes are two-digit strings matched with equals in alert(String, AlertTip); NONE ("99")
	 * matches no branch, so it produces no feedback.
	 */
	public enum AlertType
	{
		// 播放声音
		PLAY_SOUND("01"),
		// 振动
		VIBRATE("02"),
		// 振动并播放声音
		VIBRATE_AND_PLAY_SOUND("03"),
		// 不提示
		NONE("99");
		private String _value;

		AlertType(String value)
		{
			_value = value;
		}
		
		public String getValue()
		{
			return _value;
		}
	}
	
	/**
	 * The tip selects which raw clip plays: operation_success for SUCCESS and execute_fail for
	 * ERROR.
	 */
	public enum AlertTip
	{
		// 提示成功
		SUCCESS("01"),
		// 提示失败
		ERROR("02");
		private String _value;

		AlertTip(String value)
		{
			_value = value;
		}
		
		public String getValue()
		{
			return _value;
		}
	}
	private Vibrator mVibrator;
	/**
	 * The Application context is what playSound passes to SoundPool.load to read raw resources.
	 */
	private Application mContext;
	private SoundPool mSoundPool;
	/**
	 * 最后一次播放的streamID号，播放新声音时需要停止掉
	 */
	private int mLastPlayStreamID = 0;
	
	/**
	 * Created lazily inside the class-locked getInstance, so concurrent first calls build only one
	 * instance.
	 */
	private static AlertUtils mSelf;
	
	private AlertUtils(){}
	
	/**
	 * 获得提示工具单例
	 * 
	 * @param context 用于创建振动提示声音提示对象   <b>请使用Application的实例化对象,避免单例引起的内存泄露</b>
	 * @return
	 */
	public synchronized static AlertUtils getInstance(Application context)
	{
		if (mSelf == null)
		{
			mSelf = new AlertUtils();
			mSelf.mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			// Arguments are at most 5 simultaneous streams, the music audio stream, and source
			// quality 1.
			mSelf.mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 1);
			mSelf.mContext = context;
		}
		return mSelf;
	}
	
	/**
	 * 添加提示
	 * 
	 * @param tip 成功或错误
	 */
	public void alert(AlertTip tip)
	{
		try
		{
			// A null tip makes the switch throw NullPointerException, which the catch below
			// prints, so no feedback is given.
			switch (tip)
			{
			case SUCCESS:
				alert(AlertType.PLAY_SOUND.getValue(),tip);
				break;
			case ERROR:
				alert(AlertType.VIBRATE_AND_PLAY_SOUND.getValue(),tip);
				break;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 添加提示
	 * 
	 * @deprecated
	 * @param type
	 * @param tip
	 */
	@Deprecated
	public void alert(String type,AlertTip tip)
	{
		// A null type throws NullPointerException, and an unrecognised code falls through every
		// branch and does nothing.
		if (type.equals(AlertType.VIBRATE.getValue()))
		{
			vibrate();
		} else if (type.equals(AlertType.PLAY_SOUND.getValue()))
		{
			if (tip == AlertTip.SUCCESS)
			{
				playSound(R.raw.operation_success);
			} else if (tip == AlertTip.ERROR)
			{
				playSound(R.raw.execute_fail);
			}
		} else if (type.equals(AlertType.VIBRATE_AND_PLAY_SOUND.getValue()))
		{
			vibrate();
			if (tip == AlertTip.SUCCESS)
			{
				vibrateAndPlaySound(R.raw.operation_success);
			} else if (tip == AlertTip.ERROR)
			{
				vibrateAndPlaySound(R.raw.execute_fail);
			}
		}
	}
	
	/**
	 * 振动
	 */
	private void vibrate()
	{
		if (mVibrator != null && mVibrator.hasVibrator())
		{
			// Pattern: wait 100 ms, vibrate 400 ms, then zero-length off and on; the -1 repeat
			// index plays it once.
			long p[] = { 100, 400, 0, 0 };
			// Cancelling first means a rapid second alert restarts the pattern instead of
			// overlapping the first.
			mVibrator.cancel();
			mVibrator.vibrate(p, -1);
		}
	}
	
	private void playSound(final int sourceID)
	{
		if (mSoundPool != null)
		{
			// 停止播放
			mSoundPool.stop(mLastPlayStreamID);
			// Loading is asynchronous and each call reloads the clip under a new sound ID, so
			// playback must wait for the load callback.
			final int soundID = mSoundPool.load(mContext, sourceID, 1);
			// The pool holds one load listener, so each call replaces the previous one; it plays
			// the soundID captured here at full volume on both channels, priority 0, no loop, rate
			// 1.
			mSoundPool.setOnLoadCompleteListener(new OnLoadCompleteListener()
			{
				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId, int status)
				{
					// The stream ID is kept so the next playSound can stop this clip first; its
					// initial value is 0.
					mLastPlayStreamID = mSoundPool.play(soundID, 1, 1, 0, 0, 1);
				}
			});
		}
	}
	
	/**
	 * 伴随播放声音震动
	 * 
	 * @param sourceID
	 */
	private void vibrateAndPlaySound(int sourceID)
	{
		vibrate();
		playSound(sourceID);
	}
	
}
