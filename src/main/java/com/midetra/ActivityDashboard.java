/*
 * Hosts a navigation drawer and swaps content fragments into one container, keeping the drawer's
 * checked row and the action bar title in step with the fragment shown. onCreate builds six drawer
 * entries from string and icon resources and publishes the drawer, its list and the labels through
 * static AppUtils fields, which MarketFragment also reads. showFragment picks a fragment by drawer
 * position and refuses some positions while AppUtils flags forbid them. onBackPressed either pops
 * one entry or clears the whole back stack to Home, depending on AppUtils.popSingleOnBack.
 */
package com.midetra;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.midetra.adapter.NavAdapter;
import com.midetra.model.NavItem;

import java.util.ArrayList;

public class ActivityDashboard extends Activity {

	private TypedArray navIcons;
	private NavAdapter navAdapter;
	private ArrayList navItems;
	private ActionBarDrawerToggle drawerToggle;

	/**
	 * Title shown while the drawer is open; DashboardDrawerToggle reads it directly.
	 */
	CharSequence drawerTitle;

	/**
	 * Title of the fragment on screen, kept current by setTitle and restored by
	 * DashboardDrawerToggle when the drawer closes.
	 */
	CharSequence currentTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_dashboard);

		currentTitle = drawerTitle = getTitle();

		//Inizializza gli oggetti nel navigation drawer

		AppUtils.menuItems = getResources().getStringArray(R.array.nav_drawer_items);
		// The typed array is recycled once the six NavItems hold their resource ids; getResourceId
		// returns -1 for an index with no resource.
		navIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
		AppUtils.drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		AppUtils.menuList = (ListView) findViewById(R.id.list_slidermenu);

		navItems = new ArrayList();

		// Labels 0 to 5 take icon indexes 0, 1, 3, 4, 5 and 6, so the label array needs at least
		// six entries.
		navItems.add(new NavItem(AppUtils.menuItems[0], navIcons.getResourceId(0, -1)));
		navItems.add(new NavItem(AppUtils.menuItems[1], navIcons.getResourceId(1, -1)));
		navItems.add(new NavItem(AppUtils.menuItems[2], navIcons.getResourceId(3, -1)));
		navItems.add(new NavItem(AppUtils.menuItems[3], navIcons.getResourceId(4, -1)));
		navItems.add(new NavItem(AppUtils.menuItems[4], navIcons.getResourceId(5, -1)));
		navItems.add(new NavItem(AppUtils.menuItems[5], navIcons.getResourceId(6, -1)));

		navIcons.recycle();

		AppUtils.menuList.setOnItemClickListener(new DashboardItemListener(this));
		navAdapter = new NavAdapter(getApplicationContext(), navItems);
		AppUtils.menuList.setAdapter(navAdapter);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		drawerToggle = new DashboardDrawerToggle(this, this, AppUtils.drawer, R.drawable.ic_drawer, R.string.app_name, R.string.app_name);

		// The toggle is registered as drawer listener so open and close events reach it and swap
		// the title.
		AppUtils.drawer.setDrawerListener(drawerToggle);

		// Only on first creation: after a recreate the FragmentManager restores the previous
		// fragment, and calling showFragment(0) would replace it with Home.
		if (savedInstanceState == null) {
			showFragment(0);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bolReturn = true;

		// The toggle consumes taps on the home icon to open or close the drawer; the empty branch
		// keeps bolReturn true so the event counts as handled.
		if (drawerToggle.onOptionsItemSelected(item)){

		} else {
			// Handle action bar item clicks here.
			int id = item.getItemId();



			switch (id){
			// The settings item is hidden in onPrepareOptionsMenu; this case only swallows the
			// event, and any other id goes to the superclass.
			case R.id.action_settings:
				break;
			default:
				bolReturn = super.onOptionsItemSelected(item);
			break;
			}
		}

		return bolReturn;
	}

	final void showFragment(int number) {
		// While AppUtils.liveInProgress is set, positions 2 and 3 (market and scores) only show an
		// alert and nothing changes; position 1 still falls through to the roster check.
		if (AppUtils.liveInProgress && number > 1 && number < 4) {
			showAlert(getResources().getString(R.string.Alert_Live), false);
		}
		else {
			Fragment fragment = null;

			switch (number) {
			case 0:
				fragment = new HomeFragment();
				break;
			case 1:
				// Position 1 also needs AppUtils.rosterComplete; otherwise it alerts and returns
				// before any drawer or title change.
				if (AppUtils.rosterComplete) {
					fragment = new FormationFragment();
				} else {
					showAlert(getResources().getString(R.string.AvvisoCompletaRosa), false);
					return;
				}
				break;
			case 2:
				// Marks AppUtils.marketOpened before the market fragment is created.
				AppUtils.marketOpened = true;
				fragment = new MarketFragment();
				break;
			case 3:
				fragment = new ScoresFragment();
				break;
			case 4:
				fragment = new AboutFragment();
				break;
			case 5:
				fragment = new LogoutFragment();
				break;

			// Any position outside 0 to 5 leaves fragment null and ends in the log line below.
			default:
				break;
			}

			if (fragment != null) {
				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				transaction.replace(R.id.frame_container, fragment);

				//Aggiungi il fragment al backstack 
				if (number > 0)
				{
					// Home (0) is never added, so a stack count of zero means Home is showing;
					// every other fragment adds one entry.
					transaction.addToBackStack(null);
				}

				transaction.commit();

				//Seleziona l'item & cambia il titolo del drawer
				AppUtils.menuList.setItemChecked(number, true);
				AppUtils.menuList.setSelection(number);
				setTitle(AppUtils.menuItems[number]);
				AppUtils.drawer.closeDrawer(AppUtils.menuList);
			} else {
				Log.e("MainActivity", "Error in creating fragment");
			}
		}
	}

	/**
	 * finishActivity is handed to DashboardDialogListener; cancel is disabled, so only the OK
	 * button closes the dialog.
	 */
	void showAlert(String message, boolean finishActivity) {
		new AlertDialog.Builder(this)
		.setTitle("MideTra")
		.setMessage(message)
		.setCancelable(false)
		.setNeutralButton("OK", new DashboardDialogListener(this, finishActivity))
		.show();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Runs after the state restore in onCreate so the drawer indicator matches whether the
		// drawer is open.
		drawerToggle.syncState();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		AppUtils.drawer.isDrawerOpen(AppUtils.menuList);
		// The settings item is hidden whether or not the drawer is open.
		menu.findItem(R.id.action_settings).setVisible(false);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The toggle must be told of configuration changes to update its indicator.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Overridden so every title change, including those from showFragment and onBackPressed,
		// is remembered for DashboardDrawerToggle.onDrawerClosed.
		currentTitle = title;
		getActionBar().setTitle(currentTitle);
	}

	@Override
	public void onBackPressed()
	{
		FragmentManager fragmentManager = getFragmentManager();

		int backCount = fragmentManager.getBackStackEntryCount();

		// With no entries Home is on screen, so back leaves the activity.
		if(backCount == 0) {
			this.finish();
		} else if (AppUtils.popSingleOnBack == false) {
			fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			AppUtils.menuList.setItemChecked(0, true);
			AppUtils.menuList.setSelection(0);
			setTitle(AppUtils.menuItems[0]);
			AppUtils.drawer.closeDrawer(AppUtils.menuList);
		} else {
			// Only the top entry is removed; the drawer row and title are left as they are.
			fragmentManager.popBackStack();
		}

	}

}
