package com.midetra;

import android.view.View;

/**
 * Click listener for the transaction dialog's buy/sell button; starts a
 * MarketTransactionTask. Holds a reference to the pager adapter to read the
 * dialog's target player and transaction type.
 */
class BuyClickListener implements View.OnClickListener {

	final SwipePagerAdapter page;

	BuyClickListener(SwipePagerAdapter page) {
		this.page = page;
	}

	public void onClick(View v) {
		new MarketTransactionTask(page).execute();
	}
}
