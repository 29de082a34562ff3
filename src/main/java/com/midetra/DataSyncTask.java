/*
 * Refreshes the local game database from the server in the background, then reloads a
 * MarketFragment's role and team lists. onPreExecute shows a blocking progress dialog,
 * doInBackground runs the download steps in order, and onPostExecute hides the dialog, updates the
 * player count and either fills the lists or shows a connection error. Each download step empties
 * one table inside a transaction, fetches SQL text over HTTP and passes it to
 * GameDatabaseHelper.insertReply, using its own helper and connection. The static
 * AppUtils.marketOpened flag decides whether the team and full-player steps run.
 */
package com.midetra;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.WindowManager;

import java.util.ArrayList;

class DataSyncTask extends AsyncTask<Void, Void, Boolean> {
	
	/**
	 * Background steps use it only through getActivity() to build database helpers; its views and
	 * dialog are touched in the UI-thread callbacks.
	 */
	final MarketFragment fragment;

	DataSyncTask(MarketFragment parent) {
		fragment = parent;
	}
	
	@Override
	protected void onPreExecute() {
		showProgress();				
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		return syncInBackground(params);
	}
		
	/**
	 * Stops at the first step that returns false: Giocatori is refreshed first, then Squadre and
	 * Giocatori_Totali, but those two only when AppUtils.marketOpened is true. Any exception
	 * yields false.
	 */
	protected Boolean syncInBackground(Void... params) {

		Boolean result = false;
		
		try	{
			result = syncAvailablePlayers();
			
			if(result) {
				
				if(AppUtils.marketOpened) {
					
					result = syncTeams();
					
					if(result) {
						result = syncAllPlayers();
					}
				}
			}
		}
		catch (Exception e) {
			result = false;
		}
		
		return result;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		finishSync(result);
	}
	
	/**
	 * The player count is refreshed even after a failure, so it shows whatever Giocatori still
	 * holds. Because marketOpened is cleared here, the next sync refreshes only Giocatori unless
	 * the flag is set again.
	 */
	void finishSync(Boolean result) {
		hideProgress();
		AppUtils.marketOpened = false;
		fragment.playerCountText.setText(Integer.toString(countPlayers()));
		if(result) {
			loadAdapters();
		}
		else {
			fragment.showAlert(fragment.getResources().getString(R.string.ErroreConnessione), false);
		}		
	}
	
	/**
	 * Returns the row count of Giocatori, or 0 when the query gives no row.
	 */
	int countPlayers() {
		int result = 0;
		GameDatabaseHelper dbHelper = new GameDatabaseHelper(fragment.getActivity());
		SQLiteDatabase db = dbHelper.openReadableDatabase();
		dbHelper.runRawQuery(db, "Select Count(id) from Giocatori");
		if(dbHelper.cursor.getCount() >= 1) {
			dbHelper.cursor.moveToFirst();
			result = dbHelper.cursor.getInt(0);
		}
		dbHelper.closeCursor();
		dbHelper.closeDatabase(db);
		dbHelper.close();
		return result;
	}

	/**
	 * Replaces all of Squadre with the server's team list. The delete and the insert share one
	 * transaction, which is marked successful only when both succeed; an empty reply, a failed
	 * statement or an exception returns false. Newlines are stripped so the reply reaches
	 * insertReply as one line.
	 */
	boolean syncTeams() {
		
		String sql, html;
		boolean result = false;
		SQLiteDatabase db = null;
		GameDatabaseHelper dbHelper = new GameDatabaseHelper(fragment.getActivity());

		try	{
			db = dbHelper.openWritableDatabase();
			db.beginTransaction();
			
			if(!(dbHelper.executeStatement(db, "Delete from Squadre"))) {
				dbHelper.closeDatabase(db);
				dbHelper.close();
				return false;
			}
			
			html = AppUtils.httpGet("http://www.app-server.example/app/get_teamslist.php");
			sql = html.replace("\n", "");
			
			if(sql.length() == 0) {
				dbHelper.closeDatabase(db);
				dbHelper.close();
				return false;
			}

			if(!(dbHelper.insertReply(db, "Squadre", sql))) {
				dbHelper.closeDatabase(db);
				dbHelper.close();
				return false;
			}
			
			result = true;
			
			db.setTransactionSuccessful();
			dbHelper.closeDatabase(db);
			dbHelper.close();
		}
		catch (Exception e) {
			try {
				dbHelper.closeDatabase(db);
				dbHelper.close();
			}
			catch (Exception e1) {
			}			
		}
		
		return result;
	}
	
	/**
	 * Same pattern as syncTeams for Giocatori, with AppUtils.squadId in the query; for example,
	 * squadId 4 sends idSQ=4. The VUOTO check ignores case and spaces, so ' vuoto ' also matches.
	 */
	boolean syncAvailablePlayers() {
		
		String sql, html;
		boolean result = false;
		SQLiteDatabase db = null;
		GameDatabaseHelper dbHelper = new GameDatabaseHelper(fragment.getActivity());
		
		try	{
			db = dbHelper.openWritableDatabase();
			db.beginTransaction();
			
			if(!(dbHelper.executeStatement(db, "Delete from Giocatori"))) {
				dbHelper.closeDatabase(db);
				dbHelper.close();
				return false;
			}
			
			html = AppUtils.httpGet("http://www.app-server.example/app/get_playeravailable.php?idSQ="  + Integer.toString(AppUtils.squadId));
			sql = html.replace("\n", "");
			
			if(sql.length() == 0) {
				dbHelper.closeDatabase(db);
				dbHelper.close();
				return false;
			}
			
			// "VUOTO" means there are no available players: nothing to insert
			if (sql.toUpperCase().replace(" ", "").equals("VUOTO")) {
				// The earlier delete stays, so Giocatori is left empty while the step reports
				// success.
				db.setTransactionSuccessful();
				dbHelper.closeDatabase(db);
				dbHelper.close();
				return true;
			}

			if(!(dbHelper.insertReply(db, "Giocatori", sql))) {				
				dbHelper.closeDatabase(db);
				dbHelper.close();
				return false;
			}
			
			result = true;
			
			db.setTransactionSuccessful();
			dbHelper.closeDatabase(db);
			dbHelper.close();
		}
		catch (Exception e) {
			try {
				dbHelper.closeDatabase(db);
				dbHelper.close();
			}
			catch (Exception e1) {
			}			
		}
		
		return result;
	}
	
	/**
	 * Same pattern for Giocatori_Totali, but each ';'-separated piece is inserted separately, and
	 * one failing piece fails the whole step. Example: 'A; ;B;' splits into 'A', ' ' and 'B'; the
	 * blank piece is skipped, so two inserts run.
	 */
	boolean syncAllPlayers() {		
		
		String sql, html;
		boolean result = false;
		SQLiteDatabase db = null;
		GameDatabaseHelper dbHelper = new GameDatabaseHelper(fragment.getActivity());
		
		try	{
			db = dbHelper.openWritableDatabase();
			db.beginTransaction();
			
			if(!(dbHelper.executeStatement(db, "Delete from Giocatori_Totali"))) {
				dbHelper.closeDatabase(db);
				dbHelper.close();
				return false;
			}
										
			html = AppUtils.httpGet("http://www.app-server.example/app/get_playerslist.php");
			sql = html.replace("\n", "");
			
			if(sql.length() == 0) {
				dbHelper.closeDatabase(db);
				dbHelper.close();
				return false;
			}
			
			// The response holds several statements separated by ';'
			String[] statements = sql.split(";");
			
			for(int i=0; i < statements.length; i++) {
				if(statements[i].replace(" ", "").length() > 0) {
					if(!(dbHelper.insertReply(db, "Giocatori_Totali", statements[i]))) {
						dbHelper.closeDatabase(db);
						dbHelper.close();
						return false;
					}
				}
			}
			
			result = true;
						
			db.setTransactionSuccessful();
			dbHelper.closeDatabase(db);
			dbHelper.close();
		}
		catch (Exception e) {
			try {
				dbHelper.closeDatabase(db);
				dbHelper.close();
			}
			catch (Exception e1) {
			}			
		}
		
		return result;	
	}
	
	/**
	 * Rebuilds the fragment's role and team lists from Ruoli and Squadre, with teams sorted by
	 * name. New adapters are set on rolesList and teamsList only when both queries succeed; after
	 * a failed query or an exception the views keep their previous adapters.
	 */
	void loadAdapters() {
		
		SQLiteDatabase db = null;
		GameDatabaseHelper dbHelper = new GameDatabaseHelper(fragment.getActivity());      		
    	
		fragment.roles = new ArrayList();
		fragment.teams = new ArrayList();
    	
    	try {
    		
    		db = dbHelper.openReadableDatabase();
    		boolean result = dbHelper.runRawQuery(db, "Select id, ruolo, colore From Ruoli");

    		if(result) {
    			
    			dbHelper.cursor.moveToFirst();
    			// Columns are read by position in SELECT order: id, ruolo, colore. moveToFirst
    			// plus one moveToNext per row visits each row once.
    			for (int index = 0; index < dbHelper.cursor.getCount(); index++) {
    				Role role = new Role(dbHelper.cursor.getString(1), dbHelper.cursor.getString(2), dbHelper.cursor.getInt(0));
    				fragment.roles.add(role);
    				dbHelper.cursor.moveToNext();
    			}
    			
    			dbHelper.closeCursor();
    			result = dbHelper.runRawQuery(db, "Select id, nome_squadra From Squadre order by nome_squadra");
    			
    			if(!result) {
    				dbHelper.closeDatabase(db);
    				dbHelper.close();
    				return;
    			}
    			
    			dbHelper.cursor.moveToFirst();
    			for (int index = 0; index < dbHelper.cursor.getCount(); index++) {
    				Team team = new Team(dbHelper.cursor.getString(1), dbHelper.cursor.getInt(0));
    				fragment.teams.add(team);
    				dbHelper.cursor.moveToNext();
    			}
    			
    			// The connection is closed before the adapters are built; RoleListAdapter opens
    			// its own connection for each row.
    			dbHelper.closeCursor();
    			dbHelper.closeDatabase(db);
        		dbHelper.close();
        		
        		RoleListAdapter roleAdapter = new RoleListAdapter(fragment, fragment.getActivity(), 1, fragment.roles);
        		fragment.rolesList.setAdapter(roleAdapter);
        		TeamListAdapter teamAdapter = new TeamListAdapter(fragment, fragment.getActivity(), 1, fragment.teams);
        		fragment.teamsList.setAdapter(teamAdapter);
    		}
    		else {
    			dbHelper.closeDatabase(db);
    			dbHelper.close();
				return;
    		}
    	}
    	catch (Exception e) {
    		dbHelper.closeCursor();
    		dbHelper.closeDatabase(db);
    		dbHelper.close();
    	}	
	}
	
	/**
	 * Must run before hideProgress, which dismisses fragment.progressDialog; neither the back
	 * button nor an outside touch can cancel the dialog.
	 */
	void showProgress() {
		fragment.progressDialog = new ProgressDialog(fragment.getActivity());
		fragment.progressDialog.setMessage(fragment.getResources().getString(R.string.OperazioneInCorso));
		fragment.progressDialog.setCancelable(false);
		fragment.progressDialog.setCanceledOnTouchOutside(false);
		fragment.progressDialog.show();
		// Block touches on the window and keep the screen in portrait while syncing
		fragment.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);	
	}
	
	/**
	 * Undoes showProgress: the window takes touches again and the portrait lock is released.
	 */
	void hideProgress() {
		
		fragment.progressDialog.dismiss();
		fragment.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
		
}
