/*
 * Shows the logout screen. onCreateView inflates the layout and wires the button to a
 * LogoutClickListener, which runs a LogoutTask. It also clears two shared navigation flags, and
 * LogoutTask uses this fragment's progressDialog and showMessage.
 */
package com.midetra;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class LogoutFragment extends Fragment
{
	/**
	 * LogoutTask creates and dismisses this dialog, not this fragment.
	 */
	ProgressDialog progressDialog;
	Button logoutButton;

	public void bindViews(View root)
	{
		logoutButton = (Button)root.findViewById(R.id.BtnLogout);
		LogoutClickListener logoutClickListener = new LogoutClickListener(this);
		logoutButton.setOnClickListener(logoutClickListener);
	}
	
	void showMessage(String message, boolean exit)
	{
		AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.setTitle("MideTra");
		dialog.setMessage(message);
		dialog.setCancelable(false);
		// The exit flag is passed to LogoutDialogListener, so a true value ends the process when
		// OK is pressed.
		dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new LogoutDialogListener(this, exit));
		dialog.show();
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        View root = inflater.inflate(R.layout.fragment_logout, container, false);
        bindViews(root);
     
        // Clearing homeShown makes LiveSyncTask skip its fetches and its UI updates wherever it
        // checks the flag.
        AppUtils.homeShown = false;
        AppUtils.popSingleOnBack = false;
        
        return root;
    }
}
