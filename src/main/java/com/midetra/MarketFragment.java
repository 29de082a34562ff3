/*
 * Market screen that shows role and team lists plus the budget; on view creation it resets two
 * AppUtils navigation flags and starts DataSyncTask with this fragment. A tap on a role or a team
 * goes through RoleClickListener or TeamClickListener, which set AppUtils.pagerMode and
 * pagerPosition and then call showPlayerList. showPlayerList replaces this fragment with
 * MarketStep2Fragment on the back stack. countPlayers queries how many players belong to one team.
 */
package com.midetra;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class MarketFragment extends Fragment {
	
	ListView rolesList;
	ListView teamsList;
	TextView budgetText;
	TextView playerCountText;
	
	ArrayList roles; 
	ArrayList teams;
	
	ProgressDialog progressDialog;
	
	/**
	 * Counts players joined to teams by name (Giocatori.squadra = Squadre.nome_squadra) for the
	 * Squadre row with the given id. It returns 0 unless the count is read from the first row,
	 * including when the query fails or throws. teamID is an int, so the concatenated SQL holds
	 * only its digits.
	 */
	int countPlayers(int teamID) {
		GameDatabaseHelper dbHelper = new GameDatabaseHelper(getActivity());
		
		String sqlText;
		
		SQLiteDatabase dbConnection = null;
		
		int playerCount = 0;
		
		try {
			sqlText = "Select count(Giocatori.id) from Giocatori, Squadre where Giocatori.squadra = Squadre.nome_squadra and Squadre.id = " + Integer.toString(teamID);
			
			dbConnection = dbHelper.openReadableDatabase();
			
			if (dbHelper.runRawQuery(dbConnection, sqlText)) {
				if (dbHelper.cursor.getCount() == 0) {
					dbHelper.cursor.getInt(0);
					
					dbHelper.closeCursor();
					dbHelper.closeDatabase(dbConnection);
					dbHelper.close();
				} else {
					dbHelper.cursor.moveToFirst();
					
					playerCount = dbHelper.cursor.getInt(0);
					
					dbHelper.closeCursor();
					dbHelper.closeDatabase(dbConnection);
					dbHelper.close();
				}
			} else {
				dbHelper.closeDatabase(dbConnection);
				dbHelper.close();
			}
			
		} catch (Exception ex) {
			dbHelper.closeCursor();
			dbHelper.closeDatabase(dbConnection);
			dbHelper.close();
		}
		
		return playerCount;
	}
	
	void showPlayerList() {
		Fragment fragment = null;

		fragment = new MarketStep2Fragment();

		if (fragment != null) {
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.frame_container, fragment);

			//Animazione di transizaione tra i Fragment
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

			//Aggiungi il Fragment al backstack
			transaction.addToBackStack(null);

			transaction.commit();

			//Seleziona l'item corretto nel menu drawer
			AppUtils.menuList.setItemChecked(2, true);
			AppUtils.menuList.setSelection(2);
			getActivity().setTitle(AppUtils.menuItems[2]);
			AppUtils.drawer.closeDrawer(AppUtils.menuList);
		}
	}
	
	public void bindViews(View currentView) {
		rolesList = (ListView) currentView.findViewById(R.id.ListViewRuoli);
		teamsList = (ListView) currentView.findViewById(R.id.ListViewSquadre);
		budgetText = (TextView) currentView.findViewById(R.id.LblBudgetDisponibile);
		playerCountText = (TextView) currentView.findViewById(R.id.LblNumTotaleGiocatori);
		
		// The budget is read once when the view is bound; 250 shows as Budget: 250 Mln.
		budgetText.setText("Budget: " + Integer.toString(AppUtils.budget) + " Mln");
		
		rolesList.setOnItemClickListener(new RoleClickListener(this));
		teamsList.setOnItemClickListener(new TeamClickListener(this));
	}
	
	void showAlert(String message, boolean finishActivity) {
		AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
		alertDialog.setTitle("MideTra");
		alertDialog.setMessage(message);
		alertDialog.setCancelable(false);
		// With finishActivity true, OK exits the process through ExitDialogListener.
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new ExitDialogListener(this, finishActivity));
		alertDialog.show(); 
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View currentView = inflater.inflate(R.layout.fragment_calciomercato, container, false);
		
		//Trova le widget
		bindViews(currentView);
		
		// Setting popSingleOnBack false makes the dashboard's back press clear the whole back
		// stack and return to Home.
		AppUtils.homeShown = false;
		AppUtils.popSingleOnBack = false;

		// Runs every time the view is created, including when this fragment comes back from the
		// back stack.
		new DataSyncTask(this).execute();
		
		return currentView;
	}

}
