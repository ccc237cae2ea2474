/*
 * Plays short effects through a SoundPool and pauses or resumes a current music player. init
 * builds the pool and lookup maps and loads the effects on a background thread; the load-complete
 * callback turns each finished sound on in loadedMask, and playSound plays a sound only once its
 * bit is set. Sound numbers index bits, so they must stay within 0 to 31.
 */
package com.velredex.bubbleshooterredux;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import com.velredex.bubbleshooterreduxspinner.R;

import java.util.HashMap;

public final class SoundManager
{
	private SoundPool soundPool;
	private HashMap<Integer, Integer> poolIdBySound;
	private HashMap<Integer, Integer> soundByPoolId;

	private HashMap<Integer, MediaPlayer> musicPlayers;
	private AudioManager audioManager;

	private Context context;

	/**
	 * 0 means no music is current; pause and resume then touch only the pool.
	 */
	private int currentMusic = 0;
	int loadedMask = 0;

	private int pendingMusic = 0;
	private int pendingSound = 0;

	private float masterVolume = 0;
	private float effectVolume = 0;

	public SoundManager()
	{

	}

	public void init(Activity activity, Context context)
	{
		this.context = context;

		// At most four effects play at once, on the music stream, which is also the stream the
		// hardware volume keys are bound to below.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);

		poolIdBySound = new HashMap<Integer, Integer>();
		soundByPoolId = new HashMap<Integer, Integer>();
		musicPlayers = new HashMap<Integer, MediaPlayer>();

		this.audioManager = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
		{
			@Override
			public void onLoadComplete(SoundPool soundPool, int id, int status)
			{
				// Maps the pool id back to the sound number and sets that number's bit, so sound
				// numbers must be 0..31; sound 3 sets bit value 8.
				// loadSound holds the lock until the id is mapped.
				int sound;
				synchronized (SoundManager.this)
				{
					sound = soundByPoolId.get(id);
				}
				Log.w("SM", "onLoadComplete " + sound);
				loadedMask |= 1 << sound;
			}
		});

		// Loading happens off the calling thread, so init returns at once; playSound on a sound
		// still loading does nothing.
		Thread loadSoundThread = new Thread()
		{
			@Override
			public void run()
			{
				Log.w("SM", "0");
				loadSound(3, R.raw.fire);
				loadSound(4, R.raw.bubbles);
			}
		};
		loadSoundThread.start();
	}

	public void pause()
	{
		Log.w("SM", "autoPause "+currentMusic);
		soundPool.autoPause();
		if(currentMusic != 0)
		{
			MediaPlayer mp = musicPlayers.get(currentMusic);
			Log.w("SM", "autoPause "+mp);
			if(mp != null)
				mp.pause();
		}
	}

	public void resume()
	{
		Log.w("SM", "autoResume "+currentMusic);
		soundPool.autoResume();
		if(currentMusic != 0)
		{
			MediaPlayer mp = musicPlayers.get(currentMusic);
			Log.w("SM", "autoResume "+mp);
			if(mp != null)
				mp.start();
		}
	}

	/**
	 * Synchronized so the load-complete callback cannot look up a pool id before both maps hold
	 * it.
	 */
	public synchronized void loadSound(int sound, int resource)
	{
		Log.w("SM", "addSound "+sound);
		int id = soundPool.load(context, resource, 1);
		poolIdBySound.put(sound, id);
		soundByPoolId.put(id, sound);
	}

	public void playSound(int sound, float leftVolume, float rightVolume)
	{
		boolean loaded = (loadedMask & (1<<sound)) != 0;

		if(loaded)
		{
			try
			{
				// Scales by the current media volume ratio: 6 of 15 gives 0.4, so a left volume of
				// 1.0 plays at 0.4.
				float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				soundPool.play(poolIdBySound.get(sound), volume*leftVolume, volume*rightVolume, 1, 0, 1.0f);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			catch (Error err)
			{
				err.printStackTrace();
			}
		}
	}
}
