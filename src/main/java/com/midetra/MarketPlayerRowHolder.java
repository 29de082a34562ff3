/*
 * Plain container for the views of one market player row, two layouts and five text views, plus
 * the MarketPlayerAdapter it was built with. Nothing in this class assigns the view fields, so
 * they stay null until other code sets them.
 */
package com.midetra;

import android.widget.RelativeLayout;
import android.widget.TextView;

// ------------------------------------------------------------------------------------------------------------
public class MarketPlayerRowHolder {
    
	protected RelativeLayout playerLayout;
    protected RelativeLayout dividerLayout;
    
	// oggetti della riga
    protected TextView roleView;
    protected TextView nameView;
    protected TextView priceView;
    protected TextView inSquadView;
    protected TextView idView;
    
    final MarketPlayerAdapter adapter;
    
    protected MarketPlayerRowHolder(MarketPlayerAdapter playerAdapter) {
    	
    	adapter = playerAdapter;
    }
}
// ------------------------------------------------------------------------------------------------------------
