/*
 * Builds the About screen by inflating its layout and filling four TextViews with HTML rendered
 * through Html.fromHtml. The three guide texts come from string resources that contain placeholder
 * tokens, and each token is swapped for an HTML fragment (a bold word or a line break) before
 * rendering. It then clears two shared AppUtils flags.
 */
package com.midetra;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

// ------------------------------------------------------------------------------------------------------------
public class AboutFragment extends Fragment {
	
	TextView webSiteView;
	TextView guidaFormazioneView;
	TextView guidaCalcioMercatoView;
	TextView guidaPunteggiView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// attachToRoot is false because the fragment machinery adds the returned view to container
		// itself.
		View rootView = inflater.inflate(R.layout.fragment_about, container, false);
		
		// Importo tutti gli oggetti
		webSiteView = (TextView)rootView.findViewById(R.id.textViewWebSite);
		guidaFormazioneView = (TextView)rootView.findViewById(R.id.textViewGuidaFormazione);
		guidaCalcioMercatoView = (TextView)rootView.findViewById(R.id.textViewGuidaCalcioMercato);
		guidaPunteggiView = (TextView)rootView.findViewById(R.id.textViewGuidaPunteggi);
		
		// Definisco il testo del link
		String szWebSite = "<a href='http://www.football-game.example'>" + String.format(getResources().getString(R.string.SitoWeb)) +
						 ": http://www.football-game.example </a>"; 

		// The string is HTML, so it goes through Html.fromHtml; set directly, the anchor tags
		// would show as raw text.
		webSiteView.setText(Html.fromHtml(szWebSite));
		
		// Definisco la guida alla formazione
		String szGuida = String.format(getResources().getString(R.string.Guida_formazione));
		
		// replace leaves the text unchanged when a token is absent, so both the Italian and the
		// English token are listed and only those present in the loaded resource change.
		szGuida = szGuida.replace("GR_modulo", "<b>modulo</b>");
		szGuida = szGuida.replace("GR_module", "<b>module</b>");
		szGuida = szGuida.replace("GR_titolari", "<b>titolari</b>");
		szGuida = szGuida.replace("GR_lineup_players", "<b>lineup players</b>");
			
		// Line-break tokens become explicit br tags, because HTML input needs a tag for a line
		// break.
		szGuida = szGuida.replace("VaiA_CAPO", "<br />");
		
		guidaFormazioneView.setText(Html.fromHtml(szGuida));
		
		// szGuida is reused here; the market guide only needs line-break substitution and has no
		// bold tokens.
		szGuida = String.format(getResources().getString(R.string.Guida_CalcioMercato));
		
		szGuida = szGuida.replace("VaiA_CAPO", "<br />");
		
		guidaCalcioMercatoView.setText(Html.fromHtml(szGuida));
		
		// Definisco la guida ai punteggi
		szGuida = String.format(getResources().getString(R.string.Guida_Punteggi));
		
		szGuida = szGuida.replace("GR_punteggio", "<b>punteggio</b>");
		szGuida = szGuida.replace("GR_score", "<b>score</b>");
		szGuida = szGuida.replace("GR_voto_in_pagella", "<b>voto in pagella</b>");
		szGuida = szGuida.replace("GR_rating_scorecard", "<b>rating scorecard</b>");
		szGuida = szGuida.replace("GR_voto_complessivo", "<b>voto complessivo</b>");
		szGuida = szGuida.replace("GR_total_rating", "<b>total rating</b>");
		
		szGuida = szGuida.replace("VaiA_CAPO", "<br />");
		
		guidaPunteggiView.setText(Html.fromHtml(szGuida));
		
		// La Home non e' piu' mostrata
		AppUtils.homeShown = false;
		// Both are static fields shared app-wide, and each onCreateView call resets them, whatever
		// screen was shown before.
		AppUtils.popSingleOnBack = false;
		
		return rootView;
	}
}
// ------------------------------------------------------------------------------------------------------------
