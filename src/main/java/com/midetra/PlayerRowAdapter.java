/*
 * List adapter that renders Player rows for the formation screen, reusing inflated rows through a
 * PlayerRowHolder kept in each view's tag. The row with id -1 is drawn as a grey remove entry with
 * its name and optional team; every other row shows name, optional team in brackets and a bold
 * white role badge coloured from the player's hex colour.
 */
package com.midetra;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class PlayerRowAdapter extends ArrayAdapter {
    private final Activity activity;
    private final ArrayList players;
    final FormationFragment owner;

    public PlayerRowAdapter(FormationFragment owner, Activity activity, int textViewResourceId,
                            ArrayList players) {
        super(activity, textViewResourceId, players);
        this.owner = owner;
        this.activity = activity;
        this.players = players;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        PlayerRowHolder holder = null;

        // Recycled views already carry a holder, so findViewById runs only when a row is first
        // inflated.
        if (view == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.listview_riga_formazione, null);

            holder = new PlayerRowHolder(this);
            holder.rowLayout = (LinearLayout) view.findViewById(R.id.Linear_Riga);
            holder.idLabel = (TextView) view.findViewById(R.id.LblID_Giocatore_Riga);
            holder.roleLabel = (TextView) view.findViewById(R.id.LblRuolo_Riga);
            holder.nameLabel = (TextView) view.findViewById(R.id.LblNome_Riga);
            holder.teamLabel = (TextView) view.findViewById(R.id.LblSquadra_Riga);
            holder.removeLabel = (TextView)view.findViewById(R.id.LblNome_RimuoviGiocatore);
            view.setTag(holder);
        }
        else {
            holder = (PlayerRowHolder) view.getTag();
        }

        Player player = (Player) players.get(position);
        String teamName;

        teamName = player.getTeam();

        // Each branch sets every visibility and colour it uses because a recycled view keeps the
        // state of the player it last showed; e.g. a row reused from the remove entry must hide
        // removeLabel and clear the grey background.
        if (player.getId() == -1) {
            //Rimuovi giocatore
            holder.nameLabel.setVisibility(View.GONE);
            holder.removeLabel.setVisibility(View.VISIBLE);
            holder.rowLayout.setBackgroundColor(Color.parseColor("#E7E7E7"));
            holder.idLabel.setText(Integer.toString(player.getId()));
            holder.removeLabel.setText(player.getName());

            // Spaces are removed before the length test, so a team made only of blanks hides the
            // label like an empty one.
            if ((teamName.replace(" ", "").length()) == 0) {
                holder.teamLabel.setVisibility(View.GONE);
            }
            else
            {
                holder.teamLabel.setVisibility(View.VISIBLE);
                holder.teamLabel.setText(" (" + player.getTeam() + ")");
            }

            holder.roleLabel.setVisibility(View.GONE);
        }
        else {
            holder.removeLabel.setVisibility(View.GONE);
            holder.nameLabel.setVisibility(View.VISIBLE);
            holder.rowLayout.setBackgroundColor(Color.TRANSPARENT);
            holder.idLabel.setText(Integer.toString(player.getId()));
            holder.nameLabel.setText(player.getName());

            if ((teamName.replace(" ", "").length()) == 0) {
                holder.teamLabel.setVisibility(View.GONE);
            }
            else
            {
                holder.teamLabel.setVisibility(View.VISIBLE);
                holder.teamLabel.setText(" (" + player.getTeam() + ")");
            }

            holder.roleLabel.setVisibility(View.VISIBLE);
            holder.roleLabel.setText(player.getRole());
            holder.roleLabel.setTextColor(Color.WHITE);
            holder.roleLabel.setTypeface(null, Typeface.BOLD);
            // getColor must give hex digits without the leading #, e.g. FF0000 becomes #FF0000;
            // Color.parseColor throws IllegalArgumentException on any other form.
            holder.roleLabel.setBackgroundColor(Color.parseColor("#" + player.getColor()));
        }

        return view;
    }
}
