package com.midetra;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Click listener for a player row in the pager's market list. Holds a
 * reference to the pager adapter so the transaction dialog's state can be
 * populated on it. Ignores the separator row (id -10), otherwise shows the
 * transaction dialog for the clicked player.
 */
class PlayerItemClickListener implements AdapterView.OnItemClickListener {

	final SwipePagerAdapter page;
	private final ListView mListView;

	PlayerItemClickListener(SwipePagerAdapter page, ListView mListView) {
		this.page = page;
		this.mListView = mListView;
	}

	public void onItemClick(AdapterView<?> listView, View view, int position,
			long id) {
		final Player selectedPlayer = (Player) mListView.getItemAtPosition(position);

		if (selectedPlayer.getId() != -10) {
			// Open the buy/sell dialog only if the row is not the
			// separator row (whose id is forced to -10)
			page.transactionType = AppUtils.boolToInt(selectedPlayer.isOwned());
			page.showTransactionDialog(selectedPlayer.getRole(),
					selectedPlayer.getColor(), selectedPlayer.getName(),
					selectedPlayer.getTeam(), selectedPlayer.getPrice(),
					selectedPlayer.getId());
			page.dialog.show();
		}
	}
}
