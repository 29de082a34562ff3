/*
 * Routes the login screen's button clicks. The login button starts a LoginTask only after
 * MainActivity validates the fields. The register button always starts a RegStatusTask, which
 * decides whether registration can open.
 */
package com.midetra;

import android.view.View;

class MainClickListener implements View.OnClickListener {

    MainClickListener(MainActivity main){
        activity = main;
    }


    @Override
    public void onClick(View v) {
        final int id = v.getId();

        switch (id) {
            case R.id.BtnLogin:

                boolean valid = activity.validateLogin();

                if (valid) {

                    LoginTask doLogin = new LoginTask(activity);
                    // A new task is created on every click, because an AsyncTask instance can run
                    // only once.
                    doLogin.execute();
                }
                break;

            case R.id.BtnRegistra:

                RegStatusTask getRegStatus = new RegStatusTask(activity);
                getRegStatus.execute();
                break;
        }

    }

    final MainActivity activity;

}
