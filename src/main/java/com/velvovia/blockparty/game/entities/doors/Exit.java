package com.velvovia.blockparty.game.entities.doors;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import com.velvovia.blockparty.R;
import com.velvovia.blockparty.game.entities.Entity;
import com.velvovia.blockparty.game.entities.Immobile;
import com.velvovia.blockparty.game.entities.mobile.Player;
import com.velvovia.blockparty.game.tiles.Tile;
import com.velvovia.blockparty.userinterface.activities.GameActivity;

/**
 * The way out of a level, standing on a wall.
 *
 */
public class Exit extends Immobile {

    public Exit(Resources res, Tile tile, int xstart, int ystart) {
        super(BitmapFactory.decodeResource(res, R.drawable.exit), tile);
    }

    @Override
    public Point collidesWith(Entity other, float momentum, boolean xAxis) {
        // The player walking into it finishes the level. Nothing enters the wall behind it.
        if (other instanceof Player)
            GameActivity.map.finished = true;
        return new Point(1,1);
    }
}
