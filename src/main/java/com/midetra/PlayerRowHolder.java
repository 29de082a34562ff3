/*
 * Caches a row's six views so PlayerRowAdapter.getView can refill a recycled row without repeated
 * lookups; the adapter fills the view fields after construction.
 */
package com.midetra;

import android.widget.LinearLayout;
import android.widget.TextView;

public class PlayerRowHolder {
    protected LinearLayout rowLayout;
    protected TextView idLabel;
    protected TextView nameLabel;
    protected TextView teamLabel;
    protected TextView roleLabel;
    protected TextView removeLabel;
	final PlayerRowAdapter adapter;
	
	protected PlayerRowHolder(PlayerRowAdapter adapter) {
		this.adapter = adapter;
	}
}
