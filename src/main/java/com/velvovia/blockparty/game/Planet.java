package com.velvovia.blockparty.game;

import java.util.ArrayList;

/**
 * 
 *         This class describes a planet in the game world. Each planet has maps
 *         that go with it, as well as a name.
 * 
 */
public class Planet {

	// The name of the planet
	String name;

	// The maps (levels) of this planet.
	ArrayList<Map> levels;

	/**
	 * Initializes the planet with the specified name. Also initializes the list
	 * of levels.
	 * 
	 * @param name
	 *            - the name of the planet.
	 */
	public Planet(String name) {
		this.name = name;
		// The list starts empty, so levels can be added without a null check.
		this.levels = new ArrayList<Map>();
	}
}
