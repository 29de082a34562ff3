/*
 * Holds a match's team names and goals, and the constructor loads each team's player names from
 * Giocatori using the caller's open helper and database. Team names match case-insensitively, with
 * single quotes doubled for the SQL literal. A team with no rows gets a one-element array holding
 * a space. A failed query or an exception fills both arrays with the ErroreConnessione message, so
 * after construction neither array is null. The caller keeps ownership of myDb and db; only the
 * helper's cursor is closed here.
 */
package com.midetra;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class TeamMatchup {

    private String homeTeam;
    private String awayTeam;
    private int homeGoals, awayGoals;
    private String[] homePlayers;
    private String[] awayPlayers;

    /**
     * db must already be open; both queries reuse the helper's single cursor field, so it is
     * closed after each one.
     */
    public TeamMatchup(Context context, String homeTeam, String awayTeam, int homeGoals, int awayGoals, GameDatabaseHelper myDb, SQLiteDatabase db) {

        this.homeTeam = homeTeam;
        this.awayTeam = awayTeam;
        this.homeGoals = homeGoals;
        this.awayGoals = awayGoals;

        try {

            if (myDb.runRawQuery(db, "Select nome from Giocatori where LOWER(squadra) = LOWER('" + String.valueOf(homeTeam).replace("'", "''") + "')")) {

                if (myDb.cursor.getCount() > 0) {

                    myDb.cursor.moveToFirst();

                    this.homePlayers = new String[myDb.cursor.getCount()];

                    for (int i = 0; i < myDb.cursor.getCount(); i++) {
                        this.homePlayers[i] = myDb.cursor.getString(0);
                        myDb.cursor.moveToNext();
                    }

                } else {
                    this.homePlayers = new String[1];
                    this.homePlayers[0] = " ";
                }

                myDb.closeCursor();

            } else {
                this.homePlayers = new String[1];
                this.homePlayers[0] = context.getResources().getString(R.string.ErroreConnessione);
                this.awayPlayers = new String[1];
                this.awayPlayers[0] = context.getResources().getString(R.string.ErroreConnessione);
                return;
            }

            if (myDb.runRawQuery(db, "Select nome from Giocatori where LOWER(squadra) = LOWER('" + String.valueOf(awayTeam).replace("'", "''") + "')")) {

                if (myDb.cursor.getCount() > 0) {

                    myDb.cursor.moveToFirst();

                    this.awayPlayers = new String[myDb.cursor.getCount()];

                    for (int i = 0; i < myDb.cursor.getCount(); i++) {
                        this.awayPlayers[i] = myDb.cursor.getString(0);
                        myDb.cursor.moveToNext();
                    }

                } else {
                    this.awayPlayers = new String[1];
                    this.awayPlayers[0] = " ";
                }

                myDb.closeCursor();

            } else {
                // A failure of the second query also replaces the home names already loaded, so
                // callers see the error on both sides and never a partial result.
                this.homePlayers = new String[1];
                this.awayPlayers = new String[1];
                this.homePlayers[0] = context.getResources().getString(R.string.ErroreConnessione);
                this.awayPlayers[0] = context.getResources().getString(R.string.ErroreConnessione);
            }

        } catch (Exception e) {

            myDb.closeCursor();

            this.homePlayers = new String[1];
            this.awayPlayers = new String[1];
            this.homePlayers[0] = context.getResources().getString(R.string.ErroreConnessione);
            this.awayPlayers[0] = context.getResources().getString(R.string.ErroreConnessione);

        }

    }

    public String getHomeTeam() { return this.homeTeam; }
    public String getAwayTeam() {
        return this.awayTeam;
    }

    public int getHomeGoals() { return this.homeGoals; }
    public int getAwayGoals() {
        return this.awayGoals;
    }

    /**
     * The arrays are returned directly, so changes made by a caller alter this object's lists.
     */
    public String[] getHomePlayers() { return this.homePlayers; }
    public String[] getAwayPlayers() {
        return this.awayPlayers;
    }
}
