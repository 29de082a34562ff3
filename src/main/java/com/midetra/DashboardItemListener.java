package com.midetra;

import android.view.View;
import android.widget.AdapterView;

class DashboardItemListener implements AdapterView.OnItemClickListener {
    final ActivityDashboard displayCtrl;

    DashboardItemListener(ActivityDashboard ctrl) {
        displayCtrl = ctrl;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int index, long id) {
        displayCtrl.showFragment(index);
    }
}
