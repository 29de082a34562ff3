/*
 * Robolectric tests of the lineup screen, each opening it through drawer entry 1 after
 * LeagueServer.reset() and a login. Changes made through the module picker, the slot lists and the
 * bench lists are checked three ways: the labels on screen, the app's Formazione table, and the
 * lineup the server returns through savedLineup().
 */
package com.midetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.LeagueServer;

/** Job 8: set the lineup, through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FormationTest {

	AppDriver app = new AppDriver();

	@Before
	public void openLineup() throws Exception {
		LeagueServer.reset();
		app.start().login("mario@example.com", "rossi1").menu(1);
	}

	/** The names in a list of the screen. */
	List<String> names(String listIdName) {
		ListView list = (ListView) app.find(listIdName);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			names.add(((Player) list.getItemAtPosition(i)).getName());
		}
		return names;
	}

	String savedLineup() {
		// Reads back, through AppUtils.httpGet, the lineup the server holds for team 1, so the
		// checks can see what the app sent.
		return AppUtils.httpGet("http://www.league-app.example/app/get_formation.php?idSQ=1");
	}

	@Test
	public void newModuleFilledBenchedSavedAndReadBack() throws Exception {
		assertTrue(app.screen().contains("Lbl_Nome_t11: Valentini"));
		app.click("BtnModulo");
		// Starting from 3-5-2, six presses of BtnAvanti land on 4-4-2; one press gives 3-4-1-2,
		// which the next test uses.
		for (int i = 0; i < 6; i++) {
			app.click("BtnAvanti");
		}
		assertTrue(app.screen().contains("4-4-2"));
		app.click("BtnOK");
		// Confirming a new module empties every slot, so no Lbl_Nome_t label is left, and slot 2
		// now asks for a TER.
		assertFalse(app.screen().contains("Lbl_Nome_t"));
		assertTrue(app.screen().contains("Lbl_t2: TER"));

		// Fills slots 1 to 11 with the first player offered each time; placed players drop out of
		// later lists, so each pick is a different player.
		for (int slot = 1; slot <= 11; slot++) {
			app.click("Lbl_t" + slot).item("ListViewGiocatori", 0);
		}
		String eleven = "Lbl_Nome_t1: Bianchi\nLbl_Nome_t2: Greco\nLbl_Nome_t3: Conti\nLbl_Nome_t4: D'Amico\n"
				+ "Lbl_Nome_t5: Leone\nLbl_Nome_t6: Rinaldi\nLbl_Nome_t7: Moretti\nLbl_Nome_t8: Neri\n"
				+ "Lbl_Nome_t9: Santoro\nLbl_Nome_t10: Barbieri\nLbl_Nome_t11: Valentini\n";
		assertTrue(app.screen(), app.screen().contains(eleven));
		// eleven set and an empty bench: sent
		assertTrue(savedLineup(), savedLineup().contains("'4-4-2', 101, 121, 111, 112, 122, 141, 131, 132, 142, 172, 161, -1,"));

		app.click("BtnPanchina");
		// Seven clicks on the top row of ListViewDisponibili fill the seven seats in order, with
		// the top row changing as each picked player leaves the list.
		for (int seat = 0; seat < 7; seat++) {
			app.item("ListViewDisponibili", 0);
		}
		assertEquals("[Ferri, Gallo, Esposito, Fontana, Marini, Orlando, Palumbo]", names("ListViewPanchina").toString());
		// The saved lineup now ends with the last starter, 161, followed by the seven bench ids in
		// seat order.
		assertTrue(savedLineup(), savedLineup().contains("161, 102, 103, 113, 114, 123, 133, 134)"));

		// A fresh start reads the lineup back: Home names the module, and the lineup screen shows
		// the same eleven.
		app.start();
		assertTrue(app.screen().contains("Mod. 4-4-2" + app.activity.getString(R.string.FormazSchierata)));
		app.menu(1);
		assertTrue(app.screen().contains(eleven));
	}

	@Test
	public void slotsOfferTheirRolesNotPlacedAndCanBeEmptied() throws Exception {
		// 3-5-2: slot 5 takes EST only, and the placed ones are left out
		app.click("Lbl_t5");
		assertEquals("[" + app.activity.getString(R.string.RimuoviGiocatore) + "]", names("ListViewGiocatori").toString());
		app.back();
		// 3-4-1-2: slot 8 (EST) takes TER too, as label 12 shows
		app.click("BtnModulo").click("BtnAvanti").click("BtnOK");
		app.click("Lbl_t12");
		// Slot 8's list, opened through label 12, offers five unplaced players.
		assertEquals("[Greco, Leone, Marini, Rinaldi, Santoro]", names("ListViewGiocatori").toString());
		app.item("ListViewGiocatori", 0);
		assertTrue(app.screen().contains("Lbl_Nome_t8: Greco"));
		app.click("Lbl_t5");
		// With Greco placed, slot 5 offers only Leone and Marini.
		assertEquals("[Leone, Marini]", names("ListViewGiocatori").toString());
		app.back();

		// Clicking a filled slot's name and picking the top row, the RimuoviGiocatore entry,
		// empties the slot: its name label goes and t8 is stored as -1.
		app.click("Lbl_Nome_t8").item("ListViewGiocatori", 0);
		assertFalse(app.screen().contains("Lbl_Nome_t8"));
		assertEquals("-1", app.query("Select t8 from Formazione"));
		app.click("BtnPanchina");
		// With a slot empty, the bench button shows FormazioneIncompleta, and the server still
		// holds the 3-5-2 lineup, so the incomplete one was not sent.
		assertTrue(app.screen().contains(app.activity.getString(R.string.FormazioneIncompleta)));
		assertTrue(savedLineup().contains("'3-5-2'"));
	}

	@Test
	public void benchMustBeFullOrEmpty() throws Exception {
		app.click("BtnPanchina");
		// The bench starts with seven players; removing the second one leaves s2 at -1 in the
		// Formazione table.
		assertEquals("[Ferri, Fontana, Greco, Palumbo, Testa, Villa, Barbieri]", names("ListViewPanchina").toString());
		app.item("ListViewPanchina", 1);
		assertEquals("102/-1/121", app.query("Select s1, s2, s3 from Formazione"));
		// a gap is not sent
		assertTrue(savedLineup().contains("102, 114, 121, 134, 151, 162, 172)"));
		// Adding Gallo fills the empty second seat, and the full bench is sent again with 103
		// there.
		app.item("ListViewDisponibili", names("ListViewDisponibili").indexOf("Gallo"));
		assertTrue(savedLineup(), savedLineup().contains("102, 103, 121, 134, 151, 162, 172)"));
	}

	@Test
	public void liveRoundLeavesTheLineupReadOnly() throws Exception {
		// An hour past the deadline the round is live: a module change shows LiveInCorso, a slot
		// click opens no dialog, and the bench page lists the current bench in ListViewDisponibili
		// without LblTitoloPanchina.
		LeagueServer.set("deadline", "-1h");
		app.menu(0).menu(1);
		app.click("BtnModulo");
		assertTrue(app.screen().contains(app.activity.getString(R.string.LiveInCorso)));
		app.press("OK").click("Lbl_t1");
		assertTrue(app.shownDialogs().isEmpty());
		app.click("BtnPanchina");
		assertEquals("[Ferri, Fontana, Greco, Palumbo, Testa, Villa, Barbieri]", names("ListViewDisponibili").toString());
		assertFalse(app.screen().contains("LblTitoloPanchina"));
	}
}
