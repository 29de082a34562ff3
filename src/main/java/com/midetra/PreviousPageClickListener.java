/*
 * Moves the shared AppUtils.pager back one page, stopping at index 0, and hides the previous
 * button once the first page is reached.
 */
package com.midetra;

import android.view.View;
import android.widget.Button;

/**
 * Listener for previous page request.
 */
class PreviousPageClickListener implements android.view.View.OnClickListener {
    private final Button previousButton;
    final FormationFragment owner;

    PreviousPageClickListener(FormationFragment owner, Button previousButton) {
        this.owner = owner;
        this.previousButton = previousButton;
    }
    @Override
    public void onClick(View v) {
        int pageIndex = AppUtils.pager.getCurrentItem();

        // E.g. on page 1 a click moves to 0 and hides the button; on page 0 nothing moves and the
        // button just stays hidden.
        if (pageIndex > 0) {
            pageIndex--;
            if (pageIndex <= 0) {
                previousButton.setVisibility(View.INVISIBLE);
            }
            else {
                previousButton.setVisibility(View.VISIBLE);
            }

            AppUtils.pager.setCurrentItem(pageIndex);
        }
        else {
            previousButton.setVisibility(View.INVISIBLE);
        }
    }
}
