package com.solvibex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solvibex.game.Game;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the launcher activity as Android would, before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected AppActivity activity;

	@Before
	public void startApp() {
		Game.calls.clear();
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/** Runs what waits on the main looper, the GL view's queue among it. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles until the game got that call, for work that runs off the main thread first. */
	protected static Object[] awaitCall(String name, int count) throws InterruptedException {
		for (int i = 0; i < 1000 && Game.calls(name).size() < count; i++) {
			idle();
			Thread.sleep(5);
		}
		return Game.calls(name).get(count - 1);
	}
}
