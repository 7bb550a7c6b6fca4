/*
 * A powerup kind that adds nothing to Powerup beyond its constructor.
 */
package com.velvovia.blockparty.game.entities.powerups;

import android.graphics.Bitmap;

public class RedShell extends Powerup
{
	public RedShell(String name, Bitmap sprite, int x, int y)
	{
		super(name, sprite, x, y);
	}
}
