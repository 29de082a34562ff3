/*
 * Supplies one row per Role for the market's role list, showing the role's name, colour, id,
 * player count and minimum. Rows are recycled through RoleViewHolder tags. Each getView call opens
 * its own readable database to count that role's players and closes it before returning.
 */
package com.midetra;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class RoleListAdapter extends ArrayAdapter {
	
	final MarketFragment fragment;
	private final Activity activity;
	private final ArrayList roles;
		
	public RoleListAdapter(MarketFragment parent, Activity a, int textViewResourceId, ArrayList roles) {		
		super(a, textViewResourceId, roles);
		fragment = parent;
		activity = a;
		this.roles = roles;		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		RoleViewHolder holder = null;

		if (row == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			// TeamListAdapter uses this same row layout; here only the role section's views are
			// looked up and shown.
			row = inflater.inflate(R.layout.listview_riga_calciomercato_ruolo_squadra, null);
			holder = new RoleViewHolder(this);
			holder.layout = (RelativeLayout) row.findViewById(R.id.RelativeRuolo);
			holder.nameLabel = (TextView) row.findViewById(R.id.LblNomeRuolo);
			holder.countLabel = (TextView) row.findViewById(R.id.LblNumGiocatoriSquadra);
			holder.minLabel = (TextView) row.findViewById(R.id.LblNumGiocatoriMinimo);
			holder.idLabel = (TextView) row.findViewById(R.id.Ruolo_ID);
			row.setTag(holder);
		} else {
			holder = (RoleViewHolder) row.getTag();
		}
		
		Role role = (Role) roles.get(position);
		GameDatabaseHelper dbHelper = null;
		SQLiteDatabase db = null;
			
		holder.layout.setVisibility(View.VISIBLE);

		String nomeRuolo = role.getName();
		holder.nameLabel.setText(nomeRuolo);
		// The colour is stored without '#', so FF0000 becomes #FF0000; Color.parseColor throws
		// IllegalArgumentException on text it cannot parse.
		holder.nameLabel.setBackgroundColor(Color.parseColor("#" + role.getColor()));
		holder.idLabel.setText(Integer.toString(role.getId()));
		
		dbHelper = new GameDatabaseHelper(fragment.getActivity());
		db = dbHelper.openReadableDatabase();

		int min = AppUtils.minPlayersForRole(nomeRuolo);
		holder.minLabel.setText("(min: " + Integer.toString(min) + ")");
		int roleCount = dbHelper.countPlayersByRole(db, role.getId()); 
		holder.countLabel.setText(Integer.toString(roleCount));
		// A minimum below 1 hides the '(min: n)' label. Otherwise the label is made visible again,
		// because a recycled row may have hidden it.
		if (min < 1) {
			holder.minLabel.setVisibility(View.INVISIBLE);
		}
		else {
			holder.minLabel.setVisibility(View.VISIBLE);
		}
		
		dbHelper.closeDatabase(db);
		dbHelper.close();

		return row;
	}
}
