/*
 * Checks KJAudioStream's state queries across one streamed play on Robolectric's MediaPlayer
 * shadow. The stream waits while the player prepares, plays once prepared, is paused after pause,
 * and leaves the player stopped after stop.
 */
package com.solvibex.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.solvibex.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class KJAudioStreamTest extends AppTest {

	@Test
	public void playsOncePreparedThenPausesAndStops() {
		String url = "http://127.0.0.1/stream.mp3";
		// Registers the URL with the shadow player as a 60000 ms clip with no preparation delay,
		// so preparing it can complete.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
		// The handle is the MediaPlayer itself, which the cast in the last assertion relies on.
		Object stream = KJAudioStream.createInternal(1);
		KJAudioStream.playStream(stream, url);
		assertTrue(KJAudioStream.isWaiting(stream));
		assertFalse(KJAudioStream.isPlaying(stream));
		// The state changes only across idle(): before it the stream waits and is not playing,
		// after it the stream plays.
		idle();
		assertFalse(KJAudioStream.isWaiting(stream));
		assertTrue(KJAudioStream.isPlaying(stream));
		assertFalse(KJAudioStream.isPaused(stream));

		KJAudioStream.pause(stream);
		assertTrue(KJAudioStream.isPaused(stream));
		assertFalse(KJAudioStream.isPlaying(stream));
		KJAudioStream.stop(stream);
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf((MediaPlayer) stream).getState());
	}
}
