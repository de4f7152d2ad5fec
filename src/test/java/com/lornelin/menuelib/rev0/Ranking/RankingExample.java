/*
 * Walks the ranking flow by hand and prints each step rather than asserting. RankingManager is
 * initialized on a bare game activity and starts the entry screen for a result. The example builds
 * that screen from the recorded intent, types a name and presses register. It then hands the
 * result back through onActivityResult and, on success, fetches and prints the ranking page
 * itself.
 */
package com.lornelin.menuelib.rev0.Ranking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lornelin.menuelib.rev0.R;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's example: a game registers a score (-Dscore) under a name (-Dname) and opens the
 * ranking page, against the server at -Dranking.url (by default the stand-in at 127.0.0.1:8765).
 * Not in the test suite; run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingExample {

	@Test
	public void run() throws Exception {
		// Keeps a -Dranking.url given on the command line and otherwise sets the default, so the
		// property is always set before initialize.
		System.setProperty("ranking.url", System.getProperty("ranking.url", "http://127.0.0.1:8765/"));
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		RankingManager.initialize(game, "example", "magic");
		// Request code 1 is the one passed back to onActivityResult below.
		RankingManager.showEntryScore(1, Integer.getInteger("score", 4200));

		// the entry screen: the user types a name and presses register
		Intent entry = shadowOf(game).getNextStartedActivityForResult().intent;
		// Robolectric only records started activities, so the entry screen is built from the
		// recorded intent.
		EntryScoreActivity screen = Robolectric.buildActivity(EntryScoreActivity.class, entry).setup().get();
		EditText name = (EditText) screen.findViewById(R.id.view_entry_score_value_name);
		System.out.println("entry screen: name \"" + name.getText() + "\", score "
				+ ((TextView) screen.findViewById(R.id.view_entry_score_value_score)).getText());
		name.setText(System.getProperty("name", "Player"));
		screen.findViewById(R.id.view_entry_score_button_update_and_see).performClick();
		// A refused entry leaves the screen open and explains itself in a toast, so there is no
		// result to hand on.
		if (!screen.isFinishing()) {
			System.out.println("entry screen says: " + ShadowToast.getTextOfLatestToast());
			return;
		}

		// back in the game, whose onActivityResult hands the result on
		RankingManager.onActivityResult(1, shadowOf(screen).getResultCode(), null);
		System.out.println("result code " + RankingManager.getResultCode());
		if (RankingManager.getResultCode() == RankingManager.ENTRY_SCORE_RESULT_ENTRY_NEXT) {
			RankingManager.showLookRanking();
			String look = shadowOf(game).getNextStartedActivity().getDataString();
			System.out.println("ranking page " + look + ":\n" + new String(new URL(look).openStream().readAllBytes(), "UTF-8"));
		}
	}
}
