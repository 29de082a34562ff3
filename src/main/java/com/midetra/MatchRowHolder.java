/*
 * Holds one match row's two logo views and three text views, so MatchListAdapter can refill a
 * recycled row without looking them up again.
 */
package com.midetra;

import android.widget.ImageView;
import android.widget.TextView;

public class MatchRowHolder
{
	final MatchListAdapter adapter;

	protected ImageView homeLogo;
	protected ImageView awayLogo;
	protected TextView resultLabel;
	protected TextView homePlayersLabel;
	protected TextView awayPlayersLabel;
		
	protected MatchRowHolder(MatchListAdapter adapter)
	{
		this.adapter = adapter;
	}
}
