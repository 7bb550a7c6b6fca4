/*
 * A floor tile that reports itself walkable, starts its own event list, draws its sprite scaled to
 * one tile and then any entity on it.
 */
package com.velvovia.blockparty.game.tiles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.velvovia.blockparty.game.entities.mobile.Player;
import com.velvovia.blockparty.userinterface.activities.GameActivity;

import java.util.LinkedList;

public class WalkableTile extends Tile
{
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WalkableTile(int x, int y, Bitmap bitmap)
	{
		super.setWalkable(true);
		super.setXCoord(x);
		super.setYCoord(y);
		super.setSprite(bitmap);
		eventQ = new LinkedList<>();
	}

	/**
	 * Returns true regardless of the walkable field, so setWalkable(false) does not change this
	 * answer for subclasses such as Pit.
	 */
	public boolean isWalkable()
	{
		return true;
	}

	@Override
	public void draw(Canvas canvas, int left, int top)
	{
		canvas.drawBitmap(sprite, null, new Rect(left, top, left
				+ GameActivity.tileSize, top + GameActivity.tileSize), paint);
		super.draw(canvas, left, top);
	}

	public void playerOn(Player player)
	{
	}

}
