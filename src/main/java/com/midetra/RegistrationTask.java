/*
 * Runs registration as an AsyncTask. doInBackground posts to the server in a fixed order: email
 * check, team-name check, optional avatar upload, registration, then login. Each step runs only if
 * the previous reply allowed it. The background thread records an outcome code in result and
 * returns true for a handled outcome or false for a failure; showRegistrationResult maps that pair
 * to the dashboard or an alert on the UI thread. After a successful login, loadPlayerRoles refills
 * the local Ruoli table from the server inside one transaction.
 */
package com.midetra;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.WindowManager;

import java.net.URLEncoder;

/**
 * Background task that performs the whole registration flow: email
 * availability check, team name availability check, avatar save/upload,
 * actual registration, automatic login, credential save and player role
 * loading.
 */
class RegistrationTask extends AsyncTask<Void, Void, Boolean> {

	// Result of the operation
	// -1: low memory error
	// 0: email already taken
	// -2: squad name already taken
	// 1: registration ok
	// 2: registration ok, login answered OK_CREA
	int result;

	/**
	 * Source of the form fields, avatar and credential helpers and the progress dialog; every step
	 * reads the text fields again instead of using a snapshot.
	 */
	final ActivityRegistrazione activity;

	RegistrationTask(ActivityRegistrazione activity) {
		this.activity = activity;
	}

	/**
	 * Returns true only when result holds an outcome to show; any exception, such as a network
	 * error, a login reply without a second "_" part or a non-numeric squad id, lands in the catch
	 * and gives false.
	 */
	protected Boolean doInBackground(Void... values) {
		try {

			String reply = "";
			String avatarResult = "";
			
			// Check if the email is available

			String data = URLEncoder.encode("email", "UTF-8") + "="
					+ URLEncoder.encode(activity.emailField.getText().toString(), "UTF-8");
			
			reply = AppUtils.httpPost("http://www.soccer-league.example/app/ver_email.php", data);
			
			// A null reply means the POST itself failed, so the UI shows a connection error rather
			// than a taken email.
			if (reply != null) {												

				// Spaces and newlines are stripped before comparing, so a reply like "LIBERO \n"
				// still matches; any other text counts as failure.
				reply = reply.replace(" ", "");
				reply = reply.replace("\n", "");

				if (reply.equals("NON_LIBERO")) {
					result = 0;
					return true;
				} else if (reply.equals("LIBERO")) {
					// do nothing
				} else
					return false;
			} else
				return false;

			// Email is available: check if the selected squad name is available
			// too

			data = URLEncoder.encode("squadra", "UTF-8") + "="
					+ URLEncoder.encode(activity.teamNameField.getText().toString(), "UTF-8");

			reply = AppUtils.httpPost("http://www.soccer-league.example/app/ver_nomesquadra.php", data);
				
			if (reply != null) {				

				reply = reply.replace(" ", "");
				reply = reply.replace("\n", "");

				// Same reply protocol as the email check, but a taken name is reported through
				// result -2.
				if (reply.equals("NON_LIBERO")) {
					result = -2;
					return true;
				} else if (reply.equals("LIBERO")) {
					// do nothing
				} else
					return false;
			} else
				return false;

			// With the default avatar nothing is saved or uploaded, yet the register request still
			// sends email plus ".jpg" as the avatar name.
			if (!activity.avatarIsDefault) {

				// Both email and squad name are available: save and upload
				// the avatar

				String avatarName = activity.emailField.getText().toString() + ".jpg";

				avatarResult = activity.saveAvatar();

				// saveAvatar must return a non-blank value other than "ERRORE"; otherwise result
				// becomes -1 and the task stops before any account is created.
				if (!avatarResult.equals("ERRORE")
						&& avatarResult.replace(" ", "").length() > 0) {

					avatarResult = AppUtils.uploadAvatar(avatarResult, avatarName);

					// An "UPLOAD_FALLITO" or blank upload reply aborts with false, so registration
					// is never sent.
					if (avatarResult.equals("UPLOAD_FALLITO")
							|| avatarResult.replace(" ", "").length() == 0)
						return false;

				} else {

					result = -1;
					return true;

				}

			}

			// The payload is five form-encoded pairs joined by "&", e.g. email=a%40b.it&passw=...;
			// the avatar name is built from the email, as the uploaded file name was.
			data = URLEncoder.encode("email", "UTF-8") + "="
					+ URLEncoder.encode(activity.emailField.getText().toString(), "UTF-8");

			data += "&" + URLEncoder.encode("passw", "UTF-8") + "="
					+ URLEncoder.encode(activity.passwordField.getText().toString(), "UTF-8");

			data += "&" + URLEncoder.encode("name", "UTF-8") + "="
					+ URLEncoder.encode(activity.nicknameField.getText().toString(), "UTF-8");

			data += "&" + URLEncoder.encode("avatar", "UTF-8") + "="
					+ URLEncoder.encode(activity.emailField.getText().toString() + ".jpg", "UTF-8");

			data += "&" + URLEncoder.encode("team", "UTF-8") + "="
					+ URLEncoder.encode(activity.teamNameField.getText().toString(), "UTF-8");
			
			String line = AppUtils.httpPost("https://www.soccer-league.example/app/register.php", data);

			if (line != null) {				

				line = line.replace(" ", "");
				line = line.replace("\n", "");

				// saveCredentials runs as soon as register answers OK, before login is tried, so
				// it happens even if the login step fails.
				if (line.equals("OK")) {

					// Registration OK: go on automatically

					activity.saveCredentials(activity.emailField.getText().toString(),
							activity.passwordField.getText().toString());

					data = URLEncoder.encode("email", "UTF-8") + "="
							+ URLEncoder.encode(activity.emailField.getText().toString(), "UTF-8");

					data += "&" + URLEncoder.encode("passw", "UTF-8") + "="
							+ URLEncoder.encode(activity.passwordField.getText().toString(), "UTF-8");												

					line = AppUtils.httpPost("https://www.soccer-league.example/app/loginCheck.php", data);

					if (line != null) {					

						line = line.replace(" ", "");
						line = line.replace("\n", "");

						// OK_CREA is tested separately because it also starts with "OK".
						if (line.length() >= 2) {
							if (line.substring(0, 2).equals("OK")
									&& !line.equals("OK_CREA")) {								

								String[] parts;

								// For "OK_42_Red_Lions" the parts are [OK, 42, Red, Lions], so
								// squadId becomes 42 and squadName "RedLions", because the
								// remaining parts are joined without the underscores.
								parts = line.split("_");

								AppUtils.squadId = Integer.parseInt(parts[1]);
								AppUtils.squadName = "";

								for (int i = 2; i < parts.length; i++)
									AppUtils.squadName += parts[i];

								if (!activity.saveCredentials(
										activity.emailField.getText().toString(),
										activity.passwordField.getText()
												.toString()))
									return false;

								result = 1;

							} else if (line.equals("OK_CREA")) {
								// OK_CREA returns at once and skips loadPlayerRoles; the UI then
								// shows a single-argument alert instead of opening the dashboard.
								result = 2;								
								return true;
							} else
								return false;
						} else
							return false;

					} else
						return false;

					result = 1;

					// A role-loading failure makes the whole task return false even though
					// registration and login succeeded.
					if (!loadPlayerRoles())
						return false;

				} else if (line.equals("KO_EMAIL")) {
					// KO_EMAIL from register gives the same outcome as a taken email at the first
					// check.
					result = 0;
					return true;
				} else
					return false;
			} else
				return false;

		}

		catch (Exception e) {

			return false;

		}

		// Reached only through the login OK path, with result 1 and roles loaded.
		return true;
	}

	protected void onPreExecute() {
		showProgress();
	}

	protected void onPostExecute(Boolean value) {
		showRegistrationResult(value);
	}

	/**
	 * result is read only when value is true; case 1 finishes this activity after starting the
	 * dashboard, so back does not return to the form.
	 */
	protected void showRegistrationResult(Boolean value) {
		hideProgress();

		Context context = activity.getBaseContext();
		Intent myIntent;

		if (value) {
			
			switch (result) {

			case 1:

				myIntent = new Intent(context, ActivityDashboard.class);
				activity.startActivity(myIntent);
				activity.finish();

				break;

			case 0:

				activity.showAlert(
						activity.getResources().getString(R.string.EmailOccupata), false);

				break;

			case -1:

				activity.showAlert(
						activity.getResources().getString(R.string.PocaMemoria),
						false);

				break;

			case -2:

				activity.showAlert(
						activity.getResources().getString(R.string.NomeSquadraOccupato),
						false);

				break;

			case 2:
												
				activity.showAlert(
						activity.getResources().getString(R.string.RegOk_NoCrea));

				break;

			} 												

		} else
			activity.showAlert(
					activity.getResources().getString(R.string.ErroreConnessione), false);
				
	}

	/**
	 * setTransactionSuccessful is reached only after both the delete and insertReply succeed;
	 * every exit path closes the database and then the helper.
	 */
	boolean loadPlayerRoles() {

		GameDatabaseHelper myDb = new GameDatabaseHelper(activity);

		SQLiteDatabase db = null;
		String line = "";

		try {
			
			db = myDb.openWritableDatabase();
			db.beginTransaction();

			if (!myDb.executeStatement(db, "Delete from Ruoli")) {
				myDb.closeDatabase(db);
				myDb.close();
				return false;
			}


			// A null reply throws at replace and ends in the catch; an empty reply after removing
			// newlines returns false.
			line = AppUtils.httpGet("http://www.soccer-league.example/app/player_roles.php");
			line = line.replace("\n", "");

			if (line.length() == 0) {
				myDb.closeDatabase(db);
				myDb.close();
				return false;
			}

			if (!myDb.insertReply(db, "Ruoli", line)) {
				myDb.closeDatabase(db);
				myDb.close();
				return false;
			} else {
				db.setTransactionSuccessful();
				myDb.closeDatabase(db);
				myDb.close();
				return true;
			}
			

		} catch (Exception e) {

			// Errors while closing are ignored so the method still reports the original failure as
			// false.
			try {
				myDb.closeDatabase(db);
				myDb.close();
			} catch (Exception e1) {
			}

			return false;

		}

	}

	/**
	 * Blocking touches keeps the form from being edited or resubmitted while the task runs, and
	 * pinning portrait stops rotation from recreating the activity that owns progressDialog.
	 */
	void showProgress() {

		activity.progressDialog.setMessage(activity.getResources().getString(R.string.OperazioneInCorso));
		activity.progressDialog.show();
		activity.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

	}

	/**
	 * Orientation goes back to UNSPECIFIED, not to whatever was requested before showProgress.
	 */
	void hideProgress() {

		activity.progressDialog.dismiss();
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		
	}

}
