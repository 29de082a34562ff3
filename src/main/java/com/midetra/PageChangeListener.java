/*
 * Refreshes MarketStep2Fragment's back and next buttons each time a new pager page is selected;
 * scroll callbacks are ignored.
 */
package com.midetra;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	
	final MarketStep2Fragment fragment;
	
	PageChangeListener(MarketStep2Fragment parent) {
		fragment = parent;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		fragment.updateNavButtons();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
