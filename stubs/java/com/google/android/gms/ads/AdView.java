// Stand-in for the ad service's banner view (no ads are fetched): it only shows a plain label
// where the banner goes, with the members that the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		setText("Pubblicità");
	}
}
