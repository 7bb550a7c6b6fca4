package com.velvovia.blockparty.game.entities.breakable;

import android.content.res.Resources;

import com.velvovia.blockparty.R;
import com.velvovia.blockparty.game.entities.moveable.Block;
import com.velvovia.blockparty.game.tiles.Tile;

/**
 * Represents a boulder entity on the map, a block that is moveable.
 * 
 *
 */
public class Boulder extends Block{
    
    /**
     * A new Boulder is created with this.
     */
    public Boulder(Resources res, Tile tile, int xstart, int ystart) {
        // Uses the rock sprite and is pushable. It is not Breakable, so it has no health and
        // cannot be cracked.
        super(res, R.drawable.rock, tile, xstart, ystart);
        isMoveable = true;
    }
}
