/*
 * Renders one list row per TeamMatchup for the live results list. Row views are reused through a
 * MatchRowHolder stored in the view's tag. Each row shows both team logos, a score line and the
 * listed players of each side. LiveSyncTask creates it over fragment.items.
 */
package com.midetra;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class MatchListAdapter extends ArrayAdapter
{
	final HomeFragment fragment;
	private final Activity activity;
    private final ArrayList matches;
    
    public MatchListAdapter(HomeFragment fragment, Activity activity, int resource, ArrayList matches)
    {
        super(activity, resource, matches);
        this.fragment = fragment;
        this.activity = activity;
        this.matches = matches;
    }
 
	@SuppressLint("DefaultLocale")
	@Override
    public View getView(int position, View view, ViewGroup parent) 
    {
        View rowView = view;
        MatchRowHolder holder;
        
        // A new row is inflated and its views are looked up once. Recycled rows get the same views
        // back from the tag.
        if(rowView == null)
        { 
			rowView = activity.getLayoutInflater().inflate(R.layout.listview_riga_punteggi_squadre, null);
			
			holder = new MatchRowHolder(this);
			
			holder.homeLogo = (ImageView)rowView.findViewById(R.id.ImgViewSquadraCasa);
			holder.awayLogo = (ImageView)rowView.findViewById(R.id.ImgViewSquadraOspite);
			holder.resultLabel = (TextView)rowView.findViewById(R.id.LblRisultato);
			holder.homePlayersLabel = (TextView)rowView.findViewById(R.id.LblGiocatoriCasa);
			holder.awayPlayersLabel = (TextView)rowView.findViewById(R.id.LblGiocatoriOspite);
			            
			rowView.setTag(holder);
        }
        
        else
        	holder = (MatchRowHolder)rowView.getTag();
        
       	// Rows are read from the list passed to the constructor and cast to TeamMatchup.
       	TeamMatchup match = (TeamMatchup)matches.get(position);
		String result;
		String homePlayers = "";
		String awayPlayers = "";
		String[] elemHome = match.getHomePlayers();
		String[] elemAway = match.getAwayPlayers();
    	
		// A negative goal count on either side marks an unplayed match. The row then shows both
		// names and a pending message, and both player texts stay empty.
		if((match.getHomeGoals() < 0) || (match.getAwayGoals() < 0))
    	{
			result = match.getHomeTeam() + " - " + match.getAwayTeam() + "\n" +  fragment.getResources().getString(R.string.MsgPartitaDaGiocare);
    	}
    	
    	else
    	{
    		result = match.getHomeTeam() + " " + Integer.toString(match.getHomeGoals()) + " - " + Integer.toString(match.getAwayGoals()) + " " + match.getAwayTeam();
    		
	    	// Non-blank entries are joined with newlines, so ["X", " ", "Y"] gives "X\nY". A
	    	// newline is added only before entries after index 0.
	    	for(int i = 0; i < elemHome.length; i++)
	    	{
	    		if(elemHome[i].replace(" ", "").length() > 0)
	    		{
	    			if(i > 0)
	        			homePlayers += "\n";
	    			
	    			homePlayers += elemHome[i];
	    		}
	    	}
	    	
	    	for(int i = 0; i < elemAway.length; i++)
	    	{
	    		if(elemAway[i].replace(" ", "").length() > 0)
	    		{
	    			if(i > 0)
	    				awayPlayers += "\n";
	    			
	    			awayPlayers += elemAway[i];
	    		}
	    	}
    	}
    	
		// Logo resource names are the team name in lower case with spaces turned into underscores,
		// so "Team A" looks up the drawable "team_a".
		int homeLogoId = fragment.getResources().getIdentifier(match.getHomeTeam().toLowerCase().replace(" ", "_"), "drawable", "com.midetra");
		int awayLogoId = fragment.getResources().getIdentifier(match.getAwayTeam().toLowerCase().replace(" ", "_"), "drawable", "com.midetra");
    	
    	holder.homeLogo.setImageResource(homeLogoId);
    	holder.awayLogo.setImageResource(awayLogoId);
		holder.resultLabel.setText(result);
		holder.homePlayersLabel.setText(homePlayers);
		holder.awayPlayersLabel.setText(awayPlayers);
		
    	return rowView;
    }
}
