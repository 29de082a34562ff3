/*
 * Downloads the squad's formation and available players into the local Formazione and Giocatori
 * tables behind a blocking progress dialog. onPreExecute shows the dialog, makes the window ignore
 * touches and requests portrait; doInBackground runs loadFormationTable then loadPlayersTable,
 * stopping at the first failure. On success it publishes one progress update, so
 * FormationFragment.loadFormation runs on the main thread with the new rows. onPostExecute hides
 * the dialog, restores touch input and shows the ErroreConnessione alert on failure. Each table is
 * written in its own transaction, so the formation can be stored even when the players load later
 * fails.
 */
package com.midetra;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.WindowManager;

class LoadFormationTask extends AsyncTask<Void, String, Boolean> {
    final FormationFragment owner;

    LoadFormationTask(FormationFragment owner) {
        this.owner = owner;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
       return doLoad(params);
    }

    @Override
    protected void onPreExecute() {
        showLoading();
    }

    @Override
    protected void onProgressUpdate(String... values) {
        onProgress(values);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onLoadFinished(result);
    }

    /**
     * The values are ignored; the single update only signals that both tables are written.
     */
    protected void onProgress(String... values) {
        owner.loadFormation();
    }

    /**
     * Deletes every Formazione row, downloads the formation for AppUtils.squadId with newlines
     * removed, and stores it with insertReply inside one transaction. setTransactionSuccessful is
     * reached only when the delete succeeds, the reply is non-empty and the insert succeeds; every
     * other path closes the database without it and returns false.
     */
    boolean loadFormationTable() {
        boolean rv = false;
        String remoteFormation;
        GameDatabaseHelper manCalcioDatabaseHelper = new GameDatabaseHelper(owner.getActivity());
        SQLiteDatabase database = null;

        try {
            database = manCalcioDatabaseHelper.openWritableDatabase();
            database.beginTransaction();

            if (manCalcioDatabaseHelper.executeStatement(database, "Delete from Formazione") == false) {
                manCalcioDatabaseHelper.closeDatabase(database);
                manCalcioDatabaseHelper.close();

                return rv;
            }
            else {
                remoteFormation = AppUtils.httpGet("http://www.league-app.example/app/get_formation.php?idSQ=" + Integer.toString(AppUtils.squadId)).replace("\n", "");

                // An empty reply is treated as a failed download, not as an empty formation.
                if (remoteFormation.length() == 0) {
                    manCalcioDatabaseHelper.closeDatabase(database);
                    manCalcioDatabaseHelper.close();

                    return rv;
                }

                if (manCalcioDatabaseHelper.insertReply(database, "Formazione", remoteFormation) == false) {
                    manCalcioDatabaseHelper.closeDatabase(database);
                    manCalcioDatabaseHelper.close();

                    return rv;
                }

                database.setTransactionSuccessful();
                manCalcioDatabaseHelper.closeDatabase(database);
                manCalcioDatabaseHelper.close();
            }

            // rv becomes true only on the success path; an exception anywhere above leaves it
            // false.
            rv = true;
        }
        catch (Exception ex) {
            // Cleanup is attempted even when the database was never opened, and any error it
            // raises is ignored so the method still returns false.
            try	{
                manCalcioDatabaseHelper.closeDatabase(database);
                manCalcioDatabaseHelper.close();
            }
            catch (Exception ex2) {}
        }

        return rv;
    }

    /**
     * Same steps as loadFormationTable, applied to the Giocatori table and the available-players
     * reply in a separate transaction.
     */
    boolean loadPlayersTable() {
        boolean rv = false;
        String remoteAvailablePlayers;
        GameDatabaseHelper manCalcioDatabaseHelper = new GameDatabaseHelper(owner.getActivity());
        SQLiteDatabase database = null;

        try {
            database = manCalcioDatabaseHelper.openWritableDatabase();
            database.beginTransaction();

            if (manCalcioDatabaseHelper.executeStatement(database, "Delete from Giocatori") == false) {
                manCalcioDatabaseHelper.closeDatabase(database);
                manCalcioDatabaseHelper.close();

                return rv;
            }
            else {
                remoteAvailablePlayers = AppUtils.httpGet("http://www.league-app.example/app/get_playeravailable.php?idSQ=" + Integer.toString(AppUtils.squadId)).replace("\n", "");

                if (remoteAvailablePlayers.length() == 0) {
                    manCalcioDatabaseHelper.closeDatabase(database);
                    manCalcioDatabaseHelper.close();

                    return rv;
                }

                if (manCalcioDatabaseHelper.insertReply(database, "Giocatori", remoteAvailablePlayers) == false) {
                    manCalcioDatabaseHelper.closeDatabase(database);
                    manCalcioDatabaseHelper.close();

                    return rv;
                }

                database.setTransactionSuccessful();
                manCalcioDatabaseHelper.closeDatabase(database);
                manCalcioDatabaseHelper.close();
            }

            rv = true;
        }
        catch (Exception ex) {
            try {
                manCalcioDatabaseHelper.closeDatabase(database);
                manCalcioDatabaseHelper.close();
            }
            catch (Exception ex2) {}
        }

        return rv;
    }

    /**
     * The formation table loads first; when it fails the players table is not touched.
     * publishProgress runs only when both succeed, and its empty string is never read.
     */
    protected Boolean doLoad(Void... params) {
        boolean rv = false;

        try {
            if (loadFormationTable() == false) {
                return false;
            }

            if (loadPlayersTable() == false) {
                return false;
            }

            publishProgress("");
            rv = true;
        }
        catch (Exception ex) {
            return false;
        }

        return rv;
    }

    /**
     * The dialog is stored on the owner so hideLoading can dismiss this same instance later;
     * FLAG_NOT_TOUCHABLE blocks input on the window while the load runs.
     */
    void showLoading() {
        owner.progressDialog = new ProgressDialog(owner.getActivity());
        owner.progressDialog.setMessage(owner.getResources().getString(R.string.OperazioneInCorso));
        owner.progressDialog.setCancelable(false);
        owner.progressDialog.setCanceledOnTouchOutside(false);
        owner.progressDialog.show();

        owner.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        owner.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    void hideLoading() {
        owner.progressDialog.dismiss();
        owner.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Success needs no work here because the formation was already reloaded from onProgress, whose
     * update is posted before the result.
     */
    protected void onLoadFinished(Boolean result) {
        hideLoading();

        if (!result) {
            owner.showMessage(owner.getResources().getString(R.string.ErroreConnessione), false);
            return;
        }
    }
}
