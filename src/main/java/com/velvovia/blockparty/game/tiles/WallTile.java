/*
 * A tile that reports itself unwalkable and is built with no sprite; it can still hold an entity,
 * drawn after the tile's own bitmap.
 */
package com.velvovia.blockparty.game.tiles;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.velvovia.blockparty.game.entities.Entity;
import com.velvovia.blockparty.userinterface.activities.GameActivity;

public class WallTile extends Tile
{
	public WallTile(int x, int y)
	{
		super.setWalkable(false);
		super.setXCoord(x);
		super.setYCoord(y);
		super.setSprite(null);
	}

	/**
	 * Ignores the walkable field, so setWalkable(true) has no effect on this result.
	 */
	public boolean isWalkable()
	{
		return false;
	}

	public void setEntity(Entity e)
	{
		entity = e;
	}

	public Entity getEntity()
	{
		return entity;
	}

	@Override
	public void draw(Canvas canvas, int left, int top)
	{
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawBitmap(sprite, null, new Rect(left, top, left
				+ GameActivity.tileSize, top + GameActivity.tileSize), paint);
		super.draw(canvas, left, top);
	}

}
