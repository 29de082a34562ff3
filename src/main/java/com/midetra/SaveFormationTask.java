/*
 * Sends the fragment's current formation to the server behind the same blocking progress dialog
 * the loader uses. doSave builds a URL-encoded form body from the squad id, the module name,
 * eleven starter ids and seven bench ids, posts it, and counts only the reply EXEC as success.
 * onPostExecute hides the dialog, restores touch input and shows the ErroreConnessione alert on
 * any failure.
 */
package com.midetra;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.view.WindowManager;

import java.net.URLEncoder;

class SaveFormationTask extends AsyncTask<Void, Void, Boolean> {
    final FormationFragment owner;

    SaveFormationTask(FormationFragment owner) {
        this.owner = owner;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return doSave(params);
    }

    @Override
    protected void onPreExecute() {
        showLoading();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onSaveFinished(result);
    }

    protected Boolean doSave(Void... params) {
        // A module name of ERR ends the save before any request is built or sent.
        String jSON = owner.formation.getFormationName(owner.moduleId);
        if(jSON.equals("ERR") == true) {
            return false;
        }
        String URI;

        try {
            URI = URLEncoder.encode("idSQ", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(AppUtils.squadId), "UTF-8");
            URI += "&" + URLEncoder.encode("module", "UTF-8") + "=" + URLEncoder.encode(jSON, "UTF-8");

            // All eleven starters t1 to t11 and the first seven bench slots s1 to s7 are sent, so
            // starterIds needs at least 11 entries and benchIds at least 7. E.g. i = 0 appends
            // &s1=benchIds[0]&t1=starterIds[0], while from i = 7 on only t8 to t11 are added.
            for (int i = 0; i < 11; i++) {
                if (i < 7) {
                    URI += "&" + URLEncoder.encode("s" + Integer.toString(i + 1), "UTF-8") + "=" +
                           URLEncoder.encode(Integer.toString(owner.benchIds[i]), "UTF-8");
                }

                URI += "&" + URLEncoder.encode("t" + Integer.toString(i + 1), "UTF-8") + "=" +
                       URLEncoder.encode(Integer.toString(owner.starterIds[i]), "UTF-8");
            }

            // Invia la formazione
            String remoteResponse = AppUtils.httpPost("http://www.league-app.example/app/update_formation.php", URI).replace(" ", "").replace("\n", "");

            if (remoteResponse.equals("EXEC")) {
                return true;
            }

            return false;
        }
        catch (Exception ex) {}

        return false;
    }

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

    protected void onSaveFinished(Boolean result) {
        hideLoading();

        if (!result) {
            owner.showMessage(owner.getResources().getString(R.string.ErroreConnessione), false);
            return;
        }
    }
}
