/*
 * Robolectric tests of the account flow, each run on a freshly started app after
 * LeagueServer.reset(). Outcomes are read three ways: the activity in front, the screen text with
 * its view ids, and the app's own Impostazioni and Ruoli tables through app.query. The refusal
 * cases change the login_status and league_status keys of LeagueServer to reach each message.
 */
package com.midetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.LeagueServer;

/** Jobs 1, 2 and 11: start, log in, log out, through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	AppDriver app = new AppDriver();

	@Before
	public void seed() throws Exception {
		LeagueServer.reset();
		app.start();
	}

	@Test
	public void firstRunShowsTheLoginForm() throws Exception {
		assertTrue(app.activity instanceof MainActivity);
		String screen = app.screen();
		assertTrue(screen, screen.contains("TxtEmail:") && screen.contains("TxtPassword:")
				&& screen.contains("BtnLogin:") && screen.contains("BtnRegistra:"));
	}

	@Test
	public void loginOpensTheDashboardAndTheNextStartLogsInBySelf() throws Exception {
		app.login("mario@example.com", "rossi1");
		assertTrue(app.activity instanceof ActivityDashboard);
		assertTrue(app.screen(), app.screen().contains("LblNomeSquadra: Aquile"));
		// After login, the settings row holds the email, the password and team id 1, and the roles
		// table has been filled with 8 rows.
		assertEquals("mario@example.com/rossi1/1", app.query("Select email, password, id_squadra from Impostazioni"));
		assertEquals("8", app.query("Select count(*) from Ruoli"));

		// A second start finds the stored credentials and reaches the dashboard without the form.
		app.start();
		assertTrue(app.activity instanceof ActivityDashboard);
		assertTrue(app.screen().contains("LblNomeSquadra: Aquile"));
	}

	@Test
	public void loginRefusals() throws Exception {
		// Messages are compared with the app's string resources, not with literal text.
		String wrong = app.activity.getString(R.string.DatiLoginErrati);
		app.login("mario@example.com", "sbagliata");
		assertTrue(app.activity instanceof MainActivity);
		assertTrue(app.screen().contains(wrong));
		app.press("OK");

		// empty or forbidden characters: refused before any request (the server is closed, so a
		// request would show NoLogin)
		LeagueServer.set("login_status", "0");
		String closed = app.activity.getString(R.string.NoLogin);
		app.login("", "rossi1");
		assertTrue(app.screen().contains(wrong) && !app.screen().contains(closed));
		app.press("OK");
		app.login("mario@example.com", "ross'i1");
		assertTrue(app.screen().contains(wrong) && !app.screen().contains(closed));
		app.press("OK");

		// With login_status 0, valid credentials now reach the server and get NoLogin.
		app.login("mario@example.com", "rossi1");
		assertTrue(app.screen().contains(closed));
		app.press("OK");

		// A login_status of ERRORE shows ErroreConnessione and keeps MainActivity; the settings
		// row then reads a single space as email and as password, with team id -1, so nothing from
		// the failed login is stored.
		LeagueServer.set("login_status", "ERRORE");
		app.login("mario@example.com", "rossi1");
		assertTrue(app.screen().contains(app.activity.getString(R.string.ErroreConnessione)));
		assertTrue(app.activity instanceof MainActivity);
		assertEquals(" / /-1", app.query("Select email, password, id_squadra from Impostazioni"));
		app.press("OK");

		// the league is being created: right credentials, no dashboard yet
		LeagueServer.set("login_status", "1");
		LeagueServer.set("league_status", "0");
		app.login("mario@example.com", "rossi1");
		assertTrue(app.screen().contains(app.activity.getString(R.string.NoCrea)));
		assertTrue(app.activity instanceof MainActivity);
	}

	@Test
	public void logoutForgetsTheCredentials() throws Exception {
		app.login("mario@example.com", "rossi1");
		// Drawer entry 5 holds BtnLogout; logging out returns to MainActivity with no trace of the
		// team name.
		app.menu(5).click("BtnLogout");
		assertTrue(app.activity instanceof MainActivity);
		assertTrue(app.screen().contains("BtnLogin:"));
		assertFalse(app.screen().contains("Aquile"));

		// A new start then shows the login form instead of logging in by itself.
		app.start();
		assertTrue(app.activity instanceof MainActivity);
		assertTrue(app.screen().contains("BtnLogin:"));
	}
}
