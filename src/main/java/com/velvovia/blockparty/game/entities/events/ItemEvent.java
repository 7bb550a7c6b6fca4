package com.velvovia.blockparty.game.entities.events;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import com.velvovia.blockparty.game.entities.Entity;
import com.velvovia.blockparty.game.entities.mobile.Player;
import com.velvovia.blockparty.game.tiles.Tile;

/**
 * An item lying on a tile, taken by the player who walks onto it.
 *
 */
public class ItemEvent extends Event {
    // Whether the item is worn once taken
    private boolean wearable;
    // The name the player's items are keyed by
    private String itemName;

    public ItemEvent(Resources res, int resId, Tile tile, int xstart, int ystart, boolean wearable, String itemName) {
        super(BitmapFactory.decodeResource(res, resId), tile);
        this.wearable = wearable;
        this.itemName = itemName;
    }

    @Override
    public Point collidesWith(Entity other, float momentum, boolean xAxis) {
        // The player takes the item and walks on, leaving the tile empty. Nothing else enters it.
        if (other instanceof Player){
            ((Player)other).getItems().put(itemName, wearable);
            myTile.setEntity(null);
            return new Point(0,0);
        }
        return new Point(1,1);
    }
}
