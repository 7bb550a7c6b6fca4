/*
 * A walkable floor tile carrying an oiled flag that starts true and is changed only through
 * setOiled.
 */
package com.velvovia.blockparty.game.tiles;

import android.graphics.Bitmap;

public class OiledTile extends WalkableTile
{
	private boolean oiled = true;

	public OiledTile(int x, int y, Bitmap sprite)
	{
		super(x, y, sprite);
	}

	public void setOiled(boolean oiled)
	{
		this.oiled = oiled;
	}

	public boolean isOiled()
	{
		return oiled;
	}

}
