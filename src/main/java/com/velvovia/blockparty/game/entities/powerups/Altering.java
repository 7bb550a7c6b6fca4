/*
 * A powerup kind that adds nothing to Powerup beyond its constructor.
 */
package com.velvovia.blockparty.game.entities.powerups;

import android.graphics.Bitmap;

public class Altering extends Powerup
{
	public Altering(String name, Bitmap sprite, int x, int y)
	{
		super(name, sprite, x, y);
	}
}
