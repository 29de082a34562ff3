/*
 * Immutable holder: every field is final, set once in a constructor, and read only through
 * getters.
 */
package com.midetra;

// Riga di un giocatore: mercato (con prezzo e possesso) e formazione
public class Player {

	private final String name;
	private final String team;
	private final String role;
	private final String color;
	private final int price;
	private final boolean owned;
	/**
	 * Other code treats ids below 0 as rows without a real player: the bench listeners skip them,
	 * and the market list uses -10 for its divider row.
	 */
	private final int id;

	public Player(String name, String team, String role, String color, int price, boolean owned, int id) {
		this.name = name;
		this.team = team;
		this.role = role;
		this.color = color;
		this.price = price;
		this.owned = owned;
		this.id = id;
	}

	/**
	 * Gives price 0 and owned false, for rows that carry no market data.
	 */
	public Player(String name, String team, String role, String color, int id) {
		this(name, team, role, color, 0, false, id);
	}

	public String getName() {
		return name;
	}

	public String getTeam() {
		return team;
	}

	public String getRole() {
		return role;
	}

	public String getColor() {
		return color;
	}

	public int getPrice() {
		return price;
	}

	public boolean isOwned() {
		return owned;
	}

	public int getId() {
		return id;
	}
}
