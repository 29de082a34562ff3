/*
 * Drawer toggle that sets the dashboard's action bar title to drawerTitle while the drawer is open
 * and to currentTitle when it closes, invalidating the options menu each time so
 * onPrepareOptionsMenu runs again. The dashboard is passed separately from the activity the
 * superclass needs.
 */
package com.midetra;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DashboardDrawerToggle extends ActionBarDrawerToggle {

	final ActivityDashboard dashboard;

	DashboardDrawerToggle(ActivityDashboard dashboard, Activity activity, DrawerLayout drawerLayout, int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);

		this.dashboard = dashboard;
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		dashboard.getActionBar().setTitle(dashboard.drawerTitle);

		dashboard.invalidateOptionsMenu();
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		dashboard.getActionBar().setTitle(dashboard.currentTitle);

		dashboard.invalidateOptionsMenu();
	}
}
