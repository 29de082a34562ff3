/*
 * Refreshes the home screen's round state from the server. onPreExecute shows a blocking progress
 * dialog. doInBackground reloads the stored formation, the roster flag and the round status into
 * AppUtils fields. In countdown mode it hands two timestamps to the UI thread and waits on a latch
 * for HomeFragment.computeCountdown to decide whether to switch to live mode. In live mode it
 * builds the match list and asks the UI thread to attach it, and onPostExecute then shows the
 * countdown layout, the live layout or an error.
 */
package com.midetra;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

class LiveSyncTask extends AsyncTask<Void, String, Boolean>
{
	final HomeFragment fragment;
	/**
	 * 0 means countdown and 1 means live. It is written on the background thread and read in
	 * updateUi after doInBackground returns.
	 */
	int mode;
	/**
	 * Holds the result of computeCountdown. It is written on the UI thread before the latch is
	 * released, so the background thread reads it only after await returns.
	 */
	int updateResult;
	/**
	 * Has a count of one: applyProgress releases it once and syncLiveData waits on it once.
	 */
	final CountDownLatch countdownEvaluated = new CountDownLatch(1);
	
	LiveSyncTask(HomeFragment fragment)
	{
		this.fragment = fragment;
	}
	
	protected Boolean syncLiveData(Void... args)
	{
		mode = 0;
		
		try
		{
			// When the home screen is hidden or the app is in the background, nothing is fetched
			// and the method returns true with mode still 0.
			if(AppUtils.homeShown && (!HomeFragment.isAppInBackground(fragment.getActivity().getApplicationContext())))
			{
				if(!loadFormation())
					return false;
				
				if(!checkRoster())
					return false;
				
		    	String response = AppUtils.httpGet("http://www.footballapp.example/app/check_live.php?idSQ=" + Integer.toString(AppUtils.squadId));
		    	response = response.replace(" ", "").replace("\n", "");
		    					
		    	if(response.length() == 0)
		    		return false;
			    	
		    	// Spaces and newlines are stripped first. A reply of "1_12_250_68_3" gives live
		    	// flag 1, round 12, budget 250, round score 68 and rank 3. Fewer than five fields
		    	// throws, which ends in false.
		    	String[] elements = response.split("_");
				AppUtils.roundScore = Integer.parseInt(elements[3]);
				AppUtils.roundRank = Integer.parseInt(elements[4]);
				AppUtils.budget = Integer.parseInt(elements[2]);
    
		    	// Only 0 or 1 is accepted as the first field, and anything else fails the sync.
		    	if(Integer.parseInt(elements[0]) == 1)
		    	{
		    		mode = 1;
		    		AppUtils.roundIndex = Integer.parseInt(elements[1]);
		    	}
		    	
		    	else if(Integer.parseInt(elements[0]) == 0)
		    		AppUtils.roundIndex = Integer.parseInt(elements[1]);
		    	
		    	else
		    		return false;
					
				if(mode == 0)
				{
			    	response = AppUtils.httpGet("http://www.footballapp.example/app/get_countdown.php");
			    	// Dashes become slashes before the values reach computeCountdown.
			    	response = response.replace("\n", "").replace("-", "/");
			    					
			    	// The two timestamps sit at offsets 0-18 and 20-38, with one character between
			    	// them, and the second one is passed first. A reply shorter than 39 characters
			    	// throws. The "1" flag routes this update to the countdown branch of
			    	// applyProgress.
			    	publishProgress(response.substring(20, 39), response.substring(0, 19), "1");
					
					// Waits for the UI thread to evaluate the countdown
					countdownEvaluated.await();
					
					// A result of 1 switches to live mode, so the match list is loaded below. A
					// result of 0 keeps the countdown, and any other value fails the sync.
					if(updateResult == 0)
						mode = 0;
					
					else if(updateResult == 1)
						mode = 1;
					
					else
						return false;
				}
				
				if(mode == 1)
		    	{
		    		if(!loadMatches())
		    			return false;
		    		
					// The match list was built on this thread. The "0" flag makes applyProgress
					// attach it on the UI thread.
					publishProgress("", "", "0");
		    	}
			}
		}
		
		catch(Exception ex)
		{
			// Any network, parse or index error is reported as a failed sync.
			return false;
		}
		
		return true;
	}
	
	@SuppressWarnings("deprecation")
    protected void updateUi(Boolean resultSuccess)
    {
    	// The progress dialog and the views are touched only while the home screen is shown.
    	if(AppUtils.homeShown)
    	{
	    	hideProgressDialog();
	    	
	    	int res;
	    		
	    	// A successful sync still counts as failed if the stored formation can't be read into
	    	// the labels.
	    	if(resultSuccess)
	    		resultSuccess = updateFormationLabel();
	    	
	    	if(resultSuccess)
	    	{
	    		switch(mode)
	    		{
	    			// Countdown layout: the timer, buttons and regular ads show and the live views
	    			// hide. The round score, rank and budget from the sync are written out. The
	    			// heading comes from "TmpG" plus the round index, e.g. "TmpG12".
	    			case 0:
	    				AppUtils.liveInProgress = false;
	    				
	    				res = fragment.getResources().getIdentifier("TmpG" + Integer.toString(AppUtils.roundIndex), "string", "com.midetra");
	    				fragment.remainingTimeLabel.setText(fragment.getActivity().getString(res));
	    				fragment.remainingTimeLabel.setVisibility(View.VISIBLE);
	    				
	    				fragment.timerLayout.setVisibility(View.VISIBLE);
			        	fragment.buttonsScroll.setVisibility(View.VISIBLE);
			        		    				
			        	fragment.adsLayout.setVisibility(View.VISIBLE);
			        	fragment.liveAdsLayout.setVisibility(View.GONE);
	
			        	fragment.resultsList.setVisibility(View.GONE);
			        	fragment.liveFormationLabel.setVisibility(View.GONE);
			        	fragment.resultsStartLabel.setVisibility(View.GONE);
			        	fragment.liveFormationLayout.setVisibility(View.GONE);
			        	
	    				fragment.lastScoreLabel.setText(new StringBuilder(fragment.getResources().getString(R.string.PunteggioGiornata)).append(": ").append(AppUtils.roundScore).append("\n")
	    						.append(fragment.getResources().getString(R.string.RankingGiornata)).append(": ").append(AppUtils.roundRank).append("°").toString());
	    				
	    				fragment.transferLabel.setText("Budget:  " + Integer.toString(AppUtils.budget) + " Mln");
	   					break;
	    			
	    			// Live layout, the same as CountdownTicker.onFinish except that the timer is
	    			// GONE here rather than INVISIBLE.
	    			case 1:
	    				AppUtils.liveInProgress = true;
	    				
	    				res = fragment.getResources().getIdentifier("CorsoG" + Integer.toString(AppUtils.roundIndex), "string", "com.midetra");
	    				fragment.remainingTimeLabel.setText(fragment.getActivity().getString(res));
	    				fragment.remainingTimeLabel.setVisibility(View.VISIBLE);
	    				
	    				fragment.timerLayout.setVisibility(View.GONE);
			        	fragment.buttonsScroll.setVisibility(View.GONE);
			        	
			        	fragment.adsLayout.setVisibility(View.GONE);
			        	fragment.liveAdsLayout.setVisibility(View.VISIBLE);
			        	
	    				fragment.resultsList.setVisibility(View.VISIBLE);
	    				fragment.liveFormationLabel.setVisibility(View.VISIBLE);
	    				fragment.resultsStartLabel.setVisibility(View.VISIBLE);
	    				fragment.liveFormationLayout.setVisibility(View.VISIBLE);
	   					break;
	    		}
	    	}
	    	
	    	else
	    	{
	    		// A network error, a bad reply and an unreadable formation all end up here.
	    		fragment.showMessage(fragment.getResources().getString(R.string.ErroreConnessione), true);
	    		fragment.showConnectionError();
	    	}
    	}
    }
	
	protected void applyProgress(String... update)
	{
		// The third value is the routing flag set in syncLiveData: "1" carries the countdown
		// timestamps, and anything else means the match list is ready.
		if(update[2].equals("1"))
		{
			updateResult = fragment.computeCountdown(update[0], update[1]);
			// This must follow the write to updateResult, or the waiting background thread could
			// read a stale value.
			countdownEvaluated.countDown();
		}
		
		else
		{
			// A fresh adapter over fragment.items replaces any previous one.
			MatchListAdapter adapter = new MatchListAdapter(fragment, fragment.getActivity(), 1, fragment.items);
			fragment.resultsList.setAdapter(adapter);
		}
	}
	
	/**
	 * Replaces the Formazione table with the server's formation inside one transaction. It returns
	 * false on an empty reply, a failed delete or a failed insert.
	 */
	boolean loadFormation()
    {
	    GameDatabaseHelper db = new GameDatabaseHelper(fragment.getActivity());
	    SQLiteDatabase database = null;
		
	    try
		{
	    	database = db.openWritableDatabase();
	    	database.beginTransaction();
	    	
	    	if(!db.executeStatement(database, "Delete from Formazione"))
	    	{
				db.closeDatabase(database);
	    		db.close();
				
	    		return false;
	    	}
	    	
	    	String response = AppUtils.httpGet("http://www.footballapp.example/app/get_formation.php?idSQ=" + Integer.toString(AppUtils.squadId));
			response = response.replace("\n", "");
			
	    	if(response.length() == 0)
	    	{
				db.closeDatabase(database);
	    		db.close();
				
	    		return false;
	    	}
	    	
	    	if(!db.insertReply(database, "Formazione", response))
	    	{
				db.closeDatabase(database);
	    		db.close();
				
	    		return false;
	    	}
	    	
			// The transaction is marked successful only here, after both the delete and the insert
			// succeed. The early returns leave it unmarked.
			database.setTransactionSuccessful();
			db.closeDatabase(database);
    		db.close();
			
			return true;
		}
		
		catch(Exception ex)
		{
			// Closing is still attempted when the failure came from opening. Errors while closing
			// are swallowed, so the method still returns false.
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
	
	/**
	 * Builds the formation text from the first Formazione row by id. The text is "Mod. " plus the
	 * module type, then one of two suffix strings depending on whether all 18 player slots are
	 * filled.
	 */
	boolean updateFormationLabel()
	{
	    GameDatabaseHelper db = new GameDatabaseHelper(fragment.getActivity());
	    SQLiteDatabase database = null;
		
	    try
		{
	    	database = db.openWritableDatabase();
	    	
			if(!db.runRawQuery(database, "Select tipo_modulo, t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, s1, s2, s3, s4, s5, s6, s7 from Formazione order by id"))
			{
				db.closeDatabase(database);
    	    	db.close();
				
				return false;
			}
			
			// Having no stored formation counts as a failure, so updateUi reports an error.
			if(db.cursor.getCount() == 0)
			{
				db.closeCursor();
				db.closeDatabase(database);
    	    	db.close();
    	    	
    	    	return false;
			}
				
			db.cursor.moveToFirst();
			
			int idx;
			int playerId;
			// Column 0 is tipo_modulo, and columns 1-18 are t1-t11 followed by s1-s7.
			String label = "Mod. " + db.cursor.getString(0);
			
			// A slot holding -1 means the formation is incomplete
			for(idx = 1; idx < 19; idx++)
			{
				playerId = db.cursor.getInt(idx);
				
				if(playerId == -1)
				{
					label += fragment.getResources().getString(R.string.FormazNonSchierata);
					break;
				}
			}
			
			// idx reaches 19 only when the loop checked every column from 1 to 18 without breaking
			// on a -1.
			if(idx == 19)
				label += fragment.getResources().getString(R.string.FormazSchierata);
			
			db.closeCursor();
			db.closeDatabase(database);
	    	db.close();
			
			// The countdown view and the live view both show the same label.
			fragment.formationLabel.setText(label);
			fragment.liveFormationLabel.setText(label);
			return true;
		}
		
		catch(Exception ex)
		{
			try
			{
				db.closeCursor();
				db.closeDatabase(database);
	    		db.close();
			}
			
			catch(Exception exdb)
			{
			}
			
			return false;
		}
	}
	
	/**
	 * Rebuilds fragment.items from the server's match list for the current roundIndex. The list is
	 * replaced before the fetch, so on failure it holds an empty or partial list.
	 */
	boolean loadMatches()
    {
    	GameDatabaseHelper db = new GameDatabaseHelper(fragment.getActivity());
	    SQLiteDatabase database = null;
	    
	    fragment.items = new ArrayList<TeamMatchup>();
		
	    try
		{           	    	
	    	database = db.openReadableDatabase();
	    	
	    	String response = AppUtils.httpGet("http://www.footballapp.example/app/matches_list.php?day=" + Integer.toString(AppUtils.roundIndex));
	    				
	    	if(response.length() == 0)
	    	{
	    		db.closeDatabase(database);
	    		db.close();
	    		return false;
	    	}
	    	
	    	// Entries are separated by "&" and fields by "_", so "A_B_2_1" gives teams A and B and
	    	// the integers 2 and 1. Blank entries, such as one after a trailing "&", are skipped.
	    	String[] matches = response.split("&");
	    	String[] elements;
	    	
	    	for(int i = 0; i < matches.length; i++)
	    	{
	    		if(matches[i].replace(" ", "").length() > 0)
	    		{
	    	    	elements = matches[i].split("_");
	    	    	
					// Each TeamMatchup receives the helper and the open database, so both stay
					// open until the loop ends.
					fragment.items.add(new TeamMatchup(fragment.appContext, elements[0], elements[1], Integer.parseInt(elements[2]), Integer.parseInt(elements[3]), db, database));
	    		}
	    	}
	    	
	    	db.closeCursor();
    		db.closeDatabase(database);
	    	db.close();
			
			return true;
		}
		
		catch(Exception ex)
		{
			try
			{
	    		db.closeCursor();
	    		db.closeDatabase(database);
	    		db.close();
			}
			
			catch(Exception exdb)
			{
			}
	    		
			return false;
		}
    }
	
	/**
	 * Sets AppUtils.rosterComplete from a reply of "1" or "0". An empty or any other reply, or an
	 * exception, returns false and leaves the flag unchanged.
	 */
	boolean checkRoster()
	{
		boolean success = false;
		
		try
		{
	    	String response = AppUtils.httpGet("http://www.footballapp.example/app/check_rosa.php?idSQ=" + Integer.toString(AppUtils.squadId));
	    	response = response.replace("\n", "");
	    					
	    	if(response.length() > 0)
	    	{
	    		if(response.equals("1"))
	    			AppUtils.rosterComplete = true;
	    		
	    		else if(response.equals("0"))
	    			AppUtils.rosterComplete = false;
	    		
	    		else
	    			return success;
	    		
	    		success = true;
	    	}
		}
		
		catch(Exception ex)
		{
			success = false;
		}
    	
		return success;
	}
	
	@Override
	protected Boolean doInBackground(Void... args)
	{
		return syncLiveData(args);
	}
	
	/**
	 * Shows a non-cancelable dialog, blocks touches on the window and locks the screen to sensor
	 * portrait. hideProgressDialog undoes all three.
	 */
	void showProgressDialog()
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
	
	void hideProgressDialog()
	{
		fragment.progressDialog.dismiss();
		fragment.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
	
	@Override
	protected void onPostExecute(Boolean result)
	{	
		updateUi(result);
	}
	
	@Override
	protected void onPreExecute()
	{
		// The dialog is shown only while the home screen is visible, matching the check in
		// updateUi.
		if(AppUtils.homeShown)
			showProgressDialog();
	}
	
	@Override
    protected void onProgressUpdate(String... update)
	{
		applyProgress(update);
	}
}
