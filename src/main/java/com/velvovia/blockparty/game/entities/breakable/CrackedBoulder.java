/*
 * A boulder that a Player carrying Spiked-Gauntlets breaks in three hits. Health steps from 60 to
 * 40 to 20 as the sprite swaps to more cracked images, and the next hit removes it from its tile.
 * Any other entity gets Block's usual collision.
 */
package com.velvovia.blockparty.game.entities.breakable;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import com.velvovia.blockparty.R;
import com.velvovia.blockparty.game.entities.Entity;
import com.velvovia.blockparty.game.entities.mobile.Player;
import com.velvovia.blockparty.game.tiles.Tile;

public class CrackedBoulder extends Breakable{
    /**
     * Kept so that later sprites can be decoded on each hit.
     */
    private Resources res;
    private Tile tile;
    
    public CrackedBoulder(Resources res, Tile tile, int xstart, int ystart) {
        super(res, R.drawable.rock_crack1, tile, xstart, ystart);
        setHealth(60);
        this.res = res;
        this.tile = tile;
    }
    
    @Override
    public Point collidesWith(Entity other, float momentum,
            boolean xAxis) {
        if (other instanceof Player){
            if (((Player)other).getItems().containsKey("Spiked-Gauntlets")){
                if (getHealth() == 60){
                    setHealth(40);
                    sprite = BitmapFactory.decodeResource(res, R.drawable.rock_crack2);
                    return new Point(1,1);
                } else if (getHealth() == 40){
                    setHealth(20);
                    sprite = BitmapFactory.decodeResource(res, R.drawable.rock_crack3);
                    return new Point(1,1);
                } else {
                    // Any health other than 60 or 40 lands here. The tile is emptied and (0,0)
                    // reports no collision, so the player is not blocked.
                    tile.setEntity(null);
                    return new Point(0,0);
                }
            } return new Point(1,1);
        } else return super.collidesWith(other, momentum, xAxis);
    }
}
