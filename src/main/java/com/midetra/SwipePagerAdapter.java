/*
 * Supplies ViewPager pages whose count and content depend on the global AppUtils.pagerMode. Mode 1
 * gives eight role pages, mode 2 one roster page for the squad at AppUtils.pagerPosition, and mode
 * 3 or above twelve field-layout pages that get no data. populatePage fills role and roster pages
 * from the local database, listing owned players first, then a separator row, then the rest. A row
 * click goes through PlayerItemClickListener, which sets transactionType and calls
 * showTransactionDialog; that stores selectedPlayerId and dialog here, and BuyClickListener later
 * passes this adapter to MarketTransactionTask.
 */
package com.midetra;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class SwipePagerAdapter extends PagerAdapter {
	
	/**
	 * selectedPlayerId and transactionType describe the player in the dialog and are overwritten
	 * on each row click, so only one dialog's state is held at a time; transactionType 0 gives the
	 * Compra label, anything else Vendi.
	 */
	int selectedPlayerId;
	int transactionType;
	/**
	 * Created by showTransactionDialog but shown by the caller.
	 */
	AlertDialog dialog;
	/**
	 * Replaced by every populatePage call, so it holds the list of the page instantiated last,
	 * which with adjacent-page preloading need not be the visible one.
	 */
	ArrayList<Player> players;
	
	ProgressDialog progressDialog;

	@Override
	public int getCount() {
		// Return the number of views available
		
		int numberOfViews;
		
		// Must agree with the positions instantiateItem handles: 0-7 for role pages, 0 for the
		// roster and 0-11 for field pages.
		switch(AppUtils.pagerMode)
		{
		case 1:
			// One page per role
			numberOfViews = 8;
			break;
		case 2:			
			// Team Roster
			numberOfViews = 1;
			break;
		default:
			// Field layout pages
			numberOfViews = 12;
			
		}
		
		return numberOfViews;
		
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Each call inflates a fresh layout, inserts it at index 0 of the pager and returns the view
	 * itself as the page key, which isViewFromObject and destroyItem rely on.
	 */
	@Override
	public Object instantiateItem(View collection, int position) {

		// The view that holds the subview
		View myView;

		String listType = "";
		int subViewId = 0;

		// Retrieve the correct subview
		LayoutInflater inflater = (LayoutInflater) collection.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Mode 2 only ever has position 0, so it gets swipe_all with type ALL; the list type
		// filters by Ruoli.ruolo only in mode 1.
		if (AppUtils.pagerMode < 3) {
		
			// Role pages and team roster
			
			switch (position) {
	
			case 0:
				if (AppUtils.pagerMode == 1) {
					subViewId = R.layout.swipe_por;
					listType = "POR";
				} else {
					subViewId = R.layout.swipe_all;
					listType = "ALL";
				}
				
				break;
	
			case 1:
				subViewId = R.layout.swipe_dc;
				listType = "DC";
				break;
	
			case 2:
				subViewId = R.layout.swipe_ter;
				listType = "TER";
				break;
	
			case 3:
				subViewId = R.layout.swipe_med;
				listType = "MED";
				break;
	
			case 4:
				subViewId = R.layout.swipe_est;
				listType = "EST";
				break;
	
			case 5:
				subViewId = R.layout.swipe_trq;
				listType = "TRQ";
				break;
	
			case 6:
				subViewId = R.layout.swipe_sep;
				listType = "SEP";
				break;
	
			case 7:
				subViewId = R.layout.swipe_prp;
				listType = "PRP";
				break;
			
			default:
				subViewId = R.layout.swipe_all;
				listType = "ALL";
	
			}
	
			myView = inflater.inflate(subViewId, null);
		
			// Add the view created moments ago to the view collection
			((ViewPager) collection).addView(myView, 0);
	
			// Populate the page with players
			populatePage(myView, listType, collection.getContext());
		
		} else {
		
			// Field layout pages
		
			switch (position) {
			
			// Positions map one to one onto swipe_campo_m_1 to swipe_campo_m_12; these pages get
			// no list, listener or data.
			case 0:
				subViewId = R.layout.swipe_campo_m_1;
				break;
			case 1:
				subViewId = R.layout.swipe_campo_m_2;
				break;
			case 2:
				subViewId = R.layout.swipe_campo_m_3;
				break;
			case 3:
				subViewId = R.layout.swipe_campo_m_4;
				break;
			case 4:
				subViewId = R.layout.swipe_campo_m_5;
				break;
			case 5:
				subViewId = R.layout.swipe_campo_m_6;
				break;
			case 6:
				subViewId = R.layout.swipe_campo_m_7;
				break;
			case 7:
				subViewId = R.layout.swipe_campo_m_8;
				break;
			case 8:
				subViewId = R.layout.swipe_campo_m_9;
				break;
			case 9:
				subViewId = R.layout.swipe_campo_m_10;
				break;
			case 10:
				subViewId = R.layout.swipe_campo_m_11;
				break;
			case 11:
				subViewId = R.layout.swipe_campo_m_12;
				break;
		
			}
		
			myView = inflater.inflate(subViewId, null);
		
			// Add the view created moments ago to the view collection
			((ViewPager) collection).addView(myView, 0);
		
		}
		
		// Return the view created moments ago
		return myView;
	}

	/**
	 * The object is the view returned by instantiateItem, so it can be removed directly.
	 */
	@Override
	public void destroyItem(View collection, int position, Object object) {
		((ViewPager) collection).removeView((View) object);
	}

	/**
	 * Returning null adds nothing to the pager's saved state.
	 */
	@Override
	public Parcelable saveState() {
		return null;
	}
	
	/**
	 * Runs two queries on the helper's shared cursor: the first lists owned players (joined with
	 * Giocatori) and records their ids, the second lists every player for the same role or squad
	 * and skips ids already listed. Example: owned ids {7, 9} and all ids {7, 3, 9, 5} give 7, 9,
	 * separator, 3, 5.
	 */
	void populatePage(View mPage, String mListType, Context context) {

		Boolean alreadyInTeam = false;
		String squadName = "";
		String query = "";

		GameDatabaseHelper myDb;
		SQLiteDatabase db;

		// A placeholder; it is read only when alreadyInTeam is true, and by then the first query
		// has replaced it with an array of the right size.
		int ownedIds[] = new int[1];
		
		players = new ArrayList<Player>();

		ListView mListView = (ListView) mPage.findViewById(R.id.ListViewCalciatori);
		TextView mTitle = (TextView) mPage.findViewById(R.id.LblTitoloSwipe);
				
		// The listener gets this ListView so it reads the Player by position from the list's own
		// adapter.
		mListView.setOnItemClickListener(new PlayerItemClickListener(this, mListView));

		myDb = new GameDatabaseHelper(context);

		db = myDb.openReadableDatabase();

		if (AppUtils.pagerMode == 1)
			query = "Select Giocatori_Totali.nome, Giocatori_Totali.squadra, Ruoli.ruolo, Ruoli.colore, Giocatori_Totali.prezzo, Giocatori_Totali.id_giocatore "
					+ "From Giocatori_Totali, Giocatori, Ruoli Where Giocatori_Totali.id_giocatore = Giocatori.id_giocatore and Giocatori_Totali.id_ruolo = Ruoli.id and Ruoli.ruolo = '"
					+ mListType
					+ "'"
					+ " order by Giocatori_Totali.prezzo desc, Giocatori_Totali.nome";
		else {

			// In roster mode the squad name comes from Squadre by AppUtils.pagerPosition and is
			// also used as the page title.
			if (myDb.runRawQuery(db, "Select nome_squadra from Squadre where id = "	+ Integer.toString(AppUtils.pagerPosition))) {
				myDb.cursor.moveToFirst();
				squadName = myDb.cursor.getString(0);
			}

			mTitle.setText(squadName);

			// The name goes into a SQL literal with each ' doubled, e.g. A'B becomes 'A''B'.
			query = "Select Giocatori_Totali.nome, Giocatori_Totali.squadra, Ruoli.ruolo, Ruoli.colore, Giocatori_Totali.prezzo, Giocatori_Totali.id_giocatore "
					+ "From Giocatori_Totali, Giocatori, Ruoli Where Giocatori_Totali.id_giocatore = Giocatori.id_giocatore and Giocatori_Totali.id_ruolo = Ruoli.id and Giocatori_Totali.squadra = '"
					+ String.valueOf(squadName).replace("'", "''")
					+ "' order by Giocatori_Totali.id_ruolo, Giocatori_Totali.prezzo desc, Giocatori_Totali.nome";
		}

		// Any row here sets alreadyInTeam, which later decides whether the separator is added and
		// ownedIds consulted; these rows are flagged as owned.
		if (myDb.runRawQuery(db, query)) {

			if (myDb.cursor.getCount() > 0) {

				alreadyInTeam = true;

				ownedIds = new int[myDb.cursor.getCount()];

				myDb.cursor.moveToFirst();

				for (int i = 0; i < myDb.cursor.getCount(); i++) {
					
					ownedIds[i] = myDb.cursor.getInt(5);
					
					players.add(new Player(
				            myDb.cursor.getString(0),
                            myDb.cursor.getString(1),
                            myDb.cursor.getString(2),
					        myDb.cursor.getString(3),
                            myDb.cursor.getInt(4),
							true,
							myDb.cursor.getInt(5)));
					
					myDb.cursor.moveToNext();
				}
				
			} else
				alreadyInTeam = false;

		} else
			alreadyInTeam = false;

		// Mode 2 matches the squad through Squadre.id here instead of the name, so no quoting is
		// needed.
		if (AppUtils.pagerMode == 1)
			query = "Select Giocatori_Totali.nome, Giocatori_Totali.squadra, Ruoli.ruolo, Ruoli.colore, Giocatori_Totali.prezzo, Giocatori_Totali.id_giocatore "
					+ "From Giocatori_Totali, Ruoli Where Giocatori_Totali.id_ruolo = Ruoli.id and Ruoli.ruolo = '"
					+ mListType
					+ "'"
					+ " order by Giocatori_Totali.prezzo desc, Giocatori_Totali.nome asc";
		else
			query = "Select Giocatori_Totali.nome, Giocatori_Totali.squadra, Ruoli.ruolo, Ruoli.colore, Giocatori_Totali.prezzo, Giocatori_Totali.id_giocatore "
					+ "From Giocatori_Totali, Ruoli, Squadre Where Giocatori_Totali.id_ruolo = Ruoli.id and Squadre.nome_squadra = Giocatori_Totali.squadra and Squadre.id = "
					+ Integer.toString(AppUtils.pagerPosition)
					+ " order by Giocatori_Totali.id_ruolo, Giocatori_Totali.prezzo desc, Giocatori_Totali.nome";
			
		if (myDb.runRawQuery(db, query)) {

			if (myDb.cursor.getCount() > 0) {
				myDb.cursor.moveToFirst();

				// The separator (id and price -10) is added only when owned players exist and this
				// query returned rows; PlayerItemClickListener ignores id -10.
				if (alreadyInTeam) {

					// Separator row between owned and other players
					players.add(new Player("RIGA", "RIGA", "RIGA", "RIGA", -10, true, -10));
					
					for (int i = 0; i < myDb.cursor.getCount(); i++) {

						int exists = 0;
						int playerId = myDb.cursor.getInt(5);
						
						// Look for a pre-existing player
						for (int j = 0; j < ownedIds.length; j++) {

							if (ownedIds[j] == playerId) {
								exists = 1;
								break;
							}

						}

						// If the player was not present already, add him to the list
						if (exists == 0)
							players.add(new Player(
						            myDb.cursor.getString(0),				
                                    myDb.cursor.getString(1),				
                                    myDb.cursor.getString(2),				
                                    myDb.cursor.getString(3),				
                                    myDb.cursor.getInt(4),				
									false,
									myDb.cursor.getInt(5)));
						
						
						// moveToNext runs for skipped rows too, which keeps the cursor in step
						// with i.
						myDb.cursor.moveToNext();
					}

				} else {
					
					for (int i = 0; i < myDb.cursor.getCount(); i++) {
						
						players.add(new Player(
                                myDb.cursor.getString(0),
                                myDb.cursor.getString(1),
                                myDb.cursor.getString(2),
                                myDb.cursor.getString(3),
                                myDb.cursor.getInt(4),
                                false,
                                myDb.cursor.getInt(5)));
						
						myDb.cursor.moveToNext();
						
					}
					
				}

			}

		}

		// Set the adapter only when there is at least one player
		if (players.size() > 0) {
			
			// The adapter receives the current players list; a later populatePage assigns a new
			// list to the field instead of changing this one.
			MarketPlayerAdapter adapter = new MarketPlayerAdapter(this, AppUtils.currentActivity,
					1, players);			
			 
			mListView.setAdapter(adapter);
			
		}
		
		myDb.closeCursor();
		myDb.closeDatabase(db);
		myDb.close();
		
	}

	/**
	 * Builds the dialog without showing it; callers must set transactionType first because it
	 * picks the button label here, then call dialog.show(). Each call replaces the dialog field
	 * with a new AlertDialog.
	 */
	void showTransactionDialog(String ruolo, String colore, String nome, String squadra, int prezzo, int playerId) {

		LayoutInflater layoutInflater = (LayoutInflater) AppUtils.currentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View popupView = layoutInflater.inflate(R.layout.dialoglayout_compravendita, null);

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(AppUtils.currentActivity);
		dialogBuilder.setView(popupView);

        this.selectedPlayerId = playerId;

		Button buyButton = (Button) popupView.findViewById(R.id.BtnCompraVendi);

		ImageView teamImage = (ImageView) popupView.findViewById(R.id.ImgViewSquadra);
		TextView role = (TextView) popupView.findViewById(R.id.LblRuolo);
		TextView playerName = (TextView) popupView.findViewById(R.id.LblNomeGiocatore);
		TextView teamName = (TextView) popupView.findViewById(R.id.LblNomeSquadra);
		TextView squadBudget = (TextView) popupView.findViewById(R.id.LblBudgetDisponibile);
		TextView playerPrice = (TextView) popupView.findViewById(R.id.LblCosto);

		role.setText(ruolo);
		// colore is a hex string without '#', e.g. "FF0000" becomes "#FF0000"; Color.parseColor
		// throws on malformed input.
		role.setBackgroundColor(Color.parseColor("#" + colore));
		playerName.setText(nome);
		// The crest is looked up by name: squadra lowercased with spaces turned into underscores,
		// e.g. "Real Team" becomes real_team; getIdentifier returns 0 when no drawable matches.
		teamImage.setImageResource(AppUtils.currentActivity.getResources().getIdentifier(squadra.toLowerCase().replace(" ", "_"), "drawable",
				"com.midetra"));
		teamName.setText(squadra);
		squadBudget.setText(Html.fromHtml("Budget: <b>" + Integer.toString(AppUtils.budget) + "</b> Mln"));
		playerPrice.setText(Html.fromHtml(AppUtils.currentActivity.getResources().getString(R.string.Prezzo) + " <b>" + Integer.toString(prezzo) + "</b> Mln"));

		if (transactionType == 0) {
			buyButton.setText(AppUtils.currentActivity.getResources().getString(R.string.Compra));
		} else {
			buyButton.setText(AppUtils.currentActivity.getResources().getString(R.string.Vendi));
		}

		// Add click listener for the "buy" button
		buyButton.setOnClickListener(new BuyClickListener(this));

		dialog = dialogBuilder.create();

	}

	/**
	 * The dialog cannot be cancelled, so the OK button is the only way out, and its
	 * PagerDialogListener receives the exit flag.
	 */
	void showMessage(String message, boolean exit) {
		
		AlertDialog messageDialog = new AlertDialog.Builder(AppUtils.currentActivity).create();
		messageDialog.setTitle("MideTra");
		messageDialog.setMessage(message);
		messageDialog.setCancelable(false);
		messageDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new PagerDialogListener(this, exit));
		
		messageDialog.show();
	}

}
