/*
 * Base for grid entities that occupy a tile: it stores the owning tile and the grid column and row
 * that Block uses to index the map.
 */
package com.velvovia.blockparty.game.entities.moveable;

import android.graphics.Bitmap;

import com.velvovia.blockparty.game.entities.Entity;
import com.velvovia.blockparty.game.tiles.Tile;

public abstract class Moveable extends Entity
{
	public boolean isMoveable;
	public Tile myTile;
	int x;
	int y;
	
	public Moveable(Bitmap sprite, Tile tile, int x, int y)
	{
		super(sprite);
		this.myTile = tile;
		this.x = x;
		this.y = y;
	}
}
