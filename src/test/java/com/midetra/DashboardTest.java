/*
 * Robolectric tests of the dashboard's drawer menu and its Home page, each run after
 * LeagueServer.reset() and a login as the same user. They read what AppDriver exposes: the action
 * bar title, the screen text with view ids, and the app's string resources. LeagueServer's
 * deadline key is moved to compare Home before and during a round.
 */
package com.midetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.LeagueServer;

/** Jobs 4 and 5: the dashboard's menu and Home, through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	AppDriver app = new AppDriver();

	@Before
	public void login() throws Exception {
		LeagueServer.reset();
		app.start().login("mario@example.com", "rossi1");
	}

	String title() {
		// Each drawer section sets this title to its own nav_drawer_items entry, which is how the
		// checks tell the sections apart.
		return app.activity.getActionBar().getTitle().toString();
	}

	String text(int id) {
		return app.activity.getString(id);
	}

	String label(String idName) {
		return ((TextView) app.find(idName)).getText().toString();
	}

	@Test
	public void drawerMenuOpensEachSectionWithItsGuards() throws Exception {
		String[] titles = app.activity.getResources().getStringArray(R.array.nav_drawer_items);
		assertEquals(6, ((android.widget.ListView) app.activity.findViewById(R.id.list_slidermenu)).getCount());
		app.menu(4);
		assertEquals(titles[4], title());
		assertTrue(app.screen().contains("textViewGuidaFormazione:"));
		// Back from a section returns to Home, entry 0, even when another section was open before
		// it, as after entry 3 below.
		app.back();
		assertEquals(titles[0], title());
		assertTrue(app.screen().contains("LblNomeSquadra: Aquile"));
		app.menu(1);
		assertEquals(titles[1], title());
		assertTrue(app.screen().contains("BtnModulo:"));
		app.menu(2);
		assertEquals(titles[2], title());
		assertTrue(app.screen().contains("LblNumTotaleGiocatori: 21"));
		app.menu(3);
		assertEquals(titles[3], title());
		assertTrue(app.screen().contains("LblTitoloPunteggio:"));
		app.back();
		assertEquals(titles[0], title());

		// an incomplete roster closes the lineup
		AppUtils.httpGet("http://www.football-game.example/app/mkt_sell.php?id=101&idSQ=1");
		app.menu(0).menu(1);
		assertTrue(app.screen().contains(text(R.string.AvvisoCompletaRosa)));
		app.press("OK");
		assertEquals(titles[0], title());

		// a live round closes the market and the scores
		LeagueServer.set("deadline", "-1h");
		// With the deadline an hour past, the market entry and the scores entry each show
		// Alert_Live and leave the title on Home.
		app.menu(0).menu(2);
		assertTrue(app.screen().contains(text(R.string.Alert_Live)));
		app.press("OK").menu(3);
		assertTrue(app.screen().contains(text(R.string.Alert_Live)));
		assertEquals(titles[0], title());
	}

	/** The java.util.Timer threads alive, as Home's refresh timers run on them. */
	static long timerThreads() throws InterruptedException {
		// The pause lets threads that are ending finish before they are counted.
		Thread.sleep(500);
		// Counts threads by the Timer- name prefix that java.util.Timer gives its threads by
		// default.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	@Test
	public void homeBeforeTheDeadline() throws Exception {
		long timers = timerThreads();
		// +30d puts the deadline thirty days ahead, so Home shows the TmpG5 countdown; 30 × 24
		// gives 720 hours, and 719 is also accepted because the count can drop by one while the
		// test runs.
		LeagueServer.set("deadline", "+30d");
		app.menu(0);
		String screen = app.screen();
		assertTrue(screen, screen.contains("LblTempoRimanente: " + text(R.string.TmpG5)));
		assertTrue(screen, screen.matches("(?s).*LblNumOre: 7(19|20)\n.*"));
		assertEquals("Mod. 3-5-2" + text(R.string.FormazSchierata), label("LblFormazione"));
		assertEquals(text(R.string.PunteggioGiornata) + ": 76\n" + text(R.string.RankingGiornata) + ": 7°", label("LblUltPunteggio"));
		assertTrue(screen.contains("LblCalcioMercato: Budget:  29 Mln"));
		assertTrue(screen.contains("adView:"));
		// Before the deadline, the live results list does not appear on the screen.
		assertFalse(screen.contains("ListViewRisultatiSquadre"));

		// Each Home button opens its section: lineup shows BtnModulo, market the player total,
		// scores LblTitoloPunteggio, with back returning to Home between them.
		app.click("BtnSchieraFormazione");
		assertTrue(app.screen().contains("BtnModulo:"));
		app.back().click("BtnCalcioMercato");
		assertTrue(app.screen().contains("LblNumTotaleGiocatori: 21"));
		app.back().click("BtnUltPunteggio");
		assertTrue(app.screen().contains("LblTitoloPunteggio:"));
		// each Home view shown here ended its refresh timer with it
		assertEquals(timers - 1, timerThreads());
	}

	@Test
	public void homeDuringTheRound() throws Exception {
		// the lineup screen fills the owned players that Home lists under each match
		app.menu(1);
		// An hour past the deadline puts Home in its live layout: CorsoG5 in place of the
		// countdown, and no hour count.
		LeagueServer.set("deadline", "-1h");
		app.menu(0);
		String screen = app.screen();
		assertTrue(screen, screen.contains("LblTempoRimanente: " + text(R.string.CorsoG5)));
		assertFalse(screen.contains("LblNumOre:"));
		// Each result row shows the score and the owned players of the home side; an unplayed
		// match shows MsgPartitaDaGiocare in place of a score.
		assertTrue(screen.contains("[0] LblRisultato: Atalanta 2 - 1 Inter | LblGiocatoriCasa: Bianchi"));
		assertTrue(screen.contains("[3] LblRisultato: Milan - Fiorentina / " + text(R.string.MsgPartitaDaGiocare) + "\n"));
		// The live layout uses its own ad view and lineup button ids, ending in _LIVE.
		assertTrue(screen.contains("adView_LIVE:"));
		app.click("BtnSchieraFormazione_LIVE");
		assertTrue(app.screen().contains("BtnModulo:"));
	}
}
