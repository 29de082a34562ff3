/*
 * Displays and edits a saved lineup of 11 starter slots and 7 bench slots whose positions, colors
 * and roles depend on the chosen module. loadFormation reads the module id and slot columns from
 * the database, builds a FormationLayout and calls refreshViews to paint the labels. Slot clicks
 * set selectedSlot and open a player dialog, and the two buttons open the module picker or the
 * bench editor; those dialogs fill the shared players list through loadPlayerList or
 * loadBenchPlayers. savePlayerSlot writes one slot column and starts SaveFormationTask once the
 * lineup is valid. The arrays starterIds and benchIds use -1 for an empty slot and mirror the
 * t1..t11 and s1..s7 columns of Formazione, and database failures are routed to showMessage.
 */
package com.midetra;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Holds the lineup state shared with the listener classes, which read and write its
 * package-private fields directly, such as selectedSlot, starterIds and the dialog fields.
 */
public class FormationFragment extends Fragment {
    
    Button moduleButton;
    Button benchButton;

    /**
     * Fourteen position labels: indexes 0 to 10 are the starter slots, and 11 to 13 are extra
     * labels that some modules show beside a starter slot; only the first 11 have a name label
     * under them.
     */
    TextView[] slotLabels = new TextView[14];
    TextView[] nameLabels = new TextView[11];
    
    FormationLayout formation;
    
    boolean firstLoad = true;
    
    /**
     * Resource ids resolved by name in bindViews; slotLabelIds is also passed to FormationLayout.
     */
    int[] slotLabelIds = new int[14];
    int[] nameLabelIds = new int[11];
    
    /**
     * Id of the current module as read from Moduli.id; refreshViews, loadPlayerList and
     * SlotClickListener branch on values 1 to 6, and showModuleDialog subtracts 1 to get a pager
     * position.
     */
    int moduleId = 1;
    
    /**
     * Player id per bench seat and per starter slot, with index equal to the slot number minus 1
     * and -1 meaning empty; they mirror columns s1..s7 and t1..t11 of Formazione.
     */
    int[] benchIds = new int[7];
    int[] starterIds = new int[11];
    
    /**
     * One-based starter slot the player dialog edits, set by SlotClickListener; 0 means no slot is
     * selected.
     */
    int selectedSlot = 0;
    
    AlertDialog moduleDialog;
    AlertDialog benchDialog;
    AlertDialog playerDialog;
    
    ProgressDialog progressDialog;
    
    /**
     * Each loader replaces this reference with a new list instead of clearing it, so an adapter
     * built earlier keeps the list it was given.
     */
    ArrayList players;

    Player selectedPlayer;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_formazione, container, false);
        // bindViews fills the label arrays and attaches listeners before the load task is started.
        bindViews(rootView);
        AppUtils.homeShown = false;
        AppUtils.popSingleOnBack = false;
        new LoadFormationTask(this).execute();
        return rootView;
    }

    public void bindViews(View v) {
        // Bind UI
        moduleButton = (Button) v.findViewById(R.id.BtnModulo);
        benchButton = (Button) v.findViewById(R.id.BtnPanchina);
        
        // Attach listeners
        ModuleButtonClickListener buttonClickListener = new ModuleButtonClickListener(this);
        SlotClickListener slotClickListener = new SlotClickListener(this);
        String sLabel = "";
        // One loop binds both sets: all 14 passes bind a position label and only the first 11 also
        // bind a name label, e.g. i = 0 resolves Lbl_Nome_t1 and Lbl_t1, while i = 13 resolves
        // only Lbl_t14.
        for (int i = 0; i < 14; i++) {
            if (i < 11) {
                sLabel = "Lbl_Nome_t" + Integer.toString(i + 1);
                // getIdentifier finds the id by resource name in package com.midetra, so the
                // generated names must match the layout ids that SlotClickListener switches on.
                nameLabelIds[i] = getResources().getIdentifier(sLabel, "id", "com.midetra");
                nameLabels[i] = (TextView) v.findViewById(nameLabelIds[i]);
                // During a live session no slot listener is attached, so the labels only display
                // the lineup.
                if (!AppUtils.liveInProgress)
                    nameLabels[i].setOnClickListener(slotClickListener);
            }
            sLabel = "Lbl_t" + Integer.toString(i + 1);
            slotLabelIds[i] = getResources().getIdentifier(sLabel, "id", "com.midetra");
            slotLabels[i] = (TextView) v.findViewById(slotLabelIds[i]);
            if (!AppUtils.liveInProgress)
                slotLabels[i].setOnClickListener(slotClickListener);
        }
        // Both buttons share one listener, which branches on the clicked view's id.
        moduleButton.setOnClickListener(buttonClickListener);
        benchButton.setOnClickListener(buttonClickListener);
    }

    /**
     * Reads the first joined row of Moduli and Formazione, restores the slot arrays, builds the
     * FormationLayout and repaints; a failed query, an empty result or any exception shows a
     * message whose OK ends the process.
     */
    void loadFormation() {
        String sQuery = "";

        GameDatabaseHelper db = new GameDatabaseHelper(getActivity());
        SQLiteDatabase dbReader = null;
        boolean bOk = true;

        try {
            dbReader = db.openReadableDatabase();
            sQuery = "Select Moduli.id";
            sQuery += ", Formazione.t1, Formazione.t2, Formazione.t3, Formazione.t4, Formazione.t5";
            sQuery += ", Formazione.t6, Formazione.t7, Formazione.t8, Formazione.t9, Formazione.t10, Formazione.t11";
            sQuery += ", Formazione.s1, Formazione.s2, Formazione.s3, Formazione.s4, Formazione.s5, Formazione.s6, Formazione.s7";
            // The selected columns come back in a fixed order that the loops below index: 0 is the
            // module id, 1 to 11 are t1..t11 and 12 to 18 are s1..s7.
            sQuery += " from Moduli, Formazione where Moduli.tipo = Formazione.tipo_modulo";

            bOk = db.runRawQuery(dbReader, sQuery);
            if (bOk == false) {
                db.closeDatabase(dbReader);
                db.close();
                showMessage(getResources().getString(R.string.ErroreConnessione), true);
                return;
            }
            if (db.cursor.getCount() == 0) {
                db.closeCursor();
                db.closeDatabase(dbReader);
                db.close();
                showMessage(getResources().getString(R.string.ErroreConnessione), true);
                return;
            }
            db.cursor.moveToFirst();

            moduleId = db.cursor.getInt(0);
            // The saved players are restored only on the first load
            if (firstLoad == false) {
                for (int i = 0; i < 11; i++) {
                    starterIds[i] = -1;
                    if (i < 7)
                        benchIds[i] = -1;
                }
            } else {
                firstLoad = false;
                for (int i = 0; i < 11; i++) {
                    // Example: i = 0 reads column 1 (t1) into starterIds[0] and column 12 (s1)
                    // into benchIds[0]; i = 6 reads columns 7 and 18, the last bench column.
                    starterIds[i] = db.cursor.getInt(i + 1);
                    if (i < 7)
                        benchIds[i] = db.cursor.getInt(i + 12);
                }
            }

            // FormationLayout receives the still-open helper and connection, so the cursor and
            // database are closed only after it is built.
            formation = new FormationLayout(db, dbReader, moduleId, slotLabelIds);
            db.closeCursor();
            db.closeDatabase(dbReader);
            db.close();

            refreshViews();
        } catch (Exception ex1) {
            // The cleanup has its own try, so a failure while closing still lets the error message
            // appear.
            try {
                db.closeCursor();
                db.closeDatabase(dbReader);
                db.close();
            } catch (Exception ex) {}
            showMessage(getResources().getString(R.string.ErroreConnessione), true);
        }
    }

    /**
     * Applies the current FormationLayout to the labels: text size, position, color and role text
     * for all 14, visibility for the three extra labels, and the starter name under each of the
     * first 11; formation must already be built.
     */
    void refreshViews() {
        int textSize = 0;
        
        moduleButton.setVisibility(View.VISIBLE);
        benchButton.setVisibility(View.VISIBLE);
        
        if (AppUtils.isFullHdPhone == true) {
            // For example, cellHeight 51 gives 12*51/17 = 36, and 36/2.7 truncates to 13. That is
            // 12/17 of the size used on the other path with aspectRatio 1.5 or above.
            textSize = (int) (12 * formation.cellHeight / 17 / 2.7);
            moduleButton.setTextSize(14);
            benchButton.setTextSize(14);
        } else {
            // Example: cellHeight 40 with aspectRatio below 1.5 gives 40 / 1.25 = 32, while
            // cellHeight 54 with a wider ratio gives 54 / 2.7 = 20.
            if (AppUtils.aspectRatio < 1.5) {
                textSize = (int) (formation.cellHeight / 1.25);
            } else {
                textSize = (int) (formation.cellHeight / 2.7);
            }
        }
        for (int i = 0; i < 14; i++) {
            // A new params object is made on each pass because each name label needs its own rules
            // anchoring it to its own slot label.
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            // The computed size is applied only on low-scale, narrow or full HD screens; otherwise
            // the labels keep the size set by the layout.
            if ((AppUtils.scale <= 1.5) || (formation.usableWidth <= 500) || (AppUtils.isFullHdPhone == true)) {
                slotLabels[i].setTextSize(textSize);
                if (i < 11) {
                    nameLabels[i].setTextSize(textSize);
                }
            }
            slotLabels[i].setLayoutParams(formation.layoutParams[i]);
            // The stored color is hex digits without the leading #, which is prefixed here for
            // Color.parseColor.
            slotLabels[i].setBackgroundColor(Color.parseColor("#" + formation.slotColors[i]));
            slotLabels[i].setText(formation.slotRoles[i]);
            // Extra label index 11 shows for modules 2 to 6, index 12 for modules 3 and 5, and
            // index 13 only for module 3; each opens the starter slot SlotClickListener maps it
            // to.
            if (i == 11) {
                if ((moduleId >= 2) && (moduleId <= 6)) {
                    slotLabels[i].setVisibility(View.VISIBLE);
                } else {
                    slotLabels[i].setVisibility(View.GONE);
                }
            } else if (i == 12) {
                if ((moduleId == 3) || (moduleId == 5)) {
                    slotLabels[i].setVisibility(View.VISIBLE);
                } else {
                    slotLabels[i].setVisibility(View.GONE);
                }
            } else if (i == 13) {
                if (moduleId == 3) {
                    slotLabels[i].setVisibility(View.VISIBLE);
                } else {
                    slotLabels[i].setVisibility(View.GONE);
                }
            }
            if (i < 11) {
                params1.addRule(RelativeLayout.BELOW, slotLabels[i].getId());
                params1.addRule(RelativeLayout.ALIGN_LEFT, slotLabels[i].getId());
                nameLabels[i].setLayoutParams(params1);
                nameLabels[i].setTypeface(null, Typeface.BOLD);
                // An empty starter hides its name label; a filled one costs one name query per
                // slot on every repaint.
                if (starterIds[i] == -1) {
                    nameLabels[i].setVisibility(View.GONE);
                } else {
                    nameLabels[i].setText(getPlayerName(starterIds[i]));
                    nameLabels[i].setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Switches to module moduleNumber: looks up its tipo, writes it to Formazione while clearing
     * all 18 player columns to -1, clears both arrays to match, rebuilds the layout and repaints.
     * moduleId is assigned only after these steps succeed, so on failure it keeps the old value
     * and showMessage ends the process.
     */
    void loadModule(int moduleNumber) {
        GameDatabaseHelper db = new GameDatabaseHelper(getActivity());
        SQLiteDatabase dbWriter = null;
        boolean bOk = true;

        try {
            dbWriter = db.openWritableDatabase();
            bOk = db.runRawQuery(dbWriter, "Select tipo from Moduli where id = " + Integer.toString(moduleNumber));
            if (bOk == false) {
                db.closeDatabase(dbWriter);
                db.close();
                showMessage(getResources().getString(R.string.ErroreConnessione), true);
                return;
            }
            if (db.cursor.getCount() == 0) {
                db.closeCursor();
                db.closeDatabase(dbWriter);
                db.close();
                showMessage(getResources().getString(R.string.ErroreConnessione), true);
                return;
            }
            db.cursor.moveToFirst();

            // The update has no WHERE clause, so it applies to every row of Formazione; the tipo
            // value is inserted as a quoted string.
            String sQuery = "Update Formazione set tipo_modulo = '" + db.cursor.getString(0) + "'";
            sQuery += ", t1 = -1, t2 = -1, t3 = -1, t4 = -1, t5 = -1, t6 = -1, t7 = -1, t8 = -1, t9 = -1, t10 = -1, t11 = -1";
            sQuery += ", s1 = -1, s2 = -1, s3 = -1, s4 = -1, s5 = -1, s6 = -1, s7 = -1";
            bOk = db.executeStatement(dbWriter, sQuery);
            if (bOk == false) {
                db.closeCursor();
                db.closeDatabase(dbWriter);
                db.close();
                showMessage(getResources().getString(R.string.ErroreConnessione), true);
                return;
            }

            for (int i = 0; i < 11; i++) {
                if (i < 7)
                    benchIds[i] = -1;
                starterIds[i] = -1;
            }

            // As in loadFormation, the layout is built before the connection closes, here for the
            // new module number.
            formation = new FormationLayout(db, dbWriter, moduleNumber, slotLabelIds);
            db.closeCursor();
            db.closeDatabase(dbWriter);
            db.close();

            moduleId = moduleNumber;
            refreshViews();

        } catch (Exception ex1) {
            try {
                db.closeCursor();
                db.closeDatabase(dbWriter);
                db.close();
            } catch (Exception ex) {}

            showMessage(getResources().getString(R.string.ErroreConnessione), true);
        }
    }

    /**
     * Fills players with the choices for a starter slot: players of roleId, or of any role when
     * roleId is -1, plus a second role when the selected slot is paired with an extra label, minus
     * everyone already placed in a starter or bench slot, sorted by role then name. With
     * bAddRemove an entry with id -1 is put first to offer removal.
     */
    void loadPlayerList(int roleId, boolean bAddRemove) {
        int[] roleIds = {roleId, -1};
        String sQuery = "";
        GameDatabaseHelper db = new GameDatabaseHelper(getActivity());
        SQLiteDatabase dbReader = null;
        boolean bOk = true;

        // In some modules a slot also accepts the role of one of the extra slots
        if (roleIds[0] > -1) {
            // Example: in module 3 with selectedSlot 9 the list also accepts the role of extra
            // label index 12; these pairs match the extra-label mapping in SlotClickListener.
            if ((moduleId == 2) || (moduleId == 4)) {
                if (selectedSlot == 8) {
                    roleIds[1] = formation.getRoleId(formation.slotRoles[11]);
                }
            } else if (moduleId == 3) {
                if (selectedSlot == 8) {
                    roleIds[1] = formation.getRoleId(formation.slotRoles[11]);
                } else if (selectedSlot == 9) {
                    roleIds[1] = formation.getRoleId(formation.slotRoles[12]);
                } else if (selectedSlot == 11) {
                    roleIds[1] = formation.getRoleId(formation.slotRoles[13]);
                }
            } else if (moduleId == 5) {
                if (selectedSlot == 9) {
                    roleIds[1] = formation.getRoleId(formation.slotRoles[11]);
                } else if (selectedSlot == 11) {
                    roleIds[1] = formation.getRoleId(formation.slotRoles[12]);
                }
            } else if (moduleId == 6) {
                if (selectedSlot == 10) {
                    roleIds[1] = formation.getRoleId(formation.slotRoles[11]);
                }
            }
        }
        this.players = new ArrayList();

        try {
            dbReader = db.openReadableDatabase();
            sQuery = "Select Giocatori.id_giocatore, Giocatori.id_ruolo, Giocatori.nome, Giocatori.squadra, Ruoli.id, Ruoli.ruolo, Ruoli.colore from Giocatori, Ruoli";
            sQuery = sQuery + " where Giocatori.id_ruolo = Ruoli.id";
            // With two roles this appends e.g. " and (Giocatori.id_ruolo = 2 or Giocatori.id_ruolo
            // = 5 )"; the second term is added only when a paired role was found above.
            if (roleIds[0] > -1) {
                sQuery = sQuery + " and (Giocatori.id_ruolo = " + Integer.toString(roleIds[0]);
                if (roleIds[1] > -1) {
                    sQuery = sQuery + " or Giocatori.id_ruolo = " + Integer.toString(roleIds[1]);
                }
                sQuery = sQuery + " )";
            }
            // One exclusion per filled slot, so players already placed in the lineup or on the
            // bench are not offered again.
            for (int i = 0; i < 11; i++) {
                if (i < 7) {
                    if (benchIds[i] != -1) {
                        sQuery = sQuery + " and Giocatori.id_giocatore <> " + Integer.toString(benchIds[i]);
                    }
                }
                if (starterIds[i] != -1) {
                    sQuery = sQuery + " and Giocatori.id_giocatore <> " + Integer.toString(starterIds[i]);
                }
            }
            sQuery = sQuery + " order by Giocatori.id_ruolo, Giocatori.nome";

            bOk = db.runRawQuery(dbReader, sQuery);
            if (bOk == false) {
                db.closeDatabase(dbReader);
                db.close();
                setErrorPlayerList();
            }
            // The removal entry is added before the query rows, so when requested it is always
            // first in the list.
            if (bAddRemove)
                players.add(new Player(getResources().getString(R.string.RimuoviGiocatore), "", "", "", -1));
            if (db.cursor.getCount() > 0) {
                db.cursor.moveToFirst();
                for (int i = 0; i < db.cursor.getCount(); i++) {
                    // Columns 2, 3, 5, 6 and 0 are nome, squadra, ruolo, colore and id_giocatore
                    // of the current row.
                    players.add(new Player(db.cursor.getString(2), db.cursor.getString(3), db.cursor.getString(5), db.cursor.getString(6), db.cursor.getInt(0)));
                    db.cursor.moveToNext();
                }
            }
            db.closeCursor();
            db.closeDatabase(dbReader);
            db.close();

        } catch (Exception ex) {
            db.closeCursor();
            db.closeDatabase(dbReader);
            db.close();
            setErrorPlayerList();
        }
    }

    /**
     * Returns the nome for playerId, or the Sconosciuto string when no row matches or the query
     * throws; it also replaces players with an empty list.
     */
    String getPlayerName(int playerId) {
        String sQuery = "";
        GameDatabaseHelper db = new GameDatabaseHelper(getActivity());
        SQLiteDatabase dbReader = null;
        boolean bOk = true;
        String playerName = "";

        this.players = new ArrayList();

        try {
            dbReader = db.openReadableDatabase();
            sQuery = "Select nome from Giocatori where id_giocatore = " + Integer.toString(playerId);

            bOk = db.runRawQuery(dbReader, sQuery);
            if (bOk == false) {
                db.closeDatabase(dbReader);
                db.close();
            }
            if (db.cursor.getCount() > 0) {
                db.cursor.moveToFirst();
                playerName = db.cursor.getString(0);
            } else {
                playerName = getResources().getString(R.string.Sconosciuto);
            }
            db.closeCursor();
            db.closeDatabase(dbReader);
            db.close();

        } catch (Exception ex) {
            db.closeCursor();
            db.closeDatabase(dbReader);
            db.close();
            playerName = getResources().getString(R.string.Sconosciuto);
        }
        return playerName;
    }
    
    /**
     * Fills players with the players currently on the bench, sorted by role then name; when every
     * bench seat is -1 it returns with players empty and runs no query. Example: benchIds {4, 9,
     * -1, ...} appends " and (Giocatori.id_giocatore = 4 or Giocatori.id_giocatore = 9)".
     */
    void loadBenchPlayers() {
        String sQuery = "";
        GameDatabaseHelper db = new GameDatabaseHelper(getActivity());
        SQLiteDatabase dbReader = null;
        boolean bOk = true;
        boolean bSelected = false;

        this.players = new ArrayList();

        try {
            dbReader = db.openReadableDatabase();
            sQuery = "Select Giocatori.id_giocatore, Giocatori.id_ruolo, Giocatori.nome, Giocatori.squadra, Ruoli.id, Ruoli.ruolo, Ruoli.colore from Giocatori, Ruoli";
            sQuery = sQuery + " where Giocatori.id_ruolo = Ruoli.id";
            for (int i = 0; i < 7; i++) {
                if (benchIds[i] != -1) {
                    if (bSelected == false) {
                        sQuery = sQuery + " and (Giocatori.id_giocatore = " + Integer.toString(benchIds[i]);
                        bSelected = true;
                    } else {
                        sQuery = sQuery + " or Giocatori.id_giocatore = " + Integer.toString(benchIds[i]);
                    }
                }
            }

            // bSelected records whether any seat opened the parenthesis, so it is closed only when
            // one was opened.
            if (bSelected == true) {
                sQuery = sQuery + ")";
            } else {
                db.closeDatabase(dbReader);
                db.close();
                return;
            }

            sQuery = sQuery + " order by Giocatori.id_ruolo, Giocatori.nome";

            bOk = db.runRawQuery(dbReader, sQuery);
            if (bOk == false) {
                db.closeDatabase(dbReader);
                db.close();
                setErrorPlayerList();
            }
            if (db.cursor.getCount() > 0) {
                db.cursor.moveToFirst();

                for (int i = 0; i < db.cursor.getCount(); i++) {
                    players.add(new Player(db.cursor.getString(2), db.cursor.getString(3), db.cursor.getString(5), db.cursor.getString(6), db.cursor.getInt(0)));
                    db.cursor.moveToNext();
                }
            }
            db.closeCursor();
            db.closeDatabase(dbReader);
            db.close();

        } catch (Exception ex) {
            db.closeCursor();
            db.closeDatabase(dbReader);
            db.close();
            setErrorPlayerList();
        }
    }
    
    /**
     * The error entry has id -2, distinct from the -1 of the removal entry in loadPlayerList.
     */
    void setErrorPlayerList() {
        this.players = new ArrayList();
        this.players.add(new Player(getResources().getString(R.string.ErroreConnessione), "", "", "", -2));
    }

    /**
     * Stores playerId in one-based slotNumber of the bench when bBench is true, else of the
     * starters: the array is updated, then column sN or tN, e.g. slotNumber 3 with bBench sets
     * benchIds[2] and writes s3. If only the statement fails, a message appears without ending the
     * process and the array still holds the new value; afterwards the lineup is checked for
     * saving.
     */
    void savePlayerSlot(int slotNumber, int playerId, boolean bBench) {
        GameDatabaseHelper db = new GameDatabaseHelper(getActivity());
        SQLiteDatabase dbWriter = null;
        boolean bOk = true;

        try {
            dbWriter = db.openWritableDatabase();
            String sCol = "";

            if (bBench == true) {
                sCol = "s" + Integer.toString(slotNumber);
                benchIds[slotNumber - 1] = playerId;
            } else {
                sCol = "t" + Integer.toString(slotNumber);
                starterIds[slotNumber - 1] = playerId;
            }

            bOk = db.executeStatement(dbWriter, "Update Formazione set " + sCol + " = " + Integer.toString(playerId));
            if (bOk == false) {
                showMessage(getResources().getString(R.string.ErroreConnessione), false);
            }
            db.closeDatabase(dbWriter);
            db.close();

            checkStarterSelection();
        } catch (Exception ex) {
            db.closeDatabase(dbWriter);
            db.close();
            showMessage(getResources().getString(R.string.ErroreConnessione), false);
        }
    }
    
    /**
     * Starts SaveFormationTask only when all 11 starters are set and the bench is either fully
     * filled or fully empty.
     */
    void checkStarterSelection() {
        boolean bValid = true;

        for (int i = 0; i < 11; i++) {
            if (starterIds[i] == -1) {
                bValid = false;
                break;
            }
        }

        // The bench must be either completely filled or completely empty
        if (bValid == true) {
            int inBench = 0;
            int inSeats = 0;

            // inBench counts filled seats so far and inSeats empty ones, so any change between
            // filled and empty fails. Example: {5, -1, ...} fails at i = 1 because inBench is 1,
            // and {-1, 5, ...} fails at i = 1 because inSeats is 1.
            for (int i = 0; i < 7; i++) {
                if ((benchIds[i] == -1) && (inBench > 0)) {
                    bValid = false;
                    break;
                }
                if ((benchIds[i] != -1) && (inSeats > 0)) {
                    bValid = false;
                    break;
                }
                if (benchIds[i] != -1) {
                    inBench = inBench + 1;
                } else {
                    if (benchIds[i] == -1)
                        inSeats = inSeats + 1;
                }
            }
        }
        if (bValid == true) {
            new SaveFormationTask(this).execute();
        }
    }
    
    /**
     * Builds but does not show the module picker: a ViewPager kept in AppUtils starts at page
     * moduleId - 1, previous and next buttons track the page, OK goes to PageSelectClickListener
     * and cancel dismisses moduleDialog; the caller shows it.
     */
    void showModuleDialog() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.dialoglayout_sceltamodulo, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogLayout);

        Button btnCancel = (Button) dialogLayout.findViewById(R.id.BtnAnnulla);
        Button btnOK = (Button) dialogLayout.findViewById(R.id.BtnOK);
        Button btnPrevious = (Button) dialogLayout.findViewById(R.id.BtnIndietro);
        Button btnNext = (Button) dialogLayout.findViewById(R.id.BtnAvanti);

        AppUtils.pager = (ViewPager) dialogLayout.findViewById(R.id.PagerMain);
        AppUtils.pagerMode = 3;
        AppUtils.pagerPosition = moduleId - 1;
        AppUtils.initPager(getActivity(), true);

        // Page 0 has no previous and page 11 no next, so the pager is treated as 12 pages; e.g.
        // moduleId 1 gives position 0 and hides the previous button.
        if (AppUtils.pagerPosition <= 0) {
            btnPrevious.setVisibility(View.INVISIBLE);
        } else {
            btnPrevious.setVisibility(View.VISIBLE);
        }
        if (AppUtils.pagerPosition >= 11) {
            btnNext.setVisibility(View.INVISIBLE);
        } else {
            btnNext.setVisibility(View.VISIBLE);
        }

        AppUtils.pager.setOnPageChangeListener(new PagerButtonsListener(this, btnPrevious, btnNext));
        btnNext.setOnClickListener(new NextPageClickListener(this, btnNext));
        btnPrevious.setOnClickListener(new PreviousPageClickListener(this, btnPrevious));
        btnOK.setOnClickListener(new PageSelectClickListener(this));
        btnCancel.setOnClickListener(new DialogCancelClickListener(this));

        moduleDialog = builder.create();
    }
    
    /**
     * Builds but does not show the picker for selectedSlot, which must be 1 to 11: it shows the
     * slot's role and color, the current player if any, and a list of eligible players whose
     * clicks go to PlayerPickerClickListener.
     */
    @SuppressWarnings("ResourceType")
    void showPlayerDialog() {
        // Set the layout
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.dialoglayout_sceltagiocatore_t, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogLayout);

        LinearLayout linear_Titolo = (LinearLayout) dialogLayout.findViewById(R.id.Linear_Titolo);
        TextView lblTitolo = (TextView) dialogLayout.findViewById(R.id.LblTitolo);
        TextView lblNome = (TextView) dialogLayout.findViewById(R.id.Lbl_Nome_Giocatore);
        TextView lblRuolo = (TextView) dialogLayout.findViewById(R.id.Lbl_T_Giocatore);
        ListView listViewGiocatori = (ListView) dialogLayout.findViewById(R.id.ListViewGiocatori);

		/* Imposta posizione e dimensioni della ListView */

        RelativeLayout.LayoutParams paramsListView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (AppUtils.screenLongSideDp * AppUtils.scale / 2.0f));
        paramsListView.addRule(RelativeLayout.BELOW, linear_Titolo.getId());
        // The height set above is screenLongSideDp times scale, halved, e.g. 640 * 2.0 / 2 = 640,
        // with the list placed below the title row.
        listViewGiocatori.setLayoutParams(paramsListView);


        // An empty slot gets the empty title and no removal entry, a filled one shows the current
        // name and a removal entry; getPlayerName empties players, so the list is loaded after it.
        if (starterIds[selectedSlot - 1] == -1) {
            lblTitolo.setText(getResources().getString(R.string.GiocVuoto_T));
            lblNome.setVisibility(View.GONE);
            loadPlayerList(formation.getRoleId(formation.slotRoles[selectedSlot - 1]), false);
        } else {
            lblTitolo.setText(getResources().getString(R.string.GiocSel_T));
            lblNome.setText(getPlayerName(starterIds[selectedSlot - 1]));
            loadPlayerList(formation.getRoleId(formation.slotRoles[selectedSlot - 1]), true);
        }
        lblRuolo.setText(formation.slotRoles[selectedSlot - 1]);
        lblRuolo.setBackgroundColor(Color.parseColor("#" + formation.slotColors[selectedSlot - 1]));

        // The adapter receives the list that loadPlayerList has just built for this slot.
        listViewGiocatori.setAdapter(new PlayerRowAdapter(this, getActivity(), 1, players));
        listViewGiocatori.setOnItemClickListener(new PlayerPickerClickListener(this, listViewGiocatori));

        playerDialog = builder.create();
    }
    
    /**
     * Builds but does not show the bench editor. During a live session it shows only the current
     * bench, under the bench title, with no click handling; otherwise one list holds every player
     * not yet placed and the other holds the bench, and the two click listeners move players
     * between them.
     */
    @SuppressWarnings("ResourceType")
    void showBenchDialog() {
        // Set the layout
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.dialoglayout_sceltapanchina, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogLayout);

        TextView lblTitoloAvailable = (TextView) dialogLayout.findViewById(R.id.LblTitoloDisponibili);
        TextView lblTitoloBench = (TextView) dialogLayout.findViewById(R.id.LblTitoloPanchina);

        ListView listViewAvailable = (ListView) dialogLayout.findViewById(R.id.ListViewDisponibili);
        ListView listViewBench = (ListView) dialogLayout.findViewById(R.id.ListViewPanchina);

		/* Imposta posizione e dimensioni delle ListViews */

        RelativeLayout.LayoutParams paramsListViewAvailable = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (AppUtils.screenLongSideDp * AppUtils.scale / 2.0f));
        RelativeLayout.LayoutParams paramsListViewBench = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (AppUtils.screenLongSideDp * AppUtils.scale / 2.0f));

        paramsListViewAvailable.addRule(RelativeLayout.BELOW, lblTitoloAvailable.getId());
        paramsListViewBench.addRule(RelativeLayout.BELOW, lblTitoloBench.getId());

        listViewAvailable.setLayoutParams(paramsListViewAvailable);
        listViewBench.setLayoutParams(paramsListViewBench);

        // Set the listview of available players
        if (AppUtils.liveInProgress == true) {
            loadBenchPlayers();
            listViewAvailable.setAdapter(new PlayerRowAdapter(this, getActivity(), 1, players));
            lblTitoloAvailable.setText(lblTitoloBench.getText().toString());
            lblTitoloBench.setVisibility(View.GONE);
            listViewBench.setVisibility(View.GONE);
        } else {
            // Each loader replaces players, so the first adapter keeps the available list while
            // players moves on to the bench list.
            loadPlayerList(-1, false);
            listViewAvailable.setAdapter(new PlayerRowAdapter(this, getActivity(), 1, players));
            loadBenchPlayers();
            listViewBench.setAdapter(new PlayerRowAdapter(this, getActivity(), 1, players));

            listViewAvailable.setOnItemClickListener(new BenchAddClickListener(this, listViewAvailable, listViewBench));
            listViewBench.setOnItemClickListener(new BenchRemoveClickListener(this, listViewBench, listViewAvailable));
        }

        benchDialog = builder.create();
    }

    /**
     * When exit is true, pressing OK ends the process. The dialog is not cancelable, so OK must
     * be pressed.
     */
    void showMessage(String sTxt, boolean exit) {
        AlertDialog messageDialog = new AlertDialog.Builder(getActivity()).create();
        messageDialog.setTitle("MideTra");
        messageDialog.setMessage(sTxt);
        messageDialog.setCancelable(false);

        // The listener receives exit and decides whether pressing OK dismisses the dialog or ends
        // the process.
        messageDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogDismissListener(this, exit));
        messageDialog.show();
    }

}
