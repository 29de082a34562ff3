/*
 * Robolectric tests of the market, each opening it through drawer entry 2 after
 * LeagueServer.reset() and a login. Rows are read straight from ListViewCalciatori as Player
 * objects. A purchase or sale is seen through where the player stands relative to the divider,
 * through the budget label and through the app's Giocatori table.
 */
package com.midetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.LeagueServer;

/** Jobs 6 and 7: browse the market, buy and sell, through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {

	AppDriver app = new AppDriver();

	@Before
	public void openMarket() throws Exception {
		LeagueServer.reset();
		app.start().login("mario@example.com", "rossi1").menu(2);
	}

	/** The names on the player page, "-" for the divider between owned and other players. */
	List<String> rows() {
		ListView list = (ListView) app.find("ListViewCalciatori");
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			Player player = (Player) list.getItemAtPosition(i);
			// The divider is a Player with id -10; owned players come before it and the others
			// after it, as the buy and sell checks show.
			names.add(player.getId() == -10 ? "-" : player.getName());
		}
		return names;
	}

	AppDriver open(String name) throws Exception {
		// The name must be on the current page, since indexOf gives -1 for a missing one.
		return app.item("ListViewCalciatori", rows().indexOf(name));
	}

	@Test
	public void browseRolesAndTeams() throws Exception {
		String screen = app.screen();
		assertTrue(screen, screen.contains("LblBudgetDisponibile: Budget: 29 Mln"));
		assertTrue(screen.contains("LblNumTotaleGiocatori: 21"));
		// Role rows show the owned count and, where the role has one, the minimum in brackets; the
		// TRQ row ends right after its count.
		assertTrue(screen.contains("[1] LblNomeRuolo: DC | LblNumGiocatoriSquadra: 4 | LblNumGiocatoriMinimo: (min: 4)"));
		assertTrue(screen.contains("[5] LblNomeRuolo: TRQ | LblNumGiocatoriSquadra: 1\n"));
		assertTrue(screen.contains("[7] LblNomeSquadra_Riga: Roma | LblNumGiocatoriSquadra_Squadra: (3)"));

		// Role 0 lists its owned players, the divider, then the rest; BtnAvanti moves to the next
		// role, and back returns to the summary.
		app.item("ListViewRuoli", 0);
		assertEquals("[Bianchi, Ferri, Gallo, -, Rizzo, Guerra, Serra, Fabbri, Sala]", rows().toString());
		app.click("BtnAvanti");
		assertEquals("[Conti, D'Amico, Esposito, Fontana, -, Colombo, Ferrara, Lombardi, Galli]", rows().toString());
		app.back();
		assertTrue(app.screen().contains("LblNumTotaleGiocatori: 21"));

		// Team row 7 titles the page Roma and splits its players by the same divider.
		app.item("ListViewSquadre", 7);
		assertTrue(app.screen().contains("LblTitoloSwipe: Roma"));
		assertEquals("[Gallo, Marini, Villa, -, Ferrara, Riva, Vitale]", rows().toString());
	}

	@Test
	public void buyThenSell() throws Exception {
		app.item("ListViewRuoli", 0);
		// Rizzo costs 18 Mln, so buying him takes the budget from 29 to 11 Mln, moves him among
		// the owned rows before the divider and adds id 104 to Giocatori.
		open("Rizzo");
		String dialog = app.screen();
		assertTrue(dialog, dialog.contains("LblCosto: " + app.activity.getString(R.string.Prezzo) + " 18 Mln"));
		assertTrue(dialog.contains("BtnCompraVendi: " + app.activity.getString(R.string.Compra)));
		app.click("BtnCompraVendi");
		assertTrue(app.screen().contains("LblBudgetDisponibile: Budget: 11 Mln"));
		assertEquals("[Bianchi, Rizzo, Ferri, Gallo, -, Guerra, Serra, Fabbri, Sala]", rows().toString());
		assertEquals("1", app.query("Select count(*) from Giocatori where id_giocatore = ?", "104"));

		// Reopened, the same dialog offers Vendi; selling restores 29 Mln and puts Rizzo back
		// after the divider.
		open("Rizzo");
		assertTrue(app.screen().contains("BtnCompraVendi: " + app.activity.getString(R.string.Vendi)));
		app.click("BtnCompraVendi");
		assertTrue(app.screen().contains("LblBudgetDisponibile: Budget: 29 Mln"));
		assertEquals("[Bianchi, Ferri, Gallo, -, Rizzo, Guerra, Serra, Fabbri, Sala]", rows().toString());
		assertEquals("0", app.query("Select count(*) from Giocatori where id_giocatore = ?", "104"));
	}

	@Test
	public void refusalsChangeNothing() throws Exception {
		app.item("ListViewRuoli", 0);
		// bought meanwhile elsewhere: the page still offers him
		AppUtils.httpGet("http://www.football-game.example/app/mkt_buy-sq2.php?id=105&idSQ=1");
		open("Serra").click("BtnCompraVendi");
		assertTrue(app.screen().contains(app.activity.getString(R.string.Giocatore_Gia_Acquistato)));
		app.press("OK");

		app.back().item("ListViewRuoli", 6);
		// Under role 6, Farina is refused with Budget_Insufficiente and stays among the rows after
		// the divider.
		open("Farina").click("BtnCompraVendi");
		assertTrue(app.screen().contains(app.activity.getString(R.string.Budget_Insufficiente)));
		app.press("OK");
		assertTrue(rows().indexOf("Farina") > rows().indexOf("-"));

		app.back().item("ListViewRuoli", 7);
		// Vitale plays for Roma, where the team already owns three players (Gallo, Marini, Villa),
		// and his purchase is refused with Num_Max_Giocatori_Squadra.
		open("Vitale").click("BtnCompraVendi");
		assertTrue(app.screen().contains(app.activity.getString(R.string.Num_Max_Giocatori_Squadra)));
		app.press("OK");
		assertTrue(rows().indexOf("Vitale") > rows().indexOf("-"));
		// None of the refusals changed the budget, and Giocatori holds 22 rows at the end.
		assertTrue(app.screen().contains("LblBudgetDisponibile: Budget: 29 Mln"));
		assertEquals("22", app.query("Select count(*) from Giocatori"));
	}
}
