/*
 * An entity with a free float position, whose subclasses must supply their own draw that takes an
 * offset, a divisor and a step.
 */
package com.velvovia.blockparty.game.entities;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public abstract class Mobile extends Entity{
    public float xCoord;
    public float yCoord;

    public Mobile (Bitmap sprite){
        super(sprite);
    }

    public float getX(){
        return xCoord;
    }

    public void setX(float x){
        this.xCoord = x;
    }

    public void setY(float y){
        this.yCoord = y;
    }

    public float getY(){
        return yCoord;
    }

    /**
     * Goes through the setters, so subclass overrides of setX or setY also see every move.
     */
    public void move (float directionX, float directionY){
        setX(xCoord + directionX);
        setY(yCoord + directionY);
    }

    public abstract void draw(Canvas canvas, int left, int top, int divisor, int step);
}
