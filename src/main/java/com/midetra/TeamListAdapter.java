/*
 * Supplies one row per Team for the market's team list, showing the team's name, id, player count
 * in parentheses and an image. Rows are recycled through TeamViewHolder tags, and the count comes
 * from the fragment's countPlayers for the team id.
 */
package com.midetra;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class TeamListAdapter extends ArrayAdapter {
	
	final MarketFragment fragment;
	private final Activity activity;
	private final ArrayList teams;
	
	public TeamListAdapter(MarketFragment parent, Activity a, int textViewResourceId, ArrayList teams) {		
		super(a, textViewResourceId, teams);
		fragment = parent;
		activity = a;
		this.teams = teams;		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		TeamViewHolder holder = null;

		if (row == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			// RoleListAdapter uses this same row layout; here only the team section is looked up
			// and shown.
			row = inflater.inflate(R.layout.listview_riga_calciomercato_ruolo_squadra, null);
			holder = new TeamViewHolder(this);
			holder.layout = (RelativeLayout) row.findViewById(R.id.RelativeSquadra);
			holder.flagImage = (ImageView) row.findViewById(R.id.ImgViewSquadra);
			holder.nameLabel = (TextView) row.findViewById(R.id.LblNomeSquadra_Riga);
			holder.countLabel = (TextView) row.findViewById(R.id.LblNumGiocatoriSquadra_Squadra);
			holder.idLabel = (TextView) row.findViewById(R.id.Squadra_ID);
			row.setTag(holder);
		} else {
			holder = (TeamViewHolder) row.getTag();
		}
		
		Team team = (Team) teams.get(position);

		holder.layout.setVisibility(View.VISIBLE);

		String teamName = team.getName();
		holder.nameLabel.setText(teamName);
		
		int numPlayers = fragment.countPlayers(team.getId());
		// Example: 12 players gives '(12)'.
		holder.countLabel.setText("(" + Integer.toString(numPlayers) + ")");
		holder.idLabel.setText(Integer.toString(team.getId()));
		
		// The team image is a drawable named after the team in lower case, with spaces as underscores
		int imgId = fragment.getResources().getIdentifier(teamName.toLowerCase().replace(" ", "_"), "drawable", "com.midetra");
		// For example, 'Blue Stars' needs a drawable named blue_stars; getIdentifier returns 0
		// when no drawable in package com.midetra matches.
		holder.flagImage.setImageResource(imgId);

		return row;
	}
}
