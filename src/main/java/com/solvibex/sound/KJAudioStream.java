/*
 * Streams audio from a URL through one Android MediaPlayer. createInternal builds the player and
 * returns it as an opaque handle, which the control and query methods cast back; playStream and
 * isWaiting use the shared static fields instead. createInternal must run before playStream, and
 * playback then starts by itself once preparation completes.
 */
package com.solvibex.sound;

import android.media.MediaPlayer;

public class KJAudioStream
    {
	/**
	 * Shared by all calls and replaced on each createInternal, so playStream always drives the
	 * latest player.
	 */
	static MediaPlayer _mediaPlayer = null;
	/**
	 * True from prepareAsync until onPrepared runs, so callers can poll while the stream buffers.
	 */
	static boolean _isWaiting = false;

	static Object createInternal( long delegate )
	{
        // Create our media player
        _mediaPlayer = new MediaPlayer();
        _mediaPlayer.setLooping(false);
        _mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
            }
        });

        _mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
            }
        });

        // Start playback as soon as the asynchronous prepare finishes
        _mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                _isWaiting = false;
                _mediaPlayer.start();
            }
        });

		return _mediaPlayer;
	}

    static void playStream( Object internal, String url )
    {
        try
        {
            // reset returns the player to its idle state, which setDataSource requires even when a
            // stream was already loaded.
            _mediaPlayer.reset();
            _mediaPlayer.setDataSource(url);
            _mediaPlayer.prepareAsync();

            // onPrepared clears this flag, and so does a failed setDataSource.
            _isWaiting = true;
        }
        catch( Exception e )
        {
            e.printStackTrace();
            _isWaiting = false;
        }
    }

    static void start( Object internal )
    {
        MediaPlayer mediaPlayer = (MediaPlayer) internal;
        mediaPlayer.start();
    }

    static void stop( Object internal )
    {
        MediaPlayer mediaPlayer = (MediaPlayer) internal;
        mediaPlayer.stop();
    }

    static void pause( Object internal )
    {
        MediaPlayer mediaPlayer = (MediaPlayer) internal;
        mediaPlayer.pause();
    }

    static boolean isPlaying( Object internal )
    {
        MediaPlayer mediaPlayer = (MediaPlayer) internal;
        return mediaPlayer.isPlaying();
    }

    static boolean isPaused( Object internal )
    {
        MediaPlayer mediaPlayer = (MediaPlayer) internal;
        // True whenever the player is not playing, so a stopped or still-preparing player also
        // counts as paused.
        return !mediaPlayer.isPlaying();
    }

    static boolean isWaiting( Object internal )
    {
        // Ignores the handle and reads the shared flag.
        return _isWaiting;
    }
}
