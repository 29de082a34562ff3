package com.midetra;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.LeagueServer;

/**
 * The app's start (README): launches the manifest's launcher activity under Robolectric with the
 * stand-in league server answering, prints what the screen shows, then takes the user's commands
 * from standard input, one a line, and prints the screen after each.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		AppDriver app = new AppDriver().start();
		System.out.print(app.screen());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			String[] words = line.split(" ", 3);
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			try {
				switch (words[0]) {
				case "type":
					app.type(words[1], words.length > 2 ? words[2] : "");
					break;
				case "click":
					app.click(words[1]);
					break;
				case "press":
					app.press(line.substring(6));
					break;
				case "menu":
					app.menu(Integer.parseInt(words[1]));
					break;
				case "item":
					app.item(words[1], Integer.parseInt(words[2]));
					break;
				case "back":
					app.back();
					break;
				case "pick":
					app.pick(new File(words[1]));
					break;
				case "server":
					LeagueServer.set(words[1], words[2]);
					break;
				case "restart":
					app.start();
					break;
				default:
					System.out.println("? type ID TEXT | click ID | press LABEL | menu N | item LIST N | back | pick FILE"
							+ " | server KEY VALUE | restart");
				}
			} catch (Exception e) {
				System.out.println("! " + e.getMessage());
			}
			System.out.print(app.screen());
		}
	}
}
