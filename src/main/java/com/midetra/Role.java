/*
 * Immutable name, color and id triple; the fields are final and read only through getters.
 */
package com.midetra;

// Ruolo letto dalla tabella Ruoli
public class Role {

	private final String name;
	private final String color;
	private final int id;

	public Role(String name, String color, int id) {
		this.name = name;
		this.color = color;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getColor() {
		return color;
	}

	public int getId() {
		return id;
	}
}
