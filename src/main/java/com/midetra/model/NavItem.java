package com.midetra.model;

// Voce del navigation drawer: titolo e icona
public class NavItem {

	private final String title;
	private final int icon;

	public NavItem(String title, int icon) {
		this.title = title;
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}
}
