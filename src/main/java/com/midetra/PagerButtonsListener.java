/*
 * Keeps the previous and next buttons in step with the shared pager on every page change: previous
 * is hidden on page 0 and next on page 11, so swipes and button clicks end in the same button
 * state.
 */
package com.midetra;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

/**
 * Listener to manage page change.
 */
class PagerButtonsListener implements ViewPager.OnPageChangeListener {
    private final Button nextButton;
    private final Button previousButton;
    final FormationFragment owner;

    PagerButtonsListener(FormationFragment owner, Button previousButton, Button nextButton) {
        this.owner = owner;
        this.previousButton = previousButton;
        this.nextButton = nextButton;
    }
    @Override
    public void onPageSelected(int position) {
        // The check reads the pager's current item instead of the position argument.
        if (AppUtils.pager.getCurrentItem() <= 0) {
            previousButton.setVisibility(View.INVISIBLE);
        }
        else {
            previousButton.setVisibility(View.VISIBLE);
        }
        if (AppUtils.pager.getCurrentItem() >= 11) {
            nextButton.setVisibility(View.INVISIBLE);
        }
        else {
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scroll events are required by the interface but need no handling here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
