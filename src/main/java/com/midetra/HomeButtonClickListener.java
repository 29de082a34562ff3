/*
 * Routes clicks from the home screen's buttons to HomeFragment.openSection by view id; each
 * section has a text button and an image button, and the live formation pair opens the same
 * section as the normal one.
 */
package com.midetra;

import android.view.View;

class HomeButtonClickListener implements android.view.View.OnClickListener {
    final HomeFragment fragment;
    
    HomeButtonClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here match no case, so the click does nothing.
        switch(v.getId()) {
            case R.id.ImgBtnSchieraFormazione:
            case R.id.BtnSchieraFormazione:
            case R.id.ImgBtnSchieraFormazione_LIVE:
            case R.id.BtnSchieraFormazione_LIVE:
                fragment.openSection(1);
                return;
            case R.id.ImgBtnCalcioMercato:
            case R.id.BtnCalcioMercato:
                // Only the market buttons raise this shared flag, before the section opens.
                AppUtils.marketOpened = true;
                fragment.openSection(2);
                return;
            case R.id.ImgBtnUltPunteggio:
            case R.id.BtnUltPunteggio:
                fragment.openSection(3);
                return;
        }
    }
}
