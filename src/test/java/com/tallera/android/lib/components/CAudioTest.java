/*
 * Robolectric tests of CAudio covering its row view, the hide and compatibility rules, and the
 * Play command for a local file, a failed download and a downloaded file reused after the server
 * stops.
 */
package com.tallera.android.lib.components;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tallera.android.lib.R;

import java.io.File;
import java.net.InetSocketAddress;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class CAudioTest {

	private final Activity activity = Robolectric.setupActivity(Activity.class);

	/**
	 * Sets the shared Context for string lookups, runs AsyncTasks inline so Play finishes before
	 * asserting, and lets the shadow media player accept any source.
	 */
	public CAudioTest() {
		Components.setContext(activity);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	private static CAudio audio(final String json) {
		return new CAudio((JSONObject) JSONValue.parse(json), null);
	}

	/**
	 * Idling the main looper runs posted work so the latest alert dialog exists before its title
	 * is read.
	 */
	private CharSequence shownTitle() {
		ShadowLooper.idleMainLooper();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle();
	}

	private CharSequence play(final String file) {
		audio("{\"file\":\"" + file + "\"}").receiveCommand(activity, "Play");
		return shownTitle();
	}

	@Test
	public void rowPlaysAssetOnTap() {
		CAudio audio = audio("{\"title\":\"dialog_ok\",\"file\":\"song.mp3\"}");
		audio.setSiblingTypes(Component.Sibling.HR, Component.Sibling.COMPONENT);
		View view = audio.getView(activity, null, null);
		// An HR before and a component after select the first-in-group background.
		assertEquals(R.drawable.component_background_first_selector, shadowOf(view.getBackground()).getCreatedFromResId());
		// The title key dialog_ok resolves through StringManager to OK.
		assertEquals("OK", ((TextView) view.findViewById(R.id.caudio_tvwTitle)).getText());
		assertSame(audio, view.getTag());
		view.performClick();
		assertEquals("Playing audio", shownTitle());
	}

	@Test
	public void hiddenOrIncompatibleGiveNoView() {
		assertNull(audio("{\"visible\":false}").getView(activity, null, null));
		assertNull(audio("{\"compatibility\":2}").getView(activity, null, null));
	}

	@Test
	public void playsFromFilesFolder() throws Exception {
		new File(activity.getFilesDir(), "local.mp3").createNewFile();
		assertEquals("Playing audio", play("local.mp3"));
	}

	@Test
	public void missingFileOrFailedDownloadShowsAlert() {
		// Port 1 has no listener, so the download fails and the file is treated as missing.
		assertEquals("Missing file", play("http://127.0.0.1:1/gone.mp3"));
	}

	@Test
	public void downloadsOnce() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// A one-byte body gives a real file on disk.
			exchange.sendResponseHeaders(200, 1);
			exchange.getResponseBody().write(1);
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/remote.mp3";
		assertEquals("Playing audio", play(url));
		assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
		server.stop(0);
		// The server is down now, so this play can only succeed from the copy saved by the first.
		assertEquals("Playing audio", play(url));
	}

	@Test(expected = IllegalArgumentException.class)
	public void unknownCommandThrows() {
		audio("{}").receiveCommand(activity, "rewind");
	}
}
