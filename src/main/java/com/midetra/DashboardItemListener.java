/*
 * Forwards each click on the dashboard list to ActivityDashboard.showFragment, passing the clicked
 * position.
 */
package com.midetra;

import android.view.View;
import android.widget.AdapterView;

class DashboardItemListener implements AdapterView.OnItemClickListener {
    final ActivityDashboard activity;

    DashboardItemListener(ActivityDashboard ctrl) {
        activity = ctrl;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int index, long id) {
        activity.showFragment(index);
    }
}
