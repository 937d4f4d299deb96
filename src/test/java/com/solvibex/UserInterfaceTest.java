/*
 * Tests the dialog and contents-loading entry points of UserInterface. The alert test reads
 * dialogs through ShadowAlertDialog and clicks its buttons. The loading test serves bytes from a
 * local HTTP server, counting requests to prove the cache is used, and waits with awaitCall
 * because the load runs on a background task.
 */
package com.solvibex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.solvibex.game.Game;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class UserInterfaceTest extends AppTest {

	@Test
	public void showsAlertsAndHandsTheTappedButtonToTheGame() {
		// Alert options are JSON. Without a message key no dialog is shown at all.
		UserInterface.showAlert(UserInterface.createAlert(5), "{\"left_button_title\":\"OK\"}");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		UserInterface.showAlert(UserInterface.createAlert(5), "{\"message\":\"M\",\"left_button_title\":\"OK\"}");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("M", shadowOf(dialog).getMessage().toString());
		// Without right_button_title the positive button exists but is hidden.
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());

		UserInterface.showAlert(UserInterface.createAlert(6), "{\"title\":\"T\",\"message\":\"M\",\"left_button_title\":\"No\",\"right_button_title\":\"Yes\"}");
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("T", shadowOf(dialog).getTitle().toString());
		assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The positive button reports index 1 with delegate 6, as a long.
		assertArrayEquals(new Object[] { 6L, 1 }, Game.calls("nativeAlertClickedButtonAtIndex").get(0));
	}

	@Test
	public void loadsContentsOnceWhenCachedAndNullWhenUnreadable() throws Exception {
		// Counts server hits, so the test can prove the second load came from the cache.
		final AtomicInteger requests = new AtomicInteger();
		// Port 0 lets the system pick a free port, which is read back below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/image.png", exchange -> {
			requests.incrementAndGet();
			// The declared length 3 matches the three bytes written.
			exchange.sendResponseHeaders(200, 3);
			exchange.getResponseBody().write(new byte[] { 1, 2, 3 });
			exchange.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort();
			Object layer = UserInterface.createImageLayer(9);
			UserInterface.asyncWithContentsURL(layer, url + "/image.png", true, 9);
			assertArrayEquals(new Object[] { 9L, new byte[] { 1, 2, 3 } }, awaitCall("nativeImageLayerDidLoadContents", 1));
			UserInterface.asyncWithContentsURL(layer, url + "/image.png", true, 9);
			assertArrayEquals(new byte[] { 1, 2, 3 }, (byte[]) awaitCall("nativeImageLayerDidLoadContents", 2)[1]);
			// Two cached loads of the same URL made one request.
			assertEquals(1, requests.get());
			// The server has no context for this path and answers with an error, so the read fails
			// and the game gets null.
			UserInterface.asyncWithContentsURL(layer, url + "/missing.png", false, 9);
			assertNull(awaitCall("nativeImageLayerDidLoadContents", 3)[1]);
		} finally {
			// Stops the server even when an assertion fails, with no delay.
			server.stop(0);
		}
	}
}
