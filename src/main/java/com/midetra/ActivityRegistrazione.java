/*
 * Registration screen that collects email, nickname, password, team name and an optional avatar
 * picture, with RegistrationClickListener and several dialog listener classes driving the flow.
 * validateFields checks the four fields, confirmTerms and confirmCancel ask the user through
 * dialogs, saveAvatar writes the avatar as a JPEG under AppUtils.dataDir, and saveCredentials
 * stores email, password and AppUtils.squadId in row 1 of the Impostazioni table. onActivityResult
 * takes a picked image and replaces the default avatar. A back press asks for confirmation instead
 * of leaving.
 */
package com.midetra;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;

public class ActivityRegistrazione extends Activity {

	//Layout
	ImageButton avatarButton;
	EditText emailField;
	EditText nicknameField;
	EditText passwordField;
	EditText teamNameField;
	Button registerButton;

	//Altre variabili 
	ProgressDialog progressDialog;

	/**
	 * True until a picked image replaces the bundled icon in onActivityResult.
	 */
	boolean avatarIsDefault;
	/**
	 * Starts as the decoded icona drawable and becomes a 256x256 copy of a picked image;
	 * saveAvatar compresses whichever is current.
	 */
	Bitmap avatarBitmap;

	/**
	 * Window features must be requested before setContentView, so the no-title and fullscreen
	 * calls come first; onCreate calls this after super.onCreate.
	 */
	void initViews() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_registrazione);

		avatarButton = (ImageButton) findViewById(R.id.ImgButtonAvatar);
		emailField = (EditText) findViewById(R.id.TxtEmail);
		nicknameField = (EditText) findViewById(R.id.TxtNickname);
		passwordField = (EditText) findViewById(R.id.TxtPassword);
		teamNameField = (EditText) findViewById(R.id.TxtNomeNuovaSquadra);
		registerButton = (Button) findViewById(R.id.BtnRegistrati);

		// One listener instance serves both the register button and the avatar button.
		RegistrationClickListener clickListener = new RegistrationClickListener(this);

		registerButton.setOnClickListener(clickListener);
		avatarButton.setOnClickListener(clickListener);

		progressDialog = new ProgressDialog(this);

		// The avatar is a square a quarter of the screen's long side in pixels: a long side of 640
		// dp at scale 2.0 gives 640 * 2 / 4 = 320 px. Both AppUtils values are filled by
		// MainActivity.measureScreen.
		avatarButton.getLayoutParams().width = (int)(AppUtils.screenLongSideDp * AppUtils.scale / 4);
		avatarButton.getLayoutParams().height = (int)(AppUtils.screenLongSideDp * AppUtils.scale / 4);

		avatarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icona);

		avatarIsDefault = true;
	}
	/**
	 * Same dialog as below, but OK goes to RegistrationDismissListener.
	 */
	void showAlert(String message) {
		new AlertDialog.Builder(ActivityRegistrazione.this)
		.setTitle("MideTra")
		.setMessage(message)
		.setCancelable(false)
		.setNeutralButton("OK", new RegistrationDismissListener(this))
		.show();
	}
	/**
	 * blnFinish is handed to ExitAfterDialogListener for the OK button.
	 */
	void showAlert(String message, boolean blnFinish) {
		new AlertDialog.Builder(ActivityRegistrazione.this)
		.setTitle("MideTra")
		.setMessage(message)
		.setCancelable(false)
		.setNeutralButton("OK", new ExitAfterDialogListener(this, blnFinish))
		.show();
	}

	//Raddoppia gli apici per inserire il valore in una stringa SQL
	private static String escapeSql(String value) {
		// Null stays null; it's becomes it''s, so the quote no longer ends the SQL literal.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * AppUtils.email and AppUtils.password change before the database is touched, so the shared
	 * values are updated even when the write fails. Returns executeStatement's result, or false on
	 * any exception.
	 */
	boolean saveCredentials(String email, String password) {
		AppUtils.email = email;
		AppUtils.password = password;

		GameDatabaseHelper dbHelper = new GameDatabaseHelper(this);

		SQLiteDatabase dbConnection = null;
		boolean functionReturnValue = false;

		try {

			dbConnection = dbHelper.openWritableDatabase();

			// Only the row with id 1 is updated, so nothing is written if that row is absent;
			// id_squadra comes from AppUtils.squadId.
			functionReturnValue = dbHelper.executeStatement(dbConnection, "Update Impostazioni set email = '" + escapeSql(AppUtils.email) + "', password = '" + escapeSql(AppUtils.password) + "', id_squadra = " + Integer.toString(AppUtils.squadId) + " where id = 1");

			dbHelper.closeDatabase(dbConnection);
			dbHelper.close();
		} catch (Exception ex) {
			// Cleanup errors are swallowed so the method still returns false.
			try {
				dbHelper.closeDatabase(dbConnection);
				dbHelper.close();
			} catch (Exception ex2) {

			}

			functionReturnValue = false;
		}

		return functionReturnValue;

	}

	/**
	 * Each field must equal its AppUtils.sanitizeFileName result, so sanitizing would change
	 * nothing, and must hold something besides spaces; a nickname of three spaces fails the second
	 * test. Either failure shows the same alert and returns false.
	 */
	boolean validateFields() {

		String email = emailField.getText().toString();
		String password = passwordField.getText().toString();
		String nickname = nicknameField.getText().toString();
		String teamName = teamNameField.getText().toString();

		boolean blnOK = false;

		if ((email.equals(AppUtils.sanitizeFileName(email)) && password.equals(AppUtils.sanitizeFileName(password))) && nickname.equals(AppUtils.sanitizeFileName(nickname))
				&& teamName.equals(AppUtils.sanitizeFileName(teamName))) {
			if (((email.replace(" ", "").length() > 0 && password.replace(" ", "").length() > 0) && nickname.replace(
					" ", "").length() > 0) && teamName.replace(" ", "").length() > 0) {
				blnOK = true;
			} else {
				showAlert(getResources().getString(R.string.CompilareCampi), false);
			}
		} else {
			showAlert(getResources().getString(R.string.CompilareCampi), false);
		}


		return blnOK;
	}

	String saveAvatar() {

		File avatarFolder;
		String[] savedImages ;
		File imageToDelete; 
		String result;
		String savePath;

		FileOutputStream streamToWrite = null;
		File destinationFile;

		try {
			// Every file already in the Avatars folder is deleted first, so only the newest avatar
			// remains; a missing folder is created.
			avatarFolder = new File(AppUtils.dataDir + "/Avatars");

			if (avatarFolder.isDirectory()) {
				savedImages = avatarFolder.list();

				for (int i=0; i<savedImages.length; i++) {
					imageToDelete = new File(avatarFolder, savedImages[i]);
					imageToDelete.delete();
				}
			} else {
				avatarFolder.mkdir();
			}

			// The file is named after the email field's text plus .jpg.
			savePath = AppUtils.dataDir + "Avatars/" + emailField.getText().toString() + ".jpg";

			ByteArrayOutputStream stream = new ByteArrayOutputStream();

			// JPEG quality 40 out of 100 keeps the file small at the cost of detail.
			avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream);

			destinationFile = new File(savePath);
			streamToWrite = new FileOutputStream(destinationFile);
			streamToWrite.write(stream.toByteArray());

			streamToWrite.close();

			result = savePath;

		} catch (Exception ex) {
			try {
				streamToWrite.close();
			} catch (Exception ex2) {
			}

			// On any failure callers get the literal ERRORE instead of a path and must compare
			// against it.
			result = "ERRORE";
		}

		return result;
	}

	/**
	 * Yes goes to RegistrationDialogListener and No to RegistrationNoOpListener; cancel is
	 * disabled, so one must be chosen.
	 */
	void confirmCancel() {
		new AlertDialog.Builder(this)
		.setMessage(getResources().getString(R.string.AnnullaRegistrazione))
		.setTitle("MideTra")
		.setCancelable(false)
		.setPositiveButton(getResources().getString(R.string.Si),new RegistrationDialogListener(this))
		.setNegativeButton("No",new RegistrationNoOpListener(this))
		.show();
	}

	/**
	 * Only Yes continues, through RegistrationSubmitListener; NO is handled by
	 * RegistrationDismissListener.
	 */
	void confirmTerms() {
		new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.AccettiCondizioni))
		.setMessage(getResources().getString(R.string.CondizioniUtilizzo))
		.setCancelable(false)
		.setPositiveButton(getResources().getString(R.string.Si),new RegistrationSubmitListener(this))
		.setNegativeButton("NO",new RegistrationDismissListener(this))
		.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// requestCode and resultCode are not checked; any failure, including a null Intent, lands
		// in the empty catch and leaves the current avatar unchanged.
		try {

			Uri currImageURI = data.getData();

			ParcelFileDescriptor parcelFileDescriptor =
					getContentResolver().openFileDescriptor(currImageURI, "r");
			FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
			Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
			// The descriptor is closed as soon as the bitmap is decoded.
			parcelFileDescriptor.close();

			// Scaled to a fixed 256x256 whatever the source's aspect ratio.
			avatarBitmap = Bitmap.createScaledBitmap(image, 256, 256, true);
			avatarIsDefault = false;
			avatarButton.setImageBitmap(avatarBitmap);



		} catch (Exception ex) {
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back never leaves directly; it asks through confirmCancel.
		confirmCancel();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Disk and network access on the main thread is only logged, since penaltyLog is the sole
		// penalty.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites()
				.detectNetwork().penaltyLog().build();
		StrictMode.setThreadPolicy(policy);

		super.onCreate(savedInstanceState);

		//Inizializza le views
		initViews();
	}

}
