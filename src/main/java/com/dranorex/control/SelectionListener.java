package com.dranorex.control;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;

public class SelectionListener {
	private final TDActivity activity;
	private final SoundPool soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	private final HashMap<Integer, Integer> effects = new HashMap<Integer, Integer>();
	private final HashMap<Integer, String> bgms = new HashMap<Integer, String>();
	HashMap mediaPlayers = new HashMap();

	public SelectionListener(TDActivity activity) {
		this.activity = activity;
	}

	public final void registerBgm(int id, String path) {
		bgms.put(id, path);
	}

	public final void registerEffect(int id, String path) {
		try {
			AssetFileDescriptor afd = activity.getAssets().openFd(path);
			effects.put(id, soundPool.load(afd, 1));
			afd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void releaseSounds() {
		for (int soundId : effects.values()) {
			soundPool.unload(soundId);
		}
		effects.clear();
	}

	public final void playSound(int id) {
		Integer soundId = effects.get(id);
		if (soundId != null && activity.isSoundEnabled()) {
			soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
		}
	}

	public final void playMusic(int id, boolean loop) {
		String path = bgms.get(id);
		if (path == null || !activity.isMusicEnabled()) {
			return;
		}
		MediaPlayer mp = (MediaPlayer) mediaPlayers.get(id);
		try {
			if (mp == null) {
				AssetFileDescriptor afd = activity.getAssets().openFd(path);
				mp = new MediaPlayer();
				mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
				mp.prepare();
				mediaPlayers.put(id, mp);
			}
			mp.setLooping(loop);
			mp.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void stopMusic(int id) {
		MediaPlayer mp = (MediaPlayer) mediaPlayers.get(id);
		if (mp != null && mp.isPlaying()) {
			mp.pause();
			mp.seekTo(0);
		}
	}
}
