/*
 * Collectible entity stored with a name and grid position but no tile; colliding players receive
 * it through addPowerup.
 */
package com.velvovia.blockparty.game.entities.powerups;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.velvovia.blockparty.game.entities.Entity;
import com.velvovia.blockparty.game.entities.mobile.Player;
import com.velvovia.blockparty.game.entities.moveable.Moveable;

public class Powerup extends Moveable
{
	String name;

	public Powerup(String name, Bitmap sprite, int x, int y)
	{
		super(sprite, null, x, y);
		this.name = name;
	}

	public Point collidesWith(Entity entity, float velocity, boolean xAxis)
	{
		// A player collision returns (1,1) after handing over this powerup; any other entity gets
		// (0,0).
		if (entity instanceof Player)
		{
			Player player = (Player) entity;
			player.addPowerup(this);
			return new Point(1, 1);
		}
		else
			return new Point(0, 0);
	}
}
