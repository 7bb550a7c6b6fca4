package com.velvovia.blockparty.game.entities;

import android.graphics.Bitmap;

import com.velvovia.blockparty.game.tiles.Tile;

/**
 * Represents an immobile entity on the map.
 * 
 *
 */
public abstract class Immobile extends Entity {
    /**
     * Left false by this class; subclasses decide whether the entity can be pushed.
     */
    public boolean isMoveable;

    // Tile that this Entity is on
    public Tile myTile;

    /**
     * Creates a new Immobile object.
     * @param sprite
     * @param tile
     */
    public Immobile(Bitmap sprite, Tile tile) {
        super(sprite);
        // The tile holding this entity, kept as given.
        this.myTile = tile;
    }
}
