package com.velvovia.blockparty.game.entities.mobile;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.velvovia.blockparty.R;
import com.velvovia.blockparty.game.Map;
import com.velvovia.blockparty.game.entities.Entity;
import com.velvovia.blockparty.game.entities.Mobile;
import com.velvovia.blockparty.game.entities.powerups.Powerup;
import com.velvovia.blockparty.game.tiles.Tile;
import com.velvovia.blockparty.userinterface.activities.GameActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The player, moved by touch. The world follows the finger, so the player goes the opposite way.
 *
 */
public class Player extends Mobile {
    // Size of the player's box in pixels
    public float w;
    public float h;

    // The finger's travel at the last move; the player goes by minus this
    public float momentumX;
    public float momentumY;

    // Items held, by name, with whether each is worn
    private HashMap<String, Boolean> items = new HashMap<String, Boolean>();
    private ArrayList<Powerup> powerups = new ArrayList<Powerup>();

    // Where the finger was at the last touch event
    private float lastX;
    private float lastY;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Player(int w, int h, Resources res) {
        super(BitmapFactory.decodeResource(res, R.drawable.al_sprites));
        this.w = w;
        this.h = h;
    }

    public void move(MotionEvent event, Map map) {
        if (event.getAction() == MotionEvent.ACTION_MOVE){
            momentumX = event.getX() - lastX;
            momentumY = event.getY() - lastY;
            wrappedMove(momentumX, momentumY, map);
        }
        lastX = event.getX();
        lastY = event.getY();
    }

    /**
     * One step by minus the momentum, the x axis and then the y axis. On each axis the step is
     * taken only if every tile the player's box would cover lets it through.
     */
    public void wrappedMove(float momentumX, float momentumY, Map map) {
        if (momentumX != 0 && canStep(xCoord - momentumX, yCoord, momentumX, true, map))
            xCoord -= momentumX;
        if (momentumY != 0 && canStep(xCoord, yCoord - momentumY, momentumY, false, map))
            yCoord -= momentumY;
    }

    private boolean canStep(float x, float y, float momentum, boolean xAxis, Map map) {
        ArrayList<Tile> covered = new ArrayList<Tile>();
        float[][] corners = {{x, y}, {x + w - 1, y}, {x, y + h - 1}, {x + w - 1, y + h - 1}};
        for (float[] corner : corners){
            Point index = map.pointToTile(corner[0], corner[1]);
            Tile tile = map.tiles[map.currentMap][index.x][index.y];
            if (tile == null)
                return false;
            if (covered.contains(tile))
                continue;
            covered.add(tile);
            // Each entity is asked once; it may push, break, hand over or send the player away.
            if (tile.getEntity() != null){
                Point blocked = tile.getEntity().collidesWith(this, momentum, xAxis);
                if ((xAxis ? blocked.x : blocked.y) == 1)
                    return false;
            }
            if (!tile.isWalkable())
                return false;
        }
        return true;
    }

    /**
     * Draws the player on its own tile, which the map draws at its position plus the view offset.
     */
    @Override
    public void draw(Canvas canvas, int left, int top) {
        draw(canvas, left + (int)(xCoord + GameActivity.map.viewOffsetX), top + (int)(yCoord + GameActivity.map.viewOffsetY), 1, 0);
    }

    /**
     * Draws frame step of the sprite sheet, cut into divisor equal columns.
     */
    @Override
    public void draw(Canvas canvas, int left, int top, int divisor, int step) {
        int frame = sprite.getWidth() / divisor;
        canvas.drawBitmap(sprite, new Rect(frame * step, 0, frame * (step + 1), sprite.getHeight()),
                new Rect(left, top, left + (int)w, top + (int)h), paint);
    }

    @Override
    public Point collidesWith(Entity other, float momentum, boolean xAxis) {
        // Nothing passes through the player.
        return new Point(1,1);
    }

    public boolean hasItem(String name){
        return items.containsKey(name);
    }

    public HashMap<String, Boolean> getItems(){
        return items;
    }

    public boolean isWearingItem(String name){
        return Boolean.TRUE.equals(items.get(name));
    }

    public void addPowerup(Powerup powerup){
        powerups.add(powerup);
    }
}
