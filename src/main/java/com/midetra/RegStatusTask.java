/*
 * Asks the server in the background whether registration is open, then acts on the reply on the UI
 * thread. Touch and orientation are locked and the loading view is shown before the request. The
 * result is "1" to open ActivityRegistrazione, "0" for a not-open alert, and anything else for a
 * connection error.
 */
package com.midetra;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.view.View;
import android.view.WindowManager;

class RegStatusTask extends AsyncTask<Void, Void, Boolean> {

	/**
	 * Holds 0 for a "0" reply and 1 for a "1" reply. It is read only when the result is true.
	 */
	int regStatus;
	final MainActivity activity;

	RegStatusTask(MainActivity activity) {
		this.activity = activity;
	}

	protected Boolean fetchRegStatus(Void... params) {
		Boolean result = true;

		try {
			String response = AppUtils.httpPost("http://www.app-server.example/app/reg_status.php", " ");

			String rsl = response.replace(" ", "");
			rsl = rsl.replace("\n", "");

			if (rsl.equals("0")) {

				regStatus = 0;
				result = true;

			} else {

				// "ERRORE" from a failed POST, or any other text, makes the result false and shows
				// the connection error alert.
				if ((rsl.equals("0") == false) && (rsl.equals("1") == false)) {

					result = false;
				} else {

					regStatus = 1;
					result = true;
				}
			}
		} catch (Exception e) {
			result = false;
		}

		return result;
	}

	void lockOrientation() {
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
	}

	void unlockOrientation() {

		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	/**
	 * Always hides the loading view and unlocks the screen first. The main scroll view comes back
	 * only in the alert paths, because the success path finishes the activity.
	 */
	protected void handleResult(Boolean result) {

		activity.loadingLayout.setVisibility(View.GONE);

		unlockOrientation();

		if (result) {
			switch (regStatus) {
			case 0:

				activity.showAlert(activity.getResources().getString(R.string.NoReg), false);
				activity.mainScroll.setVisibility(View.VISIBLE);

				break;
			case 1:
				Context c = activity.getBaseContext();

				Intent registrazione = new Intent(c, ActivityRegistrazione.class);
				activity.startActivity(registrazione);

				activity.finish();

				break;
			}
		} else {
			activity.showAlert(activity.getResources().getString(R.string.ErroreConnessione), false);

			activity.mainScroll.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return fetchRegStatus(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		handleResult(result);
	}

	@Override
	protected void onPreExecute() {
		lockOrientation();

		activity.mainScroll.setVisibility(View.GONE);
		activity.loadingLayout.setVisibility(View.VISIBLE);
	}
}
