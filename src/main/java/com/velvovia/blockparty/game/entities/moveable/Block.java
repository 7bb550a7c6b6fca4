/*
 * Pushable grid objects share this base: each draws its bitmap scaled to one tile, and a player
 * colliding with a moveable block shifts it one tile along the collision axis when the target tile
 * allows it.
 */
package com.velvovia.blockparty.game.entities.moveable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.velvovia.blockparty.R;
import com.velvovia.blockparty.game.entities.Entity;
import com.velvovia.blockparty.game.entities.mobile.Player;
import com.velvovia.blockparty.game.tiles.Tile;
import com.velvovia.blockparty.userinterface.activities.GameActivity;
import com.velvovia.blockparty.util.OurSoundPlayer;

public abstract class Block extends Moveable
{
	float momentumX;
	float momentumY;

	public Block(Bitmap sprite, Tile tile, int x, int y)
	{
		super(sprite, tile, x, y);
	}

	public Block(Resources res, int id, Tile tile, int x, int y)
	{
		super(BitmapFactory.decodeResource(res, id), tile, x, y);
	}

	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Scales the sprite to a tileSize square at the given screen corner; Crate and HeavyCrate
	 * override this with a 5-pixel inset.
	 */
	public void draw(Canvas canvas, int left, int top)
	{
		canvas.drawBitmap(sprite, null, new Rect(left, top, left
				+ GameActivity.tileSize, top + GameActivity.tileSize), paint);
	}

	@Override
	public Point collidesWith(Entity e, float velocity, boolean xAxis)
	{
		int xChange;
		int yChange;

		// Only a player can push; any other entity, or a block whose isMoveable is false, gets
		// (1,1) and nothing changes.
		if (isMoveable && e instanceof Player)
		{
			xChange = 0;
			yChange = 0;

			// push the block one tile away from the player
			if (xAxis)
			{
				if (velocity > 0)
					xChange = -1;
				else
					xChange = 1;
			}
			else
			{
				if (velocity > 0)
					yChange = -1;
				else
					yChange = 1;
			}

			// Tiles are indexed [x][y] in grid units: a player hitting a block at (4,2) with
			// x-axis velocity 30 makes it check tile (3,2).
			Tile[][] mapTiles = GameActivity.map.tiles[GameActivity.map.currentMap];
			if (mapTiles[this.x + xChange][y + yChange].isWalkable())
			{
				if (mapTiles[this.x + xChange][y + yChange].getEntity() == null)
				{
					OurSoundPlayer
							.playSound(GameActivity.context, R.raw.test);

					// The old tile is cleared before the new one takes the block, so the grid
					// holds it in one place only.
					myTile.setEntity(null);
					myTile = mapTiles[this.x + xChange][y + yChange];
					myTile.setEntity(this);

					this.x = this.x + xChange;
					this.y = this.y + yChange;

					return new Point(0, 0);
				}
				else
				{
					// The block stays put and returns whatever the occupant's collidesWith
					// returns, with this block passed as the colliding entity.
					return mapTiles[this.x + xChange][y + yChange].getEntity()
							.collidesWith(this, velocity, xAxis);
				}
			}
			else
			{
				return new Point(1, 1);
			}
		}
		else
			return new Point(1, 1);
	}

}
