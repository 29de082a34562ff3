/*
 * Local SQLite store for the game, managed by SQLiteOpenHelper at version 4: onCreate builds eight
 * tables and seeds one settings row and twelve formation rows, and onUpgrade drops all eight
 * tables and rebuilds them, discarding stored data. Callers open a database with
 * openWritableDatabase or openReadableDatabase, run statements through executeStatement,
 * insertReply or runRawQuery, then release it with closeDatabase. runRawQuery leaves its result in
 * the public cursor field, which the caller reads and frees with closeCursor. Errors are swallowed
 * and reported as false or -1.
 */
package com.midetra;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// ------------------------------------------------------------------------------------------------------------
public class GameDatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * Holds the result of the latest runRawQuery; a new query overwrites the reference without
	 * closing the old cursor, so release it with closeCursor before the next query.
	 */
	public Cursor cursor;
	/**
	 * Set true only inside onCreate; onUpgrade also calls onCreate, so it turns true after an
	 * upgrade as well.
	 */
	public boolean created;
	
	public GameDatabaseHelper(Context context) {
		
		// Raising this version number makes SQLiteOpenHelper call onUpgrade, which here drops
		// every table.
		super(context, "ManCalcioDB", null, 4);
		
		created = false;
	}
	
	public SQLiteDatabase openWritableDatabase() {

		return getWritableDatabase();
	}
	
	public SQLiteDatabase openReadableDatabase() {

		return getReadableDatabase();
	}
	
	public void closeDatabase(SQLiteDatabase database) {

		// Exceptions from either step are ignored, so a null or already closed database just
		// returns.
		try {
		
			// Una transazione non confermata viene annullata (es. la Delete prima di una risposta non valida)
			if (database.inTransaction())
				database.endTransaction();
			database.close();
		}
		catch(Exception ex) {
		}
	}
	
	public void closeCursor() {

		// Exceptions are ignored, which covers a cursor that is still null because no query has
		// run yet.
		try {
		
			cursor.close();
		}
		catch(Exception ex) {
		}
	}
	
	// Per creare la struttura del DB
	@Override
	public void onCreate(SQLiteDatabase sqlDB) {

        String szInsertLoginStatement = "create table IF NOT EXISTS Impostazioni (id int not null,";
        szInsertLoginStatement += " email text, password text, id_squadra int,";
        szInsertLoginStatement += " PRIMARY KEY(id))";
        
        String szInsertRuoliStatement = "create table IF NOT EXISTS Ruoli (id int not null,";
        szInsertRuoliStatement += " ruolo text, colore text,";
        szInsertRuoliStatement += " PRIMARY KEY(id))";
        
        String szInsertModuliStatement= "create table IF NOT EXISTS Moduli (id int not null,";
        szInsertModuliStatement += " tipo text,";
        // t1..t11 are declared int but the seed rows store role codes such as 'POR' in them;
        // SQLite's type affinity keeps non-numeric text as TEXT, so the codes are stored as
        // written.
        szInsertModuliStatement += " t1 int, t2 int, t3 int, t4 int, t5 int, t6 int, t7 int, t8 int, t9 int, t10 int, t11 int,";
        szInsertModuliStatement += " PRIMARY KEY(id))";
        
        String szInsertPunteggiStatement = "create table IF NOT EXISTS Punteggi (id int not null,";
        szInsertPunteggiStatement += " num_giornata int, id_giocatore int, id_ruolo int,";
        szInsertPunteggiStatement += " nome text, squadra text,";
        szInsertPunteggiStatement += " subentrato int, voto_totale int, voto_pagella int, ammonito int, espulso int, gol int,";
        szInsertPunteggiStatement += " PRIMARY KEY(id))";

        String szInsertFormazioneStatement = "create table IF NOT EXISTS Formazione (id int not null,";
        szInsertFormazioneStatement += " tipo_modulo text,";
        szInsertFormazioneStatement += " t1 int, t2 int, t3 int, t4 int, t5 int, t6 int, t7 int, t8 int, t9 int, t10 int, t11 int,";
        szInsertFormazioneStatement += " s1 int, s2 int, s3 int, s4 int, s5 int, s6 int, s7 int,";
        szInsertFormazioneStatement += " PRIMARY KEY(id))";
        
        String szInsertGiocatoriStatement = "create table IF NOT EXISTS Giocatori (id int not null,";
        szInsertGiocatoriStatement += " id_giocatore int, id_ruolo int,";
        szInsertGiocatoriStatement += " nome text, squadra text,";
        szInsertGiocatoriStatement += " PRIMARY KEY(id))";
        
        String szInsertGiocatoriTotaliStatement = "create table IF NOT EXISTS Giocatori_Totali (id int not null,";
        szInsertGiocatoriTotaliStatement += " id_giocatore int, id_ruolo int,";
        szInsertGiocatoriTotaliStatement += " nome text, squadra text, prezzo int,";
        szInsertGiocatoriTotaliStatement += " PRIMARY KEY(id))";
        
        String szInsertSquadreStatement = "create table IF NOT EXISTS Squadre (id int not null,";
        szInsertSquadreStatement += " nome_squadra text,";
        szInsertSquadreStatement += " PRIMARY KEY(id))";

        String szInitializeLoginStatement = "insert into Impostazioni (id, email, password, id_squadra) values ("; 
        // SQLite's integer affinity on id_squadra stores the quoted '-1' as the integer -1.
        szInitializeLoginStatement += "1, ' ', ' ', '-1')"; 

        String szInitializeModuliStatement= "insert into Moduli (id, tipo, t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11) values";
        // Each row gives the formation name in tipo and one role code per slot; slot t1 is 'POR'
        // in all twelve rows, and combined codes such as 'EST-TER' are stored as one string.
        szInitializeModuliStatement += " (1, '3-5-2', 'POR', 'DC', 'DC', 'DC', 'EST', 'MED', 'MED', 'MED', 'EST', 'PRP', 'SEP'),";
        szInitializeModuliStatement += " (2, '3-4-1-2', 'POR', 'DC', 'DC', 'DC', 'TER', 'MED', 'MED', 'EST-TER', 'TRQ', 'PRP', 'SEP'),";
        szInitializeModuliStatement += " (3, '3-4-3', 'POR', 'DC', 'DC', 'DC', 'TER', 'MED', 'MED', 'EST-TER', 'EST-SEP', 'PRP', 'SEP-EST'),";
        szInitializeModuliStatement += " (4, '3-4-2-1', 'POR', 'DC', 'DC', 'DC', 'TER', 'MED', 'MED', 'EST-TER', 'TRQ', 'TRQ', 'PRP'),";
        szInitializeModuliStatement += " (5, '4-3-3', 'POR', 'TER', 'DC', 'DC', 'TER', 'MED', 'MED', 'MED', 'EST-SEP', 'PRP', 'SEP-EST'),";
        szInitializeModuliStatement += " (6, '4-2-3-1', 'POR', 'TER', 'DC', 'DC', 'TER', 'MED', 'MED', 'EST', 'TRQ', 'EST-SEP', 'PRP'),";
        szInitializeModuliStatement += " (7, '4-4-2', 'POR', 'TER', 'DC', 'DC', 'TER', 'EST', 'MED', 'MED', 'EST', 'PRP', 'SEP'),";
        szInitializeModuliStatement += " (8, '4-3-1-2', 'POR', 'TER', 'DC', 'DC', 'TER', 'MED', 'MED', 'MED', 'TRQ', 'PRP', 'SEP'),";
        szInitializeModuliStatement += " (9, '5-3-2', 'POR', 'TER', 'DC', 'DC', 'DC', 'TER', 'MED', 'MED', 'MED', 'PRP', 'SEP'),";
        szInitializeModuliStatement += " (10, '5-4-1', 'POR', 'TER', 'DC', 'DC', 'DC', 'TER', 'EST', 'MED', 'MED', 'EST', 'PRP'),";
        szInitializeModuliStatement += " (11, '4-3-2-1', 'POR', 'TER', 'DC', 'DC', 'TER', 'MED', 'MED', 'MED', 'TRQ', 'TRQ', 'PRP'),";
        szInitializeModuliStatement += " (12, '4-5-1', 'POR', 'TER', 'DC', 'DC', 'TER', 'EST', 'MED', 'MED', 'MED', 'EST', 'PRP')";

        // Order matters: every CREATE runs before the two INSERTs that seed Impostazioni and
        // Moduli.
        String szCreateStatements[] = {szInsertLoginStatement, szInsertRuoliStatement, szInsertModuliStatement,  szInsertPunteggiStatement,
        		szInsertFormazioneStatement, szInsertGiocatoriStatement, szInsertGiocatoriTotaliStatement, szInsertSquadreStatement,
                      szInitializeLoginStatement, szInitializeModuliStatement};

        // execSQL runs a single statement per call, hence the array and the loop; an exception
        // here propagates out of onCreate.
        for (int nStatement = 0; nStatement < szCreateStatements.length; nStatement++)
        	sqlDB.execSQL(szCreateStatements[nStatement]); 
        
        created = true;
	}
      
	// Per fare le operazioni di upgrade
    @Override
    public void onUpgrade(SQLiteDatabase sqlDB, int oldVersion, int newVersion) {

        // Drops every table whatever oldVersion and newVersion are, so an upgrade loses all cached
        // data and onCreate reseeds the settings row with defaults.
        String szDropTableStatements[] = {"drop table IF EXISTS Impostazioni", "drop table IF EXISTS Ruoli", 
        		"drop table IF EXISTS Moduli", "drop table IF EXISTS Punteggi",
        		"drop table IF EXISTS Formazione", "drop table IF EXISTS Giocatori",
        		"drop table IF EXISTS Giocatori_Totali", "drop table IF EXISTS Squadre"};

        for (int nStatement = 0; nStatement < szDropTableStatements.length; nStatement++)
        	sqlDB.execSQL(szDropTableStatements[nStatement]); 

        onCreate(sqlDB);
    }
    
    // Per eseguire un update query
    public boolean executeStatement(SQLiteDatabase database, String szFullStatement) {
    	
    	// Returns true only when execSQL threw nothing; how many rows changed is not reported.
    	boolean bResult = false;
    	
    	try {
    		
    		database.execSQL(szFullStatement); 
    		bResult = true;
    	}
    	catch (Exception ex) {
    	}
    	
    	return bResult;
    }
    
    // Per inserire le righe di una risposta SQL del server ("insert into <tabella> (<colonne>) values (...), (...)"):
    // la tabella e' quella attesa dal chiamante, le colonne solo nomi e i valori passano come parametri
    public boolean insertReply(SQLiteDatabase database, String szTable, String szReply) {
    	
    	boolean bResult = false;
    	
    	try {
    		
    		// (?is) makes the match case-insensitive and lets '.' span newlines; matches()
    		// requires the whole reply to fit. For "insert into Giocatori (id, nome) values
    		// (1,'Rossi'),(2,'D''Angelo')", group 1 is "id, nome" and group 2 is the row list.
    		// szTable is inserted into the pattern as regex text.
    		Matcher head = Pattern.compile("(?is)\\s*insert\\s+into\\s+" + szTable + "\\s*\\(([\\w\\s,]+)\\)\\s*values(.*)").matcher(szReply);
    		
    		if (!head.matches())
    			return bResult;
    		
    		// "id, nome" splits into 2 columns, giving "(?, ?)". Only the column names, limited by
    		// the pattern to word characters, spaces and commas, are copied into SQL text; the
    		// values are bound as parameters.
    		int nColumns = head.group(1).split(",").length;
    		String szInsert = "insert into " + szTable + " (" + head.group(1) + ") values (?" + ", ?".repeat(nColumns - 1) + ")";
    		String szRows = head.group(2).trim();
    		
    		// When the caller already holds a transaction, as syncPlayerCache does, this one nests
    		// inside it; ending it here without setTransactionSuccessful also fails the outer
    		// transaction.
    		database.beginTransaction();
    		
    		try {
    			
    			// A hand-written scanner over szRows: each row is '(' then comma-separated values
    			// then ')', with rows separated by commas. A malformed character either hits an
    			// early return or makes charAt throw, and both give false.
    			int nPos = 0;
    			boolean bMore;
    			
    			do {
    				
    				// Una riga: (valore, 'testo con '' raddoppiati', ...)
    				List<String> values = new ArrayList<String>();
    				
    				nPos = skipBlanks(szRows, nPos);
    				// An empty row list makes charAt(0) throw, which the outer catch turns into
    				// false.
    				if (szRows.charAt(nPos) != '(')
    					return bResult;
    				
    				do {
    					
    					// nPos + 1 steps past '(' for the first value and past ',' for each later
    					// one.
    					nPos = skipBlanks(szRows, nPos + 1);
    					
    					if (szRows.charAt(nPos) == '\'') {
    						
    						StringBuilder value = new StringBuilder();
    						
    						// Each pass pre-increments nPos. A non-quote is appended; a quote is
    						// tested against the next character, and a doubled quote appends a
    						// single one. Trace of 'D''A': D is appended, the doubled quote
    						// appends one quote, A is appended, and the closing quote followed by
    						// ',' ends the loop with nPos on that ','. An unterminated string runs
    						// off the end and throws.
    						while (szRows.charAt(++nPos) != '\'' || szRows.charAt(++nPos) == '\'')
    							value.append(szRows.charAt(nPos));
    						
    						values.add(value.toString());
    					}
    					else {
    						
    						// An unquoted value runs to the next ',' or ')'; it is trimmed and
    						// bound as text, and the column affinity converts numbers.
    						int nEnd = nPos;
    						
    						while (szRows.charAt(nEnd) != ',' && szRows.charAt(nEnd) != ')')
    							nEnd++;
    						
    						values.add(szRows.substring(nPos, nEnd).trim());
    						nPos = nEnd;
    					}
    					
    					nPos = skipBlanks(szRows, nPos);
    				}
    				while (szRows.charAt(nPos) == ',');
    				
    				// A row must close with ')' and hold exactly nColumns values; otherwise the
    				// method returns false and the rows already inserted roll back with the
    				// unsuccessful transaction.
    				if (szRows.charAt(nPos) != ')' || values.size() != nColumns)
    					return bResult;
    				
    				database.execSQL(szInsert, values.toArray());
    				nPos = skipBlanks(szRows, nPos + 1);
    				// bMore is true only when a ',' follows the ')'; nPos++ then steps past it, or
    				// one past the end when no comma follows.
    				bMore = nPos < szRows.length() && szRows.charAt(nPos) == ',';
    				nPos++;
    			}
    			while (bMore);
    			
    			// After the last row, nPos exceeds szRows.length() only if nothing followed the
    			// final ')' (szRows was trimmed); trailing text such as ';' leaves nPos within
    			// range and returns false.
    			if (nPos <= szRows.length())
    				return bResult;
    			
    			database.setTransactionSuccessful();
    			bResult = true;
    		}
    		finally {
    			
    			database.endTransaction();
    		}
    	}
    	catch (Exception ex) {
    	}
    	
    	return bResult;
    }
    
    /**
     * Returns the first index at or after nPos that isn't whitespace, or nPos itself once it
     * reaches the end of szText.
     */
    static int skipBlanks(String szText, int nPos) {
    	
    	while (nPos < szText.length() && Character.isWhitespace(szText.charAt(nPos)))
    		nPos++;
    	
    	return nPos;
    }
    
    // Per eseguire una select rawQuery
    public boolean runRawQuery(SQLiteDatabase database, String szFullStatement) {
    	
    	// On failure cursor keeps its previous value and only false tells the caller.
    	boolean bResult = false;
    	
    	try {
    		
    		cursor = database.rawQuery(szFullStatement, null);
    		bResult = true;
    	}
    	catch (Exception ex) {
    	}
    	
    	return bResult;
    }
    
    /**
     * Returns the number of Giocatori rows with the given id_ruolo, or -1 when the query fails or
     * doesn't give exactly one row; the cursor is closed on every path where the query ran.
     */
    public int countPlayersByRole(SQLiteDatabase database, int nIdRuolo) {
    	
    	int nRes = -1;
    	
    	try {
    		
    		if (runRawQuery(database, "Select Count(id) From Giocatori Where id_ruolo = " + Integer.toString(nIdRuolo))) {
    			
    			if (cursor.getCount() != 1)
    				closeCursor();
    			else {
    				
    				cursor.moveToFirst();
    				
    				nRes = cursor.getInt(0);
    				closeCursor();
    			}
    		}
    	}
    	catch (Exception ex) {
    		closeCursor();
    	}
    	
    	return nRes;
    }
}
// ------------------------------------------------------------------------------------------------------------
