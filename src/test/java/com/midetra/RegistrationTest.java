/*
 * Runs the registration screen under Robolectric against LeagueServer, with the server's state
 * reloaded from its seed before each test. The first test registers with an avatar. It then checks
 * the dashboard, the local tables, and that the avatar saved on the device matches the bytes the
 * server received. Finally it logs out and back in. The second test goes through each refusal in
 * turn (registration closed, empty field, declined conditions, taken email, taken team name), then
 * a success while the league is still being created, and then cancelling the registration.
 */
package com.midetra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.LeagueServer;

/** Job 3: register a new account and team, through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	AppDriver app = new AppDriver();

	@Before
	public void seed() throws Exception {
		// The reset has to come before start, so that settings changed by set() and squads added
		// by register.php in an earlier test do not carry over.
		LeagueServer.reset();
		app.start();
	}

	/**
	 * Types the four form fields in order and returns the driver, so a click or a press can be
	 * chained after it.
	 */
	AppDriver fill(String email, String nickname, String password, String team) throws Exception {
		return app.type("TxtEmail", email).type("TxtNickname", nickname).type("TxtPassword", password)
				.type("TxtNomeNuovaSquadra", team);
	}

	@Test
	public void registrationWithAvatarLogsTheNewTeamIn() throws Exception {
		app.click("BtnRegistra");
		assertTrue(app.activity instanceof ActivityRegistrazione);
		File image = File.createTempFile("avatar", ".png");
		// Writes a real 32x32 PNG to a temporary file, so the avatar picker has an image to
		// return.
		try (FileOutputStream out = new FileOutputStream(image)) {
			Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		fill("luca@example.com", "Luca", "lupi9", "Lupi").click("ImgButtonAvatar").pick(image).click("BtnRegistrati");
		// Sending the form first asks the user to accept the conditions, and only the yes answer
		// goes on.
		assertTrue(app.screen().contains(app.activity.getString(R.string.AccettiCondizioni)));
		app.press(app.activity.getString(R.string.Si));

		assertTrue(app.activity instanceof ActivityDashboard);
		assertTrue(app.screen().contains("LblNomeSquadra: Lupi"));
		assertTrue(app.screen().contains("LblFormazione: Mod. 3-5-2" + app.activity.getString(R.string.FormazNonSchierata)));
		assertEquals("luca@example.com/lupi9", app.query("Select email, password from Impostazioni"));
		assertEquals("8", app.query("Select count(*) from Ruoli"));
		// The avatar is saved locally under the account's email with a .jpg name. The server must
		// hold the same bytes under that file name.
		File saved = new File(AppUtils.dataDir + "Avatars/luca@example.com.jpg");
		assertArrayEquals(Files.readAllBytes(saved.toPath()), LeagueServer.avatars.get("luca@example.com.jpg"));

		// Logging in again after logout shows that the new account and its team persist on the
		// server, not only on the device.
		app.menu(5).click("BtnLogout");
		app.login("luca@example.com", "lupi9");
		assertTrue(app.activity instanceof ActivityDashboard);
		assertTrue(app.screen().contains("LblNomeSquadra: Lupi"));
	}

	@Test
	public void registrationRefusals() throws Exception {
		LeagueServer.set("reg_status", "0");
		app.click("BtnRegistra");
		assertTrue(app.activity instanceof MainActivity);
		assertTrue(app.screen().contains(app.activity.getString(R.string.NoReg)));
		app.press("OK");

		LeagueServer.set("reg_status", "1");
		app.click("BtnRegistra");
		// A team name made of one space is refused as an empty field.
		fill("luca@example.com", "Luca", "lupi9", " ").click("BtnRegistrati");
		assertTrue(app.screen().contains(app.activity.getString(R.string.CompilareCampi)));
		app.press("OK");

		String yes = app.activity.getString(R.string.Si);
		// Answering NO to the conditions closes the dialog and keeps what was typed, so the next
		// click resends the same form. The email is expected to be already taken.
		fill("mario@example.com", "Luca", "lupi9", "Lupi").click("BtnRegistrati").press("NO");
		assertTrue(app.shownDialogs().isEmpty() && app.screen().contains("TxtEmail: mario@example.com"));
		app.click("BtnRegistrati").press(yes);
		assertTrue(app.screen().contains(app.activity.getString(R.string.EmailOccupata)));
		app.press("OK");

		// The email is free now, so the refusal must come from the team name.
		fill("luca@example.com", "Luca", "lupi9", "Aquile").click("BtnRegistrati").press(yes);
		assertTrue(app.screen().contains(app.activity.getString(R.string.NomeSquadraOccupato)));
		app.press("OK");
		assertTrue(app.activity instanceof ActivityRegistrazione);

		// registered while the league is being created
		LeagueServer.set("league_status", "0");
		// With league_status set to 0, registration succeeds but shows RegOk_NoCrea instead of
		// opening the dashboard.
		fill("luca@example.com", "Luca", "lupi9", "Lupi").click("BtnRegistrati").press(yes);
		assertTrue(app.screen().contains(app.activity.getString(R.string.RegOk_NoCrea)));
		app.press("OK");

		// Going back from the form asks to cancel, and yes returns to the login screen.
		app.back();
		assertTrue(app.screen().contains(app.activity.getString(R.string.AnnullaRegistrazione)));
		app.press(yes);
		assertTrue(app.activity instanceof MainActivity);
		assertTrue(app.screen().contains("BtnLogin:"));
	}
}
