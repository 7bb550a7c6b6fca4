/*
 * A moveable block drawn with the heavy crate bitmap that responds only to hard hits and reports
 * (1,1) from every collision.
 */
package com.velvovia.blockparty.game.entities.moveable;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.velvovia.blockparty.R;
import com.velvovia.blockparty.game.entities.Entity;
import com.velvovia.blockparty.game.tiles.Tile;
import com.velvovia.blockparty.userinterface.activities.GameActivity;

public class HeavyCrate extends Block
{

	public HeavyCrate(Resources res, Tile tile, int x, int y)
	{
		super(res, R.drawable.heavy_crate, tile, x, y);
		isMoveable = true;
	}

	@Override
	public Point collidesWith(Entity e, float velocity, boolean xAxis)
	{
		// Only a speed above 60 in either direction attempts the push; super's result is not used,
		// so a push at -75 can move the crate yet this still returns (1,1).
		if (Math.abs(velocity) > 60f)
		{
			super.collidesWith(e, velocity, xAxis);
		}

		return new Point(1, 1);
	}

	@Override
	public void draw(Canvas canvas, int left, int top)
	{
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawBitmap(sprite, null, new Rect(left + 5, top + 5, left
				+ GameActivity.tileSize - 5, top + GameActivity.tileSize - 5),
				paint);
	}

}
