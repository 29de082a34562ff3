/*
 * Launch and login screen: on create it measures the display into AppUtils, lays out the login
 * form, then loads saved credentials from the local database. If the Impostazioni row holds a
 * usable email, password and team id, the fields are filled and LoginTask starts at once;
 * otherwise the form replaces the loading layout. The screen metrics stored here are shared
 * through AppUtils and read by other screens such as registration. saveCredentials writes the same
 * row back, and a back press ends the process.
 */
package com.midetra;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.analytics.tracking.android.EasyTracker;

public class MainActivity extends Activity {

	//Layout
	ScrollView mainScroll;
	ImageView logoView;
	Button loginButton;
	Button registerButton;
	RelativeLayout loadingLayout;
	EditText emailField;
	EditText passwordField;

	//Altre variabili
	boolean credentialsValid;
	/**
	 * Set to this activity in onCreate before startup, because loadSettings uses it to delete the
	 * database.
	 */
	Context appContext;

	/**
	 * Order matters: the SDK version and screen metrics are recorded, window features are
	 * requested before setContentView, and the logo is sized last by calling
	 * onConfigurationChanged with the current configuration, which needs the values measureScreen
	 * stored.
	 */
	void initViews() {
		AppUtils.sdkVersion = Build.VERSION.SDK_INT;

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  

		//Misura lo schermo
		measureScreen();

		//Presenta il layout principale
		setContentView(R.layout.activity_main);

		//Crea un riferimento alle widget
		loadingLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutCaricamento);
		logoView = (ImageView) findViewById(R.id.ImageViewLogo);
		mainScroll = (ScrollView) findViewById(R.id.ScrollViewMain);
		emailField = (EditText) findViewById(R.id.TxtEmail);
		passwordField = (EditText) findViewById(R.id.TxtPassword);
		loginButton = (Button) findViewById(R.id.BtnLogin);
		registerButton = (Button) findViewById(R.id.BtnRegistra);

		//Assegna dei listeners alle widgets
		MainClickListener clickListener1 = new MainClickListener(this);
		loginButton.setOnClickListener(clickListener1);
		registerButton.setOnClickListener(clickListener1);

		//Ridimensiona il logo in base all'orientamento
		onConfigurationChanged(getResources().getConfiguration());
	}

	void showAlert(String message) {
		new AlertDialog.Builder(this)
		.setTitle("MideTra")
		.setMessage(message)
		.setCancelable(false)
		.setNeutralButton("OK",new MainDialogListener(this, false))
		.show();
	}

	/**
	 * finishActivity goes to MainDialogListener; loadSettings passes true after an exception while
	 * opening or reading the database.
	 */
	void showAlert(String message, boolean finishActivity) {
		new AlertDialog.Builder(this)
		.setTitle("MideTra")
		.setMessage(message)
		.setCancelable(false)
		.setNeutralButton("OK", new MainDialogListener(this, finishActivity))
		.show();
	}

	//Raddoppia gli apici per inserire il valore in una stringa SQL
	private static String escapeSql(String value) {
		// Doubles single quotes, so it's becomes it''s; null stays null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Stores into AppUtils first, so the shared credentials change even if the update fails;
	 * returns false on any exception.
	 */
	boolean saveCredentials(String email, String password) {
		AppUtils.email = email;
		AppUtils.password = password;

		GameDatabaseHelper dbHelper = new GameDatabaseHelper(this);

		SQLiteDatabase dbConnection = null;
		boolean functionReturnValue = false;

		try {

			dbConnection = dbHelper.openWritableDatabase();

			functionReturnValue = dbHelper.executeStatement(dbConnection, "Update Impostazioni set email = '" + escapeSql(AppUtils.email) + "', password = '" + escapeSql(AppUtils.password) + "', id_squadra = " + Integer.toString(AppUtils.squadId) + " where id = 1");

			dbHelper.closeDatabase(dbConnection);
			dbHelper.close();
		} catch (Exception ex) {
			try {
				dbHelper.closeDatabase(dbConnection);
				dbHelper.close();
			} catch (Exception ex2) {

			}

			functionReturnValue = false;
		}

		return functionReturnValue;

	}

	//Procedura che avvia l'app
	void startup() {
		// Makes sure dataDir ends with a slash so later paths can append names directly, e.g.
		// .../app becomes .../app/.
		AppUtils.dataDir = getApplicationInfo().dataDir;

		if (!AppUtils.dataDir.substring(AppUtils.dataDir.length() - 1, AppUtils.dataDir.length()).equals("/")) {
			AppUtils.dataDir = AppUtils.dataDir + "/";
		}

		// Nothing more happens when loadSettings fails; it has already shown an alert.
		if (loadSettings()) {
			AppUtils.homeShown = false;

			//Controlla se l'utente può loggarsi direttamente
			credentialsValid = hasCredentials();

			// Without credentials the form replaces the loading layout; with them the loading
			// layout stays while LoginTask runs with the stored values placed in the fields.
			if (!credentialsValid) {
				mainScroll.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);
			} else {
				emailField.setText(AppUtils.email);
				passwordField.setText(AppUtils.password);
				new LoginTask(this).execute();
			}
		}
	}

	/**
	 * Reads row 1 of Impostazioni into AppUtils. An empty result closes the cursor, runs onUpgrade
	 * from 0 to 4 and sets email and password to a single space, which hasCredentials treats as
	 * missing. A failed query or any exception deletes the ManCalcioDB database; the exception
	 * path also shows an alert that finishes the activity.
	 */
	boolean loadSettings() {
		GameDatabaseHelper dbHelper = new GameDatabaseHelper(this);

		SQLiteDatabase dbConnection = null;

		boolean blnExecuted = false;

		try {

			dbConnection = dbHelper.openReadableDatabase();

			if (dbHelper.runRawQuery(dbConnection, "Select email, password, id_squadra from Impostazioni where id = 1")) {
				// Columns follow the select order: 0 email, 1 password, 2 id_squadra.
				if (dbHelper.cursor.getCount() > 0) {
					dbHelper.cursor.moveToFirst();

					AppUtils.email = dbHelper.cursor.getString(0);
					AppUtils.password = dbHelper.cursor.getString(1);
					AppUtils.squadId = dbHelper.cursor.getInt(2);

					blnExecuted = true;
				} else {
					dbHelper.closeCursor();

					dbHelper.onUpgrade(dbConnection, 0, 4);

					AppUtils.email = " ";
					AppUtils.password = " ";

					blnExecuted = true;
				}
			} else {
				showAlert(getResources().getString(R.string.ErroreConnessione), false);
				blnExecuted = false;
			}

			dbHelper.closeCursor();

			dbHelper.closeDatabase(dbConnection);
			dbHelper.close();

			if (!blnExecuted) {
				appContext.deleteDatabase("ManCalcioDB");
			}

		} catch (Exception ex) {
			try {
				dbHelper.closeCursor();
				dbHelper.closeDatabase(dbConnection);
				dbHelper.close();
			} catch (Exception ex2) {
			}

			appContext.deleteDatabase("ManCalcioDB");
			showAlert(getResources().getString(R.string.ErroreConnessione), true);
			blnExecuted = false;
		}

		return blnExecuted;
	}

	//Funzione che controlla se l'utente ha salvato le credenziali 
	boolean hasCredentials() {
		// All three must hold: email and password non-empty once spaces are removed, and squadId
		// at least 0; an email of a single space gives length 0 and fails, as does a squadId of
		// -1.
		return (AppUtils.email.replace(" ", "").length() > 0 && AppUtils.password.replace(" ", "").length() > 0) && AppUtils.squadId > -1;
	}

	/**
	 * The long and short sides are in dp, pixels divided by density, whatever the orientation:
	 * 1080x1920 px at density 3.0 gives a long side of 640 and a short side of 360.
	 * computeScreenMetrics runs in between and fills the pixel, inch and aspect values.
	 */
	void measureScreen() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);

		AppUtils.scale = getResources().getDisplayMetrics().density;

		computeScreenMetrics();

		if (dm.widthPixels > dm.heightPixels) {
			AppUtils.screenLongSideDp = (int)(dm.widthPixels / AppUtils.scale);
			AppUtils.screenShortSideDp = (int)(dm.heightPixels / AppUtils.scale);
		} else {
			AppUtils.screenLongSideDp = (int)(dm.heightPixels / AppUtils.scale);
			AppUtils.screenShortSideDp = (int)(dm.widthPixels / AppUtils.scale);
		}



	}

	//Funzione che misura il display
	void computeScreenMetrics() {
		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);

		AppUtils.screenWidthPx = dm.widthPixels;
		AppUtils.screenHeightPx = dm.heightPixels;

		//Ci serve la densità dei pixel (numero di pixels per inch)
		int pixelDensity = dm.densityDpi;

		// Width and height in inches are pixels over dpi, and Pythagoras gives the diagonal:
		// 1080x1920 at 480 dpi gives 2.25 and 4.0 inches, a diagonal of about 4.59. densityDpi is
		// a bucketed value, so the result is approximate.
		double x = (double) AppUtils.screenWidthPx / pixelDensity;
		double y = (double) AppUtils.screenHeightPx / pixelDensity;

		//Teorema di pitagora per calcolare la dimensione fisica del display (in inches) 
		AppUtils.screenInches = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));

		//Rapporto tra larghezza e altezza (es. 480 : 800)
		if (AppUtils.screenWidthPx > AppUtils.screenHeightPx) {
			AppUtils.aspectRatio = (double) AppUtils.screenWidthPx / AppUtils.screenHeightPx;
		} else {
			AppUtils.aspectRatio = (double) AppUtils.screenHeightPx / AppUtils.screenWidthPx;
		}

		// Needs a diagonal strictly between 4 and 7 inches and one side of exactly 1080 px; the
		// 4.59-inch, 1080-wide example above qualifies.
		if (AppUtils.screenInches > 4.0 && AppUtils.screenInches < 7.0 && (AppUtils.screenWidthPx == 1080 || AppUtils.screenHeightPx == 1080)) {
			AppUtils.isFullHdPhone = true;
		} else {
			AppUtils.isFullHdPhone = false;
		}
	}

	//Funzione che controlla se i dati di login sono stati inseriti correttamente 
	boolean validateLogin() {

		String email = emailField.getText().toString();
		String password = passwordField.getText().toString();

		boolean blnOK = false;

		// Each value must be unchanged by sanitizeFileName and not blank once spaces are removed;
		// both failures show the same alert.
		if (email.equals(AppUtils.sanitizeFileName(email)) && password.equals(AppUtils.sanitizeFileName(password))) {

			if (email.replace(" ", "").length() > 0 && password.replace(" ", "").length() > 0) {
				blnOK = true;
			} else {
				showAlert(getResources().getString(R.string.DatiLoginErrati), false);
			}
		} else {
			showAlert(getResources().getString(R.string.DatiLoginErrati), false);
		}

		return blnOK;
	}

	//Proccedura che gestisce l'evento di 'back pressed'
	@Override
	public void onBackPressed()
	{
		// Finishes and then ends the whole process, so nothing behind this screen survives.
		finish();
		System.exit(0);
	}

	/**
	 * Also called directly from initViews. The logo height is a quarter of the side running
	 * vertically: the long side in portrait, the short side in landscape. A long side of 640 dp at
	 * scale 3.0 gives 480 px in portrait; other orientations leave the height unchanged.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		//Cambia il logo quando la widget ImageView viene ridimensionata
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			logoView.getLayoutParams().height = (int)(AppUtils.screenLongSideDp * AppUtils.scale / 4);

		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			logoView.getLayoutParams().height = (int)(AppUtils.screenShortSideDp * AppUtils.scale / 4);

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {	

		// Violations are only logged; disk and network work on the main thread still runs.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites()
				.detectNetwork().penaltyLog().build();
		StrictMode.setThreadPolicy(policy); 

		super.onCreate(savedInstanceState);

		appContext = this;

		//Inizializza le views
		initViews();

		//Avvia l'app
		startup();
	}

	@Override
	public void onStart() {
		super.onStart();
		try{
			// Analytics start and stop are wrapped so a tracker exception does not break the
			// lifecycle callback.
			EasyTracker.getInstance(this).activityStart(this);
		} catch (Exception ex) {

		}
	}

	@Override
	public void onStop() {
		super.onStop();
		try{
			EasyTracker.getInstance(this).activityStop(this);
		} catch (Exception ex) {

		}
	}

}
