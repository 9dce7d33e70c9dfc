/*
 * Exercises the engine from TDActivity.getEngine. A registered background track must play looping
 * and then stop, and a registered effect must reach the SoundPool only while sound is enabled.
 */
package com.dranorex.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SelectionListenerTest {
	@Test
	public void playsAndStopsAssetMusicAndEffects() {
		// Robolectric's media player needs media info for a data source before it can prepare, so
		// every source here is given a 1000 ms clip.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		TDActivity activity = Robolectric.buildActivity(TDActivity.class).create().get();
		SelectionListener engine = activity.getEngine();

		engine.registerBgm(3, "audio/loginBgSound.ogg");
		engine.playMusic(3, true);
		MediaPlayer mp = (MediaPlayer) engine.mediaPlayers.get(3);
		assertTrue(mp.isPlaying() && mp.isLooping());
		engine.stopMusic(3);
		assertFalse(mp.isPlaying());

		engine.registerEffect(0, "audio/btOnclick.wav");
		engine.playSound(0);
		activity.setSoundEnabled(false);
		engine.playSound(0);
		SoundPool pool = ReflectionHelpers.getField(engine, "soundPool");
		// playedSounds is read from the pool's shadow by reflection; a single entry means the
		// second playSound, after setSoundEnabled(false), played nothing.
		List<?> played = ReflectionHelpers.getField(shadowOf(pool), "playedSounds");
		assertEquals(1, played.size());
	}
}
