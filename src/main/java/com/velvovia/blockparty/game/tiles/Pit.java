/*
 * A floor tile that starts unwalkable and draws a pit overlay over its base sprite, choosing the
 * filled overlay once walkable is set to true, then drawing any entity on top.
 */
package com.velvovia.blockparty.game.tiles;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.velvovia.blockparty.R;
import com.velvovia.blockparty.userinterface.activities.GameActivity;

public class Pit extends WalkableTile
{
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Both overlays are decoded from GameActivity.res while the field initializers run, so res
	 * must be set before any Pit tile is built.
	 */
	Bitmap empty = BitmapFactory.decodeResource(GameActivity.res,
			R.drawable.pit_empty);
	Bitmap full = BitmapFactory.decodeResource(GameActivity.res,
			R.drawable.pit_filled);

	public Pit(int x, int y, Bitmap sprite)
	{
		super(x, y, sprite);
		this.setWalkable(false);
	}

	@Override
	public void draw(Canvas canvas, int left, int top)
	{
		canvas.drawBitmap(sprite, null, new Rect(left, top, left
				+ GameActivity.tileSize, top + GameActivity.tileSize), paint);
		// Reads the field directly because the inherited isWalkable() always returns true.
		if (walkable)
		{
			canvas.drawBitmap(full, null, new Rect(left, top, left
					+ GameActivity.tileSize, top + GameActivity.tileSize),
					paint);
		}
		else
		{
			canvas.drawBitmap(empty, null, new Rect(left, top, left
					+ GameActivity.tileSize, top + GameActivity.tileSize),
					paint);
		}

		if (entity != null)
			entity.draw(canvas, left, top);
	}
}
