/*
 * Tests RankingManager's entry screen against a RankingServer started on a free local port, with
 * ranking.url pointing at it. Each test registers scores as a game would: it starts the screen
 * from the intent that showEntryScore records, types a name and clicks register. It then checks
 * the result code, toast, ranking page or prefilled name. The @After hook stops whatever server a
 * test started and clears ranking.url.
 */
package com.lornelin.menuelib.rev0.Ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.lornelin.menuelib.rev0.Common.MD5;
import com.lornelin.menuelib.rev0.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ranking.RankingServer;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {
	/**
	 * Null until initialize or a test starts a server, which is why stop checks it.
	 */
	HttpServer server;
	Activity game = Robolectric.buildActivity(Activity.class).setup().get();

	/** A game on a ranking server at this machine. */
	void initialize() throws Exception {
		// Port 0 picks a free port; the magic word for game1 must match the one given to
		// RankingManager.initialize, or the server refuses the check code.
		server = RankingServer.start(0, Map.of("game1", "magic1"));
		System.setProperty("ranking.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		RankingManager.initialize(game, "game1", "magic1");
	}

	@After
	public void stop() {
		if (server != null) {
			server.stop(0);
		}
		// Cleared so that a later test never reaches a server stopped here.
		System.clearProperty("ranking.url");
	}

	/** Shows the entry screen for a score, the name typed in, and presses register. */
	EntryScoreActivity register(int score, String name) {
		// Request code 7 is the one handed back to onActivityResult in the first test.
		RankingManager.showEntryScore(7, score);
		Intent entry = shadowOf(game).getNextStartedActivityForResult().intent;
		EntryScoreActivity screen = Robolectric.buildActivity(EntryScoreActivity.class, entry).setup().get();
		((EditText) screen.findViewById(R.id.view_entry_score_value_name)).setText(name);
		screen.findViewById(R.id.view_entry_score_button_update_and_see).performClick();
		// Runs work the click posted to the main looper, so the finishing state and toast are
		// settled before the caller checks them.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	@Test
	public void registeredScoreIsRankedAndNameComesBack() throws Exception {
		initialize();
		EntryScoreActivity screen = register(1234, "Ann");
		assertTrue(screen.isFinishing());
		assertEquals(RankingManager.ENTRY_SCORE_RESULT_ENTRY_NEXT, shadowOf(screen).getResultCode());
		RankingManager.onActivityResult(7, shadowOf(screen).getResultCode(), null);
		assertEquals(RankingManager.ENTRY_SCORE_RESULT_ENTRY_NEXT, RankingManager.getResultCode());

		RankingManager.showLookRanking();
		String look = shadowOf(game).getNextStartedActivity().getDataString();
		// The uid is 32 lowercase hex digits, the shape of an MD5 digest.
		assertTrue(look, look.matches("http://127\\.0\\.0\\.1:\\d+/Look\\.php\\?aid=game1&uid=[0-9a-f]{32}"));
		// the server ranks only an entry whose check code it could verify
		String page = new String(new URL(look).openStream().readAllBytes(), "UTF-8");
		assertTrue(page, page.contains("<tr class=\"you\"><td>1</td><td>Ann</td><td>1234</td></tr>"));

		// A second entry prefills the name the server stored under this uid, passed in the
		// UserName extra.
		RankingManager.showEntryScore(8, 99);
		Intent again = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals("Ann", again.getStringExtra("UserName"));
		EntryScoreActivity second = Robolectric.buildActivity(EntryScoreActivity.class, again).setup().get();
		assertEquals("Ann", ((EditText) second.findViewById(R.id.view_entry_score_value_name)).getText().toString());
		assertEquals("99", ((android.widget.TextView) second.findViewById(R.id.view_entry_score_value_score)).getText().toString());
	}

	@Test
	public void emptyNameRefusalAndServerDownStayOnScreenWithMessage() throws Exception {
		initialize();
		EntryScoreActivity screen = register(10, "");
		assertFalse(screen.isFinishing());
		assertEquals(game.getString(R.string.common_ranking_entry_e1), ShadowToast.getTextOfLatestToast());
		// a check code made with another magic word is refused
		RankingManager.initialize(game, "game1", "other");
		screen = register(10, "Bob");
		assertFalse(screen.isFinishing());
		assertEquals(game.getString(R.string.common_ranking_entry_e0), ShadowToast.getTextOfLatestToast());
		// With the server gone, the failure to connect shows the same e0 message.
		server.stop(0);
		((EditText) screen.findViewById(R.id.view_entry_score_value_name)).setText("Bob");
		screen.findViewById(R.id.view_entry_score_button_update_and_see).performClick();
		assertFalse(screen.isFinishing());
		assertEquals(game.getString(R.string.common_ranking_entry_e0), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusedPhoneIdsStillRegister() throws Exception {
		// Denying phone-state permission must not stop registration.
		shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		initialize();
		assertTrue(register(55, "Cy").isFinishing());
	}

	@Test
	public void errorPageForTheNameLeavesItEmpty() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Answers every path with an HTML page under status 200, which is not a code,content
		// reply, so the name fetched for the entry screen comes back empty.
		server.createContext("/", e -> {
			e.sendResponseHeaders(200, 0);
			e.getResponseBody().write("<html>Service unavailable</html>".getBytes("UTF-8"));
			e.close();
		});
		server.start();
		System.setProperty("ranking.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		RankingManager.initialize(game, "game1", "magic1");
		RankingManager.showEntryScore(9, 10);
		assertEquals("", shadowOf(game).getNextStartedActivityForResult().intent.getStringExtra("UserName"));
	}

	@Test
	public void phpMd5IsLowercaseHex() {
		// The MD5 of hello in 32 lowercase hex digits, the same form the server's md5 builds with
		// %02x.
		assertEquals("5d41402abc4b2a76b9719d911017c592", MD5.getPHPMd5("hello"));
	}
}
