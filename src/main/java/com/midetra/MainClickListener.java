package com.midetra;

import android.view.View;

class MainClickListener implements View.OnClickListener {

    MainClickListener(MainActivity main){
        actvity = main;
    }


    @Override
    public void onClick(View v) {
        final int id = v.getId();

        switch (id) {
            case R.id.BtnLogin:

                boolean valid = actvity.validateLogin();

                if (valid) {

                    LoginTask doLogin = new LoginTask(actvity);
                    doLogin.execute();
                }
                break;

            case R.id.BtnRegistra:

                RegStatusTask getRegSatus = new RegStatusTask(actvity);
                getRegSatus.execute();
                break;
        }

    }

    final MainActivity actvity;

}
