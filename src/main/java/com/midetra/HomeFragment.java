/*
 * Home screen fragment: onCreateView inflates the layout, binds the views, wires all eight buttons
 * to one HomeButtonClickListener, loads two ad banners, resets shared AppUtils state, runs one
 * LiveSyncTask and starts a repeating refresh. The refresh is a java.util.Timer whose
 * RefreshTimerTask posts a RefreshRunnable through a Handler, and each run starts another
 * LiveSyncTask; onDestroyView cancels that timer. openSection swaps the fragment in
 * frame_container and updates the drawer menu, while computeCountdown parses two timestamps and
 * restarts a CountdownTicker for the gap between them. showMessage shows a modal alert whose OK
 * button ErrorDialogListener handles.
 */
package com.midetra;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

public class HomeFragment extends Fragment { 	
	ImageButton liveFormationImageButton;
	
    Context appContext;
	ProgressDialog progressDialog;
    /**
     * Set by createCountdown and replaced on each successful computeCountdown; it is null until
     * then, and cancelCountdown absorbs the exception that causes.
     */
    CountdownTicker countdownTimer;
    /**
     * Created by startRefreshTimer from onCreateView; onDestroyView cancels it and expects it to
     * be set.
     */
    Timer refreshTimer;
    ArrayList items;
    RelativeLayout timerLayout;
    LinearLayout liveFormationLayout;
    LinearLayout adsLayout;
    LinearLayout liveAdsLayout;
    ScrollView buttonsScroll;
    ListView resultsList;

    TextView remainingTimeLabel;
    TextView teamNameLabel;
    TextView hoursCount;
    TextView minutesCount;
    TextView secondsCount;
    TextView hoursLabel;
    TextView minutesLabel;
    TextView secondsLabel;
    TextView formationLabel;
    TextView lastScoreLabel;
    TextView transferLabel;
    TextView liveFormationLabel;
    TextView resultsStartLabel;

    Button formationButton;
    Button lastScoreButton;
    Button transferButton;
    Button liveFormationButton;
    ImageButton formationImageButton;
    ImageButton lastScoreImageButton;
    ImageButton transferImageButton;

    /**
     * Returns true only when the top activity of the most recent running task (getRunningTasks(1)
     * gives at most one) belongs to another package; an empty task list counts as foreground and
     * returns false.
     */
    public static boolean isAppInBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        boolean rv;

        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                rv = true;
            }
            else {
                rv = false;
            }
        }
        else {
            rv = false;
        }

        return rv;
    }

    /**
     * Returns 1 when endDate is before startDate, 0 when a countdown for the gap was built and
     * started, and -1 when parsing fails or the ticker cannot be built. Both strings must follow
     * yyyy/MM/dd HH:mm:ss; e.g. 10:00:00 and 12:30:15 on the same day give 2 h 30 m 15 s =
     * 9,015,000 ms.
     */
    @SuppressLint("SimpleDateFormat")
    int computeCountdown(String startDate, String endDate) {
        SimpleDateFormat sdf = null;
        Date start = null;
        Date end = null;
        long millis = 0L;
        int rv = -1;

        try {
            sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            start = sdf.parse(startDate);
            end = sdf.parse(endDate);
            millis = end.getTime() - start.getTime();

            // A zero gap is not negative, so it takes the else branch and starts a zero-length
            // countdown.
            if (millis < 0) {
                rv = 1;
            }
            else {
                // The running ticker is stopped before the field is overwritten, so the old one
                // does not keep ticking with no reference left to cancel it.
                cancelCountdown();

                if (createCountdown(millis)) {
                    countdownTimer.start();
                    rv = 0;
                }
            }
        }
        catch (Exception ex) {}

        return rv;
    }

    /**
     * The Handler binds to the calling thread's looper, so when called from onCreateView the Timer
     * thread only posts work and LiveSyncTask.execute runs on the main thread. The first refresh
     * comes 5 × 60 × 1000 = 300,000 ms after scheduling, then every 300,000 ms.
     */
    void startRefreshTimer() {
        Handler myHandler = new Handler();
        refreshTimer = new Timer();
        refreshTimer.scheduleAtFixedRate(new RefreshTimerTask(this, myHandler), 1000 * 60 * 5, 1000 * 60 * 5);
    }

    /**
     * Position 0 reopens home, 1 the formation (only when AppUtils.rosterComplete is true, else an
     * alert and no navigation), 2 market, 3 scores and 4 about; any other value leaves fragment
     * null and does nothing. The same position indexes AppUtils.menuList and menuItems, so a new
     * section needs matching entries there.
     */
    void openSection(int position) {
        Fragment fragment = null;

        switch (position) {
            case 0:
                fragment = new HomeFragment();
                break;
            case 1:
                if (AppUtils.rosterComplete == true) {
                    fragment = new FormationFragment();
                } else {
                    showMessage(getResources().getString(R.string.AvvisoCompletaRosa), false);
                    return;
                }

                break;
            case 2:
                fragment = new MarketFragment();
                break;
            case 3:
                fragment = new ScoresFragment();
                break;
            case 4:
                fragment = new AboutFragment();
                break;
        }

        if (fragment != null) {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.frame_container, fragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

            // Only non-home sections go on the back stack, so Back from them returns to the
            // previous screen while reopening home adds no entry.
            if (position > 0) {
                transaction.addToBackStack(null);
            }

            transaction.commit();

            // update selected item and title
            AppUtils.menuList.setItemChecked(position, true);
            AppUtils.menuList.setSelection(position);
            getActivity().setTitle(AppUtils.menuItems[position]);
            AppUtils.drawer.closeDrawer(AppUtils.menuList);
        }
    }


    /**
     * The view fields are assigned only here, so this must run before showConnectionError or any
     * other use of them; onCreateView calls it straight after inflating.
     */
    public void bindViews(View view) {
        AdView adBanner = (AdView)view.findViewById(R.id.adView);
        AdView liveAdBanner = (AdView)view.findViewById(R.id.adView_LIVE);
        timerLayout = (RelativeLayout) view.findViewById(R.id.LayoutTimer);
        liveFormationLayout = (LinearLayout) view.findViewById(R.id.Linear_BtnSchieraFormazione_LIVE);
        adsLayout = (LinearLayout) view.findViewById(R.id.Linear_ADS);
        liveAdsLayout = (LinearLayout) view.findViewById(R.id.Linear_ADS_LIVE);
        buttonsScroll = (ScrollView) view.findViewById(R.id.ScrollViewPulsanti);
        resultsList = (ListView) view.findViewById(R.id.ListViewRisultatiSquadre);

        remainingTimeLabel = (TextView) view.findViewById(R.id.LblTempoRimanente);
        teamNameLabel = (TextView) view.findViewById(R.id.LblNomeSquadra);
        hoursCount = (TextView) view.findViewById(R.id.LblNumOre);
        minutesCount = (TextView) view.findViewById(R.id.LblNumMinuti);
        secondsCount = (TextView) view.findViewById(R.id.LblNumSecondi);
        hoursLabel = (TextView) view.findViewById(R.id.LblOre);
        minutesLabel = (TextView) view.findViewById(R.id.LblMinuti);
        secondsLabel = (TextView) view.findViewById(R.id.LblSecondi);
        formationLabel = (TextView) view.findViewById(R.id.LblFormazione);
        lastScoreLabel = (TextView) view.findViewById(R.id.LblUltPunteggio);
        transferLabel = (TextView) view.findViewById(R.id.LblCalcioMercato);
        liveFormationLabel = (TextView) view.findViewById(R.id.LblFormazione_LIVE);
        resultsStartLabel = (TextView) view.findViewById(R.id.LblInizioRisultatiSquadre);

        formationButton = (Button) view.findViewById(R.id.BtnSchieraFormazione);
        lastScoreButton = (Button) view.findViewById(R.id.BtnUltPunteggio);
        transferButton = (Button) view.findViewById(R.id.BtnCalcioMercato);
        liveFormationButton = (Button) view.findViewById(R.id.BtnSchieraFormazione_LIVE);
        formationImageButton = (ImageButton) view.findViewById(R.id.ImgBtnSchieraFormazione);
        lastScoreImageButton = (ImageButton) view.findViewById(R.id.ImgBtnUltPunteggio);
        transferImageButton = (ImageButton) view.findViewById(R.id.ImgBtnCalcioMercato);
        liveFormationImageButton = (ImageButton) view.findViewById(R.id.ImgBtnSchieraFormazione_LIVE);

        // One listener instance serves all eight buttons, since it dispatches on the clicked
        // view's id.
        HomeButtonClickListener hcl = new HomeButtonClickListener(this);
        formationButton.setOnClickListener(hcl);
        lastScoreButton.setOnClickListener(hcl);
        transferButton.setOnClickListener(hcl);
        liveFormationButton.setOnClickListener(hcl);
        formationImageButton.setOnClickListener(hcl);
        lastScoreImageButton.setOnClickListener(hcl);
        transferImageButton.setOnClickListener(hcl);
        liveFormationImageButton.setOnClickListener(hcl);

        teamNameLabel.setText(AppUtils.squadName);

        // Both banner requests list the emulator and these device ids as test devices, so those
        // devices are served test ads.
        AdRequest bannerAdRequest = new AdRequest.Builder()
        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
        .addTestDevice("44FCBED596730F6C4472D75AE1B6189A")
        .addTestDevice("62D93442EC4B3407631392EA858AAA8B")
        .addTestDevice("16902E330EC8F1E9B9BAB46C3548C6AD")
        .build(); 

        AdRequest liveBannerAdRequest = new AdRequest.Builder()
        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
        .addTestDevice("44FCBED596730F6C4472D75AE1B6189A")
        .addTestDevice("62D93442EC4B3407631392EA858AAA8B")
        .addTestDevice("16902E330EC8F1E9B9BAB46C3548C6AD")
        .build(); 

        adBanner.loadAd(bannerAdRequest);
        liveAdBanner.loadAd(liveBannerAdRequest);
    } 

    /**
     * The alert cannot be cancelled by Back or an outside touch, so OK is the only exit;
     * finishOnOk decides whether ErrorDialogListener ends the process.
     */
    void showMessage(String message, final boolean finishOnOk) {
         AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
         alertDialog.setTitle("MideTra");
         alertDialog.setMessage(message);
         alertDialog.setCancelable(false);
         alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL,"OK", new ErrorDialogListener(this, finishOnOk));

         alertDialog.show();
    }

    /**
     * Builds a ticker with a 1,000 ms tick but does not start it; if the constructor throws it
     * returns false and the field keeps its earlier value.
     */
    boolean createCountdown(long millis) {
        try {
            countdownTimer = new CountdownTicker(this, millis, 1000L);
            return true;
        }
        catch (Exception ex) {}

        return false;
    }

    /**
     * Every exception is swallowed, including the one when no ticker exists yet, so callers need
     * not check first.
     */
    void cancelCountdown() {
        try {
            countdownTimer.cancel();
        }
        catch(Exception ex) {}
    }

    /**
     * Hides the timer and results and shows the ErroreConnessione text in the remaining-time label
     * instead.
     */
    void showConnectionError() {
        remainingTimeLabel.setVisibility(View.VISIBLE);
        remainingTimeLabel.setText(getResources().getString(R.string.ErroreConnessione));
        timerLayout.setVisibility(View.GONE);
        resultsList.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        bindViews(rootView);
        appContext = getActivity().getApplicationContext();
        // Shared AppUtils state is reset on every home display: homeShown set, popSingleOnBack
        // cleared and roundIndex back to 0.
        AppUtils.homeShown = true;
        AppUtils.popSingleOnBack = false;
        AppUtils.roundIndex = 0;
        // The first sync runs at once; later ones come only from the refresh timer started next.
        new LiveSyncTask(this).execute();
        startRefreshTimer();

        return rootView;
    }

    // The refresh timer started with the view ends with it
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        refreshTimer.cancel();
    }
}
