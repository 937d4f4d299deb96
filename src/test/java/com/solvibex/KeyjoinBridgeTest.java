/*
 * Exercises KeyjoinBridge's static entry points against Robolectric's shadowed platform services.
 * AppTest launches a fresh activity for each test, and each test sets up a shadow state and then
 * asserts what the bridge returns or what it posted: intents, toasts, notifications, recorder
 * state and files. Calls back into the game are read from Game.calls, and answers the game would
 * give are staged in Game.answers. Work that runs off the main thread is awaited with awaitCall,
 * and delayed work is driven by idling the main looper.
 */
package com.solvibex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;

import com.solvibex.game.Game;
import com.solvibex.util.PreferenceUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Locale;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

public class KeyjoinBridgeTest extends AppTest {

	/**
	 * Only the second call may throw. The first assertion must pass before it, or the expected
	 * exception never happens.
	 */
	@Test(expected = UnsupportedEncodingException.class)
	public void percentEscapesSpacesReservedAndNonAsciiBytesAndRefusesUnknownEncodings() throws Exception {
		// Worked case: the space becomes %20, the slash stays, the brackets become %5B and %5D,
		// and é is escaped as its two UTF-8 bytes C3 A9.
		assertEquals("a%20b/%5B%C3%A9%5D", KeyjoinBridge.stringByAddingPercentEscapesUsingEncoding("a b/[é]", "UTF-8"));
		KeyjoinBridge.stringByAddingPercentEscapesUsingEncoding("a", "no-such-encoding");
	}

	@Test
	public void describesTheDeviceAndTheApp() throws Exception {
		// Sets the JVM default locale. The language and country answers below follow from it.
		Locale.setDefault(Locale.KOREA);
		assertEquals(Build.ID, KeyjoinBridge.deviceName());
		assertEquals(Build.MODEL, KeyjoinBridge.deviceModel());
		assertEquals(Build.VERSION.RELEASE, KeyjoinBridge.deviceVersion());
		assertEquals(35, KeyjoinBridge.getApiLevel());
		assertEquals("ko", KeyjoinBridge.getLanguage());
		assertEquals("KR", KeyjoinBridge.getCountry());
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		String id = KeyjoinBridge.getDeviceIMEI();
		// Parsing and reprinting the id checks that it is a canonical UUID, and comparing it with
		// a second call checks that it stays stable.
		assertEquals(UUID.fromString(id).toString(), KeyjoinBridge.getDeviceIMEI());
		assertEquals("com.solvibex", KeyjoinBridge.appBundleID());
		assertEquals("1", KeyjoinBridge.appBundleVersion());
		assertEquals("1.0", KeyjoinBridge.appVersionName());
		assertEquals("Solvibex", KeyjoinBridge.appName());
	}

	@Test
	public void tellsNetworkPermissionsAndStorage() {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
			// Both network types are reported present but disconnected, so no connection is found.
			shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		assertFalse(KeyjoinBridge.isNetworkConnected());
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(KeyjoinBridge.isNetworkConnected());
		// A missing network info for a type must read as not connected, not as an error.
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		assertFalse(KeyjoinBridge.isNetworkConnected());

		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		assertTrue(KeyjoinBridge.hasPermission(Manifest.permission.CAMERA));
		assertFalse(KeyjoinBridge.hasPermission(Manifest.permission.RECORD_AUDIO));

		// The storage answer follows the shadowed external storage state, mounted or not.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(KeyjoinBridge.hasExternalStorage());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertFalse(KeyjoinBridge.hasExternalStorage());
	}

	@Test
	public void vibratesForTheGivenMilliseconds() {
		KeyjoinBridge.servicesPlaySystemSound(0, 300);
		// The second argument is the vibration length in milliseconds.
		assertEquals(300, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void sendsEmailThroughAChooser() {
		// The body is given as HTML. The text extra below is expected to hold it rendered, with
		// the tags gone.
		KeyjoinBridge.sendEmail("a@b.c", null, "Hi", "<b>Body</b>");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The mail intent travels inside the chooser as its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", send.getType());
		assertArrayEquals(new String[] { "a@b.c" }, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Hi", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Body", send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
	}

	@Test
	public void opensOnlyURLsThatAnActivityHandles() {
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
		packageManager.addActivityIfNotPresent(browser);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("https");
		packageManager.addIntentFilterForActivity(browser, filter);
		// With activity checks on, starting an intent that nothing resolves throws. openURL must
		// therefore check first, and return false for the unhandled scheme instead of failing.
		shadowOf(activity.getApplication()).checkActivities(true);

		assertTrue(KeyjoinBridge.canOpenURL("https://example.org"));
		assertTrue(KeyjoinBridge.openURL("https://example.org"));
		assertEquals("https://example.org", shadowOf(activity).getNextStartedActivity().getDataString());
		assertFalse(KeyjoinBridge.canOpenURL("nohandler://x"));
		assertFalse(KeyjoinBridge.openURL("nohandler://x"));
	}

	@Test
	public void movesToBackAndAsksTheGameForDefaults() {
		KeyjoinBridge.sendMoveTaskToBack(true);
		assertTrue(shadowOf(activity).isTaskMovedToBack());
		// Answer keys join the native call's name and its arguments with colons.
		Game.answers.put("nativeGetUserDefaultString:best", "42");
		assertEquals("42", KeyjoinBridge.getUserDefaultString("best"));
	}

	@Test
	public void measuresTheKeyboardOnceTheVisibleFrameShrinks() {
		// The delta of 0 demands an exact match of the floating-point height.
		assertEquals(0, KeyjoinBridge.getKeyboardHeight(), 0);
		View root = activity.getWindow().getDecorView();
		int height = root.getHeight();
		// Shrinking the display by 300 px and dispatching a global layout simulates a keyboard
		// taking that space. Part of the 300 is the status bar: with a 24 px status bar the
		// expected height would be 276.
		shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(height - 300);
		root.getViewTreeObserver().dispatchOnGlobalLayout();
		int statusBar = activity.getResources().getDimensionPixelSize(activity.getResources().getIdentifier("status_bar_height", "dimen", "android"));
		assertEquals(300 - statusBar, KeyjoinBridge.getKeyboardHeight(), 0);
	}

	@Test
	public void firstExitShowsTheMessage() {
		// Only the first call is checked. It shows the message as a toast instead of exiting.
		KeyjoinBridge.exitApplication("Press again to exit", 2);
		assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void copiesTheDatabaseAssetOnce() throws Exception {
		File db = new File("/data/data/com.solvibex/databases/game.db");
		// The database file is deleted first so the first copy really happens, and deleted again
		// at the end so later tests start without it.
		db.delete();
		KeyjoinBridge.copySQLiteDB("game.db");
		byte[] asset = Files.readAllBytes(new File("src/test/assets/game.db").toPath());
		assertArrayEquals(asset, Files.readAllBytes(db.toPath()));
		// Overwriting the copy with one byte shows that the second call leaves an existing
		// database alone.
		Files.write(db.toPath(), new byte[] { 1 });
		KeyjoinBridge.copySQLiteDB("game.db");
		assertArrayEquals(new byte[] { 1 }, Files.readAllBytes(db.toPath()));
		db.delete();
	}

	@Test
	public void recordsToThePathUntilStopped() {
		// The settings string is empty. The recorder is read from the bridge's static field.
		KeyjoinBridge.recordWithsettings("/tmp/voice.m4a", "");
		MediaRecorder recorder = KeyjoinBridge.recorder;
		assertEquals("/tmp/voice.m4a", shadowOf(recorder).getOutputPath());
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
		KeyjoinBridge.stopRecording();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
	}

	/** A microphone that another app holds: start fails as it does on a device. */
	@Implements(MediaRecorder.class)
	public static class BusyMicrophone extends ShadowMediaRecorder {
		@Implementation
		protected void start() {
			throw new RuntimeException("start failed.");
		}
	}

	@Test
	@Config(shadows = BusyMicrophone.class)
	public void releasesTheRecorderWhenTheMicrophoneIsBusy() {
		KeyjoinBridge.recordWithsettings("/tmp/voice.m4a", "");
		// After a failed start the bridge must not keep the recorder.
		assertNull(KeyjoinBridge.recorder);
	}

	@Test
	public void registersForPushOnceAndHandsTheIdToTheGame() throws Exception {
		KeyjoinBridge.registerForRemoteNotification("1234");
		// Registration finishes off the main thread, so the test waits for the callback.
		String id = (String) awaitCall("nativeDidRegisterForRemoteNotificationsWithDeviceToken", 1)[0];
		assertTrue(id.startsWith("1234"));
		assertEquals(id, PreferenceUtil.instance(activity).gcmId());
		// With an id already stored, the second call must not call the game again.
		KeyjoinBridge.registerForRemoteNotification("1234");
		idle();
		assertEquals(1, Game.calls("nativeDidRegisterForRemoteNotificationsWithDeviceToken").size());
	}

	private NotificationManager notifications() {
		return (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void postsANotificationAtOnceWithoutDelay() {
		// Without a delay the notification is posted at once. Its title and text come from
		// alert_title and alert_body.
		KeyjoinBridge.scheduleLocalNotification(null, "{\"alert_title\":\"Title\",\"alert_body\":\"Body\"}");
		Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
		assertEquals("Title", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Body", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void postsADelayedNotificationOnlyOnceTheDelayPassedAndNotWhenCancelled() {
		KeyjoinBridge.scheduleLocalNotification(null, "{\"identifier\":\"a\",\"alert_title\":\"A\",\"delay\":5000}");
		KeyjoinBridge.scheduleLocalNotification(null, "{\"identifier\":\"b\",\"alert_title\":\"B\",\"delay\":5000}");
		// Cancelling by identifier removes only b's pending post.
		KeyjoinBridge.cancelLocalNotification(null, "{\"identifier\":\"b\"}");
		// At 4999 ms nothing is posted yet. One more millisecond reaches the 5000 ms delay, and
		// only A appears.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
		assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
		assertEquals("A", shadowOf(notifications()).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
	}

	@Test
	public void postsNothingForTextThatIsNotJson() {
		// Text that is not JSON posts nothing, and no exception reaches the caller.
		KeyjoinBridge.scheduleLocalNotification(null, "not json");
		assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
	}
}
