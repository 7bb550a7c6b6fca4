package com.velvovia.blockparty.game.entities.doors;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import com.velvovia.blockparty.R;
import com.velvovia.blockparty.game.entities.Entity;
import com.velvovia.blockparty.game.entities.Immobile;
import com.velvovia.blockparty.game.entities.mobile.Player;
import com.velvovia.blockparty.game.tiles.Tile;
import com.velvovia.blockparty.userinterface.activities.GameActivity;

/**
 * Sends the player to its sister teleporter, the other one with the same number.
 *
 */
public class Teleporter extends Immobile {
    public int sisterNum;
    public Teleporter sisterTele;
    // The room this teleporter is in
    private int room;
    // Set when the player arrives here, so it does not send the player straight back
    private boolean used = false;

    public Teleporter(Resources res, int sisterNum, Tile tile, int room, int xstart, int ystart) {
        super(BitmapFactory.decodeResource(res, R.drawable.teleporter), tile);
        this.sisterNum = sisterNum;
        this.room = room;
    }

    public boolean hasTeleported(){
        return used;
    }

    /**
     * Arms it again, once the player has left it.
     */
    public void didTeleport(){
        used = false;
    }

    @Override
    public Point collidesWith(Entity other, float momentum, boolean xAxis) {
        if (!(other instanceof Player))
            return new Point(1,1);
        if (used)
            return new Point(0,0);
        // Puts the player on the sister, in its room. The player takes no step of its own.
        Player player = (Player)other;
        player.setX(sisterTele.myTile.getXCoord() * GameActivity.tileSize);
        player.setY(sisterTele.myTile.getYCoord() * GameActivity.tileSize);
        GameActivity.map.currentMap = sisterTele.room;
        sisterTele.used = true;
        return new Point(1,1);
    }
}
