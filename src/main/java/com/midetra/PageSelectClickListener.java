/*
 * Loads the module for the pager's current page, turning the zero-based page index into a
 * one-based value, then closes the module dialog.
 */
package com.midetra;

import android.view.View;

class PageSelectClickListener implements android.view.View.OnClickListener {
    final FormationFragment owner;
	
	PageSelectClickListener(FormationFragment owner) {
		this.owner = owner;
	}
	
    @Override
    public void onClick(View v) {
        owner.loadModule(AppUtils.pager.getCurrentItem() + 1);
		owner.moduleDialog.dismiss();
    }
}
