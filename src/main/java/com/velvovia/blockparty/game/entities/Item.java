/*
 * Abstract base for items; it passes the sprite, tile and start coordinates straight to Moveable
 * and adds nothing.
 */
package com.velvovia.blockparty.game.entities;

import android.graphics.Bitmap;

import com.velvovia.blockparty.game.entities.moveable.Moveable;
import com.velvovia.blockparty.game.tiles.Tile;

public abstract class Item extends Moveable{
    public Item(Bitmap sprite, Tile tile, int xstart, int ystart) {
        super(sprite, tile, xstart, ystart);
    }
}
