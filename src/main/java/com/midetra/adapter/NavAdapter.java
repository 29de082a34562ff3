/*
 * Adapts a list of NavItem objects to drawer rows. Each row is inflated from drawer_list_item, or
 * reused when the list passes one back, and then filled with the item's icon resource and title.
 */
package com.midetra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midetra.R;
import com.midetra.model.NavItem;

import java.util.ArrayList;

// Righe del navigation drawer: icona e titolo
public class NavAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Raw ArrayList, so its elements must be NavItem objects: getView casts each one when its row
	 * is drawn.
	 */
	private final ArrayList navItems;

	public NavAdapter(Context context, ArrayList navItems) {
		this.context = context;
		this.navItems = navItems;
	}

	@Override
	public int getCount() {
		return navItems.size();
	}

	@Override
	public Object getItem(int position) {
		return navItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item keeps its id only while the list order stays
		// the same.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.drawer_list_item, parent, false);
		}

		NavItem item = (NavItem) navItems.get(position);
		((ImageView) convertView.findViewById(R.id.icon)).setImageResource(item.getIcon());
		((TextView) convertView.findViewById(R.id.title)).setText(item.getTitle());

		return convertView;
	}
}
