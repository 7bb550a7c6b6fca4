package com.velvovia.blockparty.game.entities.events;

import android.graphics.Bitmap;

import com.velvovia.blockparty.game.entities.Immobile;
import com.velvovia.blockparty.game.tiles.Tile;

/**
 * Something that happens on a tile. An event stands on its tile as an entity.
 *
 */
public abstract class Event extends Immobile {

    public Event(Bitmap sprite, Tile tile) {
        super(sprite, tile);
    }
}
