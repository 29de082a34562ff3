/*
 * Shows the player scores screen, with one table for starters and one for substitutes.
 * onCreateView inflates the layout and binds the views, and adding a gray header row to each table
 * is part of that binding. It then clears the shared homeShown and popSingleOnBack flags and
 * starts a ScoresTask for this fragment. showMessage shows a non-cancelable alert whose OK button
 * can end the process.
 */
package com.midetra;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class ScoresFragment extends Fragment
{
	/**
	 * addHeaderRows sets this to true, and nothing in this class clears it.
	 */
	boolean headersAdded;
	ProgressDialog progressDialog;
	
	TextView titleLabel;
	TextView countLabel;
	TextView unavailableLabel;
	TextView startersTitleLabel;
	TextView substitutesTitleLabel;
	TableLayout startersTable;
	TableLayout substitutesTable;
	
	public ScoresFragment()
	{
		headersAdded = false;
	}
	
	/**
	 * Builds matching header rows for both tables, with columns from the Giocatore, Squadra,
	 * VotoPagella and VotoTotale strings in that order. startersTable and substitutesTable must
	 * already be bound, which is why bindViews calls this last.
	 */
	public void addHeaderRows()
	{
		final TableRow starterPlayersScoresHeaderRow = new TableRow(getActivity());
		final TableRow subbedPlayersScoresHeaderRow = new TableRow(getActivity());
		
		final TextView headerStarterNameLabel = new TextView(getActivity());
		final TextView headerStarterTeamLabel = new TextView(getActivity());
		final TextView headerStarterVoteLabel = new TextView(getActivity());
		final TextView headerStarterTotalLabel = new TextView(getActivity());
		
		final TextView headerSubbedNameLabel = new TextView(getActivity());
		final TextView headerSubbedTeamLabel = new TextView(getActivity());
		final TextView headerSubbedVoteLabel = new TextView(getActivity());
		final TextView headerSubbedTotalLabel = new TextView(getActivity());
		
		// Fixed view ids: 10 and 11 for the starter and substitute header rows, and 20-23 and
		// 30-33 for their cells in column order.
		starterPlayersScoresHeaderRow.setId(10);
    	starterPlayersScoresHeaderRow.setBackgroundColor(Color.GRAY);
    	starterPlayersScoresHeaderRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    	
		headerStarterNameLabel.setId(20);
		headerStarterNameLabel.setText(getResources().getString(R.string.Giocatore));
		headerStarterNameLabel.setTextColor(Color.WHITE);
		// The padding of 5 is in pixels, since setPadding takes pixel values.
		headerStarterNameLabel.setPadding(5, 5, 5, 5);
		headerStarterTeamLabel.setId(21);
		headerStarterTeamLabel.setText(getResources().getString(R.string.Squadra));
		headerStarterTeamLabel.setTextColor(Color.WHITE);
		headerStarterTeamLabel.setPadding(5, 5, 5, 5);
		headerStarterVoteLabel.setId(22);
		headerStarterVoteLabel.setText(getResources().getString(R.string.VotoPagella));
		headerStarterVoteLabel.setTextColor(Color.WHITE);
		headerStarterVoteLabel.setPadding(5, 5, 5, 5);
		headerStarterTotalLabel.setId(23);
		headerStarterTotalLabel.setText(getResources().getString(R.string.VotoTotale));
		headerStarterTotalLabel.setTextColor(Color.WHITE);
		headerStarterTotalLabel.setPadding(5, 5, 5, 5); 
    	
		starterPlayersScoresHeaderRow.addView(headerStarterNameLabel);
		starterPlayersScoresHeaderRow.addView(headerStarterTeamLabel);
		starterPlayersScoresHeaderRow.addView(headerStarterVoteLabel);
		starterPlayersScoresHeaderRow.addView(headerStarterTotalLabel);
		
		subbedPlayersScoresHeaderRow.setId(11);
		subbedPlayersScoresHeaderRow.setBackgroundColor(Color.GRAY);
		subbedPlayersScoresHeaderRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		headerSubbedNameLabel.setId(30);
		headerSubbedNameLabel.setText(getResources().getString(R.string.Giocatore));
		headerSubbedNameLabel.setTextColor(Color.WHITE);
		headerSubbedNameLabel.setPadding(5, 5, 5, 5);
		headerSubbedTeamLabel.setId(31);
		headerSubbedTeamLabel.setText(getResources().getString(R.string.Squadra));
		headerSubbedTeamLabel.setTextColor(Color.WHITE);
		headerSubbedTeamLabel.setPadding(5, 5, 5, 5);
		headerSubbedVoteLabel.setId(32);
		headerSubbedVoteLabel.setText(getResources().getString(R.string.VotoPagella));
		headerSubbedVoteLabel.setTextColor(Color.WHITE);
		headerSubbedVoteLabel.setPadding(5, 5, 5, 5);
		headerSubbedTotalLabel.setId(33);
		headerSubbedTotalLabel.setText(getResources().getString(R.string.VotoTotale));
		headerSubbedTotalLabel.setTextColor(Color.WHITE);
		headerSubbedTotalLabel.setPadding(5, 5, 5, 5); 
		
		subbedPlayersScoresHeaderRow.addView(headerSubbedNameLabel);
		subbedPlayersScoresHeaderRow.addView(headerSubbedTeamLabel);
		subbedPlayersScoresHeaderRow.addView(headerSubbedVoteLabel);
		subbedPlayersScoresHeaderRow.addView(headerSubbedTotalLabel);
		
		// The TableLayout.LayoutParams passed here replace the plain ViewGroup params set on each
		// row earlier.
		startersTable.addView(starterPlayersScoresHeaderRow, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		substitutesTable.addView(subbedPlayersScoresHeaderRow, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		headersAdded = true;
	}
	
	public void bindViews(View root)
    {
    	startersTable = (TableLayout)root.findViewById(R.id.TabellaPunteggiTitolari);
    	substitutesTable = (TableLayout)root.findViewById(R.id.TabellaPunteggiSubentrati);

    	titleLabel = (TextView)root.findViewById(R.id.LblTitoloPunteggio);
    	countLabel = (TextView)root.findViewById(R.id.LblQtaPunteggio);
    	startersTitleLabel = (TextView)root.findViewById(R.id.LblTitoloTitolari);
    	substitutesTitleLabel = (TextView)root.findViewById(R.id.LblTitoloSubentrati);
    	unavailableLabel = (TextView)root.findViewById(R.id.LblPunteggioNonDisponibile);
    	 
    	addHeaderRows();
    }
    
    void showMessage(String message, boolean exit)
	{
		AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.setTitle("MideTra");
		dialog.setMessage(message);
		dialog.setCancelable(false);
		// exit is passed to ScoresDialogListener, so true makes OK end the process. The dialog
		// can't be closed any other way because it is non-cancelable.
		dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new ScoresDialogListener(this, exit));
		dialog.show();
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_punteggio, container, false);
        bindViews(root);
                
        // Clearing homeShown makes LiveSyncTask skip its fetches and UI updates wherever it checks
        // the flag.
        AppUtils.homeShown = false;        
        AppUtils.popSingleOnBack = false;
        
        // The task starts only after bindViews, so the tables, labels and header rows are already
        // in place when it runs.
        new ScoresTask(this).execute();
        
        return root;
    }
}
