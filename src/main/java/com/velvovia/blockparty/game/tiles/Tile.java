/*
 * Base map cell holding at most one entity, a walkable flag, grid coordinates, a sprite and a
 * queue of events; its draw renders only the entity, so subclasses draw their background first and
 * then call it.
 */
package com.velvovia.blockparty.game.tiles;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.velvovia.blockparty.game.entities.Entity;
import com.velvovia.blockparty.game.entities.events.Event;

import java.util.LinkedList;

public abstract class Tile
{
	public Entity entity;
	public boolean walkable;
	/**
	 * Created by WalkableTile's constructor; addEvent and deleteEvent need it set first.
	 */
	LinkedList<Event> eventQ;
	public int x;
	public int y;
	protected Bitmap sprite;

	public void setWalkable(boolean isWalkable)
	{
		walkable = isWalkable;
	}

	public boolean isWalkable()
	{
		return walkable;
	}

	public void setEntity(Entity e)
	{
		entity = e;
	}

	public void addEvent(Event e)
	{
		// Duplicates are kept; deleteEvent removes only the first matching event.
		eventQ.add(e);
	}

	public void deleteEvent(Event e)
	{
		eventQ.remove(e);
	}

	public Entity getEntity()
	{
		return entity;
	}

	public void setXCoord(int x)
	{
		this.x = x;
	}

	public void setYCoord(int y)
	{
		this.y = y;
	}

	public int getXCoord()
	{
		return x;
	}

	public int getYCoord()
	{
		return y;
	}

	public void draw(Canvas canvas, int left, int top)
	{
		if (entity != null)
			entity.draw(canvas, left, top);
	}

	public Bitmap getSprite()
	{
		return sprite;
	}

	public void setSprite(Bitmap sprite)
	{
		this.sprite = sprite;
	}
}
