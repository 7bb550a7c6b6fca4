/*
 * An abstract Block that is always moveable and has a health value; subclasses set and read it,
 * and this class never changes it.
 */
package com.velvovia.blockparty.game.entities.breakable;

import android.content.res.Resources;

import com.velvovia.blockparty.game.entities.moveable.Block;
import com.velvovia.blockparty.game.tiles.Tile;

public abstract class Breakable extends Block {
    /**
     * Stays at zero until a subclass calls setHealth.
     */
    int health;
    
    public Breakable(Resources res, int resId, Tile tile, int xstart,
            int ystart) {
        super(res, resId, tile, xstart, ystart);
        isMoveable = true;
    }
    
    public int getHealth(){
        return this.health;
    }
    
    public void setHealth(int health){
        this.health = health;
    }

}
