/*
 * A pushable block drawn with the crate bitmap, inset so it appears smaller than its tile.
 */
package com.velvovia.blockparty.game.entities.moveable;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.velvovia.blockparty.R;
import com.velvovia.blockparty.game.tiles.Tile;
import com.velvovia.blockparty.userinterface.activities.GameActivity;

public class Crate extends Block
{

	public Crate(Resources res, Tile tile, int x, int y)
	{
		super(res, R.drawable.crate, tile, x, y);
		isMoveable = true;
	}

	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	@Override
	public void draw(Canvas canvas, int left, int top)
	{
		// Insets the rectangle by 5 pixels per side, so with a tileSize of 64 the crate covers 54
		// by 54 pixels.
		canvas.drawBitmap(sprite, null, new Rect(left + 5, top + 5, left
				+ GameActivity.tileSize - 5, top + GameActivity.tileSize - 5),
				paint);
	}

}
