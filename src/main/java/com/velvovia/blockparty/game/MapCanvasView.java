package com.velvovia.blockparty.game;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

/**
 * 
 *         This defines the canvas the game is drawn to.
 * 
 */
public class MapCanvasView extends View {

	int width = 0;
	int height = 0;
	int minsize = 0;
	boolean down = false;

	/**
	 * The map drawn by this view.
	 */
	private Map map;

	public SurfaceHolder surfaceHolder;

	/**
	 * Whether this view is running.
	 */
	volatile boolean running = false;

	/**
	 * Initialize the MapCanvasView from the context.
	 * 
	 * @param context
	 *            - the context to initialize it out of.
	 */
	public MapCanvasView(Context context) {
		super(context);
	}

	/**
	 * Draws the map.
	* @param canvas the canvas to draw the map on 
	**/
	
	@Override
	protected void onDraw(Canvas canvas) {
		// setMap must be called before the first draw or touch.
		map.draw(canvas);
	}

	public Map getMap() {
		return map;
	}

	public void setMap(Map map) {
		this.map = map;

	}

	@Override
	public boolean onTouchEvent(MotionEvent motionevent) {
		// Every touch is forwarded to the map and followed by a redraw. Returning true keeps the
		// rest of the gesture coming to this view.
		this.map.move(motionevent);
		this.invalidate();
		return true;
	}
}
