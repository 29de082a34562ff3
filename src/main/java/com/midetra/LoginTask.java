/*
 * Runs the login flow off the UI thread for MainActivity. onPreExecute blocks touch, locks
 * portrait and shows the loading view. doInBackground asks the server whether login is open, then
 * posts the typed credentials, parses the reply into loginStatus and on success refreshes the
 * Ruoli table. onPostExecute restores the screen and, based on loginStatus, shows an alert or
 * opens the dashboard. The background step sets loginStatus and the UI step reads it.
 */
package com.midetra;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;
import android.view.WindowManager;

import java.net.URLEncoder;

class LoginTask extends AsyncTask<Void, Void, Boolean> {

	/**
	 * Holds -2 when login is closed, -1 when the credentials could not be saved, 0 for "KO" (also
	 * the default), 1 for a normal OK, and 2 for "OK_CREA".
	 */
	int loginStatus;

	final MainActivity activity;

	LoginTask(MainActivity activity) {
		this.activity = activity;
	}

	protected Boolean performLogin(Void... params) {
		Boolean result = true;

		try {
			String response = AppUtils.httpPost("http://www.app-server.example/app/login_status.php", " ");

			String rsl = response.replace(" ", "");
			rsl = rsl.replace("\n", "");

			// The status reply is stripped of spaces and newlines first, so "0\n" still matches.
			if (rsl.equals("0")) {
				loginStatus = -2;

				result = true;

			} else {

				// Any reply other than "0" or "1", including "ERRORE" from a failed POST, reports
				// a connection failure.
				if ((rsl.equals("0") == false) && (rsl.equals("1") == false)) {

					result = false;
				} else {

					// Builds a form body such as "email=x%40y&passw=..." with both names and
					// values URL-encoded.
					String credentials = URLEncoder.encode("email", "UTF-8") + "=" + URLEncoder.encode(activity.emailField.getText().toString(), "UTF-8");

					String data = URLEncoder.encode("passw", "UTF-8") + "=" + URLEncoder.encode(activity.passwordField.getText().toString(), "UTF-8");
					credentials = credentials + "&" + data;

					response = AppUtils.httpPost("https://www.app-server.example/app/loginCheck.php", credentials);

					rsl = response.replace(" ", "");
					rsl = rsl.replace("\n", "");

					// A reply shorter than two characters skips this block and leaves loginStatus
					// at 0, which is then handled as a rejected login.
					if (rsl.length() >= 2) {
						String login = rsl.substring(0, 2);

						if ((login.equals("OK"))) {

							if (rsl.equals("OK_CREA")) {

								loginStatus = 2;

							} else {

								// response format: OK_<squad id>_<squad name parts>
								String[] parts = rsl.split("_");

								// A missing or non-numeric id throws here and is caught below,
								// which makes the result false.
								AppUtils.squadId = Integer.parseInt(parts[1]);

								AppUtils.squadName = "";

								// For "OK_12_Red_Lions", squadId becomes 12 and squadName becomes
								// "RedLions".
								for (int c = 2; c < parts.length; c++) {
									AppUtils.squadName = AppUtils.squadName + parts[c];
								}

								String email = activity.emailField.getText().toString();
								String password = activity.passwordField.getText().toString();

								boolean saved = activity.saveCredentials(email, password);

								if (saved) {
									loginStatus = 1;
								} else {
									loginStatus = -1;
								}

							}

						} else {

							if (rsl.equals("KO")) {

								loginStatus = 0;

							} else {

								// Any other reply of two or more characters is treated as a
								// connection failure.
								return false;
							}
						}
					}

					// Roles are cached only for statuses 1 and 2. If caching fails, the result
					// becomes false and the status is ignored.
					if ((loginStatus == 1) || (loginStatus == 2)) {

						boolean cached = cacheRoles();

						if (cached == false) {

							result = false;
						}
					}

				}
			}
		} catch (Exception e) {
			result = false;
		}

		return result;
	}

	/**
	 * Runs on the UI thread. It always hides the loading view and unlocks the screen before acting
	 * on the result.
	 */
	protected void handleLoginResult(Boolean result) {

		activity.loadingLayout.setVisibility(View.GONE);

		unlockOrientation();

		if (result) {
			switch (loginStatus) {
			case -2:

				activity.showAlert(activity.getResources().getString(R.string.NoLogin), false);
				activity.mainScroll.setVisibility(View.VISIBLE);

				break;
			case -1:

				// Deletes the local database when the credentials could not be saved, then shows
				// the connection error.
				activity.appContext.deleteDatabase("ManCalcioDB");

				activity.showAlert(activity.getResources().getString(R.string.ErroreConnessione), true);

				break;
			case 0:
				// The alert is skipped while credentialsValid is true. The flag is reset to false
				// at the end of every result.
				if (activity.credentialsValid == false) {

					activity.showAlert(activity.getResources().getString(R.string.DatiLoginErrati), false);
				}
				activity.mainScroll.setVisibility(View.VISIBLE);

				break;
			case 1:
				Context c = activity.getBaseContext();

				Intent dash = new Intent(c, ActivityDashboard.class);
				activity.startActivity(dash);

				// Finishing MainActivity takes it off the back stack behind the dashboard.
				activity.finish();

				break;
			case 2:

				activity.showAlert(activity.getResources().getString(R.string.NoCrea));
				break;
			}
		} else {
			activity.mainScroll.setVisibility(View.VISIBLE);
			activity.showAlert(activity.getResources().getString(R.string.ErroreConnessione), false);
		}

		activity.credentialsValid = false;
	}

	/**
	 * Replaces every Ruoli row with the server's role list inside one transaction and returns true
	 * only when the delete and the insert both succeed.
	 */
	boolean cacheRoles() {

		boolean success = false;
		GameDatabaseHelper db = new GameDatabaseHelper(activity);
		SQLiteDatabase database = null;

		try {
			database = db.openWritableDatabase();
			database.beginTransaction();

			success = db.executeStatement(database, "Delete from Ruoli");

			if (!success) {

				db.closeDatabase(database);
				db.close();

			} else {

				String rsl = AppUtils.httpGet("http://www.app-server.example/app/player_roles.php");
				rsl = rsl.replace("\n", "");

				if (rsl.length() == 0) {

					db.closeDatabase(database);
					db.close();
					success = false;

				} else {

					// the server response: rows for Ruoli, inserted with parameters
					success = db.insertReply(database, "Ruoli", rsl);

					if (!success) {

						db.closeDatabase(database);
						db.close();

					} else {

						// Only the fully successful path marks the transaction successful. Every
						// other path just closes the database and helper.
						database.setTransactionSuccessful();
						db.closeDatabase(database);
						db.close();

						success = true;

					}

				}

			}

		} catch (Exception e) {
			// Errors during cleanup are ignored so that the method still returns false.
			try {
				db.closeDatabase(database);
				db.close();
			} catch (Exception ex) {

			}
			success = false;
		}

		return success;
	}

	/**
	 * Blocks touches and fixes portrait orientation while the task runs. unlockOrientation
	 * reverses both in handleLoginResult.
	 */
	void lockOrientation() {
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
	}

	void unlockOrientation() {

		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return performLogin(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		handleLoginResult(result);
	}

	@Override
	protected void onPreExecute() {
		lockOrientation();

		activity.mainScroll.setVisibility(View.GONE);
		activity.loadingLayout.setVisibility(View.VISIBLE);
	}

}
