/*
 * Logs the user out. onPreExecute shows a blocking progress dialog. doInBackground deletes all
 * Impostazioni rows and calls the server's logout page. onPostExecute either starts MainActivity
 * and finishes the current activity, or shows a connection error and leaves the app running.
 */
package com.midetra;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.WindowManager;

class LogoutTask extends AsyncTask<Void, Void, Boolean>
{
	final LogoutFragment fragment;

	LogoutTask(LogoutFragment fragment)
	{
		this.fragment = fragment;
	}

	protected Boolean logoutInBackground(Void... args)
	{
		try
		{
			if(!logout())
				return false;
		}
		
		catch(Exception ex)
		{
			return false;
		}
		
		return true;
	}

	protected void handleLogoutResult(Boolean resultSuccess)
	{
		Context context = fragment.getActivity().getBaseContext();
		hideProgress();

		// On success MainActivity starts and this activity finishes. On failure the error is shown
		// with exit false, so the app stays open.
		if(resultSuccess)
		{
			Intent intent = new Intent(context, MainActivity.class);
			fragment.startActivity(intent);
			fragment.getActivity().finish();
		}

		else
			fragment.showMessage(fragment.getResources().getString(R.string.ErroreConnessione), false);
	}

	/**
	 * Only a failed delete or an exception returns false. The reply from the logout page is not
	 * checked, so any response, even an empty one, counts as success.
	 */
	boolean logout()
	{
		GameDatabaseHelper db = new GameDatabaseHelper(fragment.getActivity());
		SQLiteDatabase database = null;

		try
		{
			database = db.openWritableDatabase();

			// The local rows are deleted before the server is contacted, so they are gone even if
			// the request then fails.
			if(!db.executeStatement(database, "Delete from Impostazioni"))
			{
				db.closeDatabase(database);
				db.close();

				return false;
			}

			AppUtils.httpGet("http://www.footballapp.example/app/logout.php").replace("\n", "");

			db.closeDatabase(database);
			db.close();

			return true;
		}

		catch(Exception ex)
		{
			try
			{
				db.closeDatabase(database);
				db.close();
			}

			catch(Exception exdb)
			{
			}

			return false;
		}
	}

	void showProgress()
	{
		fragment.progressDialog = new ProgressDialog(fragment.getActivity());
		fragment.progressDialog.setMessage(fragment.getResources().getString(R.string.OperazioneInCorso));
		fragment.progressDialog.setCancelable(false);
		fragment.progressDialog.setCanceledOnTouchOutside(false);
		fragment.progressDialog.show();
		// Block touches while the operation runs
		fragment.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
	}

	void hideProgress()
	{
		fragment.progressDialog.dismiss();
		fragment.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	}

	@Override
	protected Boolean doInBackground(Void... args)
	{
		return logoutInBackground(args);
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		handleLogoutResult(result);
	}

	@Override
	protected void onPreExecute()
	{
		showProgress();
	}
}
