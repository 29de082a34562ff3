/*
 * Downloads the squad's player scores into the local Punteggi table, then shows the latest
 * matchday as table rows in ScoresFragment. onPreExecute shows a blocking progress dialog.
 * doInBackground replaces the table contents in one transaction and flags an empty reply.
 * onPostExecute hides the dialog and either shows the unavailable label or builds the rows from a
 * join with Ruoli.
 */
package com.midetra;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

class ScoresTask extends AsyncTask<Void, Void, Boolean> {

	/**
	 * Set to true only by syncScores when the server replies "VUOTO", and read in showResult.
	 */
	boolean empty;

	final ScoresFragment fragment;

	ScoresTask(ScoresFragment fragment) {
		this.fragment = fragment;
	}

	protected Boolean loadScores(Void... params) {

		Boolean result = true;

		try {
			empty = false;

			result = syncScores();

		} catch (Exception e) {
			result = false;
		}

		return result;
	}

	/**
	 * A true result with empty set shows the unavailable label. Any other true result builds the
	 * rows, and a false result from either step shows the connection error.
	 */
	protected void showResult(Boolean result_sync) {

		hideProgress();

		if (result_sync) {
			if (empty) {

				fragment.unavailableLabel.setVisibility(View.VISIBLE);
			} else {

				if (showMatchday() == false) {

					fragment.showMessage(fragment.getResources().getString(R.string.ErroreConnessione), false);
				}

			}
		} else {

			fragment.showMessage(fragment.getResources().getString(R.string.ErroreConnessione), false);
		}

	}

	/**
	 * Deletes every Punteggi row and inserts the server reply for AppUtils.squadId in one
	 * transaction. Only the "VUOTO" path and a successful insert mark it successful.
	 */
	boolean syncScores() {

		boolean success = false;
		GameDatabaseHelper dbHelper = new GameDatabaseHelper(fragment.getActivity());
		SQLiteDatabase database = null;

		try {
			database = dbHelper.openWritableDatabase();
			database.beginTransaction();

			success = dbHelper.executeStatement(database, "Delete from Punteggi");

			if (!success) {

				dbHelper.closeDatabase(database);
				dbHelper.close();

			} else {

				String rsl = AppUtils.httpGet("http://www.app-server.example/app/get_scores.php?idSQ=" + Integer.toString(AppUtils.squadId));
				rsl = rsl.replace("\n", "");

				if (rsl.length() == 0) {

					dbHelper.closeDatabase(database);
					dbHelper.close();
					success = false;

				} else {
					// The reply is compared after uppercasing and removing spaces, so " vuoto"
					// also counts as empty.
					if (rsl.toUpperCase().replace(" ", "").equals("VUOTO")) {

						database.setTransactionSuccessful();
						dbHelper.closeDatabase(database);
						dbHelper.close();

						empty = true;
						success = true;

					} else {

						// the server response: rows for Punteggi, inserted with parameters
						success = dbHelper.insertReply(database, "Punteggi", rsl);

						if (!success) {

							dbHelper.closeDatabase(database);
							dbHelper.close();

						} else {

							database.setTransactionSuccessful();
							dbHelper.closeDatabase(database);
							dbHelper.close();

							success = true;
						}

					}
				}
			}

		} catch (Exception e) {
			try {
				dbHelper.closeDatabase(database);
				dbHelper.close();
			} catch (Exception ee) {

			}
			success = false;
		}

		return success;
	}

	/**
	 * Builds one table row for a player and returns false if any step throws, for example when
	 * Color.parseColor rejects color. Color must be hex digits without the leading "#", such as
	 * "FF0000".
	 */
	public boolean addScoreRow(String name, String team, int goal, int yel, int red, int sub, int vote, int vtot, String rol, String color,
			int index) {

		boolean success = true;

		try {

			TableRow row = new TableRow(fragment.getActivity());
			// View ids are offset by kind: the row with index 2 gets 102, and its team, vote and
			// total labels get 202, 302 and 402.
			row.setId(100 + index);

			ViewGroup.LayoutParams tb = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			row.setLayoutParams(tb);

			LayoutInflater inf = LayoutInflater.from(fragment.getActivity());
			View vista = inf.inflate(R.layout.layout_tabellapunteggi_col_giocatore, row, false);

			RelativeLayout layout = (RelativeLayout) vista.findViewById(R.id.LayoutPunteggiRiga);
			ImageView imgPallone = (ImageView) vista.findViewById(R.id.ImageViewGol);

			TextView lblRuolo = (TextView) vista.findViewById(R.id.LblRuolo);

			TextView lblGiocatore = (TextView) vista.findViewById(R.id.LblGiocatore);

			TextView lblCartellino = (TextView) vista.findViewById(R.id.LblCartellino);

			TextView lblSquadra = new TextView(fragment.getActivity());
			TextView lblVotoPagellaUfficio = new TextView(fragment.getActivity());
			TextView lblVotoTotale = new TextView(fragment.getActivity());

			lblSquadra.setId(200 + index);
			lblSquadra.setPadding(2, 0, 5, 0);
			lblSquadra.setTextColor(Color.BLACK);

			lblVotoPagellaUfficio.setId(300 + index);
			lblVotoPagellaUfficio.setTextColor(Color.BLACK);

			lblVotoTotale.setId(400 + index);
			lblVotoTotale.setTextColor(Color.BLACK);

			lblRuolo.setText(rol);
			lblRuolo.setTextColor(Color.BLACK);
			lblRuolo.setBackgroundColor(Color.parseColor("#" + color));

			if (goal == 0) {
				imgPallone.setVisibility(View.INVISIBLE);
			} else {

				imgPallone.setVisibility(View.VISIBLE);

				// Counts 1 to 9 pick the matching ball image. Any other non-zero count, including
				// negatives, uses pallone_gol_n.
				switch (goal) {
				case 1:
					imgPallone.setImageResource(R.drawable.pallone_gol_1);
					break;
				case 2:
					imgPallone.setImageResource(R.drawable.pallone_gol_2);
					break;
				case 3:
					imgPallone.setImageResource(R.drawable.pallone_gol_3);
					break;
				case 4:
					imgPallone.setImageResource(R.drawable.pallone_gol_4);
					break;
				case 5:
					imgPallone.setImageResource(R.drawable.pallone_gol_5);
					break;
				case 6:
					imgPallone.setImageResource(R.drawable.pallone_gol_6);
					break;
				case 7:
					imgPallone.setImageResource(R.drawable.pallone_gol_7);
					break;
				case 8:
					imgPallone.setImageResource(R.drawable.pallone_gol_8);
					break;
				case 9:
					imgPallone.setImageResource(R.drawable.pallone_gol_9);
					break;
				default:
					imgPallone.setImageResource(R.drawable.pallone_gol_n);
					break;
				}

			}

			// Red overrides yellow. With no card, the label keeps its default background.
			if (red > 0) {
				lblCartellino.setBackgroundColor(Color.RED);
			} else {
				if (yel > 0) {
					lblCartellino.setBackgroundColor(Color.YELLOW);
				}
			}

			lblGiocatore.setText(name);
			lblSquadra.setText(team);

			// -1 marks a missing vote and shows "s.v.". Other values are hundredths, so 650 shows
			// as "6.50".
			if (vote == -1) {
				lblVotoPagellaUfficio.setText("s.v.");
			} else {
				lblVotoPagellaUfficio.setText(AppUtils.formatScore(vote));
			}

			if (vtot == -1) {
				lblVotoTotale.setText("s.v.");
			} else {
				lblVotoTotale.setText(AppUtils.formatScore(vtot));
			}

			row.addView(layout);
			row.addView(lblSquadra);
			row.addView(lblVotoPagellaUfficio);
			row.addView(lblVotoTotale);

			// Starters (sub 0) go to the first table and substitutes to the second. Each table and
			// its title are made visible when their first row arrives.
			if (sub == 0) {

				TableLayout.LayoutParams t = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
				fragment.startersTable.addView(row, t);

				fragment.startersTable.setVisibility(View.VISIBLE);
				fragment.startersTitleLabel.setVisibility(View.VISIBLE);
			} else {

				fragment.substitutesTable.setVisibility(View.VISIBLE);
				fragment.substitutesTitleLabel.setVisibility(View.VISIBLE);

				fragment.substitutesTable.addView(row);
			}

		} catch (Exception e) {
			success = false;
		}

		return success;
	}

	/**
	 * Finds the highest num_giornata in Punteggi, joins that matchday's rows with Ruoli ordered by
	 * role and player, and adds one table row per result. It then sets the title and the round
	 * score. Each early return closes the cursor, database and helper first.
	 */
	public boolean showMatchday() {

		boolean success = false;
		GameDatabaseHelper dbHelper = new GameDatabaseHelper(fragment.getActivity());
		SQLiteDatabase database = null;

		try {

			// wait until the fragment has added the table headers
			while (fragment.headersAdded == false) {
				// Polls every 100 ms until the fragment sets headersAdded.
				Thread.sleep(100);
			}

			database = dbHelper.openReadableDatabase();

			success = dbHelper.runRawQuery(database, "Select max(num_giornata) from Punteggi");

			if (!success) {

				dbHelper.closeCursor();
				dbHelper.closeDatabase(database);
				dbHelper.close();

				return false;

			}

			if (dbHelper.cursor.getCount() == 0) {

				dbHelper.closeCursor();
				dbHelper.closeDatabase(database);
				dbHelper.close();

				success = true;

			} else {
				dbHelper.cursor.moveToFirst();
				int gday = dbHelper.cursor.getInt(0);

				String sql = "Select Punteggi.nome, Punteggi.squadra, Punteggi.gol, Punteggi.ammonito, Punteggi.espulso, Punteggi.subentrato, Punteggi.voto_pagella, Punteggi.voto_totale, Ruoli.ruolo, Ruoli.colore from Punteggi, Ruoli where Punteggi.id_ruolo = Ruoli.id and Punteggi.num_giornata = "
						+ gday + " order by Punteggi.id_ruolo, Punteggi.id_giocatore";

				// The cursor from the max query is closed before runRawQuery replaces it.
				dbHelper.closeCursor();
				success = dbHelper.runRawQuery(database, sql);

				if (!success) {

					dbHelper.closeCursor();
					dbHelper.closeDatabase(database);
					dbHelper.close();

					return false;
				}

				int n = dbHelper.cursor.getCount();

				if (n == 0) {

					dbHelper.closeCursor();
					dbHelper.closeDatabase(database);
					dbHelper.close();

					success = true;

				} else {
					dbHelper.cursor.moveToFirst();
					int c = 0;
					boolean first = true;

					for (int i = 0; i < n; i++) {
						// The first pass stays on the row from moveToFirst, and later passes
						// advance one row each, so n passes visit n rows.
						if (first) {
							first = false;
						} else {
							dbHelper.cursor.moveToNext();
						}

						success = addScoreRow(dbHelper.cursor.getString(0), dbHelper.cursor.getString(1), dbHelper.cursor.getInt(2), dbHelper.cursor.getInt(3),
								dbHelper.cursor.getInt(4), dbHelper.cursor.getInt(5), dbHelper.cursor.getInt(6), dbHelper.cursor.getInt(7), dbHelper.cursor.getString(8),
								dbHelper.cursor.getString(9), c);

						c = c + 1;

						// The first row that fails to build stops the loop and makes the method
						// return false.
						if (!success) {

							dbHelper.closeCursor();
							dbHelper.closeDatabase(database);
							dbHelper.close();

							return false;
						}
					}

					success = true;

					dbHelper.closeCursor();
					dbHelper.closeDatabase(database);
					dbHelper.close();

					// The title comes from a string resource named after the matchday, so gday 5
					// looks up "PunteggiG5".
					int idStringPg = fragment.getResources().getIdentifier("PunteggiG" + Integer.toString(gday), "string", "com.midetra");
					fragment.titleLabel.setText(fragment.getActivity().getString(idStringPg));
					fragment.countLabel.setText(fragment.getResources().getString(R.string.PunteggioGiornata) + ": " + Integer.toString(AppUtils.roundScore));
					fragment.titleLabel.setVisibility(View.VISIBLE);
					fragment.countLabel.setVisibility(View.VISIBLE);

				}

			}

		} catch (Exception e) {
			try {
				dbHelper.closeCursor();
				dbHelper.closeDatabase(database);
				dbHelper.close();
			} catch (Exception ee) {

			}
			success = false;
		}

		return success;
	}

	/**
	 * Shows a non-cancellable dialog, blocks touches and locks landscape while the task runs.
	 */
	void showProgress() {

		fragment.progressDialog = new ProgressDialog(fragment.getActivity());

		fragment.progressDialog.setMessage(fragment.getResources().getString(R.string.OperazioneInCorso));
		fragment.progressDialog.setCancelable(false);
		fragment.progressDialog.setCanceledOnTouchOutside(false);
		fragment.progressDialog.show();

		fragment.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

	}

	/**
	 * Dismisses the dialog created in showProgress and restores touch input.
	 */
	void hideProgress() {

		fragment.progressDialog.dismiss();

		fragment.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	}

	@Override
	protected Boolean doInBackground(Void... params) {

		return loadScores(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {

		showResult(result);
	}

	@Override
	protected void onPreExecute() {

		showProgress();
	}

}
