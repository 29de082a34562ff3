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
	Context appContext;

	void initViews() {
		Globals.sdkVersion = Build.VERSION.SDK_INT;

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
		.setNeutralButton("OK",new MainAlertOkListener(this))
		.show();
	}

	void showAlert(String message, boolean finishActivity) {
		new AlertDialog.Builder(this)
		.setTitle("MideTra")
		.setMessage(message)
		.setCancelable(false)
		.setNeutralButton("OK", new ExitDialogListener3(this, finishActivity))
		.show();
	}

	//Raddoppia gli apici per inserire il valore in una stringa SQL
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	boolean saveCredentials(String EmailParameter, String PasswordParameter) {
		Globals.email = EmailParameter;
		Globals.password = PasswordParameter;

		ManCalcioDatabaseHelper dbHelper = new ManCalcioDatabaseHelper(this);

		SQLiteDatabase dbConnection = null;
		boolean functionReturnValue = false;

		try {

			dbConnection = dbHelper.openWritable();

			functionReturnValue = dbHelper.runUpdate(dbConnection, "Update Impostazioni set email = '" + escapeSql(Globals.email) + "', password = '" + escapeSql(Globals.password) + "', id_squadra = " + Integer.toString(Globals.teamId) + " where id = 1");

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
		Globals.dataDir = getApplicationInfo().dataDir;

		if (!Globals.dataDir.substring(Globals.dataDir.length() - 1, Globals.dataDir.length()).equals("/")) {
			Globals.dataDir = Globals.dataDir + "/";
		}

		if (loadSettings()) {
			Globals.needsReload = false;

			//Controlla se l'utente può loggarsi direttamente
			credentialsValid = hasCredentials();

			if (!credentialsValid) {
				mainScroll.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);
			} else {
				emailField.setText(Globals.email);
				passwordField.setText(Globals.password);
				new LoginTask(this).execute();
			}
		}
	}

	boolean loadSettings() {
		ManCalcioDatabaseHelper dbHelper = new ManCalcioDatabaseHelper(this);

		SQLiteDatabase dbConnection = null;

		boolean blnExecuted = false;

		try {

			dbConnection = dbHelper.openReadable();

			if (dbHelper.runQuery(dbConnection, "Select email, password, id_squadra from Impostazioni where id = 1")) {
				if (dbHelper.cursor.getCount() > 0) {
					dbHelper.cursor.moveToFirst();

					Globals.email = dbHelper.cursor.getString(0);
					Globals.password = dbHelper.cursor.getString(1);
					Globals.teamId = dbHelper.cursor.getInt(2);

					blnExecuted = true;
				} else {
					dbHelper.closeCursor();

					dbHelper.onUpgrade(dbConnection, 0, 4);

					Globals.email = " ";
					Globals.password = " ";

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
		return (Globals.email.replace(" ", "").length() > 0 && Globals.password.replace(" ", "").length() > 0) && Globals.teamId > -1;
	}

	void measureScreen() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);

		Globals.density = getResources().getDisplayMetrics().density;

		computeScreenMetrics();

		if (dm.widthPixels > dm.heightPixels) {
			Globals.screenLongSideDp = (int)(dm.widthPixels / Globals.density);
			Globals.screenShortSideDp = (int)(dm.heightPixels / Globals.density);
		} else {
			Globals.screenLongSideDp = (int)(dm.heightPixels / Globals.density);
			Globals.screenShortSideDp = (int)(dm.widthPixels / Globals.density);
		}



	}

	//Funzione che misura il display
	void computeScreenMetrics() {
		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);

		Globals.screenWidthPx = dm.widthPixels;
		Globals.screenHeightPx = dm.heightPixels;

		//Ci serve la densità dei pixel (numero di pixels per inch)
		int pixelDensity = dm.densityDpi;

		double x = (double) Globals.screenWidthPx / pixelDensity;
		double y = (double) Globals.screenHeightPx / pixelDensity;

		//Teorema di pitagora per calcolare la dimensione fisica del display (in inches) 
		Globals.screenInches = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));

		//Rapporto tra larghezza e altezza (es. 480 : 800)
		if (Globals.screenWidthPx > Globals.screenHeightPx) {
			Globals.aspectRatio = (double) Globals.screenWidthPx / Globals.screenHeightPx;
		} else {
			Globals.aspectRatio = (double) Globals.screenHeightPx / Globals.screenWidthPx;
		}

		if (Globals.screenInches > 4.0 && Globals.screenInches < 7.0 && (Globals.screenWidthPx == 1080 || Globals.screenHeightPx == 1080)) {
			Globals.isFullHdPhone = true;
		} else {
			Globals.isFullHdPhone = false;
		}
	}

	//Funzione che controlla se i dati di login sono stati inseriti correttamente 
	boolean validateLogin() {

		String email = emailField.getText().toString();
		String password = passwordField.getText().toString();

		boolean blnOK = false;

		if (email.equals(Globals.cleanText(email)) && password.equals(Globals.cleanText(password))) {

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
		finish();
		System.exit(0);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		//Cambia il logo quando la widget ImageView viene ridimensionata
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			logoView.getLayoutParams().height = (int)(Globals.screenLongSideDp * Globals.density / 4);

		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			logoView.getLayoutParams().height = (int)(Globals.screenShortSideDp * Globals.density / 4);

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {	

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
			com.google.b.a.a.p.a((Context) this).a(this);
		} catch (Exception ex) {

		}
	}

	@Override
	public void onStop() {
		super.onStop();
		try{
			com.google.b.a.a.p.a((Context) this).b(this);
		} catch (Exception ex) {

		}
	}

}
