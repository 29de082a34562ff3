/*
 * Renders market list rows with the view-holder pattern: a row is inflated once, its child views
 * are cached in a MarketPlayerRowHolder stored as the view's tag, and recycled rows reuse that
 * holder. Each Player becomes either a divider row (id -10) or a player row with a colored role
 * badge, name with a short team tag, price, and two TextViews that carry the owned flag and the id
 * as text.
 */
package com.midetra;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

// ------------------------------------------------------------------------------------------------------------
public class MarketPlayerAdapter extends ArrayAdapter {
	
    private final Activity activity;
    /**
     * The same list handed to the ArrayAdapter superclass; getView reads it directly by position.
     */
    private final ArrayList players;

    /**
     * Set at construction; getView doesn't use it, and each row holder receives this adapter
     * instead.
     */
    final SwipePagerAdapter owner;
	
    public MarketPlayerAdapter(SwipePagerAdapter pagerAdapter, Activity activity, int textViewResourceId,  ArrayList objects) {
    	
        super(activity, textViewResourceId, objects);
        owner = pagerAdapter;
        this.activity = activity;
        this.players = objects;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
    	
    	MarketPlayerRowHolder rowHolder = null; 
        
        // A row is inflated only when the ListView has no view to recycle; storing the holder as
        // the tag lets later calls skip the findViewById lookups.
        if (view == null) {
        	
            LayoutInflater mInflater = activity.getLayoutInflater();
            view = mInflater.inflate(R.layout.listview_riga_calciomercato_giocatore, null);
            
            rowHolder = new MarketPlayerRowHolder(this);
            
            rowHolder.playerLayout = (RelativeLayout)view.findViewById(R.id.RelativeGiocatore);
            rowHolder.dividerLayout= (RelativeLayout)view.findViewById(R.id.RelativeDivisoria);
            
            rowHolder.roleView = (TextView)view.findViewById(R.id.LblRuolo);
            rowHolder.nameView = (TextView)view.findViewById(R.id.LblNome);
            rowHolder.priceView = (TextView)view.findViewById(R.id.LblPrezzo);
            rowHolder.inSquadView = (TextView)view.findViewById(R.id.Giocatore_InSquadra);
            rowHolder.idView= (TextView)view.findViewById(R.id.Giocatore_ID);
            view.setTag(rowHolder);
        }
        else
            rowHolder =(MarketPlayerRowHolder)view.getTag();
       
        // Estraggo il record corrente
        Player player = (Player)players.get(position);

        // Un id pari a -10 indica una riga divisoria
        if (player.getId() == -10) {
        	
            // Both visibilities are set on every call because a recycled view may have been either
            // kind of row before.
            rowHolder.playerLayout.setVisibility(View.GONE);
            rowHolder.dividerLayout.setVisibility(View.VISIBLE);
        }
        else {
        	
            rowHolder.playerLayout.setVisibility(View.VISIBLE);
            rowHolder.dividerLayout.setVisibility(View.GONE);
            
            // Carico i dati ora
            rowHolder.roleView.setText(player.getRole());
            // getColor must be a hex string without '#', e.g. 'FF0000' becomes '#FF0000';
            // Color.parseColor throws IllegalArgumentException for anything else.
            rowHolder.roleView.setBackgroundColor(Color.parseColor("#" + player.getColor()));
            // The team is cut to its first three characters, e.g. 'Abcdef' gives 'Abc'; substring
            // throws for a team name shorter than three characters.
            rowHolder.nameView.setText(player.getName() + " [" + player.getTeam().substring(0, 3) + "]");
            rowHolder.priceView.setText(Integer.toString(player.getPrice()) + "Mln");
            
            // The owned state and the id sit in the row as text, next to the visible fields.
            rowHolder.inSquadView.setText(Integer.toString(AppUtils.boolToInt(player.isOwned())));
            rowHolder.idView.setText(Integer.toString(player.getId()));
        }

        return view;
    }
}
// ------------------------------------------------------------------------------------------------------------
