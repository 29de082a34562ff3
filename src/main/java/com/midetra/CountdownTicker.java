/*
 * Drives the home screen's countdown. Each tick splits the remaining milliseconds into hours,
 * minutes and seconds for three labels on the HomeFragment. On finish it sets the shared
 * liveInProgress flag and switches that fragment to the live-round layout.
 */
package com.midetra;

import android.os.CountDownTimer;
import android.view.View;

public class CountdownTicker extends CountDownTimer
{
	final HomeFragment fragment;
	
	public CountdownTicker(HomeFragment fragment, long millisInFuture, long countDownInterval)
	{
		super(millisInFuture, countDownInterval);
		this.fragment = fragment;
	}
	
	@Override
	public void onFinish()
	{
    	AppUtils.liveInProgress = true;
    	
    	// The label text is the string resource named "CorsoG" plus the round index, so round 7
    	// looks up "CorsoG7".
    	int res = fragment.getResources().getIdentifier("CorsoG" + Integer.toString(AppUtils.roundIndex), "string", "com.midetra");
    	fragment.remainingTimeLabel.setText(fragment.getResources().getString(res));
    	fragment.remainingTimeLabel.setVisibility(View.VISIBLE);
    	
    	// INVISIBLE keeps the timer's space in the layout, while LiveSyncTask's live branch uses
    	// GONE for the same view.
    	fragment.timerLayout.setVisibility(View.INVISIBLE);
    	
        fragment.buttonsScroll.setVisibility(View.GONE);
    	
    	fragment.adsLayout.setVisibility(View.GONE);
    	fragment.liveAdsLayout.setVisibility(View.VISIBLE);
    	
        fragment.resultsList.setVisibility(View.VISIBLE);
        fragment.liveFormationLabel.setVisibility(View.VISIBLE);
        fragment.resultsStartLabel.setVisibility(View.VISIBLE);
        fragment.liveFormationLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onTick(long millisUntilFinished) 
	{
		// For example, 3,725,000 ms gives 1 hour with 125,000 ms left, then 2 minutes with 5,000
		// ms left, then 5 seconds. Hours are not capped at 24.
		long hours = millisUntilFinished / (1000 * 60 * 60);
        long millis = millisUntilFinished - hours * 1000 * 60 * 60;
        long minutes = millis / (1000 * 60);
        millis = millis - minutes * 1000 * 60;  
        long seconds = millis / 1000;
        
        fragment.hoursCount.setText(Long.toString(hours));
        fragment.minutesCount.setText(Long.toString(minutes));
        fragment.secondsCount.setText(Long.toString(seconds));    
	}
}
