package com.velvovia.blockparty.game.entities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.velvovia.blockparty.userinterface.activities.GameActivity;

/**
 * Represents any entity on the map.
 * 
 *
 */
public abstract class Entity {
    
    // The bitmap to represent the entity
    public Bitmap sprite;
    
    /**
     * Creates a new Entity with a sprite
     * @param sprite
     */
    public Entity (Bitmap sprite){
        this.sprite = sprite;
    }
    
    /**
     * Checks if 2 Entities collide
     * @param other - The other entity to check
     * @param momentum - Their momentum in each direction
     * @param xAxis - true for the x axis, false for the y axis
     * @return A point consisting of whether the axes are colliding or not
     */
    public abstract Point collidesWith(Entity other, float momentum, boolean xAxis);
    
    /**
     * Draws the Entity to the screen
     * @param canvas - The canvas to draw to
     * @param x - The offset from the left
     * @param y - The offset from the top
     */
    public void draw (Canvas canvas, int x, int y){
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Draws the whole sprite, since the source rect is null, scaled into a tileSize square at
        // (x, y).
        canvas.drawBitmap(sprite, null, new Rect(x,y,GameActivity.tileSize + x, GameActivity.tileSize + y),paint);
    }
}
