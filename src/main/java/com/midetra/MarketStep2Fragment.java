/*
 * Shows the market's paged step with back and next buttons and a budget label. bindViews publishes
 * the pager and the label through AppUtils static fields, which NavClickListener also reads, and
 * wires both listeners. updateNavButtons sets button visibility from the current page and
 * AppUtils.pagerMode.
 */
package com.midetra;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class MarketStep2Fragment extends Fragment {
	
	Button previousButton;
	Button nextButton;
	
	/**
	 * Index 0 counts as the first page and 7 as the last; pagerMode 2 hides both buttons on every
	 * page. Example: page 3 in mode 1 shows both buttons.
	 */
	void updateNavButtons() {
		
		if (AppUtils.pager.getCurrentItem() > 0 && AppUtils.pagerMode != 2) {
			previousButton.setVisibility(View.VISIBLE);
		}
		else {
			previousButton.setVisibility(View.INVISIBLE);
		}
		
		if (AppUtils.pager.getCurrentItem() < 7 && AppUtils.pagerMode != 2) {
			nextButton.setVisibility(View.VISIBLE);
		}
		else {
			nextButton.setVisibility(View.INVISIBLE);
		}
	}

	public void bindViews(View v) {
		
		AppUtils.pager = (ViewPager) v.findViewById(R.id.PagerMain);
		AppUtils.budgetLabel = (TextView) v.findViewById(R.id.LblBudgetDisponibile);
		previousButton = (Button) v.findViewById(R.id.BtnIndietro);
		nextButton = (Button) v.findViewById(R.id.BtnAvanti);

		// Example: a budget of 150 gives 'Budget: 150 Mln'.
		AppUtils.budgetLabel.setText("Budget: " + Integer.toString(AppUtils.budget) + " Mln");
		
		AppUtils.pager.setOnPageChangeListener(new PageChangeListener(this));
		NavClickListener listener = new NavClickListener(this);

		AppUtils.showPager(getActivity(), true);
		previousButton.setOnClickListener(listener);
		nextButton.setOnClickListener(listener);
		
		updateNavButtons();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_calciomercato_step2, container, false);
		bindViews(rootView);
		AppUtils.homeShown = false;
		AppUtils.popSingleOnBack = true;
		
		return rootView;
	}
}
