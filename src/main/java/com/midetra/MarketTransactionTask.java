/*
 * Runs one buy or sell of owner's selected player on a background thread, then reloads the local
 * player list and reports the outcome. onPreExecute shows a non-cancelable progress dialog, blocks
 * touches and fixes portrait orientation. doInBackground sends the transaction, which on success
 * also checks the roster, then rebuilds the Giocatori table. onPostExecute undoes the UI lock,
 * shows a message for the outcome, dismisses owner.dialog and shows the pager again; the outcome
 * code passes between the two threads through result.
 */
package com.midetra;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.WindowManager;

// ------------------------------------------------------------------------------------------------------------
class MarketTransactionTask extends AsyncTask<Void, Void, Boolean> {

	/**
	 * Set by sendTransaction: 1 for success, -1 to -3 for server refusals, -10 for failure.
	 */
	int result;

	final SwipePagerAdapter owner;

	MarketTransactionTask(SwipePagerAdapter owner) {

		this.owner = owner;
	}

	@Override
	protected void onPreExecute() {
		
		showProgress();
	}
	
	void showProgress() {
		
	    owner.progressDialog = new ProgressDialog(AppUtils.currentActivity);
	    owner.progressDialog.setMessage(AppUtils.currentActivity.getResources().getString(R.string.OperazioneInCorso));
	    owner.progressDialog.setCancelable(false); 
	    owner.progressDialog.setCanceledOnTouchOutside(false); 
	    owner.progressDialog.show();
	    // FLAG_NOT_TOUCHABLE makes the window ignore touches until hideProgress clears it.
	    AppUtils.currentActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	    
	    // Fixing the orientation stops a rotation from recreating the activity while the task
	    // runs; hideProgress releases it.
	    AppUtils.currentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
	}

	@Override
	protected Boolean doInBackground(Void... params) {

		return transact(params);
	}

	// Eseguo l'operazione di mercato e ricarico i giocatori disponibili
	protected Boolean transact(Void... params) {
		
		Boolean bTransacted = false;
		
		try {

			result = sendTransaction();
			
			// Only -10 skips the reload; refusals (-1 to -3) still reload the player cache and
			// return true, so handleResult can show their specific message.
			if (result == -10)
				return bTransacted;
			
			if (!syncPlayerCache())
				return bTransacted;
			
			// Tutto ok
			bTransacted = true;
		}
		catch (Exception ex)
		{
		}
		
		return bTransacted;
	}

	// Effettuo il market transaction
	int sendTransaction() {

		int nRes = -10;
		
		try {
			
			// Costruisco l'indirizzo di chiamata al webservice
			String szSource = "http://www.football-game.example/app/";
			
			// transactionType 1 selects the sell endpoint and any other value the buy endpoint;
			// both send the selected player id and AppUtils.squadId.
			if (owner.transactionType == 1)
				szSource += "mkt_sell.php?id=" + Integer.toString(owner.selectedPlayerId) + "&idSQ=" + Integer.toString(AppUtils.squadId);
			else
				szSource += "mkt_buy-sq2.php?id=" + Integer.toString(owner.selectedPlayerId) + "&idSQ=" + Integer.toString(AppUtils.squadId);

			String reply = AppUtils.httpGet(szSource);
			// All newlines and spaces are stripped before the reply is parsed.
			reply = reply.replace("\n", "");
			reply = reply.replace(" ", "");
			
			if (reply.length() == 0) 
				return nRes;
			
			// substring(3) skips 'KO' and the one character after it. A refusal code other than
			// the three listed leaves -10, and a bare 'KO' falls to parseInt, which throws and
			// also leaves -10.
			if (reply.length() > 3 && reply.substring(0, 2).toUpperCase().equals("KO")) {
				
				String szRefusal = reply.substring(3).toUpperCase();
				
				if (szRefusal.equals("GP"))
					// Operazione non eseguita, Giocatore gia' acquistato
					nRes = -1;
				else if (szRefusal.equals("BI"))
					nRes = -2;
				else if (szRefusal.equals("SQ"))
					nRes = -3;
			}
			else {
				
				// Any other reply must be the new budget as an integer; a non-numeric reply throws
				// and leaves -10. Even after the budget is stored, success also requires
				// checkRoster to succeed.
				AppUtils.budget = Integer.parseInt(reply);
				
				if (checkRoster())
					nRes = 1;
			}
		}
		catch (Exception ex) {
		}
		
		return nRes;	
	}

	@Override
	protected void onPostExecute(Boolean bResult) {

		handleResult(bResult);
	}
	
	// Esegue il post dell'operazione di mercato
	protected void handleResult(Boolean bResult) {

		hideProgress();
		
		if (bResult) {
			
			// bResult is true only when result isn't -10, so the cases cover every code
			// sendTransaction returns.
			switch (result) {
				case 1: {
					// Tutto ok
					AppUtils.budgetLabel.setText("Budget: " + Integer.toString(AppUtils.budget) + " Mln");
					break;
				}
				case -1: {
					// Operazione non eseguita, Giocatore gia' acquistato
					owner.showMessage(AppUtils.currentActivity.getResources().getString(R.string.Giocatore_Gia_Acquistato), false);

					break;
				}
				case -2: {
					// Operazione non eseguita, budget insufficiente
					owner.showMessage(AppUtils.currentActivity.getResources().getString(R.string.Budget_Insufficiente), false);
					
					break;
				}
				case -3: {
					// Operazione non eseguita, Max # di giocatori per squadra raggiunti
					owner.showMessage(AppUtils.currentActivity.getResources().getString(R.string.Num_Max_Giocatori_Squadra), false);
					
					break;
				}
			}
		}
		else {
			// Errore di connessione
			owner.showMessage(AppUtils.currentActivity.getResources().getString(R.string.ErroreConnessione), false);
		}
		
		// owner.dialog is dismissed on every outcome, before the pager is shown again.
		owner.dialog.dismiss();
		
		AppUtils.showPager(AppUtils.currentActivity, false);
	}
	
	void hideProgress() {
		
		// Reverses showProgress step by step: closes the dialog, restores touch input and releases
		// the orientation lock.
		owner.progressDialog.dismiss();
		AppUtils.currentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		AppUtils.currentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
	
	// Effettuo il check ROSTER
	boolean checkRoster() {
			
		boolean bRoster = false;
		
		try {

			// Costruisco l'indirizzo di chiamata al webservice
			String szSource = "http://www.football-game.example/app/" + "check_rosa.php?idSQ=" + Integer.toString(AppUtils.squadId);
			
			String szRoster = AppUtils.httpGet(szSource);
			szRoster = szRoster.replace("\n", "");
			
			// Only "1" or "0" count; any other reply returns false, so sendTransaction keeps -10
			// even though AppUtils.budget was already updated.
			if (szRoster.length() > 0) {
			
				if (szRoster.equals("1")) {
					// Roster visibile
					AppUtils.rosterComplete = true;
				}
				else if (szRoster.equals("0")) {
					// Roster non visible
					AppUtils.rosterComplete = false;
				}
				else
					return bRoster;
					
				bRoster = true;
			}
		}
		catch (Exception ex) {
		}
		
		return bRoster;	
	}
	
	// Ricarico dal server i giocatori disponibili nel db locale
	boolean syncPlayerCache() {
		
		boolean bLoaded = false;
		
		// Apro il db
		GameDatabaseHelper localDb = new GameDatabaseHelper(AppUtils.currentActivity);
		// db stays null if opening fails, and the catch block's closeDatabase call then just
		// returns.
		SQLiteDatabase db = null; 
		
		try {
			
			db = localDb.openWritableDatabase();
			// The delete and insertReply's nested transaction share this transaction, so the old
			// rows go only if every new row is inserted; each early return goes through
			// closeDatabase, which ends the transaction without marking it successful and rolls
			// the delete back.
			db.beginTransaction();

			// Cancello l'esistente
			if (!localDb.executeStatement(db, "Delete from Giocatori")) {
			
				localDb.closeDatabase(db);
			    localDb.close();
			    
				return bLoaded;
			}
			
			///////////////////////////Da qui in poi provo al server
			
			// Costruisco l'indirizzo di chiamata al webservice
			String szSource = "http://www.football-game.example/app/" + "get_playeravailable.php?idSQ=" + Integer.toString(AppUtils.squadId);
			
			String szUpdateStatement = AppUtils.httpGet(szSource);
			szUpdateStatement = szUpdateStatement.replace("\n", "");
			
			if (szUpdateStatement.length() == 0) {
				
				localDb.closeDatabase(db);
			    localDb.close();
			    
				return bLoaded;
			}

			if (!localDb.insertReply(db, "Giocatori", szUpdateStatement)) {
				
				localDb.closeDatabase(db);
			    localDb.close();
			    
				return bLoaded;
			}
			
			// Marked successful only after insertReply returned true; closeDatabase then commits
			// through endTransaction.
			db.setTransactionSuccessful();
			localDb.closeDatabase(db);
		    localDb.close();
			    
			bLoaded = true;
		}
		catch (Exception ex) {
			
			try {
				
			    localDb.closeDatabase(db);
			    localDb.close();
			}
			catch (Exception innEx) {
			}
		}
		
		return bLoaded;	
	}
}
// ------------------------------------------------------------------------------------------------------------
