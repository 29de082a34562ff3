/*
 * Starts a fresh LogoutTask for the fragment on every click of the logout button.
 */
package com.midetra;

import android.view.View;

class LogoutClickListener implements View.OnClickListener
{
	final LogoutFragment fragment;

	LogoutClickListener(LogoutFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
		new LogoutTask(fragment).execute();
	}
}
