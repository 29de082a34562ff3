/*
 * Caches a team row's views, including its image, so a recycled row skips repeated findViewById
 * lookups.
 */
package com.midetra;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TeamViewHolder {
	
	final TeamListAdapter adapter;

	protected TeamViewHolder(TeamListAdapter parent) {
		adapter = parent;
	}

	protected TextView nameLabel, countLabel, idLabel;
	protected RelativeLayout layout;
	protected ImageView flagImage;

}
