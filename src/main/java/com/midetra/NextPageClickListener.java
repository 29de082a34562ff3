/*
 * Moves the shared AppUtils.pager forward one page, up to index 11, and hides the next button once
 * the last page is reached.
 */
package com.midetra;

import android.view.View;
import android.widget.Button;

/**
 * Listener for next page request.
 */
class NextPageClickListener implements android.view.View.OnClickListener {
    private final Button nextButton;
    final FormationFragment owner;

    NextPageClickListener(FormationFragment owner, Button nextButton) {
        this.owner = owner;
        this.nextButton = nextButton;
    }
    @Override
    public void onClick(View v) {
        int pageIndex = AppUtils.pager.getCurrentItem();


        // E.g. on page 10 a click moves to 11 and hides the button; on page 11 nothing moves and
        // the button just stays hidden.
        if (pageIndex < 11) {
            pageIndex++;
            if (pageIndex >= 11) {
                nextButton.setVisibility(View.INVISIBLE);
            }
            else {
                nextButton.setVisibility(View.VISIBLE);
            }

            AppUtils.pager.setCurrentItem(pageIndex);
        }
        else {
            nextButton.setVisibility(View.INVISIBLE);
        }
    }
}
