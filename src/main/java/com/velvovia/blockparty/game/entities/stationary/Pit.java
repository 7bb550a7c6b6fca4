/*
 * A pit entity that starts empty and becomes filled when a Boulder is pushed into it or a player
 * wearing Levitation-Boots touches it. Once filled it returns (0,0) to every colliding entity, and
 * (1,1) before that. Filling with a boulder swaps in the filled bitmap and clears the boulder from
 * its tile.
 */
package com.velvovia.blockparty.game.entities.stationary;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.velvovia.blockparty.R;
import com.velvovia.blockparty.game.entities.Entity;
import com.velvovia.blockparty.game.entities.mobile.Player;
import com.velvovia.blockparty.game.entities.moveable.Boulder;
import com.velvovia.blockparty.game.entities.moveable.Moveable;
import com.velvovia.blockparty.game.tiles.Tile;
import com.velvovia.blockparty.userinterface.activities.GameActivity;

public class Pit extends Moveable
{
	boolean filled = false;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Kept so collidesWith can decode the filled bitmap later.
	 */
	Resources res;
	Entity onTop;

	public Pit(Resources res, Tile tile, int x, int y)
	{
		super(BitmapFactory.decodeResource(res, R.drawable.pit_empty), tile, x,
				y);
		this.res = res;
	}

	@Override
	public void draw(Canvas canvas, int left, int top)
	{
		super.draw(canvas, left, top);
		// When set, onTop's sprite is drawn over the pit in the same tile square.
		if (onTop != null)
		{
			canvas.drawBitmap(onTop.sprite, null, new Rect(left, top, left
					+ GameActivity.tileSize, top + GameActivity.tileSize),
					paint);
		}
	}

	public Point collidesWith(Entity e, float velocity, boolean xAxis)
	{
		if (!filled)
		{
			if (e instanceof Boulder)
			{
				sprite = BitmapFactory.decodeResource(res, R.drawable.pit_filled);
				filled = true;

				((Boulder) e).myTile.setEntity(null);
			}

			if (e instanceof Player)
			{
				if (((Player) e).isWearingItem("Levitation-Boots"))
				{
					filled = true;
				}
			}
		}

		if (filled)
			return new Point(0, 0);
		else
			return new Point(1, 1);
	}

}
