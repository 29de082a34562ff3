/*
 * Checks two screens reached from the menu after logging in: the last round's scores, where row()
 * finds a player's table row by name and cells() reads it back as text, and Info. For scores, it
 * checks the shown total, the starters and substitutes tables, the goal ball image, the card
 * colour, and s.v. for a player without a vote. It also checks the notice shown to a squad with no
 * played round. For Info, it checks that the guides are rendered with their markers replaced, line
 * breaks in place and a bold span.
 */
package com.midetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.LeagueServer;

/** Jobs 9 and 10: last round's scores, and Info, through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ScoresAndInfoTest {

	AppDriver app = new AppDriver();

	@Before
	public void seed() throws Exception {
		LeagueServer.reset();
		app.start();
	}

	/** The row of a player in a scores table. */
	TableRow row(String tableIdName, String name) {
		// Starts at child 1, so the table's first child is never matched. A missing name throws,
		// which fails the test and names the player and the table.
		TableLayout table = (TableLayout) app.find(tableIdName);
		for (int i = 1; i < table.getChildCount(); i++) {
			TableRow row = (TableRow) table.getChildAt(i);
			if (((TextView) row.findViewById(R.id.LblGiocatore)).getText().toString().equals(name)) {
				return row;
			}
		}
		throw new AssertionError(name + " is not in " + tableIdName);
	}

	/** Role, team, vote and total of a row, as shown. */
	String cells(TableRow row) {
		// Only the role is found by id; team, vote and total are read by their position in the
		// row, so the row's layout order matters.
		return ((TextView) row.findViewById(R.id.LblRuolo)).getText() + " " + ((TextView) row.getChildAt(1)).getText() + " "
				+ ((TextView) row.getChildAt(2)).getText() + " " + ((TextView) row.getChildAt(3)).getText();
	}

	@Test
	public void lastRoundScoresOfStartersAndSubstitutes() throws Exception {
		app.login("mario@example.com", "rossi1").menu(3);
		assertTrue(app.screen().contains("LblTitoloPunteggio: " + app.activity.getString(R.string.PunteggiG4)));
		// The server rounds the round's total from hundredths to whole points as (score + 50) /
		// 100. For example, a sum of 7550 gives 76, and a sum of 7549 gives 75.
		assertTrue(app.screen().contains("LblQtaPunteggio: " + app.activity.getString(R.string.PunteggioGiornata) + ": 76"));
		assertEquals(11, ((TableLayout) app.find("TabellaPunteggiTitolari")).getChildCount());
		// The total is the vote plus 3 per goal, less 0.5 per yellow card and 1 per red card. Two
		// goals on a 7.50 vote give 750 + 600 = 1350 hundredths, shown as 13.50.
		assertEquals("PRP Napoli 7.50 13.50", cells(row("TabellaPunteggiTitolari", "Zamboni")));
		assertEquals(3, ((TableLayout) app.find("TabellaPunteggiSubentrati")).getChildCount());
		// A bench player appears in the substitutes table only when a starter has no vote.
		assertEquals("DC Milan 6.00 6.00", cells(row("TabellaPunteggiSubentrati", "Fontana")));
		assertFalse(app.screen().contains("LblPunteggioNonDisponibile"));
		// goals: the ball with their number, none without
		ImageView twoGoals = (ImageView) row("TabellaPunteggiTitolari", "Zamboni").findViewById(R.id.ImageViewGol);
		// Robolectric's shadow records which drawable resource the image was made from, here the
		// ball for two goals.
		assertEquals(R.drawable.pallone_gol_2, shadowOf(twoGoals.getDrawable()).getCreatedFromResId());
		// With no goals the image is INVISIBLE, not GONE, so it keeps its space in the row.
		assertEquals(View.INVISIBLE, row("TabellaPunteggiTitolari", "Bianchi").findViewById(R.id.ImageViewGol).getVisibility());
		// cards: yellow, red, none
		assertEquals(Color.YELLOW, card(row("TabellaPunteggiTitolari", "Conti")));
		assertEquals(Color.RED, card(row("TabellaPunteggiTitolari", "D'Amico")));
		assertEquals(null, row("TabellaPunteggiTitolari", "Bianchi").findViewById(R.id.LblCartellino).getBackground());
		// no vote: s.v.
		assertEquals("MED Juventus s.v. s.v.", cells(row("TabellaPunteggiTitolari", "Neri")));
	}

	/**
	 * Assumes that a carded player's label background is a ColorDrawable; any other drawable would
	 * make the cast fail.
	 */
	int card(TableRow row) {
		return ((ColorDrawable) row.findViewById(R.id.LblCartellino).getBackground()).getColor();
	}

	@Test
	public void noScoresShowTheNotice() throws Exception {
		// Registers a squad directly through the server, without the app. The new squad has no
		// played lineup, so the server answers VUOTO and the screen shows the notice instead of
		// the title.
		AppUtils.httpPost("https://www.soccer-league.example/app/register.php",
				"email=luca%40example.com&passw=lupi9&name=Luca&avatar=luca%40example.com.jpg&team=Lupi");
		app.login("luca@example.com", "lupi9").menu(3);
		assertTrue(app.screen().contains("LblPunteggioNonDisponibile:"));
		assertFalse(app.screen().contains("LblTitoloPunteggio"));
	}

	@Test
	public void infoShowsTheSiteAndTheGuides() throws Exception {
		app.login("mario@example.com", "rossi1").menu(4);
		assertTrue(app.screen().contains("textViewWebSite: " + app.activity.getString(R.string.SitoWeb) + ": http://www.football-game.example"));
		for (String guide : new String[] { "textViewGuidaFormazione", "textViewGuidaCalcioMercato", "textViewGuidaPunteggi" }) {
			CharSequence text = ((TextView) app.find(guide)).getText();
			// The markers in the guide texts must be replaced and must leave real line breaks
			// behind.
			assertFalse(guide, text.toString().contains("GR_") || text.toString().contains("VaiA_CAPO"));
			assertTrue(guide, text.toString().contains("\n"));
		}
		Spanned punteggi = (Spanned) ((TextView) app.find("textViewGuidaPunteggi")).getText();
		// Takes only the first StyleSpan, which must be the bold one and must cover exactly the
		// word punteggio.
		StyleSpan bold = punteggi.getSpans(0, punteggi.length(), StyleSpan.class)[0];
		assertEquals(Typeface.BOLD, bold.getStyle());
		assertEquals("punteggio", punteggi.subSequence(punteggi.getSpanStart(bold), punteggi.getSpanEnd(bold)).toString());
	}
}
