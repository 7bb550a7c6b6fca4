/*
 * A pushable block drawn with the rock bitmap; stationary Pit fills when a Boulder collides with
 * it.
 */
package com.velvovia.blockparty.game.entities.moveable;

import android.content.res.Resources;

import com.velvovia.blockparty.R;
import com.velvovia.blockparty.game.tiles.Tile;

public class Boulder extends Block
{

	public Boulder(Resources res, Tile tile, int x, int y)
	{
		super(res, R.drawable.rock, tile, x, y);
		isMoveable = true;
	}

}
