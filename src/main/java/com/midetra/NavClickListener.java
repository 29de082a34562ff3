/*
 * Moves the shared AppUtils.pager one page back or forward when a navigation button is clicked,
 * staying within pages 0 to 7.
 */
package com.midetra;

import android.view.View;

class NavClickListener implements View.OnClickListener {
	
	final MarketStep2Fragment fragment;
	
	NavClickListener(MarketStep2Fragment parent) {
		fragment = parent;
	}
	
	@Override
	public void onClick(View view) {
		
		int current;
				
		switch(view.getId()) {
			
			case R.id.BtnIndietro:
				
				current = AppUtils.pager.getCurrentItem();
				
				// Only pagerMode 1 allows moving; in any other mode, or when already on page 0,
				// the button is just hidden. Example: from page 1 the pager goes to 0 and back is
				// hidden.
				if (current > 0 && AppUtils.pagerMode == 1) {	
					current--;
					if (current <= 0) {
						fragment.previousButton.setVisibility(View.INVISIBLE);
					}
					else {
						fragment.previousButton.setVisibility(View.VISIBLE);
					}
					AppUtils.pager.setCurrentItem(current);
				}
				else {
					fragment.previousButton.setVisibility(View.INVISIBLE);
				}
								
				break;
				
			case R.id.BtnAvanti:
				
				current = AppUtils.pager.getCurrentItem();
				
				if (current < 7 && AppUtils.pagerMode == 1) {
					current++;
					if (current >= 7) {
						fragment.nextButton.setVisibility(View.INVISIBLE);
					}
					else {
						fragment.nextButton.setVisibility(View.VISIBLE);
					}
					AppUtils.pager.setCurrentItem(current);
				}
				else {
					fragment.nextButton.setVisibility(View.INVISIBLE); 
				}
				
				break;
		}
	}
}
